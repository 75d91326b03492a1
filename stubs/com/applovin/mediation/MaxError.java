/* Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk), which is not served here: no ad is ever loaded (no fill). */
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();
}
