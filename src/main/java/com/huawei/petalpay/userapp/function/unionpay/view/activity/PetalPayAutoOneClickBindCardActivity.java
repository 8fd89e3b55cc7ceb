/*
 * Starts a one-click card bind automatically once three separate loads have reported in: account
 * info (showAccountInfo), supported bank (showSupportBank) and agreement (showSelectedAgreement).
 * Each of those calls checkAutoStart, which counts down a shared atomic counter. The call that
 * brings it to zero either opens the agreement dialog, when consent is not yet recorded, or goes
 * to startSubmit. startSubmit checks the bank, card type and identity before handing off to
 * onBindNext. When there is no bind parameter, agreement or valid data, the same intent is
 * forwarded to PetalPaySelectCardTypeActivity, and its result is passed back as this page's
 * result.
 */
package com.huawei.petalpay.userapp.function.unionpay.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.license.WalletLicenseWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.bindcard.BindCardHelper;
import com.huawei.petalpay.userapp.function.unionpay.bean.PetalPayUnionAgreement;
import com.huawei.petalpay.userapp.function.unionpay.bean.PetalUnionPaySupportBank;
import com.huawei.petalpay.userapp.function.unionpay.bean.UnionBankAgreement;
import com.huawei.petalpay.usercommon.base.eventbus.VerifyPassEvent;
import com.huawei.petalpay.usercommon.base.license.AgreementLicenseDialog;
import com.huawei.petalpay.usercommon.base.license.AgreementLicenseDialogListener;
import com.huawei.petalpay.usercommon.base.util.NoDoubleClickUtils;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayAegisAESUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 银联一键三要素绑卡自动页面
 *
 */
public class PetalPayAutoOneClickBindCardActivity extends BaseOneClickBindActivity {
    private static final String TAG = "PetalPayAutoOneClickBindCardActivity";

    /**
     * Set by showSupportBank and possibly null; isBindParamValid treats a null bank as invalid,
     * which leads to the fallback page.
     */
    private PetalUnionPaySupportBank unionPaySupportBank;

    // 账户信息、支持银行、协议三项加载完成后才自动开始
    private AtomicInteger remainingChecks = new AtomicInteger(3);
    /**
     * Created on the first showAgreementDialog call and reused afterwards, so later shows keep the
     * same listener and only refresh the list and texts.
     */
    private AgreementLicenseDialog<PetalPayUnionAgreement> agreementDialog;

    @Override
    public boolean needsRegisterFirst() {
        // Registration comes first when neither the decrypted mobile from bindCardParam nor the
        // account's authorized mobile is available.
        if (TextUtils.isEmpty(getMobileNo()) && TextUtils.isEmpty(accountManager.getAuthorizeMobile())) {
            return true;
        }
        // When a mobile is known, registration is still required if a bind parameter exists and it
        // does not allow registering during the bind.
        return bindCardParam != null && !bindCardParam.isSupportBindRegister();
    }

    @Override
    public void onGuidePwdSetSuccess() {
        super.onGuidePwdSetSuccess();
        // After a password is set, the bind is submitted directly instead of waiting on the
        // auto-start counter.
        startSubmit();
    }

    @Override
    public void showAccountInfo() {
        super.showAccountInfo();
        // Account info is one of the three loads that must arrive before the auto start.
        checkAutoStart();
    }

    @Override
    public void waitUserRetry() {
        super.waitUserRetry();
        // This page offers no retry screen: it reports leaving the bind flow and closes.
        onBindCardLeave();
        finish();
    }

    @Override
    public void showSupportBank(PetalUnionPaySupportBank unionPaySupportBank) {
        // The value is stored even when null, so this call still counts toward the auto start and
        // is rejected later in isBindParamValid.
        this.unionPaySupportBank = unionPaySupportBank;
        checkAutoStart();
    }

    @Override
    public synchronized void showSelectedAgreement(UnionBankAgreement unionBankAgreement) {
        // A null agreement or an empty agreement list keeps the previous value. The counter still
        // counts down, and showAgreementDialog falls back when no agreement is present.
        if (unionBankAgreement != null && !CollectionUtil.isEmpty(unionBankAgreement.getAgreementList())) {
            this.unionBankAgreement = unionBankAgreement;
        }
        checkAutoStart();
    }

