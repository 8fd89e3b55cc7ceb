package com.huawei.petalpay.iap.confirm;

import com.huawei.petalpay.ContextHolder2;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.petalpay.InnerParamsUtil;
import com.huawei.petalpay.SelectPaymentInfo;
import com.huawei.petalpay.SmallPwdFreeManager;
import com.huawei.petalpay.Interceptor2;
import com.huawei.petalpay.OpenBiologyInterceptor;
import com.huawei.petalpay.ReportUtil2;
import com.huawei.petalpay.CacheHolder;
import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.checkout.pay.dialog.payselect.PaySelectDialogFragment;
import com.huawei.petalpay.checkout.pay.dialog.paywithhold.PayWithholdDialogFragment;
import com.huawei.petalpay.checkout.pay.dialog.promotion.PromotionSelectFragment;
import com.huawei.petalpay.checkout.pay.dialog.upgradecontract.UpgradeContractFragment;
import com.huawei.petalpay.checkout.pay.view.BasePayActivity;
import com.huawei.petalpay.checkout.pay.view.BasePayPresenter;
import com.huawei.petalpay.checkout.pay.view.BasePresenter;
import com.huawei.petalpay.checkout.pay.view.IBaseView;
import com.huawei.petalpay.checkout.request.base.CheckoutRepository;
import com.huawei.petalpay.checkout.request.base.ErrorMessage;
import com.huawei.petalpay.checkout.request.common.PayAuth;
import com.huawei.petalpay.checkout.request.createorder.resp.ContractInterface;
import com.huawei.petalpay.checkout.request.createorder.resp.PaymentType;
import com.huawei.petalpay.checkout.request.queryorder.resp.QueryOrderResponse;
import com.huawei.petalpay.checkout.request.user.UserInfo;
import com.huawei.petalpay.checkout.request.withholdconfirm.req.WithholdConfirmRequest;
import com.huawei.petalpay.checkout.request.withholdconfirm.resp.WithholdConfirmResponse;
import com.huawei.petalpay.checkout.request.withholdcreate.resp.WithholdCreateResponse;
import com.huawei.petalpay.checkout.withhold.result.WithholdResult;
import com.huawei.petalpay.OpenSmallPwdFreeInterceptor;
import com.huawei.petalpay.ResetPwdInterceptor;
import com.huawei.petalpay.CacheManager;
import com.huawei.petalpay.LogUtil2;
import com.huawei.petalpay.WithholdTypeManager;
import com.huawei.petalpay.AddIap2PaymentGuideInterceptor;
import com.huawei.petalpay.InnerParams;
import com.huawei.petalpay.Listener;
import com.huawei.petalpay.PayActionListener;
import com.huawei.petalpay.StringBuilderUtil;
import com.huawei.petalpay.CashierView;
import com.huawei.petalpay.LaunchStep;
import com.huawei.petalpay.LatencyUtil;
import com.huawei.petalpay.ParentAuthorizeManager;
import com.huawei.petalpay.iap.entity.SelectPayment;
import com.huawei.petalpay.iap.result.InnerPayResult;
import com.huawei.petalpay.FillNineEssenceInterceptor;
import com.huawei.petalpay.PayResultCallback2;
import com.huawei.petalpay.PetalPayLogger;
import com.huawei.petalpay.LogUtil3;
import com.huawei.petalpay.ReportEvent2;
import com.huawei.petalpay.ListUtil;
import com.huawei.petalpay.CommonDialogFactory;
import com.huawei.petalpay.InterceptorChain;
import com.huawei.petalpay.InnerInvokeInterceptor;
import com.huawei.petalpay.ContractListener;
import com.huawei.petalpay.AuthorizeCallback;
import com.huawei.petalpay.BankSelectListener;
import com.huawei.petalpay.CacheStore;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;
import com.huawei.petalpay.PayDialogCallback;
import com.huawei.petalpay.SetPwdInterceptor;
import com.huawei.petalpay.CheckoutPresenter;
import com.huawei.petalpay.PayTypeManager;
import com.huawei.petalpay.UserServiceManager;
import com.huawei.petalpay.ContractNavigator;
import com.huawei.petalpay.WithholdConfirmCallback2;
import com.huawei.petalpay.PaymentTypeHolder;
import com.huawei.petalpay.RecommendPaymentTypeUtil;
import com.huawei.petalpay.TemporaryPairCache;
import com.huawei.secure.android.common.intent.SafeBundle;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Implements several listener interfaces so that every dialog fragment and the presenter can call
 * back into this one activity, which is also returned as the bound view by getBindView.
 */
