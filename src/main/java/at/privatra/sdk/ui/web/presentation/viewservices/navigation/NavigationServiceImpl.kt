/*
 * Turns navigation requests into fragment transactions, bottom-sheet actions and system intents,
 * all relative to the fragment the service was created with. Requests arrive either from a
 * subscribed ViewRequest stream, observed on the main thread, or directly through
 * executeNavigationRequest. Most cases first walk up the parent-fragment chain to the nearest
 * BCUiNavigationHandler and act on its child fragment manager. Bottom sheets are found by one
 * fixed tag, either in that manager or in the manager of its primary navigation fragment.
 * Subscriptions are kept in a CompositeDisposable, so dispose must be called to stop receiving
 * requests.
 */
package at.privatra.sdk.ui.web.presentation.viewservices.navigation

import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import at.privatra.sdk.ui.web.R
import at.privatra.sdk.ui.web.business.models.BCUiWebBottomSheetModel
import at.privatra.sdk.ui.web.business.provider.ProviderRepository
import at.privatra.sdk.ui.web.features.bottomsheet.BCUiWebBottomSheetFragment
import at.privatra.sdk.ui.web.features.common.webview.WebNavigable
import at.privatra.sdk.ui.web.features.vas.VasWebViewFragment
import at.privatra.sdk.ui.web.features.webview.WebViewFragment
import at.privatra.sdk.ui.web.presentation.viewservices.ViewRequest
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

/**
 * With a null currentFragment there is no host activity, so executeNavigationRequest throws for
 * every request type.
 */
