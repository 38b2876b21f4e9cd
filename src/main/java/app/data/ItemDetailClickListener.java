/*
 * Shows a read-only detail dialog for one inventory item when its tile is tapped. The dialog
 * stacks the item's name as large text, an image loaded by item id, disabled name and count
 * fields, and a two-button row. The delete and back handlers both receive this listener and the
 * dialog. They read its save data, layout and page fields to remove the entry, or simply close.
 */
package app.data;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.flexbox.FlexboxLayout;
import com.obvolia.tmanager.R;

import app.dialog.DialogBuilder;
import app.fileimport.AppUtils;
import app.strings.StringDecoder;

class ItemDetailClickListener implements View.OnClickListener {
    final InventoryBuilder builder;
    final DataModels.Item item;
    final Activity activity;
    final SaveData saveData;
    final FlexboxLayout layout;
    /**
     * DeleteItemClickListener reads pageIndex and pageSize to rebuild the same page after a
     * delete.
     */
    final int pageIndex;
    final int pageSize;

    ItemDetailClickListener(InventoryBuilder builder, DataModels.Item item,
                                   Activity activity, SaveData saveData,
                                   FlexboxLayout layout, int pageIndex, int pageSize) {
        this.builder = builder;
        this.item = item;
        this.activity = activity;
        this.saveData = saveData;
        this.layout = layout;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public void onClick(View v) {
        AppUtils.playSound(AppUtils.clickSound);
        // A tile with both rank and id equal to zero opens no dialog, though the click sound has
        // already played; if either is nonzero, such as rank 0 with id 5, the dialog still opens.
        if (item.rank == 0 && item.id == 0) {
            return;
        }

        // Built non-cancelable; closing is left to the two buttons added below, and both call
        // dismiss.
        DialogBuilder dialog = new DialogBuilder(activity).setCancelable(false);
        dialog.addLargeText(item.name);

        // The size argument is 200 when AppUtils reports a large screen, else 150, and it is
        // passed after -1 to addImageWithSize.
        int size = AppUtils.isLargeScreen(activity) ? 200 : 150;
        // The path is a decoded prefix, the item id and a decoded suffix, so id 12 puts 12 between
        // them. The second argument is one decoded string for ids above zero and another for zero
        // or negative ids.
        dialog.addImageWithSize(
                AppUtils.loadDrawableFrom(
                        StringDecoder.decode(3650675600348020531L) + item.id + StringDecoder.decode(3650675544513445683L),
                        StringDecoder.decode(item.id > 0 ? 3650675523038609203L : 3650675437139263283L)),
                -1, size);

        LinearLayout nameRow = dialog.addLayout(LinearLayout.HORIZONTAL);
        dialog.addTextTo(nameRow,
                AppUtils.getStringRes(activity, R.string.item_key) + StringDecoder.decode(3650675419959394099L));
        // The same resource string is the row caption, with a decoded suffix, and the second
        // argument to addEditText.
        EditText nameEdit = dialog.addEditText(nameRow, AppUtils.getStringRes(activity, R.string.item_key));
        nameEdit.setText(item.name);
        // Disabled so the name is displayed but cannot be edited here.
        nameEdit.setEnabled(false);

        LinearLayout countRow = dialog.addLayout(LinearLayout.HORIZONTAL);
        dialog.addTextTo(countRow,
                AppUtils.getStringRes(activity, R.string.item_count) + StringDecoder.decode(3650675407074492211L));
        EditText countEdit = dialog.addEditText(countRow, AppUtils.getStringRes(activity, R.string.item_count));
        // The count field shows item.rank, turned into text with String.valueOf.
        countEdit.setText(String.valueOf(item.rank));
        countEdit.setEnabled(false);

        // Handler order matches the label order below: delete first, then go back.
        View.OnClickListener[] handlers = {
                new DeleteItemClickListener(this, dialog),
                new DismissDialogClickListener(this, dialog)};
        dialog.addButtonRow(new String[]{
                        AppUtils.getStringRes(activity, R.string.delete),
                        AppUtils.getStringRes(activity, R.string.goback)},
                handlers);

        // Shown only after every row and both buttons have been added.
        dialog.show();
    }
}
