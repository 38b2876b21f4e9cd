/*
 * Start button for the helper-based access method. If shizukuHelper reports it is running, the
 * listener shows a checking dialog, registers a ProcessBridge permission-result listener and
 * requests permission. The answer arrives later in handleShizukuPermissionResult. A grant clears
 * the folder-picker flag and root choice, stores the grant flag, releases the persisted URI grants
 * and reloads the screen. A refusal shows a failure dialog when the helper is installed or
 * ProcessBridge reports it is unavailable. If the helper is not running, a non-cancelable dialog
 * offers a help link, or dropping the method and relaunching MainActivity.
 */
package com.obvolia.tmanager;

import android.app.Activity;
import android.content.Intent;
import android.content.UriPermission;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import app.fileimport.AppUtils;
import app.fileimport.PrefsStore;

import app.dialog.DialogBuilder;

import bridge.ProcessBridge;

import app.strings.StringDecoder;

class ShizukuStartClickListener implements View.OnClickListener {
    /**
     * Shared one-slot holder; slot 0 is the dialog that offered this button, dismissed on click.
     */
    final DialogBuilder[] dialogHolder;
    final Activity activity;
    final PrefsStore prefs;

    ShizukuStartClickListener(DialogBuilder[] dialogHolder, Activity activity, PrefsStore prefs) {
        this.dialogHolder = dialogHolder;
        this.activity = activity;
        this.prefs = prefs;
    }

    /**
     * Called from the permission-result listener with the checking dialog that onClick created. A
     * result equal to PERMISSION_GRANTED switches storage to the helper. It removes the
     * folder-picker flag and root choice, sets the grant flag, and releases each persisted URI
     * grant, so access no longer rests on folders picked earlier. Any other result leaves prefs
     * untouched and may show the failure dialog, whose change-method button also receives the
     * checking dialog.
     */
    private void handleShizukuPermissionResult(PrefsStore prefs, Activity activity, DialogBuilder loadingDialog, int requestCode, int grantResult) {
        boolean granted = grantResult == PackageManager.PERMISSION_GRANTED;
        AppUtils.logDebug(StringDecoder.decode(3650648645133270835L) + requestCode + StringDecoder.decode(3650648567823859507L) + grantResult);
        if (granted) {
            AppUtils.logDebug(StringDecoder.decode(3650648559233924915L));
            prefs.remove(StringDecoder.decode(3650567457366474547L) /* joined: the folder-picker flag */);
            prefs.remove(StringDecoder.decode(3650635343619555123L) /* joined: the root choice */);
            prefs.putBoolean(StringDecoder.decode(3650648310125821747L), true);
            // Each persisted grant is logged, then released with both read and write modes.
            for (UriPermission uriPermission : activity.getContentResolver().getPersistedUriPermissions()) {
                AppUtils.logDebug(StringDecoder.decode(3650648224226475827L) + uriPermission.toString());
                activity.getContentResolver().releasePersistableUriPermission(uriPermission.getUri(), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            // Prefs are already updated at this point, so the reloaded screen sees the new grant
            // flag and no root choice.
            MainActivity.reloadCurrentScreen();
            loadingDialog.dismiss();
        } else {
            if (MainActivity.shizukuHelper.isInstalled() || ProcessBridge.isUnavailable()) {
                // The checking dialog is closed before the failure dialog is built, so only one
                // dialog is visible.
                loadingDialog.dismiss();
                AppUtils.logDebug(StringDecoder.decode(3650648121147260723L));
                DialogBuilder shizukuNoStartDialog = new DialogBuilder(activity)
                        .setCancelable(false)
                        .addLargeTextRes(R.string.unable_to_use_shizuku)
                        .addTextRes(R.string.shizuku_unable_2access);
                shizukuNoStartDialog.addButtonRow(new String[]{AppUtils.getStringRes(activity, R.string.use_shizuku), AppUtils.getStringRes(activity, R.string.change_method)},
                        new View.OnClickListener[]{
                                new ShizukuHelpClickListener(this, shizukuNoStartDialog, activity),
                                new ShizukuChangeMethodClickListener(this, prefs, loadingDialog, shizukuNoStartDialog, activity)
                        });
                shizukuNoStartDialog.show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        AppUtils.playSound(AppUtils.clickSound);
        dialogHolder[0].dismiss();
        AppUtils.logDebug(StringDecoder.decode(3650649018795425587L));
        if (MainActivity.shizukuHelper.isRunning()) {
            // The checking dialog stays visible until handleShizukuPermissionResult dismisses it.
            DialogBuilder loadingDialog = DialogBuilder.showLoadingMessage(activity, AppUtils.getStringRes(activity, R.string.checking_shizuku));
            // The listener is registered before requestPermission, so the handler is in place when
            // the result is delivered.
            ProcessBridge.addPermissionResultListener((requestCode, grantResult) -> {
                handleShizukuPermissionResult(prefs, activity, loadingDialog, requestCode, grantResult);
            });
            MainActivity.shizukuHelper.requestPermission();
            AppUtils.logDebug(StringDecoder.decode(3650648937191046963L));
        } else {
            AppUtils.logDebug(StringDecoder.decode(3650648808342028083L));
            DialogBuilder shizukuNoStartDialog = new DialogBuilder(activity)
                    .setCancelable(false)
                    .addLargeTextRes(R.string.unable_to_use_shizuku)
                    .addTextRes(R.string.shizuku_unable_2start);
            //buttons
            shizukuNoStartDialog.addButtonRow(new String[]{AppUtils.getStringRes(activity,
                            MainActivity.shizukuHelper.isRunning() ? R.string.use_shizuku : R.string.shizuku_tutorial),
                            AppUtils.getStringRes(activity, R.string.change_method)},
                    new View.OnClickListener[]{
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppUtils.playSound(AppUtils.clickSound);
                                    shizukuNoStartDialog.dismiss();
                                    // Opens a fixed URI with a view intent and, unlike
                                    // ShizukuHelpClickListener, leaves this activity running.
                                    Intent viewIntent = new Intent(StringDecoder.decode(3650649693105291059L), Uri.parse(StringDecoder.decode(3650649577141174067L)));
                                    activity.startActivity(viewIntent);
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //Ignore Shizuku
                                    AppUtils.logDebug(StringDecoder.decode(3650649388162613043L));
                                    // Dropping the method clears the grant flag and disables the
                                    // helper before MainActivity is started again, so the relaunch
                                    // runs with the helper off.
                                    prefs.remove(StringDecoder.decode(3650648310125821747L) /* joined: the Shizuku grant flag */);
                                    MainActivity.shizukuHelper.disable();
                                    AppUtils.playSound(AppUtils.toggleSound);
                                    shizukuNoStartDialog.dismiss();
                                    //Relaunch
                                    Intent relaunchIntent = new Intent(activity, MainActivity.class);
                                    activity.startActivity(relaunchIntent);
                                }
                            }
                    });
            shizukuNoStartDialog.show();
        }
    }
}
