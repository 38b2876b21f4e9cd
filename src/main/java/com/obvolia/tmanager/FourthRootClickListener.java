/*
 * Handles a tap on the fourth option of the storage-root dialog. It saves the choice to
 * preferences, then sets the static AppUtils storageRoot, worldsPath and playersPath from
 * AppUtils.fourthRoot and dismisses the dialog. Any later reader of those static fields uses this
 * root until another root listener runs.
 */
package com.obvolia.tmanager;

import android.view.View;

import app.fileimport.AppUtils;

import app.dialog.DialogBuilder;

import app.strings.StringDecoder;

class FourthRootClickListener implements View.OnClickListener {
    final MainActivity mainActivity;
    final DialogBuilder dialog;

    FourthRootClickListener(MainActivity mainActivity, DialogBuilder dialog) {
        this.mainActivity = mainActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AppUtils.playSound(AppUtils.clickSound);
        // The value stored under this key is distinct for each root listener, which lets later
        // code tell the roots apart.
        MainActivity.getPrefs().putString(StringDecoder.decode(3650635343619555123L) /* joined: the root choice */, StringDecoder.decode(3650662011071495987L));
        AppUtils.logDebug(StringDecoder.decode(3650661843567771443L));
        //setting paths corresponding to the selected root
        AppUtils.storageRoot = AppUtils.fourthRoot;
        AppUtils.logDebug(StringDecoder.decode(3650661740488556339L) + AppUtils.storageRoot);
        // Both derived paths are built by string concatenation onto fourthRoot, so a root without
        // a trailing separator yields paths joined directly to the suffix.
        AppUtils.worldsPath = AppUtils.fourthRoot + StringDecoder.decode(3650661650294243123L);
        AppUtils.logDebug(StringDecoder.decode(3650661611639537459L) + AppUtils.worldsPath);
        AppUtils.playersPath = AppUtils.fourthRoot + StringDecoder.decode(3650661512855289651L);
        AppUtils.logDebug(StringDecoder.decode(3650661478495551283L) + AppUtils.playersPath);
        dialog.dismiss();
    }
}
