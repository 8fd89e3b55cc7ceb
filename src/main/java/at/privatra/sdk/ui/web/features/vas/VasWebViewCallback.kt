/*
 * Contract for page-triggered actions and queried state. VasWebView hands it to the JS bridge only
 * when the assigned callback implements this interface.
 */
package at.privatra.sdk.ui.web.features.vas

import at.privatra.sdk.ui.web.features.common.webview.CommonWebViewCallback

interface VasWebViewCallback : CommonWebViewCallback {
    val canPay: Boolean
    val loyaltyData: String?

    fun onScanner()
    fun onVibrate()
    fun onSound(soundFileName: String)
    fun onLoad(url: String)
    fun onRequestLocation()
    fun onPayment(paymentParams: String)
    fun onOnboarding()
    fun onWalletPrivacy()
    fun onOverlayWebView(url: String, title: String?, heightInPercent: Int, options: String?, miniAppId: String?)
    fun share(content: String)
    fun setMiniAppId(id: String)
}
