/*
 * Receives commands from page JavaScript and hands each one to a VasWebViewCallback on the main
 * thread. Every exposed method only posts a runnable to a main-looper Handler. The private helper
 * it names then calls the matching callback method with the raw string arguments. The answers to
 * the can-pay and loyalty queries go out through the two constructor lambdas instead of the
 * callback. While callback is null, every forwarded command is silently dropped, so it has to be
 * set before the page starts calling.
 */
package at.privatra.sdk.ui.web.features.vas

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface

import at.privatra.sdk.ui.web.features.common.webview.CommonWebViewCallback

import org.json.JSONObject

/**
 * onLoyaltyData and onCanPay carry the results of native_bc_ask_loyalty and native_bc_can_pay, and
 * they run on the main thread inside the posted runnable.
 */
class VasWebViewJSBridge(val onLoyaltyData: (String) -> Unit, val onCanPay: (Boolean) -> Unit) {

    /**
     * Read when each posted runnable runs, not when the JavaScript call arrives, so replacing or
     * clearing it also affects commands already queued.
     */
    var callback: VasWebViewCallback? = null
    /**
     * JavascriptInterface methods are invoked on a background thread owned by the WebView, not the
     * UI thread; posting through this handler moves all callback work onto the main thread in
     * arrival order.
     */
    private val handler = Handler(Looper.getMainLooper())

    // region Bridge JS Commands
    @JavascriptInterface
    fun native_bc_app_focus() {
        handler.post { appFocus() }
    }
    @JavascriptInterface
    fun native_bc_minimize_webview() {
        handler.post { minimizeWebView() }
    }
    @JavascriptInterface
    fun native_bc_open_external(url: String) {
        // Each command passes this instance as bridge, so the helpers always use this instance's
        // callback and lambdas.
        handler.post { openExternal(this, url) }
    }
    @JavascriptInterface
    fun native_bc_open_internal(url: String) {
        handler.post { openInternal(this, url) }
    }
    @JavascriptInterface
    fun native_bc_open_webview_overlay_with_url(params: String) {
        handler.post { openWebviewOverlayWithUrl(params, this) }
    }
    @JavascriptInterface
    fun native_bc_play_sound(soundType: String) {
        handler.post { playSound(this, soundType) }
    }
    @JavascriptInterface
    fun native_bc_refresh_history() {
        handler.post { refreshHistory() }
    }
    @JavascriptInterface
    fun native_bc_scan_code() {
        handler.post { scanCode(this) }
    }
    @JavascriptInterface
    fun native_bc_set_mini_app_tracking_id(id: String) {
        handler.post { setMiniAppTrackingId(this, id) }
    }
    @JavascriptInterface
    fun native_bc_share_string(content: String) {
        handler.post { shareString(this, content) }
    }
    @JavascriptInterface
    fun native_bc_start_onboarding() {
        handler.post { startOnboarding(this) }
    }
    @JavascriptInterface
    fun native_bc_vibrate() {
        handler.post { vibrate(this) }
    }
    @JavascriptInterface
    fun open_huawei_wallet_privacy_page() {
        handler.post { openHuaweiWalletPrivacyPage(this) }
    }
// endregion

// region Call Parameters
    @JavascriptInterface
    fun native_bc_ask_geo() {
        handler.post { askGeo(this) }
    }
    @JavascriptInterface
    fun native_bc_ask_loyalty() {
        handler.post { askLoyalty(this) }
    }
    @JavascriptInterface
    fun native_bc_can_pay() {
        handler.post { canPay(this) }
    }
    @JavascriptInterface
    fun native_bc_close_miniapp() {
        handler.post { closeMiniApp(this) }
    }
    @JavascriptInterface
    fun native_bc_initiate_merchant_token_payment(paymentParams: String) {
        handler.post { initiateMerchantTokenPayment(this, paymentParams) }
    }
    @JavascriptInterface
    fun native_bc_initiate_payment(paymentParams: String) {
        handler.post { initiatePayment(this, paymentParams) }
    }
// endregion

// region Detail Implementations
    private fun appFocus() {
        // no-op
    }
    private fun minimizeWebView() {
        // no-op
    }
    private fun openExternal(bridge: VasWebViewJSBridge, url: String) {
        bridge.callback?.loadExternalBrowser(url)
    }
    private fun openInternal(bridge: VasWebViewJSBridge, url: String) {
        bridge.callback?.onLoad(url)
    }
    /**
     * Expects params to be JSON object text. If the url key is missing or params is not valid
     * JSON, an exception is thrown inside the outer try and nothing is forwarded. title, options
     * and miniAppId become null when their key is absent.
     */
    private fun openWebviewOverlayWithUrl(params: String, bridge: VasWebViewJSBridge) {
        try {
            val jsonObject = JSONObject(params)
            val url = jsonObject.getString("url")
            val title =  if (jsonObject.has("title")) jsonObject.getString("title") else null
            val options = if (jsonObject.has("options")) jsonObject.getString("options") else null
            // Stays 100 when the key is missing or its value does not parse as an integer: "60"
            // gives 60, while "60.5" keeps 100.
            var heightInPercent = 100
            try {
                heightInPercent = jsonObject.getString("heightInPercent").toInt()
            } catch (_: Exception) {}
            val miniAppId =  if (jsonObject.has("miniAppId")) jsonObject.getString("miniAppId") else null
            bridge.callback?.onOverlayWebView(url, title, heightInPercent, options, miniAppId)
        } catch (_: Exception) {}
    }
    private fun playSound(bridge: VasWebViewJSBridge, soundType: String) {
        bridge.callback?.onSound(soundType)
    }
    private fun refreshHistory() {
        // no-op
    }
    private fun scanCode(bridge: VasWebViewJSBridge) {
        bridge.callback?.onScanner()
    }
    private fun setMiniAppTrackingId(bridge: VasWebViewJSBridge, id: String) {
        bridge.callback?.setMiniAppId(id)
    }
    private fun shareString(bridge: VasWebViewJSBridge, content: String) {
        bridge.callback?.share(content)
    }
    private fun startOnboarding(bridge: VasWebViewJSBridge) {
        bridge.callback?.onOnboarding()
    }
    private fun vibrate(bridge: VasWebViewJSBridge) {
        bridge.callback?.onVibrate()
    }
    private fun openHuaweiWalletPrivacyPage(bridge: VasWebViewJSBridge) {
        bridge.callback?.onWalletPrivacy()
    }

