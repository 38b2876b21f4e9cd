package com.obvolia.tmanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.UriPermission;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.obvolia.tmanager.ui.PlayersFragment;
import com.obvolia.tmanager.ui.WorldAnalyzerFragment;
import com.obvolia.tmanager.ui.WorldsFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.dialog.DialogBuilder;
import app.fileimport.AppUtils;
import app.fileimport.PrefsStore;
import app.fileimport.ShizukuHelper;
import app.strings.StringDecoder;
import app.world.TileRenderer;
import app.world.WorldData;
import bridge.ProcessBridge;

/**
 * What the tests share: a fresh app state, the system services the app looks up, the game folder
 * picked through the app's own dialogs, the main looper, and looking at dialogs.
 */
public final class AppTestSupport {
    /**
     * Only static helpers; never instantiated.
     */
    private AppTestSupport() {
    }

    // ----- the app's state -----

    /**
     * A fresh process as far as the app's statics go (Robolectric keeps them from test to test):
     * the prefs store of this test's context, no storage root, Shizuku not running and not disabled,
     * no settings document read, ads on and unpaid, no dialogs, the list screens on page one with
     * nothing cached, no world or table loaded in the analyzer. The settings address stays.
     */
    public static void resetApp() {
        // With the instance gone, the next getInstance binds to this test's context.
        ReflectionHelpers.setStaticField(PrefsStore.class, "instance", null);
        // Cleared as in a new process.
        ReflectionHelpers.setStaticField(MainActivity.class, "servicesReady", false);
        AppUtils.storageRoot = null;
        MainActivity.shizukuHelper = new ShizukuHelper();
        // The listener list is emptied too, so activities from earlier tests get no state
        // callbacks.
        ProcessBridge.setState(false, false, false);
        ((List<?>) ReflectionHelpers.getStaticField(ProcessBridge.class, "listeners")).clear();
        // -1 marks that no settings document has been read.
        MainActivity.dataVersion = -1;
        MainActivity.needsRefresh = false;
        MainActivity.serverDataLoaded = false;
        // Ads on, billing off and not approved: DataViewActivity shows a loaded interstitial
        // before the download.
        MainActivity.adsEnabled = true;
        MainActivity.billingEnabled = false;
        MainActivity.adsApproved = false;
        // The server addresses are cleared; the settings address is left as it is.
        AppUtils.newsUrl = null;
        AppUtils.seedsUrl = null;
        AppUtils.serverListUrl = null;
        AppUtils.serverStatusUrl = null;
        AppUtils.playersUrl = null;
        AppUtils.worldsUrl = null;
        AppUtils.resourcesUrl = null;
        AppUtils.resourcesHash = null;
        AppUtils.maintenanceFlag = 0;
        DialogBuilder.dialogs.clear();
        // Static lists the fragments keep, so they are emptied in place.
        for (String name : new String[]{"featuredPlayers", "updatedPlayers", "filteredPlayers", "allPlayers"}) {
            ((List<?>) ReflectionHelpers.getStaticField(PlayersFragment.class, name)).clear();
        }
        ReflectionHelpers.setStaticField(PlayersFragment.class, "currentPage", 1);
        ReflectionHelpers.setStaticField(PlayersFragment.class, "totalCount", 0);
        ReflectionHelpers.setStaticField(PlayersFragment.class, "lastRefreshTime", 0L);
        for (String name : new String[]{"worlds", "otherWorlds", "filteredWorlds", "allWorlds"}) {
            ((List<?>) ReflectionHelpers.getStaticField(WorldsFragment.class, name)).clear();
        }
        ReflectionHelpers.setStaticField(WorldsFragment.class, "page", 1);
        ReflectionHelpers.setStaticField(WorldsFragment.class, "filteredCount", 0);
        ReflectionHelpers.setStaticField(WorldsFragment.class, "lastClickTime", 0L);
        WorldAnalyzerFragment.currentWorld = null;
        AppUtils.colorTableJson = null;
        AppUtils.itemsJson = null;
        AppUtils.biomeJson = null;
        AppUtils.itemTextures.clear();
        AppUtils.itemFrames.clear();
        // Every tile kind is drawn again, whatever an earlier test turned off.
        TileRenderer.enableAll();
    }

