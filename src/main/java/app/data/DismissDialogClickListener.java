/*
 * Back button of the item detail dialog: it plays the back sound and dismisses the dialog, leaving
 * the save data and the page as they were.
 */
package app.data;

import android.view.View;

import app.dialog.DialogBuilder;
import app.fileimport.AppUtils;

class DismissDialogClickListener implements View.OnClickListener {
    final ItemDetailClickListener listener;
    final DialogBuilder dialog;

    DismissDialogClickListener(ItemDetailClickListener listener, DialogBuilder dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AppUtils.playSound(AppUtils.backSound);
        dialog.dismiss();
    }
}
