/*
 * Carries permission names and a callback that receives one of four outcomes;
 * askPermissionRationale asks for the rationale outcome instead of a prompt.
 */
package at.privatra.sdk.ui.web.presentation.viewservices.permission

class PermissionRequest(
    val permissions: Array<String>,
    val askPermissionRationale: Boolean = false,
    val result: (PermissionResult) -> Unit
) {
    enum class PermissionResult {
        GRANTED,
        DENIED,
        ASK_PERMISSION_RATIONALE,
        PERMANENTLY_DENIED
    }
}
