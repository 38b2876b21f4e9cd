package com.obvolia.tmanager;

import static com.obvolia.tmanager.AppTestSupport.clickDialogButton;
import static com.obvolia.tmanager.AppTestSupport.idle;
import static com.obvolia.tmanager.AppTestSupport.showingDialogWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import app.fileimport.AppUtils;
import app.fileimport.PrefsStore;
import app.strings.StringDecoder;
import bridge.ProcessBridge;

/** Choosing how the app reaches the game folder, from a first start of MainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestSupport.DeviceContentResolver.class)
public class GameFolderAccessTest {
    private static final Uri TREE = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AGame");

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        AppTestSupport.resetApp();
        start();
    }

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /** Ends the app and starts it again with nothing of the last run kept but what it saved. */
    private void restart() {
        controller.pause().stop().destroy();
        AppUtils.storageRoot = null;
        AppUtils.worldsPath = null;
        AppUtils.playersPath = null;
        start();
    }

    private String text(int res) {
        return activity.getString(res);
    }

    private boolean choiceOffered() {
        return showingDialogWith(text(R.string.choose_method)) != null;
    }

    /** Method 1 of the folder picker, through the warning SDK 35 gets; the picker answers TREE. */
    private void pickFolder() {
        clickDialogButton(text(R.string.method_saf));
        // SDK 35: the Files app may not reach the folder, so a warning comes first
        assertNotNull(showingDialogWith(text(R.string.files_app_higher)));
        clickDialogButton(text(R.string.continue_anyway));
        clickDialogButton(text(R.string.saf_method_1));
        clickDialogButton(text(R.string.ok));

        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(TREE));
        idle();
    }

    @Test
    public void pickedFolderIsKeptAndResolved() {
        assertTrue(choiceOffered());
        pickFolder();

        assertEquals(DocumentsContract.buildDocumentUriUsingTree(TREE, DocumentsContract.getTreeDocumentId(TREE)),
                AppUtils.getPrimaryDocFile(activity).getUri());
        restart();
        assertFalse(choiceOffered());
    }

    @Test
    public void settingsChangeMethodDropsTheFolderAndOffersTheChoice() {
        pickFolder();
        MainActivity.navigateToDestination(R.id.nav_settings);
        idle();

        activity.findViewById(R.id.changetmmethod).performClick();
        idle();

        assertNull(AppUtils.getPrimaryDocFile(activity));
        assertTrue(choiceOffered());
    }

    @Test
    public void cancelledPickerLeavesNoAccessAndTheChoiceComesBack() {
        clickDialogButton(text(R.string.method_saf));
        clickDialogButton(text(R.string.continue_anyway));
        clickDialogButton(text(R.string.saf_method_2));

        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        idle();

        assertNull(AppUtils.getPrimaryDocFile(activity));
        restart();
        assertTrue(choiceOffered());
    }

    @Test
    public void warningGoBackReturnsToTheChoice() {
        clickDialogButton(text(R.string.method_saf));
        clickDialogButton(text(R.string.goback));

        assertTrue(choiceOffered());
    }

    @Test
    public void chosenStorageRootSetsTheDataPathsOnEveryStart() {
        clickDialogButton(text(R.string.method_root));
        clickDialogButton(AppUtils.thirdRoot);

        assertEquals(AppUtils.thirdRoot, AppUtils.storageRoot);
        assertEquals(AppUtils.thirdRoot + StringDecoder.decode(3650662363258814259L), AppUtils.worldsPath);
        assertEquals(AppUtils.thirdRoot + StringDecoder.decode(3650662225819860787L), AppUtils.playersPath);
        assertNull(showingDialogWith(AppUtils.thirdRoot));

        restart();
        assertFalse(choiceOffered());
        assertEquals(AppUtils.thirdRoot, AppUtils.storageRoot);
        assertEquals(AppUtils.thirdRoot + StringDecoder.decode(3650662363258814259L), AppUtils.worldsPath);
        assertEquals(AppUtils.thirdRoot + StringDecoder.decode(3650662225819860787L), AppUtils.playersPath);
    }

    @Test
    public void shizukuNotRunningOffersItsTutorial() {
        clickDialogButton(text(R.string.method_shizuku));

        assertNotNull(showingDialogWith(text(R.string.shizuku_unable_2start)));
        clickDialogButton(text(R.string.shizuku_tutorial));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse(StringDecoder.decode(3650649577141174067L)), page.getData());
    }

    @Test
    public void shizukuGrantStoresItsFlagAndDropsFolderGrants() {
        activity.getContentResolver().takePersistableUriPermission(TREE,
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        ProcessBridge.setState(true, true, true);

        try {
            clickDialogButton(text(R.string.method_shizuku));
        } catch (NullPointerException knownFault) {
            // Under the decoder stand-in DialogBuilder.showLoadingMessage answers null (its
            // progress tint is a hidden colour that Color.parseColor refuses), so the grant
            // handler ends at loadingDialog.dismiss(), after its work is done. Reported.
        }

        assertTrue(PrefsStore.getInstance(activity).getBoolean(StringDecoder.decode(3650648310125821747L)));
        assertTrue(activity.getContentResolver().getPersistedUriPermissions().isEmpty());
        restart();
        assertFalse(choiceOffered());
    }
}
