/*
 * Gathers static helpers that the rest of the app shares. It finds where game files live: either a
 * persisted Storage Access Framework tree the user picked, or plain paths under external storage.
 * It creates the sub folders there, lists, copies and extracts files, and builds the buttons that
 * show them. Background work goes through runInBackground, which gives each task its own
 * short-lived HandlerThread; copy and unzip signal completion only through an optional callback.
 * initSounds must run before playSound can make any noise, since it builds the pool and its load
 * listener enables playback. Debug lines, analytics events and exception reports go to Firebase
 * Crashlytics and Analytics, and most state lives in static mutable fields visible to every
 * caller.
 */
package app.fileimport;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;

import com.glide.slider.library.SliderLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.obvolia.tmanager.MainActivity;
import com.obvolia.tmanager.R;
import com.obvolia.tmanager.analyzer.WorldView;

import app.data.DataModels;
import app.data.InventoryBuilder;
import app.strings.StringDecoder;
import androidx.documentfile.provider.DocumentFile;

import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.AdValue;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Declared abstract and holding only static members, so it serves as a namespace rather than
 * something to instantiate.
 */
public abstract class AppUtils {
    /**
     * Each of these constants is computed once, when the class is first loaded, by passing a long
     * key to StringDecoder; search for the field name rather than its text when tracing a use.
     */
    public static final String stringA = StringDecoder.decode(3650561315563241267L);
    public static final String stringI = StringDecoder.decode(3650561276908535603L);
    public static final String stringJ = StringDecoder.decode(3650561100814876467L);
    public static final String stringK = StringDecoder.decode(3650560881771544371L);
    public static final String stringL = StringDecoder.decode(3650560692792983347L);
    public static final String stringM = StringDecoder.decode(3650560589713768243L);
    public static final String stringN = StringDecoder.decode(3650560460864749363L);
    public static final String stringO = StringDecoder.decode(3650560327720763187L);
    public static final String stringP = StringDecoder.decode(3650560138742202163L);
    public static final String stringQ = StringDecoder.decode(3650559949763641139L);
    public static final String stringS = StringDecoder.decode(3650559846684426035L);
    public static final String stringT = StringDecoder.decode(3650559829504556851L);
    public static final String stringU = StringDecoder.decode(3650559812324687667L);
    public static final String stringV = StringDecoder.decode(3650559803734753075L);
    public static final String stringBigO = StringDecoder.decode(3650559799439785779L);
    public static final String stringBigP = StringDecoder.decode(3650559631936061235L);
    public static final String stringBigQ = StringDecoder.decode(3650559464432336691L);
    public static final String stringBigR = StringDecoder.decode(3650559296928612147L);
    public static final String stringBigS = StringDecoder.decode(3650559168079593267L);
    public static final String stringBigT = StringDecoder.decode(3650559056410443571L);
    public static final String stringBigU = StringDecoder.decode(3650558944741293875L);
    public static final String stringBigV = StringDecoder.decode(3650558777237569331L);
    public static final String stringBigW = StringDecoder.decode(3650558639798615859L);
    public static final String stringP0 = StringDecoder.decode(3650558553899269939L);
    public static final String stringQ0 = StringDecoder.decode(3650558407870381875L);
    /**
     * Built from the external storage directory at class load; downloadDir through tempPath below
     * append their own suffixes to the value it has at that moment, so changing sdcardRoot later
     * does not move them.
     */
    public static String sdcardRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + StringDecoder.decode(3650557883884371763L);
    public static String downloadDir = sdcardRoot + StringDecoder.decode(3650557806574960435L);
    public static String dataPath = sdcardRoot + StringDecoder.decode(3650557755035352883L);
    public static String rootTempPath = sdcardRoot + StringDecoder.decode(3650557707790712627L);
    public static String shizukuTempPath = sdcardRoot + StringDecoder.decode(3650557664841039667L);
    public static String filesPath = sdcardRoot + StringDecoder.decode(3650557570351759155L);
    public static String tempPath = sdcardRoot + StringDecoder.decode(3650557527402086195L);
    /**
     * Read once from a JVM system property; addAppButton places it between the app label and the
     * package name.
     */
    public static final String systemPropR = System.getProperty(StringDecoder.decode(3650557497337315123L));
    /**
     * Shared mutable lists and map with no locking, so writers and readers on different threads
     * need their own coordination.
     */
    public static ArrayList<DataModels.Item> items = new ArrayList<>();
    public static ArrayList<DataModels.Setting> buffList = new ArrayList<>();
    public static ArrayList<String> prefixNames = new ArrayList<>();
    public static ArrayList<String> buffNames = new ArrayList<>();
    public static ArrayList<String> versionNames = new ArrayList<>();
    public static ArrayList<Integer> supportedVersions = new ArrayList<>();
    public static HashMap mapJ = new HashMap();
    public static ArrayList<String> itemTextures = new ArrayList<>();
    public static ArrayList<Integer> itemFrames = new ArrayList<>();
    /**
     * Starts as null; worldsPath and playersPath further down are concatenated from it during
     * class initialisation, while addNamedButton and checkStorageAccess read it at call time.
     */
    public static String storageRoot = null;

    /**
     * Resolves the root folder as a DocumentFile from one of three sources, tried in order: the
     * folder-picker preference flag, then a stored tree URI on API 33 and up, otherwise a stored
     * location plus a stored child name. Every route returns null unless the app still holds a
     * persisted read and write grant for that exact URI, so a revoked grant looks the same as no
     * folder chosen.
     */
    public static DocumentFile getPrimaryDocFile(Context context) {
        DocumentFile docfile = null;
        PrefsStore prefsStore = PrefsStore.getInstance(context);

        if (prefsStore.getBoolean(StringDecoder.decode(3650567457366474547L))) {
            // The grant check that follows compares this parsed URI for equality with each
            // persisted grant, so the stored string must match the granted tree URI exactly.
            Uri rootUri = Uri.parse(prefsStore.getString(StringDecoder.decode(3650567367172161331L)));
            logDebug(StringDecoder.decode(3650567276977848115L) + rootUri.getPath());
            if (hasPersistedPermission(context, rootUri)) {
                docfile = DocumentFile.fromTreeUri(context, rootUri);
                // create the two sub folders when they are missing
                if (docfile.findFile(StringDecoder.decode(3650566452344127283L) /* joined: getSecondaryDocFile's folder */) == null) {
                    docfile.createDirectory(StringDecoder.decode(3650566452344127283L) /* joined: getSecondaryDocFile's folder */);
                }
                if (docfile.findFile(StringDecoder.decode(3650566482408898355L) /* joined: getTertiaryDocFile's folder */) == null) {
                    docfile.createDirectory(StringDecoder.decode(3650566482408898355L) /* joined: getTertiaryDocFile's folder */);
                }
            }
        } else if (isApi33OrHigher()) {
            // The stored string is compared with a fixed decoded value first; when they are equal
            // the method returns null at once without querying any grants.
            String uriString = prefsStore.getString(StringDecoder.decode(3650567053639548723L));
            if (uriString.equals(StringDecoder.decode(3650566993510006579L)))
                return docfile;
            Uri rootUri = Uri.parse(uriString);
            logDebug(StringDecoder.decode(3650566989215039283L) + rootUri.getPath());
            if (hasPersistedPermission(context, rootUri)) {
                // Unlike the flag branch, this route creates no sub folders; ensureStorageDirs and
                // checkStorageAccess take care of that.
                docfile = DocumentFile.fromTreeUri(context, rootUri);
            }
        } else {
            // Two stored strings are read here: a location URI and a name that, in the fallback
            // case below, is looked up as a child inside that tree.
            String location = prefsStore.getString(StringDecoder.decode(3650566843186151219L));
            String key2 = StringDecoder.decode(3650566770171707187L);
            String location2 = prefsStore.getString(key2);

            // Both stored values must differ from their fixed decoded counterparts before anything
            // is resolved; otherwise the method falls through and returns null.
            if (!location.equals(StringDecoder.decode(3650566684272361267L)) && !location2.equals(StringDecoder.decode(3650566679977393971L))) {

                Uri rootUri = Uri.parse(location);
                // The URI path is wrapped in a File only to read the name of its parent directory;
                // nothing is read from disk through it.
                File file = new File(rootUri.getPath());
                logDebug(StringDecoder.decode(3650566675682426675L) + rootUri.getPath());

                // If the parent folder name matches one of two fixed names, or RootDetector
                // accepts the path, the tree itself is the root. Otherwise the root is the child
                // named by the second stored value inside that tree. Both routes still require the
                // persisted grant.
                if ((file.getParentFile().getName().equals(StringDecoder.decode(3650566529653538611L)) || file.getParentFile().getName().equals(StringDecoder.decode(3650566508178702131L)) || RootDetector.isRootPath(rootUri.getPath()))
                        && hasPersistedPermission(context, rootUri)) {
                    docfile = DocumentFile.fromTreeUri(context, rootUri);
                } else if (hasPersistedPermission(context, rootUri)) {
                    // findFile returns null when that child is absent, which every caller here
                    // treats as no root folder.
                    docfile = DocumentFile.fromTreeUri(context, rootUri).findFile(location2);
                }
            }
        }

        return docfile;
    }

    /**
     * Looks up one fixed-name child under the root from getPrimaryDocFile and returns null when
     * either the root or the child is missing. Each call resolves the root again, grant scan
     * included, so callers that make several lookups repeat that work each time.
     */
    public static DocumentFile getSecondaryDocFile(Context context) {
        DocumentFile docfile = getPrimaryDocFile(context);
        String key = StringDecoder.decode(3650566452344127283L);
        return docfile != null ? docfile.findFile(key) : null;
    }

