/*
 * Web error with no data, held as a single shared object.
 */
package at.privatra.sdk.ui.web.business.models

internal object BCUiWebHttpError : BCUiWebError()
