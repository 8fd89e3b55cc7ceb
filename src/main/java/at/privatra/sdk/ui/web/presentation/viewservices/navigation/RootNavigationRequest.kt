/*
 * Navigation request that pops back to the first back-stack entry, optionally removing it.
 */
package at.privatra.sdk.ui.web.presentation.viewservices.navigation

class RootNavigationRequest(
    val popInclusive: Boolean = false
) : NavigationRequest()
