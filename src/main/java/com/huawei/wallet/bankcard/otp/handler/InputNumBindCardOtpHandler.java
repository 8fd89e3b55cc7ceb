/*
 * Handles the SMS one-time-code step of binding a bank card by card number: sendOtp asks
 * BankCardOperateLogic for an activation code, and verifyOtp activates the card with the code the
 * user entered. Results come back to this same object through onVerifyCodeResult and
 * onCardActiveResult. A successful activation goes on to a success page, a combination-card
 * refresh, or an account and pay-password check; a failure goes to an error message or a secure
 * keyboard dialog. The fields set in init from the launching intent and a sticky EventBus event
 * decide which extras are forwarded. init must run first, because it reads the intent, registers
 * with EventBus and builds processPrefix; finishPage ends the flow and unregisters.
 */
package com.huawei.wallet.bankcard.otp.handler;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.BankCardOperateLogic;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.cardoperate.response.ActiveCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.response.RequestVerifyCodeCallback;
import com.huawei.nfc.carrera.logic.oversea.manager.DBCombinationBankCardManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.HiReportServerUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.hiserverevent.HiServerEventUtil;
import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.ui.bindcard.BindCardSuccessActvity;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivity;
import com.huawei.nfc.carrera.ui.bindcard.cup.view.CupBindCardInputActivity;
import com.huawei.nfc.carrera.ui.carddetail.util.CardDetailJumpUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.IWalletGateCallback;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.pay.util.WriteStatusToPropertiesUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.base.CommOneCallback;
import com.huawei.server.uniwallet.base.CommTwoCallback;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.convergence.EventConvergence;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.otp.model.BankCardOtpInfo;
import com.huawei.wallet.bankcard.otp.ui.VerifyOtpBaseActivity;
import com.huawei.wallet.bankcard.report.OpenUMPSCardReportUtil;
import com.huawei.wallet.base.eventbus.BusEvent;
import com.huawei.wallet.business.financialcommon.api.sms.SmsTemplate;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.nfc.bankcard.unionpay.UnionAccountInfoUtil;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.io.Serializable;
import java.util.concurrent.Future;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements both result callbacks, so the SMS-code request and the card activation both report
 * back to this instance. It relies on otpInfo, context, activityRef, viewModel and tag from
 * BankCardOtpBaseHandler.
 */
