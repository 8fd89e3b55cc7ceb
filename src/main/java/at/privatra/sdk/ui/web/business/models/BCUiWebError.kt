/*
 * Sealed base for web UI errors, so a when over its subclasses can be exhaustive.
 */
package at.privatra.sdk.ui.web.business.models

sealed class BCUiWebError : Exception()
