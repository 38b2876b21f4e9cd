/*
 * Delete button of the item detail dialog: it plays the back sound, removes the item's label from
 * the save data's counters, logs a message built around that label, closes the dialog and rebuilds
 * the page.
 */
package app.data;

import android.view.View;

import app.dialog.DialogBuilder;
import app.fileimport.AppUtils;
import app.strings.StringDecoder;

class DeleteItemClickListener implements View.OnClickListener {
    final ItemDetailClickListener listener;
    final DialogBuilder dialog;

    DeleteItemClickListener(ItemDetailClickListener listener, DialogBuilder dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AppUtils.playSound(AppUtils.backSound);
        listener.saveData.counters.remove(listener.item.label);
        AppUtils.logDebug(StringDecoder.decode(3650675733492006707L) + listener.item.label
                + StringDecoder.decode(3650675694837301043L));
        dialog.dismiss();
        // The page is rebuilt with the activity, pageIndex and pageSize stored in the detail
        // listener that opened this dialog.
        listener.builder.renderPage(listener.activity, listener.saveData,
                listener.layout, listener.pageIndex, listener.pageSize);
    }
}
