/*
 * Describes a field by its name plus a set of annotations keyed by annotation type. of() gives a
 * descriptor with no annotations, while builder() collects them through withProperty and build()
 * freezes a copy. Descriptors are compared and hashed by name and annotations together.
 */
package proto.descriptor;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class FieldDescriptor {

    private final String name;
    private final Map properties;

    // --- PUBLIC ---

    public static Builder builder(String name) {
        return new Builder(name);
    }

    public static FieldDescriptor of(String name) {
        return new FieldDescriptor(name, Collections.emptyMap());
    }

    public String getName() {

        return name;
    }

    /**
     * Returns the annotation stored under exactly this type, or null if none was added.
     */
    public Annotation getProperty(Class propertyType) {

        return (Annotation) properties.get(propertyType);
    }

    @Override
    public boolean equals(Object obj) {

        // If self
        if (this == obj) {

            return true;
        }

        // If wrong class
        if (!(obj instanceof FieldDescriptor)) {

            return false;
        }

        FieldDescriptor other = (FieldDescriptor) obj;
        return name.equals(other.name) && properties.equals(other.properties);
    }

    @Override
    public int hashCode() {

        return 31 * name.hashCode() + properties.hashCode();
    }

    @Override
    public String toString() {

        // Lists only the annotation values, not their type keys.
        return "FieldDescriptor{name=" + name + ", properties=" + properties.values() + "}";
    }

    // --- PRIVATE ---

    // Private constructor
    private FieldDescriptor(String name, Map properties) {

        this.name = name;
        this.properties = properties;
    }

    public static final class Builder {

        private final String name;
        private Map properties = null;

        Builder(String name) {

            this.name = name;
        }

        public FieldDescriptor build() {

            // Copies the map so that later withProperty() calls on this builder do not change descriptors
            // already built.
            return new FieldDescriptor(name, properties == null ? Collections.emptyMap()
                    : Collections.unmodifiableMap(new HashMap(properties)));
        }

        /**
         * Entries are keyed by annotationType(), so adding two annotations of the same type keeps
         * only the last one; a null annotation throws a NullPointerException here.
         */
        public Builder withProperty(Annotation newProperty) {

            // If no properties
            if (properties == null) {

                properties = new HashMap();
            }

            properties.put(newProperty.annotationType(), newProperty);
            return this;
        }
    }
}
