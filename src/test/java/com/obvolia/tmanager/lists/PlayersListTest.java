package com.obvolia.tmanager.lists;

import static com.obvolia.tmanager.AppTestSupport.*;
import static com.obvolia.tmanager.lists.ListsFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.obvolia.tmanager.MainActivity;
import com.obvolia.tmanager.R;
import com.obvolia.tmanager.remote.BackendFixture;
import com.obvolia.tmanager.ui.DataViewActivity;
import com.obvolia.tmanager.ui.FilterActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.strings.StringDecoder;

/** The players list (J8) and the filter editor (J10) started from it. */
@RunWith(RobolectricTestRunner.class)
public class PlayersListTest {
    @Rule
    public final BackendFixture backend = new BackendFixture();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each call replaces the whole players document in the served folder, so only the entries
     * given in the latest call are served.
     */
    private void serve(JSONObject... entries) throws Exception {
        backend.write(BackendFixture.PLAYERS, document(PLAYERS_ARRAY, entries));
    }

    /**
     * Waits until the players list shows these names. The order is part of the check, which the
     * badge test below relies on.
     */
    private static boolean shows(MainActivity activity, String... names) {
        return waitForNames(activity, R.id.playersLayout, List.of(names));
    }

    /** Serves Alpha (by ann) and Beta (by bob) and starts on the players list once it shows them. */
    private MainActivity showAlphaAndBeta() throws Exception {
        // Two entries are fewer than a page, so both of them are on page one.
        serve(entry("1", "Alpha", "ann"), entry("2", "Beta", "bob"));
        MainActivity activity = startOn(R.id.nav_players);
        assertTrue(shows(activity, "Alpha", "Beta"));
        return activity;
    }

    @Test
    public void listsTheServedPlayers() throws Exception {
        MainActivity activity = showAlphaAndBeta();

        View beta = card(activity, R.id.playersLayout, "Beta");
        assertTrue(((TextView) beta.findViewById(R.id.data_creator)).getText().toString().endsWith("bob"));
        assertTrue(((TextView) beta.findViewById(R.id.downloadtimes)).getText().toString().endsWith("1,234"));
    }

    @Test
    public void nextPageShowsWhatThePageSizeLeaves() throws Exception {
        // With 22 entries and a page size of 20, page one holds P1 to P20 and page two holds only
        // P21 and P22.
        serve(entries("P", 22));
        MainActivity activity = startOn(R.id.nav_players);
        List<String> first = new ArrayList<>();
        for (int i = 1; i <= 20; i++) {
            first.add("P" + i);
        }
        assertTrue(waitForNames(activity, R.id.playersLayout, first));

        activity.findViewById(R.id.playerright).performClick();

        assertTrue(shows(activity, "P21", "P22"));
        // The page label is the "page" string followed directly by the number, for example the
        // string plus 2.
        assertEquals(activity.getString(R.string.page) + 2, ((TextView) activity.findViewById(R.id.playerpage)).getText().toString());
    }

    @Test
    public void filterByNameKeepsOnlyTheMatchAndClearingBringsBothBack() throws Exception {
        MainActivity activity = showAlphaAndBeta();

        FilterActivity filter = openFilter(activity, R.id.filterPlayers);
        ((EditText) filter.findViewById(R.id.filterSearch)).setText("lph");
        ((Spinner) filter.findViewById(R.id.filterSpinner)).setSelection(1);
        // Lets the spinner deliver its selection before the box is pressed, so the by-name choice
        // (index 1) is in place when applied.
        idle();
        press(filter.findViewById(R.id.filterPlayers));
        // Applying finishes the editor and starts a new main screen. restart runs that intent and
        // shows the players list on it.
        filter.findViewById(R.id.applyFilter).performClick();
        assertTrue(filter.isFinishing());
        activity = restart(shadowOf(filter).getNextStartedActivity(), R.id.nav_players);
        assertTrue(shows(activity, "Alpha"));

        filter = openFilter(activity, R.id.filterPlayers);
        filter.findViewById(R.id.clearFilter).performClick();
        assertTrue(filter.isFinishing());
        activity = restart(shadowOf(filter).getNextStartedActivity(), R.id.nav_players);
        assertTrue(shows(activity, "Alpha", "Beta"));
    }

