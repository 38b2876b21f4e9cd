/*
 * Handles a tap on the second option of the storage-root dialog. It records the choice in
 * preferences, sets the static AppUtils storageRoot, worldsPath and playersPath from
 * AppUtils.secondRoot, and closes the dialog. Those static fields keep this root until another
 * root listener overwrites them.
 */
package com.obvolia.tmanager;

import android.view.View;

import app.fileimport.AppUtils;

import app.dialog.DialogBuilder;

import app.strings.StringDecoder;

class SecondRootClickListener implements View.OnClickListener {
    final MainActivity mainActivity;
    final DialogBuilder dialog;

    SecondRootClickListener(MainActivity mainActivity, DialogBuilder dialog) {
        this.mainActivity = mainActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AppUtils.playSound(AppUtils.clickSound);
        // Each root listener writes its own value under this key, so the stored value identifies
        // the last root chosen.
        MainActivity.getPrefs().putString(StringDecoder.decode(3650635343619555123L) /* joined: the root choice */, StringDecoder.decode(3650634385841848115L));
        AppUtils.logDebug(StringDecoder.decode(3650634274172698419L));
        //setting paths corresponding to the selected root
        AppUtils.storageRoot = AppUtils.secondRoot;
        AppUtils.logDebug(StringDecoder.decode(3650634183978385203L) + AppUtils.storageRoot);
        // The worlds and players paths are concatenated onto the same root, so all three fields
        // stay consistent with one choice.
        AppUtils.worldsPath = AppUtils.secondRoot + StringDecoder.decode(3650634093784071987L);
        AppUtils.logDebug(StringDecoder.decode(3650634055129366323L) + AppUtils.worldsPath);
        AppUtils.playersPath = AppUtils.secondRoot + StringDecoder.decode(3650633956345118515L);
        AppUtils.logDebug(StringDecoder.decode(3650633921985380147L) + AppUtils.playersPath);
        dialog.dismiss();
    }
}
