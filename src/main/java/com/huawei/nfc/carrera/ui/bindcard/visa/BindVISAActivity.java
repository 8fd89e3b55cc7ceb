/*
 * Runs the VISA card binding flow. It reads card and issuer data from the launching intent, shows
 * a progress fragment, then on a worker thread turns NFC on and asks BankCardServerLogic to
 * install the card applet. Results arrive as EventVISACard events on an EventBus background
 * thread. Event 1 reports install failure, event 2 reports personalization and triggers token
 * confirmation, and event 3 reports that confirmation and routes to the success page or the
 * activation method page. The static processPrefix tags every log line and is handed to the server
 * and operate logic so their logs share the same process tag.
 */
package com.huawei.nfc.carrera.ui.bindcard.visa;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.huawei.nfc.R;
import com.huawei.nfc.carrera.lifecycle.BankCardServerLogic;
import com.huawei.nfc.carrera.lifecycle.operate.BankCardOperateServiceManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.BankCardOperateLogic;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.visa.utils.EventVISACard;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.nfc.carrera.ui.bindcard.BindCardProgressFragment;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivity;
import com.huawei.nfc.carrera.ui.bindcard.ShownBindSuccessEndListener;
import com.huawei.nfc.carrera.ui.bindcard.oversea.umps.InputCardNumActivityManager;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.nfc.bankcard.utils.CodeStandardUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class BindVISAActivity extends NFCBaseActivity implements ShownBindSuccessEndListener {
    public static final String EVENT_ID = "BindVISAinstallappEvent";

    private static final String TAG = BindVISAActivity.class.getSimpleName();

    /**
     * Static, so it is shared by every instance and overwritten by each parseIntentParams call;
     * when the empty-bundle branch logs, it may still be null or hold an earlier instance's value.
     */
    private static String processPrefix;

    /**
     * Written from the event-2 token status and read on event 3; only "ACTIVE" leads to the
     * success page, so the default sends the flow to the activation method page if event 2 never
     * succeeded.
     */
    private String mTokenStatus = "SUSPENDED";

    /**
     * intent参数
     */
    private String               issuerId;

    private String               issuerName;

    private String               cardNum;

    private String               longitude;

    private String               latitude;

    private String               locationSource;

    private int                  issuerMode;

    private String               refId;

    private String termsAndConditionsId;

    /**
     * 卡请求ID
     */
    private long                 cardRequestId = 0;

    private int                  keyEnterance;

    private String               processStartTimestamp = "";

    private String riskInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before parsing so onDestroy can always unregister, even when a parse failure
        // finishes the activity right away.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setTitle(R.string.nfc_fill_in_card_info);

        setContentView(R.layout.nfc_activity_bind_card_layout);

        UiUtil.adapterRing(findViewById(R.id.root));

        // Without extras or an issuer id the screen closes before any fragment is added or any
        // applet install starts.
        if (!parseIntentParams()) {
            finish();
            return;
        }

        LogC.d(TAG, processPrefix + " onCreate rebind card.", false);

        setTitle(getResources().getString(R.string.nfc_add_bank_card));
        BindCardProgressFragment binding = new BindCardProgressFragment(this);
        binding.setArguments(new SafeIntent(getIntent()).getExtras());
        // The tag "process_fragment" is how showBindError and reportBackPressed find this fragment
        // later.
        getSupportFragmentManager().beginTransaction().add(R.id.bind_container, binding, "process_fragment").commit();
        binding.binding();

        LogC.d(TAG, processPrefix + " install applet.", true);
        // The install runs on a worker thread because it polls NFC state with timed waits, which
        // must not block the UI thread.
        startAppletInstall();
        BankCardOperateLogic.getInstance(this).authorizeVISA();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventDispatchManager.getInstance().removeEventListener(EVENT_ID);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * Requests NFC, then polls its state up to 10 times at 50 ms, so it waits at most about 500 ms
     * before giving up with "open NFC failed".
     */
    private void startAppletInstall() {
        CodeStandardUtil.startThread(new Runnable() {
            @Override
            public void run() {
                ensureNfcEnabled();
                boolean isNfcOpen = NfcUtil.isEnabledNFC(BindVISAActivity.this);

                LogC.i(TAG, " nfc isOpen : " + isNfcOpen, false);

                // The lock is local and never notified, so wait(50L) acts only as a timed sleep
                // between polls.
                Object lock = new Object();
                synchronized (lock) {
                    int waitTime = 0;
                    while (!isNfcOpen && waitTime < 10) {
                        try {
                            // 睡眠50ms
                            lock.wait(50L);
                            isNfcOpen = NfcUtil.isEnabledNFC(BindVISAActivity.this);
                            waitTime++;
                        } catch (InterruptedException e) {
                            LogC.e(TAG, "InterruptedException", false);
                            // An interrupt stops polling, and the last NFC state read decides
                            // whether to install.
                            break;
                        }
                    }
                }

                if (isNfcOpen) {
                    // Set before the install so the server logic tags its logs with this bind
                    // process.
                    BankCardServerLogic.getInstance(getApplicationContext()).setProcessPrefix(processPrefix, null);
                    // Map keys differ from the intent keys, e.g. "mTermsAndConditionsID" in the
                    // bundle becomes "termsAndConditionsID" here; missing values go in as null.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("issuerId", issuerId);
                    params.put("refId", refId);
                    params.put("termsAndConditionsID", termsAndConditionsId);
                    params.put("cardNum", cardNum);
                    params.put("riskInfo", riskInfo);
                    params.put("longitude", longitude);
                    params.put("latitude", latitude);
                    params.put("locationSource", locationSource);

                    BankCardServerLogic.getInstance(getApplicationContext()).installVISAApplet(params);
                } else {
                    LogC.e(TAG, "open NFC failed", false);
                }
            }
        });
    }

    /**
     * The enable result is only logged; the caller re-reads the NFC state itself instead of
     * trusting it.
     */
    private void ensureNfcEnabled() {
        if (!NfcUtil.isEnabledNFC(this)) {
            boolean openResult = NfcUtil.enableNFC(BindVISAActivity.this);
            if (openResult) {
                LogC.i(TAG, " open nfc success", false);
            } else {
                LogC.i(TAG, " open nfc failed", false);
            }
        } else {
            LogC.i(TAG, " nfc is already opened", false);
        }
    }

    /**
     * Returns false when the intent has no extras or issuer_id is blank; the card number is
     * decrypted from its stored form before use.
     */
    private boolean parseIntentParams() {
        SafeIntent intent = new SafeIntent(getIntent());
        Bundle bundle = intent.getExtras();

        if (bundle == null) {
            LogC.e(TAG, processPrefix + " bundle empty.", false);
            return false;
        }

        issuerId = bundle.getString("issuer_id");
        riskInfo = bundle.getString("riskInfo");
        issuerName = bundle.getString("issuer_name");
        cardNum = CommonAegisAESManager.getInstance().descryptAegisPersistent(bundle.getString("card_num"));
        issuerMode = bundle.getInt("issuer_mode");
        refId = bundle.getString("refId");
        cardRequestId = bundle.getLong("card_request_id", cardRequestId);
        keyEnterance = bundle.getInt("key_enterance", 0);
        longitude = bundle.getString("longitude");
        latitude = bundle.getString("latitude");
        locationSource = bundle.getString("locationSource");
        processStartTimestamp = intent.getStringExtra("wallet_process_start_timestamp");
        LogC.i(TAG, processStartTimestamp + "initparam .", false);
        // A missing start timestamp falls back to the current time in milliseconds, so the prefix
        // always carries a time part.
        if (TextUtils.isEmpty(processStartTimestamp)) {
            processStartTimestamp = String.valueOf(System.currentTimeMillis());
        }
        // For a timestamp of 1000 the prefix is "WalletProcess|BindCard|1000|BindVisaCard|"; it is
        // built before the issuer check, so it is set even when parsing fails.
        processPrefix = "WalletProcess|BindCard|" + processStartTimestamp + "|BindVisaCard|";
        if (StringUtil.isEmpty(issuerId, true)) {
            return false;
        }
        termsAndConditionsId = bundle.getString("mTermsAndConditionsID");

        LogC.i(TAG, processPrefix + "initparam .", false);

        return true;
    }

    /**
     * Passes on the card identifiers and process timestamp but not the card number, then finishes
     * so Back does not return to this screen.
     */
    private void jumpToActivationMethod() {
        LogC.e(TAG, processPrefix + " jumptoVISAActiveCardActivity.", false);
        SafeIntent intent = new SafeIntent(new Intent());

        intent.setClass(this, VISAActivationMethodActivity.class);

        intent.putExtra("refId", refId);
        intent.putExtra("issuerMode", issuerMode);
        intent.putExtra("issuer_id", issuerId);
        intent.putExtra("card_request_id", cardRequestId);
        intent.putExtra("issuer_name", issuerName);
        intent.putExtra("wallet_process_start_timestamp", processStartTimestamp);
        intent.putExtra("key_enterance", keyEnterance);
        SafeStartActivityUtil.startActivity(this, intent);
        finish();
    }

    private void jumpToBindSuccess() {
        // Looks up the stored card by refId and reports it as opened and available before leaving.
        BaseCardInfo cardInfo = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this).getCard(refId);
        Router.getCardLostManagerApi(this).reportCardOpenedAvailableStatus(cardInfo.getAid(), null, issuerName,
                cardInfo.getFpanFour(), cardInfo.getIssuerId(), cardInfo.getCardType());
        SafeIntent intent = new SafeIntent(new Intent());

        // Targets the success screen by package and class name rather than by class reference.
        intent.setClassName("com.huawei.wallet",
                "com.huawei.nfc.carrera.ui.bindcard.BindCardSuccessActvity");
        intent.putExtra("card_request_id", cardRequestId);
        intent.putExtra("issuer_id", issuerId);

        intent.putExtra("issuer_name", issuerName);
        intent.putExtra("refId", refId);
        intent.putExtra("key_enterance", keyEnterance);

        intent.putExtra("wallet_process_start_timestamp", processStartTimestamp);
        // Asks the success screen to set the default payment service once the card is bound.
        intent.putExtra("KEY_SHOULD_SET_DEFAULT_PAY_SERVICE_AFTER_BIND_CARD", true);
        LogC.i(TAG, processPrefix + " jump to BindCardSuccessActivity.", false);
        SafeStartActivityUtil.startActivity(this, intent);
        // Finishes so Back from the success screen skips this one.
        finish();
    }

    private void exitActivity() {
        finish();
    }

    /**
     * An empty or null number makes this a no-op; otherwise it opens the dialer with the number
     * filled in without placing a call.
     */
    private void dialPhone(final String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            return;
        }
        Uri telUri = Uri.parse("tel:" + phoneNum);
        SafeIntent intent = new SafeIntent(new Intent(Intent.ACTION_DIAL, telUri));
        SafeStartActivityUtil.startActivity(this, intent);
    }

    @Override
    public Intent getIntent() {
        return super.getIntent();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        reportBackPressed();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();
        reportBackPressed();
    }

    /**
     * Only writes a log line; the page label depends on whether the tagged fragment is currently
     * visible.
     */
    private void reportBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("process_fragment");
        String pageNo = (fragment != null && fragment.isVisible())
                ? "BindCardInputFragment"
                : "BindCardProgressFragment";
        LogC.i(TAG, processPrefix + " reportIssueCardProcessBIOnBackPressd." + pageNo, false);
    }

    /**
     * Event 1 is applet download/install, event 2 personalization, event 3 token confirmation; a
     * return value of 0 means success. Other ids are ignored.
     */
    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.BACKGROUND)
    public void onEvent(EventVISACard event) {
        LogC.i(TAG,
                processPrefix + " onEvent  eventVISACard " + event.getEventID() + " return = " + event.getReturnInt(),
                false);
        switch (event.getEventID()) {
            case 1:
                // Only a failed install is handled here; a successful one is followed by event 2.
                if (event.getReturnInt() != 0) {
                    handleDownloadInstallError(event);
                }
                break;
            case 2:
                if (event.getReturnInt() == 0) {
                    // Closes the card number input screen once the card is personalized.
                    InputCardNumActivityManager.getAcivityManager().finishActivity(InputCardNumActivity.class);
                    mTokenStatus = event.getTokenStatus();
                    // The prefix is set around visaConfirmToken so its logs carry this process
                    // tag, then reset so other operations do not inherit it.
                    BankCardOperateServiceManager.setProcessPrefix(processPrefix);
                    BankCardOperateLogic.getInstance(this).visaConfirmToken(refId);
                    BankCardOperateServiceManager.resetProcessPrefix();
                } else {
                    handlePersonalizeError(event);
                }
                break;
            case 3:
                InputCardNumActivityManager.getAcivityManager().finishActivity(InputCardNumActivity.class);
                // Unregistered before routing so no further events reach a screen that is about to
                // finish.
                org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
                // 失败再发一次confirmToken
                if (event.getReturnInt() != 0) {
                    LogC.i(TAG, processPrefix + "  confirm token fail ,and retry.", false);
                    BankCardOperateServiceManager.setProcessPrefix(processPrefix);
                    BankCardOperateLogic.getInstance(this).visaConfirmToken(refId);
                    BankCardOperateServiceManager.resetProcessPrefix();
                }
                // E.g. a token status of "ACTIVE" from event 2 opens the success page, while
                // "SUSPENDED" opens the activation method page.
                if ("ACTIVE".equals(mTokenStatus)) {
                    jumpToBindSuccess();
                } else {
                    jumpToActivationMethod();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Chooses the reaction from the error's deal code: 7 dials and shows the error, 4 and 5 close
     * the screen, and any other code shows the error; isBackShow is true here.
     */
    private void handlePersonalizeError(EventVISACard eventVISACard) {
        ErrorInfo errorInfo = eventVISACard.getErrorInfo();
        int errorDeal = errorInfo.getDeal();
        switch (errorDeal) {
            case 7:
                dialPhone("");
                showBindError(errorInfo, true);
                break;
            case 4:
            case 5:
                exitActivity();
                break;
            default:
                showBindError(eventVISACard.getErrorInfo(), true);
                LogC.e(TAG, processPrefix + " BindVISAActivity VISA_PERSONALIED", false);
                break;
        }
    }

    /**
     * Same deal-code handling as personalization, but it first closes the input screen and passes
     * isBackShow false.
     */
    private void handleDownloadInstallError(EventVISACard eventVISACard) {
        InputCardNumActivityManager.getAcivityManager().finishActivity(InputCardNumActivity.class);
        ErrorInfo errorInfo = eventVISACard.getErrorInfo();
        int errorDeal = errorInfo.getDeal();
        switch (errorDeal) {
            case 7:
                dialPhone("");
                showBindError(errorInfo, false);
                break;
            case 4:
            case 5:
                exitActivity();
                break;
            default:
                showBindError(eventVISACard.getErrorInfo(), false);
                LogC.e(TAG, processPrefix + " BindVISAActivity DOWNLOAD_INSTALL_APP", false);
                break;
        }
    }

    /**
     * The fragment gets the error with the standard button label. Only a personalization error
     * whose original code is "13012" keeps the input screen open and switches the label to the
     * back text; every other case closes the input screen.
     */
    private void showBindError(ErrorInfo errorInfo, boolean isBackShow) {
        BindCardProgressFragment fragment = (BindCardProgressFragment) getSupportFragmentManager()
                .findFragmentByTag("process_fragment");
        if (fragment != null) {
            errorInfo.setDisplayButton(getString(R.string.nfc_quick_pass_button_text));
            fragment.bindFailed(errorInfo);
        }
        String errorCode = errorInfo.getOriginalCode();
        if (isBackShow && errorCode.equalsIgnoreCase("13012")) {
            errorInfo.setDisplayButton(getString(com.huawei.wallet.bankcard.R.string.bankcard_visa_back));

        } else {
            InputCardNumActivityManager.getAcivityManager().finishActivity(InputCardNumActivity.class);
        }
    }

    /**
     * Only a failed bind closes the screen; on success the jump methods handle navigation.
     */
    @Override
    public void onBindSuccessEnd(int result, ErrorInfo errInfo, int keyEnterance) {
        LogC.i(TAG, processPrefix + " BindVISAActivity Bind card end, bindResult: " + result, false);
        if (result != 0) {
            exitActivity();
        }
    }
}
