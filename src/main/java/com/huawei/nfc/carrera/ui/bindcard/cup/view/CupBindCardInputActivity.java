/*
 * Collects the card details still missing for a bind whose card number, issuer, card type and
 * issuer mode come in the launching intent, then opens the card through the inherited presenter.
 * parseIntent reads those extras, an optional encrypted IAP item and the convergence flags.
 * initView uses them to show the flow view, hide the licence row or swap the next button for a
 * link. A next click runs prepareBind, redraws the flow, fills OpenCardInfo and calls onStartBind.
 * On success the activity goes either to a success page or to OTP activation, and
 * putExtrasForResult picks the result page. Under convergence mode "4" with pay type "all",
 * openPetalKey decides which petal extras travel and which result page opens.
 */
package com.huawei.nfc.carrera.ui.bindcard.cup.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardoperate.BankCardOperateLogic;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.model.IAPBindCardInfoItem;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.HiReportServerUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.CaptureMethod;
import com.huawei.nfc.carrera.ui.bindcard.BindCardSuccessActvity;
import com.huawei.nfc.carrera.ui.bindcard.listener.StartBindListener;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.pay.util.EditTextUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.convergence.ui.PetalAndPayResultActivity;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.otp.constant.BankCardOtpConstant;
import com.huawei.wallet.bankcard.otp.util.BankCardOtpUtil;
import com.huawei.wallet.business.financialcommon.api.bean.OpenCardInfo;
import com.huawei.wallet.business.financialcommon.api.model.IdentifyCardResult;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.Locale;
import java.util.Map;

import org.json.JSONException;

/**
 * Cup Bind Card input info without card info.
 */
public class CupBindCardInputActivity extends BaseCupBindCardInputActivity implements CupBindCardInputViewInterface, StartBindListener {
    public static final String LOG_TAG = "CupBindCardInputActivity";
    // add for judge activate and active
    public boolean activated = false;
    /**
     * Built in parseIntent from the decrypted "iap_bind_card_info" extra; it stays null when that
     * extra is empty. Under entrance type 20 it prefills and locks the phone, date and CVV2
     * fields. updateButtonState and onStartBind read its card type without a null check, so that
     * entrance is expected to carry the extra.
     */
    public IAPBindCardInfoItem iapBindCardInfoItem;
    /**
     * next step link of the OOBE layout
     */
    public TextView nextLinkView;
    /**
     * selected convergence pay type
     */
    public String convergencePayType = "";
    /**
     * Read from the intent and forwarded to activation and result pages only in convergence mode
     * "4".
     */
    public boolean isGuidePetalPay;
    /**
     * Values used here are 0, 1 and 2. parseIntent defaults it to 1 under mode "4" with "all",
     * onNewIntent defaults it to 0, and 2 brings along the failure reason, suggestion and error
     * info.
     */
    public int openPetalKey = 0;// 派卡是否开卡成功
    public String petalFailureReason;// 派卡的失败原因
    public String petalFailureSuggestion;// 派卡的失败建议
    /**
     * Filled only when parseIntent sees openPetalKey 2; otherwise it stays null, and null is what
     * gets forwarded.
     */
    public ErrorInfo petalErrorInfo;
    /**
     * Forwarded only when the user confirms leaving the page and openPetalKey is non-zero.
     */
    public boolean isGuideHuaweiPay;
    /**
     * Taken from "open_retry" in onNewIntent. When true, the back arrow skips the confirm dialog
     * and the flow view is hidden.
     */
    public boolean isRetry;
    /**
     * Forwarded to the result page only in convergence mode "4".
     */
    public IdentifyCardResult identifyResult;
    /**
     * convergence flow process layout, hidden on retry
     */
    public LinearLayout convergenceFlowLayout;
    public String sourcePayType;// 派卡/华为付标志
    /**
     * Read with default 0 whatever the mode, and used only to draw the flow view. Unlike
     * openPetalKey, onNewIntent leaves it unchanged.
     */
    public int initialPetalKey = 0;// 初始的派卡开卡标志
    // Set when the licence row is hidden for convergence pay; the IAP card-type-1 flow then enables next.
    public boolean isLicenceHidden;
    // Whether the user agreed to open the union account; handed on to the result page as received.
    public String isAgreeUnionOpenAccount;
    // Request id of this bind, as the BI info brought it; the back report carries it.
    public long cardRequestId;
    // Huawei Pay step of the convergence flow view: 0 in progress, 1 done (ConvergenceUtil's
    // payStatus). The back-cancel report names it.
    public int payStatus = 0;
    /**
     * Created once per activity; onNextClick calls it right after prepareBind, so the pay step is
     * drawn as in progress.
     */
    public final FlowProcessHelper processHelper = new FlowProcessHelper();

