/*
 * Method 2 button. It closes the dialog and builds a new picker intent carrying a
 * DocumentsContract document URI in an extra. It then sets the folder-picker flag and launches
 * through MainActivity's folder launcher. The chooser's stored intent is not used here.
 */
package com.obvolia.tmanager;

import android.content.Intent;
import android.provider.DocumentsContract;
import android.view.View;

import app.fileimport.AppUtils;

import app.strings.StringDecoder;

class SafMethodTwoClickListener implements View.OnClickListener {
    final SafMethodDialogClickListener methodDialogListener;

    SafMethodTwoClickListener(SafMethodDialogClickListener methodDialogListener) {
        this.methodDialogListener = methodDialogListener;
    }

    @Override
    public void onClick(View v) {
        AppUtils.playSound(AppUtils.clickSound);
        methodDialogListener.chooser.dialogHolder[0].dismiss();
        Intent pickerIntent = new Intent(StringDecoder.decode(3650652394639720243L));
        pickerIntent.putExtra(StringDecoder.decode(3650652218546061107L), DocumentsContract.buildDocumentUri(StringDecoder.decode(3650652068222205747L), StringDecoder.decode(3650651905013448499L)));
        // Written before the launch, so the flag is already stored when the picker result comes
        // back.
        methodDialogListener.chooser.prefs.putBoolean(StringDecoder.decode(3650567457366474547L) /* joined: the folder-picker flag */, true);
        AppUtils.logDebug(StringDecoder.decode(3650651741804691251L) + pickerIntent.getExtras().getParcelable(StringDecoder.decode(3650651578595934003L)));
        MainActivity.getTerrariaFolderLauncher().launch(pickerIntent);
    }
}
