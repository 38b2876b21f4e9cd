package com.obvolia.tmanager.remote;

import static com.obvolia.tmanager.AppTestSupport.*;
import static com.obvolia.tmanager.remote.BackendFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.glide.slider.library.SliderLayout;
import com.glide.slider.library.indicators.PagerIndicator;
import com.obvolia.tmanager.MainActivity;
import com.obvolia.tmanager.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.strings.StringDecoder;

/**
 * The seeds screen is filled from the SEEDS document that setUp writes before the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public class SeedsTest {
    @Rule
    public final BackendFixture backend = new BackendFixture();

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        JSONArray seeds = new JSONArray()
                .put(seed("1", "Island", "111", backend.url("a.png")))
                .put(seed("2", "Caves", "222", backend.url("b.png"), backend.url("c.png")));
        // The document is written before startApp, so the first load of the seeds screen reads
        // these two seeds.
        backend.write(SEEDS, new JSONObject().put(StringDecoder.decode(3650443581919723315L), seeds).toString());
        activity = startApp();
        show(R.id.nav_seeds);
        // Rows are added after a fetch, so setUp waits for both before any test looks at them.
        assertTrue(waitFor(() -> ((ViewGroup) activity.findViewById(R.id.seedsLayout)).getChildCount() == 2));
    }

    /**
     * Builds one seed entry. The finder link ends with the id, so seed "2" links to ".../finder2".
     * One image or several decides which map layout the dialog uses.
     */
    private static JSONObject seed(String id, String title, String code, String... images) throws Exception {
        return new JSONObject()
                .put(StringDecoder.decode(3650443556149919539L), id)
                .put(StringDecoder.decode(3650443543265017651L), title)
                .put(StringDecoder.decode(3650443521790181171L), "finder")
                .put(StringDecoder.decode(3650443487430442803L), "http://127.0.0.1/finder" + id)
                .put(StringDecoder.decode(3650443435890835251L), code)
                .put(StringDecoder.decode(3650443414415998771L), "about " + title)
                .put(StringDecoder.decode(3650443362876391219L), new JSONArray(images));
    }

    private View row(int index) {
        return ((ViewGroup) activity.findViewById(R.id.seedsLayout)).getChildAt(index);
    }

    @Test
    public void seedsAreListedAndTheSeedIsCopied() {
        assertEquals("Island", ((TextView) row(0).findViewById(R.id.seed_name)).getText().toString());
        assertEquals("Caves", ((TextView) row(1).findViewById(R.id.seed_name)).getText().toString());
        // The seed line is the seed label followed by the code, for example the label and then
        // "222".
        assertEquals(activity.getString(R.string.seed) + "222", ((TextView) row(1).findViewById(R.id.seed)).getText().toString());

        row(1).findViewById(R.id.copy_seed).performClick();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("222", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Tapping the finder opens its link, seen as the next started activity.
        row(1).findViewById(R.id.seed_founder).performClick();
        assertEquals("http://127.0.0.1/finder2", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void mapDialogShowsTheSingleImageOrTheSlider() {
        // With a single image the dialog uses the single view and has no slider at all.
        row(0).findViewById(R.id.view_map).performClick();
        Dialog single = ShadowDialog.getLatestDialog();
        assertTrue(single.isShowing());
        assertEquals("Island", ((TextView) single.findViewById(R.id.mtitle)).getText().toString());
        assertNotNull(single.findViewById(R.id.mapslidersingle));
        assertNull(single.findViewById(R.id.mapslider));
        single.findViewById(R.id.closemapview).performClick();
        assertFalse(single.isShowing());

        row(1).findViewById(R.id.view_map).performClick();
        Dialog slider = ShadowDialog.getLatestDialog();
        assertTrue(slider.isShowing());
        assertNull(slider.findViewById(R.id.mapslidersingle));
        SliderLayout layout = slider.findViewById(R.id.mapslider);
        // The slider's children include its page indicator, so only the other children count as
        // slides. Two images give two.
        int slides = 0;
        for (int i = 0; i < layout.getChildCount(); i++) {
            slides += layout.getChildAt(i) instanceof PagerIndicator ? 0 : 1;
        }
        assertEquals(2, slides);
    }
}
