/*
 * Transparent activity that runs one bank-card related action, chosen by the SIGN_KEY extra, and
 * then closes. onCreate must call readIntentExtras before initView, because initView switches on
 * the action that readIntentExtras stores. The actions show a confirm dialog, a toast, camera card
 * recognition, or another screen opened for a result. Outcomes are reported through
 * EventDispatchManager to "BindCardActivity.IEvent" or through AidlMerchantOpenImp. The bundle of
 * the incoming extras is shared state: wipe and child-authorisation results are added to it and it
 * is sent as the event payload.
 */
package com.huawei.wallet.bankcard.cupaidl.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.utils.HMSPackageManager;
import com.huawei.nfc.carrera.lifecycle.aidlservice.CupUtil;
import com.huawei.nfc.carrera.logic.lostmanager.callback.HandleDeleteLocalCardsCallback;
import com.huawei.nfc.carrera.logic.util.HiReportServerUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.common.ResourceUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.financialcommon.api.base.activity.BaseTransparentActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.cardidentify.CardCameraIdentifyHelper;
import com.huawei.wallet.logic.cardidentify.CardIdentifyInfo;
import com.huawei.wallet.logic.cardidentify.ICardIdentifyCallBack;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.logic.event.IEventType;
import com.huawei.wallet.nfc.bankcard.cupaidl.AidlMerchantOpenImp;
import com.huawei.wallet.nfc.bankcard.unionpay.UPFastAppJumpImp;
import com.huawei.wallet.util.ChildAccountAuthBiUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;

public class BankCardAlertActivity extends BaseTransparentActivity implements HandleDeleteLocalCardsCallback {
    /**
     * Values of the SIGN_KEY extra, each matched by one case in initView.
     */
    public static final String BANKCARDALERT_CAMERA = "camera";

    public static final String BANKCARDALERT_CHILD_AUTH = "child_authorisation";

    public static final String BANKCARDALERT_DEFAULTPAY = "default_pay_service";

    public static final String BANKCARDALERT_GOHOME = "gohome";

    public static final String BANKCARDALERT_LOGIN = "login";

    public static final String BANKCARDALERT_NOTCHINA = "not_china";

    public static final String BANKCARDALERT_OPEN_NFC = "open_nfc";

    public static final String BANKCARDALERT_PASSWORD = "password_for_pay";

    public static final String BANKCARDALERT_WIPE = "sign_wipe";

    public static final String BANKCARDALERT_WIPE_LOGIN_ERROR = "sign_wipe_login_error";

    public static final String CHILDREN_ACCOUNT_ID_TOKEN = "child_account_idToken";

    public static final String CLIENT_APP_ID_KEY = "client/app_id";

    public static final String CLIENT_ID_KEY = "clientID";

    /**
     * Dialog ids passed to showDialogTip and compared as the literals 100 and 101 in the click
     * callbacks.
     */
    public static final int DIALOG_NOT_CHINA_CODE = 101;

    public static final int DIALOG_WIPE_CODE = 100;

    public static final String LOGIN_RESULT = "LoginResult";

    public static final String LOG_TAG = "CUPAidlService|BankCardAlertActivity";

    /**
     * Same value as the literal 3 that startVerifyPassword puts under VERIFY_PWD_TYPE_KEY.
     */
    public static final int PASSWORD_VERIFY_TYPE = 3;

    public static final String RESULT_EVENT = "RESULT_EVENT";

    public static final String RESULT_EVENT_UPAPP = "RESULT_EVENT_UPAPP";

    public static final String SIGN_KEY = "sign_key";

    public static final String VERIFY_PASSWORD_URI = "hwid://com.huawei.hwid/VerifyPasswordV2";

    public static final String VERIFY_PWD_TYPE_KEY = "VERIFY_PWD_TYPE";

    public static final String WIPE_RESULT_KEY = "wipeResult";

