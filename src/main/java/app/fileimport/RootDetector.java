package app.fileimport;

/**
 * Tells whether a picked document tree is the root of its storage volume.
 */
public class RootDetector {

    /**
     * The path of a tree URI names the volume, a colon, then the folder inside it; the volume
     * root has nothing after the colon.
     */
    public static boolean isRootPath(String path) {
        // "primary:" is a root; "primary:Android" is not.
        return path.endsWith(":");
    }
}
