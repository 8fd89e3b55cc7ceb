/*
 * Drives the activation step of a bank card bind flow, where the user proves the card with an SMS
 * code and the result decides which screen comes next. It builds on VerifySmsCodeActivity:
 * requestSmsCode and verifySmsCode hand work to the shared BankCardOperateLogic, which calls back
 * into onCardActiveResult. That result goes through handleActiveResult, which branches to failure
 * handling or to handleBindCardSuccess. Success then opens a success page, finishes the activity,
 * or runs the login and pay-password check, depending on entranceType, issuerMode and the
 * convergence source. Back navigation goes through handleBackClick, and a sticky EventBus event
 * sets smsCodeFlag, which isCardNumValid reads.
 */
package com.huawei.nfc.carrera.ui.bindcard;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.BankCardOperateLogic;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.cardoperate.response.ActiveCardCallback;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.HiReportServerUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.hiserverevent.HiServerEventUtil;
import com.huawei.nfc.carrera.server.card.errorcode.ErrorUMPSCode;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.IWalletGateCallback;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.pay.util.WriteStatusToPropertiesUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.convergence.EventConvergence;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.report.OpenUMPSCardReportUtil;
import com.huawei.wallet.bankcard.report.UmpsBiReportUtil;
import com.huawei.wallet.bankcard.umps.nfc.UmpsPayCodeUtil;
import com.huawei.wallet.base.eventbus.BusEvent;
import com.huawei.wallet.business.financialcommon.api.util.BankCardTypeUtil;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.logic.event.IEventType;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.nfc.bankcard.cupaidl.AidlErrorDeal;
import com.huawei.wallet.nfc.bankcard.unionpay.UnionAccountInfoUtil;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActiveCardActivity extends VerifySmsCodeActivity implements ActiveCardCallback {
    public static final String LOG_TAG = "ActiveCardActivity: ";

    /**
     * Log prefix for this page, empty until onCreate derives it from the parent's logPrefix; it is
     * prepended to most log lines and passed to the operate and log-upload helpers.
     */
    public String activeLogPrefix = "";

    /**
     * Assigned in initViews and hidden again in onViewsReady, so it stays null before initViews
     * has run.
     */
    public TextView skipLinkView;

    /**
     * Intent extra key that carries the boolean passed to handleBindCardSuccess through to the
     * success page.
     */
    public static final String KEY_IS_MIGRATE_BANK_CARD = "INTENT_DATA_KEY_IS_MIGRATE_BANK_CARD";

    @Override
    public int getRequestMode() {
        return R.string.nfc_next_step;
    }

    @Override
    public void requestSmsCode(String str, int i) {
        // The process prefix is set just before the request and reset right after it, so the
        // prefix applies only to the logging of this one call on the shared logic object.
        LogC.i(LOG_TAG, this.activeLogPrefix + "Start to request active sms code.", false);
        BankCardOperateLogic orCreateInstance = BankCardOperateLogic.getOrCreateInstance(getApplicationContext());
        orCreateInstance.setProcessPrefix(this.activeLogPrefix, null);
        BankCardOperateLogic.getOrCreateInstance(getApplicationContext()).requestActiveSmsCode(str, i, "", this);
        BankCardOperateLogic.getOrCreateInstance(getApplicationContext()).resetProcessPrefix();
        // Auto-fill starts after the request is issued, so an incoming SMS can fill the code field
        // while the user waits.
        startAutoFillSmsCode();
    }

    @Override
    public int getTitleResId() {
        return R.string.nfc_active_card_title;
    }

    @Override
    public void onOtherViewClick(int i) {
        super.onOtherViewClick(i);
        // The next-step button starts activation through the parent's flow; the skip link leaves
        // the flow completely.
        if (R.id.next_step == i) {
            onNextStepClick();
        } else if (R.id.oobe_get_smscode_skip_link == i) {
            // Tells the page registered as "OOBEEntranceActivity_Page" that the skip finished,
            // then closes this screen without activating the card.
            EventDispatchManager.getInstance().dispatchEvent("OOBEEntranceActivity_Page", IEventType.TYPE_OOBE_SKIP_FINISH, new SafeIntent(new Intent()));
            finish();
        } else {
            LogC.d(LOG_TAG, "unknown branch");
        }
    }

    @Override
    public boolean isFirstRequest() {
        // With no extras at all the screen treats the request as the first one; entrance type 18
        // is never a first request; any other case defers to the parent.
        if (new SafeIntent(getIntent()).getExtras() == null) {
            return true;
        }
        if (18 == this.entranceType) {
            return false;
        }
        return super.isFirstRequest();
    }

    @Override
    public void setNextButtonEnabled(boolean z) {
        // The parent updates its own state first; the button itself changes only while it is
        // visible, so a hidden button keeps its enabled state.
        super.setNextButtonEnabled(z);
        View view = this.nextStepButton;
        if (view != null && view.getVisibility() == View.VISIBLE) {
            this.nextStepButton.setEnabled(z);
        }
    }

    @Override
    public void onViewsReady() {
        super.onViewsReady();
        // Forces the next-step button to show and the skip link to hide, whatever the parent's
        // layout chose.
        this.nextStepButton.setVisibility(View.VISIBLE);
        this.skipLinkView.setVisibility(View.GONE);
    }

    @Override
    public void onCardActiveResult(int i, ErrorInfo errorInfo) {
        // Reports the raw result before handling it, so the report is sent even if handling
        // finishes the activity.
        OpenUMPSCardReportUtil.reportActiveCard(i, errorInfo, this.issuerMode, this.issuerId);
        LogC.i(LOG_TAG, this.activeLogPrefix + "Active card end by verifying sms code, resultCode: " + i, false);
        handleActiveResult(i, errorInfo, false);
        // The progress dialog opened in verifySmsCode is dismissed only after the result is
        // handled, so it covers any dialog or toast decision made there.
        dismissProgressDialog();
    }

    @Override
    public void verifySmsCode(String str, int i, String str2) {
        // The dialog cannot be cancelled by the user; it stays until onCardActiveResult or
        // onDestroy dismisses it.
        showProgressDialog(null, getString(R.string.nfc_waiting_for_active_card), false);
        LogC.i(LOG_TAG, this.activeLogPrefix + "Start to active card by verifying sms code.", false);
        BankCardOperateLogic orCreateInstance = BankCardOperateLogic.getOrCreateInstance(getApplicationContext());
        orCreateInstance.setProcessPrefix(this.activeLogPrefix, null);
        // Result code 0 in the callback means success; any other value goes to
        // handleActivateFailure.
        BankCardOperateLogic.getOrCreateInstance(getApplicationContext()).activeCard(str, i, str2, "", this);
        BankCardOperateLogic.getOrCreateInstance(getApplicationContext()).resetProcessPrefix();
    }

    @Override
    public void initViews() {
        super.initViews();
        this.skipLinkView = (TextView) findViewById(R.id.oobe_get_smscode_skip_link);
    }

    public final void handleBindCardSuccess(boolean z) {
        // The source, pay mode, petal key and retry flag are logged together because they jointly
        // decide which extras the success page gets.
        String sourceOpenCardOrDefault = ConvergenceManager.getInstance().getSourceOpenCardOrDefault();
        StringBuilder sb = new StringBuilder();
        sb.append(this.activeLogPrefix);
        sb.append("bindCardSuccess entranceType ");
        sb.append(this.entranceType);
        sb.append("; source ");
        sb.append(sourceOpenCardOrDefault);
        sb.append("; openSelect ");
        sb.append(convergencePayMode);
        sb.append("; petalResult ");
        sb.append(this.openPetalKey);
        sb.append("; isRetry ");
        sb.append(openRetry);
        LogC.d(LOG_TAG, sb.toString());
        // Entrance type 14 additionally posts a shortcut notification intent on the EventBus
        // before the normal branch runs.
        if (14 == this.entranceType) {
            Intent intent = new Intent("com.huawei.wallet.nfc.NOTIFY_SHORTCUT_SET_BIND_CARD_SUCCESS");
            intent.putExtra("card_group", 1);
            EventBus.getDefault().post(intent);
        }
        // Entrance 500015 just finishes; 500005, 500012 and 500013 skip the success page and go to
        // the login and pay-password check, which finishes the activity from its callbacks.
        if (500015 == this.entranceType) {
            LogC.i(LOG_TAG, this.activeLogPrefix + "from clone retry and finish", false);
            finish();
        } else if (500005 == this.entranceType || 500012 == this.entranceType || 500013 == this.entranceType) {
            HiServerEventUtil.reportSceneEvent(this, 10001L);
            checkLoginThenQuery();
        } else {
            dismissProgressDialog();
            SafeIntent safeIntent = new SafeIntent(getIntent());
            // Activation was done rather than skipped, which is the opposite of the flag that
            // handleBackClick sends.
            safeIntent.putExtra("isSkipActive", false);
            safeIntent.putExtra(KEY_IS_MIGRATE_BANK_CARD, z);
            // Brand-15 issuers open a success page by class name; all other issuers use
            // BindCardSuccessActvity and may get the convergence extras below.
            if (BankCardTypeUtil.isBrand15(this.issuerMode)) {
                safeIntent.setClassName(getPackageName(), "com.huawei.wallet.business.bankcardumps.pay.UmpsBindCardSuccessActvity");
            } else {
                safeIntent.setClass(this, BindCardSuccessActvity.class);
                // Source "4" adds extra 1 and the card details; the petal extras are added only
                // when the pay mode is also "all".
                if (TextUtils.equals("4", ConvergenceManager.getInstance().getSourceOpenCardOrDefault())) {
                    safeIntent.putExtra("openHuaweiKey", 1);
                    if (TextUtils.equals(convergencePayMode, "all")) {
                        int i = this.openPetalKey;
                        // Petal key 1 is sent as 0 on a retry. For example key 1 with openRetry
                        // true sends 0, while key 1 without retry sends 1 and key 2 sends 2 plus
                        // the failure reason, suggestion and error info.
                        if (i == 1) {
                            if (openRetry) {
                                safeIntent.putExtra("openPetalKey", 0);
                            } else {
                                safeIntent.putExtra("openPetalKey", i);
                            }
                        } else {
                            safeIntent.putExtra("openPetalKey", i);
                            safeIntent.putExtra("openPatalPayFailureReason", this.petalFailureReason);
                            safeIntent.putExtra("openPatalPayFailureSuggestion", this.petalFailureSuggestion);
                            safeIntent.putExtra("PetalErrorInfo", this.petalErrorInfo);
                        }
                    }
                    safeIntent.putExtra("lastDigist", lastDigits);
                    // The card number goes into the intent in encrypted form only, while the last
                    // digits are sent as they are.
                    safeIntent.putExtra("card_num", CommonAegisAESManager.getInstance().encryptAegisPersistentString(cardNum));
                }
            }
            startBindCardSuccessActivity(safeIntent);
            finish();
        }
        // Runs on every branch, including the ones that finish at once.
        WriteStatusToPropertiesUtil.getInstance(this).writeStatusAsync("add_card");
    }

    public final void handleActiveErrorCode(int i) {
        // Maps activation error codes: -12 shows a no-permission toast, -9 stops the code timer
        // and offers card deletion, -7 stops the timer and shows the personalization error dialog,
        // and any other code shows a toast from AidlErrorDeal.
        if (i != -12) {
            if (i != -9) {
                if (i != -7) {
                    showToast(AidlErrorDeal.getActiveCardErrorRes(i));
                } else {
                    cancelCodeTimer();
                    showPersonalizeErrorDialog();
                }
            } else {
                cancelCodeTimer();
                showDeleteCardDialog();
            }
        } else {
            // The second string is formatted with the fixed argument 3608 and appended to the
            // no-permission text.
            showToast(getString(R.string.nfc_detail_active_card_no_permission_new)
                    + getString(R.string.nfc_bind_bank_card_cup_server_error, new Object[]{3608}));
        }
    }

    public final void handleActiveResult(int i, ErrorInfo errorInfo, boolean z) {
        // Built for the failure path and passed on to be uploaded as the failure detail.
        String str = "ActiveCardActivity active card result: " + i;
        if (i != 0) {
            reportIssueProcess("activate_card_failed");
            HiReportServerUtil.reportTrackEventWithCode(this, "ActiveCardActivity", "next_step", "activate_card_failed", i + "", this.issuerName, this.issuerId, this.cardType);
            handleActivateFailure(i, errorInfo, str);
            return;
        }
        // finish() does not return here, so the steps below still run for entrance 102 and 500015;
        // because isFinishing() is then true, these entrances get a success toast instead of the
        // success page.
        if (102 == this.entranceType || 500015 == this.entranceType) {
            setResult(2000);
            finish();
        }
        // Clears the stored SMS verify time once activation has succeeded.
        NFCPreferences.getInstance(this).remove("smsVweifyTime");
        Router.getInstance(this).refreshCardList("bankCard");
        // Looked up after the card list refresh is requested; it may be null, which the checks
        // below allow for.
        BaseCardInfo cardInfo = WalletCardInfoManagerUtil.getInstance(this).getCardInfoByRefId(this.refId);
        // Entrance 31 also opens the card detail for the activated card, then continues to the
        // success handling below.
        if (31 == this.entranceType && cardInfo != null) {
            FinancialRouter.getInstance(this).startCardDetail(this, 0, cardInfo.getReferenceId());
        }
        if (isFinishing()) {
            showToast(R.string.nfc_detail_active_card_entrance_success);
        } else {
            // The card AID is attached to the log uploader only when both the card and its AID are
            // known.
            if (!(cardInfo == null || cardInfo.getAid() == null)) {
                LogUploadOperator.getInstance(getApplicationContext()).setCardAid(cardInfo.getAid());
            }
            LogUploadOperator orCreateInstance = LogUploadOperator.getInstance(getApplicationContext());
            orCreateInstance.setProcessPrefix(this.activeLogPrefix, null);
            // Issuer mode 30 skips the open-card success log upload, but the prefix is still set
            // and reset around the check.
            if (this.issuerMode != 30) {
                LogUploadOperator.getInstance(getApplicationContext()).uploadOpenCardLog(this.issuerId, "0", "", this.cardType);
            }
            LogUploadOperator.getInstance(getApplicationContext()).resetProcessPrefix();
            HiReportServerUtil.reportTrackEventWithCode(this, "ActiveCardActivity", "next_step", "start_BindCardSuccessActvity", null, this.issuerName, this.issuerId, this.cardType);
            handleBindCardSuccess(z);
        }
        // Runs after both the toast and the success-page paths, including when cardInfo is null.
        UmpsPayCodeUtil.openQrCode(cardInfo, "1");
        // The brand-15 activation report is sent only for a found card with status 10000 and a
        // brand-15 issuer mode.
        if (cardInfo == null || 10000 != cardInfo.getCardStatus() || !BankCardTypeUtil.isBrand15(this.issuerMode)) {
            return;
        }
        UmpsBiReportUtil.reportActiveCard(true, null, cardInfo.getBankIssuerId(), cardInfo.getBankProductId());
    }

    public void handleBackClick() {
        String sourceOpenCardOrDefault = ConvergenceManager.getInstance().getSourceOpenCardOrDefault();
        StringBuilder sb = new StringBuilder();
        sb.append(this.activeLogPrefix);
        sb.append("dealwithClickBack entranceType ");
        sb.append(this.entranceType);
        sb.append("; source ");
        sb.append(sourceOpenCardOrDefault);
        sb.append("; openSelect ");
        sb.append(convergencePayMode);
        sb.append("; petalResult ");
        sb.append(this.openPetalKey);
        sb.append("; isRetry ");
        sb.append(openRetry);
        LogC.d(LOG_TAG, sb.toString());
        // Entrance 102 and 500015 return result 102 to the caller. Entrance 500005, 500012 and
        // 500013 do nothing here; the caller then finishes the activity through the parent's back
        // handling.
        if (102 == this.entranceType || 500015 == this.entranceType) {
            setResult(102);
            finish();
        } else if (500005 != this.entranceType && 500012 != this.entranceType && 500013 != this.entranceType) {
            SafeIntent safeIntent = new SafeIntent(getIntent());
            // The success page is opened only for default-brand issuers with source "4" and pay
            // mode "all"; in every other case back just leaves the screen.
            if (BankCardTypeUtil.isDefaultBrand(this.issuerMode) && TextUtils.equals("4", ConvergenceManager.getInstance().getSourceOpenCardOrDefault()) && TextUtils.equals(convergencePayMode, "all")) {
                safeIntent.putExtra("openHuaweiKey", 1);
                safeIntent.setClassName(getPackageName(), "com.huawei.nfc.carrera.ui.bindcard.BindCardSuccessActvity");
                int i = this.openPetalKey;
                // Same petal key rule as in handleBindCardSuccess: key 1 turns into 0 on a retry,
                // and any key other than 1 also carries the failure details.
                if (i == 1) {
                    if (openRetry) {
                        safeIntent.putExtra("openPetalKey", 0);
                    } else {
                        safeIntent.putExtra("openPetalKey", i);
                    }
                } else {
                    safeIntent.putExtra("openPetalKey", i);
                    safeIntent.putExtra("openPatalPayFailureReason", this.petalFailureReason);
                    safeIntent.putExtra("openPatalPayFailureSuggestion", this.petalFailureSuggestion);
                    safeIntent.putExtra("PetalErrorInfo", this.petalErrorInfo);
                }
                // Tells the success page that activation was skipped, since the user backed out
                // before entering a code.
                safeIntent.putExtra("isSkipActive", true);
                safeIntent.putExtra("lastDigist", lastDigits);
                safeIntent.putExtra("card_num", CommonAegisAESManager.getInstance().encryptAegisPersistentString(cardNum));
                startBindCardSuccessActivity(safeIntent);
            }
        }
    }

    public void handleActivateFailure(int i, ErrorInfo errorInfo, String str) {
        // Only issuer modes 13 and 15 have failure handling; any other mode only logs an error and
        // the user gets no feedback.
        int i2 = this.issuerMode;
        if (i2 == 13) {
            handleActiveErrorCode(i);
            LogUploadOperator orCreateInstance = LogUploadOperator.getInstance(this);
            orCreateInstance.setProcessPrefix(this.activeLogPrefix, null);
            // Mode 13 uploads a failure log with status "1", the result text built by
            // handleActiveResult, and card type 4.
            LogUploadOperator.getInstance(this).uploadOpenCardLog(this.issuerId, "1", str, 4);
            LogUploadOperator.getInstance(this).resetProcessPrefix();
        } else if (i2 == 15) {
            handleGetCodeError(errorInfo);
        } else {
            LogC.e(LOG_TAG, "new branch.");
        }
    }

    public final void handleGetCodeError(ErrorInfo errorInfo) {
        // A missing or unparsable error code is passed as -99; the mapped list is then read at
        // index 2 to choose the action.
        List<Integer> errorCodes = ErrorUMPSCode.getErrorInfo("nfc.verifing", StringUtil.parseInt(errorInfo.getErrorCode(), -99));
        // The server's display message takes priority; the mapped tip resource is used only when
        // that message is empty.
        String string = TextUtils.isEmpty(errorInfo.getDisplayMessage()) ? getString(ErrorInfoUtil.getErrorTipResId(errorCodes)) : errorInfo.getDisplayMessage();
        int intValue = errorCodes.get(2).intValue();
        // Action 4 closes the screen, action 5 shows a confirm dialog with id -1000009, and any
        // other value shows a toast with the message.
        if (intValue == 4) {
            finish();
        } else if (intValue != 5) {
            LogC.w(LOG_TAG, "deal error failed.", false);
            showToast(string);
        } else {
            showCommonDialog(-1000009, null, string, getResources().getString(R.string.hwpay_about_know), getResources().getString(R.string.nfc_cancel), true);
        }
    }

    public final boolean isCardNumValid() {
        // A number shorter than 13 characters is rejected whatever the flag says; for example
        // "123456789012" (12 digits) returns false, while a 16-digit number returns smsCodeFlag.
        if (!TextUtils.isEmpty(cardNum) && cardNum.length() >= 13) {
            return smsCodeFlag;
        }
        LogC.i(LOG_TAG, "cardNum is null or not full", false);
        return false;
    }

    @Override
    public void onBackPressed() {
        LogC.i(LOG_TAG, this.activeLogPrefix + "Quit ActiveCardActivity on backPressed.", false);
        // handleBackClick may start a success page or set a result before super.onBackPressed
        // closes this activity.
        handleBackClick();
        reportIssueProcess("back_key_press");
        NfcHianalyticsUtil.reportBackEvent();
        HiReportServerUtil.reportTrackEventWithCode(this, "ActiveCardActivity", "back_Key", null, null, this.issuerName, this.issuerId, this.cardType);
        HiServerEventUtil.reportSceneEvent(this, 10001L);
        // Called last, so the reports above are sent before the activity finishes.
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (!TextUtils.isEmpty(this.logPrefix)) {
            // Derives this page's prefix by renaming the parent's tag, e.g. "VerifySmsCode-42:"
            // becomes "ActiveCard-42:"; with an empty logPrefix it stays empty.
            this.activeLogPrefix = this.logPrefix.replace("VerifySmsCode", "ActiveCard");
        }
        LogC.i(LOG_TAG, this.activeLogPrefix + "Start ActiveCardActivity.", false);
        // The next button starts disabled, so activation cannot begin before the code input
        // enables it.
        setNextButtonEnabled(false);
        UiUtil.adaptRootView(findViewById(com.huawei.nfc.R.id.root));
        // EventBus throws if an object registers twice, so registration is guarded; onDestroy
        // undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // The dialog and timer are cleared before unregistering, so a window does not outlive the
        // activity and no timer keeps running after it.
        dismissProgressDialog();
        cancelCodeTimer();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Because the subscription is sticky, the last EventConvergence posted before this activity
     * registered is still delivered on registration, on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(EventConvergence eventConvergence) {
        LogC.d(LOG_TAG, "onEvent");
        if (eventConvergence != null) {
            String eventName = eventConvergence.getEventName();
            boolean enabled = eventConvergence.getEnabled();
            // Only "isGuidePetalPay" changes state: its enabled flag becomes smsCodeFlag, which
            // isCardNumValid returns. Other event names are only logged.
            if (TextUtils.equals(eventName, "isGuidePetalPay")) {
                smsCodeFlag = enabled;
                LogC.i(LOG_TAG, "isGuidePetalPay\uff1a" + smsCodeFlag, false);
                return;
            }
            LogC.i(LOG_TAG, "onEvent other guide", false);
            return;
        }
        LogC.i(LOG_TAG, "onEvent event is null", false);
    }

    @Override
    public void onHomeRetrunArrowClick() {
        LogC.i(LOG_TAG, this.activeLogPrefix + "Quit ActiveCardActivity on HomeRetrunArrowClick.", false);
        handleBackClick();
        reportIssueProcess("back_key_press");
        NfcHianalyticsUtil.reportBackEvent();
        HiReportServerUtil.reportTrackEventWithCode(this, "ActiveCardActivity", "back_Key", null, null, this.issuerName, this.issuerId, this.cardType);
        HiServerEventUtil.reportSceneEvent(this, 10001L);
        super.onHomeRetrunArrowClick();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Key code 4 is the Android back key. Its key-down is handled here and consumed, so back
        // goes through the same path as the home arrow rather than the default key handling.
        if (i != 4 || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return super.onKeyDown(i, keyEvent);
        }
        LogC.d(LOG_TAG, "onKeyDown back");
        // Routes to the arrow handler, which runs the back logic and reports before calling the
        // parent.
        onHomeRetrunArrowClick();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reported on every resume, not only the first display.
        HiReportServerUtil.reportTrackEventWithCode(this, "ActiveCardActivity", "activeCardActivity_start", null, null, this.issuerName, this.issuerId, this.cardType);
    }

    /**
     * Queries the pay password state; when no account id is known yet, logs in to the account first.
     */
    public final void checkLoginThenQuery() {
        // The live user id is preferred; the cached id is used only when no live id is set.
        String userId = AccountManager.getInstance().getUserId();
        String cachedUserId = AccountManager.getInstance().getCachedUserId(this);
        // With no id of either kind, a login runs on a pool thread and the query is started from
        // the login callback with the id it returns.
        if (userId == null && cachedUserId == null) {
            LogC.i(LOG_TAG, " newSingleThreadExecutor submit "
                    + ThreadPoolFactory.submitTask(10010, LOG_TAG, "passWordCheck", new Runnable() {
                @Override
                public void run() {
                    LogC.i(ActiveCardActivity.LOG_TAG, ActiveCardActivity.this.activeLogPrefix + "Start to check HWAccount login status.", false);
                    NFCAccountManager.loginHwAccountDefault(ActiveCardActivity.this, false, new AccountLoginCallback() {
                        @Override
                        public void onLoginError(int i) {
                            LogC.i(ActiveCardActivity.LOG_TAG, ActiveCardActivity.this.activeLogPrefix + "Login HWAccount failed, resultCode: " + i, false);
                            // A failed login ends the flow without querying the pay password.
                            ActiveCardActivity.this.finish();
                            ActiveCardActivity.this.dismissProgressDialog();
                        }

                        @Override
                        public void onLoginSuccess(AccountInfo accountInfo) {
                            LogC.i(ActiveCardActivity.LOG_TAG, ActiveCardActivity.this.activeLogPrefix + "Login HWAccount successfully.", false);
                            // Uses the same query flags as the direct path below, so both paths
                            // query the same way.
                            ActiveCardActivity.this.queryWalletInfo(accountInfo.getUserId(), 18208);
                        }
                    });
                }
            }), false);
            return;
        }
        queryWalletInfo(userId == null ? cachedUserId : userId, 18208);
    }

    public void reportIssueProcess(String str) {
        // A card request id of 0 means there is no issue process, so nothing is reported.
        if (0 == this.cardRequestId) {
            LogC.w(LOG_TAG, "reportIssueCardProcessBI: this issue process was invalid, mCardRequestId = " + this.cardRequestId, false);
            return;
        }
        ConvergenceBindCardReportUtils.reportWithInfo(this.cardBiInfo, "ActiveCardActivity", str, this.issuerName, this.issuerId, 1, this.cardType);
    }

    public void startBindCardSuccessActivity(SafeIntent safeIntent) {
        safeIntent.putExtra("issuer_id", this.issuerId);
        safeIntent.putExtra("issuer_name", this.issuerName);
        safeIntent.putExtra("cardType", this.cardType);
        // Read straight from this activity's launch intent, defaulting to false when absent.
        safeIntent.putExtra("is_direct_activate", getIntent().getBooleanExtra("is_direct_activate", false));
        safeIntent.putExtra("refId", this.refId);
        safeIntent.putExtra("key_bi_info", this.cardBiInfo);
        safeIntent.putExtra("is_apply_code", this.isApplyCode);
        safeIntent.putExtra("card_id", this.cardId);
        // Always set to true here, so every success page opened through this method gets this
        // flag.
        safeIntent.putExtra("KEY_SHOULD_SET_DEFAULT_PAY_SERVICE_AFTER_BIND_CARD", true);
        LogC.i(LOG_TAG, this.activeLogPrefix + "Jump to BindCardSuccessActvity.", false);
        SafeStartActivityUtil.startActivityPlain(this, safeIntent);
        // When the union account login dialog has been shown, a bus event with code 6 is posted,
        // which the log line ties to finishing the card detail page.
        if (UnionAccountInfoUtil.isLoginDialogShown()) {
            LogC.i(LOG_TAG, this.activeLogPrefix + "finish CardInfoDetailChinaActivity.", false);
            EventBus.getDefault().post(new BusEvent<>(6, ""));
        }
    }

    public void queryWalletInfo(String str, int i) {
        int i2;
        // When the security phone is not initialized for this user, flag value 16 is added to the
        // query flags; for example 18208 | 16 gives 18224.
        if (WalletInfoManager.hasSecurityPhoneInit(str)) {
            i2 = i;
        } else {
            i2 = i | 16;
            LogC.i(LOG_TAG, this.activeLogPrefix + "has not SecurityPhoneInit", false);
        }
        LogC.i(LOG_TAG, this.activeLogPrefix + "Start to query PayPass.", false);
        WalletInfoManager.getInstance().queryCanPayPassAsync(str, i2, new IWalletGateCallback() {
            @Override
            public void onGatePassed() {
                LogC.i(ActiveCardActivity.LOG_TAG, ActiveCardActivity.this.activeLogPrefix + "Query PayPass auth successfully.", false);
                InitParams createForPackage = InitParams.createForPackage(ActiveCardActivity.this.getApplicationContext().getPackageName());
                // Reads the current user id again instead of using the id passed in, so the guide
                // uses whichever account is active when the gate passes.
                String userId = AccountManager.getInstance().getUserId();
                createForPackage.setUserId(userId);
                // The guide call runs inside the log statement, so its return value is only
                // logged.
                LogC.i(ActiveCardActivity.LOG_TAG, "isNeedPerfectPayPassInfo" + SecureUtil.jumpToGuideSetPwd(ActiveCardActivity.this, userId, createForPackage), false);
                ActiveCardActivity.this.dismissProgressDialog();
                // Both gate results dismiss the dialog and finish, so this query is always the
                // last step of the success flow.
                ActiveCardActivity.this.finish();
            }

            @Override
            public void onGateFailed(String str) {
                LogC.i(ActiveCardActivity.LOG_TAG, ActiveCardActivity.this.activeLogPrefix + "Query PayPass auth failed, returnCode: " + str, false);
                ActiveCardActivity.this.dismissProgressDialog();
                ActiveCardActivity.this.finish();
            }
        });
    }

    @Override
    public void setReportData(Map<String, String> map) {
        // The parent fills its fields first; the issuer fields and card BI info are added after
        // it, so they override any same keys.
        super.setReportData(map);
        map.put("issue_type", String.valueOf(this.cardType));
        map.put("issue_id", this.issuerId);
        ConvergenceBindCardReportUtils.fillReportParams(map, this.cardBiInfo);
    }
}