    /**
     * Request codes matched in onActivityResult. jumpThirdInvoke and jumpToNfcSetting pass the
     * equal literals 10001 and 10002.
     */
    public static final int REQUEST_DEFAULT_PAY = 10000;

    public static final int REQUEST_LOGIN = 10001;

    public static final int REQUEST_OPEN_NFC = 10002;

    public static final int REQUEST_CHILD_AUTH = 900;

    public static final int RESULT_OK = -1;

    /**
     * Button labels for the dialogs, loaded in initView before any dialog is shown.
     */
    public String mCancelText = "";

    public String mConfirmText = "";

    /**
     * Set after a failed wipe so that the redisplayed wipe dialog uses the retry message.
     */
    public boolean mRetryClean = false;

    public String mResultEvent;

    /**
     * The default is replaced by readIntentExtras and becomes null when the extra is absent.
     */
    public String mSignAction = BANKCARDALERT_WIPE;

    /**
     * Stays null when the launching intent carries no extras.
     */
    public Bundle mWipeExtras;

    public final void readIntentExtras() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // A missing extra leaves mSignAction null, and initView then returns without doing
        // anything.
        this.mSignAction = safeIntent.getStringExtra(SIGN_KEY);
        this.mResultEvent = safeIntent.getStringExtra(RESULT_EVENT);
        if (safeIntent.getExtras() != null) {
            this.mWipeExtras = safeIntent.getExtras();
        }
    }

    public final void showRestartPhoneToast() {
        int identifier = ResourceUtil.getStringId(this, "bankcard_add_card_restart_phone");
        showToast(getResources().getString(identifier));
    }

    public final void showRemoveAllCardsDialog() {
        int resId = ResourceUtil.getStringId(this, "nfc_remove_all_bankcard_tip");
        if (this.mRetryClean) {
            resId = ResourceUtil.getStringId(this, "nfc_retry_clean");
        }
        // Uses dialog id 100, so both buttons are handled by the wipe branches of the click
        // callbacks.
        showDialogTip(100, "", getResources().getString(resId), this.mConfirmText, this.mCancelText, false);
    }

    public final void showMerchantOpenCardDialog() {
        // Uses dialog id 101 and passes null as the cancel text, so only the positive callback has
        // a branch for this id.
        showDialogTip(101, "", getResources().getString(ResourceUtil.getStringId(this, "bankcard_merchant_open_card")), this.mConfirmText, null, false);
    }

    private void showCleaningProgress() {
        String strCleaning = getString(ResourceUtil.getStringId(this, "nfc_cleaning"));
        showProgress(strCleaning);
    }

    /**
     * Also runs again from onDeleteLocalCardsResult after a failed wipe. With mSignAction
     * unchanged and mRetryClean set, the wipe dialog is shown again with retry text.
     */
    private void initView() {
        LogC.info(LOG_TAG, "intiView " + this.mSignAction);
        // Checking for empty first also keeps null out of the String switch below, which would
        // throw a NullPointerException.
        if (TextUtils.isEmpty(this.mSignAction)) {
            return;
        }
        this.mConfirmText = getResources().getString(ResourceUtil.getStringId(this, "huaweipay_hcoin_use_flow_sure"));
        this.mCancelText = getResources().getString(ResourceUtil.getStringId(this, "huaweipay_hcoin_use_flow_cancel"));
        String str = this.mSignAction;
        switch (str) {
            case BANKCARDALERT_PASSWORD:
                jumpThirdInvoke("gopassview");
                break;
            case BANKCARDALERT_DEFAULTPAY:
                CupUtil.startDefaultPaySetting(this, REQUEST_DEFAULT_PAY);
                break;
            case BANKCARDALERT_WIPE_LOGIN_ERROR:
                showRestartPhoneToast();
                break;
            case BANKCARDALERT_CAMERA:
                requestCameraCardIdentify();
                break;
            case BANKCARDALERT_GOHOME:
                jumpThirdInvoke("homeview");
                break;
            case BANKCARDALERT_OPEN_NFC:
                jumpToNfcSetting();
                break;
            // Login is the only jump that waits for a result, so a progress indicator covers the
            // transparent activity until onActivityResult closes it.
            case BANKCARDALERT_LOGIN:
                jumpThirdInvoke("login");
                showProgress("");
                break;
            case BANKCARDALERT_CHILD_AUTH:
                startVerifyPassword(this, REQUEST_CHILD_AUTH);
                break;
            case BANKCARDALERT_WIPE:
                showRemoveAllCardsDialog();
                break;
            case BANKCARDALERT_NOTCHINA:
                showMerchantOpenCardDialog();
                break;
            default:
                LogC.info(LOG_TAG, "initView default.");
                break;
        }
    }

    /**
     * Every outcome ends the activity. Recognised card info, or "camera_faild" when info is null,
     * and "camera_cancel" are dispatched as events. An exit or a denied permission finishes
     * without any event; a denial is also reported as a tracking event.
     */
    public final void requestCameraCardIdentify() {
        PermissionsManager.getInstance().requestPermissions(new PermissionsManager.PermissionsResultsCallback() {
            @Override
            public void onRequestPermissionsResult(int[] permissionsResults) {
                LogC.print(BankCardAlertActivity.LOG_TAG, "onRequestPermissionsResult ", false);
                // The first result equal to 0 means PackageManager.PERMISSION_GRANTED for the
                // single CAMERA permission requested.
                if (permissionsResults != null && permissionsResults.length > 0 && permissionsResults[0] == 0) {
                    new CardCameraIdentifyHelper(500010).startIdentify(BankCardAlertActivity.this, new ICardIdentifyCallBack() {

                        @Override
                        public void onIdentifyResult(CardIdentifyInfo info) {
                            if (info != null) {
                                EventDispatchManager.getInstance().dispatchEvent("BindCardActivity.IEvent", IEventType.TYPE_BANKCARDALERT_CAMERA, info);
                            } else {
                                EventDispatchManager.getInstance().dispatchEvent("BindCardActivity.IEvent", IEventType.TYPE_BANKCARDALERT_CAMERA, "camera_faild");
                            }
                            BankCardAlertActivity.this.finish();
                        }

                        @Override
                        public void onIdentifyCancel() {
                            EventDispatchManager.getInstance().dispatchEvent("BindCardActivity.IEvent", IEventType.TYPE_BANKCARDALERT_CAMERA, "camera_cancel");
                            BankCardAlertActivity.this.finish();
                        }

                        @Override
                        public void onIdentifyExit() {
                            BankCardAlertActivity.this.finish();
                        }
                    }, 2, "event_id_nfc", true);
                } else {
                    LogC.print(BankCardAlertActivity.LOG_TAG, "no CAMERA permission start Camera", false);
                    HiReportServerUtil.reportTrackEventWithCode(BankCardAlertActivity.this, "CUPAidlService", "getCard_byCamera", "no camera permission ", null, null, null, 0);
                    BankCardAlertActivity.this.finish();
                }
            }
        }, this, "android.permission.CAMERA");
    }

    public final void jumpToNfcSetting() {
        // setAction replaces the action given to the constructor, so the intent is sent with
        // OPEN_NFC_SETTING.
        Intent intent = new Intent("com.huawei.nfc.NFCEntranceActivity");
        intent.setAction("com.huawei.nfc.intent.action.OPEN_NFC_SETTING");
        try {
            intent.setPackage(getPackageName());
        } catch (IllegalArgumentException e) {
            LogC.e(LOG_TAG, "jumpOpenNFC setPackage exception");
        }
        SafeStartActivityUtil.startActivityForResult(this, intent, 10002);
    }

    /**
     * All modes open the same merchant bank-card screen with a "useway" extra. Any mode other than
     * "login" starts the screen and finishes at once. "login" is started for result under 10001 so
     * that onActivityResult can report the login outcome.
     */
    public final void jumpThirdInvoke(String way) {
        LogC.info(LOG_TAG, "jumpThirdInvoke " + way);
        Intent intentHome = new Intent("com.huawei.wallet.intent.action.MERCHANTBANKCARD");
        intentHome.setPackage(getPackageName());
        intentHome.putExtra("useway", way);
        SafeIntent home = new SafeIntent(intentHome);
        if (!TextUtils.equals("login", way)) {
            SafeStartActivityUtil.startActivity(this, home);
            finish();
            return;
        }
        SafeStartActivityUtil.startActivityForResult(this, home, 10001);
    }

    @Override
    public void onAlertDialogPositiveClick(int nId) {
        LogC.info(LOG_TAG, "PositiveClick " + nId);
        // The wipe confirmation removes local cards asynchronously. The activity stays open with a
        // cleaning progress until onDeleteLocalCardsResult runs, and the progress is posted to the
        // UI thread.
        if (nId == 100) {
            Router.getInstance(this).removeLocalCards(this::onDeleteLocalCardsResult, "HandSetAccountRemove");
            runOnUiThread(() -> showCleaningProgress());
        } else if (nId != 101) {
            LogC.e(LOG_TAG, "onAlertDialogPositiveClick error branch.");
        } else {
            EventDispatchManager.getInstance().dispatchEvent("BindCardActivity.IEvent", IEventType.TYPE_BANKCARDALERT_NOTCHINA, "notchina");
            finish();
        }
    }

    @Override
    public void onDeleteLocalCardsResult(boolean nResult) {
        if (nResult) {
            cancelProgress();
            ToastManager.showToast(this, ResourceUtil.getStringId(this, "nfc_clean_done"));
            this.mWipeExtras.putString(WIPE_RESULT_KEY, "wipe_success");
            EventDispatchManager.getInstance().dispatchEvent("BindCardActivity.IEvent", IEventType.TYPE_BANKCARDALERT_WIPE, this.mWipeExtras);
            finish();
            return;
        }
        cancelProgress();
        this.mRetryClean = true;
        initView();
    }

    @Override
    public void onAlertDialogNegativeClick(int nId) {
        LogC.info(LOG_TAG, "NegativeClick " + nId);
        if (nId != 100) {
            LogC.e(LOG_TAG, "onAlertDialogNegativeClick error branch.");
            return;
        }
        this.mWipeExtras.putString(WIPE_RESULT_KEY, "wipe_faild");
        EventDispatchManager.getInstance().dispatchEvent("BindCardActivity.IEvent", IEventType.TYPE_BANKCARDALERT_WIPE, this.mWipeExtras);
        finish();
    }

    @Override
    public void onAlertDialogKeyBack(int requestCode) {
        LogC.e(LOG_TAG, "onAlertDialogKeyBack.");
    }

    @Override
    public void onError() {
        LogC.e(LOG_TAG, "onError.");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extras must be read before initView, which branches on mSignAction.
        super.onCreate(savedInstanceState);
        readIntentExtras();
        initView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.info(LOG_TAG, "onActivityResult request " + requestCode + " result " + resultCode);
        // Each handled request forwards its outcome and then falls through to the single finish at
        // the end. The login branch with null data finishes and returns early instead.
        if (requestCode == REQUEST_DEFAULT_PAY) {
            if (resultCode == Activity.RESULT_OK) {
                EventDispatchManager.getInstance().dispatchEvent("BindCardActivity.IEvent", IEventType.TYPE_BANKCARDALERT_DEFAULTPAY, "defaultpay_success");
            } else {
                EventDispatchManager.getInstance().dispatchEvent("BindCardActivity.IEvent", IEventType.TYPE_BANKCARDALERT_DEFAULTPAY, "defaultpay_faild");
            }
        } else if (requestCode == REQUEST_LOGIN) {
            // For the RESULT_EVENT_UPAPP caller only a successful login is acted on, and a failed
            // login sends no event.
            if (TextUtils.equals(this.mResultEvent, RESULT_EVENT_UPAPP)) {
                if (data != null && data.getBooleanExtra(LOGIN_RESULT, false)) {
                    UPFastAppJumpImp.getInstance(this).continueAfterLogin();
                }
            } else if (data == null) {
                AidlMerchantOpenImp.getInstance(this).sendEventStatus(IEventType.TYPE_LOGIN_ACTIVITY, "login_fail");
                finish();
                return;
            } else if (data.getBooleanExtra(LOGIN_RESULT, false)) {
                // The success notification runs on a pool thread rather than on the main thread.
                ThreadPoolFactory.execute(10010, LOG_TAG, "eventStatusBack", () -> notifyLoginSuccess());
            } else {
                AidlMerchantOpenImp.getInstance(this).sendEventStatus(IEventType.TYPE_LOGIN_ACTIVITY, "login_fail");
            }
        } else if (requestCode == REQUEST_OPEN_NFC) {
            if (resultCode == Activity.RESULT_OK) {
                AidlMerchantOpenImp.getInstance(this).sendNfcOpenResult(true);
            } else {
                AidlMerchantOpenImp.getInstance(this).sendNfcOpenResult(false);
            }
        } else if (REQUEST_CHILD_AUTH == requestCode) {
            // -1 is Activity.RESULT_OK. The returned idToken is encrypted before it is added to
            // the shared bundle and dispatched; an empty token dispatches nothing and is not
            // reported.
            if (-1 == resultCode) {
                String token = SecureCommonUtil.getStringExtra(data, "idToken");
                if (!TextUtils.isEmpty(token)) {
                    String idToken = CommonAegisAESManager.getInstance().encrypt(token);
                    this.mWipeExtras.putString(CHILDREN_ACCOUNT_ID_TOKEN, idToken);
                    EventDispatchManager.getInstance().dispatchEvent("BindCardActivity.IEvent", IEventType.TYPE_CHILDREN_ACCESS, this.mWipeExtras);
                    ChildAccountAuthBiUtil.report("SUCCESS", "ChildDialogActivity", "", "entranceType");
                }
            } else {
                // A failed or cancelled verification dispatches a null payload, so listeners must
                // handle a missing bundle.
                EventDispatchManager.getInstance().dispatchEvent("BindCardActivity.IEvent", IEventType.TYPE_CHILDREN_ACCESS, null);
                ChildAccountAuthBiUtil.report("FAIL", "ChildDialogActivity", "", "entranceType");
            }
        } else {
            LogC.info(LOG_TAG, "onActivityResult request other branch.");
        }
        finish();
    }

    /**
     * Runs on a ThreadPoolFactory thread from onActivityResult and reports "login_succ" after
     * CupUtil.handleLoginSuccess.
     */
    private void notifyLoginSuccess() {
        CupUtil.handleLoginSuccess();
        AidlMerchantOpenImp.getInstance(this).sendEventStatus(IEventType.TYPE_LOGIN_ACTIVITY, "login_succ");
    }

    /**
     * Opens the HMS password verification screen, found by the VIEW action on VERIFY_PASSWORD_URI
     * and limited to the HMS package. It passes verify type 3 and the client id read from the
     * AGConnect "client/app_id" setting. The result comes back under requestCode; for
     * REQUEST_CHILD_AUTH, onActivityResult reads the "idToken" extra from it.
     */
    public static void startVerifyPassword(Activity activity, int requestCode) {
        SafeIntent intent = new SafeIntent(new Intent("android.intent.action.VIEW", Uri.parse(VERIFY_PASSWORD_URI)));
        intent.setPackage(HMSPackageManager.getInstance(activity).getHMSPackageName());
        intent.putExtra(VERIFY_PWD_TYPE_KEY, 3);
        intent.putExtra(CLIENT_ID_KEY, AGConnectServicesConfig.fromContext(BaseCommonContext.getContext()).getString(CLIENT_APP_ID_KEY));
        SafeStartActivityUtil.startActivityForResult(activity, intent, requestCode);
    }
}