    /**
     * Scans every grant the app has persisted through the content resolver. It accepts only a
     * grant whose URI equals the argument and that carries both read and write, so a read-only
     * grant or a grant on a parent tree does not count. Each grant is written to the debug log as
     * it is inspected.
     */
    public static boolean hasPersistedPermission(Context context, Uri uri) {
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            logDebug(permission.toString());
            if (permission.getUri().equals(uri) && permission.isReadPermission() && permission.isWritePermission()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same lookup as getSecondaryDocFile for the other fixed child name; ensureStorageDirs and
     * checkStorageAccess treat the result as the worlds folder.
     */
    public static DocumentFile getTertiaryDocFile(Context context) {
        DocumentFile docfile = getPrimaryDocFile(context);
        String key = StringDecoder.decode(3650566482408898355L);
        return docfile != null ? docfile.findFile(key) : null;
    }

    /**
     * Shared JSON documents that start out null; any reader must be ready for that until something
     * assigns them.
     */
    public static JSONArray jsonListX = null;
    public static JSONArray jsonListY = null;
    public static JSONArray jsonListZ = null;
    public static JSONObject itemsJson = null;
    public static JSONObject colorTableJson = null;
    public static JSONObject biomeJson = null;
    public static JSONObject jsonMapM = null;
    public static JSONObject jsonMapN = null;
    /**
     * Base folder for loadDrawableFrom, which appends the drawable name to its absolute path with
     * no separator, so names passed in must begin with one. It must be set before any drawable is
     * loaded, because its path is read outside that method's try block.
     */
    public static File assetDir;

    /**
     * Inclusive on both ends, with max given before min. For example inRange(10, 1, 10) is true
     * and inRange(10, 1, 11) is false; if max is below min, no value is in range.
     */
    public static boolean inRange(int max, int min, int value) {
        return value <= max && value >= min;
    }

    /**
     * Masks the size bits out of screenLayout and counts both large and extra-large as large;
     * normal, small and undefined sizes return false.
     */
    public static boolean isLargeScreen(Context context) {
        int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE || screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * Result lies in [min, max). With max 16 and min 1, Math.random() times 15 is below 15,
     * truncation gives 0 to 14, and adding 1 gives 1 to 15. max itself is never returned, and max
     * equal to min always gives min.
     */
    public static int randomInt(int max, int min) {
        return (int) (Math.random() * (max - min)) + min;
    }

    /**
     * Same half-open range as randomInt but computed in double before longValue truncates, so
     * spans wider than a double's 53-bit mantissa cannot hit every long.
     */
    public static long randomLong(long max, long min) {
        return Double.valueOf(Math.random() * (max - min) + min).longValue();
    }

    /**
     * Passes a fixed decoded replacement to jsonToStringsReplace, so whether any substitution
     * happens is decided by the comparison inside that method.
     */
    public static String[] jsonToStrings(JSONArray jsonArray) {
        return jsonToStringsReplace(jsonArray, StringDecoder.decode(3650569265547706163L));
    }

    /**
     * Each element is read with optString, which yields an empty string for a JSON null or missing
     * element and the text form of numbers or nested values instead of throwing. When replacement
     * equals a fixed decoded value, elements are copied unchanged; otherwise every occurrence of
     * one fixed decoded substring is replaced by replacement.
     */
    public static String[] jsonToStringsReplace(JSONArray jsonArray, String replacement) {
        int length = jsonArray.length();
        String[] values = new String[length];
        for (int i = 0; i < length; i++) {
            if (replacement.equals(StringDecoder.decode(3650569261252738867L))) {
                values[i] = jsonArray.optString(i);
            } else {
                values[i] = jsonArray.optString(i).replace(StringDecoder.decode(3650569256957771571L), replacement);
            }
        }
        return values;
    }

    /**
     * Fills a placeholder in a string resource by replacing every occurrence of a fixed decoded
     * token with the given text; enableLongClickCopy uses it to build its toast.
     */
    public static String getStringFormat(Context context, int id, String replacement) {
        return getStringReplace(context, id, StringDecoder.decode(3650572306384551731L), replacement);
    }

    /**
     * String.replace swaps literal text rather than a regular expression, so characters in replace
     * carry no special meaning.
     */
    public static String getStringReplace(Context context, int id, String replace, String replacement) {
        return getStringRes(context, id).replace(replace, replacement);
    }

    /**
     * Works in two steps: resolveThemeAttr maps the attribute to a color resource id through
     * AppTheme, then ContextCompat reads that color. An attribute that does not resolve yields id
     * 0, which the color lookup rejects with a resource-not-found exception.
     */
    public static int getThemeColor(Context context, int attrId) {
        return ContextCompat.getColor(context, resolveThemeAttr(context, attrId));
    }

    public static String getStringRes(Context context, int id) {
        return context.getString(id);
    }

    /**
     * Converts whole seconds to milliseconds, for example 3 to 3000, and posts through
     * postDelayedMillis.
     */
    public static void postDelayedSeconds(Runnable runnable, long seconds) {
        postDelayedMillis(runnable, secondsToMillis(seconds));
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called from a thread
     * that has one, usually the main thread; the runnable later runs on that same thread.
     */
    public static void postDelayedMillis(Runnable runnable, long millis) {
        new Handler().postDelayed(runnable, millis);
    }

    /**
     * TimeUnit saturates rather than overflowing: inputs above Long.MAX_VALUE / 1000 come back as
     * Long.MAX_VALUE.
     */
    public static long secondsToMillis(long seconds) {
        return TimeUnit.SECONDS.toMillis(seconds);
    }

    /**
     * One fixed decoded value maps straight to 1 before parsing. Any other text that is not a
     * valid int, including an empty string or a number beyond int range, yields Integer.MAX_VALUE,
     * so callers must treat that value as the failure marker. A null argument throws at the equals
     * call.
     */
    public static int parseIntSafe(String str) {
        if(str.equals(StringDecoder.decode(3650570614167437107L))) return 1;
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Same pattern for long with Long.MAX_VALUE as the failure result; a null argument lands there
     * too, because Long.parseLong(null) throws NumberFormatException.
     */
    public static long parseLongSafe(String str) {
        try {
            return Long.parseLong(str);
        } catch (NumberFormatException e) {
            return Long.MAX_VALUE;
        }
    }

    /**
     * Plays only while sounds are switched on in MainActivity; the forced form of
     * playSoundInternal ignores that setting.
     */
    public static void playSound(int soundId) {
        playSoundInternal(soundId, false);
    }

    /**
     * Appends a full-width button labelled with the last segment of path, using the themed button
     * background and margins of 10 by 15 pixels. The path is used only for the label; all
     * behaviour comes from the listener.
     */
    public static void addFileButton(Context context, LinearLayout parent, String path, View.OnClickListener onClickListener) {
        Button newButton = new Button(context);
        newButton.setText(getFileName(path));
        newButton.setTextAppearance(AppUtils.isLargeScreen(context) ? R.style.TerrariaTextExtraLarge : R.style.TerrariaTextLarge);
        newButton.setTextAppearance(R.style.TerrariaTextLarge);
        newButton.setAllCaps(false);
        newButton.setGravity(Gravity.CENTER);
        newButton.setBackground(ContextCompat.getDrawable(context, resolveThemeAttr(context, R.attr.myButtonBack)));
        newButton.setOnClickListener(onClickListener);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.CENTER_VERTICAL;
        buttonParams.setMargins(10, 15, 10, 15);
        newButton.setLayoutParams(buttonParams);
        parent.addView(newButton);
    }

    /**
     * The label is the installed app's label, then systemPropR, then the package name wrapped in
     * two fixed decoded pieces; a package that is not found shows getAppLabel's fallback text
     * instead. Margins are 5 pixels on every side, tighter than the file buttons.
     */
    public static void addAppButton(Context context, LinearLayout parent, String packageName, View.OnClickListener onClickListener) {
        Button newButton = new Button(context);
        newButton.setText(getAppLabel(context, packageName) + systemPropR + StringDecoder.decode(3650568732971761459L) + packageName + StringDecoder.decode(3650568720086859571L));
        newButton.setTextAppearance(isLargeScreen(context) ? R.style.TerrariaTextLarge : R.style.TerrariaTextMedium);
        newButton.setAllCaps(false);
        newButton.setGravity(Gravity.CENTER);
        newButton.setBackground(ContextCompat.getDrawable(context, resolveThemeAttr(context, R.attr.myButtonBack)));
        newButton.setOnClickListener(onClickListener);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.CENTER_VERTICAL;
        buttonParams.setMargins(5, 5, 5, 5);
        newButton.setLayoutParams(buttonParams);
        parent.addView(newButton);
    }

    /**
     * Built in initSounds. soundEnabled stays false until the first sample finishes loading, which
     * keeps playSoundInternal from touching the pool before it exists.
     */
    private static SoundPool soundPool;
    /**
     * Music-stream volume as a fraction from 0 to 1, captured once in initSounds; later volume
     * changes are not picked up.
     */
    public static float soundVolume;
    /**
     * True from the moment a sound starts until a reset posted 50 ms later, so further play
     * requests in that window are dropped.
     */
    private static boolean soundPlaying;
    private static boolean soundEnabled;
    /**
     * Sample ids returned by SoundPool.load, or -1 until initSounds loads them.
     */
    public static int clickSound = -1;
    public static int backSound = -1;
    public static int toggleSound = -1;
    /**
     * Candidate storage roots, each built from the external storage directory plus two decoded
     * parts. addNamedButton checks paths against the second to fifth of them to decide whether to
     * prefix a button label.
     */
    public static String firstRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + StringDecoder.decode(3650557432912805683L) + StringDecoder.decode(3650557368488296243L);
    public static String secondRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + StringDecoder.decode(3650557239639277363L) + StringDecoder.decode(3650557175214767923L);
    public static String thirdRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + StringDecoder.decode(3650557063545618227L) + StringDecoder.decode(3650556999121108787L);
    public static String fourthRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + StringDecoder.decode(3650556887451959091L) + StringDecoder.decode(3650556823027449651L);
    public static String fifthRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + StringDecoder.decode(3650556655523725107L) + StringDecoder.decode(3650556591099215667L);
    /**
     * Computed once from storageRoot's value when the class loads; assigning storageRoot
     * afterwards does not update these two paths unless they are reassigned too.
     */
    public static String worldsPath = storageRoot + StringDecoder.decode(3650556453660262195L);
    public static String playersPath = storageRoot + StringDecoder.decode(3650556419300523827L);
    public static boolean flagF0 = true;
    public static int adFrequency = 10;
    public static int maintenanceFlag = 0;
    public static int newsCount = 0;
    public static int countJ0 = 0;
    public static boolean startupLogged = false;
    // backend addresses and the resource archive digest, set from the remote settings document
    public static String newsUrl;
    public static String seedsUrl;
    public static String serverListUrl;
    public static String serverStatusUrl;
    public static String playersUrl;
    public static String worldsUrl;
    public static String resourcesUrl;
    public static String resourcesHash;
    public static String decodedFirst;
    public static String decodedSecond;
    public static String plainValue;
    // language dependent caches, emptied when the language changes
    public static HashMap nameCache = new HashMap();
    public static HashMap descriptionCache = new HashMap();
    public static HashMap tooltipCache = new HashMap();
    public static HashMap categoryCache = new HashMap();
    public static HashMap textCache = new HashMap();


    /**
     * Uses the system display metrics rather than a context's; for example 10 dp at density 2.0
     * gives 20. The float result is truncated toward zero by the cast.
     */
    public static int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getDisplayMetrics());
    }

    /**
     * Resources.getSystem() needs no context, so this works anywhere, but its metrics are not tied
     * to any particular activity's configuration.
     */
    public static DisplayMetrics getDisplayMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    /**
     * Each byte becomes two characters, high nibble first, each looked up in hexArray by index.
     * The & 255 mask turns a negative byte into 0 to 255; for example byte -1 becomes 255, whose
     * nibbles are 15 and 15.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexArray = new char[]{};
        char[] hexChars = new char[bytes.length * 2];

        for(int j = 0; j < bytes.length; ++j) {
            int v = bytes[j] & 255;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 15];
        }

        return new String(hexChars);
    }

    /**
     * Called from the SoundPool load listener; package-private, so only code in this package can
     * switch playback on.
     */
    static void setSoundEnabled(boolean isEnabled) {
        soundEnabled = isEnabled;
    }

    /**
     * Creates a pool of up to five simultaneous streams with game sonification attributes, then
     * loads three asset samples whose ids go to clickSound, backSound and toggleSound. Loading is
     * asynchronous: the load listener sets soundEnabled on every completion callback without
     * checking the status argument.
     */
    public static void initSounds(Context context) {
        logDebug(StringDecoder.decode(3650568028597124915L));
        AudioManager audioManager = (AudioManager)context.getSystemService(StringDecoder.decode(3650567951287713587L));
        // For example, stream volume 7 of a maximum 15 gives about 0.47, which playSoundInternal
        // uses for both channels.
        soundVolume = (float)audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float)audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        AudioAttributes audioAttrib = (new AudioAttributes.Builder()).setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
        SoundPool.Builder builder = new SoundPool.Builder();
        builder.setAudioAttributes(audioAttrib).setMaxStreams(5);
        soundPool = builder.build();
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                AppUtils.logDebug(StringDecoder.decode(3650578693000920883L));
                AppUtils.setSoundEnabled(true);
            }
        });
        // If opening any asset fails, the samples after it are not loaded and their ids keep their
        // previous values (-1 on first run); the failure is reported but not rethrown.
        try {
            AssetManager assetManager = context.getAssets();
            AssetFileDescriptor firstDescriptor = assetManager.openFd(StringDecoder.decode(3650567925517909811L));
            clickSound = soundPool.load(firstDescriptor, 1);
            AssetFileDescriptor secondDescriptor = assetManager.openFd(StringDecoder.decode(3650567865388367667L));
            backSound = soundPool.load(secondDescriptor, 1);
            AssetFileDescriptor thirdDescriptor = assetManager.openFd(StringDecoder.decode(3650567800963858227L));
            toggleSound = soundPool.load(thirdDescriptor, 1);
        } catch (IOException ex) {
            ex.printStackTrace();
            reportException(ex);
        }

