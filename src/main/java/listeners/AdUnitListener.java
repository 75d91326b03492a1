/*
 * Callback taking a string, an IronSource ad unit and an untyped list.
 */
package listeners;

import com.ironsource.mediationsdk.IronSource;

import java.util.List;

public interface AdUnitListener {
    void onAdUnitEvent(String str, IronSource.AD_UNIT adUnit, List list);
}
