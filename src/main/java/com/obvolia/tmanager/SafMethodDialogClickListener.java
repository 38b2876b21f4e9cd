/*
 * Continue button of the older-version warning. It rebuilds the same two-method dialog that
 * SafMethodChooserClickListener shows on newer versions, reusing the chooser's dialog holder,
 * activity and prefs. Its buttons go to SafMethodOneClickListener and SafMethodTwoClickListener.
 * Each receives this listener so it can reach the chooser's shared state.
 */
package com.obvolia.tmanager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.fileimport.AppUtils;

import app.dialog.DialogBuilder;

import app.strings.StringDecoder;

class SafMethodDialogClickListener implements View.OnClickListener {
    final SafMethodChooserClickListener chooser;

    SafMethodDialogClickListener(SafMethodChooserClickListener chooser) {
        this.chooser = chooser;
    }

    @Override
    public void onClick(View v) {
        chooser.dialogHolder[0].dismiss();
        AppUtils.playSound(AppUtils.clickSound);
        AppUtils.logDebug(StringDecoder.decode(3650651428272078643L));
        // Overwriting slot 0 makes the new dialog the one the method listeners will dismiss.
        chooser.dialogHolder[0] = new DialogBuilder(chooser.activity)
                .addLargeTextRes(R.string.method_saf);
        LinearLayout content = chooser.dialogHolder[0].addLinearLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        chooser.dialogHolder[0].addTextTo(content, AppUtils.getStringRes(chooser.activity, R.string.method_saf_msg));
        chooser.dialogHolder[0].addLink(content, R.string.method_saf_click, StringDecoder.decode(3650651303718027059L));
        // Passing this, not the chooser, gives both method listeners the chain they follow:
        // methodDialogListener.chooser.
        chooser.dialogHolder[0].addButtonRowTo(new String[]{AppUtils.getStringRes(chooser.activity, R.string.saf_method_1), AppUtils.getStringRes(chooser.activity, R.string.saf_method_2)},
                new View.OnClickListener[]{
                        new SafMethodOneClickListener(this),
                        new SafMethodTwoClickListener(this)
                }, content);
        chooser.dialogHolder[0].show();
    }
}
