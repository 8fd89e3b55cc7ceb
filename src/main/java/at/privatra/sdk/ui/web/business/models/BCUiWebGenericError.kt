/*
 * Web error that carries a message, which is empty when mapped from an exception without one.
 */
package at.privatra.sdk.ui.web.business.models

internal class BCUiWebGenericError(override val message: String) : BCUiWebError()
