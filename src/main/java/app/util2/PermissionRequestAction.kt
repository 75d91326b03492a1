package app.util2

class PermissionRequestAction(
    private val requestCode: Int,
    private val permissions: Array<String>
) : () -> Unit {
    /**
     * Passes -1 as the request time, as first attempts do.
     */
    override fun invoke() {
        PermissionManager.launchPermissionRequest(permissions, requestCode, -1)
    }
}
