/*
 * Contract for a disposable service that handles permission requests arriving on a view request
 * stream and checks single permissions.
 */
package at.privatra.sdk.ui.web.presentation.viewservices.permission

import at.privatra.sdk.ui.web.presentation.viewservices.ViewRequest
import io.reactivex.disposables.Disposable

interface PermissionService : Disposable {
    fun subscribePermissionRequest(viewRequest: ViewRequest<PermissionRequest>)

    fun isPermissionGranted(permission: String): Boolean
}
