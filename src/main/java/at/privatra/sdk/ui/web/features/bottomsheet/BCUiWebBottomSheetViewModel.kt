/*
 * Holds the state behind a bottom sheet: its model, the fragment shown as content, and a stack of
 * titles whose top is published through the title relay. initialize must run before any call that
 * reads the lateinit model, since pushTitle, update, onDismissed and the web view event handlers
 * all dereference it. initialize and update push titles, popBackStack pops them, and title events
 * from VasWebViewFragment or WebViewFragment content replace the top entry. A back press goes
 * first to WebNavigable content and reaches navigateBack only when that content does not handle
 * it. Close presses emit on dismiss, and onDismissed posts a close event with the model's tag.
 */
package at.privatra.sdk.ui.web.features.bottomsheet

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel

import at.privatra.sdk.ui.web.business.models.BCUiWebBottomSheetModel
import at.privatra.sdk.ui.web.business.notification.NotificationRepository
import at.privatra.sdk.ui.web.features.common.webview.WebNavigable
import at.privatra.sdk.ui.web.features.vas.VasWebViewEvent
import at.privatra.sdk.ui.web.features.vas.VasWebViewEventOnTitleUpdated
import at.privatra.sdk.ui.web.features.vas.VasWebViewFragment
import at.privatra.sdk.ui.web.features.webview.WebViewEvent
import at.privatra.sdk.ui.web.features.webview.WebViewEventOnTitleUpdated
import at.privatra.sdk.ui.web.features.webview.WebViewFragment
import at.privatra.sdk.ui.web.utils.rx.subscribeIO

import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.disposables.CompositeDisposable

import java.util.Stack

internal class BCUiWebBottomSheetViewModel(private val notificationRepository: NotificationRepository) : ViewModel() {

    private lateinit var model: BCUiWebBottomSheetModel
    /**
     * Set by initialize when the model reports it is initialized, or by update; isInitialized
     * checks whether either has happened.
     */
    lateinit var content: Fragment
        private set

    /**
     * Starts at "" so subscribers receive a value even before any title is pushed.
     */
    private val titleRelay = BehaviorRelay.createDefault("")
    val title: BehaviorRelay<String> = titleRelay

    private val disposables = CompositeDisposable()
    private val titleStack = Stack<String>()

    private val dismissRelay: PublishRelay<Unit> = PublishRelay.create()
    val dismiss: PublishRelay<Unit> = dismissRelay

    private val navigateBackRelay: PublishRelay<Unit> = PublishRelay.create()
    val navigateBack: PublishRelay<Unit> = navigateBackRelay

    fun pushTitle(title: String) {
        // With hideTitle set, nothing is pushed, so both the stack and the relay keep their
        // previous values.
        if (!model.hideTitle) {
            // Push and emit under the same lock so another thread cannot interleave between them,
            // and the relay's value matches the stack top.
            synchronized(titleStack) {
                titleStack.push(title)
                titleRelay.accept(title)
            }
        }
    }

    fun initialize(model: BCUiWebBottomSheetModel) {
        this.model = model

        if (model.isInitialized) {
            content = model.content
        }

        // A null title still pushes "", so the stack gets one entry for a later popBackStack to
        // remove.
        pushTitle(model.title ?: "")
    }

    fun isInitialized() = this::content.isInitialized

    fun onBackPressed() {
        if (!isInitialized()) {
            return
        }

        // Content that navigates back by itself consumes the press; for any other content, or when
        // its navigateBack returns false, the press is emitted on navigateBack.
        if (content is WebNavigable && (content as WebNavigable).navigateBack()) {
            return
        }

        navigateBackRelay.accept(Unit)
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    fun onClosePressed() {
        dismissRelay.accept(Unit)
    }

    fun onDismissed() {
        // The tag may be null; the event carries it unchanged.
        val tag = model.tag
        notificationRepository.post(BCUiWebBottomSheetViewEventOnClose(tag))
    }

    /**
     * An empty stack is left empty instead of popped. The relay
     * then shows the new top, or "" when the stack is empty.
     */
    fun popBackStack() {
        synchronized(titleStack) {
            if (titleStack.isNotEmpty()) {
                titleStack.pop()
            }
            titleRelay.accept(titleStack.lastOrNull() ?: "")
        }
    }

    fun update(title: String?, content: Fragment) {
        // The monitor is reentrant, so pushTitle taking the lock again does not block, and holding
        // it keeps reading the top and pushing together. For example, with stack [A] and a null
        // title, A is pushed again, giving [A, A], so a later popBackStack shows A again.
        synchronized(titleStack) { pushTitle(title ?: titleStack.lastOrNull() ?: "") }
        this.content = content
    }

    init {
        disposables.add(notificationRepository.vasWebViewEvent.subscribeIO { event ->
            val updateTitle: (VasWebViewEvent) -> Unit = {
                if (it is VasWebViewEventOnTitleUpdated && isInitialized() && content is VasWebViewFragment) {
                    synchronized(titleStack) {
                        try {
                            // The title replaces the top entry instead of stacking on it. On an
                            // empty stack, Stack.pop throws EmptyStackException, which is
                            // swallowed so the new title is still pushed.
                            titleStack.pop()
                        } catch (e: Exception) {
                            // ignore
                        }
                        pushTitle(it.title)
                    }
                }
            }

            // Null events are skipped.
            event?.let(updateTitle)
        })

        disposables.add(notificationRepository.webViewEvent.subscribeIO { event ->
            val updateTitle: (WebViewEvent) -> Unit = {
                if (it is WebViewEventOnTitleUpdated && !model.hideTitle && isInitialized() && content is WebViewFragment) {
                    synchronized(titleStack) {
                        try {
                            titleStack.pop()
                        } catch (e: Exception) {
                            // ignore
                        }
                        pushTitle(it.title)
                    }
                }
            }

            event?.let(updateTitle)
        })
    }
}
