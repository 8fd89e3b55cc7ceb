/*
 * Fetches pay-change account information for a bank and passes it to a callback. In the
 * full-account flow it also sends the user on to open a card or to the home page. An
 * OnlyPayChangeAccountInfoCallBack turns the full flow off. run() uses cached main-page data when
 * the bank account is known to be opened; otherwise it queries main data from the server, and
 * handleMainDataResponse saves the data and decides what to report. The optional params map
 * supplies isMatched, matchCode and bankId, which the map constructor reads once.
 */
package com.huawei.wallet.business.paychange.function.qrcode.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.pay.model.PaymentAccoutInfo;
import com.huawei.pay.storage.sp.FinancialSpUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.financialcommon.api.callback.OnlyPayChangeAccountInfoCallBack;
import com.huawei.wallet.business.financialcommon.api.callback.PayChangeAccoutInfoCallBack;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.module.homepage.MainPageAccountInfo;
import com.huawei.wallet.business.paychange.base.module.homepage.MainPageUserInfo;
import com.huawei.wallet.business.paychange.base.request.QueryMainDataRequest;
import com.huawei.wallet.business.paychange.base.response.QueryMainDataResponse;
import com.huawei.wallet.business.paychange.base.response.QueryPayChangeAccountResponse;
import com.huawei.wallet.business.paychange.base.service.CommonServiceImp;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeLiteUtil;
import com.huawei.wallet.business.paychange.base.util.SaveMainDataResponseUtil;
import com.huawei.wallet.business.paychange.function.account.detail.ui.PayChangeHomeActivity;
import com.huawei.wallet.business.paychange.function.account.detail.ui.PayChangeQuickOpenActivity;
import com.huawei.wallet.business.paychange.function.account.manage.util.AccountManageUtil;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.HashMap;

@Deprecated
public class QueryPayChangAccountTask implements WalletRunnable {
    public static final String LOG_TAG = "QueryPayChangAccountTask";
    public static final int ERROR_CODE_MATCH_FAILED = 1016132;
    public PayChangeAccoutInfoCallBack callBack;
    public Context context;
    public HashMap<String, Object> params;
    /**
     * When false, only account information is reported and no screen is opened.
     */
    public boolean isFullAccountFlow = true;
    public boolean isMatched = false;
    /**
     * Stays 0 unless params holds an Integer under "matchCode"; it is forwarded to the lite-open
     * and quick-open screens.
     */
    public int matchCode;
    /**
     * Only set from params, so the two-argument constructor leaves it null for every lookup.
     */
    public String bankId;

    /**
     * readParams runs last because it reads the params field assigned just before it.
     */
    public QueryPayChangAccountTask(Context context, HashMap<String, Object> params, PayChangeAccoutInfoCallBack callBack) {
        if (callBack instanceof OnlyPayChangeAccountInfoCallBack) {
            this.isFullAccountFlow = false;
        }
        this.callBack = callBack;
        this.context = context;
        this.params = params;
        this.readParams();
    }

    /**
     * Reads no params, so isMatched stays false, matchCode 0 and bankId null.
     */
    public QueryPayChangAccountTask(Context context, PayChangeAccoutInfoCallBack callBack) {
        if (callBack != null && callBack instanceof OnlyPayChangeAccountInfoCallBack) {
            this.isFullAccountFlow = false;
        }
        this.context = context;
        this.callBack = callBack;
    }

    /**
     * Each key is taken only when its value has the expected type; a matchCode stored as a Long,
     * for example, is ignored and leaves 0.
     */
    public final void readParams() {
        if (this.params == null) {
            LogPayChange.debug(LOG_TAG, "intiParams null", false);
            return;
        }
        Object obj = this.params.get("isMatched");
        if (obj instanceof Boolean) {
            this.isMatched = (Boolean)obj;
        }
        if ((obj = this.params.get("matchCode")) instanceof Integer) {
            this.matchCode = (Integer)obj;
        }
        if ((obj = this.params.get("bankId")) instanceof String) {
            this.bankId = (String)obj;
        }
    }

    private void jumpToHome() {
        // NEW_TASK is set because the context may not be an activity.
        Intent intent = new SafeIntent(new Intent());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(this.context, PayChangeHomeActivity.class);
        SafeStartActivityUtil.startActivityByContext(this.context, intent);
    }

