/*
 * Stand-in for libsu's ShellUtils (com.topjohnwu.superuser), whose library is not part of this
 * project: runs a command through Shell (this machine's `sh`) and hands back its output.
 */
package com.topjohnwu.superuser;

public class ShellUtils {

    private ShellUtils() {
    }

    /** The command's output lines joined by newlines ("" if it printed nothing). */
    public static String fastCmd(String command) {
        // All lines are joined here, where libsu returns only the last.
        return String.join("\n", Shell.cmd(command).exec().getOut());
    }
}