public class InnerInvokeActivity extends BasePayActivity implements CashierView, BankSelectListener,
        PromotionSelectFragment.PromotionSelectListener, PayActionListener, PayResultCallback2,
        PayDialogCallback, ContractListener {
    // join point of onCreate, reported through ReporterAspectJ
    public static JoinPoint.StaticPart onCreateStaticPart;

    /**
     * Records which dialog path is on screen: showSelectPayList sets 2 and showSelectPromotions
     * sets 3. onAgreeContract, onContractBack and onPromotionSelect test for 2 to decide whether
     * the user came from the pay-select list. It starts at 0.
     */
    public int currentPage;

    /**
     * Read from the "isNeedToken" bundle entry in initData, with false when absent. It is passed
     * to both InnerInvokeInterceptor instances and stored in SmallPwdFreeManager.needTokenMap.
     */
    public boolean needToken;

    /**
     * Stays null until initData parses it, so exits taken before that point report a null selected
     * payment in their InnerPayResult.
     */
    public SelectPayment selectPayment;

    /**
     * Built in initData from the request bundle. Its cardNo field holds the "paymentScene" value,
     * which showToast compares with "SELECT_LIST_PAY" and which onSelectNewBank overwrites.
     */
    public SelectPaymentInfo payInfo;

    static {
        // Runs once at class load, so onCreateStaticPart is ready before the first onCreate builds
        // its dynamic join point from it.
        initJoinPoints();
    }

    public static void initJoinPoints() {
        // Builds the static method-execution descriptor for onCreate(Bundle), which the aspect
        // receives with each onCreate call.
        Factory factory = new Factory("InnerInvokeActivity.java", InnerInvokeActivity.class);
        onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.huawei.petalpay.iap.confirm.InnerInvokeActivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 144);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The join point is reported before super.onCreate and before the repeat-entry check, so
        // the aspect sees every entry, including entries rejected below.
        JoinPoint joinPoint = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState);
        ReporterAspectJ.aspectOf().onActivityOnCreate(joinPoint);
        PetalPayLogger.logWithTag("InnerInvokeActivity", "onCreate", false);
        super.onCreate(savedInstanceState);
        // Checked after super.onCreate. When the base class flags a repeated entry, the method
        // returns without touching caches, the presenter or the loading view.
        if (isOnCreateIllegal()) {
            LogUtil3.logError("InnerInvokeActivity", "onCreate should not be entered multiple times", false);
            return;
        }
        setTitle("");
        setSceneId("scene_petal_checkout_launch");

        // With no intent the flow ends at once with "30001". selectPayment is still null here, so
        // the result carries no payment.
        if (getIntent() == null) {
            LogUtil3.logError("InnerInvokeActivity", "onCreate but getIntent is null", false);
            startPayment("30001", "getIntent is null", selectPayment, "scene_petal_checkout_launch");
            return;
        }

        // Stores the application context rather than the activity, so the shared holder does not
        // keep this activity referenced after it finishes.
        ContextHolder2.Holder.INSTANCE.context = getApplicationContext();
        initData();
        // Runs after initData returns, including when initData stopped early at one of its checks.
        showHwLoading();
    }

    /**
     * Requires cacheKey to address an entry in CacheStore. Each missing-input check ends the flow
     * with "30001". When the inputs are complete, the method records a launch latency step, fills
     * the presenter, registers the payment condition, and leaves the next step to
     * AuthorizeCallback.
     */
    private void initData() {
        // Records this cacheKey as the most recent one in the static TemporaryPairCache.
        TemporaryPairCache.lastValue = this.cacheKey;
        Bundle paramsBundle = CacheStore.getPetalPayReqBundle(this.cacheKey);
        if (paramsBundle == null) {
            LogUtil3.logError("InnerInvokeActivity", "initData , but bundle is null", false);
            startPayment("30001", "bundle is null", selectPayment, "scene_petal_checkout_launch");
            return;
        }
        SafeBundle safeBundle = new SafeBundle(paramsBundle);
        // The selected payment arrives as a JSON string in the bundle. When fromJson yields null,
        // the check below ends the flow.
        selectPayment = SelectPayment.fromJson(safeBundle.getString("selectPayment"));
        if (selectPayment == null) {
            LogUtil3.logError("InnerInvokeActivity", "onCreate, but selectPayment is null", false);
            startPayment("30001", "selectPayment is null", selectPayment, "scene_petal_checkout_launch");
            return;
        }
        PetalPayLogger.logWithTag("InnerInvokeActivity",
                StringBuilderUtil.newBuilder("onCreate, selectPayment custPayType is: ")
                        .append(selectPayment.getCustPayType()).toString(), false);

        // copy the selected payment into the cached inner params
        String innerParamsStr = CacheStore.getOrderInfo(this.cacheKey);
        // The InnerParams object is changed and then stored back under the same key. Later reads
        // through CacheStore.getPetalInnerParams, such as the refresh check in onPayResult, depend
        // on that write.
        InnerParams innerParams = CacheStore.initEntryInnerParams(this.cacheKey, innerParamsStr);
        innerParams.countryCode = selectPayment.getCustPayType();
        innerParams.userId = selectPayment.getBankCode();
        innerParams.refundNo = selectPayment.getBankName();
        innerParams.extraInfo = selectPayment.getCardType();
        innerParams.errorMessage = selectPayment.getCardTag();
        innerParams.productName = selectPayment.getPaymentTools();
        CacheStore.putPetalInnerParams(this.cacheKey, innerParams);

        // LinkedHashMap keeps the report parameters in the order they are inserted.
        LinkedHashMap<String, String> extraParams = new LinkedHashMap<>();
        extraParams.put("selectPayment", selectPayment.getReportSelectPaymentStr());
        LaunchStep.LaunchStepBuilder stepBuilder = new LaunchStep.LaunchStepBuilder();
        stepBuilder.cacheKey = this.cacheKey;
        stepBuilder.stepName = "petalpay_inner_init_data";
        // Elapsed time since the last latency mark for this key. For example, a mark at 1000 ms
        // and a current time of 1350 ms give 350 ms for this step.
        stepBuilder.elapsedMillis = System.currentTimeMillis() - LatencyUtil.getLastUpdateTime(this.cacheKey);
        stepBuilder.sceneDesc = "in initData, launch InnerInvokeActivity onCreate() time";
        LaunchStep launchStep = stepBuilder.build();
        ReportEvent2.Builder eventBuilder = new ReportEvent2.Builder();
        eventBuilder.sceneId = "scene_petal_checkout_launch";
        eventBuilder.sceneResult = "0";
        eventBuilder.resultFlag = false;
        eventBuilder.eventId = "PetalPay_cp_launch";
        eventBuilder.result = "success";
        eventBuilder.eventSubType = "launch pay by iap";
        eventBuilder.innerParamsString = this.cacheKey;
        eventBuilder.params = extraParams;
        LatencyUtil.logSubFlow(launchStep, eventBuilder, false, false);

        // The remaining bundle values go into SelectPaymentInfo fields as named below. selected
        // holds needToken, payType holds functionType, bindId holds appendInfo, cardNo holds
        // paymentScene and promotionFlag holds oneClickBindScene.
        needToken = safeBundle.getBoolean("isNeedToken", false);
        String functionType = safeBundle.getString("functionType");
        String appendInfo = safeBundle.getString("appendInfo");
        int oneClickBindScene = safeBundle.getInt("oneClickBindScene");
        SelectPaymentInfo info = new SelectPaymentInfo();
        this.payInfo = info;
        info.selectPayment = selectPayment;
        info.selected = needToken;
        info.payType = functionType;
        info.bindId = appendInfo;
        info.cardNo = safeBundle.getString("paymentScene");
        info.promotionFlag = oneClickBindScene;

        // The cast relies on createPresenter, which builds a CheckoutPresenter for this activity.
        CheckoutPresenter presenter = (CheckoutPresenter) this.mPresenter;
        presenter.invokeParam = info;
        presenter.appendInfo = info.bindId;
        // A chained assignment: the presenter's selectPayment and the local payment both receive
        // the value from info, which is already known to be non-null.
        SelectPayment payment = presenter.selectPayment = info.selectPayment;
        IBaseView baseView = presenter.baseView;
        // When the presenter has no bound view, the method only logs and returns. No result is
        // reported and authorization is not started.
        if (baseView == null || payment == null) {
            LogUtil3.logError("InnerInvokePresenter", "view or selectPayment is null", false);
            return;
        }
        // Sets upgradeHandler only when the bound view implements ContractListener. This activity
        // does, so the handler is normally set to this activity.
        if (baseView instanceof ContractListener) {
            presenter.upgradeHandler = (ContractListener) baseView;
        }
        String presenterCacheKey = presenter.cacheKey;
        // needTokenMap is keyed by the presenter's cacheKey. With an empty key, the needToken flag
        // is not stored.
        if (TextUtils.isEmpty(presenterCacheKey)) {
            LogUtil3.logError("SmallPwdFreeManager", "setNeedTokenCacheMap but cacheKey is empty", false);
        } else {
            SmallPwdFreeManager.needTokenMap.put(presenterCacheKey, info.selected);
        }
        // Mirrors five fields of the selected payment into a PaymentType and registers it as the
        // payment condition for this key, so later PayTypeManager lookups can see the preselected
        // method.
        PaymentTypeHolder paymentTypeHolder = new PaymentTypeHolder();
        PaymentType paymentType = new PaymentType();
        paymentType.setCustPayType(presenter.selectPayment.getCustPayType());
        paymentType.setPaymentTools(presenter.selectPayment.getPaymentTools());
        paymentType.setBankCode(presenter.selectPayment.getBankCode());
        paymentType.setCardType(presenter.selectPayment.getCardType());
        paymentType.setCardNo(presenter.selectPayment.getCardNo());
        paymentTypeHolder.paymentType = paymentType;
        PayTypeManager.InstanceHolder.instance.setPaymentCondition(presenterCacheKey, paymentTypeHolder);
        // Turns contract support off in InnerParams when contracts are either unsupported or
        // disabled for this key. When both checks pass, the stored value is left as it is.
        if (!ContractNavigator.isContractSupported(presenter.cacheKey)
                || !ContractNavigator.isContractEnabled(presenter.cacheKey)) {
            InnerParamsUtil.setSupportContract(presenter.cacheKey, false);
        }
        // Authorization and fetching user info continue asynchronously through AuthorizeCallback,
        // which holds the presenter.
        ParentAuthorizeManager.getUserInfoAndAuthorize(presenter.getActivity(), presenter.cacheKey,
                new AuthorizeCallback(presenter));
    }

    @Override
    public BasePresenter createPresenter() {
        // The presenter gets the same cacheKey, so both sides read and write the same cached
        // entries.
        return new CheckoutPresenter(cacheKey);
    }

    @Override
    public void showToast(String msg) {
        // payInfo is null when initData stopped early. The scene is then "", and the error branch
        // is taken.
        String paymentScene =
                payInfo != null ? payInfo.cardNo : "";
        // Despite its name, this method shows no toast. In the "SELECT_LIST_PAY" scene it reopens
        // the pay-select list. Any other scene ends the flow with "30000" and the message.
        if ("SELECT_LIST_PAY".equals(paymentScene)) {
            showSelectPayList(null);
        } else {
            showWithholdError("30000", msg);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears every cache after the base teardown. finishInnerPay has already removed this
        // key's entries when the normal exit path was taken.
        CacheManager.clearAllCaches();
    }

    @Override
    public IBaseView getBindView() {
        return this;
    }

    @Override
    public boolean isHideOverlayWindows() {
        return false;
    }

    @Override
    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public void showErrorMsg(ErrorMessage errorMessage) {
        // withhold confirm failed, finish withhold.
        PetalPayLogger.logWithTag("InnerInvokeActivity", StringBuilderUtil.newBuilder(
                "onConfirmPayWitholdFailed resultCode:")
                .append(errorMessage.getErrorCode())
                .append(" resultDes:")
                .append(errorMessage.getDesc())
                .toString(), false);
        // new Handler() binds to the calling thread's looper, so this callback must run on a
        // looper thread, normally the main thread. After 2000 ms, the withhold flow is finished
        // through finishWithholdSuccess.
        cancelProgress();
        new Handler().postDelayed(
                this::finishWithholdSuccess, 2000);
    }

    @Override
    public void onQueryOrder(QueryOrderResponse queryOrderResponse) {
        PetalPayLogger.logWithTag("InnerInvokeActivity", "refreshTenThousandLimitFlag, come in.", false);
        // Only ever sets tenThousandLimitFlag to true on the intent and never clears it.
        // runInterceptorChain passes this intent to FillNineEssenceInterceptor, so the flag
        // reaches that interceptor.
        if (queryOrderResponse != null && getIntent() != null) {
            UserInfo userInfo = queryOrderResponse.getUserInfo();
            if (userInfo != null && userInfo.isTenThousandLimitFlag()) {
                getIntent().putExtra("tenThousandLimitFlag", true);
            }
            return;
        }
        PetalPayLogger.logWithTag("InnerInvokeActivity",
                "refreshTenThousandLimitFlag, but response or intent is null.", false);
    }

    @Override
    public void onBack(String ref) {
        hideDialogFragment();
        // Going back to the verify page re-applies the payment type already stored as selected for
        // this key. Any other origin ends the flow with "30000".
        if ("from_verify_page".equals(ref)) {
            CheckoutPresenter cashierPresenter = (CheckoutPresenter) mPresenter;
            PaymentType paymentType = PayTypeManager.InstanceHolder.instance.getSelectedPaymentType(cacheKey);
            cashierPresenter.switchPaymentType(paymentType);
        } else {
            PetalPayLogger.logWithTag("InnerInvokeActivity", "paySelectDialogFragment onBack", false);
            showWithholdError("30000", "paySelectDialogFragment back");
        }
    }

    /**
     * The common exit path. It wraps the codes in an InnerPayResult with no temporary token, keeps
     * mSourceReturnCode as the original code, and passes a null order response into onPayResult.
     */
    @Override
    public void startPayment(String returnCode, String returnMsg, SelectPayment payment,
        String sceneId) {
        InnerPayResult result = new InnerPayResult();
        result.setReturnCode(returnCode);
        result.setReturnMsg(returnMsg);
        result.setTemporaryToken(null);
        result.setSelectPayment(payment);
        result.setOriginCode(mSourceReturnCode);
        result.setScene(sceneId);
        onPayResult(result, null);
    }

    @Override
    public void onPayNow(@NonNull PaymentType paymentType) {
        // The progress view is shown before switching, so it is visible while the presenter
        // processes the new payment type.
        showProgress(R.string.petalpay_paying);
        CheckoutPresenter cashierPresenter = (CheckoutPresenter) mPresenter;
        cashierPresenter.switchPaymentType(paymentType);
    }

    @Override
    public void onSelectType(@NonNull PaymentType paymentType, String fromPage) {
        PetalPayLogger.logWithTag("InnerInvokeActivity", "onSelectType, fromPage:" + fromPage, false);
        // A UnionPay type that must be guided to sign replaces the current dialog with the
        // contract-upgrade dialog, tagged "from_pay_select". Otherwise the type is applied and the
        // dialog is closed.
        if (ContractNavigator.shouldUnionPayGuidedToSign(paymentType)) {
            showUpgradeContract(paymentType, "from_pay_select");
        } else {
            CheckoutPresenter presenter = (CheckoutPresenter) mPresenter;
            presenter.switchPaymentType(paymentType);
            hideDialogFragment();
        }
    }

    @Override
    public void onSelectPayType(@NonNull PaymentType paymentType) {

    }

    @Override
    public void onSelectNewBank(@NonNull PaymentType paymentType, String fromPage) {
        PetalPayLogger.logWithTag("InnerInvokeActivity", "paySelectDialogFragment onSelectNewBank", false);
        if (payInfo != null) {
            // Marks the scene as "SELECT_LIST_PAY", so a later showToast reopens the pay-select
            // list instead of ending the flow.
            payInfo.cardNo = "SELECT_LIST_PAY";
        }
        CheckoutPresenter cashierPresenter = (CheckoutPresenter) mPresenter;
        cashierPresenter.switchPaymentType(paymentType);
        hideDialogFragment();
    }

    @Override
    public void showSelectPayList(String fromPage) {
        // Cancels any progress view before showing the list and records the bind-card click for
        // reporting.
        cancelProgress();
        ReportUtil2.reportClick("page_inner_cashier", "event_inner_cashier_bind_card_pay",
                cacheKey);
        showDialogFragment(PaySelectDialogFragment.newInstance(cacheKey, "PAYING", fromPage));
        // Value 2 tells later contract and promotion callbacks that the user is on the pay-select
        // path.
        currentPage = 2;
    }

    @Override
    public void onSelectContract(ContractInterface contractInterface) {
        ContractNavigator.jumpToContract(this, contractInterface);
    }

    /**
     * Decides whether the caller must refresh its payment list. It then reports the result and
     * delivers it only after both interceptor chains finish.
     */
    @Override
    public void onPayResult(@NonNull InnerPayResult iapPayResult, QueryOrderResponse response) {
        // Compares the number of payment types supported now with the number cached at the first
        // fetch for this key. The cached count falls back to 0 when the key is empty, the map is
        // missing, or no count is stored.
        int totalPayInstanceNum = PayTypeManager.InstanceHolder.instance.getSupportPayTypeList(cacheKey).size();
        int cachePayInstanceNum;
        if (TextUtils.isEmpty(cacheKey)) {
            LogUtil3.logError("PayTypeManager", "getFirstPaymentNum, but cacheKey is empty", false);
            cachePayInstanceNum = 0;
        } else {
            Map paymentNumMap = PayTypeManager.firstPaymentNums;
            if (paymentNumMap == null) {
                LogUtil3.logError("PayTypeManager", "getFirstPaymentNum, but cacheInnerPaymentNum is null", false);
                cachePayInstanceNum = 0;
            } else {
                // The raw map is read by key, and its value is cast to Integer.
                Integer paymentNum = (Integer) paymentNumMap.get(cacheKey);
                if (paymentNum != null) {
                    cachePayInstanceNum = paymentNum;
                } else {
                    LogUtil3.logError("PayTypeManager", "getFirstPaymentNum, but num is null", false);
                    cachePayInstanceNum = 0;
                }
            }
        }
        // the invoker must refresh when the user cancels after the payment list changed,
        // or when a failed result has the refresh flag set in the inner params
        boolean needRefresh;
        if ("30000".equals(iapPayResult.getReturnCode()) && totalPayInstanceNum != cachePayInstanceNum) {
            needRefresh = true;
        } else if ("0".equals(iapPayResult.getReturnCode())) {
            needRefresh = false;
        } else {
            InnerParams innerParams = CacheStore.getPetalInnerParams(cacheKey);
            if (innerParams == null) {
                LogUtil3.logErrorWithThrowable("InnerParamsUtil",
                        "check needNotifyInvokerRefresh but innerParams is null", null, false);
                needRefresh = false;
            } else {
                // For codes other than "30000" and "0", the retry flag stored in InnerParams
                // decides the refresh.
                needRefresh = innerParams.isRetry;
            }
        }
        if (needRefresh) {
            String returnMsg = iapPayResult.getReturnMsg();
            PetalPayLogger.log("InnerInvokeActivity",
                    StringBuilderUtil.newBuilder("needToNotifyInvokerRefresh, oriReturnCode: ")
                            .append(iapPayResult.getOriginCode())
                            .append(", oriReturnMsg: ").append(returnMsg).toString());
            // The original code and message are saved before the return code is overwritten. For
            // example, a cancel "30000" with 3 types now and 2 at first becomes "30003", with
            // origin code "30000" and the message suffixed ", and need refresh".
            iapPayResult.setOriginCode(iapPayResult.getReturnCode());
            iapPayResult.setOriginDesc(returnMsg);
            iapPayResult.setReturnCode("30003");
            iapPayResult.setReturnMsg(returnMsg + ", and need refresh");
        }
        // Reports after any rewrite, so the report carries "30003" when a refresh was required.
        reportIapResult(iapPayResult);
        // The result chain and finishInnerPay run only from the set-password chain's finish
        // callback, so the two chains never overlap.
        runSetPwdChain(() -> dispatchResult(iapPayResult, response));
    }

    /**
     * Builds a two-step chain: InnerInvokeInterceptor with a fixed "0" code, then
     * SetPwdInterceptor. finishAction runs from the chain's finishCallback, so it runs only if the
     * interceptors pass control to the end of the chain.
     */
    public void runSetPwdChain(Runnable finishAction) {
        String successMsg = getActivity().getResources().getString(R.string.petalpay_result_successed);
        InterceptorChain interceptorChain =
                new InterceptorChain<>();
        InnerInvokeInterceptor iapTokenInterceptor =
                new InnerInvokeInterceptor(cacheKey, this, "0", needToken);
        interceptorChain.interceptors.add(iapTokenInterceptor);
        SetPwdInterceptor token = 
                new SetPwdInterceptor(cacheKey, getActivity(), successMsg);
        interceptorChain.interceptors.add(token);
        interceptorChain.finishCallback = () -> {
            PetalPayLogger.logWithTag("InnerInvokeActivity", "showSetPwd chain finish", false);
            finishAction.run();
        };
        // start the chain from its first interceptor
        interceptorChain.index.set(0);
        // Starting from index 0 hands the chain to its first interceptor. Advancing through the
        // list is left to the interceptors. The list holds two entries here, so the chain is
        // always started.
        if (!ListUtil.isNullOrEmpty(interceptorChain.interceptors)) {
            ((Interceptor2) interceptorChain.interceptors.get(interceptorChain.index.get()))
                    .intercept(interceptorChain);
        }
    }

    private void dispatchResult(@NonNull InnerPayResult iapPayResult, QueryOrderResponse response) {
        // Delegates directly to runInterceptorChain.
        runInterceptorChain(iapPayResult, response);
    }

    /**
     * Runs the post-payment steps in a fixed order: token with the real return code,
     * essential-info filling, password reset, payment guide, biometric opening, and password-free
     * opening. The chain ends in finishInnerPay with the same result.
     */
    public void runInterceptorChain(@NonNull InnerPayResult iapPayResult, QueryOrderResponse response) {
        String successMsg = getString(R.string.petalpay_result_successed);
        InterceptorChain interceptorChain =
                new InterceptorChain<>();
        InnerInvokeInterceptor iapTokenInterceptor =
                new InnerInvokeInterceptor(cacheKey, this, iapPayResult.getReturnCode(), needToken);
        interceptorChain.interceptors.add(iapTokenInterceptor);
        FillNineEssenceInterceptor nineCollectInterceptor = 
                new FillNineEssenceInterceptor(cacheKey, this, "", true, getIntent());
        interceptorChain.interceptors.add(nineCollectInterceptor);
        ResetPwdInterceptor pwdInterceptor = 
                new ResetPwdInterceptor(cacheKey, this, successMsg, ((CheckoutPresenter) mPresenter).isFaceAuthType());
        interceptorChain.interceptors.add(pwdInterceptor);

        AddIap2PaymentGuideInterceptor iapGuideInterceptor = 
                new AddIap2PaymentGuideInterceptor(cacheKey, this, (BasePayPresenter) mPresenter,
                        response != null ? response.getPreSignInfo() : null);
        interceptorChain.interceptors.add(iapGuideInterceptor);

        OpenBiologyInterceptor biologyInterceptor =
                new OpenBiologyInterceptor(cacheKey, this, successMsg);
        interceptorChain.interceptors.add(biologyInterceptor);
        OpenSmallPwdFreeInterceptor pwdFreeInterceptor = 
                new OpenSmallPwdFreeInterceptor(cacheKey, this, successMsg);
        interceptorChain.interceptors.add(pwdFreeInterceptor);
        interceptorChain.finishCallback = () -> finishInnerPay(iapPayResult);
        // start the chain from its first interceptor
        interceptorChain.index.set(0);
        if (!ListUtil.isNullOrEmpty(interceptorChain.interceptors)) {
            ((Interceptor2) interceptorChain.interceptors.get(interceptorChain.index.get()))
                    .intercept(interceptorChain);
        }
    }

    private void finishInnerPay(InnerPayResult iapPayResult) {
        PetalPayLogger.logWithTag("InnerInvokeActivity", "interceptor chain finish", false);

        // The result must be set before finish() so the caller receives the return intent.
        setResult(RESULT_OK, getIapReturnIntent(iapPayResult));
        finish();
        // Removes this key's caches after finishing. onDestroy later clears all caches as well.
        CacheManager.removeCaches(cacheKey);
    }

    @Override
    public void onAgreeContract(PaymentType paymentType) {
        hideDialogFragment();
        // From the pay-select list, the agreed type is simply applied. Otherwise it is converted
        // into the presenter's selected payment, and collection of authorization or order payment
        // starts directly.
        if (currentPage == 2) {
            CheckoutPresenter cashierPresenter = (CheckoutPresenter) mPresenter;
            cashierPresenter.switchPaymentType(paymentType);
        } else {
            CheckoutPresenter cashierPresenter = (CheckoutPresenter) mPresenter;
            cashierPresenter.selectPayment = cashierPresenter.toSelectPayment(paymentType);
            cashierPresenter.startCollectAuthOrPayOrder(paymentType);
        }
    }

    @Override
    public void onShowUpgradeContract(@NonNull PaymentType paymentType, String promotionReq) {
        // The upgrade dialog opened from this path is tagged "from_inner_invoke", which separates
        // it from the pay-select path.
        showUpgradeContract(paymentType, "from_inner_invoke");
    }

    @Override
    public void onResult(int requestCode, int resultCode, @Nullable Intent data) {
        CheckoutPresenter cashierPresenter = (CheckoutPresenter) this.mPresenter;
        // 51218 is the request code that onPositiveClick passes to jumpUploadIdCard, so that
        // result arrives here and goes to onResultUpdateAccountType.
        if (requestCode == 51218) {
            cashierPresenter.onResultUpdateAccountType(resultCode);
        } else if (requestCode == 51217 || requestCode == 51216) {
            // For 51217 or 51216, result codes other than 1 and 2 go through the view's showToast.
            // When the view is this activity, that either reopens the pay-select list or ends with
            // "30000".
            if (resultCode != 1 && resultCode != 2) {
                cashierPresenter.baseView.showToast("pay cancel");
            } else if ("2BCollection".equals(InnerParamsUtil.getCollectionType(cashierPresenter.cacheKey))) {
                String sysTransOrderNo = cashierPresenter.sysTransOrderNo;
                cashierPresenter.reportBeginQueryOrderStatus();
                if (cashierPresenter.collectionPresenter == null) {
                    LogUtil3.logErrorWithThrowable("InnerInvokePresenter", "mThirdPayProxy is null", null, false);
                    cashierPresenter.baseView.showErrorMsgDialog("60004", "");
                } else {
                    cashierPresenter.baseView.showProgress(R.string.petalpay_loading);
                    cashierPresenter.collectionPresenter.shortQueryThirdOrderStatus(sysTransOrderNo);
                }
            } else {
                cashierPresenter.queryOrderStatus(cashierPresenter.sysTransOrderNo);
            }
        }
    }

    @Override
    public void showSelectPromotions(PaymentType paymentType, String fromPage) {
        // A null type is only logged, and no dialog opens.
        if (paymentType == null) {
            LogUtil3.logErrorWithThrowable("InnerInvokeActivity", "showSelectPromotions but paymentType is null", null, false);
            return;
        }
        showDialogFragment(PromotionSelectFragment.newInstance(paymentType, cacheKey, fromPage));
        // Value 3 marks that the promotion list is showing.
        currentPage = 3;
    }

    @Override
    public void showWithholdError(String errorCode, String errorMsg) {
        // Every withhold error exits in the paying scene, with the selected payment from initData.
        startPayment(errorCode, errorMsg, selectPayment, "scene_petal_checkout_paying");
    }

    @Override
    public void onClickContractPromotion(@NonNull PaymentType paymentType) {
        // The upgrade dialog is closed first, so the promotion list replaces it. The origin
        // "from_upgrade_contract_page" sends a later selection back into the upgrade dialog.
        hideDialogFragment();
        showSelectPromotions(paymentType, "from_upgrade_contract_page");
    }

    @Override
    public void onContractBack(String fromPage) {
        // "from_pay_withhold" reopens the withhold dialog through the presenter.
        // "from_upgrade_contract_page" reopens the upgrade dialog tagged by currentPage. Any other
        // origin does nothing.
        if ("from_pay_withhold".equals(fromPage)) {
            ((CheckoutPresenter) mPresenter).showPayWithholdDialog();
        } else if ("from_upgrade_contract_page".equals(fromPage)) {
            PaymentType paymentType = PayTypeManager.InstanceHolder.instance.getSelectedPaymentType(cacheKey);
            if (currentPage == 2) {
                showUpgradeContract(paymentType, "from_pay_select");
            } else {
                showUpgradeContract(paymentType, "from_inner_invoke");
            }
        }
    }

    @Override
    public void onCancelContract(String fromPage) {
        hideDialogFragment();
        // Cancelling an upgrade opened from the pay-select list returns to that list. Other
        // origins end the flow with "30000".
        if ("from_pay_select".equals(fromPage)) {
            showSelectPayList("from_verify_page");
        } else {
            showWithholdError("30000", "user dont agree upgrade contract card");
        }
    }

    @Override
    public void onOrderDetailDraw(int height) {

    }

    @Override
    public void onCancel() {
        showWithholdError("30000", "orderDetailDialogFragment back");
    }

    @Override
    public void onNoPayTypeBack() {
        LogUtil3.logError("InnerInvokeActivity", "noPayTypeBack and exitInnerPay", false);
        // Ends in the launch scene with "30003", the same code onPayResult uses when a refresh is
        // required.
        startPayment("30003", "no available pay type", selectPayment, "scene_petal_checkout_launch");
    }

    @Override
    public void onPromotionSelect(PaymentType paymentType, String fromPage) {
        PetalPayLogger.logWithTag("InnerInvokeActivity", "onPromotionSelect, fromPage is " + fromPage, false);
        hideDialogFragment();
        // From the verify page the chosen promotion's type is applied. From the upgrade page the
        // upgrade dialog reopens with the current path's tag. Any other origin shows the
        // unselected-order dialog.
        if ("from_verify_page".equals(fromPage)) {
            CheckoutPresenter presenter = (CheckoutPresenter) mPresenter;
            presenter.switchPaymentType(paymentType);
        } else if ("from_upgrade_contract_page".equals(fromPage)) {
            showUpgradeContract(paymentType, currentPage == 2 ? "from_pay_select" : "from_inner_invoke");
        } else {
            showUnSelectedOrderDialog("");
        }
    }

    @Override
    public void onResult4(Listener listener) {
        // Sends the withhold confirm request. The listener must be a PayWithholdDialogFragment,
        // because it is cast to one below.
        CheckoutPresenter presenter = (CheckoutPresenter) mPresenter;
        if (listener == null) {
            LogUtil3.logError("InnerInvokePresenter", "in payWithholdConfirm, listener null", false);
            return;
        }
        // lock the withhold dialog while the confirm request runs
        PayWithholdDialogFragment fragment = (PayWithholdDialogFragment) listener;
        // Disables the dialog's controls and shows progress, so the user cannot skip or confirm
        // again while the request is running.
        fragment.contractTipsTv.setClickable(false);
        fragment.progressBar.setVisibility(View.VISIBLE);
        fragment.bottomTv.setText(R.string.petalpay_pay_withhold_enabling);
        fragment.bottomLayout.setEnabled(false);
        fragment.bottomLayout.setClickable(false);
        fragment.skipView.setClickable(false);
        fragment.skipView.setEnabled(false);
        WithholdCreateResponse createResponse =
                WithholdTypeManager.Holder.instance.getWithholdOrderResp2(presenter.cacheKey);
        PaymentType paymentType = PayTypeManager.InstanceHolder.instance.getSelectedPaymentType(presenter.cacheKey);
        List<PayAuth> payAuthList = InnerParamsUtil.getPayAuthList2(presenter.cacheKey);
        // The request is sent only when a selected payment type exists and the pay-auth list is
        // not empty. It uses the first entry's auth info, and an empty request id when no create
        // response is cached.
        if (paymentType != null && !ListUtil.isNullOrEmpty(payAuthList)) {
            String requestId = createResponse != null ? createResponse.getRequestId() : "";
            WithholdConfirmRequest confirmParam = presenter.getConfirmParam(presenter.cacheKey,
                    payAuthList.get(0).getAuthInfo(), paymentType, requestId);
            CheckoutRepository.withholdConfirm(presenter.getActivity(), confirmParam, presenter.cacheKey,
                    new WithholdConfirmCallback2(presenter, listener));
        } else {
            LogUtil3.logError("InnerInvokePresenter",
                    "in payWithholdConfirm(), withholdPaymentType or payAuthList illegal", false);
        }
    }

    @Override
    public void onWithholdConfirmed(WithholdConfirmResponse confirmResponse) {
        PetalPayLogger.logWithTag("InnerInvokeActivity", StringBuilderUtil.newBuilder("onConfirmPayWitholdSuccess resultCode:")
                .append(confirmResponse.getResultCode())
                .append(" resultDes:")
                .append(confirmResponse.getResultDesc())
                .toString(), false);
        // Progress is cancelled at once, and the result is handled 1000 ms later on this thread's
        // looper.
        cancelProgress();
        new Handler().postDelayed(() -> handleWithholdConfirm(confirmResponse), 1000L);
    }


    private void handleWithholdConfirm(WithholdConfirmResponse response) {
        WithholdResult result = new WithholdResult();
        result.setReturnMsg(response.getResultDesc());
        result.setSignNo(response.getSignNo());
        result.setOpenId(response.getOpenId());
        // Success needs both the "000000" code and a non-empty sign number. For example, "000000"
        // with an empty signNo is recorded as "-1".
        if ("000000".equals(response.getResultCode())
                && !TextUtils.isEmpty(response.getSignNo())) {
            mCpReturnCode = "0";
            result.setReturnCode("0");
        } else {
            LogUtil3.logError("InnerInvokeActivity", "signNo is empty", false);
            mCpReturnCode = "-1";
            result.setReturnCode("-1");
        }
        // The withhold result is stored only under a non-empty cacheKey. The flow finishes in
        // either case.
        if (!TextUtils.isEmpty(cacheKey)) {
            WithholdTypeManager.withholdResultMap.put(cacheKey, result);
        } else {
            LogUtil3.logError("WithholdTypeManager", "in setWithholdResult(), cacheKey or response illegal", false);
        }
        finishWithholdSuccess();
    }

    public void finishWithholdSuccess() {
        // Uses the cached order-query response's description as the tip when one exists, and "pay
        // success" otherwise. The presenter is always notified with code "0".
        QueryOrderResponse queryOrderResponse = WithholdTypeManager.Holder.instance.getQueryOrderResp2(cacheKey);
        String tips = "pay success";
        if (queryOrderResponse != null) {
            PetalPayLogger.logWithTag("InnerInvokeActivity", "in onConfirmPayWitholdSuccess(), queryOrderResponse not null", false);
            tips = queryOrderResponse.getResultDesc();
        }
        hideDialogFragment();
        ((CheckoutPresenter) mPresenter).notifyPayResult("0", tips,
                queryOrderResponse);
    }

    @Override
    public void onFailure() {
        hideDialogFragment();
        // Closes the withhold dialog and reports "pay success" with code "0", passing the cached
        // query response, or null when none is cached.
        QueryOrderResponse queryOrderResponse = WithholdTypeManager.Holder.instance.getQueryOrderResp2(cacheKey);
        if (queryOrderResponse == null) {
            LogUtil3.logError("InnerInvokeActivity", "in onPayWithholdSkip(), queryOrderResponse null", false);
            ((CheckoutPresenter) mPresenter).notifyPayResult("0",
                    "pay success", null);
        } else {
            ((CheckoutPresenter) mPresenter).notifyPayResult("0",
                    "pay success",
                    queryOrderResponse);
        }
    }

    @Override
    public void showBondCardExceedMaxCount() {
        LogUtil3.logError("InnerInvokeActivity", "showBondCardExceedMaxCount, but bond bank num exceeds max count", false);
        // The dialog is created with request code 3. When it is closed, onBack or onPositiveClick
        // exits with the code and message set just below.
        showDialogFragment(CommonDialogFactory.createDialogWithResId(3,
                R.string.petalpay_bank_card_bind_max_count, R.string.petalpay_confirm));
        mCpReturnCode = "30000";
        mErrorMessage = "The number of bound cards exceeds the upper limit";
    }

    @Override
    public void exitPay(String returnCode, String returnMsg, String sceneId) {
        // Exits with the selected payment from initData and the given scene.
        startPayment(returnCode, returnMsg, selectPayment, sceneId);
    }

    @Override
    public void onBack(int requestCode) {
        PetalPayLogger.logWithTag("InnerInvokeActivity", "onBack, what = " + requestCode, false);
        // The common dialog is dismissed before acting. Each request code matches the dialog that
        // was showing, and codes 3 and 19 exit with the previously stored mCpReturnCode and
        // mErrorMessage.
        dismissCommonDialog();
        switch (requestCode) {
            case 3:
                startPayment(mCpReturnCode, mErrorMessage, selectPayment, "scene_petal_checkout_paying");
                break;
            case 19:
                startPayment(mCpReturnCode, mErrorMessage, selectPayment, "scene_petal_checkout_launch");
                break;
            case 9:
                showWithholdError("30000", "update account back");
                break;
            case 4:
                mCpReturnCode = "30008";
                startPayment("30008", "click back key : return change pay type", selectPayment,
                    "scene_petal_checkout_paying");
                break;
            case 6:
                riskBack();
                break;
            case 8:
                showToast("pwd setting back cancel");
                break;
            case 22:
                exitPay("30000", "client network error", "scene_petal_checkout_launch");
                break;
            case 7:
                ((CheckoutPresenter) mPresenter).collectRiskInfo(false);
                break;
            case 23:
                // The recommended-type check decides the path: 1 reopens the pay-select list, and
                // any other value exits with "30008".
                if (RecommendPaymentTypeUtil.checkRecommendPaymentType(cacheKey) == 1) {
                    showSelectPayList(null);
                } else {
                    mCpReturnCode = "30008";
                    startPayment("30008", "click back key : no available recommend pay type",
                        selectPayment,
                        "scene_petal_checkout_paying");
                }
                break;
            case 25:
                showWithholdError("30000", "upload id image back");
                break;
            default:
                break;
        }
    }

    @Override
    public void onRetry() {
        LogUtil3.logError("InnerInvokeActivity", "showNoTypeDialog come in", false);
        // The code and message are set before dialog 3 is shown, so closing that dialog exits with
        // "30003" and "no available pay type".
        mCpReturnCode = "30003";
        mErrorMessage = "no available pay type";
        cancelProgress();
        showDialogFragment(
                CommonDialogFactory.createDialogWithResId(3,
                        R.string.petalpay_sevice_error, R.string.petalpay_confirm));
        ReportUtil2.reportEventWithParams("PetalPay_checkout_launch",
                "failed", mErrorMessage, null);
    }

    @Override
    public void onNeutralClick(int requestCode) {
        // The base handling runs first. For request 23 with a recommended type of 1 or 16, the
        // type already stored as selected is applied. If none is stored, the flow exits with
        // "30008".
        super.onNeutralClick(requestCode);
        if (requestCode == 23) {
            int type = RecommendPaymentTypeUtil.checkRecommendPaymentType(cacheKey);
            if (type == 1 || type == 16) {
                CheckoutPresenter presenter = (CheckoutPresenter) mPresenter;
                PaymentType paymentType = PayTypeManager.InstanceHolder.instance.getSelectedPaymentType(presenter.cacheKey);
                if (paymentType == null) {
                    presenter.getActivity().exitPay("30008",
                            "inner error :already set recommend pay type, but get is null",
                            "scene_petal_checkout_paying");
                } else {
                    presenter.switchPaymentType(paymentType);
                }
                // The dialog is hidden only in the 1 or 16 case. Other request codes are only
                // logged.
                hideDialogFragment();
            }
        }
        LogUtil2.logWithIndex("onNeutralClick, what = ", requestCode, "InnerInvokeActivity", false);
    }

    @Override
    public void onNegativeClick(int requestCode) {
        PetalPayLogger.logWithTag("InnerInvokeActivity", "onNegativeClick, what = " + requestCode, false);
        // The dialog is dismissed before acting. Code 8 goes through showToast, so the pay-select
        // scene reopens the list, and other scenes end with "30000".
        dismissCommonDialog();
        switch (requestCode) {
            case 8:
                showToast("pwd setting cancel");
                break;
            case 6:
                riskBack();
                break;
            case 9:
                showWithholdError("30000", "update account cancel");
                break;
            case 7:
                showWithholdError("30000", "risk exit by user");
                break;
            case 23:
                if (RecommendPaymentTypeUtil.checkRecommendPaymentType(cacheKey) == 1) {
                    showSelectPayList(null);
                } else {
                    mCpReturnCode = "30008";
                    startPayment("30008", "click negative but no available recommend pay type",
                        selectPayment,
                        "scene_petal_checkout_paying");
                }
                break;
            case 25:
                showWithholdError("30000", "upload id image back");
                break;
            default:
                break;
        }
    }

    @Override
    public void onPositiveClick(int requestCode) {
        PetalPayLogger.logWithTag("InnerInvokeActivity", "onPositiveClick, what = " + requestCode, false);
        dismissCommonDialog();
        switch (requestCode) {
            case 3:
                startPayment(mCpReturnCode, mErrorMessage, selectPayment, "scene_petal_checkout_paying");
                break;
            case 19:
                startPayment(mCpReturnCode, mErrorMessage, selectPayment, "scene_petal_checkout_launch");
                break;
            case 8:
                CheckoutPresenter cashierPresenter = (CheckoutPresenter) this.mPresenter;
                // Starts password setup from the presenter, with this activity as the host.
                cashierPresenter.startPassWordSetting(this);
                break;
            case 4:
            case 23:
                mCpReturnCode = "30008";
                startPayment("30008", "click positive : change pay type or no recommend type", selectPayment,
                        "scene_petal_checkout_paying");
                break;
            case 6:
            case 7:
                ((CheckoutPresenter) mPresenter).collectRiskInfo(false);
                break;
            case 9:
                UserServiceManager.InstanceHolder.instance.jumpAddCardActivity(this, cacheKey);
                break;
            case 22:
                exitPay("30000", "client network error", "scene_petal_checkout_launch");
                break;
            case 25:
                // Passes request code 51218, so the upload result returns through onActivityResult
                // to onResult, which routes it to onResultUpdateAccountType.
                UserServiceManager.InstanceHolder.instance.jumpUploadIdCard(this, cacheKey, 51218);
                break;
            default:
                break;
        }
    }

    @Override
    public void setCurrentPage(int currentPage) {
        this.currentPage = 4;
    }

    @Override
    public boolean isHarmonyBackground() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PetalPayLogger.logWithTag("InnerInvokeActivity", " requestCode:"
                + requestCode + ", resultCode:" + resultCode, false);
        // After the base class and logging, every activity result goes to onResult, which acts
        // only on 51218, 51217 and 51216.
        onResult(requestCode, resultCode, data);
    }

    public void showUpgradeContract(PaymentType paymentType, String reqFrom) {
        // Closes any open dialog before showing the upgrade dialog, so only one dialog is shown at
        // a time.
        hideDialogFragment();
        Bundle contractBundle = new Bundle();
        contractBundle.putString("key_cache_data", cacheKey);
        contractBundle.putString("KEY_PAY_TYPE", PaymentType.toJson(paymentType));
        contractBundle.putString("contractSource", "SOURCE_UPGRADE_CONTRACT_CARD");
        // reqFrom is stored as from_page. onCancelContract tests the same "from_pay_select" value
        // to return to the pay-select list.
        contractBundle.putString("from_page", reqFrom);
        showDialogFragment(UpgradeContractFragment.newInstance(contractBundle));
    }

}
