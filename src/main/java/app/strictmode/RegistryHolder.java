/*
 * Single shared instance holding an empty set and a LinkedHashMap cache, which starts empty and
 * keeps insertion order; both references are fixed.
 */
package app.strictmode;

import java.util.LinkedHashMap;
import java.util.Set;

import kotlin.collections.EmptySet;

public final class RegistryHolder {
    public static final RegistryHolder instance = new RegistryHolder();
    public final Set values;
    public final LinkedHashMap cache;

    public RegistryHolder() {
        EmptySet empty = EmptySet.INSTANCE;
        this.values = empty;
        cache = new LinkedHashMap<>();
    }
}