    /**
     * The app asks for system services by hidden names; a device answers them, so the ones the
     * screens use are registered under the names the code builds, with the platform service of the
     * type the code casts to.
     */
    public static void registerServices(Activity activity) {
        Context base = activity;
        // Unwrapped down to the ContextImpl, because only its shadow takes setSystemService; the
        // activity is only a wrapper around it.
        while (base instanceof ContextWrapper) {
            base = ((ContextWrapper) base).getBaseContext();
        }
        ShadowContextImpl impl = Shadow.extract(base);
        // Each hidden name gets the platform service of the type the app casts that lookup to.
        impl.setSystemService(StringDecoder.decode(3650561371397816115L), activity.getSystemService(ConnectivityManager.class));
        impl.setSystemService(StringDecoder.decode(3650562732902448947L), activity.getSystemService(ClipboardManager.class));
        impl.setSystemService(StringDecoder.decode(3650567951287713587L), activity.getSystemService(AudioManager.class));
        impl.setSystemService(StringDecoder.decode(3650562973420617523L), activity.getSystemService(ActivityManager.class));
        impl.setSystemService(StringDecoder.decode(3650562934765911859L), activity.getSystemService(InputMethodManager.class));
    }

    /**
     * Starts MainActivity from a fresh state (no backend) and, in the access dialog of the first
     * start, chooses the storage-root method with root as the first root.
     */
    public static MainActivity startWithRoot(File root) {
        resetApp();
        // Set before the launch so the access dialog lists this path; its button is labelled with
        // it.
        AppUtils.firstRoot = root.getAbsolutePath();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Registered after setup, since the base context belongs to this activity; idle then runs
        // the posted work that shows the access dialog.
        registerServices(activity);
        idle();
        clickDialogButton(R.string.method_root);
        clickDialogButton(AppUtils.firstRoot);
        return activity;
    }

    /** Shows a screen through the app's navigation. */
    public static void show(int navId) {
        MainActivity.navigateToDestination(navId);
        idle();
    }

