package com.obvolia.tmanager;

import android.view.View;
import android.view.ViewGroup;

import app.dialog.DialogBuilder;

/**
 * Swaps the method dialog for a warning dialog that shows a picture and a message, with an OK
 * button leading to the launch.
 */
class SafMethodOneClickListener implements View.OnClickListener {
    final SafMethodDialogClickListener dialog;

    SafMethodOneClickListener(SafMethodDialogClickListener dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.chooser.dialogHolder[0].dismiss();
        // The shared holder slot is replaced, so later handlers dismiss this new dialog rather
        // than the old one.
        dialog.chooser.dialogHolder[0] = new DialogBuilder(dialog.chooser.activity);
        dialog.chooser.dialogHolder[0].addImageRes(R.drawable.uri_select);
        dialog.chooser.dialogHolder[0].addTextRes(R.string.saf_warning);
        dialog.chooser.dialogHolder[0].addButtonResWithSize(R.string.ok, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                new SafConfirmClickListener(this), null);
        dialog.chooser.dialogHolder[0].show();
    }
}
