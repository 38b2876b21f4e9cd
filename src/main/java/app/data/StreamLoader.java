/*
 * Builds a SaveData from the stream, passing 0 as the third argument, and records whether it
 * reports itself loaded.
 */
package app.data;

import android.app.Activity;

import java.io.InputStream;

public class StreamLoader {
    public boolean loaded = false;
    public SaveData model = null;

    public StreamLoader(final Activity activity, final InputStream stream) { loaded = ((model = new SaveData(activity, stream, 0)).isLoaded()); }
}
