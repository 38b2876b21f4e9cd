/*
 * Change-method button of the dialog shown when the permission request through shizukuHelper is
 * refused. It clears the stored grant flag, disables the helper, and closes both the failure
 * dialog and the checking dialog. It then sends the user to MainActivity.pickDataFolder to choose
 * another access method.
 */
package com.obvolia.tmanager;

import android.app.Activity;
import android.view.View;

import app.fileimport.AppUtils;
import app.fileimport.PrefsStore;

import app.dialog.DialogBuilder;

import app.strings.StringDecoder;

class ShizukuChangeMethodClickListener implements View.OnClickListener {
    final ShizukuStartClickListener shizukuStart;
    final PrefsStore prefs;
    final DialogBuilder checkingDialog;
    final DialogBuilder failureDialog;
    final Activity activity;

    ShizukuChangeMethodClickListener(ShizukuStartClickListener shizukuStart, PrefsStore prefs, DialogBuilder checkingDialog, DialogBuilder failureDialog, Activity activity) {
        this.shizukuStart = shizukuStart;
        this.prefs = prefs;
        this.checkingDialog = checkingDialog;
        this.failureDialog = failureDialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Change Method
        AppUtils.logDebug(StringDecoder.decode(3650649959393263411L));
        // The grant flag is removed before the helper is disabled, so prefs no longer record a
        // grant for a method that is now off.
        prefs.remove(StringDecoder.decode(3650648310125821747L) /* joined: the Shizuku grant flag */);
        MainActivity.shizukuHelper.disable();
        AppUtils.playSound(AppUtils.toggleSound);
        failureDialog.dismiss();
        checkingDialog.dismiss();
        // Runs after both dialogs are closed, so the folder picker opens with no dialog from this
        // flow left on screen.
        MainActivity.pickDataFolder(activity, false);
    }
}
