/*
 * Drives an instalment screen for a bill repayment and leaves the bank-specific trial rules to
 * subclasses. The constructor looks up views, reads intent extras and wires listeners.
 * requestBillInfo shows a loading page and asks the presenter for the bill, whose answer is stored
 * and handed to the subclass hook onBillInfoReady, while onBillLoaded holds the shared checks that
 * open the main page. Amount edits and trial requests go through the presenter; trial results fill
 * the period selector, and a chosen period feeds confirmInstalment, which fills the preview dialog
 * and notifies the listener. State lives in public fields shared with subclasses, and the failure
 * and trial callbacks post their view work to the UI thread.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui.manager;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.api.bill.BillInfo;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsTimeDelayUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.repay.entity.DialogInfoConfig;
import com.huawei.wallet.business.huaweicard.function.repay.manager.InstallmentNumSelectManager;
import com.huawei.wallet.business.huaweicard.function.repay.manager.InstallmentPreviewingInfoManager;
import com.huawei.wallet.business.huaweicard.function.repay.model.InstalmentConfirmationParcel;
import com.huawei.wallet.business.huaweicard.function.repay.model.RepayInstalmentInfo;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter.InstalmentPresenter;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.view.InstalmentView;
import com.huawei.wallet.business.huaweicard.function.repay.response.HCardRepayInstalmentTrialResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.RepaymentQueryResponse;
import com.huawei.wallet.business.huaweicard.function.repay.service.RepaymentReportManager;
import com.huawei.wallet.business.huaweicard.function.repay.ui.RepayPlanActivity;
import com.huawei.wallet.business.huaweicard.function.repay.ui.component.CommonLoadingLayout;
import com.huawei.wallet.business.huaweicard.function.repay.ui.helper.InstalmentTipsHelper;
import com.huawei.wallet.business.huaweicard.function.repay.ui.view.FinancialEditText;
import com.huawei.wallet.business.huaweicard.function.repay.utils.InstallmentUtils;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.utils.BaseLibUtil;

import java.lang.reflect.Type;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 分期管理基类，用于适配不同银行的分期算法（即不同的分期接口请求参数和响应结果）
 */
