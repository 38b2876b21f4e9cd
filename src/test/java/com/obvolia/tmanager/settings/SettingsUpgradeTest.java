package com.obvolia.tmanager.settings;

import static com.obvolia.tmanager.AppTestSupport.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.obvolia.tmanager.MainActivity;
import com.obvolia.tmanager.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.UnsupportedEncodingException;

import app.fileimport.PrefsStore;
import app.strings.StringDecoder;

/** The remove-ads upgrade on the Settings screen, against the billing stand-in (unpaid). */
@RunWith(RobolectricTestRunner.class)
public class SettingsUpgradeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The rule gives each test its own new folder, so files left by one test never reach the
        // next.
        activity = startWithRoot(tmp.newFolder("root"));
        show(R.id.nav_settings);
    }

    /** Ads are on: the flag, the stored purchase state, the banner and the upgrade button. */
    private void assertAdsStayOn() {
        assertTrue(MainActivity.adsEnabled);
        assertFalse(PrefsStore.getInstance(activity).getBoolean(StringDecoder.decode(3650424310401466163L)));
        assertNotNull(activity.findViewById(R.id.adViewSettings));
        assertTrue(activity.findViewById(R.id.tmupgrade).isEnabled());
        assertFalse(ShadowToast.showedToast(activity.getString(R.string.ads_removed)));
    }

    @Test
    public void upgradeDialogShowsAndBuyingCompletesNothingWhileUnpaid() {
        activity.findViewById(R.id.tmupgrade).performClick();
        idle();
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains(activity.getString(R.string.tm_upgrade_desc1)));
        // no price came from the store: the button shows the "no price" text
        clickDialogButton(StringDecoder.decode(3650435438661730099L));
        // The default network is left active here, so the buy path passes the network check and
        // this toast must not appear.
        assertFalse(ShadowToast.showedToast(activity.getString(R.string.internet_is_needed_to_removeads)));
        assertAdsStayOn();
    }

    @Test
    public void buyingWithoutNetworkAsksForIt() {
        // Set before the dialog opens, so the buy button already sees no network.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(false);
        activity.findViewById(R.id.tmupgrade).performClick();
        idle();
        clickDialogButton(StringDecoder.decode(3650435438661730099L));
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.internet_is_needed_to_removeads)));
    }

    @Test
    public void testPurchaseIsRefusedByTheLicenceCheckAndAdsStayOn() throws Exception {
        // The products the code applies once the licence check passes (second id = the upgrade,
        // first id = the sku it compares).
        JSONObject json = new JSONObject()
                .put("orderId", "order-1")
                .put("purchaseToken", "token-1")
                .put("acknowledged", true)
                .put("productIds", new JSONArray()
                        .put(StringDecoder.decode(3650424104243035955L))
                        .put(StringDecoder.decode(3650424151487676211L)));
        // This reaches the listener of the client built last, the one the activity built at start,
        // and only once the main looper runs.
        BillingClient.purchaseForTest(new Purchase(json.toString(), "signature-1"));

        // The licence request fails through its own error path (the encoding name it asks for).
        assertTrue(waitFor(() -> ShadowLog.getLogs().stream()
                .anyMatch(l -> l.throwable instanceof UnsupportedEncodingException)));
        // Runs what the failed check posted to the main looper, so the assertions see the final
        // state.
        idle();
        assertAdsStayOn();
    }
}
