/*
 * Runs a screen where a card holder opens or closes automatic repayment funded from a coin account
 * and a money fund, or switches the card that payments are deducted from. init builds the page
 * from settings that repaySetQueryPresenter has cached, then starts queries for the coin account,
 * fund, income, repayment detail, bills, dictionary values and quota qualification. Their
 * presenter callbacks fill shared fields and move view work onto the UI thread. A confirm click
 * leads to pay-password verification; onPayPassVerifySuccess then either runs
 * handleOpenOrUpgrade's account, upgrade and risk checks or submits at once. financialSwitchFlag
 * and changingBank decide which request is built and which result page follows, and
 * onActivityResult resumes the flow when the account, card, limit and risk pages return.
 */
package com.huawei.wallet.business.huaweicard.function.financing.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.pay.ui.widget.dialog.CommonAlertDialogListener;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwcolumnlayout.widget.HwColumnLinearLayout;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwcheckbox.widget.HwCheckBox;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.api.bean.PayChangeCommonInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.financialcommon.api.bill.BillInfo;
import com.huawei.wallet.business.financialcommon.api.bill.BillQueryParameter;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsTimeDelayUtil;
import com.huawei.wallet.business.huaweicard.base.common.LicenseBackListener;
import com.huawei.wallet.business.huaweicard.base.common.LicenseClickUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.entity.BindCard;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.view.bankchoose.BankListChooseHelper;
import com.huawei.wallet.business.huaweicard.base.view.bankchoose.ChooseHelperCallback;
import com.huawei.wallet.business.huaweicard.cloudres.HuaweiCardCloudRes;
import com.huawei.wallet.business.huaweicard.function.bill.response.HCardBillQueryResponse;
import com.huawei.wallet.business.huaweicard.function.bill.ui.view.BillListView;
import com.huawei.wallet.business.huaweicard.function.bill.vm.HcBasicBillInfoViewModel;
import com.huawei.wallet.business.huaweicard.function.financing.entity.CoinAccountInfo;
import com.huawei.wallet.business.huaweicard.function.financing.entity.FinancialRepayIncomeInfo;
import com.huawei.wallet.business.huaweicard.function.financing.entity.MFundInfo;
import com.huawei.wallet.business.huaweicard.function.financing.entity.MfundRiskInfo;
import com.huawei.wallet.business.huaweicard.function.financing.entity.MonthFinancialNode;
import com.huawei.wallet.business.huaweicard.function.financing.mvp.presenter.FinancialChargeQuotaPresenter;
import com.huawei.wallet.business.huaweicard.function.financing.mvp.presenter.FinancialRepayHistoryPresenter;
import com.huawei.wallet.business.huaweicard.function.financing.mvp.presenter.FinancialRepayPresenter;
import com.huawei.wallet.business.huaweicard.function.financing.mvp.presenter.FinancialRepaymentSupportPresenter;
import com.huawei.wallet.business.huaweicard.function.financing.mvp.view.FinancialCouponView;
import com.huawei.wallet.business.huaweicard.function.financing.mvp.view.FinancialRepayHistoryView;
import com.huawei.wallet.business.huaweicard.function.financing.mvp.view.FinancialRepayView;
import com.huawei.wallet.business.huaweicard.function.financing.request.FinancialRepaySetRequest;
import com.huawei.wallet.business.huaweicard.function.financing.request.HcardFinancialRepayDetailRequest;
import com.huawei.wallet.business.huaweicard.function.financing.response.CoinAccountInfoQueryResponse;
import com.huawei.wallet.business.huaweicard.function.financing.response.CoinFundInfoQueryResponse;
import com.huawei.wallet.business.huaweicard.function.financing.response.FinancialRepayIncomeQueryResponse;
import com.huawei.wallet.business.huaweicard.function.financing.response.FinancialRepaySetResponse;
import com.huawei.wallet.business.huaweicard.function.financing.response.HcardFinancialRepayDetailResponse;
import com.huawei.wallet.business.huaweicard.function.financing.response.HcardQuotaQueryQualificationResponse;
import com.huawei.wallet.business.huaweicard.function.financing.ui.adapter.RepayHistoryDetailAdapter;
import com.huawei.wallet.business.huaweicard.function.financing.utils.FinancialCommonUtils;
import com.huawei.wallet.business.huaweicard.function.financing.view.FinancialScrollView;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter.RepaySetDiscPresenter;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter.RepaySetQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.view.RepaySettingQueryView;
import com.huawei.wallet.business.huaweicard.function.repay.response.RepaySettingQueryResponse;
import com.huawei.wallet.business.huaweicard.function.repay.ui.helper.HelpActivityHelper;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.util.SystemBarUtils;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Optional;

/**
 * Implements each presenter's view interface, so presenters call straight back into this activity.
 * Callbacks that change views mostly go through runOnUiThread, which puts the view work on the UI
 * thread whichever thread the presenter uses.
 */
