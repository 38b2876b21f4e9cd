package util.base;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Formatting helpers that never throw for a bad argument. A null template or a null args array
 * still throws.
 */
public abstract class Strings {

    public static String lenientFormat(String template, Object... args) {

        int argCount = args.length;

        int templateLength = template.length();

        // Presizes for the template plus about 16 chars per argument, so a few short arguments
        // need no regrowth.
        StringBuilder result = new StringBuilder(templateLength + (argCount * 16));

        // Number of arguments already substituted into placeholders
        int formatCount = 0;

        // Store the starting position of the next text segment.
        int templateCursor = 0;

        // Copy chars before each %s to the output
        for (; formatCount < args.length; formatCount++) {

            // Find the next placeholder
            int chunkPosition = template.indexOf("%s", templateCursor);

            // No placeholder left
            if (chunkPosition == -1) {

                // Remaining arguments are appended below
                break;
            }

            // Append chunk of the original template segment
            result.append(template, templateCursor, chunkPosition);

            // Append String representation
            result.append(lenientToString(args[formatCount]));

            // Skip '%s'
            templateCursor = chunkPosition + 2;
        }

        // Append everything after the placeholder replacements
        result.append(template, templateCursor, template.length());

        // If there are more arguments than placeholders
        if (formatCount < args.length) {

            // Init starting separator
            String separator = " [";

            // Append the remaining arguments
            for (int argCursor = formatCount; argCursor < args.length; argCursor++) {

                // Append separator
                result.append(separator);

                // Append String representation
                result.append(lenientToString(args[argCursor]));

                // Next separator
                separator = ", ";
            }

            // Append end separator
            result.append(']');
        }

        return result.toString();
    }

    /**
     * Turns any argument into text and never lets toString() propagate an exception to the caller.
     */
    private static String lenientToString(Object o) {

        // If object is null
        if (o == null) {

            // Return 'null'
            return "null";
        }

        try {

            return o.toString();

        } catch (Exception e) {
            // Default toString() behavior - see Object.toString()
            String objectToString =
                    o.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(o));

            // Log the failing toString() call
            Logger logger = Logger.getLogger("com.google.common.base.Strings");
            // Logs under a fixed logger and source name that do not match this package, so log
            // filters must use those names.
            logger.logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString",
                    "Exception during lenientFormat for " + objectToString, e);

            // Returns a marker such as "<a.B@1f threw java.lang.IllegalStateException>" in place
            // of the failing text.
            return "<"
                    + objectToString
                    + " threw "
                    + e.getClass().getName()
                    + ">";
        }
    }

}
