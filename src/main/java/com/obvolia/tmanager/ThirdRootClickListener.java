/*
 * Handles a tap on the third option of the storage-root dialog. It stores the choice in
 * preferences, updates the static AppUtils storageRoot, worldsPath and playersPath from
 * AppUtils.thirdRoot, and closes the dialog. Code that reads those static paths uses this root
 * after the click, until another root listener replaces it.
 */
package com.obvolia.tmanager;

import android.view.View;

import app.fileimport.AppUtils;

import app.dialog.DialogBuilder;

import app.strings.StringDecoder;

class ThirdRootClickListener implements View.OnClickListener {
    final MainActivity mainActivity;
    final DialogBuilder dialog;

    ThirdRootClickListener(MainActivity mainActivity, DialogBuilder dialog) {
        this.mainActivity = mainActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AppUtils.playSound(AppUtils.clickSound);
        // The stored value is unique to this listener among the root listeners, which all share
        // this key.
        MainActivity.getPrefs().putString(StringDecoder.decode(3650635343619555123L) /* joined: the root choice */, StringDecoder.decode(3650662659611557683L));
        AppUtils.logDebug(StringDecoder.decode(3650662547942407987L));
        //setting paths corresponding to the selected root
        AppUtils.storageRoot = AppUtils.thirdRoot;
        AppUtils.logDebug(StringDecoder.decode(3650662453453127475L) + AppUtils.storageRoot);
        // Both paths are built by concatenation onto thirdRoot, so they always match the
        // storageRoot set just above.
        AppUtils.worldsPath = AppUtils.thirdRoot + StringDecoder.decode(3650662363258814259L);
        AppUtils.logDebug(StringDecoder.decode(3650662324604108595L) + AppUtils.worldsPath);
        AppUtils.playersPath = AppUtils.thirdRoot + StringDecoder.decode(3650662225819860787L);
        AppUtils.logDebug(StringDecoder.decode(3650662191460122419L) + AppUtils.playersPath);
        dialog.dismiss();
    }
}
