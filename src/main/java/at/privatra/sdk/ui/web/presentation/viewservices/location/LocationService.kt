package at.privatra.sdk.ui.web.presentation.viewservices.location

/**
 * Lets callers check provider state without touching LocationManager.
 */
interface LocationService {
    /**
     * Returns if the location services are enabled.
     * */
    fun isLocationServiceEnabled(): Boolean
}
