package com.obvolia.tmanager.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obvolia.tmanager.MainActivity;
import com.obvolia.tmanager.R;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.dialog.DialogBuilder;
import app.fileimport.AppUtils;
import app.fileimport.PrefsStore;
import app.strings.StringDecoder;

/** What the settings tests share: the start with a chosen game folder, dialogs, views, the looper. */
final class SettingsFixture {
    private SettingsFixture() {
    }

    /** App statics outlive a test in Robolectric's sandbox: each test starts from a fresh state. */
    static void resetApp() {
        ReflectionHelpers.setStaticField(PrefsStore.class, "instance", null);
        ReflectionHelpers.setStaticField(MainActivity.class, "servicesReady", false);
        DialogBuilder.dialogs.clear();
        MainActivity.adsEnabled = true;
        MainActivity.billingEnabled = false;
    }

    /**
     * Starts MainActivity with the first storage root at storageRoot, chosen in the access dialog
     * that the first start shows, then opens the Settings screen.
     */
    static MainActivity startInSettings(File storageRoot) {
        AppUtils.firstRoot = storageRoot.getAbsolutePath();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        registerServices(activity);
        idle();
        clickText(R.string.method_root);
        clickText(AppUtils.firstRoot);
        MainActivity.navigateToDestination(R.id.nav_settings);
        idle();
        return activity;
    }

    /** The folders the chosen root gives for worlds and players. */
    static File worldsFolder() {
        return new File(AppUtils.worldsPath);
    }

    /**
     * The app asks for system services by decoded names; each is registered under the name the
     * code builds, with the platform's own service of the type the code casts it to.
     */
    static void registerServices(Activity activity) {
        Context base = activity;
        while (base instanceof ContextWrapper) {
            base = ((ContextWrapper) base).getBaseContext();
        }
        ShadowContextImpl impl = Shadow.extract(base);
        impl.setSystemService(StringDecoder.decode(3650561371397816115L), activity.getSystemService(ConnectivityManager.class));
        impl.setSystemService(StringDecoder.decode(3650562732902448947L), activity.getSystemService(ClipboardManager.class));
        impl.setSystemService(StringDecoder.decode(3650567951287713587L), activity.getSystemService(AudioManager.class));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (at most about 10 s). */
    static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        idle();
        return condition.getAsBoolean();
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void clickText(int res) {
        clickText(latestDialog().getContext().getString(res));
    }

    /** Clicks the button with this text in the latest dialog. */
    static void clickText(String text) {
        Dialog dialog = latestDialog();
        for (Button b : buttons(dialog.getWindow().getDecorView())) {
            if (b.getText().toString().equals(text)) {
                b.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no button " + text + " in " + texts(dialog.getWindow().getDecorView()));
    }

    static List<Button> buttons(View root) {
        List<Button> out = new ArrayList<>();
        collect(root, Button.class, out);
        return out;
    }

    static List<String> texts(View root) {
        List<TextView> views = new ArrayList<>();
        collect(root, TextView.class, views);
        List<String> out = new ArrayList<>();
        for (TextView v : views) {
            out.add(v.getText().toString());
        }
        return out;
    }

    private static <T extends View> void collect(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v) && v.getVisibility() == View.VISIBLE) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), type, out);
            }
        }
    }
}