    /**
     * Draws the convergence flow view ("all" route): the petal step from initialPetalKey and the
     * Huawei Pay step from payStatus.
     */
    public final class FlowProcessHelper {
        public void startProcess() {
            // The layout exists only for pay type "all" and is hidden on retry, so in both of
            // those cases no redraw happens.
            if (convergenceFlowLayout != null && convergenceFlowLayout.getVisibility() == View.VISIBLE) {
                ConvergenceUtil.updatePayProcessFlow(CupBindCardInputActivity.this, initialPetalKey, payStatus);
            }
        }
    }

    /**
     * Before the bind starts both keyboards close, since the opening progress covers the page, and
     * the Huawei Pay step of the flow is in progress.
     */
    public final void prepareBind() {
        hideKeyboard();
        if (keyBoardView != null) {
            keyBoardView.hide();
        }
        // A new attempt after an earlier success draws the pay step as in progress again and
        // reports 0 on back.
        payStatus = 0;
    }

    /**
     * Guarded by activated, so repeated success callbacks start activation only once per activity
     * instance.
     */
    private void jumpToActiveCard() {
        if (this.activated) {
            LogC.infoLog(LOG_TAG, this.logPrefix + "Ingore this activation.", false);
            return;
        }
        this.activated = true;
        // The extras go into the launch intent itself, which is then handed on whole to the OTP
        // screen.
        if (migrateData != null) {
            safeIntent.putExtra("MIGRATE_BANK_CARD_INTENT_DATA_KEY", migrateData);
        }
        safeIntent.putExtra("is_direct_activate", true);
        safeIntent.putExtra("refId", referenceId);
        safeIntent.putExtra("issuerMode", issuerMode);
        safeIntent.putExtra("issuer_id", issuerId);
        safeIntent.putExtra("issuer_name", issuerName);
        safeIntent.putExtra("key_bi_info", cardBiInfo);
        safeIntent.putExtra("card_type", cardType);
        safeIntent.putExtra("start_mode", "BindCardActivity");
        if (!TextUtils.isEmpty(phoneNumber)) {
            LogC.debugLog(LOG_TAG, this.logPrefix + "jumptoActiveCardActivity have phoneNum ", false);
            safeIntent.putExtra("phoneNumber", phoneNumber);
        }
        // Convergence extras travel only in mode "4". For pay type "all", the failure details are
        // added whenever openPetalKey is not 1.
        if (TextUtils.equals("4", ConvergenceManager.getInstance().getConvergenceMode())) {
            safeIntent.putExtra("selectCovergencePay", convergencePayType);
            safeIntent.putExtra("isGuidePetalPay", isGuidePetalPay);
            // 选择三合一路线
            if (TextUtils.equals(convergencePayType, "all")) {
                if (openPetalKey == 1) {
                    safeIntent.putExtra("openPetalKey", openPetalKey);
                } else {
                    safeIntent.putExtra("openPetalKey", openPetalKey);
                    safeIntent.putExtra("openPatalPayFailureReason", petalFailureReason);
                    safeIntent.putExtra("openPatalPayFailureSuggestion", petalFailureSuggestion);
                    safeIntent.putExtra("PetalErrorInfo", petalErrorInfo);
                }
            }
        }
        // The full number travels encrypted; the last four digits go in plain only when the number
        // has at least four characters, e.g. "6222021234" gives "1234".
        safeIntent.putExtra("card_num", CommonAegisAESManager.getInstance().encrypt(cardNum));
        if (!(TextUtils.isEmpty(cardNum) || cardNum.length() < 4)) {
            int length = cardNum.length();
            safeIntent.putExtra("lastDigist", cardNum.substring(length - 4, length));
        }
        LogC.infoLog(LOG_TAG, this.logPrefix + "Jump to ActiveCardActivity.", false);
        // Activation runs as a half-screen OTP page in card-number-input mode, fed with the intent
        // built above.
        BankCardOtpUtil.startOtpActivity(this, BankCardOtpConstant.UiType.HALF_SCREEN, BankCardOtpConstant.HandlerType.HANDLER_TYPE_INPUT_CARDNUM, safeIntent);
        HiReportServerUtil.reportTrackEventWithCode(this, "BindCardActivity", "next_step", "start_ActiveCardActivity", null, issuerName, issuerId, cardType);
    }

