/*
 * Page kind with a url; openInBottomSheet is true when the caller leaves it out.
 */
package at.privatra.sdk.ui.web.business.models

class BCUiWebPageTypeQRCodeResult(
    val url: String,
    val openInBottomSheet: Boolean = true
) : BCUiWebPageType()
