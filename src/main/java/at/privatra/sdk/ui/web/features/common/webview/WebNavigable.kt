/*
 * Declares one internal back-navigation hook whose Boolean result is set by each implementer.
 */
package at.privatra.sdk.ui.web.features.common.webview

internal interface WebNavigable {
    fun navigateBack(): Boolean
}
