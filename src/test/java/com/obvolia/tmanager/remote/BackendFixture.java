package com.obvolia.tmanager.remote;

import static com.obvolia.tmanager.AppTestSupport.idle;
import static com.obvolia.tmanager.AppTestSupport.registerServices;
import static com.obvolia.tmanager.AppTestSupport.resetApp;
import static com.obvolia.tmanager.AppTestSupport.waitFor;

import com.obvolia.tmanager.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.BackendServer;

/**
 * The backend stand-in for tests, as a rule: before each test a fresh app state and a data folder
 * served on a free loopback port, with a settings document that points every backend address of
 * the app at that folder; it starts MainActivity against it.
 */
public final class BackendFixture extends ExternalResource {
    public static final String SETTINGS = "settings.json";
    public static final String NEWS = "news.json";
    public static final String SERVERS = "servers.json";
    public static final String SEEDS = "seeds.json";
    public static final String PLAYERS = "players.json";
    public static final String WORLDS = "worlds.json";
    public static final String RESOURCES = "resources.zip";
    public static final String STATUS = "status";

    private final TemporaryFolder tmp = new TemporaryFolder();
    /** The served folder. */
    public File dir;
    /** The settings document; change it, then call writeSettings(). */
    public JSONObject settings;
    private HttpServer server;

    /**
     * Resets the app's state, serves a new folder on 127.0.0.1 (a free port), writes the settings
     * document (every address in this folder) and points MainActivity.settingsUrl at it.
     */
    @Override
    protected void before() throws IOException, JSONException {
        // Runs before anything new is set up, so no app state from an earlier test reaches this
        // one.
        resetApp();
        tmp.create();
        dir = tmp.newFolder("served");
        // Port 0 takes any free port. url() reads the port actually bound.
        server = BackendServer.start(dir.toPath(), 0);
        settings = settingsFor(url(""));
        writeSettings();
        // Set after the server has started, because the address needs its port.
        MainActivity.settingsUrl = url(SETTINGS);
    }

    @Override
    protected void after() {
        // Stops serving before the folder is deleted.
        close();
        tmp.delete();
    }

    /**
     * A settings document naming every backend address under base, with resourcesHash "",
     * dataVersion 1, maintenance 0 and versionCode 1.
     */
    public static JSONObject settingsFor(String base) throws JSONException {
        return new JSONObject().put("newsUrl", base + NEWS)
                .put("seedsUrl", base + SEEDS)
                .put("serverListUrl", base + SERVERS)
                .put("serverStatusUrl", base + STATUS)
                .put("playersUrl", base + PLAYERS)
                .put("worldsUrl", base + WORLDS)
                .put("resourcesUrl", base + RESOURCES)
                .put("resourcesHash", "")
                .put("dataVersion", 1)
                .put("maintenance", 0)
                .put("versionCode", 1);
    }

    public String url(String name) {
        // url("") is the base ending in "/", so settingsFor appends bare file names to it.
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
    public void close() {
        // Stops at once, with no delay for exchanges still in progress.
        server.stop(0);
    }

    // ----- the app side -----

    /**
     * Starts MainActivity as a device does (create, start and resume at once), registers the
     * system services the screens look up, then waits until the settings document has arrived and
     * the screen shown has fetched again from its addresses.
     */
    public static MainActivity startApp() {
        // Only created here, so the services are registered before start and resume look them up.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        registerServices(controller.get());
        controller.start().postCreate(null).resume().visible();
        // Fails here rather than returning a screen that never got its addresses.
        if (!waitFor(() -> MainActivity.serverDataLoaded)) {
            throw new AssertionError("settings document not received");
        }
        // Lets the fetches started once the settings arrived deliver their results.
        idle();
        return controller.get();
    }
}
