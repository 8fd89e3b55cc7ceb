/*
 * Chooses delivery: in-process relays, local broadcast, or both.
 */
package at.privatra.sdk.ui.web.business.notification

enum class BCUiWebEventType {
    INTERNAL,
    EXTERNAL,
    ALL
}
