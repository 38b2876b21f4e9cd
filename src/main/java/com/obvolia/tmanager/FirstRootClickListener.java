/*
 * Handles a tap on the first option of the storage-root dialog. It stores the choice in
 * preferences and repoints the static AppUtils storage, worlds and players paths at
 * AppUtils.firstRoot. It then logs two preference values before closing the dialog.
 */
package com.obvolia.tmanager;

import android.view.View;

import app.fileimport.AppUtils;

import app.dialog.DialogBuilder;

import app.strings.StringDecoder;

class FirstRootClickListener implements View.OnClickListener {
    final MainActivity mainActivity;
    final DialogBuilder dialog;

    FirstRootClickListener(MainActivity mainActivity, DialogBuilder dialog) {
        this.mainActivity = mainActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AppUtils.playSound(AppUtils.clickSound);
        // The value written here is specific to this listener; the other root listeners write
        // different values under the same key.
        MainActivity.getPrefs().putString(StringDecoder.decode(3650635343619555123L), StringDecoder.decode(3650635257720209203L));
        AppUtils.logDebug(StringDecoder.decode(3650635128871190323L));
        //setting paths corresponding to the selected root
        AppUtils.storageRoot = AppUtils.firstRoot;
        AppUtils.logDebug(StringDecoder.decode(3650635042971844403L) + AppUtils.storageRoot);
        AppUtils.worldsPath = AppUtils.firstRoot + StringDecoder.decode(3650634952777531187L);
        AppUtils.logDebug(StringDecoder.decode(3650634914122825523L) + AppUtils.worldsPath);
        AppUtils.playersPath = AppUtils.firstRoot + StringDecoder.decode(3650634815338577715L);
        AppUtils.logDebug(StringDecoder.decode(3650634780978839347L) + AppUtils.playersPath);
        // Reads back two other preference keys and logs them, so the log records those settings at
        // the moment this root was chosen.
        AppUtils.logDebug(StringDecoder.decode(3650634686489558835L)
                + MainActivity.getPrefs().getString(StringDecoder.decode(3650634639244918579L))
                + StringDecoder.decode(3650634566230474547L)
                + MainActivity.getPrefs().getString(StringDecoder.decode(3650634557640539955L)));
        dialog.dismiss();
    }
}
