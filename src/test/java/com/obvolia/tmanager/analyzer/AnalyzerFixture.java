package com.obvolia.tmanager.analyzer;

import static com.obvolia.tmanager.AppTestSupport.*;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obvolia.tmanager.MainActivity;
import com.obvolia.tmanager.R;
import com.obvolia.tmanager.remote.BackendFixture;
import com.obvolia.tmanager.ui.WorldAnalyzerFragment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.fileimport.AppUtils;
import app.strings.StringDecoder;

/** What the analyzer tests share: the start, world files, the resource tables, the analyzer's steps. */
final class AnalyzerFixture {
    /** Tile bytes of the 3 x 4 test world: type 1 fills column 0, type 2 the lower half of column 1. */
    static final byte[] TILES = {0x42, 1, 3, 0x40, 1, 0x42, 2, 1, 0x40, 3};
    /**
     * ARGB forms of the table colours: RED and GREEN are tiles 1 and 2, and SKY is the "#112233"
     * of the first named group.
     */
    static final int RED = 0xFFFF0000, GREEN = 0xFF00FF00, SKY = 0xFF112233;
    /**
     * Indexed by tile id. Entry i is the name given to tile i in colorTable.
     */
    static final String[] TILE_NAMES = {"Blue block", "Red block", "Green block"};

    private AnalyzerFixture() {
    }

    /** The name under which the backend serves the resource archive (WorldDownloadTask wants the marker in it). */
    static final String ARCHIVE = "res" + StringDecoder.decode(3650410922988404531L) + ".zip";

    /**
     * Points the backend's resource archive address at ARCHIVE in its folder and starts MainActivity
     * once the settings document has arrived.
     */
    static MainActivity startApp(BackendFixture backend) throws Exception {
        // This must be put before writeSettings, which writes the document the app fetches when it
        // starts.
        backend.settings.put("resourcesUrl", backend.url(ARCHIVE));
        backend.writeSettings();
        return BackendFixture.startApp();
    }

    // ----- the analyzer's steps -----

    /** Opens the analyzer (tables on disk) and reads the world picked through "select from storage". */
    static void openWorld(MainActivity activity, File dir, World world) throws Exception {
        // The tables must be on disk before the analyzer opens.
        layResources();
        File file = write(dir, "mine" + StringDecoder.decode(3650415278085242675L), world.bytes());
        activity.findViewById(R.id.nav_analyzer).performClick();
        // The analyzer's view appears only after the click's transaction runs, so this polls.
        assertTrue(waitFor(() -> activity.findViewById(R.id.selectWorldBtn) != null));
        try {
            activity.findViewById(R.id.selectWorldBtn).performClick();
        } catch (IllegalArgumentException hiddenColour) {
            // The world list's spinner colour is a hidden string (Color.parseColor throws), so the
            // handler stops after showing the dialog and before listing the game folder.
        }
        clickDialogButton(R.string.select_from_storage);
        // The world before the pick is kept so that the wait ends only when a new world object
        // replaces it.
        Object before = WorldAnalyzerFragment.currentWorld;
        answerPicker(activity, documentUri(file));
        // Either outcome ends the wait: a failed world shows the unsupported dialog, and a loaded
        // one shows its title.
        assertTrue(waitFor(() -> WorldAnalyzerFragment.currentWorld != before && (WorldAnalyzerFragment.currentWorld.failed
                ? findInDialogs(string(R.string.unable_to_load_world_unsupported_title)) != null
                : world.title.equals(((TextView) activity.findViewById(R.id.worldName)).getText().toString()))));
    }

    /** Map tab, "generate": returns the rendered map once the view and save buttons show. */
    static Bitmap generateMap(MainActivity activity) {
        activity.findViewById(R.id.editMapPreviewView).performClick();
        activity.findViewById(R.id.generateMap).performClick();
        // The preview can exist before the view button shows, so both are awaited.
        assertTrue(waitFor(() -> WorldAnalyzerFragment.currentWorld.getPreview() != null
                && activity.findViewById(R.id.viewMap).getVisibility() == View.VISIBLE));
        return WorldAnalyzerFragment.currentWorld.getPreview();
    }

