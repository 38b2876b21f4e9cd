package com.obvolia.tmanager.lists;

import static com.obvolia.tmanager.AppTestSupport.*;
import static com.obvolia.tmanager.lists.ListsFixture.*;
import static org.junit.Assert.*;

import android.view.ViewGroup;
import android.widget.TextView;

import com.obvolia.tmanager.MainActivity;
import com.obvolia.tmanager.R;
import com.obvolia.tmanager.remote.BackendFixture;
import com.obvolia.tmanager.ui.DataViewActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;


/** The worlds list (J9). */
@RunWith(RobolectricTestRunner.class)
public class WorldsListTest {
    @Rule
    public final BackendFixture backend = new BackendFixture();

    /**
     * Each call replaces the whole worlds document.
     */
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
    public void withNoWorldsDocumentTheLoadingDialogCloses() {
        MainActivity activity = startOn(R.id.nav_worlds);

        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.worldsLayout)).getChildCount());
    }

    @Test
    public void nextPageShowsWhatThePageSizeLeaves() throws Exception {
        // 21 entries with a page size of 20 leave W21 alone on page two.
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
        MainActivity activity = startOn(R.id.nav_worlds);
        assertTrue(shows(activity, "Isle", "Crag"));

        // Index 1 filters by name, containing "rag", which only Crag matches.
        activity = applyFilter(activity, R.id.filterWorlds, R.id.nav_worlds, "rag", 1, R.id.filterWorlds);

        assertTrue(shows(activity, "Crag"));
    }

    @Test
    public void tryNewOpensTheDetailScreenOfAnEntry() throws Exception {
        serve(entry("1", "Isle", "ann"), entry("2", "Crag", "bob"));
        MainActivity activity = startOn(R.id.nav_worlds);
        assertTrue(shows(activity, "Isle", "Crag"));

        activity.findViewById(R.id.trynewworld).performClick();

        DataViewActivity detail = startNext(activity, DataViewActivity.class);
        List<String> shown = texts(detail.findViewById(R.id.dataviewLayout));
        // Try new picks one of the entries, so either name passes.
        assertTrue(shown.toString(), shown.contains("Isle") || shown.contains("Crag"));
    }

    @Test
    public void pullingDownReloads() throws Exception {
        serve(entry("1", "Isle", "ann"));
        // the Settings screen stores its "disable gestures" box, unticked
        MainActivity activity = startOn(R.id.nav_settings);
        show(R.id.nav_worlds);
        assertTrue(shows(activity, "Isle"));

        serve(entry("1", "Isle", "ann"), entry("2", "Crag", "bob"));
        publishDataVersion(backend, 2);
        swipeDown(activity.findViewById(R.id.worldscroll));
        awaitDataVersion(2);

        assertTrue(shows(activity, "Isle", "Crag"));
    }

    @Test
    public void pagingBackBeforeTheLoadEndsShowsThePageOnce() throws Exception {
        serve(entries("W", 21));
        MainActivity activity = startOn(R.id.nav_worlds);
        assertTrue(waitFor(() -> names(activity, R.id.worldsLayout).size() == 20));

        // Right then left without the looper running between them, while page two's load is still
        // pending.
        activity.findViewById(R.id.worldright).performClick();
        activity.findViewById(R.id.worldleft).performClick();
        settle();

        // Page one is shown once: 20 cards, not doubled.
        assertEquals(20, names(activity, R.id.worldsLayout).size());
    }

    @Test
    public void theLoadedListIsShownFromItsCacheUntilTheDataVersionChanges() throws Exception {
        serve(entry("1", "Isle", "ann"));
        MainActivity activity = startOn(R.id.nav_worlds);
        assertTrue(shows(activity, "Isle"));

        // A new document without a version bump: refresh keeps the cached Isle.
        serve(entry("2", "Crag", "bob"));
        activity.findViewById(R.id.refreshWorlds).performClick();
        settle();
        assertEquals(List.of("Isle"), names(activity, R.id.worldsLayout));

        // Only after the version bump does refresh fetch Crag.
        publishDataVersion(backend, 2);
        activity.findViewById(R.id.refreshWorlds).performClick();
        awaitDataVersion(2);
        assertTrue(shows(activity, "Crag"));
    }
}
