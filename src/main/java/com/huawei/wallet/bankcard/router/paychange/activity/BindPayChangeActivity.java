/*
 * Runs the bind flow for a pay-change card: onCreate reads the launch extras, starts an issuer
 * lookup, subscribes to personalization events and adds a progress fragment that begins binding.
 * Install results reach a static InstallBack registered with BankCardManager. It maps the server
 * code through three chained mapping methods, then shows success, does nothing, or shows a failure
 * built from the mapped code and asks for the card to be nullified. NullifyCardResultCall forwards
 * that outcome to the callback held by BankCardManager. Both callbacks are static and hold the
 * activity weakly, so each new or restarted instance re-attaches itself.
 */
package com.huawei.wallet.bankcard.router.paychange.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.nfc.R;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.carrera.logic.cardoperate.BankCardOperateLogic;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.server.card.errorcode.ErrorUMPSCode;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.nfc.carrera.ui.bindcard.BindCardProgressFragment;
import com.huawei.nfc.carrera.ui.bindcard.ShownBindSuccessEndListener;
import com.huawei.nfc.carrera.util.logger.CloudEyeLogger;
import com.huawei.nfc.util.Router;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.router.BankCardManager;
import com.huawei.wallet.business.financialcommon.api.overseas.delete.NullifyCardResultCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.logic.event.IEventListener;
import com.huawei.wallet.logic.event.IEventType;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.IssuerInfoQueryCallback;

/**
 * Bind pay change card activity.
 */
public class BindPayChangeActivity extends NFCBaseActivity implements ShownBindSuccessEndListener, IEventListener {
    /**
     * tag of log.
     */
    private static final String TAG = BindPayChangeActivity.class.getSimpleName();

    /**
     * Log prefix of the bind card process.
     */
    private static String logPrefix;

    /**
     * Shared by every instance and kept across recreation; created lazily in onCreate and
     * re-pointed at the current instance, so install results reach whichever activity is alive.
     */
    private static InstallBack installBack = null;

    /**
     * Created only on the fresh-start path of onCreate; InstallBack passes it to nullifyCard after
     * a failed install.
     */
    private static NullifyCardResultCall nullifyCallBack = null;

    /**
     * Read from extras or saved state; used in error reports, on the success view and as a
     * success-screen extra.
     */
    private String issuerId;

    /**
     * Set only when the issuer query succeeds, or from saved state, so it can still be null when
     * the success screen is opened.
     */
    private String issuerName;

    /**
     * Not saved in the bundle; each onCreate re-runs the query, and contactToServer does nothing
     * while it is null.
     */
    private BankIssuerInfo issuerInfo;

    /**
     * Defaults to the field's current value when the extra is absent, so 0 on a new instance.
     */
    private long cardRequestId;

    /**
     * Replaced by the install's reference id on result -106; personalization events are matched
     * against it.
     */
    private String refId;

    private int keyEnterance;

    /**
     * Falls back to the current time in milliseconds when the launch extra is empty; it is part of
     * logPrefix and travels to the success screen.
     */
    private String walletProcessStartTimestamp = "";

    /**
     * Static; refreshed from BankCardManager on each nullify result before it is invoked.
     */
    private static CommonCallBack<String, String> payChangeCallBack;

    /**
     * Only re-add flows react to personalization events; not saved in the bundle, but re-read from
     * the intent by initParams on every onCreate.
     */
    private boolean isReAdd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setTitle(R.string.nfc_fill_in_card_info);
        setContentView(R.layout.nfc_activity_bind_card_layout);
        UiUtil.adapterRing(findViewById(R.id.root));
        // Missing extras end the activity before the event listener or callbacks are registered.
        if (!initParams()) {
            finish();
            return;
        }
        LogC.i(TAG, logPrefix + " onCreate pay change bind card.", false);
        // Registered by key; onDestroy removes it by the same key.
        EventDispatchManager.getInstance().addEventListener("BindCardActivity.IEvent", this);
        LogC.d(TAG, logPrefix + " install applet.", true);

