/*
 * Runs a screen where the user picks a payment type and signs a withhold (recurring deduction)
 * agreement, keyed throughout by cacheKey. onCreate reads merchant withhold info from CacheStore,
 * can show a rooted-device warning, and then asks the presenter to create the withhold. The create
 * callbacks rebuild the whole layout: product details, at most two payment types, and the
 * agreement text. Picks made in the selection and contract dialogs come back through
 * handleSelectedPayType and updateSelectedPayType, which keep the paymentType field, the manager's
 * default position and the cached inner params in step. The open button starts a sign check, and
 * the confirm result either opens a result page or ends the activity through exitWithhold, which
 * serializes a WithholdResult into the result intent and removes the caches for cacheKey.
 */
package com.huawei.petalpay.checkout.withhold.view;

import com.huawei.petalpay.ViewUtil2;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.petalpay.NotchScreenHelper;
import com.huawei.petalpay.AccessibilityHelper;
import com.huawei.petalpay.ReportUtil2;
import com.huawei.petalpay.WithholdBackListener;
import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.checkout.bi.LifeCycleReporter;
import com.huawei.petalpay.checkout.pay.dialog.payselect.PaySelectDialogFragment;
import com.huawei.petalpay.checkout.pay.dialog.upgradecontract.UpgradeContractFragment;
import com.huawei.petalpay.checkout.pay.view.BasePayActivity;
import com.huawei.petalpay.checkout.pay.view.BasePresenter;
import com.huawei.petalpay.checkout.pay.view.IBaseView;
import com.huawei.petalpay.checkout.request.createorder.resp.ContractInterface;
import com.huawei.petalpay.checkout.request.createorder.resp.PaymentType;
import com.huawei.petalpay.checkout.request.createorder.resp.SwitchLabel;
import com.huawei.petalpay.checkout.request.withholdconfirm.resp.WithholdConfirmResponse;
import com.huawei.petalpay.checkout.request.withholdcreate.req.MercWithholdInfo;
import com.huawei.petalpay.checkout.request.withholdcreate.resp.WithholdCreateResponse;
import com.huawei.petalpay.checkout.widgets.CustomActionBar;
import com.huawei.petalpay.checkout.widgets.NoScrollLayoutManager;
import com.huawei.petalpay.checkout.withhold.result.WithholdResult;
import com.huawei.petalpay.RiskTokenUtil;
import com.huawei.petalpay.CacheManager;
import com.huawei.petalpay.WithholdTypeManager;
import com.huawei.petalpay.InnerParams;
import com.huawei.petalpay.WithholdPresenter2;
import com.huawei.petalpay.ContextHolder2;
import com.huawei.petalpay.CashierPayChannelAdapter;
import com.huawei.petalpay.LaunchStep;
import com.huawei.petalpay.LatencyUtil;
import com.huawei.petalpay.PetalPayLogger;
import com.huawei.petalpay.LogUtil3;
import com.huawei.petalpay.ReportEvent2;
import com.huawei.petalpay.ListUtil;
import com.huawei.petalpay.WithholdView2;
import com.huawei.petalpay.CommonDialogFactory;
import com.huawei.petalpay.CommonUtil2;
import com.huawei.petalpay.ContractListener;
import com.huawei.petalpay.PayDialogCallback;
import com.huawei.petalpay.CacheStore;
import com.huawei.petalpay.userapi.api.bindcard.PromotionAwardInfo;
import com.huawei.petalpay.BankSelectListener;
import com.huawei.petalpay.NetworkUtil2;
import com.huawei.petalpay.ContractPageParams;
import com.huawei.petalpay.ContractNavigator;
import com.huawei.petalpay.ContractSpanHelper;
import com.huawei.petalpay.TemporaryPairCache;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.uikit.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 代扣主界面，在该页面选择支付方式并签约代扣。
 */
