/*
 * Delivers posted events in-process, by local broadcast, or both, depending on each event's
 * eventType. In-process delivery picks one of three PublishRelays by the event's runtime type, and
 * each relay is exposed only as a read-only Observable. Broadcast delivery wraps the event in an
 * Intent whose action is its actionName. The relays keep no history, so subscribers see only
 * events posted after they subscribe.
 */
package at.privatra.sdk.ui.web.business.notification

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import at.privatra.sdk.ui.web.features.bottomsheet.BCUiWebBottomSheetViewEvent
import at.privatra.sdk.ui.web.features.vas.VasWebViewEvent
import at.privatra.sdk.ui.web.features.webview.WebViewEvent
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable

internal class NotificationRepositoryImpl(
    private val context: Context,
) : NotificationRepository {

    private val webViewRelay: PublishRelay<WebViewEvent> = PublishRelay.create()
    override val webViewEvent: Observable<WebViewEvent> get() = webViewRelay

    private val vasWebViewRelay: PublishRelay<VasWebViewEvent> = PublishRelay.create()
    override val vasWebViewEvent: Observable<VasWebViewEvent> get() = vasWebViewRelay

    private val bottomSheetRelay: PublishRelay<BCUiWebBottomSheetViewEvent> = PublishRelay.create()
    override val bottomSheetViewEvent: Observable<BCUiWebBottomSheetViewEvent> get() = bottomSheetRelay

    override fun post(event: BCUiWebEvent) {
        when (event.eventType) {
            BCUiWebEventType.INTERNAL -> dispatchLocally(event)
            BCUiWebEventType.EXTERNAL -> broadcastEvent(event)
            // ALL feeds the local relays before sending the broadcast.
            BCUiWebEventType.ALL -> {
                dispatchLocally(event)
                broadcastEvent(event)
            }
        }
    }

    private fun dispatchLocally(event: BCUiWebEvent) {
        // Events of any other subtype match no branch and are dropped without notice.
        when (event) {
            is WebViewEvent -> webViewRelay.accept(event)

            is VasWebViewEvent -> vasWebViewRelay.accept(event)

            is BCUiWebBottomSheetViewEvent -> bottomSheetRelay.accept(event)
        }
    }

    private fun broadcastEvent(event: BCUiWebEvent) {
        val intent = Intent(event.actionName).apply {
            // Receivers read the event back with toBCUiWebEvent.
            putExtra(BCUiWebEvent.EXTRAS_KEY, event)
        }
        broadcastIntent(intent)
    }

    private fun broadcastIntent(intent: Intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }
}
