package com.obvolia.tmanager;

import static com.obvolia.tmanager.AppTestSupport.clickDialogButton;
import static com.obvolia.tmanager.AppTestSupport.findInDialogs;
import static com.obvolia.tmanager.AppTestSupport.idle;
import static com.obvolia.tmanager.AppTestSupport.pickGameFolder;
import static com.obvolia.tmanager.AppTestSupport.show;
import static com.obvolia.tmanager.AppTestSupport.string;
import static com.obvolia.tmanager.AppTestSupport.waitFor;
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
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.fileimport.AppUtils;
import app.fileimport.PrefsStore;
import app.fileimport.RemoteFileManager;
import app.strings.StringDecoder;
import bridge.ProcessBridge;

/** Choosing how the app reaches the game folder, from a first start of MainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestSupport.DeviceContentResolver.class)
public class GameFolderAccessTest {
    /**
     * A tree URI of the external storage documents provider. Several tests pick it as the game
     * folder, and one grants a persisted permission on it.
     */
    private static final Uri TREE = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AGame");

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // Resetting before the first start means every test begins at a first start, where the
        // access method choice is offered.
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
        // The statics below live in the JVM, not the activity. Clearing them makes a restart
        // depend on what the app saved, not on what the last run left in memory.
        controller.pause().stop().destroy();
        AppUtils.storageRoot = null;
        AppUtils.worldsPath = null;
        AppUtils.playersPath = null;
        start();
    }

    private boolean choiceOffered() {
        // The method choice dialog is recognised only by its choose_method text.
        return findInDialogs(string(R.string.choose_method)) != null;
    }

    @Test
    public void pickedFolderIsKeptAndResolved() {
        assertTrue(choiceOffered());
        pickGameFolder(activity, TREE);

        // The primary document is the tree's root document built from the tree's document id, not
        // the tree URI itself.
        assertEquals(DocumentsContract.buildDocumentUriUsingTree(TREE, DocumentsContract.getTreeDocumentId(TREE)),
                AppUtils.getPrimaryDocFile(activity).getUri());
        restart();
        // No choice after a restart shows that the pick was persisted.
        assertFalse(choiceOffered());
    }

    @Test
    public void settingsChangeMethodForgetsTheChosenRootAndOffersTheChoice() {
        clickDialogButton(R.string.method_root);
        // The root's path is both the button text and the value the app stores.
        clickDialogButton(AppUtils.firstRoot);
        show(R.id.nav_settings);

        activity.findViewById(R.id.changetmmethod).performClick();
        idle();

        assertTrue(choiceOffered());
        // The restart checks that the forgetting was saved, not only shown on screen.
        restart();
        assertTrue(choiceOffered());
    }

    @Test
    public void cancelledPickerLeavesNoAccessAndTheChoiceComesBack() {
        clickDialogButton(R.string.method_saf);
        // This order is required: the SAF warning first, then its continue button, then the option
        // that starts the picker.
        clickDialogButton(R.string.continue_anyway);
        clickDialogButton(R.string.saf_method_2);

        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled picker returns no data intent.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        idle();

        assertNull(AppUtils.getPrimaryDocFile(activity));
        restart();
        assertTrue(choiceOffered());
    }

    @Test
    public void warningGoBackReturnsToTheChoice() {
        clickDialogButton(R.string.method_saf);
        clickDialogButton(R.string.goback);

        assertTrue(choiceOffered());
    }

    @Test
    public void chosenStorageRootSetsTheDataPathsOnEveryStart() {
        clickDialogButton(R.string.method_root);
        clickDialogButton(AppUtils.thirdRoot);

        assertEquals(AppUtils.thirdRoot, AppUtils.storageRoot);
        assertEquals(AppUtils.thirdRoot + StringDecoder.decode(3650662363258814259L), AppUtils.worldsPath);
        assertEquals(AppUtils.thirdRoot + StringDecoder.decode(3650662225819860787L), AppUtils.playersPath);
        // The root list dialog must be closed once a root is chosen.
        assertNull(findInDialogs(AppUtils.thirdRoot));

        restart();
        assertFalse(choiceOffered());
        assertEquals(AppUtils.thirdRoot, AppUtils.storageRoot);
        assertEquals(AppUtils.thirdRoot + StringDecoder.decode(3650662363258814259L), AppUtils.worldsPath);
        assertEquals(AppUtils.thirdRoot + StringDecoder.decode(3650662225819860787L), AppUtils.playersPath);
    }

    @Test
    public void shizukuNotRunningOffersItsTutorial() {
        clickDialogButton(R.string.method_shizuku);

        assertNotNull(findInDialogs(string(R.string.shizuku_unable_2start)));
        clickDialogButton(R.string.shizuku_tutorial);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse(StringDecoder.decode(3650649577141174067L)), page.getData());
    }

    @Test
    public void shizukuGrantStoresItsFlagAndDropsFolderGrants() {
        // This grant is taken beforehand so that its removal by the Shizuku grant can be seen.
        activity.getContentResolver().takePersistableUriPermission(TREE,
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        ProcessBridge.setState(true, true, true);

        try {
            clickDialogButton(R.string.method_shizuku);
        } catch (NullPointerException knownFault) {
            // Under the decoder stand-in DialogBuilder.showLoadingMessage answers null (its
            // progress tint is a hidden colour that Color.parseColor refuses), so the grant
            // handler ends at loadingDialog.dismiss(), after its work is done. Reported.
        }

        assertTrue(PrefsStore.getInstance(activity).getBoolean(StringDecoder.decode(3650648310125821747L)));
        // Choosing Shizuku releases every persisted folder grant.
        assertTrue(activity.getContentResolver().getPersistedUriPermissions().isEmpty());
        restart();
        assertFalse(choiceOffered());
    }

    @Test
    public void exportWithoutTheGameSubFoldersSaysThereIsNoFile() {
        // TREE has no provider here, so the game's sub folders can't be made in it.
        pickGameFolder(activity, TREE);
        show(R.id.nav_settings);
        activity.findViewById(R.id.export_file).performClick();
        assertEquals(string(R.string.no_worldplayer_exist), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowOfAnUnreadableFileIsAddedOnTheScreenThread() {
        LinearLayout list = new LinearLayout(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(list);
        // A player file on the path the row reads directly, which isn't there.
        String missing = "/" + StringDecoder.decode(3650664107015536435L) + "/p" + StringDecoder.decode(3650568522518363955L);
        // The last argument is null and the path does not exist, so the row is built for a file
        // that cannot be read.
        AppUtils.addButtonByType(activity, list, 0, missing, null);
        // The row may be added later by the screen thread, so this polls. Exactly one child is
        // expected.
        assertTrue(waitFor(() -> list.getChildCount() == 1));
    }

    @Test
    public void rootFolderCopyRunsItsCallback() {
        boolean[] ran = {false};
        new RemoteFileManager().copyFolder("a", "b", () -> ran[0] = true);
        // This is checked with no wait, so the callback must have run before copyFolder returns.
        assertTrue(ran[0]);
    }
}
