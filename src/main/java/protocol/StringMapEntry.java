/*
 * Holds the shared default entry for string-to-string protobuf map fields, built once when the
 * class loads and used as the template for such entries.
 */
package protocol;

import com.google.protobuf.MapEntryLite;
import com.google.protobuf.WireFormat;

public abstract class StringMapEntry {
    public static final MapEntryLite<String, String> DEFAULT_ENTRY;

    static {
        // One STRING field type serves as both the key and the value wire type.
        WireFormat.FieldType fieldType = WireFormat.FieldType.STRING;
        DEFAULT_ENTRY = new MapEntryLite<>(fieldType, fieldType, "");
    }
}
