/*
 * Serializable contract for location access: getLocation and requestLocationPermission each report
 * through a success lambda or an error lambda that takes a BCUiWebError. forceLocationRequest in
 * getLocation defaults to true.
 */
package at.privatra.sdk.ui.web.features.provider

import android.location.Location
import at.privatra.sdk.ui.web.business.models.BCUiWebError
import java.io.Serializable

interface BCUiWebLocationProvider : Serializable {

    fun getLocation(
        success: ((Location) -> Unit),
        error: ((BCUiWebError) -> Unit),
        forceLocationRequest: Boolean = true,
    )

    fun requestLocationPermission(
        success: (() -> Unit),
        error: ((BCUiWebError) -> Unit),
    )
}
