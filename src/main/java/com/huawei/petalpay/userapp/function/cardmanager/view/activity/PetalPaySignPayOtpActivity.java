/*
 * Hosts the bank-card signing OTP dialog on a transparent screen, then routes the user onward
 * based on the dialog's callbacks. onCreate builds the dialog from the map in the "paramKeyMap"
 * extra and registers this activity as its dismiss and OTP callback. Dismissal or sign failure
 * finishes with result 118; sign start either returns RESULT_OK or, in the third-bank flow, opens
 * the add-card result screen. When the OTP is sent, the payment password screen is launched, and
 * onActivityResult maps its outcome to the result screen or to result 2. Promotion data from
 * onPromotionInfoLoaded is held in fields and is forwarded only if it arrives before the result
 * screen is opened.
 */
package com.huawei.petalpay.userapp.function.cardmanager.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.api.bindcard.PromotionAwardInfo;
import com.huawei.petalpay.userapi.api.bindcard.PromotionBasicInfo;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.util.JumpPageCommonUtil;
import com.huawei.petalpay.userapp.function.cardmanager.callback.SignCardOtpCallback;
import com.huawei.petalpay.userapp.function.cardmanager.common.SignCompleteCardOpsBiUtil;
import com.huawei.petalpay.userapp.function.cardmanager.view.dialog.PetalPaySignPayOtpDialog;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.otp.util.DialogDismissCallback;
import com.huawei.petalpay.usercommon.base.otp.util.SerializableMapUtil;
import com.huawei.petalpay.usercommon.walletapi.PetalPayBaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.ArrayList;
import java.util.Map;

/**
 * a screen for inputting petalpay otp
 */
public class PetalPaySignPayOtpActivity extends PetalPayBaseActivity implements DialogDismissCallback, SignCardOtpCallback {
    /**
     * Used both as the log tag and as the fragment tag when the dialog is shown.
     */
    private static final String PETAL_PAY_OTP_TAG = "PetalPaySignPayOtpActivity";
    private PetalPaySignPayOtpDialog otpDialog;
    /**
     * Read from "isThirdBankFlag" in the parameter map. It decides whether sign success opens the
     * result screen and whether password failure or cancel returns to the bank's back URL.
     */
    private boolean thirdBankFlag = false;
    private static final int BIND_CARD_ENTRANCE_SIGN_TO_THIRD_PAYMENT_BINDCARD = 10;
    private static final int THIRD_PAYMENT_BINDCARD = 1111;
    /**
     * Result codes from the password screen that onActivityResult checks for request
     * THIRD_PAYMENT_BINDCARD.
     */
    private static final int RESULT_CODE_SIGN_COMPLETE = 301;
    private static final int RESULT_CODE_SIGN_FAIL = 302;
    /**
     * The promotion fields stay null until onPromotionInfoLoaded supplies them, and are then
     * passed as extras to the result screen.
     */
    private String promotionShowMsg;
    private String promotionAwardType;
    private ArrayList<PromotionAwardInfo> promotionAwards;
    private String promotionResult;
    private String promotionResultDesc;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place when the base activity's
        // creation runs.
        isNeedTransparent = true;
        super.onCreate(savedInstanceState);
        LogPetalPay.info(PETAL_PAY_OTP_TAG, "onCreate", false);
        setBizReportEvent("action_sign_pay_otp_start", "action_sign_pay_otp_cancel");
        setContentView(R.layout.activity_petal_pay_o_t_p);

