/*
 * OK button of the warning dialog built by SafMethodOneClickListener. It walks back through
 * methodOneListener to the chooser's shared dialog holder, prefs and stored intent. It closes the
 * dialog, sets the folder-picker flag, and launches the stored intent through MainActivity's
 * folder launcher.
 */
package com.obvolia.tmanager;

import android.view.View;

import app.fileimport.AppUtils;

import app.strings.StringDecoder;

class SafConfirmClickListener implements View.OnClickListener {
    final SafMethodOneClickListener methodOneListener;

    SafConfirmClickListener(SafMethodOneClickListener methodOneListener) {
        this.methodOneListener = methodOneListener;
    }

    @Override
    public void onClick(View v) {
        AppUtils.playSound(AppUtils.clickSound);
        methodOneListener.methodDialogListener.chooser.dialogHolder[0].dismiss();
        // The flag is written before the launch, so it is already stored when the picker's result
        // comes back.
        methodOneListener.methodDialogListener.chooser.prefs.putBoolean(StringDecoder.decode(3650567457366474547L) /* joined: the folder-picker flag */, true);
        AppUtils.logDebug(StringDecoder.decode(3650652708172332851L) + methodOneListener.methodDialogListener.chooser.intent.getExtras().getParcelable(StringDecoder.decode(3650652544963575603L)));
        MainActivity.getTerrariaFolderLauncher().launch(methodOneListener.methodDialogListener.chooser.intent);
    }
}
