/*
 * Runs the card repayment screen, where the user pays a bill directly, splits it into instalments,
 * or copies the card number for a transfer. On start it loads the bill, the bound payment cards
 * and the repayment settings through presenters, and their view callbacks fill the amount inputs,
 * tips and buttons. A confirm click opens the payment password dialog, and the stored verifyScene
 * decides whether success submits a repayment, submits an instalment, or opens the transfer guide.
 * Submitted repayments and instalments are polled by transaction id until they settle, which can
 * detour through SMS code verification. The flow then opens a result page and finishes this
 * activity. Shared fields such as billInfo, repayAmountInput, instalmentAmt, selectedInstalment,
 * confirmationParcel and transactionId carry state between these steps, and the bank id "LITE"
 * changes several branches.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.server.payapi.iface.RequestResponseBase;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.api.bill.BillInfo;
import com.huawei.wallet.business.financialcommon.api.eventbus.LiteCardUpdateEvent;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsTimeDelayUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BindCard;
import com.huawei.wallet.business.huaweicard.base.entity.BindCardExtend;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.base.response.QueryTransactionResponse;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.HuaweiCardDeepLinkBuilder;
import com.huawei.wallet.business.huaweicard.base.util.BasicRouteUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.KeyBoardUtils;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.TimeOutCallBack;
import com.huawei.wallet.business.huaweicard.base.util.TimeOutUtil;
import com.huawei.wallet.business.huaweicard.base.util.smscode.SmsType;
import com.huawei.wallet.business.huaweicard.function.banner.util.BannerCategory;
import com.huawei.wallet.business.huaweicard.function.banner.view.BannerImgView;
import com.huawei.wallet.business.huaweicard.function.card.ui.HCardSendMessageActivity;
import com.huawei.wallet.business.huaweicard.function.card.ui.HCardSendMessageIntentData;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardManager;
import com.huawei.wallet.business.huaweicard.function.detail.ui.HuaweiCardManageActivity;
import com.huawei.wallet.business.huaweicard.function.financing.view.FinancialScrollView;
import com.huawei.wallet.business.huaweicard.function.litecard.presenter.HcardLiteInstalmentRepaymentPresenter;
import com.huawei.wallet.business.huaweicard.function.litecard.response.HcardRepayInstalmentQueryResponse;
import com.huawei.wallet.business.huaweicard.function.litecard.view.HcardLiteInstalmentRepaymentView;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.repay.entity.AutoRepayAssistance;
import com.huawei.wallet.business.huaweicard.function.repay.entity.DialogInfoConfig;
import com.huawei.wallet.business.huaweicard.function.repay.manager.InstallmentNumSelectManager;
import com.huawei.wallet.business.huaweicard.function.repay.manager.InstallmentPreviewingInfoManager;
import com.huawei.wallet.business.huaweicard.function.repay.model.InstalmentConfirmationParcel;
import com.huawei.wallet.business.huaweicard.function.repay.model.RepayInstalmentInfo;
import com.huawei.wallet.business.huaweicard.function.repay.mv.HcardInstalmentBankViewModel;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter.BindCardListPresenter;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter.InstalmentConfirmPresenter;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter.RepaySetQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter.RepaymentPresenter;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.view.BindCardListView;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.view.InstalmentConfirmView;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.view.RepaySettingQueryView;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.view.RepaymentView;
import com.huawei.wallet.business.huaweicard.function.repay.request.HCardInstalmentBankRequest;
import com.huawei.wallet.business.huaweicard.function.repay.request.HCardRepayInstalmentConfirmRequest;
import com.huawei.wallet.business.huaweicard.function.repay.response.HCardInstalmentBankResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.HCardRepayConfirmResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.HCardRepayInstalmentConfirmResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.HCardRepayInstalmentTrialResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.HCardRepayTrialResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.RepayDayTrialResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.RepaySettingQueryResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.RepaymentQueryResponse;
import com.huawei.wallet.business.huaweicard.function.repay.service.RepaymentReportManager;
import com.huawei.wallet.business.huaweicard.function.repay.ui.component.RepayAmountNewInputLayout;
import com.huawei.wallet.business.huaweicard.function.repay.ui.component.RepaymentBindCardChooser;
import com.huawei.wallet.business.huaweicard.function.repay.ui.helper.DialogHelper;
import com.huawei.wallet.business.huaweicard.function.repay.ui.helper.DialogParameter;
import com.huawei.wallet.business.huaweicard.function.repay.ui.helper.HelpActivityHelper;
import com.huawei.wallet.business.huaweicard.function.repay.ui.helper.RepaymentTipsHelperView;
import com.huawei.wallet.business.huaweicard.function.repay.utils.InstallmentUtils;
import com.huawei.wallet.business.huaweicard.function.repay.utils.InstalmentBankUrlUtil;
import com.huawei.wallet.business.huaweicard.function.repay.utils.RepayUtils;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.greenrobot.eventbus.EventBus;

/**
 * Repay activity.
 */
