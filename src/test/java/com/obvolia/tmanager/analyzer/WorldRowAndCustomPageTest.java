package com.obvolia.tmanager.analyzer;

import static com.obvolia.tmanager.AppTestSupport.*;
import static com.obvolia.tmanager.analyzer.AnalyzerFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvolia.tmanager.MainActivity;
import com.obvolia.tmanager.R;
import com.obvolia.tmanager.remote.BackendFixture;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import app.fileimport.AppUtils;
import app.strings.StringDecoder;

/** J16: a world row of the pick list; J17: the custom page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorldRowAndCustomPageTest {
    @Rule
    public final BackendFixture backend = new BackendFixture();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private MainActivity activity;

    @Before
    public void start() throws Exception {
        // Each test starts the app against this test's backend, so every test begins from a fresh
        // MainActivity.
        activity = startApp(backend);
    }

    /**
     * The row the analyzer's world list adds for a world of the game folder, through the call it
     * makes (AppUtils.addButtonByType, type 2). Under the string decoder's stand-in the list itself
     * does not open (its spinner colour is a hidden string: the handler throws first) and it joins
     * folder and name with a hidden separator, so the row gets the path as a plain file path.
     */
    @Test
    public void worldRowShowsTitleTypeAndSize() throws Exception {
        File game = tmp.newFolder("game");
        pickGameFolder(activity, tmp.getRoot(), game);
        layResources();
        String name = "Testland" + StringDecoder.decode(3650568376489475891L);
        write(worldsFolder(game), name, new World().bytes());
        LinearLayout list = new LinearLayout(activity);
        // The listener is empty because only the row's contents are checked, not what a tap on it
        // does.
        AppUtils.addButtonByType(activity, list, 2, new File(AppUtils.worldsPath, name).getPath(), v -> {
        });
        // The row is added asynchronously, so wait for the single child before reading its texts.
        assertTrue(waitFor(() -> list.getChildCount() == 1));
        // The shown name is "Testland" without the ending that was added to the file name.
        assertEquals("Testland", ((TextView) list.findViewById(R.id.nameTxt)).getText().toString());
        String data = ((TextView) list.findViewById(R.id.dataTxt)).getText().toString();
        // The type text comes from the WorldTypes array; index 1 is the type the World fixture's
        // bytes give.
        assertTrue(data, data.contains(activity.getResources().getStringArray(R.array.WorldTypes)[1]));
        // The size is two numbers joined by a decoded separator, "3" first and "4" second.
        assertTrue(data, data.contains("3" + StringDecoder.decode(3650707387400978227L) + "4"));
    }

    @Test
    public void customPageButtonOpensItsLink() {
        activity.findViewById(R.id.nav_custom).performClick();
        // Run what the tab switch posted, so the custom page's button exists before it is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.gotosubmissionpage).performClick();
        // This holds the intent the click started; if no activity was started it is null and the
        // next line throws.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(StringDecoder.decode(3650522154051436339L), opened.getAction());
        assertEquals(Uri.parse(StringDecoder.decode(3650522038087319347L)), opened.getData());
    }
}
