/*
 * Method 1 button. It replaces the current dialog with one showing an image and a warning, whose
 * single OK button is a SafConfirmClickListener that performs the launch. No sound plays here; the
 * confirm step plays it.
 */
package com.obvolia.tmanager;

import android.view.View;
import android.view.ViewGroup;

import app.dialog.DialogBuilder;

class SafMethodOneClickListener implements View.OnClickListener {
    final SafMethodDialogClickListener methodDialogListener;

    SafMethodOneClickListener(SafMethodDialogClickListener methodDialogListener) {
        this.methodDialogListener = methodDialogListener;
    }

    @Override
    public void onClick(View v) {
        methodDialogListener.chooser.dialogHolder[0].dismiss();
        methodDialogListener.chooser.dialogHolder[0] = new DialogBuilder(methodDialogListener.chooser.activity);
        methodDialogListener.chooser.dialogHolder[0].addImageRes(R.drawable.uri_select);
        methodDialogListener.chooser.dialogHolder[0].addTextRes(R.string.saf_warning);
        // Passing this lets the confirm listener walk back to the chooser's holder, prefs and
        // intent.
        methodDialogListener.chooser.dialogHolder[0].addButtonResWithSize(R.string.ok, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                new SafConfirmClickListener(this), null);
        methodDialogListener.chooser.dialogHolder[0].show();
    }
}
