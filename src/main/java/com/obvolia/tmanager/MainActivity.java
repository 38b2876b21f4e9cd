package com.obvolia.tmanager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.obvolia.tmanager.ui.BrowserFragment;
import com.obvolia.tmanager.ui.CustomFragment;
import com.obvolia.tmanager.ui.FilterActivity;
import com.obvolia.tmanager.ui.NewsFragment;
import com.obvolia.tmanager.ui.PlayersFragment;
import com.obvolia.tmanager.ui.SeedsFragment;
import com.obvolia.tmanager.ui.ServerFragment;
import com.obvolia.tmanager.ui.SettingsFragment;
import com.obvolia.tmanager.ui.WorldAnalyzerFragment;
import com.obvolia.tmanager.ui.WorldsFragment;

import org.json.JSONException;

import java.util.Locale;

import app.dialog.DialogBuilder;
import app.fileimport.AppUtils;
import app.fileimport.PrefsStore;
import app.fileimport.RemoteFileManager;
import app.fileimport.ShizukuHelper;
import app.fileimport.TerrariaDetector;
import app.strings.StringDecoder;

/**
 * The start: shows the screens (one navigation button per screen, above the screen's container)
 * and holds the state the screens share: the ad and purchase flags, the remote data codes, the
 * playtime timer, the theme and language, and the way the app reaches the game folder.
 */
public class MainActivity extends AppCompatActivity {
    /** The keys MainActivity keeps of its own in the prefs. */
    static final String THEME_KEY = "theme";
    static final String LANGUAGE_KEY = "language";
    static final String PLAYTIME_KEY = "playtime";
    static final String MANUAL_HIDDEN_KEY = "manualHidden";
    /** Which of the five storage roots was chosen (0 = the first). */
    static final String ROOT_KEY = "storageRoot";
    /** The key the root listeners store the root choice under (FirstRootClickListener's). */
    static final String ROOT_CHOICE_KEY = StringDecoder.decode(3650635343619555123L);

    /** The navigation entries and the screen each one shows, in the same order. */
    private static final int[] NAV_IDS = {R.id.nav_about, R.id.nav_servers, R.id.nav_seeds,
            R.id.nav_players, R.id.nav_worlds, R.id.nav_browser, R.id.nav_analyzer,
            R.id.nav_settings, R.id.nav_custom};
    /**
     * This must match NAV_IDS entry for entry. showScreen pairs the two arrays by index, so a
     * shorter array throws and a reordered one shows the wrong screen.
     */
    @SuppressWarnings("unchecked")
    private static final Class<? extends Fragment>[] SCREENS = new Class[]{NewsFragment.class,
            ServerFragment.class, SeedsFragment.class, PlayersFragment.class, WorldsFragment.class,
            BrowserFragment.class, WorldAnalyzerFragment.class, SettingsFragment.class,
            CustomFragment.class};

    /** Banner and interstitial ads are shown (false once the removal was bought). */
    public static boolean adsEnabled = true;
    /** The next gated action may run without an interstitial. */
    public static boolean adsApproved;
    /** The billing and upgrade UI is offered. */
    public static boolean billingEnabled;
    /** Sounds play (the settings' audio checkbox sets it). */
    public static boolean soundsOn = true;
    /** The style applied by applySavedTheme/applyThemeById. */
    public static int currentTheme = R.style.AppTheme;

    /** The data version the settings document gives, stored beside each cached list; -1 until it arrived. */
    public static int dataVersion = -1;
    /** The data version changed since the last fetch: forces one refetch of the lists. */
    public static boolean needsRefresh;
    /** The settings document's address: R.string.settings_url, read at the first fetch. */
    public static String settingsUrl;
    /** The settings document (resource address and digest among them) has arrived. */
    public static boolean serverDataLoaded;

    public static RemoteFileManager rootHelper = new RemoteFileManager();
    public static ShizukuHelper shizukuHelper = new ShizukuHelper();
    public static TerrariaDetector terrariaDetector;

