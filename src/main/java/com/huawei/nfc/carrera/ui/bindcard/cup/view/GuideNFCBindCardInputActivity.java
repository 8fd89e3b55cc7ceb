/*
 * Handles the card-detail input step of the guided NFC quick-bind flow, building on the base CUP
 * bind-card input screen. parseIntent accepts the screen only when the quick-bind extra and its
 * issuer info are present, and copies card type, issuer id, validity and report info from it;
 * onCreate then starts a bind-card check that finishes the activity on result -1. onStartBind
 * shows progress and calls submitCardInfo, which for card type 2 first queries a fake PAN and
 * opens the card only in that query's callback. After a successful bind with a CUP transaction id,
 * it launches half-screen OTP verification and also finishes the swipe activity.
 */
package com.huawei.nfc.carrera.ui.bindcard.cup.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.ui.widget.CUPEditText;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.checker.BindCardCheckManager;
import com.huawei.wallet.bankcard.checker.model.BindCardCheckInfo;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.otp.constant.BankCardOtpConstant;
import com.huawei.wallet.bankcard.otp.util.BankCardOtpUtil;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindBusinessInfo;
import com.huawei.wallet.bankcard.token2onecard.http.response.QueryDebitFakePanResponse;
import com.huawei.wallet.business.financialcommon.api.bean.OpenCardInfo;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.WalletActivityManager;

import java.util.Locale;
import java.util.Map;

public class GuideNFCBindCardInputActivity extends BaseCupBindCardInputActivity {
    public static final String TAG = "GuideNFCBindCardInputAc";
    /**
     * Set by parseIntent, which returns true only when this and its issuer info are non-null;
     * submitCardInfo and onQueryDebitFakePanResult read it without a null check.
     */
    public QuickBindBusinessInfo quickBindInfo;
    /** Issuer and card fields copied from the quick-bind extra, and whether the agreement row is hidden. */
    public String bankInsId;
    public String cardValidity;
    public boolean agreementHidden;
    /**
     * Created in onCreate and given every activity result, so results that arrive before onCreate
     * would not reach it.
     */
    public BindCardCheckManager checkManager;
    /**
     * Set after a successful fake-PAN query so a later submitCardInfo skips the query and opens
     * the card directly.
     */
    public boolean fakePanQueried = false;

    /**
     * Only a result code of -1 finishes the screen; every other result only logs and the user
     * stays on the page.
     */
    public final void onCardCheckResult(int resultCode, int opResult, String checkType) {
        LogC.info(TAG, "onCreate check resultCode: " + resultCode + ", msg: " + checkType);
        if (resultCode == -1) {
            finish();
        }
    }

    /**
     * Runs on the UI thread and reports the query between a start and an end event. On success the
     * fake PAN goes into the CUP field, and that field's encrypted text becomes the transaction id
     * before the card is opened.
     */
    public final void onQueryDebitFakePanResult(int resultCode, OpenCardInfo cardInfo, QueryDebitFakePanResponse response) {
        LogC.info(TAG, "queryDebitFakePan callback: " + resultCode);
        HianalyticsSceneInfo hianalyticsSceneInfo = BankHianalyticsUtil.createSceneInfo("Wallet_021029", cardInfo.getCardName(), BankHianalyticsUtil.getPageName(this));
        hianalyticsSceneInfo.setIssueType(cardInfo.getOpenType() + "");
        hianalyticsSceneInfo.setSource(ConvergenceUtil.getSceneSource(this));
        BankHianalyticsUtil.reportStart(hianalyticsSceneInfo);
        if (resultCode == 0) {
            CUPEditText fakePanEditTxt = (CUPEditText) findViewById(R.id.cup_cardinfo_pwd_input_edittx);
            fakePanEditTxt.setFpan(response.getFakePan());
            cardInfo.setTransactionId(fakePanEditTxt.getEnctyptText());
            this.fakePanQueried = true;
            // The quick-bind device id travels with the card info into the open request.
            cardInfo.setDeviceId(this.quickBindInfo.getDeviceId());
            this.presenter.openCard(cardInfo, this, this.cardBiInfo);
            hianalyticsSceneInfo.setExternalErrcode("0");
            hianalyticsSceneInfo.setEventResultDes("open NFC queryDebitFakePan successfully");
            hianalyticsSceneInfo.setEventResult("0");
            hianalyticsSceneInfo.setInternalErrcodeOverride("0");
        } else {
            // On failure the event result is the event id plus "001", and the internal code is
            // "10010505" followed by the response's standard code; the bind error then goes to
            // onBindError.
            hianalyticsSceneInfo.setEventResult(hianalyticsSceneInfo.getEventId() + "001");
            hianalyticsSceneInfo.setInternalErrcodeOverride("10010505" + response.getStandardCode());
            if (response.getErrorInfo() != null) {
                hianalyticsSceneInfo.setExternalErrcode(response.getErrorInfo().getErrorCode());
            }
            hianalyticsSceneInfo.setEventResultDes("open NFC queryDebitFakePan failed: " + response.getResultDesc());
            onBindError(response.getErrorInfo(), resultCode);
        }
        BankHianalyticsUtil.reportEnd(hianalyticsSceneInfo);
    }

