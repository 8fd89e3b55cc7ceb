/*
 * Screen for turning automatic card repayment on, changing it or turning it off for the bank id
 * carried in the launching intent. init builds the views and restores the last stored setting from
 * local storage. It then asks presenters for the bound card list, interest rate, current bill and
 * smart-repayment support, and their callbacks fill shared fields such as openStatus, bindId,
 * autoRepayEnabled and coinAccountNo that later steps read. refreshConfirmButton compares the
 * on-screen choices with the saved setting and records in pendingAction whether the next save
 * opens, changes or closes the setting. Saving runs a pay-password check, then a config presenter
 * call, optionally an SMS verification screen and result polling, and ends on a result page.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwcheckbox.widget.HwCheckBox;
import com.huawei.uikit.phone.hwradiobutton.widget.HwRadioButton;
import com.huawei.uikit.phone.hwswitch.widget.HwSwitch;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.api.bill.BillInfo;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsTimeDelayUtil;
import com.huawei.wallet.business.huaweicard.base.common.LicenseBackListener;
import com.huawei.wallet.business.huaweicard.base.common.LicenseClickUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BindCard;
import com.huawei.wallet.business.huaweicard.base.event.ActiveFinishEvent;
import com.huawei.wallet.business.huaweicard.base.request.QueryTransactionRequest;
import com.huawei.wallet.business.huaweicard.base.response.QueryTransactionResponse;
import com.huawei.wallet.business.huaweicard.base.service.polling.AbsPollingService;
import com.huawei.wallet.business.huaweicard.base.service.polling.HcardBasePollingService;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.smscode.SmsType;
import com.huawei.wallet.business.huaweicard.base.view.bankchoose.BankListChooseHelper;
import com.huawei.wallet.business.huaweicard.base.view.bankchoose.ChooseHelperCallback;
import com.huawei.wallet.business.huaweicard.cloudres.HuaweiCardCloudRes;
import com.huawei.wallet.business.huaweicard.function.card.ui.HCardSendMessageActivity;
import com.huawei.wallet.business.huaweicard.function.card.ui.HCardSendMessageIntentData;
import com.huawei.wallet.business.huaweicard.function.financing.ui.manage.FinancialRepaymentOpenManage;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter.BindCardListPresenter;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter.RepaySetConfigPresenter;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter.RepaySetDiscPresenter;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter.RepaySetQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter.RepaymentPresenter;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter.SmartRepaymentSupportPresenter;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.view.BindCardListView;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.view.RepaySettingConfigView;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.view.RepaySettingDiscView;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.view.RepaySettingQueryView;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.view.RepaymentView;
import com.huawei.wallet.business.huaweicard.function.repay.response.RepaySettingQueryResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.RepaymentQueryResponse;
import com.huawei.wallet.business.huaweicard.function.repay.service.RepaymentReportManager;
import com.huawei.wallet.business.huaweicard.function.repay.ui.helper.HelpActivityHelper;
import com.huawei.wallet.business.huaweicard.function.repay.utils.RepayUtils;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the view for the presenters created in addPresenters and as the callback for the
 * bank-card chooser and the protocol links. All state lives in instance fields shared between
 * these callbacks, so the order in which callbacks arrive decides what the screen shows.
 */
