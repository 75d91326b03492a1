/* Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk), which is not served here: no ad is ever loaded (no fill). */
package com.applovin.mediation;

/** No instance is ever made here: the loader never fills. */
public interface MaxAd {
}
