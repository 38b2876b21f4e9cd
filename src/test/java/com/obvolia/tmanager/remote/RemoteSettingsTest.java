package com.obvolia.tmanager.remote;

import static com.obvolia.tmanager.AppTestSupport.*;
import static com.obvolia.tmanager.remote.BackendFixture.*;
import static org.junit.Assert.*;

import android.view.ViewGroup;
import android.widget.TextView;

import com.obvolia.tmanager.MainActivity;
import com.obvolia.tmanager.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.fileimport.AppUtils;

/**
 * Each test gets a fresh backend from the rule. The app takes its addresses and codes from the
 * settings document served there.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteSettingsTest {
    @Rule
    public final BackendFixture backend = new BackendFixture();

    @Test
    public void settingsDocumentSetsTheAddressesAndCodes() throws Exception {
        // Hash and version are written before startApp, so the first fetch at startup already
        // carries them.
        backend.settings.put("resourcesHash", "abc123").put("dataVersion", 7);
        backend.writeSettings();

        MainActivity activity = startApp();

        assertEquals(backend.url(NEWS), AppUtils.newsUrl);
        assertEquals(backend.url(SEEDS), AppUtils.seedsUrl);
        assertEquals(backend.url(SERVERS), AppUtils.serverListUrl);
        assertEquals(backend.url(STATUS), AppUtils.serverStatusUrl);
        assertEquals(backend.url(PLAYERS), AppUtils.playersUrl);
        assertEquals(backend.url(WORLDS), AppUtils.worldsUrl);
        assertEquals(backend.url(RESOURCES), AppUtils.resourcesUrl);
        assertEquals("abc123", AppUtils.resourcesHash);
        assertEquals(7, MainActivity.dataVersion);
        // No maintenance key is written here, so the flag stays 0.
        assertEquals(0, AppUtils.maintenanceFlag);
        // The first version seen at startup does not ask for a refresh.
        assertFalse(MainActivity.needsRefresh);

        // a new data version on the next fetch asks the lists to refetch once
        backend.settings.put("dataVersion", 8);
        backend.writeSettings();
        MainActivity.fetchRemoteSettings(activity, false);
        // The fetch finishes after the call returns, so the test polls for the new version instead
        // of reading it straight away.
        assertTrue(waitFor(() -> MainActivity.dataVersion == 8));
        assertTrue(MainActivity.needsRefresh);
    }

    @Test
    public void updateCheckSaysNewerOrUpToDate() throws Exception {
        MainActivity activity = startApp();
        int own = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        show(R.id.nav_settings);

        // One above the installed versionCode counts as newer. An equal code, set below, counts as
        // up to date.
        backend.settings.put("versionCode", own + 1);
        backend.writeSettings();
        // Each click fetches the settings again, so the check compares the code just written with
        // the installed one.
        activity.findViewById(R.id.check4updates).performClick();
        assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null));
        assertEquals(activity.getString(R.string.update_available), ShadowToast.getTextOfLatestToast());

        // Clearing the last toast makes waitFor wait for the toast from this click, not the one
        // before.
        ShadowToast.reset();
        backend.settings.put("versionCode", own);
        backend.writeSettings();
        activity.findViewById(R.id.check4updates).performClick();
        assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null));
        assertEquals(activity.getString(R.string.no_update_available), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // With the backend closed the fetch fails, and the check reports that it cannot connect.
        backend.close();
        activity.findViewById(R.id.check4updates).performClick();
        assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null));
        assertEquals(activity.getString(R.string.cannot_connect_to_server), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void maintenanceFlagShowsTheMaintenanceTextOnEachScreen() throws Exception {
        backend.settings.put("maintenance", 1);
        backend.writeSettings();
        MainActivity activity = startApp();
        assertEquals(1, AppUtils.maintenanceFlag);

        // Each pair is a menu entry and the list it shows. Under maintenance each list holds only
        // the one maintenance text.
        int[][] screens = {{R.id.nav_about, R.id.newsLayout}, {R.id.nav_servers, R.id.serversLayout},
                {R.id.nav_seeds, R.id.seedsLayout}, {R.id.nav_players, R.id.playersLayout}};
        for (int[] screen : screens) {
            show(screen[0]);
            ViewGroup list = activity.findViewById(screen[1]);
            assertEquals(1, list.getChildCount());
            assertEquals(activity.getString(R.string.under_maintenance), ((TextView) list.getChildAt(0)).getText().toString());
        }
    }
}