    @Override
    public void initPwdView() {
        super.initPwdView();
        // Shows the tip with two bold parts: the password label and the second formatted fragment.
        TextView nfcCardPwdDesc = (TextView) findViewById(R.id.nfc_card_pwd_desc);
        nfcCardPwdDesc.setVisibility(0);
        String cardPwdStr = getString(R.string.hwpay_cardinfo_id_pwd);
        String formatStrTwo = String.format(Locale.ROOT, getString(R.string.bankcard_cardinfo_id_pwd_tip_split_two), new Object[]{cardPwdStr});
        String cardIdPwdTipStr = String.format(Locale.ROOT, getString(R.string.bankcard_guide_qrcode_nfc_tip), new Object[]{cardPwdStr, formatStrTwo});
        // The match ignores case. If the label is not found, the bold starts at index 0 and covers
        // the label's length from the start of the text.
        int cardPwdStartIndex = cardIdPwdTipStr.toLowerCase(Locale.ENGLISH).indexOf(cardPwdStr.toLowerCase(Locale.ENGLISH));
        if (cardPwdStartIndex == -1) {
            cardPwdStartIndex = 0;
        }
        int end = cardPwdStr.length() + cardPwdStartIndex;
        SpannableString msp = new SpannableString(cardIdPwdTipStr);
        // Style 1 is Typeface.BOLD and flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
        msp.setSpan(new StyleSpan(1), cardPwdStartIndex, end, 17);
        int startIndex2 = cardIdPwdTipStr.toLowerCase(Locale.ENGLISH).indexOf(formatStrTwo.toLowerCase(Locale.ENGLISH));
        if (startIndex2 == -1) {
            startIndex2 = 0;
        }
        msp.setSpan(new StyleSpan(1), startIndex2, formatStrTwo.length() + startIndex2, 17);
        nfcCardPwdDesc.setText(msp);
    }

    /**
     * Fills OpenCardInfo with auto-sign on and passes, through the setters shown, the card number,
     * issuer id, capture method, issuer mode and the IAP item's phone, date and CVV2. It then
     * opens the card with this activity as callback. Without an IAP item the page closes instead.
     */
    public final void startIapBindCard() {
        if (this.iapBindCardInfoItem != null) {
            LogC.infoLog(LOG_TAG, this.logPrefix + "Start IAP bind card.", false);
            LogUploadOperator.getInstance(this).setStep("7");
            LogC.infoLog(LOG_TAG, this.logPrefix + " cardType ==  " + cardType, false);
            this.openCardInfo = new OpenCardInfo();
            this.openCardInfo.setAutoSign(true);
            this.openCardInfo.setOpenType(cardType);
            this.openCardInfo.setServiceCode(cardNum);
            this.openCardInfo.setCardName(issuerId);
            this.openCardInfo.setPhoneNumber(CaptureMethod.getCurrentMethod());
            this.openCardInfo.setChannelType(issuerMode);
            this.openCardInfo.setCardFaceUrl(this.iapBindCardInfoItem.getPhoneNumber());
            this.openCardInfo.setAuthCode(this.iapBindCardInfoItem.getDate());
            this.openCardInfo.setCardHolder(this.iapBindCardInfoItem.getCvv2());
            this.presenter.openCard(this.openCardInfo, this, cardBiInfo);
            return;
        }
        LogC.errorLog(LOG_TAG, this.logPrefix + " iapBindCardInfoItem == null ", false);
        finish();
    }

    /**
     * Used for entrance type 18. The link opens from the OOBE layout in the bottom bar, runs the
     * same onNextClick as the button, and setNextButtonEnabled keeps it in step with the button.
     */
    public final void setupNextLink() {
        LinearLayout bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        LayoutInflater.from(this).inflate(R.layout.layout_oobe_next, bottomLayout);
        this.nextLinkView = (TextView) findViewById(R.id.oobe_bind_card_next_link);
        (this.nextLinkView).setOnClickListener(view -> onNextClick(view));
    }

    /**
     * Copies the launching intent and marks activation as skipped, then closes this page so back
     * does not return to the form.
     */
    public final void jumpToBindSuccess() {
        SafeIntent intent = new SafeIntent(getIntent());
        intent.setClass(this, BindCardSuccessActvity.class);
        intent.putExtra("isSkipActive", true);
        intent.putExtra("issuer_id", issuerId);
        intent.putExtra("issuer_name", issuerName);
        intent.putExtra("cardType", cardType);
        intent.putExtra("referenceId", referenceId);
        intent.putExtra("key_bi_info", cardBiInfo);
        LogC.infoLog(LOG_TAG, this.logPrefix + "Jump to BindCardSuccessActvity.", false);
        SafeStartActivityUtil.startActivity(this, intent);
        finish();
    }

