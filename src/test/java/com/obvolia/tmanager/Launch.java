package com.obvolia.tmanager;

import static com.obvolia.tmanager.AppTestSupport.registerServices;
import static com.obvolia.tmanager.AppTestSupport.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvolia.tmanager.remote.BackendFixture;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.BackendServer;

/**
 * The start command: runs the app in Robolectric as a device would start it, with the backend
 * stand-in on the port of R.string.settings_url, prints the texts on screen (the main screen, then
 * any dialog over it) and writes the main screen to target/screens/main.png.
 *
 * <p>Not a test, and not part of "mvn test" (no Test in its name). Run it with
 * {@code mvn -q test -Dtest=Launch}. Options: {@code -Dlaunch.data=<dir>} the folder the backend
 * serves (default: a new empty folder; a settings document naming every address in that folder is
 * written into it when it has none), {@code -Dlaunch.qualifiers=w411dp-h891dp-xxhdpi} another
 * screen, {@code -Dscreens.dir=<dir>} where the PNG goes (default: the build folder's screens/).
 *
 * <p>GraphicsMode NATIVE: in Robolectric's default LEGACY mode nothing is really drawn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        String qualifiers = System.getProperty("launch.qualifiers", "");
        if (!qualifiers.isEmpty()) {
            // The "+" prefix adds to the current qualifiers instead of replacing them.
            RuntimeEnvironment.setQualifiers("+" + qualifiers);
        }
        // The port comes from settings_url, so the app's own requests reach this local server.
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.settings_url)).getPort();
        File data = System.getProperty("launch.data") != null ? new File(System.getProperty("launch.data"))
                : Files.createTempDirectory("launch-data").toFile();
        File settings = new File(data, "settings.json");
        // An existing settings.json in a given folder is left untouched.
        if (!settings.exists()) {
            Files.write(settings.toPath(), BackendFixture.settingsFor("http://127.0.0.1:" + port + "/").toString()
                    .getBytes(StandardCharsets.UTF_8));
        }
        HttpServer backend = BackendServer.start(data.toPath(), port);
        System.out.println("[launch] backend stand-in on 127.0.0.1:" + port + " serving " + data.getAbsolutePath());

        // Only create() runs here. Services are registered before start and resume, so those steps
        // already find them.
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create()) {
            registerServices(controller.get());
            controller.start().postCreate(null).resume().visible();
            // The run goes on after a timeout, so a screen is still written when no settings
            // arrive.
            if (!waitFor(() -> MainActivity.serverDataLoaded)) {
                System.out.println("[launch] the settings document did not arrive");
            }
            // This waits until no loading dialog is showing, so the picture shows content. A
            // timeout is ignored.
            waitFor(() -> ShadowDialog.getShownDialogs().stream()
                    .noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
            Activity activity = controller.get();
            View root = activity.getWindow().getDecorView();
            File png = new File(System.getProperty("screens.dir",
                    System.getProperty("build.dir", "target") + "/screens"), "main.png");
            writePng(root, png);
            System.out.println("[launch] " + root.getWidth() + "x" + root.getHeight() + " px -> " + png.getPath());
            printTexts(root, "[text]");
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    printTexts(dialog.getWindow().getDecorView(), "[dialog]");
                }
            }
        } finally {
            // Zero delay. This runs even when the run throws, so the port is freed.
            backend.stop(0);
        }
    }

    private static void writePng(View root, File out) throws Exception {
        // A window that was never laid out has zero size, and createBitmap refuses that. It is
        // laid out at the display size first.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            DisplayMetrics dm = root.getResources().getDisplayMetrics();
            root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The mkdirs result is ignored. If the folder cannot be made, FileOutputStream throws.
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }

    private static void printTexts(View view, String prefix) {
        // isShown is false when this view or any ancestor is hidden, so hidden subtrees print
        // nothing.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(prefix + " " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), prefix);
            }
        }
    }
}