public abstract class RepayInstalmentManagerBase implements View.OnClickListener, InstalmentView,
    InstallmentNumSelectManager.SelectDialogCallBack, InstallmentPreviewingInfoManager.PreviewingInfoDialogCallBack {

    public static final String TAG = RepayInstalmentManagerBase.class.getSimpleName();

    /**
     * Values of the bill's isAllowInstalment flag that handleNotAllowInstalment maps to dedicated
     * pages. onBillLoaded treats 1 as allowed, and any other value not listed here falls through
     * to the generic error tip.
     */
    public static final long SCENE_HAD_INSTALMENT = 2;

    public static final long SCENE_IN_INSTALMENT = 3;

    public static final long SCENE_SERVER_ERROR = 4;

    /**
     * Card key passed to every presenter query, BI report, shared-preference write and the two
     * dialog managers.
     */
    public String cardId;

    /**
     * Plans parsed from the "installmentInfo" intent extra. They are used only for an
     * auto-selected trial result and are nulled by any other result, and nothing in this class
     * sets them again.
     */
    public ArrayList<RepayInstalmentInfo> cachedInstalmentInfos;

    /**
     * Period index taken from the "installmentSelectPeriod" extra (0 when absent), then
     * overwritten by onPeriodSelected. Each trial result passes it back to periodSelectManager so
     * the previous choice is reselected.
     */
    public int selectPeriod;

    public List<RepayInstalmentInfo> instalmentInfoList;

    /**
     * Copied unchanged into the confirmation parcel. This class never assigns it, so it stays
     * empty unless a subclass sets it.
     */
    public String instalmentNo = "";

    /**
     * Null until a period is selected, and cleared again when a trial fails. confirmInstalment and
     * onRepayPlanClicked both return early while it is null.
     */
    public RepayInstalmentInfo selectedInstalment;

    /**
     * Starts as "1" and is replaced only when a trial response carries a non-null mode, so a
     * response without a mode keeps the previous value.
     */
    public String repaymentMode = "1";

    public boolean autoSelect = true;

    /**
     * Null until onRepaymentQueried stores the bill. While it is null the amount watcher drops
     * input and confirmInstalment does nothing.
     */
    public BillInfo billInfo;

    public BaseMvpActivity activity;

    public Context context;

    public InstalmentPresenter presenter;

    /**
     * Starts from the "amt" intent extra (0 when absent). onBillLoaded replaces a value of zero or
     * less with maxInstalmentAmount, and the amount watcher overwrites it on each valid edit.
     */
    public long customRepayAmt;

    /**
     * Lesser of the bill's maximum instalment amount and its amount still to be paid, computed in
     * onBillLoaded and used as the upper bound in showAmountTip.
     */
    public long maxInstalmentAmount;

    public InstallmentNumSelectManager periodSelectManager;

    public RelativeLayout selectItemRow;

    public InstallmentPreviewingInfoManager previewingInfoManager;

    /**
     * Disabled in bindViews and enabled only through enableAmountInput once the bill passes its
     * checks; the watcher added in bindListeners reacts to its text.
     */
    public FinancialEditText amountEdit;

    /**
     * Disabled at start and on every failure path; only applyTrialResult enables it, so
     * confirmation needs a successful trial.
     */
    public HwButton applyButton;

    public HwTextView methodText;

    // 基础页面
    public LinearLayout progressBarLayout;

    public ConstraintLayout basePageLayout;

    public TextView basePageTipPrimary;

    public TextView basePageTipSecondary;

    // 分期页面
    public ConstraintLayout mainLayout;

    public HwErrorTipTextLayout amountErrorLayout;

    public LinearLayout selectItemLayout;

    /**
     * Area under the amount field that switches between loading, success and error-with-retry; its
     * retry action calls onRetryClicked.
     */
    public CommonLoadingLayout loadingLayout;

    public ConstraintLayout instalmentLayout;

    public LinearLayout networkFailLayout;

    public HwTextView instalmentNumberText;

    public HwTextView discountText;

    public RelativeLayout selectSubItemLayout;

    public HwTextView instalmentRateText;

    public InstalmentTipsHelper tipsHelper;

    /**
     * Receives the allowed minimum-to-maximum range text once the bill passes its checks.
     */
    public HwTextView insErrorTipText;

    public HwTextView instalmentPeriodText;

    public HwTextView amountText;

    public HwTextView specialQuotaTipText;

    public HwTextView instalmentMarkText;

    public HwTextView repayTitleText;

    /**
     * Zero turns the special quota tip off entirely; any other value caps the amount shown in that
     * tip.
     */
    public long specialLimit = 0;

    /**
     * Optional receiver of confirmation events; when null, confirmInstalment still shows the
     * preview dialog but nothing else is told.
     */
    public InstalmentMangerListener listener;

    /**
     * Every view field is looked up from this view in bindViews, so the layout must contain each
     * referenced id.
     */
    public final View rootView;

    /**
     * Picks the subclass by exact string match: "CGB" and "LITE" each get their own manager, and
     * every other value, null included, gets the Citic manager.
     */
    public static RepayInstalmentManagerBase createManager(BaseMvpActivity activity, View rootView,
        String productProvider) {
        // 组合时不同银行的处理
        if(TextUtils.equals("CGB", productProvider)) {
            return new RepayInstalmentCgbManager(activity, rootView, productProvider);
        } else if(TextUtils.equals("LITE", productProvider)){
            return new RepayInstalmentLiteManager(activity, rootView, productProvider);
        } else {
            return new RepayInstalmentCiticManager(activity, rootView, productProvider);
        }
    }

    /**
     * initialize runs from here, so any override of initPresenter runs before the subclass's own
     * field initializers have been applied.
     */
    public RepayInstalmentManagerBase(@NonNull BaseMvpActivity activity, @NonNull View rootView,
        @NonNull String cardId) {
        this.activity = activity;
        this.context = activity.getContext();
        this.cardId = cardId;
        this.rootView = rootView;
        initialize();
    }

    /**
     * Hides the period row and puts the loading area into its loading state while a new trial is
     * pending.
     */
    private void hideInstalmentSelection() {
        selectItemLayout.setVisibility(View.GONE);
        loadingLayout.showLoading();
    }

    /**
     * 处理账单不允许分期的场景
     *
     * @param scene 不允许分期的场景
     */
    public final void handleNotAllowInstalment(long scene) {
        // Reports the refusal and then chooses the page from the scene. For example, a bill flag
        // of 3 shows the "in installment" text with a detail link, 4 shows a server error with an
        // empty secondary line, and an unlisted value such as 0 shows the generic not-allowed tip.
        RepaymentReportManager.getInstance()
            .sendBiType2("HuaweiCard_006201", "Get instalment bill success but user not allow instalment!",
                "-1", cardId);
        LogHuaweiCard.warn(TAG, "this bill doesn't support instalment(scene = " + scene + ")!", false);
        if (scene == SCENE_HAD_INSTALMENT) {
            showBasePage(context.getString(R.string.huaweicard_repay_instalment_tip_had_instalment),
                tipsHelper.buildDetailLinkText());
        } else if (scene == SCENE_IN_INSTALMENT){
            showBasePage(context.getString(R.string.huaweicard_repay_bill_is_in_installment),
                tipsHelper.buildDetailLinkText());
        } else if(scene == SCENE_SERVER_ERROR) {
            showBasePage(context.getString(R.string.bankcard_pos_server_error), "");
        } else {
            showErrorTip();
        }
    }

    /**
     * The period dialog starts with an empty plan list; plans arrive later through updatePlans in
     * applyTrialResult. bindListeners depends on both managers built here.
     */
    public final void initSelectManagers() {
        periodSelectManager = new InstallmentNumSelectManager(context);
        DialogInfoConfig config = new DialogInfoConfig();
        config.setTitle(context.getString(R.string.huaweicard_repay_instalment_period_dialog_title));
        config.setPositiveButtonText(context.getString(R.string.account_cancel));
        periodSelectManager.initDialogWithSource(config, new ArrayList<>(), cardId);

        previewingInfoManager = new InstallmentPreviewingInfoManager(context, cardId);
        DialogInfoConfig previewConfig = createDialogConfig();
        previewingInfoManager.applyConfig(previewConfig);
    }


    /**
     * Separate from initSelectManagers so a subclass can supply different preview-dialog titles
     * and buttons.
     */
    @NonNull
    public DialogInfoConfig createDialogConfig() {
        DialogInfoConfig config = new DialogInfoConfig();
        config.setTitle(context.getString(R.string.huaweicard_repay_instalment_confirm_title));
        config.setPositiveButtonText(context.getString(R.string.cancel));
        config.setNegativeButtonText(context.getString(R.string.huaweicard_agree_and_submit));
        return config;
    }

    /**
     * Order matters: bindListeners needs the views from bindViews and the dialog managers created
     * in initIntentData. Swapping them would leave those fields null when listeners are attached.
     */
    private void initialize() {
        initPresenter();
        bindViews();
        initIntentData();
        bindListeners();
    }

    /**
     * Creates the presenter only if none is set yet and then always attaches this manager, so
     * presenter callbacks reach the InstalmentView methods below.
     */
    public void initPresenter() {
        LogHuaweiCard.info(TAG, "begin to add presenters", false);
        if(presenter == null) {
            presenter = new InstalmentPresenter();
        }
        presenter.attach(this, context);
    }

    /**
     * Reads the custom amount, the cached plan list and the selected index from the launching
     * intent; missing extras give 0, null and 0.
     */
    private void initIntentData() {
        if (activity == null || context == null) {
            return;
        }
        initSelectManagers();
        tipsHelper = new InstalmentTipsHelper(context);
        SafeIntent safeIntent  = new SafeIntent(activity.getIntent());
        customRepayAmt = safeIntent.getLongExtra("amt", 0);
        cachedInstalmentInfos = parseInstalmentInfos(safeIntent.getStringExtra(
            "installmentInfo"));
        selectPeriod = safeIntent.getIntExtra("installmentSelectPeriod", 0);
    }

    private void bindListeners() {
        if (activity == null || context == null) {
            return;
        }
        periodSelectManager.setCallBack(this);
        previewingInfoManager.setCallBack(this);
        selectItemRow.setOnClickListener(this);
        selectSubItemLayout.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        // The watcher is how manual edits and the programmatic setText in onBillLoaded reach
        // customRepayAmt and the subclass's onAmountChanged.
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Input that fails the pattern is ignored, so customRepayAmt keeps its last valid
                // value. For example "123.45" passes and updates the amount, while "1234567890"
                // (ten integer digits) or "1.234" returns without any change.
                String realInputAmount = amountEdit.getInputNumber();
                // 整数部分最多9位，小数最多2位
                if (!realInputAmount.matches("^(([0-9]{0,9})|([0-9]{0,9}\\.\\d{0,2}))$") && !TextUtils
                    .isEmpty(realInputAmount)) {
                    LogHuaweiCard.debug(TAG, "custom amount is illegal", false);
                    return;
                }

                // The conversion runs before the bill check, but its result is only stored once a
                // bill is loaded, so edits made earlier are dropped.
                long currentAmount =
                    HuaweiCardMoneyUtil.getInstance().yuanToFenLong(realInputAmount);
                if (billInfo == null) {
                    return;
                }

                customRepayAmt = currentAmount;
                // The quota tip is refreshed before the subclass reacts, so it reflects the new
                // amount even if onAmountChanged fails or returns early.
                refreshSpecialQuota(RepayInstalmentManagerBase.this, customRepayAmt);
                onAmountChanged();
            }
        });
    }

    public abstract void onAmountChanged();

    public static void refreshSpecialQuota(RepayInstalmentManagerBase manager, long input) {
        manager.updateSpecialQuotaTip(input);
    }

    /**
     * Returns before any lookup when activity or context is null; bindListeners checks the same
     * condition, so neither step then touches the null view fields. The field and button stay
     * disabled until a bill and a trial succeed.
     */
    private void bindViews() {
        if (activity == null || context == null) {
            return;
        }
        applyButton = rootView.findViewById(R.id.btn_repay_instalment_apply);
        methodText = rootView.findViewById(R.id.tv_repay_instalment_method);
        amountEdit = rootView.findViewById(R.id.et_ins_amount);
        // 基础页面
        progressBarLayout = rootView.findViewById(R.id.progress_bar_layout);
        basePageLayout = rootView.findViewById(R.id.cl_repay_base_page);
        mainLayout = rootView.findViewById(R.id.cl_repay_instalment_main);
        networkFailLayout = rootView.findViewById(R.id.network_fail_layout);
        basePageTipPrimary = rootView.findViewById(R.id.tv_repay_base_page_tip_primary);
        basePageTipSecondary = rootView.findViewById(R.id.tv_repay_base_page_tip_secondary);
        selectItemLayout = rootView.findViewById(R.id.ic_select_item);
        loadingLayout = rootView.findViewById(R.id.cl_repay_instalment_loading);
        amountErrorLayout = rootView.findViewById(R.id.el_repay_amount);
        // 分期页面
        instalmentLayout = rootView.findViewById(R.id.cl_repay_instalment);
        instalmentNumberText = rootView.findViewById(R.id.tv_instalment_number);
        selectItemRow = rootView.findViewById(R.id.rl_select_item);
        discountText = rootView.findViewById(R.id.tv_discounts);
        selectSubItemLayout = rootView.findViewById(R.id.select_sub_item);
        insErrorTipText = rootView.findViewById(R.id.tv_ins_error_tip);
        specialQuotaTipText = rootView.findViewById(R.id.tv_special_quota_tip);

        amountText = rootView.findViewById(R.id.tv_amount);
        instalmentRateText = rootView.findViewById(R.id.tv_instalment_rate);
        instalmentPeriodText = rootView.findViewById(R.id.tv_instalment_period);
        instalmentMarkText = rootView.findViewById(R.id.tv_instalment_mark);
        repayTitleText = rootView.findViewById(R.id.tv_repay_title);
        tipsHelper = new InstalmentTipsHelper(context);
        basePageTipPrimary.setMovementMethod(LinkMovementMethod.getInstance());
        // 初始化
        amountEdit.setEnabled(false);
        applyButton.setEnabled(false);
        basePageTipSecondary.setVisibility(View.INVISIBLE);
    }

    /**
     * Generic not-allowed page, used for unknown scenes, bad bill amounts and failed bill queries.
     */
    public void showErrorTip() {
        showBasePage(tipsHelper.buildNotAllowTipText(false), "");
    }

    /**
     * Requires billInfo to be set. Any flag other than 1 is sent to handleNotAllowInstalment,
     * which covers both the named scenes and unknown values.
     */
    public void onBillLoaded() {
        // 判断是否允许申请分期
        if (this.billInfo.getIsAllowInstalment() != 1) {
            handleNotAllowInstalment(this.billInfo.getIsAllowInstalment());
            return;
        }

        // 判断数据是否正常
        long infoMinInstalmentAmt = this.billInfo.getMinInstalmentAmt();
        // The bill is rejected unless 0 <= min <= max <= total. For example, min 100, bill max
        // 5000, to-be-paid 3000 and total 4000 give max 3000 and pass; a to-be-paid of 50 gives
        // max 50, which is below min, so the error tip is shown.
        long infoTotalAmt = this.billInfo.getTotalAmt();
        maxInstalmentAmount = Math.min(this.billInfo.getMaxInstalmentAmt(), this.billInfo.getToPaidAmt());
        boolean amountIllegal = infoMinInstalmentAmt < 0 || maxInstalmentAmount < infoMinInstalmentAmt
            || infoTotalAmt < maxInstalmentAmount;
        if (amountIllegal) {
            RepaymentReportManager.getInstance()
                .sendBiType2("HuaweiCard_006201",
                    "Get instalment bill success but the info of amount is illegal!", "-1", cardId);
            LogHuaweiCard.error(TAG, "the amount of bill is wrong!", false);
            showErrorTip();
            return;
        }
        DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());
        RepaymentReportManager.getInstance()
            .sendBiType0("HuaweiCard_006201", "Get instalment bill success.", cardId);

        // 设置最大可分期最小可分期
        String infoMin = HuaweiCardMoneyUtil.getInstance().formatFenAsCurrency(String.valueOf(infoMinInstalmentAmt));
        String infoMax = HuaweiCardMoneyUtil.getInstance().formatFenAsCurrency(String.valueOf(maxInstalmentAmount));
        insErrorTipText.setText(
            context.getString(R.string.huaweicard_repay_instalment_tip_bill_info, infoMin, infoMax));
        // A missing or zero starting amount defaults to the full maximum. Setting the field text
        // should then fire the watcher, now that billInfo is set, which stores the amount and
        // calls onAmountChanged.
        customRepayAmt = customRepayAmt <= 0 ? maxInstalmentAmount : customRepayAmt;
        amountEdit.setText(HuaweiCardMoneyUtil.getInstance().fenToYuan(String.valueOf(customRepayAmt)));
        // 打开手动输入开关
        enableAmountInput();
        // 显示主页面
        showMainPage();
        // Only a positive maximum is stored, encrypted, under "custom_amt_cent" for this card.
        if (maxInstalmentAmount > 0) {
            HuaweiCardSPUtil.getInstance(context).putEncryptedLongMultiBank("custom_amt_cent",
                maxInstalmentAmount, cardId);
        }
    }

    public abstract void onBillInfoReady();

    public void enableAmountInput() {
        amountEdit.setEnabled(true);
    }

    /**
     * showMainPage, showLoadingPage and showBasePage each set the same progress, base, main,
     * apply-button and network-failure views, so exactly one page state shows and the failure
     * layout is always hidden.
     */
    public void showMainPage() {
        progressBarLayout.setVisibility(View.GONE);
        basePageLayout.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);
        applyButton.setVisibility(View.VISIBLE);
        networkFailLayout.setVisibility(View.GONE);
    }

    /**
     * Unlike the other two page states, this also forces the outer instalment layout visible.
     */
    public void showLoadingPage() {
        progressBarLayout.setVisibility(View.VISIBLE);
        basePageLayout.setVisibility(View.GONE);
        mainLayout.setVisibility(View.GONE);
        applyButton.setVisibility(View.GONE);
        instalmentLayout.setVisibility(View.VISIBLE);
        networkFailLayout.setVisibility(View.GONE);
    }

    public void showBasePage(CharSequence primaryContent, CharSequence secondaryContent) {
        progressBarLayout.setVisibility(View.GONE);
        mainLayout.setVisibility(View.GONE);
        applyButton.setVisibility(View.GONE);
        basePageLayout.setVisibility(View.VISIBLE);
        networkFailLayout.setVisibility(View.GONE);
        basePageTipPrimary.setText(primaryContent);
        basePageTipSecondary.setText(secondaryContent);
    }

    /**
     * Runs directly on the presenter's callback thread, unlike the failure path below; it stores
     * the bill before the hook so onBillLoaded and the watcher can read it.
     */
    @Override
    public void onRepaymentQueried(RepaymentQueryResponse response, String source) {
        this.billInfo = response.getBillInfo();
        onBillInfoReady();
    }

    public void requestBillInfo() {
        showLoadingPage();
        presenter.queryRepayment(cardId);
    }

    /**
     * Trials the amount held in customRepayAmt; the trailing flag passed to queryTrial is false
     * here and true in requestInstalmentPlanWithAmount, which trials a caller-given amount without
     * storing it.
     */
    public void requestInstalmentPlan() {
        LogHuaweiCard.info(TAG, "begin to get installment plan", false);
        presenter.queryTrial(billInfo, customRepayAmt, cardId, false);
        BusinessBiUtil.reportBiWithExtras(context, "action_instalment_input_amount", cardId, null);
    }

    public void requestInstalmentPlanWithAmount(long amount) {
        LogHuaweiCard.info(TAG, "begin to get installment plan", false);
        presenter.queryTrial(billInfo, amount, cardId, true);
        BusinessBiUtil.reportBiWithExtras(context, "action_instalment_input_amount", cardId, null);
    }

    @Override
    public void onRepaymentQueryUpdate(RepaymentQueryResponse queryResponse, String source) {
        LogHuaweiCard.info(TAG, "repaymentQueryFail", false);
        ErrorInfo errorInfo = queryResponse.getErrorInfo();
        String errorCode = errorInfo == null ? "-1" : errorInfo.getErrorCode();
        LogHuaweiCard.error(TAG, MessageFormat.format("failed to query bill info! [errorCode = {0}]", errorCode), false);
        RepaymentReportManager.getInstance()
            .sendBiType2("HuaweiCard_006201", "Get bill failed!|" + queryResponse.getResultDesc(),
                errorCode, cardId);
        activity.runOnUiThread(() -> showBillError());
    }

    public final void showBillError() {
        showErrorTip();
        applyButton.setEnabled(false);
    }

    /**
     * Shows the period count and the per-cycle amount of one plan; showInstalmentDetail calls it
     * before filling the rate, first-period and discount lines.
     */
    public void showInstalmentInfo(RepayInstalmentInfo info) {
        instalmentMarkText.setVisibility(View.VISIBLE);
        amountText.setVisibility(View.VISIBLE);
        instalmentNumberText.setText(
            context.getString(R.string.huaweicard_repay_instalment_tip_amount_period, info.getRepayPeriod()));
        amountText.setText(HuaweiCardMoneyUtil.getInstance().formatFenAsCurrency(info.getCycleTotalAmount()));
    }

    @Override
    public void onInstalmentTrialResult(HCardRepayInstalmentTrialResponse response, boolean isAutoSelect) {
        ErrorInfo errorInfo = response.getErrorInfo();
        String errorCode = errorInfo == null ? String.valueOf(response.getReturnCode()) : errorInfo.getErrorCode();
        LogHuaweiCard.error(TAG, MessageFormat.format("failed to try instalment! [errorCode = {0}]", errorCode), false);
        RepaymentReportManager.getInstance()
            .sendBiType2("HuaweiCard_006202",
                "Post request of trial instalment failed.|" + response.getResultDesc(), errorCode, cardId);
        this.selectedInstalment = null;
        activity.runOnUiThread(() -> handleTrialError(errorInfo, response, isAutoSelect));
    }

    /**
     * A return code of -11 brings back the main page and replaces the server message with the
     * click-to-retry text; any other code passes the server message, or an empty string, straight
     * to the subclass.
     */
    public final void handleTrialError(ErrorInfo errorInfo,  HCardRepayInstalmentTrialResponse response, boolean isAutoSelect) {
        String errorInfoMsg = errorInfo == null ? "" : errorInfo.getErrorMessage();
        if(response.getReturnCode() == -11) {
            showMainPage();
            errorInfoMsg = context.getString(R.string.huaweipay_query_fail_click_retry);
        }

        showTrialFailure(response, isAutoSelect, errorInfoMsg);
    }

    public abstract void showTrialFailure(HCardRepayInstalmentTrialResponse response, boolean isAutoSelect,
        String errorInfoMsg);

    @Override
    public void onRepayAmount(Long amount) {
        activity.runOnUiThread(this::resetApplyState);
        hideLoading(amount);
    }

    public final void resetApplyState() {
        applyButton.setEnabled(false);
        selectItemLayout.setVisibility(View.GONE);
    }

    public void hideLoading(Long amount) {
        activity.runOnUiThread(this::hideInstalmentSelection);
    }

    @Override
    public void onInstalmentTrialUpdate(HCardRepayInstalmentTrialResponse response, boolean isAutoSelect) {
        if (response == null) {
            LogHuaweiCard.error(TAG, "HCardRepayInstalmentTrialResponse is null ", false);
            return;
        }
        activity.runOnUiThread(() -> applyTrialResult(response, isAutoSelect));

        DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());
        RepaymentReportManager.getInstance()
            .sendBiType0("HuaweiCard_006202", "Post request of trial instalment success.",
                cardId);
    }

    /**
     * The subclass hook runs first, then the shared steps enable the apply button, clear the
     * amount error, record the repayment mode and show the period row.
     */
    public final void applyTrialResult(HCardRepayInstalmentTrialResponse response, boolean isAutoSelect) {
        onTrialResult(response, isAutoSelect);
        applyButton.setEnabled(true);
        amountErrorLayout.setError("");
        if (response.getRepaymentMode() != null) {
            repaymentMode = response.getRepaymentMode();
        }
        loadingLayout.showSuccess("");
        loadingLayout.setVisibility(View.INVISIBLE);
        selectItemLayout.setVisibility(View.VISIBLE);
        // The cached intent plans win only for an auto-selected result with a non-empty cache. Any
        // other result drops the cache for good and uses the server's plans, sorted by
        // InstallmentUtils.
        if(isAutoSelect && HuaweiCardCommonUtil.isCollectionNotEmpty(cachedInstalmentInfos)) {
            LogHuaweiCard.info(TAG, "instalmentInfos is not null ", false);
            periodSelectManager.updatePlans(cachedInstalmentInfos);
            periodSelectManager.selectPeriod(selectPeriod);
        } else {
            cachedInstalmentInfos = null;
            List<RepayInstalmentInfo> sortedInstalmentInfo = InstallmentUtils.sortInstallments(response.getInstalmentInfos());
            periodSelectManager.updatePlans(sortedInstalmentInfo);
            periodSelectManager.selectPeriod(selectPeriod);
        }

        if (methodText.getVisibility() == View.GONE) {
            methodText.setVisibility(View.VISIBLE);
        }
    }

    public abstract void onTrialResult(HCardRepayInstalmentTrialResponse response, boolean isAutoSelect);

    @HAInstrumented
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_repay_instalment_apply) {
            // 点击确定
            BusinessBiUtil.reportBiWithExtras(context, "action_instalment_click_ok_btn", cardId, null);
            confirmInstalment();
        } else if(view.getId() == R.id.rl_select_item) {
            LogHuaweiCard.info(TAG, "onClick rl_select_item", false);
            if (periodSelectManager != null) {
                BusinessBiUtil.reportBiWithExtras(context, "action_instalment_click_period_dialog", cardId, null);
                periodSelectManager.showDialog(true);
            }
        } else if(view.getId() == R.id.select_sub_item) {
            //前往分期计划
            onRepayPlanClicked();
        } else {
            LogHuaweiCard.debug(TAG, "don't handle this click event", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Builds the confirmation parcel from the bill and the selected plan. String amounts from the
     * plan are turned into numbers with NumberUtils, the preview dialog is filled and shown, and
     * the listener is notified afterwards.
     */
    private void confirmInstalment() {
        if (billInfo == null || selectedInstalment == null) {
            LogHuaweiCard.warn(TAG, "billInfo or selectedInstalment is null", false);
            return;
        }

        InstalmentConfirmationParcel confirmationParcel = new InstalmentConfirmationParcel();
        confirmationParcel.setBillId(billInfo.getBillId());
        confirmationParcel.setBillPeriod(billInfo.getBillPeriod());
        confirmationParcel.setStartDate(billInfo.getStartDate());
        confirmationParcel.setEndDate(billInfo.getEndDate());
        confirmationParcel.setCustomRepayAmt(customRepayAmt);
        //实际分期金额
        confirmationParcel.setActualRepayAmt(NumberUtils.toLong(selectedInstalment.getTotalAmount()));
        confirmationParcel.setInstalmentTotalAmt(NumberUtils.toLong(selectedInstalment.getCycleTotalAmount()));
        confirmationParcel.setMonthlyRate(selectedInstalment.getMonthRate());
        confirmationParcel.setAnnualRate(selectedInstalment.getAnnualRate());
        confirmationParcel.setInstalmentTotalInterest(NumberUtils.toLong(selectedInstalment.getInterestAmount()));
        confirmationParcel.setInstalmentPeriodicInterest(NumberUtils.toLong(selectedInstalment.getCycleInterestAmount()));
        confirmationParcel.setInstalmentPeriod(NumberUtils.toInt(selectedInstalment.getRepayPeriod()));
        confirmationParcel.setDeadline(NumberUtils.toInt(selectedInstalment.getRepayDay()));
        confirmationParcel.setRepaymentMode(repaymentMode);
        confirmationParcel.setInstalmentNo(instalmentNo);

        if (previewingInfoManager != null) {
            LogHuaweiCard.info(TAG, "previewingInfoManager showDialog", false);
            previewingInfoManager.bindConfirmation(confirmationParcel);
            previewingInfoManager.showDialog();
        }

        if (listener != null) {
            listener.onInstalmentConfirmed(confirmationParcel);
        }
    }

    @Override
    public void onConfirm() {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            BaseLibUtil.showNoNetworkToast(context);
            return;
        }
        LogHuaweiCard.info(TAG, "onPositiveBtnClicked", false);
        BusinessBiUtil.reportBiWithExtras(context, "action_instalment_click_confirm", cardId, null);
        RepaymentReportManager.getInstance()
            .sendBiType0("HuaweiCard_006203", "Click the confirm button and verify the payment password.",
                cardId);
        if (listener != null) {
            listener.onConfirmClicked();
        }
    }

    @Override
    public void onCancel() {
        if (previewingInfoManager != null) {
            previewingInfoManager.dismissDialog();
            LogHuaweiCard.info(TAG, "onThink Again Btn Clicked  dismiss Dialog", false);
        }
        BusinessBiUtil.reportBiWithExtras(context, "action_instalment_click_think_again", cardId, null);
        LogHuaweiCard.info(TAG, "onThinkAgainBtnClicked", false);
    }

    @Override
    public void onNegativeBtnClicked() {
        LogHuaweiCard.info(TAG, "onNegativeBtnClicked", false);
        BusinessBiUtil.reportBiWithExtras(context, "action_instalment_click_period_dialog_cancle", cardId, null);
    }

    @Override
    public void onPeriodSelected(int index, RepayInstalmentInfo selectedInstalment, boolean isAutoSelect) {
        LogHuaweiCard.info(TAG, "on Installment Select isInsPage: " + isAutoSelect, false);
        this.selectedInstalment = selectedInstalment;
        this.selectPeriod = index;
        showInstalmentDetail(selectedInstalment);
        if (!isAutoSelect) {
            LogHuaweiCard.info(TAG, "on Installment Select previewingInfoManager showDialog", false);
            previewingInfoManager.dismissDialog();
            confirmInstalment();
        }
        BusinessBiUtil.reportBiWithExtras(context, "action_instalment_choose_plan", cardId, null);
    }

    @Override
    public void onInstalmentDetailClick() {
        LogHuaweiCard.info(TAG, "onClick Select Period", false);
        if (periodSelectManager != null) {
            BusinessBiUtil.reportBiWithExtras(context, "action_instalment_click_period_dialog", cardId, null);
            periodSelectManager.showDialog(false);
        }
    }


    /**
     * Opens the plan page with the selected plan and customRepayAmt as extras; a missing target
     * activity is logged instead of crashing.
     */
    public void onRepayPlanClicked() {
        if(selectedInstalment == null) {
            LogHuaweiCard.warn(TAG, "selectedInstalment is null", false);
            return;
        }
        BusinessBiUtil.reportBiWithExtras(context, "action_instalment_click_repay_plan", cardId, null);
        LogHuaweiCard.info(TAG, "onClick go to repay plan", false);
        SafeIntent intent = new SafeIntent(null);
        intent.setClass(context, RepayPlanActivity.class);
        intent.putExtra("selectedInstallment", selectedInstalment);
        intent.putExtra("totalInstallmentAmount", customRepayAmt);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogHuaweiCard.error(TAG, "Go to replay plan no activity found", false);
        }
    }

    /**
     * Fills the first-period line with period "1" and the subclass's amount, and the rate line
     * with the annual rate plus "%" using the overridable string resource.
     */
    public void showInstalmentDetail(RepayInstalmentInfo selectedInstalment) {
        if (selectedInstalment == null) {
            LogHuaweiCard.error(TAG, "instalmentInfo is null ", false);
            return;
        }

        showInstalmentInfo(selectedInstalment);

        instalmentPeriodText
            .setText(context.getString(R.string.huaweicard_repayment_first_period, String.valueOf(1),
                HuaweiCardMoneyUtil.getInstance().formatFenAsCurrency(getFirstPeriodAmount(selectedInstalment))));

        Object[] params = {NumberUtils.formatNumber(NumberUtils.toDouble(selectedInstalment.getAnnualRate())) + "%"};
        instalmentRateText.setText(context.getString(getApproxRateResId(), params));

        // A missing discount counts as 1.0. Only values strictly between 0 and 1 show the discount
        // line, e.g. 0.8 shows while 0, 1.0 or 1.2 hide it; the value is substituted into the raw
        // "%1$s" placeholder.
        Double discount = selectedInstalment.getInstalmentDiscount() == null ?
            1.0 : selectedInstalment.getInstalmentDiscount();
        if (discount > 0 && discount < 1.0) {
            discountText.setVisibility(View.VISIBLE);
            discountText.setText(getContext().getString(R.string.huaweicard_discount)
                .replace("%1$s", HuaweiCardMoneyUtil.formatInstallmentDiscount(discount)));
        } else {
            discountText.setVisibility(View.GONE);
            LogHuaweiCard.info(TAG, "instalmentInfo no discount ", false);
        }
    }

    /**
     * 不同银行需要重写此方法
     *
     * @param selectedInstalment selectedInstalment
     * @return String
     */
    public abstract String getFirstPeriodAmount(RepayInstalmentInfo selectedInstalment);

    @StringRes
    public int getApproxRateResId() {
        return R.string.huaweicard_repayment_approximate_converted_annualized_interest_rate;
    }

    public long getSpecialLimit() {
        return specialLimit;
    }

    public void setSpecialLimit(long specialLimit) {
        this.specialLimit = specialLimit;
    }

    /**
     * With a zero limit nothing changes, so the tip keeps its previous visibility. Otherwise a
     * zero amount hides the tip and any other amount shows the lesser of amount and limit; for
     * example, with a limit of 50000, an amount of 80000 shows 50000 and 30000 shows 30000.
     */
    public final void updateSpecialQuotaTip(long currentAmount) {
        if (specialLimit == 0) {
            LogHuaweiCard.info(TAG, "have not mSpecialLimit", false);
            return;
        }

        if (specialQuotaTipText == null) {
            LogHuaweiCard.error(TAG, "specialQuotaTip is null", false);
            return;
        }

        if (currentAmount == 0) {
            specialQuotaTipText.setVisibility(View.GONE);
        } else {
            specialQuotaTipText.setVisibility(View.VISIBLE);
            if(currentAmount > specialLimit) {
                specialQuotaTipText.setText(context.getString(
                    R.string.huaweicard_user_installment_special_quota_tip,
                    HuaweiCardMoneyUtil.getInstance().formatFenAsCurrency(String.valueOf(specialLimit))));
            } else {
                specialQuotaTipText.setText(context.getString(
                    R.string.huaweicard_user_installment_special_quota_tip,
                    HuaweiCardMoneyUtil.getInstance().formatFenAsCurrency(String.valueOf(currentAmount))));
            }
        }
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    public void setListener(InstalmentMangerListener listener) {
        this.listener = listener;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * The loading area always shows the error with retry and the apply button is disabled. Only
     * errorType 1 compares customRepayAmt with the min and max bounds to set the field error, and
     * a null bill returns before the method text is hidden.
     */
    public void showAmountTip(int errorType, String tip) {
        loadingLayout.showError(tip, this::onRetryClicked);
        applyButton.setEnabled(false);
        if (billInfo==null) {
            LogHuaweiCard.error(TAG, "the bill is null cause of unknown reason", false);
            return;
        }

       if (errorType == 1) {
           loadingLayout.setVisibility(View.INVISIBLE);
           if (customRepayAmt < billInfo.getMinInstalmentAmt()) {
               String minForDisplay = String.valueOf(billInfo.getMinInstalmentAmt());
               String error = context.getString(R.string.huaweicard_repay_instalment_tip_under_min_amount,
                   HuaweiCardMoneyUtil.getInstance().formatFenAsCurrency(minForDisplay));
               amountErrorLayout.setError(error);
               // Passing 0 hides the quota tip while the amount error is shown, provided a special
               // limit is set.
               updateSpecialQuotaTip(0);
           } else if (customRepayAmt > maxInstalmentAmount) {
               String maxForDisplay = String.valueOf(maxInstalmentAmount);
               String error = context.getString(R.string.huaweicard_repay_instalment_tip_large_than_max_amount,
                   HuaweiCardMoneyUtil.getInstance().formatFenAsCurrency(maxForDisplay));
               amountErrorLayout.setError(error);
               updateSpecialQuotaTip(0);
           } else {
               LogHuaweiCard.warn(TAG, "no handle.", false);
           }
       }
        if (methodText.getVisibility()==View.VISIBLE) {
            methodText.setVisibility(View.GONE);
        }
    }
    @HAInstrumented
    public final void onRetryClicked(View v) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            activity.showToast(R.string.nfc_bindcard_error_no_network_failed);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        retryRequest();
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * retry request
     */
    public abstract void retryRequest();


    public interface InstalmentMangerListener {

        /**
         * 确认提交分期申请
         */
        void onConfirmClicked();


        /**
         * 展示分期确认信息时回调
         */
        void onInstalmentConfirmed(InstalmentConfirmationParcel confirmationParcel);
    }

    /**
     * Captures the generic ArrayList<RepayInstalmentInfo> type for Gson, which erasure would
     * otherwise lose. The private constructor is still reachable from the enclosing class.
     */
    public static class RepayTypeToken extends TypeToken<ArrayList<RepayInstalmentInfo>> {
        private RepayTypeToken() {
        }
    }


    /**
     * Returns null for null or empty input and for malformed JSON. JsonSyntaxException is a
     * subclass of JsonParseException, so syntax errors hit the first catch and other parse errors
     * hit the second.
     */
    public final ArrayList<RepayInstalmentInfo> parseInstalmentInfos(String instalmentInfosStr) {
        if(TextUtils.isEmpty(instalmentInfosStr)) {
            return null;
        }
        ArrayList<RepayInstalmentInfo> instalmentInfos = null;
        Gson gson = new Gson();
        try {
            Type type =  new RepayTypeToken().getType();
            instalmentInfos = gson.fromJson(instalmentInfosStr, type);
        } catch (JsonSyntaxException exception) {
            LogHuaweiCard.error(TAG, "repayInstalment error JsonSyntaxException", false);
        } catch (JsonParseException exception) {
            LogHuaweiCard.error(TAG, "repayInstalment error JsonParseException", false);
        }
        return instalmentInfos;
    }

}
