package com.obvolia.tmanager;

import static com.obvolia.tmanager.AppTestSupport.findInDialogs;
import static com.obvolia.tmanager.AppTestSupport.idle;
import static com.obvolia.tmanager.AppTestSupport.latestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.TypedValue;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.obvolia.tmanager.remote.BackendFixture;
import com.obvolia.tmanager.ui.BrowserFragment;
import com.obvolia.tmanager.ui.CustomFragment;
import com.obvolia.tmanager.ui.NewsFragment;
import com.obvolia.tmanager.ui.PlayersFragment;
import com.obvolia.tmanager.ui.SeedsFragment;
import com.obvolia.tmanager.ui.ServerFragment;
import com.obvolia.tmanager.ui.SettingsFragment;
import com.obvolia.tmanager.ui.WorldAnalyzerFragment;
import com.obvolia.tmanager.ui.WorldsFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.dialog.DialogBuilder;
import app.fileimport.AppUtils;
import app.fileimport.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** Every navigation entry and its screen; the analyzer last (see the navigation test). */
    private static final int[] NAV_IDS = {R.id.nav_servers, R.id.nav_seeds, R.id.nav_players,
            R.id.nav_worlds, R.id.nav_browser, R.id.nav_settings, R.id.nav_custom, R.id.nav_about,
            R.id.nav_analyzer};
    /**
     * The analyzer is last because it returns to the start screen in the background, which would
     * disturb any entry checked after it.
     */
    private static final Class<?>[] SCREENS = {ServerFragment.class, SeedsFragment.class,
            PlayersFragment.class, WorldsFragment.class, BrowserFragment.class, SettingsFragment.class,
            CustomFragment.class, NewsFragment.class, WorldAnalyzerFragment.class};

    @Rule
    public final BackendFixture backend = new BackendFixture();

    private static MainActivity start() {
        // setup() runs create, start, resume and visible. idle() then runs what those posted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    @Test
    public void startShowsNewsAndOneButtonPerScreen() {
        MainActivity activity = start();

        assertTrue(activity.getApplication() instanceof MainApp);
        Fragment shown = screen(activity);
        assertEquals(NewsFragment.class, shown.getClass());
        assertTrue(shown.isResumed() && shown.getView().isShown());
        for (int navId : NAV_IDS) {
            Button button = activity.findViewById(navId);
            assertTrue(button.isShown() && button.getText().length() > 0);
        }
    }

    /**
     * Online, with the settings document received: the state the screens are opened in. Each
     * screen is looked at as soon as its transaction ran: the analyzer, finding no resource
     * archive in the served folder, gives up in the background and goes back to the start screen.
     */
    @Test
    public void eachNavigationEntryShowsItsScreen() {
        MainActivity activity = BackendFixture.startApp();
        MainActivity.navigateToDestination(R.id.nav_settings);
        // This runs the fragment transaction now instead of on a later looper pass.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals(SettingsFragment.class, screen(activity).getClass());

        for (int i = 0; i < NAV_IDS.length; i++) {
            activity.findViewById(NAV_IDS[i]).performClick();
            activity.getSupportFragmentManager().executePendingTransactions();
            Fragment shown = screen(activity);
            // The entry's resource name is the assertion message, so a failure names the entry.
            String entry = activity.getResources().getResourceEntryName(NAV_IDS[i]);
            assertEquals(entry, SCREENS[i], shown.getClass());
            assertTrue(entry, shown.isResumed() && shown.getView().isShown());
        }
    }

    @Test
    public void systemThemeFollowsNightMode() {
        // From here on the theme follows the night qualifier. Each start() below builds a new
        // activity that reads the qualifiers set just before it.
        MainActivity.applyThemeById(start(), 1000, false);

        RuntimeEnvironment.setQualifiers("+notnight");
        assertEquals(R.color.light_text, themeValue(start(), R.attr.myTextColor).resourceId);
        RuntimeEnvironment.setQualifiers("+night");
        assertEquals(R.color.dark_text, themeValue(start(), R.attr.myTextColor).resourceId);
    }

    private static TypedValue themeValue(MainActivity activity, int attr) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(attr, value, true);
        return value;
    }

    @Test
    public void playtimeCountsWhileShownAndIsSavedOnPause() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        PrefsStore prefs = PrefsStore.getInstance(controller.get());
        controller.pause();
        // This baseline is read after the first pause, so the time spent in setup is not in the
        // expected value.
        long saved = prefs.getLongOr(MainActivity.PLAYTIME_KEY, 0);

        // paused: nothing counts
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        controller.pause();

        // Only the 5 resumed seconds count, in whole seconds: for example, 12 saved gives 17.
        assertEquals(saved + 5, prefs.getLongOr(MainActivity.PLAYTIME_KEY, 0));
    }

    /** A builder keeps its own content, dialog and cancel flags while another is built and shown. */
    @Test
    public void dialogBuildersKeepTheirOwnContentDialogAndFlags() {
        MainActivity activity = start();
        DialogBuilder first = new DialogBuilder(activity).setCancelable(true);
        DialogBuilder second = new DialogBuilder(activity);
        first.addText("first");
        second.addText("second");
        first.show();
        // Showing the first builder must not show the second one's content.
        assertNull(findInDialogs("second"));
        second.show();
        idle();
        // The latest dialog is the second one. It never called setCancelable, so it stays not
        // cancelable while the first is cancelable.
        assertFalse(shadowOf(latestDialog()).isCancelable());
        second.dismiss();
        first.dismiss();
        assertNull(findInDialogs("first"));
    }

    @Test
    public void backOnACancelableDialogRunsItsDismissListener() {
        DialogBuilder dialog = new DialogBuilder(start()).setCancelable(true);
        boolean[] dismissed = {false};
        dialog.setOnDismissListener(() -> dismissed[0] = true);
        dialog.show();
        idle();
        // Back on a cancelable dialog cancels it, and that ends in the dismiss listener.
        latestDialog().onBackPressed();
        idle();
        assertTrue(dismissed[0]);
        // A dismissed builder is removed from the static dialogs list.
        assertFalse(DialogBuilder.dialogs.contains(dialog));
    }

    @Test
    public void adNetworkErrorWhileOnlineSaysTheServerCannotBeReached() {
        MainActivity activity = start();
        // With the services registered the app counts as online. Only then is a network load error
        // reported as the server being unreachable.
        AppTestSupport.registerServices(activity);
        AppUtils.handleError(activity, new LoadAdError(2, "network", "ads", new ResponseInfo()));
        assertEquals(activity.getString(R.string.cannot_connect_to_server), ShadowToast.getTextOfLatestToast());
    }
}
