package com.obvolia.tmanager.lists;

import static com.obvolia.tmanager.AppTestSupport.idle;
import static com.obvolia.tmanager.AppTestSupport.press;
import static com.obvolia.tmanager.AppTestSupport.registerServices;
import static com.obvolia.tmanager.AppTestSupport.show;
import static com.obvolia.tmanager.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.obvolia.tmanager.MainActivity;
import com.obvolia.tmanager.R;
import com.obvolia.tmanager.remote.BackendFixture;
import com.obvolia.tmanager.ui.FilterActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.fileimport.PrefsStore;
import app.strings.StringDecoder;

/**
 * Shared steps of the list tests: the served players and worlds documents, the start of the app,
 * the screens a list opens and the cards a list shows.
 */
final class ListsFixture {
    /** The array each list document holds its entries in. */
    static final String PLAYERS_ARRAY = StringDecoder.decode(3650455470389198643L);
    static final String WORLDS_ARRAY = StringDecoder.decode(3650405086127849267L);
    /** The entry fields, under the keys ListDataItem reads. */
    static final String NUMBER = StringDecoder.decode(3650453580603588403L);
    static final String NAME = StringDecoder.decode(3650453567718686515L);
    static final String CREATOR = StringDecoder.decode(3650453546243850035L);
    static final String FILE_NAME = StringDecoder.decode(3650453511884111667L);
    static final String DESCRIPTION = StringDecoder.decode(3650453460344504115L);
    static final String DOWNLOADS = StringDecoder.decode(3650452562696339251L);
    static final String DOWNLOAD_URL = StringDecoder.decode(3650452519746666291L);

    private ListsFixture() {
    }

    /** An entry with a number, name and creator, as the backend serves it. */
    static JSONObject entry(String number, String name, String creator) throws JSONException {
        // Every entry gets the description "about <name>" and 1234 downloads.
        return new JSONObject().put(NUMBER, number).put(NAME, name).put(CREATOR, creator)
                .put(DESCRIPTION, "about " + name).put(DOWNLOADS, 1234);
    }

    static String document(String array, JSONObject... entries) throws JSONException {
        // A document holds one top-level key: the list's array of entries.
        return new JSONObject().put(array, new JSONArray(entries)).toString();
    }

    /** Entries "P1".."Pn" (or W), numbered 1..n, by "maker". */
    static JSONObject[] entries(String prefix, int count) throws JSONException {
        JSONObject[] out = new JSONObject[count];
        for (int i = 0; i < count; i++) {
            // Numbers and name suffixes are 1-based: i = 0 gives "1" and prefix + "1".
            out[i] = entry(String.valueOf(i + 1), prefix + (i + 1), "maker");
        }
        return out;
    }

    /** Starts the app against the backend (prefs written before by the test stay) and shows a screen. */
    static MainActivity startOn(int navId) {
        MainActivity activity = BackendFixture.startApp();
        show(navId);
        return activity;
    }

    /** The backend publishes a new data version, as it does with new entries. */
    static void publishDataVersion(BackendFixture backend, int version) throws Exception {
        backend.settings.put("dataVersion", version);
        // Settings are served from what was last written, so the put alone changes nothing.
        backend.writeSettings();
    }

    /**
     * Runs only what is due on the main looper (its clock stays, so a delayed reload waits) until
     * the settings document with this data version has arrived.
     */
    static void awaitDataVersion(int version) throws InterruptedException {
        // At most 250 rounds of 20 ms, about 5 s in total; sleep is real time, while the looper
        // clock does not move.
        for (int i = 0; i < 250 && MainActivity.dataVersion != version; i++) {
            idle();
            Thread.sleep(20);
        }
        // One last idle runs what the arrival of the version posted.
        idle();
        if (MainActivity.dataVersion != version) {
            // Fails instead of returning, so a test never goes on with the old version.
            throw new AssertionError("data version " + version + " not received");
        }
    }

    /** Starts MainActivity from an intent another screen started it with, and shows a screen. */
    static MainActivity restart(Intent intent, int navId) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).create();
        // Services are registered after create and before start, so the later lifecycle steps find
        // them.
        registerServices(controller.get());
        // postCreate gets null because there is no saved state to restore.
        controller.start().postCreate(null).resume().visible();
        show(navId);
        return controller.get();
    }

    /** Taps a list screen's filter button and starts the FilterActivity it asks for. */
    static FilterActivity openFilter(Activity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        return startNext(activity, FilterActivity.class);
    }

    /**
     * In the filter editor opened by a list screen's filter button: types search, picks type, taps
     * the boxes and applies; returns MainActivity started anew on navId.
     */
    static MainActivity applyFilter(MainActivity activity, int filterButton, int navId, String search, int type, int... boxes) {
        FilterActivity filter = openFilter(activity, filterButton);
        ((EditText) filter.findViewById(R.id.filterSearch)).setText(search);
        ((Spinner) filter.findViewById(R.id.filterSpinner)).setSelection(type);
        // Run the spinner's selection callback before the boxes are pressed, since it may change
        // them.
        idle();
        for (int box : boxes) {
            press(filter.findViewById(box));
        }
        filter.findViewById(R.id.applyFilter).performClick();
        // Apply starts MainActivity anew; the current instance is not reused.
        return restart(shadowOf(filter).getNextStartedActivity(), navId);
    }

    /** Starts the screen another one asked for with startActivity. */
    static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A wrong screen fails here; if no activity was started the intent is null and
        // getComponent throws.
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent);
        }
        // setup runs create through resume and visible, so the screen is ready to read.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Drags a finger down over the view from its top, as a pull-down gesture. */
    static void swipeDown(View view) {
        long down = SystemClock.uptimeMillis();
        // Down at y 10, move to 400 after 100 ms, up at 700 after 200 ms; x stays 50, making a
        // straight downward drag.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, 50, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, 50, 700, 0));
    }

    /** The prefs store of the app; written before startOn, its values are what the app finds. */
    static PrefsStore prefs() {
        return PrefsStore.getInstance(RuntimeEnvironment.getApplication());
    }

    /** The names on the cards a list shows, in order (inline ads are no cards). */
    static List<String> names(Activity activity, int listId) {
        ViewGroup list = activity.findViewById(listId);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.data_name);
            // Rows without data_name, such as inline ads, are skipped.
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** The card that shows this name. */
    static View card(Activity activity, int listId, String name) {
        ViewGroup list = activity.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(R.id.data_name);
            if (view != null && view.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        // The message lists the names that are shown, to explain the miss.
        throw new AssertionError("no card " + name + " in " + names(activity, listId));
    }

    /** Waits until the list shows exactly these names. */
    static boolean waitForNames(Activity activity, int listId, List<String> expected) {
        return waitFor(() -> names(activity, listId).equals(expected));
    }
}
