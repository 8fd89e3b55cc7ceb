/*
 * Exposes methods that page JavaScript can call through the web view's JavaScript interface. Those
 * calls do not arrive on the main thread, so each method posts its work to a handler and forwards
 * it to the optional callback or the clearHistory action. A null callback or action makes a call
 * do nothing.
 */
package at.privatra.sdk.ui.web.features.webview

import android.os.Handler
import android.webkit.JavascriptInterface

internal class WebViewJSBridge(
    private val clearHistory: (() -> Unit)? = null,
) {
    /**
     * Bound to the looper of the thread that constructs this bridge, which is where all posted
     * work runs.
     */
    private val handler = Handler()
    var callback: WebViewCallback? = null

    @JavascriptInterface
    fun native_bc_allow_resume_onboarding() {
        handler.post {
            callback?.onAllowResume(true)
        }
    }

    @JavascriptInterface
    fun native_bc_card_menu_use_close() {
        handler.post {
            clearHistory?.invoke()
        }
    }

    @JavascriptInterface
    fun native_bc_close_webview() {
        handler.post {
            callback?.onClose()
        }
    }

    @JavascriptInterface
    fun native_bc_deny_resume_onboarding() {
        handler.post {
            callback?.onAllowResume(false)
        }
    }

    @JavascriptInterface
    fun native_bc_open_external(url: String) {
        handler.post {
            // Resume permission is set before the external browser opens, so the callback already
            // knows whether resuming is allowed when it leaves the page.
            callback?.onAllowResume(false)
            callback?.loadExternalBrowser(url)
        }
    }

    @JavascriptInterface
    fun native_bc_open_external_allow_resume(url: String) {
        handler.post {
            callback?.onAllowResume(true)
            callback?.loadExternalBrowser(url)
        }
    }

    @JavascriptInterface
    fun native_bc_refresh_history() {
        handler.post {
        }
    }

    @JavascriptInterface
    fun open_huawei_wallet_privacy_page() {
        handler.post {
            callback?.onWalletPrivacy()
        }
    }
}
