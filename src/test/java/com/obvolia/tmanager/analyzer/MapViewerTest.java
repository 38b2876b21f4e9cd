package com.obvolia.tmanager.analyzer;

import static com.obvolia.tmanager.AppTestSupport.*;
import static com.obvolia.tmanager.analyzer.AnalyzerFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.obvolia.tmanager.MainActivity;
import com.obvolia.tmanager.R;
import com.obvolia.tmanager.remote.BackendFixture;
import com.obvolia.tmanager.ui.WorldAnalyzerFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.Arrays;

import app.fileimport.AppUtils;
import app.strings.StringDecoder;
import app.world.ColorTable;
import app.world.PositionedDataInput;
import app.world.TileRenderer;
import app.world.TileState;
import app.world.WorldData;

/** J15: the map viewer, opened on the map the analyzer rendered and wrote. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapViewerTest {
    /**
     * Serves the backend the app talks to while it starts up.
     */
    @Rule
    public final BackendFixture backend = new BackendFixture();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private WorldView.ViewMap viewer;
    private WorldView.WorldMapView map;

    /**
     * Runs the app up to a rendered and written map, then opens the viewer on that PNG.
     */
    @Before
    public void open() throws Exception {
        MainActivity activity = startApp(backend);
        pickGameFolder(activity, tmp.getRoot(), tmp.newFolder("game"));
        openWorld(activity, tmp.newFolder(), new World());
        generateMap(activity);
        // Path of the PNG the analyzer wrote, later passed to the viewer as its extra.
        String png = viewMap(activity);
        // The analyzer stops before it starts the viewer (its loading dialog is null, README "Hidden
        // strings"), so the viewer is started as the analyzer would: the PNG under its extra key.
        Intent intent = new Intent(activity, WorldView.ViewMap.class).putExtra(StringDecoder.decode(3650414337487404851L), png);
        // setup() takes the viewer through create, start and resume, so its views are laid out
        // before any test reads pixels.
        viewer = Robolectric.buildActivity(WorldView.ViewMap.class, intent).setup().get();
        registerServices(viewer);
        // Null here means the viewer has no map view, and every pixel read would then fail.
        map = find(viewer.getWindow().getDecorView(), WorldView.WorldMapView.class);
    }

    /**
     * Depth-first; returns the first view of the type, the root included, or null when none is
     * found.
     */
    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The colour the viewer shows at the centre of map cell (x, y) of the fitted view. */
    private int shownAt(float x, float y) {
        Bitmap screen = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
        map.draw(new Canvas(screen));
        // The world is 3 cells wide and 4 high, fitted with one scale and centred. For a 600 ×
        // 1000 view: s = min(200, 250) = 200, dx = 0, dy = 100, so cell (1.5, 1.5) is pixel (300,
        // 400).
        float s = Math.min(map.getWidth() / 3f, map.getHeight() / 4f);
        float dx = (map.getWidth() - 3 * s) / 2, dy = (map.getHeight() - 4 * s) / 2;
        // The cast truncates toward zero, so centre coordinates such as 1.5 keep the pixel inside
        // the cell.
        return screen.getPixel((int) (dx + x * s), (int) (dy + y * s));
    }

    private void jumpTo(String x, String y) {
        ((EditText) viewer.findViewById(R.id.worldToolsXCord)).setText(x);
        ((EditText) viewer.findViewById(R.id.worldToolsYCord)).setText(y);
        viewer.findViewById(R.id.worldToolsJumptocoords).performClick();
        // Moves the paused clock 700 ms so the jump has finished before the next pixel read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    @Test
    public void jumpZoomsOntoTheCellAndFindTileListsItsCells() {
        // Fitted, this point is cell (1, 1), which is sky.
        assertEquals(SKY, shownAt(1.5f, 1.5f));
        jumpTo("0", "0");
        // Same screen point after the jump; red here means the view moved and zoomed toward cell
        // (0, 0).
        assertEquals(RED, shownAt(1.5f, 1.5f));

        viewer.findViewById(R.id.worldToolsFindTile).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), AutoCompleteTextView.class).setText(TILE_NAMES[2]);
        clickDialogButton(R.string.find_tile);
        shadowOf(Looper.getMainLooper()).idle();
        // Each match is looked up by its listing text: x is 1, y is 2 or 3.
        for (int y : new int[]{2, 3}) {
            assertNotNull(findInDialogs(StringDecoder.decode(3650704655801777971L) + 1
                    + StringDecoder.decode(3650704647211843379L) + y + StringDecoder.decode(3650704638621908787L)));
        }
    }

    @Test
    public void findBiomeShowsTheBiomesCellsOnTheMap() {
        viewer.findViewById(R.id.worldToolsFindBiome).performClick();
        clickDialogButton("Green land");
        clickDialogButton(R.string.show_on_map);
        ShadowChoreographer.setPaused(true); // frames run only as the clock moves, so the blink can be seen mid-way
        clickDialogButton(R.string.ok);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // At 500 ms the biome's cell (1, 2) is mid-blink and must not show its green, while cell
        // (0, 2) next to it keeps its red.
        assertNotEquals(GREEN, shownAt(1.5f, 2.5f));
        assertEquals(RED, shownAt(0.5f, 2.5f));
    }

    @Test
    public void jumpOutsideTheWorldIsRefused() {
        // x runs 0 to 2 in a world 3 cells wide, so 3 is just past the edge.
        jumpTo("3", "0");
        assertEquals(string(R.string.coordinates_out_of_bounds), ShadowToast.getTextOfLatestToast());
        // A refused jump leaves the view fitted.
        assertEquals(SKY, shownAt(1.5f, 1.5f));
    }

    @Test
    public void findTileListsNoEmptyCells() {
        viewer.findViewById(R.id.worldToolsFindTile).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), AutoCompleteTextView.class).setText(TILE_NAMES[0]);
        clickDialogButton(R.string.find_tile);
        shadowOf(Looper.getMainLooper()).idle();
        // With no match the viewer answers by toast only.
        assertEquals(AppUtils.getStringFormat(viewer, R.string.no_tiles_found, TILE_NAMES[0]), ShadowToast.getTextOfLatestToast());
        // Cell (0, 0) is the probe: no listing for it may appear either.
        assertNull(findInDialogs(StringDecoder.decode(3650704655801777971L) + 0
                + StringDecoder.decode(3650704647211843379L) + 0 + StringDecoder.decode(3650704638621908787L)));
    }

    @Test
    public void findBiomeWithoutALoadedWorldDoesNothing() {
        // The viewer takes its world from this static field; null stands for no world loaded.
        WorldAnalyzerFragment.currentWorld = null;
        viewer.findViewById(R.id.worldToolsFindBiome).performClick();
        clickDialogButton("Green land");
        // No results dialog may open.
        assertNull(findInDialogs(string(R.string.results)));
    }

    /** J14's map render: paint 0x1D shades the paint by the base's blue, 0x1E is the base inverted at half strength. */
    @Test
    public void shadedAndInvertedPaintsKeepTheirColour() {
        // Grows the table to 0x1F entries so indices 0x1D and 0x1E exist; copyOf pads with zeros.
        ColorTable.thirdColors = Arrays.copyOf(ColorTable.thirdColors, 0x1F);
        // A white paint leaves the shading alone visible in the result.
        ColorTable.thirdColors[0x1D] = Color.WHITE;
        TileState tile = new TileState();
        tile.hasPrimary = true; // base: tile 0, blue
        tile.overlayIndex = 0x1D;
        // The blue base gives 0.3 here; the grey wall below gives 0.15, half of it.
        assertEquals(0.3f, Color.valueOf(new TileRenderer().resolveColor(tile, false)).red(), 0.01f);
        tile.overlayIndex = 0x1E;
        // Inverted at half strength, a pure blue base gives red (1 − 0) / 2 = 0.5 and blue (1 − 1)
        // / 2 = 0.
        assertEquals(0.5f, Color.valueOf(new TileRenderer().resolveColor(tile, false)).red(), 0.01f);
        assertEquals(0f, Color.valueOf(new TileRenderer().resolveColor(tile, false)).blue(), 0.01f);
        TileState wall = new TileState();
        wall.altColorIndex = 1; // base: wall 1, grey
        wall.altOverlayIndex = 0x1D;
        assertEquals(0.15f, Color.valueOf(new TileRenderer().resolveColor(wall, false)).green(), 0.01f);
        wall.altOverlayIndex = 0x1E;
        // Grey at 0.5 inverted at half strength: (1 − 0.5) / 2 = 0.25.
        assertEquals(0.25f, Color.valueOf(new TileRenderer().resolveColor(wall, false)).green(), 0.01f);
    }

    /** The world reader's unsigned and string reads, on bytes a world file holds. */
    @Test
    public void readerReadsHighBytesUnsignedAndVarintStrings() throws Exception {
        AnalyzerFixture.Out out = new AnalyzerFixture.Out();
        // Each of these bytes but 0x00 has its high bit set, so a signed read would come back
        // negative.
        out.raw(new byte[]{(byte) 0x80, (byte) 0x90, 0x00, (byte) 0x80});
        out.str("Testland");
        PositionedDataInput in = new PositionedDataInput(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(0x80, in.read());
        assertEquals(0x90, in.readUnsignedByte());
        assertEquals(2, in.getPosition());
        // Bytes 00 80 read as 0x8000: the low byte comes first.
        assertEquals(0x8000, in.readUnsignedShort());
        assertEquals("Testland", in.readUTF());
        // The string read consumes exactly what was written, its length prefix included.
        assertEquals(out.size(), in.getPosition());
    }

    @Test
    public void aWorldKeepsItsLoadedStateWhenAnotherFails() {
        // Third argument 1 is the full read.
        WorldData good = new WorldData(viewer, new ByteArrayInputStream(new World().bytes()), 1);
        World unsupported = new World();
        // A version the reader refuses.
        unsupported.version = 316;
        assertFalse(new WorldData(viewer, new ByteArrayInputStream(unsupported.bytes()), 1).isLoaded());
        // The failed read must leave the earlier instance's loaded state as it was.
        assertTrue(good.isLoaded());
    }
}
