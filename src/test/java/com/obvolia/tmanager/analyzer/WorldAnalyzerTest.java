package com.obvolia.tmanager.analyzer;

import static com.obvolia.tmanager.AppTestSupport.*;
import static com.obvolia.tmanager.analyzer.AnalyzerFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obvolia.tmanager.MainActivity;
import com.obvolia.tmanager.R;
import com.obvolia.tmanager.remote.BackendFixture;
import com.obvolia.tmanager.ui.WorldAnalyzerFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.fileimport.AppUtils;
import app.fileimport.FileHasher;
import app.strings.StringDecoder;
import app.world.WorldData;

/** J14: the world analyzer, from MainActivity's navigation on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorldAnalyzerTest {
    @Rule
    public final BackendFixture backend = new BackendFixture();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private MainActivity activity;

    @Before
    public void start() throws Exception {
        activity = startApp(backend);
        pickGameFolder(activity, tmp.getRoot(), tmp.newFolder("game"));
    }

    @Test
    public void readsAWorldFromStorageShowsItsTabsAndRendersAndSavesItsMap() throws Exception {
        openWorld(activity, tmp.newFolder(), new World());
        assertEquals("Testland", ((TextView) activity.findViewById(R.id.worldName)).getText().toString());
        // Width 3 and height 4, with the separator between them.
        assertTrue(((TextView) activity.findViewById(R.id.worldSize)).getText().toString()
                .startsWith("3" + StringDecoder.decode(3650707387400978227L) + "4"));

        Bitmap map = generateMap(activity);
        // The map has one pixel per cell, 3 × 4 for this world.
        assertEquals(RED, map.getPixel(0, 3));
        assertEquals(GREEN, map.getPixel(1, 2));
        assertEquals(SKY, map.getPixel(2, 0));

        File saved = new File(tmp.getRoot(), "saved.png");
        saved.createNewFile();
        Uri uri = documentUri(saved);
        // like a documents provider, the picked document gets its bytes when the stream is closed
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(uri, new ByteArrayOutputStream() {
            @Override
            public void close() throws IOException {
                // The bytes reach the file only on close, as with a documents provider.
                Files.write(saved.toPath(), toByteArray());
            }
        });
        activity.findViewById(R.id.saveMap).performClick();
        answerPicker(activity, uri);
        // The save completes off the test's thread, so the file is polled until it has bytes.
        assertTrue(waitFor(() -> saved.length() > 0));
        byte[] png = Files.readAllBytes(saved.toPath());
        Bitmap savedMap = BitmapFactory.decodeByteArray(png, 0, png.length);
        // The saved PNG holds the same cell colours as the preview.
        assertEquals(RED, savedMap.getPixel(0, 0));
        assertEquals(string(R.string.saved_preview), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Without the unpacked tables the analyzer downloads the archive from resourcesUrl and checks
     * its digest with FileHasher. The digest's name is a hidden string: FileHasher throws, the
     * task's own catch reports it, and nothing is unpacked or loaded.
     */
    @Test
    public void missingTablesAreDownloadedAndTheDigestCheckFailsThroughItsErrorPath() throws Exception {
        // The archive holds one entry: the colour table as JSON.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry(StringDecoder.decode(3650407031748034355L)));
            out.write(colorTable().toString().getBytes(StandardCharsets.UTF_8));
        }
        write(backend.dir, ARCHIVE, zip.toByteArray());
        File cache = new File(activity.getCacheDir().getAbsolutePath() + StringDecoder.decode(3650409759052267315L) + ARCHIVE);

        activity.findViewById(R.id.nav_analyzer).performClick();
        // The download is done once the cache file is as long as the served archive.
        assertTrue(waitFor(() -> cache.length() == zip.size()));
        settle();
        // The same call the analyzer makes, to show its failure is what stopped the task.
        assertThrows(NoSuchAlgorithmException.class, () -> FileHasher.computeHexDigest(cache));
        assertTrue(cache.exists());
        assertFalse(AppUtils.assetDir.exists());
        assertNull(AppUtils.colorTableJson);
        // The preparing dialog stays open; the error path does not dismiss it.
        assertNotNull(findInDialogs(string(R.string.preparing_world_analyzer)));
    }

    @Test
    public void tabsShowEachFlagUnderItsOwnLabel() throws Exception {
        World world = new World();
        world.flags[6] = true; // the bool after the Twins' one
        // Picks which tile name the misc tab shows as copper tier: 2 gives TILE_NAMES[2].
        world.spawnPointA = 2;
        openWorld(activity, tmp.newFolder(), world);
        activity.findViewById(R.id.editBossesView).performClick();
        // Flag 6 belongs to Skeletron Prime; a read off by one would tick the Twins instead.
        assertTrue(((CheckBox) activity.findViewById(R.id.worldSkeletronPrime)).isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.worldTheTwins)).isChecked());
        activity.findViewById(R.id.editMiscView).performClick();
        assertEquals(TILE_NAMES[2], ((TextView) activity.findViewById(R.id.worldCopperTier)).getText().toString());
    }

    @Test
    public void unsupportedVersionShowsTheUnsupportedDialog() throws Exception {
        World world = new World();
        world.version = 316;
        openWorld(activity, tmp.newFolder(), world);
        assertTrue(WorldAnalyzerFragment.currentWorld.failed);
        assertNotNull(findInDialogs(string(R.string.unable_to_load_world_unsupported_title)));
    }

    @Test
    public void renderFlagsDecideWhatTheMapShows() throws Exception {
        openWorld(activity, tmp.newFolder(), new World());
        assertEquals(RED, generateMap(activity).getPixel(0, 0));
        ((CheckBox) activity.findViewById(R.id.map_showtiles)).setChecked(false);
        activity.findViewById(R.id.generateMap).performClick();
        // Generation is asynchronous and replaces the preview, so the poll waits for the new one,
        // whose (0, 0) is sky once tiles are hidden.
        assertTrue(waitFor(() -> WorldAnalyzerFragment.currentWorld.getPreview() != null
                && WorldAnalyzerFragment.currentWorld.getPreview().getPixel(0, 0) == SKY));
    }

    @Test
    public void fullLiquidCellIsDrawnInTheLiquidColour() throws Exception {
        World world = new World();
        world.tiles = new byte[]{0x08, (byte) 0xFF, 0x42, 1, 2, 0x40, 3, 0x40, 3};
        openWorld(activity, tmp.newFolder(), world);
        int cell = generateMap(activity).getPixel(0, 0);
        // The message shows the colour in hex; the liquid must be bluer than sky.
        assertTrue(Integer.toHexString(cell), cell != SKY && Color.blue(cell) > Color.blue(SKY));
    }

    @Test
    public void wallHighByteAfterShimmerKeepsTheCellsInStep() throws Exception {
        World world = new World();
        // cell (0,0): wall 1 and shimmer (flag3 0xC0: 0x80 shimmer, 0x40 one more wall byte), then red below
        world.tiles = new byte[]{0x0D, 0x01, (byte) 0xC0, 0x01, 0x10, 0x00, 0x42, 1, 2, 0x40, 3, 0x40, 3};
        openWorld(activity, tmp.newFolder(), world);
        // Red at (0, 1) shows the extra wall byte was consumed; otherwise every later cell would
        // be read out of step.
        assertEquals(RED, generateMap(activity).getPixel(0, 1));
    }

    @Test
    public void failedTileLoadStaysFailedWhenTriedAgain() throws Exception {
        World world = new World();
        // Cut to 5 bytes, so the tile load fails.
        world.tiles = Arrays.copyOf(TILES, 5);
        openWorld(activity, tmp.newFolder(), world);
        activity.findViewById(R.id.editMapPreviewView).performClick();
        // A second attempt must not turn the failure into a loaded map.
        for (int attempt = 0; attempt < 2; attempt++) {
            activity.findViewById(R.id.generateMap).performClick();
            settle();
        }
        // Leaving and reopening the tab rebuilds it from the world's state.
        activity.findViewById(R.id.editGeneralView).performClick();
        activity.findViewById(R.id.editMapPreviewView).performClick();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.viewMap).getVisibility());
    }

    @Test
    public void listRowReadAgreesWithTheFullReadBeforeVersion147() {
        World world = new World();
        world.version = 120;
        world.npcsMoved = true;
        // Third argument 0 is the list-row read; both reads must agree on npcsMoved for versions
        // below 147.
        WorldData row = new WorldData(activity, new ByteArrayInputStream(world.bytes()), 0);
        WorldData full = new WorldData(activity, new ByteArrayInputStream(world.bytes()), 1);
        assertTrue(full.npcsMoved);
        assertTrue(row.npcsMoved);
    }
}
