package com.obvolia.tmanager.lists;

import static com.obvolia.tmanager.AppTestSupport.*;
import static com.obvolia.tmanager.lists.ListsFixture.*;
import static org.junit.Assert.*;

import com.obvolia.tmanager.MainActivity;
import com.obvolia.tmanager.R;
import com.obvolia.tmanager.remote.BackendFixture;
import com.obvolia.tmanager.ui.DataViewActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import app.strings.StringDecoder;

/** The entry detail screen (J11), opened from a plain worlds card: what it shows and its download into the game folder. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    /** A world file's name, with the world ending the copy into the game folder sorts by. */
    private static final String FILE = "isle" + StringDecoder.decode(3650550509425524531L);
    /** The flag kept for an entry whose file was downloaded. */
    private static final String DOWNLOADED = StringDecoder.decode(3650454894863580979L);

    @Rule
    public final BackendFixture backend = new BackendFixture();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File gameFolder;

    @Before
    public void setUp() throws Exception {
        gameFolder = tmp.newFolder("game");
    }

    /**
     * Serves the plain entry "Isle" whose file is at {@code served}, picks the game folder in the
     * access dialog, shows the worlds list and opens Isle's detail screen from its card.
     */
    private DataViewActivity openIsle(String served) throws Exception {
        // The entry number "7" becomes the suffix of the key for the downloaded flag.
        JSONObject isle = entry("7", "Isle", "ann").put(FILE_NAME, FILE).put(DOWNLOAD_URL, backend.url(served));
        backend.write(BackendFixture.WORLDS, document(WORLDS_ARRAY, isle));
        MainActivity activity = BackendFixture.startApp();
        pickGameFolder(activity, gameFolder, gameFolder);
        show(R.id.nav_worlds);
        // The list loads asynchronously; wait for Isle's card before looking it up.
        assertTrue(waitForNames(activity, R.id.worldsLayout, List.of("Isle")));
        card(activity, R.id.worldsLayout, "Isle").findViewById(R.id.gotoview).performClick();
        // The card's button only asks for DataViewActivity through an intent; startNext builds the
        // screen from it.
        return startNext(activity, DataViewActivity.class);
    }

    @Test
    public void detailShowsTheEntryAndItsDownloadLandsInTheWorldsFolder() throws Exception {
        byte[] bytes = {1, 2, 3, 4};
        Files.write(new File(backend.dir, FILE).toPath(), bytes);
        DataViewActivity detail = openIsle(FILE);

        List<String> shown = texts(detail.findViewById(R.id.dataviewLayout));
        // "about Isle" is the description that entry() gives every entry.
        for (String value : new String[]{"Isle", "ann", "about Isle", FILE, backend.url(FILE)}) {
            assertTrue(value + " in " + shown, shown.contains(value));
        }

        detail.findViewById(R.id.dataviewDownload).performClick();

        File landed = new File(worldsFolder(gameFolder), FILE);
        // Wait for the full length, not just existence, since the file exists while it is still
        // being written.
        assertTrue(waitFor(() -> landed.length() == bytes.length));
        assertArrayEquals(bytes, Files.readAllBytes(landed.toPath()));
        // The flag key is DOWNLOADED followed by the entry number.
        assertTrue(prefs().getBoolean(DOWNLOADED + "7"));
        String done = detail.getString(R.string.downloaded_space) + FILE;
        assertTrue(waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aFailedDownloadLeavesTheGameFolderAndTheEntryUntouched() throws Exception {
        // Nothing named "missing" is written to backend.dir, so the fetch fails.
        DataViewActivity detail = openIsle("missing");

        detail.findViewById(R.id.dataviewDownload).performClick();
        // Let the failed download finish before checking that nothing changed.
        settle();

        assertFalse(new File(worldsFolder(gameFolder), FILE).exists());
        assertFalse(prefs().contains(DOWNLOADED + "7"));
    }
}
