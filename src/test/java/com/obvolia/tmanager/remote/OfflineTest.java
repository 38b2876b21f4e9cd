package com.obvolia.tmanager.remote;

import static com.obvolia.tmanager.remote.BackendFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvolia.tmanager.MainActivity;
import com.obvolia.tmanager.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The three screens when the backend cannot be reached, and when the device has no network. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {
    private static final int[][] SCREENS = {{R.id.nav_about, R.id.newsLayout}, {R.id.nav_servers, R.id.serversLayout},
            {R.id.nav_seeds, R.id.seedsLayout}};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private BackendFixture backend;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = BackendFixture.start(tmp.newFolder("served"));
        activity = startApp();
    }

    @After
    public void tearDown() {
        backend.close();
    }

    @Test
    public void unreachableBackendClosesTheLoadingDialogAndListsNothing() {
        backend.close();
        for (int[] screen : SCREENS) {
            Dialog before = ShadowDialog.getLatestDialog();
            MainActivity.navigateToDestination(screen[0]);
            idle();
            assertNotSame(before, ShadowDialog.getLatestDialog());
            assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
            assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
            assertEquals(0, ((ViewGroup) activity.findViewById(screen[1])).getChildCount());
        }
    }

    @Test
    public void withoutNetworkEachScreenSaysSo() {
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        for (int[] screen : SCREENS) {
            ShadowToast.reset();
            MainActivity.navigateToDestination(screen[0]);
            idle();
            ViewGroup list = activity.findViewById(screen[1]);
            assertEquals(1, list.getChildCount());
            assertEquals(activity.getString(R.string.no_internet_data), ((TextView) list.getChildAt(0)).getText().toString());
            assertNotNull(ShadowToast.getLatestToast());
        }
    }
}