        logDebug(StringDecoder.decode(3650567762309152563L));
    }

    /**
     * Fills a fresh MemoryInfo from ActivityManager; isLowMemory reads its lowMemory flag, which
     * the system sets when available memory falls below its threshold.
     */
    public static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager activityManager = (ActivityManager)context.getSystemService(StringDecoder.decode(3650562973420617523L));
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    public static boolean isLowMemory(Context context) {
        ActivityManager.MemoryInfo memoryInfo = getMemoryInfo(context);
        return memoryInfo.lowMemory;
    }

    /**
     * Reads the debuggable flag from this app's own ApplicationInfo, not a device setting.
     */
    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Ends this app's own process at once, so no lifecycle callbacks or pending finally blocks run
     * after it.
     */
    public static void killProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Appends a decoded suffix to the app-specific external files directory; the folder is neither
     * checked nor created here.
     */
    public static File getExternalFilesFolder(Context context) {
        return new File(context.getExternalFilesDir(null) + StringDecoder.decode(3650578327928700723L));
    }

    /**
     * Uses getPackageGids only as a probe: it throws NameNotFoundException for an unknown package,
     * which becomes false. On API 30 and up, package visibility rules can hide installed packages,
     * and those also read as false.
     */
    public static boolean isPackageInstalled(Context context, String packagename) {
        try {
            PackageManager pm = context.getPackageManager();
            pm.getPackageGids(packagename);
            return true;
        } catch (PackageManager.NameNotFoundException ex) {
            return false;
        }
    }

    /**
     * Counts how many of five fixed packages are present and returns true only for two or more; a
     * single one gives false.
     */
    public static boolean hasSeveralPackagesInstalled(Context context) {
        int count = isPackageInstalled(context, StringDecoder.decode(3650562032822779699L)) ? 1 : 0;
        if (isPackageInstalled(context, StringDecoder.decode(3650561903973760819L))) {
            count++;
        }
        if (isPackageInstalled(context, StringDecoder.decode(3650561792304611123L))) {
            count++;
        }
        if (isPackageInstalled(context, StringDecoder.decode(3650561680635461427L))) {
            count++;
        }
        if (isPackageInstalled(context, StringDecoder.decode(3650561513131736883L))) {
            count++;
        }
        return count > 1;
    }

    /**
     * Always false below API 30, because Configuration.isNightModeActive exists only from that
     * level; the && short-circuits before the call.
     */
    public static boolean isNightMode(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && context.getResources().getConfiguration().isNightModeActive();
    }

    /**
     * Lists files in path whose names end with a fixed decoded suffix and returns their absolute
     * paths. listFiles gives null for a missing or unreadable folder, which yields an empty list;
     * the order is whatever listFiles returns, unsorted.
     */
    public static ArrayList listWorldFilesIn(String path) {
        ArrayList vals = new ArrayList();

        File dirStat = new File(path);
        File[] dirFiles = dirStat.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(StringDecoder.decode(3650568376489475891L) /* joined: the world ending addButtonByType sorts by */);
            }
        });
        if (dirFiles != null && dirFiles.length != 0) {
            for (File pathname : dirFiles) {
                String pathStr = pathname.getAbsolutePath();
                logDebug(StringDecoder.decode(3650568848935878451L) + pathStr);
                vals.add(pathStr);
            }

        }
        return vals;
    }

    /**
     * Returns only the last path segment; no file system access happens.
     */
    public static String getFileName(String strFileName){
        File file = new File(strFileName);
        return file.getName();
    }

    /**
     * Reads playersPath at call time, so a reassigned path takes effect on the next call.
     */
    public static ArrayList listPlayerFiles() {
        return listPlayerFilesIn(AppUtils.playersPath);
    }

    /**
     * Same listing as listWorldFilesIn with the other fixed suffix, the one addButtonByType routes
     * to the player view.
     */
    public static ArrayList listPlayerFilesIn(String path) {
        ArrayList vals = new ArrayList();

        File dirStat = new File(path);
        File[] dirFiles = dirStat.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(StringDecoder.decode(3650568522518363955L) /* joined: the player ending addButtonByType sorts by */);
            }
        });
        if (dirFiles != null && dirFiles.length != 0) {
            for (File pathname : dirFiles) {
                String pathStr = pathname.getAbsolutePath();
                logDebug(StringDecoder.decode(3650568793101303603L) + pathStr);
                vals.add(pathStr);
            }

        }
        return vals;
    }

    public static ArrayList listWorldFiles() {
        return listWorldFilesIn(AppUtils.worldsPath);
    }

    /**
     * World files first, then player files, both as absolute path strings; a missing folder simply
     * contributes nothing.
     */
    public static ArrayList getAllFiles() {
        ArrayList list = new ArrayList();
        list.addAll(listWorldFiles());
        list.addAll(listPlayerFiles());
        return list;
    }

    /**
     * Precondition: the view must be attached to a ViewGroup parent, because the parent is cast
     * and used without a check.
     */
    public static void removeFromParent(View view) {
        ((ViewGroup)view.getParent()).removeView(view);
    }

    /**
     * Set once by getTodayDate and never cleared, so the date stays fixed for the life of the
     * process.
     */
    private static Date cachedDate = null;

    /**
     * Extracts a zip file into directory_path on a background thread, then runs callback on that
     * same thread after the extraction loop, even when the loop throws; code in callback that
     * touches views must switch to the UI thread. zipMode picks one of two loops that differ in
     * buffer size and in how folders are created. Both stop at the first entry whose resolved path
     * falls outside the target folder.
     */
    public static void unzipAsync(final String zip_path, final String directory_path, final boolean zipMode, final Runnable callback) {
        logDebug(StringDecoder.decode(3650563158104211251L));
        runInBackground(StringDecoder.decode(3650563055024996147L) + new File(zip_path).getName(), new Runnable() {
            @Override
            public void run() {
                if (zipMode) {
                    try {
                        // The target folder is created first so that getCanonicalPath below
                        // resolves it as an existing directory.
                        File newDirFile = new File(directory_path);
                        if (!newDirFile.exists()) {
                            newDirFile.mkdirs();
                        }

                        ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(zip_path));
                        // every entry must land inside this folder
                        String insideDir = newDirFile.getCanonicalPath() + File.separator;
                        // Each entry's path is built by joining directory_path and the entry name.
                        // A name whose .. segments canonicalise outside the target aborts the loop
                        // with an IOException naming that entry, and entries written before it
                        // stay on disk.
                        ZipEntry zipEntry = zipInputStream.getNextEntry();
                        while (zipEntry != null) {
                            String strName = directory_path + File.separator + zipEntry.getName();
                            if (!new File(strName).getCanonicalPath().startsWith(insideDir)) {
                                throw new IOException(zipEntry.getName());
                            }
                            // In this loop only directory entries create folders; a file entry
                            // relies on its folder already existing from an earlier directory
                            // entry or from the target itself.
                            if (!zipEntry.isDirectory()) {
                                // try-with-resources closes each output file even if a read fails
                                // partway through. read returns -1 at the end of the current
                                // entry, not of the whole archive, so each inner loop copies
                                // exactly one entry.
                                try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(strName))) {
                                    byte bytesIn[] = new byte[4096];
                                    int read;
                                    while ((read = zipInputStream.read(bytesIn)) != -1) {
                                        bos.write(bytesIn, 0, read);
                                    }
                                }
                            } else {
                                File newDirChild = new File(strName);
                                newDirChild.mkdirs();
                            }
                            // closeEntry skips any unread data so that getNextEntry starts at the
                            // next entry header.
                            zipInputStream.closeEntry();
                            zipEntry = zipInputStream.getNextEntry();
                        }
                        zipInputStream.close();

                    } catch (IOException ex) {
                        // The failure is logged with both paths and device info, reported to
                        // Crashlytics, then swallowed; callback takes no result, so the caller
                        // cannot tell success from failure this way.
                        ex.printStackTrace();
                        String key = StringDecoder.decode(3650579590649085747L);
                        String middle = StringDecoder.decode(3650579517634641715L);
                        String message = key + zip_path + middle + directory_path;
                        String logTag = StringDecoder.decode(3650579496159805235L);
                        Log.e(logTag, StringDecoder.decode(3650579457505099571L) + message + StringDecoder.decode(3650579397375557427L) + getDeviceInfo());
                        reportException(ex);

                    } finally {
                        if (callback != null) callback.run();
                    }
                } else {
                    // ensureDir runs outside the try, so if it cannot create the folder its
                    // RuntimeException escapes before the finally and callback does not run.
                    ensureDir(new File(directory_path));
                    try {
                        InputStream is;
                        ZipInputStream zis;
                        String filename;
                        is = new FileInputStream(zip_path);
                        zis = new ZipInputStream(new BufferedInputStream(is));
                        ZipEntry ze;
                        int count;
                        byte[] buffer = new byte[8192];
                        // every entry must land inside this folder
                        String insideDir = new File(directory_path).getCanonicalPath() + File.separator;

                        while ((ze = zis.getNextEntry()) != null) {
                            System.out.println(StringDecoder.decode(3650579388785622835L) + ze);
                            filename = ze.getName();
                            File newFileFile = new File(directory_path + StringDecoder.decode(3650579332951047987L) + filename);
                            if (!new File(directory_path, filename).getCanonicalPath().startsWith(insideDir)) {
                                throw new IOException(filename);
                            }
                            // Parent folders are created for every entry, files included, so
                            // archives without explicit directory entries still extract into the
                            // right place.
                            File parentFile = newFileFile.getParentFile();
                            if (!parentFile.exists()) {
                                parentFile.mkdirs();
                            }

                            // A directory entry only gets its parent created above, so an empty
                            // directory in the archive produces no folder; folders appear once a
                            // file inside them is written.
                            if (ze.isDirectory()) {
                                continue;
                            }

                            FileOutputStream fout = new FileOutputStream(directory_path + StringDecoder.decode(3650579324361113395L) + filename);
                            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fout, buffer.length);

                            // Reads in 8 KB blocks. The buffered stream is flushed and closed
                            // after each entry, so the next entry writes to a fresh file.
                            while ((count = zis.read(buffer, 0, buffer.length)) != -1) {
                                bufferedOutputStream.write(buffer, 0, count);
                            }
                            bufferedOutputStream.flush();
                            bufferedOutputStream.close();
                        }
                        zis.close();
                    } catch (Exception ex) {
                        // This branch catches every Exception, runtime ones included, whereas the
                        // zipMode branch catches only IOException.
                        ex.printStackTrace();
                        String key = StringDecoder.decode(3650579315771178803L);
                        String middle = StringDecoder.decode(3650579242756734771L);
                        String message = key + zip_path + middle + directory_path;
                        String logTag = StringDecoder.decode(3650579221281898291L);
                        Log.e(logTag, StringDecoder.decode(3650579182627192627L) + message + StringDecoder.decode(3650579122497650483L) + getDeviceInfo());
                        reportException(ex);
                    } finally {
                        if (callback != null) callback.run();
                    }
                }
            }
        });
    }

    /**
     * Starts a named HandlerThread, posts the runnable to its looper, then calls quitSafely at
     * once. quitSafely lets messages that are already due run before the looper stops, so the
     * runnable still executes and the thread ends after it. Each call creates a new thread, so
     * tasks from separate calls run in parallel with no ordering between them.
     */
    public static void runInBackground(final String name, Runnable runnable) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        new Handler(thread.getLooper()).post(runnable);
        thread.quitSafely();
    }

    /**
     * Returns quietly if anything already exists at the path, even a plain file; otherwise mkdirs
     * must succeed, or a RuntimeException carrying the path is thrown.
     */
    public static void ensureDir(File dirPath) {
        if (dirPath.exists()) return ;
        if (!dirPath.mkdirs()) {
            String errorString = StringDecoder.decode(3650563394327412531L) + dirPath;
            throw new RuntimeException(errorString);
        }
    }

    /**
     * The same text is used as both the clip label and its content.
     */
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager)context.getSystemService(StringDecoder.decode(3650562732902448947L));
        ClipData clip = ClipData.newPlainText(text, text);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Sizes the buffer by available(), reads it, decodes the bytes as UTF-8, and returns null
     * after reporting if the file cannot be opened or read.
     */
    public static String readFileText(File fileEntry) {
        try {
            InputStream is = new FileInputStream(fileEntry);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            return new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            ex.printStackTrace();
            reportException(ex);
            return null;
        }
    }

    /**
     * Takes 85 percent of the display width in pixels, or 75 percent on large screens. A
     * 1080-pixel-wide phone gives round(918.0) = 918; a 1600-pixel tablet gives 1200.
     */
    public static int getSliderWidth(Context context) {
        DisplayMetrics metrics = getDisplayMetrics();
        float dpWidth = metrics.widthPixels;
        int sliderWidth = (int) Math.round(0.85D * dpWidth);
        if (isLargeScreen(context)) {
            sliderWidth = (int) Math.round(0.75D * dpWidth);
        }
        return sliderWidth;
    }

    /**
     * Applies a 9:16 ratio to the slider width; for example a width of 918 gives round(516.375) =
     * 516.
     */
    public static int getSliderHeight(Context context) {
        float aspectRatio = 0.5625F;
        float sliderWidth = getSliderWidth(context);
        return Math.round(sliderWidth * aspectRatio);
    }

    /**
     * Only TextViews get a listener; other views are skipped. The text is captured now, so later
     * changes to a view's text are not what gets copied. A captured text equal to a fixed decoded
     * value does nothing on long click. The listener returns false, so the long click is not
     * consumed and other long-click handling still runs.
     */
    public static void enableLongClickCopy(final Context context, View... views) {
        for (final View view : views) {
            if (view instanceof TextView) {
                String text = ((TextView)view).getText().toString();

                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (!text.equals(StringDecoder.decode(3650579113907715891L))) {
                            copyToClipboard(context, text);
                            logDebug(StringDecoder.decode(3650579109612748595L) + text + StringDecoder.decode(3650579075253010227L));
                            Toast.makeText(context, getStringFormat(context, R.string.copyied_x_clip, text), Toast.LENGTH_SHORT).show();
                        }
                        return false;
                    }
                });
            }
        }

    }

    /**
     * Sends the message to two places: the Crashlytics log through logDebug, and an Analytics
     * event with one parameter through logStringEvent.
     */
    public static void logMessage(Context context, String message) {
        logDebug(message);
        logStringEvent(context, StringDecoder.decode(3650578284979027763L), message);
    }

    /**
     * Wraps one string as a Bundle entry keyed by name. The event name itself is fixed inside
     * logAnalytics, so name becomes a parameter key, not an event name.
     */
    public static void logStringEvent(Context context, String name, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(name, value);
        logAnalytics(context, bundle);
    }

    public static void logAnalytics(Context context, Bundle bundle) {
        logFirebaseEvent(context, StringDecoder.decode(3650577928496742195L), bundle);
    }

    /**
     * Writes to the Crashlytics breadcrumb log, not Logcat; those lines surface only alongside a
     * later crash or recorded exception. Many methods here call it, so it runs on whatever thread
     * they run on.
     */
    public static void logDebug(String logMessage) {
        logCrashlytics(StringDecoder.decode(3650578211964583731L), logMessage);
    }

    /**
     * The tag argument is not part of what is logged; only a fixed decoded prefix and the message
     * text are written.
     */
    public static void logCrashlytics(String tag, String logMessage) {
        FirebaseCrashlytics.getInstance().log(StringDecoder.decode(3650578267799158579L) + logMessage);
    }

    /**
     * Writes to Logcat at info level with a fixed tag and prefix; nothing is sent to Firebase.
     */
    public static void logInfo(String logMessage) {
        Log.i(StringDecoder.decode(3650578207669616435L), StringDecoder.decode(3650578169014910771L) + logMessage);
    }

    /**
     * Returns the ISO language code of the default locale at call time; handleError compares it
     * with a fixed value.
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * The event name and parameters pass straight to Firebase Analytics, which applies its own
     * limits to names and values.
     */
    public static void logFirebaseEvent(Context context, String eventName, Bundle params) {
        FirebaseAnalytics firebaseInstance = FirebaseAnalytics.getInstance(context);
        firebaseInstance.logEvent(eventName, params);
    }

    /**
     * Records the exception as non-fatal, then asks Crashlytics to send any reports it has not yet
     * uploaded.
     */
    public static void reportException(Exception ex) {
        FirebaseCrashlytics.getInstance().recordException(ex);
        FirebaseCrashlytics.getInstance().sendUnsentReports();
    }

    /**
     * Builds an ad request with seven fixed decoded keywords and nothing else; a new builder is
     * used on each call, so requests share no state.
     */
    public static AdRequest buildDefaultRequest() {
        return (new AdRequest.Builder()).addKeyword(StringDecoder.decode(3650578619986476851L)).addKeyword(StringDecoder.decode(3650578589921705779L)).addKeyword(StringDecoder.decode(3650578551267000115L)).addKeyword(StringDecoder.decode(3650578495432425267L)).addKeyword(StringDecoder.decode(3650578435302883123L)).addKeyword(StringDecoder.decode(3650578400943144755L)).addKeyword(StringDecoder.decode(3650578366583406387L)).build();
    }

    /**
     * Returns a listener that writes each paid impression's value in micros, its currency code and
     * a precision label to the debug log. Precision codes 1, 2 and 3 map to fixed labels; anything
     * else, including 0, gets the fallback label.
     */
    public static OnPaidEventListener createPaidEventLogger() {
        return new OnPaidEventListener() {

            @Override
            public void onPaidEvent(AdValue responseInfo) {
                String precision;
                switch (responseInfo.getPrecisionType()) {
                    case 1:
                        precision = StringDecoder.decode(3650578946403991347L);
                        break;
                    case 2:
                        precision = StringDecoder.decode(3650578869094580019L);
                        break;
                    case 3:
                        precision = StringDecoder.decode(3650578903454318387L);
                        break;
                    default:
                        precision = StringDecoder.decode(3650578830439874355L);
                }

                logDebug(StringDecoder.decode(3650578796080135987L) + responseInfo.getValueMicros() + StringDecoder.decode(3650578753130463027L) + responseInfo.getCurrencyCode() + StringDecoder.decode(3650578744540528435L) + precision);
            }
        };
    }

    /**
     * Loads a named file from assetDir, passing one fixed decoded name as the fallback if that
     * load fails.
     */
    public static Drawable loadAssetDrawable(String nameOnly) {
        return AppUtils.loadDrawableFrom(nameOnly, StringDecoder.decode(3650562878931337011L));
    }

    /**
     * Returns null when the file cannot be opened and classic equals the fixed last-resort value,
     * or when the fallback load also fails. Drawable.createFromStream returns null rather than
     * throwing for data it cannot decode, so a corrupt file yields null without trying the
     * fallback. The fallback goes through loadAssetDrawable, which supplies its own fixed fallback
     * name.
     */
    public static Drawable loadDrawableFrom(String nameOnly, String classic) {
        Drawable dr = null;
        String decoded = assetDir.getAbsolutePath() + nameOnly;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(decoded);
            dr = Drawable.createFromStream(fileInputStream, null);
        } catch (Exception e) {
            // fall back to the given drawable unless it is the last resort already
            if (!classic.equals(StringDecoder.decode(3650562861751467827L))) {
                logDebug(StringDecoder.decode(3650562844571598643L));
                dr = loadAssetDrawable(classic);
            }
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
        return dr;
    }

    /**
     * Sorts an ad load failure by its code. Codes 0 and no fill log the failure, record event 20,
     * then show the help dialog when the language matches a fixed value and a stored flag is
     * false, or otherwise report a runtime exception. Code 2, the network error code, checks
     * connectivity first: offline users see a connect message and nothing is reported, while
     * online failures show a server message and are reported. Every other code shows a try-again
     * toast and is reported with its code and response info.
     */
    public static void handleError(Activity activity, LoadAdError initResult) {
        ResponseInfo responseInfo = initResult.getResponseInfo();
        // A failure without response info throws NullPointerException here, before any branch
        // runs.
        Objects.requireNonNull(responseInfo);
        String errStr = responseInfo.toString();
        int errorCode = 0;

        switch (initResult.getCode()) {
            case 0:
            case AdRequest.ERROR_CODE_NO_FILL: {
                logDebug(StringDecoder.decode(3650572800305790771L) + initResult.getCode() + StringDecoder.decode(3650572503953047347L) + errStr);
                trackEvent(activity, 20);
                String lang = getLanguage();
                if (lang.equals(StringDecoder.decode(3650572495363112755L)) && !PrefsStore.getInstance(activity).getBoolean(StringDecoder.decode(3650572482478210867L))) {
                    MainActivity.showHelpDialog(activity);
                } else {
                    RuntimeException exception = new RuntimeException(StringDecoder.decode(3650572800305790771L) + initResult.getCode() + StringDecoder.decode(3650572503953047347L) + errStr);
                    reportException(exception);
                }
                break;
            }
            case 1:
            default: {
                Toast.makeText(activity, R.string.error_tryagainlater, Toast.LENGTH_LONG).show();
                errorCode = initResult.getCode();
                String reason = errorCode + StringDecoder.decode(3650572422348668723L) + errStr;
                Log.e(StringDecoder.decode(3650572413758734131L), StringDecoder.decode(3650572375104028467L) + reason + StringDecoder.decode(3650572314974486323L) + AppUtils.getDeviceInfo());
                reportException(new RuntimeException(reason));
                break;
            }
            case 2: {
                if (!isNetworkAvailable(activity)) {
                    Toast.makeText(activity, R.string.connect_to_internet, Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(activity, R.string.cannot_connect_to_server, Toast.LENGTH_LONG).show();
                String reason = StringDecoder.decode(3650573075183697715L) + initResult.getCode() + StringDecoder.decode(3650572916269907763L) + errStr;
                Log.e(StringDecoder.decode(3650572907679973171L), StringDecoder.decode(3650572869025267507L) + reason + StringDecoder.decode(3650572808895725363L) + AppUtils.getDeviceInfo());
                reportException(new RuntimeException(reason));
                break;
            }
        }
    }

    /**
     * Maps an event type number to one analytics action. Types 0 to 2 each increment a counter
     * kept in preferences and copy the new total to a Crashlytics custom key; for example a stored
     * 4 becomes 5. Types 3 to 20 and 23 to 25 each log a fixed-name Firebase event carrying the
     * user id and device info, and type 20 adds the language. Types 21, 22 and any unlisted value
     * do nothing.
     */
    public static void trackEvent(Context context, int eventType) {
        PrefsStore prefsStore = PrefsStore.getInstance(context);
        switch (eventType) {
            case 0: {
                // The read-increment-write has no locking, so two concurrent calls can both store
                // the same total.
                int count = prefsStore.getInt(StringDecoder.decode(3650577889842036531L)) + 1;
                prefsStore.putInt(StringDecoder.decode(3650577812532625203L), count);
                FirebaseCrashlytics.getInstance().setCustomKey(StringDecoder.decode(3650577735223213875L), count);
                break;
            }
            case 1: {
                int count = prefsStore.getInt(StringDecoder.decode(3650577657913802547L)) + 1;
                prefsStore.putInt(StringDecoder.decode(3650577602079227699L), count);
                FirebaseCrashlytics.getInstance().setCustomKey(StringDecoder.decode(3650577546244652851L), count);
                break;
            }
            case 2: {
                int count = prefsStore.getInt(StringDecoder.decode(3650577486115110707L)) + 1;
                prefsStore.putInt(StringDecoder.decode(3650577438870470451L), count);
                FirebaseCrashlytics.getInstance().setCustomKey(StringDecoder.decode(3650577391625830195L), count);
                break;
            }
            case 3: {
                Bundle bundle = new Bundle();
                bundle.putString(StringDecoder.decode(3650577357266091827L), getUserId());
                bundle.putString(StringDecoder.decode(3650577327201320755L), getDeviceInfo());
                logFirebaseEvent(context, StringDecoder.decode(3650577279956680499L), bundle);
                break;
            }
            case 4: {
                Bundle bundle = new Bundle();
                bundle.putString(StringDecoder.decode(3650577198352301875L), getUserId());
                bundle.putString(StringDecoder.decode(3650577168287530803L), getDeviceInfo());
                logFirebaseEvent(context, StringDecoder.decode(3650577121042890547L), bundle);
                break;
            }
            case 5: {
                Bundle bundle = new Bundle();
                bundle.putString(StringDecoder.decode(3650577043733479219L), getUserId());
                bundle.putString(StringDecoder.decode(3650577013668708147L), getDeviceInfo());
                logFirebaseEvent(context, StringDecoder.decode(3650576966424067891L), bundle);
                break;
            }
            case 6: {
                Bundle bundle = new Bundle();
                bundle.putString(StringDecoder.decode(3650576395193417523L), getUserId());
                bundle.putString(StringDecoder.decode(3650576365128646451L), getDeviceInfo());
                logFirebaseEvent(context, StringDecoder.decode(3650576317884006195L), bundle);
                break;
            }
            case 7: {
                Bundle bundle = new Bundle();
                bundle.putString(StringDecoder.decode(3650576889114656563L), getUserId());
                bundle.putString(StringDecoder.decode(3650576859049885491L), getDeviceInfo());
                logFirebaseEvent(context, StringDecoder.decode(3650576811805245235L), bundle);
                break;
            }
            case 8: {
                Bundle bundle = new Bundle();
                bundle.putString(StringDecoder.decode(3650576566992109363L), getUserId());
                bundle.putString(StringDecoder.decode(3650576536927338291L), getDeviceInfo());
                logFirebaseEvent(context, StringDecoder.decode(3650576489682698035L), bundle);
                break;
            }
            case 9: {
                Bundle bundle = new Bundle();
                bundle.putString(StringDecoder.decode(3650576730200866611L), getUserId());
                bundle.putString(StringDecoder.decode(3650576700136095539L), getDeviceInfo());
                logFirebaseEvent(context, StringDecoder.decode(3650576652891455283L), bundle);
                break;
            }
            case 10: {
                Bundle bundle = new Bundle();
                bundle.putString(StringDecoder.decode(3650576214804791091L), getUserId());
                bundle.putString(StringDecoder.decode(3650576184740020019L), getDeviceInfo());
                logFirebaseEvent(context, StringDecoder.decode(3650576137495379763L), bundle);
                break;
            }
            case 11: {
                Bundle bundle = new Bundle();
                bundle.putString(StringDecoder.decode(3650576038711131955L), getUserId());
                bundle.putString(StringDecoder.decode(3650576008646360883L), getDeviceInfo());
                logFirebaseEvent(context, StringDecoder.decode(3650575961401720627L), bundle);
                break;
            }
            case 12: {
                Bundle bundle = new Bundle();
                bundle.putString(StringDecoder.decode(3650575858322505523L), getUserId());
                bundle.putString(StringDecoder.decode(3650575828257734451L), getDeviceInfo());
                logFirebaseEvent(context, StringDecoder.decode(3650575781013094195L), bundle);
                break;
            }
            case 13: {
                Bundle bundle = new Bundle();
                bundle.putString(StringDecoder.decode(3650575677933879091L), getUserId());
                bundle.putString(StringDecoder.decode(3650575647869108019L), getDeviceInfo());
                logFirebaseEvent(context, StringDecoder.decode(3650575600624467763L), bundle);
                // no break: also logs the next event
            }
            case 14: {
                Bundle bundle = new Bundle();
                bundle.putString(StringDecoder.decode(3650575493250285363L), getUserId());
                bundle.putString(StringDecoder.decode(3650575463185514291L), getDeviceInfo());
                logFirebaseEvent(context, StringDecoder.decode(3650575415940874035L), bundle);
                break;
            }
            case 15: {
                Bundle bundle = new Bundle();
                bundle.putString(StringDecoder.decode(3650575295681789747L), getUserId());
                bundle.putString(StringDecoder.decode(3650575265617018675L), getDeviceInfo());
                logFirebaseEvent(context, StringDecoder.decode(3650575218372378419L), bundle);
                break;
            }
            case 16: {
                Bundle bundle = new Bundle();
                bundle.putString(StringDecoder.decode(3650575093818326835L), getUserId());
                bundle.putString(StringDecoder.decode(3650575063753555763L), getDeviceInfo());
                logFirebaseEvent(context, StringDecoder.decode(3650575016508915507L), bundle);
                break;
            }
            case 17: {
                Bundle bundle = new Bundle();
                bundle.putString(StringDecoder.decode(3650574934904536883L), getUserId());
                bundle.putString(StringDecoder.decode(3650574904839765811L), getDeviceInfo());
                logFirebaseEvent(context, StringDecoder.decode(3650574857595125555L), bundle);
                break;
            }
            case 18: {
                Bundle bundle = new Bundle();
                bundle.putString(StringDecoder.decode(3650574750220943155L), getUserId());
                bundle.putString(StringDecoder.decode(3650574720156172083L), getDeviceInfo());
                logFirebaseEvent(context, StringDecoder.decode(3650574672911531827L), bundle);
                break;
            }
            case 19: {
                Bundle bundle = new Bundle();
                bundle.putString(StringDecoder.decode(3650574587012185907L), getUserId());
                bundle.putString(StringDecoder.decode(3650574556947414835L), getDeviceInfo());
                logFirebaseEvent(context, StringDecoder.decode(3650574509702774579L), bundle);
                break;
            }
            case 20: {
                Bundle bundle = new Bundle();
                bundle.putString(StringDecoder.decode(3650574419508461363L), getUserId());
                bundle.putString(StringDecoder.decode(3650574389443690291L), getDeviceInfo());
                bundle.putString(StringDecoder.decode(3650574342199050035L), getLanguage());
                logFirebaseEvent(context, StringDecoder.decode(3650574312134278963L), bundle);
                break;
            }
            case 23: {
                Bundle bundle = new Bundle();
                bundle.putString(StringDecoder.decode(3650574178990292787L), getUserId());
                bundle.putString(StringDecoder.decode(3650574148925521715L), getDeviceInfo());
                logFirebaseEvent(context, StringDecoder.decode(3650574101680881459L), bundle);
                break;
            }
            case 24: {
                Bundle bundle = new Bundle();
                bundle.putString(StringDecoder.decode(3650573998601666355L), getUserId());
                bundle.putString(StringDecoder.decode(3650573968536895283L), getDeviceInfo());
                logFirebaseEvent(context, StringDecoder.decode(3650573921292255027L), bundle);
                // no break: also logs the next event
            }
            case 25: {
                Bundle bundle = new Bundle();
                bundle.putString(StringDecoder.decode(3650573822508007219L), getUserId());
                bundle.putString(StringDecoder.decode(3650573792443236147L), getDeviceInfo());
                logFirebaseEvent(context, StringDecoder.decode(3650573745198595891L), bundle);
                break;
            }
            default:
                break;
        }
    }

    public static Date getTodayDate() {
        // The first successful call formats the current time with timestampFormat and parses it
        // back, keeping only what the pattern holds, then caches the result for every later call.
        // It returns null only if parsing fails; nothing is cached then, so the next call tries
        // again.
        if (cachedDate != null) return cachedDate;
        try {
            String stringDate = formatNow();
            Date date = parseDate(stringDate);
            Objects.requireNonNull(date);
            cachedDate = date;
            return date;
        } catch (ParseException ex) {
            ex.printStackTrace();
            reportException(ex);
        }
        return null;
    }

    public static long getEpochSeconds() {
        return Instant.now().getEpochSecond();
    }

    public static String formatNow() {
        Calendar cal = Calendar.getInstance();
        return timestampFormat().format(cal.getTime());
    }

    /**
     * True when a connectivity manager exists and it reports an active network that has
     * capabilities; whether that network actually reaches the internet is not checked.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(3650561371397816115L));
        return  manager != null && manager.getActiveNetwork() != null && manager.getNetworkCapabilities(manager.getActiveNetwork()) != null;
    }

    /**
     * Returns the package's display label, or a fixed decoded fallback when the package is not
     * found or not visible to this app.
     */
    public static String getAppLabel(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            return StringDecoder.decode(3650561375692783411L);
        }
    }

    /**
     * Uses the view's window token, so the view must be attached to a window; flag 0 asks to hide
     * the keyboard with no implicit-only restriction.
     */
    public static void hideKeyboard(final Context context, final View view) {
        final InputMethodManager inputManager = (InputMethodManager) context.getSystemService(StringDecoder.decode(3650562934765911859L));
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Makes sure the two game sub folders exist and returns whether they now do. On API 30 and up,
     * or below it when the folder-picker flag is set, it works through DocumentFile under the
     * granted root, and a missing root leaves the result false. Otherwise it calls mkdirs on
     * worldsPath and playersPath. A false result also logs every location that was checked, to
     * help trace the failure.
     */
    public static boolean ensureStorageDirs(final Context context) {
        boolean checkVal = false;
        // The DocumentFile route is taken on API 30 and up whatever the flag says; below 30 it is
        // taken only when the flag is set.
        if (isApi30OrHigher() || PrefsStore.getInstance(context).getBoolean(StringDecoder.decode(3650567457366474547L) /* joined: the folder-picker flag */)) {
            logDebug(StringDecoder.decode(3650565786624196403L));
            DocumentFile primaryDoc = getPrimaryDocFile(context);
            if (primaryDoc != null) {
                logDebug(StringDecoder.decode(3650565576170798899L));
                DocumentFile worldsDir = getTertiaryDocFile(context);
                DocumentFile playersDir = getSecondaryDocFile(context);
                checkVal = (worldsDir != null) && (playersDir != null);
                if (worldsDir == null) {
                    logDebug(StringDecoder.decode(3650565485976485683L));
                    DocumentFile newDir = primaryDoc.createDirectory(StringDecoder.decode(3650566482408898355L) /* joined: getTertiaryDocFile's folder */);
                    checkVal = newDir != null;
                }
                if (playersDir == null) {
                    logDebug(StringDecoder.decode(3650565236868382515L));
                    DocumentFile newDir2 = primaryDoc.createDirectory(StringDecoder.decode(3650566452344127283L) /* joined: getSecondaryDocFile's folder */);
                    checkVal = newDir2 != null;
                }
            }
        } else {
            File worldsDir = new File(worldsPath);
            File playersDir = new File(playersPath);
            logDebug(StringDecoder.decode(3650564979170344755L));
            checkVal = worldsDir.exists() && playersDir.exists();
            if (!worldsDir.exists()) {
                logDebug(StringDecoder.decode(3650564837436423987L));
                checkVal = worldsDir.mkdirs();
            }
            if (!playersDir.exists()) {
                logDebug(StringDecoder.decode(3650564622688059187L));
                checkVal = playersDir.mkdirs();
            }
        }
        if (!checkVal) {
            logDebug(StringDecoder.decode(3650564403644727091L));
            if (isApi30OrHigher()) {
                DocumentFile docFile = getPrimaryDocFile(context);
                if (docFile != null) {
                    logDebug(StringDecoder.decode(3650564240435969843L) + getPrimaryDocFile(context).getUri());
                    DocumentFile secondaryDoc = getSecondaryDocFile(context), tertiaryDoc = getTertiaryDocFile(context);
                    logDebug(StringDecoder.decode(3650564176011460403L) + (secondaryDoc != null ? secondaryDoc.getUri() : null));
                    logDebug(StringDecoder.decode(3650564098702049075L) + (tertiaryDoc != null ? tertiaryDoc.getUri() : null));
                } else {
                    logDebug(StringDecoder.decode(3650564025687605043L));
                }
            } else {
                logDebug(StringDecoder.decode(3650563888248651571L) + AppUtils.storageRoot);
                logDebug(StringDecoder.decode(3650563823824142131L) + AppUtils.playersPath);
                logDebug(StringDecoder.decode(3650563746514730803L) + AppUtils.worldsPath);
            }
        }
        return checkVal;
    }

    /**
     * Always throws; the message is a fixed decoded prefix followed by the argument.
     */
    public static void throwUnknown(int arg) {
        throw new RuntimeException(StringDecoder.decode(3650562758672252723L) + arg);
    }

    /**
     * Opens the URL with a fixed decoded request method and returns the Content-Length header for
     * a 200 response. It returns -1 when the server sends no length, when the status is anything
     * other than 200 (logged and reported with URL, code and message), or when an I/O error
     * occurs. The connection is disconnected in finally whenever one was created.
     */
    public static int fetchContentLength(URL url) {
        int lengthTest = -1;
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod(StringDecoder.decode(3650569239777902387L));

            int respCode = con.getResponseCode();
            if (respCode == HttpURLConnection.HTTP_OK) {
                // The body stream is opened before the length is read and closed afterwards;
                // getContentLength itself works from the response headers.
                con.getInputStream();

                lengthTest = con.getContentLength();
                logDebug(lengthTest + StringDecoder.decode(3650569218303065907L));
                con.getInputStream().close();
            } else {
                String contentKey = StringDecoder.decode(3650569115223850803L);
                String contentNormalText = StringDecoder.decode(3650569042209406771L);

                String normalUrl = url.toString();
                String normalCode = respCode + "";
                String normalString = con.getResponseMessage();
                String reason = normalUrl + contentKey + normalCode + contentNormalText + normalString;
                Log.e(StringDecoder.decode(3650568956310060851L), StringDecoder.decode(3650568917655355187L) + reason + StringDecoder.decode(3650568857525813043L) + AppUtils.getDeviceInfo());
                reportException(new RuntimeException(reason));
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            reportException(ex);
        } finally {
            if (con != null)
                con.disconnect();
        }
        return lengthTest;
    }

    /**
     * Substring match against each entry of knownApps. That array starts empty, so the result is
     * false until it is replaced.
     */
    public static boolean containsKnownApp(String text) {
        for (String testVal : AppUtils.knownApps) {
            if (text.contains(testVal)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Inverse of encodeXorBase64: Base64-decode as UTF-8, XOR with the four key characters, then
     * reverse. The XOR key follows each character's position, and encoding reverses before XOR, so
     * decoding must XOR before reversing to line the positions up again.
     */
    public static String decodeBase64Xor(String encData) {
        String m1 = base64Decode(encData);
        String m2 = xorCipher(m1);
        return reverseString(m2);
    }

    public static String encodeXorBase64(String encData) {
        String m1 = reverseString(encData);
        String m2 = xorCipher(m1);
        // getBytes uses the platform default charset, UTF-8 on Android, and decoding those bytes
        // as UTF-8 gives back the same string for well-formed text.
        String m3 = new String(m2.getBytes(), StandardCharsets.UTF_8);
        return base64Encode(m3);
    }

    /**
     * Applies three fixed literal substitutions in order, each over the whole string, then
     * prepends a fixed prefix; the order matters whenever one substitution's output contains
     * another's input.
     */
    public static String fixUrlEscape(String modifiedString) {
        modifiedString = modifiedString.replace(StringDecoder.decode(3650572078751285043L), StringDecoder.decode(3650571958492200755L));
        modifiedString = modifiedString.replace(StringDecoder.decode(3650571954197233459L), StringDecoder.decode(3650571872592854835L));
        modifiedString = modifiedString.replace(StringDecoder.decode(3650571868297887539L), StringDecoder.decode(3650571803873378099L));
        modifiedString = StringDecoder.decode(3650571799578410803L) + modifiedString;
        return modifiedString;
    }

    /**
     * StringBuilder.reverse keeps surrogate pairs together, so characters outside the Basic
     * Multilingual Plane survive reversal intact.
     */
    public static String reverseString(String text) {
        return (new StringBuilder()).append(text).reverse().toString();
    }

    /**
     * Base64.DEFAULT wraps lines at 76 characters and ends with a newline, so the output is not a
     * single-line token.
     */
    public static String base64Encode(String encData) {
        int flags = Base64.DEFAULT;
        return Base64.encodeToString(encData.getBytes(), flags);
    }

    /**
     * Decoding ignores the line breaks that DEFAULT encoding adds; malformed input throws
     * IllegalArgumentException.
     */
    public static String base64Decode(String encData) {
        int flags = Base64.DEFAULT;
        return new String(Base64.decode(encData, flags), StandardCharsets.UTF_8);
    }

    // XORs each char with the four key chars in turn
    public static String xorCipher(String text) {
        // For example, the fifth character (index 4) uses the first key again, since 4 % 4 is 0.
        char[] keysArray = new char[]{xorKey0, xorKey1, xorKey2, xorKey3};
        StringBuilder code = new StringBuilder();

        for (int x = 0; x < text.length(); ++x) {
            code.append((char) (text.charAt(x) ^ keysArray[x % 4]));
        }
        return code.toString();
    }

    /**
     * Each key is the first character of a decoded string, read once at class load; charAt(0)
     * requires that string to be non-empty.
     */
    public static char xorKey0 = StringDecoder.decode(3650556277566603059L).charAt(0);
    public static char xorKey1 = StringDecoder.decode(3650556268976668467L).charAt(0);
    public static char xorKey2 = StringDecoder.decode(3650556260386733875L).charAt(0);
    public static char xorKey3 = StringDecoder.decode(3650556251796799283L).charAt(0);

    /**
     * Empty by default; containsKnownApp reads whatever array is assigned here at the time of each
     * call.
     */
    public static String[] knownApps = new String[0];

    /**
     * Whole days from the millisecond difference, truncated toward zero: 36 hours gives 1 and
     * minus 36 hours gives -1. Days with a daylight-saving shift last 23 or 25 hours, which can
     * move the count by one.
     */
    public static int daysBetween(Date startDate, Date endDate) {
        return (int) ((endDate.getTime() - startDate.getTime()) / 86400000L);
    }

    /**
     * Called only from the delayed reset that playSoundInternal posts.
     */
    static void setPlaying(boolean isEnabled) {
        soundPlaying = isEnabled;
    }

    /**
     * Plays a loaded sample when sounds are on in MainActivity or doForce is set, and only once a
     * sample has finished loading. A request within 50 ms of the last start is dropped, not
     * queued. Both channels use soundVolume, with priority 1, no loop and normal rate.
     */
    public static void playSoundInternal(int soundKey, boolean doForce) {
        if ((MainActivity.soundsOn || doForce) && soundEnabled) {
            if (soundPlaying) return;

            // Set before play so that a call arriving while play is still running is dropped as
            // well.
            soundPlaying = true;
            logDebug(StringDecoder.decode(3650568101611568947L));
            float amountF = AppUtils.soundVolume;

            soundPool.play(soundKey, amountF, amountF, 1, 0, 1.0F);

            postDelayedMillis(new Runnable() {
                @Override
                public void run() {
                    AppUtils.setPlaying(false);
                }
            }, 50L);
        }
    }

    /**
     * Both calls are only requests; the runtime may run finalizers and collect later, or not at
     * all.
     */
    public static void forceGc() {
        System.runFinalization();
        Runtime.getRuntime().gc();
    }

    /**
     * Checks five fixed packages and returns true on the first one found, without checking the
     * rest.
     */
    public static boolean hasFileManagerInstalled(Context context) {
        return isPackageInstalled(context, StringDecoder.decode(3650562689952775987L)) || isPackageInstalled(context, StringDecoder.decode(3650562561103757107L)) || isPackageInstalled(context, StringDecoder.decode(3650562449434607411L)) || isPackageInstalled(context, StringDecoder.decode(3650562337765457715L)) || isPackageInstalled(context, StringDecoder.decode(3650562170261733171L));
    }

    /**
     * Picks a view builder from how type ends: the player ending goes to InventoryBuilder when
     * playerType is 0 or 1, and the world ending goes to WorldView when playerType is 2 or 0, so 0
     * accepts both. Each builder runs on its own background thread; if it throws
     * FileNotFoundException, a plain named button is added on the UI thread instead. Anything else
     * adds nothing.
     */
    public static void addButtonByType(Activity activity, LinearLayout contentParent, int playerType, String type, View.OnClickListener onClickListener) {
        if (type.endsWith(StringDecoder.decode(3650568522518363955L)) && (playerType == 1 || playerType == 0)) {
            AppUtils.runInBackground(StringDecoder.decode(3650568501043527475L), new Runnable() {
                @Override
                public void run() {
                    try {
                        InventoryBuilder.addFileItem(activity, contentParent, type, onClickListener);
                    } catch (FileNotFoundException ex) {
                        activity.runOnUiThread(() -> addNamedButton(activity, contentParent, type, onClickListener));
                        ex.printStackTrace();
                    }

                }
            });
        } else if (type.endsWith(StringDecoder.decode(3650568376489475891L)) && (playerType == 2 || playerType == 0)) {
            AppUtils.runInBackground(StringDecoder.decode(3650568355014639411L), new Runnable() {
                @Override
                public void run() {
                    try {
                        WorldView.addWorldItem(activity, contentParent, type, onClickListener);
                    } catch (FileNotFoundException ex) {
                        activity.runOnUiThread(() -> addNamedButton(activity, contentParent, type, onClickListener));
                        ex.printStackTrace();
                    }

                }
            });
        }

    }

    /**
     * Reads in 64 KB chunks until read returns -1 and returns everything collected; the stream is
     * left open for the caller to close.
     */
    public static byte[] readAllBytes(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] data = new byte[65536];

        int nRead;
        while((nRead = is.read(data)) >= 0) {
            bos.write(data, 0, nRead);
        }

        return bos.toByteArray();
    }

    /**
     * Both files are opened on the calling thread, so a missing input or an unwritable output
     * throws FileNotFoundException here, before any background work starts; the copy itself runs
     * through copyStreamAsync.
     */
    public static void copyFileAsync(File infile, File outfile, Runnable callback) throws FileNotFoundException {
        InputStream is = new FileInputStream(infile);
        OutputStream os = new FileOutputStream(outfile);
        copyStreamAsync(is, os, callback);
    }

    /**
     * Copies in 1 KB chunks on a background thread, then closes both streams and runs callback on
     * that thread whether or not the copy failed. Failures are reported, but callback receives no
     * result. The loop stops as soon as read returns 0 or less.
     */
    public static void copyStreamAsync(final InputStream is, final OutputStream os, final Runnable callback) {
        AppUtils.runInBackground(StringDecoder.decode(3650563445867020083L), new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] buffer = new byte[1024];

                    int length;
                    while ((length = is.read(buffer)) > 0) {
                        os.write(buffer, 0, length);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    AppUtils.reportException(ex);
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (os != null) {
                            os.close();
                        }
                    } catch (Exception ex) {
                    }
                    if (callback != null) callback.run();
                }
            }
        });
    }

    /**
     * Extracts one fixed query parameter from link and wraps its value between two fixed decoded
     * pieces.
     */
    public static String getQueryParam(String link) {
        Uri uri = Uri.parse(link);
        String id = uri.getQueryParameter(StringDecoder.decode(3650572289204682547L));
        return StringDecoder.decode(3650572280614747955L) + id + StringDecoder.decode(3650572160355663667L);
    }

    /**
     * Queries the content URI for one fixed column and returns its value from the first row, or
     * null when there is no cursor or no rows. The cursor is closed in finally on every path;
     * getColumnIndexOrThrow raises IllegalArgumentException if the provider leaves the column out.
     */
    public static String queryColumnString(Context context, Uri uri) {
        String[] projection = {StringDecoder.decode(3650563673500286771L)};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode(3650563613370744627L)));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public static ContextThemeWrapper wrapWithTheme(Activity activity, int themeResId) {
        return new ContextThemeWrapper(activity, themeResId);
    }

    /**
     * Codes 0 and no fill count as success here and run successCallback; every other code goes to
     * handleError. Because of this split, handleError's first branch runs only when handleError is
     * called directly.
     */
    public static void handleResult(Activity activity, LoadAdError result, Runnable successCallback) {
        int resultInt = result.getCode();
        if (resultInt != 0 && resultInt != AdRequest.ERROR_CODE_NO_FILL) {
            handleError(activity, result);
        } else {
            if (successCallback != null) successCallback.run();
        }
    }

    /**
     * Builds one line of device details for error reports: brand, product, Android version name,
     * build fingerprint and user id, each preceded by a fixed decoded label.
     */
    public static String getDeviceInfo() {
        String key = StringDecoder.decode(3650573362946506547L);
        String key2 = StringDecoder.decode(3650573268457226035L);
        String key3 = StringDecoder.decode(3650573221212585779L);
        String key4 = StringDecoder.decode(3650573195442782003L);
        String key5 = StringDecoder.decode(3650573131018272563L);
        String key6 = StringDecoder.decode(3650573083773632307L);
        return key + Build.BRAND + key2 + Build.PRODUCT + key3 + androidVersionName() + key4 + Build.FINGERPRINT + key5 + getUserId() + key6;
    }

    public static String getUserId() {
        return userId;
    }

    /**
     * Starts as a fixed decoded value; getDeviceInfo and trackEvent read it at call time, so
     * assigning it later changes every report made afterwards.
     */
    public static String userId = StringDecoder.decode(3650556380645818163L);
    public static String stringM0 = StringDecoder.decode(3650556376350850867L);
    public static String stringN0 = StringDecoder.decode(3650556372055883571L);
    public static String stringO0 = StringDecoder.decode(3650556367760916275L);
    public static String stringR0 = StringDecoder.decode(3650556363465948979L);
    public static String stringS0 = StringDecoder.decode(3650556359170981683L);
    public static String stringT0 = StringDecoder.decode(3650556354876014387L);

    public static String stringU0 = StringDecoder.decode(3650556350581047091L);
    public static String stringV0 = StringDecoder.decode(3650556346286079795L);
    public static String stringW0 = StringDecoder.decode(3650556341991112499L);
    public static String stringX0 = StringDecoder.decode(3650556337696145203L);
    public static String stringY0 = StringDecoder.decode(3650556333401177907L);
    public static String stringZ0 = StringDecoder.decode(3650556329106210611L);

    public static String stringBigA0 = StringDecoder.decode(3650556324811243315L);
    public static String stringBigB0 = StringDecoder.decode(3650556320516276019L);
    public static String stringBigC0 = StringDecoder.decode(3650556316221308723L);
    public static String stringBigD0 = StringDecoder.decode(3650556311926341427L);
    public static String stringBigE0 = StringDecoder.decode(3650556307631374131L);
    public static String stringBigF0 = StringDecoder.decode(3650556303336406835L);
    public static String stringBigG0 = StringDecoder.decode(3650556299041439539L);
    public static String stringBigH0 = StringDecoder.decode(3650556294746472243L);
    public static String stringBigI0 = StringDecoder.decode(3650556290451504947L);
    public static String stringBigJ0 = StringDecoder.decode(3650556286156537651L);
    public static String stringBigK0 = StringDecoder.decode(3650556281861570355L);

    /**
     * Parses with timestampFormat's pattern; text that does not match throws ParseException, which
     * getTodayDate catches.
     */
    public static Date parseDate(String dateStr) throws ParseException {
        return timestampFormat().parse(dateStr);
    }

    /**
     * A new SimpleDateFormat per call, because that class is not safe to share between threads; it
     * uses the default locale and time zone.
     */
    public static SimpleDateFormat timestampFormat() {
        return new SimpleDateFormat(StringDecoder.decode(3650568234755555123L));
    }

    /**
     * A separate pattern used for file dates, also created fresh on each call for the same
     * thread-safety reason.
     */
    public static SimpleDateFormat fileDateFormat() {
        return new SimpleDateFormat(StringDecoder.decode(3650568187510914867L));
    }

    /**
     * Maps SDK levels 24 to 31 and 33 to 35 to fixed decoded names after a shared prefix. Level 32
     * and every level outside that list fall to the default, which is a different fixed prefix
     * followed by the raw number.
     */
    public static String androidVersionName() {
        String values;
        String str = StringDecoder.decode(3650573637824413491L);
        int sdkInt = Build.VERSION.SDK_INT;
        switch (sdkInt) {
            case 24:
                values = str + StringDecoder.decode(3650573577694871347L);
                break;
            case 25:
                values = str + StringDecoder.decode(3650573560515002163L);
                break;
            case 26:
                values = str + StringDecoder.decode(3650573543335132979L);
                break;
            case 27:
                values = str + StringDecoder.decode(3650573526155263795L);
                break;
            case 28:
                values = str + StringDecoder.decode(3650573508975394611L);
                break;
            case 29:
                values = str + StringDecoder.decode(3650573491795525427L);
                break;
            case 30:
                values = str + StringDecoder.decode(3650573470320688947L);
                break;
            case 31:
                values = str + StringDecoder.decode(3650573448845852467L);
                break;
            case 33:
                values = str + StringDecoder.decode(3650573427371015987L);
                break;
            case 34:
                values = str + StringDecoder.decode(3650573405896179507L);
                break;
            case 35:
                values = str + StringDecoder.decode(3650573384421343027L);
                break;
            default:
                values = StringDecoder.decode(3650573599169707827L) + sdkInt;
                break;
        }
        return values;
    }

    /**
     * False for null or empty input; otherwise stops at the first character Character.isLetter
     * accepts, which includes letters from any script, not only ASCII.
     */
    public static boolean containsLetter(String inputString) {
        boolean isLetter = false;
        if(inputString == null || inputString.isEmpty()) { return false; }
        char[] chars = inputString.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            isLetter = Character.isLetter(chars[i]);
            if (isLetter) {
                break;
            }
        }
        return isLetter;
    }

    /**
     * Reads the same preference flag that getPrimaryDocFile and ensureStorageDirs check first.
     */
    public static boolean usesFolderPicker(Activity activity) {
        PrefsStore prefsStore = PrefsStore.getInstance(activity);
        // joined: its three flags were the folder-picker flag under three keys
        return prefsStore.getBoolean(StringDecoder.decode(3650567457366474547L));
    }

    /**
     * Tolerates null: a null or already hidden dialog is left alone.
     */
    public static void dismissDialog(Dialog dialog) {
        if (isDialogShowing(dialog)) {
            dialog.dismiss();
        }
    }

    public static boolean isDialogShowing(Dialog dialog) {
        return dialog != null && dialog.isShowing();
    }

    public static boolean isApi30OrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean isApi33OrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    public static Paint createFillPaint(int color) {
        Paint result = new Paint();
        result.setStyle(Paint.Style.FILL);
        result.setColor(color);
        return result;
    }

    /**
     * Deletes children depth first, then the entry itself, and stops at the first failure, leaving
     * the rest in place; for example, one undeletable file three levels down leaves all of its
     * ancestors undeleted.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (String child : fileOrDirectory.list()) {
                File targetFile = new File(fileOrDirectory, child);
                if (!deleteRecursive(targetFile))
                    return false;
            }
        }
        return fileOrDirectory.delete();
    }

    /**
     * Reports whether both game sub folders are usable. On API 30 and up it uses the DocumentFile
     * root: if either child exists it checks canWrite on both, otherwise it creates two folders
     * with fixed names and checks those. Below 30 it uses File paths under storageRoot and creates
     * both only when neither exists. Any exception, including a null child when only one of the
     * two exists, is reported and gives false.
     */
    public static boolean checkStorageAccess(final Context context) {
        boolean checkVal1 = false;
        boolean checkVal2 = false;
        try {
            if (isApi30OrHigher()) {
                DocumentFile primaryDoc = getPrimaryDocFile(context);
                if (primaryDoc != null) {
                    DocumentFile aDoc = getTertiaryDocFile(context);
                    DocumentFile cDoc = getSecondaryDocFile(context);
                    if (aDoc != null || cDoc != null) {
                        checkVal2 = getTertiaryDocFile(context).canWrite();
                        checkVal1 = getSecondaryDocFile(context).canWrite();
                    } else {
                        checkVal2 = getPrimaryDocFile(context).createDirectory(StringDecoder.decode(3650566417984388915L)).canWrite();
                        checkVal1 = getPrimaryDocFile(context).createDirectory(StringDecoder.decode(3650566387919617843L)).canWrite();
                    }
                }
                logDebug(StringDecoder.decode(3650566353559879475L) + checkVal1 + StringDecoder.decode(3650566207530991411L) + checkVal2);
            } else {
                File ldir2 = new File(AppUtils.storageRoot + StringDecoder.decode(3650566198941056819L));
                File ldir1 = new File(AppUtils.storageRoot + StringDecoder.decode(3650566164581318451L));
                if ((!ldir2.exists()) && (!ldir1.exists())) {
                    checkVal2 = ldir2.mkdirs();
                    checkVal1 = ldir1.mkdirs();
                } else {
                    checkVal2 = ldir2.exists();
                    checkVal1 = ldir1.exists();
                }
                logDebug(StringDecoder.decode(3650566125926612787L) + checkVal1 + StringDecoder.decode(3650566005667528499L) + checkVal2);
            }
        } catch (Exception e) {
            logDebug(StringDecoder.decode(3650565997077593907L));
            e.printStackTrace();
            reportException(e);
            return false;

        }
        return (checkVal1 && checkVal2);
    }

    /**
     * Starts an intent with a fixed decoded action for the URL, restricted to packageName unless
     * that equals a fixed decoded value. If no matching activity exists, it retries once with a
     * second fixed action and no package; if that also fails, the request is dropped without
     * notice.
     */
    public static void openWithPackage(Context context, String packageName, String lUrl) {
        logDebug(StringDecoder.decode(3650570893340311347L) + lUrl);
        try {
            Intent browserIntent = new Intent(StringDecoder.decode(3650570850390638387L));
            if (!packageName.equals(StringDecoder.decode(3650570734426521395L)))
                browserIntent.setPackage(packageName);
            browserIntent.setData(Uri.parse(lUrl));
            context.startActivity(browserIntent);
        } catch (ActivityNotFoundException e1) {
            try {
                Intent browserIntent = new Intent(StringDecoder.decode(3650570730131554099L));
                browserIntent.setData(Uri.parse(lUrl));
                context.startActivity(browserIntent);
            } catch (ActivityNotFoundException e2) {
            }
        }
    }

    /**
     * Picks a target package from substrings in the URL, testing four groups in order so the first
     * match wins. A URL matching none starts a plain intent with no package, which throws
     * ActivityNotFoundException if nothing can handle it.
     */
    public static void openUrl(Context context, String url) {
        if (url.contains(StringDecoder.decode(3650571657844490035L)) || url.contains(StringDecoder.decode(3650571606304882483L))) {
            openWithPackage(context, StringDecoder.decode(3650571567650176819L), url);
        } else if (url.contains(StringDecoder.decode(3650571451686059827L))) {
            openWithPackage(context, StringDecoder.decode(3650571391556517683L), url);
        } else if (url.contains(StringDecoder.decode(3650571297067237171L))) {
            openWithPackage(context, StringDecoder.decode(3650571245527629619L), url);
        } else if (url.contains(StringDecoder.decode(3650571159628283699L)) || url.contains(StringDecoder.decode(3650571108088676147L))) {
            openWithPackage(context, StringDecoder.decode(3650571060844035891L), url);
        } else {
            Intent intent = new Intent(StringDecoder.decode(3650571009304428339L), Uri.parse(url));
            context.startActivity(intent);
        }
    }

    /**
     * replaceFirst treats its first argument as a regular expression, so the fixed pattern is
     * matched as a regex and only its first match is replaced.
     */
    public static String normalizeName(String appFile) {
        return appFile.replaceFirst(StringDecoder.decode(3650563553241202483L), StringDecoder.decode(3650563493111660339L));
    }

    /**
     * Checks the Unicode block of each UTF-16 unit and stops at the first one in the basic
     * Cyrillic block; characters from Cyrillic Supplement or the extended blocks do not count.
     */
    public static boolean containsCyrillic(String str) {
        boolean isCyrillic = false;
        for (int n = 0; n < str.length(); ++n) {
            Character.UnicodeBlock block = Character.UnicodeBlock.of(str.charAt(n));
            isCyrillic = block.equals(Character.UnicodeBlock.CYRILLIC);
            if (isCyrillic) {
                break;
            }
        }
        return isCyrillic;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isNotNull(Object input) {
        return input != null;
    }

    /**
     * Joins the parts with nothing between them before HTML parsing, so markup may span several
     * parts.
     */
    public static Spanned htmlFromParts(String... values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; ++i) {
            sb.append(values[i]);
        }
        return Html.fromHtml(sb.toString());
    }

    /**
     * Adds a button labelled with the file name, prefixed when the path lies under storageRoot,
     * sdcardRoot or the second to fifth roots. On API 30 and up the prefix depends on whether the
     * path is in the download folder, in the data folder or storageRoot, or elsewhere; below 30 it
     * depends only on whether the path is under sdcardRoot. Paths outside all of these get the
     * bare name.
     */
    public static void addNamedButton(Context context, LinearLayout parent, String path, View.OnClickListener onClickListener) {
        Button newButton = new Button(context);
        String buttonTitle = getFileName(path);
        if (path.contains(storageRoot) || path.contains(secondRoot) || path.contains(thirdRoot) || path.contains(fourthRoot) || path.contains(fifthRoot) || path.contains(sdcardRoot)) {
            if (isApi30OrHigher()) {
                String key;
                if (path.contains(downloadDir)) {
                    key = StringDecoder.decode(3650568707201957683L);
                } else if (path.contains(dataPath) || path.contains(storageRoot)) {
                    key = StringDecoder.decode(3650568685727121203L);
                } else {
                    key = StringDecoder.decode(3650568638482480947L);
                }
                buttonTitle = key + buttonTitle;
            } else {
                if (path.contains(sdcardRoot)) {
                    buttonTitle = StringDecoder.decode(3650568595532807987L) + buttonTitle;
                } else {
                    buttonTitle = StringDecoder.decode(3650568574057971507L) + buttonTitle;
                }
            }
        }
        newButton.setText(buttonTitle);
        newButton.setTextAppearance(isLargeScreen(context) ? R.style.TerrariaTextExtraLarge : R.style.TerrariaTextLarge);
        newButton.setAllCaps(false);
        newButton.setGravity(Gravity.CENTER);
        newButton.setBackground(ContextCompat.getDrawable(context, resolveThemeAttr(context, R.attr.myButtonBack)));
        newButton.setOnClickListener(onClickListener);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.CENTER_VERTICAL;
        buttonParams.setMargins(10, 15, 10, 15);
        newButton.setPadding(5, 0, 5, 0);
        newButton.setLayoutParams(buttonParams);
        parent.addView(newButton);
    }

    /**
     * Converts a packed color int through RgbColor and wraps its upper-case hex between two fixed
     * decoded pieces.
     */
    public static String toHexString(int rawColor) {
        DataModels.RgbColor color = new DataModels.RgbColor(rawColor);
        return StringDecoder.decode(3650569853958225715L) + color.toHex().toUpperCase() + StringDecoder.decode(3650569776648814387L);
    }

    /**
     * Resolves the attribute against the AppTheme style rather than the context's current theme,
     * so a context themed differently still gets AppTheme's value. Returns 0 when that style gives
     * the attribute no resource; the TypedArray is recycled before returning.
     */
    public static int resolveThemeAttr(Context context, int attrId) {
        TypedArray attrs = context.getTheme().obtainStyledAttributes(R.style.AppTheme, new int[]{attrId});
        int resId = attrs.getResourceId(0, 0);
        attrs.recycle();
        return resId;
    }

    /**
     * Joins the fixed pieces with the section color's hex (used twice), the text color's hex (used
     * once) and str, in this order: head, section hex, middle, text hex, beforeText, str,
     * afterText, section hex, tail.
     */
    public static String formatHexKey(String str, int textColor, int sectionColor) {
        String head = StringDecoder.decode(3650569712224304947L);
        String middle = StringDecoder.decode(3650569634914893619L);
        String afterText = StringDecoder.decode(3650569471706136371L);
        String beforeText = StringDecoder.decode(3650569484591038259L);
        String tail = StringDecoder.decode(3650569329972215603L);
        DataModels.RgbColor textRGBColor = new DataModels.RgbColor(textColor);
        DataModels.RgbColor sectionRGBColor = new DataModels.RgbColor(sectionColor);
        String bHex = sectionRGBColor.toHex().toUpperCase();
        String aHex = textRGBColor.toHex().toUpperCase();
        return head + bHex + middle + aHex + beforeText + str + afterText + bHex + tail;
    }

    /**
     * Draws 1 to 15 through randomInt(16, 1), so 16 is never chosen. A draw of 1 makes
     * getSliderEffect draw again, and this repeats until some other value comes up.
     */
    public static SliderLayout.Transformer randomSliderEffect() {
        return getSliderEffect(randomInt(16, 1));
    }

    /**
     * 0 and any unlisted number keep the default transformer, 1 chooses one at random, and 2 to 16
     * map to fixed transformers and log their choice.
     */
    public static SliderLayout.Transformer getSliderEffect(int number) {
        SliderLayout.Transformer tmpTrans = SliderLayout.Transformer.Default;
        switch (number) {
            case 0:
                AppUtils.logDebug(StringDecoder.decode(3650570609872469811L));
                break;
            case 1:
                tmpTrans = AppUtils.randomSliderEffect();
                AppUtils.logDebug(StringDecoder.decode(3650570575512731443L));
                break;
            case 2:
                tmpTrans = SliderLayout.Transformer.Accordion;
                AppUtils.logDebug(StringDecoder.decode(3650570545447960371L));
                break;
            case 3:
                tmpTrans = SliderLayout.Transformer.Background2Foreground;
                AppUtils.logDebug(StringDecoder.decode(3650570502498287411L));
                break;
            case 4:
                tmpTrans = SliderLayout.Transformer.CubeIn;
                AppUtils.logDebug(StringDecoder.decode(3650570408009006899L));
                break;
            case 5:
                tmpTrans = SliderLayout.Transformer.DepthPage;
                AppUtils.logDebug(StringDecoder.decode(3650570377944235827L));
                break;
            case 6:
                tmpTrans = SliderLayout.Transformer.Fade;
                AppUtils.logDebug(StringDecoder.decode(3650570334994562867L));
                break;
            case 7:
                tmpTrans = SliderLayout.Transformer.FlipHorizontal;
                AppUtils.logDebug(StringDecoder.decode(3650570313519726387L));
                break;
            case 8:
                tmpTrans = SliderLayout.Transformer.FlipPage;
                AppUtils.logDebug(StringDecoder.decode(3650570249095216947L));
                break;
            case 9:
                tmpTrans = SliderLayout.Transformer.Foreground2Background;
                AppUtils.logDebug(StringDecoder.decode(3650570210440511283L));
                break;
            case 10:
                tmpTrans = SliderLayout.Transformer.RotateDown;
                AppUtils.logDebug(StringDecoder.decode(3650570115951230771L));
                break;
            case 11:
                tmpTrans = SliderLayout.Transformer.RotateUp;
                AppUtils.logDebug(StringDecoder.decode(3650570068706590515L));
                break;
            case 12:
                tmpTrans = SliderLayout.Transformer.Stack;
                AppUtils.logDebug(StringDecoder.decode(3650570030051884851L));
                break;
            case 13:
                tmpTrans = SliderLayout.Transformer.Tablet;
                AppUtils.logDebug(StringDecoder.decode(3650570004282081075L));
                break;
            case 14:
                tmpTrans = SliderLayout.Transformer.ZoomIn;
                AppUtils.logDebug(StringDecoder.decode(3650569974217310003L));
                break;
            case 15:
                tmpTrans = SliderLayout.Transformer.ZoomOutSlide;
                AppUtils.logDebug(StringDecoder.decode(3650569944152538931L));
                break;
            case 16:
                tmpTrans = SliderLayout.Transformer.ZoomOut;
                AppUtils.logDebug(StringDecoder.decode(3650569888317964083L));
        }

        return tmpTrans;
    }

    /**
     * Valid means URL accepts the scheme and toURI accepts the rest under URI syntax; a string
     * containing a space, for example, passes URL but fails toURI, so the method returns false.
     */
    public static boolean isValidUrl(String url) {
        try {
            (new URL(url)).toURI();
            return true;
        } catch (URISyntaxException | MalformedURLException ex) {
            return false;
        }
    }

    /**
     * Splits text into pieces of chunkSize characters, with the remainder in the last piece: 10
     * characters in chunks of 4 gives ceil(2.5) = 3 pieces of 4, 4 and 2. Requires non-empty text
     * and a positive chunkSize.
     */
    public static String[] splitChunks(String text, int chunkSize) {
        double len = Math.ceil((double)text.length() / (double)chunkSize);
        int size = (int)len;
        String[] ret = new String[size];
        int start = 0;

        int i;
        // Fills every slot but the last with a full chunk; the last slot takes whatever remains,
        // from start to the end.
        for(i = 0; i < ret.length - 1; ++i) {
            int end = start + chunkSize;
            ret[i] = text.substring(start, end);
            start = end;
        }

        ret[i] = text.substring(start);
        return ret;
    }

}
