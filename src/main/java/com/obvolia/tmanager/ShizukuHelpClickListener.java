/*
 * First button of the failure dialog. It closes the dialog, then asks shizukuHelper for permission
 * again if the helper is installed. Otherwise it finishes this activity and opens a fixed URI with
 * a view intent.
 */
package com.obvolia.tmanager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.fileimport.AppUtils;

import app.dialog.DialogBuilder;

import app.strings.StringDecoder;

class ShizukuHelpClickListener implements View.OnClickListener {
    final ShizukuStartClickListener shizukuStart;
    final DialogBuilder dialog;
    final Activity activity;

    ShizukuHelpClickListener(ShizukuStartClickListener shizukuStart, DialogBuilder dialog, Activity activity) {
        this.shizukuStart = shizukuStart;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppUtils.playSound(AppUtils.clickSound);
        dialog.dismiss();
        if (MainActivity.shizukuHelper.isInstalled()) {
            MainActivity.shizukuHelper.requestPermission();
        } else {
            // finish() is called before startActivity; the start still happens because finishing
            // takes effect after this handler returns.
            activity.finish();
            Intent viewIntent = new Intent(StringDecoder.decode(3650650264335941427L), Uri.parse(StringDecoder.decode(3650650148371824435L)));
            activity.startActivity(viewIntent);
        }
    }
}
