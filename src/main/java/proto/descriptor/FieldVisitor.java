/*
 * Callback that writes a value for an object and may throw IOException.
 */
package proto.descriptor;

import java.io.IOException;

public interface FieldVisitor {
    void write(Object object, Object value) throws IOException;
}
