/*
 * Tracks one Bancomat HCE swipe session as a state machine driven by BancomatPaymentEvent posts
 * delivered through EventBus. attachSwipeActivity or register subscribes the singleton. onEvent
 * then sends each event, by its state, to a handler that updates currentState and passes the work
 * either to the BancomatHceSwipeManager set through setSwipeManager or to the weakly held
 * SwipeActivity. takeOverAuthentication starts authentication from the page side, and the static
 * authType it stores is what onShowAuth later passes to the pay-pass dialog. reset deactivates the
 * card, unsubscribes and returns to STATE_NONE, the only state in which attachSwipeActivity
 * accepts a page.
 */
package com.huawei.wallet.swipecard.hce;

import com.huawei.nfc.carrera.ui.swipe.SwipeActivity;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.protocol.ApiManager;
import com.huawei.wallet.base.bundle.bancomat.BancomatManagerApi;
import com.huawei.wallet.base.bundle.bancomat.event.BancomatPaymentEvent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.swipecard.util.SwipeDialogUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BancomatEventHandler {
    public static final String TAG = "BancomatEventHandler";
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * handler; callers of getInstance share this one instance.
     */
    public static volatile BancomatEventHandler instance;

    /**
     * Set by each BancomatHceSwipeManager as it is built, so it holds the latest one; it is null
     * until then, which is why most handlers test it before forwarding.
     */
    public BancomatHceSwipeManager hceSwipeManager;
    /**
     * Weak so the singleton does not keep a closed page alive; get() may return null once the page
     * is collected, and getSwipeActivity turns a missing reference into null as well.
     */
    public WeakReference<SwipeActivity> swipeActivityRef;
    /**
     * STATE_NONE means idle; it is the only state in which attachSwipeActivity accepts a page and
     * the only one in which reset does nothing.
     */
    public BancomatPaymentEvent.State currentState = BancomatPaymentEvent.State.STATE_NONE;

    /**
     * Static, so it outlives a session: takeOverAuthentication writes it, onShowAuth passes it to
     * the dialog, and reset does not clear it; it is -1 until the first takeover.
     */
    public static int authType = -1;

    /**
     * Copied from the STATE_ON_SWIPE_UI_SHOW event; isPosSource compares it with ON_POS to decide
     * whether takeOverAuthentication may start authentication.
     */
    public BancomatPaymentEvent.SwipeSource swipeSource;

    public static BancomatEventHandler getInstance() {
        if (instance == null) {
            synchronized (BancomatEventHandler.class) {
                if (instance == null) {
                    instance = new BancomatEventHandler();
                }
            }
        }
        return instance;
    }

    public final BancomatHceSwipeManager getBancomatHceSwipeManager() {
        LogC.infoWithFlag("BancomatEventHandler", "getBancomatHceSwipeManager", false);

        return this.hceSwipeManager;
    }

    public BancomatPaymentEvent.State getCurrentState() {
        return this.currentState;
    }

    public final SwipeActivity getSwipeActivity() {
        if (this.swipeActivityRef == null) {
            return null;
        }
        return (this.swipeActivityRef.get());
    }

    public boolean isPosSource() {
        LogC.infoWithFlag("BancomatEventHandler", "isPosSource ,swipeSource=" + this.swipeSource, false);

        return this.swipeSource == BancomatPaymentEvent.SwipeSource.ON_POS;
    }

    public final void showSukNumWarning() {
        SwipeDialogUtil.showMessageDialog(this.swipeActivityRef.get(), R.string.bankcard_bancomat_suk_num_warn);
    }

    public final void onActiveFail() {
        LogC.infoWithFlag("BancomatEventHandler", "onActiveFail", false);

        // The state changes first, so the failure is recorded even when no manager is set; with a
        // manager, handleActiveResult(false) reports the swipe failure.
        this.currentState = BancomatPaymentEvent.State.STATE_ON_ACTIVE_FAIL;
        if (getBancomatHceSwipeManager() == null) {
            LogC.errorWithFlag("BancomatEventHandler", "bancomatHceSwipeImpl is null", false);

            return;
        }
        getBancomatHceSwipeManager().handleActiveResult(false);
    }

    public final void onActiveSuccess() {
        LogC.infoWithFlag("BancomatEventHandler", "onActiveSuccess", false);

        this.currentState = BancomatPaymentEvent.State.STATE_ON_ACTIVE_SUCCESS;
        // Passing true makes the manager ask SwipeTransactionManager to open the stored card in
        // the foreground.
        getBancomatHceSwipeManager().handleActiveResult(true);
    }

    public final void onCheckLukSuccess() {
        LogC.infoWithFlag("BancomatEventHandler", "onCheckLukSuccess", false);

        // A wrong prior state (onShowAuth is what sets STATE_ON_AUTHENTICATION_REQUIRED) is only
        // logged; the transition and the latch release still happen.
        if ((this.currentState != BancomatPaymentEvent.State.STATE_ON_AUTHENTICATION_REQUIRED)) {
            LogC.errorWithFlag("BancomatEventHandler", "currentState is not STATE_ON_UI_SHOW", false);
        }

        this.currentState = BancomatPaymentEvent.State.STATE_ON_CHECK_LUK_SUCCESS;
        if (getBancomatHceSwipeManager() == null) {
            LogC.errorWithFlag("BancomatEventHandler", "bancomatHceSwipeImpl is null", false);

            return;
        }
        // Opens the manager's latch, which unblocks an activation call waiting in
        // activeCardVerifyFp or activeCardForegroundOpen.
        getBancomatHceSwipeManager().releaseCheckLuk();
    }

    public final void onDeactivate() {
        LogC.infoWithFlag("BancomatEventHandler", "onDeactivate", false);

        // Only records the state; nothing is forwarded, and takeOverAuthentication returns false
        // while in this state.
        this.currentState = BancomatPaymentEvent.State.STATE_ON_DEACTIVE;
    }

    public final void onReadySwipe() {
        LogC.infoWithFlag("BancomatEventHandler", "onReadySwipe", false);

        this.currentState = BancomatPaymentEvent.State.STATE_ON_READY_TO_TAP;
        if (getBancomatHceSwipeManager() == null) {
            LogC.errorWithFlag("BancomatEventHandler", "bancomatHceSwipeImpl is null", false);

            return;
        }
        // Ready to tap is handled like a successful activation: the manager is again told true.
        getBancomatHceSwipeManager().handleActiveResult(true);
    }

    public final void onShowAuth() {
        LogC.infoWithFlag("BancomatEventHandler", "onShowAuth", false);

        // Unlike the state checks in the other event handlers, a wrong state here stops the
        // handler, so the dialog appears only straight after the swipe page was shown.
        if (this.currentState != BancomatPaymentEvent.State.STATE_ON_SWIPE_UI_SHOW) {
            LogC.errorWithFlag("BancomatEventHandler", "currentState is not STATE_ON_UI_SHOW", false);

            return;
        }
        // The state moves before the page check, so it advances even when the page has been
        // collected.
        this.currentState = BancomatPaymentEvent.State.STATE_ON_AUTHENTICATION_REQUIRED;
        SwipeActivity swipeActivity = getSwipeActivity();
        if (swipeActivity == null) {
            LogC.errorWithFlagRaw("BancomatEventHandler", "swipeActivity is null", false);

            return;
        }

        // authType holds the type stored by the last takeOverAuthentication, or -1 if none has
        // run.
        int i = authType;
        swipeActivity.showPayPassConfirmDialog(i);
    }

    public final void onShowOutOfLuk() {
        LogC.infoWithFlag("BancomatEventHandler", "onShowOutOfLuk", false);

        WeakReference<SwipeActivity> weakReference = this.swipeActivityRef;
        // The page is checked on the event thread, and the dialog is posted because onEvent runs
        // off the main thread.
        if ((weakReference != null) && (weakReference.get() != null)) {
            BancomatEventHandler handler = this;
            UIUtil.runOnUiThread(() -> {
                handler.showSukNumWarning();
            });
        }
    }

    /**
     * Event-driven counterpart of attachSwipeActivity: it sets the state and swipe source but does
     * not store a page or subscribe.
     */
    public final void onShowSwipeActivity(BancomatPaymentEvent event) {
        LogC.infoWithFlag("BancomatEventHandler", "onShowSwipeActivity", false);

        // When this check on the app context returns true, the event is dropped, and both state
        // and swipe source stay unchanged.
        if (SwipeCardProcessUtil.classTypeAccessCardAllDetail(BaseCommonContext.getContext())) {
            LogC.errorWithFlag("BancomatEventHandler", "swipe activity is on top", false);

            return;
        }
        // A session already under way is only logged; the state is overwritten with
        // STATE_ON_SWIPE_UI_SHOW anyway.
        if (this.currentState != BancomatPaymentEvent.State.STATE_NONE) {
            LogC.errorWithFlag("BancomatEventHandler", "currentState is not STATE_NONE", false);
        }
        this.currentState = BancomatPaymentEvent.State.STATE_ON_SWIPE_UI_SHOW;
        this.swipeSource = event.getSwipeSource();
    }

    /**
     * BACKGROUND delivery keeps handlers off the main thread: events posted from the main thread
     * share one background thread, so a slow handler delays the next one, and UI work has to be
     * posted through UIUtil.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(BancomatPaymentEvent event) {
        LogC.info("BancomatEventHandler", "onEvent ;currentState=" + this.currentState + " ;event=" + event.getState());

        // Each listed state maps to one handler and returns; states with no case, such as
        // STATE_NONE, fall to default and are only logged.
        switch (event.getState()) {
            case STATE_ON_SWIPE_UI_SHOW:
                onShowSwipeActivity(event);
                return;
            case STATE_ON_OUT_OF_LUK:
                onShowOutOfLuk();
                return;
            case STATE_ON_AUTHENTICATION_REQUIRED:
                onShowAuth();
                return;

            case STATE_ON_VERIFY_SUCCESS:
                onVerifySuccess();
                return;

            case STATE_ON_CHECK_LUK_SUCCESS:
                onCheckLukSuccess();
                return;

            case STATE_ON_VERIFY_FAIL:
                onVerifyFail();
                return;

            case STATE_ON_ACTIVE_FAIL:
                onActiveFail();
                return;

            case STATE_ON_ACTIVE_SUCCESS:
                onActiveSuccess();
                return;

            case STATE_ON_DEACTIVE:
                onDeactivate();
                return;


            case STATE_ON_READY_TO_TAP:
                onReadySwipe();
                return;

            case STATE_ON_TRANSACTION_COMPLETED:
                onSwipeSuccess();
                return;

            // Transport results skip currentState and the manager and go straight to the page.
            case STATE_ON_TRANSPORT_TRANSACTION_COMPLETED:


                onTransportTransactionCompleted();
                return;
            case STATE_ON_ERROR:
                onSwipeFail();
                return;
            case STATE_ON_TRANSPORT_ERROR:

                onTransportSwipeFail();
                return;
            default:

                LogC.infoWithFlag("BancomatEventHandler", "onEvent ;default", false);


        }

    }

    public final void onSwipeFail() {
        LogC.infoWithFlag("BancomatEventHandler", "onSwipeFail currentState=" + this.currentState, false);


        // The expected STATE_ON_READY_TO_TAP is checked only for the log, whereas a missing
        // manager returns before the state is touched.
        if (this.currentState != BancomatPaymentEvent.State.STATE_ON_READY_TO_TAP) {

            LogC.errorWithFlag("BancomatEventHandler", "currentState is not STATE_ON_READY_TO_TAP", false);

        }
        if (getBancomatHceSwipeManager() == null) {

            LogC.errorWithFlag("BancomatEventHandler", "bancomatHceSwipeImpl is null", false);

            return;

        }
        // Set before swipeFailed, because the manager reads the state back and reports -1 only
        // when it is STATE_ON_ERROR.
        this.currentState = BancomatPaymentEvent.State.STATE_ON_ERROR;
        getBancomatHceSwipeManager().swipeFailed();

    }

    public final void onSwipeSuccess() {
        LogC.infoWithFlag("BancomatEventHandler", "onSwipeSuccess", false);

        if (this.currentState != BancomatPaymentEvent.State.STATE_ON_READY_TO_TAP) {

            LogC.errorWithFlag("BancomatEventHandler", "currentState is not STATE_ON_READY_TO_TAP", false);

        }
        if (getBancomatHceSwipeManager() == null) {
            LogC.errorWithFlag("BancomatEventHandler", "bancomatHceSwipeImpl is null", false);
            return;
        }

        // Same ordering as onSwipeFail: swipeSuccess reports code 0 only if it reads
        // STATE_ON_TRANSACTION_COMPLETED.
        this.currentState = BancomatPaymentEvent.State.STATE_ON_TRANSACTION_COMPLETED;
        getBancomatHceSwipeManager().swipeSuccess();
    }

    public final void onTransportSwipeFail() {
        LogC.info("BancomatEventHandler", "onTransportSwipeFail");

        if ((this.swipeActivityRef != null) && (this.swipeActivityRef.get() != null)) {
            // Result code 2 is passed on a transport error and 0 on completion below; neither
            // carries any data.
            this.swipeActivityRef.get().onDataResult(2, null, null);
        }
    }

    public final void onTransportTransactionCompleted() {
        LogC.infoWithFlag("BancomatEventHandler", "onTransportTransactionCompleted", false);

        if ((this.swipeActivityRef != null) && (this.swipeActivityRef.get() != null)) {
            this.swipeActivityRef.get().onDataResult(0, null, null);
        }
    }

    public final void onVerifyFail() {
        LogC.infoWithFlag("BancomatEventHandler", "onVerifyFail", false);

        // Verify results only update currentState; neither one is forwarded.
        this.currentState = BancomatPaymentEvent.State.STATE_ON_VERIFY_FAIL;
    }

    public final void onVerifySuccess() {
        LogC.infoWithFlag("BancomatEventHandler", "onVerifySuccess", false);

        this.currentState = BancomatPaymentEvent.State.STATE_ON_VERIFY_SUCCESS;
    }

    public void reset() {
        LogC.infoWithFlag("BancomatEventHandler", "reset ;currentState=" + this.currentState, false);

        // Nothing is done in STATE_NONE, so a second reset, or a reset after register() with no
        // session started, deactivates nothing and keeps the subscription.
        if (this.currentState != BancomatPaymentEvent.State.STATE_NONE) {
            // Deactivation is requested before unsubscribing; after that, no events reach this
            // handler until it subscribes again.
            ApiManager.getInstance(BancomatManagerApi.class).deactivateCard();
            EventBus.getDefault().unregister(this);
            this.currentState = BancomatPaymentEvent.State.STATE_NONE;
        }
    }

    /**
     * Subscribes to BancomatPaymentEvent ahead of a session, as the swipe page does on start when
     * Bancomat is supported; a handler already registered is left as it is.
     */
    public void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void setSwipeManager(BancomatHceSwipeManager paramBancomatHceSwipeManager) {
        LogC.infoWithFlag("BancomatEventHandler", "setBancomatHceSwipeImpl", false);

        // Overwrites any earlier manager; each BancomatHceSwipeManager calls this from its
        // constructor.
        this.hceSwipeManager = paramBancomatHceSwipeManager;
    }

    public void attachSwipeActivity(SwipeActivity swipeActivity) {

        // A page arriving mid-session is ignored, and the earlier page reference is kept.
        if (this.currentState != BancomatPaymentEvent.State.STATE_NONE) {
            LogC.infoWithFlag("BancomatEventHandler", "currentState is not STATE_NONE", false);
            return;
        }
        this.currentState = BancomatPaymentEvent.State.STATE_ON_SWIPE_UI_SHOW;
        // State and page are set before subscribing, so the first event delivered already finds
        // both.
        this.swipeActivityRef = new WeakReference<>(swipeActivity);

        boolean registered = EventBus.getDefault().isRegistered(this);
        LogC.infoWithFlag("BancomatEventHandler", "registered=" + registered, false);

        if (!registered) {
            EventBus.getDefault().register(this);
        }

    }


    public boolean takeOverAuthentication(int type, String token) {

        LogC.infoWithFlag("BancomatEventHandler", "takeOverAuthentication ;type=" + type, false);

        // Without a page there is no takeover: false is returned before authType is written.
        if (getSwipeActivity() == null) {
            LogC.errorWithFlagRaw("BancomatEventHandler", "swipeActivity is null", false);
            return false;
        }

        // Stored even when the method goes on to return false, so a later onShowAuth uses this
        // type.
        authType = type;
        boolean posSource = getInstance().isPosSource();

        LogC.infoWithFlag("BancomatEventHandler", "currentState=" + this.currentState + " ;posSource=" + posSource, false);


        // Authentication starts here only for a session just shown and not started at a POS; for
        // example, STATE_ON_SWIPE_UI_SHOW with source ON_POS falls through and returns false.
        if ((this.currentState == BancomatPaymentEvent.State.STATE_ON_SWIPE_UI_SHOW) && (!posSource)) {
            LogC.infoWithFlag("BancomatEventHandler", "currentState STATE_ON_CLICK_UI_SHOW startAuthentication", false);

            ApiManager.getInstance(BancomatManagerApi.class).startAuthentication(token);

            return true;
        }

        // Every remaining branch also returns false; the separate checks differ only in what they
        // log.
        if (this.currentState == BancomatPaymentEvent.State.STATE_ON_AUTHENTICATION_REQUIRED) {
            LogC.infoWithFlag("BancomatEventHandler", "currentState STATE_ON_AUTHENTICATION_REQUIRED", false);

            return false;
        }

        if ((this.currentState == BancomatPaymentEvent.State.STATE_ON_CHECK_LUK_SUCCESS)
                || (this.currentState == BancomatPaymentEvent.State.STATE_ON_READY_TO_TAP)
                || (this.currentState == BancomatPaymentEvent.State.STATE_ON_DEACTIVE)) {

            LogC.infoWithFlag("BancomatEventHandler", "super showPayPassConfirmDialogAfterBundle", false);

            return false;
        }

        return false;
    }

}