    /**
     * The presenter's callback may arrive off the UI thread, so handling is moved to the UI
     * thread.
     */
    public final void onQueryDebitFakePanCallback(OpenCardInfo cardInfo, int resultCode, QueryDebitFakePanResponse response, ErrorInfo errInfo) {
        runOnUiThread(() -> onQueryDebitFakePanResult(resultCode, cardInfo, response));
    }

    /**
     * Any card whose type is not 2, or a type 2 card whose fake PAN is already queried, opens
     * right away with the quick-bind device id; otherwise opening waits for the query callback.
     */
    public final void submitCardInfo(OpenCardInfo cardInfo) {
        if (this.cardType != 2 || this.fakePanQueried) {
            cardInfo.setDeviceId(this.quickBindInfo.getDeviceId());
            this.presenter.openCard(cardInfo, this, this.cardBiInfo);
            return;
        }
        LogC.info(TAG, "queryDebitFakePan");
        this.presenter.queryDebitFakePan(this.quickBindInfo.getDeviceId(), (resultCode, response, errInfo) -> onQueryDebitFakePanCallback(cardInfo, resultCode, response, errInfo));
    }

    /**
     * Bolds two parts of the formatted description, found by English lower-case search. For
     * example, if the lowered key "id password" is first found at index 11, the span covers 11 to
     * 22; when a part is not found the span starts at 0.
     */
    @Override
    public void initPwdView() {
        super.initPwdView();
        TextView pwdDescTextView = (TextView) findViewById(R.id.nfc_card_pwd_desc);
        pwdDescTextView.setVisibility(View.VISIBLE);
        String idPwd = getString(R.string.hwpay_cardinfo_id_pwd);
        String descConcat = String.format(Locale.ROOT, getString(R.string.bankcard_cardinfo_id_pwd_tip_split_two), new Object[]{idPwd});
        String wholeDesc = String.format(Locale.ROOT, getString(R.string.bankcard_cardinfo_id_pwd_tip_spilt_one), new Object[]{idPwd, descConcat});
        Locale englishLocale = Locale.ENGLISH;
        String descKey = idPwd.toLowerCase(englishLocale);
        int descStart = wholeDesc.toLowerCase(englishLocale).indexOf(descKey);
        if (descStart == -1) {
            descStart = 0;
        }
        int descEnd = idPwd.length() + descStart;
        SpannableString spannableDesc = new SpannableString(wholeDesc);
        // StyleSpan(1) is bold, and flag 17 is SPAN_INCLUSIVE_EXCLUSIVE.
        spannableDesc.setSpan(new StyleSpan(1), descStart, descEnd, 17);
        String descConcatLow = descConcat.toLowerCase(englishLocale);
        int descConcatStart = wholeDesc.toLowerCase(englishLocale).indexOf(descConcatLow);
        if (descConcatStart == -1) {
            descConcatStart = 0;
        }
        spannableDesc.setSpan(new StyleSpan(1), descConcatStart, descConcat.length() + descConcatStart, 17);
        pwdDescTextView.setText(spannableDesc);
    }