        SignCompleteCardOpsBiUtil.reportSignStart();
        // With no extras there is nothing to build the dialog from, so the activity finishes with
        // RESULT_CANCELED.
        Bundle bundle = new SafeIntent(getIntent()).getExtras();
        if (bundle == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // The cast requires "paramKeyMap" to hold a SerializableMapUtil; any other type throws
        // ClassCastException.
        SerializableMapUtil serializableMapUtil = (SerializableMapUtil) bundle.get("paramKeyMap");
        if (serializableMapUtil == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Map<String, Object> map = serializableMapUtil.getMap();
        if (null == map) {
            LogPetalPay.info(PETAL_PAY_OTP_TAG, "map is null", false);
            return;
        }
        // If the key is absent, thirdBankFlag keeps its false default; a non-Boolean value would
        // fail the unboxing cast.
        if (map.containsKey("isThirdBankFlag")) {
            thirdBankFlag = (boolean) map.get("isThirdBankFlag");
        }

        LogPetalPay.info(PETAL_PAY_OTP_TAG, "mIsThirdBankFlag is " + thirdBankFlag, false);
        // The whole map is handed to the dialog; if no dialog can be built, the activity finishes
        // without setting a result.
        otpDialog = PetalPaySignPayOtpDialog.newInstance(map);
        if (null == otpDialog) {
            LogPetalPay.info(PETAL_PAY_OTP_TAG, "petalPayOtpDialog is null", false);
            finish();
            return;
        }
        otpDialog.show(getSupportFragmentManager(), PETAL_PAY_OTP_TAG);
        otpDialog.setDismissCallback(this);
        otpDialog.setOtpCallback(this);
    }

    @Override
    public void onDialogDismiss() {
        LogPetalPay.info(PETAL_PAY_OTP_TAG, "onDialogDismiss");
        SignCompleteCardOpsBiUtil.reportSignCancel();
        // Closing the dialog is reported to BI as a cancel and returns result 118 with no data.
        setResult(118);
        finish();
    }

    private void backToBankUrl() {
        // Reads the bank return URL from the launching intent and does nothing when it is empty or
        // absent.
        String bankBackUrl = new SafeIntent(getIntent()).getStringExtra("BANK_BACK_URL");
        if (!TextUtils.isEmpty(bankBackUrl)) {
            JumpPageCommonUtil.jumpToBankApp(this, bankBackUrl);
        }
    }

    private void finishWithErrorDesc(String errMsg) {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtra("error_desc", errMsg);
        // Uses the same code 118 as dismissal; callers can tell the two apart by the "error_desc"
        // extra.
        setResult(118, intent);
        finish();
    }

    @Override
    public void onPromotionInfoLoaded(PromotionBasicInfo basicInfo) {
        LogPetalPay.info(PETAL_PAY_OTP_TAG, "dealBindCardPromotionInfo");
        // A null info object is ignored and any previously stored promotion values are kept.
        if (null == basicInfo) {
            return;
        }
        promotionShowMsg = basicInfo.getShowMsg();
        promotionAwardType = basicInfo.getAwardType();
        promotionAwards = basicInfo.getAwards();
        promotionResult = basicInfo.getPromotionResult();
        promotionResultDesc = basicInfo.getPromotionResultDesc();
    }


    @Override
    public void onSignFail(String errorCode, String errMsg) {
        LogPetalPay.info(PETAL_PAY_OTP_TAG, "bindCardFailed errorCode is " + errorCode);
        // Finishing is posted to the UI thread, whichever thread delivers the callback.
        runOnUiThread(() -> finishWithErrorDesc(errMsg));
    }

    @Override
    public void onSignStart() {
        LogPetalPay.info(PETAL_PAY_OTP_TAG, "bindCardSuccess");
        runOnUiThread(this::finishWithBindResult);
    }

    private void finishWithBindResult() {
        // Third-bank flow opens the result screen, which finishes with result 1; otherwise the
        // caller just gets RESULT_OK.
        if (thirdBankFlag) {
            jumpToBindCardResultActivity();
            return;
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onOtpSent(String payCardSN) {
        // otp验证完成，调用设置支付密码流程
        LogPetalPay.info(PETAL_PAY_OTP_TAG, "callSetPaymentPwd");
        // The password screen is told it is a third-bank entry for this card SN, with no back bar.
        // Its outcome comes back in onActivityResult under THIRD_PAYMENT_BINDCARD.
        Intent srtIntent = new Intent();
        srtIntent.putExtra("isThirdBankEntry", true);
        srtIntent.putExtra("bankCardSN", payCardSN);
        // The hint string is formatted with the number 5 as its argument.
        srtIntent.putExtra("friendlyTips", getString(R.string.petalpay_third_bank_pay_pwd_hint, 5));
        srtIntent.putExtra("notShowBackBar", true);
        showPayPasswordActivity(srtIntent, THIRD_PAYMENT_BINDCARD, BIND_CARD_ENTRANCE_SIGN_TO_THIRD_PAYMENT_BINDCARD);
    }


    private void jumpToBindCardResultActivity() {
        LogPetalPay.info(PETAL_PAY_OTP_TAG, "jumoToBindCardResultActivity");
        // The back URL is forwarded only in the third-bank flow and only when non-empty. Promotion
        // extras are null if no promotion info has arrived.
        SafeIntent intent = new SafeIntent(null);
        String bankBackUrl = new SafeIntent(getIntent()).getStringExtra("BANK_BACK_URL");
        if (thirdBankFlag && !TextUtils.isEmpty(bankBackUrl)) {
            intent.putExtra("BANK_BACK_URL", bankBackUrl);
        }
        intent.putExtra("promotion_show_msg", promotionShowMsg);
        intent.putExtra("promotion_award_type", promotionAwardType);
        intent.putExtra("promotion_award_list", promotionAwards);
        intent.putExtra("promotion_result", promotionResult);
        intent.putExtra("promotion_result_desc", promotionResultDesc);
        intent.putExtra("add_card_result", true);
        intent.setClass(this, PetalPayAddCardResultActivity.class);
        // The result screen is started first; this activity then returns result 1 and closes.
        SafeStartActivityUtil.startActivity(this, intent);
        setResult(1);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogPetalPay.info("PetalPaySignPayOtpActivity","requestCode is " + requestCode + ", resultCode is " + resultCode);
        // Results for any other request code are ignored here.
        if (requestCode == THIRD_PAYMENT_BINDCARD) {
            // Password setup completed: success is reported and the result screen opens, whether
            // or not thirdBankFlag is set.
            if (resultCode == RESULT_CODE_SIGN_COMPLETE) {
                DevOpsBiUtil.reportSuccess("PetalPay_thirdBank_bindCard", "PetalPay_thirdBank_bindCard_setPwd");
                jumpToBindCardResultActivity();
            } else if (resultCode == RESULT_CODE_SIGN_FAIL) {
                DevOpsBiUtil.reportFail("PetalPay_thirdBank_bindCard", "PetalPay_thirdBank_bindCard_setPwd");
                if (thirdBankFlag) {
                    backToBankUrl();
                }
                setResult(2);
                finish();
            } else {
                DevOpsBiUtil.reportCancel("PetalPay_thirdBank_bindCard", "PetalPay_thirdBank_bindCard_setPwd");
                if (thirdBankFlag) {
                    backToBankUrl();
                }
                setResult(2);
                finish();
            }
        }
    }
}
