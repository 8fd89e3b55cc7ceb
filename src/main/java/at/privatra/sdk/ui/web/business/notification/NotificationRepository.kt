/*
 * Lets callers post events and observe three typed event streams; in the shown implementation,
 * broadcast-only events never reach these streams.
 */
package at.privatra.sdk.ui.web.business.notification

import at.privatra.sdk.ui.web.features.bottomsheet.BCUiWebBottomSheetViewEvent
import at.privatra.sdk.ui.web.features.vas.VasWebViewEvent
import at.privatra.sdk.ui.web.features.webview.WebViewEvent
import io.reactivex.Observable

interface NotificationRepository {

    val webViewEvent: Observable<WebViewEvent>
    val vasWebViewEvent: Observable<VasWebViewEvent>
    val bottomSheetViewEvent: Observable<BCUiWebBottomSheetViewEvent>

    fun post(event: BCUiWebEvent)
}