public class ProRepayAutoRepaymentActivity extends BaseMvpActivity implements RepaySettingConfigView,
    RepaySettingDiscView, RepaySettingQueryView, BindCardListView, RepaymentView, ChooseHelperCallback,
        LicenseBackListener {
    public static final String LOG_TAG = "ProRepayAutoRepaymentActivity";

    /**
     * Request code for the add-card screens. onActivityResult treats any result that is neither
     * REQUEST_FINANCIAL_OPEN nor the SMS result as a reason to reload the card list.
     */
    public static final int REQUEST_BANK_CHOOSE = 0x64;

    /**
     * pendingAction values. STATE_OPEN also serves as a dialog id: 1 is the id of the
     * unsaved-changes dialog from shouldConfirmExit, so back or negative on that dialog finishes
     * the screen.
     */
    public static final int STATE_OPEN = 1;

    /**
     * Also used as the id of the cancel-warning dialog in repayClick; onAlertDialogPositiveClick
     * reacts to id 2.
     */
    public static final int STATE_CHANGE = 2;

    /**
     * Marks a save that turns the setting off; onPayPassVerifySuccess sends the enable flag as
     * false only for this value.
     */
    public static final int STATE_CLOSE = 3;

    /**
     * "1" marks a card or setting as auto-repay on, the smart switch as on and the result page
     * flag; compared with string equality, so null reads as off.
     */
    public static final String FLAG_ON = "1";

    public static final String STATUS_OPEN = "1";

    public static final String FLAG_ON_ALT = "1";

    /**
     * Sent as the smart-deduction value when the switch is off, and compared with openStatus to
     * detect a financial repayment that is not opened.
     */
    public static final String FLAG_OFF = "0";

    public static final String KEY_AUTO_BANK_ID = "autoBankId";

    /**
     * Chooser key compared in onPositiveBtnClicked and onCardSelected; the chooser built in
     * initBankChooser registers KEY_AUTO_BANK_ID as its key.
     */
    public static final String KEY_REPAY_MODEL = "autoRepayModel";

    public static final String SWITCH_ON = "1";

    /**
     * Parsed with Integer.parseInt in setLiteMode, so "5" is shown as day 5, next to
     * DEFAULT_INDEX_ONE (1) as the bill day.
     */
    public static final String DEFAULT_BILL_DAY = "5";

    public static final String DEFAULT_REPAY_TIME_PM = "15:00";

    public static final String DEFAULT_REPAY_TIME_AM = "9:00";

    /**
     * A stored autoRepayModel of "2" maps to repayModel 1 (minimum repayment) in loadRepaySetting,
     * and any selectedRepayMode other than 0 is sent back as "2".
     */
    public static final String AUTO_MODE_LESS = "2";

    public static final String DEFAULT_FEE_RATE = "5%";

    public static final String FLAG_SECOND = "2";

    /**
     * Fallback shown in the minimum-repayment description when the encrypted stored rate decrypts
     * to an empty string.
     */
    public static final String DEFAULT_INTEREST_RATE = "0.05%";

    public static final long POLL_INTERVAL_MS = 2000L;

    public static final int MAX_POLL_COUNT = 10;

    public static final int STATE_CHANGE_ALT = 2;

    public static final String BLANK_TITLE = " ";

    /**
     * Id of the risk warning from showRepayRiskTip; a negative answer on it turns the smart switch
     * back on or refreshes the button state.
     */
    public static final int DIALOG_RISK_TIP = 3;

    public static final int DEFAULT_INDEX_ONE = 1;

    /**
     * Request code for the financial repayment page; its result triggers a fresh setting query
     * instead of a card list reload.
     */
    public static final int REQUEST_FINANCIAL_OPEN = 1004;

    /**
     * Click handler for the smart-repayment introduction link. The context is held weakly, so the
     * span kept by the TextView does not by itself keep the activity reachable; once it is cleared
     * the click only logs.
     */
    public static class AutoRepayDescClickListener implements SpanUtil.TextClickListener {
        public final WeakReference<Context> contextRef;

        public final String sourceTag;

        public AutoRepayDescClickListener(Context context, String str) {
            this.contextRef = new WeakReference<>(context);
            this.sourceTag = str;
        }

        @Override
        public void onClick(String str) {
            // Repeated taps on the same link text are dropped before anything is reported or
            // opened.
            if (WalletDoubleClickUtil.isDoubleClick(str)) {
                LogHuaweiCard.warn(ProRepayAutoRepaymentActivity.LOG_TAG, "auto repay double click", false);
                return;
            }
            LogHuaweiCard.info(ProRepayAutoRepaymentActivity.LOG_TAG, "click smart repay introduce", false);
            Context context = this.contextRef.get();
            if (context == null) {
                LogHuaweiCard.info(ProRepayAutoRepaymentActivity.LOG_TAG, "AutoRepayDescClickListener context is null", false);
                return;
            }
            // sourceTag carries the bank id given by setProtocolLink and goes out as the event
            // parameter.
            BusinessBiUtil.reportEvent(context, "action_repayment_smart_introduce_click", this.sourceTag, null);
            HelpActivityHelper.getInstance().startHelpActivity(context);
        }
    }

    public TextView addBindCardHint;

    public TextView cmbBindHint;

    /**
     * Request id returned by the save call that needs SMS verification; set in openSmsVerify and
     * read by pollTransactionResult.
     */
    public String transactionId;

    public TextView repayDateText;

    public ImageView bankIcon;

    public TextView bankNameText;

    public TextView bankNameLiteText;

    public TextView bankLast4Text;

    public HwSwitch smartPaymentSwitch;

    public HwTextView protocolContentText;

    public HwCheckBox agreeCheckBox;

    public HwRadioButton allRepaymentRadio;

    public HwRadioButton lowRepaymentRadio;

    public HwTextView lowRepaymentDesc;

    public TextView lowRepaymentText;

    public RelativeLayout agreeProtocolLayout;

    public LinearLayout smartPaymentLayout;

    public HwAdvancedCardView repayDateCard;

    public HwButton saveChangesButton;

    public HwTextView repayDateBillText;

    public HwTextView repaymentDateText;

    /**
     * Saved repayment model, 0 for full and 1 for minimum, filled by loadRepaySetting;
     * refreshConfirmButton compares it with selectedRepayMode to detect an unsaved change.
     */
    public int repayModel;

    /**
     * True when the saved auto-repay flag is "1" or when openStatus is "1"; decides between the
     * open flow and the change or close flow.
     */
    public boolean autoRepayEnabled;

    public BankListChooseHelper bankChooseHelper;

    /**
     * Set in onActivityResult when the chooser already held cards; handleBindCardList then
     * refreshes the list but keeps the current selection and card display.
     */
    public boolean skipBankListRefresh = false;

    public RelativeLayout autoBankCardLayout;

    public HwButton cancelButton;

    public ViewGroup bankChooserLayout;

    public ViewGroup chooserLoadLayout;

    public HwButton confirmButton;

    public TextView protocolText;

    /**
     * Mirrors the agreement checkbox; repayClick blocks the confirm action while it is false and
     * the agreement row is visible.
     */
    public boolean protocolAgreed;

    public String agreementTitle;

    public String smartProtocolText;

    /**
     * Stored setting read from local storage; in this class it is assigned only in
     * loadRepaySetting, so server results passed to onSettingQueried do not replace it.
     */
    public RepaySettingQueryResponse queryResponse;

    /**
     * Daily pay limit of the card last bound to the view, compared against the bill total in
     * showRepayRiskTip.
     */
    public String payDayLimit;

    /**
     * Result of the bank function check in initView; gates the smart-repayment switch, its
     * protocol text and the smart save call.
     */
    public boolean bankSupported = false;

    /**
     * False after updateSmartRepaymentView hides the smart section for a specific bank and issuer;
     * the switch and save logic then ignore the switch.
     */
    public boolean smartPaymentVisible = true;

    /**
     * Saved smart-deduction state, set only when auto repay is on; compared with the switch to
     * detect changes and to decide whether to warn.
     */
    public boolean smartDeductionEnabled;

    /**
     * Issuer name or account label of the displayed card, passed as the bank name in custom
     * reports.
     */
    public String repayReportTag;

    /**
     * Currently chosen repayment model: 0 full, 1 minimum.
     */
    public int selectedRepayMode;

    public String cardNo;

    public RepaySetConfigPresenter configPresenter;

    public BindCardListPresenter bindCardListPresenter;

    public RepaySetDiscPresenter discPresenter;

    public RepaymentPresenter repaymentPresenter;

    public SmartRepaymentSupportPresenter smartSupportPresenter;

    /**
     * Set by refreshConfirmButton to STATE_OPEN, STATE_CHANGE_ALT or STATE_CLOSE; read by the save
     * call, the result page, exit handling and event tracking.
     */
    public int pendingAction;

    /**
     * Financial repayment status: "1" means opened and is treated as auto repay on, "0" means not
     * opened and makes the account entry open a dialog instead of being selected.
     */
    public String openStatus;

    public FinancialRepaymentOpenManage financialManage;

    /**
     * True when the financial function is supported for the bank or already opened; computed in
     * setupFinancialView.
     */
    public boolean financialEnabled;

    /**
     * Repayment account number; only its last four digits are shown, and when it is empty no
     * account entry is added to the card list.
     */
    public String coinAccountNo;

    public RepaySetQueryPresenter queryPresenter;

    public String bindId;

    /**
     * pendingCards, pendingBindCards and pendingFlag stash a card list while a second setting
     * query runs; onSettingQueried replays and clears them.
     */
    public List<BindCard> pendingCards;

    public List<BindCard> pendingBindCards;

    public boolean pendingFlag;

    /**
     * Current bill from the repayment query; null until that query returns, in which case
     * showRepayRiskTip only logs.
     */
    public BillInfo billInfo;

    /**
     * Limits handleBindCardList to one extra setting query per activity instance, so a bindId that
     * never appears in the list cannot loop.
     */
    private boolean settingRequeried;

    public final View.OnClickListener topRightClickListener;

    /**
     * The listener is bound to onTopRightClick once here and handed to the title bar in initView
     * for one bank id.
     */
    public ProRepayAutoRepaymentActivity() {
        topRightClickListener = this::onTopRightClick;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_repay_auto_repayment_pro;
    }

    /**
     * Order matters: initView sets bankSupported before the protocol texts read it, and
     * initListener and initBankChooser must run before loadRepaySetting, because checking the
     * radios and the switch there fires listeners that call refreshConfirmButton, which reads
     * bankChooseHelper.
     */
    @Override
    public void init() {
        initView();

        final String bankId = this.getIntentBankId();
        // The "LITE" bank id gets a different title and the lite layout; the same check recurs
        // through the class.
        if (TextUtils.equals("LITE", bankId)) {
            setTitle(R.string.huaweicard_repay_repay_setting);
        } else {
            setTitle(R.string.huaweicard_repay_set_auto);
        }

        setLiteMode(StringUtil.isEqual(bankId, "LITE"));

        // Builds the special-card binding hint with a clickable part; it is hidden right away and
        // shown again by onBankCardChanged or refreshBankCardInfo when the selected card is
        // special.
        final String bankHint = getResources().getString(
            R.string.huaweicard_bind_card_cmb_spe_hint_param);
        String hintDesText = getResources()
            .getString(R.string.huaweicard_bind_card_cmb_spe_hint, bankHint);
        LicenseClickUtil.setProtocolClickText(this, cmbBindHint, hintDesText, bankHint);
        agreementTitle = getResources().getString(R.string.huaweicard_repay_protocol_agreement_2);
        smartProtocolText = getResources().getString(R.string.huaweicard_repay_smart_protocol_content);
        String smartAgrStr = getResources().getString(R.string.huaweicard_repay_smart_protocol_agreement_tip_item);
        String smartAgrNewStr = getResources().getString(R.string.huaweicard_repay_smart_protocol_agreement_tip_new, smartAgrStr);

        // The smart protocol line links only the item text; tapping it opens the help activity
        // through AutoRepayDescClickListener.
        setProtocolLink(protocolContentText, smartAgrNewStr, smartAgrStr);

        cmbBindHint.setVisibility(View.GONE);
        // Without smart support the protocol line shows only the general agreement; with support
        // showSmartPaymentLicense sets it later from the switch state.
        if (!bankSupported) {
            LicenseClickUtil.setProtocolClickText(this, protocolText,
                getResources().getString(R.string.bankcard_creditcard_license, agreementTitle), agreementTitle);
        }
        updateSmartPaymentVisibility();


        initListener();
        initBankChooser();

        loadRepaySetting();

        // The dedicated setting action asks for the plain card list; other launches ask for the
        // list that includes the bank's auto card.
        final SafeIntent safeIntent = new SafeIntent(getIntent());
        final String actionName = safeIntent.getStringExtra("action");
        if (TextUtils.equals(actionName,
            "com.huawei.huaweicard.intent.action.AUTO_REPAYMENT_SETTING")) {
            bindCardListPresenter.queryBindCardList(bankId);
        } else {
            bindCardListPresenter.queryBindCardListWithAutoCard(bankId, true);
        }

        discPresenter.queryInterestRate(this, bankId);
        // Passing true makes refreshConfirmButton treat the state as unchanged, so the screen
        // starts in STATE_CLOSE (auto repay on) or STATE_OPEN (off).
        refreshConfirmButton(true);
        repaymentPresenter.queryBill(bankId);

        smartSupportPresenter.querySupport();

    }

    /**
     * Each presenter is kept in a field for direct calls and also registered with the base
     * activity through addPresenter.
     */
    @Override
    public void addPresenters() {
        LogHuaweiCard.info(LOG_TAG, "addPresenters", false);

        configPresenter = new RepaySetConfigPresenter();
        bindCardListPresenter = new BindCardListPresenter();
        discPresenter = new RepaySetDiscPresenter();
        queryPresenter = new RepaySetQueryPresenter();
        repaymentPresenter = new RepaymentPresenter();
        smartSupportPresenter = new SmartRepaymentSupportPresenter();
        addPresenter(configPresenter);
        addPresenter(bindCardListPresenter);
        addPresenter(discPresenter);
        addPresenter(queryPresenter);
        addPresenter(repaymentPresenter);
        addPresenter(smartSupportPresenter);
    }

    /**
     * Presenter callbacks may arrive off the main thread, so the list is handled on the UI thread;
     * note that the argument order changes, hasFinancialCards becoming financialOp and fcards the
     * financial list.
     */
    @Override
    public void showBindCards(final List<BindCard> cards, final List<BindCard> fcards,
        final boolean hasFinancialCards, final String bankId) {
        runOnUiThread(() -> handleBindCardList(cards, hasFinancialCards, fcards));
    }

    /**
     * Fresh server setting: updates the shared fields, replays a stashed card list and refreshes
     * the financial views and dates.
     */
    @Override
    public void onSettingQueried(final RepaySettingQueryResponse response) {
        LogHuaweiCard.info(LOG_TAG, "update repay setting query success", false);
        runOnUiThread(this::cancelProgress);

        // With no auto-repay flag the response is ignored, leaving earlier fields and any stashed
        // card list as they were.
        if (TextUtils.isEmpty(response.getAutoRepayFlag())) {
            LogHuaweiCard.info(LOG_TAG, "the second query repay card auto repay flag is null!", false);
            return;
        }
        autoRepayEnabled = FLAG_ON.equals(response.getAutoRepayFlag());
        bindId = response.getBindId();
        cardNo = response.getCardNo() == null ? "" : response.getCardNo();

        openStatus = response.getOpenStatus();
        coinAccountNo = response.getCoinAccountNo();
        // An opened financial repayment counts as auto repay on even if the flag is "0".
        if (TextUtils.equals(openStatus, STATUS_OPEN)) {
            autoRepayEnabled = true;
        }
        // Replays the list stashed by handleBindCardList now that bindId is up to date; fields are
        // cleared so the replay happens once.
        if (pendingCards != null && pendingBindCards != null) {
            showBindCards(pendingCards, pendingBindCards, pendingFlag, response.getRequestBankId());
            pendingCards = null;
            pendingBindCards = null;
        }
        onOpenStatusReady(openStatus);
        // When financial repayment is not opened the list is fetched again, so the selection can
        // match the new bindId.
        if (!TextUtils.equals(openStatus, STATUS_OPEN)) {
            bindCardListPresenter.queryBindCardListWithAutoCard(getIntentBankId(), true);
        }
        updateRepayDateViews(response);
    }

    @Override
    public void onSettingQueryFailed(final String errorCode) {
        LogHuaweiCard.info(LOG_TAG, "repay setting query failed", false);
    }

    @Override
    public void showDiscMessage(final String feeRate) {
        runOnUiThread(() -> updateLowRepaymentDesc(feeRate));
    }

    /**
     * Only the bill is kept; showRepayRiskTip reads it to decide whether to warn.
     */
    @Override
    public void onRepaymentQueried(final RepaymentQueryResponse response, final String bankId) {
        LogHuaweiCard.info(LOG_TAG, "repaymentQuerySuccess", false);
        billInfo = response.getBillInfo();
    }

    @Override
    public void onRepaymentQueryLoaded(final RepaymentQueryResponse response) {
        LogHuaweiCard.info(LOG_TAG, "repaymentQueryFail", false);
    }

    /**
     * Shows the bound cards and picks the initial selection. Empty lists show the add-card hint,
     * otherwise an account entry may be appended, the list is sorted and one index is chosen by
     * several rules, later rules overriding earlier ones.
     */
    public final void handleBindCardList(List<BindCard> rawCards, boolean financialOp, List<BindCard> financialCards) {
        cancelProgress();
        chooserLoadLayout.setVisibility(View.GONE);
        // No cards and no financial function: only the add-card hint remains, after
        // handlePatchCase may show the stored card.
        if (HuaweiCardCommonUtil.isCollectionEmpty(rawCards) && !financialEnabled) {
            handlePatchCase(financialOp);
            bankChooserLayout.setVisibility(View.GONE);
            autoBankCardLayout.setVisibility(View.GONE);
            addBindCardHint.setVisibility(View.VISIBLE);
            return;
        }
        // No cards while financial repayment is not opened or has no account number also leaves
        // nothing to choose.
        if (HuaweiCardCommonUtil.isCollectionEmpty(rawCards) &&
                (!TextUtils.equals(openStatus, STATUS_OPEN) || TextUtils.isEmpty(coinAccountNo))) {
            handlePatchCase(financialOp);
            bankChooserLayout.setVisibility(View.GONE);
            autoBankCardLayout.setVisibility(View.GONE);
            addBindCardHint.setVisibility(View.VISIBLE);
            return;
        }

        bankChooserLayout.setVisibility(View.VISIBLE);
        autoBankCardLayout.setVisibility(View.VISIBLE);
        addBindCardHint.setVisibility(View.GONE);
        // Copy taken before the account entry is appended, so a stashed list for the re-query
        // holds bank cards only and the entry is added again on replay.
        final List<BindCard> cardsWithoutAccount = new ArrayList<>(rawCards);
        if (!TextUtils.isEmpty(coinAccountNo) && financialEnabled) {
            // The account entry has no issuer name or last digits but carries openStatus in
            // others; onCardSelected, repayClick, refreshConfirmButton and bindBankInfoToView
            // recognise it by exactly that pattern.
            final BindCard acct = new BindCard();
            acct.setOthers(openStatus);
            acct.setExtraStr(
                    getString(ResourceUtil.getStringResId(getContext(), "paychange_loan_repayment_repay_account"),
                            getLastFourDigits(coinAccountNo)));
            acct.setIconUrl(HuaweiCardCloudRes.financialPayChangeIcon);
            rawCards.add(acct);
        }

        // Cards flagged "1" are moved after all others, so the first-unflagged search below finds
        // a card that is not yet the auto-repay card.
        rawCards.sort(ProRepayAutoRepaymentActivity::compareAutoRepayCards);

        bankChooseHelper.refreshList(rawCards);
        // Returning from an add-card screen with cards already listed refreshes the list but keeps
        // the current selection.
        if (skipBankListRefresh) {
            return;
        }

        // Selection order: the card matching the saved bindId, then in "LITE" mode the card
        // matching the saved card number, then the first unflagged card, and finally the last
        // entry when financial repayment is opened.
        int selectedIndex = -1;
        if (!TextUtils.isEmpty(bindId)) {
            for (int i = 0; i < rawCards.size(); i++) {
                if (bindId.equals(rawCards.get(i).getBindId())) {
                    selectedIndex = i;
                    break;
                }
            }
        }

        if (-1 == selectedIndex && "LITE".equals(getIntentBankId())) {
            if (!TextUtils.isEmpty(cardNo)) {
                for (int i = 0; i < rawCards.size(); i++) {
                    if (cardNo.equals(rawCards.get(i).getCardNo())) {
                        selectedIndex = i;
                        break;
                    }
                }
            }
        }

        // The saved bindId is not in the list, so the setting is queried again once and this list
        // is stashed; onSettingQueried feeds it back through showBindCards.
        if (-1 == selectedIndex && !TextUtils.isEmpty(bindId) && queryPresenter != null && !settingRequeried) {
            settingRequeried = true;
            pendingCards = cardsWithoutAccount;
            pendingBindCards = financialCards;
            pendingFlag = financialOp;
            queryPresenter.querySettings(getIntentBankId());
        }

        // Falls back to the first card not flagged "1" when financialOp is false or auto repay is
        // off; e.g. flags "1","0" after sorting become "0","1" and index 0 is chosen.
        if (selectedIndex == -1 && (!financialOp || !autoRepayEnabled)) {
            for (int i = 0; i < rawCards.size(); i++) {
                if (!FLAG_ON.equals(rawCards.get(i).getAutoRepayFlag())) {
                    selectedIndex = i;
                    break;
                }
            }
        }

        // An opened financial repayment overrides the earlier choice with the last entry; with an
        // empty list the index becomes 0, but the size check below skips the card display.
        if (TextUtils.equals(openStatus, STATUS_OPEN)) {
            if (rawCards.size() > 0) {
                selectedIndex = rawCards.size() - 1;
            } else {
                selectedIndex = 0;
            }
        }

        if (selectedIndex != -1) {
            bankChooseHelper.setSelectedIndex(selectedIndex);
            if (rawCards.size() > 0) {
                refreshBankCardInfo(rawCards.get(selectedIndex));
            }
        }

        // When the first entry is the bank's auto card its details are shown and handlePatchCase
        // is skipped; the chooser selection set above is left as it was.
        if (rawCards.size() > 0 && rawCards.get(0).getIsBankAutoCard()) {
            refreshBankCardInfo(rawCards.get(0));
            return;
        }

        handlePatchCase(financialOp);
    }

    /**
     * Fallback display for a setting that is on but has no bindId: when financialOp is set, auto
     * repay is on, a stored setting exists and financial repayment is not opened, the stored
     * issuer name and last four digits are shown as a card.
     */
    private void handlePatchCase(final boolean flag) {
        LogHuaweiCard.info(LOG_TAG, "deal patch case", false);

        final boolean bindMissing = TextUtils.isEmpty(bindId)
            && queryResponse != null && !TextUtils.equals(openStatus, STATUS_OPEN);
        if (flag && autoRepayEnabled && bindMissing) {
            final BindCard card = new BindCard();
            card.setIssuerName(queryResponse.getIssuerName());
            card.setLastDigits(RepayUtils.getLastFourDigits(queryResponse.getCardNo()));
            bindBankInfoToView(card);
        }
    }

    /**
     * Maps a flag of "1" to 1 and anything else, including null, to 0; e.g. card1 "1" and card2
     * "0" compare 1 to 0, a positive result that puts card1 after card2.
     */
    public static int compareAutoRepayCards(BindCard card1, BindCard card2) {
        return Integer.valueOf(FLAG_ON.equals(card1.getAutoRepayFlag()) ? 1 : 0).compareTo(FLAG_ON.equals(card2.getAutoRepayFlag()) ? 1 : 0);
    }

    /**
     * Save finished without SMS verification; the result page is chosen from pendingAction and the
     * screen closes.
     */
    @Override
    public void onSettingConfigDone() {
        runOnUiThread(() -> {
            cancelProgress();
            LogHuaweiCard.info(LOG_TAG, "ProRepayAutoRepaymentActivity querySuccess", false);
            jumpToFinishPage();
        });
    }

    @Override
    public void onSettingConfigError(final String errorMsg) {
        runOnUiThread(() -> showAutoSetFailed(errorMsg));
    }

    /**
     * Opens the failure result page with the server message as its detail text; an empty message
     * leaves the detail blank.
     */
    private void showAutoSetFailed(final String failMsg) {
        cancelProgress();
        HuaweiCardPageJumpUtil.getInstance().jumpToResultPageWithFlag(this, false, getString(R.string.huaweicard_repay_set_auto),
            getString(R.string.huaweicard_repay_auto_set_failed), failMsg, "");
    }

    /**
     * The server wants SMS verification; requestId becomes transactionId for the later poll.
     */
    @Override
    public void onSettingConfigSaved(String requestId, String mobile) {
        LogHuaweiCard.info(LOG_TAG, "needAuth", false);
        runOnUiThread(() -> openSmsVerify(requestId, mobile));
    }

    /**
     * Handles the card row, the add-card hint and the lite save button; the click instrumentation
     * call runs on every path.
     */
    @Override
    @HAInstrumented
    public void onClick(final View view) {
        int id = view.getId();
        if (R.id.auto_bank_card_layout == id) {
            BusinessBiUtil.reportEvent(this, "action_repayment_set_auto_type", getIntentBankId(), null);
            DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());
            RepaymentReportManager.getInstance().setBankName(repayReportTag);
            RepaymentReportManager.getInstance().sendBiCustom("HuaweiCard_006112", "0", "", "", "0", getIntentBankId());

            // With no cards in the chooser the card row goes straight to the add-card screen,
            // whose result reloads the list in onActivityResult.
            if (bankChooseHelper.getCardCount() == 0) {
                HuaweiCardPageJumpUtil.getInstance().jumpToBindCardAdd(this, getIntentBankId(),
                    REQUEST_BANK_CHOOSE);
            } else {
                bankChooseHelper.show();
            }
        } else if (R.id.tv_add_new_bind_card_layout == id) {
            HuaweiCardPageJumpUtil.getInstance().jumpToBindCardAdd(this, getIntentBankId(), REQUEST_BANK_CHOOSE);
        } else if (R.id.repay_setting_save_changes == id) {
            // The lite save button skips the agreement check in repayClick and tracks whatever
            // pendingAction currently holds.
            showPayPassDialog();
            trackSettingAction();
        } else {
            LogHuaweiCard.info(LOG_TAG, "other case", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onPayPassVerifyFail(String result, VerifyPwdOrQuizResponse response) {
        LogHuaweiCard.info(LOG_TAG, "OpenCardNaviActivity onPayPassVerifyFail errorCode", false);
        super.onPayPassVerifyFail(result, response);
    }

    /**
     * After the password check, sends the save with the token. The enable flag is false only for
     * STATE_CLOSE, so opening and changing both send true.
     */
    @Override
    public void onPayPassVerifySuccess(String payPassToken, int verifyType) {
        LogHuaweiCard.info(LOG_TAG, "passWd verify success.", false);
        super.onPayPassVerifySuccess(payPassToken, verifyType);
        showProgress(mContext.getResources().getString(R.string.huaweicard_repay_progress));
        final BindCard card = bankChooseHelper.getSelectedCard();
        // With nothing selected the saved bindId is reused, and the card number falls back to the
        // stored setting or an empty string.
        String cardBindId = card != null ? card.getBindId() : bindId;
        // Selected mode 0 is sent as "1" (full) and anything else as "2" (minimum).
        String repayModeVal = selectedRepayMode == 0 ? FLAG_ON : AUTO_MODE_LESS;
        String cardNoVal = card != null ? card.getCardNo() : (queryResponse != null ? queryResponse.getCardNo() : "");
        // Three branches: no smart support saves plain auto repay; support with the smart section
        // shown also sends the switch as "1" or "0"; support with the section hidden saves plain
        // auto repay again.
        if (!bankSupported) {
            configPresenter.saveAutoRepay(getIntentBankId(), pendingAction != STATE_CLOSE, cardBindId, repayModeVal, cardNoVal, payPassToken, verifyType);
        } else if (smartPaymentVisible) {
            String smartVal = smartPaymentSwitch.isChecked() ? FLAG_ON : FLAG_OFF;
            configPresenter.saveSmartDeduction(getIntentBankId(), pendingAction != STATE_CLOSE,
                    cardBindId, repayModeVal, smartVal, cardNoVal, payPassToken, verifyType);
        } else {
            configPresenter.saveAutoRepay(getIntentBankId(), pendingAction != STATE_CLOSE, cardBindId, repayModeVal, cardNoVal, payPassToken, verifyType);
        }
    }

    /**
     * Routes results by request code; codeId is read only to recognise a completed SMS step.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String codeId = null;
        if (data != null) {
            SafeIntent safeIntent = new SafeIntent(data);
            codeId = safeIntent.getStringExtra("codeId");
        }
        // Back from the financial page: shows progress and queries the setting again;
        // onSettingQueried cancels the progress.
        if (REQUEST_FINANCIAL_OPEN == requestCode) {
            showProgress(getString(R.string.loading));
            queryPresenter.querySettings(getIntentBankId());
            return;
        } else if (requestCode == 99 && !TextUtils.isEmpty(codeId)) {
            LogHuaweiCard.info(LOG_TAG, "requestCode is 99", false);
            runOnUiThread(this::showRepayProgress);
            pollTransactionResult();
            return;
        }
        // Any other result, including a cancelled add-card screen, reloads the list; keeping the
        // selection depends on whether the chooser already had cards.
        skipBankListRefresh = bankChooseHelper.getCardCount() != 0;
        bindCardListPresenter.queryBindCardListWithAutoCard(getIntentBankId(), true);
    }

    public final void showRepayProgress() {
        showProgress(mContext.getResources().getString(R.string.huaweicard_repay_progress));
    }

    /**
     * Polls the save transaction stored in transactionId. The completion callback posts to the UI
     * thread before touching views; success opens the finish page and any other status ends on the
     * failure page.
     */
    private void pollTransactionResult() {
        HcardBasePollingService pollingService = new HcardBasePollingService();
        QueryTransactionRequest request = new QueryTransactionRequest(getIntentBankId());
        request.setTransactionId(transactionId);

        pollingService.startShortPolling(request, new AbsPollingService.Callback<QueryTransactionResponse>() {
            @Override
            public void onAttempt(int pollCount) {
                LogHuaweiCard.info(LOG_TAG,
                    "querying the result of request... times: " + pollCount, false);
            }

            @Override
            public void onComplete(@NonNull AbsPollingService.PollingStatus status,
                @Nullable QueryTransactionResponse queryResponse) {
                LogHuaweiCard.debug(LOG_TAG, "finished to query the result of request...", false);

                runOnUiThread(() -> handleResult(status, queryResponse));
            }

            private void handleResult(AbsPollingService.PollingStatus status,
                QueryTransactionResponse queryResponse) {
                cancelProgress();
                if (status == AbsPollingService.PollingStatus.SUCCESS) {
                    LogHuaweiCard.info(LOG_TAG, "the send sms code to user phone success",
                        false);

                    returnToFinish(ProRepayAutoRepaymentActivity.this);

                } else {
                    LogHuaweiCard.error(LOG_TAG,
                        "the query result of request failed(status: " + status + ")...", false);
                    if (queryResponse != null) {
                        // The server error text is used when a response exists; otherwise the
                        // failure page gets an empty detail.
                        onSettingConfigError(queryResponse.getErrorCodeMsg(""));
                    } else {
                        onSettingConfigError("");
                    }
                }
            }
        });
    }

    /**
     * Opens the success or close result page through jumpToFinishPage, which also finishes this
     * activity.
     */
    public static void returnToFinish(ProRepayAutoRepaymentActivity context) {
        context.jumpToFinishPage();
    }

    /**
     * Runs only with smart support. For one specific bank id combined with either of two issuer
     * ids the smart section is hidden and the protocol reverts to the general agreement; other
     * cards show it again with the license matching the switch.
     */
    private void updateSmartRepaymentView(BindCard effectiveBindCard) {
        LogHuaweiCard.info(LOG_TAG, "set Smart Repayment View", false);

        if(bankSupported){
            if (TextUtils.equals("CITIC", getIntentBankId()) && (TextUtils.equals("03020000", effectiveBindCard.getIssuerId())
                    || TextUtils.equals("63020000", effectiveBindCard.getIssuerId()))) {
                LogHuaweiCard.info(LOG_TAG, "gone Smart Repayment View", false);
                smartPaymentLayout.setVisibility(View.GONE);
                protocolContentText.setVisibility(View.GONE);
                showSmartPaymentLicense(false);
                smartPaymentVisible = false;
                // Hiding the section acts like turning smart deduction off, so a saved smart
                // setting may raise the risk warning.
                if (autoRepayEnabled) {
                    showRepayRiskTip(false);
                }
            } else {
                LogHuaweiCard.info(LOG_TAG, "visible Smart Repayment View", false);
                smartPaymentLayout.setVisibility(View.VISIBLE);
                protocolContentText.setVisibility(View.VISIBLE);
                showSmartPaymentLicense(smartPaymentSwitch.isChecked());
                smartPaymentVisible = true;
            }
        }
    }

    /**
     * Makes linkText inside content clickable in the theme colour with a pressed colour; the click
     * opens the help activity and reports the bank id.
     */
    public final void setProtocolLink(TextView textView, String content, String linkText) {
        LocalLinkMovementMethod method = LocalLinkMovementMethod.getInstance();
        method.setPressedColor(textView.getResources().getColor(R.color.wt_license_click_h5, getTheme()));
        textView.setMovementMethod(method);
        int color = textView.getResources().getColor(R.color.wallet_theme_color, getTheme());
        SpannableString spannable = new SpannableString(content);
        SpanUtil.applyStyle(spannable, linkText);
        SpanUtil.setClickSpan(spannable, color, new AutoRepayDescClickListener(this, getIntentBankId()), linkText);
        textView.setText(spannable);
    }
    /**
     * Switch on: the protocol line links both the repayment agreement and the smart protocol; off:
     * only the agreement.
     */
    private void showSmartPaymentLicense(boolean checked) {
        LogHuaweiCard.info(LOG_TAG, "smartPaymentLicenseChange" + checked, false);
        if (checked) {
            LicenseClickUtil.setProtocolClickText(this, protocolText,
                    getResources().getString(R.string.huaweicard_hbm_license_agree_dialog_content, agreementTitle, smartProtocolText),
                    agreementTitle, smartProtocolText);
        } else {
            LicenseClickUtil.setProtocolClickText(this, protocolText,
                    getResources().getString(R.string.bankcard_creditcard_license, agreementTitle),
                    agreementTitle);
        }
    }

    /**
     * Opened financial repayment forces full repayment, disables and dims minimum repayment to 0.4
     * alpha, hides the smart section and labels the card with the account's last four digits.
     * Otherwise minimum repayment is re-enabled and its rate is read back from encrypted storage
     * with DEFAULT_INTEREST_RATE as fallback.
     */
    public final void updateFinancialStatusOnUi(String opStatus){
        runOnUiThread(() -> {
            if (TextUtils.equals(opStatus, STATUS_OPEN)) {
                allRepaymentRadio.setChecked(true);
                lowRepaymentRadio.setChecked(false);
                lowRepaymentRadio.setEnabled(false);
                lowRepaymentText.setAlpha(0.4f);
                lowRepaymentDesc.setText(R.string.huaweicard_repay_financial_tip);
                lowRepaymentDesc.setAlpha(0.4f);
                smartPaymentLayout.setVisibility(View.GONE);
                protocolContentText.setVisibility(View.GONE);
                bankNameText.setText(getString(
                    ResourceUtil.getStringResId(getContext(), "paychange_loan_repayment_repay_account"),
                    getLastFourDigits(coinAccountNo)));
                bankNameLiteText.setText(getString(
                    ResourceUtil.getStringResId(getContext(), "paychange_loan_repayment_repay_account"),
                    getLastFourDigits(coinAccountNo)));
                repayReportTag = getString(
                    ResourceUtil.getStringResId(getContext(), "paychange_loan_repayment_repay_account"));
                WalletImageLoader.load(
                    new WalletImageRequest("ProRepayAutoRepaymentActivity_setFinancialStatus_iconBank",
                        mContext, bankIcon)
                        .setUrl(HuaweiCardCloudRes.financialPayChangeIcon));
            } else {
                lowRepaymentRadio.setEnabled(true);
                lowRepaymentText.setAlpha(1.0f);
                String rate = CommonAegisAESManager.getInstance().decrypt(
                    HuaweiCardSPUtil.getInstance(this)
                        .getString("huawei_card_repay_interest", "", getIntentBankId()));
                if (TextUtils.isEmpty(rate)) {
                    rate = DEFAULT_INTEREST_RATE;
                }
                lowRepaymentDesc.setText(getString(R.string.huaweicard_repay_auto_low_new_desc, rate));
                lowRepaymentDesc.setAlpha(1.0f);
            }
            // Finishes by applying the bank-support visibility rule and
            // refreshConfirmButton(true), which puts pendingAction back to STATE_CLOSE or
            // STATE_OPEN.
            updateSmartPaymentVisibility();
            refreshConfirmButton(true);
        });
    }

    /**
     * Accepts 0 (full) or 1 (minimum); other values only log. Checking a radio fires its listener,
     * which calls this method again, and CompoundButton notifies only on a real change, so the
     * nested call stops after one extra pass; each pass reports an event.
     */
    public final void setRepayMode(int t) {
        selectedRepayMode = t;
        if (t == 0) {
            allRepaymentRadio.setChecked(true);
            lowRepaymentRadio.setChecked(false);
            BusinessBiUtil.reportEvent(this,
                "action_repayment_set_auto_type_all", getIntentBankId(), null);
        } else if (t == 1) {
            lowRepaymentRadio.setChecked(true);
            allRepaymentRadio.setChecked(false);
            BusinessBiUtil.reportEvent(this,
                "action_repayment_set_auto_type_less", getIntentBankId(), null);
        } else {
            LogHuaweiCard.info(LOG_TAG, "no this position", false);
        }
    }

    /**
     * Decides the bottom buttons and pendingAction. With auto repay on and okFinancial false, e.g.
     * saved full repayment, same card and switch matching the save gives smartOk, so STATE_CLOSE
     * shows the cancel button; choosing minimum makes smartOk false and, unless financialOk holds,
     * gives STATE_CHANGE_ALT with the save-changes text.
     */
    public final void refreshConfirmButton(boolean okFinancial) {
        BindCard selectedCard = bankChooseHelper.getSelectedCard();
        if (autoRepayEnabled) {
            // True when the selected entry carries an others value, as the account entry built in
            // handleBindCardList does.
            boolean hasCardNo = selectedCard != null && !TextUtils.isEmpty(selectedCard.getOthers());
            // Both empty (no saved bindId, no selection) or equal bind ids count as the same card.
            boolean sameBind = (TextUtils.isEmpty(bindId) && selectedCard == null)
                || (selectedCard != null && TextUtils.equals(bindId, selectedCard.getBindId()));

            boolean smartOk = bankSupported && isSmartPaymentConsistent()
                && repayModel == selectedRepayMode && sameBind;
            boolean nonSmartOk = !bankSupported && repayModel == selectedRepayMode && sameBind;
            boolean financialOk = TextUtils.equals(openStatus, STATUS_OPEN) && hasCardNo;

            if (!(okFinancial || smartOk || nonSmartOk || financialOk)) {
                pendingAction = STATE_CHANGE_ALT;
                confirmButton.setText(
                    getString(R.string.huaweicard_repay_auto_change_not_saved_warn_confirm));
                // If only the smart switch was turned off while the mode is unchanged, the button
                // is enabled without the agreement row; other changes show the agreement row.
                if (bankSupported && repayModel == selectedRepayMode
                    && isSmartSwitchToggleable()) {
                    confirmButton.setEnabled(true);
                        agreeProtocolLayout.setVisibility(View.GONE);
                } else {
                    agreeProtocolLayout.setVisibility(View.VISIBLE);
                }
                confirmButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
            } else {
                pendingAction = STATE_CLOSE;
                confirmButton.setEnabled(true);
                agreeProtocolLayout.setVisibility(View.GONE);
                confirmButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
            }
        } else {
            // Auto repay off: offers opening, hidden in "LITE" mode, and enabled only when a card
            // is selected.
            pendingAction = STATE_OPEN;
            confirmButton.setText(getString(R.string.huaweicard_repay_auto_open_btn));

            if ("LITE".equals(getIntentBankId())) {
                agreeProtocolLayout.setVisibility(View.GONE);
                confirmButton.setVisibility(View.GONE);
            } else {
                agreeProtocolLayout.setVisibility(View.VISIBLE);
                confirmButton.setVisibility(View.VISIBLE);
            }
            cancelButton.setVisibility(View.GONE);
            confirmButton.setEnabled(selectedCard != null);
        }
    }

    /**
     * True when the smart section is shown and its switch is off.
     */
    public final boolean isSmartSwitchToggleable() {
        return smartPaymentVisible && !smartPaymentSwitch.isChecked();
    }

    /**
     * Compares the switch with the saved smart state through their string forms, which equals
     * comparing the booleans; a hidden section always counts as consistent.
     */
    public final boolean isSmartPaymentConsistent() {
        if (smartPaymentVisible) {
            return TextUtils.equals(String.valueOf(smartDeductionEnabled),
                String.valueOf(smartPaymentSwitch.isChecked()));
        }
        return true;
    }

    /**
     * Returns the last four characters, e.g. "12345678" gives "5678"; null, empty or shorter input
     * such as "123" gives "".
     */
    public final String getLastFourDigits(String str) {
        if (!TextUtils.isEmpty(str) && str.length() >= 4) {
            return str.substring(str.length() - 4);
        }
        return "";
    }

    /**
     * Lite mode shows the fixed bill and repayment date card (day 1 and day 5) and the save
     * button, and hides the type selection, tips, add-card hint and the agreement and confirm
     * controls. The normal mode reverses most of this and shows the setting tip text.
     */
    public final void setLiteMode(boolean isLite) {
        if (isLite) {
            repayDateCard.setVisibility(View.VISIBLE);
            saveChangesButton.setVisibility(View.VISIBLE);
            agreeProtocolLayout.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            findViewById(R.id.repay_setting_auto_bottom_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.repay_setting_auto_type).setVisibility(View.GONE);
            findViewById(R.id.cv_repay_selection).setVisibility(View.GONE);
            findViewById(R.id.repay_setting_auto_tips_ll).setVisibility(View.GONE);
            findViewById(R.id.tv_add_new_bind_card_layout).setVisibility(View.GONE);
            repayDateText.setText(getString(R.string.huaweicard_lite_bill_and_repay_date,
                String.valueOf(DEFAULT_INDEX_ONE), String.valueOf(Integer.parseInt(DEFAULT_BILL_DAY))));
            repayDateBillText.setText(getContext().getString(R.string.huaweicard_repay_date_month, String.valueOf(DEFAULT_INDEX_ONE)));
            repaymentDateText.setText(getContext().getString(R.string.huaweicard_repay_date_month, String.valueOf(Integer.parseInt(DEFAULT_BILL_DAY))));
        } else {
            repayDateCard.setVisibility(View.GONE);
            saveChangesButton.setVisibility(View.GONE);
            agreeProtocolLayout.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            repayDateText.setText(getString(R.string.huaweicard_lite_repayment_settings_tip));
            findViewById(R.id.repay_setting_auto_bottom_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.repay_setting_auto_type).setVisibility(View.VISIBLE);
            findViewById(R.id.cv_repay_selection).setVisibility(View.VISIBLE);
            findViewById(R.id.repay_setting_auto_tips_ll).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fast repeated taps are ignored; the instrumentation call runs on both paths.
     */
    @HAInstrumented
    public final void onTopRightClick(View v) {
        LogHuaweiCard.info(LOG_TAG, "click top right image", false);
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            LogHuaweiCard.infoWithoutTag("onClick isFastDoubleClick", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        BusinessBiUtil.reportEvent(this, "action_repayment_online_customer", getIntentBankId(), null);
        HelpActivityHelper.getInstance().startHelpActivity(this);
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * STATE_CLOSE opens the close-success page. Otherwise the success text mentions smart
     * repayment when supported and switched on, else the repay day, issuer and last digits from
     * the stored setting; it stays empty in "LITE" mode, without a selected card or without a
     * stored setting.
     */
    private void jumpToFinishPage() {
        if (pendingAction == STATE_CLOSE) {
            HuaweiCardPageJumpUtil.getInstance().jumpToResultPageWithFlag(this, true, getString(R.string.huaweicard_repay_set_auto), getString(R.string.huaweicard_repay_auto_set_close_success), getString(R.string.huaweicard_repay_auto_set_close_success_tips), FLAG_ON);
        } else {
            LogHuaweiCard.info(LOG_TAG, "jumpRepayDateModifyFinishActivity", false);
            String tips = "";
            BindCard tmpCard = bankChooseHelper == null ? null : bankChooseHelper.getSelectedCard();
            if (tmpCard != null && !"LITE".equals(getIntentBankId())) {
                LogHuaweiCard.info(LOG_TAG, "jumpToFinish card", false);
                tips = bankSupported && smartPaymentSwitch.isChecked() ? getString(R.string.huaweicard_smart_repay_auto_set_success) :
                        queryResponse == null ? "" :
                        getString(R.string.huaweicard_repay_auto_set_success_text_new, RepayUtils.getMonthTextOf(getContext(), queryResponse.getRepayDay()), tmpCard.getIssuerName(), tmpCard.getLastDigits());
            }
            HuaweiCardPageJumpUtil.getInstance().jumpToResultPageWithFlag(this, true, getString(R.string.huaweicard_repay_set_auto), getString(R.string.huaweicard_repay_auto_set_success), tips, FLAG_ON);
        }
        finish();
    }

    /**
     * Warns only when the saved smart deduction was on and it is being turned off (show false).
     * Bill status "1" warns when the total exceeds the card's daily limit, e.g. total 3000 against
     * a limit of "2000"; status "2" always warns; other statuses or a missing bill only log.
     */
    private void showRepayRiskTip(boolean show) {
        if (smartDeductionEnabled && !show) {
            if (billInfo != null) {
                String confirmStr = getString(R.string.huaweicard_repay_auto_change_not_saved_warn_confirm);
                String cancelStr = getString(R.string.huaweicard_repay_auto_change_not_saved_warn_ignore);
                if (TextUtils.equals(billInfo.getBillStatus(), FLAG_ON)) {
                    if (HuaweiCardMoneyUtil.getInstance().isGreaterThan(String.valueOf(billInfo.getTotalAmt()), HuaweiCardMoneyUtil.getInstance().toAmount(payDayLimit))) {
                        String content = getString(R.string.huaweicard_repay_smart_warnning_tip);
                        showDialogTip(DIALOG_RISK_TIP, getString(R.string.huaweicard_repay_risk_tip), content, confirmStr, cancelStr, false);
                    } else {
                        LogHuaweiCard.info(LOG_TAG, "no tip", false);
                    }
                } else if (TextUtils.equals(billInfo.getBillStatus(), FLAG_SECOND)) {
                    String content = getString(R.string.huaweicard_repay_smart_warnning_second_tip);
                    showDialogTip(DIALOG_RISK_TIP, getString(R.string.huaweicard_repay_risk_tip), content, confirmStr, cancelStr, false);
                } else {
                    LogHuaweiCard.info(LOG_TAG, "other bill status", false);
                }
            } else {
                LogHuaweiCard.info(LOG_TAG, "query repayment error", false);
            }
        }
    }

    /**
     * Back on the unsaved-changes dialog (id 1) leaves the screen without saving.
     */
    @Override
    public void onAlertDialogKeyBack(int id) {
        super.onAlertDialogKeyBack(id);
        if (id == STATE_OPEN) {
            finish();
        }
    }

    /**
     * Negative on the unsaved-changes dialog discards and leaves. Negative on the risk warning
     * turns the switch back on, which fires its listener again, or refreshes the state when the
     * section is hidden.
     */
    @Override
    public void onAlertDialogNegativeClick(int id) {
        super.onAlertDialogNegativeClick(id);
        if (id == STATE_OPEN) {
            finish();
        }
        if (bankSupported && (id == DIALOG_RISK_TIP)) {
            if (smartPaymentVisible) {
                smartPaymentSwitch.setChecked(true);
            } else {
                refreshAutoRepayState();
            }
        }
    }

    /**
     * Only matters with smart support and auto repay on; recomputes the buttons as a possible
     * change.
     */
    public final void refreshAutoRepayState() {
        if (!bankSupported) {
            return;
        }
        if (autoRepayEnabled) {
            refreshConfirmButton(false);
        }
    }

    /**
     * Positive on the unsaved-changes dialog (1) or the cancel warning (2) simulates a tap on the
     * confirm button, so the save runs with the current pendingAction; after the cancel warning
     * this is normally STATE_CLOSE, turning auto repay off.
     */
    @Override
    public void onAlertDialogPositiveClick(int id) {
        super.onAlertDialogPositiveClick(id);
        if (id == STATE_OPEN || id == STATE_CHANGE_ALT) {
            confirmButton.performClick();
        }
    }

    /**
     * Only the repay-model key reacts: the buttons are recomputed and position 0 is reported as
     * full, any other as minimum.
     */
    @Override
    public void onPositiveBtnClicked(String uniqueKey, int position) {
        LogHuaweiCard.info(LOG_TAG, "on show bank list choose dialog positive btn clicked", false);

        if (KEY_REPAY_MODEL.equals(uniqueKey)) {
            refreshConfirmButton(false);
            if (position == 0) {
                BusinessBiUtil.reportEvent(this, "action_repayment_set_auto_type_all", getIntentBankId(), null);
            } else {
                BusinessBiUtil.reportEvent(this, "action_repayment_set_auto_type_less", getIntentBankId(), null);
            }
        }
    }

    @Override
    public void onNegativeBtnClicked() {
        LogHuaweiCard.info(LOG_TAG, "on show bank list choose dialog negative btn clicked", false);
    }

    /**
     * Opens the add-card screen prefilled with the card and closes the chooser; the result reloads
     * the list.
     */
    @Override
    public void onRemindLayoutClicked(BindCard bindCard) {
        HuaweiCardPageJumpUtil.getInstance().jumpToBindCardAddWithCard(this, getIntentBankId(),
            bindCard, REQUEST_BANK_CHOOSE);
        if (bankChooseHelper != null) {
            bankChooseHelper.dismiss();
        }
    }

    /**
     * With the financial function, choosing a bank card while financial repayment is opened opens
     * the close dialog, and choosing the account entry while it is "0" opens the open dialog; in
     * both cases the selection stays unchanged. Other choices update the selection and the card
     * display.
     */
    @Override
    public void onCardSelected(String uniqueKey, int position, BindCard bindCard) {
        if (financialEnabled) {
            if (TextUtils.equals(openStatus, STATUS_OPEN)) {
                if (!TextUtils.isEmpty(bindCard.getIssuerName()) || !TextUtils.isEmpty(bindCard.getLastDigits())
                    || TextUtils.isEmpty(bindCard.getOthers())) {
                    financialManage.createCloseDialog(true).show(getSupportFragmentManager(), "financialClose");
                    BusinessBiUtil.reportEvent(this, "huaweicard_financial_auto_repay_changebank_to_close", getIntentBankId(), null);
                    return;
                } else {
                    LogHuaweiCard.info(LOG_TAG, "Paychange selected", false);
                }
            }
            if (TextUtils.equals(openStatus, FLAG_OFF) && bindCard != null) {
                if (TextUtils.isEmpty(bindCard.getIssuerName()) && TextUtils.isEmpty(bindCard.getLastDigits()) && !TextUtils.isEmpty(bindCard.getOthers())) {
                    financialManage.createOpenDialog().show(getSupportFragmentManager(), "financialOpen");
                    BusinessBiUtil.reportEvent(this, "huaweicard_financial_auto_repay_changebank_to_open", getIntentBankId(), null);
                    return;
                }
            }
        }
        bankChooseHelper.setSelectedIndex(position);
        if (KEY_AUTO_BANK_ID.equals(uniqueKey)) {
            onBankCardChanged(bindCard);
        } else if (KEY_REPAY_MODEL.equals(uniqueKey)) {
            refreshConfirmButton(false);
        } else {
            LogHuaweiCard.info(LOG_TAG, "onBankCardChosen other case", false);
        }
    }

    /**
     * Opens the add-card screen and closes the chooser; its result reloads the list.
     */
    @Override
    public void onPopupDismissed() {
        HuaweiCardPageJumpUtil.getInstance().jumpToBindCardAdd(this, getIntentBankId(), REQUEST_BANK_CHOOSE);
        if (bankChooseHelper != null) {
            bankChooseHelper.dismiss();
        }
    }

    /**
     * Same display update as refreshBankCardInfo followed by a button refresh, since a user choice
     * can be an unsaved change. The special-card hint follows the chooser's selected card, the
     * rest follows bankCard.
     */
    public final void onBankCardChanged(BindCard bankCard) {
        LogHuaweiCard.info(LOG_TAG, "update Bank info", false);

        BindCard currentDefaultBindCard = bankChooseHelper.getSelectedCard();
        if (currentDefaultBindCard != null) {
            bindBankInfoToView(bankCard);
            updateSmartRepaymentView(bankCard);
            if (HuaweiCardCommonUtil.isSpecialBindCard(currentDefaultBindCard.getExtend())) {
                cmbBindHint.setVisibility(View.VISIBLE);
            } else {
                cmbBindHint.setVisibility(View.GONE);
            }
        }
        refreshConfirmButton(false);
    }

    /**
     * Display update without recomputing the buttons, used while the list is being filled.
     */
    public final void refreshBankCardInfo(BindCard bankCard) {
        BindCard currentDefaultBindCard = bankChooseHelper.getSelectedCard();
        if (currentDefaultBindCard != null) {
            bindBankInfoToView(bankCard);
            updateSmartRepaymentView(bankCard);
            if (HuaweiCardCommonUtil.isSpecialBindCard(currentDefaultBindCard.getExtend())) {
                cmbBindHint.setVisibility(View.VISIBLE);
            } else {
                cmbBindHint.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onNetworkDisconnected() {
        super.onNetworkDisconnected();
        cancelProgress();
        LogHuaweiCard.info(LOG_TAG, "onNetworkDisconnected", false);
    }

    /**
     * Shows icon, limit and name for a card; the account entry, with no issuer name or digits, is
     * labelled with the account's last four digits instead. Also updates repayReportTag and
     * payDayLimit.
     */
    @SuppressLint("CheckResult")
    public final void bindBankInfoToView(final BindCard bankCard) {
        if (bankCard == null) {
            return;
        }
        final RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.ic_noserve);

        WalletImageLoader.load(
            new WalletImageRequest("ProRepayAutoRepaymentActivity_setBankInfoView_iconBank",
                mContext, bankIcon)
                .setUrl(bankCard.getIconUrl())
                .setRequestOptions(options));

        // Accepts whole numbers or up to two decimals, e.g. "500" and "500.25" pass, "500.255" or
        // "abc" show the no-limit text.
        if (bankCard.getPayDayLimit() != null && !TextUtils.isEmpty(bankCard.getPayDayLimit()) && bankCard.getPayDayLimit().matches("^([0-9]\\d*|0)([.]?|(\\.\\d{1,2})?)$")) {
            final String payLimit = HuaweiCardMoneyUtil.getInstance().formatAmount(bankCard.getPayDayLimit());
            bankLast4Text.setText(getString(R.string.huaweicard_repay_payment_day_limit, payLimit));
        } else {
            bankLast4Text.setText(getString(R.string.huaweicard_bind_card_paylimit_no_limit));
        }
        // "LITE" mode shows only the lite name line; nothing here restores the normal lines.
        if (TextUtils.equals("LITE", getIntentBankId())) {
            bankLast4Text.setVisibility(View.GONE);
            bankNameText.setVisibility(View.GONE);
            bankNameLiteText.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(bankCard.getIssuerName()) && TextUtils.isEmpty(
            bankCard.getLastDigits())) {
            bankNameText.setText(getString(
                ResourceUtil.getStringResId(getContext(), "paychange_loan_repayment_repay_account"),
                getLastFourDigits(coinAccountNo)));
            bankNameLiteText.setText(getString(
                ResourceUtil.getStringResId(getContext(), "paychange_loan_repayment_repay_account"),
                getLastFourDigits(coinAccountNo)));
            repayReportTag = getString(
                ResourceUtil.getStringResId(getContext(), "paychange_loan_repayment_repay_account"));
        } else {
            bankNameText.setText(getString(R.string.huaweicard_bank_info,
                bankCard.getIssuerName(),
                bankCard.getLastDigits()));
            bankNameLiteText.setText(getString(R.string.huaweicard_bank_info,
                bankCard.getIssuerName(),
                bankCard.getLastDigits()));
            repayReportTag = bankCard.getIssuerName();
        }
        payDayLimit = bankCard.getPayDayLimit();
    }

    private void initView() {
        bankChooserLayout = (ViewGroup) findViewById(R.id.cl_bank_card_chooser);
        chooserLoadLayout = (ViewGroup) findViewById(R.id.cl_chooser_load);
        autoBankCardLayout = findViewById(R.id.auto_bank_card_layout);
        addBindCardHint = (TextView) findViewById(R.id.tv_add_new_bind_card_layout);
        confirmButton = findViewById(R.id.repay_setting_auto_confirm);
        cancelButton = (HwButton) findViewById(R.id.repay_setting_auto_cancel);
        TextView tipsOneView = (TextView) findViewById(R.id.repay_setting_auto_tips_one);
        cmbBindHint = findViewById(R.id.tv_cmb_bind_hint);
        protocolText = findViewById(R.id.repay_setting_auto_protocol);
        repayDateText = findViewById(R.id.tv_repay_date);
        bankIcon = findViewById(R.id.icon_bank);
        bankNameText = findViewById(R.id.tv_bank_name);
        bankNameLiteText = findViewById(R.id.tv_bank_name_lite);
        bankLast4Text = findViewById(R.id.tv_bank_last_4_digit);
        smartPaymentSwitch = findViewById(R.id.smart_payment);
        protocolContentText = findViewById(R.id.protocol_content);
        agreeCheckBox = findViewById(R.id.agree_checkbox);
        allRepaymentRadio = findViewById(R.id.all_repayment_btn);
        lowRepaymentRadio = findViewById(R.id.low_repayment_btn);
        lowRepaymentDesc = findViewById(R.id.low_repayment_des);
        lowRepaymentText = findViewById(R.id.low_repayment);
        agreeProtocolLayout = findViewById(R.id.agree_protocol_rl);
        smartPaymentLayout = findViewById(R.id.smart_payment_rl);

        repayDateCard = findViewById(R.id.cv_repay_date_bill);
        saveChangesButton = findViewById(R.id.repay_setting_save_changes);
        repayDateBillText = findViewById(R.id.tv_repay_date_bill);
        repaymentDateText = findViewById(R.id.tv_repay_date_repayment);

        //set listener
        autoBankCardLayout.setOnClickListener(this);
        addBindCardHint.setOnClickListener(this);
        saveChangesButton.setOnClickListener(this);

        // set tips one
        final String bankId = this.getIntentBankId();
        // Computed here so init and the listeners can read it; the function code is passed as
        // given.
        bankSupported = BankFunctionsetUtil.getInstance(this).isSupport("1001", bankId);
        LogHuaweiCard.info(LOG_TAG, "isSupported " + bankSupported, false);
        final String bankName = HuaweiCardUiUtil.getBankName(this, bankId);
        final boolean isCgb = TextUtils.equals(bankId, "CGB");
        // One bank id gets its own tips text; the others share a text filled with the step
        // numbers, fee rate and repayment times.
        if (isCgb) {
            tipsOneView.setText(getString(
                R.string.huaweicard_repay_auto_setting_general_new_tips_CGB,
                Integer.valueOf(DEFAULT_INDEX_ONE),
                Integer.valueOf(2), Integer.valueOf(3),
                DEFAULT_FEE_RATE,
                Integer.valueOf(4), Integer.valueOf(5),
                bankName,
                getString(R.string.huaweicard_repay_auto_setting_general_seven_tips),
                FLAG_ON,FLAG_SECOND));
        } else {
            tipsOneView.setText(getString(R.string.huaweicard_repay_auto_setting_tips_CITIC
                , Integer.valueOf(DEFAULT_INDEX_ONE), Integer.valueOf(2),
                Integer.valueOf(3), DEFAULT_FEE_RATE,
                Integer.valueOf(4), Integer.valueOf(5),
                DEFAULT_REPAY_TIME_PM, DEFAULT_REPAY_TIME_AM));
        }
        // A help icon in the title bar is added only for one bank id and opens the help activity
        // through topRightClickListener.
        if (TextUtils.equals(bankId, "CITIC")) {
            setHeadImgViewRight(R.drawable.ic_call_financial, R.drawable.ic_call_financial, this.topRightClickListener);
        }
    }

    /**
     * Creates the chooser with an empty list, filled later by handleBindCardList, and sets the
     * minimum-repayment text from the encrypted stored rate or DEFAULT_INTEREST_RATE.
     */
    private void initBankChooser() {
        bankChooseHelper = new BankListChooseHelper();
        final BankListChooseHelper.HelperConfig config = new BankListChooseHelper.HelperConfig();
        config.setTitle(getString(R.string.huaweicard_repay_bankcard_select));
        config.setBizKey(KEY_AUTO_BANK_ID);
        config.setNegativeText(getString(R.string.huaweipay_hcoin_use_flow_cancel));
        bankChooseHelper.setCardId(getIntentBankId());
        bankChooseHelper.setupDialogDefault(this, config, new ArrayList<>(), this);
        bankChooseHelper.setShowAddCard(true);

        String feeRate = CommonAegisAESManager.getInstance().decrypt(
            HuaweiCardSPUtil.getInstance(this)
                .getString("huawei_card_repay_interest", "", getIntentBankId()));
        if (TextUtils.isEmpty(feeRate)) {
            feeRate = DEFAULT_INTEREST_RATE;
        }
        lowRepaymentDesc.setText(getString(R.string.huaweicard_repay_auto_low_new_desc, feeRate));
    }

    /**
     * Couples the radios to the smart switch: choosing full repayment turns the switch on and
     * choosing minimum turns it off. When the section is hidden the buttons are recomputed
     * instead; the switch listener checks the full radio in turn, and both stop once the states
     * agree.
     */
    private void initListener() {
        allRepaymentRadio.setOnCheckedChangeListener((buttonLeft, isCheckedLeft) -> {
            if (isCheckedLeft) {
                setRepayMode(0);
                refreshConfirmButton(false);
                if ((!smartPaymentSwitch.isChecked())) {
                    if (smartPaymentVisible) {
                        smartPaymentSwitch.setChecked(true);
                    } else {
                        refreshAutoRepayState();
                    }
                }
            }
            ViewClickInstrumentation.clickOnView(buttonLeft);
        });

        lowRepaymentRadio.setOnCheckedChangeListener((buttonRight, isCheckedRight) -> {
            if (isCheckedRight) {
                setRepayMode(1);
                refreshConfirmButton(false);
                if(smartPaymentSwitch.isChecked()) {
                    if (smartPaymentVisible) {
                        smartPaymentSwitch.setChecked(false);
                    } else {
                        refreshAutoRepayState();
                    }
                }
            }
            ViewClickInstrumentation.clickOnView(buttonRight);
        });
        initSmartSwitchListener();
    }

    public final void initSmartSwitchListener() {
        // Without smart support the switch does nothing beyond instrumentation.
        smartPaymentSwitch.setOnCheckedChangeListener((buttonSwitch, isChecked) -> {
            if(!bankSupported){
                ViewClickInstrumentation.clickOnView(buttonSwitch);
                return;
            }
            if (smartPaymentVisible) {
                showSmartPaymentLicense(isChecked);
            }
            if (isChecked) {
                reportSmartRepayBi(true);
                // Smart deduction needs full repayment, so turning it on checks the full radio.
                if (!allRepaymentRadio.isChecked()) {
                    allRepaymentRadio.setChecked(true);
                }
            }
            if ((allRepaymentRadio.isChecked()) && (!isChecked)) {
                reportSmartRepayBi(false);
            }
            LogHuaweiCard.info(LOG_TAG,
                "smartPayment.setOnCheckedChangeListener" + isChecked, false);
            // Only with auto repay already on does a toggle count as a change: the risk warning
            // may appear and the buttons are recomputed.
            if (autoRepayEnabled) {
                if (smartPaymentVisible) {
                    showRepayRiskTip(isChecked);
                }
                refreshConfirmButton(false);
            }
            ViewClickInstrumentation.clickOnView(buttonSwitch);
        });
        initAgreeCheckListener();
    }

    public final void initAgreeCheckListener() {
        // The confirm button is enabled whenever a card is selected; the agreement itself is
        // enforced in repayClick.
        agreeCheckBox.setOnCheckedChangeListener((buttonCheckbox, isCheckedCheckbox) -> {
            protocolAgreed = isCheckedCheckbox;
            BusinessBiUtil.reportEvent(this, "action_repayment_set_protocol", getIntentBankId(), null);
            confirmButton.setEnabled(bankChooseHelper != null && bankChooseHelper.getSelectedCard() != null);
            ViewClickInstrumentation.clickOnView(buttonCheckbox);
        });
    }

    @Override
    public void onBindCardError(final String errorCode, final String errorMsg, final String bankId) {
        LogHuaweiCard.info(LOG_TAG, "queryBindCardListFailed", false);
    }

    /**
     * Confirm path: double taps and offline state are rejected first, then a visible unchecked
     * agreement shows a toast, an account entry chosen while financial repayment is "0" opens the
     * open dialog, and otherwise the password dialog starts the save. Cancel path: an opened
     * financial repayment shows its close dialog, otherwise the cancel warning (dialog 2).
     */
    public void repayClick(View view) {
        LogHuaweiCard.info(LOG_TAG, "onclick confirm", false);
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            LogHuaweiCard.info(LOG_TAG, "repayClick isFastDoubleClick", false);
            return;
        }

        if (!networkConnected) {
            BaseLibUtil.showNoNetworkToast(this);
            return;
        }
        if (R.id.repay_setting_auto_confirm == view.getId()) {
            BindCard card = bankChooseHelper.getSelectedCard();
            if (!protocolAgreed && agreeProtocolLayout.getVisibility() == View.VISIBLE) {
                showToast12(getString(R.string.huaweicard_agree_to_agreement_contents));
            } else if (TextUtils.equals(openStatus, FLAG_OFF) && TextUtils.isEmpty(card.getIssuerName()) && TextUtils.isEmpty(card.getLastDigits()) && !TextUtils.isEmpty(card.getOthers())) {
                financialManage.createOpenDialog().show(getSupportFragmentManager(), "financialOpen");
                BusinessBiUtil.reportEvent(this, "huaweicard_financial_auto_repay_changebank_to_open", getIntentBankId(), null);
            } else {
                showPayPassDialog();
                trackSettingAction();
            }
        } else if (R.id.repay_setting_auto_cancel == view.getId()) {
            if (TextUtils.equals(openStatus, STATUS_OPEN)) {
                financialManage.createCloseDialog(false).show(getSupportFragmentManager(), "financialClose");
            } else {
                showDialogTip(STATE_CHANGE, "", getString(R.string.huaweicard_repay_auto_cancel_warn_tip),
                    getString(R.string.hwpay_sure),
                    getString(R.string.hwpay_cancel), false);
            }
        } else {
            LogHuaweiCard.info(LOG_TAG, "nothing click", false);
        }
    }

    /**
     * STATE_CHANGE_ALT has the same value as STATE_CHANGE, so the change event fires for the state
     * refreshConfirmButton sets.
     */
    private void trackSettingAction() {
        if (pendingAction == STATE_OPEN) {
            BusinessBiUtil.reportEvent(this, "action_repayment_set_auto_open", getIntentBankId(), null);
        } else if (pendingAction == STATE_CHANGE) {
            BusinessBiUtil.reportEvent(this, "action_repayment_set_auto_change", getIntentBankId(), null);
        } else if (pendingAction == STATE_CLOSE) {
            BusinessBiUtil.reportEvent(this, "action_repayment_set_auto_close", getIntentBankId(), null);
        } else {
            LogHuaweiCard.info(LOG_TAG, "setBi nothing", false);
        }
    }

    /**
     * Adds the stored card type name and account type to the smart on/off event; missing stored
     * values go out as empty strings.
     */
    public final void reportSmartRepayBi(boolean open) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        final String cardType = HuaweiCardSPUtil.getInstance(getContext())
            .getString("huawei_card_type", "", getIntentBankId());
        map.put("card_type", HuaweiCardCommonUtil.getInstance().getCardTypeName(getContext(), cardType));
        final String accountType = HuaweiCardSPUtil.getInstance(getContext())
            .getString("huawei_account_type", "", getIntentBankId());
        map.put("account_type", accountType);
        if (open) {
            BusinessBiUtil.reportEvent(this, "action_repayment_set_smart", getIntentBankId(), map);
        } else {
            BusinessBiUtil.reportEvent(this, "action_repayment_close_smart", getIntentBankId(), map);
        }
    }

    /**
     * The repayment agreement title opens the protocol page from the disc presenter, the smart
     * protocol text opens the page from the support query when known, and any other text opens the
     * privacy statement; repeated taps are dropped.
     */
    @Override
    public void onProtocolClick(final String clickText) {
        if (!WalletDoubleClickUtil.isDoubleClick(clickText)) {
            if (!TextUtils.isEmpty(clickText) && clickText.equals(agreementTitle)) {
                HuaweiCardPageJumpUtil.getInstance().jumpToProtocolPage(this, discPresenter.getProtocolUrl(), getString(R.string.huaweicard_repay_repayment_services_agreement), getIntentBankId());
                DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());
                RepaymentReportManager.getInstance().setBankName(repayReportTag);
                RepaymentReportManager.getInstance().sendBiCustom("HuaweiCard_006114", "0", "", "", "0", getIntentBankId());
            } else if (!TextUtils.isEmpty(clickText) && clickText.equals(smartProtocolText)) {
                if (!TextUtils.isEmpty(smartSupportPresenter.getSupportResult())) {
                    HuaweiCardPageJumpUtil.getInstance().jumpToProtocolPage(this, smartSupportPresenter.getSupportResult(),
                        ProRepayAutoRepaymentActivity.BLANK_TITLE, getIntentBankId());
                } else {
                    LogHuaweiCard.info(LOG_TAG, "query protocol is empty", false);
                }
            } else {
                HuaweiCardPageJumpUtil.getInstance().openPrivacyStatementPage(this);
                DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());
                RepaymentReportManager.getInstance().setBankName(repayReportTag);
                RepaymentReportManager.getInstance().sendBiCustom("HuaweiCard_006115", "0", "", "", "0", getIntentBankId());
            }
        }
    }

    /**
     * Stores requestId as transactionId for the poll in onActivityResult, then starts the SMS
     * screen with the sent-to text and retry enabled; a missing screen only logs.
     */
    public final void openSmsVerify(String requestId, String mobile) {
        cancelProgress();
        transactionId = requestId;

        final HCardSendMessageIntentData sendMessageIntentData = new HCardSendMessageIntentData();
        sendMessageIntentData.setTitle(getTitle().toString());
        final String messageContent = getString(R.string.huaweicard_sms_sent, mobile);
        sendMessageIntentData.setSmsType(SmsType.MANUAL_REPAY);
        sendMessageIntentData.setCardType(messageContent);
        sendMessageIntentData.setMobile("");
        sendMessageIntentData.setAgreed(Boolean.TRUE);
        sendMessageIntentData.setTransactionId(requestId);
        sendMessageIntentData.setRetry(true);

        try {
            HCardSendMessageActivity.startForResult(this, sendMessageIntentData);
        } catch (ActivityNotFoundException e) {
            LogHuaweiCard.error(LOG_TAG, "click needAuth but activity not found", false);
        }
    }

    @Override
    @NonNull
    public String getPrefixTag() {
        return LOG_TAG;
    }

    /**
     * The secure flag is set before the window is built in super.onCreate; registering here pairs
     * with unregistering in onDestroy.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        SecureKeyboardUtil.setSecureFlag(this);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The title bar back arrow and the system back key share the unsaved-changes check.
     */
    @Override
    public void onHomeRetrunArrowClick() {
        if (shouldConfirmExit()) {
            return;
        }
        super.onHomeRetrunArrowClick();
    }

    @Override
    public void onBackPressed() {
        if (shouldConfirmExit()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Reports a back event on each call; only STATE_CHANGE_ALT blocks leaving and shows the dialog
     * whose answers are handled by the dialog callbacks.
     */
    public boolean shouldConfirmExit() {
        BusinessBiUtil.reportEvent(this, "action_repayment_set_auto_back", getIntentBankId(), null);
        if (pendingAction == STATE_CHANGE_ALT) {
            showDialogTip(1, "",
                getString(R.string.huaweicard_repay_not_saved_warn),
                getString(R.string.huaweicard_repay_auto_change_not_saved_warn_confirm),
                getString(R.string.huaweicard_repay_auto_change_not_saved_warn_ignore), false);
            return true;
        }
        return false;
    }

    /**
     * Another screen's finish event closes this one on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveActiveFinish(ActiveFinishEvent activeFinishEvent) {
        LogHuaweiCard.info(LOG_TAG, "ActiveFinishEvent", false);
        finish();
    }

    /**
     * Ignored while financial repayment is opened, because the description then shows the
     * financial tip.
     */
    public final void updateLowRepaymentDesc(String rateText) {
        LogHuaweiCard.error(LOG_TAG, "discSuccess success", false);
        if (!TextUtils.equals(openStatus, STATUS_OPEN)) {
            lowRepaymentDesc.setText(getString(R.string.huaweicard_repay_auto_low_new_desc, rateText));
        }
    }

    /**
     * Opens the financial repayment page; its result comes back as REQUEST_FINANCIAL_OPEN and
     * triggers a fresh setting query.
     */
    public final void openFinancialEntrance(){
        HuaweiCardPageJumpUtil.getInstance().jumpToFinancialRepayment(this, REQUEST_FINANCIAL_OPEN, getIntentBankId());
        BusinessBiUtil.reportSimpleEvent(getContext(), "huaweicard_financial_auto_repay_entrance", getIntentBankId());
    }

    public final void onOpenStatusReady(String opStatus){
        runOnUiThread(() -> setupFinancialView(opStatus));
    }

    /**
     * Creates the financial manager once and reuses it; the repayment entry is hidden once opened,
     * and its click opens openFinancialEntrance.
     */
    public final void setupFinancialView(String opStatus){
        financialEnabled = BankFunctionsetUtil.getInstance(this).isSupport("1024", getIntentBankId())
            || TextUtils.equals(opStatus, STATUS_OPEN);
        if (financialEnabled) {
            LinearLayout financialLayout = findViewById(R.id.ll_financial);
            if (financialManage == null) {
                financialManage = new FinancialRepaymentOpenManage(this, financialLayout, financialEnabled, opStatus, getIntentBankId());
            }
            financialManage.setRepaymentVisible(!TextUtils.equals(opStatus, STATUS_OPEN));
            financialManage.setItemClickListener(this::openFinancialEntrance);
            updateFinancialStatusOnUi(opStatus);
        }
    }

    public final void updateSmartPaymentVisibility() {
        if (!bankSupported) {
            smartPaymentLayout.setVisibility(View.GONE);
            protocolContentText.setVisibility(View.GONE);
        } else {
            smartPaymentLayout.setVisibility(View.VISIBLE);
            protocolContentText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Date texts are filled only when visible and not in "LITE" mode, so the fixed lite dates stay
     * as set by setLiteMode.
     */
    public final void updateRepayDateViews(RepaySettingQueryResponse queryResp) {
        if (repayDateBillText.getVisibility() == View.VISIBLE && !"LITE".equals(getIntentBankId())) {
            repayDateBillText.setText(RepayUtils.getMonthTextOf(getContext(), queryResp.getRepayDay()));
        }
        if (repaymentDateText.getVisibility() == View.VISIBLE && !"LITE".equals(getIntentBankId())) {
            repaymentDateText.setText(RepayUtils.getMonthTextOf(getContext(), queryResp.getBillDay()));
        }
    }

    /**
     * Restores the last stored setting so the screen shows a state before the network replies;
     * with nothing stored it returns and the fields keep their defaults.
     */
    public final void loadRepaySetting() {
        queryResponse = queryPresenter.loadResponseFromSp(getIntentBankId());
        if (queryResponse == null) {
            return;
        }
        openStatus = queryResponse.getOpenStatus();
        coinAccountNo = queryResponse.getCoinAccountNo();
        autoRepayEnabled = FLAG_ON.equals(queryResponse.getAutoRepayFlag());
        if (TextUtils.equals(openStatus, STATUS_OPEN)) {
            autoRepayEnabled = true;
        }
        bindId = queryResponse.getBindId() == null ? "" : queryResponse.getBindId();
        cardNo = queryResponse.getCardNo() == null ? "" : queryResponse.getCardNo();
        // "2" gives 1 (minimum); any other value, null included, gives 0 (full).
        repayModel = AUTO_MODE_LESS.equals(queryResponse.getAutoRepayModel()) ? 1 : 0;
        setRepayMode(repayModel);
        if (autoRepayEnabled) {
            smartDeductionEnabled = TextUtils.equals(queryResponse.getSmartDuduction(), SWITCH_ON);
            // Checking the switch fires its listener, which may report events and check the full
            // radio.
            smartPaymentSwitch.setChecked(smartDeductionEnabled);
        }
        if (TextUtils.equals("LITE", getIntentBankId())) {
            setLiteMode(true);
        } else {
            setLiteMode(false);
            // Locale.ROOT keeps the repay day formatting independent of the device language.
            String hintText = String.format(Locale.ROOT,
                    getString(R.string.huaweicard_repay_data_set_new_hint), queryResponse.getRepayDay());
            repayDateText.setText(hintText);
        }
        updateRepayDateViews(queryResponse);
        // Builds the financial views from the stored status, before the server setting arrives.
        onOpenStatusReady(openStatus);
    }


}