    /**
     * Reuses PaymentAccoutInfo fields for other data: cardId holds the holder name, cardType the
     * account number, cardAlias the certificate id, bankName the mobile number, bankIconUrl the
     * account type and bankIcon the status. A null or failed response reports -99 with no info.
     */
    public final void queryAccountInfo(String bankId, PayChangeAccoutInfoCallBack callBack) {
        QueryPayChangeAccountResponse queryPayChangeAccountResponse = new CommonServiceImp(BaseCommonContext.getContext()).queryPayChangeAccountByBankId(bankId, false);
        if (queryPayChangeAccountResponse != null && queryPayChangeAccountResponse.returnCode == 0) {
            PaymentAccoutInfo paymentAccoutInfo = new PaymentAccoutInfo();
            paymentAccoutInfo.setCardId(queryPayChangeAccountResponse.getName());
            paymentAccoutInfo.setCardType(queryPayChangeAccountResponse.getAccountNo());
            paymentAccoutInfo.setCardStatus("");
            paymentAccoutInfo.setCardAlias(queryPayChangeAccountResponse.getCertifId());
            paymentAccoutInfo.setBankName(queryPayChangeAccountResponse.getMobileNo());
            paymentAccoutInfo.setDefaultCard(true);
            paymentAccoutInfo.setBankIconUrl(queryPayChangeAccountResponse.getAccountType());
            paymentAccoutInfo.setBankIcon(queryPayChangeAccountResponse.getStatus());
            callBack.onAccountInfoResult(0, paymentAccoutInfo);
        } else {
            callBack.onAccountInfoResult(-99, null);
        }
    }

    /**
     * Builds info from the cached main-page user and account records with the same field mapping,
     * and expects both records to exist for bankId. cardBin carries the bank id and cardTail the
     * bank name.
     */
    public final PaymentAccoutInfo buildAccountInfo(String bankId) {
        MainPageUserInfo userInfo = MultiPayChangeAccountManage.getInstance().queryMainPageUserInfo(bankId);
        MainPageAccountInfo accountInfo = MultiPayChangeAccountManage.getInstance().queryMainPageAccountInfo(bankId);
        PaymentAccoutInfo paymentAccoutInfo = new PaymentAccoutInfo();
        paymentAccoutInfo.setCardId(userInfo.getName());
        paymentAccoutInfo.setCardType(accountInfo.getAccountNo());
        paymentAccoutInfo.setCardStatus("");
        paymentAccoutInfo.setCardAlias(userInfo.getCertifId());
        paymentAccoutInfo.setBankName(userInfo.getMobileNo());
        paymentAccoutInfo.setDefaultCard(true);
        paymentAccoutInfo.setBankIconUrl(accountInfo.getAccountType());
        paymentAccoutInfo.setBankIcon(accountInfo.getStatus());
        paymentAccoutInfo.setCardBin(bankId);
        paymentAccoutInfo.setCardTail(AccountManageUtil.getBankName(BaseCommonContext.getContext(), bankId));
        paymentAccoutInfo.setSupportQuickPay(PayChangeLiteUtil.isOpenCardLite(bankId));
        return paymentAccoutInfo;
    }

    /**
     * Acts only when the context is a BaseActivity. The lite open path is tried first and ends the
     * method if it starts. Otherwise, only on devices with a secure element, the quick-open screen
     * starts with the account number (kept in cardType) encrypted. On devices without one, nothing
     * opens.
     */
    public final void openPayChangeCard(String bankId, PaymentAccoutInfo paymentAccoutInfo) {
        if (this.context instanceof BaseActivity) {
            if (PayChangeLiteUtil.canOpenCardLite(bankId, (BaseActivity)this.context) && PayChangeLiteUtil.jumpAddCardActivity((BaseActivity)this.context, bankId, this.matchCode)) {
                LogPayChange.info(LOG_TAG, "liteCardCheck-openHuaweiCard", false);
                return;
            }
            if (CommonUtil.isEseSupported()) {
                BaseActivity activity = (BaseActivity)this.context;
                SafeIntent intent = new SafeIntent(new Intent());
                intent.setClass((Context)activity, PayChangeQuickOpenActivity.class);
                intent.putExtra("bankId", bankId);
                intent.putExtra("isMatched", this.isMatched);
                intent.putExtra("matchCode", this.matchCode);
                intent.putExtra("intent_key_from_source", "paychange_paycode");
                intent.putExtra("cardNum", CommonAegisAESManager.getInstance().encryptAegisPersistentString(paymentAccoutInfo.getCardType()));
                intent.setFlags(603979776);
                SafeStartActivityUtil.startActivityByActivity(activity, intent);
            }
        } else {
            LogPayChange.debug(LOG_TAG, "jumpOpenPayChangeCardActivity", false);
        }
    }