public class WithholdActivity extends BasePayActivity implements WithholdView2,
    View.OnClickListener, PayDialogCallback, BankSelectListener, ContractListener {
    private static final String TAG = "WithholdActivity";

    /**
     * Bundle key for the Gson JSON of withholdResult. It is written in onSaveInstanceState and
     * read back in onCreate, so a confirm result survives the activity being recreated.
     */
    private static final String KEEP_WITHHOLD_RESULT = "keepWithholdResult";

    /**
     * fromPage tag for the selection dialog opened from this page's switch label. onContractBack
     * only hides the dialog for this tag, and setAgreementItem passes it as the order id of the
     * contract params.
     */
    private static final String FROM_WITHHOLD_PAGE = "from_withhold_activity";

    /**
     * fromPage tag that makes handleSelectedPayType go on to signing instead of only redrawing the
     * list. onCancelContract reopens the selection dialog with this tag.
     */
    private static final String FROM_VERIFY_PAGE = "from_verify_page";

    /**
     * Passed as fromPage to upgrade-contract dialogs that open after a payment type has been
     * chosen.
     */
    private static final String FROM_PAY_SELECT_DIALOG = "from_pay_select";

    /**
     * When the contract page reports this source, onContractBack reopens the upgrade-contract
     * dialog for the manager's default payment type.
     */
    private static final String FROM_UPGRADE_CONTRACT_PAGE = "from_upgrade_contract_page";

    /**
     * Source tag for upgrade-contract dialogs opened through onShowUpgradeContract.
     */
    private static final String FROM_INNER_INVOKE = "from_inner_invoke";

    /**
     * Request code for the result page. Any return from that page, whatever its result code, ends
     * this activity with the stored withholdResult.
     */
    private static final int REQUEST_CODE_NEW_CARD = 100;

    /**
     * A return with this request code ends the flow with code -1 as a failed installment
     * evaluation.
     */
    private static final int REQUEST_FAILED_BNPL = 101;

    /**
     * Latest create response. Once it is non-null, onConfigurationChanged can rebuild the layout
     * from it.
     */
    public WithholdCreateResponse withholdCreateResponse;

    /**
     * Outcome of the confirm step. exitWithhold sends it to the caller after the result page
     * closes.
     */
    public WithholdResult withholdResult;

    public HwButton openButton;

    public TextView agreementView;

    /**
     * Current selection. startConfirmWithhold does nothing while this is null.
     */
    public PaymentType paymentType;

    /**
     * Built once and then reused; when needsRefresh is set, showPayTypeList swaps in a new list
     * and resets the checked row.
     */
    public CashierPayChannelAdapter payTypeAdapter;

    // 标识代扣列表是否需要重新刷新
    public boolean needsRefresh;

    /**
     * Cleared after the first successful create, so the show-success report and launch-end timing
     * in updateWithholdView happen once per activity instance.
     */
    public boolean isFirstShow = true;

    /**
     * 点击事件
     *
     * @param view {@link View}
     */
    @Override
    public void onClick(final View view) {
        // Repeated fast taps are dropped before the network check.
        if (ViewUtil2.isFastClick(view)) {
            LogUtil3.logError(TAG, "onClick isFastDoubleClick is true", false);
            return;
        }

        // With no network, an error dialog is shown. Otherwise only the open button's id starts
        // signing, and other views fall through with no effect.
        if (!NetworkUtil2.isNetworkAvailable(this)) {
            showNetWorkErrorDialog();
        } else if (view.getId() == R.id.withhold_open_btn) {
            startConfirmWithhold();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        PetalPayLogger.logWithTag(TAG, "onConfigurationChanged", false);
        super.onConfigurationChanged(newConfig);
        // Before a create response exists there is no layout to redraw. updateWithholdView calls
        // setContentView, so views and listeners are recreated for the new configuration.
        if (withholdCreateResponse != null) {
            setStatusBar();
            initHarmonyStyle();
            updateWithholdView(withholdCreateResponse);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.petalpay_huawei_wallet_pay);
        PetalPayLogger.logWithTag(TAG, "onCreate", false);
        setSceneId("scene_petal_checkout_withhold");
        // A repeated entry stops here, after the base class setup and title have already run.
        if (isOnCreateIllegal()) {
            LogUtil3.logError(TAG, "onCreate should not be entered multiple times", false);
            return;
        }

        // Without an intent the flow ends at once with code 30001.
        if (getIntent() == null) {
            LogUtil3.logError(TAG, "onCreate but getIntent is null", false);
            onWithholdError("30001", "getIntent is null");
            return;
        }

        // Stores the current cacheKey in a static field and keeps the application context, not the
        // activity, in the context holder.
        TemporaryPairCache.lastValue = cacheKey;
        ContextHolder2.Holder.INSTANCE.setContext(getApplicationContext());
        // The order info string is read by cacheKey. If isCreateOnRestartProcess judges from it
        // and savedInstanceState that the process was restarted, the page reports a cancelled
        // launch and closes instead of resuming.
        String mercWithholdInfoStr = CacheStore.getOrderInfo(cacheKey);
        if (isCreateOnRestartProcess(savedInstanceState, mercWithholdInfoStr)) {
            LogUtil3.logError(TAG, "finish on wallet restart process", false);
            ReportUtil2.reportEventWithParams("PetalPay_cp_launch", "cancel", "exit with wallet restart process",
                    null);
            finish();
            return;
        }

        // The parse result may be null; in that case the merchant field copy and the extInfo
        // report entry below are skipped.
        MercWithholdInfo mercWithholdInfo = MercWithholdInfo.fromJson(mercWithholdInfoStr);

        // A missing inner params object is replaced by a new one, so the put below always stores
        // an instance for cacheKey.
        InnerParams petalInnerParams = CacheStore.getPetalInnerParams(cacheKey);
        if (petalInnerParams == null) {
            petalInnerParams = new InnerParams();
        }
        // Copies the merchant fields into inner params as mapped here: app id into payUrl,
        // merchant number into merchantName, sub-merchant number into the session code, and apply
        // id into terminalId.
        if (mercWithholdInfo != null) {
            petalInnerParams.payUrl = mercWithholdInfo.getAppId();
            petalInnerParams.merchantName = mercWithholdInfo.getMercNo();
            petalInnerParams.getSession().code = mercWithholdInfo.getSubMercNo();
            petalInnerParams.terminalId = mercWithholdInfo.getApplyId();
        }
        CacheStore.putPetalInnerParams(cacheKey, petalInnerParams);

        // Restores withholdResult only when the field is still null and the string saved under
        // KEEP_WITHHOLD_RESULT is non-empty.
        if (savedInstanceState != null) {
            PetalPayLogger.logWithTag(TAG, "has savedInstanceState", false);
            SafeBundle bundle = new SafeBundle(savedInstanceState);
            String oldWithHoldResult = bundle.i0(WithholdActivity.KEEP_WITHHOLD_RESULT);
            if (withholdResult == null && !TextUtils.isEmpty(oldWithHoldResult)) {
                withholdResult = CommonUtil2.fromJson(oldWithHoldResult, WithholdResult.class, false);
                PetalPayLogger.logWithTag(TAG, "restore withholdResult", false);
            }
        }

        // Elapsed time is measured from the last update time that LatencyUtil holds for cacheKey,
        // and the step is logged as the start of the withhold launch.
        LatencyUtil.logSubFlow(new LaunchStep.LaunchStepBuilder()
                .setCacheKey(cacheKey)
                .setStepName("petalpay_launch_withhold_start")
                .setElapsedMillis(System.currentTimeMillis() - LatencyUtil.getLastUpdateTime(cacheKey))
                .setSceneDesc("launch withhold by common success")
                .build(), new ReportEvent2.Builder()
                .setEventType("0")
                .setEventId("Withhold_activity_on_create")
                .setEventGroup("success")
                .setEventSubType("launch withhold by common success")
                .setSceneId("scene_petal_checkout_withhold")
                .setResultFlag("0")
                .setSuccess(false), false, false);

        LinkedHashMap<String, String> reportParams = new LinkedHashMap<>();
        reportParams.put("key_operation_inner_params", cacheKey);
        if (mercWithholdInfo != null) {
            reportParams.put("extInfo", mercWithholdInfo.getExtInfo());
        }
        ReportUtil2.reportClick("page_withhold", "event_cashier_before_entry", reportParams);

        PetalPayLogger.logWithTag(TAG, "preForPay", false);

        // 风险识别检测
        if (RiskTokenUtil.isRootDetected(this)) {
            // On a rooted device, withhold creation waits for a dialog answer. Code 2 in
            // onPositiveClick calls prepareWithhold, and code 2 in onNegativeClick or onBack ends
            // the flow with 30000 as a rooted-device cancel.
            showDialogFragment(CommonDialogFactory.createDialogWithCancel(
                    R.string.petalpay_safedetect_tips, R.string.petalpay_continue));
        } else {
            // Otherwise loading is shown and creation starts right away.
            prepareWithhold();
        }
    }

    @Override
    public final void onDestroy() {
        PetalPayLogger.logWithTag(TAG, "onDestroy", false);
        super.onDestroy();
        // Clears every cache, not only the entries for this cacheKey.
        CacheManager.clearAllCaches();
    }

    @Override
    public final void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves state only after a confirm result exists; earlier recreations restore nothing.
        if (withholdResult != null) {
            Gson gson = new GsonBuilder().create();
            String result = gson.toJson(withholdResult);
            outState.putString(KEEP_WITHHOLD_RESULT, result);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result page is started only by startResultPage, so returning from it always finishes
        // through exitWithhold with the stored result.
        if (requestCode == REQUEST_CODE_NEW_CARD) {
            PetalPayLogger.logWithTag(TAG, "come back from result page, exitWithhold", false);
            exitWithhold(withholdResult);
        }

        if (requestCode == REQUEST_FAILED_BNPL) {
            // 失败退出则返回上一个界面
            PetalPayLogger.logWithTag(TAG, "come back from bnpl failed result page", false);
            onWithholdError("-1", "BNPL evaluate failed, not support");
        }
    }

    @Override
    public final void onBackPressed() {
        PetalPayLogger.logWithTag(TAG, "onBackPressed click", false);
        cancelProgress();
        CacheStore.getPetalInnerParams(cacheKey);
        // Back does not finish directly but shows dialog code 1. Its negative button ends with
        // 30000; its positive button and back only dismiss it, because neither handler acts on
        // code 1.
        showDialogFragment(CommonDialogFactory.createDialog(1, R.string.petalpay_sign_withhold_exit,
                R.string.petalpay_sign_continue, R.string.petalpay_leave_pay_sure_v2));
    }

    @Override
    public final void onPositiveClick(int what) {
        PetalPayLogger.logWithTag(TAG, "onPositiveClick, what = " + what, false);
        dismissCommonDialog();
        // Dialog codes: 2 retries creation after the root warning, 8 opens password setting, and
        // 21 restarts creation after the 60008 error dialog.
        if (2 == what) {
            prepareWithhold();
        } else if (3 == what || 19 == what) {
            // Codes 3 and 19 finish with the code and message stored before the dialog was shown.
            // For example, updateWithholdView sets -1 and "withhold no available pay type" before
            // showing dialog 3.
            onWithholdError(mCpReturnCode, mErrorMessage);
        } else if (8 == what) {
            ((WithholdPresenter2) mPresenter).startPassWordSetting(this);
        } else if (21 == what) {
            ((WithholdPresenter2) mPresenter).startWithhold();
        }
    }

    @Override
    public final void onNeutralClick(int what) {
        PetalPayLogger.logWithTag(TAG, "onNeutralClick, what is: " + what, false);
        // A neutral answer never changes the flow.
        dismissCommonDialog();
    }

    @Override
    public final void onNegativeClick(int what) {
        PetalPayLogger.logWithTag(TAG, "onNegativeClick, what is: " + what, false);
        dismissCommonDialog();
        // Code 1 is the leave-page dialog from onBackPressed, and code 2 is the rooted-device
        // warning; both end as user cancels with 30000.
        if (1 == what) {
            onWithholdError("30000", "withhold cancelled by user");
        } else if (2 == what) {
            onWithholdError("30000", "Device has been rooted, withhold cancelled by user");
        }
    }

    @Override
    public final void onBack(int what) {
        PetalPayLogger.logWithTag(TAG, "onBack, what is: " + what, false);
        dismissCommonDialog();
        // Back mirrors the negative button for code 2 and the positive button for codes 3 and 19;
        // any other code is only dismissed.
        if (2 == what) {
            onWithholdError("30000", "Device has been rooted, withhold cancelled by user");
        } else if (3 == what || 19 == what) {
            onWithholdError(mCpReturnCode, mErrorMessage);
        }
    }

    /**
     * Shared entry for the first start and the root-warning retry. Loading is shown before the
     * presenter call so that the callbacks can cancel it.
     */
    public final void prepareWithhold() {
        showHwLoading();
        ((WithholdPresenter2) mPresenter).startWithhold();
    }

    /**
     * Keeps the response for later redraws, rebuilds the view, then clears isFirstShow so only the
     * first call reports the show.
     */
    @Override
    public final void onWithholdCreateSuccess(final WithholdCreateResponse response) {
        PetalPayLogger.logWithTag(TAG, "onShowWithholdView", false);
        cancelProgress();
        withholdCreateResponse = response;
        updateWithholdView(withholdCreateResponse);
        isFirstShow = false;
    }

    /**
     * A fresh create result sets needsRefresh, so showPayTypeList rebuilds the list and selects
     * its first row again.
     */
    @Override
    public final void onWithholdCreateResult(final WithholdCreateResponse response) {
        PetalPayLogger.logWithTag(TAG, "refreshWithholdView", false);
        // 更新选择的支付方式
        needsRefresh = true;
        // 界面显示
        onWithholdCreateSuccess(response);
    }

    /**
     * Message, sign number and open id are always copied. The return code depends on the check
     * below.
     */
    @Override
    public final void onWithholdConfirmResult(WithholdConfirmResponse response) {
        PetalPayLogger.logWithTag(TAG, "onCompletedSign resultCode:" + response.getResultCode()
                + " resultDes:" + response.getResultDesc(), false);
        cancelProgress();
        hideDialogFragment();

        withholdResult = new WithholdResult();
        withholdResult.setReturnMsg(response.getResultDesc());
        withholdResult.setSignNo(response.getSignNo());
        withholdResult.setOpenId(response.getOpenId());

        // Both a 000000 code and a non-empty signNo are required. For example, 000000 with an
        // empty signNo takes the failure path and finishes at once with -1 and the server
        // description.
        if ("000000".equals(response.getResultCode())
                && !TextUtils.isEmpty(response.getSignNo())) {
            setTopViewFinish(true);
            mCpReturnCode = "0";
            withholdResult.setReturnCode("0");
            // The limit flag reaches the result page as the boolean extra tenThousandLimitFlag;
            // otherwise an empty bundle is added.
            if (response.isTenThousandLimitFlag()) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("tenThousandLimitFlag", true);
                startResultPage(response, bundle);
            } else {
                startResultPage(response, new Bundle());
            }
        } else {
            LogUtil3.logError(TAG, "signNo is empty", false);
            mCpReturnCode = "-1";
            withholdResult.setReturnCode("-1");
            exitWithhold(withholdResult);

        }
    }

    /**
     * Builds a new result from the arguments, so a stored withholdResult is not used on this path.
     */
    @Override
    public final void onWithholdError(String code, String msg) {
        LogUtil3.logError(TAG, "exitWithhold", false);
        WithholdResult result = new WithholdResult();
        result.setReturnCode(code);
        result.setReturnMsg(msg);
        exitWithhold(result);
    }

    /**
     * Started for REQUEST_CODE_NEW_CARD, so closing the result page ends this activity. Product
     * and promotion extras are added only when a create response exists.
     */
    public final void startResultPage(WithholdConfirmResponse response, Bundle bundle) {
        ArrayList<PromotionAwardInfo> awardRecordList = response.getAwardRecordList();
        boolean isOutOfPromotionAward = response.isShowDefaultMsg();

        Intent intent = new Intent(this, WithholdResultActivity.class);
        intent.putExtra("key_cache_data", cacheKey);
        // jumpResetPassword carries whether the presenter reports a face-auth type.
        intent.putExtra("jumpResetPassword",
                ((WithholdPresenter2) mPresenter).isFaceAuthType());
        intent.putExtras(bundle);

        CacheStore.getPetalInnerParams(cacheKey);

        if (withholdCreateResponse != null) {
            intent.putExtra("productName", withholdCreateResponse.getProductName());
            intent.putParcelableArrayListExtra("promotion_award_list", awardRecordList);
            intent.putExtra("is_out_of_promotion_award", isOutOfPromotionAward);
            intent.putExtra("promotion_result", response.getPromotionResult());
            intent.putExtra("promotion_result_desc", response.getPromotionResultDesc());
        }

        startActivityForResult(intent, REQUEST_CODE_NEW_CARD);
    }

    /**
     * A null result is replaced by an empty one, so the report and the intent below can still be
     * built.
     */
    public final void exitWithhold(WithholdResult result) {
        setTopViewFinish(false);
        if (result == null) {
            LogUtil3.logError(TAG, "exitWithhold, but withholdResult is null", false);
            result = new WithholdResult();
        }
        String returnCode = result.getReturnCode();
        String returnMsg = result.getReturnMsg();
        PetalPayLogger.logWithTag(TAG, "exitWithhold, returnCode is " + returnCode
                + ", returnMsg is " + returnMsg, false);

        // An error code recorded by showErrorMsgDialog takes precedence for the report group. The
        // result flag is 1 for a 30000 cancel, 0 for code 0 and 2 otherwise; for example, -1 gives
        // 2. The intent still carries the result's own code.
        String failureCode = !TextUtils.isEmpty(mSourceReturnCode) ? mSourceReturnCode : returnCode;
        ReportUtil2.newWithholdExitPayBuilder()
                .setEventGroup(failureCode)
                .setEventSubType(returnMsg)
                .setResultFlag("30000".equals(failureCode)
                        ? "1" : "0".equals(failureCode) ? "0" : "2")
                .setInnerParamsString(cacheKey)
                .build().report();
        LinkedHashMap<String, String> returnMap = new LinkedHashMap<>();
        returnMap.put("returnCode", returnCode);
        returnMap.put("key_operation_inner_params", cacheKey);
        ReportUtil2.reportClick("page_withhold", "event_withhold_exit_pay", returnMap);
        // The whole result, including message, sign number and open id, travels as Gson JSON under
        // the extra WithholdResult.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        Gson gson = new GsonBuilder().create();
        String withholdResultStr = gson.toJson(result);
        bundle.putString("WithholdResult", withholdResultStr);
        intent.putExtras(bundle);
        // 此处只需要使用RESULT_OK，返回码在bundle中传递
        setResult(RESULT_OK, intent);
        finish();
        // Runs after finish() is requested, so the caches for this key are gone before onDestroy
        // clears all of them.
        CacheManager.removeCaches(cacheKey);
    }

    @Override
    public final BasePresenter createPresenter() {
        // The presenter is bound to the same cacheKey, so it reads the same cached order and
        // manager data.
        return new WithholdPresenter2(cacheKey);
    }

    @Override
    public final void showErrorMsgDialog(String errCode, String errMsg) {
        LogUtil3.logError(TAG, "showErrorMsgDialog, errCode is " + errCode + ", errMsg is " + errMsg, false);
        // Remembered for the report group in exitWithhold, even when the dialog below is not
        // shown.
        mSourceReturnCode = errCode;
        // 10101 and 10401 end as user cancels with 30000. 60008 shows the server message as dialog
        // 21, whose positive button restarts creation. Other codes go to the base dialog.
        if ("10101".equals(errCode)
                || "10401".equals(errCode)) {
            onWithholdError("30000", "withhold cancelled by user");
        } else if ("60008".equals(errCode)) {
            showDialogFragment(CommonDialogFactory.createDialogWithTexts(21,
                    "", errMsg, R.string.petalpay_sure, 0));
        } else {
            super.showErrorMsgDialog(errCode, errMsg);
        }
    }

    @Override
    public final IBaseView getBindView() {
        return this;
    }

    @Override
    public final void fitNotchInScreen() {
        // The old helper is stopped before it is replaced, so only one watcher stays on
        // main_layout.
        if (mNotchScreenHelper != null) {
            mNotchScreenHelper.stopWatch();
            mNotchScreenHelper = null;
        }
        View notchView = findViewById(R.id.main_layout);
        mNotchScreenHelper = new NotchScreenHelper(this, notchView);
        mNotchScreenHelper.startWatch();
    }

    /**
     * 处理选择后的支付方式
     *
     * @param row 当前支付方式
     * @param fromPage 来自哪个页面
     * @param showPayList 是否允许跳转升级协议页面
     */
    public final void handleSelectedPayType(PaymentType row, final String fromPage, boolean showPayList) {
        // Dialogs are closed and the selection is stored first. The verify-page source then goes
        // on to signing, or to the upgrade contract when allowed and the type needs it; any other
        // source only redraws the list.
        hideDialogFragment();
        updateSelectedPayType(row);
        if (FROM_VERIFY_PAGE.equals(fromPage)) {
            if (showPayList && ContractNavigator.shouldUnionPayGuidedToSign(row)) {
                showUpgradeContract(row, FROM_PAY_SELECT_DIALOG);
            } else {
                startConfirmWithhold();
            }
        } else {
            showPayTypeList();
        }
    }

    /**
     * 点击切换支付方式列表事件
     *
     * @param data 支付方式列表
     * @param view View view
     * @param position int
     */
    private void onPayTypeItemClick(final List<PaymentType> data, final View view, final int position) {
        // data is the list captured when the listener was bound, so position indexes the same rows
        // the adapter shows. Null rows are ignored.
        final PaymentType row = data.get(position);

        if (row != null) {
            updateSelectedPayType(row);
            // The highlight and the agreement text follow the new selection without rebuilding the
            // list.
            payTypeAdapter.changeSelectPosition(position);
            setAgreementItem();
        }
    }

    /**
     * 更新支付方式
     *
     * @param row 当前选择的默认支付方式
     */
    public final void updateSelectedPayType(PaymentType row) {
        // The position found in the supported list becomes the manager's default, and the cached
        // inner params are updated, so other screens reading cacheKey see the same type.
        paymentType = row;
        List<PaymentType> withholdList = WithholdTypeManager.Holder.instance
                .getSupportWithholdList(cacheKey);

        int currentPosition = ContractNavigator
                .findCurrentPositionByPayType(withholdList, paymentType);
        WithholdTypeManager.Holder.instance
                .setDefWithholdPosition(cacheKey, currentPosition);

        CacheStore.updatePetalInnerParams(cacheKey, paymentType);
    }

    /**
     * 更新代扣支付方式列表页面
     */
    public final void showPayTypeList() {
        // Read first so that the default type can be moved to the head of the list.
        PaymentType defaultPaymentType = WithholdTypeManager.Holder.instance
                .getDefaultPaymentType(cacheKey);

        View payTypeListLayout = findViewById(R.id.pay_type_list_layout);
        List<PaymentType> cashierWithholdList = WithholdTypeManager.Holder.instance
                .getCashierWithholdList(cacheKey);

        List<PaymentType> withholdList;
        // The copy lets the removal below leave the manager's list unchanged.
        List<PaymentType> cashierWithholdListCopy = new CopyOnWriteArrayList<>(cashierWithholdList);
        // The fallback list is used whole. Only the cashier list is reordered and cut to two
        // entries.
        if (ListUtil.isNullOrEmpty(cashierWithholdListCopy)) {
            // 当全部以签约列表中查询不到可使用的支付方式时，显示收银台所有可使用的代扣列表以作为兜底
            withholdList = WithholdTypeManager.Holder.instance.getUsefulWithholdList(cacheKey);
        } else {
            // 将默认支付方式放到第一位
            int currentPosition = ContractNavigator
                    .findCurrentPositionByPayType(cashierWithholdListCopy, defaultPaymentType);
            // Example: list [A, B, C] with default C becomes [C, A, B], then [C, A] after the cut.
            // If the default is not found, [A, B] is shown.
            if (currentPosition != -1) {
                PaymentType currentType = cashierWithholdListCopy.remove(currentPosition);
                List<PaymentType> defaultList = new ArrayList<>();
                defaultList.add(currentType);
                defaultList.addAll(cashierWithholdListCopy);
                withholdList = defaultList;
            } else {
                withholdList = cashierWithholdListCopy;
            }
            // At most two rows are shown; a one-row list stays at one.
            int listLength = Math.min(withholdList.size(), 2);
            withholdList = withholdList.subList(0, listLength);
        }

        // With nothing to show, the section is hidden, and the selection, adapter and switch label
        // stay untouched.
        if (ListUtil.isNullOrEmpty(withholdList)) {
            payTypeListLayout.setVisibility(View.GONE);
            return;
        }

        payTypeListLayout.setVisibility(View.VISIBLE);
        payTypeListLayout.setBackground(getResources().getDrawable(R.drawable.bg_color_gray));

        // On the first build or a refresh, the selection resets to the first row and the adapter
        // gets the new list, checked at 0. The click listener is rebound so it captures that list;
        // otherwise the earlier selection and list are kept.
        if (needsRefresh || payTypeAdapter == null) {
            paymentType = withholdList.get(0);
            if (payTypeAdapter == null) {
                payTypeAdapter = new CashierPayChannelAdapter(this,
                        withholdList, cacheKey, 0, "WITHHOLD");
            } else {
                payTypeAdapter.checkedPosition = 0;
                payTypeAdapter.paymentTypeList = withholdList;
            }
            final List<PaymentType> itemList = withholdList;
            payTypeAdapter.itemClickListener =
                    (view, position) -> onPayTypeItemClick(itemList, view, position);
        }
        // 将状态进行更新
        needsRefresh = false;
        // The flag is cleared before the selection is stored again, so later calls keep the
        // current rows until a callback sets it once more.
        updateSelectedPayType(paymentType);

        HwRecyclerView payTypeList = (HwRecyclerView) findViewById(R.id.pay_type_list_view);
        // Layout manager and adapter are reattached on every call, because updateWithholdView may
        // have replaced the view with setContentView.
        payTypeList.setLayoutManager(new NoScrollLayoutManager(this));
        payTypeList.setAdapter(payTypeAdapter);
        payTypeAdapter.notifyDataSetChanged();
        setAgreementItem();

        TextView switchText = (TextView) findViewById(R.id.petal_pay_checkout_switch_msg);
        SwitchLabel switchLabel = WithholdTypeManager.Holder.instance
                .getSwitchLabel(cacheKey);

        String realWithholdMsg;
        // Server text is preferred; a null label or empty text falls back to the local string
        // resource.
        if (switchLabel != null && !TextUtils.isEmpty(switchLabel.getShowMsg())) {
            realWithholdMsg = switchLabel.getShowMsg();
        } else {
            LogUtil3.logErrorWithThrowable("PayUtil",
                    "getWithholdSwitchLabelDisplayMsg, unable to get showMsg from server.", null, false);
            realWithholdMsg = getString(R.string.petal_pay_switch_label_msg);
        }
        switchText.setText(realWithholdMsg);
        // The red point is always hidden here, and tapping the switch area opens the selection
        // dialog through onSwitchLabelClick.
        findViewById(R.id.petal_pay_checkout_red_point).setVisibility(View.GONE);
        findViewById(R.id.petal_pay_checkout_switch_layout)
                .setOnClickListener((view) -> onSwitchLabelClick(view));
    }

    /**
     * 切换签约方式按钮，点击事件
     *
     * @param view View
     */
    private void onSwitchLabelClick(final View view) {
        // Fast repeated taps are dropped before the click is reported.
        if (ViewUtil2.isFastClick(view)) {
            LogUtil3.logError(TAG, "click switchLabel, fast double click", false);
            return;
        }
        ReportUtil2.reportClick("page_withhold", "withhold_click_switch_label", cacheKey);
        // Uses the own-page tag, so backing out of the contract flow only closes the dialog.
        showSelectPayList(FROM_WITHHOLD_PAGE);
    }

    /**
     * 更新代扣界面
     *
     * @param response 代扣创建结果
     */
    public final void updateWithholdView(WithholdCreateResponse response) {
        PetalPayLogger.logWithTag(TAG, "updateWithholdView", false);

        // A null response ends the flow with -1 before any view is built.
        if (response == null) {
            LogUtil3.logError(TAG, "withholdCreateResponse is null in onCreateSuccess", false);
            onWithholdError("-1", "withholdCreateResponse is null");
            return;
        }

        // 收银台代扣列表为空或没有可用的代扣方式时，拉起失败
        List<PaymentType> withholdList = WithholdTypeManager.Holder.instance
                .getCashierWithholdList(cacheKey);
        // When the cashier list is empty or hasAvailablePayType returns true, no layout is set.
        // mCpReturnCode and mErrorMessage are stored for dialog 3, whose positive button or back
        // finishes with them.
        if (ListUtil.isNullOrEmpty(withholdList)
                || ContractNavigator.hasAvailablePayType(cacheKey, WithholdTypeManager.supportWithholdMap)) {
            LogUtil3.logError(TAG, "updateWithholdView, but withholdList is null", false);
            mCpReturnCode = "-1";
            mErrorMessage = "withhold no available pay type";
            showDialogFragment(CommonDialogFactory.createDialogWithResId(
                    3, R.string.petalpay_sevice_error, R.string.petalpay_confirm));
            // 拉起PetalPay失败，上报结果
            ReportUtil2.reportEventWithParams("PetalPay_cp_launch", "failed", mErrorMessage, null);
            return;
        }

        // setContentView runs on every call, so all views, listeners and the adapter attachment
        // are rebuilt below.
        setContentView(R.layout.activity_withhold);
        CustomActionBar actionBar = (CustomActionBar) findViewById(R.id.action_bar);
        actionBar.setTitle(R.string.petalpay_huawei_wallet_pay);

        // （1）点击返回按钮的返回事件
        actionBar.setOnBackClickListener(new WithholdBackListener(this));

        // (2)没有可用的代扣方式时隐藏支付方式区域
        List<PaymentType> usefulList =
                WithholdTypeManager.Holder.instance.getUsefulWithholdList(cacheKey);
        // An empty useful list hides the upper area and skips the list, product details and
        // invalid-card message; the agreement and button are still set up.
        if (ListUtil.isNullOrEmpty(usefulList)) {
            findViewById(R.id.layout_up).setVisibility(View.GONE);
        } else {
            findViewById(R.id.layout_up).setVisibility(View.VISIBLE);
            // The change check must come before showPayTypeList, so a changed default or a
            // new-card selection forces the list to be rebuilt.
            checkPayTypeChanged();
            showPayTypeList();

            // 显示商品信息
            WithholdCreateResponse response1 = withholdCreateResponse;
            // Product fields are read from the withholdCreateResponse field, not the parameter.
            // Empty values leave the layout's own text.
            TextView productName = (TextView) findViewById(R.id.product_name);
            if (!TextUtils.isEmpty(response1.getProductName())) {
                productName.setText(response1.getProductName());
            }
            TextView mercName = (TextView) findViewById(R.id.merchant_name);
            if (!TextUtils.isEmpty(response1.getMercName())) {
                mercName.setText(response1.getMercName());
            }
            TextView productDesc = (TextView) findViewById(R.id.product_des);
            if (!TextUtils.isEmpty(response1.getProductDesc())) {
                productDesc.setText(response1.getProductDesc());
            }

            TextView errMsgTextView = (TextView) findViewById(R.id.withhold_invalid_msg);
            // The invalid-card message is hidden unless the response has non-empty text for it.
            errMsgTextView.setVisibility(View.GONE);
            String invalidCardMsg = withholdCreateResponse.getInvalidCardMsg();
            if (!TextUtils.isEmpty(invalidCardMsg)) {
                errMsgTextView.setText(invalidCardMsg);
                errMsgTextView.setVisibility(View.VISIBLE);
            }
        }

        // Runs in both branches, so the open button is always wired after a successful build.
        setAgreementItem();

        if (withholdCreateResponse == null) {
            LogUtil3.logError(TAG, "setBNPLLayout: response is null", false);
            setBnplLayout(false, "");
        } else {
            // Any non-null text, even an empty one, shows the installment-condition bar; only null
            // hides it.
            String condsDesc = withholdCreateResponse.getProductOpeningCondsDesc();
            if (condsDesc != null) {
                setBnplLayout(true, condsDesc);
            } else {
                PetalPayLogger.logWithTag(TAG, "setBNPLLayout: condsDesc is null", false);
                setBnplLayout(false, "");
            }
        }

        // Only the first display of this instance reports show success and logs the end of the
        // launch timing.
        if (isFirstShow) {
            LinkedHashMap<String, String> returnMap = new LinkedHashMap<>();
            returnMap.put("key_operation_inner_params", cacheKey);
            ReportUtil2.reportClick("page_withhold", "event_withhold_show_success", returnMap);
            LatencyUtil.logSubFlow(new LaunchStep.LaunchStepBuilder()
                    .setCacheKey(cacheKey)
                    .setStepName("petalpay_launch_withhold_end")
                    .setElapsedMillis(
                            System.currentTimeMillis() - LatencyUtil.getLastUpdateTime(cacheKey))
                    .setSceneDesc("succeed to show withhold")
                    .build(), new ReportEvent2.Builder()
                    .setEventType("0")
                    .setEventId("event_withhold_show_success")
                    .setEventGroup("show")
                    .setEventSubType("show withhold")
                    .setSceneId("scene_petal_checkout_withhold")
                    .setResultFlag("0")
                    .setSuccess(true), false, true);
        }
    }

    /**
     * 代扣协议签约回调
     *
     * @param row 支付方式
     */
    @Override
    public final void onAgreeContract(PaymentType row) {
        // After the user agrees, the contracted type becomes the selection and signing starts
        // without returning to the list.
        hideDialogFragment();
        updateSelectedPayType(row);
        startConfirmWithhold();
    }

    @Override
    public final void onContractBack(String fromPage) {
        // The own-page tag only closes the dialog. The upgrade-page tag reopens the upgrade
        // contract for the manager's default type; other tags do nothing.
        if (FROM_WITHHOLD_PAGE.equals(fromPage)) {
            hideDialogFragment();
        } else if (FROM_UPGRADE_CONTRACT_PAGE.equals(fromPage)) {
            showUpgradeContract(WithholdTypeManager.Holder.instance.getDefaultPaymentType(cacheKey),
                    FROM_PAY_SELECT_DIALOG);
        }
    }

    @Override
    public final void onSelectContract(ContractInterface contract) {
        // Opens the chosen contract's content through ContractNavigator.
        ContractNavigator.jumpToContract(this, contract);
    }

    /**
     * 显示选择支付方式对话框
     *
     * @param fromPage 来自哪个页面
     */
    @Override
    public final void showSelectPayList(final String fromPage) {
        // The dialog gets cacheKey, the WITHHOLD scene and the fromPage tag, and that tag comes
        // back in the later selection callbacks.
        showDialogFragment(PaySelectDialogFragment.newInstance(
                cacheKey, "WITHHOLD", fromPage));
        ReportUtil2.reportClick("page_withhold", "event_withhold_click_select", cacheKey);
        ReportUtil2.reportEventWithParams("event_withhold_click_select", "click", "select payType", null);
    }

    /**
     * 显示升级协议页面
     *
     * @param row 支付方式
     * @param fromPage 来自哪个页面
     */
    public final void showUpgradeContract(PaymentType row, String fromPage) {
        // The current dialog is hidden first, so only one dialog is shown. The type goes in as
        // JSON, and fromPage is returned later through onContractBack.
        hideDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_cache_data", cacheKey);
        bundle.putString("KEY_PAY_TYPE", PaymentType.toJson(row));
        bundle.putString("contractSource", "SOURCE_WITHHOLD");
        bundle.putString("from_page", fromPage);
        showDialogFragment(UpgradeContractFragment.newInstance(bundle));
    }

    /**
     * 点击选择列表中，代扣对话框支付方式回调
     *
     * @param row 当前被选择的支付方式
     * @param fromPage 来自哪个页面
     */
    @Override
    public final void onSelectType(PaymentType row, final String fromPage) {
        // Forces the list to rebuild, then passes showPayList as true, so a union-pay type from
        // the verify page may open the upgrade contract.
        PetalPayLogger.logWithTag(TAG, "onSelectType fromPage:" + fromPage, false);
        // 更新状态
        needsRefresh = true;
        // 处理选择后的支付方式
        handleSelectedPayType(row, fromPage, true);
    }

    /**
     * 选择新卡时回调，要根据当前的视图更新界面
     *
     * @param row 当前选择的支付方式(新卡)
     * @param fromPage 来自哪个页面
     */
    @Override
    public final void onSelectNewBank(@NonNull PaymentType row, final String fromPage) {
        // A new card is treated like any other pick, but the list must be rebuilt so the new card
        // appears.
        PetalPayLogger.logWithTag(TAG, "onSelectNewBank", false);
        // 需要刷新支付方式列表
        needsRefresh = true;
        handleSelectedPayType(row, fromPage, true);
    }

    /**
     * 点击升级协议，该回调将弹出升级协议页面
     *
     * @param defaultPaymentType 被点击的PaymentType
     */
    @Override
    public final void onShowUpgradeContract(@NonNull PaymentType defaultPaymentType, String tag) {
        // Upgrade contracts opened from inside the list use the inner-invoke tag, which
        // onContractBack does not act on.
        showUpgradeContract(defaultPaymentType, FROM_INNER_INVOKE);
    }

    /**
     * 代扣场景不处理协议优惠点击
     *
     * @param defaultPaymentType 被点击的PaymentType
     */
    @Override
    public final void onClickContractPromotion(@NonNull PaymentType defaultPaymentType) {}

    /**
     * 取消协议签约时回调，重新弹出支付方式选择
     *
     * @param fromPage 来自哪个页面
     */
    @Override
    public final void onCancelContract(final String fromPage) {
        // Returning to the selection dialog with the verify-page tag means the next pick goes on
        // to signing.
        hideDialogFragment();
        showSelectPayList(FROM_VERIFY_PAGE);
    }

    /**
     * 支付方式选择对话框返回时的回调
     *
     * @param exitType 来自哪个页面
     */
    @Override
    public final void onBack(final String exitType) {
        // After the dialog closes, the manager's default type is applied again. With showPayList
        // false, the verify-page tag signs directly without offering the upgrade contract.
        hideDialogFragment();
        PaymentType currentPaymentType = WithholdTypeManager.Holder.instance
                .getDefaultPaymentType(cacheKey);

        // (1)检查当前支付方式是否变化
        checkPayTypeChanged();
        // (2)从验证页面返回时继续签约，否则刷新支付方式列表
        handleSelectedPayType(currentPaymentType, exitType, false);
    }

    /**
     * 检查当前支付方式是否变化，变化时需要刷新列表
     */
    public final void checkPayTypeChanged() {
        // A refresh is flagged when nothing is selected, when the default differs from the
        // selection, or when the selection is a new-card scene. The flag is only set here, never
        // cleared.
        PaymentType currentPaymentType = WithholdTypeManager.Holder.instance
                .getDefaultPaymentType(cacheKey);

        if (paymentType == null || !paymentType.equals(currentPaymentType)
                || ContractNavigator.isNewCardScene(paymentType)) {
            needsRefresh = true;
        }
    }

    /**
     * 更改用户代扣协议描述
     */
    public final void setAgreementItem() {
        // The agreement text view is hidden here and passed to ContractSpanHelper as its title
        // view.
        findViewById(R.id.layout_contract).setVisibility(View.VISIBLE);
        agreementView = (TextView) findViewById(R.id.agreement_des);
        AccessibilityHelper.removeDoubleClickAction(agreementView);
        PetalPayLogger.logWithTag(TAG, "setAgreementItem start", false);
        agreementView.setVisibility(View.GONE);
        ContractPageParams params = new ContractPageParams();
        BasePayActivity context = getActivity();
        // Without a context no contracts are shown, but the open button below is still wired.
        if (context == null) {
            LogUtil3.logError(TAG, "context is null, not show contracts", false);
        } else {
            params.setContext(context);
            params.setSceneTag(cacheKey);
            params.setOrderId(FROM_WITHHOLD_PAGE);
            params.setTitleView(agreementView);
            // SOURCE_WITHHOLD is always requested. A union-pay type that needs upgrade signing
            // adds the upgrade contract and its bank agreements.
            ArrayList<String> contractNos = new ArrayList<>();
            contractNos.add("SOURCE_WITHHOLD");
            List<ContractInterface> contractList = WithholdTypeManager.Holder.instance
                    .getWithHoldContractList(cacheKey);
            params.setContractInfos(contractList);
            // 若是银联升级签约，显示银联升级协议
            if (ContractNavigator.shouldUnionPayGuidedToSign(paymentType)) {
                contractNos.add("SOURCE_UPGRADE_CONTRACT_CARD");
                params.setBankAgreements(paymentType.getBankAgreements());
            }
            params.setContractNos(contractNos);
            ContractSpanHelper helper = new ContractSpanHelper(params);
            helper.showContract();
        }

        // The button is looked up and rebound on every call, because setContentView may have
        // replaced it; clicks go to onClick.
        openButton = (HwButton) findViewById(R.id.withhold_open_btn);
        openButton.setText(getResources().getString(R.string.petalpay_sign_agree_and_open2));
        openButton.setOnClickListener(this);
    }

    /**
     * 设置分期条件栏显示信息
     */
    public final void setBnplLayout(boolean shouldShow, String bnplMsg) {
        View bnplLayout = findViewById(R.id.open_bnpl_linear);
        // When hidden, the condition text is left as it was.
        if (!shouldShow) {
            bnplLayout.setVisibility(View.GONE);
            return;
        }

        bnplLayout.setVisibility(View.VISIBLE);
        TextView payBnplCondDes = (TextView) findViewById(R.id.open_bnpl_condition_des);
        payBnplCondDes.setText(bnplMsg);
    }

    /**
     * 开通代扣
     */
    public final void startConfirmWithhold() {
        // Without a selection there is no report, no loading and no sign check.
        if (paymentType == null) {
            LogUtil3.logErrorWithThrowable(TAG, "startConfirmWithhold but paymentType is null", null, false);
            return;
        }

        // The customer pay type is reported with the sign click, so the report shows which type
        // was signed.
        String custPayType = paymentType.getCustPayType();

        ReportUtil2.newWithholdClickSignBuilder()
                .setPayType(custPayType)
                .setInnerParamsString(cacheKey)
                .build().report();

        // Loading is shown before the sign check; the outcome comes back through
        // onWithholdConfirmResult or the error dialogs.
        ReportUtil2.reportClick("page_withhold", "event_withhold_click_sign", cacheKey);
        // 显示加载框
        showHwLoadingInNewCard(paymentType);
        ((WithholdPresenter2) mPresenter).startSignCheck(paymentType, false);
    }

    @Override
    public final void specifyReportEntity(LifeCycleReporter.ReportEntity2 entity) {
        // Base fields are set first, then page and event names are replaced for lifecycle reports.
        super.specifyReportEntity(entity);
        entity.pageId = "page_withhold";
        entity.eventName = "event_withhold";
    }
}
