/*
 * Runs the storage-access-framework flow for choosing the data folder. A one-element DialogBuilder
 * array is shared with every nested listener, so each step can dismiss the current dialog and put
 * the next one in its place. When MainActivity.isVersionOk() is true, the two-method dialog
 * appears at once. Otherwise a warning comes first: continuing reaches the same choice through
 * SafMethodDialogClickListener, and going back returns to MainActivity.showDataSelection. Method 1
 * shows an image and a warning, then launches the stored intent; method 2 builds a fresh picker
 * intent.
 */
package com.obvolia.tmanager;

import android.app.Activity;
import android.content.Intent;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.fileimport.AppUtils;
import app.fileimport.PrefsStore;

import app.dialog.DialogBuilder;

import app.strings.StringDecoder;

class SafMethodChooserClickListener implements View.OnClickListener {
    /**
     * Slot 0 holds the dialog currently shown or just dismissed. The array lets anonymous and
     * helper listeners replace it, since a final field cannot be reassigned.
     */
    final DialogBuilder[] dialogHolder;
    final Activity activity;
    final PrefsStore prefs;
    /**
     * Intent supplied by the caller: method 1 launches it as is, and going back passes it to
     * showDataSelection. Method 2 does not use it.
     */
    final Intent intent;

    SafMethodChooserClickListener(DialogBuilder[] dialogHolder, Activity activity, PrefsStore prefs, Intent intent) {
        this.dialogHolder = dialogHolder;
        this.activity = activity;
        this.prefs = prefs;
        this.intent = intent;
    }

    @Override
    public void onClick(View v) {
        AppUtils.playSound(AppUtils.clickSound);
        // Closes the dialog that opened this chooser before slot 0 is reused for the next one.
        dialogHolder[0].dismiss();
        //SAF chooser dialog
        AppUtils.logDebug(StringDecoder.decode(3650650861336395571L));
        if (MainActivity.isVersionOk()) {
            AppUtils.logDebug(StringDecoder.decode(3650650779732016947L));
            // Storing the new dialog in slot 0 means the nested listeners below dismiss this
            // dialog, not the one closed above.
            dialogHolder[0] = new DialogBuilder(activity)
                    .addLargeTextRes(R.string.method_saf);
            LinearLayout content = dialogHolder[0].addLinearLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogHolder[0].addTextTo(content, AppUtils.getStringRes(activity, R.string.method_saf_msg));
            dialogHolder[0].addLink(content, R.string.method_saf_click, StringDecoder.decode(3650650689537703731L));
            dialogHolder[0].addButtonRowTo(new String[]{AppUtils.getStringRes(activity, R.string.saf_method_1), AppUtils.getStringRes(activity, R.string.saf_method_2)},
                    new View.OnClickListener[]{
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Method 1 does inline what SafMethodOneClickListener and
                                    // SafConfirmClickListener do on the older-version path: an
                                    // image and warning, then OK launches the stored intent.
                                    dialogHolder[0].dismiss();
                                    dialogHolder[0] = new DialogBuilder(activity);
                                    dialogHolder[0].addImageRes(R.drawable.uri_select);
                                    dialogHolder[0].addTextRes(R.string.saf_warning);
                                    dialogHolder[0].addButtonResWithSize(R.string.ok, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    AppUtils.playSound(AppUtils.clickSound);
                                                    dialogHolder[0].dismiss();
                                                    // Set before launching, so the flag is stored by the
                                                    // time the picker result arrives.
                                                    prefs.putBoolean(StringDecoder.decode(3650567457366474547L) /* joined: the folder-picker flag */, true);
                                                    AppUtils.logDebug(StringDecoder.decode(3650653962302783283L) + intent.getExtras().getParcelable(StringDecoder.decode(3650653846338666291L)));
                                                    MainActivity.getTerrariaFolderLauncher().launch(intent);
                                                }
                                            }, null);
                                    dialogHolder[0].show();
                                }
                            }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtils.playSound(AppUtils.clickSound);
                            dialogHolder[0].dismiss();
                            // Method 2 builds a fresh intent rather than using the stored one. It
                            // adds a document URI made by DocumentsContract.buildDocumentUri from
                            // an authority and a document ID.
                            Intent pickerIntent = new Intent(StringDecoder.decode(3650653696014810931L));
                            pickerIntent.putExtra(StringDecoder.decode(3650653519921151795L), DocumentsContract.buildDocumentUri(StringDecoder.decode(3650653369597296435L), StringDecoder.decode(3650653206388539187L)));
                            // Same flag as method 1, written before the launch for the same
                            // reason.
                            prefs.putBoolean(StringDecoder.decode(3650567457366474547L) /* joined: the folder-picker flag */, true);
                            AppUtils.logDebug(StringDecoder.decode(3650653043179781939L) + pickerIntent.getExtras().getParcelable(StringDecoder.decode(3650652927215664947L)));
                            MainActivity.getTerrariaFolderLauncher().launch(pickerIntent);
                        }
                    }
                    }, content);
            dialogHolder[0].show();
        } else {
            // Older-version path: a warning dialog replaces slot 0. Its continue button gets this
            // listener, so SafMethodDialogClickListener can reuse the holder, activity, prefs and
            // intent.
            AppUtils.logDebug(StringDecoder.decode(3650650363120189235L));
            dialogHolder[0] = new DialogBuilder(activity)
                    .addLargeTextRes(R.string.warning);
            LinearLayout content = dialogHolder[0].addLinearLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogHolder[0].addTextTo(content, AppUtils.getStringRes(activity, R.string.files_app_higher));
            //buttons
            dialogHolder[0].addButtonRowTo(new String[]{AppUtils.getStringRes(activity, R.string.continue_anyway), AppUtils.getStringRes(activity, R.string.goback)},
                    new View.OnClickListener[]{
                            new SafMethodDialogClickListener(this),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Going back closes the warning without a click sound and
                                    // reopens data selection with the same intent, so the user
                                    // starts the choice over.
                                    dialogHolder[0].dismiss();
                                    AppUtils.logDebug(StringDecoder.decode(3650650977300512563L));
                                    MainActivity.showDataSelection(activity, intent);
                                }
                            }
                    }, content);
            dialogHolder[0].show();
        }
    }
}