internal class NavigationServiceImpl(
    private val currentFragment: Fragment? = null,
    private val providerRepository: ProviderRepository
) : NavigationService {

    override fun subscribeViewRequest(viewRequest: ViewRequest<NavigationRequest>) {
        viewRequest.notifications
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { navigationRequest ->

                    Timber.d("Navigation request $navigationRequest was received")
                    executeNavigationRequest(navigationRequest)
                },
                { throwable ->

                    Timber.e(throwable, "Navigation request failed")

                    // An Rx stream ends after onError, so the service subscribes to the same
                    // notifications again to keep handling later requests; the new subscription
                    // also goes into disposables.
                    subscribeViewRequest(viewRequest)
                }
            ).let { disposables.add(it) }
    }

    override fun executeNavigationRequest(navRequest: NavigationRequest) {

        // The activity is resolved before the request type is checked, so every request fails with
        // IllegalStateException once the fragment is detached, even requests that never use the
        // context.
        val context = getHostActivity()
            ?: throw IllegalStateException("Can not execute navigation request, because context is null.")

        when (navRequest) {

            is RootNavigationRequest -> {
                findNavigationHandler(currentFragment)?.let { navigationHandler ->

                    try {
                        // Pops back to the first entry and keeps it, or also removes it when
                        // popInclusive is set, which leaves the stack empty; on an empty stack
                        // getBackStackEntryAt(0) throws, and the exception is swallowed here.
                        navigationHandler.childFragmentManager?.popBackStack(
                            navigationHandler.childFragmentManager.getBackStackEntryAt(0).id,
                            if (navRequest.popInclusive) FragmentManager.POP_BACK_STACK_INCLUSIVE else 0
                        )
                    } catch (e: Exception) {
                        // Failures are ignored
                    }
                }
            }

            is BackNavigationRequest -> {
                findNavigationHandler(currentFragment)?.let { navigationHandler ->

                    val navigable = navigationHandler.childFragmentManager.primaryNavigationFragment as? WebNavigable
                    // The primary fragment gets the first chance to handle back, for example
                    // through its own web history; the fragment stack is popped only if it is not
                    // WebNavigable or returns false.
                    val navigatedBack = navigable?.navigateBack() ?: false
                    if (!navigatedBack) {

                        val backStackCount = navigationHandler.childFragmentManager?.backStackEntryCount ?: 0
                        // OVERLAY may pop down to an empty stack, but CONTAINER keeps one entry:
                        // in CONTAINER mode 2 entries means 2 > 1 and a pop, while 1 entry
                        // finishes the activity.
                        val minimumStackCount = when (navigationHandler.mode) {
                            BCUiNavigationHandler.Mode.OVERLAY -> 0
                            BCUiNavigationHandler.Mode.CONTAINER -> 1
                        }

                        if (backStackCount > minimumStackCount) {
                            // The immediate variant runs the pop synchronously, before this
                            // request returns.
                            navigationHandler.childFragmentManager?.popBackStackImmediate()
                        } else {
                            getHostActivity()?.finish()
                        }
                    }
                }
            }

            is BackToNavigationRequest -> {
                findNavigationHandler(currentFragment)?.let { navigationHandler ->

                    try {
                        // Flag 0 keeps the named entry on top; entry names come from
                        // replaceFragment, which uses the fragment class name. Exceptions from the
                        // manager are swallowed.
                        navigationHandler.childFragmentManager?.popBackStack(
                            navRequest.name, 0
                        )
                    } catch (e: Exception) {
                        // Failures are ignored
                    }
                }
            }

            is DismissBottomSheet -> {
                // Only the sheet found from the current fragment's nearest handler is dismissed.
                findBottomSheet()?.dismissAllowingStateLoss()
            }

            is DismissBottomSheets -> {
                // Collect the bottom sheets of the current fragment and all of its parents
                val bottomSheets = mutableListOf<BCUiWebBottomSheetFragment>()
                // Walks from the current fragment through every parent, adding the sheet found at
                // each level.
                collectBottomSheets(bottomSheets = bottomSheets)
                bottomSheets.forEach {
                    it.dismissAllowingStateLoss()
                }
            }

            is BackBottomSheetNavigationRequest -> {
                findBottomSheet()?.popBackStack()
            }

            is MailtoRequest -> {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(navRequest.url)
                // Unlike ExternalBrowserRequest, an exception from startActivity is not caught
                // here and reaches the caller.
                ContextCompat.startActivity(context, intent, null)
            }

            is PhoneRequest -> {
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call.
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse(navRequest.url)
                ContextCompat.startActivity(context, intent, null)
            }

            is ExternalBrowserRequest -> {
                // Failures, for example when no activity can handle the URL, are only logged.
                try {
                    ContextCompat.startActivity(context, Intent(Intent.ACTION_VIEW, Uri.parse(navRequest.url)), null)
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }

            is ShareRequest -> {
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/html"
                intent.putExtra(Intent.EXTRA_TEXT, navRequest.content)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // The chooser lets the user pick the target app for the text/html content.
                ContextCompat.startActivity(context, Intent.createChooser(intent, null), null)
            }

            is WebViewNavigationRequest -> {
                val fragment = WebViewFragment.createInstance().apply {
                    // The progress-bar setting is applied before the URL is loaded and the
                    // fragment is shown.
                    isProgressBarEnabled = navRequest.isProgressBarEnabled
                }
                fragment.load(navRequest.url)
                replaceFragment(fragment)
            }

            is VasWebViewNavigationRequest -> {
                val vasWebViewFragment = VasWebViewFragment.createInstance(navRequest.overlayWebViewOptions)
                vasWebViewFragment.load(navRequest.url)
                replaceFragment(vasWebViewFragment)
            }

            is BottomSheetNavigationRequest -> {
                showBottomSheet(navRequest.model)
            }

            is BottomSheetWebViewNavigationRequest -> {
                val bottomSheetModel = BCUiWebBottomSheetModel(
                    title = navRequest.title,
                    hideTitle = navRequest.hideTitle
                )
                // Either fragment type is loaded with the URL first and then becomes the sheet's
                // content.
                val webViewFragment = if (navRequest.useVasWebView) {
                    val fragment = VasWebViewFragment.createInstance(navRequest.overlayWebViewOptions)
                    fragment.load(navRequest.url)
                    fragment
                } else {
                    WebViewFragment.createInstance().apply {
                        load(navRequest.url)
                    }
                }
                bottomSheetModel.content = webViewFragment
                showBottomSheet(bottomSheetModel)
            }
        }
    }

    /**
     * Recursive: the target itself counts if it is a handler; otherwise its parent is tried,
     * ending with null at the top of the chain.
     */
    private fun findNavigationHandler(currentTarget: Fragment?): BCUiNavigationHandler? {
        if (currentTarget == null) {

            return null
        } else if (currentTarget is BCUiNavigationHandler) {

            return currentTarget
        }
        return findNavigationHandler(currentTarget.parentFragment)
    }

    private fun getHostActivity() : FragmentActivity? {
        return currentFragment?.activity
    }

    /**
     * Returns the given name when the handler's child back stack has an entry with that name,
     * otherwise null, including when there is no handler.
     */
    private fun findBackStackEntry(name: String): String? {

        val navigationHandler = findNavigationHandler(currentFragment)

        navigationHandler?.let {
            for (stackPosition in 0 until it.childFragmentManager.backStackEntryCount) {
                val backStackEntry = it.childFragmentManager?.getBackStackEntryAt(stackPosition)
                if (backStackEntry?.name == name) {

                    return name
                }
            }
        }
        return null
    }

    private fun replaceFragment(fragment: Fragment, addToBackStack: Boolean = true, forceNavigation : Boolean = false) {
        val navigationHandler = findNavigationHandler(currentFragment)
        navigationHandler?.let { nH ->
            val navigationFragment = nH.childFragmentManager?.primaryNavigationFragment

            // A fragment of the same class as the current primary fragment is not shown unless
            // forceNavigation is set; for example, a second WebViewNavigationRequest while a
            // WebViewFragment is primary changes nothing.
            if (navigationFragment?.javaClass != fragment.javaClass || forceNavigation) {

                if (!addToBackStack) {

                    try{
                        // Without a back-stack entry, the whole existing stack is cleared first,
                        // so the new fragment becomes the only content.
                        nH.childFragmentManager?.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    } catch (e: Exception) {
                        // Failures are ignored
                    }
                }

                nH.childFragmentManager?.beginTransaction()?.apply {

                    replace(R.id.fragmentContainer, fragment)
                    // The entry is named after the class, which is the name
                    // BackToNavigationRequest pops back to.
                    if (addToBackStack) addToBackStack(fragment.javaClass.name)
                    // Making it primary is what lets later back requests and the class check in
                    // this method find it.
                    setPrimaryNavigationFragment(fragment)
                    // Commits even after the state has been saved, accepting that the change may
                    // be lost on restore.
                    commitAllowingStateLoss()
                }
            }
        }
    }

    private fun collectBottomSheets(currentFragment: Fragment? = this.currentFragment, bottomSheets: MutableList<BCUiWebBottomSheetFragment>) {
        findBottomSheet(currentFragment)?.let {
            bottomSheets.add(it)
        }
        currentFragment?.parentFragment?.let {
            collectBottomSheets(it, bottomSheets)
        }
    }

    private fun findBottomSheet(currentFragment: Fragment? = this.currentFragment): BCUiWebBottomSheetFragment? {

        val navigationHandler = findNavigationHandler(currentFragment) ?: return null
        // Searches by tag in the handler's manager first, then in the child manager of the
        // handler's primary navigation fragment.
        var navigationFragment = navigationHandler.childFragmentManager?.findFragmentByTag(bottomSheetTag)
        if (navigationFragment == null) navigationFragment = navigationHandler.childFragmentManager?.primaryNavigationFragment?.childFragmentManager?.findFragmentByTag(
            bottomSheetTag)
        return if (navigationFragment is BCUiWebBottomSheetFragment) navigationFragment else null
    }

    private fun showBottomSheet(model: BCUiWebBottomSheetModel) {
        val navigationHandler = findNavigationHandler(currentFragment) ?: return
        val fragment: BCUiWebBottomSheetFragment? = findBottomSheet()

        // An existing sheet is reused to show the new title and content instead of opening a
        // second sheet.
        if (fragment != null) {

            fragment.showFragment(model.title, model.content)
        } else {

            val fragmentInstance = BCUiWebBottomSheetFragment.createInstance(model)
            fragmentInstance.show(navigationHandler.childFragmentManager, bottomSheetTag)
        }
    }

    override fun isDisposed(): Boolean {
        return disposables.isDisposed
    }

    override fun isBottomSheetAdded(): Boolean {
        return findBottomSheet() != null
    }

    /**
     * Disposing the CompositeDisposable also disposes any subscription added later, including the
     * one made again after an error.
     */
    override fun dispose() {
        disposables.dispose()
    }

    private companion object {
        /**
         * The same tag is used both to show the sheet and to look it up.
         */
        private const val bottomSheetTag = "BCUiWebBottomSheet"
    }

    private val disposables = CompositeDisposable()
}
