/*
 * Builds the settings screen: it inflates fragment_settings, finds each control and wires its
 * listeners in a single pass through onCreateView. Preferences live in the shared static
 * PrefsStore, and each saved value is written back to the view that shows it. World and player
 * files are imported and exported through one of three storage routes, chosen by which preference
 * keys are present: MainActivity.rootHelper, MainActivity.shizukuHelper, or DocumentFile trees and
 * plain files. When MainActivity.billingEnabled is set, a BillingClient is created, a Handler loop
 * recolours the upgrade button every half second, and owned purchases pass through LicenseTask
 * before handleOwnedPurchase applies them. Static accessors near the end give listener classes in
 * the same package access to the private billing state.
 */
package com.obvolia.tmanager.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdView;
import com.obvolia.tmanager.MainActivity;
import com.obvolia.tmanager.R;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.data.DataModels;
import app.dialog.DialogBuilder;
import app.fileimport.AppUtils;
import app.fileimport.LicenseTask;
import app.fileimport.PrefsStore;

import app.strings.StringDecoder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SettingsFragment extends Fragment {

    /**
     * Looked up from rootView rather than settingsLayout, so it sits outside the scroll area. It
     * is recoloured by updateRunnable, enabled or removed from its parent in onCreateView, and
     * disabled or removed again in handleOwnedPurchase.
     */
    private Button upgradeButton = null;
    /**
     * Static, so every instance of the fragment shares one store. It is reassigned from
     * PrefsStore.getInstance on each onCreateView, and the anonymous listeners read it when they
     * fire, not when they are created.
     */
    private static PrefsStore prefs;
    /**
     * Assigned from requireActivity() in onCreateView before any listener is built. Every callback
     * below uses it as its Context, including the billing callbacks reached through
     * getHostActivity.
     */
    private Activity activity = null;
    /**
     * The inflated root. Both re-layout paths cast it to ConstraintLayout, so the root element of
     * fragment_settings must stay a ConstraintLayout.
     */
    private View rootView;
    private LinearLayout settingsLayout;
    private final String tag = StringDecoder.decode(3650421930989584179L);
    /**
     * Created only in initBillingClient, which runs only when billing is enabled. It stays null
     * otherwise, and handleOwnedPurchase ends its connection once a purchase has been applied.
     */
    private com.android.billingclient.api.BillingClient billingClient;
    private String upgradePrice = StringDecoder.decode(3650435442956697395L); // the "no price yet" value UpgradeClickListener compares with

    /**
     * Both launchers are registered only when the storage root is not the sdcard root. Otherwise
     * they stay null, which the import click handler and the export list buttons check before
     * calling launch.
     */
    private ActivityResultLauncher<String> importLauncher = null;
    private ActivityResultLauncher<String> exportLauncher = null;
    private String importState = StringDecoder.decode(3650421883744943923L);
    /**
     * Carries the file name picked in the export dialog over to the CreateDocument callback, which
     * reads it as the file to copy. The callback then overwrites it with decoded values before or
     * during the copy.
     */
    private String exportState = StringDecoder.decode(3650421879449976627L);

    /**
     * Set only in the billing branch of onCreateView, so they stay null when billing is disabled
     * and onDestroyView then skips the cleanup.
     */
    private Runnable updateRunnable = null;
    private Handler handler = null;

    /**
     * Filled from string-array resources in onCreateView. The int stored under each spinner's
     * preference key is an index into the matching array.
     */
    public static String[] previewAnimations = new String[0];
    public static String[] downloadMethods = new String[0];



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clean up any running handlers
        if (handler != null && updateRunnable != null) {
            handler.removeCallbacks(updateRunnable);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.logDebug(StringDecoder.decode(3650421875155009331L));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        activity = requireActivity();
        prefs = PrefsStore.getInstance(activity);
        // Only the scroll view is taken from rootView. The settings controls below are looked up
        // inside settingsLayout, so a control moved out of that layout would come back null.
        ScrollView scrollView = rootView.findViewById(R.id.settingscroll);
        settingsLayout = scrollView.findViewById(R.id.settingsLayout);
        Button importButton = settingsLayout.findViewById(R.id.import_file);
        Button exportButton = settingsLayout.findViewById(R.id.export_file);
        Button filtersButton = settingsLayout.findViewById(R.id.filter_settings);
        Button manualDialogButton = settingsLayout.findViewById(R.id.check4updates);
        Button disclaimerButton = settingsLayout.findViewById(R.id.disclaimer);
        Button manualButton = settingsLayout.findViewById(R.id.manualAlertBtn);
        Button clearCacheButton = settingsLayout.findViewById(R.id.cleartm);
        Button clearDownloadsCacheButton = settingsLayout.findViewById(R.id.cleartmdownloadcache);
        Button openSourceButton = settingsLayout.findViewById(R.id.opensource);
        CheckBox playAudioCheckbox = settingsLayout.findViewById(R.id.playaudios);
        CheckBox errorsCheckbox = settingsLayout.findViewById(R.id.copyerrorinfo);
        CheckBox disableGesturesCheckbox = settingsLayout.findViewById(R.id.disablegestures);
        // Taken from rootView, because the upgrade button lies outside the scrolling settings
        // layout.
        upgradeButton = rootView.findViewById(R.id.tmupgrade);
        Button launchTMButton = settingsLayout.findViewById(R.id.launchterraria);
        Button changeTmMethodButton = settingsLayout.findViewById(R.id.changetmmethod);
        Button languageButton = settingsLayout.findViewById(R.id.changelanguage);
        Button themeButton = settingsLayout.findViewById(R.id.changeTheme);
        Button reviewButton = settingsLayout.findViewById(R.id.leavereview);
        Button checkoutTMWeb = settingsLayout.findViewById(R.id.checkoutTMWeb);
        Spinner animationSpinner = settingsLayout.findViewById(R.id.previewanimations);
        Spinner downloadMethodSpinner = settingsLayout.findViewById(R.id.downloadmethod);
        EditText sessionText = settingsLayout.findViewById(R.id.sessionid);

        // Both arrays must be loaded before the spinner restore below indexes into them with
        // stored ints.
        previewAnimations = activity.getResources().getStringArray(R.array.PreviewAnimations);
        downloadMethods = activity.getResources().getStringArray(R.array.DownloadMethods);
        // The ad view only receives a request in the billing branch; in the other branch it stays
        // in the layout without a loaded ad.
        AdView adv = rootView.findViewById(R.id.adViewSettings);

        // The billing flag splits the screen in two: with billing, the client, the recolour loop
        // and an ad request start; without it, the upgrade button is removed and the layout is
        // re-pinned to fill the space.
        if (MainActivity.billingEnabled) {
            // Runs first, so billingClient exists before the upgrade button gets its listener near
            // the end of this method.
            initBillingClient();


            // The no-argument Handler binds to the current thread's Looper, which is the main
            // thread here, so the runnable may touch views.
            handler = new Handler();
            // Each run rebuilds the button text and posts itself again after 500 ms. The loop ends
            // only through removeCallbacks in onDestroyView.
            updateRunnable = new Runnable() {
                @Override
                public void run() {
                    // get translatable upgrade text
                    String upgradetxt = AppUtils.getStringRes(activity, R.string.upgradetxt);

                    // Six independent random colours are drawn on every tick, so each of the six
                    // coloured pieces changes every half second.
                    String color1 = DataModels.RgbColor.random().hex;
                    String color2 = DataModels.RgbColor.random().hex;
                    String color3 = DataModels.RgbColor.random().hex;
                    String color4 = DataModels.RgbColor.random().hex;
                    String color5 = DataModels.RgbColor.random().hex;
                    String color6 = DataModels.RgbColor.random().hex;

                    // A single concatenated string is passed in a one-element array. Decoded
                    // markup pieces alternate with colour1 to colour3, then wrap the translated
                    // upgradetxt, then colour4 to colour6.
                    CharSequence html = AppUtils.htmlFromParts(new String[]{
                            StringDecoder.decode(3650441455910911795L) +
                                    color1 +
                                    StringDecoder.decode(3650441378601500467L) +
                                    StringDecoder.decode(3650441314176991027L) +
                                    color2 +
                                    StringDecoder.decode(3650441236867579699L) +
                                    StringDecoder.decode(3650441172443070259L) +
                                    color3 +
                                    StringDecoder.decode(3650441095133658931L) +
                                    StringDecoder.decode(3650440605507387187L) +
                                    upgradetxt +
                                    StringDecoder.decode(3650440596917452595L) +
                                    StringDecoder.decode(3650441030709149491L) +
                                    color4 +
                                    StringDecoder.decode(3650440953399738163L) +
                                    StringDecoder.decode(3650440888975228723L) +
                                    color5 +
                                    StringDecoder.decode(3650440811665817395L) +
                                    StringDecoder.decode(3650440747241307955L) +
                                    color6 +
                                    StringDecoder.decode(3650440669931896627L)});

                    // Safe to call from here because the Handler runs this runnable on the main
                    // thread.
                    upgradeButton.setText(html);

                    // Run again after half a second
                    handler.postDelayed(this, 500);
                }
            };

            // Start the loop
            handler.postDelayed(updateRunnable, 500);
            // The first tick is already queued at this point, so the button shows its plain text
            // for about half a second before it is recoloured.
            upgradeButton.setEnabled(true);
            // The ad request is made only on this billing path.
            adv.loadAd(AppUtils.buildDefaultRequest());
            AppUtils.logDebug(StringDecoder.decode(3650421802140565299L));
        } else {
            // The button is disabled before it is removed, so no click can reach
            // UpgradeClickListener in between.
            upgradeButton.setEnabled(false);
            AppUtils.removeFromParent(upgradeButton);
            View settingsBack = rootView.findViewById(R.id.settingsBack);
            // In ConstraintSet, side 4 is BOTTOM, side 3 is TOP and target 0 is PARENT_ID. These
            // connections pin settingsBack to both parent edges and the scroll view to them with a
            // 15-pixel margin, so they fill the height the removed button left.
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone((ConstraintLayout)rootView); // get values of customized constraint layout
            constraintSet.connect(settingsBack.getId(), 4, 0 ,4, 0);
            constraintSet.connect(scrollView.getId(), 4, 0 ,4, 15);
            constraintSet.connect(settingsBack.getId(), 3, 0 ,3, 0);
            constraintSet.connect(scrollView.getId(), 3, 0 ,3, 15);
            // now apply to constraint layout
            constraintSet.applyTo((ConstraintLayout)rootView);
            AppUtils.logDebug(StringDecoder.decode(3650421690471415603L));
        }

        // storageRoot is compared by string equality with sdcardRoot, so only an exact match
        // selects the mode below.
        String storageMode = AppUtils.storageRoot;

// SDCARD mode: DO NOT allow selecting folders
        if (storageMode.equals(AppUtils.sdcardRoot)) {

            // In this mode the three buttons are detached and neither launcher is registered. The
            // import and export listeners set later are still attached, but to views that are no
            // longer shown.
            AppUtils.removeFromParent(launchTMButton);
            AppUtils.removeFromParent(importButton);
            AppUtils.removeFromParent(exportButton);

        } else {

            // GetContent returns one content Uri, or null when the user backs out. The raw
            // callback type forces the cast in onActivityResult.
            importLauncher = registerForActivityResult(
                    new ActivityResultContracts.GetContent(),
                    new ActivityResultCallback() {
                        @Override
                        public void onActivityResult(Object result) {

                            // A cancelled pick arrives here as null, and handleUri then does
                            // nothing.
                            handleUri((Uri) result);
                        }


                        // Takes the picked Uri through a name check, then into one of three
                        // storage routes. Each route refuses an existing file of the same name
                        // with a toast and otherwise copies the bytes into the worlds or players
                        // location.
                        public void handleUri(Uri originalLocation) {

                            if (originalLocation != null) {
                                // Reads a name column from the resolver. File.getName then drops
                                // any directory part, so a returned name such as "x/y/f" becomes
                                // "f".
                                String filename = AppUtils.queryColumnString(activity, originalLocation);
                                if (filename != null)
                                    filename = new File(filename).getName();
                                AppUtils.logDebug(StringDecoder.decode(3650431401392471859L) + filename);
                                // Only names ending in one of two decoded suffixes pass. The first
                                // suffix routes a file to the worlds location and the second to
                                // the players location; a null name or any other name falls
                                // through to the toast at the end.
                                if (filename != null && (filename.endsWith(StringDecoder.decode(3650431169464237875L) /* joined: the world ending the import sorts by */) || filename.endsWith(StringDecoder.decode(3650431010550447923L) /* joined: the player ending the import sorts by */))) {

                                    // This branch uses MainActivity.rootHelper for every listing
                                    // and copy in it.
                                    if (prefs.contains(StringDecoder.decode(3650635343619555123L) /* joined: the root choice */)) {
                                        // The temp name is the file name followed by epoch
                                        // seconds, so importing "f" at second 1234 stages "f1234"
                                        // under rootTempPath. Repeated imports therefore do not
                                        // overwrite each other's temp files.
                                        File targetLocationAndName = new File(AppUtils.rootTempPath + filename + AppUtils.getEpochSeconds());
                                        AppUtils.logDebug(StringDecoder.decode(3650431238183714611L) + targetLocationAndName.getAbsolutePath());

                                        if (filename.endsWith(StringDecoder.decode(3650431169464237875L))) {

                                            // The duplicate check is an exact string match against
                                            // the helper's listing of worldsPath, so names that
                                            // differ only in case count as different files.
                                            if (MainActivity.rootHelper.listFiles(AppUtils.worldsPath).contains(filename)) {
                                                Toast.makeText(activity, filename + StringDecoder.decode(3650431027730317107L) + AppUtils.getStringRes(activity, R.string.space_already_exists_interraria), Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            // Final location is worldsPath joined to the file name
                                            // with a decoded separator.
                                            String resultPath = AppUtils.worldsPath + StringDecoder.decode(3650431147989401395L) + filename;

                                            // readAllBytes loads the whole picked file into memory
                                            // before a single write, so memory use grows with the
                                            // file size.
                                            try {
                                                android.content.ContentResolver resolver = activity.getContentResolver();
                                                java.io.InputStream is = null;
                                                java.io.OutputStream os = null;

                                                is = resolver.openInputStream(originalLocation);
                                                BufferedInputStream bfIs = new BufferedInputStream(is);

                                                // A file Uri is passed to the content resolver, so
                                                // the temp file is written through the same stream
                                                // API as content Uris.
                                                os = resolver.openOutputStream(Uri.fromFile(targetLocationAndName));
                                                BufferedOutputStream bfOs = new BufferedOutputStream(os);
                                                bfOs.write(AppUtils.readAllBytes(bfIs));
                                                bfIs.close();
                                                bfOs.close();

                                                // Second stage: the helper copies the staged temp
                                                // file into resultPath, because the resolver only
                                                // wrote to the temp path.
                                                MainActivity.rootHelper.copyFile(targetLocationAndName.getAbsolutePath(), resultPath);
                                                AppUtils.logDebug(StringDecoder.decode(3650431139399466803L) + resultPath);
                                            } catch (IOException e) {
                                                e.printStackTrace();AppUtils.reportException(e);
                                            }

                                            // The toast appears once the copy attempt ends,
                                            // because all the work above runs on the calling
                                            // thread.
                                            Toast.makeText(activity, AppUtils.getStringRes(activity, R.string.importing_world) + StringDecoder.decode(3650431019140382515L) + filename, Toast.LENGTH_SHORT).show();
                                        } else

                                            if (filename.endsWith(StringDecoder.decode(3650431010550447923L))) {

                                                if (MainActivity.rootHelper.listFiles(AppUtils.playersPath).contains(filename)) {
                                                    Toast.makeText(activity, filename + StringDecoder.decode(3650430868816527155L) + AppUtils.getStringRes(activity, R.string.space_already_exists_interraria), Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                                String resultPath = AppUtils.playersPath + StringDecoder.decode(3650430989075611443L) + filename;
                                                try {
                                                    android.content.ContentResolver resolver = activity.getContentResolver();
                                                    java.io.InputStream is = null;
                                                    java.io.OutputStream os = null;


                                                    is = resolver.openInputStream(originalLocation);
                                                    BufferedInputStream bfIs = new BufferedInputStream(is);
                                                    os = resolver.openOutputStream(Uri.fromFile(targetLocationAndName));
                                                    BufferedOutputStream bfOs = new BufferedOutputStream(os);

                                                    bfOs.write(AppUtils.readAllBytes(bfIs));
                                                    bfIs.close();
                                                    bfOs.close();

                                                    MainActivity.rootHelper.copyFile(targetLocationAndName.getAbsolutePath(), resultPath);

                                                    AppUtils.logDebug(StringDecoder.decode(3650430980485676851L) + resultPath);
                                                } catch (IOException e) {
                                                    e.printStackTrace();AppUtils.reportException(e);
                                                }
                                                Toast.makeText(activity, AppUtils.getStringRes(activity, R.string.importing_player) + StringDecoder.decode(3650430860226592563L) + filename, Toast.LENGTH_SHORT).show();
                                            }
                                    } else if (prefs.contains(StringDecoder.decode(3650648310125821747L) /* joined: the Shizuku grant flag */)) {
                                        File targetLocationAndName = new File(AppUtils.shizukuTempPath + filename + AppUtils.getEpochSeconds());
                                        AppUtils.logDebug(StringDecoder.decode(3650430765737312051L) + targetLocationAndName.getAbsolutePath());

                                        if (filename.endsWith(StringDecoder.decode(3650431169464237875L) /* joined: the world ending the import sorts by */)) {

                                            // The duplicate check goes through shizukuHelper's
                                            // listing, the same view of the folder that the copy
                                            // below uses.
                                            if (MainActivity.shizukuHelper.listFiles(AppUtils.worldsPath).contains(filename)) {
                                                Toast.makeText(activity, filename + StringDecoder.decode(3650430529514110771L) + AppUtils.getStringRes(activity, R.string.space_already_exists_interraria), Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            String resultPath = AppUtils.worldsPath + StringDecoder.decode(3650430662658096947L) + filename;
                                            try {
                                                android.content.ContentResolver resolver = activity.getContentResolver();
                                                java.io.InputStream is = null;
                                                java.io.OutputStream os = null;

                                                is = resolver.openInputStream(originalLocation);
                                                BufferedInputStream bfIs = new BufferedInputStream(is);
                                                os = resolver.openOutputStream(Uri.fromFile(targetLocationAndName));
                                                BufferedOutputStream bfOs = new BufferedOutputStream(os);
                                                bfOs.write(AppUtils.readAllBytes(bfIs));
                                                bfIs.close();
                                                bfOs.close();

                                                MainActivity.shizukuHelper.copyFile(targetLocationAndName.getAbsolutePath(), resultPath);

                                                AppUtils.logDebug(StringDecoder.decode(3650430654068162355L) + resultPath);

                                            } catch (IOException e) {
                                                e.printStackTrace();AppUtils.reportException(e);
                                            }

                                            Toast.makeText(activity, AppUtils.getStringRes(activity, R.string.importing_world) + StringDecoder.decode(3650430520924176179L) + filename, Toast.LENGTH_SHORT).show();
                                        } else if (filename.endsWith(StringDecoder.decode(3650431010550447923L) /* joined: the player ending the import sorts by */)) {

                                            // Same player-path duplicate check as the root branch,
                                            // made through shizukuHelper.
                                            if (MainActivity.shizukuHelper.listFiles(AppUtils.playersPath).contains(filename)) {
                                                Toast.makeText(activity, filename + StringDecoder.decode(3650430357715418931L) + AppUtils.getStringRes(activity, R.string.space_already_exists_interraria), Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            String resultPath = AppUtils.playersPath + StringDecoder.decode(3650430490859405107L) + filename;
                                            try {
                                                android.content.ContentResolver resolver = activity.getContentResolver();
                                                java.io.InputStream is = null;
                                                java.io.OutputStream os = null;

                                                is = resolver.openInputStream(originalLocation);
                                                BufferedInputStream bfIs = new BufferedInputStream(is);
                                                os = resolver.openOutputStream(Uri.fromFile(targetLocationAndName));
                                                BufferedOutputStream bfOs = new BufferedOutputStream(os);

                                                bfOs.write(AppUtils.readAllBytes(bfIs));
                                                bfIs.close();
                                                bfOs.close();
                                                MainActivity.shizukuHelper.copyFile(targetLocationAndName.getAbsolutePath(), resultPath);

                                                AppUtils.logDebug(StringDecoder.decode(3650430482269470515L) + resultPath);

                                            } catch (IOException e) {
                                                e.printStackTrace();AppUtils.reportException(e);
                                            }

                                            Toast.makeText(activity, AppUtils.getStringRes(activity, R.string.importing_player) + StringDecoder.decode(3650430349125484339L) + filename, Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        // Fallback when neither helper key is set. Worlds and
                                        // players are written either as DocumentFiles in picked
                                        // trees or as plain Files, depending on the API level and
                                        // the picker preference.
                                        File resultFd = null;
                                        DocumentFile doc = null;

                                        // Both conditions must hold to use the document trees.
                                        // Here the tertiary tree holds worlds and the secondary
                                        // tree holds players.
                                        if (AppUtils.isApi30OrHigher() && AppUtils.usesFolderPicker(activity)) {
                                            AppUtils.logDebug(StringDecoder.decode(3650430340535549747L));

                                            // creating new documentfile
                                            if (filename.endsWith(StringDecoder.decode(3650431169464237875L) /* joined: the world ending the import sorts by */)) {
                                                // findFile looks up a direct child by display name.
                                                // A non-null result means a file of that name
                                                // exists, and the import stops before anything is
                                                // created.
                                                if (AppUtils.getTertiaryDocFile(activity).findFile(filename) != null) {
                                                    Toast.makeText(activity, filename + StringDecoder.decode(3650430224571432755L) + AppUtils.getStringRes(activity, R.string.space_already_exists_interraria), Toast.LENGTH_SHORT).show();
                                                    return;
                                                }

                                                // createFile gets a decoded MIME type and the file
                                                // name. Because the outer check already guarantees
                                                // one of the two suffixes, doc stays null below only
                                                // when createFile returns null.
                                                doc = AppUtils.getTertiaryDocFile(activity).createFile(StringDecoder.decode(3650430241751301939L), filename);
                                                Toast.makeText(activity, AppUtils.getStringRes(activity, R.string.importing_world) + StringDecoder.decode(3650430215981498163L) + filename, Toast.LENGTH_SHORT).show();

                                            } else if (filename.endsWith(StringDecoder.decode(3650431010550447923L) /* joined: the player ending the import sorts by */)) {
                                                if (AppUtils.getSecondaryDocFile(activity).findFile(filename) != null) {
                                                    Toast.makeText(activity, filename + StringDecoder.decode(3650430168736857907L) + AppUtils.getStringRes(activity, R.string.space_already_exists_interraria), Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                                doc = AppUtils.getSecondaryDocFile(activity).createFile(StringDecoder.decode(3650430185916727091L), filename);
                                                Toast.makeText(activity, AppUtils.getStringRes(activity, R.string.importing_player) + StringDecoder.decode(3650430160146923315L) + filename, Toast.LENGTH_SHORT).show();
                                            }

                                            // A null doc shows the not-a-player-or-world toast,
                                            // even though the name passed the suffix check.
                                            if (doc != null) {
                                                AppUtils.logDebug(StringDecoder.decode(3650430151556988723L));
                                                try {
                                                    android.content.ContentResolver resolver = activity.getContentResolver();
                                                    java.io.InputStream is = null;
                                                    java.io.OutputStream os = null;

                                                    is = resolver.openInputStream(originalLocation);
                                                    BufferedInputStream bfIs = new BufferedInputStream(is);
                                                    // The output goes straight to the new document's
                                                    // Uri. No temp file is used on this path.
                                                    Uri destUri = doc.getUri();
                                                    os = resolver.openOutputStream(destUri);
                                                    BufferedOutputStream bfOs = new BufferedOutputStream(os);
                                                    bfOs.write(AppUtils.readAllBytes(bfIs));
                                                    bfIs.close();
                                                    bfOs.close();
                                                } catch (IOException e) {
                                                    e.printStackTrace();AppUtils.reportException(e);
                                                }

                                            } else {
                                                Toast.makeText(activity, R.string.not_a_player_or_world, Toast.LENGTH_SHORT).show();
                                            }

                                        } else {
                                            // Direct file path, used below API 30 or when the
                                            // folder picker is not in use. The destination is a
                                            // plain File under worldsPath or playersPath.
                                            AppUtils.logDebug(StringDecoder.decode(3650430039887839027L));
                                            if (filename.endsWith(StringDecoder.decode(3650431169464237875L) /* joined: the world ending the import sorts by */)) {
                                                // Build the destination under worldsPath with the
                                                // same decoded separator used by the helper routes.
                                                resultFd = new File(AppUtils.worldsPath + StringDecoder.decode(3650429915333787443L) + filename);
                                                Toast.makeText(activity, AppUtils.getStringRes(activity, R.string.importing_world) + StringDecoder.decode(3650429906743852851L) + filename, Toast.LENGTH_SHORT).show();
                                            } else if (filename.endsWith(StringDecoder.decode(3650431010550447923L) /* joined: the player ending the import sorts by */)) {
                                                resultFd = new File(AppUtils.playersPath + StringDecoder.decode(3650429876679081779L) + filename);
                                                Toast.makeText(activity, AppUtils.getStringRes(activity, R.string.importing_player) + StringDecoder.decode(3650429868089147187L) + filename, Toast.LENGTH_SHORT).show();
                                            }

                                            if (resultFd != null) {
                                                // exists() is the duplicate check on this path; an
                                                // existing file shows the already-exists toast
                                                // instead of being overwritten.
                                                if (!resultFd.exists()) {
                                                    AppUtils.logDebug(StringDecoder.decode(3650429859499212595L));

                                                    try {
                                                        android.content.ContentResolver resolver = activity.getContentResolver();
                                                        java.io.InputStream is = null;
                                                        java.io.OutputStream os = null;


                                                        is = resolver.openInputStream(originalLocation);
                                                        BufferedInputStream bfIs = new BufferedInputStream(is);
                                                        // Uri.fromFile lets the same ContentResolver stream
                                                        // code write to a plain file path.
                                                        os = resolver.openOutputStream(Uri.fromFile(resultFd));
                                                        BufferedOutputStream bfOs = new BufferedOutputStream(os);
                                                        bfOs.write(AppUtils.readAllBytes(bfIs));
                                                        bfIs.close();
                                                        bfOs.close();
                                                    } catch (IOException e) {
                                                        e.printStackTrace();AppUtils.reportException(e);
                                                    }


                                                } else {
                                                    Toast.makeText(activity, filename + StringDecoder.decode(3650429722060259123L) + AppUtils.getStringRes(activity, R.string.space_already_exists_interraria), Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                Toast.makeText(activity, R.string.not_a_player_or_world, Toast.LENGTH_SHORT).show();
                                            }

                                        }
                                    }
                                } else {

                                    Toast.makeText(activity, R.string.not_a_player_or_world, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });

           // MIME type handed to the CreateDocument intent below, so the system file creator is
           // opened with that type.
           String compatMode = StringDecoder.decode(3650421557327429427L);
            // Anonymous subclass of CreateDocument whose createIntent adds setType(compatMode).
            // The String given to launch becomes the suggested document title.
            exportLauncher = registerForActivityResult(new ActivityResultContracts.CreateDocument() {
                @Override
                public Intent createIntent(Context context, String input) {
                    return super.createIntent(context, input).setType(compatMode);
                }
            }, new ActivityResultCallback() {
                @Override
                public void onActivityResult(Object result) {
                    handleUri((Uri) result);
                }

                // Receives the Uri of the document the user created, or null on cancel. It copies
                // the file named in exportState into that Uri through the same three routes the
                // import uses.
                public void handleUri(Uri originalLocation) {

                    if (originalLocation != null) {
                        // Captured into a local first. Later reassignments of exportState in the
                        // branches below do not change which file this call exports.
                        String filename = exportState;

                        File resultFd = null;
                        DocumentFile doc = null;

                        // The root route stages the source into a temp file through rootHelper,
                        // then streams that temp file into the chosen Uri.
                        if (prefs.contains(StringDecoder.decode(3650635343619555123L) /* joined: the root choice */)) {

                            AppUtils.logDebug(StringDecoder.decode(3650425543057080115L));

                            // Temp name is the file name plus epoch seconds, as on import.
                            File targetLocationAndName = new File(AppUtils.rootTempPath + filename + AppUtils.getEpochSeconds());
                            // exportState is replaced before the asynchronous copy starts. The
                            // Runnable uses the captured filename, not the field.
                            exportState = StringDecoder.decode(3650425491517472563L);

                            // The source path is built from playersPath and the file name. The
                            // Runnable given to copyFileThen does the resolver copy from the temp
                            // file into originalLocation.
                            MainActivity.rootHelper.copyFileThen(AppUtils.playersPath + StringDecoder.decode(3650425487222505267L) + filename, targetLocationAndName.getAbsolutePath(), new Runnable() {
                                public void run() {
                                    try {
                                        android.content.ContentResolver resolver = activity.getContentResolver();
                                        java.io.InputStream is = null;
                                        java.io.OutputStream os = null;


                                        is = resolver.openInputStream(Uri.fromFile(targetLocationAndName));
                                        // Reads the staged temp file through its file Uri.
                                        BufferedInputStream bfIs = new BufferedInputStream(is);
                                        Uri destUri = originalLocation;
                                        os = resolver.openOutputStream(destUri);
                                        BufferedOutputStream bfOs = new BufferedOutputStream(os);
                                        bfOs.write(AppUtils.readAllBytes(bfIs));
                                        bfIs.close();
                                        bfOs.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();AppUtils.reportException(e);
                                    }

                                    // The toast shows the captured name, so a later change to
                                    // exportState does not alter the message.
                                    Toast.makeText(activity, AppUtils.getStringRes(activity, R.string.exported_space) + filename, Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else if (prefs.contains(StringDecoder.decode(3650648310125821747L) /* joined: the Shizuku grant flag */)) {

                            AppUtils.logDebug(StringDecoder.decode(3650425392733224755L));

                            File targetLocationAndName = new File(AppUtils.shizukuTempPath + filename + AppUtils.getEpochSeconds());
                            exportState = StringDecoder.decode(3650425328308715315L);

                            MainActivity.shizukuHelper.copyFileThen(AppUtils.playersPath + StringDecoder.decode(3650425324013748019L) + filename, targetLocationAndName.getAbsolutePath(), new Runnable() {
                                public void run() {
                                    try {
                                        android.content.ContentResolver resolver = activity.getContentResolver();
                                        java.io.InputStream is = null;
                                        java.io.OutputStream os = null;


                                        is = resolver.openInputStream(Uri.fromFile(targetLocationAndName));
                                        BufferedInputStream bfIs = new BufferedInputStream(is);
                                        Uri destUri = originalLocation;
                                        os = resolver.openOutputStream(destUri);
                                        BufferedOutputStream bfOs = new BufferedOutputStream(os);
                                        bfOs.write(AppUtils.readAllBytes(bfIs));
                                        bfIs.close();
                                        bfOs.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();AppUtils.reportException(e);
                                    }

                                    Toast.makeText(activity, AppUtils.getStringRes(activity, R.string.exported_space) + filename, Toast.LENGTH_SHORT).show();
                                }
                            });


                        } else {
                            // Document-tree export: the source is found by name in the tertiary
                            // tree for the world suffix or in the secondary tree for the player
                            // suffix. With neither suffix, doc stays null and nothing happens.
                            if (AppUtils.isApi30OrHigher() && AppUtils.usesFolderPicker(activity)) {
                                AppUtils.logDebug(StringDecoder.decode(3650425315423813427L));

                                // The two suffix checks are separate if statements, not else-if,
                                // so a name matching both would end with the player-tree lookup.
                                if (filename.endsWith(StringDecoder.decode(3650568376489475891L) /* joined: the world ending the export list sorts by */)) {
                                    AppUtils.logDebug(StringDecoder.decode(3650425216639565619L) + filename);
                                    doc = AppUtils.getTertiaryDocFile(activity).findFile(filename);
                                }

                                if (filename.endsWith(StringDecoder.decode(3650568522518363955L) /* joined: the player ending the export list sorts by */)) {
                                    AppUtils.logDebug(StringDecoder.decode(3650425083495579443L) + filename);
                                    doc = AppUtils.getSecondaryDocFile(activity).findFile(filename);
                                }

                                // findFile returns null when the tree has no file of that name;
                                // the export then ends silently, with no toast.
                                if (doc != null) {

                                    // The copy runs only while exportState differs from a decoded
                                    // value, and exportState is reassigned just before the copy,
                                    // so the gate depends on the field's value at callback time.
                                    if (!exportState.equals(StringDecoder.decode(3650424967531462451L))) {
                                        AppUtils.logDebug(StringDecoder.decode(3650424963236495155L));
                                        exportState = StringDecoder.decode(3650424851567345459L);
                                        try {
                                            android.content.ContentResolver resolver = activity.getContentResolver();
                                            java.io.InputStream is = null;
                                            java.io.OutputStream os = null;


                                            is = resolver.openInputStream(doc.getUri());
                                            BufferedInputStream bfIs = new BufferedInputStream(is);
                                            Uri destUri = originalLocation;
                                            os = resolver.openOutputStream(destUri);
                                            BufferedOutputStream bfOs = new BufferedOutputStream(os);
                                            bfOs.write(AppUtils.readAllBytes(bfIs));
                                            bfIs.close();
                                            bfOs.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();AppUtils.reportException(e);
                                        }
                                        Toast.makeText(activity, AppUtils.getStringRes(activity, R.string.exported_space) + filename, Toast.LENGTH_SHORT).show();

                                    }
                                }
                            } else {
                                // Plain-file export for devices below API 30 or without the
                                // picker. The source is resolved under worldsPath or playersPath
                                // by suffix.
                                AppUtils.logDebug(StringDecoder.decode(3650424847272378163L));

                                // Reads exportState again here; at this point it still holds the
                                // same value as filename, since nothing in this branch has changed
                                // it yet.
                                String exportName = exportState;
                                if (exportName.endsWith(StringDecoder.decode(3650568376489475891L) /* joined: the world ending the export list sorts by */)) {
                                    AppUtils.logDebug(StringDecoder.decode(3650424722718326579L) + exportName);
                                    resultFd = new File(AppUtils.worldsPath + StringDecoder.decode(3650424636818980659L) + exportName);
                                }

                                if (exportName.endsWith(StringDecoder.decode(3650568522518363955L) /* joined: the player ending the export list sorts by */)) {
                                    AppUtils.logDebug(StringDecoder.decode(3650424606754209587L) + exportName);
                                    resultFd = new File(AppUtils.playersPath + StringDecoder.decode(3650424516559896371L) + exportName);
                                }
                                // resultFd is null when the name has neither suffix, and then
                                // nothing is copied.
                                if (resultFd != null) {

                                    // Same gate as the document branch: compare exportState with a
                                    // decoded value, then reassign it before copying.
                                    if (!exportState.equals(StringDecoder.decode(3650424507969961779L))) {
                                        exportState = StringDecoder.decode(3650424503674994483L);

                                        try {
                                            android.content.ContentResolver resolver = activity.getContentResolver();
                                            java.io.InputStream is = null;
                                            java.io.OutputStream os = null;


                                            is = resolver.openInputStream(Uri.fromFile(resultFd));
                                            BufferedInputStream bfIs = new BufferedInputStream(is);
                                            Uri destUri = originalLocation;
                                            os = resolver.openOutputStream(destUri);
                                            BufferedOutputStream bfOs = new BufferedOutputStream(os);
                                            bfOs.write(AppUtils.readAllBytes(bfIs));
                                            bfIs.close();
                                            bfOs.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();AppUtils.reportException(e);
                                        }

                                        Toast.makeText(activity, AppUtils.getStringRes(activity, R.string.exported_space) + exportName, Toast.LENGTH_SHORT).show();

                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
        // The manual button is kept only when the decoded int preference is non-zero; otherwise it
        // is detached from its parent.
        if (prefs.getInt(StringDecoder.decode(3650421540147560243L)) != 0) {
            manualButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog's callback opens a decoded URL and dismisses the dialog. The
                    // final argument here is true, while the download-method spinner passes false.
                    MainActivity.showManualDialog(activity, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppUtils.logDebug(StringDecoder.decode(3650423803595325235L));
                            AppUtils.openUrl(activity, StringDecoder.decode(3650423606026829619L));
                            dialog.dismiss();
                        }
                    }, true);
                }
            });

        } else
            AppUtils.removeFromParent(manualButton);

        // Single-element arrays let the anonymous spinner listeners change a counter they capture.
        // The counters are used to skip the first onItemSelected, which comes from the initial
        // selection and not from a user pick.
        final int[] previewSelectionCount = {0};
        final int[] downloadMethodsSelectionCount = {0};

        // Shows the current user id; a long press copies the same value to the clipboard.
        sessionText.setText(AppUtils.getUserId());

        // Set long click to copy user id
        sessionText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AppUtils.copyToClipboard(activity, AppUtils.getUserId());
                Toast.makeText(activity, R.string.copied_session_id, Toast.LENGTH_SHORT).show();
                // Returning false leaves the long click unconsumed, so the EditText's own
                // long-press handling still runs after the copy.
                return false;
            }
        });

        String prefsKey = StringDecoder.decode(3650421475723050803L);
        // The stored boolean is inverted for MainActivity.soundsOn. A stored true checks the box
        // and turns sounds off; a stored false leaves sounds on.
        if (prefs.contains(StringDecoder.decode(3650435679179898675L) /* joined: the sounds setting */)) {
            AppUtils.logDebug(StringDecoder.decode(3650421355463966515L));
            boolean disclaimerChecked = prefs.getBoolean(StringDecoder.decode(3650435679179898675L) /* joined: the sounds setting */);

            MainActivity.soundsOn = disclaimerChecked ? false : true;
            playAudioCheckbox.setChecked(disclaimerChecked);
        } else {
            // First run: sounds default to on, and the key is created with putInt 0, not with
            // putBoolean.
            MainActivity.soundsOn = true;
            prefs.putInt(StringDecoder.decode(3650435679179898675L) /* joined: the sounds setting */, 0);
        }
        String prefsKey1 = StringDecoder.decode(3650421136420634419L);
        // Restores the gestures checkbox from its stored boolean, or stores false on first run and
        // leaves the box unchecked.
        if (prefs.contains(StringDecoder.decode(3650435619050356531L) /* joined: the gestures setting */)) {
            AppUtils.logDebug(StringDecoder.decode(3650420990391746355L));
            disableGesturesCheckbox.setChecked(prefs.getBoolean(StringDecoder.decode(3650435619050356531L) /* joined: the gestures setting */));
        } else {
            prefs.putBoolean(StringDecoder.decode(3650435619050356531L) /* joined: the gestures setting */, false);
        }
        String prefsKey2 = StringDecoder.decode(3650420732693708595L);
        // Same pattern for the error-info checkbox: restore the stored boolean, or store false on
        // first run.
        if (prefs.contains(StringDecoder.decode(3650435799438982963L) /* joined: the error-info setting */)) {
            AppUtils.logDebug(StringDecoder.decode(3650420612434624307L));
            errorsCheckbox.setChecked(prefs.getBoolean(StringDecoder.decode(3650435799438982963L) /* joined: the error-info setting */));
        } else {
            prefs.putBoolean(StringDecoder.decode(3650435799438982963L) /* joined: the error-info setting */, false);
        }
        String prefsKey3 = StringDecoder.decode(3650420393391292211L);
        // The stored int indexes previewAnimations, and that string is then looked up with
        // getPosition. A stored 2 selects whichever adapter row holds previewAnimations[2].
        if (prefs.contains(StringDecoder.decode(3650427849454518067L) /* joined: the preview animation setting */)) {
            AppUtils.logDebug(StringDecoder.decode(3650420273132207923L));
            int ch = prefs.getInt(StringDecoder.decode(3650427849454518067L) /* joined: the preview animation setting */);
            AppUtils.logDebug(StringDecoder.decode(3650420079858679603L) + ch + StringDecoder.decode(3650419972484497203L) + previewAnimations[ch]);
            animationSpinner.setSelection(((ArrayAdapter) animationSpinner.getAdapter()).getPosition(previewAnimations[ch]));
        } else {
            // Without a stored value the first array entry is selected and index 0 is saved.
            animationSpinner.setSelection(((ArrayAdapter) animationSpinner.getAdapter()).getPosition(previewAnimations[0]));
            prefs.putInt(StringDecoder.decode(3650427849454518067L) /* joined: the preview animation setting */, 0);
        }

        String prefsKey4 = StringDecoder.decode(3650419895175085875L);
        if (prefs.contains(StringDecoder.decode(3650427183734587187L) /* joined: the download method setting */)) {
            AppUtils.logDebug(StringDecoder.decode(3650419766326066995L));
            int ch = prefs.getInt(StringDecoder.decode(3650427183734587187L) /* joined: the download method setting */);
            // Indices past the end of the array are reset to 0. With two download methods, a
            // stored 3 is logged and replaced by 0 before indexing, so downloadMethods[ch] stays
            // in range.
            if (ch > (downloadMethods.length - 1)) {
                AppUtils.logDebug(StringDecoder.decode(3650419581642473267L) + downloadMethods.length + StringDecoder.decode(3650419452793454387L) + ch);
                ch = 0;
            }
            AppUtils.logDebug(StringDecoder.decode(3650419444203519795L) + ch + StringDecoder.decode(3650419328239402803L) + downloadMethods[ch]);
            downloadMethodSpinner.setSelection(((ArrayAdapter) downloadMethodSpinner.getAdapter()).getPosition(downloadMethods[ch]));
        } else {
            // First run selects the first download method and stores index 0.
            downloadMethodSpinner.setSelection(((ArrayAdapter) downloadMethodSpinner.getAdapter()).getPosition(downloadMethods[0]));
            prefs.putInt(StringDecoder.decode(3650427183734587187L) /* joined: the download method setting */, 0);
        }

        // Drops focus that the restored selection may have given the spinners.
        if (animationSpinner.isFocused())
            animationSpinner.clearFocus();

        if (downloadMethodSpinner.isFocused())
            downloadMethodSpinner.clearFocus();

        // Launches GetContent with a decoded MIME filter. Outside sdcard mode the launcher is set;
        // in sdcard mode it is null and the tap only plays the click sound.
        importButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppUtils.playSound(AppUtils.clickSound);
                if (importLauncher != null)
                    importLauncher.launch(StringDecoder.decode(3650423417048268595L));
            }
        });

            exportButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AppUtils.playSound(AppUtils.clickSound);

                    // canConnectPath decides whether the export list is built. hasRoot only
                    // records that the first test passed.
                    boolean canConnectPath = false;
                    boolean hasRoot = false;

                    // Access counts as available when ensureStorageDirs returns true or when
                    // either helper key is present. Only if all three fail is checkStorageAccess
                    // consulted below.
                    if (AppUtils.ensureStorageDirs(activity) ||
                            prefs.contains(StringDecoder.decode(3650635343619555123L) /* joined: the root choice */) ||
                            prefs.contains(StringDecoder.decode(3650648310125821747L) /* joined: the Shizuku grant flag */)) {
                        hasRoot = true;
                        canConnectPath = true;
                    }
                    if (!canConnectPath) {
                        if (hasRoot)
                            canConnectPath = hasRoot;
                        else
                            canConnectPath = AppUtils.checkStorageAccess(activity);
                    }
                    if (canConnectPath) {
                        // Builds the export picker. The dialog is shown before its list is filled,
                        // and the file buttons are added to container afterwards.
                        DialogBuilder builder = new DialogBuilder(activity).addTextRes(R.string.select_both);
                        // Width -1 is MATCH_PARENT. Height is the display height divided by 2.5,
                        // so a 2000-pixel-tall display gives an 800-pixel list.
                        LinearLayout container = builder.addScrollableLayout(-1, (int) (AppUtils.getDisplayMetrics().heightPixels / 2.5));
                        builder.addButtonRes(R.string.goback, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppUtils.playSound(AppUtils.backSound);
                                builder.dismiss();
                            }
                        });
                        builder.show();
                        // Holds full paths. Each export button shows one path, and its click keeps
                        // only the file name.
                        ArrayList<String> lists = new ArrayList<>();

                        // Helper routes list playersPath then worldsPath, keeping only names with
                        // the player or world suffix, so players appear first.
                        if (prefs.contains(StringDecoder.decode(3650635343619555123L) /* joined: the root choice */)) {
                            AppUtils.logDebug(StringDecoder.decode(3650423047681081139L));
                            for (String s : (ArrayList<String>) MainActivity.rootHelper.listFiles(AppUtils.playersPath)) {
                                if (s.endsWith(StringDecoder.decode(3650568522518363955L) /* joined: the player ending the export list sorts by */))
                                    lists.add(AppUtils.playersPath + StringDecoder.decode(3650422940306898739L) + s);
                            }
                            for (String s : (ArrayList<String>) MainActivity.rootHelper.listFiles(AppUtils.worldsPath)) {
                                if (s.endsWith(StringDecoder.decode(3650568376489475891L) /* joined: the world ending the export list sorts by */))
                                    lists.add(AppUtils.worldsPath + StringDecoder.decode(3650422910242127667L) + s);
                            }
                        } else if (prefs.contains(StringDecoder.decode(3650648310125821747L) /* joined: the Shizuku grant flag */)) {
                            AppUtils.logDebug(StringDecoder.decode(3650422815752847155L));
                            for (String s : (ArrayList<String>) MainActivity.shizukuHelper.listFiles(AppUtils.playersPath)) {
                                if (s.endsWith(StringDecoder.decode(3650568522518363955L) /* joined: the player ending the export list sorts by */))
                                    lists.add(AppUtils.playersPath + StringDecoder.decode(3650422695493762867L) + s);
                            }
                            for (String s : (ArrayList<String>) MainActivity.shizukuHelper.listFiles(AppUtils.worldsPath)) {
                                if (s.endsWith(StringDecoder.decode(3650568376489475891L) /* joined: the world ending the export list sorts by */))
                                    lists.add(AppUtils.worldsPath + StringDecoder.decode(3650422665428991795L) + s);
                            }

                        } else if (AppUtils.isApi30OrHigher()) {

                            // On API 30 or higher without the folder picker, nothing is added
                            // here, so the empty-list branch below reports error code 11.
                            if (AppUtils.usesFolderPicker(activity)) {

                                // Player entries come from the secondary tree. The displayed path
                                // is built from playersPath and the document name, not from the
                                // tree Uri, so the export callback finds the document again by
                                // name.
                                for (DocumentFile file : AppUtils.getSecondaryDocFile(activity).listFiles()) {

                                    String filePath = new File(file.getUri().getPath()).getAbsolutePath();

                                    // Entries whose Uri path contains a decoded marker are
                                    // skipped, as are directories. The worlds loop below checks
                                    // only the marker.
                                    if (filePath.contains(StringDecoder.decode(3650422656839057203L)) || file.isDirectory())
                                        continue;

                                    String filename = AppUtils.playersPath + StringDecoder.decode(3650422635364220723L) + file.getName();

                                    AppUtils.logDebug(StringDecoder.decode(3650422626774286131L) + file.getName());

                                    lists.add(filename);

                                }

                                // World entries come from the tertiary tree and are labelled under
                                // worldsPath.
                                for (DocumentFile file : AppUtils.getTertiaryDocFile(activity).listFiles()) {

                                    String filePath = new File(file.getUri().getPath()).getAbsolutePath();

                                    if (filePath.contains(StringDecoder.decode(3650422510810169139L)))
                                        continue;


                                    String filename = AppUtils.worldsPath + StringDecoder.decode(3650422489335332659L) + file.getName();

                                    AppUtils.logDebug(StringDecoder.decode(3650422480745398067L) + file.getName());

                                    lists.add(filename);

                                }


                            }
                        } else {
                            AppUtils.logDebug(StringDecoder.decode(3650422369076248371L));
                            // The legacy route takes AppUtils.getAllFiles() whole, with no suffix
                            // filtering here, and the result may be null, which the check below
                            // handles.
                            lists = AppUtils.getAllFiles();
                        }
                        // One button per path; a null or empty list takes the error branch
                        // instead.
                        if (lists != null && !lists.isEmpty()) {
                            AppUtils.logDebug(StringDecoder.decode(3650422296061804339L));
                            for (String s : lists) {

                                // Type 0 is passed to addButtonByType for every path. Each
                                // button's listener captures its own path s.
                                AppUtils.addButtonByType(activity, container, 0, s, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (exportLauncher != null) {

                                            // Only the file name is kept in exportState, so the
                                            // CreateDocument callback can resolve it under any of
                                            // the storage routes.
                                            exportState = AppUtils.getFileName(s);
                                            String suggestedname = exportState;

                                            // For names ending in either decoded suffix, the part
                                            // from the last decoded marker onward is replaced by a
                                            // decoded piece, the epoch seconds and a decoded tail.
                                            // Each export therefore suggests a distinct name;
                                            // other names are suggested unchanged.
                                            if (suggestedname.endsWith(StringDecoder.decode(3650423399868399411L)))
                                                suggestedname = suggestedname.substring(0, suggestedname.lastIndexOf(StringDecoder.decode(3650423378393562931L))) + StringDecoder.decode(3650423369803628339L) + AppUtils.getEpochSeconds() + StringDecoder.decode(3650423361213693747L);
                                            else if (suggestedname.endsWith(StringDecoder.decode(3650423339738857267L)))
                                                suggestedname = suggestedname.substring(0, suggestedname.lastIndexOf(StringDecoder.decode(3650423318264020787L))) + StringDecoder.decode(3650423309674086195L) + AppUtils.getEpochSeconds() + StringDecoder.decode(3650423301084151603L);

                                            // The suggested name becomes the title in the system
                                            // file creator.
                                            exportLauncher.launch(suggestedname);
                                        }
                                        // The dialog closes after any file button tap, even when
                                        // exportLauncher is null and nothing is launched.
                                        builder.dismiss();
                                    }
                                });
                            }
                        } else {
                            // An empty or null list shows an error-code toast and reports code 11
                            // through MainActivity.reportErrorCode.
                            Toast.makeText(activity, AppUtils.getStringRes(activity, R.string.error_code) + StringDecoder.decode(3650422205867491123L), Toast.LENGTH_LONG).show();
                            AppUtils.logDebug(StringDecoder.decode(3650422188687621939L));
                            MainActivity.reportErrorCode(activity, 11);

                        }
                    } else {
                        // Without storage access, a toast and a log entry replace the dialog.
                        Toast.makeText(activity, R.string.no_worldplayer_exist, Toast.LENGTH_SHORT).show();
                        AppUtils.logDebug(AppUtils.getStringRes(activity, R.string.no_worldplayer_exist) + StringDecoder.decode(3650422059838603059L) + StringDecoder.decode(3650422051248668467L));
                    }
                }
            });


        filtersButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppUtils.playSound(AppUtils.clickSound);
                AppUtils.logDebug(StringDecoder.decode(3650422021183897395L));
                // Opens FilterActivity with the host activity as the Context.
                startActivity(new Intent(activity, FilterActivity.class));
            }
        });

        // Check manually for updates
        manualDialogButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppUtils.playSound(AppUtils.clickSound);
                // Without a network, only a toast is shown and MainActivity.checkForUpdates is not
                // called.
                if (AppUtils.isNetworkAvailable(activity))
                    MainActivity.checkForUpdates(activity);
                else
                    Toast.makeText(activity, R.string.internet_is_needed_to_update, Toast.LENGTH_SHORT).show();

            }
        });

        // Show sources buttons
        openSourceButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppUtils.playSound(AppUtils.clickSound);
                // Same dialog layout as the export picker: a text header, a list 1/2.5 of the
                // screen tall and a back button.
                DialogBuilder builder = new DialogBuilder(activity).addTextRes(R.string.settings_sources);
                LinearLayout listLinearLayout = builder.addScrollableLayout(-1, (int) (AppUtils.getDisplayMetrics().heightPixels / 2.5));
                builder.addButtonRes(R.string.goback, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.playSound(AppUtils.backSound);
                        builder.dismiss();
                    }
                });
                builder.show();
                // Each call adds one button from a pair of decoded strings, a label and the URL it
                // opens. There are sixteen pairs in all.
                addLinkButton(listLinearLayout, StringDecoder.decode(3650440588327518003L), StringDecoder.decode(3650440463773466419L));
                addLinkButton(listLinearLayout, StringDecoder.decode(3650440261910003507L), StringDecoder.decode(3650440184600592179L));
                addLinkButton(listLinearLayout, StringDecoder.decode(3650439982737129267L), StringDecoder.decode(3650439862478044979L));
                addLinkButton(listLinearLayout, StringDecoder.decode(3650439660614582067L), StringDecoder.decode(3650439523175628595L));
                addLinkButton(listLinearLayout, StringDecoder.decode(3650439321312165683L), StringDecoder.decode(3650439213937983283L));
                addLinkButton(listLinearLayout, StringDecoder.decode(3650439012074520371L), StringDecoder.decode(3650438913290272563L));
                addLinkButton(listLinearLayout, StringDecoder.decode(3650438711426809651L), StringDecoder.decode(3650438591167725363L));
                addLinkButton(listLinearLayout, StringDecoder.decode(3650438389304262451L), StringDecoder.decode(3650438294814981939L));
                addLinkButton(listLinearLayout, StringDecoder.decode(3650438092951519027L), StringDecoder.decode(3650437968397467443L));
                addLinkButton(listLinearLayout, StringDecoder.decode(3650437766534004531L), StringDecoder.decode(3650437684929625907L));
                addLinkButton(listLinearLayout, StringDecoder.decode(3650437478771195699L), StringDecoder.decode(3650437388576882483L));
                addLinkButton(listLinearLayout, StringDecoder.decode(3650437186713419571L), StringDecoder.decode(3650437100814073651L));
                addLinkButton(listLinearLayout, StringDecoder.decode(3650436894655643443L), StringDecoder.decode(3650436787281461043L));
                addLinkButton(listLinearLayout, StringDecoder.decode(3650436581123030835L), StringDecoder.decode(3650436555353227059L));
                addLinkButton(listLinearLayout, StringDecoder.decode(3650436353489764147L), StringDecoder.decode(3650436327719960371L));
                addLinkButton(listLinearLayout, StringDecoder.decode(3650436052842053427L), StringDecoder.decode(3650436001302445875L));
            }
        });

        // Copy error info checkbox, confirmed through a disclaimer dialog
        errorsCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // isPressed is true only for a user touch, so changes made in code with
                // setChecked, including the unchecking in the dialog's back button, are ignored
                // here.
                if (buttonView.isPressed()) {
                    AppUtils.playSound(AppUtils.toggleSound);
                    if (isChecked) {
                        // The dialog cannot be cancelled by back or by an outside touch, so the
                        // user must choose one of its two buttons.
                        androidx.appcompat.app.AlertDialog.Builder builder2 = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.DialogTheme);
                        builder2.setTitle(R.string.disclaimer);
                        builder2.setMessage(R.string.error_disclaimer);
                        builder2.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The preference becomes true only after the disclaimer is
                                // accepted, not when the box is ticked.
                                prefs.putBoolean(StringDecoder.decode(3650435799438982963L), true);
                                dialog.dismiss();
                            }
                        });
                        builder2.setNegativeButton(R.string.goback, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Reverting the box from code is not a press, so the listener
                                // skips it and the stored value stays as it was before the tick.
                                errorsCheckbox.setChecked(false);
                                dialog.dismiss();
                            }
                        });
                        builder2.setCancelable(false);
                        Dialog dialog = builder2.create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    } else {
                        // Unchecking needs no confirmation and stores false at once.
                        prefs.putBoolean(StringDecoder.decode(3650435799438982963L) /* joined: the error-info setting */, false);
                    }
                }
            }
        });

        playAudioCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only user touches change the sound state, because restoring the box in
                // onCreateView must not play a sound or rewrite the preference.
                if (buttonView.isPressed()) {
                    if (!isChecked) {
                        // The toggle sound plays only when the box is unchecked, the case where
                        // sounds end up on, through playSoundInternal with true.
                        AppUtils.playSoundInternal(AppUtils.toggleSound, true);
                    } else {
                        // re-initialize the sounds if any of them is missing
                        if (AppUtils.toggleSound == -1 || AppUtils.clickSound == -1 || AppUtils.backSound == -1)
                            AppUtils.initSounds(activity);
                    }
                    // Inverted mapping again: a checked box means sounds off. The checked state is
                    // stored as is, matching the read in onCreateView.
                    MainActivity.soundsOn = isChecked ? false : true;
                    prefs.putBoolean(StringDecoder.decode(3650435679179898675L), isChecked);

                }
            }
        });

        // SharedPrefs for disabling gestures
        disableGesturesCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    // The toggle sound is played before the new gestures value is stored.
                    AppUtils.playSoundInternal(AppUtils.toggleSound, true);
                    prefs.putBoolean(StringDecoder.decode(3650435619050356531L), isChecked);
                }
            }
        });

        // The listener receives this fragment. The static accessors below give such classes access
        // to billingClient, activity and upgradePrice.
        upgradeButton.setOnClickListener(new UpgradeClickListener(this));

        // Disclaimer dialog button
        disclaimerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.playSound(AppUtils.clickSound);
                // The callback only dismisses the disclaimer dialog.
                MainActivity.showDisclaimerDialog(new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, activity);
            }
        });

        // Clear cache dialog button
        clearCacheButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.playSound(AppUtils.clickSound);
                // Confirmation for the full wipe. Its positive button stays disabled for a short
                // countdown, set up after show() below.
                androidx.appcompat.app.AlertDialog.Builder deleteDialog = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.DialogTheme);
                deleteDialog.setTitle(R.string.are_you_sure);
                deleteDialog.setMessage(R.string.tmclear_warning);
                deleteDialog.setPositiveButton(R.string.wipe_tmanager, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        AppUtils.playSound(AppUtils.backSound);
                        // Six locations are deleted recursively: the download cache, data, files,
                        // the activity cache dir, the asset dir and the temp dir.
                        File downloadCacheDir = new File(AppUtils.downloadDir);
                        File dataDir = new File(AppUtils.dataPath);
                        File filesDir = new File(AppUtils.filesPath);
                        File cacheDir = activity.getCacheDir();
                        File assetDir = AppUtils.assetDir;
                        File tempDir = new File(AppUtils.tempPath);

                        // Each result is logged separately, and a failed delete does not stop the
                        // later ones.
                        if (AppUtils.deleteRecursive(downloadCacheDir))
                            AppUtils.logDebug(StringDecoder.decode(3650435339877482291L));
                        else
                            AppUtils.logDebug(StringDecoder.decode(3650435258273103667L));
                        if (AppUtils.deleteRecursive(dataDir))
                            AppUtils.logDebug(StringDecoder.decode(3650435138014019379L));
                        else
                            AppUtils.logDebug(StringDecoder.decode(3650435064999575347L));
                        if (AppUtils.deleteRecursive(filesDir))
                            AppUtils.logDebug(StringDecoder.decode(3650434953330425651L));
                        else
                            AppUtils.logDebug(StringDecoder.decode(3650434880315981619L));
                        if (AppUtils.deleteRecursive(cacheDir))
                            AppUtils.logDebug(StringDecoder.decode(3650434768646831923L));
                        else
                            AppUtils.logDebug(StringDecoder.decode(3650434682747486003L));
                        if (AppUtils.deleteRecursive(assetDir))
                            AppUtils.logDebug(StringDecoder.decode(3650434558193434419L));
                        else
                            AppUtils.logDebug(StringDecoder.decode(3650434467999121203L));
                        if (AppUtils.deleteRecursive(tempDir))
                            AppUtils.logDebug(StringDecoder.decode(3650434339150102323L));
                        else
                            AppUtils.logDebug(StringDecoder.decode(3650434257545723699L));


                        // now delete shared preferences
                        for (Map.Entry entry : (Set<Map.Entry>) prefs.getAll().entrySet()) {
                            // Preference keys are stored base64-encoded, so each key to keep is
                            // encoded the same way before comparing. Seven keys are kept, two of
                            // them also passed through encodeXorBase64 first.
                            if (((String) entry.getKey()).equals(AppUtils.base64Encode(AppUtils.encodeXorBase64(StringDecoder.decode(3650434137286639411L)))))
                                continue;
                            if (((String) entry.getKey()).equals(AppUtils.base64Encode(AppUtils.encodeXorBase64(StringDecoder.decode(3650434090041999155L)))))
                                continue;
                            if (((String) entry.getKey()).equals(AppUtils.base64Encode(StringDecoder.decode(3650434047092326195L))))
                                continue;
                            if (((String) entry.getKey()).equals(AppUtils.base64Encode(StringDecoder.decode(3650434017027555123L))))
                                continue;
                            if (((String) entry.getKey()).equals(AppUtils.base64Encode(StringDecoder.decode(3650433944013111091L))))
                                continue;
                            if (((String) entry.getKey()).equals(AppUtils.base64Encode(StringDecoder.decode(3650433858113765171L))))
                                continue;
                            if (((String) entry.getKey()).equals(AppUtils.base64Encode(StringDecoder.decode(3650433797984223027L))))
                                continue;

                            // base64Decode on the key gives the readable name for the log line.
                            AppUtils.logDebug(StringDecoder.decode(3650433707789909811L) + AppUtils.base64Decode((String) entry.getKey()) + StringDecoder.decode(3650433664840236851L) + (String) entry.getKey());
                            // Removes every key that matched none of the seven comparisons above,
                            // using removeKey with true.
                            prefs.removeKey((String) entry.getKey(), true);
                        }
                        // A follow-up check logs when a decoded key is no longer present after the
                        // loop.
                        if (!prefs.contains(StringDecoder.decode(3650433656250302259L)))
                            AppUtils.logDebug(StringDecoder.decode(3650433600415727411L));
                    }
                });
                deleteDialog.setNegativeButton(R.string.goback, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        AppUtils.logDebug(StringDecoder.decode(3650433518811348787L));
                        dialog.dismiss();
                    }
                });
                // Both the builder and the created dialog are made non-cancelable, so only the two
                // buttons close it.
                deleteDialog.setCancelable(false);
                androidx.appcompat.app.AlertDialog clearCacheDialog = deleteDialog.create();
                clearCacheDialog.setCanceledOnTouchOutside(false);
                clearCacheDialog.setCancelable(false);
                clearCacheDialog.show();
                // AlertDialog creates its buttons during show(), so getButton must come after
                // show(), and before it would return null.
                final Button clearCacheYesButton = clearCacheDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                // Disabled until the countdown below ends.
                clearCacheYesButton.setEnabled(false);
                final Handler clearCacheYesButtonHandler = new Handler();
                // ticks starts at -1, so the first run makes it 0 and shows 3. Later runs show 2
                // and 1, and the fourth run, about three seconds in, enables the button.
                int ticks[] = new int[]{-1};
                clearCacheYesButtonHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ticks[0]++;
                        // 3 - ticks counts the seconds left; while positive the button shows the
                        // wait text with that count.
                        if (3 - ticks[0] > 0) {
                            AppUtils.logDebug(StringDecoder.decode(3650433432912002867L) + ticks[0] + StringDecoder.decode(3650433355602591539L) + 3 + StringDecoder.decode(3650433334127755059L) + (3 - ticks[0]) + StringDecoder.decode(3650433304062983987L));
                            clearCacheYesButton.setTextColor(AppUtils.getThemeColor(activity, R.attr.myHintColor));
                            clearCacheYesButton.setText(AppUtils.getStringRes(activity, R.string.please_wait) + StringDecoder.decode(3650433252523376435L) + (3 - ticks[0]));
                            // Reposts itself one second later, which spaces the updates.
                            clearCacheYesButtonHandler.postDelayed(this, 1000);
                        } else {
                            AppUtils.logDebug(StringDecoder.decode(3650433243933441843L));
                            clearCacheYesButton.setTextColor(AppUtils.getThemeColor(activity, R.attr.myTextColor));
                            // Restores the normal text colour and label before enabling the
                            // button.
                            clearCacheYesButton.setText(R.string.wipe_tmanager);
                            clearCacheYesButton.setEnabled(true);
                            clearCacheYesButtonHandler.removeCallbacks(this);
                        }
                    }
                });
            }
        });

        // Clear downloads cache button
        clearDownloadsCacheButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.playSound(AppUtils.clickSound);
                // Deletes only the download cache, with no confirmation dialog.
                File downloadCacheDir = new File(AppUtils.downloadDir);
                if (AppUtils.deleteRecursive(downloadCacheDir))
                    AppUtils.logDebug(StringDecoder.decode(3650433132264292147L));
                else
                    AppUtils.logDebug(StringDecoder.decode(3650433050659913523L));
            }
        });

        // Launch Terraria
        launchTMButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.playSound(AppUtils.clickSound);
                Intent intent = null;
                // A custom package, whose name is read from preferences, takes priority over
                // detection.
                if (MainActivity.terrariaDetector.usesCustomPackage()) {
                    String pkg = prefs.getString(StringDecoder.decode(3650432930400829235L));
                    intent = activity.getPackageManager().getLaunchIntentForPackage(pkg);

                } else if (MainActivity.terrariaDetector.isInstalled()) {
                    // Detected variants are tried in a fixed order: release, preview, legacy,
                    // trial, alternate. The first one found picks the package.
                    if (MainActivity.terrariaDetector.hasReleaseVersion())
                        intent = activity.getPackageManager().getLaunchIntentForPackage(StringDecoder.decode(3650432844501483315L));
                    else if (MainActivity.terrariaDetector.hasPreviewVersion())
                        intent = activity.getPackageManager().getLaunchIntentForPackage(StringDecoder.decode(3650432715652464435L));
                    else if (MainActivity.terrariaDetector.hasLegacyVersion())
                        intent = activity.getPackageManager().getLaunchIntentForPackage(StringDecoder.decode(3650432603983314739L));
                    else if (MainActivity.terrariaDetector.hasTrialVersion())
                        intent = activity.getPackageManager().getLaunchIntentForPackage(StringDecoder.decode(3650432492314165043L));
                    else if (MainActivity.terrariaDetector.hasAlternateVersion())
                        intent = activity.getPackageManager().getLaunchIntentForPackage(StringDecoder.decode(3650432324810440499L));

                } else {
                    Toast.makeText(activity, R.string.terraria_needs_tobe_installed, Toast.LENGTH_SHORT).show();
                }
                // intent stays null when no launch intent exists for the package or when the
                // not-installed toast was shown.
                if (intent != null) {
                    Toast.makeText(activity, R.string.launching, Toast.LENGTH_SHORT).show();
                    Intent finalIntent = intent;
                    // The launch waits one second, so the launching toast is visible first.
                    AppUtils.postDelayedSeconds(new Runnable() {
                        @Override
                        public void run() {
                            // This is the fragment's startActivity, so the fragment must still be
                            // attached when the delayed runnable fires.
                            startActivity(finalIntent);
                        }
                    }, 1L);
                }
            }
        });


        changeTmMethodButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.playSound(AppUtils.clickSound);
                AppUtils.logDebug(StringDecoder.decode(3650432187371487027L));
                // Seven preference keys are removed, so no storage route stays selected, including
                // the two helper keys tested by import and export.
                prefs.remove(StringDecoder.decode(3650567457366474547L) /* joined: the folder-picker flag */);
                prefs.remove(StringDecoder.decode(3650567367172161331L) /* joined: the picked tree */);
                prefs.remove(StringDecoder.decode(3650567053639548723L) /* joined: the picked tree, API 33 */);
                prefs.remove(StringDecoder.decode(3650566843186151219L) /* joined: the picked location */);
                prefs.remove(StringDecoder.decode(3650566770171707187L) /* joined: the picked location's folder */);
                prefs.remove(StringDecoder.decode(3650648310125821747L) /* joined: the Shizuku grant flag */);
                prefs.remove(StringDecoder.decode(3650635343619555123L) /* joined: the root choice */);

                // Every persisted URI grant the app holds is released for both read and write, not
                // only the grant for the current tree.
                for (android.content.UriPermission persistedUri : activity.getContentResolver().getPersistedUriPermissions()) {

                    activity.getContentResolver().releasePersistableUriPermission(persistedUri.getUri(), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    AppUtils.logDebug(StringDecoder.decode(3650431508766654259L) + persistedUri.getUri());
                }

                // With the old choice cleared, MainActivity.pickDataFolder starts the storage
                // selection again.
                MainActivity.pickDataFolder(activity, false);

            }
        });

        languageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.playSound(AppUtils.clickSound);
                // Language picker: each button stores a language code, clears five text caches and
                // applies the language.
                DialogBuilder builder = new DialogBuilder(activity).addLargeTextRes(R.string.change_language);
                LinearLayout listLinearLayout = builder.addScrollableLayout(-1, (int) (AppUtils.getDisplayMetrics().heightPixels / 2.5));
                builder.addButtonRes(R.string.goback, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.playSound(AppUtils.backSound);
                        builder.dismiss();
                    }
                });
                builder.show();
                // The first option takes the device language from AppUtils.getLanguage() rather
                // than a fixed code.
                addActionButton(listLinearLayout, AppUtils.getStringRes(activity, R.string.system_default), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.playSound(AppUtils.clickSound);
                        String lan = AppUtils.getLanguage();
                        prefs.putString(StringDecoder.decode(3650429713470324531L), lan);
                        // The caches are cleared before applyLanguage, so text cached in the old
                        // language is not shown again.
                        AppUtils.nameCache.clear();
                        AppUtils.descriptionCache.clear();
                        AppUtils.tooltipCache.clear();
                        AppUtils.categoryCache.clear();
                        AppUtils.textCache.clear();
                        builder.dismiss();
                        MainActivity.applyLanguage(lan, true, activity);
                    }
                });
                // Each fixed option has a decoded label, a decoded code and a decoded preference
                // key.
                addActionButton(listLinearLayout, StringDecoder.decode(3650429339808169779L), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.playSound(AppUtils.clickSound);
                        String lan = StringDecoder.decode(3650429661930716979L);
                        prefs.putString(StringDecoder.decode(3650429649045815091L), lan);
                        AppUtils.nameCache.clear();
                        AppUtils.descriptionCache.clear();
                        AppUtils.tooltipCache.clear();
                        AppUtils.categoryCache.clear();
                        AppUtils.textCache.clear();
                        builder.dismiss();
                        MainActivity.applyLanguage(lan, true, activity);
                    }
                });
                addActionButton(listLinearLayout, StringDecoder.decode(3650429305448431411L), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.playSound(AppUtils.clickSound);
                        String lan = StringDecoder.decode(3650429597506207539L);
                        prefs.putString(StringDecoder.decode(3650429584621305651L), lan);
                        AppUtils.nameCache.clear();
                        AppUtils.descriptionCache.clear();
                        AppUtils.tooltipCache.clear();
                        AppUtils.categoryCache.clear();
                        AppUtils.textCache.clear();
                        builder.dismiss();
                        MainActivity.applyLanguage(lan, true, activity);
                    }
                });
                addActionButton(listLinearLayout, StringDecoder.decode(3650429271088693043L), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.playSound(AppUtils.clickSound);
                        String lan = StringDecoder.decode(3650429533081698099L);
                        prefs.putString(StringDecoder.decode(3650429520196796211L), lan);
                        AppUtils.nameCache.clear();
                        AppUtils.descriptionCache.clear();
                        AppUtils.tooltipCache.clear();
                        AppUtils.categoryCache.clear();
                        AppUtils.textCache.clear();
                        builder.dismiss();
                        MainActivity.applyLanguage(lan, true, activity);
                    }
                });
                addActionButton(listLinearLayout, StringDecoder.decode(3650429236728954675L), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.playSound(AppUtils.clickSound);
                        String lan = StringDecoder.decode(3650429468657188659L);
                        prefs.putString(StringDecoder.decode(3650429455772286771L), lan);
                        AppUtils.nameCache.clear();
                        AppUtils.descriptionCache.clear();
                        AppUtils.tooltipCache.clear();
                        AppUtils.categoryCache.clear();
                        AppUtils.textCache.clear();
                        builder.dismiss();
                        MainActivity.applyLanguage(lan, true, activity);
                    }
                });
                addActionButton(listLinearLayout, StringDecoder.decode(3650429193779281715L), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.playSound(AppUtils.clickSound);
                        String lan = StringDecoder.decode(3650429404232679219L);
                        prefs.putString(StringDecoder.decode(3650429391347777331L), lan);
                        AppUtils.nameCache.clear();
                        AppUtils.descriptionCache.clear();
                        AppUtils.tooltipCache.clear();
                        AppUtils.categoryCache.clear();
                        AppUtils.textCache.clear();
                        builder.dismiss();
                        MainActivity.applyLanguage(lan, true, activity);
                    }
                });
            }
        });

        themeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.playSound(AppUtils.clickSound);
                // Theme picker: each button is drawn in its own theme and, when clicked, stores a
                // decoded theme name and applies that theme by style id.
                DialogBuilder builder = new DialogBuilder(activity).addLargeTextRes(R.string.change_theme);
                LinearLayout listLinearLayout = builder.addScrollableLayout(-1, (int) (AppUtils.getDisplayMetrics().heightPixels / 2.5));
                builder.addButtonRes(R.string.goback, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.playSound(AppUtils.backSound);
                        builder.dismiss();
                    }
                });
                builder.show();
                // addThemeButton receives the style id, so the button previews that theme's
                // background.
                addThemeButton(listLinearLayout, AppUtils.getStringRes(activity, R.string.theme_terraria), R.style.TerrariaTheme, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.playSound(AppUtils.clickSound);
                        AppUtils.logDebug(StringDecoder.decode(3650429176599412531L));

                        prefs.putString(StringDecoder.decode(3650429064930262835L), StringDecoder.decode(3650429026275557171L));
                        builder.dismiss();
                        MainActivity.applyThemeById(activity, R.style.TerrariaTheme, true);
                    }
                });
                addThemeButton(listLinearLayout, AppUtils.getStringRes(activity, R.string.theme_legacy), R.style.LegacyTheme, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.playSound(AppUtils.clickSound);
                        AppUtils.logDebug(StringDecoder.decode(3650428987620851507L));

                        prefs.putString(StringDecoder.decode(3650428884541636403L), StringDecoder.decode(3650428845886930739L));
                        builder.dismiss();
                        MainActivity.applyThemeById(activity, R.style.LegacyTheme, true);
                    }
                });
                addThemeButton(listLinearLayout, AppUtils.getStringRes(activity, R.string.theme_jbro), R.style.BlueTheme, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.playSound(AppUtils.clickSound);
                        AppUtils.logDebug(StringDecoder.decode(3650428815822159667L));

                        prefs.putString(StringDecoder.decode(3650428704153009971L), StringDecoder.decode(3650428665498304307L));
                        builder.dismiss();
                        MainActivity.applyThemeById(activity, R.style.BlueTheme, true);
                    }
                });
                // The follow-system option is added only on SDK 30 or higher. 1000 is passed both
                // to addThemeButton and to applyThemeById.
                if (Build.VERSION.SDK_INT >= 30) {
                    // 1000 stands for following the system theme
                    addThemeButton(listLinearLayout, AppUtils.getStringRes(activity, R.string.theme_follow), 1000, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtils.playSound(AppUtils.clickSound);
                            AppUtils.logDebug(StringDecoder.decode(3650428644023467827L));
                            // Stores a decoded name for the follow-system choice, separate from
                            // the dark and light entries below.
                            prefs.putString(StringDecoder.decode(3650428510879481651L), StringDecoder.decode(3650428472224775987L));
                            builder.dismiss();
                            MainActivity.applyThemeById(activity, 1000, true);
                        }
                    });
                }
                addThemeButton(listLinearLayout, AppUtils.getStringRes(activity, R.string.theme_light), R.style.LightTheme, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.playSound(AppUtils.clickSound);
                        AppUtils.logDebug(StringDecoder.decode(3650428442160004915L));

                        prefs.putString(StringDecoder.decode(3650428343375757107L), StringDecoder.decode(3650428304721051443L));
                        builder.dismiss();
                        MainActivity.applyThemeById(activity, R.style.LightTheme, true);
                    }
                });
                addThemeButton(listLinearLayout, AppUtils.getStringRes(activity, R.string.theme_dark), R.style.DarkTheme, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.playSound(AppUtils.clickSound);
                        AppUtils.logDebug(StringDecoder.decode(3650428278951247667L));
                        prefs.putString(StringDecoder.decode(3650428184461967155L), StringDecoder.decode(3650428145807261491L));
                        builder.dismiss();
                        MainActivity.applyThemeById(activity, R.style.DarkTheme, true);
                    }
                });
                addThemeButton(listLinearLayout, AppUtils.getStringRes(activity, R.string.theme_black), R.style.BlackTheme, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.playSound(AppUtils.clickSound);
                        AppUtils.logDebug(StringDecoder.decode(3650428124332425011L));
                        prefs.putString(StringDecoder.decode(3650428025548177203L), StringDecoder.decode(3650427986893471539L));
                        builder.dismiss();
                        MainActivity.applyThemeById(activity, R.style.BlackTheme, true);
                    }
                });
            }
        });

        // preview animation chooser
        animationSpinner.setSelected(false);
        // The first callback is the initial selection and is skipped. Only later ones store the
        // chosen position.
        animationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The counter moves from 0 to 1 on the initial callback, which is ignored; the
                // user's first pick takes it to 2 and is saved.
                if (++previewSelectionCount[0] > 1) {
                    AppUtils.playSound(AppUtils.toggleSound);
                    AppUtils.logDebug(StringDecoder.decode(3650427961123667763L));

                    // The adapter position is stored directly as the index that onCreateView reads
                    // back into previewAnimations.
                    prefs.putInt(StringDecoder.decode(3650427849454518067L), position);
                    AppUtils.logDebug(StringDecoder.decode(3650427789324975923L) + position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // download method chooser
        downloadMethodSpinner.setSelected(false);
        downloadMethodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same skip-first rule as the animation spinner.
                if (++downloadMethodsSelectionCount[0] > 1) {
                    AppUtils.playSound(AppUtils.toggleSound);
                    AppUtils.logDebug(StringDecoder.decode(3650427282518834995L));
                    prefs.putInt(StringDecoder.decode(3650427183734587187L), position);
                    // Position 1 also shows the manual dialog. Any other position removes a
                    // decoded preference key.
                    if (position == 1) {
                        AppUtils.logDebug(StringDecoder.decode(3650426934626484019L));
                        MainActivity.showManualDialog(activity, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                AppUtils.logDebug(StringDecoder.decode(3650427699130662707L));
                                AppUtils.openUrl(activity, StringDecoder.decode(3650427471497396019L));
                                dialog.dismiss();
                            }
                        }, false);
                    } else {
                        AppUtils.logDebug(StringDecoder.decode(3650427119310077747L));
                        prefs.remove(StringDecoder.decode(3650427033410731827L));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // Leave a review dialog button
        reviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.playSound(AppUtils.clickSound);
                // The true argument is passed through to MainActivity.showReviewDialog unchanged.
                MainActivity.showReviewDialog(activity, true);
            }
        });

        // Checkout TManager web button
        checkoutTMWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.playSound(AppUtils.clickSound);
                // Opens a decoded URL with a decoded intent action through the host activity.
                activity.startActivity(new Intent(StringDecoder.decode(3650426904561712947L), Uri.parse(StringDecoder.decode(3650426788597595955L))));
            }
        });


        // The same view is kept in rootView for handleOwnedPurchase to use later.
        return rootView;
    }



    /**
     * Applies a purchase that has passed license validation. Unacknowledged purchases are
     * acknowledged first, and the work runs only when that call returns response code 0.
     */
    private void handleOwnedPurchase(final Purchase purchase) {

        // Wrapped in a Runnable so both paths below, right away or after acknowledgement, run the
        // same code.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Scans every product id in the purchase and acts only on the one matching a
                // decoded id, compared without regard to case.
                for (String newProduct : (List<String>) purchase.getProducts()) {
                    if (newProduct.equalsIgnoreCase(StringDecoder.decode(3650424151487676211L))) {
                        // Only the first SKU is compared, and by exact string match.
                        if (((String) purchase.getSkus().get(0)).equals(StringDecoder.decode(3650424104243035955L))) {
                            AppUtils.logDebug(purchase.toString());
                            // Signature and original JSON are stored encoded under encoded keys,
                            // so they are kept in the preference store for later reads.
                            prefs.putString(AppUtils.encodeXorBase64(StringDecoder.decode(3650424056998395699L)), AppUtils.encodeXorBase64(purchase.getSignature()));
                            prefs.putString(AppUtils.encodeXorBase64(StringDecoder.decode(3650424009753755443L)), AppUtils.encodeXorBase64(purchase.getOriginalJson()));
                            Bundle params = new Bundle();
                            params.putString(StringDecoder.decode(3650423966804082483L), StringDecoder.decode(3650423923854409523L));
                            params.putString(StringDecoder.decode(3650423902379573043L), purchase.toString());
                            // Records the purchase as an analytics event whose parameters include
                            // purchase.toString().
                            AppUtils.logFirebaseEvent(activity, StringDecoder.decode(3650423846544998195L), params);
                            // The views are looked up now and captured for the scheduling
                            // callback.
                            final LinearLayout settingsBack = rootView.findViewById(R.id.settingsBack);
                            final ScrollView sc = rootView.findViewById(R.id.settingscroll);
                            final com.google.android.gms.ads.AdView adv = rootView.findViewById(R.id.adViewSettings);

                            // The rest of the work runs inside the callback given to
                            // MainActivity.checkAdsSchedule.
                            MainActivity.checkAdsSchedule(activity, new Runnable() {
                                public void run() {
                                    AppUtils.logDebug(StringDecoder.decode(3650424499380027187L));
                                    // The billing connection is closed here; a new BillingClient
                                    // would be needed for any later billing call.
                                    billingClient.endConnection();

                                    // The flag is read again inside the callback, so the branch
                                    // follows its value at that moment, not at click time.
                                    if (MainActivity.billingEnabled) {
                                        AppUtils.logDebug(StringDecoder.decode(3650424370531008307L));
                                        upgradeButton.setEnabled(false);
                                        // A decoded boolean preference is set to true before the
                                        // dialog is shown.
                                        prefs.putBoolean(StringDecoder.decode(3650424310401466163L), true);

                                        androidx.appcompat.app.AlertDialog.Builder removeBuilder = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.DialogTheme);
                                        removeBuilder.setTitle(R.string.purchase_complete);
                                        removeBuilder.setMessage(R.string.purchase_complete_message);
                                        // The only button kills the process; the dialog cannot be
                                        // cancelled, so that is the only way out.
                                        removeBuilder.setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                AppUtils.killProcess();
                                                dialog.dismiss();
                                            }
                                        });

                                        Dialog removeDialog = removeBuilder.create();
                                        removeDialog.setCanceledOnTouchOutside(false);
                                        removeDialog.setCancelable(false);
                                        removeDialog.show();
                                    } else {
                                        AppUtils.logDebug(StringDecoder.decode(3650424211617218355L));
                                        // Without billing, the upgrade button and the ad are
                                        // removed in place and the screen is re-pinned.
                                        AppUtils.removeFromParent(upgradeButton);
                                        // The ad is destroyed before it is detached, so it is shut
                                        // down before leaving the view tree.
                                        adv.destroy();

                                        AppUtils.removeFromParent(adv);


                                        ConstraintSet constraintSet = new ConstraintSet();
                                        constraintSet.clone((ConstraintLayout) rootView); // get values of customized constraint layout
                                        // The same constraints as the non-billing path in
                                        // onCreateView, so settingsBack and the scroll view fill
                                        // the parent vertically.
                                        constraintSet.connect(settingsBack.getId(), 4, 0, 4, 0);
                                        constraintSet.connect(sc.getId(), 4, 0, 4, 15);
                                        constraintSet.connect(settingsBack.getId(), 3, 0, 3, 0);
                                        constraintSet.connect(sc.getId(), 3, 0, 3, 15);


                                        // now apply to constraint layout
                                        constraintSet.applyTo((ConstraintLayout) rootView);

                                        Toast.makeText(activity, R.string.ads_removed, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    }
                }
            }
        };

        // Unacknowledged purchases must be acknowledged through BillingClient, so that path waits
        // for the callback.
        if (!purchase.isAcknowledged()) {
            AppUtils.logDebug(StringDecoder.decode(3650419165030645555L));

            // The token from the purchase identifies what is acknowledged. The callback passes
            // control through runIfOk.
            billingClient.acknowledgePurchase(com.android.billingclient.api.AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), result -> {
                // Ensure the billing result is OK before proceeding
                runIfOk(runnable, result);
            });
        } else {
            // Already acknowledged purchases are applied at once on the calling thread.
            runnable.run();
        }
    }

    /**
     * Builds the client with pending purchases enabled and this fragment's purchase listener, then
     * starts the connection with a BillingStateListener that holds this fragment.
     */
    private void initBillingClient() {

        // Initialize the BillingClient with listeners
        billingClient = com.android.billingclient.api.BillingClient.newBuilder(activity)
                .enablePendingPurchases()
                .setListener((billingResult, purchases) -> {
                    // Every purchase update is routed to onPurchasesUpdated.
                    onPurchasesUpdated(billingResult, purchases);
                })
                .build();

        // Set up connection state listener
        billingClient.startConnection(new BillingStateListener(this));
    }

    /**
     * Response code 0 is BillingResponseCode.OK. Any other code skips the runnable without a log.
     */
    private static void runIfOk(Runnable runnable, com.android.billingclient.api.BillingResult result) {
        // Only the OK result lets the runnable apply the purchase.
        if (result.getResponseCode() == 0) runnable.run();
    }

    /**
     * Purchases are processed when the code is 0 or 7 and the list is non-null. A null list or any
     * other code only logs.
     */
    private void onPurchasesUpdated(com.android.billingclient.api.BillingResult result, List purchases) {
        // 0: OK, 7: item already owned
        if ((result.getResponseCode() == 0 || result.getResponseCode() == 7) && purchases != null) {
            AppUtils.logDebug(StringDecoder.decode(3650418997526921011L));
            // Each purchase is validated on its own, with a fresh PurchaseRunnable on success and
            // a LogRunnable on failure.
            for (Purchase purchase : (List<Purchase>) purchases) {
                validatePurchase(purchase, new PurchaseRunnable(this, purchase), new LogRunnable(this));
            }
        } else AppUtils.logDebug(StringDecoder.decode(3650418898742673203L));
    }

    /**
     * Hands the purchase to a LicenseTask. The success runnable leads to applying the purchase;
     * the failure runnable only logs.
     */
    private void validatePurchase(Purchase purchase, Runnable purchaseRunnable, Runnable failedPurchaseRunnable) {
        purchase.getOrderId();
        AppUtils.logDebug(StringDecoder.decode(3650419246635024179L));
        // Both callbacks are set before execute(), so the task has them before it starts.
        final LicenseTask licenseTask = new LicenseTask(activity, purchase);
        licenseTask.setSuccessCallback(purchaseRunnable);
        licenseTask.setFailureCallback(failedPurchaseRunnable);
        licenseTask.execute();
    }

    // Accessors for the billing listeners
    static void verifyPurchase(SettingsFragment fragment, Purchase purchase, Runnable purchaseRunnable, Runnable failedPurchaseRunnable) { fragment.validatePurchase(purchase, purchaseRunnable, failedPurchaseRunnable); }
    /**
     * Same-package access to handleOwnedPurchase, which stays private.
     */
    static void applyPurchase(SettingsFragment fragment, Purchase purchase) { fragment.handleOwnedPurchase(purchase); }
    /**
     * Returns the field as it is, so it is null when billing was never initialised.
     */
    static com.android.billingclient.api.BillingClient getBillingClient(SettingsFragment fragment) { return fragment.billingClient; }
    /**
     * Returns the activity captured in onCreateView, or null before the first onCreateView.
     */
    static Activity getHostActivity(SettingsFragment fragment) { return fragment.activity; }
    /**
     * Overwrites the price string compared by UpgradeClickListener.
     */
    static void setUpgradePrice(SettingsFragment fragment, String price) { fragment.upgradePrice = price; }
    static String getUpgradePrice(SettingsFragment fragment) { return fragment.upgradePrice; }


    /**
     * Adds a full-width button with large text and the theme's button background, used for the
     * language options.
     */
    private void addActionButton(final LinearLayout parentLayout, String text, View.OnClickListener listener) {

        final Button buttons = new Button(activity);
        buttons.setText(text);
        // Large screens get the extra-large text style; others get the large one.
        buttons.setTextAppearance(AppUtils.isLargeScreen(activity) ? R.style.TerrariaTextExtraLarge : R.style.TerrariaTextLarge);
        buttons.setAllCaps(false);

        buttons.setGravity(Gravity.CENTER);
        // resolveThemeAttr turns myButtonBack into a drawable id from the activity's current
        // theme.
        buttons.setBackground(androidx.core.content.ContextCompat.getDrawable(activity, AppUtils.resolveThemeAttr(activity, R.attr.myButtonBack)));
        buttons.setOnClickListener(listener);


        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        // The margins are raw pixels, 5 on every side, so their size on screen depends on screen
        // density.
        layoutParams.setMargins(5, 5, 5, 5);
        buttons.setLayoutParams(layoutParams);

        parentLayout.addView(buttons);
    }

    /**
     * Same look as addActionButton, but the click opens the given URL with a decoded intent
     * action.
     */
    private void addLinkButton(final LinearLayout parentLayout, String text, final String url) {

        final Button buttons = new Button(activity);
        buttons.setText(text);
        buttons.setTextAppearance(AppUtils.isLargeScreen(activity) ? R.style.TerrariaTextExtraLarge : R.style.TerrariaTextLarge);
        buttons.setAllCaps(false);

        buttons.setGravity(Gravity.CENTER);
        buttons.setBackground(androidx.core.content.ContextCompat.getDrawable(activity, AppUtils.resolveThemeAttr(activity, R.attr.myButtonBack)));
        buttons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // An ActivityNotFoundException, thrown when no app can handle the intent, is
                    // caught and ignored, so the tap does nothing.
                    startActivity(new Intent(StringDecoder.decode(3650426685518380851L), Uri.parse(url)));
                } catch (android.content.ActivityNotFoundException anfe) {
                }

            }
        });

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.setMargins(5, 5, 5, 5);
        buttons.setLayoutParams(layoutParams);

        parentLayout.addView(buttons);
    }

    /**
     * Like addActionButton, but the button is built in a ContextThemeWrapper for newTheme, so its
     * background previews that theme.
     */
    private void addThemeButton(final LinearLayout parentLayout, String text, int newTheme, View.OnClickListener listener) {

        // 1000 follows the system: dark or light theme
        if (newTheme == 1000)
            newTheme = AppUtils.isNightMode(activity) ? R.style.DarkTheme : R.style.LightTheme;

        // The wrapper applies newTheme, already mapped from 1000 to dark or light by night mode,
        // on top of the activity context.
        androidx.appcompat.view.ContextThemeWrapper themedContext = AppUtils.wrapWithTheme(activity, newTheme);

        final Button buttons = new Button(themedContext);
        buttons.setText(text);
        // Text size is decided from the activity, not the themed context, so every theme button
        // uses the same size rule.
        buttons.setTextAppearance(AppUtils.isLargeScreen(activity) ? R.style.TerrariaTextExtraLarge : R.style.TerrariaTextLarge);
        buttons.setAllCaps(false);

        buttons.setGravity(Gravity.CENTER);
        // The background attribute is resolved in the themed context, so each button takes its own
        // theme's drawable.
        buttons.setBackground(androidx.core.content.ContextCompat.getDrawable(themedContext, AppUtils.resolveThemeAttr(themedContext, R.attr.myButtonBack)));
        buttons.setOnClickListener(listener);


        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.setMargins(5, 5, 5, 5);
        buttons.setLayoutParams(layoutParams);

        parentLayout.addView(buttons);
    }

}
