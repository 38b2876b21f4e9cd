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

/** The entry detail screen (J11): what it shows and its download into the game folder. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    /** A player file's name, as the import and the copy into the game folder recognise one. */
    private static final String FILE = "hero" + StringDecoder.decode(3650551789325778739L) + StringDecoder.decode(3650550470770818867L);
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
     * Serves the featured entry "Hero" whose file is at {@code served}, picks the game folder,
     * shows the players list and opens Hero's detail screen from its card.
     */
    private DataViewActivity openHero(String served) throws Exception {
        JSONObject hero = entry("7", "Hero", "ann").put(FILE_NAME, FILE).put(DOWNLOAD_URL, backend.url(served))
                .put("featured", true);
        backend.write(BackendFixture.PLAYERS, document(PLAYERS_ARRAY, hero, entry("8", "Other", "bob")));
        MainActivity activity = BackendFixture.startApp();
        pickGameFolder(activity, gameFolder, gameFolder);
        // The import into the game folder reads its own flag for the folder-picker method.
        prefs().putBoolean(StringDecoder.decode(3650550651159445299L), true);
        MainActivity.navigateToDestination(R.id.nav_players);
        assertTrue(waitForNames(activity, R.id.playersLayout, List.of("Hero", "Other")));
        card(activity, R.id.playersLayout, "Hero").findViewById(R.id.gotoview).performClick();
        return startNext(activity, DataViewActivity.class);
    }

    @Test
    public void detailShowsTheEntryAndItsDownloadLandsInThePlayersFolder() throws Exception {
        byte[] bytes = {1, 2, 3, 4};
        backend.write(FILE, "");
        Files.write(new File(backend.dir, FILE).toPath(), bytes);
        DataViewActivity detail = openHero(FILE);

        List<String> shown = texts(detail.findViewById(R.id.dataviewLayout));
        for (String value : new String[]{"Hero", "ann", "about Hero", FILE, "1234", backend.url(FILE)}) {
            assertTrue(value + " in " + shown, shown.contains(value));
        }

        detail.findViewById(R.id.dataviewDownload).performClick();

        File landed = new File(playersFolder(gameFolder), FILE);
        assertTrue(waitFor(() -> landed.length() == bytes.length));
        assertArrayEquals(bytes, Files.readAllBytes(landed.toPath()));
        assertTrue(prefs().getBoolean(DOWNLOADED + "7"));
        String done = detail.getString(R.string.downloaded_space) + FILE;
        assertTrue(waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aFailedDownloadLeavesTheGameFolderAndTheEntryUntouched() throws Exception {
        DataViewActivity detail = openHero("missing");

        detail.findViewById(R.id.dataviewDownload).performClick();
        settle();

        assertArrayEquals(new String[0], playersFolder(gameFolder).list());
        assertFalse(prefs().contains(DOWNLOADED + "7"));
    }
}
