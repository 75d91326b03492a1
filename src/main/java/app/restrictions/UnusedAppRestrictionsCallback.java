/*
 * Callback binder interface holding only its descriptor, built by replacing each '$' with '.'.
 */
package app.restrictions;

import android.os.IInterface;

public interface UnusedAppRestrictionsCallback extends IInterface {
   String DESCRIPTOR = "androidx$core$app$unusedapprestrictions$IUnusedAppRestrictionsBackportCallback".replace('$', '.');
}