public class RepayActivity extends BaseMvpActivity implements View.OnClickListener,
    RepayAmountNewInputLayout.OnAmountChangeListener,
    RepaymentBindCardChooser.OnBindCardReloadListener,
    RepaymentBindCardChooser.OnBindCardChangeListener,
    RepaymentView, BindCardListView,
    RepaySettingQueryView, PopupMenu.OnMenuItemClickListener,
    InstallmentPreviewingInfoManager.PreviewingInfoDialogCallBack,
    InstallmentNumSelectManager.SelectDialogCallBack,
    InstalmentConfirmView, ViewTreeObserver.OnGlobalLayoutListener,
    HcardLiteInstalmentRepaymentView {
    public static final String TAG = "RepayActivity";

    /**
     * Request code given to the repayment notice dialog; the positive-click and key-back handlers
     * compare against it before marking the notice as read.
     */
    public static final int REPAYMENT_NOTICE_DIALOG_ID = 1001001;

    public static final int DEFAULT_PERCENT = 100;

    /**
     * Bundle key under which the checked state of the direct-repayment item is saved and restored
     * across activity recreation.
     */
    public static final String ITEM_SELECT_CHECKED_KEY = "itemSelectChecked";

    /**
     * Rate text substituted into the repayment notice message together with the integers 1 and 2.
     */
    public static final String INSTALMENT_RATE_TEXT = "5%";

    /**
     * Banner width percentage used on normal screens; onConfigurationChanged switches to 0.5 on a
     * folded screen in one state.
     */
    public static final float FULL_SCALE = 1.0f;

    public static final int HIDDEN_VISIBILITY = 8;

    /**
     * repay instalment confirm
     */
    public static final int REQUEST_INSTALMENT_CONFIRM = 1;

    /**
     * Request code for the financial repayment page; onActivityResult has no branch for it, so its
     * result only reaches the default logging branch.
     */
    public static final int REQUEST_FINANCIAL_REPAY = 4100;

    /**
     * Request code for the transfer guide page; onActivityResult finishes this activity when it
     * returns, whatever the result code.
     */
    public static final int REQUEST_BIND_CARD_TRANSFER = 4099;

    /**
     * Delay in milliseconds passed to TimeOutUtil.startWithDelay before repayment result polling
     * begins.
     */
    public static final int QUERY_DELAY_MS = 300;

    /**
     * Delay in milliseconds before the repay tip popup is shown again by scheduleDelayedPopup.
     */
    public static final int POPUP_DELAY_MS = 500;

    /**
     * verifyScene value for the transfer flow; a verified password then copies the card number and
     * opens the transfer guide instead of submitting a payment.
     */
    public static final int REPAY_TYPE_TRANSFER = 2;

    /**
     * String flag "1" compared with server and preference values; it is also the default
     * repaymentMode placed in the instalment confirmation parcel.
     */
    public static final String FLAG_ENABLED = "1";

    /**
     * verifyScene value for instalment confirmation; setPwdCustomerView then shows instalmentAmt,
     * and a verified password submits the instalment confirm request.
     */
    public static final int REPAY_TYPE_INSTALMENT = 3;

    /**
     * amount input layout
     */
    public RepayAmountNewInputLayout repayAmountLayout;

    /**
     * instalment amount input layout
     */
    public RepayAmountNewInputLayout instalmentAmountLayout;

    /**
     * repayment method chooser
     */
    public RepaymentBindCardChooser bindCardChooser;

    /**
     * repay agreement
     */
    public TextView agreementTextView;

    /**
     * bank service tips
     */
    public TextView bankTipsTextView;

    /**
     * apply for repay bottom button
     */
    public HwButton repayApplyButton;

    /**
     * instalment apply for repay bottom button
     */
    public HwButton instalmentApplyButton;

    /**
     * setting for auto repay
     */
    public LinearLayout autoRepayLayout;

    /**
     * repayment due repay day tips text
     */
    public HwTextView repayDayText;

    /**
     * repayment due amount text
     */
    public HwTextView repayAmountText;

    /**
     * repayment title text
     */
    public HwTextView repayTitleText;

    /**
     * financial repayment tips text
     */
    public HwTextView discountText;

    /**
     * setting for financial repay
     */
    public HwTextView financialRepayText;

    /**
     * progress layout
     */
    public LinearLayout progressLayout;

    /**
     * main scroll view
     */
    public FinancialScrollView mainScrollView;

    /**
     * instalment confirm presenter
     */
    public InstalmentConfirmPresenter instalmentConfirmPresenter;

    /**
     * repaymentPresenter
     */
    public RepaymentPresenter repaymentPresenter;

    /**
     * repaySetQueryPresenter
     */
    public RepaySetQueryPresenter repaySetQueryPresenter;

    /**
     * bindCardListPresenter
     */
    public BindCardListPresenter bindCardListPresenter;

    /**
     * liteInstalmentPresenter
     */
    public HcardLiteInstalmentRepaymentPresenter liteInstalmentPresenter;

    /**
     * autoRepayFlag
     */
    public String autoRepayFlag;

    /**
     * financialRepayTips text
     */
    public String financialRepayTips;

    /**
     * bill info
     */
    public BillInfo billInfo;

    /**
     * repayment amount entered on the page
     */
    public long repayAmountInput;

    /**
     * selected bind bank to repayment
     */
    public BindCard selectedBindCard;

    /**
     * special limit
     */
    public long specialLimit;

    /**
     * scene of the payment password verification
     */
    public int verifyScene;

    /**
     * verify success repay amount
     */
    public long requestedRepayAmt;

    /**
     * transaction id of the repayment
     */
    public String transactionId;

    /**
     * handler
     */
    public Handler handler;

    /**
     * instalment amount entered on the page
     */
    public long instalmentAmt;

    /**
     * root layout, mainly used for global layout
     */
    public View rootLayout;

    /**
     * selected instalment plan result
     */
    public RepayInstalmentInfo selectedInstalment;

    /**
     * repayment set tips card
     */
    public HwAdvancedCardView repaySetTipsCard;

    /**
     * repayment set tips text
     */
    public TextView repaySetTipsText;

    /**
     * selected confirm result
     */
    public InstalmentConfirmationParcel confirmationParcel;

    /**
     * instalment periods queried for lite card
     */
    public List<RepayInstalmentInfo> instalmentPlans;

    /**
     * instalment plans from the trial
     */
    public List<RepayInstalmentInfo> instalmentInfos;

    /**
     * instalment preview dialog manager
     */
    public InstallmentPreviewingInfoManager previewingInfoManager;

    /**
     * instalment period select manager
     */
    public InstallmentNumSelectManager periodSelectManager;

    /**
     * submit time of the repayment
     */
    public long submitTime;

    /**
     * Index into instalmentInfos of the chosen plan; applyInstalmentTrial resets it to 0,
     * onPeriodSelected sets it, and it is passed to the period dialog and RepayInstalmentActivity.
     */
    public int selectedPeriodIndex;

    public final int defaultIndex = 0;

    /**
     * whether smart repayment is open
     */
    public boolean smartRepayOpen = false;

    /**
     * helper building repayment tips
     */
    public RepaymentTipsHelperView tipsHelperView;

    /**
     * smart duduction flag
     */
    public String smartDeduction;

    /**
     * banner imageView
     */
    public BannerImgView bannerView;

    /**
     * banner container
     */
    public ConstraintLayout bannerContainer;

    /**
     * repayment mode
     */
    public String repaymentMode = FLAG_ENABLED;

    /**
     * instalment number
     */
    public String instalmentNo = "";

    /**
     * maximum instalment amount
     */
    public long maxInstalmentCap;

    /**
     * HcardInstalmentBankViewModel
     */
    public HcardInstalmentBankViewModel instalmentBankViewModel;

    /**
     * notice status flag
     */
    public boolean noticeShowing = false;

    /**
     * Layout inflated by the base activity for this screen.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_repay;
    }

    /**
     * The secure-window call runs before super.onCreate so it precedes everything the base class
     * does during creation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        SecureKeyboardUtil.applySecureWindow(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Order matters: initView finds the views and creates the handler, initListener attaches to
     * those views, and initData posts the dictionary result through that handler.
     */
    @Override
    public void init() {
        initView();
        initListener();
        initBanner();
        initData();
    }

    @Override
    @NonNull
    public String getPrefixTag() {
        return TAG;
    }

    /**
     * Finds every view, decides whether the financial repayment entry shows, and leaves all amount
     * inputs and submit buttons disabled until bill data arrives.
     */
    private void initView() {
        setTitle(R.string.huaweicard_repayment);
        HuaweiCardUiUtil.setupOverflowMenu(this, R.menu.huaweicard_repayment_menu, this);

        progressLayout = findViewById(R.id.progress_bar_layout);
        mainScrollView = findViewById(R.id.vl_repay_main);
        repayAmountLayout = findViewById(R.id.rai_repay_amount);
        bindCardChooser = findViewById(R.id.cl_repay_payment_method_chooser);
        agreementTextView = findViewById(R.id.tv_repay_agree_repayment_protocol);
        repayApplyButton = findViewById(R.id.btn_repay_apply);
        autoRepayLayout = findViewById(R.id.vl_repay_automatic_repayment);
        repayAmountText = findViewById(R.id.repay_amount);
        repayDayText = findViewById(R.id.repay_day);
        instalmentApplyButton = findViewById(R.id.btn_repay_instalment_apply);
        financialRepayText = findViewById(R.id.financial_repay);
        RelativeLayout financialManagement = findViewById(R.id.rl_financial_management);
        repayTitleText = findViewById(R.id.tv_repay_title);
        rootLayout = findViewById(R.id.root_layout);
        discountText = findViewById(R.id.tv_discount);
        bankTipsTextView = findViewById(R.id.tv_bank_repay_agree_tips);
        repaySetTipsCard = findViewById(R.id.repay_set_repayment_tips_ll);
        repaySetTipsText = findViewById(R.id.repay_set_repayment_tips);
        bannerContainer = findViewById(R.id.cl_banner_default);

        // The direct-repayment input starts disabled; updateSettledBillView enables it only when
        // the bill has a positive amount to pay.
        repayAmountLayout.setEnabled(false);
        // The financial entry shows only when the bank has the function with code "1024" and the
        // stored opened status is not "1"; either condition failing hides it.
        boolean isSupportFinancialPay = BankFunctionsetUtil.getInstance(this)
            .hasBankFunction("1024", getIntentBankId());

        String openStatus = HuaweiCardSPUtil.getInstance(this).getStringMultiBank(
            "huawei_card_financial_is_opened", "", getIntentBankId());
        LogHuaweiCard.debug(TAG, "isSupportFinancialPay is: " + isSupportFinancialPay + "openStatus is: " + openStatus,
            false);

        if (!isSupportFinancialPay || TextUtils.equals(openStatus, FLAG_ENABLED)) {
            LogHuaweiCard.warn(TAG, "this financial pay function is not support and user not open the financial pay", false);
            financialManagement.setVisibility(View.GONE);
            // With the financial entry hidden, both submit buttons get a fixed 192 dp width; each
            // width is set only when its layout params are present.
            int requestButtons = UiUtil.dpToPx(mContext, 192.0F);
            RelativeLayout.LayoutParams confirmLayout = (RelativeLayout.LayoutParams) repayApplyButton.getLayoutParams();
            if (confirmLayout != null) {
                confirmLayout.width = requestButtons;
            }
            RelativeLayout.LayoutParams instalmentLayout = (RelativeLayout.LayoutParams) instalmentApplyButton
                .getLayoutParams();
            if (instalmentLayout != null) {
                instalmentLayout.width = requestButtons;
            }
        } else {
            financialManagement.setVisibility(View.VISIBLE);
        }
        // The instalment input and both buttons also start disabled; setupInstalmentBill,
        // applyInstalmentTrial and setRepayButtonEnabled turn them on later.
        instalmentAmountLayout = findViewById(R.id.rai_ins_amount);
        instalmentAmountLayout.setEnabled(false);
        repayApplyButton.setEnabled(false);
        instalmentApplyButton.setEnabled(false);
        // Created during onCreate on the main thread, so work posted here runs on the UI thread;
        // loadFinancialTips uses it to return from a pool thread.
        handler = new Handler();
    }

    /**
     * Wires clicks, amount and card-chooser callbacks, and a global layout listener that onDestroy
     * removes again.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {
        repayApplyButton.setOnClickListener(this);
        instalmentApplyButton.setOnClickListener(this);
        repayAmountLayout.setOnAmountChangeListener(this);
        instalmentAmountLayout.setOnAmountChangeListener(this);
        financialRepayText.setOnClickListener(this);
        bindCardChooser.setOnBindCardReloadListener(this);
        bindCardChooser.setOnBindCardChangeListener(this);
        autoRepayLayout.setOnClickListener(this);
        // Registered on the root view so onGlobalLayout can react to the soft keyboard; onDestroy
        // removes it.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * Sets the banner's bank number, report key and category before requesting it, so the request
     * carries all three.
     */
    public final void initBanner() {
        bannerView = findViewById(R.id.banner_default);
        bannerView.setBankNumber(getIntentBankId());
        bannerView.setReportKey("action_repay_click_banner");
        bannerView.setCategory(BannerCategory.REPAY_MAIN.getValue());
        bannerView.requestBanner();
    }

    /**
     * Prepares the tips helper, the instalment preview dialog, the agreement text and the provider
     * tip, then loads the financial tips text off the main thread.
     */
    private void initData() {
        tipsHelperView = new RepaymentTipsHelperView(getContext());
        repayAmountText.setText("0");
        // The preview dialog manager reports user actions back through onConfirm, onCancel,
        // onNegativeBtnClicked and onInstalmentDetailClick on this activity.
        previewingInfoManager = new InstallmentPreviewingInfoManager(this, getIntentBankId());
        DialogInfoConfig infoConfig = new DialogInfoConfig();
        infoConfig.setTitle(getString(R.string.huaweicard_repay_instalment_confirm_title));
        // The positive button is labelled cancel and the negative button is labelled
        // agree-and-submit.
        infoConfig.setPositiveButtonText(getString(R.string.cancel));
        infoConfig.setNegativeButtonText(getString(R.string.huaweicard_agree_and_submit));
        previewingInfoManager.applyConfig(infoConfig);
        previewingInfoManager.setCallBack(this);
        // For "LITE" the auto-repay entry and agreement are hidden and autoRepayFlag starts as
        // "1"; other banks get a clickable agreement built from their bank id.
        if (TextUtils.equals("LITE", getIntentBankId())) {
            autoRepayLayout.setVisibility(View.GONE);
            autoRepayFlag = FLAG_ENABLED;
            agreementTextView.setVisibility(View.GONE);
        } else {
            agreementTextView.setVisibility(View.VISIBLE);
            agreementTextView.setMovementMethod(LinkMovementMethod.getInstance());
            SpannableStringBuilder spannableString = tipsHelperView
                .buildProtocolAgreement(getIntentBankId());
            agreementTextView.setText(spannableString);
        }
        String bankServiceTip;
        // "CGB" and "LITE" show the generic loan-service text, while other banks get their bank
        // name inserted into the provider text.
        if (TextUtils.equals("CGB", getIntentBankId())
            || TextUtils.equals("LITE", getIntentBankId())) {
            bankServiceTip = getString(R.string.huaweicard_loan_service_provide);
        } else {
            String bankName = HuaweiCardUiUtil.getBankNameBody(this, getIntentBankId());
            bankServiceTip = getString(R.string.huaweicard_bank_service_provide, bankName);
        }
        bankTipsTextView.setText(bankServiceTip);

        // getDicDataSync blocks, so it runs on a pool thread; loadFinancialTips hands the text
        // back to the UI through the handler.
        ThreadPoolFactory.executeByType(10010, TAG, "initData", () -> {
            loadFinancialTips();
        });
    }

    /**
     * Runs on a pool thread; an empty or null dictionary value leaves discountText unchanged,
     * otherwise the text is set on the main thread via the handler.
     */
    private void loadFinancialTips() {
        financialRepayTips = GetDicUtil.getDicDataSync("huaweicard.dic", "financial_repayment_tips");
        if (TextUtils.isEmpty(financialRepayTips)) {
            return;
        }
        handler.post(() -> discountText.setText(financialRepayTips));
    }

    /**
     * Dispatches clicks by view id; every exit path reports the click to the instrumentation so
     * each handled or ignored click is recorded once.
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Repeated clicks on the same view id are dropped before any branch runs, which keeps a
        // double tap from opening two password dialogs.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogHuaweiCard.warn(TAG, "don't handle duplicate click scene...", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // Direct repayment needs the network first; the button then enters its waiting state and
        // scene 1 starts, and the verify callbacks later reset or replace that waiting state.
        if (view.getId() == R.id.btn_repay_apply) {
            if (!NetworkUtil.isNetworkConnected(this)) {
                BaseLibUtil.showNetworkError(this);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            repayApplyButton.setWaitingEnable(true, getString(R.string.loading));
            BusinessBiUtil.reportBiWithExtras(this,
                "action_repay_click_ok_btn", getIntentBankId(), null);
            RepaymentReportManager.getInstance().sendBiType0("HuaweiCard_006106",
                "Click the confirm button and verify the payment password.", getIntentBankId());
            startVerifyPassword(1);
        } else if (view.getId() == R.id.vl_repay_automatic_repayment) {
            HuaweiCardPageJumpUtil.getInstance().jumpToAutoRepayment(this, 0, false);
            BusinessBiUtil.reportBiWithExtras(this,
                "action_repayment_set_auto", getIntentBankId(), null);
            BusinessBiUtil.reportBiWithExtras(this,
                "action_repayment_enable_automati_repayment", getIntentBankId(), null);
        } else if (view.getId() == R.id.btn_repay_instalment_apply) {
            BusinessBiUtil.reportBiWithExtras(this,
                "action_repay_preview_installment", getIntentBankId(), null);
            if (BankFunctionsetUtil.getInstance(BaseCommonContext.getContext()).hasBankFunction(
                "1050", getIntentBankId())) {
                if (!NetworkUtil.isNetworkConnected(this)) {
                    BaseLibUtil.showNetworkError(this);
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }
                requestInstalmentBank();
            } else {
                showInstalmentConfirmDialog();
            }
        } else if (view.getId() == R.id.financial_repay) {
            BusinessBiUtil.reportBiWithExtras(this, "action_repay_financial_repayment", getIntentBankId(), null);
            HuaweiCardPageJumpUtil.getInstance().jumpToFinancialRepayment(this, REQUEST_FINANCIAL_REPAY, getIntentBankId());
        } else {
            LogHuaweiCard.debug(TAG, "don't handle this click event", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Asks the server for a bank-hosted instalment page; the response arrives through the
     * ViewModel LiveData observer set up in addPresenters, which cancels this progress dialog.
     */
    public final void requestInstalmentBank() {
        runOnUiThread(() -> showProgressOnlyInstalment());
        HCardInstalmentBankRequest instalmentBankRequest = new HCardInstalmentBankRequest(getIntentBankId());
        // The period sent is from the first entry of the sorted trial plans, not from
        // selectedPeriodIndex; with no trial plans the period is left unset.
        if (!ListUtils.isEmpty(instalmentInfos)) {
            instalmentBankRequest.setInstalmentPeriod(instalmentInfos.get(0).getRepayPeriod());
        }
        // instalmentAmt is sent as a decimal string of fen, so 320000 becomes "320000".
        instalmentBankRequest.setInstalmentAmt(Long.toString(instalmentAmt));
        // The deep link lets the bank page return into the app with this bank id.
        instalmentBankRequest.setReturnUrl(HuaweiCardDeepLinkBuilder.buildDeepLink(
            "com.huawei.huaweicard.intent.action.OPEN_FRAGMENT", getIntentBankId()));
        instalmentBankViewModel.loadInstalmentBank(instalmentBankRequest);
    }

    /**
     * Presenters must already exist here, since every call below goes through them; addPresenters
     * creates them.
     */
    @Override
    public void onStart() {
        super.onStart();
        // The bill is queried only while billInfo is null, so returning to the screen after a
        // successful load does not reload it; the progress overlay hides content until
        // showContent.
        if (billInfo == null) {
            showProgressOnly();
            repaymentPresenter.queryBill(getIntentBankId());
        }
        // Cached bind cards are loaded first, and the network query runs only when that cache load
        // returns true.
        if (bindCardListPresenter.loadBindCardsFromCache(getIntentBankId())) {
            bindCardListPresenter.queryBindCardList(getIntentBankId());
        }
        // Settings are restored from cache for a quick first render and then queried again on
        // every start.
        repaySetQueryPresenter.restoreFromCache(getIntentBankId());
        repaySetQueryPresenter.querySettings(getIntentBankId());
    }

    /**
     * INVISIBLE keeps the scroll view's layout space while the progress overlay covers it.
     */
    private void showProgressOnly() {
        progressLayout.setVisibility(View.VISIBLE);
        mainScrollView.setVisibility(View.INVISIBLE);
    }

    /**
     * Uses the base class progress dialog instead of the overlay, so cancelProgress can close it.
     */
    public final void showProgressOnlyInstalment() {
        showProgress(getString(R.string.nfc_loading));
    }

    /**
     * Every bill result path ends here, and the repayment notice check runs once content is
     * visible.
     */
    private void showContent() {
        progressLayout.setVisibility(View.GONE);
        mainScrollView.setVisibility(View.VISIBLE);
        showRepayNoticeIfNeeded();
    }

    /**
     * Remembers the verify scene and starts the payment password verification.
     *
     * @param verifyScene verify scene
     */
    public void startVerifyPassword(int verifyScene) {
        // Stored before the dialog opens because setPwdCustomerView and onPayPassVerifySuccess
        // both branch on it.
        this.verifyScene = verifyScene;
        super.showPayPassDialog();
    }

    /**
     * Supplies the header of the password dialog; scenes 1 and 3 show the amount being paid, and
     * any other scene, such as the transfer one, gets no custom view.
     */
    @Override
    public void setPwdCustomerView() {
        if (verifyScene != 1 && verifyScene != REPAY_TYPE_INSTALMENT) {
            pwdCustomerView = null;
        } else {
            // Scene 1 shows repayAmountInput and scene 3 shows instalmentAmt, both in fen; for
            // example 12345 is formatted as the currency form of 123.45.
            long repayAmount = verifyScene == 1 ? repayAmountInput : instalmentAmt;
            String tips = HuaweiCardMoneyUtil.getInstance()
                .formatFenAsCurrency(String.valueOf(repayAmount));
            View passwdView = LayoutInflater.from(this)
                .inflate(R.layout.cashback_passwd_layout, null);
            TextView withdrawalPasswdAmount = passwdView
                .findViewById(R.id.withdrawal_passswd_amount);
            // The amount text is enlarged to 30sp inside the inflated cashback password layout.
            withdrawalPasswdAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30F);
            withdrawalPasswdAmount.setText(tips);
            pwdCustomerView = passwdView;
        }
    }

    /**
     * The back event is reported after super.onBackPressed has started finishing the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BusinessBiUtil.reportBiWithExtras(this, "action_repay_back", getIntentBankId(), null);
    }

    /**
     * A null response gives an empty description in the report; the confirm button leaves its
     * waiting state on the main thread through runOnUiThread.
     */
    @Override
    public void onPayPassVerifyFail(String errorCode, VerifyPwdOrQuizResponse response) {
        super.onPayPassVerifyFail(errorCode, response);
        String returnDesc = Optional.ofNullable(response).map(RequestResponseBase::getReturnDesc).orElse("");
        RepaymentReportManager.getInstance().sendBiType2("HuaweiCard_006106",
            "Verify the payment password failed.|" + returnDesc, errorCode, getIntentBankId());
        runOnUiThread(() -> resetConfirmButton());
    }

    /**
     * Branches on the scene stored by startVerifyPassword; passToken and osType are passed on to
     * the confirm requests of scenes 1 and 3.
     */
    @Override
    public void onPayPassVerifySuccess(String passToken, int osType) {
        super.onPayPassVerifySuccess(passToken, osType);
        // Scene 1 records the submit time and snapshots the amount at verification;
        // finishWithResult later compares this snapshot with repayAmountInput to report a changed
        // amount.
        if (verifyScene == 1) {
            submitTime = System.currentTimeMillis();
            requestedRepayAmt = repayAmountInput;
            runOnUiThread(() -> showVerifyProgress());
            repaymentPresenter.onVerifySuccess(getIntentBankId(), billInfo,
                bindCardChooser.getChosenBindCard(), requestedRepayAmt, passToken, osType);
        } else if (verifyScene == REPAY_TYPE_INSTALMENT) {
            LogHuaweiCard.info(TAG, " verify success, begin to confirm repayment", false);
            RepaymentReportManager.getInstance().sendBiType0("HuaweiCard_006203",
                "Verify the payment password success.", getIntentBankId());
            DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());
            // The parcel is built only by showInstalmentConfirmDialog, so without it no confirm
            // request is sent and the flow stops here.
            if (confirmationParcel == null) {
                LogHuaweiCard.info(TAG, "confirmation is null", false);
                return;
            }
            HCardRepayInstalmentConfirmRequest instalmentConfirmRequest = new HCardRepayInstalmentConfirmRequest(
                getIntentBankId());
            // Each request field is copied from the parcel, so the confirm sends what the preview
            // dialog showed rather than the current fields.
            instalmentConfirmRequest.setBillId(confirmationParcel.getBillId());
            instalmentConfirmRequest.setBillPeriod(confirmationParcel.getBillPeriod());
            instalmentConfirmRequest.setStartDate(confirmationParcel.getStartDate());
            instalmentConfirmRequest.setEndDate(confirmationParcel.getEndDate());
            instalmentConfirmRequest.setInstalmentAmt(confirmationParcel.getCustomRepayAmt());
            instalmentConfirmRequest.setInstalmentPeriod(
                String.valueOf(confirmationParcel.getInstalmentPeriod()));
            // The instalment number from the trial is sent only when non-empty.
            if (!TextUtils.isEmpty(confirmationParcel.getInstalmentNo())) {
                instalmentConfirmRequest.setInstalmentNo(confirmationParcel.getInstalmentNo());
            }
            instalmentConfirmPresenter.confirmInstalment(instalmentConfirmRequest,
                passToken, osType);
        } else if (verifyScene == REPAY_TYPE_TRANSFER) {
            copyBindCardNo();
        } else {
            LogHuaweiCard.debug(TAG, "do nothing in this scene", false);
        }
    }

    /**
     * Started from the application context, which Android only allows with FLAG_ACTIVITY_NEW_TASK;
     * buildFullAssistances binds it to a tips link.
     */
    @HAInstrumented
    public final void openAutoRepaySetting(View view) {
        Intent jumpIntent = BasicRouteUtil.createIntentFromParams(getIntentBankId(), null);
        jumpIntent.setClass(getContext(), ProRepayAutoRepaymentActivity.class);
        jumpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseCommonContext.getInstance().getAppContext().startActivity(jumpIntent);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Transfer link in the full tips list; it starts the transfer verification scene.
     */
    @HAInstrumented
    public final void onAssistTransferClick(View view) {
        startVerifyPassword(REPAY_TYPE_TRANSFER);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Transfer link in the short tips list; it behaves the same as onAssistTransferClick.
     */
    @HAInstrumented
    public final void onAssistTransferSimpleClick(View view) {
        startVerifyPassword(REPAY_TYPE_TRANSFER);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * After transfer verification, decrypts the stored card number, puts it on the clipboard, and
     * opens the transfer guide with the chosen card's parsed extend data.
     */
    public final void copyBindCardNo() {
        String bindCardNo = HuaweiCardSPUtil.getInstance(getContext()).getStringMultiBank(
            "huawei_card_no",
            "", getIntentBankId());
        String decryptedBindCardNo = CommonAegisAESManager.getInstance()
            .decryptAegisPersistentString(bindCardNo);
        Object clipboardService = getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // When the clipboard service is not a ClipboardManager the method returns early, so
        // neither the copy nor the guide happens.
        if (!(clipboardService instanceof ClipboardManager)) {
            return;
        }
        ClipData clipData = ClipData.newPlainText("huawei_card_no", decryptedBindCardNo);
        ((ClipboardManager) clipboardService).setPrimaryClip(clipData);
        String bindCardExtend = bindCardChooser.getChosenBindCard().getExtend();
        BindCardExtend mBindCardExtend = null;
        SafeIntent safeIntent = new SafeIntent(null);
        safeIntent.setClass(this, BindCardTransferGuideActivity.class);
        safeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Gson gson = new Gson();
        // Malformed extend JSON is only logged, and the guide then receives a null bindCardExtend
        // extra.
        try {
            mBindCardExtend = gson.fromJson(bindCardExtend, BindCardExtend.class);
        } catch (JsonSyntaxException e) {
            LogHuaweiCard.error(TAG, "the bindCardExtend JsonSyntaxException", false);
        }
        safeIntent.putExtra("bindCardExtend", mBindCardExtend);
        // Started for result; onActivityResult finishes this activity when the guide returns.
        SafeStartActivityUtil.startActivityForResultPlain(this, safeIntent,
            REQUEST_BIND_CARD_TRANSFER);
    }

    /**
     * The global layout listener is removed here to match its registration in initListener, and
     * any visible repay tip is dismissed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        repayAmountLayout.dismissRepayTip();
        rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        BusinessBiUtil.reportBiWithExtras(this,
            "action_repay_destroy", getIntentBankId(), null);
    }

    /**
     * Runs on every layout pass of the root view and hides the agreement text whenever the soft
     * keyboard is shown, showing it otherwise.
     */
    @Override
    public void onGlobalLayout() {
        if (KeyBoardUtils.isSoftInputShown(this)) {
            agreementTextView.setVisibility(View.GONE);
        } else {
            agreementTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles overflow menu items; every path returns false, and a repeated id is dropped after
     * being reported.
     */
    @Override
    @HAInstrumented
    public boolean onMenuItemClick(MenuItem item) {
        final int id = item.getItemId();
        if (isDoubleClick(id)) {
            ViewClickInstrumentation.clickOnMenuItem(item);
            return false;
        }
        // Card management is opened with CLEAR_TOP and SINGLE_TOP, so an existing instance in the
        // task is reused instead of stacked.
        if (id == R.id.huaweicard_menu_detail_card_namage) {
            LogHuaweiCard.info(TAG, "add is clicked", false);
            Intent intent = new SafeIntent(new Intent());
            intent.setClass(this, HuaweiCardManageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            SafeStartActivityUtil.startActivityPlain(this, intent);
            BusinessBiUtil.reportBiWithExtras(this,
                "action_main_detail_menu_key", getIntentBankId(), null);
        } else if (id == R.id.huaweicard_repayment_menu_feedback) {
            LogHuaweiCard.info(TAG, "click huaweicard feedback menu", false);
            BusinessBiUtil.reportBiWithExtras(this, "action_cashback_click_menu",
                getIntentBankId(), null);
            HelpActivityHelper.getInstance().showRepaymentHelp(this);
        } else if (id == R.id.huaweicard_menu_detail_staging_record) {
            if (BankFunctionsetUtil.getInstance(BaseCommonContext.getContext()).hasBankFunction(
                "1050", getIntentBankId())) {
                InstalmentBankUrlUtil.jumpToH5Agreement(this, getIntentBankId());
            } else {
                if (CardManager.dealLostWithDialog(this, getIntentBankId())) {
                    ViewClickInstrumentation.clickOnMenuItem(item);
                    return false;
                }
                // The copied launching intent carries this screen's extras, such as the bank id,
                // into BillInstalmentActivity.
                Intent intent = new SafeIntent(getIntent());
                intent.setClass(this, BillInstalmentActivity.class);
                startActivity(intent);
            }
        } else {
            LogHuaweiCard.debug(TAG, "click other menu", false);
        }
        ViewClickInstrumentation.clickOnMenuItem(item);
        return false;
    }

    /**
     * With no bill the page still shows, but the amount is zero and input stays disabled, so
     * nothing can be submitted.
     */
    public final void showRepaymentQueryFailed() {
        showContent();
        repayAmountText.setText("0");
        repayAmountLayout.setCustomAmtCent(0L);
        repayAmountLayout.setEnabled(false);
    }

    /**
     * After showing the cards, re-applies the amount only once the bill is loaded: a non-zero
     * earlier input is kept, otherwise the bill's maximum repay amount is filled in.
     */
    public final void applyBindCards(List<BindCard> bindCards) {
        bindCardChooser.showBindCards(bindCards);
        if (billInfo != null) {
            if (repayAmountInput != 0) {
                repayAmountLayout.setCustomAmtCent(repayAmountInput);
            } else {
                repayAmountLayout.setCustomAmtCent(billInfo.getMaxRepayAmt());
            }
        }
    }

    /**
     * The presenter decides readiness from the amount, bill and card, and only this method toggles
     * the direct-repayment button.
     */
    @Override
    public void setRepayButtonEnabled(boolean ready) {
        repayApplyButton.setEnabled(ready);
    }

    /**
     * Both the positive click and back key on the notice save its status as "hide", so
     * showRepayNoticeIfNeeded skips it from then on, and both clear noticeShowing.
     */
    @Override
    public void onAlertDialogPositiveClick(int requestCode) {
        super.onAlertDialogPositiveClick(requestCode);
        LogHuaweiCard.info(TAG, "onAlertDialogPositiveClick", false);
        if (requestCode == REPAYMENT_NOTICE_DIALOG_ID) {
            LogHuaweiCard.info(TAG, "user had read repayment notice, update notice status as hide", false);
            repaymentPresenter.saveNoticeStatus("hide");
            noticeShowing = false;
        } else {
            LogHuaweiCard.debug(TAG, "do nothing", false);
        }
    }

    /**
     * Same handling as the positive click, so dismissing the notice with back also counts as read.
     */
    @Override
    public void onAlertDialogKeyBack(int requestCode) {
        super.onAlertDialogKeyBack(requestCode);
        LogHuaweiCard.info(TAG, "onAlertDialogKeyBack", false);
        if (requestCode == REPAYMENT_NOTICE_DIALOG_ID) {
            LogHuaweiCard.info(TAG, "user had read repayment notice, update notice status as hide", false);
            repaymentPresenter.saveNoticeStatus("hide");
            noticeShowing = false;
        } else {
            LogHuaweiCard.debug(TAG, "do nothing", false);
        }
    }

    /**
     * Sets the amount hint from the presenter's comparison; billInfo must be loaded whenever
     * billIsNull is false, since it is read right after.
     */
    @Override
    public void showRepayComparison(SpannableStringBuilder billRepayAmount,
        SpannableStringBuilder billRepayType, boolean billIsNull) {
        // The error tip is cleared first so a stale notice from showRepayNotice does not linger.
        repayAmountLayout.setErrorTip("");
        if (billIsNull) {
            LogHuaweiCard.info(TAG, "bill is null", false);
            return;
        }
        // Bill status "2" is the unsettled case in updateSettledBillView and gets no comparison
        // tip.
        if ("2".equals(billInfo.getBillStatus())) {
            LogHuaweiCard.info(TAG, "unsettle no tip", false);
            return;
        }
        // For non-LITE bills, a type text of exactly "lowest_repay" shows the minimum-amount hint
        // with type 1 and locks the input; any other text is shown as is with type 0 and editing
        // allowed.
        if (isNotLiteCard()) {
            if ("lowest_repay".equals(billRepayType.toString())) {
                String minRepayAmount = HuaweiCardMoneyUtil.getInstance()
                    .formatFenAsCurrency(String.valueOf(billInfo.getMinRepayAmt()));
                repayAmountLayout.setAmtTipDetail(
                    getString(R.string.huaweicard_minimum_repayment_with_amount, minRepayAmount));
                repayAmountLayout.setAmountRepayType(1);
                repayAmountLayout.setEnabled(false);
            } else {
                repayAmountLayout.setAmtTipDetail(billRepayType.toString());
                repayAmountLayout.setAmountRepayType(0);
                repayAmountLayout.setEnabled(true);
            }
        }
    }

    /**
     * The notice moves into the error-tip slot, and the detail line is emptied so both do not show
     * together.
     */
    @Override
    public void showRepayNotice(SpannableStringBuilder billRepayNotice) {
        repayAmountLayout.setAmtTipDetail("");
        repayAmountLayout.setErrorTip(billRepayNotice.toString());
    }

    /**
     * Fills the amount from the picked type: 0 gives the minimum repay amount and any other value
     * the maximum; with no bill the amount is forced to 0.
     */
    @Override
    public void onAmountRepayTypeChanged(int rdoPlace, int repayType) {
        if (billInfo == null) {
            repayAmountLayout.setCustomAmtCent(0L);
            return;
        }
        if (repayType == 0) {
            repayAmountLayout.setCustomAmtCent(billInfo.getMinRepayAmt());
            BusinessBiUtil.reportBiWithExtras(this,
                "action_repay_lowest_repayment", getIntentBankId(), null);
        } else {
            repayAmountLayout.setCustomAmtCent(billInfo.getMaxRepayAmt());
            BusinessBiUtil.reportBiWithExtras(this,
                "action_repay_full_repayment", getIntentBankId(), null);
        }
    }

    /**
     * Routes amount edits by the id of the input that changed; edits before the bill loads are
     * ignored entirely.
     */
    @Override
    public void onAmountChanged(int rdoPlace, long changedAmt) {
        LogHuaweiCard.info(TAG, "afterAmountChanged", false);
        if (billInfo == null) {
            return;
        }
        // The direct amount is stored and the presenter recomputes tips and readiness with the
        // chosen card.
        if (rdoPlace == R.id.rai_repay_amount) {
            BusinessBiUtil.reportBiWithExtras(this,
                "action_repay_input_amount", getIntentBankId(), null);
            repayAmountInput = changedAmt;
            repaymentPresenter.showRepayAmount(billInfo, changedAmt,
                bindCardChooser.getChosenBindCard(), getIntentBankId());
        } else if (rdoPlace == R.id.rai_ins_amount) {
            // For "LITE" the available periods are queried first, and showRepayInstalmentList then
            // requests the plan; other banks request the plan for the new amount directly.
            instalmentAmt = changedAmt;
            if (TextUtils.equals("LITE", getIntentBankId())) {
                liteInstalmentPresenter.requestInstalments();
            } else {
                requestInstalmentPlan();
            }
        } else {
            LogHuaweiCard.debug(TAG, "afterAmountChanged click other", false);
        }
    }

    /**
     * Keeps the direct and instalment items mutually exclusive: checking one unchecks the other
     * and swaps which submit button shows, while unchecking changes nothing.
     */
    @Override
    public void onItemSelectChanged(int rdoPlace, boolean checked) {
        if (rdoPlace == R.id.rai_repay_amount) {
            if (checked) {
                instalmentAmountLayout.setItemSelectChecked(false);
                instalmentApplyButton.setVisibility(View.GONE);
                repayApplyButton.setVisibility(View.VISIBLE);
                BusinessBiUtil.reportBiWithExtras(this,
                    "action_repay_select_repayment", getIntentBankId(), null);
            }
        } else if (rdoPlace == R.id.rai_ins_amount) {
            if (checked) {
                repayAmountLayout.setItemSelectChecked(false);
                instalmentApplyButton.setVisibility(View.VISIBLE);
                repayApplyButton.setVisibility(View.GONE);
                BusinessBiUtil.reportBiWithExtras(this,
                    "action_repay_select_installment", getIntentBankId(), null);
            }
        } else {
            LogHuaweiCard.debug(TAG, "clickRadioExpand click other", false);
        }
    }

    /**
     * Only the instalment item's sub-item opens plan choice; a lost-card dialog or missing network
     * stops it first.
     */
    @Override
    public void onSelectSubItemClick(int rdoPlace) {
        if (rdoPlace == R.id.rai_ins_amount) {
            if (CardManager.dealLostWithDialog(this, getIntentBankId())) {
                return;
            }
            if (!NetworkUtil.isNetworkConnected(this)) {
                BaseLibUtil.showNetworkError(this);
                return;
            }
            BusinessBiUtil.reportBiWithExtras(this,
                "action_repay_choose_instalment", getIntentBankId(), null);
            // Banks with function "1050" use the bank-hosted instalment page; others open
            // RepayInstalmentActivity for result.
            if (BankFunctionsetUtil.getInstance(BaseCommonContext.getContext()).hasBankFunction(
                "1050", getIntentBankId())) {
                requestInstalmentBank();
            } else {
                Intent intent = new SafeIntent(null);
                intent.setClass(this, RepayInstalmentActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("amt", instalmentAmt);
                // Trial plans are passed as JSON together with the selected index only when plans
                // exist, so the next page can start from the same choice.
                if (!HuaweiCardCommonUtil.isCollectionEmpty(instalmentInfos)) {
                    intent.putExtra("installmentInfo",
                        new Gson().toJson(instalmentInfos));
                    intent.putExtra("installmentSelectPeriod", selectedPeriodIndex);
                }
                // Only a bill with status "1" is passed, as a one-item parcelable list with the
                // bank id.
                if (billInfo != null && TextUtils.equals(billInfo.getBillStatus(), "1")) {
                    intent.putExtra("intent_key_bill_bank_id", getIntentBankId());
                    ArrayList<BillInfo> billList = new ArrayList<>();
                    billList.add(billInfo);
                    intent.putParcelableArrayListExtra("bill", billList);
                }
                SafeStartActivityUtil.startActivityForResultPlain(this, intent, REQUEST_INSTALMENT_CONFIRM);
            }
        }
    }

    /**
     * Reloading the chooser reads the bind card cache only and makes no network query.
     */
    @Override
    public void onReload(String bankId) {
        bindCardListPresenter.loadBindCardsFromCache(bankId);
    }

    /**
     * Recomputes tips for the current amount with the chooser's chosen card, then stores the card
     * and refreshes the limit tips with the popup allowed.
     */
    @Override
    public void onChosenCardChanged(BindCard bindCard) {
        repaymentPresenter.showRepayAmount(billInfo, repayAmountInput,
            bindCardChooser.getChosenBindCard(),
            getIntentBankId());
        selectedBindCard = bindCard;
        refreshBindCardView(bindCard, true);
    }

    /**
     * Logs and reports the failed card query, then shows the error in the chooser on the main
     * thread.
     */
    @Override
    public void onBindCardError(String resultCode, String resultDesc, String resultStatus) {
        LogHuaweiCard.error(TAG,
            MessageFormat.format("failed to query bindCards! [errorCode = {0}]", resultCode),
            false);
        RepaymentReportManager.getInstance().sendBiType2("HuaweiCard_006103",
            "Query the payment method(bindCards) failed.", resultCode, getIntentBankId());
        runOnUiThread(() -> showBindCardError(resultDesc));
    }

    /**
     * Starts the delay timer, reports success, and shows the given cards list on the main thread.
     */
    @Override
    public void showBindCards(List<BindCard> bindCards, List<BindCard> allBindCards, boolean isCached,
        String bankId) {
        DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());
        RepaymentReportManager.getInstance().sendBiType0("HuaweiCard_006103",
            "Query the payment method(bindCards) success.", getIntentBankId());
        runOnUiThread(() -> applyBindCards(bindCards));
    }

    /**
     * After rotation or folding, re-shows an existing repay tip after a delay, recomputes the
     * limit tips without a new popup, and resizes the banner.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        scheduleDelayedPopup(false);
        repayAmountLayout.dismissRepayTip();
        refreshBindCardView(selectedBindCard, false);
        float scale = FULL_SCALE;
        // The banner takes half the container width on a fold screen when getScreenStatus returns
        // 1, and the full width otherwise.
        if (WalletPhoneStateUtil.isFoldScreen()
            && UiUtil.getScreenStatus(this) == 1) {
            scale = 0.5f;
        }
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(bannerContainer);
        constraintSet.constrainPercentWidth(bannerView.getId(), scale);
        constraintSet.applyTo(bannerContainer);
    }

    /**
     * Presenters are created only once thanks to the null checks but re-added on each call; the
     * ViewModel comes from ViewModelProvider, so it is kept across configuration changes.
     */
    @Override
    public void addPresenters() {
        LogHuaweiCard.debug(TAG, "begin to add presenters", false);
        if (repaymentPresenter == null) {
            repaymentPresenter = new RepaymentPresenter();
        }
        addPresenter(repaymentPresenter);

        if (bindCardListPresenter == null) {
            bindCardListPresenter = new BindCardListPresenter();
        }
        addPresenter(bindCardListPresenter);

        if (repaySetQueryPresenter == null) {
            repaySetQueryPresenter = new RepaySetQueryPresenter();
        }
        addPresenter(repaySetQueryPresenter);
        if (instalmentConfirmPresenter == null) {
            instalmentConfirmPresenter = new InstalmentConfirmPresenter();
        }
        addPresenter(instalmentConfirmPresenter);
        if (liteInstalmentPresenter == null) {
            liteInstalmentPresenter = new HcardLiteInstalmentRepaymentPresenter();
        }
        addPresenter(liteInstalmentPresenter);

        instalmentBankViewModel = new ViewModelProvider(this).get(HcardInstalmentBankViewModel.class);
        // The observer is tied to this activity's lifecycle, so instalment bank responses reach
        // handleInstalmentBankResponse only while the activity is active.
        instalmentBankViewModel.getResponseLiveData().observe(this, response -> {
            handleInstalmentBankResponse(response);
        });
    }

    /**
     * handle instalment bank return result
     *
     * @param response response
     */
    private void handleInstalmentBankResponse(HCardInstalmentBankResponse response) {
        // Every branch cancels the progress shown by requestInstalmentBank; error code "02040302"
        // opens a result page with the server message, other errors show a toast, and success
        // opens the returned bank URL.
        if (response.getReturnCode() != 0) {
            if (TextUtils.equals(response.getErrorCode(), "02040302")) {
                cancelProgress();
                SafeIntent intent = new SafeIntent(new Intent());
                intent.setClass(this, InstalmentBankResultActivity.class);
                intent.putExtra("instalment_eligibility_check_des",
                    response.getErrorCodeMsg());
                SafeStartActivityUtil.startActivityPlain(this, intent);
            } else {
                cancelProgress();
                ToastManager.showToastText(BaseCommonContext.getContext().getApplicationContext(),
                    response.getErrorCodeMsg());
            }
        } else {
            cancelProgress();
            InstalmentBankUrlUtil.jumpToBankInstalment(this, getIntentBankId(),
                response.getBillInstalmentUrl());
        }
    }

    /**
     * A null tip clears the error line; the minimum-repayment detail is shown only for a loaded
     * non-LITE bill and is cleared otherwise.
     */
    @Override
    public void showRepayTips(SpannableStringBuilder billRepayTips) {
        if (billRepayTips != null) {
            repayAmountLayout.setErrorTip(billRepayTips.toString());
        } else {
            repayAmountLayout.setErrorTip("");
        }
        if (billInfo != null && isNotLiteCard()) {
            String amt = HuaweiCardMoneyUtil.getInstance().formatFenAsCurrency(
                String.valueOf(billInfo.getMinRepayAmt()));
            repayAmountLayout.setAmtTipDetail(
                getString(R.string.huaweicard_minimum_repayment_with_amount, amt));
        } else {
            repayAmountLayout.setAmtTipDetail("");
        }
    }

    /**
     * True for every bank id except "LITE".
     */
    public final boolean isNotLiteCard() {
        return !TextUtils.equals(getIntentBankId(), "LITE");
    }

    /**
     * autoRepayFlag becomes "1" when either the smart deduction open status or the auto-repay flag
     * is "1"; for example open status "1" with flag "0" still yields "1". Otherwise the server's
     * flag is kept as is.
     */
    @Override
    public void onSettingQueried(RepaySettingQueryResponse response) {
        LogHuaweiCard.info(TAG, "get setting of repayment success...", false);
        String repayFlag = response.getAutoRepayFlag();
        String smartDeductionOpenStatus = response.getOpenStatus();
        smartDeduction = response.getSmartDuduction();
        if (TextUtils.equals(smartDeductionOpenStatus, FLAG_ENABLED)
            || TextUtils.equals(repayFlag, FLAG_ENABLED)) {
            autoRepayFlag = FLAG_ENABLED;
        } else {
            autoRepayFlag = response.getAutoRepayFlag();
        }
        runOnUiThread(this::refreshSmartRepayView);
    }

    /**
     * A failed settings query is only logged, so the cached settings stay on screen.
     */
    @Override
    public void onSettingQueryFailed(String resultCode) {
        LogHuaweiCard.error(TAG, "get setting of repayment failed...", false);
    }

    @Override
    public void onSettingQueryNotice(String resultDesc) {
    }

    public void hideQueryErrorView() {
    }

    /**
     * With auto-repay on, the entry is hidden; when smart deduction is also "1", the limit tips
     * and popup are hidden and smartRepayOpen is set, which refreshSetTips reads for "CITIC".
     */
    private void refreshSmartRepayView() {
        if (FLAG_ENABLED.equals(autoRepayFlag)) {
            LogHuaweiCard.info(TAG, "smart repay mode status is opened.", false);
            autoRepayLayout.setVisibility(View.GONE);
            if (TextUtils.equals(smartDeduction, FLAG_ENABLED)) {
                repaySetTipsCard.setVisibility(View.GONE);
                repayAmountLayout.dismissRepayTip();
                smartRepayOpen = true;
            }
        } else if (!TextUtils.equals("LITE", getIntentBankId())) {
            autoRepayLayout.setVisibility(View.VISIBLE);
            smartRepayOpen = false;
        }
    }

    /**
     * Only the direct-repayment item's checked state is saved, written before super so it lands in
     * the same bundle.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (repayAmountLayout != null) {
            outState.putBoolean(ITEM_SELECT_CHECKED_KEY, repayAmountLayout.getItemSelectChecked());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * The checked state is read back through SafeBundle after super has restored the views.
     */
    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        SafeBundle bundle = new SafeBundle(savedInstanceState);
        if (repayAmountLayout != null) {
            repayAmountLayout.setItemSelectChecked(bundle.getBoolean(ITEM_SELECT_CHECKED_KEY));
        }
    }

    /**
     * Handles three request codes; REQUEST_FINANCIAL_REPAY and any others only reach the default
     * log.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHuaweiCard.info(TAG,
            "receive callback: resultCode=" + resultCode + ", requestCoed=" + requestCode, false);
        // The instalment confirm page finishes this activity only on RESULT_OK and passes that
        // result up.
        if (requestCode == REQUEST_INSTALMENT_CONFIRM) {
            LogHuaweiCard.info(TAG, "repay instalment confirm callback success", false);
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        } else if (requestCode == REQUEST_BIND_CARD_TRANSFER) {
            if (resultCode == RESULT_OK) {
                LogHuaweiCard.info(TAG, "user jump to other app", false);
                setResult(RESULT_OK);
            }
            finish();
        } else if (requestCode == 99) {
            LogHuaweiCard.info(TAG, "verify sms code callback(transactionId:" + transactionId + ")", false);
            if (resultCode == RESULT_OK) {
                LogHuaweiCard.info(TAG, "verify sms code success", false);
                DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());
                RepaymentReportManager.getInstance().sendBiType0("HuaweiCard_006107_01",
                    "Verify sms code success while confirming repayment.", getIntentBankId());
                showProgress(getString(R.string.huaweicard_repay_main_tip_apply_progress));
                queryRepayResult();
            } else {
                LogHuaweiCard.error(TAG, "verify sms code failed(resultCode = " + resultCode + ")", false);
                RepaymentReportManager.getInstance().sendBiType2("HuaweiCard_006107_01",
                    "Verify sms code failed while confirming repayment.", "-1", getIntentBankId());
                finishWithResult("FAIL", "-1", getString(
                    R.string.huaweicard_non_pay_open_card_verify_code_error));
            }
        } else {
            LogHuaweiCard.info(TAG, "onActivityResult default: " + resultCode, false);
        }
    }

    /**
     * Shows the notice dialog at most once while it is open, and never after it has been saved as
     * "hide".
     */
    public final void showRepayNoticeIfNeeded() {
        boolean repaymentNoticeHasRead = TextUtils.equals(repaymentPresenter.getNoticeStatus(), "hide");
        if (repaymentNoticeHasRead) {
            LogHuaweiCard.debug(TAG, "not first time view repayment page", false);
            return;
        }
        if (noticeShowing) {
            LogHuaweiCard.debug(TAG, "repaymentNotice is showing", false);
            return;
        }
        // Set before the bank check, so for "LITE" no dialog appears but later calls still return
        // early.
        noticeShowing = true;
        String dialogTitle = getString(R.string.huaweicard_repay_main_tip_repayment_notice_title);
        String confirmText = getString(R.string.huaweicard_common_know);
        DialogParameter parameter = new DialogParameter();
        parameter.setTitle(dialogTitle);
        parameter.setMessage(getString(R.string.huaweicard_repay_instalment_tips, 1, INSTALMENT_RATE_TEXT, 2));
        parameter.setPositiveText(confirmText);
        parameter.setRequestCode(REPAYMENT_NOTICE_DIALOG_ID);
        if (!TextUtils.equals("LITE", getIntentBankId())) {
            showDialogFragment(DialogHelper.createDialog(this, parameter, null));
        }
    }

    /**
     * Polls the repayment status by transactionId; an empty id goes straight to a FAIL result with
     * the system error text.
     */
    public final void queryRepayResult() {
        if (TextUtils.isEmpty(transactionId)) {
            LogHuaweiCard.error(TAG, "the transaction id is empty.", false);
            RepaymentReportManager.getInstance().sendBiType2("HuaweiCard_006107_01",
                "Post request of confirm repayment failed.", "-1", getIntentBankId());
            finishWithResult("FAIL", "-1",
                getString(ResourceUtil.getStringId(mContext, "paychange_error_system_error")));
            return;
        }
        LogHuaweiCard.info(TAG, "querying repayment result(transactionId: " + transactionId + ")...", false);
        TimeOutUtil timeoutUtil = new TimeOutUtil(getContext(), getIntentBankId());
        // Polling starts after QUERY_DELAY_MS; onResult ends the flow except for an empty status,
        // which is ignored and leaves the progress showing.
        timeoutUtil.startWithDelay(transactionId, new TimeOutCallBack() {
            @Override
            public void onResult(String status, String resultCode, String repayJson) {
                if (TextUtils.isEmpty(status)) {
                    LogHuaweiCard.debug(TAG, "the result of request is empty...", false);
                    return;
                }
                // "AUTHORITY" needs an SMS code; the extend from the returned JSON carries the
                // phone, and malformed JSON still opens the SMS page with an empty extend.
                if ("AUTHORITY".equalsIgnoreCase(status)) {
                    LogHuaweiCard.error(TAG, "the user need to verify text code.", false);
                    try {
                        Gson gson = new Gson();
                        QueryTransactionResponse queryTransactionResponse =
                            gson.fromJson(repayJson, QueryTransactionResponse.class);
                        jumpToAuthPage(transactionId, queryTransactionResponse.getExtend());
                    } catch (JsonSyntaxException e) {
                        LogHuaweiCard.error(TAG, "TransactionResponse is exception", false);
                        jumpToAuthPage(transactionId, "");
                    }
                    return;
                }
                // "PROCESS" marks a polling timeout but still goes to the result page, carrying
                // that status.
                if ("PROCESS".equalsIgnoreCase(status)) {
                    LogHuaweiCard.warn(TAG, "query the result of request timeout...", false);
                }
                LogHuaweiCard.info(TAG, "finished to query the result of request...", false);
                runOnUiThread(() -> hideProgress());
                finishWithResult(status, resultCode, repayJson);
            }

            @Override
            public void onQueryCount(int i) {
                LogHuaweiCard.debug(TAG, "querying the result of request...", false);
            }

            public final void hideProgress() {
                cancelProgress();
            }
        }, QUERY_DELAY_MS);
    }

    /**
     * Builds the SMS verification request for this repayment and opens the SMS page for result;
     * the phone number is read from the extend JSON's mobileNo member.
     */
    public final void jumpToAuthPage(String requestId, String extend) {
        String cardPhoneNo = "";
        try {
            Gson gson = new Gson();
            // An empty or null extend makes Gson return null, which is handled, and malformed JSON
            // is logged, so either way the phone stays empty.
            JsonObject jsonObject = gson.fromJson(extend, JsonObject.class);
            JsonElement getPhone = jsonObject == null ? null : jsonObject.get("mobileNo");
            if (getPhone != null) {
                cardPhoneNo = getPhone.getAsString();
            }
        } catch (JsonSyntaxException e) {
            LogHuaweiCard.error(TAG, "the extendJson JsonSyntaxException", false);
        }
        HCardSendMessageIntentData hCardSendMessageIntentData = new HCardSendMessageIntentData();
        hCardSendMessageIntentData.setSmsType(SmsType.MANUAL_REPAY);
        hCardSendMessageIntentData.setCardNo(getString(R.string.huaweicard_repayment));
        hCardSendMessageIntentData.setMobile(cardPhoneNo);
        hCardSendMessageIntentData.setCount(1);
        hCardSendMessageIntentData.setPageType(getString(R.string.huaweicard_repayment_debit_card));
        hCardSendMessageIntentData.setExtra(
            getString(R.string.huaweicard_repay_main_tip_mobile_number_reserved_change));
        hCardSendMessageIntentData.setCardType(getString(R.string.huaweicard_repay_main_tip_apply_auth1));
        hCardSendMessageIntentData.setAgreed(Boolean.FALSE);
        hCardSendMessageIntentData.setSmsCode("HuaweiCard_006");
        hCardSendMessageIntentData.setToken("action_repay");
        hCardSendMessageIntentData.setRequestId(requestId);
        // Retry is allowed, and the request id ties the SMS check to the polled transaction.
        hCardSendMessageIntentData.setRetry(true);
        LogHuaweiCard.info(TAG, "this repayment need auth(transactionId: " + transactionId + ")", false);
        try {
            // A missing SMS activity is only logged, which leaves the repayment progress showing.
            HCardSendMessageActivity.startForResult(this, hCardSendMessageIntentData);
        } catch (ActivityNotFoundException e) {
            LogHuaweiCard.error(TAG, "jumpToAuthPage no activity found", false);
        }
    }

    /**
     * Failure path of the repayment confirm: a return code listed in NETWORK_ERRORS reports status
     * "PROCESS", and any other reports "FAIL".
     */
    @Override
    public void onRepayConfirmUpdated(HCardRepayConfirmResponse repayConfirmResponse) {
        String resultCode = repayConfirmResponse.getErrorCode();
        String resultDesc = repayConfirmResponse.getErrorCodeMsg("");
        String resultStatus = HuaweiCardBaseResponse.NETWORK_ERRORS.contains(
            repayConfirmResponse.getReturnCode()) ? "PROCESS"
            : "FAIL";
        LogHuaweiCard.error(TAG, "failed to confirm repayment! [errorCode = " + resultCode + "]", false);
        RepaymentReportManager.getInstance().sendBiType2("HuaweiCard_006107_01",
            "Post request of confirm repayment failed." + "|" + resultDesc, resultCode, getIntentBankId());
        // Return code -100 stays on the page, showing a toast and re-querying the bill; every
        // other failure goes to the result page.
        if (repayConfirmResponse.getReturnCode() == -100) {
            runOnUiThread(() -> handleConfirmError());
        } else {
            runOnUiThread(() -> cancelProgress());
            finishWithResult(resultStatus, resultCode, resultDesc);
        }
    }

    /**
     * Common exit for direct repayment: reports the outcome, refreshes the bill on success,
     * notifies LITE listeners, opens the result page with the details, and finishes with RESULT_OK
     * whatever the status.
     */
    public final void finishWithResult(String resultStatus, String errorCode, String errorMsg) {
        DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());
        if ("SUCCESS".equalsIgnoreCase(resultStatus)) {
            RepaymentReportManager.getInstance().sendBiType0("HuaweiCard_006107_02",
                "User repay success.", getIntentBankId());
            repaymentPresenter.refreshBillInfo(getIntentBankId());
        } else {
            RepaymentReportManager.getInstance().sendBiType2("HuaweiCard_006107_02",
                "User repay failed." + "|" + errorMsg, errorCode, getIntentBankId());
        }
        if (TextUtils.equals(getIntentBankId(), "LITE")) {
            LiteCardUpdateEvent liteEvent = new LiteCardUpdateEvent();
            if ("SUCCESS".equalsIgnoreCase(resultStatus)) {
                liteEvent.setResult(LiteCardUpdateEvent.EventResult.REPAY_SUCCESS);
            } else {
                liteEvent.setResult(LiteCardUpdateEvent.EventResult.REPAY_FAILED);
            }
            LogHuaweiCard.info(TAG, "send LiteCardUpdateEvent...", false);
            EventBus.getDefault().post(liteEvent);
        }
        // Reports when the amount snapshotted at verification differs from the current input, for
        // example 50000 requested and 60000 now on the page.
        if (requestedRepayAmt != repayAmountInput) {
            RepaymentReportManager.getInstance().sendBiType0("HuaweiCard_006199",
                "the amt on page is difference of amt in request.", getIntentBankId());
        }
        SafeIntent safeIntent = new SafeIntent(null);
        safeIntent.setClass(this, RepayConfirmResultActivity.class);
        safeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        safeIntent.putExtra("submitTime", submitTime);
        safeIntent.putExtra("resultStatus", resultStatus);
        safeIntent.putExtra("errorCode", errorCode);
        safeIntent.putExtra("errorMsg", errorMsg);
        safeIntent.putExtra("amt", requestedRepayAmt);
        safeIntent.putExtra("autoRepayFlag", autoRepayFlag);
        safeIntent.putExtra("bill", billInfo.getToPaidAmt());
        SafeStartActivityUtil.startActivityPlain(this, safeIntent);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Drops the bill extras from the launching intent before re-querying the bill, so the screen
     * reloads after the confirm error.
     */
    public final void handleConfirmError() {
        cancelProgress();
        showToast(getString(R.string.huaweicard_repay_mian_tip_confirm_error_message));
        getIntent().removeExtra("intent_key_bill_bank_id");
        getIntent().removeExtra("bill");
        repaymentPresenter.queryBill(getIntentBankId());
    }

    /**
     * Does nothing until the bill is loaded, because the limit comparison needs its amount; the
     * update then runs on the main thread.
     */
    public final void refreshBindCardView(BindCard bindCard, boolean showNotice) {
        if (billInfo == null) {
            return;
        }
        runOnUiThread(() -> updateBindCardLimit(bindCard, showNotice));
    }

    /**
     * Stores the picked plan and index even when the plan is null, and returns early in that case.
     */
    @Override
    public void onPeriodSelected(int index, RepayInstalmentInfo repayInstalmentInfo, boolean canceled) {
        selectedInstalment = repayInstalmentInfo;
        selectedPeriodIndex = index;
        if (repayInstalmentInfo == null) {
            LogHuaweiCard.error(TAG, "selectedInstalment is null", false);
            return;
        }
        // For "LITE" a plan without totalAmount sets its period on the bill and requests a full
        // plan; otherwise the plan fills the instalment layout straight away.
        if (TextUtils.equals(getIntentBankId(), "LITE")
            && TextUtils.isEmpty(repayInstalmentInfo.getTotalAmount())) {
            billInfo.setRepayPeriod(selectedInstalment.getRepayPeriod());
            requestInstalmentPlan();
        } else {
            fillInstalmentLayout(selectedInstalment);
        }
        // Unless the pick was cancelled, the preview dialog opens again with the current
        // selection.
        if (!canceled) {
            LogHuaweiCard.info(TAG, "previewingInfoManager showDialog", false);
            showInstalmentConfirmDialog();
        }
        BusinessBiUtil.reportBiWithExtras(this,
            "action_instalment_choose_plan", getIntentBankId(), null);
    }

    /**
     * Builds the confirmation parcel from the bill and the selected plan and shows the preview;
     * without either one no dialog opens and the previous parcel is kept.
     */
    public final void showInstalmentConfirmDialog() {
        if (billInfo != null && selectedInstalment != null) {
            confirmationParcel = new InstalmentConfirmationParcel();
            confirmationParcel.setBillId(billInfo.getBillId());
            confirmationParcel.setBillPeriod(billInfo.getBillPeriod());
            confirmationParcel.setStartDate(billInfo.getStartDate());
            confirmationParcel.setEndDate(billInfo.getEndDate());
            confirmationParcel.setCustomRepayAmt(instalmentAmt);
            // Plan amounts come as strings and are converted with NumberUtils before going into
            // the parcel.
            confirmationParcel.setActualRepayAmt(NumberUtils.toLong(selectedInstalment.getTotalAmount()));
            confirmationParcel.setInstalmentTotalAmt(NumberUtils.toLong(selectedInstalment.getCycleTotalAmount()));
            confirmationParcel.setMonthlyRate(selectedInstalment.getMonthRate());
            confirmationParcel.setAnnualRate(selectedInstalment.getAnnualRate());
            confirmationParcel.setInstalmentTotalInterest(NumberUtils.toLong(selectedInstalment.getInterestAmount()));
            confirmationParcel.setInstalmentPeriodicInterest(
                NumberUtils.toLong(selectedInstalment.getCycleInterestAmount()));
            confirmationParcel.setInstalmentPeriod(NumberUtils.toInt(selectedInstalment.getRepayPeriod()));
            confirmationParcel.setDeadline(NumberUtils.toInt(selectedInstalment.getRepayDay()));
            // repaymentMode and instalmentNo come from the latest trial responses, or their
            // defaults when none has set them.
            confirmationParcel.setRepaymentMode(repaymentMode);
            confirmationParcel.setInstalmentNo(instalmentNo);
            if (previewingInfoManager != null) {
                LogHuaweiCard.info(TAG, "previewingInfoManager showDialog", false);
                previewingInfoManager.bindConfirmation(confirmationParcel);
                previewingInfoManager.showDialog();
            }
            return;
        }
        LogHuaweiCard.warn(TAG, "billInfo or selectedInstalment is null", false);
    }

    /**
     * Overridden so this screen never asks to unlock the keyguard; it only logs.
     */
    @Override
    public void unlockKeyguard() {
        LogC.warn(TAG, "do not need unlock", false);
    }

    /**
     * Called when the preview dialog is confirmed; it checks the network, reports analytics, then
     * starts verification in the instalment scene.
     */
    @Override
    public void onConfirm() {
        if (!NetworkUtil.isNetworkConnected(this)) {
            BaseLibUtil.showNetworkError(this);
            return;
        }
        BusinessBiUtil.reportBiWithExtras(this,
            "action_repay_confirm_click_installment_btn", getIntentBankId(), null);
        RepaymentReportManager.getInstance().sendBiType0("HuaweiCard_006203",
            "Click the confirm button and verify the payment password.", getIntentBankId());
        startVerifyPassword(REPAY_TYPE_INSTALMENT);
    }

    /**
     * Negative button handler that only reports analytics.
     */
    @Override
    public void onNegativeBtnClicked() {
        LogHuaweiCard.info(TAG, "onNegativeBtnClicked", false);
        BusinessBiUtil.reportBiWithExtras(this,
            "action_repay_click_period_dialog_cancle", getIntentBankId(), null);
    }

    /**
     * Closes the preview dialog and reports the think-again choice.
     */
    @Override
    public void onCancel() {
        if (previewingInfoManager != null) {
            previewingInfoManager.dismissDialog();
        }
        BusinessBiUtil.reportBiWithExtras(this,
            "action_repay_click_think_again_btn", getIntentBankId(), null);
    }

    /**
     * Swaps the preview for the period picker, which is created once and refilled each time with
     * the current trial plans and selected index.
     */
    @Override
    public void onInstalmentDetailClick() {
        if (previewingInfoManager != null) {
            previewingInfoManager.dismissDialog();
        }
        if (periodSelectManager == null) {
            LogHuaweiCard.info(TAG, "init installmentNumSelectManager", false);
            periodSelectManager = new InstallmentNumSelectManager(this);
            DialogInfoConfig infoConfig = new DialogInfoConfig();
            infoConfig.setTitle(getString(R.string.huaweicard_repay_instalment_period_dialog_title));
            infoConfig.setPositiveButtonText(getString(R.string.account_cancel));
            // Starts with an empty plan list and the callback set to this activity; updatePlans
            // supplies the real list just below.
            periodSelectManager.initDialogWithSource(infoConfig, new ArrayList<>(), getIntentBankId());
            periodSelectManager.setCallBack(this);
        }
        periodSelectManager.updatePlans(instalmentInfos);
        periodSelectManager.selectPeriod(selectedPeriodIndex);
        BusinessBiUtil.reportBiWithExtras(this,
            "action_repay_click_period_dialog", getIntentBankId(), null);
        periodSelectManager.showDialog(false);
    }

    /**
     * LITE period query succeeded; the first period becomes the bill's default and triggers the
     * plan request, so result must be non-empty and billInfo loaded.
     */
    @Override
    public void showRepayInstalmentList(HcardRepayInstalmentQueryResponse instalmentQueryResponse, List<RepayInstalmentInfo> result) {
        LogHuaweiCard.info(TAG, "repay Instalment Query Success ", false);
        instalmentPlans = result;
        RepayInstalmentInfo defalutInstallmentInfo = result.get(0);
        billInfo.setRepayPeriod(defalutInstallmentInfo.getRepayPeriod());
        requestInstalmentPlan();
        RepaymentReportManager.getInstance().sendBiType0(
            "HuaweiCard_032004", "repay Instalment Query Success ",
            getIntentBankId());
    }

    /**
     * Refreshes the instalment range tips from the failed query's return code.
     */
    public final void onInstalmentQueryResult(HcardRepayInstalmentQueryResponse response) {
        updateInstalmentAmountTip(response.getReturnCode());
    }

    /**
     * Failure path of the LITE period query; it reports, then updates the range tips on the main
     * thread.
     */
    @Override
    public void showRepayInstalmentInfo(HcardRepayInstalmentQueryResponse instalmentQueryResponse, String returnCode, String resultDesc) {
        LogHuaweiCard.info(TAG, "repay Instalment Query Failed", false);
        RepaymentReportManager.getInstance().sendBiType2(
            "HuaweiCard_032004", "Post request of trial " +
                "instalment lite failed.", returnCode, getIntentBankId());
        runOnUiThread(() -> onInstalmentQueryResult(instalmentQueryResponse));
    }

    /**
     * First hides the plan sub-item and disables the instalment button, so a failed trial always
     * leaves instalment unsubmittable even when no range tip applies.
     */
    public final void updateInstalmentAmountTip(int returnCode) {
        instalmentAmountLayout.setInsSubItemVisibility(View.GONE);
        instalmentApplyButton.setEnabled(false);
        if (billInfo == null) {
            LogHuaweiCard.error(TAG, "the bill is null cause of unknown reason", false);
            return;
        }
        if (returnCode == 1 || returnCode == -1) {
            // Range tips are shown only for return codes 1 and -1. For example, with minimum 10000
            // and cap 320000, an amount of 5000 shows the under-minimum tip and hides the special
            // quota tip (amount 0).
            if (instalmentAmt < billInfo.getMinInstalmentAmt()) {
                String minAmount = HuaweiCardMoneyUtil.getInstance()
                    .formatFenAsCurrency(String.valueOf(billInfo.getMinInstalmentAmt()));
                String errorTip = getString(R.string.huaweicard_repay_instalment_tip_under_min_amount,
                    minAmount);
                instalmentAmountLayout.setErrorTip(errorTip);
                instalmentAmountLayout.updateSpecialQuotaTip(0L);
            } else if (instalmentAmt > maxInstalmentCap) {
                String maxAmount = HuaweiCardMoneyUtil.getInstance()
                    .formatFenAsCurrency(String.valueOf(maxInstalmentCap));
                String errorTip = getString(R.string.huaweicard_repay_instalment_tip_large_than_max_amount,
                    maxAmount);
                instalmentAmountLayout.setErrorTip(errorTip);
                instalmentAmountLayout.updateSpecialQuotaTip(0L);
            } else if (instalmentAmt >= billInfo.getMinInstalmentAmt()
                && instalmentAmt <= maxInstalmentCap) {
                instalmentAmountLayout.setErrorTip("");
                instalmentAmountLayout.updateSpecialQuotaTip(instalmentAmt);
            } else {
                LogHuaweiCard.warn(TAG, "no handle.", false);
            }
        }
    }

    /**
     * Failure path of the instalment confirm; the code defaults to "-1" and the description to
     * empty when no error info is present, and the flow ends on the result page as FAIL.
     */
    @Override
    public void onInstalmentConfirmed(HCardRepayInstalmentConfirmResponse confirmResponse) {
        if (confirmResponse == null) {
            return;
        }
        ErrorInfo errorInfo = confirmResponse.getErrorInfo();
        String resultCode = "-1";
        if (errorInfo != null) {
            resultCode = errorInfo.getErrorCode();
        }
        String resultDesc = "";
        if (errorInfo != null) {
            resultDesc = errorInfo.getErrorMessage();
        }
        LogHuaweiCard.error(TAG, MessageFormat.format("failed to confirm repayment! [errorCode = {0}]", resultCode),
            false);
        RepaymentReportManager.getInstance().sendBiType2("HuaweiCard_006204",
            "Post request of confirm instalment failed." + "|" + confirmResponse.getResultDesc(), resultCode,
            getIntentBankId());
        finishInstalmentWithResult("FAIL", resultCode, resultDesc);
    }

    /**
     * Trial result for the bill: 3 shows the in-staging toast, 1 copies the instalment limits and
     * number into the bill and sets up the instalment section, and other values are only logged.
     */
    @Override
    public void onInstalmentTrialChanged(HCardRepayInstalmentTrialResponse trialResponse) {
        LogHuaweiCard.info(TAG, "instalmentTrialSuccess", false);
        if (trialResponse != null) {
            if (trialResponse.getIsAllowInstalment() == 3L) {
                runOnUiThread(() -> showInStagingTip());
            } else if (trialResponse.getIsAllowInstalment() == 1L) {
                billInfo.setMinInstalmentAmt(trialResponse.getMinInstalmentAmt());
                billInfo.setMaxInstalmentAmt(trialResponse.getMaxInstalmentAmt());
                billInfo.setIsAllowInstalment(trialResponse.getIsAllowInstalment());
                instalmentNo = trialResponse.getInstalmentNo();
                runOnUiThread(() -> setupInstalmentBill());
            } else {
                LogHuaweiCard.info(TAG, "instalment is other status", false);
            }
        }
        // Timing and the success report run even for a null response.
        DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());
        RepaymentReportManager.getInstance().sendBiType0("HuaweiCard_006202",
            "Post request of trial instalment success.", getIntentBankId());
    }

    /**
     * Reports the trial failure, using the error info code when present and the numeric return
     * code otherwise; the screen is not changed.
     */
    @Override
    public void onInstalmentTrialFailed(HCardRepayInstalmentTrialResponse trialResponse) {
        LogHuaweiCard.info(TAG, "instalmentTrialFail", false);
        if (trialResponse == null) {
            return;
        }
        ErrorInfo errorInfo = trialResponse.getErrorInfo();
        String resultCode = errorInfo == null ? String.valueOf(trialResponse.getReturnCode())
            : errorInfo.getErrorCode();
        RepaymentReportManager.getInstance().sendBiType2("HuaweiCard_006202",
            "Post request of trial instalment failed." + "|" + trialResponse.getResultDesc(),
            resultCode, getIntentBankId());
    }

    public final void showInStagingTip() {
        showToast(getString(R.string.huaweicard_repay_bill_is_in_staging));
    }

    /**
     * Successful plan trial; the plans are applied on the main thread.
     */
    @Override
    public void onInstalmentTrialShown(HCardRepayInstalmentTrialResponse trialResponse) {
        DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());
        RepaymentReportManager.getInstance().sendBiType0("HuaweiCard_006202",
            "Post request of trial instalment success.", getIntentBankId());
        runOnUiThread(() -> applyInstalmentTrial(trialResponse));
    }

    /**
     * Failed plan trial; after reporting, the range tips are updated from its return code on the
     * main thread.
     */
    @Override
    public void onInstalmentTrialUpdated(HCardRepayInstalmentTrialResponse instalmentTrialResponse) {
        if (instalmentTrialResponse == null) {
            return;
        }
        ErrorInfo errorInfo = instalmentTrialResponse.getErrorInfo();
        String resultCode = String.valueOf(instalmentTrialResponse.getReturnCode());
        if (errorInfo != null) {
            resultCode = errorInfo.getErrorCode();
        }
        RepaymentReportManager.getInstance().sendBiType2("HuaweiCard_006202",
            "Post request of trial instalment failed." + "|" + instalmentTrialResponse.getResultDesc(),
            resultCode, getIntentBankId());
        LogHuaweiCard.error(TAG,
            MessageFormat.format("failed to try instalment! [errorCode = {0}]", resultCode),
            false);
        runOnUiThread(() -> handleInstalmentTrialFailure(instalmentTrialResponse));
    }

    public final void handleInstalmentTrialFailure(HCardRepayInstalmentTrialResponse response) {
        updateInstalmentAmountTip(response.getReturnCode());
    }

    /**
     * Confirm accepted; polls its transaction id with TimeOutUtil.start, which unlike the
     * repayment path has no initial delay, and an empty id ends as FAIL.
     */
    @Override
    public void onInstalmentConfirmUpdated(HCardRepayInstalmentConfirmResponse confirmResponse) {
        DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());
        RepaymentReportManager.getInstance().sendBiType0("HuaweiCard_006204",
            "Post request of confirm instalment success.", getIntentBankId());
        if (TextUtils.isEmpty(confirmResponse.getTransactionId())) {
            LogHuaweiCard.error(TAG, "the transaction id is empty.", false);
            RepaymentReportManager.getInstance().sendBiType2("HuaweiCard_006204",
                "Post request of confirm instalment failed.", "-1", getIntentBankId());
            finishInstalmentWithResult("FAIL", "-1",
                getString(ResourceUtil.getStringId(mContext, "paychange_error_system_error")));
            return;
        }
        runOnUiThread(() -> showInstalmentLoading());
        TimeOutUtil timeoutUtil = new TimeOutUtil(getContext(), getIntentBankId());
        timeoutUtil.start(confirmResponse.getTransactionId(), new TimeOutCallBack() {
            private void hideProgress() {
                cancelProgress();
            }

            @Override
            public void onResult(String status, String resultCode, String repayJson) {
                // An empty status is ignored and the loading dialog stays; any other status,
                // including the "PROCESS" timeout, hides the loading and ends the flow.
                if (TextUtils.isEmpty(status)) {
                    LogHuaweiCard.debug(TAG, "the result of request is empty...", false);
                    return;
                }
                if ("PROCESS".equalsIgnoreCase(status)) {
                    LogHuaweiCard.warn(TAG, "query the result of request timeout...", false);
                }
                LogHuaweiCard.info(TAG, "finished to query the result of request...", false);
                runOnUiThread(() -> hideProgress());
                finishInstalmentWithResult(status, resultCode, repayJson);
            }

            @Override
            public void onQueryCount(int i) {
                LogHuaweiCard.debug(TAG, "querying the result of request...", false);
            }
        });
    }

    /**
     * Common exit for instalments: opens the result page with the confirmation parcel, notifies
     * LITE listeners, and finishes with RESULT_OK whatever the status.
     */
    public final void finishInstalmentWithResult(String resultStatus, String resultCode, String resultDesc) {
        HuaweiCardPageJumpUtil.getInstance().jumpToInstalmentConfirmResult(this, getIntentBankId(),
            resultStatus, resultCode, resultDesc, confirmationParcel);
        if (TextUtils.equals(getIntentBankId(), "LITE")) {
            LiteCardUpdateEvent liteEvent = new LiteCardUpdateEvent();
            if ("SUCCESS".equalsIgnoreCase(resultStatus)) {
                liteEvent.setResult(LiteCardUpdateEvent.EventResult.INSTALLMENT_SUCCESS);
            } else {
                liteEvent.setResult(LiteCardUpdateEvent.EventResult.INSTALLMENT_FAILED);
            }
            LogHuaweiCard.info(TAG, "send LiteCardUpdateEvent...", false);
            EventBus.getDefault().post(liteEvent);
        }
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Applies a plan trial; a null response or empty plan list leaves every field unchanged.
     */
    public final void applyInstalmentTrial(HCardRepayInstalmentTrialResponse instalmentTrial) {
        if (instalmentTrial == null || HuaweiCardCommonUtil
            .isCollectionEmpty(instalmentTrial.getInstalmentInfos())) {
            LogHuaweiCard.error(TAG, "filterData data Invalid.", false);
            return;
        }
        // repaymentMode is overwritten only when the trial sends one, so the default "1" or an
        // earlier value survives otherwise.
        if (instalmentTrial.getRepaymentMode() != null) {
            repaymentMode = instalmentTrial.getRepaymentMode();
        }
        // The LITE period list and the trial go to RepayUtils.applyAnnualRate before the trial
        // plans are sorted.
        RepayUtils.applyAnnualRate(instalmentPlans, instalmentTrial, getIntentBankId());
        // After sorting, the first plan becomes the default, and the stored index resets to 0 to
        // match it.
        List<RepayInstalmentInfo> result = InstallmentUtils.sortInstallments(instalmentTrial.getInstalmentInfos());
        RepayInstalmentInfo repayInstalmentInfo = result.get(0);
        instalmentInfos = result;
        selectedPeriodIndex = 0;
        // When the first plan is null, instalmentInfos is already replaced but the button and
        // layout stay as they were.
        if (repayInstalmentInfo == null) {
            LogHuaweiCard.error(TAG, "repayInstalmentInfo is null", false);
            return;
        }
        selectedInstalment = repayInstalmentInfo;
        instalmentApplyButton.setEnabled(true);
        instalmentAmountLayout.setInsSubItemVisibility(View.VISIBLE);
        instalmentAmountLayout.setErrorTip("");
        instalmentAmountLayout.setVisibility(View.VISIBLE);
        fillInstalmentLayout(repayInstalmentInfo);
    }

    /**
     * Progress dialog shown while the instalment confirm result is polled.
     */
    public final void showInstalmentLoading() {
        showProgress(getString(R.string.huaweicard_repay_instalment_tip_confirm_progress));
    }

    /**
     * Requests a plan trial for the current instalmentAmt on this bill and reports the amount
     * input.
     */
    private void requestInstalmentPlan() {
        LogHuaweiCard.info(TAG, "begin to get installment plan", false);
        repaymentPresenter.queryInstalmentPlan(billInfo,
            instalmentAmt, getIntentBankId());
        BusinessBiUtil.reportBiWithExtras(this,
            "action_repay_instalment_input_amount", getIntentBankId(), null);
    }

    /**
     * LITE plans that contain repayment plans show the total amount; all others show the per-cycle
     * amount, each with period, annual rate and discount.
     */
    public final void fillInstalmentLayout(RepayInstalmentInfo selectedInstalment) {
        if (TextUtils.equals("LITE", getIntentBankId())
            && !ListUtils.isEmpty(selectedInstalment.getRepaymentPlans())) {
            instalmentAmountLayout.showRepayTotal(selectedInstalment.getTotalAmount(),
                selectedInstalment.getRepayPeriod(), selectedInstalment.getAnnualRate(),
                getIntentBankId(), selectedInstalment.getInstalmentDiscount());
        } else {
            String cycleTotalAmt = selectedInstalment.getCycleTotalAmount();
            instalmentAmountLayout.showInstalmentDetail(cycleTotalAmt,
                selectedInstalment.getRepayPeriod(), selectedInstalment.getAnnualRate(),
                getIntentBankId(), selectedInstalment.getInstalmentDiscount());
        }
    }

    /**
     * Shows the instalment section only when the bill allows instalments and its amounts are
     * consistent, then fills the range subtitle and a default amount.
     */
    public final void setupInstalmentBill() {
        if (billInfo.getIsAllowInstalment() != 1L) {
            instalmentAmountLayout.setVisibility(View.GONE);
            return;
        }
        final long toPaidAmt = billInfo.getToPaidAmt();
        final long maxInstalmentAmt = billInfo.getMaxInstalmentAmt();
        final long minInstalmentAmt = billInfo.getMinInstalmentAmt();
        final long billTotalAmt = billInfo.getTotalAmt();
        // The cap is the smaller of the instalment maximum and the amount due; for example max
        // 500000 and due 320000 give a cap of 320000.
        maxInstalmentCap = Math.min(maxInstalmentAmt, toPaidAmt);
        // Rejected when the minimum is negative, the cap is below the minimum, or the bill total
        // is below the cap; with min 10000 and total 400000, the cap of 320000 passes.
        if (minInstalmentAmt < 0L || maxInstalmentCap < minInstalmentAmt
            || billTotalAmt < maxInstalmentCap) {
            RepaymentReportManager.getInstance()
                .sendBiType2("HuaweiCard_006101",
                    "Get instalment bill success but the info of amount is illegal!", "-1",
                    getIntentBankId());
            LogHuaweiCard.error(TAG, "the amount of bill is wrong!", false);
            instalmentAmountLayout.setVisibility(View.GONE);
            return;
        }
        instalmentAmountLayout.setVisibility(View.VISIBLE);
        DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());
        RepaymentReportManager.getInstance().sendBiType0("HuaweiCard_006101",
            "Get instalment bill success.", getIntentBankId());
        String minInstalmentAmount = HuaweiCardMoneyUtil.getInstance()
            .formatFenAsCurrency(String.valueOf(minInstalmentAmt));
        String maxInstalmentAmount = HuaweiCardMoneyUtil.getInstance()
            .formatFenAsCurrency(String.valueOf(maxInstalmentCap));
        String subTitle = getString(R.string.huaweicard_repay_instalment_tip_bill_info,
            minInstalmentAmount, maxInstalmentAmount);
        instalmentAmountLayout.setListSubTitle(subTitle);
        // With no amount entered yet, the cap becomes the default, so 0 becomes 320000 in the
        // example above.
        if (instalmentAmt <= 0L) {
            instalmentAmt = maxInstalmentCap;
        }
        instalmentAmountLayout.setCustomAmtCent(instalmentAmt);
        instalmentAmountLayout.setEnabled(true);
    }

    /**
     * Takes the button out of its waiting state and shows the apply progress dialog while the
     * repayment confirm runs.
     */
    public final void showVerifyProgress() {
        repayApplyButton.setWaitingEnable(false,
            getString(R.string.huaweicard_certain_repayment));
        showProgress(getString(R.string.huaweicard_repay_main_tip_apply_progress));
    }

    /**
     * Returns the button to its normal confirm text after a failed password check.
     */
    public final void resetConfirmButton() {
        repayApplyButton.setWaitingEnable(false,
            getString(R.string.huaweicard_certain_repayment));
    }

    /**
     * Confirm succeeded; the transaction id is stored first because queryRepayResult and the SMS
     * path read it from the field.
     */
    @Override
    public void onRepayConfirmed(HCardRepayConfirmResponse repayConfirmResponse) {
        DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());
        RepaymentReportManager.getInstance().sendBiType0("HuaweiCard_006107_01",
            "Post request of confirm repayment success.", getIntentBankId());
        transactionId = repayConfirmResponse.getTransactionId();
        queryRepayResult();
    }

    @Override
    public void onRepayDayTrial(RepayDayTrialResponse repayDayTrialResponse) {
    }

    /**
     * Stores the bill and its special limit on the calling thread, then updates the views on the
     * main thread.
     */
    @Override
    public void onRepaymentQueried(RepaymentQueryResponse billQueryResponse,
        String bankId) {
        LogHuaweiCard.info(TAG, "repaymentQuerySuccess", false);
        billInfo = billQueryResponse.getBillInfo();
        specialLimit = billQueryResponse.getBillInfo().getSpecialLimit();
        runOnUiThread(() -> updateBillStatusView(bankId));
    }

    /**
     * Failure path of the bill query; content is shown with a zero, disabled amount.
     */
    @Override
    public void onRepaymentQueryLoaded(RepaymentQueryResponse billQueryResponse) {
        LogHuaweiCard.info(TAG, "repaymentQueryFail", false);
        runOnUiThread(() -> showRepaymentQueryFailed());
    }

    /**
     * A negative amount due means an overpaid bill, shown as its absolute value with input
     * disabled; for example -5000 is shown as the yuan value of 5000.
     */
    public final void updateBillStatusView(String getBankId) {
        final long paidAmtTotal = billInfo.getToPaidAmt();
        if (paidAmtTotal < 0L) {
            LogHuaweiCard.info(TAG, "bill superstore", false);
            repayTitleText.setText(getString(R.string.huaweicard_bill_current_over_pay));
            repayAmountText.setText(HuaweiCardMoneyUtil.getInstance().fenToYuan(
                String.valueOf(Math.abs(paidAmtTotal))));
            repayDayText.setVisibility(View.GONE);
            repayAmountLayout.setCustomAmtCent(0L);
            repayAmountLayout.setEnabled(false);
            showContent();
        } else {
            // Other bills get the settled or unsettled view; "CGB" also requests an instalment
            // trial with amount 0, and the special limit goes to the instalment input.
            updateSettledBillView();
            if (TextUtils.equals(getBankId, "CGB") && billInfo != null) {
                repaymentPresenter.queryInstalmentTrial(
                    billInfo, 0L, getIntentBankId(), false);
            }
            if (instalmentAmountLayout != null) {
                instalmentAmountLayout.setSpecialLimit(specialLimit);
            }
        }
    }

    /**
     * With pop false it proceeds only when a repay tip popup already exists, while true always
     * schedules one; a new Handler on the calling thread runs it after POPUP_DELAY_MS.
     */
    public final void scheduleDelayedPopup(boolean pop) {
        if (!repayAmountLayout.hasPopup() && !pop) {
            LogHuaweiCard.info(TAG, "showDelayPopup, popup is null", false);
            return;
        }
        LogHuaweiCard.info(TAG, "showDelayPopup:" + POPUP_DELAY_MS, false);
        new Handler().postDelayed(() -> showDelayedPopup(), POPUP_DELAY_MS);
    }

    /**
     * Shows the tip only while the item-select row is visible and the activity is not finishing,
     * since the delayed run can arrive late.
     */
    public final void showDelayedPopup() {
        if (repayAmountLayout.isItemSelectVisible()) {
            if (isFinishing()) {
                LogHuaweiCard.error(TAG, "showDelayPopup,activity is finishing", false);
                return;
            }
            repayAmountLayout.showRepayTip();
        }
    }

    /**
     * Input is enabled only for a positive amount due; status "1" shows the due date, item select
     * and instalment setup, status "2" shows the unbilled amount, and any other status only logs.
     */
    private void updateSettledBillView() {
        final long toPaidAmt = billInfo.getToPaidAmt();
        final long maxRepayAmt = billInfo.getMaxRepayAmt();
        if (toPaidAmt > 0L) {
            repayAmountLayout.setEnabled(true);
        }
        if ("1".equals(billInfo.getBillStatus())) {
            RepaymentReportManager.getInstance().sendBiType0(
                "HuaweiCard_006101",
                "Get settled bill success.", getIntentBankId());
            String toPaidAmtString = String.valueOf(toPaidAmt);
            repayAmountText.setText(HuaweiCardMoneyUtil.getInstance().fenToYuan(toPaidAmtString));
            repayDayText.setVisibility(View.VISIBLE);
            // The due date is parsed with the pattern yyyyMMdd and formatted with the given
            // Android date flags.
            String repayDay = HuaweiCardDateUtil.formatAndroidDate(
                this, "yyyyMMdd", billInfo.getLastRepayDate(), 65560);
            repayDayText.setText(getString(R.string.huaweicard_detail_bill_repay_date_v2, repayDay));
            repayTitleText.setText(getString(R.string.huaweicard_current_period_repayment));
            // LITE only makes the item-select row visible, while other banks show the full
            // item-select views.
            if (TextUtils.equals(getIntentBankId(), "LITE")) {
                repayAmountLayout.setItemSelectVisible(View.VISIBLE);
            } else {
                repayAmountLayout.showItemSelectViews();
            }
            repayAmountLayout.setCustomAmtCent(toPaidAmt);
            setupInstalmentBill();
        } else if ("2".equals(billInfo.getBillStatus())) {
            RepaymentReportManager.getInstance().sendBiType0(
                "HuaweiCard_006101",
                "Get unsettled bill success.", getIntentBankId());
            String toPaidAmtString = String.valueOf(billInfo.getToPaidAmt());
            repayAmountText.setText(HuaweiCardMoneyUtil.getInstance().fenToYuan(toPaidAmtString));
            repayDayText.setVisibility(View.GONE);
            repayTitleText.setText(getString(R.string.huaweicard_repayment_unbilled_amount));
            repayAmountLayout.setCustomAmtCent(maxRepayAmt);
        } else {
            LogHuaweiCard.warn(TAG, "the status of bill is unknown status", false);
        }
        // Content is shown for every status, so the progress overlay always goes away once a bill
        // is loaded.
        showContent();
    }

    /**
     * For "CITIC" with smart repayment off, the full three-tip list with the auto-repay link is
     * used; "CITIC" with it on and all other banks get the two-tip list.
     */
    public final void refreshSetTips() {
        if (TextUtils.equals(getIntentBankId(), "CITIC")) {
            if (smartRepayOpen) {
                repaySetTipsText.setText(tipsHelperView.buildRepaymentTips(
                    buildLiteAssistances(), repaySetTipsCard.getWidth()));
            } else {
                repaySetTipsText.setText(tipsHelperView.buildRepaymentTips(
                    buildFullAssistances(), repaySetTipsCard.getWidth()));
            }
        } else {
            repaySetTipsText.setText(tipsHelperView.buildRepaymentTips(buildLiteAssistances(),
                repaySetTipsCard.getWidth()));
        }
        // LinkMovementMethod makes the tip links clickable in the text.
        repaySetTipsText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Three tips: a plain first tip, a second linking to the auto-repay settings, and a third
     * linking to the transfer flow.
     */
    public final List<AutoRepayAssistance> buildFullAssistances() {
        List<AutoRepayAssistance> assistances = new ArrayList<>();
        AutoRepayAssistance assistance1 = new AutoRepayAssistance();
        assistance1.setTipsManagerFirst(R.string.huaweicard_repay_singleLimit_function1);
        assistance1.setNoticeTypeSecond(R.string.huaweicard_repay_singleLimit_first_tips);
        AutoRepayAssistance assistance2 = new AutoRepayAssistance();
        assistance2.setTipsManagerFirst(R.string.huaweicard_repay_singleLimit_function2);
        assistance2.setNoticeTypeSecond(R.string.huaweicard_repay_singleLimit_second_tips);
        assistance2.setNoticeTypeThird(R.string.huaweicard_repay_auto_setting_btn_open_now);
        assistance2.setAutoTipsManager(v -> openAutoRepaySetting(v));
        AutoRepayAssistance assistance3 = new AutoRepayAssistance();
        assistance3.setTipsManagerFirst(R.string.huaweicard_repay_singleLimit_function3);
        assistance3.setNoticeTypeSecond(R.string.huaweicard_repay_singleLimit_third_tips);
        assistance3.setNoticeTypeThird(R.string.huaweicard_to_transfer_money);
        assistance3.setAutoTipsManager(v -> onAssistTransferClick(v));
        assistances.add(assistance1);
        assistances.add(assistance2);
        assistances.add(assistance3);
        return assistances;
    }

    /**
     * Two tips: a plain first tip and a second linking to the transfer flow through
     * onAssistTransferSimpleClick.
     */
    public final List<AutoRepayAssistance> buildLiteAssistances() {
        List<AutoRepayAssistance> assistances = new ArrayList<>();
        AutoRepayAssistance assistance1 = new AutoRepayAssistance();
        assistance1.setTipsManagerFirst(R.string.huaweicard_repay_singleLimit_function1);
        assistance1.setNoticeTypeSecond(R.string.huaweicard_repay_singleLimit_first_tips);
        AutoRepayAssistance assistance2 = new AutoRepayAssistance();
        assistance2.setTipsManagerFirst(R.string.huaweicard_repay_singleLimit_function2);
        assistance2.setNoticeTypeSecond(R.string.huaweicard_repay_singleLimit_third_tips);
        assistance2.setNoticeTypeThird(R.string.huaweicard_to_transfer_money);
        assistance2.setAutoTipsManager(v -> onAssistTransferSimpleClick(v));
        assistances.add(assistance1);
        assistances.add(assistance2);
        return assistances;
    }

    /**
     * Shows the limit tips when the amount due reaches the card's day limit; a null card or empty
     * pay limit hides the card and popup.
     */
    public final void updateBindCardLimit(BindCard bindCard, boolean showNotice) {
        if (bindCard == null) {
            repaySetTipsCard.setVisibility(View.GONE);
            repayAmountLayout.dismissRepayTip();
        } else if (!TextUtils.isEmpty(bindCard.getPayLimit())) {
            // The presence check is on getPayLimit but the parsed value is getPayDayLimit. A
            // non-numeric or null day limit hides the tips card and the popup.
            long signLimit;
            try {
                signLimit = Long.parseLong(bindCard.getPayDayLimit());
            } catch (NumberFormatException e) {
                repaySetTipsCard.setVisibility(View.GONE);
                repayAmountLayout.dismissRepayTip();
                return;
            }
            // The amount due in fen is divided by 100 with truncation to compare in whole yuan;
            // for example 150000 fen against a limit of 1000 gives 1500, which shows the tips.
            long toPaidTotal = billInfo.getToPaidAmt() / 100L;
            if (toPaidTotal >= signLimit) {
                repaySetTipsCard.setVisibility(View.VISIBLE);
                repaySetTipsText.setLineSpacing(8f, 1f);
                // Posted so the tips are built later on the main thread, after the card was made
                // visible, when its width is read for the text layout.
                repaySetTipsText.post(() -> refreshSetTips());
                if (showNotice) {
                    scheduleDelayedPopup(true);
                }
            } else {
                repaySetTipsCard.setVisibility(View.GONE);
                repayAmountLayout.dismissRepayTip();
            }
        } else {
            repaySetTipsCard.setVisibility(View.GONE);
            repayAmountLayout.dismissRepayTip();
        }
    }

    /**
     * Shows the failure text inside the card chooser.
     */
    public final void showBindCardError(String resultDesc) {
        bindCardChooser.showLoadFailed(resultDesc);
    }

    /**
     * Failure path of the repayment trial; it only logs and reports, using the error info code
     * when present.
     */
    @Override
    public void onRepayTrialLoaded(HCardRepayTrialResponse trialResponse) {
        if (trialResponse == null) {
            return;
        }
        ErrorInfo errorInfo = trialResponse.getErrorInfo();
        String resultCode = errorInfo == null ? String.valueOf(trialResponse.getReturnCode())
            : errorInfo.getErrorCode();
        LogHuaweiCard.error(TAG,
            MessageFormat.format("failed to try repayment! [errorCode = {0}]", resultCode),
            false);
        RepaymentReportManager.getInstance()
            .sendBiType2("HuaweiCard_006102",
                "Post request of trial repayment failed.", resultCode, getIntentBankId());
    }

    /**
     * Successful repayment trial; only the timing and success report happen here.
     */
    @Override
    public void onRepayTrialUpdated(HCardRepayTrialResponse trialResponse) {
        DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());
        RepaymentReportManager.getInstance().sendBiType0("HuaweiCard_006102",
            "Post request of trial repayment success.", getIntentBankId());
    }
}
