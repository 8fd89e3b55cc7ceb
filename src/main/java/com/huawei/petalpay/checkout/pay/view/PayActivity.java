/*
 * Runs the checkout screen for one order, with every lookup keyed by the inherited cacheKey.
 * Startup stores the cached order info as inner params, reports the launch, checks for root and
 * asks the presenter to load, showing a loading view meanwhile. When notifyPayList is invoked, the
 * activity shows an error dialog, the withhold order page, the default order page, or goes
 * straight to fast pay. The dialog fragments call back with a fromPage string that picks the next
 * screen, and dialog buttons pass an integer what code that routes to paying, the home page or
 * exitPay. isFirstShow and currentPage hold the state shared between these paths.
 */
package com.huawei.petalpay.checkout.pay.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.petalpay.BankSelectListener;
import com.huawei.petalpay.ReportEvent2;
import com.huawei.petalpay.CacheKeyHolder;
import com.huawei.petalpay.CacheManager;
import com.huawei.petalpay.CheckoutReportHelper;
import com.huawei.petalpay.ListUtil;
import com.huawei.petalpay.CommonDialogFactory;
import com.huawei.petalpay.ContextHolder2;
import com.huawei.petalpay.ContractListener;
import com.huawei.petalpay.InnerParamsUtil;
import com.huawei.petalpay.LatencyUtil;
import com.huawei.petalpay.LaunchStep;
import com.huawei.petalpay.LogUtil2;
import com.huawei.petalpay.LogUtil3;
import com.huawei.petalpay.PayActionListener;
import com.huawei.petalpay.PayDialogCallback;
import com.huawei.petalpay.PayTypeManager;
import com.huawei.petalpay.InnerParams;
import com.huawei.petalpay.PetalPayLogger;
import com.huawei.petalpay.ContractNavigator;
import com.huawei.petalpay.RecommendPaymentTypeUtil;
import com.huawei.petalpay.ReportUtil2;
import com.huawei.petalpay.RiskTokenUtil;
import com.huawei.petalpay.CacheStore;
import com.huawei.petalpay.UserServiceManager;
import com.huawei.petalpay.WithholdOrderManager;
import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.checkout.pay.dialog.order.OrderDetailDialogFragment;
import com.huawei.petalpay.checkout.pay.dialog.payselect.PaySelectDialogFragment;
import com.huawei.petalpay.checkout.pay.dialog.promotion.PromotionSelectFragment;
import com.huawei.petalpay.checkout.pay.dialog.upgradecontract.UpgradeContractFragment;
import com.huawei.petalpay.checkout.request.createorder.resp.ContractInterface;
import com.huawei.petalpay.checkout.request.createorder.resp.PaymentType;
import com.huawei.petalpay.checkout.request.createorder.resp.PromotionInfo;
import com.huawei.petalpay.checkout.request.createorder.resp.WithholdInfo;
import com.huawei.petalpay.checkout.request.withholdcreate.resp.ContractInfo;

import java.util.List;

/**
 * Shows one dialog fragment at a time through showDialogFragment and hideDialogFragment. Each
 * listener callback below either opens the next fragment or hands a PaymentType to the presenter's
 * startPayOrderCheck.
 */