        // On recreation the fragment manager has already restored the progress fragment, so no
        // fragment is added and binding is not restarted; saved values overwrite the ones
        // initParams just read.
        if (savedInstanceState != null) {
            if (installBack == null) {
                installBack = new InstallBack(this);
            }
            restoreBundleState(savedInstanceState);
            BankCardManager.getInstance(this).setCloneInstallCallback(installBack);
            return;
        }
        if (installBack == null) {
            installBack = new InstallBack(this);
        }
        if (nullifyCallBack == null) {
            nullifyCallBack = new NullifyCardResultCall(this);
        }
        if (installBack != null) {
            LogC.i(TAG, "installBack is not null,setWeakBack", false);
            installBack.attachActivity(this);
        }
        nullifyCallBack.attachActivity(this);
        // From here BankCardManager delivers install results to the shared callback, which now
        // points at this instance.
        BankCardManager.getInstance(this).setCloneInstallCallback(installBack);

        setTitle(getResources().getString(R.string.nfc_add_bank_card));
        // The fragment gets the launch extras; other code looks it up under the tag
        // "process_fragment", so the tag must not change.
        BindCardProgressFragment processFragment = new BindCardProgressFragment(this);
        processFragment.setArguments(new SafeIntent(getIntent()).getExtras());
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.bind_container, processFragment, "process_fragment").commit();
        // Starts binding right after the fragment is queued.
        processFragment.binding();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (installBack != null) {
            LogC.i(TAG, "onRestart  installBack is not null", false);
            installBack.attachActivity(this);
            BankCardManager.getInstance(this).setCloneInstallCallback(installBack);
        }
        if (nullifyCallBack != null) {
            LogC.i(TAG, "onRestart  nullifyCardResultCall is not null", false);
            nullifyCallBack.attachActivity(this);
        }
    }

    /**
     * Restores what onSaveInstanceState wrote, using the same keys.
     */
    private void restoreBundleState(Bundle bundle) {
        LogC.i(TAG, "restoreBundleState ", false);
        refId = bundle.getString("refId");
        issuerId = bundle.getString("issuer_id");
        issuerName = bundle.getString("issuer_name");
        cardRequestId = bundle.getLong("card_request_id");
        keyEnterance = bundle.getInt("key_enterance");
        walletProcessStartTimestamp = bundle.getString("wallet_process_start_timestamp");

        FragmentManager fm = getSupportFragmentManager();
        Fragment processFragment = fm.findFragmentByTag("process_fragment");
        ((BindCardProgressFragment)processFragment).setListener(this);
        fm.beginTransaction().show(processFragment).commit();
        if (installBack != null) {
            installBack.attachActivity(this);
        }
        if (nullifyCallBack != null)
        {
            nullifyCallBack.attachActivity(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogC.i(TAG, "on save state", false);
        outState.putString("refId", refId);
        outState.putString("issuer_id", issuerId);
        outState.putString("issuer_name", issuerName);
        outState.putLong("card_request_id", cardRequestId);
        outState.putInt("key_enterance", keyEnterance);
        outState.putString("wallet_process_start_timestamp", walletProcessStartTimestamp);
    }

    /**
     * Returns false only when the intent has no extras; everything else falls back to defaults.
     */
    private boolean initParams() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Bundle bundle = safeIntent.getExtras();
        if (bundle == null) {
            LogC.e(TAG, logPrefix + " bundle empty.", false);
            return false;
        }

        issuerId = bundle.getString("issuer_id", "");
        refId = bundle.getString("refId", "");
        isReAdd = bundle.getBoolean("is_reAdd", false);
        cardRequestId = bundle.getLong("card_request_id", cardRequestId);
        keyEnterance = bundle.getInt("key_enterance", 0);
        // Read from the same extras through the intent, and may come back empty or null.
        walletProcessStartTimestamp = safeIntent.getStringExtra("wallet_process_start_timestamp");
        LogC.i(TAG, walletProcessStartTimestamp + "initparam .", false);
        if (TextUtils.isEmpty(walletProcessStartTimestamp)) {
            walletProcessStartTimestamp = String.valueOf(System.currentTimeMillis());
        }
        // With timestamp "12345" the prefix becomes
        // "WalletProcess|BindCard|12345|BindPayChangeCard|".
        logPrefix = "WalletProcess|BindCard|" + walletProcessStartTimestamp + "|" + "BindPayChangeCard" + "|";
        // Asynchronous; the answer reaches onIssuerInfoQueried through dispatchIssuerInfo.
        Router.getCardInfoManagerApi(this).queryBankIssuerInfo(issuerId, new IssuerInfoQueryCallback(this));
        LogC.i(TAG, logPrefix + "init param ", false);
        return true;
    }

    /**
     * Stores the issuer only when the code is 0 and the data is non-null; any other result leaves
     * the earlier values in place.
     */
    private void onIssuerInfoQueried(int resultCode, BankIssuerInfo bankIssuerInfo) {
        LogC.i(TAG, logPrefix + "Query bank issuer info end for contact to server, resultCode " + resultCode, false);
        if (resultCode == 0) {
            if (bankIssuerInfo != null) {
                issuerInfo = bankIssuerInfo;
                issuerName = issuerInfo.getIssuerName();
            }
        }
    }

    /**
     * pay change card install process finish then jump to bindcard success
     */
    private void jumpToBindSuccess() {
        // Targets the success screen by explicit class name. The extras mirror this activity's
        // saved state plus a flag to set the default pay service, and finish keeps back navigation
        // from returning here.
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClassName("com.huawei.wallet", "com.huawei.nfc.carrera.ui.bindcard.BindCardSuccessActvity");
        intent.putExtra("card_request_id", cardRequestId);
        intent.putExtra("issuer_id", issuerId);
        intent.putExtra("issuer_name", issuerName);
        intent.putExtra("refId", refId);
        intent.putExtra("key_enterance", keyEnterance);
        intent.putExtra("wallet_process_start_timestamp", walletProcessStartTimestamp);
        intent.putExtra("KEY_SHOULD_SET_DEFAULT_PAY_SERVICE_AFTER_BIND_CARD", true);
        LogC.i(TAG, logPrefix + " jump to BindCardSuccessActivity.", false);
        startActivity(intent);
        finish();
    }

    /**
     * Dials the debit contact number if it is non-empty, otherwise the credit one, otherwise the
     * general number; dialNumber ignores an empty general number.
     */
    private void contactToServer() {
        LogC.i(TAG, logPrefix + "contactToServer.", false);
        if (issuerInfo != null) {
            String debitContactNumber = issuerInfo.getDebitContactNumber();
            String crebitContactNumber = issuerInfo.getCrebitContactNumber();
            if(debitContactNumber != null && debitContactNumber.length() > 0)
            {
                dialNumber(debitContactNumber);
            }
            else if(crebitContactNumber != null && crebitContactNumber.length() > 0)
            {
                dialNumber(crebitContactNumber);
            }
            else
            {
                dialNumber(issuerInfo.getContactNumber());
            }

        } else {
            LogC.i(TAG, logPrefix + "contactToServer fail,issuerInfo is null", false);
        }
    }

    /**
     * First of three chained mappers: unmatched codes fall to mapServerErrorCode and then to
     * mapApplyCardErrorCode, which returns -99 for anything left. Codes 0, -1 and -2 map without a
     * report; most other matched codes are reported. For example, 3602 passes the first switch,
     * becomes -9 in the second and is reported as "input info error".
     */
    private int translateApplyCardCode(int applyResultCode) {
        int result = 0;
        switch (applyResultCode) {
            case 0:
                result = 0;
                break;
            case -1:
                result = -3;
                break;
            case -2:
                result = -4;
                break;
            case 3621:
                result = -36;
                reportApplyCardError(applyResultCode, "apply card: on risk and refuse apply card");
                break;
            case 1309:
                result = -7;
                reportApplyCardError(applyResultCode, "apply card: exceed limit");
                break;
            // 1317 and 3317 both map to -8 as a repeated application.
            case 1317:
                // fall-through
            case 3317:
                result = -8;
                reportApplyCardError(applyResultCode, "apply card: repeated");
                break;
            case 3603:
                result = -30;
                reportApplyCardError(applyResultCode, "apply card: apply time too much.");
                break;
            case 3309:
                result = -31;
                reportApplyCardError(applyResultCode, "apply card: exceed limit");
                break;
            default:
                result = mapServerErrorCode(applyResultCode);
        }
        return result;
    }

    /**
     * Starts at -26 but every path sets the result again; unknown codes go on to
     * mapApplyCardErrorCode.
     */
    private int mapServerErrorCode(int applyResultCode) {
        int result = -26;
        switch (applyResultCode) {
            case 1: // fall-through
            case 3: // fall-through
            case 4:
                result = -26;
                reportApplyCardError(applyResultCode, "apply card: server error");
                break;
            case 99:
                result = -26;
                reportApplyCardError(applyResultCode, "apply card: down client version error");
                break;
            case 1214:
                result = -33;
                reportApplyCardError(applyResultCode, "apply card: server error 1214");
                break;
            case 1215:
                result = -34;
                reportApplyCardError(applyResultCode, "apply card: server error 1215");
                break;
            case 3620:
                result = -35;
                reportApplyCardError(applyResultCode, "apply card: this bank's cards is too much. 3620");
                break;
            case 3601: // fall-through
            case 3602:
                result = -9;
                reportApplyCardError(applyResultCode, "apply card: input info error");
                break;
            case 3605:
                result = -24;
                reportApplyCardError(applyResultCode, "apply card: exceed limit");
                break;
            default:
                result = mapApplyCardErrorCode(applyResultCode);
        }
        return result;
    }

    /**
     * Last stage: -4 is logged as a server-overload event instead of being reported, and any other
     * unmatched code becomes -99 with an "unknown error" report.
     */
    private int mapApplyCardErrorCode(int applyResultCode) {
        int result = -4;
        switch (applyResultCode) {
            case 1901:
                result = -20;
                reportApplyCardError(applyResultCode, "apply card: on risk and refuse to trade");
                break;
            case 3102:
                result = -21;
                reportApplyCardError(applyResultCode, "apply card: bank system error");
                break;
            case 3604:
                result = -22;
                reportApplyCardError(applyResultCode, "apply card: on risk and account un-exist");
                break;
            case 3611:
                result = -23;
                reportApplyCardError(applyResultCode, "apply card: on risk and account in black list");
                break;
            case 3608:
                result = -11;
                reportApplyCardError(applyResultCode, "apply card: has no application permission");
                break;
            case 3609:
                result = -12;
                reportApplyCardError(applyResultCode, "apply card: account info invalid");
                break;
            case 3610:
                result = -13;
                reportApplyCardError(applyResultCode, "apply card: has no phone number");
                break;
            case -4:
                result = -4;
                Map<String, String> eventMap = new HashMap<String, String>();
                eventMap.put("fail_reason", "InstallCupCardTask server overload 503");
                LogC.e(TAG, "checkApplyCardResponse retrun code server overload", null, 907125826,
                        eventMap, false, false);
                break;
            default:
                result = -99;
                reportApplyCardError(applyResultCode, "apply card: unknown error");
                break;
        }
        return result;
    }

    /**
     * Uploads a monitoring event with fixed fail code "3105", the issuer id and card type 2, and
     * opens an issue log with the same text, for example "InstallCupCardTask responseCode:
     * 3603,errorMsg:apply card: apply time too much.".
     */
    private void reportApplyCardError(int applyResultCode, String errorMsg) {
        String errMsg = "InstallCupCardTask responseCode: " + applyResultCode + "," + "errorMsg:" + errorMsg;
        CloudEyeLogger.newEvent(907125873).setFailCode("3105")
                .setResultCode(applyResultCode).setResultDesc(errMsg).
                appendExtraInfo("issuerID", String.valueOf(issuerId)).
                appendExtraInfo("cardType", String.valueOf(2)).upload();
        // save issue log
        LogUploadOperator.getInstance(this).init(issuerId, "1", errMsg, 2);
    }

    /**
     * Called with the mapped code. The original code is parsed from errorInfo, with -99 if parsing
     * fails, and appended to the suggestion when it is above 1000, is not 1317 and the mapped code
     * is not -20. For example, original "3603" mapped to -30 gets the code appended, while 1901
     * mapped to -20 does not.
     */
    private String buildErrorSuggestion(int errorOperateType, ErrorInfo errorInfo) {
        int originalCode = StringUtil.parseIntAndHexToInt(errorInfo.getOriginalCode(), -99);
        if (originalCode > 1000 && originalCode != 1317 && errorOperateType != -20) {
            // 添加错误码
            String appendMsg = getString(R.string.nfc_bind_bank_card_cup_server_error, originalCode);
            return errorInfo.getSuggestion() + appendMsg;
        }
        return errorInfo.getSuggestion();
    }

    /**
     * Only code 5 switches the title to the rebind-failure text.
     */
    private String getBindFailTitle(int applyResultCode) {
        String title = getString(R.string.nfc_bind_card_fail);
        if (5 == applyResultCode) {
            title = getString(R.string.nfc_rebind_fail);
        }
        return title;
    }

    /**
     * Receives the original error code parsed in onBindSuccessEnd. Codes -7, 1 and 5 close the
     * page, 4 calls the bank, and 6 and 7 dial fixed numbers while staying on the page. Any other
     * code, including the -99 parse fallback, closes the page.
     */
    private void handleErrorOperate(int errorOperateType) {
        switch (errorOperateType) {
            case -7:
                // fall-through
            case 1:
                // fall-through
            case 5:
                // close current page
                LogC.i(TAG, logPrefix + "BindPayChangeActivity error = -7", false);
                closeActivity();
                break;
            case 4:
                contactToServer();
                break;
            case 7:
                dialNumber("4000000000");
                break;
            case 6:
                dialNumber("4000000001");
                break;
            default:
                LogC.i(TAG, logPrefix + "error operate type, jump to card list", false);
                closeActivity();
                break;
        }
    }

    /**
     * Pairs with handleErrorOperate: 4 gets the bank-contact text, 6 and 7 the client-contact
     * text, 5 "OK", and anything else the default button text.
     */
    private String getButtonText(int errorOperateType) {
        String btnText = getString(R.string.nfc_quick_pass_button_text);
        switch (errorOperateType) {
            case 4:
                btnText = getString(com.huawei.wallet.bankcard.R.string.nfc_contact_to_bank_client);
                break;
            case 6:
                // fall-through
            case 7:
                btnText = getString(R.string.nfc_contact_to_huawei_client);
                break;
            case 5:
                btnText = getString(R.string.nfc_ok);
                break;
            default:
                break;
        }
        return btnText;
    }

    private void closeActivity() {
        finish();
    }

    /**
     * ACTION_DIAL only fills in the dialer and places no call; a device without a dialer is logged
     * and not thrown.
     */
    private void dialNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return;
        }
        Uri telUri = Uri.parse("tel:" + number);
        Intent intent = new SafeIntent(new Intent(Intent.ACTION_DIAL, telUri));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogC.e(TAG, logPrefix + " jump to dial:", e, false);
        }
    }

    /**
     * Only logs. The page label depends on whether the fragment under "process_fragment" is
     * currently visible.
     */
    private void reportBackPressedBi() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment inputFragment = fragmentManager.findFragmentByTag("process_fragment");
        String pageName = inputFragment != null && inputFragment.isVisible() ? "BindCardInputFragment"
                : "BindCardProgressFragment";
        LogC.i(TAG, logPrefix + " reportIssueCardProcessBIOnBackPressd." + pageName, false);
    }

    @Override
    public Intent getIntent() {
        return super.getIntent();
    }

    @Override
    public void onBackPressed() {
        // The base handling runs first, so the activity may already be finishing when the log line
        // is written.
        super.onBackPressed();
        reportBackPressedBi();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();
        reportBackPressedBi();
    }

    @Override
    public void onBindSuccessEnd(int resultCode, ErrorInfo errorInfo, int prepareSEResult) {
        LogC.i(TAG, logPrefix + "Bind card end, bindResult: " + resultCode, false);
        if (resultCode == 0) {
            jumpToBindSuccess();
        } else {
            int errorOperateType = StringUtil.parseIntAndHexToInt(errorInfo.getOriginalCode(), -99);
            handleErrorOperate(errorOperateType);
        }
    }

    @Override
    public void onEventCallBack(IEventType eventType, Object obj) {
        // Ignores other event types and anything outside a re-add flow.
        if (eventType != IEventType.TYPE_NOCARD_ADDCARD_PESONIZED || !isReAdd) {
            return;
        }

        Bundle bundle = (Bundle)obj;
        String personalizedRefId = bundle.getString("personalized_refid");
        boolean personalizedResult = bundle.getBoolean("personalized_result");
        // TextUtils.equals treats two nulls as equal, so a missing refId matches an event with no
        // personalized ref id.
        if(TextUtils.equals(refId, personalizedRefId)) {
            if(personalizedResult) {
                LogC.i(TAG, logPrefix + "bind card IEvent true", false);
                jumpToBindSuccess();
            } else {
                LogC.i(TAG, logPrefix + "bind card IEvent false", false);
                // The first list element becomes the original code and the second is used as a
                // string resource id for the suggestion; the failure then goes through
                // onBindSuccessEnd with result code 1.
                List<Integer> errorIntegers = ErrorUMPSCode.getErrorIntegers("nfc.cardRoll", 1);
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setOriginalCode(String.valueOf(errorIntegers.get(0)));
                errorInfo.setSuggestion(getString(errorIntegers.get(1)));
                onBindSuccessEnd(1, errorInfo, 0);
            }
        }
    }

    @Override
    public void onDestroy() {
        LogC.i(TAG, logPrefix + "onDestroy", false);
        super.onDestroy();
        // The listener is removed by key, and the install callback is detached from
        // BankCardManager while it still points at this instance. The static installBack field
        // itself is kept.
        EventDispatchManager.getInstance().removeEventListener("BindCardActivity.IEvent");
        if (installBack != null && installBack.activityRef.get() == this) {
            BankCardManager.getInstance(this).setCloneInstallCallback(null);
        }
    }

    /**
     * Outlives any single activity and reaches the current one through a weak reference that
     * attachActivity replaces.
     */
    static class InstallBack implements CommonCallBack<Integer, String> {
        private WeakReference<BindPayChangeActivity> activityRef;

        public InstallBack(BindPayChangeActivity activity) {
            activityRef = new WeakReference<BindPayChangeActivity>(activity);
        }

        public void attachActivity(BindPayChangeActivity activity) {
            activityRef = new WeakReference<BindPayChangeActivity>(activity);
        }

        @Override
        public void onResult3(int arg0, Integer arg1, String arg2) {
            onInstallResult(arg0, arg1, arg2);
        }

        /**
         * The HTTP code is mapped first, so error reports happen even before the result code is
         * checked. -106 shows success and adopts the install's reference id, and -105 with a
         * mapped code of 0 ends quietly. Every other case, for example -105 with 3603 mapped to
         * -30, shows a failure and asks for the card to be nullified.
         */
        public void onInstallResult(int resultCode, Integer httpCode, String samRefrenceId) {
            LogC.i(TAG, logPrefix + " installResultCallback" + resultCode + ", httpCode = " + httpCode, false);
            BindPayChangeActivity acitivity = activityRef.get();
            if (acitivity != null) {
                Integer applyResult = acitivity.translateApplyCardCode(httpCode);
                FragmentManager fm = acitivity.getSupportFragmentManager();
                BindCardProgressFragment processFragment = (BindCardProgressFragment)fm
                        .findFragmentByTag("process_fragment");
                // The install reference id replaces refId so later personalization events with
                // this id match.
                if (resultCode == -106) {
                    if (processFragment != null) {
                        LogC.d(TAG, logPrefix + " processFragment is not null", false);
                        acitivity.refId = samRefrenceId;
                        processFragment.showBindSuccessView(acitivity.issuerId, 2);
                    }
                    return;
                }

                if (resultCode == -105 && applyResult == 0) {
                    return;
                }

                // Without the fragment no failure is shown and the card is not nullified.
                if (processFragment != null) {
                    processFragment.reBind();
                    // The error view is built from the mapped code; its suggestion, title and
                    // button text all derive from that same code.
                    ErrorInfo errorInfo = ErrorInfoUtil.dealBindCardErrorCode(acitivity, applyResult, null);
                    String errorSuggestion = acitivity.buildErrorSuggestion(applyResult, errorInfo);
                    errorInfo.setSuggestion(errorSuggestion);

                    String failTitle = acitivity.getBindFailTitle(applyResult);
                    errorInfo.setTitle(failTitle);
                    String buttonText = acitivity.getButtonText(applyResult);
                    errorInfo.setDisplayButton(buttonText);
                    processFragment.bindFailed(errorInfo);
                    // Reason 13 and source "HandSet" are fixed; the result comes back through the
                    // static nullifyCallBack.
                    BankCardOperateLogic.getInstance(acitivity).nullifyCard(samRefrenceId,
                            13, null,
                            nullifyCallBack, "HandSet");
                }
            } else {
                LogC.i(TAG, logPrefix + "InstallBack installResultCallback, mBindCardAcitivityReference get is null.", false);
            }
        }
    }

    /**
     * Forwards the nullify outcome to BankCardManager's callback as type 4, with the result code
     * as a string.
     */
    static class NullifyCardResultCall implements NullifyCardResultCallback {
        private WeakReference<BindPayChangeActivity> activityRef;

        public NullifyCardResultCall(BindPayChangeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        public void attachActivity(BindPayChangeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onResult2(int applyResult, ErrorInfo errorInfo) {
            LogC.e(TAG, logPrefix + "deleteCard | resultCode = " + applyResult, false);
            BindPayChangeActivity bindCardActivity = activityRef.get();
            if (bindCardActivity != null) {
                // Read fresh from BankCardManager each time, so the latest registered callback is
                // used.
                payChangeCallBack = BankCardManager.getInstance(bindCardActivity).getCallbackField();
                payChangeCallBack.onResult3(4, String.valueOf(applyResult),
                        null);
            } else {
                LogC.e(TAG, logPrefix + "nullifyResultCallback null", false);
            }
        }
    }

    /**
     * Passes the bank issuer query result to the activity.
     * @param context  activity
     * @param returnCode back code
     * @param resultData result data
     */
    public static void dispatchIssuerInfo(BindPayChangeActivity context, int returnCode, BankIssuerInfo resultData) {
        // Forwards to the private handler, which keeps the data only for code 0 with a non-null
        // result.
        context.onIssuerInfoQueried(returnCode, resultData);
    }
}