    public static String string(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    // ----- the game folder -----

    /** The worlds and players folders that the game keeps in its folder, as the app's lookups name them. */
    public static File worldsFolder(File game) {
        return new File(game, StringDecoder.decode(3650566482408898355L));
    }

    public static File playersFolder(File game) {
        return new File(game, StringDecoder.decode(3650566452344127283L));
    }

    /** Makes the worlds and players folders the game keeps in its folder; returns the game folder. */
    private static File layGameFolder(File game) {
        // mkdirs also makes the game folder and any missing parents.
        worldsFolder(game).mkdirs();
        playersFolder(game).mkdirs();
        return game;
    }

    /**
     * In the access dialog on screen, chooses method 1 of the folder picker (through the warning
     * SDK 35 gets) and answers the picker with tree.
     */
    public static void pickGameFolder(Activity activity, Uri tree) {
        clickDialogButton(R.string.method_saf);
        // SDK 35: the Files app may not reach the folder, so a warning comes first
        if (findInDialogs(string(R.string.files_app_higher)) == null) {
            throw new AssertionError("no warning before the folder picker");
        }
        clickDialogButton(R.string.continue_anyway);
        clickDialogButton(R.string.saf_method_1);
        clickDialogButton(R.string.ok);
        // Must follow the ok click, which starts the picker.
        Intent picker = answerPicker(activity, tree);
        if (!Intent.ACTION_OPEN_DOCUMENT_TREE.equals(picker.getAction())) {
            throw new AssertionError("started " + picker);
        }
        // Runs the work the app posted on receiving the result.
        idle();
    }

    /**
     * Serves root as documents and picks game (root or a folder under it, laid out with the sub
     * folders the app looks up) as the folder the picker returns.
     */
    public static void pickGameFolder(Activity activity, File root, File game) {
        // The provider must exist before the tree is handed over, because the app queries it right
        // after.
        serveFolder(root);
        pickGameFolder(activity, treeUri(layGameFolder(game)));
    }

    /** Answers the request the app started last (a picker) with the given uri; returns the request. */
    public static Intent answerPicker(Activity activity, Uri uri) {
        ShadowActivity shadow = shadowOf(activity);
        Intent request = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
        return request;
    }

    /** Serves the files under root as documents of FolderProvider.AUTHORITY. */
    private static void serveFolder(File root) {
        // Static, so every instance of the provider serves this root; it is set before create.
        FolderProvider.root = root;
        ProviderInfo info = new ProviderInfo();
        info.authority = FolderProvider.AUTHORITY;
        // Exported so the app's content resolver can reach it.
        info.exported = true;
        Robolectric.buildContentProvider(FolderProvider.class).create(info);
    }

    /** The tree uri a folder picker returns for dir (a folder under the served root). */
    private static Uri treeUri(File dir) {
        return DocumentsContract.buildTreeDocumentUri(FolderProvider.AUTHORITY, FolderProvider.idOf(dir));
    }

    /** The uri a file picker returns for f (a file under the served root). */
    public static Uri documentUri(File f) {
        Uri uri = DocumentsContract.buildDocumentUri(FolderProvider.AUTHORITY, FolderProvider.idOf(f));
        FolderProvider.serve(uri, f);
        return uri;
    }

    /**
     * Stands in for the system's documents provider (the Files app) that serves the folder the
     * user picks: a plain folder on disk; document ids are "root" and the paths below it. It
     * answers the document queries, the create call and the opening of a document.
     */
    public static class FolderProvider extends ContentProvider {
        static final String AUTHORITY = "com.obvolia.tmanager.test.documents";
        static File root;

        static String idOf(File f) {
            // Example: root /r and f the folder /r/a/b give "a/b/" and then "root/a/b"; f equal to
            // root gives "root". Folder URIs end in "/", which the replace strips.
            String rel = root.toURI().relativize(f.toURI()).getPath();
            return rel.isEmpty() ? "root" : "root/" + rel.replaceAll("/$", "");
        }

        private static File file(String id) {
            // The inverse of idOf: "root/a/b" becomes /r/a/b.
            return new File(root, id.substring("root".length()));
        }

        /**
         * Lets the app open the document's streams. They are handed over through Robolectric's
         * content resolver, because closing a ParcelFileDescriptor needs java.io opened to
         * reflection.
         */
        static void serve(Uri uri, File f) {
            ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
            // A new stream is opened each time the app opens the uri. A missing file is rethrown
            // unchecked, because the supplier cannot throw IOException.
            resolver.registerInputStreamSupplier(uri, () -> {
                try {
                    return new FileInputStream(f);
                } catch (FileNotFoundException e) {
                    throw new UncheckedIOException(e);
                }
            });
            // FileOutputStream truncates, so every write replaces the whole file.
            resolver.registerOutputStreamSupplier(uri, () -> {
                try {
                    return new FileOutputStream(f);
                } catch (FileNotFoundException e) {
                    throw new UncheckedIOException(e);
                }
            });
        }

        /** A row for the document id, whose streams are served under the tree of the query (if any). */
        private static void addRow(MatrixCursor cursor, Uri query, String id, File f) {
            // Rows from a tree query are served under that tree, because the app builds child uris
            // from the tree it holds.
            serve(DocumentsContract.isTreeUri(query) ? DocumentsContract.buildDocumentUriUsingTree(query, id)
                    : DocumentsContract.buildDocumentUri(AUTHORITY, id), f);
            cursor.newRow().add(Document.COLUMN_DOCUMENT_ID, id).add(Document.COLUMN_DISPLAY_NAME, f.getName())
                    .add(Document.COLUMN_MIME_TYPE, f.isDirectory() ? Document.MIME_TYPE_DIR : "application/octet-stream")
                    .add(Document.COLUMN_FLAGS, Document.FLAG_SUPPORTS_WRITE | Document.FLAG_DIR_SUPPORTS_CREATE)
                    .add(Document.COLUMN_SIZE, f.length());
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Without a projection, the five columns addRow fills are used.
            MatrixCursor cursor = new MatrixCursor(projection != null ? projection : new String[]{Document.COLUMN_DOCUMENT_ID,
                    Document.COLUMN_DISPLAY_NAME, Document.COLUMN_MIME_TYPE, Document.COLUMN_FLAGS, Document.COLUMN_SIZE});
            String id = DocumentsContract.getDocumentId(uri);
            File f = file(id);
            // A children query lists the folder's entries. For a file or a missing folder, list()
            // is null and the cursor stays empty.
            if (uri.getLastPathSegment().equals("children")) {
                String[] names = f.list();
                for (String name : names == null ? new String[0] : names) {
                    addRow(cursor, uri, id + "/" + name, new File(f, name));
                }
            } else if (f.exists()) {
                addRow(cursor, uri, id, f);
            }
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // DocumentsContract.createDocument: the parent's uri, the type and the name in, the new uri out.
            Uri parent = extras.getParcelable("uri");
            String name = extras.getString(Document.COLUMN_DISPLAY_NAME);
            File f = new File(file(DocumentsContract.getDocumentId(parent)), name);
            try {
                // mkdir and createNewFile return false when the name already exists, so a
                // duplicate is answered with null, like any failed create.
                if (Document.MIME_TYPE_DIR.equals(extras.getString(Document.COLUMN_MIME_TYPE)) ? !f.mkdir() : !f.createNewFile()) {
                    return null;
                }
            } catch (IOException e) {
                return null;
            }
            // Built under the parent's tree and served at once, so the app can open the new
            // document through that tree.
            Uri made = DocumentsContract.buildDocumentUriUsingTree(parent, DocumentsContract.getDocumentId(parent) + "/" + name);
            serve(made, f);
            Bundle out = new Bundle();
            out.putParcelable("uri", made);
            return out;
        }

        @Override
        public String getType(Uri uri) {
            // The provider operations the app does not use answer nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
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
            // A new list on every call, so callers can release grants while iterating.
            return new ArrayList<>(super.getPersistedUriPermissions());
        }
    }

    // ----- the main looper -----

    public static void idle() {
        // Runs only what is due now; the looper clock does not move.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper (its clock 100 ms further each round) until the condition holds, for
     * at most about 10 s of real time; background threads get time in between.
     */
    public static boolean waitFor(BooleanSupplier condition) {
        // 200 rounds: 20 s of looper clock and about 10 s of sleep.
        return waitFor(condition, 200);
    }

    /** Runs the main looper 2 s of its clock (1 s of real time), for what should not happen. */
    public static void settle() {
        // 20 rounds of 100 ms of clock and 50 ms of sleep.
        waitFor(() -> false, 20);
    }

    private static boolean waitFor(BooleanSupplier condition, int rounds) {
        for (int i = 0; i < rounds; i++) {
            // Moving the clock runs delayed posts; the sleep gives background threads, like the
            // download, time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // The flag is restored and the rounds go on.
                Thread.currentThread().interrupt();
            }
        }
        // One last check catches a change a background thread made during the final sleep.
        return condition.getAsBoolean();
    }

    // ----- views and dialogs -----

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The view showing exactly this text in the dialogs on screen (the newest first), or null. */
    public static TextView findInDialogs(String text) {
        // Hidden views count here, unlike for buttons.
        return findInDialogs(text, TextView.class, false);
    }

    public static void clickDialogButton(int res) {
        clickDialogButton(string(res));
    }

    /** Taps the button labelled text in the newest dialog on screen that has one. */
    public static void clickDialogButton(String text) {
        // Only visible buttons, so a hidden button with the same label is never tapped.
        Button button = findInDialogs(text, Button.class, true);
        if (button == null) {
            throw new AssertionError("no dialog on screen has a button \"" + text + "\"");
        }
        button.performClick();
        // Runs the work the click posted.
        idle();
    }

    private static <T extends TextView> T findInDialogs(String text, Class<T> type, boolean visibleOnly) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // From the end, so the newest dialog is searched first.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            // Dismissed dialogs stay in the shown list, so each one is checked.
            if (dialogs.get(i).isShowing()) {
                for (T view : views(dialogs.get(i).getWindow().getDecorView(), type, visibleOnly)) {
                    if (text.contentEquals(view.getText())) {
                        return view;
                    }
                }
            }
        }
        return null;
    }

    /** The texts of the visible text views under root, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (TextView view : views(root, TextView.class, true)) {
            out.add(view.getText().toString());
        }
        return out;
    }

    /** The visible buttons under root. */
    public static List<Button> buttons(View root) {
        return views(root, Button.class, true);
    }

    private static <T extends View> List<T> views(View root, Class<T> type, boolean visibleOnly) {
        List<T> out = new ArrayList<>();
        // Only the view's own visibility is checked, so a visible child of a hidden group still
        // counts.
        if (type.isInstance(root) && (!visibleOnly || root.getVisibility() == View.VISIBLE)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), type, visibleOnly));
            }
        }
        return out;
    }

    /** Taps a view as a finger does: pressed while it clicks. */
    public static void press(View view) {
        // Set around the click for code that reads isPressed while it handles it.
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
        idle();
    }
}
