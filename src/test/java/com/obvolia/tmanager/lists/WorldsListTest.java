package com.obvolia.tmanager.lists;

import static com.obvolia.tmanager.AppTestSupport.*;
import static com.obvolia.tmanager.lists.ListsFixture.*;
import static org.junit.Assert.*;

import android.widget.TextView;

import com.obvolia.tmanager.MainActivity;
import com.obvolia.tmanager.R;
import com.obvolia.tmanager.remote.BackendFixture;
import com.obvolia.tmanager.ui.DataViewActivity;
import com.obvolia.tmanager.ui.FilterActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.strings.StringDecoder;

/** The worlds list (J9). */
@RunWith(RobolectricTestRunner.class)
public class WorldsListTest {
    @Rule
    public final BackendFixture backend = new BackendFixture();

    private void serve(JSONObject... entries) throws Exception {
        backend.write(BackendFixture.WORLDS, document(WORLDS_ARRAY, entries));
    }

    private static boolean shows(MainActivity activity, String... names) {
        return waitForNames(activity, R.id.worldsLayout, List.of(names));
    }

    @Test
    public void listsTheServedWorlds() throws Exception {
        serve(entry("1", "Isle", "ann"), entry("2", "Crag", "bob"));

        MainActivity activity = startOn(R.id.nav_worlds);

        assertTrue(shows(activity, "Isle", "Crag"));
        TextView creator = card(activity, R.id.worldsLayout, "Crag").findViewById(R.id.data_creator);
        assertTrue(creator.getText().toString().endsWith("bob"));
    }

    @Test
    public void nextPageShowsWhatThePageSizeLeaves() throws Exception {
        serve(entries("W", 21));
        MainActivity activity = startOn(R.id.nav_worlds);
        List<String> first = new ArrayList<>();
        for (int i = 1; i <= 20; i++) {
            first.add("W" + i);
        }
        assertTrue(waitForNames(activity, R.id.worldsLayout, first));

        activity.findViewById(R.id.worldright).performClick();

        assertTrue(shows(activity, "W21"));
    }

    @Test
    public void filterByNameKeepsOnlyTheMatch() throws Exception {
        serve(entry("1", "Isle", "ann"), entry("2", "Crag", "bob"));
        prefs().putBoolean(FilterActivity.WORLDS_KEY, true);
        prefs().putString(FilterActivity.SEARCH_KEY, "rag");
        prefs().putInt(FilterActivity.TYPE_KEY, 1);

        MainActivity activity = startOn(R.id.nav_worlds);

        assertTrue(shows(activity, "Crag"));
    }

    @Test
    public void tryNewOpensTheDetailScreenOfAnEntry() throws Exception {
        serve(entry("1", "Isle", "ann"), entry("2", "Crag", "bob"));
        MainActivity activity = startOn(R.id.nav_worlds);
        assertTrue(shows(activity, "Isle", "Crag"));

        activity.findViewById(R.id.trynewworld).performClick();

        DataViewActivity detail = startNext(activity, DataViewActivity.class);
        String name = detail.getIntent().getStringExtra(StringDecoder.decode(3650399829087878963L));
        assertTrue(name, List.of("Isle", "Crag").contains(name));
        assertTrue(texts(detail.findViewById(R.id.dataviewLayout)).contains(name));
    }

    @Test
    public void pullingDownReloads() throws Exception {
        // the screen's gesture setting exists and is off
        prefs().putBoolean(StringDecoder.decode(3650398158345600819L), false);
        serve(entry("1", "Isle", "ann"));
        MainActivity activity = startOn(R.id.nav_worlds);
        assertTrue(shows(activity, "Isle"));

        serve(entry("1", "Isle", "ann"), entry("2", "Crag", "bob"));
        swipeDown(activity.findViewById(R.id.worldscroll));

        assertTrue(shows(activity, "Isle", "Crag"));
    }

    @Test
    public void cachedWorldsAreShownWhileTheirDataVersionMatches() throws Exception {
        serve(entry("1", "Isle", "ann"));
        // the presence keys, the cached list and its data version, as the worlds screen reads them
        prefs().putString(StringDecoder.decode(3650397144733318963L), "");
        prefs().putString(StringDecoder.decode(3650397093193711411L), "");
        prefs().putString(StringDecoder.decode(3650396358754303795L), document(WORLDS_ARRAY, entry("9", "Cached", "cat")));
        prefs().putString(StringDecoder.decode(3650397054539005747L), "1");
        MainActivity activity = startOn(R.id.nav_worlds);
        assertTrue(shows(activity, "Cached"));

        prefs().putString(StringDecoder.decode(3650397054539005747L), "0");
        activity.findViewById(R.id.refreshWorlds).performClick();

        assertTrue(shows(activity, "Isle"));
    }
}
