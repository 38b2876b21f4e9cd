/*
 * Loads a colour table from a JSON save object into static arrays that the renderer reads. It
 * builds a name-to-hex map, three index-addressed tables (primary colours with names, alternate
 * colours with names, and overlay colours), then derives a run length for each primary and
 * alternate slot. load must run before nameOf, or any code that reads these fields, or they are
 * still null. A JSONException partway through keeps the fields assigned so far and leaves the rest
 * as an earlier load set them.
 */
package app.world;

import android.graphics.Color;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.fileimport.AppUtils;
import app.strings.StringDecoder;

abstract public class ColorTable {
    /**
     * Parallel to colors: slot i holds the name for colour index i, or null when no entry named
     * that index.
     */
    public static String[] names;
    public static int[] colors;
    public static String[] altNames;
    public static int[] altColors;
    public static int[] runLengths;
    public static int[] altRunLengths;

    /**
     * Maps a colour name to its hex string, not to a parsed int, so each reader casts the value to
     * String and passes it to Color.parseColor.
     */
    public static HashMap colorNames;
    public static int[] thirdColors;

    public static String nameOf(int index) {
        // Index 0 and negative indices get this fixed string instead of names[0]; an index at or
        // past names.length throws ArrayIndexOutOfBoundsException.
        if (index <= 0) return StringDecoder.decode(3650707026623725363L);
        return names[index];
    }

    static public void load(JSONObject save) throws JSONException {
        AppUtils.logDebug(StringDecoder.decode(3650706992263986995L));
        JSONObject colorTable = save.getJSONObject(StringDecoder.decode(3650706940724379443L));
        /*
         * Named colors are loaded as name/hex pairs
         */
        JSONArray ja_colorNames = colorTable.getJSONObject(StringDecoder.decode(3650706902069673779L)).getJSONArray(StringDecoder.decode(3650706846235098931L));
        colorNames = new HashMap(ja_colorNames.length());
        for (int i = 0; i < ja_colorNames.length(); i++) {
            JSONObject j_colorNamePair = ja_colorNames.getJSONObject(i);
            // A name that appears twice keeps the hex string of its last pair.
            colorNames.put(j_colorNamePair.getString(StringDecoder.decode(3650706794695491379L)), j_colorNamePair.getString(StringDecoder.decode(3650706773220654899L)));
        }
        /*
         * Colors and color names at indices are loaded
         */
        JSONArray ja_colors = colorTable.getJSONObject(StringDecoder.decode(3650706747450851123L)).getJSONArray(StringDecoder.decode(3650706721681047347L));
        colors = new int[ja_colors.length()];
        names = new String[ja_colors.length()];
        for (int i = 0; i < ja_colors.length(); i++) {
            JSONObject j_colorPair = ja_colors.getJSONObject(i);
            // The slot comes from the entry itself, not from i, so it must parse as an int in
            // 0..count-1. For example, three entries with indices 0, 2, 2 leave slot 1 as 0 and
            // null, and the later index-2 entry wins.
            int index = Integer.parseInt(j_colorPair.getString(StringDecoder.decode(3650706700206210867L)));
            // Color.parseColor takes #RRGGBB or #AARRGGBB and throws IllegalArgumentException on
            // other text.
            colors[index] = Color.parseColor(j_colorPair.getString(StringDecoder.decode(3650706687321308979L)));
            names[index] = j_colorPair.getString(StringDecoder.decode(3650706661551505203L));
        }
        /*
         * Alt Colors and color names at indices are loaded
         */
        JSONArray ja_altColors = colorTable.getJSONObject(StringDecoder.decode(3650706640076668723L)).getJSONArray(StringDecoder.decode(3650706614306864947L));
        altColors = new int[ja_altColors.length()];
        altNames = new String[ja_altColors.length()];
        for (int i = 0; i < ja_altColors.length(); i++) {
            JSONObject j_altColorPair = ja_altColors.getJSONObject(i);
            int index = Integer.parseInt(j_altColorPair.getString(StringDecoder.decode(3650706592832028467L)));
            altColors[index] = Color.parseColor(j_altColorPair.getString(StringDecoder.decode(3650706579947126579L)));
            altNames[index] = j_altColorPair.getString(StringDecoder.decode(3650706554177322803L));
        }
        /*
         * Overlay colors are loaded at indices
         */
        JSONArray ja_thirdColors = colorTable.getJSONObject(StringDecoder.decode(3650706532702486323L)).getJSONArray(StringDecoder.decode(3650706502637715251L));
        thirdColors = new int[ja_thirdColors.length()];
        for (int i = 0; i < ja_thirdColors.length(); i++) {
            JSONObject j_thirdColorPair = ja_thirdColors.getJSONObject(i);
            int index = Integer.parseInt(j_thirdColorPair.getString(StringDecoder.decode(3650706476867911475L)));
            // Slots that no entry names stay 0, and resolveColor then takes them as fully
            // transparent.
            thirdColors[index] = Color.parseColor(j_thirdColorPair.getString(StringDecoder.decode(3650706463983009587L)));
        }
        /*
         * Set colors get the full run length, empty ones none
         */
        runLengths = new int[names.length];
        for (int i = 0; i < runLengths.length; i++) {
            int n = 0;
            while (n < 12) {
                // colors[i] never changes inside the loop, so n ends at 12 for any non-zero colour
                // and at 0 otherwise. For example 0xFF00FF00 gives 12, while an unfilled slot or a
                // parsed #00000000 gives 0.
                if (colors[i] != 0) {
                    n++;
                } else {
                    break;
                }
            }
            runLengths[i] = n;
        }
        altRunLengths = new int[altNames.length];
        for (int i = 0; i < altRunLengths.length; i++) {
            int n = 0;
            // Same rule with a cap of 2: a non-zero alternate colour gives 2, and zero gives 0.
            while (n < 2) {
                if (altColors[i] != 0) {
                    n++;
                } else {
                    break;
                }
            }
            altRunLengths[i] = n;
        }

        AppUtils.logDebug(StringDecoder.decode(3650706438213205811L));
    }
}
