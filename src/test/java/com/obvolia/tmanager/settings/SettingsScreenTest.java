package com.obvolia.tmanager.settings;

import static com.obvolia.tmanager.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.obvolia.tmanager.MainActivity;
import com.obvolia.tmanager.R;
import com.obvolia.tmanager.ui.FilterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Locale;

import app.fileimport.AppUtils;
import app.fileimport.PrefsStore;
import app.strings.StringDecoder;

/** Each job of the Settings screen, started from MainActivity's Settings entry. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private MainActivity activity;
    private PrefsStore prefs;
    /**
     * Captured when the test is built, so tearDown can restore the default that the language test
     * changes.
     */
    private final Locale startLocale = Locale.getDefault();

    @Before
    public void setUp() throws Exception {
        activity = startWithRoot(tmp.newFolder("root"));
        show(R.id.nav_settings);
        prefs = PrefsStore.getInstance(activity);
    }

    @After
    public void tearDown() {
        // The language test sets the default to US. Restoring it keeps later tests in the same JVM
        // unaffected.
        Locale.setDefault(startLocale);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** An empty file made in dir. */
    private static File touch(String dir, String name) throws IOException {
        // The parent folder is made first so createNewFile does not fail. An existing file is left
        // as it is.
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    @Test
    public void filterButtonOpensFilterEditor() {
        click(R.id.filter_settings);
        assertEquals(new ComponentName(activity, FilterActivity.class), nextStarted().getComponent());
    }

    @Test
    public void disclaimerAndManualDialogsShow() {
        click(R.id.disclaimer);
        AlertDialog disclaimer = (AlertDialog) latestDialog();
        assertTrue(texts(disclaimer.getWindow().getDecorView()).contains(activity.getString(R.string.disclaimer_message)));
        disclaimer.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(disclaimer.isShowing());

        click(R.id.manualAlertBtn);
        AlertDialog manual = (AlertDialog) latestDialog();
        assertTrue(texts(manual.getWindow().getDecorView()).contains(activity.getString(R.string.manual_message)));
        manual.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Uri.parse(StringDecoder.decode(3650423606026829619L)), nextStarted().getData());
    }

    @Test
    public void wipeWaitsThreeSecondsThenKeepsOnlyProtectedKeys() throws Exception {
        File download = touch(AppUtils.downloadDir, "d.bin");
        File data = touch(AppUtils.dataPath, "x.json");
        // One protected key is stored in encoded form and one in plain form. Both must survive the
        // wipe, while "other" must go.
        String kept = AppUtils.encodeXorBase64(StringDecoder.decode(3650434137286639411L));
        String keptPlain = StringDecoder.decode(3650434047092326195L);
        prefs.putString(kept, "a");
        prefs.putString(keptPlain, "b");
        prefs.putString("other", "c");

        click(R.id.cleartm);
        AlertDialog confirm = (AlertDialog) latestDialog();
        Button yes = confirm.getButton(Dialog.BUTTON_POSITIVE);
        // At 2.9 s the confirm button is still disabled, and by 3.1 s it is enabled, so the delay
        // is about three seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(yes.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(yes.isEnabled());
        yes.performClick();
        idle();

        // The wipe removes the download and data folders themselves, not only their files.
        assertFalse(download.getParentFile().exists());
        assertFalse(data.getParentFile().exists());
        assertEquals("a", prefs.getString(kept));
        assertEquals("b", prefs.getString(keptPlain));
        assertFalse(prefs.contains("other"));
    }

    @Test
    public void wipeGoBackKeepsEverything() throws Exception {
        File data = touch(AppUtils.dataPath, "x.json");
        prefs.putString("other", "c");

        click(R.id.cleartm);
        AlertDialog confirm = (AlertDialog) latestDialog();
        // The full delay passes first, so keeping everything comes from the go-back button, not
        // from a still-disabled yes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        confirm.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        idle();

        assertTrue(data.exists());
        assertTrue(prefs.contains("other"));
    }

    @Test
    public void clearDownloadCacheDeletesIt() throws Exception {
        File download = touch(AppUtils.downloadDir, "d.bin");
        click(R.id.cleartmdownloadcache);
        // As with the wipe, the whole download folder is removed.
        assertFalse(download.getParentFile().exists());
    }

    @Test
    public void sourcesDialogListsSixteenLinksThatOpen() {
        click(R.id.opensource);
        Dialog sources = latestDialog();
        // the sixteen links and the back button
        assertEquals(17, buttons(sources.getWindow().getDecorView()).size());
        clickDialogButton(StringDecoder.decode(3650440588327518003L));
        assertEquals(Uri.parse(StringDecoder.decode(3650440463773466419L)), nextStarted().getData());
    }

    @Test
    public void checkboxesSaveTheirState() {
        CheckBox sounds = activity.findViewById(R.id.playaudios);
        CheckBox gestures = activity.findViewById(R.id.disablegestures);
        CheckBox errors = activity.findViewById(R.id.copyerrorinfo);
        // Starting unchecked makes the press a check. The stored flag becomes true while
        // MainActivity.soundsOn turns false.
        sounds.setChecked(false);
        press(sounds);
        assertTrue(prefs.getBoolean(StringDecoder.decode(3650435679179898675L)));
        assertFalse(MainActivity.soundsOn);
        press(gestures);
        assertTrue(prefs.getBoolean(StringDecoder.decode(3650435619050356531L)));

        // Error info asks for confirmation first, and the flag is stored only after the positive
        // button.
        press(errors);
        AlertDialog confirm = (AlertDialog) latestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains(activity.getString(R.string.error_disclaimer)));
        confirm.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(prefs.getBoolean(StringDecoder.decode(3650435799438982963L)));
    }

    @Test
    public void copyErrorInfoGoBackUnchecksAndSavesNothing() {
        CheckBox errors = activity.findViewById(R.id.copyerrorinfo);
        press(errors);
        ((AlertDialog) latestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(errors.isChecked());
        assertFalse(prefs.getBoolean(StringDecoder.decode(3650435799438982963L)));
    }

    @Test
    public void spinnersSaveTheChoiceShowItAgainAndDownloadMethodOneShowsTheManual() {
        Spinner animations = activity.findViewById(R.id.previewanimations);
        animations.setSelection(2);
        idle();
        // The spinner position itself is stored as the int.
        assertEquals(2, prefs.getInt(StringDecoder.decode(3650427849454518067L)));

        Spinner method = activity.findViewById(R.id.downloadmethod);
        // Choosing download method 1 also opens the manual dialog.
        method.setSelection(1);
        idle();
        assertEquals(1, prefs.getInt(StringDecoder.decode(3650427183734587187L)));
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains(activity.getString(R.string.manual_message)));

        method.setSelection(0);
        idle();
        assertEquals(0, prefs.getInt(StringDecoder.decode(3650427183734587187L)));

        // Leaving and reopening Settings rebuilds the spinner from the stored choice.
        show(R.id.nav_about);
        show(R.id.nav_settings);
        assertEquals(2, ((Spinner) activity.findViewById(R.id.previewanimations)).getSelectedItemPosition());
    }

    /**
     * The launch intent lookup needs an activity with a MAIN action and LAUNCHER category, so one
     * is registered for the package.
     */
    private void installLaunchable(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(activity.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    @Test
    public void launchStartsTheInstalledGameAfterOneSecond() throws Exception {
        String pkg = StringDecoder.decode(3650432844501483315L);
        installLaunchable(pkg);
        click(R.id.launchterraria);
        assertEquals(activity.getString(R.string.launching), ShadowToast.getTextOfLatestToast());
        // The launch is delayed by a second, so nothing has started right after the click.
        assertNull(nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(pkg, nextStarted().getComponent().getPackageName());
    }

    @Test
    public void launchPrefersTheUsersOwnPackage() throws Exception {
        installLaunchable(StringDecoder.decode(3650432844501483315L));
        installLaunchable("org.example.own");
        // The stored package wins over the default package when both are installed.
        prefs.putString(StringDecoder.decode(3650432930400829235L), "org.example.own");
        click(R.id.launchterraria);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("org.example.own", nextStarted().getComponent().getPackageName());
    }

    @Test
    public void languageChoiceIsSavedAndApplied() {
        click(R.id.changelanguage);
        clickDialogButton(StringDecoder.decode(3650429339808169779L));
        String lang = new Locale(StringDecoder.decode(3650429661930716979L)).getLanguage();
        assertEquals(StringDecoder.decode(3650429661930716979L), prefs.getString(StringDecoder.decode(3650429649045815091L)));
        assertEquals(lang, activity.getResources().getConfiguration().getLocales().get(0).getLanguage());

        // The default is moved to US, so the new activity can only get the chosen language from
        // the saved setting.
        Locale.setDefault(Locale.US);
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(lang, next.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void themeChoiceIsSavedAndApplied() {
        click(R.id.changeTheme);
        clickDialogButton(R.string.theme_dark);
        assertEquals(R.style.DarkTheme, MainActivity.currentTheme);
        // The theme the activity applied, read through reflection, matches the choice.
        assertEquals(R.style.DarkTheme, (int) ReflectionHelpers.callInstanceMethod(activity, "getThemeResId"));

        // The static is reset so the new activity can only get the dark theme from the saved
        // choice.
        MainActivity.currentTheme = R.style.AppTheme;
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(R.style.DarkTheme, (int) ReflectionHelpers.callInstanceMethod(next, "getThemeResId"));
    }

    @Test
    public void reviewAndWebsiteOpenTheirPages() {
        click(R.id.leavereview);
        clickDialogButton(R.string.review_rate);
        assertEquals(Uri.parse(activity.getString(R.string.review_url)), nextStarted().getData());

        click(R.id.checkoutTMWeb);
        Intent web = nextStarted();
        assertEquals(StringDecoder.decode(3650426904561712947L), web.getAction());
        assertEquals(Uri.parse(StringDecoder.decode(3650426788597595955L)), web.getData());
    }

    @Test
    public void sessionIdShowsAndLongPressCopiesIt() {
        EditText session = activity.findViewById(R.id.sessionid);
        assertEquals(AppUtils.getUserId(), session.getText().toString());
        // A long press copies the session id and confirms it with a toast.
        session.performLongClick();
        idle();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals(AppUtils.getUserId(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.copied_session_id), ShadowToast.getTextOfLatestToast());
    }
}