    @Override
    public void cancelCollectOrVerify(@NonNull VerifyPassEvent verifyPassEvent) {
        super.cancelCollectOrVerify(verifyPassEvent);
        onBindCardLeave();
        finish();
    }

    @Override
    public void forgetPassClickResult(boolean isSuccess) {
        super.forgetPassClickResult(isSuccess);
        onBindCardLeave();
        finish();
    }

    @Override
    public void init() {
        super.init();
        // Without a bind parameter there is nothing to bind automatically, so control goes
        // straight to the select-card-type page.
        if (bindCardParam == null) {
            onErrorFallBack();
            return;
        }
        cardType = bindCardParam.getLimitCardType();
        showProgress(getString(R.string.petalpay_bill_details_loading));
        // The counter is reset before prepareBindEnv, so that three further checkAutoStart calls
        // are needed before anything starts.
        remainingChecks = new AtomicInteger(3);
        prepareBindEnv();
    }

    @Override
    public boolean isMobileNoRequired() {
        return true;
    }

    @Override
    public void onAgreementReady() {
        // The agreement is handled in showSelectedAgreement; this hook only logs.
        LogPetalPay.info(TAG, "dealLicenseShow");
    }

    @Override
    public void onVerifyResult(int code) {
        super.onVerifyResult(code);
        startSubmit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 9901 is the request code used by onErrorFallBack. The select page's result code and data
        // become this page's result, and this page closes so the caller sees that outcome.
        if (requestCode == 9901) {
            setResult(resultCode, data);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate runs, so it is already in place during base
        // creation.
        isNeedTransparent = true;
        super.onCreate(savedInstanceState);
    }

    private void checkAutoStart() {
        LogPetalPay.info(TAG, "checkAutoStart");
        // decrementAndGet is atomic, so calls from different threads each count once. For example,
        // 3 goes to 2 and then 1, and both of those calls return. The third call reaches 0 and
        // proceeds, and any later call also passes because the value only falls further.
        if (remainingChecks.decrementAndGet() > 0) {
            return;
        }
        // Without recorded consent the dialog goes first; its agree button sets consent and
        // submits. Both branches are posted to the main thread because they touch dialogs and
        // views.
        if (!bindCardParam.isLicenseAgree()) {
            runOnUiThread(this::showAgreementDialog);
            return;
        }
        runOnUiThread(this::startSubmit);
    }

    private boolean isBindParamValid() {
        if (unionPaySupportBank == null || TextUtils.isEmpty(cardType)
            || BindCardHelper.isCardTypeMismatch(cardType, unionPaySupportBank.getCardType())) {
            LogPetalPay.info(TAG, "param invalid");
            return false;
        }
        // The identity check passes when the account is open, when real-name status is known by
        // any route, or when both the decrypted ID number and the decrypted name are non-empty.
        return accountManager.isAccountOpen() || accountManager.hasRealNameByAnyWay() || (!TextUtils
            .isEmpty(getIdCardNo()) && !TextUtils.isEmpty(getRealName()));

    }

    private void showAgreementDialog() {
        // The field is read once into a local, so the null check and the later use see the same
        // object.
        UnionBankAgreement newUnionBankAgreement = unionBankAgreement;
        if (newUnionBankAgreement == null) {
            LogPetalPay.info(TAG, "can not find agreement");
            onErrorFallBack();
            return;
        }
        // Only agreements matching the current cardType are shown; none matching is treated like a
        // missing agreement.
        List<PetalPayUnionAgreement> agreementNameList =
            BindCardHelper.filterAgreementsByCardType(newUnionBankAgreement.getAgreementList(), cardType);
        if (CollectionUtil.isEmpty(agreementNameList)) {
            LogPetalPay.error(TAG, "agreementNameList is empty.", false);
            onErrorFallBack();
            return;
        }
        if (agreementDialog == null) {
            // In the listener, cancel leaves the flow through waitUserRetry, an item opens that
            // agreement's URL page, and agree records consent and submits.
            agreementDialog = new AgreementLicenseDialog<>(this, new AgreementLicenseDialogListener<PetalPayUnionAgreement>() {
                @Override
                public void onCancelClick() {
                    waitUserRetry();
                }

                @Override
                public void onItemClick(int position, PetalPayUnionAgreement bankAgreement) {
                    if (NoDoubleClickUtils.isFastDoubleClick()) {
                        LogPetalPay.warn(TAG, "onItemClick FastDoubleClick.", false);
                        return;
                    }
                    if (bankAgreement == null) {
                        LogPetalPay.error(TAG, "bankAgreement is null.", false);
                        return;
                    }
                    String agreementUrl = bankAgreement.getAgreementUrl();
                    if (TextUtils.isEmpty(agreementUrl)) {
                        LogPetalPay.warn(TAG, "url is empty.", false);
                        return;
                    }
                    WalletLicenseWrapper.startUnionPayAgreementPage(
                        PetalPayAutoOneClickBindCardActivity.this, agreementUrl, bankAgreement.getAgreementName());
                }

                @Override
                public void onAgreeClick() {
                    if (NoDoubleClickUtils.isFastDoubleClick()) {
                        LogPetalPay.warn(TAG, "onAgreeClick FastDoubleClick.", false);
                        return;
                    }
                    // The event is reported and consent is written into bindCardParam before
                    // submitting, so the bind carries the agreed state.
                    reportEvent(26, "bind_union_pay_click_agree");
                    bindCardParam.setLicenseAgree(true);
                    startSubmitOf(PetalPayAutoOneClickBindCardActivity.this);
                }
            });
        }
        // The name extractor and list are set on every call, so a reused dialog shows the list
        // filtered for the current card type.
        agreementDialog.setGetNameFunction(PetalPayUnionAgreement::getAgreementName);
        agreementDialog.setDataList(agreementNameList);
        agreementDialog.show();
        agreementDialog.setDialogAgreeButton(getString(R.string.petalpay_agree_and_next));
        agreementDialog.setDialogTitle(getString(R.string.petalpay_sign_pay_dialog_i_agreement));
    }

    private void onErrorFallBack() {
        LogPetalPay.info(TAG, "onErrorFallBack");
        // The activity's own intent, with all its extras, is retargeted to the select page and
        // started for result 9901, which onActivityResult handles.
        Intent selectIntent = getIntent();
        selectIntent.setClass(this, PetalPaySelectCardTypeActivity.class);
        SafeStartActivityUtil.startActivityForResult(this, selectIntent, 9901);
    }

    private void startSubmit() {
        LogPetalPay.info(TAG, "startSubmit");
        if (!isBindParamValid()) {
            onErrorFallBack();
            return;
        }
        onBindNext();
    }

    /**
     * Sets result code 2 and reports a mapped error to bindController when one exists, then always
     * closes. For example, 1017 gives 10905, 2020 gives 10501, 2021 gives 10999, and any other
     * code gives 10500.
     */
    @Override
    public void onRetryDialog(int code) {
        super.onRetryDialog(code);
        setResult(2);
        if (bindController != null) {
            String errorCode;
            String errorMsg;
            if (code == 1017) {
                errorCode = "10905";
                errorMsg = "alive face error";
            } else if (code == 2020) {
                errorCode = "10501";
                errorMsg = "polling bind card result error";
            } else if (code == 2021) {
                errorCode = "10999";
                errorMsg = "system error";
            } else {
                errorCode = "10500";
                errorMsg = "bind card cancel";
            }
            bindController.onFail(errorCode, errorMsg);
        }
        finish();
    }

    /**
     * Static helper that lets the anonymous dialog listener call startSubmit on this activity.
     */
    private static void startSubmitOf(PetalPayAutoOneClickBindCardActivity pa) {
        pa.startSubmit();
    }

    @Override
    public String getIdCardNo() {
        // The identity getters decrypt from bindCardParam on every call. getBindMobileNo and
        // getMobileNo read the same encrypted field.
        return PetalPayAegisAESUtil.decryptByWallet(bindCardParam.getEncryptIdNo());
    }

    @Override
    public String getBindMobileNo() {
        return PetalPayAegisAESUtil.decryptByWallet(bindCardParam.getEncryptMobileNo());
    }

    @Override
    public String getRealName() {
        return PetalPayAegisAESUtil.decryptByWallet(bindCardParam.getEncryptAccountName());
    }

    @Override
    public String getMobileNo() {
        return PetalPayAegisAESUtil.decryptByWallet(bindCardParam.getEncryptMobileNo());
    }
}
