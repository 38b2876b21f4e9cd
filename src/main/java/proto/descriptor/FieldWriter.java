/*
 * Writes a value for an object and may throw IOException.
 */
package proto.descriptor;

import java.io.IOException;

public interface FieldWriter {
    void write(Object object, Object value) throws IOException;
}
