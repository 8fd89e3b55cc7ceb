/*
 * Loads the user's payment card and runs the verification steps before showing it for payment;
 * drawing is left to PayCodeListController. onCreate applies the theme and layout, wakes the
 * screen and asks SupportBusinessManager for business data. An error, or a false
 * isPrivaTraSupported, finishes the activity. Otherwise a pool thread queries the cards and passes
 * them to handleQueriedCards on the UI thread. That method opens AddQrCodeCardActivity, asks for
 * fingerprint or face setup, or gives the cards to the controller. startSwipeFlow verifies the pay
 * password when the SDK needs unlocking. toNextStep then shows the payment view and sets
 * needLockSdk for onDestroy. Moving the app to the background finishes the activity.
 */
package com.huawei.wallet.oversea.paycode;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.ui.swipe.SwipeCardUtils;
import com.huawei.nfc.carrera.ui.swipe.fragment.SwipeVerifyFpPasswordFragment;
import com.huawei.nfc.carrera.ui.verifypassword.VerifyPasswordActivity;
import com.huawei.nfc.carrera.ui.verifypassword.fragment.VerifyFpPasswordFragment;
import com.huawei.nfc.carrera.ui.verifypassword.listener.VerifyFingerPrintResultListener;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.platform.MultiWindowModeUtil;
import com.huawei.protocol.ApiManager;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.bundle.privatra.PrivaTraManagerApi;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.logic.lifecycle.AppStateManager;
import com.huawei.wallet.logic.lifecycle.MyLifeCycleCallback;
import com.huawei.wallet.logic.overseas.IOverSeasCallBack;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.old.R;
import com.huawei.wallet.oversea.paycode.view.SwitchToScanLayout;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;

