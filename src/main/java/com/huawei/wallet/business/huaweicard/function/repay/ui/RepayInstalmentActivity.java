/*
 * Runs the screen where a user applies to split a card bill repayment into instalments. It builds
 * the views, then creates a bank-specific manager that requests bill data and passes back the
 * chosen plan as a confirmation parcel. When the user confirms, a payment-password dialog opens;
 * once it verifies, a confirm request goes out through the presenter. A successful request is
 * polled by transaction id until a result arrives, and then the result page opens and this
 * activity finishes. The shared `confirmation` field links these steps, and `addPresenters` must
 * run before `onResume` because it creates the bill view model that `onResume` queries.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.business.financialcommon.api.bill.BillInfo;
import com.huawei.wallet.business.financialcommon.api.bill.BillQueryParameter;
import com.huawei.wallet.business.financialcommon.api.eventbus.LiteCardUpdateEvent;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsTimeDelayUtil;
import com.huawei.wallet.business.huaweicard.base.common.HuaweiCardProperties;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.TimeOutCallBack;
import com.huawei.wallet.business.huaweicard.base.util.TimeOutUtil;
import com.huawei.wallet.business.huaweicard.function.bill.response.HCardBillQueryResponse;
import com.huawei.wallet.business.huaweicard.function.bill.vm.HcBasicBillInfoViewModel;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.HCardGetUrlPresenterImpl;
import com.huawei.wallet.business.huaweicard.function.detail.request.UrlFetchRequest;
import com.huawei.wallet.business.huaweicard.function.detail.response.UrlFetchResponse;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.HuaweiCardGetUrlView;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.repay.model.InstalmentConfirmationParcel;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter.InstalmentConfirmPresenter;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.view.InstalmentConfirmView;
import com.huawei.wallet.business.huaweicard.function.repay.request.HCardRepayInstalmentConfirmRequest;
import com.huawei.wallet.business.huaweicard.function.repay.response.HCardRepayInstalmentConfirmResponse;
import com.huawei.wallet.business.huaweicard.function.repay.service.RepaymentReportManager;
import com.huawei.wallet.business.huaweicard.function.repay.ui.helper.HelpActivityHelper;
import com.huawei.wallet.business.huaweicard.function.repay.ui.manager.RepayInstalmentManagerBase;
import com.huawei.wallet.business.huaweicard.function.repay.utils.InstalmentBankUrlUtil;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.ResourceUtil;

import java.text.MessageFormat;

import org.greenrobot.eventbus.EventBus;

public class RepayInstalmentActivity extends BaseMvpActivity implements View.OnClickListener, PopupMenu.OnMenuItemClickListener, InstalmentConfirmView, HuaweiCardGetUrlView, RepayInstalmentManagerBase.InstalmentMangerListener {

    /**
     * Set in initView from bank function "1010" for the current bank id; it decides whether
     * setupOverflowMenu shows or hides the action-bar overflow icon.
     */
    public boolean overflowMenuEnabled = false;

    public ConstraintLayout basePageLayout;

    public ConstraintLayout instalmentMainLayout;

    public HwButton applyButton;

    public ConstraintLayout instalmentLayout;

    public HwButton basePageOkButton;

    public LinearLayout progressBarLayout;

    public LinearLayout networkFailLayout;

    public HwButton setNetworkButton;

    public HwImageView instalmentPlanImage;

    public TextView agreeTipsText;

    /**
     * Created on the first overflow click and then reused, so the menu is inflated once per
     * activity instance.
     */
    public PopupMenu overflowMenu;

    /**
     * Bank-specific manager made in initData; retryQuery, updateViewState and showBillInfo all
     * call it, so none of them may run before initData.
     */
    public RepayInstalmentManagerBase instalmentManager;

    public InstalmentConfirmPresenter confirmPresenter;

    /**
     * Null until the manager reports a plan through onInstalmentConfirmed; setPwdCustomerView and
     * onPayPassVerifySuccess return early while it is null, and handleRepayResult passes it on to
     * the result page.
     */
    public InstalmentConfirmationParcel confirmation;

    public View mainView;

    public HCardGetUrlPresenterImpl urlPresenter;

    public HcBasicBillInfoViewModel billInfoViewModel;

    /**
     * Starts at 0 and takes the last nonzero special limit among the loaded bills; for limits 0,
     * 500, 300 in that order, it ends as 300.
     */
    public long specialLimit = 0L;

    public static final String TAG = "RepayInstalmentActivity";

    @Override
    public int getLayoutId() {
        return R.layout.activity_repay_instalment;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    /**
     * Order matters: initView finds the views that initData writes to and passes on (mainView,
     * agreeTipsText), and initListener registers on instalmentManager, which stays null until
     * initData has run.
     */
    @Override
    public void init() {
        initView();
        initData();
        initListener();
    }

    /**
     * Listener callback from the manager; each call replaces the previous parcel, so the password
     * dialog and the request always use the latest plan.
     */
    @Override
    public void onInstalmentConfirmed(InstalmentConfirmationParcel confirmation) {
        LogHuaweiCard.info(TAG, "updatem Confirmation", false);
        this.confirmation = confirmation;
    }

    /**
     * Only opens the password dialog; the request itself is sent from onPayPassVerifySuccess once
     * verification succeeds.
     */
    @Override
    public void onConfirmClicked() {
        LogHuaweiCard.info(TAG, "click Confirm Instalment", false);
        showPayPassDialog();
    }

    /**
     * Builds the custom view shown inside the password dialog, showing the amount the user will
     * repay. The amount is formatted by formatFenAsCurrency, and text-size unit 2 is
     * TypedValue.COMPLEX_UNIT_SP, so the amount is drawn at 30sp.
     */
    @Override
    public void setPwdCustomerView() {
        if (confirmation == null) {
            return;
        }
        String customRepayAmt = String.valueOf(confirmation.getCustomRepayAmt());
        String sumPay = HuaweiCardMoneyUtil.getInstance().formatFenAsCurrency(customRepayAmt);
        pwdCustomerView = LayoutInflater.from(this).inflate(R.layout.cashback_passwd_layout, null);
        TextView sumPayTextView = (TextView) pwdCustomerView.findViewById(R.id.withdrawal_passswd_amount);
        sumPayTextView.setTextSize(2, 30.0f);
        sumPayTextView.setText(sumPay);
    }

    /**
     * Handles a failed confirm request: a missing ErrorInfo becomes code "-1" with an empty
     * message, the failure is reported with the response description, and the flow ends through
     * handleRepayResult with "FAIL".
     */
    @Override
    public void onInstalmentConfirmed(HCardRepayInstalmentConfirmResponse response) {
        ErrorInfo errorInfo = response.getErrorInfo();
        String errorCode = errorInfo == null ? "-1" : errorInfo.getErrorCode();
        String errorMessage = errorInfo == null ? "" : errorInfo.getErrorMessage();
        LogHuaweiCard.error(TAG, MessageFormat.format("failed to confirm repayment! [errorCode = {0}]", errorCode), false);
        RepaymentReportManager.getInstance().sendBiType2("HuaweiCard_006204", "Post request of confirm instalment failed.|" + response.getResultDesc(), errorCode, getIntentBankId());
        handleRepayResult("FAIL", errorCode, errorMessage);
    }

    /**
     * Handles a confirm request the server accepted. The final outcome is not known yet, so it is
     * polled by transaction id while a progress dialog stays on screen.
     */
    @Override
    public void onInstalmentConfirmUpdated(HCardRepayInstalmentConfirmResponse response) {
        DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());
        RepaymentReportManager.getInstance().sendBiType0("HuaweiCard_006204", "Post request of confirm instalment success.", getIntentBankId());
        // Without a transaction id there is nothing to poll, so this is treated as a failure with
        // code "-1" and the generic system-error text.
        if (TextUtils.isEmpty(response.getTransactionId())) {
            LogHuaweiCard.error(TAG, "the transaction id is empty.", false);
            RepaymentReportManager.getInstance().sendBiType2("HuaweiCard_006204", "Post request of confirm instalment failed.", "-1", getIntentBankId());
            handleRepayResult("FAIL", "-1", getString(ResourceUtil.getStringId(mContext, "paychange_error_system_error")));
            return;
        }
        // Posted to the UI thread because this callback may arrive on another thread.
        runOnUiThread((Runnable)RepayInstalmentActivity.this::showConfirmProgress);
        // TimeOutUtil repeats the status query for this transaction and reports each attempt to
        // onQueryCount and the final status to onResult.
        new TimeOutUtil(getContext(), getIntentBankId()).start3(response.getTransactionId(), new TimeOutCallBack() {

            @Override
            public void onQueryCount(int retryTimes) {
                String str = RepayInstalmentActivity.TAG;
                LogHuaweiCard.debug(str, "querying the result of request...", false);
            }

            @Override
            public void onResult(String code, String message, String extra) {
                // An empty code is ignored: no result page opens and the progress dialog stays up.
                if (TextUtils.isEmpty(code)) {
                    String str = RepayInstalmentActivity.TAG;
                    LogHuaweiCard.debug(str, "the result of request is empty...", false);
                    return;
                }
                // "PROCESS" means the status was still pending when polling stopped; it is only
                // logged, and the code still goes to handleRepayResult as the order result.
                if ("PROCESS".equalsIgnoreCase(code)) {
                    String str2 = RepayInstalmentActivity.TAG;
                    LogHuaweiCard.warn(str2, "query the result of request timeout...", false);
                }
                String str3 = RepayInstalmentActivity.TAG;
                LogHuaweiCard.info(str3, "finished to query the result of request...", false);
                runOnUiThread((Runnable)this::cancelProgressOnTimeout);
                // The callback's message and extra go into handleRepayResult's errorCode and
                // errorNetInfo parameters.
                RepayInstalmentActivity.this.handleRepayResult(code, message, extra);
            }

            private void cancelProgressOnTimeout() {
                RepayInstalmentActivity.this.cancelProgress();
            }
        });
    }

    /**
     * The click listener is passed on both branches; whether the icon appears depends only on
     * overflowMenuEnabled.
     */
    private void setupOverflowMenu() {
        View.OnClickListener listener = ((view) -> RepayInstalmentActivity.this.onOverflowButtonClick(view));
        if (this.overflowMenuEnabled) {
            setHeadImgViewRight(R.drawable.ic_action_bar_overflow_btn, R.drawable.ic_action_bar_overflow_btn, listener);
        } else {
            hideHeadImgViewRight(R.drawable.ic_action_bar_overflow_btn, R.drawable.ic_action_bar_overflow_btn, listener);
        }
        BaseActionBarUtil.setDefaultIcon2ContentDescription(this);
    }

    /**
     * Opens the result page with the current confirmation parcel, then finishes with RESULT_OK
     * whether the order succeeded or failed.
     */
    private void handleRepayResult(String orderResult, String errorCode, String errorNetInfo) {
        HuaweiCardPageJumpUtil.getInstance().jumpToInstalmentConfirmResult(this, getIntentBankId(), orderResult, errorCode, errorNetInfo, this.confirmation);
        // Only the "LITE" bank id gets an update event. Any result other than a case-insensitive
        // "SUCCESS", including "FAIL" and "PROCESS", is posted as INSTALLMENT_FAILED.
        if (TextUtils.equals(getIntentBankId(), "LITE")) {
            LiteCardUpdateEvent liteCardUpdateEvent = new LiteCardUpdateEvent();
            if ("SUCCESS".equalsIgnoreCase(orderResult)) {
                liteCardUpdateEvent.setResult(LiteCardUpdateEvent.EventResult.INSTALLMENT_SUCCESS);
            } else {
                liteCardUpdateEvent.setResult(LiteCardUpdateEvent.EventResult.INSTALLMENT_FAILED);
            }
            LogHuaweiCard.info(TAG, "send LiteCardUpdateEvent...", false);
            EventBus.getDefault().post(liteCardUpdateEvent);
        }
        setResult(RESULT_OK);
        finish();
    }

    public final void showConfirmProgress() {
        showProgress(getString(R.string.huaweicard_repay_instalment_tip_confirm_progress));
    }

    /**
     * Retry for the network-failure layout: with a connection it asks the manager for bill info
     * again, otherwise it shows the failure state again.
     */
    private void retryQuery() {
        if (NetworkUtil.isNetworkConnected(this)) {
            this.instalmentManager.requestBillInfo();
        } else {
            updateViewState(false);
        }
    }

    public final void showNetworkFailState() {
        updateViewState(false);
    }

    /**
     * With true it only asks the manager to reload bill info and changes no visibility itself.
     * With false it hides the progress, base page, main instalment views and apply button, and
     * shows the network-failure layout.
     */
    public final void updateViewState(boolean isSuccess) {
        if (isSuccess) {
            instalmentManager.requestBillInfo();
        } else {
            progressBarLayout.setVisibility(View.GONE);
            basePageLayout.setVisibility(View.GONE);
            instalmentMainLayout.setVisibility(View.GONE);
            applyButton.setVisibility(View.GONE);
            instalmentLayout.setVisibility(View.GONE);
            networkFailLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The manager is built from the main view and the bank id from the intent. "CGB" and "LITE"
     * get the loan-service agreement line; every other bank gets a line naming that bank.
     */
    private void initData() {
        String instaccount;
        this.instalmentManager = RepayInstalmentManagerBase.createManager(this, this.mainView, getIntentBankId());
        if (!TextUtils.equals("CGB", getIntentBankId()) && !TextUtils.equals("LITE", getIntentBankId())) {
            instaccount = getString(R.string.huaweicard_bank_service_provide, HuaweiCardUiUtil.getBankNameBody(this, getIntentBankId()));
        } else {
            instaccount = getString(R.string.huaweicard_loan_service_provide);
        }
        this.agreeTipsText.setText(instaccount);
    }

    private void initListener() {
        this.basePageOkButton.setOnClickListener(this);
        this.networkFailLayout.setOnClickListener(this);
        this.setNetworkButton.setOnClickListener(this);
        this.instalmentManager.setListener(this);
    }

    private void initView() {
        setTitle(R.string.huaweicard_repay_instalment);
        this.mainView = findViewById(R.id.cl_instalment_main);
        this.progressBarLayout = (LinearLayout)findViewById(R.id.progress_bar_layout);
        this.basePageLayout = (ConstraintLayout)findViewById(R.id.cl_repay_base_page);
        this.instalmentMainLayout = (ConstraintLayout)findViewById(R.id.cl_repay_instalment_main);
        this.applyButton = (HwButton)findViewById(R.id.btn_repay_instalment_apply);
        this.instalmentLayout = (ConstraintLayout)findViewById(R.id.cl_repay_instalment);
        this.basePageOkButton = findViewById(R.id.btn_repay_base_page_ok);
        this.agreeTipsText = (TextView)findViewById(R.id.tv_instalment_bank_repay_agree_tips);
        this.networkFailLayout = (LinearLayout)findViewById(R.id.network_fail_layout);
        this.setNetworkButton = (HwButton)this.networkFailLayout.findViewById(R.id.set_network_button);
        this.instalmentPlanImage = findViewById(R.id.iv_ins_plan);
        // Must be set before setupOverflowMenu, which reads it on the next line.
        this.overflowMenuEnabled = BankFunctionsetUtil.getInstance(this).hasBankFunction("1010", getIntentBankId());
        setupOverflowMenu();
        loadCalendarIcon();
    }

    public final void loadCalendarIcon() {
        GlideUtils.setDrawableResource(this, instalmentPlanImage, R.drawable.ic_ins_calendar);
    }

    /**
     * Only request code 2 is acted on: RESULT_OK from that child screen is passed up and this
     * activity closes. Any other code or result is just logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        LogHuaweiCard.info(TAG, "receive callback: " + resultCode, false);
        if (requestCode == 2) {
            LogHuaweiCard.info(TAG, "repay instalment confirm callback success", false);
            if (resultCode == Activity.RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // The failure layout retries the query, the settings button opens system network settings,
        // and the base-page OK button closes the screen.
        if (v.getId() == R.id.network_fail_layout) {
            LogHuaweiCard.info(TAG, "onClick network_fail_layout", false);
            retryQuery();
        } else if (v.getId() == R.id.set_network_button) {
            LogHuaweiCard.info(TAG, "onClick set_network_button", false);
            BaseLibUtil.startNetworkSettings(this);
        } else if (v.getId() == R.id.btn_repay_base_page_ok) {
            finish();
        } else {
            LogHuaweiCard.debug(TAG, "don't handle this click event", false);
        }
        // Runs after every branch, so the analytics hook sees every click, including unhandled
        // ones.
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Opens the feedback / instalment-record menu from the action-bar icon.
     */
    @HAInstrumented
    private void onOverflowButtonClick(View v) {
        // A repeated tap is reported to analytics but otherwise ignored, so the menu cannot be
        // shown twice at once.
        if (NoDoubleClickUtils.isDoubleClick()) {
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        if (this.overflowMenu == null) {
            this.overflowMenu = new PopupMenu(this, v);
            this.overflowMenu.getMenuInflater().inflate(R.menu.huaweicard_feedback_menu, this.overflowMenu.getMenu());
            this.overflowMenu.setOnMenuItemClickListener(this);
        }
        this.overflowMenu.show();
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    @HAInstrumented
    public boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        // Each path out of this method reports the item to analytics before returning; it returns
        // true only in the CGB record branch.
        if (isDoubleClick(itemId)) {
            ViewClickInstrumentation.clickOnMenuItem(item);
            return false;
        }
        // When offline, network settings open instead of the chosen item, because both items need
        // the network.
        if (!NetworkUtil.isNetworkConnected(this.mContext)) {
            BaseLibUtil.startNetworkSettings(this.mContext);
            ViewClickInstrumentation.clickOnMenuItem(item);
            return false;
        }
        if (itemId == R.id.huaweicard_feedback_menu_feedback) {
            LogHuaweiCard.info(TAG, "click huaweicard feedback menu", false);
            BusinessBiUtil.reportBiWithExtras(this, "action_cashback_click_menu", getIntentBankId(), null);
            HelpActivityHelper.getInstance().showInstalmentHelp(this);
        } else if (itemId == R.id.huaweicard_menu_detail_staging_record) {
            // For "CGB" the record page URL is fetched through urlPresenter; the page opens later
            // from onUrlFetchedWithMessage, not here.
            if (TextUtils.equals(getIntentBankId(), "CGB")) {
                HCardGetUrlPresenterImpl hCardGetUrlPresenterImpl = this.urlPresenter;
                String intentBankId = getIntentBankId();
                String value = UrlFetchRequest.UrlCategory.CASH_INSTALLMENT.getValue();
                String subCategory = UrlFetchRequest.UrlCategory.CashInstallment.CAIJIKIM_RECORDS.getSubCategory();
                hCardGetUrlPresenterImpl.fetchUrlByParams(intentBankId, value, subCategory, "", HuaweiCardProperties.getInstalmentRecordReturnUrl(this), UrlFetchRequest.UrlCategory.CashInstallment.CAIJIKIM_RECORDS.getSubCategory());
                ViewClickInstrumentation.clickOnMenuItem(item);
                return true;
            }
            // Banks with function "1050" open the bank's H5 page. Others open
            // BillInstalmentActivity with an intent built from this activity's own intent and
            // retargeted to that class.
            if (BankFunctionsetUtil.getInstance(BaseCommonContext.getAppContext()).hasBankFunction("1050", getIntentBankId())) {
                InstalmentBankUrlUtil.jumpToH5Agreement(this, getIntentBankId());
            } else {
                SafeIntent intent = new SafeIntent(getIntent());
                intent.setClass(this, BillInstalmentActivity.class);
                startActivity(intent);
            }
            BusinessBiUtil.reportBiWithExtras(this, "huaweicard_actionInstalment_tagingRecord_menu", getIntentBankId(), null);
        } else {
            LogHuaweiCard.info(TAG, "click other", false);
        }
        ViewClickInstrumentation.clickOnMenuItem(item);
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Queries bills again on every resume: from period "1", empty end period, first page. The
        // response arrives through the LiveData observer set in addPresenters and is handled by
        // showBillInfo.
        this.billInfoViewModel.queryBills(new BillQueryParameter().setBindId(getIntentBankId()).setPeriodStart("1").setPeriodEnd("").setPageIndex(0));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BusinessBiUtil.reportBiWithExtras(this, "action_instalment_back", getIntentBankId(), null);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusinessBiUtil.reportBiWithExtras(this, "action_instalment_destroy", getIntentBankId(), null);
    }

    @Override
    public void onNetworkConnected() {
        super.onNetworkConnected();
        LogHuaweiCard.info(TAG, "onNetwork Connected", false);
        // Passing true makes the manager request bill info again.
        updateViewState(true);
    }

    @Override
    public void onNetworkDisconnected() {
        super.onNetworkDisconnected();
        LogHuaweiCard.info(TAG, "onNetwork Disconnected", false);
        // Shows the failure layout after a 500 ms delay instead of switching views at once.
        new Handler().postDelayed(() -> RepayInstalmentActivity.this.showNetworkFailState(), 500L);
    }

    @Override
    public void onPayPassVerifyFail(String key, VerifyPwdOrQuizResponse response) {
        // Only reports the failed verification; the base class handles the rest.
        super.onPayPassVerifyFail(key, response);
        RepaymentReportManager.getInstance().sendBiType0("HuaweiCard_006203", "Verify the payment password failed.", getIntentBankId());
    }

    /**
     * Builds the confirm request from the stored confirmation parcel and the verified password
     * key; when the parcel is missing it only logs and no request is sent.
     */
    @Override
    public void onPayPassVerifySuccess(String lowerKey, int infoType) {
        super.onPayPassVerifySuccess(lowerKey, infoType);
        LogHuaweiCard.info(TAG, " verify success, begin to confirm repayment", false);
        RepaymentReportManager.getInstance().sendBiType0("HuaweiCard_006203", "Verify the payment password success.", getIntentBankId());
        DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());
        if (this.confirmation == null) {
            LogHuaweiCard.info(TAG, "confirmation is null", false);
            return;
        }
        HCardRepayInstalmentConfirmRequest request = new HCardRepayInstalmentConfirmRequest(getIntentBankId());
        request.setBillId(this.confirmation.getBillId());
        request.setBillPeriod(this.confirmation.getBillPeriod());
        request.setStartDate(this.confirmation.getStartDate());
        request.setEndDate(this.confirmation.getEndDate());
        request.setInstalmentAmt(this.confirmation.getCustomRepayAmt());
        request.setInstalmentPeriod(String.valueOf(this.confirmation.getInstalmentPeriod()));
        // The instalment number is optional and is set only when the parcel has a non-empty one.
        if (!TextUtils.isEmpty(this.confirmation.getInstalmentNo())) {
            request.setInstalmentNo(this.confirmation.getInstalmentNo());
        }
        // The presenter calls back onInstalmentConfirmUpdated when the request succeeds and
        // onInstalmentConfirmed(response) when it fails.
        this.confirmPresenter.confirmInstalment(request, lowerKey, infoType);
    }

    @Override
    public void onUrlFetched(UrlFetchResponse response) {
        // This callback is treated as the URL-fetch failure path and only logs it.
        LogHuaweiCard.error(TAG, "menu onclick ,getUrlFetchFail", false);
    }

    @Override
    public void onUrlFetchedWithMessage(UrlFetchResponse response, String mode) {
        LogHuaweiCard.info(TAG, "getUrlFetchSuccess", false);
        // An empty redirect URL does nothing, so the menu tap has no visible effect.
        if (!TextUtils.isEmpty(response.getRedirectUrl())) {
            HuaweiCardPageJumpUtil.getInstance().openCarPaymentPage(this, response.getRedirectUrl(), getResources().getString(R.string.huaweicard_repay_instalment_record), getIntentBankId());
        }
    }

    /**
     * The presenters are created only while their fields are null, so a second call keeps the same
     * objects. The view model and its bill observer are set up again on every call, and bill
     * responses then flow into showBillInfo.
     */
    @Override
    public void addPresenters() {
        LogHuaweiCard.info(TAG, "begin to add presenters", false);
        if (this.confirmPresenter == null) {
            this.confirmPresenter = new InstalmentConfirmPresenter();
        }
        if (this.urlPresenter == null) {
            this.urlPresenter = new HCardGetUrlPresenterImpl(this, this);
        }
        this.billInfoViewModel = new ViewModelProvider(this).get(HcBasicBillInfoViewModel.class);
        this.billInfoViewModel.getBillLiveData().observe(this, response -> {
            showBillInfo(response);
        });
        addPresenter(this.urlPresenter);
        addPresenter(this.confirmPresenter);
    }

    /**
     * Scans every returned bill so that the last nonzero special limit wins, then always passes
     * the field to the manager. With no bills, the manager gets whatever value was stored before,
     * starting from 0.
     */
    @UiThread
    private void showBillInfo(HCardBillQueryResponse response) {
        LogHuaweiCard.info(TAG, "showBillInfo.", false);
        if (!ListUtils.isEmpty(response.getBills())) {
            for (BillInfo info: response.getBills()) {
                if (info.getSpecialLimit() != 0) {
                    this.specialLimit = info.getSpecialLimit();
                }
            }
        }
        this.instalmentManager.setSpecialLimit(this.specialLimit);
    }
}
