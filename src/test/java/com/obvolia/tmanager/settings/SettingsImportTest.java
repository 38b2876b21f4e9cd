package com.obvolia.tmanager.settings;

import static com.obvolia.tmanager.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.obvolia.tmanager.AppTestSupport;
import com.obvolia.tmanager.MainActivity;
import com.obvolia.tmanager.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.fileimport.AppUtils;
import app.strings.StringDecoder;

/** Import on the Settings screen: the GetContent pick and the kind check. */
@RunWith(RobolectricTestRunner.class)
public class SettingsImportTest {
    static final String AUTHORITY = "com.obvolia.tmanager.test.picked";

    /**
     * Stands in for the provider of the file the user picks: it answers the name query with the
     * name as the last path segment, under the column name the code reads.
     */
    public static class PickedFileProvider extends AppTestSupport.FolderProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{StringDecoder.decode(3650563613370744627L)});
            cursor.addRow(new Object[]{uri.getLastPathSegment()});
            return cursor;
        }
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Robolectric.buildContentProvider(PickedFileProvider.class).create(AUTHORITY);
        activity = startWithRoot(tmp.newFolder("root"));
        show(R.id.nav_settings);
    }

    /** Taps import and answers the GetContent pick with the given result. */
    private Intent pick(int resultCode, Intent data) {
        activity.findViewById(R.id.import_file).performClick();
        idle();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, resultCode, data);
        idle();
        return picker;
    }

    @Test
    public void cancelledPickDoesNothingAndAFileOfAnotherKindIsRefused() {
        Intent picker = pick(Activity.RESULT_CANCELED, null);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals(StringDecoder.decode(3650423417048268595L), picker.getType());
        assertFalse(ShadowToast.showedToast(activity.getString(R.string.not_a_player_or_world)));

        pick(Activity.RESULT_OK, new Intent().setData(Uri.parse("content://" + AUTHORITY + "/notes.txt")));
        assertEquals(activity.getString(R.string.not_a_player_or_world), ShadowToast.getTextOfLatestToast());
        File worlds = new File(AppUtils.worldsPath);
        assertTrue(!worlds.exists() || worlds.list().length == 0);
    }
}
