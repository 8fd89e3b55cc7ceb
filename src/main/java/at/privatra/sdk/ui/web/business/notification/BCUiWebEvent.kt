/*
 * Base for events routed by NotificationRepositoryImpl; it is Serializable so it can travel as an
 * Intent extra.
 */
package at.privatra.sdk.ui.web.business.notification

import java.io.Serializable

abstract class BCUiWebEvent(
    internal val eventType: BCUiWebEventType = BCUiWebEventType.INTERNAL,
) : Serializable {

    companion object {
        const val EXTRAS_KEY = "DATA"
    }

    abstract val actionName: String
}
