package com.obvolia.tmanager.settings;

import static com.obvolia.tmanager.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;

import com.obvolia.tmanager.AppTestSupport;
import com.obvolia.tmanager.MainActivity;
import com.obvolia.tmanager.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.fileimport.AppUtils;
import app.strings.StringDecoder;
import bridge.ProcessBridge;

/** Import and export on the Settings screen, with the game folder picked through the app. */
@RunWith(RobolectricTestRunner.class)
public class SettingsImportTest {
    /**
     * Picked URIs are built with this authority, so it must match the provider registered in
     * setUp.
     */
    static final String AUTHORITY = "com.obvolia.tmanager.test.picked";

    /**
     * Stands in for the provider of the file the user picks: it answers the name query with the
     * name as the last path segment, under the column name the code reads.
     */
    public static class PickedFileProvider extends AppTestSupport.FolderProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // One column and one row holding the last path segment. A URI with no path yields a
            // null name, which the first test expects to be refused.
            MatrixCursor cursor = new MatrixCursor(new String[]{StringDecoder.decode(3650563613370744627L)});
            cursor.addRow(new Object[]{uri.getLastPathSegment()});
            return cursor;
        }
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private MainActivity activity;

    private File game;

    @Before
    public void setUp() throws Exception {
        // The provider is registered before the activity starts, so name queries on picked URIs
        // reach it.
        Robolectric.buildContentProvider(PickedFileProvider.class).create(AUTHORITY);
        // Reset and the new root come before the activity is built, so it starts clean on the
        // temporary device folder.
        resetApp();
        AppUtils.firstRoot = tmp.newFolder("device").getAbsolutePath();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        registerServices(activity);
        idle();
    }

    /** Picks the game folder in the access dialog, then opens Settings. */
    private void pickFolderAndOpenSettings() throws Exception {
        game = tmp.newFolder("game");
        pickGameFolder(activity, tmp.getRoot(), game);
        show(R.id.nav_settings);
    }

    /** A file the user has outside the game folder, offered by the picker under its name. */
    private Intent picked(String name, String content) throws Exception {
        // Each call uses a fresh folder, so the same name can be offered twice with different
        // content.
        File file = new File(tmp.newFolder(), name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        Uri uri = Uri.parse("content://" + AUTHORITY + "/" + name);
        // The provider only answers the name query. Opening the URI is served here from the file's
        // bytes.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                throw new UncheckedIOException(e);
            }
        });
        return new Intent().setData(uri);
    }

    /** Taps import and answers the GetContent pick with the given result. */
    private Intent pick(int resultCode, Intent data) {
        activity.findViewById(R.id.import_file).performClick();
        idle();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Hands the result to the launcher that started the pick, as the system does after the
        // user chooses.
        shadowOf(activity).receiveResult(picker, resultCode, data);
        idle();
        return picker;
    }

    @Test
    public void cancelledPickDoesNothingAndAFileOfAnotherKindOrWithoutANameIsRefused() throws Exception {
        pickFolderAndOpenSettings();
        Intent picker = pick(Activity.RESULT_CANCELED, null);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals(StringDecoder.decode(3650423417048268595L), picker.getType());
        // A cancelled pick shows no refusal toast.
        assertFalse(ShadowToast.showedToast(activity.getString(R.string.not_a_player_or_world)));

        pick(Activity.RESULT_OK, new Intent().setData(Uri.parse("content://" + AUTHORITY + "/notes.txt")));
        assertEquals(activity.getString(R.string.not_a_player_or_world), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        pick(Activity.RESULT_OK, new Intent().setData(Uri.parse("content://" + AUTHORITY))); // no display name
        assertEquals(activity.getString(R.string.not_a_player_or_world), ShadowToast.getTextOfLatestToast());
        // Neither refused pick may reach the worlds folder, which may not exist yet.
        String[] worlds = worldsFolder(game).list();
        assertTrue(worlds == null || worlds.length == 0);
    }

    @Test
    public void importedWorldLandsInTheGameFolderAndTheSameNameAgainIsRefused() throws Exception {
        pickFolderAndOpenSettings();
        String name = "mine" + StringDecoder.decode(3650431169464237875L);
        pick(Activity.RESULT_OK, picked(name, "first"));
        File landed = new File(worldsFolder(game), name);
        assertEquals("first", new String(Files.readAllBytes(landed.toPath()), StandardCharsets.UTF_8));

        // A second import under the same name gives a toast of the name and the exists text, and
        // the first file's content stays.
        pick(Activity.RESULT_OK, picked(name, "second"));
        assertEquals(name + StringDecoder.decode(3650430224571432755L) + activity.getString(R.string.space_already_exists_interraria),
                ShadowToast.getTextOfLatestToast());
        assertEquals("first", new String(Files.readAllBytes(landed.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void exportListThroughShizukuShowsTheWorldsRow() throws Exception {
        // The bridge state is set before the Shizuku option is chosen in the access dialog.
        ProcessBridge.setState(true, true, true);
        try {
            clickDialogButton(R.string.method_shizuku);
        } catch (NullPointerException knownFault) {
            // the grant handler ends at its loading dialog after storing the grant (GameFolderAccessTest)
        }
        show(R.id.nav_settings);
        // The world is written where the worlds path points after the grant, so the export list
        // has a row to show.
        File world = new File(AppUtils.worldsPath, "mine" + StringDecoder.decode(3650568376489475891L));
        world.getParentFile().mkdirs();
        Files.write(world.toPath(), new byte[]{1});

        activity.findViewById(R.id.export_file).performClick();
        idle();
        View dialog = latestDialog().getWindow().getDecorView();
        // The export list is filled after the click returns, so the test waits for a row's name
        // view.
        assertTrue(waitFor(() -> dialog.findViewById(R.id.nameTxt) != null));
    }
}