    private fun askGeo(bridge: VasWebViewJSBridge) {
        bridge.callback?.onRequestLocation()
    }
    /**
     * Nothing is sent when callback is null. A callback without loyalty data still answers, with
     * the four-character text null rather than a Kotlin null.
     */
    private fun askLoyalty(bridge: VasWebViewJSBridge) {
        bridge.callback?.let { callback ->
            bridge.onLoyaltyData.invoke(callback.loyaltyData ?: "null")
        }
    }
    /**
     * Reads canPay from the callback on each request, so the answer reflects the callback's
     * current state; nothing is sent when callback is null.
     */
    private fun canPay(bridge: VasWebViewJSBridge) {
        bridge.callback?.let { callback ->
            bridge.onCanPay.invoke(callback.canPay)
        }
    }
    private fun closeMiniApp(bridge: VasWebViewJSBridge) {
        bridge.callback?.onClose()
    }
    /**
     * Both payment commands forward the raw paymentParams string unchanged to the same onPayment
     * call, and the bridge does not parse it.
     */
    private fun initiateMerchantTokenPayment(bridge: VasWebViewJSBridge, paymentParams: String) {
        bridge.callback?.onPayment(paymentParams)
    }
    private fun initiatePayment(bridge: VasWebViewJSBridge, paymentParams: String) {
        bridge.callback?.onPayment(paymentParams)
    }
// endregion
}