public class FinancialRepaymentActivity extends BaseMvpActivity implements View.OnClickListener, ChooseHelperCallback,
    LicenseBackListener, RepaySettingQueryView, FinancialCouponView, FinancialRepayView, FinancialRepayHistoryView,
    PopupMenu.OnMenuItemClickListener {
    public static final String TAG = "FinancialRepaymentActivity";

    /**
     * Dialog ids passed to showDialogTip and matched in onAlertDialogPositiveClick to pick the
     * follow-up action, so each one must stay distinct.
     */
    public static final int DIALOG_ID_CLOSE = 40000;

    public static final int DIALOG_ID_OPEN_PAYCHANGE = 40001;

    public static final int DIALOG_ID_UPGRADE = 40002;

    public static final int DIALOG_ID_OPEN_TIP = 40003;

    public static final int DIALOG_ID_ACCOUNT_OPENING = 40004;

    public static final int DIALOG_ID_CHANGE_BANK = 40005;

    /**
     * Compared with openStatus, with isOpenAccount and with the fund risk level in
     * handleOpenOrUpgrade; buildRepaySetRequest also treats it as the switch value meaning open.
     */
    public static final String STATUS_OPEN_VALUE = "1";

    /**
     * Also the bill status that isBillStatusOpen looks for; initData uses it and STATUS_FLAG_OFF
     * as the default financialSwitchFlag values.
     */
    public static final String STATUS_FLAG_ON = "1";

    public static final String STATUS_FLAG_OFF = "0";

    /**
     * Business key handed to the bank chooser config in initBankChooseHelper.
     */
    public static final String KEY_FINANCIAL_MODEL = "financialModel";

    /**
     * Result-extra key read in onActivityResult for requests 100 and 1017; the value arrives
     * encrypted and is decrypted before it is stored in selectedLastDigits.
     */
    public static final String EXTRA_LAST_DIGITS = "lastDigits";

    /**
     * Day window in refreshFundInfo: with risk level "1", the risk row appears when the expiry
     * date is fewer than this many days away.
     */
    public static final int MAX_DAY_DISTANCE = 30;

    public static final String STATUS_FLAG_TRUE = "1";

    /**
     * Value of financialSwitchFlag that means "open"; showRepaySetResult, showRepaySwitchResult,
     * onPayPassVerifySuccess and onActivityResult branch on it.
     */
    public static final String STATUS_FLAG_ENABLED = "1";

    public Toolbar toolbar;

    public LinearLayout llTitleWelcome;

    public LinearLayout llFundRisk;

    public LinearLayout llFoundIntroduce;

    public LinearLayout llFundDetail;

    public LinearLayout llWelTitle3;

    public ImageView imageRuleIcon;

    public ImageView icFinancialCall;

    public ImageView imagePigTitle;

    public ImageView ivTitleBg;

    public LinearLayout llFundAbout;

    public HwTextView tvFundName;

    public HwTextView tvTotalAmount;

    public HwTextView tvLastRevenue;

    public HwTextView tvTotalRevenue;

    public HwTextView tvFundYear;

    public HwTextView tvFundTip;

    public HwTextView tvWelTitle3;

    public HwTextView tvFundYearTitle;

    public HwTextView tvFundTotalRevenueTitle;

    public HwTextView tvFundLastRevenueTitle;

    public ImageView imageFundIcon;

    public ConstraintLayout autoRepayRecordLayout;

    public HwTextView tvLastPayAmount;

    public BillListView listLast2Nodes;

    public ConstraintLayout llDeductionAccount;

    public ImageView icGoFinancialDetails;

    public HwTextView tvBankName;

    public HwTextView tvLimit;

    public TextView tvCheckBank;

    public ImageView icBankIcon;

    public RelativeLayout rlLimitTip;

    public ImageView icCloseLimitTip;

    public HwTextView tvLimitTips;

    public HwButton btnUpdateLimit;

    public RelativeLayout rlAgreeProtocol;

    public HwCheckBox cbAgreeCheckbox;

    public TextView tvAutoProtocol;

    public HwColumnLinearLayout llConfirm;

    public HwButton btnConfirm;

    public TextView tvOpenTip5;

    public TextView tvRepayTip;

    public LinearLayout llSteps;

    public LinearLayout llEarningsPeriod;

    public HwTextView tvGoCoupon;

    public ImageView icCoupon;

    /**
     * Replaced as a whole list in showCoinAccountInfoResult. refreshBankSelection and
     * selectBankByLastDigits use its indexes as adapter positions, so it must be the same list
     * last passed to refreshList.
     */
    public List<BindCard> bindCards = new ArrayList<>();

    /**
     * Token from onPayPassVerifySuccess, forwarded by submitRepaySet; it stays null until a
     * verification succeeds.
     */
    public String payPassToken;

    public int payPassVerifyType;

    /**
     * Set by the coin account query; buildRepaySetRequest refuses to build without it, and
     * handleOpenOrUpgrade reads its status and account type.
     */
    public CoinAccountInfo coinAccountInfo;

    /**
     * First entry of the fund list from showCoinFundInfoResult; needed for the request, the
     * success page and the fund detail page.
     */
    public MFundInfo mfundInfo;

    /**
     * Replaced on each fund query, possibly with null; openFundRiskInfo and openAssessment read
     * its assessment URL.
     */
    public MfundRiskInfo mfundRiskInfo;

    public RepaySetQueryPresenter repaySetQueryPresenter;

    public RepaySetDiscPresenter repaySetDiscPresenter;

    public FinancialRepayPresenter repayPresenter;

    public FinancialRepayHistoryPresenter repayHistoryPresenter;

    public FinancialChargeQuotaPresenter chargeQuotaPresenter;

    public FinancialRepaymentSupportPresenter supportPresenter;

    public BankListChooseHelper bankChooseHelper;

    /**
     * Created lazily on the first top-right icon click; initData updates its deactivate item only
     * once it exists.
     */
    public PopupMenu moreMenu;

    /**
     * Loaded from the cache in initIntent and replaced in onSettingQueried when the response is
     * not null; while it is null, initData returns early and queryRepayDetail does nothing.
     */
    public RepaySettingQueryResponse repaySettingResponse;

    /**
     * Financial switch action: "1" open, "0" close, "2" change bank
     */
    public String financialSwitchFlag;

    /**
     * Card number of the current deduction card
     */
    public String deductCardNo;

    /**
     * Deduction day, the day after the bill day
     */
    public String deductDay;

    /**
     * Whether this is the first signing
     */
    public boolean firstSign;

    /**
     * Open status of the financial repayment, "1" means opened
     */
    public String openStatus;

    /**
     * Set when the account page (request 101) reports success; the next coin account result clears
     * it and resumes handleOpenOrUpgrade instead of refreshing the card list.
     */
    public boolean openAccountSucceeded;

    /**
     * Last digits of the card to select after the card list is refreshed
     */
    public String selectedLastDigits;

    /**
     * Whether the initial card selection has been made
     */
    public boolean cardsLoaded = false;

    /**
     * Whether the protocol checkbox is checked
     */
    public boolean hasAgreedProtocol;

    public String fundCode;

    /**
     * True after a change-bank confirm and reset by the deactivate menu item; it makes
     * buildRepaySetRequest send "2" rather than "0" and picks the change-bank result pages.
     */
    public boolean changingBank;

    /**
     * Whether the paychange account is opened, "1" means opened
     */
    public String isOpenAccount = "0";

    /**
     * "1" lets the welcome tip row and the coupon entry show; it starts from the per-bank cache
     * and is overwritten by applyQuotaQualification.
     */
    public String welTitleFlag;

    /**
     * Starts from the per-bank cache and is replaced by the quota qualification answer;
     * refreshCouponEntry treats "1" as permission to show the coupon entry.
     */
    public String couponEnterFlag;

    /**
     * The two link texts inside the protocol sentence; onProtocolClick compares the clicked span
     * with them to choose which page to open.
     */
    public String repayProtocolText;

    public String protocolAgreementText;

    /**
     * Filled by the "financial_open_rule_web" dictionary value and opened when the welcome tip row
     * is clicked.
     */
    public String ruleWebUrl;

    /**
     * Result of comparing the first sign time with the coupon limit date
     */
    public boolean couponVisible = true;

    /**
     * Whether the coupon limit date is queried for this bank
     */
    public boolean couponLimitEnabled;

    /**
     * Stays null until the dictionary answers; refreshCouponEntry recomputes couponVisible only
     * once this and the first sign time are both known.
     */
    public String couponLimitDate;

    public String limitAmountText;

    public String openTitleTips;

    /**
     * Activity-scoped view model whose bill results reach onBillQuerySuccess through the observer
     * registered in addPresenters.
     */
    public HcBasicBillInfoViewModel billInfoViewModel;

    /**
     * The last two monthly nodes, parsed from an encrypted per-bank cache and shown in
     * listLast2Nodes.
     */
    public List<MonthFinancialNode> monthFinancialNodes;

    public RepayHistoryDetailAdapter repayHistoryAdapter;

    /**
     * Accumulated income in the same minor units formatMoney formats; it is handed to the history
     * page as key_coinAccount_amount.
     */
    public int coinAccountAmount;

    /**
     * Stream filter for onBillQuerySuccess: a bill counts as open only when its status equals "1".
     */
    public static boolean isBillStatusOpen(BillInfo billInfo) {
        return STATUS_FLAG_ON.equals(billInfo.getBillStatus());
    }

    /**
     * Fades the title bar colour in over the first statusHeight pixels of scroll. Example:
     * statusHeight 144 and newY 72 give scale 0.5 and alpha 127; newY 0 or less is fully
     * transparent, and anything past statusHeight is opaque. initToolbarAndScroll passes the
     * toolbar height as statusHeight.
     */
    public static void updateTitleBarAlpha(ConstraintLayout titleBarRl, int statusHeight, FinancialScrollView scrollView, int newX, int newY, int oldX,
        int oldY) {
        if (newY <= 0) {
            titleBarRl.setBackgroundColor(Color.argb(0, 224, 169, 89));
        } else if (newY <= statusHeight) {
            // Float division; integer division would leave scale at 0 until newY reached
            // statusHeight, so the bar would jump straight from clear to opaque.
            float scale = (float)newY / statusHeight;
            int alpha = (int)(255 * scale);
            titleBarRl.setBackgroundColor(Color.argb(alpha, 224, 169, 89));
        } else {
            titleBarRl.setBackgroundColor(Color.argb(255, 224, 169, 89));
        }
    }

    private void showLoadingProgress() {
        showProgress(this.mContext.getResources().getString(R.string.huaweicard_get_entity_card_loading));
    }

    /**
     * Called from onCreate before super.onCreate, because Window.requestFeature must run before
     * any content view is set.
     */
    private void initWindow() {
        // Devices without rotation support are locked to portrait; the rest follow the sensor.
        if (!WalletPhoneStateUtil.isRotationSupported()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);

        setStatusBarStyle();
    }

    @UiThread
    private void onBillQueryError(String code, String msg) {
        LogHuaweiCard.error(TAG, "query bills error... | code = " + code, false);
    }

    /**
     * LiveData observer for the bills query. A nonzero return code is only logged, and an empty
     * list leaves deductDay as it was.
     */
    @UiThread
    private void onBillQuerySuccess(HCardBillQueryResponse bills) {
        if (bills.getReturnCode() != 0) {
            onBillQueryError(bills.getErrorCode(), bills.getErrorCodeMsg());
            return;
        }
        List<BillInfo> billInfoDataList = bills.getBills();
        if (ListUtils.isEmpty(billInfoDataList)) {
            LogHuaweiCard.info(TAG, "queryBillInfoSuccess, the billInfoDataList is empty", false);
            return;
        }
        // Takes the first bill in list order whose status is "1"; orElse(null) lets
        // updateDeductDay keep the earlier deductDay when no bill is open.
        BillInfo openBill = billInfoDataList.stream().filter(FinancialRepaymentActivity::isBillStatusOpen).findFirst().orElse(null);
        updateDeductDay(openBill);
    }

    /**
     * Derives the deduction day as the day after the bill day, both as yyyyMMdd.
     * LocalDate.plusDays crosses month and year ends, so a bill day on the last day of a month
     * yields the first day of the next. A null bill or an unparseable day leaves deductDay
     * unchanged.
     */
    public final void updateDeductDay(BillInfo billInfo) {
        if (billInfo != null) {
            LocalDate billDay = HuaweiCardDateUtil.parseLocalDate(billInfo.getBillDay(), "yyyyMMdd");
            if (billDay != null) {
                deductDay = billDay.plusDays(1L).format(DateTimeFormatter.ofPattern("yyyyMMdd"));
            }
        }
    }

    /**
     * Most views route through onClick, which checks the network and repeated clicks before
     * dispatchClick; the checkbox and the top-right icon have their own handlers.
     */
    private void bindClickListeners() {
        btnConfirm.setOnClickListener(this);
        llFundAbout.setOnClickListener(this);
        tvLastPayAmount.setOnClickListener(this);
        llDeductionAccount.setOnClickListener(this);
        llFundRisk.setOnClickListener(this);
        icGoFinancialDetails.setOnClickListener(this);

        llWelTitle3.setOnClickListener(this);

        tvLastRevenue.setOnClickListener(this);
        tvTotalRevenue.setOnClickListener(this);
        tvFundYear.setOnClickListener(this);

        icCloseLimitTip.setOnClickListener(this);
        btnUpdateLimit.setOnClickListener(this);
        cbAgreeCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @HAInstrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // hasAgreedProtocol follows the current checkbox state. The button
                // state set here follows isChecked directly, together with a selected card.
                hasAgreedProtocol = isChecked;
                BusinessBiUtil.reportBiWithExtras(FinancialRepaymentActivity.this, "huaweicard_financial_agree_Protocol", getIntentBankId(), null);
                // The agreement row only shows while the service is not opened, so this test must
                // match the not-opened branch of updateConfirmState: enabled only with a selected
                // card and a ticked box.
                if (bankChooseHelper == null || bankChooseHelper.getSelectedCard() == null || !isChecked) {
                    btnConfirm.setEnabled(false);
                } else {
                    btnConfirm.setEnabled(true);
                }
                ViewClickInstrumentation.clickOnView(compoundButton);
            }
        });
        // The top-right icon has its own double-click guard in onTopRightImageClick and no network
        // check.
        icFinancialCall.setOnClickListener(this::onTopRightImageClick);
    }

    /**
     * Lets content draw under a transparent status bar; initToolbarAndScroll then pads the title
     * bar by the status bar height so the toolbar is not covered.
     */
    private void setStatusBarStyle() {
        LogHuaweiCard.info(" setStatusBarColor", false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Formats the absolute value and adds the sign back, so the currency formatter only sees a
     * string of digits without a minus. Example: -150 becomes "150", is formatted, then gets a
     * leading "-".
     */
    private String formatMoney(int coins) {
        HuaweiCardMoneyUtil myHuaweiCardMoneyUtil = HuaweiCardMoneyUtil.getInstance();
        String money = "" + Math.abs(coins);
        money = myHuaweiCardMoneyUtil.formatFenAsCurrency(money);
        return (coins < 0) ? ("-" + money) : money;
    }

    /**
     * Fills the static texts, reads the cached flags, loads the two header images and requests
     * three dictionary values whose answers come back through showRepayErrorMessage. It reads
     * couponLimitEnabled, so initIntent must have run first.
     */
    private void initRecommendViews() {
        tvOpenTip5.setText(this.mContext.getString(R.string.huaweicard_financial_open_tip5, 2));
        tvRepayTip.setText(this.mContext.getString(R.string.huaweicard_financial_repay_tip, 2));

        tvFundTip.setText(getString(ResourceUtil.getStringId(this.mContext, "paychange_fund_introduction")));
        tvFundYearTitle.setText(getString(ResourceUtil.getStringId(this.mContext, "paychange_fund_annual_desc")));
        tvFundTotalRevenueTitle.setText(getString(ResourceUtil.getStringId(this.mContext, "paychange_deposit_profit_title")));
        tvFundLastRevenueTitle.setText(getString(ResourceUtil.getStringId(this.mContext, "paychange_bankaccount_yesterday_earnings")));

        // Cached per-bank flags give a first value until applyQuotaQualification overwrites them
        // with the server's answer.
        this.welTitleFlag = HuaweiCardSPUtil.getInstance(this.mContext)
            .getStringMultiBank("huawei_card_financial_show_wel_title", "", getIntentBankId());
        this.couponEnterFlag = HuaweiCardSPUtil.getInstance(this.mContext)
            .getStringMultiBank("huawei_card_financial_show_coupon_enter", "", getIntentBankId());

        String linkWord = this.mContext.getString(R.string.huaweicard_financial_coupon_tip_click);
        String totalWord = this.mContext.getString(R.string.huaweicard_financial_coupon_tip_total, linkWord);
        SpannableString spannableString = new SpannableString(totalWord);
        // Makes only the link word inside the tip clickable; clicking it runs onNoticeSpanClick.
        SpanUtil.setClickSpans(spannableString, getResources().getColor(R.color.wallet_revision_theme_color),
            v -> onNoticeSpanClick(v), linkWord);

        // A link-aware movement method is needed for the clickable span to receive touches inside
        // the TextView.
        LocalLinkMovementMethod instance = LocalLinkMovementMethod.getInstance();
        instance.setClickColor(getApplication().getResources().getColor(com.huawei.base.R.color.wt_license_click_h5));
        tvGoCoupon.setMovementMethod(instance);
        tvGoCoupon.setText(spannableString);

        // Background picture
        WalletImageRequest ivTitleBgRequest =
            new WalletImageRequest("FinancialRepaymentActivity_initRec_ivTitleBg", getContext(), this.ivTitleBg).setUrl(HuaweiCardCloudRes.financialTitleBgImage);
        WalletImageLoader.loadImage(
            ivTitleBgRequest.setRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(R.color.transpaent)));
        // Piggy bank picture
        WalletImageRequest ivPigTitleRequest =
            new WalletImageRequest("FinancialRepaymentActivity_initRec_ivPigTitle", getContext(), this.imagePigTitle).setUrl(HuaweiCardCloudRes.financialPayChangeIcon);
        WalletImageLoader.loadImage(
            ivPigTitleRequest.setRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(R.color.transpaent)));

        // Query the guide jump dictionary in the open page
        this.repayPresenter.loadDictionary("financial_open_rule_web");
        // Query limit amount
        this.repayPresenter.loadDictionary("financial_limit_amount");
        // Without that bank function no limit date is requested, and couponVisible stays true so
        // the limit date never hides the coupon entry.
        if (this.couponLimitEnabled) {
            this.repayPresenter.loadDictionary("financial_coupon_limit_date");
        } else {
            this.couponVisible = true;
        }
    }

    /**
     * Runs from init and again after every settings query through reloadInitData. It recomputes
     * the status fields, switches between the not-opened and opened layouts and restarts the
     * account, fund and bill queries.
     */
    private void initData() {
        if (repaySettingResponse == null) {
            LogHuaweiCard.info(TAG, "queryResponse is null", false);
            return;
        }

        openStatus = repaySettingResponse.getOpenStatus();
        // True when the server has no first sign time; sent as-is in the repay-set request.
        firstSign = TextUtils.isEmpty(repaySettingResponse.getFirstSignTime());
        // Default action: close ("0") when already opened, open ("1") otherwise;
        // updateConfirmState recomputes it whenever the card selection is refreshed, including "2"
        // for a bank change.
        financialSwitchFlag = TextUtils.equals(openStatus, STATUS_OPEN_VALUE) ? STATUS_FLAG_OFF : STATUS_FLAG_ON;
        // Never null after this point, so updateConfirmState can call equals on it once a card is
        // selected.
        deductCardNo =
            repaySettingResponse.getDeductCardNo() == null ? "" : repaySettingResponse.getDeductCardNo();
        if (!TextUtils.equals(openStatus, STATUS_OPEN_VALUE)) {
            llTitleWelcome.setVisibility(View.VISIBLE);
            llFoundIntroduce.setVisibility(View.VISIBLE);
            llFundDetail.setVisibility(View.GONE);
            autoRepayRecordLayout.setVisibility(View.GONE);
            tvGoCoupon.setVisibility(View.GONE);
            icCoupon.setVisibility(View.GONE);
            tvCheckBank.setText(getString(R.string.huaweicard_financial_check_bank));
            rlAgreeProtocol.setVisibility(View.VISIBLE);
            llConfirm.setVisibility(View.VISIBLE);
            llWelTitle3.setVisibility(View.GONE);
            imagePigTitle.setVisibility(View.VISIBLE);

            // Loads the welcome tip text on a pool thread; it reaches the view through
            // refreshWelTitleAsync.
            scheduleOpenWelTips();
        } else {
            llTitleWelcome.setVisibility(View.GONE);
            llFoundIntroduce.setVisibility(View.GONE);
            llFundDetail.setVisibility(View.VISIBLE);
            autoRepayRecordLayout.setVisibility(View.VISIBLE);
            tvCheckBank.setText(getString(R.string.huaweicard_financial_deduction_account));
            rlAgreeProtocol.setVisibility(View.GONE);
            llConfirm.setVisibility(View.GONE);
            imagePigTitle.setVisibility(View.GONE);

            // Opened layout: shows cached history at once, starts the income, qualification and
            // detail queries, and sets the coupon entry.
            initFundViews();
            refreshCouponEntry();
        }

        // The menu may not exist yet; onTopRightImageClick applies the same visibility rule when
        // it creates it.
        if (moreMenu != null) {
            moreMenu.getMenu().findItem(R.id.tv_deactivate).setVisible(TextUtils.equals(openStatus, STATUS_OPEN_VALUE));
        }
        // Query the coin account and the fund info
        repayPresenter.queryCoinAccount(getIntentBankId());
        repayPresenter.queryCoinFund(getIntentBankId());

        // Queries bill page 1 with period start "1"; the result arrives through the observer set
        // in addPresenters and sets deductDay.
        this.billInfoViewModel.queryBills(
            new BillQueryParameter().setBindId(getIntentBankId()).setPeriodStart("1").setPeriodEnd("")
                .setPageIndex(1));
    }

    /**
     * Shows the cached last two nodes at once, then queries income, quota qualification and
     * repayment detail. showRepayDetail re-reads the cache after a fresh detail response. It reads
     * repaySettingResponse without a null check, and initData calls it only after its own check.
     */
    public final void initFundViews() {
        this.monthFinancialNodes = FinancialCommonUtils.parseMonthFinancialNodes(HuaweiCardSPUtil.getInstance(getContext())
            .getDecryptedStringMultiBank("huawei_card_financial_last_two_nodes", "", getIntentBankId()));
        this.repayHistoryAdapter = new RepayHistoryDetailAdapter(mContext, this.monthFinancialNodes);
        listLast2Nodes.setAdapter(this.repayHistoryAdapter);
        String coinAccountNo = repaySettingResponse.getCoinAccountNo();
        this.fundCode = repaySettingResponse.getFundCode();
        String productId = repaySettingResponse.getProductId();
        repayPresenter.queryRepayIncome(coinAccountNo, this.fundCode, getIntentBankId(), productId);
        chargeQuotaPresenter.queryQualification(getIntentBankId());
        queryRepayDetail();
    }

    /**
     * Must run before initRecommendViews and initData, which read both fields. The bank function
     * result decides whether the coupon limit date is queried.
     */
    private void initIntent() {
        repaySettingResponse = repaySetQueryPresenter.loadResponseFromSp(getIntentBankId());
        couponLimitEnabled = BankFunctionsetUtil.getInstance(this).hasBankFunction("1036", getIntentBankId());
    }

    /**
     * Every later method reads these fields, so init runs this before any listener binding or data
     * work.
     */
    private void initView() {
        llTitleWelcome = findViewById(R.id.ll_title_welcome);
        llFundRisk = findViewById(R.id.ll_fund_risk);
        llFoundIntroduce = findViewById(R.id.ll_found_introduce);
        llFundDetail = findViewById(R.id.ll_fund_detail);
        tvWelTitle3 = findViewById(R.id.tv_financial_wel_title3);
        llWelTitle3 = findViewById(R.id.ll_wel_title3);
        imageRuleIcon = findViewById(R.id.image_rule_icon);
        icFinancialCall = findViewById(R.id.ic_financial_call);
        imagePigTitle = findViewById(R.id.image_pig_title);
        ivTitleBg = findViewById(R.id.iv_title_bg);
        autoRepayRecordLayout = findViewById(R.id.auto_repay_record_layout);
        listLast2Nodes = findViewById(R.id.list_last2_nodes);
        tvLastPayAmount = findViewById(R.id.tv_last_pay_amount);
        llFundAbout = findViewById(R.id.ll_fund_about);
        imageFundIcon = findViewById(R.id.image_fund_icon);
        tvFundName = findViewById(R.id.tv_fund_name);
        tvTotalAmount = findViewById(R.id.tv_financial_amount_total);
        tvLastRevenue = findViewById(R.id.tv_last_revenue);
        tvTotalRevenue = findViewById(R.id.tv_total_revenue);
        tvFundYear = findViewById(R.id.tv_fund_year);
        tvFundTip = findViewById(R.id.tv_fund_tip);
        tvFundYearTitle = findViewById(R.id.tv_fund_year_title);
        tvFundTotalRevenueTitle = findViewById(R.id.tv_fund_total_revenue_title);
        tvFundLastRevenueTitle = findViewById(R.id.tv_fund_last_revenue_title);
        llDeductionAccount = findViewById(R.id.ll_deduction_account);
        tvBankName = findViewById(R.id.tv_bank_name);
        tvLimit = findViewById(R.id.tv_limit);
        icBankIcon = findViewById(R.id.ic_bankicon);
        icGoFinancialDetails = findViewById(R.id.ic_go_financial_details);
        rlLimitTip = findViewById(R.id.rl_limit_tip);
        icCloseLimitTip = findViewById(R.id.ic_close_limit_tip);
        tvLimitTips = findViewById(R.id.tv_limit_tips);
        btnUpdateLimit = findViewById(R.id.huaweicard_update_limit_btn);
        rlAgreeProtocol = findViewById(R.id.agree_protocol_rl);
        cbAgreeCheckbox = findViewById(R.id.agree_checkbox);
        tvAutoProtocol = findViewById(R.id.repay_setting_auto_protocol);
        llConfirm = findViewById(R.id.ll_confirm);
        btnConfirm = findViewById(R.id.repay_setting_financial_confirm);
        tvCheckBank = findViewById(R.id.tv_check_bank);
        tvOpenTip5 = findViewById(R.id.tv_financial_open_tip5);
        tvRepayTip = findViewById(R.id.tv_financial_repay_tip);
        llSteps = findViewById(R.id.ll_steps);
        llEarningsPeriod = findViewById(R.id.ll_earnings_period);

        tvGoCoupon = findViewById(R.id.tv_go_coupon);
        icCoupon = findViewById(R.id.ic_coupon);

        // Dark theme tints the arrow icons and swaps the step and earnings-period backgrounds;
        // tintArrowBackground recolours a mutated copy of the arrow shape.
        if (BaseActionBarUtil.isDarkTheme(this)) {
            icGoFinancialDetails.setColorFilter(
                getResources().getColor(R.color.emui_color_text_primary_dark), PorterDuff.Mode.SRC_ATOP);
            llSteps.setBackgroundResource(R.drawable.financial_whole_corner_white_bg_dark);
            tintArrowBackground();
            icFinancialCall.setColorFilter(Color.WHITE);
        } else {
            icGoFinancialDetails.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
            llSteps.setBackgroundResource(R.drawable.financial_whole_corner_white_bg);
            llEarningsPeriod.setBackgroundResource(R.drawable.arrow_shape_white);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set right after the finish triggered by super so the exit uses the slide-right
        // animation; onHomeRetrunArrowClick does the same.
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.cp3_activity_slide_right_out);
    }

    /**
     * Every exit path calls ViewClickInstrumentation.clickOnView, including the early returns for
     * no network and repeated clicks.
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        if (!NetworkUtil.isNetworkConnected(this)) {
            ToastManager.showToast(this, R.string.nfc_bindcard_error_no_network_failed);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogHuaweiCard.info(TAG, "click too fast", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        int id = view.getId();
        if (R.id.repay_setting_financial_confirm == id) {
            // With cached open status "2", the confirm button only shows a failure result page and
            // nothing is submitted.
            if (repaySettingResponse != null && TextUtils.equals(repaySettingResponse.getOpenStatus(), "2")) {
                HuaweiCardPageJumpUtil.getInstance()
                    .jumpToResultPageWithFlag(this, false, getString(R.string.huaweicard_financial),
                        getString(R.string.huaweicard_financial_open_fail_result),
                        getString(R.string.huaweicard_financial_close_fail_result2), "");
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            // Flags "1" and "0" go straight to pay-password verification, and
            // onPayPassVerifySuccess picks the next step from the same flag; flag "2" first asks
            // the user to confirm the bank change.
            if (!TextUtils.equals(financialSwitchFlag, "2")) {
                LogHuaweiCard.info(TAG, "open financial", false);
                showPayPassDialog();
                BusinessBiUtil.reportBiWithExtras(FinancialRepaymentActivity.this, "huaweicard_financial_to_open", this.getIntentBankId(), null);
                DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());
                LinkedHashMap<String, String> extMap = new LinkedHashMap<String, String>();
                extMap.put("financial_switch", financialSwitchFlag);
                repaySetDiscPresenter.reportDevOpBi("HuaweiCard_024", "HuaweiCard_024002", "0", "", "", "0", getIntentBankId(),
                    extMap);
            } else {
                LogHuaweiCard.info(TAG, "change the bank", false);
                if (this.repaySettingResponse == null) {
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }
                // Makes buildRepaySetRequest send "2" and makes the result handlers use the
                // change-bank texts.
                this.changingBank = true;
                String changeCardContent;
                // The wording depends on how many days remain before the bill day: more than 2
                // selects the this-month text, 2 or fewer the other tip. Example: 5 days gives the
                // this-month text, 2 days does not.
                Long day = FinancialCommonUtils.getDaysToDayOfMonth(repaySettingResponse.getBillDay());
                if (day > 2L) {
                    changeCardContent = getString(R.string.huaweicard_cashback_this_month);
                } else {
                    changeCardContent = getString(R.string.huaweicard_financial_change_bank_dialog_tip3);
                }
                String msg = getString(R.string.huaweicard_financial_change_bank_dialog_tip,
                    changeCardContent);
                // The positive button of this dialog leads to pay-password verification through
                // onAlertDialogPositiveClick.
                showDialogTip(DIALOG_ID_CHANGE_BANK, getString(R.string.huaweicard_repay_auto_tips),
                    msg, getString(R.string.hwpay_sure), getString(R.string.hwpay_cancel), false);
                BusinessBiUtil.reportBiWithExtras(FinancialRepaymentActivity.this, "huaweicard_financial_to_changebank",
                    this.getIntentBankId(), null);
            }
        } else {
            dispatchClick(id);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Handles every id except the confirm button; onClick only reaches it after its network and
     * double-click checks.
     */
    public final void dispatchClick(int id) {
        if (R.id.ll_fund_about == id) {
            LogHuaweiCard.info(TAG, "jump to fund detail", false);
            openFundDetail();
        } else if (R.id.ll_fund_risk == id) {
            LogHuaweiCard.info(TAG, "jump to fund risk", false);
            openFundRiskInfo();
        } else if (R.id.tv_last_pay_amount == id) {
            LogHuaweiCard.info(TAG, "jump to financial record", false);
            openRepayHistory();
        } else if (R.id.ll_deduction_account == id) {
            LogHuaweiCard.info(TAG, "jump to bank chose Dialog", false);
            // The chooser reports the picked card through onCardSelected.
            bankChooseHelper.show();
            BusinessBiUtil.reportBiWithExtras(FinancialRepaymentActivity.this, "huaweicard_financial_select_bank", this.getIntentBankId(), null);
        } else if (R.id.ic_go_financial_details == id) {
            LogHuaweiCard.info(TAG, "jump to financial details", false);
            openLearnMore();
        } else if (R.id.ll_wel_title3 == id) {
            LogHuaweiCard.info(TAG, "open the guild image", false);
            HuaweiCardPageJumpUtil.getInstance().openH5PageWithTitle(this, getIntentBankId(), ruleWebUrl, null);
        } else if (R.id.tv_last_revenue == id || R.id.tv_fund_year == id || R.id.tv_total_revenue == id) {
            LogHuaweiCard.info(TAG, "junmp to paychange balance", false);
            HuaweiCardPageJumpUtil.getInstance().jumpToWalletOpenPage(this);
        } else if (R.id.ic_close_limit_tip == id) {
            LogHuaweiCard.info(TAG, "close limit tip", false);
            // Without a selected card nothing is hidden or recorded.
            BindCard card = bankChooseHelper.getSelectedCard();
            if (card == null) {
                return;
            }

            rlLimitTip.setVisibility(View.GONE);
            // Appends the card's bind id plus ";" to an encrypted per-bank list; updateBankCard
            // hides the limit tip for any bind id that String.contains finds in it. Closing again
            // for the same card appends it again.
            String cancelList =
                HuaweiCardSPUtil.getInstance(this.mContext)
                    .getDecryptedStringMultiBank("huawei_card_financial_cancel_limit_list", "", getIntentBankId());
            cancelList += card.getBindId() + ";";
            HuaweiCardSPUtil.getInstance(this.mContext)
                .putEncryptedStringMultiBank("huawei_card_financial_cancel_limit_list", cancelList, getIntentBankId());
        } else if (R.id.huaweicard_update_limit_btn == id) {
            LogHuaweiCard.info(TAG, "jump to update limit", false);
            // Update the limits and wait for the result
            openCardList();
        } else {
            LogHuaweiCard.info(TAG, "other case", false);
        }
    }

    /**
     * Shows the selected card's name, icon and limit, then decides whether to offer the new-limit
     * tip; updateConfirmState runs even when no card is selected.
     */
    public final void updateBankCard() {
        LogHuaweiCard.info(TAG, "updateBank...", false);
        BindCard bindCard = bankChooseHelper.getSelectedCard();
        if (bindCard != null) {
            String addCard = mContext.getString(R.string.huaweicard_bank_info,
                bindCard.getIssuerName(),
                bindCard.getLastDigits());
            tvBankName.setText(addCard);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.ic_noserve);
            WalletImageLoader.loadImage(
                new WalletImageRequest("FinancialRepaymentActivity_updateBank_icbank", mContext, icBankIcon).setUrl(bindCard.getIconUrl())
                    .setRequestOptions(requestOptions));

            // Get rechargelimit and rechargelimitnew
            String limit = HuaweiCardMoneyUtil.getInstance().formatCashCurrencyGrouped(bindCard.getRechargeLimit());
            String limitNew = HuaweiCardMoneyUtil.getInstance().formatCashCurrencyGrouped(bindCard.getRechargeLimitNew());

            // When a new limit exists and the card's sign flag is not "0", the new limit replaces
            // the shown limit and no tip appears; with sign flag "0" the old limit stays and the
            // new one is offered in the tip. Example: limit 500, new limit 2000, sign "0" shows
            // 500 plus a 2000 tip, while sign "1" shows 2000 alone.
            if (!TextUtils.isEmpty(limitNew)) {
                if (!TextUtils.isEmpty(limitNew) && !TextUtils.equals(bindCard.getIsSign(), "0")) {
                    limit = limitNew;
                    limitNew = "";
                }
            } else {
                limitNew = "";
            }

            if (!TextUtils.isEmpty(limit)) {
                tvLimit.setText(mContext.getString(R.string.huaweicard_financial_limit_one, limit));
                tvLimit.setVisibility(View.VISIBLE);
            } else {
                tvLimit.setText("");
                tvLimit.setVisibility(View.GONE);
            }

            String cancelList =
                HuaweiCardSPUtil.getInstance(this.mContext)
                    .getDecryptedStringMultiBank("huawei_card_financial_cancel_limit_list", "", getIntentBankId());

            // The tip needs a pending new limit and a bind id not yet dismissed by the close icon.
            if (!TextUtils.isEmpty(limitNew) && !cancelList.contains(bindCard.getBindId())) {
                tvLimitTips.setText(mContext.getString(R.string.huaweicard_financial_limit_tips, limitNew));
                rlLimitTip.setVisibility(View.VISIBLE);
            } else {
                rlLimitTip.setVisibility(View.GONE);
            }
        }

        updateConfirmState();
    }

    /**
     * Sets financialSwitchFlag and the confirm button from openStatus and the selected card.
     * Opened with a different card gives "2" and a change-bank button; opened with the same card
     * or none gives "0" and hides the button; not opened gives "1" and an open button. Example:
     * opened, deductCardNo "A", selected "B" gives "2".
     */
    public final void updateConfirmState() {
        BindCard selectedCard = bankChooseHelper.getSelectedCard();
        // Needs deductCardNo non-null whenever a card is selected; initData sets it to "" at
        // worst.
        boolean isChangeBank = selectedCard != null && !deductCardNo.equals(selectedCard.getCardNo());
        if (TextUtils.equals(openStatus, STATUS_OPEN_VALUE)) { // Service opened
            if (isChangeBank) { // Change of bank
                financialSwitchFlag = "2";
                llConfirm.setVisibility(View.VISIBLE);
                btnConfirm.setText(getString(R.string.huaweicard_financial_change_bank));
                btnConfirm.setEnabled(true);
            } else {
                financialSwitchFlag = STATUS_FLAG_OFF;
                llConfirm.setVisibility(View.GONE);
            }
        } else { // Service not opened
            financialSwitchFlag = STATUS_FLAG_ENABLED;
            llConfirm.setVisibility(View.VISIBLE);
            btnConfirm.setText(getString(R.string.huaweicard_financial_open));
            boolean pickCard = bankChooseHelper != null && bankChooseHelper.getSelectedCard() != null;
            // Uses hasAgreedProtocol, which records the current state of the checkbox.
            boolean canEnableButton = pickCard && hasAgreedProtocol;
            btnConfirm.setEnabled(canEnableButton);
            // If there is no selection of the card or the card hasn't agreed to the agreement, the button is disabled
        }
    }

    /**
     * Does nothing until the presenter and the settings exist; the result arrives in
     * showRepayDetail or showRepayHistoryError.
     */
    public final void queryRepayDetail() {
        if (repayHistoryPresenter == null || repaySettingResponse == null) {
            return;
        }

        final HcardFinancialRepayDetailRequest request = new HcardFinancialRepayDetailRequest(getIntentBankId());
        request.setCoinAccountNo(this.repaySettingResponse.getCoinAccountNo());
        request.setFundCode(this.repaySettingResponse.getFundCode());
        request.setProductId(this.repaySettingResponse.getProductId());
        repayHistoryPresenter.queryRepayDetail(getIntentBankId(), request, false);
    }

    /**
     * Returns null and posts a server error when the coin account, fund or selected card is
     * missing. Switch value "1" sends "1" and sets the three model fields to "1"; any other value
     * sends "2" if changingBank, else "0". Example: deactivate from the menu clears changingBank,
     * so even a leftover "2" flag sends "0".
     */
    public final FinancialRepaySetRequest buildRepaySetRequest(final String configValue) {
        final BindCard selectedCard = this.bankChooseHelper.getSelectedCard();
        if (this.coinAccountInfo == null || this.mfundInfo == null || selectedCard == null) {
            LogHuaweiCard.info(TAG, "coinAccountInfo | mfundInfo | card is null", false);
            runOnUiThread(this::showServerError);
            return null;
        }
        final FinancialRepaySetRequest request = new FinancialRepaySetRequest(getIntentBankId());
        if (TextUtils.equals(configValue, STATUS_OPEN_VALUE)) {
            request.setFinancialSwitch(configValue);
        } else {
            request.setFinancialSwitch(this.changingBank ? "2" : STATUS_FLAG_OFF);
        }
        request.setCoinAccountNo(this.coinAccountInfo.getAccountNo());
        request.setProductId(this.mfundInfo.getProductId());
        request.setFinancialBindCard(FinancialCommonUtils.toFinancialBindCard(selectedCard));
        request.setFundCode(this.mfundInfo.getFundId());
        // The last value onBillQuerySuccess derived; it stays null if no open bill has been seen.
        request.setDeductDay(this.deductDay);
        request.setFirstSign(this.firstSign);
        if (TextUtils.equals(configValue, STATUS_OPEN_VALUE)) {
            request.setDeductAmountModel(STATUS_OPEN_VALUE);
            request.setRepayDayModel(STATUS_OPEN_VALUE);
            request.setDeductDayModel(STATUS_OPEN_VALUE);
        }
        return request;
    }

    /**
     * Builds from the current financialSwitchFlag; the server answer comes back through
     * showRepaySetResult on success or showRepaySwitchResult on failure.
     */
    public void submitRepaySet() {
        FinancialRepaySetRequest request = buildRepaySetRequest(this.financialSwitchFlag);
        if (request != null) {
            runOnUiThread(this::showRepayProgress);
            this.repayPresenter.submitRepaySet(request, this.payPassToken, this.payPassVerifyType);
        } else {
            setSecureKeyboardInput(getString(R.string.bankcard_pos_server_error));
        }
    }

    public final void showServerError() {
        setSecureKeyboardInput(getString(R.string.bankcard_pos_server_error));
    }

    /**
     * Opens the coupon detail page from the bottom notice span
     */
    public final void onNoticeSpanClick(String s) {
        // Passes couponVisible and limitAmountText as they are now, which are still defaults if
        // the dictionary values have not arrived.
        LogHuaweiCard.error("FinancialRepaymentActivity", "click bottom notice span", false);
        HuaweiCardPageJumpUtil.getInstance().jumpToFinancialCouponDetail(this, this.couponVisible, this.limitAmountText);
    }

    public final void openLearnMore() {
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(this.mContext, FinancingLearnMoreActivity.class);
        SafeStartActivityUtil.startActivityPlain(this, intent);
    }

    public final void openFundDetail() {
        Bundle bundleExtras = new Bundle();
        // Gson writes a null mfundInfo as the JSON text "null", so the detail page can be opened
        // before the fund query has answered.
        bundleExtras.putString("mFundInfoJson", new Gson().toJson(this.mfundInfo));
        bundleExtras.putString("TheComingSource", CoinConstants.SignSource.COIN.value);
        FinancialRouter.getPayChangeManager(this.mContext).startFundDetail(this, bundleExtras);
        BusinessBiUtil.reportBiWithExtras(FinancialRepaymentActivity.this, "huaweicard_financial_fund_detial", this.getIntentBankId(), null);
    }

    @Override
    public void onNegativeBtnClicked() {
        LogHuaweiCard.info(TAG, "on show bank list choose dialog negative btn clicked", false);
    }

    @Override
    public void onPositiveBtnClicked(String bankId, int action) {
        LogHuaweiCard.info(TAG, "on show bank list choose dialog Positive btn clicked", false);
    }

    /**
     * Here action is the adapter position of the picked card.
     */
    @Override
    public void onCardSelected(String bankId, int action, BindCard bindCard) {
        if (bindCard == null) {
            LogHuaweiCard.info(TAG, "onBankCardChoosed bindCard is null", false);
            return;
        }
        // While the coin account is open, a card whose extend value is not "1" goes to the
        // add-card flow with open false, and the selection does not change.
        if (!TextUtils.equals(bindCard.getExtend(), "1") && TextUtils.equals(isOpenAccount, "1")) {
            this.openAddCard(Boolean.FALSE, bindCard);
        } else {
            bankChooseHelper.setAdapterSelection(action);
            updateBankCard();
            updateConfirmState();
        }
    }

    /**
     * Hides the coupon entry on a failed qualification query, unless the activity is finishing or
     * the response is null.
     */
    @Override
    public void showQuotaQualificationError(final HcardQuotaQueryQualificationResponse response) {
        LogHuaweiCard.info(TAG, "quotaQualificationQueryFailed.", false);
        if (!this.isFinishing() && response != null) {
            this.tvGoCoupon.setVisibility(View.GONE);
            this.icCoupon.setVisibility(View.GONE);
        }
    }

    @Override
    public void showQuotaQualification(final HcardQuotaQueryQualificationResponse response) {
        LogHuaweiCard.info(TAG, "quotaQualificationQuerySuccess", false);
        if (!this.isFinishing() && response != null) {
            runOnUiThread(() -> this.applyQuotaQualification(response));
        }
    }

    /**
     * The server's answer replaces both cached flags, then the coupon entry and the welcome tip
     * are re-evaluated with them.
     */
    public final void applyQuotaQualification(final HcardQuotaQueryQualificationResponse response) {
        this.welTitleFlag = response.getIsAvailable();
        this.couponEnterFlag = response.getIsParticipate();
        this.refreshCouponEntry();
        refreshWelTitleAsync();
    }

    /**
     * Creates each presenter once and registers all of them with the base class. The bill observer
     * is registered here so bill results reach onBillQuerySuccess for the activity's lifetime.
     */
    @Override
    public void addPresenters() {
        LogHuaweiCard.info(TAG, "addPresenters", false);

        if (this.repaySetQueryPresenter == null) {
            this.repaySetQueryPresenter = new RepaySetQueryPresenter();
        }
        if (this.repayPresenter == null) {
            this.repayPresenter = new FinancialRepayPresenter();
        }
        if (this.repayHistoryPresenter == null) {
            this.repayHistoryPresenter = new FinancialRepayHistoryPresenter();
        }
        if (this.repaySetDiscPresenter == null) {
            this.repaySetDiscPresenter = new RepaySetDiscPresenter();
        }
        if (this.supportPresenter == null) {
            this.supportPresenter = new FinancialRepaymentSupportPresenter();
        }
        if (this.chargeQuotaPresenter == null) {
            this.chargeQuotaPresenter = new FinancialChargeQuotaPresenter();
        }
        addPresenter(this.chargeQuotaPresenter);
        addPresenter(this.supportPresenter);
        addPresenter(this.repaySetDiscPresenter);
        addPresenter(this.repayHistoryPresenter);
        addPresenter(this.repaySetQueryPresenter);
        addPresenter(this.repayPresenter);

        // ViewModelProvider(this) scopes the view model to this activity, so it outlives
        // configuration changes.
        this.billInfoViewModel = new ViewModelProvider(this).get(HcBasicBillInfoViewModel.class);
        this.billInfoViewModel.getBillLiveData().observe(this, this::onBillQuerySuccess);
    }

    public final void showRepayProgress() {
        showProgress(mContext.getResources().getString(R.string.huaweicard_repay_progress));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_financial_repayment;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    /**
     * Order matters: initIntent supplies the settings and couponLimitEnabled, initView must come
     * before any view access, and the bank chooser must exist before initData and
     * updateConfirmState read its selection.
     */
    @Override
    public void init() {
        initIntent();
        initView();
        initToolbarAndScroll();
        initRecommendViews();
        bindClickListeners();

        initBankChooseHelper();

        initData();
        initProtocolText();
        updateConfirmState();

        // Query the settings when none are cached
        if (repaySettingResponse == null) {
            repaySetQueryPresenter.querySettings(getIntentBankId());
        }
    }

    /**
     * Starts with an empty list; refreshBankSelection fills it once the coin account query returns
     * bind cards.
     */
    public final void initBankChooseHelper() {
        bankChooseHelper = new BankListChooseHelper();
        BankListChooseHelper.HelperConfig config = new BankListChooseHelper.HelperConfig();
        config.setTitle(getString(R.string.huaweicard_financial_deduction_account));
        config.setBizKey(KEY_FINANCIAL_MODEL);
        config.setNegativeText(getString(R.string.huaweipay_hcoin_use_flow_cancel));
        bankChooseHelper.setupDialogDefault(this, config, new ArrayList<>(), this);
        bankChooseHelper.setAdapterFlag(false);
    }

    public final void cancelProgressOnCoinSuccess() {
        cancelProgress();
    }

    /**
     * Reloads the chooser and picks a card. Before the first pick it tries the last digits, then
     * the card matching deductCardNo; otherwise it shows the add-card placeholder for no cards or
     * picks the first card when nothing is shown.
     */
    public final void refreshBankSelection() {
        this.bankChooseHelper.refreshList(this.bindCards);
        // selectBankByLastDigits runs only while cardsLoaded is false and may select a card
        // itself. Example: after adding a card its digits match, so it returns true, this is
        // false, and the else branch sees a non-empty bank name and only logs.
        boolean canSelectBank =
            !this.cardsLoaded && !this.selectBankByLastDigits() && !TextUtils.isEmpty(this.deductCardNo);

        if (canSelectBank) {
            this.cardsLoaded = true;
            int selectedIndex = -1;
            if (!TextUtils.isEmpty(this.deductCardNo)) {
                for (int i = 0; i < this.bindCards.size(); ++i) {
                    if (TextUtils.equals(this.deductCardNo, this.bindCards.get(i).getCardNo())) {
                        selectedIndex = i;
                        break;
                    }
                }
            }
            if (selectedIndex != -1) {
                this.bankChooseHelper.setAdapterSelection(selectedIndex);
                this.updateBankCard();
            }
        } else {
            // No cards: show the add-card text and icon, tinted white in the dark theme, and hide
            // the limit.
            if (this.bankChooseHelper.getCardCount() == 0) {
                tvBankName.setText(mContext.getString(R.string.huaweicard_repay_main_tip_no_payment_method_2));
                icBankIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_zapper_add_card));
                if (BaseActionBarUtil.isDarkTheme(this)) {
                    icBankIcon.setColorFilter(Color.WHITE);
                }
                tvLimit.setVisibility(View.GONE);
            } else if ((TextUtils.isEmpty(this.tvBankName.getText())
                || TextUtils.equals(this.tvBankName.getText(), mContext.getString(R.string.huaweicard_repay_main_tip_no_payment_method_2)))
                && this.bankChooseHelper.getCardCount() != 0) {
                // Cards exist but nothing real is shown yet, so the first card is selected.
                this.bankChooseHelper.setAdapterSelection(0);
                this.updateBankCard();
            } else {
                LogHuaweiCard.info(TAG, "other case", false);
            }
        }
        updateConfirmState();
    }

    public final void showIncomeError() {
        tvTotalAmount.setText("--");
        tvLastRevenue.setText("--");
        tvTotalRevenue.setText("--");
        tvFundYear.setText("--");
    }

    /**
     * Uses the pending last digits once: it clears them and marks cardsLoaded whether or not a
     * card matches, and returns true only on a match. With empty digits it returns false and
     * leaves cardsLoaded unchanged.
     */
    public final boolean selectBankByLastDigits() {
        if (TextUtils.isEmpty(this.selectedLastDigits)) {
            LogHuaweiCard.warn(TAG, "selectBankWithLastDigits is null...", false);
            return false;
        }
        int index = -1;
        for (int i = 0; i < this.bindCards.size(); ++i) {
            if (TextUtils.equals(this.selectedLastDigits, this.bindCards.get(i).getLastDigits())) {
                index = i;
                break;
            }
        }
        this.selectedLastDigits = "";
        this.cardsLoaded = true;
        if (index != -1) {
            this.bankChooseHelper.setAdapterSelection(index);
            this.updateBankCard();
            return true;
        }
        return false;
    }

    public final void refreshCouponVisibility() {
        this.refreshCouponEntry();
    }

    /**
     * Runs loadOpenTitleTips on a pool thread, so reading the dictionary stays off the UI thread.
     */
    public final void scheduleOpenWelTips() {
        ThreadPoolFactory.executeByType(10010, TAG, "initOpenWelTips",
            this::loadOpenTitleTips);
    }

    /**
     * Reads the language entry of "financial_open_title_tips" from the bundled dictionary, falling
     * back to "default", then posts refreshWelTitle.
     */
    public final void loadOpenTitleTips() {
        this.openTitleTips = HuaweiCardCommonUtil.getJsonDictInfoDefault("huaweicard.dic",
            "financial_open_title_tips", "language", "default");
        this.refreshWelTitleAsync();
    }

    public final void refreshWelTitleAsync() {
        runOnUiThread(this::refreshWelTitle);
    }

    public final void reloadInitData() {
        initData();
    }

    /**
     * Runs after each of its two inputs arrives (the tip text and welTitleFlag), so the later
     * arrival decides visibility; either one missing hides the row.
     */
    public final void refreshWelTitle() {
        if (!TextUtils.isEmpty(this.openTitleTips) && TextUtils.equals(this.welTitleFlag, "1")) {
            this.tvWelTitle3.setText(this.openTitleTips);
            this.llWelTitle3.setVisibility(View.VISIBLE);
        } else {
            this.llWelTitle3.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSettingQueryFailed(final String errorMsg) {
        LogHuaweiCard.info(TAG, "repay setting queryFailed", false);
    }

    /**
     * A null response keeps the earlier settings, but initData still runs again on the UI thread.
     */
    @Override
    public void onSettingQueried(final RepaySettingQueryResponse response) {
        LogHuaweiCard.info(TAG, "repay setting querySuccess", false);
        if (response != null) {
            this.repaySettingResponse = response;
        }
        runOnUiThread(() -> this.reloadInitData());
    }

    /**
     * Results 302, 301 and 303 tell the caller whether the service was opened, closed or switched
     * to another bank. Opening shows the success page without finishing; closing and changing bank
     * show a result page and finish. The settings are always re-queried afterwards.
     */
    @Override
    public void showRepaySetResult(final FinancialRepaySetResponse response) {
        LogHuaweiCard.info(TAG, "financialRepaySetSuccess", false);
        runOnUiThread(() -> this.cancelSubmitProgress());
        if (TextUtils.equals(this.financialSwitchFlag, STATUS_FLAG_ENABLED)) {
            setResult(302);
            openOpenSuccessPage(response);
        } else {
            if (!this.changingBank) {
                setResult(301);
                HuaweiCardPageJumpUtil.getInstance()
                    .jumpToResultPageWithFlag(this, true, getString(R.string.huaweicard_financial),
                        getString(R.string.huaweicard_financial_close_success_result),
                        getString(R.string.huaweicard_financial_close_success_desc), "3001");
                finish();
            } else {
                setResult(303);
                HuaweiCardPageJumpUtil.getInstance()
                    .jumpToResultPageWithFlag(this, true, getString(R.string.huaweicard_financial),
                        getString(R.string.huaweicard_financial_change_bank_success_result_new), "", "");
                finish();

            }
        }
        repaySetQueryPresenter.querySettings(getIntentBankId());
    }

    public final void cancelSubmitProgress() {
        cancelProgress();
    }

    /**
     * Shows a failure page matching the attempted action, with the server's error text, then
     * re-queries the settings so the page reflects the server state.
     */
    @Override
    public void showRepaySwitchResult(final FinancialRepaySetResponse response) {
        LogHuaweiCard.info(TAG, "financialRepaySetFailed", false);
        runOnUiThread(() -> this.cancelRepayProgress());
        if (TextUtils.equals(this.financialSwitchFlag, STATUS_FLAG_ENABLED)) {
            HuaweiCardPageJumpUtil.getInstance()
                .jumpToResultPageWithFlag(this, false, getString(R.string.huaweicard_financial),
                    getString(R.string.huaweicard_financial_open_fail_result), response.getErrorCodeMsg(""), "");
        } else {
            if (!this.changingBank) {
                HuaweiCardPageJumpUtil.getInstance()
                    .jumpToResultPageWithFlag(this, false, getString(R.string.huaweicard_financial),
                        getString(R.string.huaweicard_financial_close_fail_result), response.getErrorCodeMsg(""), "");
            } else {
                HuaweiCardPageJumpUtil.getInstance()
                    .jumpToResultPageWithFlag(this, false, getString(R.string.huaweicard_financial),
                        getString(R.string.huaweicard_financial_change_bank_fail_result_new), response.getErrorCodeMsg(""), "");
            }
        }
        repaySetQueryPresenter.querySettings(getIntentBankId());
    }

    public final void cancelRepayProgress() {
        cancelProgress();
    }

    /**
     * Routes dictionary values by key: the rule URL reveals the rule icon, the coupon limit date
     * triggers a coupon refresh, and the limit amount is only stored for onNoticeSpanClick.
     */
    @Override
    public void showRepayErrorMessage(String key, String value) {
        if (TextUtils.equals("financial_open_rule_web", key)) {
            this.ruleWebUrl = value;
            runOnUiThread(() -> showRuleIcon());
        } else if (TextUtils.equals("financial_coupon_limit_date", key)) {
            this.couponLimitDate = value;
            runOnUiThread(() -> refreshCouponVisibility());
        } else if (TextUtils.equals("financial_limit_amount", key)) {
            this.limitAmountText = value;
        } else {
            LogHuaweiCard.debug(TAG, "query other dic success", false);
        }
    }

    public final void showRuleIcon() {
        this.imageRuleIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Applies only when opened. couponVisible becomes true when the first sign time is earlier
     * than the limit date. The entry shows when couponEnterFlag is "1" or couponVisible is false,
     * and welTitleFlag is "1". Example: couponEnterFlag "0" with an earlier sign time stays
     * hidden; a later sign time shows it.
     */
    public final void refreshCouponEntry() {
        if (!TextUtils.equals(this.openStatus, STATUS_OPEN_VALUE)) {
            return;
        }
        if (this.repaySettingResponse != null && this.repaySettingResponse.getFirstSignTime() != null && this.couponLimitDate != null) {
            this.couponVisible = HuaweiCardDateUtil.isEarlierThanWithFormat(this.repaySettingResponse.getFirstSignTime(), this.couponLimitDate,
                "yyyy-MM-dd hh:mm:ss");
        }
        if (TextUtils.equals(this.couponEnterFlag, STATUS_FLAG_TRUE) || !this.couponVisible) {
            if (TextUtils.equals(welTitleFlag, "1")) {
                this.tvGoCoupon.setVisibility(View.VISIBLE);
                this.icCoupon.setVisibility(View.VISIBLE);
            } else {
                this.tvGoCoupon.setVisibility(View.GONE);
                this.icCoupon.setVisibility(View.GONE);
            }
        } else {
            this.tvGoCoupon.setVisibility(View.GONE);
            this.icCoupon.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the card list, the open flag and the account info, then either resumes a pending
     * open or upgrade, or refreshes the card selection on the UI thread.
     */
    @Override
    public void showCoinAccountInfoResult(CoinAccountInfoQueryResponse response) {
        LogHuaweiCard.info(TAG, "coinAccountInfoQuerySuccess", false);
        if (response == null) {
            return;
        }
        isOpenAccount = response.getIsOpenAccount();
        String txt = mContext.getString(R.string.huaweicard_financial_need_sms);
        // The conversion receives whether the coin account is open and the need-SMS label.
        bindCards = FinancialCommonUtils.toBindCardList(response.getFinancialBindCards(), TextUtils.equals(isOpenAccount, "1"), txt);
        coinAccountInfo = response.getCoinAccountInfo();

        runOnUiThread(this::cancelProgressOnCoinSuccess);

        // handleOpenOrUpgrade may show dialogs or submit directly, so openAccountSucceeded is
        // cleared first to keep a later coin account result from resuming it again.
        if (this.openAccountSucceeded) {
            this.openAccountSucceeded = false;
            this.handleOpenOrUpgrade();
        } else {
            runOnUiThread(this::refreshBankSelection);
        }
    }

    @Override
    public void showCoinAccountInfo(CoinAccountInfoQueryResponse response) {
        LogHuaweiCard.info(TAG, "coinAccountInfoQueryFailed", false);
        runOnUiThread(this::cancelCoinAccountProgress);
    }

    public final void cancelCoinAccountProgress() {
        cancelProgress();
    }

    /**
     * An empty fund list keeps the earlier mfundInfo, while the risk info is always replaced, even
     * with null.
     */
    @Override
    public void showCoinFundInfoResult(CoinFundInfoQueryResponse response) {
        LogHuaweiCard.info(TAG, "coinFundInfoQuerySuccess", false);
        mfundRiskInfo = response.getMfundRiskInfo();
        if (response.getMfundInfo() != null && response.getMfundInfo().size() != 0) {
            mfundInfo = response.getMfundInfo().get(0);
        }
        runOnUiThread(this::refreshFundInfo);
    }

    @Override
    public void showCoinFundInfo(CoinFundInfoQueryResponse response) {
        LogHuaweiCard.info(TAG, "coinFundInfoQueryFailed", false);
    }

    /**
     * Informs the user that the account is still being opened. Touching outside does not close it;
     * the button or a back key press closes it, and returning true consumes that back press.
     */
    public final void showOpeningDialog() {
        CommonAlertDialogListener gpsDialogLsn = new CommonAlertDialogListener() {
            @Override
            public void initDialog(HwDialogInterface dialog,
                final CommonBaseDialogFragment dialogFragment) {
                @SuppressLint("InflateParams") final View view = LayoutInflater
                    .from(mContext).inflate(
                        R.layout.dialog_huaweicard_paychange_openning, null);
                dialog.setCustomContentView(view);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setNegativeButton(R.string.huaweicard_common_know,
                    new DialogInterface.OnClickListener() {
                        @Override
                        @HAInstrumented
                        public void onClick(DialogInterface dialog,
                            int id) {
                            LogHuaweiCard.info(TAG,
                                "showPayChangeOpenningDialog setNegativeButton", false);
                            dialogFragment.dismiss();
                            ViewClickInstrumentation.clickOnDialog(dialog, id);
                        }
                    });
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                        KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK
                            && event.getAction() == KeyEvent.ACTION_DOWN) {
                            dialogFragment.dismiss();
                            return true;
                        }
                        return false;
                    }
                });
            }
        };
        CommonBaseDialogFragment fragment = new CommonBaseDialogFragment(gpsDialogLsn);
        String dialogName = "PayChangeOpenningDialog";
        LogHuaweiCard.info(TAG, "showDialogFragment " + dialogName, false);
        showDialogFragment(fragment, dialogName);
    }

    /**
     * Risk row rule, only when opened and risk info exists: a risk level other than "1" shows it;
     * level "1" shows it when the expiry date is under 30 days away, otherwise hides it. Example:
     * 10 days away shows it, 45 hides it. Otherwise visibility is left as it was.
     */
    public final void refreshFundInfo() {
        if (mfundInfo != null) {
            tvFundName.setText(mfundInfo.getFundName());
            GlideUtils.loadImage(mContext, mfundInfo.getIconUrl(), imageFundIcon);
        }

        // If the status is open and the information is not empty
        if (TextUtils.equals(openStatus, STATUS_OPEN_VALUE) && mfundRiskInfo != null) {
            if (!TextUtils.equals(mfundRiskInfo.getRiskLevel(), STATUS_FLAG_ENABLED)) {
                llFundRisk.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(mfundRiskInfo.getRiskLevel(), STATUS_FLAG_ENABLED)
                && !TextUtils.isEmpty(mfundRiskInfo.getRiskExpireDate())
                && (HuaweiCardDateUtil.getDaysBetween(
                    HuaweiCardDateUtil.getCurrentDate(), mfundRiskInfo.getRiskExpireDate()) < MAX_DAY_DISTANCE)) {
                llFundRisk.setVisibility(View.VISIBLE);
            } else {
                llFundRisk.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void  showRepayIncome(final FinancialRepayIncomeQueryResponse response) {
        LogHuaweiCard.info(TAG, "financialRepayIncomeQuerySuccess", false);
        if (response != null && response.getFinancialRepayIncomeInfo() != null) {
            runOnUiThread(() -> this.refreshIncomeInfo(response));
        }
    }

    @Override
    public void showRepayIncomeDetail(final FinancialRepayIncomeQueryResponse response) {
        LogHuaweiCard.info(TAG, "financialRepayIncomeQueryFailed", false);
        if (response != null) {
            runOnUiThread(this::showIncomeError);
        }
    }

    /**
     * Missing amounts count as 0, and whether the current amount is nonzero is cached per bank.
     */
    public final void refreshIncomeInfo(final FinancialRepayIncomeQueryResponse response) {
        FinancialRepayIncomeInfo incomeInfo = response.getFinancialRepayIncomeInfo();

        int currentAmount =
            (incomeInfo.getCurrentFinancialAmt() == null ? 0 : incomeInfo.getCurrentFinancialAmt());
        int lastIncome =
            (incomeInfo.getLastFinancialIncome() == null ? 0 : incomeInfo.getLastFinancialIncome());
        int accumulatedIncome =
            (incomeInfo.getAccumulatedIncome() == null ? 0 : incomeInfo.getAccumulatedIncome());

        HuaweiCardSPUtil.getInstance(getContext())
            .putBooleanMultiBank("huawei_card_financial_show_coin_fund_enter", currentAmount != 0, getIntentBankId());
        this.tvTotalAmount.setText(this.formatMoney(currentAmount));
        this.tvLastRevenue.setText(this.formatMoney(lastIncome));
        this.coinAccountAmount = accumulatedIncome;
        this.tvTotalRevenue.setText(this.formatMoney(accumulatedIncome));
        String yearRate;
        // A missing or non-numeric rate shows "0%". Otherwise the rate is a fraction multiplied by
        // 100, so "0.023456" becomes 2.3456 before formatting. RoundingMode.DOWN truncates rather
        // than rounds, and it is set on a shared static formatter, so other users of it see the
        // same mode.
        if (TextUtils.isEmpty(incomeInfo.getYearRate())
            || !HuaweiCardMoneyUtil.numberPattern.matcher(incomeInfo.getYearRate()).matches()) {
            LogHuaweiCard.info(TAG, "YearRate is empty or not a number", false);
            yearRate = "0";
        } else {
            BigDecimal yearRateDecimal = new BigDecimal(incomeInfo.getYearRate()).multiply(new BigDecimal(100));
            HuaweiCardMoneyUtil.twoDecimalFormat.setRoundingMode(RoundingMode.DOWN);
            yearRate = HuaweiCardMoneyUtil.twoDecimalFormat.format(yearRateDecimal);
        }
        tvFundYear.setText(yearRate + "%"); // Annual yield rate

    }

    /**
     * Ignores cached responses; a fresh one makes the page re-read the last two nodes from the
     * encrypted cache rather than from the response.
     */
    @Override
    public void showRepayDetail(final HcardFinancialRepayDetailResponse response, final String requestKey, final boolean isCache) {
        if (response != null && !isCache) {
            refreshLastTwoNodes();
        }
    }

    @Override
    public void showRepayHistoryError(String errCode, String errMsg) {
        LogHuaweiCard.info(TAG, "financial RepayDetail Query Fail", false);
    }

    /**
     * Chooses the wording by whether the settings carry neither a bind id nor a card number. The
     * positive button leads to pay-password verification, and without settings nothing is shown.
     */
    public final void showCloseDialog() {

        if (this.repaySettingResponse != null) {
            String content2;
            String content1;

            boolean deactivateMode =
                TextUtils.isEmpty(repaySettingResponse.getBindId()) && TextUtils.isEmpty(repaySettingResponse.getCardNo());

            content1 = getString(R.string.huaweicard_financial_close_tip1);
            content2 = getString(R.string.huaweicard_financial_close_tip2);
            String content = deactivateMode ? content1 : content2;
            showDialogTip(DIALOG_ID_CLOSE, getString(R.string.huaweicard_repay_auto_tips), content,
                getString(R.string.huaweicard_financial_close_text), getString(R.string.hwpay_cancel), false);
            BusinessBiUtil.reportBiWithExtras(FinancialRepaymentActivity.this, "huaweicard_financial_to_close", this.getIntentBankId(), null);
            DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());
            LinkedHashMap<String, String> extMap = new LinkedHashMap<String, String>();
            extMap.put("financial_switch", financialSwitchFlag);
            this.repaySetDiscPresenter.reportDevOpBi("HuaweiCard_024", "HuaweiCard_024002", "0", "", "", "0", this.getIntentBankId(),
                extMap);
        }
    }

    /**
     * Checks gates in a fixed order, and each stops the flow with a dialog or page: no open coin
     * account, account status other than "0" ("2" shows the opening dialog), account type other
     * than "2" (upgrade), risk level other than "1" (assessment). Only when all pass is the
     * request submitted. A null account or risk info skips its checks.
     */
    public final void handleOpenOrUpgrade() {
        if (!TextUtils.equals(STATUS_OPEN_VALUE, isOpenAccount)) {    // Not enable coin
            this.showDialogTip(DIALOG_ID_OPEN_PAYCHANGE, getString(ResourceUtil.getStringId(mContext, "paychange_loan_comfirm_suggest")),
                getString(R.string.huaweicard_financial_open_dialog_tip),
                getString(ResourceUtil.getStringId(mContext, "paychange_zero_openaccount_now_btn")), getString(R.string.hwpay_cancel), false,
                true);
            return;
        }

        // If the account is still being opened, a hint is given and the setting is suspended
        if (this.coinAccountInfo != null && !TextUtils.equals(this.coinAccountInfo.getStatus(), "0")) {
            if (TextUtils.equals(this.coinAccountInfo.getStatus(), "2")) {
                showOpeningDialog();
            } else {
                this.showDialogTip(DIALOG_ID_OPEN_TIP, getString(R.string.huaweicard_repay_auto_tips),
                    getString(R.string.huaweicard_financial_account_detail_dialog_tip),
                    getString(R.string.huaweicard_financial_account_detail_dialog_tip2), getString(R.string.hwpay_cancel), false, true);
            }
            return;
        }
        if (this.coinAccountInfo != null && !TextUtils.equals(this.coinAccountInfo.getAccountType(), "2")) {
            this.showDialogTip(DIALOG_ID_UPGRADE, getString(ResourceUtil.getStringId(mContext, "paychange_loan_comfirm_suggest")),
                getString(R.string.huaweicard_financial_upgrade_dialog_tip),
                getString(ResourceUtil.getStringId(mContext, "paychange_zero_upgrade_now_btn")), getString(R.string.hwpay_cancel), false,
                true);
            return;
        }
        if (this.mfundRiskInfo != null && !TextUtils.equals(this.mfundRiskInfo.getRiskLevel(), STATUS_OPEN_VALUE)) {
            openAssessment();
            return;
        }
        this.submitRepaySet();
    }

    /**
     * Sends the user to add a card: the coin account's add-card page when it is open, otherwise
     * bind-card with request 100, which onActivityResult answers by re-querying the coin account.
     */
    @Override
    public void onPopupDismissed() {
        if (TextUtils.equals(isOpenAccount, "1")) {
            LogHuaweiCard.info(TAG, "jump to pachange add card activity", false);
            this.openAddCard(Boolean.TRUE, null);
        } else {
            HuaweiCardPageJumpUtil.getInstance()
                .jumpToBindCardAddWithCheck(this, getIntentBankId(), "key_paychange_check", 100);
            BusinessBiUtil.reportBiWithExtras(FinancialRepaymentActivity.this, "huaweicard_financial_jump_to_hcard_addcard", this.getIntentBankId(),
                null);
        }
        if (this.bankChooseHelper != null) {
            this.bankChooseHelper.dismiss();
        }
    }

    /**
     * Returns quietly when the fund, bank name view, response or plan is missing; the bank text
     * comes from whatever tvBankName shows now.
     */
    public final void openOpenSuccessPage(FinancialRepaySetResponse response) {
        if (mfundInfo == null || tvBankName == null || response == null || response.getFinancialPlan() == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("fundName", mfundInfo.getFundName());
        bundle.putString("accountBank", tvBankName.getText().toString());
        bundle.putString("repaymentType", "1");
        bundle.putString("billingDay", repaySettingResponse.getBillDay());
        bundle.putString("repaymentDate", repaySettingResponse.getRepayDay());
        bundle.putString("effectDate", response.getEffectiveDate());
        bundle.putString("applyTime", response.getFinancialPlan().getTransferTime());
        bundle.putString("startAccountTime", response.getFinancialPlan().getFirstcalcProfitTime());
        bundle.putString("incomeTime", response.getFinancialPlan().getFirstReceiveProfitTime());
        HuaweiCardPageJumpUtil.getInstance().jumpToFinancingRepaymentResult(this, bundle);
        BusinessBiUtil.reportBiWithExtras(FinancialRepaymentActivity.this, "huaweicard_financial_open_success_page", this.getIntentBankId(), null);
    }

    /**
     * Jump to the paychange detail page
     */
    public final void openPayChangeDetail() {
        // Request 103 makes onActivityResult re-query the coin account on return.
        FinancialRouter.getPayChangeManager(this.mContext).startPayChangeDetail(this, "", getIntentBankId(), CoinConstants.SignSource.COIN.value, 103);
        BusinessBiUtil.reportBiWithExtras(FinancialRepaymentActivity.this, "huaweicard_financial_jump_to_paychange_detial", this.getIntentBankId(),
            null);
    }

    /**
     * Modify card limit entry
     */
    public final void openCardList() {
        PayChangeCommonInfo payChangeCommonInfo = new PayChangeCommonInfo();
        payChangeCommonInfo.setAction("cardList");
        payChangeCommonInfo.setBankId(getIntentBankId());
        payChangeCommonInfo.setSource(CoinConstants.SignSource.COIN.value);
        FinancialRouter.getPayChangeManager(mContext).startCardList(this, payChangeCommonInfo, 1301);
    }

    /**
     * Open or upgrade the paychange account
     */
    public final void openPayChangeAccount(final Boolean open) {
        Bundle bundle = new Bundle();
        bundle.putString("bankId", getIntentBankId());
        bundle.putString("TheComingSource", CoinConstants.SignSource.COIN.value);

        final BindCard bindCard = this.bankChooseHelper.getSelectedCard();
        if (bindCard == null) {
            LogHuaweiCard.info(TAG, "no card has chooce", false);
            return;
        }
        String bindId = bindCard.getBindId();

        final String source = bindCard.getExtend();
        bundle.putString("bindId", bindId);
        bundle.putString("cardSource", source);
        bundle.putString("action", open ? "open" : "upgrade");

        // Jump to the qualification of opening the coin
        FinancialRouter.getPayChangeManager(this.mContext).startOpenAccount(this, 101, bundle);
        BusinessBiUtil.reportBiWithExtras(FinancialRepaymentActivity.this,
            open ? "huaweicard_financial_jump_to_paychange_open" : "huaweicard_financial_jump_to_paychange_upgated", this.getIntentBankId(), null);
    }

    /**
     * open is true from onPopupDismissed with no card, false from onCardSelected for a card that
     * needs SMS; the analytics event differs to match.
     */
    public final void openAddCard(final Boolean open, final BindCard chooseBankCard) {
        HuaweiCardPageJumpUtil.getInstance().jumpToPaychangeAddCard(this, open, chooseBankCard, getIntentBankId());
        BusinessBiUtil.reportBiWithExtras(FinancialRepaymentActivity.this,
            open ? "huaweicard_financial_jump_to_paychange_addcard" : "huaweicard_financial_jump_to_paychange_addcard_SMS", this.getIntentBankId(),
            null);
    }

    /**
     * Enter the fund risk page
     */
    public final void openFundRiskInfo() {
        // Request 102 is shared with openAssessment, so onActivityResult handles both returns the
        // same way.
        Bundle bundle = new Bundle();
        bundle.putString("fundRiskAssessmentUrl", mfundRiskInfo.getAssessmentUrl());
        bundle.putString("bankId", getIntentBankId());
        bundle.putString("source", "HuaweiCard_financial_open");
        FinancialRouter.getPayChangeManager(mContext).startFundRiskAssessment(this, 102, bundle);
    }

    /**
     * Enter the risk assessment page
     */
    public final void openAssessment() {
        Bundle bundle = new Bundle();
        bundle.putString("fundRiskAssessmentUrl", mfundRiskInfo.getAssessmentUrl());
        bundle.putString("bankId", getIntentBankId());
        bundle.putString("source", "HuaweiCard_financial_open");
        HuaweiCardPageJumpUtil.getInstance().jumpToAssessmentStatus(this, 102, bundle);
        BusinessBiUtil.reportBiWithExtras(FinancialRepaymentActivity.this, "huaweicard_financial_jump_to_assessmentstatus", this.getIntentBankId(),
            null);
    }

    /**
     * Jump to the repayment history page
     */
    public final void openRepayHistory() {
        SafeIntent historyIntent = new SafeIntent(new Intent());
        historyIntent.setClass(mContext, FinancialRepayHistoryActivity.class);
        historyIntent.putExtra("key_coinAccount_no", this.repaySettingResponse.getCoinAccountNo());
        historyIntent.putExtra("key_coinAccount_amount", this.coinAccountAmount);
        historyIntent.putExtra("key_fund_code", this.repaySettingResponse.getFundCode());
        historyIntent.putExtra("key_product_id", this.repaySettingResponse.getProductId());
        SafeStartActivityUtil.startActivityPlain(this, historyIntent);
    }

    /**
     * An empty or missing cache keeps whatever the adapter already shows.
     */
    public final void refreshLastTwoNodes() {
        this.monthFinancialNodes =
            FinancialCommonUtils.parseMonthFinancialNodes(
                HuaweiCardSPUtil.getInstance(this.getContext()).getDecryptedStringMultiBank("huawei_card_financial_last_two_nodes", "", getIntentBankId()));

        if (this.repayHistoryAdapter != null && this.monthFinancialNodes != null && this.monthFinancialNodes.size() != 0) {
            runOnUiThread(this::refreshRepayHistory);
        }
    }

    public final void refreshRepayHistory() {
        this.repayHistoryAdapter.setNodes(this.monthFinancialNodes);
    }

    /**
     * Each request code restarts the part of the flow its page affected; every card-related return
     * ends in a new coin account query, whose result reaches showCoinAccountInfoResult.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogHuaweiCard.info(TAG, "onActivityResult requestCode " + requestCode + ", resultCode " + resultCode, false);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100
            || requestCode == 1017) {
            // A new card's encrypted last digits are decrypted and stored, and cardsLoaded is
            // reset, so the next refreshBankSelection selects that card.
            if (resultCode == 1200 && data != null) {
                this.cardsLoaded = false;
                SafeIntent intent = new SafeIntent(data);
                String lastDigits = intent.getStringExtra(FinancialRepaymentActivity.EXTRA_LAST_DIGITS);
                this.selectedLastDigits = CommonAegisAESManager.getInstance().decryptAegisPersistentString(lastDigits);
            }
            this.repayPresenter.queryCoinAccount(getIntentBankId());
        } else if (requestCode == 1301) {
            this.cardsLoaded = false;
            // Keeps the currently selected card's last digits so it stays selected after its limit
            // changes and the list reloads.
            this.selectedLastDigits =
                Optional.ofNullable(this.bankChooseHelper).map(BankListChooseHelper::getSelectedCard).map(BindCard::getLastDigits).orElse("");
            LogHuaweiCard
                .info(TAG, "update limit success, try to refresh card list...|selectedCardLength: " + this.selectedLastDigits.length(), false);
            this.repayPresenter.queryCoinAccount(getIntentBankId());
        } else if (requestCode == 101) {
            // 1001 and 3009 both mean success, and 3009 is reported as an upgrade; either way the
            // account is re-queried under a loading dialog.
            if (resultCode == 1001 || resultCode == 3009) {
                this.openAccountSucceeded = true;
                LogHuaweiCard.info(TAG, "open paychange account success", false);
                BusinessBiUtil.reportBiWithExtras(this,
                    (resultCode == 3009) ? "huaweicard_financial_paychange_update_result" : "huaweicard_financial_paychange_open_result",
                    this.getIntentBankId(), null);
            } else {
                LogHuaweiCard.info(TAG, "open paychange account fail", false);
            }
            runOnUiThread(this::showLoadingProgress);
            this.repayPresenter.queryCoinAccount(getIntentBankId());
            this.repaySetDiscPresenter.reportDevOpBi("HuaweiCard_024", "HuaweiCard_024004", "0", "", "", "0", this.getIntentBankId(), null);
        } else if (requestCode == 103) {
            this.repayPresenter.queryCoinAccount(getIntentBankId());
        } else if (requestCode == 102) {
            String riskResult = "2";
            // 201 means the assessment passed: an open in progress is submitted at once, and any
            // other case re-queries the fund to refresh the risk row.
            if (resultCode == 201) {
                riskResult = "1";
                if (TextUtils.equals(this.financialSwitchFlag, STATUS_FLAG_ENABLED)) {
                    submitRepaySet();
                } else {
                    this.repayPresenter.queryCoinFund(getIntentBankId());
                }
            } else {
                this.repayPresenter.queryCoinFund(getIntentBankId());
            }
            LinkedHashMap<String, String> extMap = new LinkedHashMap<String, String>();
            extMap.put("risk_result", riskResult);
            BusinessBiUtil.reportBiWithExtras(FinancialRepaymentActivity.this,
                "huaweicard_financial_risk_info_result", this.getIntentBankId(), extMap);
            DevOpsBiUtil.reportBiAsync("HuaweiCard_024", "HuaweiCard_024005", "0", "", "", riskResult, new BiExtendData(getIntentBankId(), null));
        }
    }

    /**
     * The top spacer is as tall as the status bar plus the 48dp toolbar, and the bar is padded by
     * the status bar height. The fade over the toolbar height runs through updateTitleBarAlpha.
     */
    public final void initToolbarAndScroll() {
        this.toolbar = (Toolbar) findViewById(R.id.bank_hwtoolbar);
        final View viewTop = findViewById(R.id.view_top);
        final ConstraintLayout clBar = (ConstraintLayout) findViewById(R.id.cl_bar);
        final FinancialScrollView scrollView = (FinancialScrollView) findViewById(R.id.financial_main_scrollview);
        int statusBarHeight = UiUtil.getStatusBarHeight(this);
        int toolBarHeight = this.getResources().getDimensionPixelSize(R.dimen.common_48dp);
        ConstraintLayout.LayoutParams viewLayoutParams = new ConstraintLayout.LayoutParams(0, statusBarHeight + toolBarHeight);
        viewTop.setLayoutParams(viewLayoutParams);
        clBar.setPadding(0, statusBarHeight, 0, 0);
        scrollView.setScrollViewListener((scrollView1, x, y, oldx, oldy) ->
        {
            updateTitleBarAlpha(clBar, toolBarHeight, scrollView1, x, y, oldx, oldy);
        });

        String title = this.getString(R.string.huaweicard_financial);
        setActionBar(this.toolbar);
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setTitle(title);
            getActionBar().setBackgroundDrawable(new ColorDrawable(0));
        }
        boolean isGesture = SystemBarUtils.isNavigationBarExist(this);
        // With a navigation bar present, the coupon row gets a bottom margin equal to its height;
        // the cast expects the row's parent to be a RelativeLayout.
        if (isGesture) {
            int bottomVirtualBarHeight = UiUtil.getNavigationBarHeight(this);
            LinearLayout linearLayout = (LinearLayout)findViewById(R.id.ll_go_coupon);
            ViewGroup.MarginLayoutParams layoutParams = (RelativeLayout.LayoutParams)linearLayout.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, bottomVirtualBarHeight);
            linearLayout.setLayoutParams(layoutParams);
        }
    }

    @HAInstrumented
    private void onTopRightImageClick(View view) {
        LogHuaweiCard.info(TAG, "click top right image", false);
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogHuaweiCard.info("onClick isFastDoubleClick", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // The menu is built on the first click; the deactivate item shows only when opened, and
        // initData keeps that in step afterwards.
        if (moreMenu == null) {
            moreMenu = new PopupMenu(this, view);
            moreMenu.getMenuInflater().inflate(R.menu.huaweicard_financial_repayment_menu, moreMenu.getMenu());
            moreMenu.getMenu().findItem(R.id.tv_deactivate).setVisible(TextUtils.equals(openStatus, STATUS_OPEN_VALUE));
            moreMenu.setOnMenuItemClickListener(this);
        }
        moreMenu.show();
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // initWindow must precede super.onCreate for requestFeature; mContext is set after it.
        this.initWindow();
        super.onCreate(bundle);
        this.mContext = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sets up the clickable protocol text and loads the protocol data
     */
    public final void initProtocolText() {
        this.repayProtocolText = getResources().getString(R.string.huaweicard_repay_protocol_agreement_2);
        this.protocolAgreementText = getResources().getString(R.string.huaweicard_financial_protocol_agreement);
        LicenseClickUtil.setProtocolClickText(this, tvAutoProtocol,
            getResources().getString(R.string.huaweicard_hbm_license_agree_dialog_content,
                this.repayProtocolText, this.protocolAgreementText),
            this.repayProtocolText, this.protocolAgreementText);
        this.repaySetDiscPresenter.loadProtocolUrl(getIntentBankId());
        this.supportPresenter.requestSupportData();
    }

    @Override
    public void onProtocolClick(final String selectStr) {
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogHuaweiCard.info(TAG, "click too fast", false);
            return;
        }
        // The repayment link uses the URL from repaySetDiscPresenter, and the agreement link uses
        // supportPresenter's selected value.
        if (!TextUtils.isEmpty(selectStr) && selectStr.equals(this.repayProtocolText)) {
            HuaweiCardPageJumpUtil.getInstance()
                .openBankH5Page(this, this.repaySetDiscPresenter.getProtocolUrl(),
                    this.getString(R.string.huaweicard_repay_repayment_services_agreement), getIntentBankId());
            DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());
            this.repaySetDiscPresenter.reportDevOpBi("HuaweiCard_024", "HuaweiCard_024001", "0", "", "", "0", this.getIntentBankId(), null);
        } else if (!TextUtils.isEmpty(selectStr) && selectStr.equals(this.protocolAgreementText)) {
            if (!TextUtils.isEmpty(supportPresenter.getSelectedValue())) {
                // Jump background h5 agreement interface
                HuaweiCardPageJumpUtil.getInstance()
                    .openBankH5Page(this, supportPresenter.getSelectedValue(),
                        this.getString(R.string.huaweicard_financial_protocol_agreement), getIntentBankId());
                DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());
                this.repaySetDiscPresenter.reportDevOpBi("HuaweiCard_024", "HuaweiCard_024001", "0", "", "", "0", this.getIntentBankId(), null);
            } else {
                LogHuaweiCard.info(TAG, "query protocol is empty", false);
            }
        } else {
            LogHuaweiCard.info(TAG, "click other case", false);
        }
    }

    @Override
    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.cp3_activity_slide_right_out);
    }

    @Override
    @HAInstrumented
    public boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId(); // To prevent multiple clicks in a short time
        if (this.isDoubleClick(itemId)) {
            ViewClickInstrumentation.clickOnMenuItem(item);
            return false;
        } // No network toast prompt
        if (!NetworkUtil.isNetworkConnected(this)) {
            ToastManager.showToast(this, R.string.nfc_bindcard_error_no_network_failed);
            ViewClickInstrumentation.clickOnMenuItem(item);
            return false;
        } // If the network exists, execute other events
        if (R.id.tv_bank_service == itemId) {
            LogHuaweiCard.debug(TAG, "close pop win", false);
            HelpActivityHelper.getInstance().showFinancialHelpFaq(this);
        } else if (R.id.tv_deactivate == itemId) {
            LogHuaweiCard.debug(TAG, "close pop win", false);
            // Reset so that even a leftover "2" flag is submitted as a close ("0") and reported
            // with the close result pages.
            this.changingBank = false;
            this.showCloseDialog();
        } else {
            LogHuaweiCard.info(TAG, "click other", false);
        }

        ViewClickInstrumentation.clickOnMenuItem(item);
        return false;
    }

    /**
     * Stores the token for submitRepaySet. Opening ("1") goes through handleOpenOrUpgrade's gates
     * first; closing and bank changes submit directly.
     */
    @Override
    public void onPayPassVerifySuccess(final String paypassToken, final int mPayPassVerifyType) {
        super.onPayPassVerifySuccess(paypassToken, mPayPassVerifyType);
        this.payPassToken = paypassToken;
        this.payPassVerifyType = mPayPassVerifyType;
        if (TextUtils.equals(this.financialSwitchFlag, STATUS_FLAG_ENABLED)) {
            this.handleOpenOrUpgrade();
        } else {
            this.submitRepaySet();
        }
        DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());
        this.repaySetDiscPresenter.reportDevOpBi("HuaweiCard_024", "HuaweiCard_024003", "0", "", "", "1", this.getIntentBankId(), null);
        LinkedHashMap<String, String> extMap = new LinkedHashMap<String, String>();
        extMap.put("type", "" + mPayPassVerifyType);
        BusinessBiUtil.reportBiWithExtras(FinancialRepaymentActivity.this, "huaweicard_financial_paypass_verify", this.getIntentBankId(), extMap);
    }

    @Override
    public void onPayPassVerifyFail(final String errorCodeMsg, final VerifyPwdOrQuizResponse verifyPwdOrQuizResp) {
        LogHuaweiCard.info(TAG, "FinancialRepaymentActivity onPayPassVerifyFail errorCode", false);
        super.onPayPassVerifyFail(errorCodeMsg, verifyPwdOrQuizResp);
        DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());
        this.repaySetDiscPresenter.reportDevOpBi("HuaweiCard_024", "HuaweiCard_024003", "0", "", "", "2", this.getIntentBankId(), null);
    }

    /**
     * Close and change-bank both need pay-password verification; the open and upgrade prompts
     * start the account page with the matching action, and the open tip opens the detail page.
     */
    @Override
    public void onAlertDialogPositiveClick(final int id) {
        super.onAlertDialogPositiveClick(id);

        if (id == DIALOG_ID_CLOSE || id == DIALOG_ID_CHANGE_BANK) {
            this.showPayPassDialog();
        } else if (id == DIALOG_ID_OPEN_PAYCHANGE) {
            this.openPayChangeAccount(true);
        } else if (id == DIALOG_ID_UPGRADE) {
            this.openPayChangeAccount(false);
        } else if (id == DIALOG_ID_OPEN_TIP) {
            this.openPayChangeDetail();
        } else if (id == DIALOG_ID_ACCOUNT_OPENING) {
            LogHuaweiCard.info(TAG, "the account is openning", false);
        } else {
            LogHuaweiCard.info(TAG, "other dialog clicked", false);
        }
    }

    /**
     * mutate() gives this view its own copy of the drawable, so the tint does not spread to other
     * views sharing the arrow shape.
     */
    public final void tintArrowBackground() {
        Drawable unwrappedDrawable = getResources().getDrawable(R.drawable.arrow_shape_white).mutate();
        Drawable wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable);
        DrawableCompat.setTint(wrappedDrawable, getResources().getColor(R.color.huaweicard_bg_dark));
        this.llEarningsPeriod.setBackground(wrappedDrawable);
    }
}
