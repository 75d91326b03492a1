/*
 * Binder interface that carries only its descriptor string, built by replacing each '$' with '.'.
 */
package app.restrictions;

import android.os.IInterface;

public interface UnusedAppRestrictionsBackportService extends IInterface {
   String DESCRIPTOR = "androidx$core$app$unusedapprestrictions$IUnusedAppRestrictionsBackportService".replace('$', '.');
}
