/*
 * Shared reflection state: a single boolean parameter signature, a one-slot argument array and a
 * cached Method.
 */
package app.util2;

import java.lang.reflect.Method;

public abstract class ReflectionCache {
    public static final Class[] booleanParamTypes = { boolean.class };
    public static final Object[] invokeArgs = new Object[1];
    public static Method cachedMethod;
}