    @Override
    public void run() {
        QueryMainDataRequest request = new QueryMainDataRequest();
        FinancialSpUtil.getInstance(this.context).getStringValue("authenticate_token", "");
        QueryMainDataResponse response = new QueryMainDataResponse();
        // In the full flow, an account already opened is reported from the cache and then opened.
        // In the info-only flow, cached info is reported when a name is present, and an opened
        // account is then queried again. This means the callback can fire twice.
        if (this.isFullAccountFlow && PayChangeCommonUtil.isBankAccountOpened(this.bankId)) {
            PaymentAccoutInfo paymentAccoutInfo = this.buildAccountInfo(this.bankId);
            response.setReturnCode(0);
            this.callBack.onAccountInfoResult(response.returnCode, paymentAccoutInfo);
            this.openPayChangeCard(this.bankId, paymentAccoutInfo);
        } else if (!this.isFullAccountFlow) {
            PaymentAccoutInfo paymentAccoutInfo = this.buildAccountInfo(this.bankId);
            if (!TextUtils.isEmpty((CharSequence)paymentAccoutInfo.getCardId())) {
                this.callBack.onAccountInfoResult(0, paymentAccoutInfo);
            }
            if (PayChangeCommonUtil.isBankAccountOpened(this.bankId)) {
                this.queryAccountInfo(this.bankId, this.callBack);
            }
        } else {
            CommonServiceImp commonServiceImp = new CommonServiceImp(this.context);
            response = commonServiceImp.queryMainDataVersion5(request);
            this.handleMainDataResponse(response);
        }
    }

    public final void handleMainDataResponse(QueryMainDataResponse response) {
        // Failure cases: 1016107 gives -99 in the info-only flow or jumps home in the full flow.
        // Other failures in the info-only flow give -99. In the full flow, 1016130 and 1016132 map
        // to 11011, other codes pass through, and a null response gives -1.
        if (response == null || response.returnCode != 0) {
            if (response != null && "1016107".equals((Object)String.valueOf(response.getErrorCode()))) {
                if (!this.isFullAccountFlow) {
                    this.callBack.onAccountInfoResult(-99, null);
                } else {
                    this.notifyCallBackAndJumpHome(response);
                }
                return;
            }
            if (!this.isFullAccountFlow) {
                this.callBack.onAccountInfoResult(-99, null);
            } else if (response != null) {
                if (TextUtils.equals(response.getErrorCode().trim(), "1016130") || TextUtils.equals(response.getErrorCode().trim(), "1016132")) {
                    this.callBack.onAccountInfoResult(11011, null);
                } else {
                    this.callBack.onAccountInfoResult(response.returnCode, null);
                }
            } else {
                this.callBack.onAccountInfoResult(-1, null);
            }
            return;
        }
        // The main data is saved before any success path reports to the callback.
        SaveMainDataResponseUtil.saveMainData(response);
        // With no opened account, the info-only flow gets an empty non-default info with code 0,
        // while the full flow reports and goes home.
        if (!PayChangeCommonUtil.isAnyAccountOpened()) {
            if (!this.isFullAccountFlow) {
                PaymentAccoutInfo paymentAccoutInfo = new PaymentAccoutInfo();
                paymentAccoutInfo.setDefaultCard(false);
                paymentAccoutInfo.setBankIcon("");
                this.callBack.onAccountInfoResult(0, paymentAccoutInfo);
            } else {
                this.notifyCallBackAndJumpHome(response);
            }
            return;
        }
        // At least one account is opened here; info for this bankId is built from the cache and,
        // in the full flow, followed by the card-opening step.
        PaymentAccoutInfo paymentAccoutInfo = this.buildAccountInfo(this.bankId);
        if (!this.isFullAccountFlow) {
            this.callBack.onAccountInfoResult(0, paymentAccoutInfo);
            return;
        }
        this.callBack.onAccountInfoResult(response.returnCode, paymentAccoutInfo);
        this.openPayChangeCard(this.bankId, paymentAccoutInfo);
    }

    /**
     * Reports a non-default info carrying only the response's return code, then opens the
     * pay-change home screen.
     */
    public final void notifyCallBackAndJumpHome(QueryMainDataResponse response) {
        PaymentAccoutInfo paymentAccoutInfo = new PaymentAccoutInfo();
        paymentAccoutInfo.setDefaultCard(false);
        this.callBack.onAccountInfoResult(response.returnCode, paymentAccoutInfo);
        this.jumpToHome();
    }
}
