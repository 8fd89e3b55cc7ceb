/*
 * Network error with no data; map produces it from the token no-network exception.
 */
package at.privatra.sdk.ui.web.business.models

internal object BCUiWebNetworkError : BCUiWebError()
