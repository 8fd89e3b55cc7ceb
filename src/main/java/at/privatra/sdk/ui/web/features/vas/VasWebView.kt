/*
 * Wraps a CommonWebView and pushes host values into its page by running JavaScript. Card id,
 * loyalty data, overlay options, location and the can-pay flag each go into a pending field, set
 * either by a public setter or by the JS bridge. Each value is sent at once if the initial page
 * has loaded; otherwise the default initial-page handler sends it later. Each sender clears its
 * field after sending, so a value reaches the page at most once, and only the newest unsent value
 * is kept.
 */
package at.privatra.sdk.ui.web.features.vas

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.util.AttributeSet
import at.privatra.sdk.ui.web.features.common.webview.CommonWebView
import at.privatra.sdk.ui.web.features.common.webview.CommonWebViewCallback

@SuppressLint("ViewConstructor", "SetJavaScriptEnabled")
@Suppress("Unused")
class VasWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : CommonWebView(context, attrs, defStyle) {

    // Values are held until the initial page has loaded, then pushed to the page once
    private var pendingCardId: String? = null
    private var pendingLoyaltyData: String? = null
    private var pendingOverlayOptions: String? = null
    private var pendingLocation: Location? = null
    private var pendingCanPay: Boolean? = null

    private var webViewCallback: CommonWebViewCallback? = null
    /**
     * Page calls through the bridge use the same pending-then-send path, so data the page reports
     * is pushed straight back to it once the page has loaded.
     */
    private val jsBridge = VasWebViewJSBridge(
        onLoyaltyData = {
            pendingLoyaltyData = it
            sendLoyaltyData()
        },
        onCanPay = {
            pendingCanPay = it
            sendCanPay()
        }
    )

    /**
     * This is the default handler. Assigning onInitialPageLoaded replaces it, and values stored
     * before load then wait until their own setter is called again.
     */
    private var initialPageLoadedCallback: (() -> Unit)? = {
        sendCardId()
        sendLoyaltyData()
        sendOverlayParams()
        sendLocation()
        sendCanPay()
    }

    init {
        // Exposes the bridge to page scripts as the global object privatra.
        addJavascriptInterface(jsBridge, "privatra")
    }

    override var callback: CommonWebViewCallback?
        get() = webViewCallback
        set(value) {
            webViewCallback = value
            // The callback getter returns the webViewCallback just assigned, so the base class
            // gets the new value. The bridge gets null unless the callback implements
            // VasWebViewCallback.
            super.callback = callback
            jsBridge.callback = callback as? VasWebViewCallback
        }

    override var onInitialPageLoaded: (() -> Unit)?
        get() = initialPageLoadedCallback
        set(value) {
            initialPageLoadedCallback = value
        }

    fun setLocation(location: Location) {
        pendingLocation = location
        sendLocation()
    }

    fun setCurrentCardId(cardId: String) {
        pendingCardId = cardId
        sendCardId()
    }

    private fun sendCardId() {
        // Before load the value stays pending. For example, setCurrentCardId("7") followed by the
        // page loading emits switch_privatra_card("7") once.
        if (!isInitialPageLoaded()) {
            return
        }
        pendingCardId?.also {
            runJavascript("switch_privatra_card(\"$it\")")
        }
        pendingCardId = null
    }

    fun setOverlayWebViewOptions(overlayWebViewOptions: String) {
        pendingOverlayOptions = overlayWebViewOptions
        sendOverlayParams()
    }

    private fun sendOverlayParams() {
        if (!isInitialPageLoaded()) {
            return
        }
        pendingOverlayOptions?.also {
            // The options are inserted unquoted, so the string must be a valid JavaScript
            // expression, such as an object literal, which the page reads by calling
            // get_overlay_params.
            runJavascript("window.get_overlay_params = function() { return $it; }")
        }
        pendingOverlayOptions = null
    }

    private fun sendLoyaltyData() {
        if (!isInitialPageLoaded()) {
            return
        }
        pendingLoyaltyData?.also {
            runJavascript("set_loyalty_data(\"$it\")")
        }
        pendingLoyaltyData = null
    }

    private fun sendLocation() {
        if (!isInitialPageLoaded()) {
            return
        }
        pendingLocation?.also {
            // Coordinates are sent as quoted strings: 48.2 and 16.37 become
            // externalSetLocation("48.2", "16.37").
            runJavascript("externalSetLocation(\"${it.latitude}\", \"${it.longitude}\")")
        }
        pendingLocation = null
    }

    private fun sendCanPay() {
        if (!isInitialPageLoaded()) {
            return
        }
        pendingCanPay?.also {
            // The Boolean becomes the string "true" or "false" inside the call.
            runJavascript("can_pay(\"$it\");")
        }
        pendingCanPay = null
    }

    private fun runJavascript(jsBlock: String) {
        // A javascript: URL runs the code in the current page instead of navigating to a new one.
        loadUrl("javascript:$jsBlock;")
    }
}
