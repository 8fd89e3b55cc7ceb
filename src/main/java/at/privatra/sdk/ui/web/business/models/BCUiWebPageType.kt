/*
 * Sealed base for the page kinds the web UI opens; it is Serializable, so values can be written
 * with Java serialization.
 */
package at.privatra.sdk.ui.web.business.models

import java.io.Serializable

sealed class BCUiWebPageType : Serializable