    @Test
    public void tryNewOpensTheDetailScreenOfAnEntry() throws Exception {
        MainActivity activity = showAlphaAndBeta();

        activity.findViewById(R.id.trynewplayer).performClick();

        DataViewActivity detail = startNext(activity, DataViewActivity.class);
        List<String> shown = texts(detail.findViewById(R.id.dataviewLayout));
        // Try new picks one of the entries, so either name passes.
        assertTrue(shown.toString(), shown.contains("Alpha") || shown.contains("Beta"));
    }

    // ----- rules and branches -----

    @Test
    public void pagingBackBeforeTheLoadEndsShowsThePageOnce() throws Exception {
        serve(entries("P", 22));
        MainActivity activity = startOn(R.id.nav_players);
        // Twenty cards mean page one has loaded before paging starts.
        assertTrue(waitFor(() -> names(activity, R.id.playersLayout).size() == 20));

        // Right and left are clicked without the looper running in between, so page two's load is
        // still pending when page one is asked for.
        activity.findViewById(R.id.playerright).performClick();
        activity.findViewById(R.id.playerleft).performClick();
        settle();

        // Twenty cards, not 40 and not the two of page two: page one is shown once.
        assertEquals(20, names(activity, R.id.playersLayout).size());
    }

    @Test
    public void aFilterPagesThroughAllItsMatches() throws Exception {
        serve(entries("P", 22));
        MainActivity first = startOn(R.id.nav_players);
        assertTrue(waitFor(() -> names(first, R.id.playersLayout).size() == 20));
        // The creator keyword (index 0, containing) matches all 22 entries, so the filtered list
        // still has two pages.
        MainActivity activity = applyFilter(first, R.id.filterPlayers, R.id.nav_players, "maker", 0, R.id.filterPlayers);
        assertTrue(waitFor(() -> names(activity, R.id.playersLayout).size() == 20));
        activity.findViewById(R.id.playerright).performClick();
        assertTrue(shows(activity, "P21", "P22"));
    }

    @Test
    public void withPaginationOffEveryEntryShows() throws Exception {
        // Setting the boolean under this key to true turns pagination off, so all 22 entries show
        // at once.
        prefs().putBoolean(StringDecoder.decode(3650455152561618739L), true);
        serve(entries("P", 22));
        MainActivity activity = startOn(R.id.nav_players);

        assertTrue(waitFor(() -> names(activity, R.id.playersLayout).size() == 22));
    }

    @Test
    public void theLoadedListIsShownFromItsCacheUntilTheDataVersionChanges() throws Exception {
        MainActivity activity = showAlphaAndBeta();

        // The document changes but the data version does not, so refresh keeps showing the cached
        // list.
        serve(entry("3", "Gamma", "cy"));
        activity.findViewById(R.id.refreshPlayers).performClick();
        settle();
        assertEquals(List.of("Alpha", "Beta"), names(activity, R.id.playersLayout));

        // Only a higher data version makes refresh fetch again.
        publishDataVersion(backend, 2);
        activity.findViewById(R.id.refreshPlayers).performClick();
        // Waits until the app has taken version 2 before the list is checked.
        awaitDataVersion(2);
        assertTrue(shows(activity, "Gamma"));
    }

    @Test
    public void withoutTheSettingsDocumentNoPlayersAreLoaded() throws Exception {
        // The first run loads settings and players. resetApp then clears that state the way a new
        // process would.
        showAlphaAndBeta();
        // a new process, whose settings document does not come
        resetApp();
        // Without the settings document the players fetch has no address. The screen shows the
        // error toast and an empty list.
        new File(backend.dir, BackendFixture.SETTINGS).delete();
        MainActivity activity = restart(new Intent(), R.id.nav_players);

        String error = activity.getString(R.string.error_getting_players);
        assertTrue(waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(List.of(), names(activity, R.id.playersLayout));
    }

    @Test
    public void pagingStopsAtTheFirstAndTheLastPage() throws Exception {
        MainActivity activity = showAlphaAndBeta();

        // Two entries make a single page, so both arrows only toast, and the label and the list
        // stay as they were.
        activity.findViewById(R.id.playerleft).performClick();
        assertEquals(activity.getString(R.string.alreadyon_1st_page), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.playerright).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(activity.getString(R.string.space_isthelastpage)));

        assertEquals(activity.getString(R.string.page) + 1, ((TextView) activity.findViewById(R.id.playerpage)).getText().toString());
        assertEquals(List.of("Alpha", "Beta"), names(activity, R.id.playersLayout));
    }

