package app.ads

/**
 * Ad placement rows, laid out as the remote config's "aci" lines: index 1 is the ad name, index 2
 * the placement name and every later entry a network token (see InterstitialAdManager.parseConfig).
 * No row is built in; a manager whose name has no row loads nothing.
 */
object AdConfig {
    @JvmField
    val NETWORK: Array<Array<String>> = arrayOf()
}