public class PayActivity extends BasePayActivity<IPayView, PayPresenter<IPayView>> implements PayActionListener, IPayView,
    BankSelectListener, PromotionSelectFragment.PromotionSelectListener, PayDialogCallback, ContractListener {
    private static final String TAG = "PayActivity";

    /**
     * onSelectPayType goes straight to the order check only when the supported list holds exactly
     * this many entries and the chosen type is NewBankCard.
     */
    private static final int SUPPORT_PAYTYPE_LIST_SIZE = 1;

    /**
     * 订单详情页是否首次展示
     */
    private boolean isFirstShow = true;

    /**
     * Sent to both order detail bundles under "isFullScreen".
     */
    public boolean mIsFullScreen;

    /**
     * Set to 1 by the order detail and withhold pages, 2 by the pay select list and 3 by promotion
     * selection.
     */
    private int currentPage;

    @Override
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    @Override
    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Calls super first, then stops at once if isOnCreateIllegal reports a repeated entry. A
     * missing Intent ends checkout with code "30001" in the launch scene before initData runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        PetalPayLogger.logWithTag(TAG, "onCreate", false);

        super.onCreate(savedInstanceState);

        if (isOnCreateIllegal()) {
            LogUtil3.logError(TAG, "onCreate should not be entered multiple times", false);
            return;
        }
        setTitle("");
        setContentView(R.layout.activity_pay);
        setSceneId("scene_petal_checkout_launch");

        if (getIntent() == null) {
            LogUtil3.logError(TAG, "onCreate but getIntent is null", false);
            exitPay("30001", "getIntent is null", "scene_petal_checkout_launch");
            return;
        }

        initData(savedInstanceState);
    }

    /**
     * 通过启动Activity的Intent里的信息，加载相关数据
     *
     * @param savedInstanceState
     */
    public void initData(Bundle savedInstanceState) {
        // The static holders get the cache key and the application context before any later step
        // runs, because the helpers called afterwards take only cacheKey. isCreateOnRestartProcess
        // looks at the saved state and the cached order info. When it returns true, the activity
        // reports a cancel and finishes without building any params.
        CacheKeyHolder.cacheKey = cacheKey;
        ContextHolder2.Holder.INSTANCE.context = getApplicationContext();
        String inputOrderInfo = CacheStore.getOrderInfo(cacheKey);
        if (isCreateOnRestartProcess(savedInstanceState, inputOrderInfo)) {
            LogUtil3.logError(TAG, "finish on wallet restart process", false);

            // finish on wallet process recreate case
            ReportUtil2.reportEventWithParams("PetalPay_cp_launch", "cancel",
                "exit with wallet restart process", null);
            finish();
            return;
        }

        // Parses the raw order info into InnerParams and stores them under the same key, so later
        // lookups by cacheKey see this order.
        InnerParams innerParams = CacheStore.initEntryInnerParams(this.cacheKey, inputOrderInfo);
        CacheStore.putPetalInnerParams(cacheKey, innerParams);

        String launchDesc = "launch pay by common";
        // isNotWithholdScene returns false for a withhold order, so only that case changes the
        // launch description that is reported.
        if (!ContractNavigator.isNotWithholdScene(cacheKey)) {
            launchDesc = "launch withholdOrder by common";
        }
        ReportUtil2.reportEventWithParams("PetalPay_cp_launch", "success", launchDesc, null);

        // Root check, latency report and loading all happen in preForPay.
        preForPay();
    }

    /**
     * The presenter gets the same cacheKey, so its reads and writes hit this order's cached data.
     */
    @Override
    public PayPresenter<IPayView> createPresenter() {
        return new PayPresenter<IPayView>(cacheKey);
    }

    @Override
    public IPayView getBindView() {
        return this;
    }

    @Override
    public boolean isHarmonyBackground() {
        return false;
    }

    @Override
    public boolean isHideOverlayWindows() {
        return false;
    }

    /**
     * Closes any open common dialog, then clears the caches through CacheManager once the activity
     * is torn down.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        dismissCommonDialog();

        CacheManager.clearAllCaches();
    }

    /**
     * Routes a dialog's back action by its what code. Codes 1 and 4 go home, 7 re-collects risk
     * info, 8 and -1 reopen the default order page, and 32 resumes paying. The exits each report
     * their own message: 2 for a rooted device, 9, 22 and 25. Code 16 exits with mCpReturnCode and
     * mErrorMessage, which notifyPayList can set. Code 23 opens the pay list only when the
     * recommendation check returns 1.
     */
    @Override
    public void onBack(int what) {
        super.onBack(what);
        switch (what) {
            case 1:
            case 4:
                showHomePage();
                break;
            case 2:
                exitPay("30000", "Device has been rooted, payment cancelled by user",
                    "scene_petal_checkout_launch");
                break;
            case 7:
                mPresenter.collectRiskInfo(false);
                break;
            case 9:
                exitPay("30000", "cancel update account", "scene_petal_checkout_paying");
                break;
            case 8:
            case -1:
                showDefaultOderDialog();
                break;
            case 16:
                exitPay(mCpReturnCode, mErrorMessage, "scene_petal_checkout_launch");
                break;
            case 22:
                exitPay("30000", "client network error", "scene_petal_checkout_launch");
                break;
            case 23:
                if (RecommendPaymentTypeUtil.checkRecommendPaymentType(cacheKey) == 1) {
                    showSelectPayList(null);
                } else {
                    showHomePage();
                }
                break;
            case 25:
                exitPay("30000", "cancel upload id image", "scene_petal_checkout_paying");
                break;
            case 32:
                continueToPay();
                break;
            default:
                break;
        }
    }

    /**
     * Coming back from the verify page retries payment with the stored selection. Any other page
     * returns to the home page.
     */
    @Override
    public void onBack(String fromPage) {
        hideDialogFragment();
        if ("from_verify_page".equals(fromPage)) {
            onPayNow(PayTypeManager.InstanceHolder.instance.getSelectedPaymentType(cacheKey));
            return;
        }
        showHomePage();
    }

    /**
     * Codes 1, 7, 32, 2, 9 and 25 end in exitPay with "30000". The scene is "paying" for all of
     * them except the root dialog (2), which reports the launch scene. Codes 8, 6 and 23 reopen a
     * screen or go back without exiting, and unknown codes do nothing.
     */
    @Override
    public void onNegativeClick(int what) {
        LogUtil2.logWithIndex("onNegativeClick, what is: ", what, TAG, false);

        String desc;
        String sceneId = "scene_petal_checkout_paying";
        switch (what) {
            case 8:
                showDefaultOderDialog();
                return;
            case 1:
            case 7:
            case 32:
                desc = "payment cancelled by user";
                break;
            case 2:
                desc = "Device has been rooted, payment cancelled by user";
                sceneId = "scene_petal_checkout_launch";
                break;
            case 6:
                riskBack();
                return;
            case 9:
                desc = "cancel update account";
                break;
            case 23:
                if (RecommendPaymentTypeUtil.checkRecommendPaymentType(cacheKey) == 1) {
                    showSelectPayList(null);
                } else {
                    showHomePage();
                }
                return;
            case 25:
                desc = "cancel upload id image";
                break;
            default:
                return;
        }
        exitPay("30000", desc, sceneId);
    }

    /**
     * The base handler runs first, then the code is routed. Code 2 starts loading, 8 opens
     * password setup, 6 and 7 re-collect risk info, 9 opens the add card page and 25 the ID upload
     * page. Codes 1, 4, -1, 16, 22 and 32 behave as they do in onBack.
     */
    @Override
    public void onPositiveClick(int what) {
        LogUtil2.logWithIndex("onPositiveClick, what = ", what, TAG, false);

        super.onPositiveClick(what);

        switch (what) {
            case 2:
                startProcess();
                break;
            case 8:
                mPresenter.startPassWordSetting(this);
                break;
            case 6:
            case 7:
                mPresenter.collectRiskInfo(false);
                break;
            case -1:
                showDefaultOderDialog();
                break;
            case 1:
            case 4:
                showHomePage();
                break;
            case 9:
                UserServiceManager.InstanceHolder.instance.jumpAddCardActivity(this, cacheKey);
                break;
            case 16:
                exitPay(mCpReturnCode, mErrorMessage, "scene_petal_checkout_launch");
                break;
            case 22:
                exitPay("30000", "client network error", "scene_petal_checkout_launch");
                break;
            case 25:
                UserServiceManager.InstanceHolder.instance.jumpUploadIdCard(this, cacheKey, 51218);
                break;
            case 32:
                continueToPay();
                break;
            default:
                break;
        }
    }

    /**
     * Reacts only to code 23. A recommendation of 1 pays with the selected type and 16 starts the
     * new-bank order check. Any other recommendation value leaves the screen as is.
     */
    @Override
    public void onNeutralClick(int what) {
        LogUtil2.logWithIndex("onNeutralClick, what is: ", what, TAG, false);
        super.onNeutralClick(what);
        if (what != 23) {
            return;
        }

        int recommendPaymentType = RecommendPaymentTypeUtil.checkRecommendPaymentType(cacheKey);
        if (recommendPaymentType == 1) {
            onPayNow(PayTypeManager.InstanceHolder.instance.getSelectedPaymentType(cacheKey));
        } else if (recommendPaymentType == 16) {
            onSelectNewBank(PayTypeManager.InstanceHolder.instance.getSelectedPaymentType(cacheKey), null);
        }
    }

    /**
     * Falls back to the default order page when nothing is selected, because onPayNow requires a
     * non-null type.
     */
    private void continueToPay() {
        PaymentType payType = PayTypeManager.InstanceHolder.instance.getSelectedPaymentType(cacheKey);
        if (payType != null) {
            onPayNow(payType);
        } else {
            showDefaultOderDialog();
        }
    }

    /**
     * The code 32 is what the dialog callbacks receive. Positive or back continues with the stored
     * selection, and negative exits with "payment cancelled by user".
     */
    @Override
    public void continuePayOrLeave() {
        showCancelPayDialog(32);
    }

    /**
     * Uses code 1: positive or back returns to the home page, and negative exits with "payment
     * cancelled by user".
     */
    @Override
    public void onBackPressed() {
        showCancelPayDialog(1);
    }

    /**
     * Cancelling behaves like pressing back and asks before leaving.
     */
    @Override
    public void onCancel() {
        onBackPressed();
    }

    /**
     * 处理订单金额、币种、支付方式及代扣信息
     *
     * @return Bundle
     */
    @Nullable
    private Bundle getWithholdOrderBundle() {
        // Applies the default promotion to the current selection before reading it. A constrained
        // pay type with no selection returns null. So does a missing WithholdInfo, even after
        // amount and currency were filled in. The isFirstShow value put here is the one from
        // before showWithholdOrderDialog clears it.
        PayTypeManager payTypeManager = PayTypeManager.InstanceHolder.instance;
        PaymentType paymentType = payTypeManager.getSelectedPaymentType(cacheKey);
        payTypeManager.setDefaultPromotion(paymentType, cacheKey);

        if (InnerParamsUtil.isConstrainedPayType(cacheKey)) {
            if (paymentType == null) {
                LogUtil3.logError(TAG, "getWithholdOrderBundle, but paymentType is null", false);
                return null;
            }
        }

        Bundle bundle = new Bundle();
        bundle.putLong("payAmount", InnerParamsUtil.getTotalAmount(cacheKey));
        bundle.putString("payCurrency", InnerParamsUtil.getCurrency(cacheKey));
        if (paymentType != null) {
            bundle.putString("paymentType", PaymentType.toJson(paymentType));
        }

        WithholdInfo withholdInfo = WithholdOrderManager.Holder.INSTANCE.getWithholdInfo(cacheKey);
        if (withholdInfo == null) {
            LogUtil3.logError(TAG, "obtainParamByWithhold but withholdInfo is null", false);
            return null;
        }

        bundle.putString("productName", withholdInfo.getProductName());
        bundle.putString("mercName", withholdInfo.getMercName());
        bundle.putString("productDesc", withholdInfo.getProductDesc());
        bundle.putString("contractListStr", ContractInfo.toJsonList(withholdInfo.getContractList()));
        bundle.putBoolean("isFirstShow", isFirstShow);
        bundle.putBoolean("isFullScreen", mIsFullScreen);
        bundle.putString("key_cache_data", cacheKey);

        return bundle;
    }

    /**
     * Unlike getWithholdOrderBundle, this never returns null. Without WithholdInfo it returns a
     * bundle holding only amount and currency, and it never adds the payment type, display flags
     * or cache key.
     */
    private Bundle obtainParam() {
        Bundle bundle = new Bundle();
        bundle.putLong("payAmount", InnerParamsUtil.getTotalAmount(cacheKey));
        bundle.putString("payCurrency", InnerParamsUtil.getCurrency(cacheKey));
        WithholdInfo withholdInfo = WithholdOrderManager.Holder.INSTANCE.getWithholdInfo(cacheKey);
        if (withholdInfo == null) {
            LogUtil3.logError(TAG, "obtainParamByWithhold but withholdInfo is null", false);
            return bundle;
        }

        bundle.putString("productName", withholdInfo.getProductName());
        bundle.putString("mercName", withholdInfo.getMercName());
        bundle.putString("productDesc", withholdInfo.getProductDesc());
        bundle.putString("contractListStr", ContractInfo.toJsonList(withholdInfo.getContractList()));
        return bundle;
    }

    /**
     * Hands the presenter an empty PresenterParams and shows loading. The results come back
     * through the IPayView callbacks such as notifyPayList.
     */
    public void startProcess() {
        PresenterParams presenterParams = new PresenterParams();
        mPresenter.initData(presenterParams);
        showHwLoading();
    }

    /**
     * Closes the contract dialog and pays with the type the user agreed for.
     */
    @Override
    public void onAgreeContract(PaymentType paymentType) {
        hideDialogFragment();
        onPayNow(paymentType);
    }

    /**
     * A cancel from the pay select flow reopens the list with "from_verify_page". Picking a type
     * there then goes through onSelectType to payment or the contract again, not to the home page.
     */
    @Override
    public void onCancelContract(String fromPage) {
        hideDialogFragment();
        if ("from_pay_select".equals(fromPage)) {
            showSelectPayList("from_verify_page");
        } else {
            showHomePage();
        }
    }

    /**
     * From the verify page the chosen promotion is paid at once. From the upgrade contract page
     * the contract is shown again with "from_pay_select". Any other source calls
     * showUnSelectedOrderDialog with an empty string.
     */
    @Override
    public void onPromotionSelect(PaymentType paymentType, String fromPage) {
        PetalPayLogger.logWithTag(TAG, "onPromotionSelect, fromPage is " + fromPage, false);
        if ("from_verify_page".equals(fromPage)) {
            hideDialogFragment();
            onPayNow(paymentType);
        } else if ("from_upgrade_contract_page".equals(fromPage)) {
            hideDialogFragment();
            showUpgradeContract(paymentType, "from_pay_select");
        } else {
            showUnSelectedOrderDialog("");
        }
    }

    /**
     * Opens the contract's content through ContractNavigator. No dialog is hidden, so the current
     * fragment stays open.
     */
    @Override
    public void onSelectContract(ContractInterface contract) {
        ContractNavigator.jumpToContract(this, contract);
    }

    /**
     * Swaps the contract dialog for promotion selection tagged "from_upgrade_contract_page", so
     * onPromotionSelect and onContractBack return to the contract.
     */
    @Override
    public void onClickContractPromotion(@NonNull PaymentType paymentType) {
        hideDialogFragment();
        showSelectPromotions(paymentType, "from_upgrade_contract_page");
    }

    /**
     * Starts the order check directly, without the progress view that onPayNow shows; the source
     * argument is not read.
     */
    @Override
    public void onSelectNewBank(@NonNull PaymentType paymentType, String source) {
        PetalPayLogger.logWithTag(TAG, "onSelectNewBank", false);
        hideDialogFragment();
        mPresenter.startPayOrderCheck(paymentType);
    }

    /**
     * "from_order_detail" returns home and "from_upgrade_contract_page" reopens the contract for
     * the stored selection. Other values only close the dialog.
     */
    @Override
    public void onContractBack(String fromPage) {
        PetalPayLogger.logWithTag(TAG, "onContractBack, fromPage is " + fromPage, false);

        hideDialogFragment();
        if ("from_order_detail".equals(fromPage)) {
            showHomePage();
        } else if ("from_upgrade_contract_page".equals(fromPage)) {
            showUpgradeContract(PayTypeManager.InstanceHolder.instance.getSelectedPaymentType(cacheKey), "from_pay_select");
        }
    }

    /**
     * A constrained pay type shows the plain "paying" progress, and other types use the new-card
     * loading view. In both cases the presenter's startPayOrderCheck then takes over.
     */
    @Override
    public void onPayNow(@NonNull PaymentType paymentType) {
        PetalPayLogger.logWithTag(TAG, "start onPayNow", false);

        if (InnerParamsUtil.isConstrainedPayType(cacheKey)) {
            showProgress(R.string.petalpay_paying);
        } else {
            showHwLoadingInNewCard(paymentType);
        }
        mPresenter.startPayOrderCheck(paymentType);
    }

    /**
     * Only a selection made from the verify page leads to payment. A UnionPay type that must sign
     * is shown the upgrade contract first, tagged "from_pay_select", so cancelling there reopens
     * the pay list. Any other source closes the list and goes home.
     */
    @Override
    public void onSelectType(@NonNull PaymentType paymentType, String fromPage) {
        PetalPayLogger.logWithTag(TAG, "onSelectType fromPage:" + fromPage, false);
        hideDialogFragment();

        if ("from_verify_page".equals(fromPage)) {
            // 对于银联支付需要强制签约
            if (ContractNavigator.shouldUnionPayGuidedToSign(paymentType)) {
                showUpgradeContract(paymentType, "from_pay_select");
            } else {
                onPayNow(paymentType);
            }
        } else {
            showHomePage();
        }
    }

    @Override
    public void onShowUpgradeContract(@NonNull PaymentType paymentType, String fromPage) {
        showUpgradeContract(paymentType, fromPage);
    }

    /**
     * On a rooted device this shows the warning dialog, marks the user as interrupted and returns
     * without loading. What follows is left to that dialog's button callbacks.
     */
    public void preForPay() {
        PetalPayLogger.logWithTag(TAG, "preForPay", false);

        // check for root
        if (RiskTokenUtil.isRootDetected(this)) {
            showDialogFragment(CommonDialogFactory.createDialogWithCancel(
                R.string.petalpay_safedetect_tips, R.string.petalpay_continue));
            ReportUtil2.markUserInterrupted(cacheKey);
            return;
        }

        LaunchStep.LaunchStepBuilder launchStepBuilder = new LaunchStep.LaunchStepBuilder();
        launchStepBuilder.cacheKey = cacheKey;
        launchStepBuilder.stepName = "petalpay_payactivity_on_create";
        // Elapsed time since the last update recorded for this cacheKey. For example, an update at
        // 1000 ms and now at 1350 ms reports 350 ms.
        launchStepBuilder.elapsedMillis = System.currentTimeMillis() - LatencyUtil.getLastUpdateTime(cacheKey);
        launchStepBuilder.sceneDesc = "in the preForPay(), launch PayActivity onCreate() time";
        LaunchStep petalpay_payactivity_on_create = launchStepBuilder.build();
        ReportEvent2.Builder participateOnCreateEvent = new ReportEvent2.Builder();
        participateOnCreateEvent.eventType = "0";
        participateOnCreateEvent.eventId = "PetalPay_pre_for_pay_of_pay_activity";
        participateOnCreateEvent.result = "success";
        participateOnCreateEvent.eventSubType = "PayActivity onCreate finish";
        participateOnCreateEvent.sceneId = "scene_petal_checkout_launch";
        participateOnCreateEvent.sceneResult = "0";
        participateOnCreateEvent.resultFlag = false;
        LatencyUtil.logSubFlow(petalpay_payactivity_on_create, participateOnCreateEvent, false, false);

        // Loading starts only after the latency report, so the measured time covers startup up to
        // this point.
        startProcess();
    }

    /**
     * Withhold orders (isNotWithholdScene false) get the withhold detail page, and all others get
     * the default order page.
     */
    public void showHomePage() {
        if (!ContractNavigator.isNotWithholdScene(cacheKey)) {
            showWithholdOrderDialog();
        } else {
            showDefaultOderDialog();
        }
    }

    /**
     * A constrained pay type with no selection logs and returns early. In that case the progress
     * view is not cancelled and no page is shown.
     */
    @Override
    public void showDefaultOderDialog() {
        PayTypeManager payTypeManager = PayTypeManager.InstanceHolder.instance;
        PaymentType paymentType = payTypeManager.getSelectedPaymentType(cacheKey);
        payTypeManager.setDefaultPromotion(paymentType, cacheKey);

        if (InnerParamsUtil.isConstrainedPayType(cacheKey)) {
            if (paymentType == null) {
                LogUtil3.logError(TAG, "showDefaultOderDialog, but paymentType is null", false);
                return;
            }
        }

        cancelProgress();
        showOrderDetailDialog(paymentType);
    }

    /**
     * Passes the current isFirstShow value, then clears it, so only the first order detail shown
     * gets true. It also resets the scene to launch and currentPage to 1.
     */
    private void showOrderDetailDialog(PaymentType paymentType) {
        Bundle bundle = new Bundle();
        bundle.putString("paySummary", InnerParamsUtil.getTradeSummary(cacheKey));
        bundle.putString("payMercShortName", InnerParamsUtil.getMercShortName(cacheKey));
        bundle.putLong("payAmount", InnerParamsUtil.getTotalAmount(cacheKey));
        bundle.putString("payCurrency", InnerParamsUtil.getCurrency(cacheKey));

        if (paymentType != null) {
            bundle.putString("paymentType", PaymentType.toJson(paymentType));
        }
        bundle.putBoolean("isFirstShow", isFirstShow);
        bundle.putBoolean("isFullScreen", mIsFullScreen);
        bundle.putString("key_cache_data", cacheKey);

        final OrderDetailDialogFragment orderDetailDialogFragment = new OrderDetailDialogFragment();
        orderDetailDialogFragment.setArguments(bundle);
        showDialogFragment(orderDetailDialogFragment);
        isFirstShow = false;
        setSceneId("scene_petal_checkout_launch");
        setCurrentPage(1);
    }

    /**
     * Scene, page and isFirstShow are updated before the bundle is checked. So a null bundle still
     * clears isFirstShow and leaves no dialog on screen.
     */
    @Override
    public void showWithholdOrderDialog() {
        cancelProgress();
        setSceneId("scene_petal_checkout_launch");
        setCurrentPage(1);
        Bundle bundle = getWithholdOrderBundle();
        isFirstShow = false;
        if (bundle == null) {
            LogUtil3.logError(TAG, "in showWithholdOrderDialog(), bundle got null", false);
            return;
        }

        OrderDetailDialogFragment orderDetailDialogFragment = new OrderDetailDialogFragment();
        orderDetailDialogFragment.setArguments(bundle);
        showDialogFragment(orderDetailDialogFragment);
    }

    /**
     * Opens the pay method list in "PAYING" mode, and fromPage decides what onSelectType does with
     * the pick.
     */
    @Override
    public void showSelectPayList(String fromPage) {
        PaySelectDialogFragment paySelectDialogFragment =
            PaySelectDialogFragment.newInstance(cacheKey, "PAYING", fromPage);
        showDialogFragment(paySelectDialogFragment);
        setCurrentPage(2);
    }

    /**
     * Example: if the supported list holds only a NewBankCard type, this shows loading and starts
     * the order check. With two types, or with a stored card type, the user gets the full pay list
     * instead.
     */
    @Override
    public void onSelectPayType(@NonNull PaymentType paymentType) {
        List<PaymentType> paymentTypeList = PayTypeManager.InstanceHolder.instance.getSupportPayTypeList(cacheKey);
        if ((paymentTypeList == null) || (paymentTypeList.size() != SUPPORT_PAYTYPE_LIST_SIZE)
            || !"NewBankCard".equals(paymentType.getCustPayType())) {
            showSelectPayList(null);
            return;
        }

        showProgress(R.string.petalpay_loading);
        mPresenter.startPayOrderCheck(paymentType);
    }

    /**
     * Shows loading and starts the order check with the given type. The PromotionInfo argument is
     * not read.
     */
    public void onPromotionBindCard(@NonNull PaymentType paymentType, PromotionInfo promotionInfo) {
        PetalPayLogger.logWithTag(TAG, "start onPromotionBindCard", false);
        showProgress(R.string.petalpay_loading);
        mPresenter.startPayOrderCheck(paymentType);
    }

    /**
     * A null type is logged and nothing opens. Otherwise the promotion picker replaces the current
     * dialog and currentPage becomes 3.
     */
    @Override
    public void showSelectPromotions(PaymentType payType, String fromPage) {
        if (payType == null) {
            LogUtil3.logErrorWithThrowable(TAG, "showSelectPromotions but paymentType is null", null, false);
            return;
        }
        final PromotionSelectFragment promotionSelectFragment =
            PromotionSelectFragment.newInstance(payType, cacheKey, fromPage);
        showDialogFragment(promotionSelectFragment);
        setCurrentPage(3);
    }

    /**
     * If the ContractNavigator check on supportPayTypes returns true, this stores "-1" and "no
     * available pay type" as the exit code and message, shows the service error dialog, and
     * reports a failed launch. Otherwise withhold orders get their detail page, and the rest go to
     * the default page or fast pay.
     */
    @Override
    public void notifyPayList() {
        if (ContractNavigator.hasAvailablePayType(cacheKey, PayTypeManager.supportPayTypes)) {
            LogUtil3.logError(TAG, "no available pay type and exit pay", false);
            mCpReturnCode = "-1";
            mErrorMessage = "no available pay type";
            showDialogFragment(CommonDialogFactory.createDialogWithResId(3,
                R.string.petalpay_sevice_error, R.string.petalpay_confirm));
            ReportUtil2.reportEventWithParams("PetalPay_checkout_launch", "failed", mErrorMessage, null);
            return;
        }

        if (!ContractNavigator.isNotWithholdScene(cacheKey)) {
            showWithholdOrderDialog();
        } else {
            // 收银台首页及快速付款
            showDefaultOrderDialogOrDirectPay();
        }
    }

    /**
     * 展示商品收银页首页
     */
    private void showDefaultOrderDialogOrDirectPay() {
        cancelProgress();
        if (InnerParamsUtil.isConstrainedPayType(cacheKey)) {
            showDefaultOderDialog();
            return;
        }

        // 获取处理快速支付所有数据
        PayTypeManager payTypeManager = PayTypeManager.InstanceHolder.instance;
        int isAvailable4FastPay = payTypeManager.getIsAvailable4FastPay(cacheKey);
        payTypeManager.setIsAvailable4FastPay(cacheKey, 0);
        UserServiceManager userServiceManager = UserServiceManager.InstanceHolder.instance;

        if (userServiceManager.hasTempToken) {
            PetalPayLogger.logWithTag(TAG, "showDefaultOrderDialogOrDirectPay, user login", false);
            ReportUtil2.reportEventWithParams("PetalPay_fast_pay_launch", "start", "user login", null);
            userServiceManager.hasTempToken = false;
            showDefaultOderDialog();
            return;
        }

        if (isAvailable4FastPay != 1) {
            PetalPayLogger.logWithTag(TAG, "showDefaultOrderDialogOrDirectPay, isAvailable4FastPay is false", false);
            ReportUtil2.reportEventWithParams("PetalPay_fast_pay_launch", "start", "isAvailable4FastPay is false", null);
            showDefaultOderDialog();
            return;
        }

        // Prefers the stored selection and otherwise takes the first displayed type. An empty or
        // missing list leaves it null, which falls back to the default page.
        PaymentType lastSelectedType = payTypeManager.getSelectedPaymentType(cacheKey);
        if (lastSelectedType == null) {
            List<PaymentType> payTypeList = payTypeManager.getDisplayPayTypeList(cacheKey);
            if (ListUtil.isNotEmpty(payTypeList)) {
                // 默认选择第一个选择的支付方式
                lastSelectedType = payTypeList.get(0);
            }
        }

        if (lastSelectedType == null) {
            LogUtil3.logError(TAG, "showDefaultOrderDialogOrDirectPay, paymentType is null", false);
            ReportUtil2.reportEventWithParams("PetalPay_fast_pay_launch", "start", "paymentType is null", null);
            showDefaultOderDialog();
            return;
        }

        PetalPayLogger.logWithTag(TAG, "fastPay in effect", false);
        // Marks the order as fast pay and writes the chosen type into the cached params before
        // paying, so later steps see the same type.
        InnerParamsUtil.setFastPay(cacheKey, true);

        CacheStore.updatePetalInnerParams(cacheKey, lastSelectedType);

        // fast pay 补数据上报
        if (isFirstShow) {
            CheckoutReportHelper.reportFirstShowOperation(cacheKey);
            CheckoutReportHelper.reportFirstShowMaintain(cacheKey, "PetalPay_fast_pay_launch",
                "launch fastPay", lastSelectedType);
        }
        isFirstShow = false;

        // 处理银联支付是否需要引导签约
        if (ContractNavigator.shouldUnionPayGuidedToSign(lastSelectedType)) {
            PetalPayLogger.logWithTag(TAG, "fastPay unionPay should guided to sign", false);
            showUpgradeContract(lastSelectedType, "from_order_detail");
        } else {
            onPayNow(lastSelectedType);
        }
    }

    /**
     * Replaces the current dialog with the upgrade contract. The contract source is
     * "SOURCE_WITHHOLD_ORDER" for a withhold order and an empty string otherwise.
     */
    @Override
    public void showUpgradeContract(PaymentType paymentType, String fromPage) {
        hideDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_cache_data", cacheKey);
        bundle.putString("KEY_PAY_TYPE", PaymentType.toJson(paymentType));
        bundle.putString("contractSource", !ContractNavigator.isNotWithholdScene(cacheKey) ? "SOURCE_WITHHOLD_ORDER" : "");
        bundle.putString("from_page", fromPage);

        UpgradeContractFragment fragment = UpgradeContractFragment.newInstance(bundle);
        showDialogFragment(fragment);
    }

    @Override
    public void onOrderDetailDraw(int what) {
    }

    /**
     * Results from opened pages, such as add card or ID upload, go to the presenter before the
     * base class handles them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        PetalPayLogger.logWithTag(TAG, " requestcode:" + requestCode + ", resultcode:" + resultCode, false);
        onResult(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResult(int requestCode, int resultCode, @Nullable Intent data) {
        mPresenter.onResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        PetalPayLogger.logWithTag(TAG, "onPause -->", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        PetalPayLogger.logWithTag(TAG, "onResume -->", false);
    }

    /**
     * Delegates to the base class with the code, message and scene the caller chose, such as
     * "30000" for user cancels.
     */
    @Override
    public void exitPay(String returnCode, String errorMessage, String sceneId) {
        super.exitPay(returnCode, errorMessage, sceneId);
    }
}