    /**
     * Only flagged cards have a badge view. A plain card returns null for it, as checked below.
     */
    private static String badge(MainActivity activity, String name) {
        return ((TextView) card(activity, R.id.playersLayout, name).findViewById(R.id.listeddata_txt_bl)).getText().toString();
    }

    @Test
    public void newFeaturedAndUpdatedPlayersComeFirstWithTheirBadgeAndAreAnnouncedOnce() throws Exception {
        // One plain entry and one entry for each of the flags new, featured and updated.
        serve(entry("1", "Plain", "ann"), entry("2", "Newbie", "bob").put("new", true),
                entry("3", "Star", "cy").put("featured", true), entry("4", "Fresh", "dee").put("updated", true));
        MainActivity activity = startOn(R.id.nav_players);

        // Flagged entries come before the plain one, even though Plain is served first.
        assertTrue(shows(activity, "Newbie", "Star", "Fresh", "Plain"));
        assertTrue(badge(activity, "Newbie").contains(activity.getString(R.string.txt_new)));
        assertTrue(badge(activity, "Star").contains(activity.getString(R.string.txt_featured)));
        assertTrue(badge(activity, "Fresh").contains(activity.getString(R.string.txt_updated)));
        assertNull(card(activity, R.id.playersLayout, "Plain").findViewById(R.id.listeddata_txt_bl));
        String announced = activity.getString(R.string.new_players_available);
        assertTrue(waitFor(() -> announced.equals(ShadowToast.getTextOfLatestToast())));

        // Clears the toasts so that a second announcement after the refresh would show up as the
        // latest toast.
        ShadowToast.reset();
        activity.findViewById(R.id.refreshPlayers).performClick();
        assertTrue(shows(activity, "Newbie", "Star", "Fresh", "Plain"));
        // No toast after the refresh: the same new entries are announced only once.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void pullingDownReloadsUnlessGesturesAreDisabled() throws Exception {
        serve(entry("1", "Alpha", "ann"));
        // the Settings screen stores its "disable gestures" box, unticked
        MainActivity activity = startOn(R.id.nav_settings);
        show(R.id.nav_players);
        assertTrue(shows(activity, "Alpha"));

        // The second entry is only fetched after the version bump that follows.
        serve(entry("1", "Alpha", "ann"), entry("2", "Beta", "bob"));
        publishDataVersion(backend, 2);
        swipeDown(activity.findViewById(R.id.playerscroll));
        awaitDataVersion(2);
        assertTrue(shows(activity, "Alpha", "Beta"));

        // gestures disabled in Settings: the screen shown anew ignores the same pull
        show(R.id.nav_settings);
        // Ticks "disable gestures". It takes effect only when the players screen is shown anew.
        press(activity.findViewById(R.id.disablegestures));
        show(R.id.nav_players);
        assertTrue(shows(activity, "Alpha", "Beta"));
        serve(entry("3", "Gamma", "cy"));
        publishDataVersion(backend, 3);
        // Version 3 is published, but the pull is ignored, so Gamma never appears.
        swipeDown(activity.findViewById(R.id.playerscroll));
        settle();
        assertEquals(List.of("Alpha", "Beta"), names(activity, R.id.playersLayout));
    }

    @Test
    public void filterRulesForCreatorExclusionAndNews() throws Exception {
        serve(entry("1", "Alpha", "ann"), entry("2", "Beta", "bob"), entry("3", "Gamma", "cy").put("new", true));
        MainActivity activity = startOn(R.id.nav_players);
        // Gamma is flagged new, so it comes first.
        assertTrue(shows(activity, "Gamma", "Alpha", "Beta"));

        // by creator, containing (the editor's default); the new entry is shown first on page one whatever the filter keeps
        activity = applyFilter(activity, R.id.filterPlayers, R.id.nav_players, "ann", 0, R.id.filterPlayers);
        assertTrue(shows(activity, "Gamma", "Alpha"));

        // By name (index 1) and not containing: Alpha drops out.
        activity = applyFilter(activity, R.id.filterPlayers, R.id.nav_players, "Alpha", 1, R.id.noContainsSearch);
        assertTrue(shows(activity, "Gamma", "Beta"));

        // excluded by name or creator: Alpha's name has the keyword, so it stays out
        activity = applyFilter(activity, R.id.filterPlayers, R.id.nav_players, "Alpha", 2, R.id.noContainsSearch);
        assertTrue(shows(activity, "Gamma", "Beta"));

        // The news box keeps Gamma, the only entry flagged new, and nothing else.
        activity = applyFilter(activity, R.id.filterPlayers, R.id.nav_players, "Alpha", 1, R.id.shownews);
        assertTrue(shows(activity, "Gamma"));
    }