    public static Handler timerHandler;
    public static Runnable timerTask;
    /**
     * Holds only the seconds not yet saved; saveTimer adds them to the stored total and resets
     * this to 0.
     */
    private static long playtimeSeconds;
    /**
     * False after a save. The first tick after that counts nothing, so a resume adds a second only
     * once a full second has passed.
     */
    private static boolean timerRunning;

    private static boolean servicesReady;
    private static RequestQueue settingsQueue;
    /**
     * The most recently created activity. getPrefs, rootListener and the static navigation calls
     * all read it.
     */
    private static MainActivity instance;
    /**
     * Static, so it outlives a recreate; reloadCurrentScreen shows this screen again.
     */
    private static int currentNavId = R.id.nav_about;

    private ActivityResultLauncher<Intent> terrariaFolderLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, because getPrefs and rootListener further down read it.
        instance = this;
        terrariaDetector = new TerrariaDetector(getApplicationContext());
        // Theme and language go before setContentView: setTheme and the locale only affect views
        // inflated after them.
        startPlaytimeTimer(this);
        applySavedLanguage(this);
        applySavedTheme(this);
        applyOrientation(this);
        setContentView(R.layout.activity_main);
        // The list screens read the filter types before FilterActivity may have run in this process.
        FilterActivity.FILTER_TYPES = getResources().getStringArray(R.array.filterTypes);
        // registerForActivityResult has to run before the activity reaches STARTED, which is why
        // it runs in onCreate.
        terrariaFolderLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                this::onTerrariaFolderResult);
        for (int navId : NAV_IDS) {
            findViewById(navId).setOnClickListener(v -> showScreen(v.getId()));
        }
        // The screens read the storage root and its data paths: the chosen root (the first one
        // until another is chosen) is set again on every start. The listener also stores the
        // root choice, which the file routes read as "root access was chosen": kept only if it was.
        boolean rootChosen = getPrefs().contains(ROOT_CHOICE_KEY);
        // The listener receives a null view here.
        rootListener(getPrefs().getIntOr(ROOT_KEY, 0), new DialogBuilder(this)).onClick(null);
        if (!rootChosen) {
            getPrefs().remove(ROOT_CHOICE_KEY);
        }
        // Only on a fresh start; after a recreate the fragment manager restores the screen that
        // was shown.
        if (savedInstanceState == null) {
            showScreen(R.id.nav_about);
        }
        // servicesReady is static, so the services start once per process, not once per activity.
        if (!isReadyForUse()) {
            initializeServices(this, () -> AppUtils.logDebug("services ready"));
        }
        if (!hasGameFolderAccess(this)) {
            pickDataFolder(this, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both exist once onCreate has called startPlaytimeTimer. Posting restarts the ticking
        // that onPause stopped.
        if (timerTask != null && timerHandler != null) {
            timerHandler.post(timerTask);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        saveTimer(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only while it still points here, so a newer activity that already set it is
        // kept.
        if (instance == this) {
            instance = null;
        }
    }

    private void showScreen(int navId) {
        for (int i = 0; i < NAV_IDS.length; i++) {
            // An id that is not in NAV_IDS changes nothing.
            if (NAV_IDS[i] == navId) {
                currentNavId = navId;
                // replace keeps exactly one screen in the container. Nothing goes on the back
                // stack, and commit runs later on the main thread.
                getSupportFragmentManager().beginTransaction().replace(R.id.main_container, SCREENS[i], null).commit();
            }
        }
    }

    /** Shows the screen of a navigation id in the running MainActivity. */
    public static void navigateToDestination(int navId) {
        if (instance != null) {
            instance.showScreen(navId);
        }
    }

    public static PrefsStore getPrefs() {
        // Uses the live activity; with no MainActivity alive it is given null.
        return PrefsStore.getInstance(instance);
    }

    // ----- start-up services, ads and purchase -----

    public static boolean isReadyForUse() {
        return servicesReady;
    }

    /** Sets up the ad state, the sound flag and the remote settings, then runs the callback. */
    public static void initializeServices(Activity activity, Runnable callback) {
        // The stored flag means muted, so soundsOn is its inverse.
        soundsOn = !PrefsStore.getInstance(activity).getBoolean(StringDecoder.decode(3650435679179898675L) /* joined: the sounds checkbox in Settings */);
        fetchRemoteSettings(activity, false);
        // Set at once, before the asynchronous fetch answers, so a second call does not start a
        // second setup.
        servicesReady = true;
        checkAdsSchedule(activity, callback);
    }

    /**
     * Reads the ad and purchase state again (the removal is bought once the purchase flag the
     * settings store is set), then runs the callback on the UI thread.
     */
    public static void checkAdsSchedule(Activity activity, Runnable callback) {
        // The stored flag means the removal was bought; billing is offered only while ads are on.
        adsEnabled = !PrefsStore.getInstance(activity).getBoolean(StringDecoder.decode(3650424310401466163L));
        billingEnabled = adsEnabled;
        // runOnUiThread runs the callback right away when already on the UI thread.
        activity.runOnUiThread(callback);
    }

    // ----- remote settings -----

    /**
     * Fetches the settings document: the backend addresses, the resource archive's address and
     * digest, the data version and the maintenance flag; with checkUpdate it also says whether the
     * newest app version it names is newer than this one.
     */
    public static void fetchRemoteSettings(Activity activity, boolean checkUpdate) {
        // One queue per process, built on the application context so it does not hold the
        // activity.
        if (settingsQueue == null) {
            settingsQueue = Volley.newRequestQueue(activity.getApplicationContext());
        }
        if (settingsUrl == null) {
            settingsUrl = activity.getString(R.string.settings_url);
        }
        settingsQueue.add(new JsonObjectRequest(Request.Method.GET, settingsUrl, null,
                response -> {
                    try {
                        // getString throws JSONException on a missing key. Fields before it keep
                        // their new values, those after keep the old ones, and serverDataLoaded
                        // stays false.
                        AppUtils.newsUrl = response.getString("newsUrl");
                        AppUtils.seedsUrl = response.getString("seedsUrl");
                        AppUtils.serverListUrl = response.getString("serverListUrl");
                        AppUtils.serverStatusUrl = response.getString("serverStatusUrl");
                        AppUtils.playersUrl = response.getString("playersUrl");
                        AppUtils.worldsUrl = response.getString("worldsUrl");
                        AppUtils.resourcesUrl = response.getString("resourcesUrl");
                        AppUtils.resourcesHash = response.getString("resourcesHash");
                        int version = response.getInt("dataVersion");
                        // The first answer only records the version: -1 then 5 sets nothing, while
                        // 5 then 6 sets needsRefresh.
                        if (dataVersion != -1 && version != dataVersion) {
                            needsRefresh = true;
                        }
                        dataVersion = version;
                        AppUtils.maintenanceFlag = response.getInt("maintenance");
                        serverDataLoaded = true;
                        // The screen shown before the addresses arrived fetches again from them.
                        reloadCurrentScreen();
                        if (checkUpdate) {
                            showUpdateState(activity, response.getInt("versionCode"));
                        }
                    } catch (JSONException | PackageManager.NameNotFoundException e) {
                        AppUtils.reportException(e);
                    }
                },
                error -> {
                    AppUtils.logDebug("settings not received: " + error);
                    // The toast appears only when the user asked for the update check.
                    if (checkUpdate) {
                        Toast.makeText(activity, R.string.cannot_connect_to_server, Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    public static void checkForUpdates(Activity activity) {
        fetchRemoteSettings(activity, true);
    }

    /** Says whether the newest version the settings document names is newer than this app's. */
    private static void showUpdateState(Activity activity, int newestVersion) throws PackageManager.NameNotFoundException {
        // Example: a newest version of 42 against an own version of 41 says an update is
        // available; equal versions say none.
        int ownVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        Toast.makeText(activity, newestVersion > ownVersion ? R.string.update_available : R.string.no_update_available,
                Toast.LENGTH_LONG).show();
    }

    // ----- theme, language, orientation -----

    public static void applySavedTheme(Activity activity) {
        setThemeOf(activity, PrefsStore.getInstance(activity).getIntOr(THEME_KEY, R.style.AppTheme));
    }

    /** Saves and applies a theme; 1000 follows the system's night mode. */
    public static void applyThemeById(Activity activity, int styleRes, boolean restart) {
        PrefsStore.getInstance(activity).putInt(THEME_KEY, styleRes);
        setThemeOf(activity, styleRes);
        if (restart) {
            activity.recreate();
        }
    }

    private static void setThemeOf(Activity activity, int styleRes) {
        // 1000 stays stored as the choice and is resolved on every apply, so a restart follows the
        // current night mode. currentTheme always holds the resolved style, never 1000.
        if (styleRes == 1000) {
            styleRes = AppUtils.isNightMode(activity) ? R.style.DarkTheme : R.style.LightTheme;
        }
        currentTheme = styleRes;
        activity.setTheme(styleRes);
    }

    public static void applySavedLanguage(Activity activity) {
        PrefsStore prefs = PrefsStore.getInstance(activity);
        // With no saved language the device's locale stays.
        if (prefs.contains(LANGUAGE_KEY)) {
            setLocale(activity, prefs.getString(LANGUAGE_KEY));
        }
    }

    /** Saves and applies a language; the activity restarts when asked so its texts change. */
    public static void applyLanguage(String lang, boolean restart, Activity activity) {
        PrefsStore.getInstance(activity).putString(LANGUAGE_KEY, lang);
        setLocale(activity, lang);
        if (restart) {
            activity.recreate();
        }
    }

    private static void setLocale(Activity activity, String lang) {
        // Only a language code is taken, so the locale carries no country.
        Locale locale = new Locale(lang);
        // setDefault also changes formatting and case rules everywhere else in the process.
        Locale.setDefault(locale);
        Resources resources = activity.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /** Phones stay upright; large screens turn freely. */
    public static void applyOrientation(Activity activity) {
        activity.setRequestedOrientation(AppUtils.isLargeScreen(activity)
                ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    // ----- playtime timer -----

    /** Makes the timer; each screen posts timerTask on resume and calls saveTimer on pause. */
    public static void startPlaytimeTimer(Activity activity) {
        if (timerHandler == null) {
            timerHandler = new Handler(Looper.getMainLooper());
            timerTask = new Runnable() {
                @Override
                public void run() {
                    // Dropping any pending copy first keeps one loop even when onResume posts
                    // while a tick is queued; two loops would count twice as fast.
                    timerHandler.removeCallbacks(this);
                    if (timerRunning) {
                        playtimeSeconds++;
                    }
                    // This marks that ticking is under way; counting starts with the next tick,
                    // one second later.
                    timerRunning = true;
                    timerHandler.postDelayed(this, 1000);
                }
            };
        }
    }

    /** Stops the timer and adds the seconds counted since the last save to the saved playtime. */
    public static void saveTimer(Activity activity) {
        if (timerHandler != null) {
            // The ticking stops first, so no tick lands between reading the count and resetting
            // it.
            timerHandler.removeCallbacks(timerTask);
        }
        timerRunning = false;
        PrefsStore prefs = PrefsStore.getInstance(activity);
        // Example: a saved 3600 plus 95 counted gives 3695. The reset below keeps the same seconds
        // from being added twice.
        prefs.putLong(PLAYTIME_KEY, prefs.getLongOr(PLAYTIME_KEY, 0) + playtimeSeconds);
        playtimeSeconds = 0;
    }

    // ----- errors -----

    /** Adds the error code to the crash report of a failure the caller has reported. */
    public static void reportErrorCode(Activity activity, int code) {
        // A custom key is attached to the reports sent after it is set.
        FirebaseCrashlytics.getInstance().setCustomKey("error_code", code);
        AppUtils.logDebug("error code " + code);
    }

    public static void showParseError(Activity activity, String path) {
        AppUtils.reportException(new RuntimeException("world not parsed: " + path));
    }

    // ----- dialogs -----

    /** Help for ads that could not load; "don't show again" sets the flag AppUtils.handleError reads. */
    public static void showHelpDialog(Activity activity) {
        DialogBuilder help = new DialogBuilder(activity)
                .addLargeTextRes(R.string.warning)
                .addTextRes(R.string.ads_help_message);
        help.addButtonRow(new String[]{AppUtils.getStringRes(activity, R.string.ok), AppUtils.getStringRes(activity, R.string.dont_show_again)},
                new View.OnClickListener[]{
                        v -> help.dismiss(),
                        v -> {
                            PrefsStore.getInstance(activity).putBoolean(StringDecoder.decode(3650572482478210867L), true);
                            help.dismiss();
                        }
                });
        help.show();
    }

    /**
     * How to import a file by hand; the positive button runs the listener. Unless forced (from
     * Settings) it is not shown once the user chose "don't show again".
     */
    public static void showManualDialog(Activity activity, DialogInterface.OnClickListener listener, boolean force) {
        PrefsStore prefs = PrefsStore.getInstance(activity);
        // force ignores the hidden flag, and the neutral button below is left off.
        if (!force && prefs.getBoolean(MANUAL_HIDDEN_KEY)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.DialogTheme);
        builder.setTitle(R.string.manual_title);
        builder.setMessage(R.string.manual_message);
        builder.setPositiveButton(R.string.how_to_use, listener);
        builder.setNegativeButton(R.string.goback, (dialog, which) -> dialog.dismiss());
        if (!force) {
            builder.setNeutralButton(R.string.dont_show_again, (dialog, which) -> {
                prefs.putBoolean(MANUAL_HIDDEN_KEY, true);
                dialog.dismiss();
            });
        }
        builder.show();
    }

    public static void showDisclaimerDialog(DialogInterface.OnClickListener listener, Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.DialogTheme);
        builder.setTitle(R.string.disclaimer);
        builder.setMessage(R.string.disclaimer_message);
        builder.setPositiveButton(R.string.ok, listener);
        builder.show();
    }

    public static void showReviewDialog(Activity activity, boolean fromSettings) {
        DialogBuilder review = new DialogBuilder(activity)
                .addLargeTextRes(R.string.review_title)
                .addTextRes(R.string.review_message);
        review.addButtonRow(new String[]{AppUtils.getStringRes(activity, R.string.review_rate), AppUtils.getStringRes(activity, R.string.goback)},
                new View.OnClickListener[]{
                        v -> {
                            review.dismiss();
                            AppUtils.openUrl(activity, AppUtils.getStringRes(activity, R.string.review_url));
                        },
                        v -> review.dismiss()
                });
        review.show();
    }

    // ----- game-folder access -----

    /** A folder tree, the Shizuku grant or a storage root was chosen. */
    private static boolean hasGameFolderAccess(Activity activity) {
        // Any one of the three is enough.
        return AppUtils.getPrimaryDocFile(activity) != null
                || PrefsStore.getInstance(activity).getBoolean(StringDecoder.decode(3650648310125821747L))
                || PrefsStore.getInstance(activity).contains(ROOT_CHOICE_KEY);
    }

    /** The folder picker needs a Files app that still lets it open the game's folder. */
    public static boolean isVersionOk() {
        // True only below API 33.
        return !AppUtils.isApi33OrHigher();
    }

    public static ActivityResultLauncher<Intent> getTerrariaFolderLauncher() {
        // Needs a live MainActivity; instance is read without a null check.
        return instance.terrariaFolderLauncher;
    }

    /** Keeps the picked tree: its permission, and the uri where AppUtils.getPrimaryDocFile reads it. */
    private void onTerrariaFolderResult(ActivityResult result) {
        // On cancel or empty data nothing is stored, and earlier access is kept.
        if (result.getResultCode() != RESULT_OK || result.getData() == null) {
            return;
        }
        Uri treeUri = result.getData().getData();
        // Taking the persistable grant keeps access to the tree across restarts, not just for this
        // process.
        getContentResolver().takePersistableUriPermission(treeUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        PrefsStore prefs = PrefsStore.getInstance(this);
        prefs.putBoolean(StringDecoder.decode(3650567457366474547L), true);
        prefs.putString(StringDecoder.decode(3650567367172161331L), treeUri.toString());
        // The current screen is rebuilt so it reads through the new tree.
        reloadCurrentScreen();
    }

    /** Access is set: the current screen is shown again so it reads the game folder anew. */
    public static void reloadCurrentScreen() {
        if (instance != null) {
            instance.showScreen(currentNavId);
        }
    }

    /** Offers the access methods again, with a folder picker that opens at the game's folder. */
    public static void pickDataFolder(Activity activity, boolean cancelable) {
        Intent treeIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        // The initial uri is only a hint; the picker may open somewhere else.
        treeIntent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, DocumentsContract.buildDocumentUri(
                StringDecoder.decode(3650653369597296435L), StringDecoder.decode(3650653206388539187L)));
        showDataSelection(activity, treeIntent, cancelable);
    }

    public static void showDataSelection(Activity activity, Intent treeIntent) {
        showDataSelection(activity, treeIntent, false);
    }

    private static void showDataSelection(Activity activity, Intent treeIntent, boolean cancelable) {
        PrefsStore prefs = PrefsStore.getInstance(activity);
        // The listeners receive the one-element holder rather than the dialog, and read the dialog
        // through it when clicked.
        DialogBuilder[] holder = new DialogBuilder[1];
        holder[0] = new DialogBuilder(activity)
                .setCancelable(cancelable)
                .addLargeTextRes(R.string.choose_method);
        holder[0].addButtonRow(new String[]{AppUtils.getStringRes(activity, R.string.method_saf),
                        AppUtils.getStringRes(activity, R.string.method_shizuku), AppUtils.getStringRes(activity, R.string.method_root)},
                new View.OnClickListener[]{
                        new SafMethodChooserClickListener(holder, activity, prefs, treeIntent),
                        new ShizukuStartClickListener(holder, activity, prefs),
                        v -> showRootSelection(holder)
                });
        holder[0].show();
    }

    private static void showRootSelection(DialogBuilder[] holder) {
        // The method dialog closes before the root dialog opens.
        holder[0].dismiss();
        DialogBuilder rootDialog = new DialogBuilder(instance)
                .setCancelable(false)
                .addLargeTextRes(R.string.choose_root);
        // The order matches rootListener's index: 0 is the first root and 4 the fifth.
        String[] roots = {AppUtils.firstRoot, AppUtils.secondRoot, AppUtils.thirdRoot, AppUtils.fourthRoot, AppUtils.fifthRoot};
        for (int i = 0; i < roots.length; i++) {
            // The lambda needs an effectively final copy of the loop index.
            int index = i;
            View.OnClickListener applyRoot = rootListener(i, rootDialog);
            rootDialog.addButton(roots[i], v -> {
                // The index is saved before the listener runs, so onCreate applies the same root
                // on the next start.
                getPrefs().putInt(ROOT_KEY, index);
                applyRoot.onClick(v);
            });
        }
        rootDialog.show();
    }

    /** The listener that sets storage root number {@code index} and its data paths, then closes {@code dialog}. */
    private static View.OnClickListener rootListener(int index, DialogBuilder dialog) {
        // Any index outside 1 to 4 falls back to the first root, so an out-of-range value stored
        // under ROOT_KEY still gives a root.
        switch (index) {
            case 1:
                return new SecondRootClickListener(instance, dialog);
            case 2:
                return new ThirdRootClickListener(instance, dialog);
            case 3:
                return new FourthRootClickListener(instance, dialog);
            case 4:
                return new FifthRootClickListener(instance, dialog);
            default:
                return new FirstRootClickListener(instance, dialog);
        }
    }
}
