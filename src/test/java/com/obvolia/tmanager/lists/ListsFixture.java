package com.obvolia.tmanager.lists;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obvolia.tmanager.MainActivity;
import com.obvolia.tmanager.R;
import com.obvolia.tmanager.remote.BackendFixture;
import com.obvolia.tmanager.ui.FilterActivity;
import com.obvolia.tmanager.ui.PlayersFragment;
import com.obvolia.tmanager.ui.WorldsFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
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

import app.fileimport.PrefsStore;
import app.strings.StringDecoder;

/**
 * Shared steps of the list tests: the served players and worlds documents, the start of the app
 * on a fresh process state, the cards a list shows, waiting, and the game folder picked through
 * the app's folder-access dialog.
 */
final class ListsFixture {
    /** The array each list document holds its entries in. */
    static final String PLAYERS_ARRAY = StringDecoder.decode(3650455470389198643L);
    static final String WORLDS_ARRAY = StringDecoder.decode(3650405086127849267L);
    /** The entry fields, under the keys LigeDataItem reads. */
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
        return new JSONObject().put(NUMBER, number).put(NAME, name).put(CREATOR, creator)
                .put(DESCRIPTION, "about " + name).put(DOWNLOADS, 1234);
    }

    static String document(String array, JSONObject... entries) throws JSONException {
        return new JSONObject().put(array, new JSONArray(entries)).toString();
    }

    /** Entries "P1".."Pn" (or W), numbered 1..n, by "maker". */
    static JSONObject[] entries(String prefix, int count) throws JSONException {
        JSONObject[] out = new JSONObject[count];
        for (int i = 0; i < count; i++) {
            out[i] = entry(String.valueOf(i + 1), prefix + (i + 1), "maker");
        }
        return out;
    }

    /**
     * The list screens keep their page, lists and counters in statics, which outlive one start of
     * the app; each test starts from the state of a fresh process.
     */
    static void resetLists() {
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
        MainActivity.adsApproved = false;
    }

    /** A fresh process state: the prefs store and the list screens' statics. */
    static void reset() {
        ReflectionHelpers.setStaticField(PrefsStore.class, "instance", null);
        resetLists();
    }

    /** Starts the app against the backend (prefs written before by the test stay) and shows a screen. */
    static MainActivity startOn(int navId) {
        resetLists();
        MainActivity activity = BackendFixture.startApp();
        MainActivity.navigateToDestination(navId);
        idle();
        return activity;
    }

    /** Starts MainActivity from an intent another screen started it with, and shows a screen. */
    static MainActivity restart(Intent intent, int navId) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).create();
        BackendFixture.registerServices(controller.get());
        controller.start().postCreate(null).resume().visible();
        MainActivity.navigateToDestination(navId);
        idle();
        return controller.get();
    }

    /** Taps a list screen's filter button and starts the FilterActivity it asks for. */
    static FilterActivity openFilter(Activity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (!FilterActivity.class.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent);
        }
        return Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
    }

    /** Taps a view as a finger does: pressed while it clicks. */
    static void press(View view) {
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
    }

    /** Starts the screen another one asked for with startActivity. */
    static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The texts a view shows, in order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root instanceof TextView) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    /** Drags a finger down over the view from its top, as a pull-down gesture. */
    static void swipeDown(View view) {
        long down = SystemClock.uptimeMillis();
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
        throw new AssertionError("no card " + name + " in " + names(activity, listId));
    }

    /** Lets the main looper run what is due, 100 ms of its clock further. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper (its clock with it) until the condition holds, for at most about 10 s. */
    static boolean waitFor(BooleanSupplier condition) {
        return waitFor(condition, 100);
    }

    private static boolean waitFor(BooleanSupplier condition, int rounds) {
        for (int i = 0; i < rounds; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return condition.getAsBoolean();
    }

    /** Runs the main looper about 2 s of its clock (1 s of real time), for what should not happen. */
    static void settle() {
        waitFor(() -> false, 20);
    }

    /** Waits until the list shows exactly these names. */
    static boolean waitForNames(Activity activity, int listId, List<String> expected) {
        return waitFor(() -> names(activity, listId).equals(expected));
    }

    // ----- the game folder -----

    static final String AUTHORITY = "com.obvolia.tmanager.lists.documents";

    /** The players folder of the game folder, as the app's lookups name it. */
    static File playersFolder(File gameFolder) {
        return new File(gameFolder, StringDecoder.decode(3650566452344127283L));
    }

    /**
     * In the access dialog that MainActivity shows on a first start, chooses the folder picker and
     * answers the picker with gameFolder (served by FolderProvider).
     */
    static void pickGameFolder(MainActivity activity, File gameFolder) {
        playersFolder(gameFolder).mkdirs();
        new File(gameFolder, StringDecoder.decode(3650566482408898355L)).mkdirs();
        FolderProvider.root = gameFolder;
        ProviderInfo info = new ProviderInfo();
        info.authority = AUTHORITY;
        info.exported = true;
        Robolectric.buildContentProvider(FolderProvider.class).create(info);

        clickText(activity.getString(R.string.method_saf));
        clickText(activity.getString(R.string.continue_anyway));
        clickText(activity.getString(R.string.saf_method_1));
        clickText(activity.getString(R.string.ok));
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildTreeDocumentUri(AUTHORITY, "root")));
        idle();
        // The import into the game folder reads its own flag for the folder-picker method.
        prefs().putBoolean(StringDecoder.decode(3650550651159445299L), true);
    }

    /** Clicks the button with this text in the latest open dialog that has one. */
    static void clickText(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (!dialogs.get(i).isShowing()) {
                continue;
            }
            List<Button> buttons = new ArrayList<>();
            collectButtons(dialogs.get(i).getWindow().getDecorView(), buttons);
            for (Button b : buttons) {
                if (b.getText().toString().equals(text)) {
                    b.performClick();
                    idle();
                    return;
                }
            }
        }
        throw new AssertionError("no button " + text);
    }

    private static void collectButtons(View v, List<Button> out) {
        if (v instanceof Button) {
            out.add((Button) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectButtons(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Stands in for the system's documents provider (the Files app) serving the picked game
     * folder: a plain folder on disk, document ids "root" and the paths below it. It answers the
     * document queries, the create call and the opening of a document.
     */
    public static class FolderProvider extends ContentProvider {
        static File root;

        private static File file(Uri uri) {
            return new File(root, DocumentsContract.getDocumentId(uri).substring("root".length()));
        }

        /** Hands the document's streams over through Robolectric's content resolver. */
        private static void serve(Uri uri, File f) {
            ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
            resolver.registerInputStreamSupplier(uri, () -> {
                try {
                    return new FileInputStream(f);
                } catch (FileNotFoundException e) {
                    throw new UncheckedIOException(e);
                }
            });
            resolver.registerOutputStreamSupplier(uri, () -> {
                try {
                    return new FileOutputStream(f);
                } catch (FileNotFoundException e) {
                    throw new UncheckedIOException(e);
                }
            });
        }

        private static void addRow(MatrixCursor cursor, String id, File f) {
            serve(DocumentsContract.buildDocumentUriUsingTree(DocumentsContract.buildTreeDocumentUri(AUTHORITY, "root"), id), f);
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
            MatrixCursor cursor = new MatrixCursor(projection != null ? projection : new String[]{Document.COLUMN_DOCUMENT_ID,
                    Document.COLUMN_DISPLAY_NAME, Document.COLUMN_MIME_TYPE, Document.COLUMN_FLAGS, Document.COLUMN_SIZE});
            String id = DocumentsContract.getDocumentId(uri);
            File f = file(uri);
            if (uri.getLastPathSegment().equals("children")) {
                String[] names = f.list();
                for (String name : names == null ? new String[0] : names) {
                    addRow(cursor, id + "/" + name, new File(f, name));
                }
            } else if (f.exists()) {
                addRow(cursor, id, f);
            }
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // DocumentsContract.createDocument: the parent's uri, the type and the name in, the new uri out.
            Uri parent = extras.getParcelable("uri");
            String name = extras.getString(Document.COLUMN_DISPLAY_NAME);
            File f = new File(file(parent), name);
            try {
                if (Document.MIME_TYPE_DIR.equals(extras.getString(Document.COLUMN_MIME_TYPE)) ? !f.mkdir() : !f.createNewFile()) {
                    return null;
                }
            } catch (IOException e) {
                return null;
            }
            Uri made = DocumentsContract.buildDocumentUriUsingTree(parent, DocumentsContract.getDocumentId(parent) + "/" + name);
            serve(made, f);
            Bundle out = new Bundle();
            out.putParcelable("uri", made);
            return out;
        }

        @Override
        public String getType(Uri uri) {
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
}
