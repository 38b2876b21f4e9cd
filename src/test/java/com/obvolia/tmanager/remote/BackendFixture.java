package com.obvolia.tmanager.remote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.obvolia.tmanager.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import app.fileimport.AppUtils;
import app.fileimport.PrefsStore;
import app.strings.StringDecoder;
import backend.BackendServer;

/**
 * The backend stand-in for tests: serves a data folder on a free loopback port, with a settings
 * document that points every backend address of the app at that folder, and starts MainActivity
 * against it.
 */
public final class BackendFixture implements AutoCloseable {
    public static final String SETTINGS = "settings.json";
    public static final String NEWS = "news.json";
    public static final String SERVERS = "servers.json";
    public static final String SEEDS = "seeds.json";
    public static final String PLAYERS = "players.json";
    public static final String WORLDS = "worlds.json";
    public static final String RESOURCES = "resources.zip";
    public static final String STATUS = "status";

    /** The served folder. */
    public final File dir;
    /** The settings document; change it, then call writeSettings(). */
    public final JSONObject settings = new JSONObject();
    private final HttpServer server;

    private BackendFixture(File dir, HttpServer server) {
        this.dir = dir;
        this.server = server;
    }

    /**
     * Serves dir on 127.0.0.1 (a free port), writes the settings document (every address in this
     * folder, resourcesHash "", dataVersion 1, maintenance 0, versionCode 1) and points
     * MainActivity.settingsUrl at it.
     */
    public static BackendFixture start(File dir) throws IOException, JSONException {
        BackendFixture backend = new BackendFixture(dir, BackendServer.start(dir.toPath(), 0));
        backend.settings.put("newsUrl", backend.url(NEWS))
                .put("seedsUrl", backend.url(SEEDS))
                .put("serverListUrl", backend.url(SERVERS))
                .put("serverStatusUrl", backend.url(STATUS))
                .put("playersUrl", backend.url(PLAYERS))
                .put("worldsUrl", backend.url(WORLDS))
                .put("resourcesUrl", backend.url(RESOURCES))
                .put("resourcesHash", "")
                .put("dataVersion", 1)
                .put("maintenance", 0)
                .put("versionCode", 1);
        backend.writeSettings();
        MainActivity.settingsUrl = backend.url(SETTINGS);
        return backend;
    }

    public String url(String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
    }

    public void writeSettings() throws IOException {
        write(SETTINGS, settings.toString());
    }

    /** Writes a document into the served folder. */
    public File write(String name, String text) throws IOException {
        File file = new File(dir, name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** Stops serving: every address of the settings document is unreachable from then on. */
    @Override
    public void close() {
        server.stop(0);
    }

    // ----- the app side -----

    /** Clears the state the app keeps in statics between tests (the settings address stays). */
    public static void resetApp() {
        ReflectionHelpers.setStaticField(PrefsStore.class, "instance", null);
        ReflectionHelpers.setStaticField(MainActivity.class, "servicesReady", false);
        MainActivity.dataVersion = -1;
        MainActivity.serverPatchCode = -1;
        MainActivity.serverUpdateCode = -1;
        MainActivity.needsRefresh = false;
        MainActivity.serverDataLoaded = false;
        AppUtils.newsUrl = null;
        AppUtils.seedsUrl = null;
        AppUtils.serverListUrl = null;
        AppUtils.serverStatusUrl = null;
        AppUtils.playersUrl = null;
        AppUtils.worldsUrl = null;
        AppUtils.resourcesUrl = null;
        AppUtils.resourcesHash = null;
        AppUtils.maintenanceFlag = 0;
    }

    /**
     * Starts MainActivity as setup() does, but waits between create (which fetches the settings
     * document) and start (which shows the first screen) until the document has arrived, and
     * registers the system services the screens look up.
     */
    public static MainActivity startApp() {
        resetApp();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        registerServices(controller.get());
        if (!waitFor(() -> MainActivity.serverDataLoaded)) {
            throw new AssertionError("settings document not received");
        }
        controller.start().postCreate(null).resume().visible();
        idle();
        return controller.get();
    }

    /**
     * The app asks for system services by hidden names; the ones the screens use are registered
     * under the names the code builds, with the platform service of the type the code casts to.
     */
    public static void registerServices(Activity activity) {
        Context base = activity;
        while (base instanceof ContextWrapper) {
            base = ((ContextWrapper) base).getBaseContext();
        }
        ShadowContextImpl impl = Shadow.extract(base);
        impl.setSystemService(StringDecoder.decode(3650561371397816115L), activity.getSystemService(ConnectivityManager.class));
        impl.setSystemService(StringDecoder.decode(3650562732902448947L), activity.getSystemService(ClipboardManager.class));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (at most about 10 s). */
    public static boolean waitFor(BooleanSupplier condition) {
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
        return condition.getAsBoolean();
    }
}
