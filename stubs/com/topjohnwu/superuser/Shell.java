/*
 * Stand-in for libsu's Shell (com.topjohnwu.superuser), whose library is not part of this project.
 * A small working replacement: each job runs its commands through this machine's plain `sh`
 * (not `su`, so isRoot() answers false) and hands back the output lines and the exit state.
 */
package com.topjohnwu.superuser;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class Shell {

    public static boolean enableVerboseLogging;

    private static Shell mainShell;

    public interface GetShellCallback {
        void onShell(Shell shell);
    }

    /** The shell's options; plain `sh` takes none, so nothing is kept. */
    public static class Builder {
        public static Builder create() {
            return new Builder();
        }

        public Builder setFlags(int flags) {
            return this;
        }

        public Builder setTimeout(long timeout) {
            return this;
        }
    }

    public static class Job {
        private final String[] commands;

        Job(String[] commands) {
            this.commands = commands;
        }

        /** Runs the commands one after the other in one `sh`; the exit state is the last one's. */
        public Result exec() {
            Result result = new Result();
            try {
                // Each job starts a new `sh`, so a cd or variable set by one job does not reach
                // the next, unlike libsu's one long-lived shell.
                Process process = new ProcessBuilder("sh", "-c", String.join("\n", commands))
                        .redirectError(ProcessBuilder.Redirect.DISCARD).start();
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null)
                    result.out.add(line);
                result.code = process.waitFor();
            } catch (IOException | InterruptedException e) {
                // The same code libsu gives a job that never ran.
                result.code = -1;
            }
            return result;
        }
    }

    public static class Result {
        final List<String> out = new ArrayList<>();
        int code;

        public List<String> getOut() {
            return out;
        }

        public boolean isSuccess() {
            return code == 0;
        }
    }

    public static void setDefaultBuilder(Builder builder) {
    }

    public static Job cmd(String... commands) {
        return new Job(commands);
    }

    public static synchronized Shell getShell() {
        if (mainShell == null)
            mainShell = new Shell();
        return mainShell;
    }

    /** Hands the shell to the callback on the main looper. */
    public static void getShell(GetShellCallback callback) {
        Shell shell = getShell();
        new Handler(Looper.getMainLooper()).post(() -> callback.onShell(shell));
    }

    public boolean isRoot() {
        return false;
    }
}
