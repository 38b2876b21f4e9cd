package com.obvolia.tmanager.remote;

import static com.obvolia.tmanager.AppTestSupport.*;
import static com.obvolia.tmanager.remote.BackendFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obvolia.tmanager.MainActivity;
import com.obvolia.tmanager.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.strings.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    /**
     * Two type values an item can carry. A checkbox on the screen selects each of them.
     */
    private static final String PC = StringDecoder.decode(3650487124298170163L);
    private static final String MOBILE = StringDecoder.decode(3650487111413268275L);
    /** The type parseNews shows whatever is selected. */
    private static final String ALWAYS = StringDecoder.decode(3650485548045172531L);

    @Rule
    public final BackendFixture backend = new BackendFixture();

    /**
     * One news item: name, author, date, short text, a link opened by "more info", and the list of
     * its types.
     */
    private static JSONObject item(String name, String link, String... types) throws Exception {
        return new JSONObject()
                .put(StringDecoder.decode(3650485762793537331L), name)
                .put(StringDecoder.decode(3650485741318700851L), "author of " + name)
                .put(StringDecoder.decode(3650485711253929779L), "2024-01-01")
                .put(StringDecoder.decode(3650485689779093299L), "about " + name)
                .put(StringDecoder.decode(3650485638239485747L), link)
                .put(StringDecoder.decode(3650485616764649267L), new JSONArray(types));
    }

    private void writeNews(JSONObject... items) throws Exception {
        // The items go in one array under a single key of the news document.
        backend.write(NEWS, new JSONObject().put(StringDecoder.decode(3650485784268373811L), new JSONArray(items)).toString());
    }

    /**
     * The names of the news cards, in the order they are shown.
     */
    private static List<String> names(MainActivity activity) {
        ViewGroup list = activity.findViewById(R.id.newsLayout);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.news_name)).getText().toString());
        }
        return names;
    }

    /** Taps refresh and waits until the reload's loading dialog is closed. */
    private static void refresh(MainActivity activity) {
        activity.findViewById(R.id.refreshNews).performClick();
        // The latest dialog is the one opened by this refresh.
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
    }

    /** Started as a device starts it, the News screen fetches once the settings document arrives; "All" is checked. */
    @Test
    public void allShowsTheItemsOfEveryTypeWithoutARefreshAndMoreInfoOpensTheLink() throws Exception {
        // One item of each type, to show that "All" keeps both.
        writeNews(item("First", "http://127.0.0.1/first", PC), item("Second", "http://127.0.0.1/second", MOBILE));

        MainActivity activity = startApp();
        assertTrue(((CheckBox) activity.findViewById(R.id.news_typeall)).isChecked());

        assertTrue(waitFor(() -> names(activity).size() == 2));
        assertEquals(List.of("First", "Second"), names(activity));
        ViewGroup second = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.newsLayout)).getChildAt(1);
        assertEquals("about Second", ((TextView) second.findViewById(R.id.news_shortdesc)).getText().toString());
        second.findViewById(R.id.news_moreinfo).performClick();
        // "More info" starts an activity whose data is the item's link.
        assertEquals("http://127.0.0.1/second", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void uncheckingATypeHidesItsNews() throws Exception {
        writeNews(item("Pc", "http://127.0.0.1/a", PC), item("Mobile", "http://127.0.0.1/b", MOBILE),
                item("Always", "http://127.0.0.1/c", ALWAYS));
        MainActivity activity = startApp();
        // Waits for the first load to end before the boxes are changed.
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        CheckBox pc = activity.findViewById(R.id.news_typepc);
        CheckBox mobile = activity.findViewById(R.id.news_typemobile);

        // Ticking a box does not reload by itself. The refresh below applies it.
        pc.setChecked(true);
        mobile.setChecked(true);
        refresh(activity);
        // The ALWAYS item is shown along with the selected types.
        assertEquals(List.of("Pc", "Mobile", "Always"), names(activity));

        mobile.setChecked(false);
        refresh(activity);
        // Unticking mobile hides the Mobile item. The ALWAYS item stays.
        assertEquals(List.of("Pc", "Always"), names(activity));
    }

    /** Home pressed while the list loads: back on the screen, the news is shown and the loading dialog is gone. */
    @Test
    public void leavingWhileLoadingAndComingBackShowsTheNewsAndClosesTheLoadingDialog() throws Exception {
        writeNews(item("First", "http://127.0.0.1/first", PC));
        // As startApp, keeping the controller.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity activity = controller.get();
        registerServices(activity);
        controller.start().postCreate(null).resume().visible();
        // Waits for the first load, so the refresh below starts a new one.
        assertTrue(waitFor(() -> MainActivity.serverDataLoaded && names(activity).size() == 1));
        activity.findViewById(R.id.refreshNews).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        // The main looper does not run in between, so the response is not delivered before the stop.
        controller.pause().stop().restart().resume();

        assertTrue(waitFor(() -> names(activity).size() == 1));
        // The dialog opened before the stop is closed once the response arrives after the resume.
        assertFalse(loading.isShowing());
    }
}
