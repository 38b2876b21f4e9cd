/*
 * Handles a tap on one option in a storage-root dialog. It stores the choice in preferences, then
 * points the static AppUtils storage, worlds and players paths at AppUtils.fifthRoot and closes
 * the dialog. Code that reads those static paths sees this root only after this click has run.
 */
package com.obvolia.tmanager;

import android.view.View;

import app.fileimport.AppUtils;

import app.dialog.DialogBuilder;

import app.strings.StringDecoder;

class FifthRootClickListener implements View.OnClickListener {
    final MainActivity mainActivity;
    final DialogBuilder dialog;

    FifthRootClickListener(MainActivity mainActivity, DialogBuilder dialog) {
        this.mainActivity = mainActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AppUtils.playSound(AppUtils.clickSound);
        // Each root listener stores its own value under this key, so reading it back shows which
        // root button was tapped last.
        MainActivity.getPrefs().putString(StringDecoder.decode(3650635343619555123L) /* joined: the root choice */, StringDecoder.decode(3650661298106924851L));
        AppUtils.logDebug(StringDecoder.decode(3650661160667971379L));
        //setting paths corresponding to the selected root
        AppUtils.storageRoot = AppUtils.fifthRoot;
        AppUtils.logDebug(StringDecoder.decode(3650661070473658163L) + AppUtils.storageRoot);
        // The worlds and players paths are plain concatenations onto the same root, so they change
        // together with storageRoot. Nothing here checks that the folders exist.
        AppUtils.worldsPath = AppUtils.fifthRoot + StringDecoder.decode(3650660980279344947L);
        AppUtils.logDebug(StringDecoder.decode(3650660941624639283L) + AppUtils.worldsPath);
        AppUtils.playersPath = AppUtils.fifthRoot + StringDecoder.decode(3650660842840391475L);
        AppUtils.logDebug(StringDecoder.decode(3650660808480653107L) + AppUtils.playersPath);
        dialog.dismiss();
    }
}
