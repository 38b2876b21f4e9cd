package com.obvolia.tmanager.remote;

import static com.obvolia.tmanager.AppTestSupport.*;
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

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The three screens when the backend cannot be reached, and when the device has no network. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {
    /**
     * Each pair is a navigation item and the list layout of its screen.
     */
    private static final int[][] SCREENS = {{R.id.nav_about, R.id.newsLayout}, {R.id.nav_servers, R.id.serversLayout},
            {R.id.nav_seeds, R.id.seedsLayout}};

    @Rule
    public final BackendFixture backend = new BackendFixture();

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = startApp();
    }

    @Test
    public void unreachableBackendClosesTheLoadingDialogAndListsNothing() {
        // Stopping the server makes every fetch that follows fail.
        backend.close();
        for (int[] screen : SCREENS) {
            // Compared with the dialog from before, to prove that showing the screen opened a new
            // dialog.
            Dialog before = ShadowDialog.getLatestDialog();
            show(screen[0]);
            assertNotSame(before, ShadowDialog.getLatestDialog());
            assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
            assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
            assertEquals(0, ((ViewGroup) activity.findViewById(screen[1])).getChildCount());
        }
    }

    @Test
    public void withoutNetworkEachScreenSaysSo() {
        // A null active network means the device has no network.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        for (int[] screen : SCREENS) {
            // Cleared per screen, so a toast from the previous screen does not count.
            ShadowToast.reset();
            show(screen[0]);
            ViewGroup list = activity.findViewById(screen[1]);
            // The list holds just one child: the no-internet message.
            assertEquals(1, list.getChildCount());
            assertEquals(activity.getString(R.string.no_internet_data), ((TextView) list.getChildAt(0)).getText().toString());
            assertNotNull(ShadowToast.getLatestToast());
        }
    }
}
