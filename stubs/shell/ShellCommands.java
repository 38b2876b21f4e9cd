/*
 * Stand-in for libsu's ShellUtils (com.topjohnwu.superuser.ShellUtils), under the name the code
 * gives it: runs a command through RootShell (this machine's `sh`) and hands back its output.
 */
package shell;

public class ShellCommands {

    private ShellCommands() {
    }

    /** The command's output lines joined by newlines ("" if it printed nothing). */
    public static String readOutput(String command) {
        return String.join("\n", RootShell.cmd(command).exec().getOut());
    }
}
