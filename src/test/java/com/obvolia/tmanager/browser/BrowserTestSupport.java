package com.obvolia.tmanager.browser;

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
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obvolia.tmanager.MainActivity;
import com.obvolia.tmanager.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.fileimport.AppUtils;
import app.fileimport.PrefsStore;
import app.strings.StringDecoder;

/** Shared steps of the browser tests: the game folder, dialogs, views and waiting. */
final class BrowserTestSupport {
    static final String AUTHORITY = "com.obvolia.tmanager.test.documents";

    private BrowserTestSupport() {
    }

    /**
     * Stands in for the system's documents provider (the Files app) that serves the game folder
     * the user picks: a plain folder on disk; document ids are "root" and paths below it. It
     * answers the document queries, the create call and the opening of a document.
     */
    public static class FolderProvider extends ContentProvider {
        static File root;

        private static final String[] COLUMNS = {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME,
                Document.COLUMN_MIME_TYPE, Document.COLUMN_FLAGS, Document.COLUMN_SIZE};

        private static File file(Uri uri) {
            String id = DocumentsContract.getDocumentId(uri);
            return new File(root, id.substring("root".length()));
        }

        /**
         * Lets the app open the document's streams. They are handed over through Robolectric's
         * content resolver, because closing a ParcelFileDescriptor needs java.io opened to
         * reflection.
         */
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

        private static void addRow(MatrixCursor c, String id, File f) {
            serve(DocumentsContract.buildDocumentUriUsingTree(DocumentsContract.buildTreeDocumentUri(AUTHORITY, "root"), id), f);
            MatrixCursor.RowBuilder row = c.newRow();
            row.add(Document.COLUMN_DOCUMENT_ID, id);
            row.add(Document.COLUMN_DISPLAY_NAME, f.getName());
            row.add(Document.COLUMN_MIME_TYPE, f.isDirectory() ? Document.MIME_TYPE_DIR : "application/octet-stream");
            row.add(Document.COLUMN_FLAGS, Document.FLAG_SUPPORTS_WRITE | Document.FLAG_DIR_SUPPORTS_CREATE);
            row.add(Document.COLUMN_SIZE, f.length());
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor c = new MatrixCursor(projection != null ? projection : COLUMNS);
            String id = DocumentsContract.getDocumentId(uri);
            File f = file(uri);
            if (uri.getLastPathSegment().equals("children")) {
                String[] names = f.list();
                for (String name : names == null ? new String[0] : names) {
                    addRow(c, id + "/" + name, new File(f, name));
                }
            } else if (f.exists()) {
                addRow(c, id, f);
            }
            return c;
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

    /** The worlds and players folders that the game keeps in its folder, as the app's lookups name them. */
    static File worldsFolder(File gameFolder) {
        return new File(gameFolder, StringDecoder.decode(3650566482408898355L));
    }

    static File playersFolder(File gameFolder) {
        return new File(gameFolder, StringDecoder.decode(3650566452344127283L));
    }

    /**
     * Starts MainActivity and, through the access dialog it shows on first start, chooses the
     * first storage root and then the folder-access method with gameFolder as the picked tree.
     */
    static MainActivity startWithGameFolder(File gameFolder) {
        worldsFolder(gameFolder).mkdirs();
        playersFolder(gameFolder).mkdirs();
        FolderProvider.root = gameFolder;
        ProviderInfo info = new ProviderInfo();
        info.authority = AUTHORITY;
        info.exported = true;
        Robolectric.buildContentProvider(FolderProvider.class).create(info);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        clickText(R.string.method_root);
        clickText(AppUtils.firstRoot);

        MainActivity.pickDataFolder(activity, false);
        idle();
        clickText(R.string.method_saf);
        clickText(R.string.continue_anyway);
        clickText(R.string.saf_method_1);
        clickText(R.string.ok);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri tree = DocumentsContract.buildTreeDocumentUri(AUTHORITY, "root");
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(tree));
        idle();
        // The browser's copy into the game folder reads its own flag for the folder-access method,
        // a key no other code writes under the decoder's stand-in.
        PrefsStore.getInstance(activity).putBoolean(StringDecoder.decode(3650523352347311923L), true);
        return activity;
    }

    /** The prefs store is a process-wide singleton: each test starts from a fresh one. */
    static void resetApp() {
        ReflectionHelpers.setStaticField(PrefsStore.class, "instance", null);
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
