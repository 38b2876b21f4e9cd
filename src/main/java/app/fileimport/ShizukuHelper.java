package app.fileimport;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import bridge.ProcessBridge;

/**
 * Reaches the game's data folder through the Shizuku service: the same file API as
 * RemoteFileManager (the root route), with each command run by the service's shell.
 */
public class ShizukuHelper {
    private static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * Only disable changes this, and nothing sets it back to true.
     */
    private boolean enabled = true;

    public boolean isInstalled() {
        return ProcessBridge.isInstalled();
    }

    public boolean isRunning() {
        return enabled && ProcessBridge.pingBinder();
    }

    /** The answer reaches the listeners added with ProcessBridge.addPermissionResultListener. */
    public void requestPermission() {
        ProcessBridge.requestPermission(PERMISSION_REQUEST_CODE);
    }

    /** Stops using the service: isRunning answers false from now on. */
    public void disable() {
        enabled = false;
    }

    public boolean copyFile(String oldPath, String newPath) {
        return copyFileThen(oldPath, newPath, null);
    }

    /** Copies, then runs {@code run} (if given) whether or not the copy worked. */
    public boolean copyFileThen(String oldPath, String newPath, Runnable run) {
        // The paths are passed as $1 and $2 rather than spliced into the script, so spaces or
        // quotes in a name stay inside one argument.
        boolean success = exec(new ArrayList<>(), "cp \"$1\" \"$2\"", oldPath, newPath);
        if (run != null)
            run.run();
        return success;
    }

    /** The names of the entries in {@code dir}; empty if it can't be listed. */
    public ArrayList<String> listFiles(String dir) {
        ArrayList<String> out = new ArrayList<>();
        // Each output line of ls becomes one entry. A failed listing adds no lines, and its exit
        // status is ignored here.
        exec(out, "ls \"$1\"", dir);
        return out;
    }

    /** Runs {@code script} in sh with {@code args} as $1..; adds its output lines to {@code out}. */
    private boolean exec(ArrayList<String> out, String script, String... args) {
        // Four fixed words come before the arguments: for args ("a", "b") the command is sh -c
        // script sh a b.
        String[] cmd = new String[args.length + 4];
        cmd[0] = "sh";
        cmd[1] = "-c";
        cmd[2] = script;
        // This word becomes $0 inside the script, so the first real argument is $1; without it
        // every argument would shift down by one.
        cmd[3] = "sh";
        System.arraycopy(args, 0, cmd, 4, args.length);
        try {
            Process process = ProcessBridge.newProcess(cmd, null, null);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            // The output is read to its end before waitFor, so the process cannot stall on a full
            // pipe.
            while ((line = reader.readLine()) != null)
                out.add(line);
            // True only for exit status 0. On an exception the lines already read stay in out, and
            // the answer is false.
            return process.waitFor() == 0;
        } catch (Exception e) {
            AppUtils.reportException(e);
            return false;
        }
    }
}