public class InputNumBindCardOtpHandler extends BankCardOtpBaseHandler implements RequestVerifyCodeCallback,
    ActiveCardCallback {
    public static final String ACTIVE_CARD_TAG = "ActiveCard";

    /**
     * Stored by sendOtp. Only the default branch of handleSmsRequestFailure invokes it; a
     * successful SMS request only updates the tip text.
     */
    public CommTwoCallback<Integer, ErrorInfo> smsCodeCallback;

    /**
     * Stored by verifyOtp. The success routes report 0 through it, including a failed login or
     * pay-password gate. The 102/500015 entrance route passes the activation code, and the default
     * failure branch passes the code with its ErrorInfo.
     */
    public CommTwoCallback<Integer, ErrorInfo> verifyCallback;

    /**
     * Built in init from the bind start timestamp; a timestamp of 123 gives
     * "WalletProcess|BindCard|123|ActiveCard|". It prefixes every log line and is set on
     * BankCardOperateLogic and LogUploadOperator only for the length of each call.
     */
    public String processPrefix;

    /**
     * Read from the "openPetalKey" extra with a default of 1. When the source is "4", a value of 2
     * also loads the failure reason, suggestion and ErrorInfo extras.
     */
    public int petalResult;

    /**
     * Set only by onEvent from a sticky EventConvergence named "isGuidePetalPay", and read through
     * isPetalPayGuided.
     */
    public boolean isGuidePetalPay = false;

    /**
     * Filled only when the source is "4", and forwarded under the same "lastDigist" key to the
     * success page.
     */
    public String lastDigits;

    /**
     * When true and petalResult is 1, the success and back intents carry openPetalKey 0 instead of
     * 1.
     */
    public boolean isRetry;

    /**
     * This field, the suggestion and petalErrorInfo are filled only for source "4" with
     * petalResult 2. They are forwarded only when petalResult is not 1.
     */
    public String petalFailureReason;

    public String petalFailureSuggestion;

    /**
     * Stays null when the "PetalErrorInfo" extra is missing or is not an ErrorInfo.
     */
    public ErrorInfo petalErrorInfo;

    /**
     * An empty value or "-1" selects the SMS tip without a number; any other value replaces %s in
     * the tip with it.
     */
    public String phoneNumber;

    /**
     * Starts as "" until init reads "selectCovergencePay". Only "all", combined with source "4",
     * adds the petal extras to the success intent.
     */
    public String selectCoveragePay = "";

    /**
     * Drops the message when the activity is gone. Otherwise it shows the dialog on the UI thread,
     * whatever thread delivered the activation or SMS result.
     */
    private void postSecureKeyboard(String message) {
        if (!isActivityAlive()) {
            LogC.infoWithFlag(tag, processPrefix + " weakReference.get() is invalid", false);
            return;
        }
        String finalMessage = message;
        UIUtil.runOnUiThread(() -> showSecureKeyboard(finalMessage));
    }

    /**
     * Runs querySmsTemplate on a pool thread, because that method blocks on a server query. The
     * callback receives the code extracted from inputStr, or "" when no template is found.
     */
    @Override
    public void checkOtpFormat(String inputStr, @NonNull CommOneCallback<String> callback) {
        ThreadPoolFactory.executeByType(10010, tag, "getSmsOtp",
                (WalletRunnable) () -> querySmsTemplate(callback, inputStr));
    }

    /**
     * super.init must come first so that activityRef and otpInfo exist before readIntentExtras
     * uses them. Registration is guarded because EventBus rejects registering the same subscriber
     * twice; being sticky, a petal event posted earlier is delivered right away.
     */
    @Override
    public void init(VerifyOtpBaseActivity verifyOtpActivity, BankCardOtpInfo otpModel) {
        super.init(verifyOtpActivity, otpModel);
        readIntentExtras();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        processPrefix = "WalletProcess|BindCard|" + otpInfo.getCardBiInfo()
                .getBindCardStartTimestamp() + "|ActiveCard|";
        // Without a refId, setSaveLastRemaining(false) is applied. Otherwise the key is per card:
        // refId R1 gives "nfc.get.verificationR1".
        if (TextUtils.isEmpty(otpInfo.getRefId())) {
            otpInfo.setSaveLastRemaining(false);
        } else {
            otpInfo.setSaveRemainingSpKey("nfc.get.verification" + otpModel.getRefId());
        }
    }

    @Override
    public void onError(int errorType, ErrorInfo errorInfo) {
        LogC.infoWithFlag(tag, processPrefix + "Quit ActiveCardActivity on backPressed.", false);
        handleClickBack();
        ConvergenceBindCardReportUtils.reportWithInfo(otpInfo.getCardBiInfo(), tag, "back_key_press",
                otpInfo.getIssuerName(), otpInfo.getIssuerId(), 1, otpInfo.getCardType());
        NfcHianalyticsUtil.clearBankCardInfo();
        HiReportServerUtil.reportTrackEventWithCode(context, tag, "back_Key", null, null, otpInfo.getIssuerName(),
                otpInfo.getIssuerId(), otpInfo.getCardType());
        HiServerEventUtil.reportSceneEvent(context, 10001L);
        finishPage();
    }

    @Override
    public void verifyOtp(@NonNull CommTwoCallback<Integer, ErrorInfo> callback) {
        verifyCallback = callback;
        LogC.infoWithFlag(tag, processPrefix + "Start to active card by verifying sms code.", false);
        BankCardOperateLogic.getOrCreateInstance(context).setProcessPrefix(processPrefix, null);
        BankCardOperateLogic.getOrCreateInstance(context)
                .activeCard(otpInfo.getRefId(), 13, otpInfo.getVerifyCode(), "", this);
        BankCardOperateLogic.getOrCreateInstance(context).resetProcessPrefix();
    }

    @Override
    public void onVerifyCodeError(int errorCode, String message, ErrorInfo errorInfo, String codeName) {
        LogC.info(tag, "cup sms get branch." + codeName);
        onVerifyCodeResult(errorCode, message, errorInfo, 0);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(EventConvergence event) {
        LogC.info(tag, "onEvent");
        if (event != null) {
            String eventName = event.getEventName();
            boolean eventValue = event.getEnabled();
            if (TextUtils.equals(eventName, "isGuidePetalPay")) {
                isGuidePetalPay = eventValue;
                LogC.infoWithFlag(tag, "isGuidePetalPay：" + isGuidePetalPay, false);
            } else {
                LogC.infoWithFlag(tag, "onEvent other guide", false);
            }
        } else {
            LogC.infoWithFlag(tag, "onEvent event is null", false);
        }
    }

    /**
     * Needs a live activity, since it dereferences activityRef.get() directly. Only source "4"
     * reads lastDigits, and only petalResult 2 adds the failure details.
     */
    private void readIntentExtras() {
        SafeIntent intent = new SafeIntent(activityRef.get().getIntent());
        selectCoveragePay = SecureCommonUtil.getStringExtra(intent, "selectCovergencePay");
        petalResult = intent.getIntExtra("openPetalKey", 1);
        isRetry = intent.getBooleanExtra("open_retry", false);
        phoneNumber = SecureCommonUtil.getStringExtra(intent, "phoneNumber");
        String source = ConvergenceManager.getInstance().getSourceOpenCardOrDefault();
        if (TextUtils.equals("4", source)) {
            lastDigits = SecureCommonUtil.getStringExtra(intent, "lastDigist");
            if (petalResult == 2) {
                petalFailureReason = SecureCommonUtil.getStringExtra(intent, "openPatalPayFailureReason");
                petalFailureSuggestion = SecureCommonUtil.getStringExtra(intent, "openPatalPayFailureSuggestion");
                Serializable errorObj = intent.getSerializableExtra("PetalErrorInfo");
                if (errorObj instanceof ErrorInfo) {
                    petalErrorInfo = (ErrorInfo) errorObj;
                }
            }
        }
    }

    /**
     * Routes by entranceType. 14 first posts a shortcut intent, then still falls into the generic
     * branch. 74 refreshes the combination card and finishes when the refresh calls back. 75 only
     * finishes, without calling verifyCallback. 500005/500012/500013 go to checkAccountLogin.
     * Every route ends by writing the "add_card" status.
     */
    private void onBindCardSuccess(boolean isMigrateBankCard) {
        int entranceType = otpInfo.getCardBiInfo().getEntranceType();
        String source = ConvergenceManager.getInstance().getSourceOpenCardOrDefault();
        LogC.info(tag, processPrefix + "bindCardSuccess entranceType " + entranceType + "; source " + source
                + "; openSelect " + selectCoveragePay + "; petalResult " + petalResult + "; isRetry " + isRetry);
        if (entranceType == 14) {
            Intent matchCardIntent = new Intent("com.huawei.wallet.nfc.NOTIFY_SHORTCUT_SET_BIND_CARD_SUCCESS");
            matchCardIntent.putExtra("card_group", 1);
            EventBus.getDefault().post(matchCardIntent);
        }
        if (entranceType == 74) {
            BaseCardInfo baseCardInfo = DBCombinationBankCardManager.getInstance(context)
                    .queryCombinationByProduct(otpInfo.getRefId());
            // Stays "" when no combination card matches the refId, and refreshBankCardToSwipeCard
            // still runs with it.
            String walletCardId = "";
            if (null != baseCardInfo) {
                LogC.infoWithFlag(tag, processPrefix + "getCardByRefId not null.", false);
                walletCardId = baseCardInfo.getWalletCardId();
            }
            CardDetailJumpUtil.refreshBankCardToSwipeCard(activityRef.get(), walletCardId, () -> finishPage());
        } else if (entranceType == 75) {
            finishPage();
        } else if (entranceType != 500005 && entranceType != 500012 && entranceType != 500013) {
            // Copies the launching intent so its extras reach BindCardSuccessActvity. isSkipActive
            // is false here and true on the back path.
            SafeIntent intent = new SafeIntent(activityRef.get().getIntent());
            intent.putExtra("isSkipActive", false);
            intent.putExtra("INTENT_DATA_KEY_IS_MIGRATE_BANK_CARD", isMigrateBankCard);
            intent.setClass(activityRef.get(), BindCardSuccessActvity.class);
            // For source "4" with "all": petalResult 1 sends 0 on retry and 1 otherwise. Any other
            // value, such as 2, is forwarded together with the reason, suggestion and ErrorInfo.
            // The card number is encrypted before it is put into the intent.
            if (TextUtils.equals("4", source)) {
                intent.putExtra("openHuaweiKey", 1);
                if (TextUtils.equals(selectCoveragePay, "all")) {
                    if (petalResult == 1) {
                        if (isRetry) {
                            intent.putExtra("openPetalKey", 0);
                        } else {
                            intent.putExtra("openPetalKey", petalResult);
                        }
                    } else {
                        intent.putExtra("openPetalKey", petalResult);
                        intent.putExtra("openPatalPayFailureReason", petalFailureReason);
                        intent.putExtra("openPatalPayFailureSuggestion", petalFailureSuggestion);
                        intent.putExtra("PetalErrorInfo", petalErrorInfo);
                    }
                }
                intent.putExtra("lastDigist", lastDigits);
                intent.putExtra("card_num",
                        CommonAegisAESManager.getInstance().encryptAegisPersistentString(otpInfo.getCardNum()));
            }
            // Order matters: the success page starts, the caller gets 0, then finishPage closes
            // this activity and, 150 ms later, the input activities.
            jumpToBindCardSuccess(intent);
            verifyCallback.callback(0, null);
            finishPage();
        } else {
            HiServerEventUtil.reportSceneEvent(context, 10001L);
            checkAccountLogin();
        }
        WriteStatusToPropertiesUtil.getInstance(context).writeStatusAsync("add_card");
    }

    /**
     * Closes every open CupBindCardInputActivity and InputCardNumActivity by class name.
     */
    public static void finishBindActivities() {
        WalletActivityManager.finishActivitiesByClassName(CupBindCardInputActivity.class.getName());
        WalletActivityManager.finishActivitiesByClassName(InputCardNumActivity.class.getName());
    }

    private boolean isPetalPayGuided() {
        // A card number shorter than 13 characters returns false whatever the event flag says; a
        // 12-digit number gives false.
        if (TextUtils.isEmpty(otpInfo.getCardNum()) || otpInfo.getCardNum().length() < 13) {
            LogC.infoWithFlag(tag, "cardNum is null or not full", false);
            return false;
        }
        return isGuidePetalPay;
    }

    /**
     * Queries the pay password for the current user ID; when no user ID is known, logs in to the Huawei account
     * silently first.
     */
    private void checkAccountLogin() {
        // getUserId2 wins over the preferences value. A silent login happens only when both are
        // null.
        String userId = AccountManager.getInstance().getUserId2();
        String userIdFromPreferences = AccountManager.getInstance().getUserIdFromPreferences(context);
        if (userId == null && userIdFromPreferences == null) {
            Runnable checkTask = new Runnable() {
                @Override
                public void run() {
                    LogC.infoWithFlag(tag,
                        processPrefix + "Start to check HWAccount login status.", false);
                    // Runs on a pool thread through submitByType. A login failure still reports 0
                    // and finishes; a success continues to queryPayPass with scene 18208.
                    NFCAccountManager.loginHwAccountDefault(context, false, new AccountLoginCallback() {
                        @Override
                        public void onLoginError(int resultCode) {
                            LogC.infoWithFlag(tag,
                                processPrefix + "Login HWAccount failed, resultCode: " + resultCode, false);
                            verifyCallback.callback(0, null);
                            finishCurrentPage(InputNumBindCardOtpHandler.this);
                        }

                        @Override
                        public void onLoginSuccess(AccountInfo accountInfo) {
                            LogC.infoWithFlag(tag,
                                processPrefix + "Login HWAccount successfully.", false);
                            queryPayPass(accountInfo.getUserId(), 18208);
                        }
                    });
                }
            };
            Future<?> future = ThreadPoolFactory.submitByType(10010, tag, "passWordCheck", checkTask);
            // The Future is only logged; nothing waits on it or cancels it.
            LogC.infoWithFlag(tag, " newSingleThreadExecutor submit " + future, false);
        } else {
            String userIdTemp = userId != null ? userId : userIdFromPreferences;
            queryPayPass(userIdTemp, 18208);
        }
    }

    /**
     * Verify whether a payment pin has been created under a user ID.
     */
    public void queryPayPass(String userId, int sceneType) {
        // Example: scene 18208 (0x4720) becomes 18224 (0x4730) when the phone is not bound.
        if (!WalletInfoManager.isPhoneBound(userId)) {
            // Adds the flag requesting phone verification.
            sceneType = sceneType | 0x10;
            LogC.infoWithFlag(tag, processPrefix + "has not SecurityPhoneInit", false);
        }
        LogC.infoWithFlag(tag, processPrefix + "Start to query PayPass.", false);
        // Both outcomes report 0 and finish the page, so the caller sees success either way.
        WalletInfoManager.getInstance().queryCanPayPassAsync(userId, sceneType, new IWalletGateCallback() {
            @Override
            public void onGatePassed() {
                LogC.infoWithFlag(tag, processPrefix + "Query PayPass auth successfully.", false);
                InitParams fullParams = InitParams.createForPackage(context.getPackageName());
                // Uses the current getUserId2 value, not the userId argument, to decide whether to
                // open the guide for setting the password. The boolean result is only logged.
                String currentUserId = AccountManager.getInstance().getUserId2();
                fullParams.setUserId(currentUserId);
                boolean isNeedPerfectPayPassInfo = SecureUtil.jumpToGuideSetPwd(activityRef.get(), currentUserId,
                        fullParams);
                LogC.infoWithFlag(tag, "isNeedPerfectPayPassInfo" + isNeedPerfectPayPassInfo, false);
                verifyCallback.callback(0, null);
                finishCurrentPage(InputNumBindCardOtpHandler.this);
            }

            @Override
            public void onGateFailed(String s) {
                LogC.infoWithFlag(tag, processPrefix + "Query PayPass auth failed, returnCode: " + s, false);
                verifyCallback.callback(0, null);
                finishCurrentPage(InputNumBindCardOtpHandler.this);
            }
        });
    }

    /**
     * Adds the card extras to the intent and opens the bind card success page.
     */
    public void jumpToBindCardSuccess(SafeIntent intent) {
        intent.putExtra("issuer_id", otpInfo.getIssuerId());
        intent.putExtra("issuer_name", otpInfo.getIssuerName());
        intent.putExtra("cardType", otpInfo.getCardType());
        // Copied from the launching intent, defaulting to false when absent.
        intent.putExtra("is_direct_activate", activityRef.get().getIntent().getBooleanExtra("is_direct_activate",
            false));
        intent.putExtra("refId", otpInfo.getRefId());
        intent.putExtra("key_bi_info", otpInfo.getCardBiInfo());
        intent.putExtra("is_apply_code", activityRef.get().getIntent().getBooleanExtra("is_apply_code", false));
        intent.putExtra("card_id",
                SecureCommonUtil.getStringExtra(new SafeIntent(activityRef.get().getIntent()), "card_id"));
        intent.putExtra("KEY_SHOULD_SET_DEFAULT_PAY_SERVICE_AFTER_BIND_CARD", true);
        LogC.infoWithFlag(tag, processPrefix + "Jump to BindCardSuccessActvity.", false);
        SafeStartActivityUtil.startContextActivity(context, intent);
        // When the union login dialog was shown, posts BusEvent code 6 so that its subscribers can
        // close their page.
        if (UnionAccountInfoUtil.isLoginDialogShown()) {
            LogC.infoWithFlag(tag, processPrefix + "finish CardInfoDetailChinaActivity.", false);
            EventBus.getDefault().post(new BusEvent<>(6, ""));
        }
    }

    @Override
    public void onVerifyCodeResult(int resultCode, String errorMsg, ErrorInfo errorInfo, int retryTimes) {
        OpenUMPSCardReportUtil.reportGetSmsCode(resultCode, errorInfo, 13,
            otpInfo.getIssuerId());
        LogC.infoWithFlag(tag, "Request active sms code end, resultCode: " + resultCode, false);
        if (resultCode == 0) {
            // Phone "X" yields the with-number tip with %s replaced by "X"; an empty value or "-1"
            // yields the tip without a number.
            String tip = !TextUtils.isEmpty(phoneNumber) && !TextUtils.equals("-1", phoneNumber)
                    ? context.getString(R.string.nfc_verify_phone_tip_with_phone_num).replace("%s", phoneNumber)
                    : context.getString(R.string.nfc_verify_phone_tip_without_phone_num);
            viewModel.getSendTips().postValue(tip);
            HiReportServerUtil.reportTrackEventWithCode(context, tag, "getSmsCode", "request_success",
                    resultCode + "", otpInfo.getIssuerName(), otpInfo.getIssuerId(), otpInfo.getCardType());
        } else {
            HiReportServerUtil.reportTrackEventWithCode(context, tag, "getSmsCode", "request_failed",
                    resultCode + "", otpInfo.getIssuerName(), otpInfo.getIssuerId(), otpInfo.getCardType());
            handleSmsRequestFailure(resultCode, errorInfo);
        }
    }

    @Override
    public void onCardActiveResult(int resultCode, ErrorInfo errorInfo) {
        OpenUMPSCardReportUtil.reportActiveCard(resultCode, errorInfo, 13,
            otpInfo.getIssuerId());
        LogC.infoWithFlag(tag, processPrefix + "Active card end by verifying sms code, resultCode: "
                + resultCode, false);
        if (resultCode == 0) {
            Router.getInstance(context).notifyCardListChanged("bankCard");
            if (102 != otpInfo.getCardBiInfo().getEntranceType() &&
                    500015 != otpInfo.getCardBiInfo().getEntranceType()) {
                // The card is looked up by refId so that entrance 31 can mark it as the last
                // transaction card and its AID can go into the open-card log. When no card is
                // found, both steps are skipped.
                BaseCardInfo cardInfo = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context)
                        .queryCardByRefId(otpInfo.getRefId());
                if (31 == otpInfo.getCardBiInfo().getEntranceType() && cardInfo != null) {
                    FinancialRouter.getBankCardManager(context)
                            .setLastTransactionCard(context, 0, cardInfo.getReferenceId());
                }
                if (cardInfo != null && cardInfo.getAid() != null) {
                    LogUploadOperator.getInstance(context).setCardAid(cardInfo.getAid());
                }
                // The prefix is set only around the success upload ("0"), before onBindCardSuccess
                // chooses the next page.
                LogUploadOperator.getInstance(context).setProcessPrefix(processPrefix, null);
                LogUploadOperator.getInstance(context).uploadOpenCardLog(otpInfo.getIssuerId(), "0", "",
                        otpInfo.getCardType());
                LogUploadOperator.getInstance(context).resetProcessPrefix();
                HiReportServerUtil.reportTrackEventWithCode(context, tag, "next_step",
                        "start_BindCardSuccessActvity", null, otpInfo.getIssuerName(), otpInfo.getIssuerId(),
                        otpInfo.getCardType());
                onBindCardSuccess(false);
            } else {
                verifyCallback.callback(resultCode, null);
                activityRef.get().setResult(2000);
                finishPage();
            }
        } else {
            // A failed activation is reported to two channels, then handled by result code.
            ConvergenceBindCardReportUtils.reportWithInfo(otpInfo.getCardBiInfo(), tag,
                    "activate_card_failed", otpInfo.getIssuerName(), otpInfo.getIssuerId(), 1,
                    otpInfo.getCardType());
            HiReportServerUtil.reportTrackEventWithCode(context, tag, "next_step", "activate_card_failed",
                    resultCode + "", otpInfo.getIssuerName(), otpInfo.getIssuerId(), otpInfo.getCardType());
            handleActiveCardFailure(resultCode, errorInfo);
        }
    }

    @Override
    public void sendOtp(@NonNull CommTwoCallback<Integer, ErrorInfo> callback) {
        if (!isActivityAlive()) {
            finishPage();
            return;
        }
        if (TextUtils.isEmpty(otpInfo.getRefId())) {
            finishPage();
            return;
        }
        smsCodeCallback = callback;
        LogC.infoWithFlag(tag, processPrefix + "Start to request active sms code.", false);
        // The prefix applies only to this SMS request and is reset immediately. The reply arrives
        // in onVerifyCodeResult or onVerifyCodeError.
        BankCardOperateLogic.getOrCreateInstance(context).setProcessPrefix(processPrefix,
            null);
        BankCardOperateLogic.getOrCreateInstance(context)
                .requestActiveSmsCode(otpInfo.getRefId(), 13,
                        "", this);
        BankCardOperateLogic.getOrCreateInstance(context).resetProcessPrefix();
    }

    /**
     * Exposes the per-instance prefix through a static accessor.
     */
    public static String getProcessPrefix(InputNumBindCardOtpHandler bindCardOtpHandler) {
        return bindCardOtpHandler.processPrefix;
    }

    public static CommTwoCallback getVerifyCallback(InputNumBindCardOtpHandler bindCardOtpHandler) {
        return bindCardOtpHandler.verifyCallback;
    }

    /**
     * Lets the anonymous login and gate callbacks finish the outer handler.
     */
    public static void finishCurrentPage(InputNumBindCardOtpHandler bindCardOtpHandler) {
        bindCardOtpHandler.finishPage();
    }

    /**
     * Codes -7 and -9 show the secure keyboard dialog, whose dismissal finishes the page, without
     * calling verifyCallback. Any other code, for example -3, shows the error and passes it to
     * verifyCallback. Every failure then uploads a "1" log, such as "ActiveCardActivity active
     * card result: -3", with card type 4.
     */
    public final void handleActiveCardFailure(int resultCode, ErrorInfo errorInfo) {
        switch (resultCode) {
            case -7:
                postSecureKeyboard(context.getString(R.string.nfc_personlize_card_err));
                break;
            case -9:
                postSecureKeyboard(ErrorInfoUtil.getDefaultErrorMessage(errorInfo));
                break;
            default:
                viewModel.getErrorMessage().postValue(ErrorInfoUtil.getDefaultErrorMessage(errorInfo));
                verifyCallback.callback(resultCode, errorInfo);
                break;
        }
        String errMsg = "ActiveCardActivity active card result: " + resultCode;
        LogUploadOperator.getInstance(context).setProcessPrefix(processPrefix, null);
        LogUploadOperator.getInstance(context).uploadOpenCardLog(otpInfo.getIssuerId(), "1", errMsg, 4);
        LogUploadOperator.getInstance(context).resetProcessPrefix();
    }

    /**
     * Codes -5 and -4 show the server message in the dialog, and -7 shows the fixed
     * personalisation error. Other codes show the error and return it through smsCodeCallback.
     * Unlike activation failures, nothing is uploaded here.
     */
    public final void handleSmsRequestFailure(int resultCode, ErrorInfo errorInfo) {
        switch (resultCode) {
            case -5:
            case -4:
                postSecureKeyboard(ErrorInfoUtil.getDefaultErrorMessage(errorInfo));
                break;
            case -7:
                postSecureKeyboard(context.getString(R.string.nfc_personlize_card_err));
                break;
            default:
                viewModel.getErrorMessage().postValue(ErrorInfoUtil.getDefaultErrorMessage(errorInfo));
                smsCodeCallback.callback(resultCode, errorInfo);
                break;
        }
    }

    /**
     * Click Back Button by user.
     */
    public void handleClickBack() {
        int entranceType = otpInfo.getCardBiInfo().getEntranceType();
        String source = ConvergenceManager.getInstance().getSourceOpenCardOrDefault();
        LogC.info(tag, processPrefix + "dealwithClickBack entranceType " + entranceType + "; source " + source
                + "; openSelect " + selectCoveragePay + "; petalResult " + petalResult + "; isRetry " + isRetry);
        // Entrances 102 and 500015 only set activity result 102. Entrances 500005/500012/500013 do
        // nothing here, and the caller still finishes the page.
        if (102 == entranceType || 500015 == entranceType) {
            activityRef.get().setResult(102);
            return;
        }
        if (entranceType == 500005 || entranceType == 500012 || entranceType == 500013) {
            return;
        }
        SafeIntent intent = new SafeIntent(activityRef.get().getIntent());
        // Only source "4" with "all" opens the success page on back, with isSkipActive true. The
        // petal extras follow the same rules as onBindCardSuccess.
        if (TextUtils.equals("4", source) && TextUtils.equals(selectCoveragePay, "all")) {
            intent.putExtra("openHuaweiKey", 1);
            intent.setClassName(activityRef.get().getPackageName(),
                    "com.huawei.nfc.carrera.ui.bindcard.BindCardSuccessActvity");
            if (petalResult == 1) {
                if (isRetry) {
                    intent.putExtra("openPetalKey", 0);
                } else {
                    intent.putExtra("openPetalKey", petalResult);
                }
            } else {
                intent.putExtra("openPetalKey", petalResult);
                intent.putExtra("openPatalPayFailureReason", petalFailureReason);
                intent.putExtra("openPatalPayFailureSuggestion", petalFailureSuggestion);
                intent.putExtra("PetalErrorInfo", petalErrorInfo);
            }
            intent.putExtra("isSkipActive", true);
            intent.putExtra("lastDigist", lastDigits);
            intent.putExtra("card_num",
                    CommonAegisAESManager.getInstance().encryptAegisPersistentString(otpInfo.getCardNum()));
            jumpToBindCardSuccess(intent);
        }
    }

    public final void finishPage() {
        // The input activities close 150 ms later on the UI thread, while this activity finishes
        // right away. Unregistering is guarded, so repeated calls do not fail.
        UIUtil.runOnUiThreadDelayed(() -> finishBindActivities(), 150L);
        activityRef.get().finish();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Blocks on CommonCardServer.queryDics, so it must run off the main thread, as checkOtpFormat
     * arranges. Only the first dictionary item's template is used to extract the code.
     */
    public final void querySmsTemplate(CommOneCallback callback, String smsContent) {
        QueryDicsRequset dicsRequest = new QueryDicsRequset();
        dicsRequest.setDicName("SmsCodeTemplate");
        dicsRequest.setItemName(otpInfo.getIssuerId());
        QueryDicsResponse response = new CommonCardServer(context).queryDics(dicsRequest);
        LogC.debugWithFlag(tag, processPrefix + "sms_code: issuerId:" + otpInfo.getIssuerId(), false);
        if (null != response && response.dicItems.size() > 0) {
            DicItem item = response.dicItems.get(0);
            if (null != item) {
                LogC.debugWithFlag(tag, processPrefix + "sms_code parent:" + item.getParent() + " name:"
                        + item.getName() + " value:" + item.getValue(), false);
                String template = item.getValue();
                callback.callback(new SmsTemplate(template).extractCode(smsContent));
                return;
            }
        }
        // Reached when the response is null, the item list is empty or the first item is null. The
        // callback then gets "".
        callback.callback("");
    }

    /**
     * Every dialog event clears the cached OTP; only DIALOG_DISMISS also finishes the page.
     */
    public final void onSecureKeyboardEvent(SecureKeyboardUtil.DialogEvent event) {
        activityRef.get().clearOtpCache();
        if (event == SecureKeyboardUtil.DialogEvent.DIALOG_DISMISS) {
            finishPage();
        }
    }

    /**
     * Passes onSecureKeyboardEvent as the listener, so dismissing the error dialog ends the flow.
     */
    public final void showSecureKeyboard(String errorMsg) {
        SecureKeyboardUtil.showErrorDialog(activityRef.get(),
            errorMsg, this::onSecureKeyboardEvent);
    }
}
