package com.obvolia.tmanager.analyzer;

import static com.obvolia.tmanager.AppTestSupport.*;
import static com.obvolia.tmanager.analyzer.AnalyzerFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.obvolia.tmanager.MainActivity;
import com.obvolia.tmanager.R;
import com.obvolia.tmanager.remote.BackendFixture;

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

import java.time.Duration;

import app.fileimport.AppUtils;
import app.strings.StringDecoder;

/** J15: the map viewer, opened on the map the analyzer rendered and wrote. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapViewerTest {
    @Rule
    public final BackendFixture backend = new BackendFixture();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private WorldView.ViewMap viewer;
    private WorldView.WorldMapView map;

    @Before
    public void open() throws Exception {
        MainActivity activity = startApp(backend);
        pickGameFolder(activity, tmp.getRoot(), tmp.newFolder("game"));
        openWorld(activity, tmp.newFolder(), new World());
        generateMap(activity);
        String png = viewMap(activity);
        // The analyzer stops before it starts the viewer (its loading dialog is null, README "Hidden
        // strings"), so the viewer is started as the analyzer would: the PNG under its extra key.
        Intent intent = new Intent(activity, WorldView.ViewMap.class).putExtra(StringDecoder.decode(3650414337487404851L), png);
        viewer = Robolectric.buildActivity(WorldView.ViewMap.class, intent).setup().get();
        registerServices(viewer);
        map = find(viewer.getWindow().getDecorView(), WorldView.WorldMapView.class);
    }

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
        float s = Math.min(map.getWidth() / 3f, map.getHeight() / 4f);
        float dx = (map.getWidth() - 3 * s) / 2, dy = (map.getHeight() - 4 * s) / 2;
        return screen.getPixel((int) (dx + x * s), (int) (dy + y * s));
    }

    private void jumpTo(String x, String y) {
        ((EditText) viewer.findViewById(R.id.worldToolsXCord)).setText(x);
        ((EditText) viewer.findViewById(R.id.worldToolsYCord)).setText(y);
        viewer.findViewById(R.id.worldToolsJumptocoords).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    @Test
    public void jumpZoomsOntoTheCellAndFindTileListsItsCells() {
        assertEquals(SKY, shownAt(1.5f, 1.5f));
        jumpTo("0", "0");
        assertEquals(RED, shownAt(1.5f, 1.5f));

        viewer.findViewById(R.id.worldToolsFindTile).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), AutoCompleteTextView.class).setText(TILE_NAMES[2]);
        clickDialogButton(R.string.find_tile);
        shadowOf(Looper.getMainLooper()).idle();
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
        assertNotEquals(GREEN, shownAt(1.5f, 2.5f));
        assertEquals(RED, shownAt(0.5f, 2.5f));
    }

    @Test
    public void jumpOutsideTheWorldIsRefused() {
        jumpTo("3", "0");
        assertEquals(string(R.string.coordinates_out_of_bounds), ShadowToast.getTextOfLatestToast());
        assertEquals(SKY, shownAt(1.5f, 1.5f));
    }

    @Test
    public void findTileListsNoEmptyCells() {
        viewer.findViewById(R.id.worldToolsFindTile).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), AutoCompleteTextView.class).setText(TILE_NAMES[0]);
        clickDialogButton(R.string.find_tile);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppUtils.getStringFormat(viewer, R.string.no_tiles_found, TILE_NAMES[0]), ShadowToast.getTextOfLatestToast());
        assertNull(findInDialogs(StringDecoder.decode(3650704655801777971L) + 0
                + StringDecoder.decode(3650704647211843379L) + 0 + StringDecoder.decode(3650704638621908787L)));
    }
}
