/*
 * Sealed root of all navigation requests, so when-expressions over them can be exhaustive.
 */
package at.privatra.sdk.ui.web.presentation.viewservices.navigation

sealed class NavigationRequest
