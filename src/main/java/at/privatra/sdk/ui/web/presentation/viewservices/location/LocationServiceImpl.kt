package at.privatra.sdk.ui.web.presentation.viewservices.location

import android.content.Context
import android.location.LocationManager

internal class LocationServiceImpl(private val context: Context) : LocationService {

    override fun isLocationServiceEnabled(): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // Location is available when either the GPS or the network provider is enabled.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }
}