    /**
     * Map tab, "view": the analyzer writes the map as a PNG into its files and would start the
     * viewer. Under the string decoder's stand-in it stops before: its loading dialog is null
     * (DialogBuilder.showLoadingMessage fails on the hidden spinner colour and returns null), so
     * loading.dismiss() throws before startActivity. Returns the PNG's file name.
     */
    static String viewMap(MainActivity activity) throws InterruptedException {
        activity.findViewById(R.id.viewMap).performClick();
        String prefix = StringDecoder.decode(3650414320307535667L);
        // Up to 200 passes 50 ms apart, about 10 seconds.
        for (int i = 0; i < 200; i++) {
            try {
                // idle() rethrows exceptions from posted tasks. The null pointer exception marks
                // the point where the map file has been written.
                shadowOf(Looper.getMainLooper()).idle();
            } catch (NullPointerException loadingDialogIsNull) {
                // The PNG is searched for by its prefix only after that exception. A pass without
                // it sleeps and idles again.
                for (String name : activity.getFilesDir().list()) {
                    if (name.startsWith(prefix)) {
                        return name;
                    }
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the analyzer wrote no map for the viewer");
    }

    // ----- the unpacked resource archive -----

    /** Lays the tables and the fallback icon where the analyzer reads them when they are on disk. */
    static void layResources() throws Exception {
        // assetDir must already be set by the app's start. Here it is only created.
        File dir = AppUtils.assetDir;
        dir.mkdirs();
        String base = dir.getAbsolutePath();
        JSONObject items = new JSONObject().put("0", "tex" + StringDecoder.decode(3650406967323524915L) + "0");
        write(new File(base + StringDecoder.decode(3650407096172543795L)), items.toString());
        String table = colorTable().toString();
        write(new File(base + StringDecoder.decode(3650407031748034355L)), table);
        // The same colour table is written to a second path.
        write(new File(base + StringDecoder.decode(3650703105318584115L)), table);
        JSONObject biome = new JSONObject()
                .put(StringDecoder.decode(3650704041621454643L), "Green land")
                .put(StringDecoder.decode(3650704020146618163L), new JSONArray().put(2));
        write(new File(base + StringDecoder.decode(3650704127520800563L)),
                new JSONObject().put(StringDecoder.decode(3650704071686225715L), new JSONArray().put(biome)).toString());
        // A blank 2 x 2 bitmap serves as the fallback icon.
        Bitmap icon = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(base + StringDecoder.decode(3650562878931337011L))) {
            icon.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The colour table in the shape ColorTable.load reads. */
    static JSONObject colorTable() throws Exception {
        JSONArray named = new JSONArray();
        for (long key : new long[]{3650706279299415859L, 3650706253529612083L, 3650706236349742899L,
                3650706210579939123L, 3650706189105102643L}) {
            // Five names share "#112233", the SKY colour.
            named.put(pair(key, "#112233"));
        }
        for (long key : new long[]{3650706167630266163L, 3650706141860462387L, 3650706120385625907L, 3650706094615822131L}) {
            named.put(pair(key, "#0000AA"));
        }
        for (long key : new long[]{3650706060256083763L, 3650706038781247283L, 3650706013011443507L, 3650705987241639731L}) {
            named.put(pair(key, "#FFFF00"));
        }
        String[] hex = {"#0000FF", "#FF0000", "#00FF00"};
        JSONArray tiles = new JSONArray();
        // Tile ids are strings "0" to "2". Their colours line up with RED and GREEN at 1 and 2.
        for (int i = 0; i < hex.length; i++) {
            tiles.put(new JSONObject().put(StringDecoder.decode(3650706700206210867L), String.valueOf(i))
                    .put(StringDecoder.decode(3650706687321308979L), hex[i])
                    .put(StringDecoder.decode(3650706661551505203L), TILE_NAMES[i]));
        }
        JSONArray walls = new JSONArray();
        for (int i = 0; i < 2; i++) {
            walls.put(new JSONObject().put(StringDecoder.decode(3650706592832028467L), String.valueOf(i))
                    .put(StringDecoder.decode(3650706579947126579L), "#808080")
                    .put(StringDecoder.decode(3650706554177322803L), "Wall " + i));
        }
        JSONArray paints = new JSONArray().put(new JSONObject()
                .put(StringDecoder.decode(3650706476867911475L), "0")
                .put(StringDecoder.decode(3650706463983009587L), "#FFFFFF"));
        JSONObject table = new JSONObject()
                .put(StringDecoder.decode(3650706902069673779L), new JSONObject().put(StringDecoder.decode(3650706846235098931L), named))
                .put(StringDecoder.decode(3650706747450851123L), new JSONObject().put(StringDecoder.decode(3650706721681047347L), tiles))
                .put(StringDecoder.decode(3650706640076668723L), new JSONObject().put(StringDecoder.decode(3650706614306864947L), walls))
                .put(StringDecoder.decode(3650706532702486323L), new JSONObject().put(StringDecoder.decode(3650706502637715251L), paints));
        // The whole table is wrapped under one more key.
        return new JSONObject().put(StringDecoder.decode(3650706940724379443L), table);
    }

    private static JSONObject pair(long nameKey, String hex) throws Exception {
        return new JSONObject().put(StringDecoder.decode(3650706794695491379L), StringDecoder.decode(nameKey))
                .put(StringDecoder.decode(3650706773220654899L), hex);
    }

    static void write(File f, String text) throws IOException {
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    static File write(File dir, String name, byte[] bytes) throws IOException {
        File f = new File(dir, name);
        Files.write(f.toPath(), bytes);
        return f;
    }

    // ----- world files, in the layout WorldData reads (little-endian) -----

    /** A world file: the header fields WorldData.readBody reads, in its order and version gates, then the tiles. */
    static final class World {
        /**
         * The default version is 279. The gates below add or drop fields according to it.
         */
        int version = 279;
        String title = "Testland";
        int width = 3, height = 4;
        int variant = 1;
        /** The bools from hardmode to raining in read order; index 10 is read only from version 147 on. */
        boolean[] flags = new boolean[20];
        boolean npcsMoved;
        int lastTileX;
        int spawnPointA;
        byte[] tiles = TILES;

        byte[] bytes() {
            Out o = new Out();
            o.i32(version);
            int v = version;
            if (v > 140) {
                o.i64(172097103742133618L);
                o.i32(7);
                o.i64(1);
            }
            // The section count is 3, matching the three 32-bit offsets reserved next.
            o.i16(3);
            int palette = o.size();
            // Twelve zero bytes are reserved here and overwritten at the end.
            o.zeros(12);
            o.i16(0);
            o.str(title);
            if (v >= 179) {
                // Version 179 writes this value as an int. Later versions write it as a string.
                if (v == 179) {
                    o.i32(123);
                } else {
                    o.str("123");
                }
                o.i64(0);
            }
            if (v >= 181) {
                o.zeros(16);
            }
            o.i32(0);
            o.i32(0);
            o.i32(0);
            o.i32(0);
            o.i32(0);
            o.i32(height);
            o.i32(width);
            if (v >= 209) {
                o.i32(variant);
                // One byte is written per gate reached. At 279 that is every gate up to 267: 8
                // bytes.
                for (int gate : new int[]{222, 227, 238, 239, 241, 249, 266, 267, 302}) {
                    if (v >= gate) {
                        o.zeros(1);
                    }
                }
            } else if (v >= 112) {
                // Before 209, a single bool stands for the variant.
                o.bool(variant == 1);
            }
            if (v >= 141) {
                o.i64(0);
            }
            if (v >= 284) {
                o.i64(0);
            }
            // mode .. pirateInvasion: 116 bytes of counters, then the pirate flag
            o.zeros(116);
            o.bool(false);
            for (int i = 0; i < flags.length; i++) {
                // Index 10 is skipped before 147, so 19 of the 20 flags are written then.
                if (i != 10 || v >= 147) {
                    o.bool(flags[i]);
                }
            }
            o.zeros(1 + 4);
            o.bool(npcsMoved);
            if (v >= 257) {
                o.zeros(1);
            }
            o.i32(lastTileX);
            o.zeros(4 + 4 + 8);
            if (v >= 147) {
                o.zeros(8 + 1);
            }
            o.zeros(1 + 4 + 4 + 12 + 8 + 4 + 2 + 4);
            o.zeros(v >= 95 ? 4 : 0);
            // At 279 this is 1+4+1+1+1+4+4 = 16 bytes.
            o.zeros((v >= 99 ? 1 : 0) + (v >= 101 ? 4 : 0) + (v >= 104 ? 1 : 0) + (v >= 129 ? 1 : 0)
                    + (v >= 201 ? 1 : 0) + (v >= 107 ? 4 : 0) + (v >= 108 ? 4 : 0));
            o.zeros(2 + 19);
            // At 279 this is 10+13+4+1+1+3+1+7+4+2 = 46 bytes.
            o.zeros((v >= 170 ? 10 : 0) + (v >= 174 ? 13 : 0) + (v >= 178 ? 4 : 0) + (v > 194 ? 1 : 0)
                    + (v >= 215 ? 1 : 0) + (v >= 195 ? 3 : 0) + (v >= 204 ? 1 : 0) + (v >= 207 ? 7 : 0)
                    + (v >= 211 ? 4 : 0) + (v >= 212 ? 2 : 0));
            if (v >= 216) {
                o.i32(spawnPointA);
                o.zeros(12);
            }
            // At 279 this is 3+2+1+1+8+1+1+7+2 = 26 bytes. The gates from 287 up add nothing.
            o.zeros((v >= 217 ? 3 : 0) + (v >= 223 ? 2 : 0) + (v >= 240 ? 1 : 0) + (v >= 250 ? 1 : 0)
                    + (v >= 251 ? 8 : 0) + (v >= 259 ? 1 : 0) + (v >= 260 ? 1 : 0) + (v >= 261 ? 7 : 0)
                    + (v >= 264 ? 2 : 0) + (v >= 287 ? 2 : 0) + (v >= 288 ? 1 : 0) + (v >= 296 ? 1 : 0)
                    + (v >= 291 ? 8 : 0) + (v >= 297 ? 1 : 0) + (v >= 304 ? 1 : 0) + (v >= 299 && v < 313 ? 4 : 0)
                    + (v > 299 ? 1 : 0));
            // The tile offset is taken before the tiles are written, so it points at their first
            // byte.
            int tileStart = o.size();
            o.raw(tiles);
            byte[] b = o.toByteArray();
            // This overwrites the reserved 12 bytes with 0, the tile start and the total length.
            ByteBuffer.wrap(b, palette, 12).order(ByteOrder.LITTLE_ENDIAN)
                    .putInt(0).putInt(tileStart).putInt(b.length);
            return b;
        }
    }

    /** Little-endian writer. */
    static final class Out extends ByteArrayOutputStream {
        void i16(int x) {
            raw(ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort((short) x).array());
        }

        void i32(int x) {
            raw(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(x).array());
        }

        void i64(long x) {
            raw(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(x).array());
        }

        void bool(boolean b) {
            // Only the low byte is written, as 0 or 1.
            write(b ? 1 : 0);
        }

        void zeros(int n) {
            raw(new byte[n]);
        }

        /** A 7-bit length prefix (low group first), then the bytes. */
        void str(String s) {
            byte[] b = s.getBytes(StandardCharsets.UTF_8);
            int n = b.length;
            // Seven bits per byte, with the high bit set while more follow. For example, 200 gives
            // C8 01, and "Testland" (8 bytes) gives the single byte 08.
            while (n >= 0x80) {
                write((n & 0x7F) | 0x80);
                n >>>= 7;
            }
            write(n);
            raw(b);
        }

        void raw(byte[] b) {
            write(b, 0, b.length);
        }
    }
}
