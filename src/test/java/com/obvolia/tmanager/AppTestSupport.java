package com.obvolia.tmanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.UriPermission;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.fileimport.AppUtils;
import app.fileimport.PrefsStore;
import app.fileimport.ShizukuHelper;
import bridge.ProcessBridge;

/** What the start and game-folder tests share: a fresh app state, and looking at dialogs. */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /**
     * A device hands getPersistedUriPermissions() out as a new list; Robolectric hands out its own
     * live list, so the app's "release every grant" loops would fail on it. This gives a copy.
     */
    @Implements(ContentResolver.class)
    public static class DeviceContentResolver extends ShadowContentResolver {
        @Implementation
        @Override
        protected List<UriPermission> getPersistedUriPermissions() {
            return new ArrayList<>(super.getPersistedUriPermissions());
        }
    }

    /**
     * A fresh process as far as the app's statics go: the prefs store of this test's context, no
     * storage root, Shizuku not running and not disabled, no permission listeners left from
     * earlier tests.
     */
    static void resetApp() {
        ReflectionHelpers.setStaticField(PrefsStore.class, "instance", null);
        AppUtils.storageRoot = null;
        MainActivity.shizukuHelper = new ShizukuHelper();
        ProcessBridge.setState(false, false, false);
        ((List<?>) ReflectionHelpers.getStaticField(ProcessBridge.class, "listeners")).clear();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog on screen that shows {@code text}, or null. */
    static Dialog showingDialogWith(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), text, false) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** Taps the button labelled {@code text} in the dialog on screen that has it. */
    static void clickDialogButton(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View button = dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text, true) : null;
            if (button != null) {
                button.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no dialog on screen has a button \"" + text + "\"");
    }

    private static View find(View view, String text, boolean button) {
        if (view instanceof TextView && (!button || view instanceof Button)
                && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text, button);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