    @Test
    public void showPreviouslyDownloadedKeepsTheEntryDownloadedFromItsDetailScreen() throws Exception {
        // a player file, with the player ending the copy into the game folder sorts by
        String file = "beta" + StringDecoder.decode(3650550470770818867L);
        // Three bytes are enough for a file that can be downloaded and copied.
        Files.write(new File(backend.dir, file).toPath(), new byte[]{1, 2, 3});
        serve(entry("1", "Alpha", "ann"), entry("2", "Beta", "bob").put(FILE_NAME, file).put(DOWNLOAD_URL, backend.url(file)));
        MainActivity activity = BackendFixture.startApp();
        File gameFolder = tmp.newFolder("game");
        // The game folder must be picked before a download can end in it.
        pickGameFolder(activity, gameFolder, gameFolder);
        show(R.id.nav_players);
        assertTrue(shows(activity, "Alpha", "Beta"));
        card(activity, R.id.playersLayout, "Beta").findViewById(R.id.gotoview).performClick();
        DataViewActivity detail = startNext(activity, DataViewActivity.class);
        detail.findViewById(R.id.dataviewDownload).performClick();
        String done = detail.getString(R.string.downloaded_space) + file;
        assertTrue(waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast())));

        // An empty keyword with "show previously downloaded" keeps only Beta, the entry downloaded
        // above.
        activity = applyFilter(activity, R.id.filterPlayers, R.id.nav_players, "", 0, R.id.filterPlayers, R.id.showPreviousDownloaded);
        assertTrue(shows(activity, "Beta"));
    }

    @Test
    public void editingOnlyTheSearchTextIsApplied() throws Exception {
        MainActivity activity = showAlphaAndBeta();
        activity = applyFilter(activity, R.id.filterPlayers, R.id.nav_players, "lph", 1, R.id.filterPlayers);
        assertTrue(shows(activity, "Alpha"));

        // Only the text changes here. The spinner and the boxes are left as applied before.
        FilterActivity filter = openFilter(activity, R.id.filterPlayers);
        ((EditText) filter.findViewById(R.id.filterSearch)).setText("eta");
        filter.findViewById(R.id.applyFilter).performClick();

        // The new keyword is stored even though nothing else changed.
        assertEquals("eta", prefs().getString(FilterActivity.SEARCH_KEY));
        activity = restart(shadowOf(filter).getNextStartedActivity(), R.id.nav_players);
        assertTrue(shows(activity, "Beta"));
    }

    @Test
    public void filterEditorClosesOnlyOnASecondBackWhileChangesAreUnapplied() throws Exception {
        serve(entry("1", "Alpha", "ann"));
        MainActivity activity = startOn(R.id.nav_players);

        FilterActivity filter = openFilter(activity, R.id.filterPlayers);
        // With nothing changed, one apply closes the editor.
        filter.findViewById(R.id.applyFilter).performClick();
        assertTrue(filter.isFinishing());

        filter = openFilter(activity, R.id.filterPlayers);
        // Pressing the box leaves a change that is not yet applied. The first back only warns, and
        // the second back closes.
        press(filter.findViewById(R.id.filterPlayers));
        filter.onBackPressed();
        assertFalse(filter.isFinishing());
        assertEquals(filter.getString(R.string.filter_notyet_applied), ShadowToast.getTextOfLatestToast());
        filter.onBackPressed();
        assertTrue(filter.isFinishing());
        // Closing with back does not store the unapplied box.
        assertFalse(prefs().contains(FilterActivity.PLAYERS_KEY));
    }
}