import java.util.ArrayList;
import java.util.List;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class PayCodeListActivity extends VerifyPasswordActivity {
    public static final String TAG = "PayCodeListActivity";

    /**
     * Built with the activity itself as a field initializer, so it already exists when onCreate
     * and initView use it.
     */
    public PayCodeListController payCodeListController = new PayCodeListController(this);

    public SwitchToScanLayout switchToScanLayout;

    public ViewGroup gaussianBgView;

    /**
     * Set on the first awakenScreen call and not reset in this class, so that method's wake-up
     * steps run at most once per instance.
     */
    public boolean isAwakened = false;

    /**
     * Registered in onCreate and removed in onDestroy. When the app enters the background, it
     * finishes this activity.
     */
    public MyLifeCycleCallback.AppStateListener appStateListener = () -> onEnterBackground();

    /**
     * Set only by toNextStep after the payment view is shown; onDestroy locks the SDK only when it
     * is true.
     */
    public boolean needLockSdk = false;

    /**
     * The body type of the last startSwipeFlow call, reused when security is checked again.
     */
    public int bodyLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The transition override is applied before super.onCreate, so in multi-window mode the
        // activity opens with no animation.
        if (MultiWindowModeUtil.isActivityInMultiWindowMode()) {
            overridePendingTransition(0, 0);
        }
        super.onCreate(savedInstanceState);
        PayCodeListActivityUtil.applyNoTitleBarTheme(this);
        PayCodeListActivityUtil.setTransparentSystemBars(this);
        setContentView(com.huawei.wallet.walletmain.R.layout.activity_paycode_list_layout);
        initView();
        initData();
        AppStateManager.getInstance().addListener(appStateListener);
    }

    private void awakenScreen() {
        if (!isAwakened) {
            isAwakened = true;
            String message = "awakenScreen";
            // The log message grows with each step taken. With the keyguard restricted and the
            // screen off, it reads "awakenScreen setActivityOn setScreenOn".
            if (KeyguardUtil.isKeyguardRestricted(mContext)) {
                message += " setActivityOn";
                KeyguardUtil.setActivityOn(this);
            }
            if (!KeyguardUtil.isScreenOn(mContext)) {
                message += " setScreenOn";
                KeyguardUtil.setScreenOn(mContext, TAG);
            }
            logInfo(message);
        }
    }

    public static void onSupportBusinessReady(PayCodeListActivity caller) {
        caller.dealWithDataAfterQuerySupportBiz();
    }

    /**
     * The cards are queried on a pool thread, so the result is posted to the UI thread before any
     * views are touched.
     */
    private void showCardList(List<CardListItem> cardList) {
        UIUtil.runOnUiThread(() -> handleQueriedCards(cardList));
    }

    private void initData() {
        SupportBusinessManager.getInstance(getApplicationContext()).getSupportBusinessData(new IOverSeasCallBack() {
            @Override
            public void onError(String errorCode) {
                // Error and unsupported results both finish the activity; only the unsupported
                // case shows a toast first.
                logSupportError(PayCodeListActivity.this, "querySupportBusiness error : " + errorCode);
                finish();
            }

            @Override
            public void success(String serviceMap) {
                if (!SupportBusinessManager.getInstance(getApplicationContext()).isPrivaTraSupported()) {
                    ToastManager.showToastText(getApplicationContext(), getString(R.string.wallet_not_opened));
                    finish();
                } else {
                    onSupportBusinessReady(PayCodeListActivity.this);
                }
            }
        });
    }

    private void initView() {
        awakenScreen();
        gaussianBgView = findViewById(com.huawei.wallet.walletmain.R.id.swipe_gaussian_bg);
        payCodeListController.setBackgroundContainer(gaussianBgView);
        switchToScanLayout = findViewById(com.huawei.wallet.walletmain.R.id.swipe_to_scan_layout);
        // The top margin becomes 16dp plus the status bar height, placing the switch below the
        // status bar area. Other layout param types are left as they are.
        if (switchToScanLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) switchToScanLayout.getLayoutParams()).topMargin =
                getResources().getDimensionPixelOffset(com.huawei.wallet.walletmain.R.dimen.common_margin_16dp) +
                SwipeCardUtils.getStatusBarHeight(mContext);
        }
    }

    private void onEnterBackground() {
        exitOnBackground();
    }

    @Override
    public void onDestroy() {
        if (needLockSdk) {
            ApiManager.getInstance(PrivaTraManagerApi.class).lockPrivaTraSdk();
        }
        AppStateManager.getInstance().removeListener(appStateListener);
        // Zero animations turn off the exit transition.
        overridePendingTransition(0, 0);
        super.onDestroy();
    }

    private void updateBriefViewAndArrow(String showText) {
        logInfo("updateBriefViewAndArrow begin");
        payCodeListController.reattachTipUpArrow();
        payCodeListController.resetBriefView(showText);
    }

    @Override
    public VerifyFpPasswordFragment getVerifyFpPasswordFragment(boolean isFaceSwitched,
                                                                VerifyFingerPrintResultListener resultListener, int bodyType) {
        logInfo("getVerifyFpPasswordFragment");
        // Returns a swipe-specific fragment that also receives the application context, the
        // controller and bodyType.
        return new SwipeVerifyFpPasswordFragment(isFaceSwitched, resultListener, getApplicationContext(),
                payCodeListController, bodyType);
    }

    @Override
    public void setupEmptyTipContainer() {
        // Binds the controller's tip container only while the inherited mTipContainer is still
        // unset.
        if (mTipContainer == null && payCodeListController != null) {
            payCodeListController.bindTipContainer();
        }
    }

    @Override
    public boolean isAnimationApplicableDialog() {
        // Example: while the payment view is showing, the result is false. Otherwise it is true
        // unless every card is collapsed.
        if (payCodeListController.isPaymentShowing()) {
            return false;
        }
        return !payCodeListController.isAllCollapsed();
    }

    @Override
    public void onGoToNextStep() {
        // toNextStep touches views, so it is posted to the UI thread instead of running on the
        // caller's thread.
        UIUtil.runOnUiThread(() -> onUiToNextStep());
    }

    @Override
    public void onSkipVerifyPwd(boolean isAnoDevice, String warningtips) {
        // The tip arrow is reattached only for isAnoDevice, but the brief view always gets the
        // warning text.
        if (isAnoDevice) {
            payCodeListController.reattachTipUpArrow();
        }
        payCodeListController.resetBriefView(warningtips);
    }

    @Override
    public void needCheckSecurity(boolean isNeed) {
        // Re-verifies on every call, using the body type stored by the last startSwipeFlow.
        verifyPassword(bodyLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returns the scan switch to its initial state each time the activity comes back to the
        // foreground.
        switchToScanLayout.resetSwitch();
    }

    public void startSwipeFlow(final int bodyType) {
        // Stored first so that needCheckSecurity can reuse the same body type later.
        bodyLayout = bodyType;
        if (ApiManager.getInstance(PrivaTraManagerApi.class).isNeedUnlockSdk()) {
            checkPayPasswordAndVerify(bodyType);
        } else {
            // When no SDK unlock is needed, the next step runs on the UI thread after a 300 ms
            // delay.
            UIUtil.runOnUiThreadDelayed(() -> goToNextStep(), 300L);
        }
    }

    @Override
    public void onPayPassVerifySuccess(String payToken, int keyType) {
        super.onPayPassVerifySuccess(payToken, keyType);
    }

    @Override
    public void onPayPassVerifySuccess(VerifyPwdOrQuizResponse rsp, int keyType) {
        logInfo("onPayPassVerifySuccess ..");
        // Takes the pay token out of the response and continues through the token-based overload.
        super.onPayPassVerifySuccess(rsp.getPayPassObj().getPayToken(), keyType);
    }

    @Override
    public void verifyResult(boolean isFp) {
        // Both verifyResult overloads end in the parent's single-argument verifyResult.
        verifyResult(isFp, -1);
    }

    @Override
    public void verifyResult(boolean isFp, int bodyType) {
        super.verifyResult(isFp);
    }

    @Override
    public void finish() {
        logInfo("finish swipe activity");
        // Activity.runOnUiThread runs the reset at once when finish is called on the UI thread,
        // before super.finish. From another thread the reset is queued and may run after it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (payCodeListController.isPaymentShowing()) {
                    payCodeListController.resetCardDisplay(false);
                }
            }
        });
        super.finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        logInfo("onNewIntent");
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newest intent instead of the one that started the
        // activity.
        setIntent(intent);
        awakenScreen();
        logInfo("onNewIntent end");
    }

    private void checkPayPasswordAndVerify(final int bodyType) {
        boolean isHasPass = NFCPreferences.getInstance(getApplicationContext())
                .getBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.SET_PAY_PSD", false);
        logInfo("isHasPass" + isHasPass);

        if (isHasPass) {
            // Fingerprint data is refreshed first. Verification starts only from the call
            // callback, and cancel finishes the activity.
            getMserver().updateAllFinger(new OriginalMethodCallback() {
                @Override
                public void call() {
                    verifyPasswordFor(PayCodeListActivity.this, bodyType);
                }

                @Override
                public void cancel() {
                    logMessage(PayCodeListActivity.this,
                        "SettingPayNoPassActivity doBtnClick mServer.updateAllFinger cancel");
                    finish();
                }
            });
        } else {
            if (NetworkUtil.isNetworkConnected(mContext)) {
                // No pay password is set. When online, a dialog offers to go to settings; when
                // offline, a no-network toast appears unless the activity is finishing or
                // destroyed.
                showDialogTip(101122, getResources().getString(com.huawei.base.R.string.pay_pass_set_title),
                    getResources().getString(com.huawei.base.R.string.pay_pass_set_tip),
                    getResources().getString(com.huawei.base.R.string.go_settings),
                    getResources().getString(com.huawei.base.R.string.hwpay_cancel), false);
            } else if (!isFinishing() && !isDestroyed()) {
                SecureKeyboardUtil.showToast(this, com.huawei.wallet.bankcard.R.string.error_no_network_failed);
            }
        }
    }

    public final void goToNextStep() {
        toNextStep();
    }

    public final void toNextStep() {
        CardListItem transactionCardItem = payCodeListController.getCurrentCardItem();
        // Without a current card nothing is shown and needLockSdk is left unchanged.
        if (transactionCardItem == null) {
            logError("toNextStep, current transaction card is null!");
            return;
        }
        updateBriefViewAndArrow("waiting_swipe");
        // Passing null as the fragment to show hides every added fragment before the payment view
        // appears.
        switchFragments(getSupportFragmentManager().getFragments(), null, "waiting_swipe");
        payCodeListController.showPaymentView(transactionCardItem);
        needLockSdk = true;
    }

    /** Hides the other added fragments and shows fragment (when given and added). */
    public final void switchFragments(List<Fragment> fragments, Fragment fragment, String tag) {
        logInfo("switchFragments " + tag);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment item : fragments) {
            if (item != fragment && item.isAdded()) {
                transaction.hide(item);
            }
        }
        if (fragment != null && fragment.isAdded()) {
            transaction.show(fragment);
        }
        // commitAllowingStateLoss commits even after the activity state was saved; the change may
        // then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    public final void exitOnBackground() {
        LogC.info(TAG, "enterBackground");
        finish();
    }

    public void logInfo(String message) {
        LogC.infoWithFlag(TAG, message, false);
    }

    public void logError(String message) {
        LogC.errorWithFlagRaw(TAG, message, false);
    }

    public static PayCodeListController getPayCodeListController(PayCodeListActivity caller) {
        return caller.payCodeListController;
    }

    public static void logSupportError(PayCodeListActivity caller, String message) {
        caller.logError(message);
    }

    public static void logMessage(PayCodeListActivity caller, String message) {
        caller.logInfo(message);
    }

    public static void verifyPasswordFor(PayCodeListActivity caller, int bodyType) {
        caller.verifyPassword(bodyType);
    }

    /**
     * Returns null when the extended object is not a BaseCardInfo or the card is not available for
     * payment. Otherwise it copies the card fields and keeps the UniCardInfo as the item's
     * extended object.
     */
    public final CardListItem buildCardListItem(UniCardInfo uniCardInfo) {
        CardListItem cardListItem = null;
        if (uniCardInfo.getExtendObj() instanceof BaseCardInfo) {
            BaseCardInfo cardInfo = (BaseCardInfo) uniCardInfo.getExtendObj();
            if (!cardInfo.isAvailableForPayment()) {
                return cardListItem;
            }

            cardListItem = new CardListItem();
            cardListItem.setDefault(cardInfo.isDefault());
            cardListItem.setAid(cardInfo.getAid());
            cardListItem.setIssuerId(cardInfo.getBankIssuerId());
            cardListItem.setReferenceId(cardInfo.getReferenceId());
            cardListItem.setProductId(cardInfo.getBankProductId());
            cardListItem.setFpanFour(cardInfo.getCardDesc());
            cardListItem.setStatusUpdateTime(cardInfo.getLastTimestamp());
            cardListItem.setCardGroup(cardInfo.getCardGroup());
            cardListItem.setExtendObj(uniCardInfo);
        }
        return cardListItem;
    }

    public final void dealWithDataAfterQuerySupportBiz() {
        // Moves the dictionary and card queries off the calling thread onto the shared thread
        // pool.
        ThreadPoolFactory.executeByType(10010, TAG,
            "dealWithDataAfterQuerySupportBiz", () -> onCardQueryBackground());
    }

    public final void onCardQueryBackground() {
        // The dictionary query is started asynchronously and is not awaited before the cards are
        // read.
        CfgUrlManager.getInstance(getApplicationContext()).queryDicAsync(false);
        List<CardListItem> cardListItems = queryPrivaTraCardList();
        showCardList(cardListItems);
    }

    public final List<CardListItem> queryPrivaTraCardList() {
        List<CardViewBean> beanList = ApiManager.getInstance(PrivaTraManagerApi.class).getPrivaTraCards(false);
        List<CardListItem> cardListItems = new ArrayList<>();
        // getPrivaTraCards must return a non-null list.
        for (CardViewBean bean : beanList) {
            if (bean.getOrgData() instanceof UniCardInfo) {
                CardListItem cardListItem = buildCardListItem((UniCardInfo) bean.getOrgData());
                if (cardListItem != null) {
                    cardListItems.add(cardListItem);
                    // Only the first bean that yields a usable item is kept, so the result holds
                    // zero or one item. Example: beans [non-UniCardInfo, unavailable card,
                    // available A, available B] give [A].
                    break;
                }
            }
        }
        return cardListItems;
    }

    public final void handleQueriedCards(List<CardListItem> cardList) {
        // An empty list opens the add-card screen and closes this one.
        if (cardList.isEmpty()) {
            AddQrCodeCardActivity.start(this);
            finish();
        } else {
            // When fingerprint or face setup is needed, only the setup dialog is shown, and the
            // controller gets no cards from this call.
            if (ApiManager.getInstance(PrivaTraManagerApi.class).isNeedSetFpOrFaceForPrivaTra()) {
                ApiManager.getInstance(PrivaTraManagerApi.class).showSetFpOrFaceDialogForPrivaTra(this, true);
            } else {
                payCodeListController.initCardList(cardList);
            }
        }
    }

    public final void onUiToNextStep() {
        toNextStep();
    }
}
