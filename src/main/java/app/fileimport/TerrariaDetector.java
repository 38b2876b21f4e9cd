package app.fileimport;

import android.content.Context;

import app.strings.StringDecoder;

/**
 * Tells which build of the game is installed, asking the PackageManager for each of its
 * packages, and whether the user set a package of their own.
 */
public class TerrariaDetector {
    private final Context context;

    /**
     * MainActivity passes the application context, so this object does not hold an activity.
     */
    public TerrariaDetector(Context context) {
        this.context = context;
    }

    /** The user saved a package of their own (the launch button reads it from this key). */
    public boolean usesCustomPackage() {
        // Only the key's presence counts, not its value.
        return PrefsStore.getInstance(context).contains(StringDecoder.decode(3650432930400829235L));
    }

    public boolean isInstalled() {
        // The checks stop at the first installed package, so the order only changes how many
        // lookups run.
        return hasReleaseVersion() || hasPreviewVersion() || hasLegacyVersion() || hasTrialVersion() || hasAlternateVersion();
    }

    public boolean hasReleaseVersion() {
        return AppUtils.isPackageInstalled(context, StringDecoder.decode(3650432844501483315L));
    }

    public boolean hasPreviewVersion() {
        return AppUtils.isPackageInstalled(context, StringDecoder.decode(3650432715652464435L));
    }

    public boolean hasLegacyVersion() {
        return AppUtils.isPackageInstalled(context, StringDecoder.decode(3650432603983314739L));
    }

    public boolean hasTrialVersion() {
        return AppUtils.isPackageInstalled(context, StringDecoder.decode(3650432492314165043L));
    }

    public boolean hasAlternateVersion() {
        return AppUtils.isPackageInstalled(context, StringDecoder.decode(3650432324810440499L));
    }
}
