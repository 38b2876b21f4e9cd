package com.obvolia.tmanager.remote;

import static com.obvolia.tmanager.AppTestSupport.*;
import static com.obvolia.tmanager.remote.BackendFixture.*;
import static org.junit.Assert.*;

import android.content.ClipboardManager;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obvolia.tmanager.MainActivity;
import com.obvolia.tmanager.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;

import app.strings.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class ServersTest {
    /** The password value that means "no password". */
    private static final String NO_PASSWORD = StringDecoder.decode(3650441614824701747L);

    @Rule
    public final BackendFixture backend = new BackendFixture();

    private ServerSocket listening;
    private int closedPort;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port. This socket stays open until tearDown, so the
        // status check finds this server online.
        listening = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // This socket is closed as soon as its port is read, so that port refuses connections and
        // the server shows offline.
        try (ServerSocket closed = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            closedPort = closed.getLocalPort();
        }
        JSONArray servers = new JSONArray()
                .put(server("Up", listening.getLocalPort(), NO_PASSWORD))
                .put(server("Down", closedPort, "secret"));
        backend.write(SERVERS, new JSONObject().put(StringDecoder.decode(3650441881112674099L), servers).toString());
        activity = startApp();
        show(R.id.nav_servers);
    }

    @After
    public void tearDown() throws Exception {
        // Frees the listening port after each test.
        listening.close();
    }

    private static JSONObject server(String name, int port, String password) throws Exception {
        return new JSONObject()
                .put(StringDecoder.decode(3650441846752935731L), name)
                .put(StringDecoder.decode(3650441825278099251L), "1.4")
                .put(StringDecoder.decode(3650441773738491699L), "127.0.0.1")
                .put(StringDecoder.decode(3650441756558622515L), String.valueOf(port))
                .put(StringDecoder.decode(3650441735083786035L), password)
                .put(StringDecoder.decode(3650441696429080371L), "EU");
    }

    private View row(int index) {
        // Rows arrive after the fetch, so every lookup first waits until both are present.
        assertTrue(waitFor(() -> ((ViewGroup) activity.findViewById(R.id.serversLayout)).getChildCount() == 2));
        return ((ViewGroup) activity.findViewById(R.id.serversLayout)).getChildAt(index);
    }

    private static TextView text(View row, int id) {
        return row.findViewById(id);
    }

    private String clip() {
        return activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void serversAreListedWithTheirLiveStatus() {
        View up = row(0);
        View down = row(1);
        assertEquals("Up", text(up, R.id.server_name).getText().toString());
        assertEquals("Down", text(down, R.id.server_name).getText().toString());
        String wait = activity.getString(R.string.please_wait);
        // Each row starts with the please-wait text. Both status checks have finished once neither
        // row shows it.
        assertTrue(waitFor(() -> !text(up, R.id.serverstatus_res).getText().toString().equals(wait)
                && !text(down, R.id.serverstatus_res).getText().toString().equals(wait)));

        assertEquals(activity.getString(R.string.server_online), text(up, R.id.serverstatus_res).getText().toString());
        assertEquals(Color.GREEN, text(up, R.id.serverstatus_res).getCurrentTextColor());
        assertEquals(activity.getString(R.string.server_offline), text(down, R.id.serverstatus_res).getText().toString());
        assertEquals(Color.RED, text(down, R.id.serverstatus_res).getCurrentTextColor());
    }

    @Test
    public void copyButtonsCopyIpPortOrPassword() {
        View up = row(0);
        View down = row(1);

        up.findViewById(R.id.copy_ip).performClick();
        assertEquals("127.0.0.1", clip());
        up.findViewById(R.id.copy_port).performClick();
        assertEquals(String.valueOf(listening.getLocalPort()), clip());

        // a server with a password shows it, and its second button copies the password
        assertNull(up.findViewById(R.id.serverspass_res));
        assertEquals("secret", text(down, R.id.serverspass_res).getText().toString());
        // The password row reuses the copy_port button, relabelled to copy the password.
        Button copyPass = down.findViewById(R.id.copy_port);
        assertEquals(activity.getString(R.string.copy_pass), copyPass.getText().toString());
        copyPass.performClick();
        assertEquals("secret", clip());
    }
}