    /**
     * Returns false when the base parse fails, the extra is missing or it has no issuer info; on
     * success it also marks the open-card source as "5". The report info from the extra is used
     * without a null check.
     */
    @Override
    public boolean parseIntent() {
        if (super.parseIntent()) {
            this.quickBindInfo = (QuickBindBusinessInfo) this.safeIntent.getParcelableExtra("QuickBindBusinessInfo");
            if (!(this.quickBindInfo == null || this.quickBindInfo.getIssuerInfo() == null)) {
                this.cardType = this.quickBindInfo.getIssuerInfo().getCardTypeInt();
                this.bankInsId = this.quickBindInfo.getIssuerInfo().getBankInsId();
                this.cardValidity = this.quickBindInfo.getCardValidity();
                this.cardBiInfo = this.quickBindInfo.getBiInfo();
                this.entranceType = this.cardBiInfo.getEntranceType();
                ConvergenceManager.getInstance().setSourceOpenCard("5");
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean shouldSkipCvvInit(ClearEditTextWithLine editText) {
        return false;
    }

    /**
     * Besides returning false, this sets the credit tip text to the quick-pass input prompt each
     * time it is called.
     */
    @Override
    public boolean isDateInputNeeded(ClearEditTextWithLine editText) {
        ((HwTextView) findViewById(R.id.credit_tip)).setText(R.string.bankcard_credit_quick_pass_need_input_info);
        return false;
    }

    @Override
    public boolean shouldSkipPhoneCheck(ClearEditTextWithLine editText) {
        return false;
    }

    /**
     * Stops without progress or submission when the presenter or card info is null; otherwise the
     * progress shows before submitCardInfo runs.
     */
    @Override
    public void onStartBind(OpenCardInfo cardInfo) {
        if (this.presenter == null || cardInfo == null) {
            LogC.error(TAG, "presenter is null or cardInfo is null: " + (cardInfo == null));
            return;
        }
        ConvergenceUtil.showProgressOnUiThread(this, getResources().getString(R.string.bankcard_opening_card), 500);
        submitCardInfo(cardInfo);
    }

    @Override
    public void initView() {
        // The agreement row is hidden after the base view is built, and agreementHidden records
        // that choice.
        super.initView();
        ((LinearLayout) findViewById(R.id.agree_licence_layout)).setVisibility(View.GONE);
        this.agreementHidden = true;
        setTitle(R.string.bankcard_guide_nfc_title);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.checkManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The check runs with the report info that the base onCreate leaves in cardBiInfo, marked as
     * done and limited to 3 retries; its result goes to onCardCheckResult.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindCardCheckInfo bindCardCheckInfo = new BindCardCheckInfo();
        bindCardCheckInfo.setCardBiInfo(this.cardBiInfo);
        bindCardCheckInfo.setCheckDone(true);
        bindCardCheckInfo.setMaxRetry(3);
        this.checkManager = new BindCardCheckManager(this, bindCardCheckInfo);
        this.checkManager.start((resultCode, opResult, msg) -> onCardCheckResult(resultCode, opResult, msg), 88);
    }

    /**
     * The bind result of this flow is shown by CupBindCardResultActivity.
     */
    @Override
    public void putExtrasForResult(SafeIntent intent) {
        intent.setClass(this, CupBindCardResultActivity.class);
    }

    /**
     * The base report fields come first; the quick-bind report info is then added to the same map.
     */
    @Override
    public void setReportData(Map<String, String> data) {
        super.setReportData(data);
        ConvergenceBindCardReportUtils.fillReportParams(data, this.cardBiInfo);
    }

    /**
     * OTP verification starts only when cupTransId is non-empty and the quick-bind info with its
     * issuer is present; the "refId" extra is filled from cupTransId. The swipe activity is
     * finished in either case.
     */
    @Override
    public void onBindSuccess(String cupTransId, String refId) {
        super.onBindSuccess(cupTransId, refId);
        if (!TextUtils.isEmpty(cupTransId) && this.quickBindInfo != null && this.quickBindInfo.getIssuerInfo() != null) {
            SafeIntent intent = new SafeIntent(new Intent());
            // The CVV entered on this page goes along with the OTP request.
            this.quickBindInfo.setCvn(this.inputViews[TIP_CVV] != null ? this.inputViews[TIP_CVV].getText().toString() : null);
            intent.putExtra("QuickBindBusinessInfo", this.quickBindInfo);
            intent.putExtra("refId", cupTransId);
            BankCardOtpUtil.startVerifyOtp(this, BankCardOtpConstant.UiType.HALF_SCREEN, BankCardOtpConstant.HandlerType.HANDLER_TYPE_GUIDE_NFC, intent);
        }
        WalletActivityManager.finishActivity("com.huawei.nfc.carrera.ui.swipe.SwipeActivity");
    }
}
