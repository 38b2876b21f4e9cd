package com.obvolia.tmanager.browser;

import static com.obvolia.tmanager.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.obvolia.tmanager.MainActivity;
import com.obvolia.tmanager.R;
import com.obvolia.tmanager.remote.BackendFixture;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.Base64;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.data.StreamLoader;
import app.fileimport.AppUtils;
import app.fileimport.FileImporter;
import app.strings.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class BrowserDownloadTest {
    @Rule
    public final BackendFixture backend = new BackendFixture();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File gameFolder;
    private MainActivity activity;
    private WebView web;

    @Before
    public void setUp() throws Exception {
        gameFolder = tmp.newFolder("game");
        activity = BackendFixture.startApp();
        // The same folder is passed twice: it is both where the picker starts and the folder that
        // is picked.
        pickGameFolder(activity, gameFolder, gameFolder);
        show(R.id.nav_browser);
        web = activity.findViewById(R.id.browserView);
    }

    private void download(String name, long length) {
        // The shadow keeps the listener the app set on the WebView; calling it acts as if the page
        // started a download.
        DownloadListener listener = shadowOf(web).getDownloadListener();
        // The content disposition is null, so the file name comes only from the URL.
        listener.onDownloadStart(backend.url(name), "agent", null, "application/octet-stream", length);
    }

    /** No file in dir (the app makes the game's sub folders when it first looks them up). */
    private static boolean isEmpty(File dir) {
        String[] names = dir.list();
        // list() gives null when dir is missing or not a directory; that also counts as empty.
        return names == null || names.length == 0;
    }

    /** How many of this process's open file descriptors point at f (Linux). */
    private static long openDescriptors(File f) throws Exception {
        // The /proc/self/fd links resolve to canonical paths, so the target is made canonical to
        // compare alike.
        Path target = f.getCanonicalFile().toPath();
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            return fds.filter(fd -> {
                try {
                    // A descriptor can close between listing and reading its link; such an entry
                    // throws and is not counted.
                    return Files.readSymbolicLink(fd).equals(target);
                } catch (Exception e) {
                    return false;
                }
            }).count();
        }
    }

    /** A name with the world ending the copy into the game folder sorts by. */
    private static String worldName(String stem) {
        return stem + "." + StringDecoder.decode(3650523210613391155L);
    }

    @Test
    public void homeJumpAndSearchLoadTheirAddresses() {
        activity.findViewById(R.id.browserHome).performClick();
        assertEquals(StringDecoder.decode(3650530748280995635L), shadowOf(web).getLastLoadedUrl());

        EditText search = activity.findViewById(R.id.browserSearch);
        search.setText(backend.url("page.html"));
        activity.findViewById(R.id.browserJump).performClick();
        assertEquals(backend.url("page.html"), shadowOf(web).getLastLoadedUrl());

        search.setText("world seeds");
        activity.findViewById(R.id.browserJump).performClick();
        // Text that is not an address is appended to the search prefix instead of being loaded as
        // it stands.
        assertEquals(StringDecoder.decode(3650530168460410675L) + "world seeds", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void howToDialogShowsAndGoesBack() {
        activity.findViewById(R.id.browserhowto).performClick();
        idle();
        Dialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(activity.getString(R.string.browser_howto)));
        ((AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void worldFileLandsInGameFolder() throws Exception {
        String name = worldName("w");
        byte[] bytes = {1, 2, 3, 4, 5};
        // The backend serves files from backend.dir by name.
        Files.write(new File(backend.dir, name).toPath(), bytes);

        download(name, bytes.length);

        File landed = new File(worldsFolder(gameFolder), name);
        // The copy into the game folder runs off the main thread, so poll until the file appears.
        assertTrue(waitFor(landed::exists));
        assertArrayEquals(bytes, Files.readAllBytes(landed.toPath()));
    }

    @Test
    public void zipIsUnpackedAndItsListShown() throws Exception {
        String zipName = "pack." + StringDecoder.decode(3650526865630560051L);
        String world = worldName("z");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(backend.dir, zipName)))) {
            zip.putNextEntry(new ZipEntry(world));
            zip.write(new byte[]{7, 7, 7});
            zip.putNextEntry(new ZipEntry("readme.txt"));
            zip.write(new byte[]{1});
        }

        // A length of -1 means the size is unknown.
        download(zipName, -1);

        // unzipAsync joins the folder and each entry with a hidden separator; under the decoder's
        // stand-in the entries land beside the folder the list is read from, so no file is offered.
        String folder = AppUtils.downloadDir + StringDecoder.decode(3650524559233122099L)
                + zipName.replace(StringDecoder.decode(3650524533463318323L), StringDecoder.decode(3650524511988481843L));
        File unpacked = new File(folder + StringDecoder.decode(3650579324361113395L) + world);
        String none = activity.getString(R.string.no_worldplayer_in_space) + zipName;
        assertTrue(waitFor(() -> none.equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(unpacked.exists());
        Dialog list = latestDialog();
        assertTrue(texts(list.getWindow().getDecorView()).contains(activity.getString(R.string.select_both)));
        // Only one button is shown because no world or player entry is offered.
        assertEquals(1, buttons(list.getWindow().getDecorView()).size());
        // the unzip's background thread ends once its work is done
        String thread = StringDecoder.decode(3650563055024996147L);
        // Match by name prefix, since the full thread name may vary.
        assertTrue(waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith(thread))));
    }

    @Test
    public void unzipKeepsEntriesInsideTheFolder() throws Exception {
        File zip = tmp.newFile("up.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // A ".." entry would resolve to the parent of the target folder; the check below is
            // that it never gets written there.
            out.putNextEntry(new ZipEntry("../up.txt"));
            out.write(1);
        }
        // A one-element array, so the callback lambda can set it.
        boolean[] done = {false};
        AppUtils.unzipAsync(zip.getPath(), tmp.newFolder("unpacked").getPath(), true, () -> done[0] = true);

        assertTrue(waitFor(() -> done[0]));
        assertFalse(new File(tmp.getRoot(), "up.txt").exists());
    }

    @Test
    public void failedDownloadImportsNothing() {
        String name = worldName("missing");

        download(name, 5);

        // The progress dialog closes once the failed fetch ends; after that nothing may have been
        // imported.
        assertTrue(waitFor(() -> !latestDialog().isShowing()));
        assertTrue(isEmpty(worldsFolder(gameFolder)));
        // A failed download leaves no partial file in the download folder.
        assertFalse(new File(AppUtils.downloadDir + name).exists());
    }

    @Test
    public void otherArchiveShowsTheWarningWithItsCountdown() throws Exception {
        String name = "pack." + StringDecoder.decode(3650526732486573875L);
        Files.write(new File(backend.dir, name).toPath(), new byte[]{1});

        download(name, 1);

        AlertDialog dialog = (AlertDialog) latestDialog();
        assertTrue(dialog.isShowing());
        Button back = dialog.getButton(Dialog.BUTTON_POSITIVE);
        // The button stays disabled for between 2 and 4 seconds: still off after 2, on after 4.
        assertFalse(back.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(back.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(back.isEnabled());
        // This kind of archive is not kept in the download folder.
        assertFalse(new File(AppUtils.downloadDir + name).exists());
    }

    @Test
    public void unknownFileFromThePageScriptGoesToThePlayerProbe() throws Exception {
        // A blob download goes to the page script that FileImporter prepares.
        String blob = StringDecoder.decode(3650527149098401587L) + "/file";
        shadowOf(web).getDownloadListener().onDownloadStart(blob, "agent", null, "application/octet-stream", 11);
        assertEquals(FileImporter.prepareDataUrl(blob, "application/octet-stream"), shadowOf(web).getLastEvaluatedJavascript());

        // The script hands the bytes back through the interface the page sees. The file has no
        // player or world name, so it is probed; the player probe builds a SaveData, whose
        // default colours are hidden strings: under the decoder's stand-in it throws before the
        // cipher and the world probe are reached.
        byte[] bytes = {0x17, 0x01, 0, 0, '1', '2', '3', '4', '5', '6', '7', 0, 0, 0, 0, 0};
        File saved = new File(AppUtils.downloadDir + StringDecoder.decode(3650551905289895731L) + "downloadfile.bin");
        // Delete any earlier copy, so the bytes read below are the ones this call wrote.
        saved.delete();
        Object bridge = shadowOf(web).getJavascriptInterface(StringDecoder.decode(3650527385321602867L));
        Method processBase64Data = bridge.getClass().getMethod("processBase64Data", String.class);
        // Reflection wraps the thrown exception in InvocationTargetException; getCause gives the
        // app's own exception.
        Throwable thrown = assertThrows(InvocationTargetException.class,
                () -> processBase64Data.invoke(bridge, Base64.getEncoder().encodeToString(bytes))).getCause();

        assertTrue(thrown instanceof NumberFormatException);
        // The throw must come from inside StreamLoader, which shows the player probe was reached.
        assertTrue(Arrays.stream(thrown.getStackTrace()).anyMatch(f -> f.getClassName().equals(StreamLoader.class.getName())));
        // The file is written before the probe runs, so it is complete even though the probe
        // threw.
        assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
        assertTrue(isEmpty(worldsFolder(gameFolder)));
        assertTrue(isEmpty(playersFolder(gameFolder)));
        // Zero means the probe closed its stream on the way out of the exception.
        assertEquals(0, openDescriptors(saved));
    }

    @Test
    public void playerFileLandsInPlayersFolder() throws Exception {
        // Named with the player ending the copy into the game folder sorts by.
        String name = "p." + StringDecoder.decode(3650523171958685491L);
        byte[] bytes = {4, 4};
        Files.write(new File(backend.dir, name).toPath(), bytes);

        download(name, bytes.length);

        File landed = new File(playersFolder(gameFolder), name);
        assertTrue(waitFor(landed::exists));
        assertArrayEquals(bytes, Files.readAllBytes(landed.toPath()));
        assertTrue(isEmpty(worldsFolder(gameFolder)));
    }

    @Test
    public void anAlreadyDownloadedFileIsImportedWithoutFetching() throws Exception {
        String name = worldName("local");
        byte[] bytes = {9, 8, 7};
        // The local copy differs from the served {1}, so the landed bytes show which copy was
        // used.
        Files.write(new File(AppUtils.downloadDir + name).toPath(), bytes);
        Files.write(new File(backend.dir, name).toPath(), new byte[]{1});

        download(name, bytes.length);

        File landed = new File(worldsFolder(gameFolder), name);
        assertTrue(waitFor(landed::exists));
        assertArrayEquals(bytes, Files.readAllBytes(landed.toPath()));
    }
}