    @HAInstrumented
    public final void onNextClick(View view) {
        ConvergenceBindCardReportUtils.reportClick(cardBiInfo, LOG_TAG, "action_next_step", issuerName, issuerId, 1, cardType);
        prepareBind();
        processHelper.startProcess();
        BankCardOperateLogic.getOrCreateInstance(getApplicationContext()).setProcessPrefix(this.logPrefix, null);
        this.openCardInfo = new OpenCardInfo();
        if (fillOpenCardInfo(this.openCardInfo)) {
            onStartBind(this.openCardInfo);
            BankCardOperateLogic.getOrCreateInstance(getApplicationContext()).resetProcessPrefix();
        } else {
            LogC.debugLog(LOG_TAG, "info filled error", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        NfcHianalyticsUtil.reportCardOpenAction(this, "", issuerName, issuerId, cardType, "");
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public boolean parseIntent() {
        boolean ret = false;
        if (super.parseIntent()) {
            if (!TextUtils.isEmpty(safeIntent.getStringExtra("iap_bind_card_info"))) {
                try {
                    // The item is created before parsing, so a JSONException leaves a non-null but
                    // partly filled item.
                    this.iapBindCardInfoItem = new IAPBindCardInfoItem();
                    this.iapBindCardInfoItem.buildFromJson(CommonAegisAESManager.getInstance().decrypt(safeIntent.getStringExtra("iap_bind_card_info")));
                } catch (JSONException e) {
                    LogC.errorLog(LOG_TAG, this.logPrefix + "JSONException", false);
                }
            }
            this.convergencePayType = safeIntent.getStringExtra("selectCovergencePay");
            this.isGuidePetalPay = safeIntent.getBooleanExtra("isGuidePetalPay", false);
            this.isGuideHuaweiPay = safeIntent.getBooleanExtra("isGuideHuaweiPay", false);
            this.sourcePayType = safeIntent.getStringExtra("sourcePetalPayOrHuaweiPay");
            this.initialPetalKey = safeIntent.getIntExtra("openPetalKey", 0);
            if (TextUtils.equals("4", ConvergenceManager.getInstance().getConvergenceMode()) && TextUtils.equals(convergencePayType, "all")) {
                // Default 1 here, so a missing extra counts as a petal card already opened. Only 2
                // loads the failure details.
                openPetalKey = safeIntent.getIntExtra("openPetalKey", 1);
                if (openPetalKey == 2) {
                    petalFailureReason = safeIntent.getStringExtra("openPatalPayFailureReason");
                    petalFailureSuggestion = safeIntent.getStringExtra("openPatalPayFailureSuggestion");
                    petalErrorInfo = (ErrorInfo) safeIntent.getSerializableExtra("PetalErrorInfo");
                }
            }
            identifyResult = (IdentifyCardResult) safeIntent.getSerializableExtra("identifyResult");
            // cardBiInfo must already be set by the base parse, since it is read here without a
            // check.
            cardRequestId = cardBiInfo.getCardRequestId();
            isAgreeUnionOpenAccount = safeIntent.getStringExtra("isAgreeUnionOpenAccount");
            if (!StringUtil.isEmpty(issuerId, true) && !StringUtil.isEmpty(cardNum, true) && cardType > 0 && issuerMode > 0) {
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public void initView() {
        super.initView();
        // init convergence layout view
        if (TextUtils.equals(convergencePayType, "all")) {
            convergenceFlowLayout = (LinearLayout) findViewById(R.id.convergence_flow_process_layout);
            convergenceFlowLayout.setVisibility(View.VISIBLE);
            // show the convergence flow process
            ConvergenceUtil.initFlowProcessView(this, initialPetalKey, 0);
        }
        // hide the licence agreement for convergence pay
        LinearLayout agreeLayout = (LinearLayout) findViewById(R.id.agree_licence_layout);
        if (TextUtils.equals(convergencePayType, "all") || TextUtils.equals(convergencePayType, "pay")) {
            agreeLayout.setVisibility(View.GONE);
            isLicenceHidden = true;
        }
        if (this.entranceType == 18) {
            setupNextLink();
            this.nextButton.setVisibility(View.GONE);
            return;
        }
        this.nextButton.setVisibility(View.VISIBLE);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (TextUtils.equals("4", ConvergenceManager.getInstance().getConvergenceMode()) && TextUtils.equals(convergencePayType, "all")) {
            setTitle(R.string.nfc_add_bank_card);
            return;
        }
        setTitle(R.string.bankcard_guide_qrcode_nfc_title);
    }

    @HAInstrumented
    public static void onNegativeButtonClick(HwDialogInterface dialog, DialogInterface dialogInterface, int i) {
        LogC.info(LOG_TAG, "negativeButton click");
        dialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    @HAInstrumented
    public final void onExitConfirmed(HwDialogInterface dialog, DialogInterface dialogInterface, int i) {
        LogC.info(LOG_TAG, "onHomeRetrunArrowClick positiveButton click ");
        // 确定后以 openHuaweiKey = 0 打开结果页
        if (openPetalKey != 0) {
            safeIntent.putExtra("selectCovergencePay", convergencePayType);
            safeIntent.putExtra("isGuideHuaweiPay", isGuideHuaweiPay);
            safeIntent.putExtra("card_num", CommonAegisAESManager.getInstance().encrypt(cardNum));
            safeIntent.putExtra("openHuaweiKey", 0);
            safeIntent.setClass(CupBindCardInputActivity.this, PetalAndPayResultActivity.class);
            SafeStartActivityUtil.startActivity(CupBindCardInputActivity.this, safeIntent);
        }
        dialog.dismiss();
        super.onHomeRetrunArrowClick();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    @Override
    public void onHomeRetrunArrowClick() {
        if (isRetry || !TextUtils.equals("4", ConvergenceManager.getInstance().getConvergenceMode())
                || !TextUtils.equals("all", convergencePayType)) {
            super.onHomeRetrunArrowClick();
        } else {
            HwDialogInterface dialog = WidgetBuilder.createDialog(this);
            dialog.setTitle("");
            dialog.setMessage(R.string.bankcard_guide_qrcode_nfc_cancel);
            dialog.setCancelable(false);
            dialog.setPositiveButton(R.string.huaweipay_sure, (dialogInterface, i) -> onExitConfirmed(dialog, dialogInterface, i));
            dialog.setNegativeButton(R.string.cancel,
                    (dialogInterface, i) -> onNegativeButtonClick(dialog, dialogInterface, i));
            dialog.show();
        }
        ConvergenceBindCardReportUtils.reportBack(this, LOG_TAG, cardRequestId, "huaweiPayBackCancle:" + payStatus, issuerId, cardType);
    }

    @Override
    public void setNextButtonEnabled(boolean b) {
        super.setNextButtonEnabled(b);
        if (this.nextLinkView != null) {
            this.nextLinkView.setEnabled(b);
        }
    }

    /**
     * New extras are merged into safeIntent so later reads see them. Here openPetalKey
     * defaults to 0, not the 1 used in parseIntent.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Merging keeps the first launch's extras, so later readers of safeIntent see both the old
        // and the new values.
        safeIntent.putExtras(intent);
        this.isRetry = safeIntent.getBooleanExtra("open_retry", false);
        this.openPetalKey = safeIntent.getIntExtra("openPetalKey", 0);
        // Hiding the flow layout on retry also stops FlowProcessHelper from redrawing it.
        if (this.isRetry && TextUtils.equals(convergencePayType, "all")) {
            LogC.info(LOG_TAG, " onNewIntent ; isRetry = " + isRetry);
            if (this.convergenceFlowLayout != null) {
                this.convergenceFlowLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setReportData(Map<String, String> map) {
        super.setReportData(map);
        ConvergenceBindCardReportUtils.addReportData(map, cardBiInfo);
    }

    @Override
    public void putExtrasForResult(SafeIntent safeIntent) {
        if (TextUtils.equals("4", ConvergenceManager.getInstance().getConvergenceMode())) {
            safeIntent.putExtra("selectCovergencePay", convergencePayType);
            safeIntent.putExtra("isGuidePetalPay", isGuidePetalPay);
            safeIntent.putExtra("identifyResult", identifyResult);
            safeIntent.putExtra("isAgreeUnionOpenAccount", isAgreeUnionOpenAccount);
            // 选择三合一路线
            if (TextUtils.equals(convergencePayType, "all")) {
                safeIntent.setClass(CupBindCardInputActivity.this, PetalAndPayResultActivity.class);
                if (openPetalKey == 1) {
                    safeIntent.putExtra("openPetalKey", openPetalKey);
                }
                if (openPetalKey == 0) {
                    safeIntent.setClass(CupBindCardInputActivity.this, CupBindCardResultActivity.class);
                } else {
                    safeIntent.putExtra("openPetalKey", openPetalKey);
                    safeIntent.putExtra("openPatalPayFailureReason", petalFailureReason);
                    safeIntent.putExtra("openPatalPayFailureSuggestion", petalFailureSuggestion);
                    safeIntent.putExtra("PetalErrorInfo", petalErrorInfo);
                }
            } else {
                safeIntent.setClass(CupBindCardInputActivity.this, CupBindCardResultActivity.class);
            }
            safeIntent.putExtra("card_num", CommonAegisAESManager.getInstance().encrypt(cardNum));
            return;
        }
        safeIntent.setClass(CupBindCardInputActivity.this, CupBindCardResultActivity.class);
    }

    @Override
    public void onBindSuccess(String referenceId, String phoneNum) {
        super.onBindSuccess(referenceId, phoneNum);
        payStatus = 1;
        if (this.entranceType == 18) {
            jumpToBindSuccess();
        } else {
            jumpToActiveCard();
        }
    }

    @Override
    public boolean shouldSkipPhoneCheck(ClearEditTextWithLine phoneAdapter) {
        if (this.entranceType != 20 || this.iapBindCardInfoItem == null || TextUtils.isEmpty(this.iapBindCardInfoItem.getPhoneNumber())) {
            return false;
        }
        phoneAdapter.setText(EditTextUtil.formatPhoneNumber(this.iapBindCardInfoItem.getPhoneNumber()));
        phoneAdapter.setEnabled(false);
        phoneAdapter.setFocusable(false);
        phoneAdapter.setFocusableInTouchMode(false);
        return true;
    }

    @Override
    public boolean isDateInputNeeded(ClearEditTextWithLine dateAdapter) {
        if (this.cardType != 3 || this.entranceType != 20 || this.iapBindCardInfoItem == null || TextUtils.isEmpty(this.iapBindCardInfoItem.getDate())) {
            return false;
        }
        dateAdapter.setText(this.iapBindCardInfoItem.getDate());
        dateAdapter.setEnabled(false);
        dateAdapter.setFocusable(false);
        dateAdapter.setFocusableInTouchMode(false);
        return true;
    }

    @Override
    public boolean shouldSkipCvvInit(ClearEditTextWithLine cvv2Adapter) {
        if (this.cardType != 3 || this.entranceType != 20 || this.iapBindCardInfoItem == null || TextUtils.isEmpty(this.iapBindCardInfoItem.getCvv2())) {
            return false;
        }
        cvv2Adapter.setText(this.iapBindCardInfoItem.getCvv2());
        cvv2Adapter.setEnabled(false);
        cvv2Adapter.setFocusable(false);
        cvv2Adapter.setFocusableInTouchMode(false);
        return true;
    }

    /**
     * Treats the keyboard as shown when the visible frame ends above two thirds of the window
     * height, using integer division. For example, height 2400 gives a limit of 1600, and a bottom
     * of 1500 returns true.
     */
    public final boolean isSoftKeyboardShowing() {
        int height = getWindow().getDecorView().getHeight();
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        LogC.infoLog(LOG_TAG, "isSoftShowing" + (height * 2 / 3 > r.bottom), false);
        if (height * 2 / 3 > r.bottom) {
            return true;
        }
        return false;
    }

    @Override
    public void updateButtonState() {
        if (20 != this.entranceType || !TextUtils.equals(this.iapBindCardInfoItem.getCardType(), "1")) {
            super.updateButtonState();
            return;
        }
        setNextButtonEnabled(isLicenceHidden);
        checkAutoEnableButton();
    }

    @Override
    public void onStartBind(OpenCardInfo cardInfo) {
        if (20 == this.entranceType && TextUtils.equals(this.iapBindCardInfoItem.getCardType(), "1")) {
            startIapBindCard();
            return;
        }
        if (this.presenter == null || cardInfo == null) {
            LogC.error(LOG_TAG, new StringBuilder().append("presenter is null or cardInfo is null: ").append(cardInfo == null).toString());
        } else {
            this.presenter.openCard(cardInfo, this, cardBiInfo);
            runOnUiThread(() -> showOpeningProgress());
        }
    }

    /**
     * The progress covers the page while the card opens, which is why prepareBind closes the
     * keyboards first.
     */
    public final void showOpeningProgress() {
        showProgress(getResources().getString(R.string.bankcard_opening_card));
    }
}
