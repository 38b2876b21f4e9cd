/*
 * Stand-in for the Shizuku service API (rikka.shizuku.Shizuku), under the name the code gives it.
 * The Shizuku service is a host program that cannot run here, so this stand-in reports it as not
 * installed, not running and without permission, unless a test's own call to setState says
 * otherwise. While it counts as running with permission, newProcess starts the command on this
 * machine (ShizukuHelper hands it "sh -c ..."). requestPermission answers the listeners on the
 * main looper: granted only if the test set the service running and the permission granted.
 */
package bridge;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ProcessBridge {

    public interface OnPermissionResultListener {
        void onPermissionResult(int requestCode, int grantResult);
    }

    private static boolean installed;
    private static boolean running;
    private static boolean granted;
    private static final List<OnPermissionResultListener> listeners = new ArrayList<>();

    private ProcessBridge() {
    }

    /** For tests only: sets what the service reports. */
    public static void setState(boolean isInstalled, boolean isRunning, boolean isGranted) {
        installed = isInstalled;
        running = isRunning;
        granted = isGranted;
    }

    /** Whether the Shizuku manager app is present. */
    public static boolean isInstalled() {
        return installed;
    }

    /** Whether the service answers. */
    public static boolean pingBinder() {
        return running;
    }

    /** The service can't be used: it does not answer. */
    public static boolean isUnavailable() {
        return !running;
    }

    public static int checkSelfPermission() {
        return running && granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
    }

    public static void addPermissionResultListener(OnPermissionResultListener listener) {
        listeners.add(listener);
    }

    /** Answers every listener, later on the main looper, with the permission as it stands. */
    public static void requestPermission(int requestCode) {
        // No dialog is shown and no user answers, unlike Shizuku, which asks the user. The result
        // is whatever setState left.
        int result = checkSelfPermission();
        new Handler(Looper.getMainLooper()).post(() -> {
            for (OnPermissionResultListener listener : new ArrayList<>(listeners))
                listener.onPermissionResult(requestCode, result);
        });
    }

    public static Process newProcess(String[] cmd, String[] env, String dir) throws IOException {
        if (checkSelfPermission() != PackageManager.PERMISSION_GRANTED)
            throw new SecurityException("no permission");
        return Runtime.getRuntime().exec(cmd, env, dir == null ? null : new File(dir));
    }
}
