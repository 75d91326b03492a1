/*
 * Wrapper holding one Metadata reference, fixed at construction.
 */
package protocol;

public final class MetadataHolder {
    public final Metadata wrapped;

    public MetadataHolder(Metadata metadata) {
        this.wrapped = metadata;
    }
}
