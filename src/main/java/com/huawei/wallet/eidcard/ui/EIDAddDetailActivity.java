/*
 * Runs the flow that adds an electronic identity card on this device: NFC card reading, a server
 * query for an eID already opened elsewhere, face liveness capture, a pay-password check, identity
 * verification and download. Each step is a fragment placed in one container by showFragment. Step
 * results arrive through onInfoSaved and onSaveFailed, which post LocalHandler messages to move to
 * the next step. Fields such as eidReqId, the encrypted face image and key, issuerId, carrierSn,
 * needRemoteDelete and the biData analytics record carry state between steps. SDK callers get
 * their answer through the shared AddEidStatus lock in onStop, and clone callers get an activity
 * result.
 */
package com.huawei.wallet.eidcard.ui;

import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SetCardDefaultCallback;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.CHRHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.EidHiAnalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WalletHeartReportBean;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.userbusinessconfig.WalletCommonCheckAuthManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.properties.WalletSystemProperties;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.eid.accessorycard.EIDAccessoryCardManager;
import com.huawei.wallet.eidcard.logic.EidCardRepository;
import com.huawei.wallet.eidcard.logic.EidTipsRemoteDeleteUtil;
import com.huawei.wallet.eidcard.model.EidPassBean;
import com.huawei.wallet.eidcard.server.EIdCardServerAccessService;
import com.huawei.wallet.eidcard.server.logic.EIDDownloadParam;
import com.huawei.wallet.eidcard.server.logic.EIDNetworkCallback;
import com.huawei.wallet.eidcard.server.logic.EIDTipsRemoteDeleteCallback;
import com.huawei.wallet.eidcard.server.logic.QueryEIDPassCallback;
import com.huawei.wallet.eidcard.server.logic.ReadOtherDevCardRunnable;
import com.huawei.wallet.eidcard.server.response.EIDCardServerBaseResponse;
import com.huawei.wallet.eidcard.server.response.ServerAccessReadOtherDevCardResponse;
import com.huawei.wallet.eidcard.service.EIDService;
import com.huawei.wallet.eidcard.service.VerifyResult;
import com.huawei.wallet.eidcard.storage.EidCache;
import com.huawei.wallet.eidcard.util.AddEidStatus;
import com.huawei.wallet.eidcard.util.AddEidUtil;
import com.huawei.wallet.eidcard.util.AppendHelper;
import com.huawei.wallet.eidcard.util.EidAddExtraInfo;
import com.huawei.wallet.eidcard.util.EidParseLanguageUtil;
import com.huawei.wallet.eidcard.util.InputMethodManagerUtils;
import com.huawei.wallet.electroniccard.ElectronicCardOperateManager;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.constant.Constant;
import com.huawei.wallet.idcard.logic.CtidPreferences;
import com.huawei.wallet.idcard.model.CtidBIDataForAdd;
import com.huawei.wallet.idcard.server.IdCardServerAccessService;
import com.huawei.wallet.idcard.ui.IDBaseActivity;
import com.huawei.wallet.idcard.util.CtidBaseUtil;
import com.huawei.wallet.idcard.util.CtidUtil;
import com.huawei.wallet.idcard.util.PassDataExchangeUtil;
import com.huawei.wallet.idcard.util.TimeUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.logic.event.IEventType;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.common.passsupport.PassVersionControl;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.stub.eidsdk.FaceAPICallback;
import com.huawei.wallet.stub.eidsdk.FaceAPICommon;
import com.huawei.wallet.stub.eidsdk.FaceAPIUseJar;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.GalleryUtil;
import com.huawei.wallet.util.wakelock.WakeLockDistinctUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity hosting every add-eID step. It is also the FaceAPICallback for in-process face
 * detection and the SetCardDefaultCallback for initDefaultCard. Several int constants share a
 * value: TYPE_VERIFY and TYPE_IDENTITY_INVALID are both 3, and RESULT_CODE_CLONE and
 * TYPE_SUCCESS_CLONE are both 11. A switch on one of them therefore also matches the other.
 */
public class EIDAddDetailActivity extends IDBaseActivity implements EIDAddDetailInterface, FaceAPICallback, SetCardDefaultCallback {
    public static final int STATE_ERROR_OTHER_DEVICE = 7;
    public static final int STEP_OPEN_DETAIL = 6;
    public static final int ERROR_REMOTE_DELETE_TIP = 9;
    public static final int TAG_OPEN_ALTERNATE = 13;
    public static final int TYPE_READ_CARD = 1;
    public static final int MSG_CHECK_EXIT_OTHER_DEVICE = 1001;
    public static final int MSG_OPEN_SUCCESS = 1004;
    public static final int MSG_SHOW_EXIT_OTHER_DEVICE = 1008;
    public static final int TAG_OPEN_SUCCESS = 12;
    public static final String ISSUER_GONGSHANG_ID = "10";
    public static final String ERROR_CODE_P9303 = "P9303";
    public static final String ERROR_CODE_P93306 = "P93306";
    public static final String ERROR_CODE_200003 = "200003";
    public static final String ERROR_CODE_P93103 = "P93103";
    public static final int TYPE_VERIFY_IDENTITY = 8;
    public static final int TYPE_OOBE_SKIP = 14;
    public static final int TYPE_VERIFY = 3;
    public static final int MSG_SHOW_VERIFY = 1002;
    public static final int MSG_FACE_TIMEOUT = 1006;
    public static final int MSG_SHOW_REMOTE_DELETE = 1009;
    public static final int RESULT_CODE_CLICK_BACK = 100;
    public static final String ERROR_CODE_P93307 = "P93307";
    public static final String ERROR_CODE_00100419 = "00100419";
    public static final String ERROR_CODE_P930301026 = "P930301026";
    public static final String WAKELOCK_TAG = "EidDownloadWakelock";
    public static final int TYPE_GONGHANG_STEP = 10;
    public static final int TYPE_DOWNLOAD = 2;
    public static final int RESULT_CODE_CLONE = 11;
    public static final int MSG_FAIL_TIP = 1007;
    public static final int TYPE_SUCCESS_CLONE = 11;
    public static final String KEY_REMOTE_DELETE_EID = "is_support_remote_delete_eid";
    public static final String TAG = "IDCard:EIDAddDetail";
    public static final String JSON_KEY_ISSUER_ID = "D3";
    public static final String EXTRA_FROM = "from";
    public static final int TYPE_IDENTITY_INVALID = 3;
    public static final String ERROR_CODE_P930301065 = "P930301065";
    public static final String ERROR_CODE_P93318 = "P93318";
    public static final String JSON_KEY_CARRIER_SN = "D4";
    public static final String ERROR_CODE_P93327 = "P93327";
    public static final String EXTRA_EXTERNAL_PACKAGE = "externalPackageName";
    public static final int TYPE_NETWORK_FAIL = 4;
    public static final int TYPE_RETRY = 5;
    public static final int RESULT_CODE_HAS_OPEN_EID = 12;
    /**
     * Timeout passed to acquireWakeLock: 8 * 60 * 1000 = 480000 ms. The lock is released on its
     * own after eight minutes even if onDestroy never runs.
     */
    public static final int WAKELOCK_TIMEOUT_MS = 8 * 60 * 1000;
    public static final String ERROR_CODE_P9301 = "P9301";
    public static final int MSG_START_DOWNLOAD = 1003;
    public static final String ERROR_CODE_P9302 = "P9302";
    public static final int STEP_READ_CARD = 1;
    /**
     * Shared monitor handed to WakeLockDistinctUtil on create, acquire and release. All instances
     * of this activity coordinate on the same wake lock through it.
     */
    public static final Object WAKELOCK_LOCK = new Object();
    /**
     * errorCode, errorMsg, errorType and errorDisplayMessage are written by failure paths, often
     * off the UI thread. The handler reads them later for MSG_SHOW_EXIT_OTHER_DEVICE and
     * MSG_SHOW_REMOTE_DELETE, so each writer must set them before it sends its message.
     */
    public int errorCode;
    public String errorMsg;
    public int errorType;
    public String errorDisplayMessage;
    /**
     * Stage flags read by reportCancelOnBack to decide which cancel event to report. The
     * show*Fragment methods set at most one of them to true.
     */
    public boolean inReadCardStage;
    public boolean inDownloadStage;
    public boolean inVerifyStage;
    public EIDReadCardFragment readCardFragment;
    /**
     * Set once onInfoSaved reports TYPE_READ_CARD. onNfcTurnedOn then stops re-running the NFC
     * support check.
     */
    public boolean cardReadDone;
    /**
     * Read from the "eID_delay" extra and passed unchanged to EIDReadCardFragment.newInstance.
     */
    public int delayMillis;
    /**
     * Kept from a successful readOtherDevCard so the remote-delete dialog's confirm button can
     * start face capture with the same response.
     */
    public ServerAccessReadOtherDevCardResponse otherDevCardResponse;
    public boolean fromEidSdk;
    public PendingIntent pendingIntent;
    public ElectronicCardOperateManager operateManager;
    public EidCardRepository cardRepository;
    public UserCenterPreferences userCenterPrefs;
    /**
     * Not read or written anywhere in this class.
     */
    public boolean unusedFlag;
    public WalletCommonCheckAuthManager authManager;
    public LocalHandler handler;
    public long startTime;
    public CtidPreferences ctidPrefs;
    public String eidAid;
    public CtidBIDataForAdd biData;
    public AppendHelper appendHelper;
    public String desKeyBase64;
    public String cryptImageBase64;
    /**
     * Guards preInstallAppendEid so one activity instance opens the append applet at most once. It
     * only becomes true when NFC is enabled and the open is actually issued.
     */
    public boolean preInstalled;
    public boolean backPressedGuard = false;
    /**
     * Request id for the current add attempt. It is replaced through setDetailValue, or from the
     * "eidReqId" extra when the activity starts install-active. The value is passed to the
     * read-other-device query, the verify and download fragments, and the clone result.
     */
    public String eidReqId = "test";
    public String fromSource = null;
    public String externalPackageName = null;
    public boolean readCardStarted = false;
    /**
     * failCount counts TYPE_RETRY failures and networkFailCount counts TYPE_NETWORK_FAIL failures.
     * Nothing in this class resets them, so they accumulate for the life of the activity, and the
     * fifth failure of each kind switches to the exceeded-retry page.
     */
    public int failCount = 0;
    public int networkFailCount = 0;
    /**
     * Issuer ids whose eID counts as opened in a bank. isEidHasOpenedInBank tests membership and
     * getGongHangContinueOpenTip takes the display name from here. It is filled only by
     * initOpenedBankMap.
     */
    public HashMap<String, String> openedBankMap = new HashMap<>();
    /**
     * Server error code to user text, filled by initErrorMessages and read through
     * getErrorMessage.
     */
    public HashMap<String, String> errorMessageMap = new HashMap<>();
    public HianalyticsSceneInfo sceneInfo = null;
    public String sceneCode = null;
    /**
     * fromClone is true when the caller expects the clone hand-back in onCloneOrDownloadRequest.
     * fromAddNew together with hasOpenedEid decides whether RESULT_CODE_HAS_OPEN_EID is returned.
     */
    public boolean fromClone = false;
    public boolean fromAddNew = false;
    public boolean hasOpenedEid = false;
    /**
     * When true, onCreate skips reading and verification and goes straight to download using data
     * carried in the intent.
     */
    public boolean isEidInstallActive = false;
    /**
     * Copied from the "pwd_is_checked" extra. When true, a successful face capture skips the
     * pay-password fragments and continues with onStepTwoSuccess.
     */
    public boolean pwdIsChecked = false;
    /**
     * issuerId, carrierSn and needRemoteDelete describe an eID found on another device.
     * readOtherDevCard clears them on each successful query, the dialog tip builders and
     * remote-delete handling fill them in, and they are forwarded in EIDDownloadParam and the
     * clone bundle.
     */
    public String issuerId = null;
    public String carrierSn = null;
    public boolean needRemoteDelete = false;
    /**
     * Set by onOpenSuccess. onStop uses it to tell an SDK caller success (0) instead of cancel
     * (1010).
     */
    public boolean dealAddSuccess = false;
    public PowerManager.WakeLock mWakeLock = null;
    /**
     * True while EIDFaceAuthActivity is in front. onStop must not treat that as the user leaving,
     * so the SDK status stays unnotified and the extra info is not cleared. onActivityResult sets
     * it back to false for request 1111.
     */
    public boolean inFaceLiveProcess = false;

    /**
     * Dispatches the messages posted to {@link LocalHandler}.
     */
    private void handleMessage(Message message) {
        // Runs on the main looper through LocalHandler. Every state change driven by a message
        // therefore happens on the UI thread, even when the sender was a background callback.
        LogC.info(TAG, "handlerMessage, msg is " + message.what, false);
        switch (message.what) {
            // After reading the card, shows progress and queries the server for an eID opened on
            // another device. The result arrives asynchronously in readOtherDevCard's callback.
            case MSG_CHECK_EXIT_OTHER_DEVICE:
                showProgress(getString(R.string.eid_check_exit_on_other_device));
                readOtherDevCard();
                break;
            case MSG_SHOW_VERIFY:
                showVerifyFragment();
                break;
            case MSG_START_DOWNLOAD:
                onCloneOrDownloadRequest();
                break;
            // Final success step. Sets the default card, refreshes the card list, reports success
            // and starts the pass-time update before branching on the caller type.
            case MSG_OPEN_SUCCESS: {
                initDefaultCard();
                operateManager.refreshElectronicCardList();
                reportAddSuccess();
                startUpdateOperationTime();
                if (fromAddNew) {
                    hasOpenedEid = true;
                }
                // SDK callers do not get the success page. The preferences are updated, a success
                // event is reported, the saved QR code is blanked, and the app referenced by
                // EidAddExtraInfo is brought forward if it was enabled. Finishing here leads to
                // onStop, where dealAddSuccess reports success to the waiting SDK thread.
                if (fromEidSdk) {
                    userCenterPrefs.putBoolean("eid_clean_open_success", true);
                    userCenterPrefs.putBoolean("remove_not_active_eid", false);
                    authManager.requestSetCommonConfig(false, "isRemoveNotActiveEid", false);
                    CtidBIDataForAdd successData = new CtidBIDataForAdd(System.currentTimeMillis());
                    successData.setResultCode(0);
                    successData.setResultDesc("eID open success, user click finish");
                    successData.setPageName(getClass().getName());
                    successData.setCardType(TAG_OPEN_SUCCESS);
                    successData.setCardId(Constant.EID_CARD_ID);
                    if (fromSource != null) {
                        successData.setFrom(fromSource);
                    }
                    if (externalPackageName != null) {
                        successData.setExternalPackageName(externalPackageName);
                    }
                    EidHiAnalyticsUtil.reportCtidAddData(this, successData);
                    userCenterPrefs.putString("save_qrcode", "");
                    if (EidAddExtraInfo.getInstance().isEnabled()) {
                        EidAddExtraInfo.getInstance().setEnabled(false);
                        AddEidUtil.bringHwIdAppToTop(this);
                    }
                    finish();
                    return;
                }
                Object obj = message.obj;
                // The message carries the success type set by onOpenSuccess. A missing or
                // non-Integer obj falls back to TYPE_RETRY. For example, obj = 12
                // (TAG_OPEN_SUCCESS) gives type 12 for the success fragment.
                int type = obj != null && obj instanceof Integer ? ((Integer) obj).intValue() : TYPE_RETRY;
                if (cardRepository != null) {
                    cardRepository.refreshCardInfo(false);
                } else {
                    LogC.info(TAG, "mEidCardRepository is null,not refreshCardInfo.", false);
                }
                reportOpenSuccess();
                showDownloadSuccessFragment(type);
                // Closes the add-entry activity underneath so going back from the success page
                // does not land on it.
                WalletActivityManager.finishActivitiesByClassName("com.huawei.wallet.electroniccard.ui.ElectronicCardAddActivity");
                break;
            }
            // Both messages are accepted but do nothing.
            case MSG_FACE_TIMEOUT:
            case MSG_FAIL_TIP:
                break;
            case MSG_SHOW_EXIT_OTHER_DEVICE:
                showErrorPage(errorType, errorDisplayMessage);
                cancelProgress();
                break;
            case MSG_SHOW_REMOTE_DELETE:
                showRemoteDeleteDialog(errorDisplayMessage);
                break;
            default:
                LogC.info(TAG, "handlerMessage, receive not support message", false);
                break;
        }
    }

    /**
     * Returns true when either the pay password or the pay-password quiz is missing for the
     * account, which sends checkPayPassThenProceed to the setup fragment. The security-phone flag
     * is only logged and does not change the result.
     */
    public static boolean needsPayPasswordSetup(String accountId) {
        boolean isSecurityPhoneSet = WalletInfoManager.hasSecurityPhoneSet(accountId);
        boolean isPayPasswordSet = WalletInfoManager.getInstance().isSetPayPass(accountId);
        boolean isPayPassQuizSet = WalletInfoManager.hasPayPassQuizSet(accountId);
        LogC.info(TAG, "hasSecurityPhoneSetted::" + isSecurityPhoneSet
                + " hasPayPassSetted::" + isPayPasswordSet
                + " hasPayPassQuizSetted::" + isPayPassQuizSet, false);
        return !isPayPasswordSet || !isPayPassQuizSet;
    }

    /**
     * Opens the password-free append eID applet in advance. It returns early when password-free is
     * unsupported, for child accounts, when already done, or when the TA already has card info for
     * that applet. The open itself only happens with NFC enabled.
     */
    private void preInstallAppendEid() {
        if (!EIDAccessoryCardManager.isEidPasswordFreeSupported(this)) {
            LogC.infoPlain(TAG, "judgeSupportedEIDAccessoryCard=false");
            return;
        }

        if (!ProductConfigUtil.isNotChildAccount()) {
            LogC.infoPlain(TAG, "ChildAccount");
            return;
        }

        if (preInstalled) {
            LogC.infoPlain(TAG, "preInstallAppendEidApplet alreadyPreInstallAppendEid");
            return;
        }

        // The helper is created even when the TA check below returns early, so appendHelper is
        // non-null after any call that gets past the first three guards.
        appendHelper = new AppendHelper(this);
        if (WalletTaManager.getInstance(getApplicationContext()).queryCardInfo("hwpass.eid.passwordfree") != null) {
            return;
        }

        if (NfcUtil.isNfcEnabled(this)) {
            LogC.infoPlain(TAG, "preInstallAppendEidApplet begin");
            preInstalled = true;
            appendHelper.openAppendEid(null, null, null, "pre_open_from_eid_detail");
        }
    }

    /**
     * Only clone callers that are not yet install-active get result code 100 with isClickBack =
     * true. Other callers keep whatever result was set before.
     */
    private void setResultOnBackClickInternal() {
        if (fromClone && !isEidInstallActive) {
            Intent intent = new SafeIntent(getIntent());
            Bundle bundle = new Bundle();
            bundle.putBoolean("isClickBack", true);
            intent.putExtras(bundle);
            setResult(RESULT_CODE_CLICK_BACK, intent);
        }
    }

    /**
     * Falls back to the cached encoded tag when eidAid is null or empty, then makes that card
     * default only if no default exists. onSetDefault receives the outcome.
     */
    private void initDefaultCard() {
        if (this.eidAid == null || this.eidAid.length() <= 0) {
            this.eidAid = EidCache.getInstance().getEncodedTag();
        }
        DefaultCardUtil.setDefaultCardWhenNotExist(getApplicationContext(), this.eidAid, this);
    }

    /**
     * Enables NFC tag read/write when the SE is not initialized. The progress dialog is shown and
     * cancelled around a synchronous call, and the second log records whether enabling worked.
     */
    private void checkNfcTag() {
        boolean isTagRwEnabled = NfcUtil.isSeInitialized(this);
        LogC.info(TAG, "checkNFCTag, isTagRwEnabled: " + isTagRwEnabled, false);
        if (!isTagRwEnabled) {
            showProgress(getString(R.string.nfc_loading));
            NfcUtil.enableTagRw(this);
            cancelProgress();
        }
        LogC.info(TAG, "checkNFCTag, isTagRwEnabled AfterEnable: " + NfcUtil.isSeInitialized(this), false);
    }

    /**
     * Hands the result to the thread waiting for the add-eID status, once.
     */
    private void notifyAddEidStatus(int returnCode) {
        // Hands the result to a thread waiting on the shared EIDService status. Inside the lock,
        // only the first call with a non-null VerifyResult writes the code and wakes waiters,
        // because isNotified is then true. Later calls, such as the cancel in onStop after a
        // success, change nothing.
        AddEidStatus status = EIDService.ADD_EID_STATUS;
        synchronized (status.getLock()) {
            VerifyResult result = status.getVerifyResult();
            if (!status.isNotified() && result != null) {
                result.setReturnCode(returnCode);
                status.setNotified(true);
                status.getLock().notifyAll();
            }
        }
    }

    /**
     * Returns the permissions still needed before EIDFaceAuthActivity can start, or null when none
     * are needed. With isBelowEmui10 true it needs storage, plus camera if camera is not granted.
     * Otherwise it needs only camera, or nothing if camera is granted. null makes
     * requestPermissionsThenFaceAuth start face auth directly.
     */
    public static String[] getCameraAndStorageWritePermission() {
        String[] permissions;
        if (RomVersionUtil.isBelowEmui10()) {
            if (BaseLibUtil.hasPermission(BaseCommonContext.getContext(), "android.permission.CAMERA")) {
                LogC.infoPlain(TAG,
                        "getCameraAndStorageWritePermission, less then emui10, need storage permission");
                permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
            } else {
                LogC.infoPlain(TAG,
                        "getCameraAndStorageWritePermission, less then emui10, need storage and camera permission");
                permissions = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
            }
        } else if (BaseLibUtil.hasPermission(BaseCommonContext.getContext(), "android.permission.CAMERA")) {
            LogC.infoPlain(TAG, "getCameraAndStorageWritePermission, no less then emui10, has permission");
            permissions = null;
        } else {
            LogC.infoPlain(TAG,
                    "getCameraAndStorageWritePermission, no less then emui10, need camera permission");
            permissions = new String[]{"android.permission.CAMERA"};
        }
        return permissions;
    }

    public String getCryptImageBase64() {
        return cryptImageBase64;
    }

    /**
     * Called when NFC is usable. readCardStarted ensures the read-card fragment is shown once even
     * if this fires again, while the tag check still runs each time.
     */
    @Override
    public void onNfcEnvironmentReady() {
        if (!readCardStarted) {
            readCardStarted = true;
            showReadCardFragment();
        }
        checkNfcTag();
    }

    public final void startFaceAuthActivity(String imgCert) {
        // Set before starting the activity, because launching it stops this one and onStop checks
        // the flag to avoid reporting a cancel. The result comes back in onActivityResult under
        // request code 1111.
        inFaceLiveProcess = true;
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(this, EIDFaceAuthActivity.class);
        intent.putExtra("eidImgCert", imgCert);
        SafeStartActivityUtil.startActivityForResult(this, intent, 1111);
    }

    /**
     * P93318 deliberately reuses the P93307 text, and the two server-error codes share one generic
     * message. Codes not listed here make getErrorMessage return null.
     */
    public final void initErrorMessages() {
        errorMessageMap.put(ERROR_CODE_P9301, getString(R.string.eid_err_P9301));
        errorMessageMap.put(ERROR_CODE_P9302, getString(R.string.eid_err_P9302));
        errorMessageMap.put(ERROR_CODE_P9303, getString(R.string.eid_err_P9303));
        errorMessageMap.put(ERROR_CODE_P93306, getString(R.string.eid_err_P93306));
        errorMessageMap.put(ERROR_CODE_P93307, getString(R.string.eid_err_P93307));
        errorMessageMap.put(ERROR_CODE_P93318, getString(R.string.eid_err_P93307));
        errorMessageMap.put(ERROR_CODE_P93327, getString(R.string.eid_err_P93327));
        errorMessageMap.put(ERROR_CODE_200003, ResourceUtil.getString("bankcard_pos_server_error"));
        errorMessageMap.put(ERROR_CODE_00100419, ResourceUtil.getString("bankcard_pos_server_error"));
        errorMessageMap.put(ERROR_CODE_P93103, getString(R.string.eid_cancel_gongshang_fail_P93103));
    }

    /**
     * Retry entry point: TYPE_VERIFY (3) returns to verification and TYPE_RETRY (5) restarts the
     * download. Other types are only logged.
     */
    @Override
    public void onPageSwitched(int type) {
        LogC.info(TAG, "onRetry, type is " + type, false);
        switch (type) {
            case TYPE_VERIFY:
                showVerifyFragment();
                break;
            case TYPE_RETRY:
                showDownloadFragment();
                break;
            default:
                LogC.info(TAG, "onRetry, type not support", false);
                break;
        }
    }

    /**
     * Central success dispatcher. Each operateType either advances the flow through a handler
     * message or a direct call, or ends it. The long argument is stored as a step cost time where
     * one applies, for example setReadCardCostTime for TYPE_READ_CARD.
     */
    @Override
    public void onInfoSaved(int operateType, long bitMap) {
        LogC.info(TAG, "onSuccess, tag is " + operateType, false);
        switch (operateType) {
            case TYPE_READ_CARD:
                cardReadDone = true;
                biData.setReadCardCostTime(bitMap);
                handler.sendEmptyMessage(MSG_CHECK_EXIT_OTHER_DEVICE);
                break;
            // TYPE_DOWNLOAD is what onStepTwoSuccess sends after face capture and password. It
            // shows progress and moves to the verify fragment, not to a download.
            case TYPE_DOWNLOAD:
                showProgress(getString(R.string.eid_add_loading));
                handler.sendEmptyMessage(MSG_SHOW_VERIFY);
                break;
            case TYPE_VERIFY:
                biData.setVerifyCostTime(bitMap);
                // Verification done. MSG_START_DOWNLOAD decides between the clone hand-back and
                // the in-place download.
                handler.sendEmptyMessage(MSG_START_DOWNLOAD);
                break;
            case TYPE_RETRY:
                onOpenSuccess(TYPE_RETRY, bitMap);
                break;
            // The eID is already open. Closes the detail activity behind, returns
            // RESULT_CODE_HAS_OPEN_EID when applicable, and finishes.
            case STEP_OPEN_DETAIL:
                WalletActivityManager.finishActivitiesByClassName("com.huawei.wallet.eidcard.ui.EIDDetailActivity");
                setResultHasOpenEid();
                finish();
                break;
            case TYPE_GONGHANG_STEP:
                onStepTwoSuccess();
                break;
            case TYPE_SUCCESS_CLONE:
                onStepTwoSuccess();
                break;
            case TAG_OPEN_SUCCESS:
                onOpenSuccess(TAG_OPEN_SUCCESS, bitMap);
                break;
            case TAG_OPEN_ALTERNATE:
                onOpenSuccess(TAG_OPEN_ALTERNATE, bitMap);
                break;
            // Out-of-box setup skipped. Sends the skip-finish event and closes this activity plus
            // the three setup activities by class name.
            case TYPE_OOBE_SKIP: {
                SafeIntent intent = new SafeIntent(new Intent());
                EventDispatchManager.getInstance().dispatchEvent("OOBEAddBankCardActivity_Page", IEventType.TYPE_OOBE_SKIP_FINISH, intent);
                finish();
                WalletActivityManager.finishActivitiesByClassName("com.huawei.wallet.oobe.presentation.main.OOBEAddNewCardActivity");
                WalletActivityManager.finishActivitiesByClassName("com.huawei.wallet.oobe.ui.OOBEAddOrSynCardActivity");
                WalletActivityManager.finishActivitiesByClassName("com.huawei.wallet.oobe.ui.OOBEEntranceActivity");
                break;
            }
            default:
                LogC.info(TAG, "onSuccess, type not support", false);
                break;
        }
    }

    /**
     * SDK callers keep EidAddExtraInfo for the success path in handleMessage. Every other entry
     * clears it so stale pass data is not reused.
     */
    public final void clearExtraInfoIfNotOpen() {
        if (!fromEidSdk) {
            EidAddExtraInfo.getInstance().setPassDataInfo(null);
            EidAddExtraInfo.getInstance().setEnabled(false);
        }
    }

    @Override
    public String getDetailValue() {
        return eidReqId;
    }

    public final void initOpenedBankMap() {
        openedBankMap.put(ISSUER_GONGSHANG_ID, getString(R.string.eid_gongshang_rank));
    }

    /**
     * Parses the first element of the JSON array and reads issuer (D3) and carrier SN (D4).
     * Returns true only when the issuer equals the issuer-org system property, and in that case
     * stores the SN in carrierSn. Empty input returns false. A JSON error, including a missing
     * key, is logged and returns false.
     */
    public final boolean isEidExistOnOtherOwnDevice(String eidInfo) {
        String ownIssuerId = WalletSystemProperties.getInstance().getProperty("EID_HUAWEI_ISSUER_ORG_ID", "29");
        boolean empty = TextUtils.isEmpty(eidInfo);
        boolean result = false;
        if (empty) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONArray(eidInfo).getJSONObject(0);
            String issuer = jsonObject.getString(JSON_KEY_ISSUER_ID);
            String sn = jsonObject.getString(JSON_KEY_CARRIER_SN);
            reportOtherDeviceEid(issuer);
            if (ownIssuerId.equals(issuer)) {
                carrierSn = sn;
                result = true;
            }
        } catch (JSONException e) {
            LogC.error(TAG, "isEIDExistOnOtherHWDevice failed\uff0cJSONException", false);
        }
        return result;
    }

    /**
     * True when the first entry's issuer is non-empty and is a key of openedBankMap. Empty input
     * or a JSON error gives false. Each successful parse also reports a scene event.
     */
    public final boolean isEidHasOpenedInBank(String eidInfo) {
        boolean empty = TextUtils.isEmpty(eidInfo);
        boolean result = false;
        if (empty) {
            return false;
        }
        try {
            String issuer = new JSONArray(eidInfo).getJSONObject(0).getString(JSON_KEY_ISSUER_ID);
            reportOtherDeviceEid(issuer);
            if (!TextUtils.isEmpty(issuer) && openedBankMap.containsKey(issuer)) {
                result = true;
            }
        } catch (JSONException e) {
            LogC.error(TAG, "isEidHasOpenedInBank failed\uff0cJSONException", false);
        }
        return result;
    }

    /**
     * True when the first entry's issuer is non-blank and differs from the issuer-org system
     * property, meaning another issuer holds the eID. handleOtherDeviceEid may call this and the
     * other two checks on the same response, so the scene event in reportOtherDeviceEid can be
     * reported more than once.
     */
    public final boolean isEidHasOpenedInOtherDevice(String eidInfo) {
        boolean empty = TextUtils.isEmpty(eidInfo);
        boolean result = false;
        if (empty) {
            LogC.error(TAG, "eidInfo is null", false);
            return false;
        }
        try {
            String issuer = new JSONArray(eidInfo).getJSONObject(0).getString(JSON_KEY_ISSUER_ID);
            String ownIssuerId = WalletSystemProperties.getInstance().getProperty("EID_HUAWEI_ISSUER_ORG_ID", "29");
            reportOtherDeviceEid(issuer);
            if (!StringUtil.isEmpty(issuer, true) && !ownIssuerId.equals(issuer)) {
                result = true;
            }
        } catch (JSONException e) {
            LogC.error(TAG, "isEidHasOpenedInOtherDevice failed\uff0cJSONException", false);
        }
        return result;
    }

    @Override
    public boolean isNfcRequired() {
        return true;
    }

    /**
     * When no permissions are missing, the face activity starts at once. Otherwise the lambda
     * keeps imgCert so onPermissionsResult can start it after the grant.
     */
    public final void requestPermissionsThenFaceAuth(String imgCert) {
        String[] permissions = getCameraAndStorageWritePermission();
        if (permissions == null) {
            startFaceAuthActivity(imgCert);
            return;
        }
        PermissionsManager.getInstance().requestPermissions(
                grantResults -> onPermissionsResult(imgCert, grantResults), this, permissions);
    }

    /**
     * Any denied permission ends the whole add flow by finishing the activity.
     */
    public final void onPermissionsResult(String imgCert, int[] grantResults) {
        LogC.info(TAG, "onRequestPermissionsResult", false);
        if (GalleryUtil.isAllGranted(grantResults)) {
            LogC.info(TAG, "Request camera and storage permission successfully.", false);
            startFaceAuthActivity(imgCert);
        } else {
            LogC.info(TAG, "Request camera permission failed.", false);
            finish();
        }
    }

    /**
     * Marks success for onStop's SDK notification and records the open cost before the handler
     * finishes the success step. msg.obj boxes the type as an Integer, which handleMessage
     * unpacks.
     */
    public final void onOpenSuccess(int type, long bitMap) {
        dealAddSuccess = true;
        biData.setOpenCostTime(bitMap);
        Message msg = new Message();
        msg.what = MSG_OPEN_SUCCESS;
        msg.obj = type;
        handler.sendMessage(msg);
    }

    /**
     * If NFC comes on while still reading and no card has been read yet, the support check runs
     * again so reading can resume.
     */
    @Override
    public void onNfcTurnedOn() {
        if (inReadCardStage && !cardReadDone) {
            checkNfcSupport();
        }
    }

    /**
     * Fallback when another device holds an eID that none of the other checks in
     * handleOtherDeviceEid matched. The error page is shown through the handler because this may
     * run on a callback thread.
     */
    public final void notifyEidExitOnOtherSystem() {
        LogC.info(TAG, "notifyEIDExitOnOtherSystem", false);
        errorDisplayMessage = getString(R.string.eid_exit_other_device);
        errorType = STATE_ERROR_OTHER_DEVICE;
        handler.sendEmptyMessage(MSG_SHOW_EXIT_OTHER_DEVICE);
    }

    /**
     * Called from the remote-delete utility callback with a device name, which may be empty. An
     * empty name picks the generic text, and otherwise the name is placed into the formatted
     * message.
     */
    public final void notifyRemoteDeleteTip(String errorMsg) {
        LogC.info(TAG, "notifyEidForCheckRemoteDel : ", false);
        // 1.判断支不支持显示提示
        if ("Y".equals(ctidPrefs.getString("remote_delete_eid", "Y"))) {
            // 2.支持显示用户手动删除的提示
            if (TextUtils.isEmpty(errorMsg)) {
                errorDisplayMessage = getString(R.string.eid_exit_del_other_device_tip);
            } else {
                errorDisplayMessage = getString(R.string.eid_exit_del_another_terminal_device, errorMsg);
            }
            errorType = ERROR_REMOTE_DELETE_TIP;
            this.handler.sendEmptyMessage(MSG_SHOW_REMOTE_DELETE);
        } else {
            // 3.不支持显示用户手动删除的提示，需要走当前流程
            if (TextUtils.isEmpty(errorMsg)) {
                errorDisplayMessage = getString(R.string.eid_exit_other_device_tip);
            } else {
                errorDisplayMessage = getString(R.string.eid_exit_another_terminal_device, errorMsg);
            }
            errorType = STATE_ERROR_OTHER_DEVICE;
            this.handler.sendEmptyMessage(MSG_SHOW_EXIT_OTHER_DEVICE);
        }
    }

    /**
     * Builds a fresh success record with the current time rather than reusing biData, so the add
     * record with its step cost times is reported separately by reportAddSuccess.
     */
    public final void reportOpenSuccess() {
        CtidBIDataForAdd biData = new CtidBIDataForAdd(System.currentTimeMillis());
        biData.setResultCode(0);
        biData.setResultDesc("eID open success, user click finish");
        biData.setPageName(this.getClass().getName());
        biData.setCardType(TAG_OPEN_SUCCESS);
        biData.setCardId(Constant.EID_CARD_ID);
        if (fromSource != null) {
            biData.setFrom(fromSource);
        }
        if (externalPackageName != null) {
            biData.setExternalPackageName(externalPackageName);
        }
        EidHiAnalyticsUtil.reportCtidAddData(this, biData);
    }

    /**
     * Entry to face capture once the other-device check allows it. Without an image certificate it
     * shows the certificate-failure error page through the handler. Otherwise it posts the consent
     * dialog to the UI thread, because this can run from a network callback.
     */
    public final void startFaceGarraDor(ServerAccessReadOtherDevCardResponse response) {
        String imgCert = response.getImgCert();
        if (imgCert == null) {
            errorType = STATE_ERROR_OTHER_DEVICE;
            errorDisplayMessage = getString(R.string.eid_get_certificate_fail);
            LogC.error(TAG, "readOtherDevCard, hasEid = " + response.getHasEid() + "imgCert is null", false);
            handler.sendEmptyMessage(MSG_SHOW_EXIT_OTHER_DEVICE);
            return;
        }
        LogC.info(TAG, "start face live detect", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showFaceLivePermissionDialog(imgCert);
            }
        });
    }

    /**
     * Starts the scene and runs the query on the thread pool. The answer only arrives through the
     * callback, and the returned empty string carries no result. The callback posts UI work
     * through runOnUiThread or the handler.
     */
    public final String readOtherDevCard() {
        EidHiAnalyticsUtil.startScene(sceneInfo = EidHiAnalyticsUtil.createSceneInfo("Wallet_031002", Constant.EID_CARD_ID, 10));
        ThreadPoolManager.getInstance().execute(new ReadOtherDevCardRunnable(getBaseContext(), eidReqId, new EIDNetworkCallback() {
            @Override
            public void onFailure(EIDCardServerBaseResponse response, long costTime) {
                if (response instanceof ServerAccessReadOtherDevCardResponse) {
                    ErrorInfo errorInfo = ((ServerAccessReadOtherDevCardResponse) response).getErrorInfo();
                    if (errorInfo != null) {
                        // Three error codes map to sub-scene ...002 and every other code, or
                        // missing error info, maps to ...001. If the response is some other
                        // subtype, sceneCode keeps its previous value.
                        if (!ERROR_CODE_P93327.equals(errorInfo.getErrorCode())
                                && !ERROR_CODE_P930301026.equals(errorInfo.getErrorCode())
                                && !ERROR_CODE_P930301065.equals(errorInfo.getErrorCode())) {
                            sceneCode = "Wallet_031002001";
                        } else {
                            sceneCode = "Wallet_031002002";
                        }
                    } else {
                        sceneCode = "Wallet_031002001";
                    }
                } else {
                    LogC.error(TAG,
                            "readOtherDevCard: response instanceof ServerAccessReadOtherDevCardResponse result is false",
                            false);
                }
                // The server's display message wins. When it is absent, the generic retry text is
                // used.
                if (response.getDisplayMessage() == null) {
                    errorDisplayMessage = getString(R.string.eid_request_exp_an_retry);
                } else {
                    errorDisplayMessage = response.getDisplayMessage();
                }
                errorType = STATE_ERROR_OTHER_DEVICE;
                errorCode = response.getReturnCode();
                errorMsg = response.getResultDesc();
                LogC.error(TAG, "readOtherDevCard fail, errorCode: " + errorCode + ", errorMsg: " + errorMsg, false);
                handler.sendEmptyMessage(MSG_SHOW_EXIT_OTHER_DEVICE);
                EidHiAnalyticsUtil.reportSceneResult(sceneInfo, sceneCode, errorCode, null, errorMsg, null);
                reportEidFail("readOtherDevCard fail, query is opened eID failed", errorCode, "eID_check_is_opened");
            }

            @Override
            public void onSuccess(EIDCardServerBaseResponse response, long costTime) {
                ServerAccessReadOtherDevCardResponse readResponse = (ServerAccessReadOtherDevCardResponse) response;
                otherDevCardResponse = readResponse;
                sceneCode = "0";
                errorCode = 0;
                errorMsg = "readOtherDevCard success, HasEid is : " + readResponse.getHasEid();
                LogC.info(TAG, "readOtherDevCard success, HasEid is : " + readResponse.getHasEid(), false);
                EidHiAnalyticsUtil.reportSceneResult(sceneInfo, sceneCode, errorCode, null, errorMsg, null);
                // Reports the success heart event with errorCode 0 through the same helper the
                // failure path uses.
                reportEidFail(errorMsg, errorCode, "eID_check_is_opened");
                // Clears the other-device state from any earlier query so a new download never
                // carries a stale issuer, SN or remote-delete flag.
                issuerId = null;
                carrierSn = null;
                needRemoteDelete = false;
                // hasEid values 1 and 3 mean an eID exists elsewhere and take the dialog path in
                // handleOtherDeviceEid. Any other value goes straight to face capture. For
                // example, hasEid = 0 cancels the progress and calls startFaceGarraDor.
                if (readResponse.getHasEid() != 1 && readResponse.getHasEid() != 3) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cancelProgress();
                        }
                    });
                    startFaceGarraDor(readResponse);
                } else {
                    handleOtherDeviceEid(readResponse);
                }
            }
        }));
        return "";
    }

    /**
     * Releases through the shared lock object and clears the field, so a second call, as in
     * onDestroy after onPause/onResume cycles, passes null.
     */
    public void releaseWakeLock() {
        WakeLockDistinctUtil.getInstance().releaseWakeLock(WAKELOCK_LOCK, mWakeLock, WAKELOCK_TAG);
        mWakeLock = null;
    }

    /**
     * Callback that switches to the camera fragment on the UI thread. It does nothing but log once
     * the activity is finishing or destroyed.
     */
    @Override
    public void onActivateResult(boolean cameraOption) {
        if (!isFinishing() && !isDestroyed()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    inReadCardStage = false;
                    EIDCameraFragment fragment = EIDCameraFragment.newInstance(cameraOption);
                    showHead(R.string.eid_face_detections_title);
                    hideStepImage();
                    showFragment(fragment, "IDCard:EIDCameraFragment");
                }
            });
            return;
        }
        LogC.errorPlain(TAG, "showEIDCameraFragment activity is null");
    }

    /**
     * Starts the NFC support check when NFC is switched on and reading has not begun yet. A
     * finishing activity ignores the event.
     */
    @Override
    public void onNfcOpenedSuccess() {
        if (isFinishing()) {
            return;
        }
        if (!readCardStarted) {
            checkNfcSupport();
        }
    }

    /**
     * Reports a back-press cancel for whichever stage flag is set. Read-card cancel also opens and
     * closes its own scene with code 1003. Verify cancel reports both the add record with zero
     * verify time and a verify scene.
     */
    public final void reportCancelOnBack() {
        CtidBIDataForAdd cancelData = new CtidBIDataForAdd(System.currentTimeMillis());
        cancelData.setPageName(getClass().getName());
        cancelData.setCardType(TAG_OPEN_SUCCESS);
        String cardId = Constant.EID_CARD_ID;
        cancelData.setCardId(cardId);
        if (inReadCardStage) {
            CtidBaseUtil.setErrorInfo(cancelData, 1003, "\u8fd4\u56de\u952e\u4e3b\u52a8\u53d6\u6d88");
            HianalyticsSceneInfo info = EidHiAnalyticsUtil.createSceneInfo("Wallet_031001", cardId, 10);
            EidHiAnalyticsUtil.startScene(info);
            EidHiAnalyticsUtil.reportSceneResult(info, "Wallet_031001002", 1003, null, "User cancel read card", null);
        }
        if (inDownloadStage) {
            cancelData.setResultCode(1003);
            cancelData.setResultDesc("\u8fd4\u56de\u952e\u4e3b\u52a8\u53d6\u6d88");
            EidHiAnalyticsUtil.reportCtidAddData(this, cancelData);
        }
        if (inVerifyStage) {
            cancelData.setVerifyCostTime(0L);
            cancelData.setResultCode(1003);
            cancelData.setResultDesc("\u8fd4\u56de\u952e\u4e3b\u52a8\u53d6\u6d88");
            EidHiAnalyticsUtil.reportCtidAddData(this, cancelData);
            EidHiAnalyticsUtil.reportSceneResult(EidHiAnalyticsUtil.createSceneInfo("Wallet_031006", cardId, 10),
                    "Wallet_031006002", 1003, null, "User cancel verify identity information", null);
        }
    }

    /**
     * In-process face callback. Code 0 stores the encrypted image and key and continues to
     * password or verification. 1003 is handled like a back press. 1006 shows the timeout error
     * page. Any other code shows error type 2 with empty text. Everything is ignored once the
     * activity is finishing or destroyed.
     */
    @Override
    public void onFaceResult(int code, String cryptImage, String desKey) {
        if (!isFinishing() && !isDestroyed()) {
            LogC.info(TAG, "notifyCryptedFace, code is " + code, false);
            if (code == 0) {
                this.cryptImageBase64 = cryptImage;
                this.desKeyBase64 = desKey;
                reportFaceResult(code, "notifyCryptedFace, code is " + code);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelProgress();
                        // When the caller already checked the password, onStepTwoSuccess moves to
                        // verification directly. Otherwise the pay-password fragments come first.
                        if (pwdIsChecked) {
                            onStepTwoSuccess();
                        } else {
                            checkPayPassThenProceed();
                        }
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelProgress();
                        if (code == 1003) {
                            reportFaceResult(code, "\u8fd4\u56de\u952e\u4e3b\u52a8\u53d6\u6d88");
                            setResultOnBackClickInternal();
                            finish();
                        } else if (code == 1006) {
                            String timeoutTip = getString(R.string.eid_face_detection_timeout);
                            reportFaceResult(code, timeoutTip);
                            showErrorPage(2, timeoutTip);
                            showStep02();
                        } else {
                            showErrorPage(2, "");
                            showStep02();
                        }
                    }
                });
            }
            return;
        }
        LogC.errorPlain(TAG, "notifyCryptedFace activity is null");
    }

    /**
     * Writes into the shared biData rather than a copy, so face cost, result code and description
     * stay on the record that later add reports send. Face cost is measured from the start time
     * set in startFaceLive.
     */
    public final void reportFaceResult(int resultCode, String resultDesc) {
        CtidBIDataForAdd faceData = this.biData;
        faceData.setFaceCostTime(TimeUtil.getElapsedMillis(faceData.getFaceStartTime()));
        this.biData.setResultCode(resultCode);
        this.biData.setResultDesc(resultDesc);
        this.biData.setPageName(getClass().getName());
        this.biData.setCardType(TAG_OPEN_SUCCESS);
        this.biData.setCardId(Constant.EID_CARD_ID);
        EidHiAnalyticsUtil.reportCtidAddData(this, this.biData);
    }

    /**
     * Failure dispatcher. It records the step cost, picks the error text and page type, reports
     * the failed add, and shows the error page except for read-card failures. Unknown request tags
     * return before anything is reported.
     */
    @Override
    public void onSaveFailed(int requestTag, long costTime, int returnCode, ErrorInfo informationErrorInfo) {
        LogC.info(TAG, "onFail, type = " + requestTag, false);
        int pageType = requestTag;
        String errorInfo;
        switch (requestTag) {
            case TYPE_READ_CARD:
                biData.setReadCardCostTime(costTime);
                errorInfo = "";
                break;
            case TYPE_VERIFY:
                biData.setVerifyCostTime(costTime);
                errorInfo = getString(R.string.eid_add_invalid_identity);
                break;
            case TYPE_NETWORK_FAIL:
                // Fifth network failure: networkFailCount reaches 5 and the page type becomes
                // TYPE_IDENTITY_INVALID (3) with the exceeded-retry text. Earlier failures keep
                // type 4 and the retry text.
                networkFailCount++;
                biData.setVerifyCostTime(costTime);
                if (networkFailCount >= 5) {
                    errorInfo = getString(R.string.eid_add_exceeded_retry);
                    pageType = TYPE_IDENTITY_INVALID;
                } else {
                    errorInfo = getString(R.string.eid_add_network_failure_and_retry);
                }
                break;
            case TYPE_RETRY:
                failCount++;
                biData.setOpenCostTime(costTime);
                // Fifth open failure switches to TYPE_VERIFY_IDENTITY (8). Before that, a server
                // error code picks a mapped message, which can be null for an unmapped code.
                // P93103 also forces type 8.
                if (failCount >= 5) {
                    errorInfo = getString(R.string.eid_add_exceeded_retry);
                    pageType = TYPE_VERIFY_IDENTITY;
                } else if (informationErrorInfo == null || StringUtil
                        .isEmpty(informationErrorInfo.getErrorCode(), true)) {
                    errorInfo = "";
                } else {
                    errorInfo = getErrorMessage(informationErrorInfo.getErrorCode());
                    if (ERROR_CODE_P93103.equals(informationErrorInfo.getErrorCode())) {
                        LogC.info(TAG, "onFail, cancel gong hang eID failed, gong hang eID had lost", false);
                        pageType = TYPE_VERIFY_IDENTITY;
                    }
                }
                break;
            default:
                LogC.info(TAG, "onFail, type not support", false);
                return;
        }
        errorCode = returnCode;
        reportAddFailed();
        // A read-card failure is reported but shows no error page, leaving the read-card fragment
        // in place.
        if (TYPE_READ_CARD != pageType) {
            showErrorPage(pageType, errorInfo);
        }
    }

    /**
     * Failure marks the description "1" and uses errorCode. Total time is measured from startTime,
     * which comes from the intent or defaults to 0.
     */
    public final void reportAddFailed() {
        biData.setResultDesc("1");
        biData.setResultCode(errorCode);
        biData.setTotalCostTime(TimeUtil.getElapsedMillis(startTime));
        EidHiAnalyticsUtil.reportCtidAddData(this, biData);
    }

    public final void reportAddSuccess() {
        biData.setResultDesc("0");
        biData.setResultCode(0);
        biData.setTotalCostTime(TimeUtil.getElapsedMillis(startTime));
        EidHiAnalyticsUtil.reportCtidAddData(this, biData);
    }

    /**
     * Always reports a success scene with hasEid 1 in its description, whatever the actual hasEid
     * value, together with the parsed issuer.
     */
    public final void reportOtherDeviceEid(String issuerId) {
        String resultDesc = "readOtherDevCard success, HasEid is : 1, D3 is : " + issuerId;
        HianalyticsSceneInfo sceneInfo = EidHiAnalyticsUtil.createSceneInfo("Wallet_031002", Constant.EID_CARD_ID, 10);
        EidHiAnalyticsUtil.startScene(sceneInfo);
        EidHiAnalyticsUtil.reportSceneResult(sceneInfo, "0", 0, null, resultDesc, null);
    }

    @Override
    public void onSaveFinished() {
        LogC.info(TAG, "onExit to finish", false);
        setResultOnBackClickInternal();
        finish();
    }

    /**
     * Heart-event reporter, also used on success paths with code 0. The operationResult string
     * names the event.
     */
    public final void reportEidFail(String errorTips, int errorCode, String operationResult) {
        WalletHeartReportBean bean = new WalletHeartReportBean();
        bean.setPageName(this.getClass().getName());
        bean.setCardType(String.valueOf(TAG_OPEN_SUCCESS));
        bean.setCardId(Constant.EID_CARD_ID);
        bean.setErrorCode(String.valueOf(errorCode));
        bean.setErrorDesc(errorTips);
        NfcHianalyticsUtil.reportHeartEvent(this, bean, operationResult);
    }

    /**
     * Only an add-new caller whose eID opened in this session gets RESULT_CODE_HAS_OPEN_EID with
     * isHasOpenEid = true.
     */
    public final void setResultHasOpenEid() {
        if (fromAddNew && hasOpenedEid) {
            Intent intent = new SafeIntent(getIntent());
            Bundle bundle = new Bundle();
            bundle.putBoolean("isHasOpenEid", true);
            intent.putExtras(bundle);
            setResult(RESULT_CODE_HAS_OPEN_EID, intent);
        }
    }

    /**
     * The four showStep methods put a progress image into the same view, and hideStepImage removes
     * it for the face step.
     */
    public final void showStep04() {
        ImageView imageView = (ImageView) findViewById(R.id.eid_add_step);
        imageView.setImageResource(R.drawable.ctid_add_step04);
        imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setDetailValue(String reqId) {
        this.eidReqId = reqId;
    }

    public final void showStep02() {
        ImageView imageView = (ImageView) findViewById(R.id.eid_add_step);
        imageView.setImageResource(R.drawable.ctid_add_step02);
        imageView.setVisibility(View.VISIBLE);
    }

    public final void showStep01() {
        ImageView imageView = (ImageView) findViewById(R.id.eid_add_step);
        imageView.setImageResource(R.drawable.ctid_add_step01);
        imageView.setVisibility(View.VISIBLE);
    }

    public final void showStep03() {
        ImageView imageView = (ImageView) findViewById(R.id.eid_add_step);
        imageView.setImageResource(R.drawable.ctid_add_step03);
        imageView.setVisibility(View.VISIBLE);
    }

    public final void hideStepImage() {
        ((ImageView) findViewById(R.id.eid_add_step)).setVisibility(View.GONE);
    }

    /**
     * Dialog for an eID held by another issuer. Continue starts face capture and cancel ends the
     * flow. Building the message through getContinueOpenEidDialogTip also stores issuerId and
     * carrierSn for the download.
     */
    public final void showContinueOpenEidDialog(ServerAccessReadOtherDevCardResponse response) {
        LogC.info(TAG, "showContinueOpenEidDialog", false);
        HwDialogInterface dialog = WidgetBuilder.createDialog(this);
        dialog.setCancelable(false);
        dialog.setMessage(getContinueOpenEidDialogTip(response));
        dialog.setPositiveButton(R.string.eid_continue_global, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialogInterface, int which) {
                startFaceGarraDor(response);
                ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
            }
        }).setNegativeButton(R.string.eid_cancel, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialogInterface, int which) {
                setResultOnBackClickInternal();
                finish();
                ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Same choice as showContinueOpenEidDialog for a bank-held eID. getGongHangContinueOpenTip
     * fills issuerId and carrierSn as a side effect of building the message.
     */
    public final void showContinueOpenGongHangDialog(ServerAccessReadOtherDevCardResponse response) {
        LogC.info(TAG, "showContinueOpenEidDialog\uff0cGongHang", false);
        EIDBaseDialog dialog = new EIDBaseDialog(this, R.style.CustomDialogTheme);
        dialog.setTitle(R.string.eid_continue_open_eid_title);
        dialog.setCancelable(false);
        dialog.setMessage(getGongHangContinueOpenTip(response));
        dialog.setPositiveButton(R.string.eid_continue_open_eid_confirm_button, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialogInterface, int which) {
                startFaceGarraDor(response);
                ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
            }
        }).setNegativeButton(R.string.eid_continue_open_eid_cancle_button, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialogInterface, int which) {
                setResultOnBackClickInternal();
                finish();
                ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Clears all stage flags and passes the other-device state collected earlier into the download
     * fragment.
     */
    public final void showDownloadFragment() {
        inReadCardStage = false;
        inDownloadStage = false;
        inVerifyStage = false;
        EIDDownloadParam eIDDownloadParam = new EIDDownloadParam(eidAid, eidReqId, issuerId, carrierSn, needRemoteDelete);
        EIDDownloadFragment fragment = EIDDownloadFragment.newInstance(eIDDownloadParam);
        showHead(R.string.eid_download_title);
        showStep04();
        showFragment(fragment, "IDCard:EIDDownload");
    }

    /**
     * 显示成功
     */
    public final void showDownloadSuccessFragment(int isRetry) {
        inReadCardStage = false;
        inDownloadStage = false;
        inVerifyStage = false;
        EIDDownloadSuccessFragment fragment = EIDDownloadSuccessFragment.newInstance(isRetry, fromAddNew);
        showHead(R.string.eid_download_success_title);
        showFragment(fragment, "IDCard:EIDDownloadSuccess");
    }

    public void setHeadTitle(int resId) {
        showHead(resId);
    }

    /**
     * Dialog for an eID on one of the user's own devices. Confirm continues with face capture
     * using the stored otherDevCardResponse, and cancel finishes with the back result. The
     * progress is cancelled just before showing.
     */
    public final void showRemoteDeleteDialog(String message) {
        HwDialogInterface dialog = WidgetBuilder.createDialog(this);
        dialog.setTitle(R.string.eid_continue_open_eid_title);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.setPositiveButton(R.string.eid_continue_open_eid_confirm_button, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialogInterface, int which) {
                // Must be set before startFaceGarraDor. The flag travels into EIDDownloadParam
                // and the clone result bundle once the later steps finish.
                needRemoteDelete = true;
                startFaceGarraDor(otherDevCardResponse);
                reportEidFail("is opened eID on other device\uff0cclick continue open eID", 0, "eID_continue_open_confirm");
                ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
            }
        }).setNegativeButton(R.string.eid_continue_open_eid_cancle_button, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialogInterface, int which) {
                reportEidFail("is opened eID on other device\uff0cclick cancel open eID", 0, "eID_continue_open_cancel");
                setResultOnBackClickInternal();
                finish();
                ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        cancelProgress();
        dialog.show();
    }

    /**
     * Only STATE_ERROR_OTHER_DEVICE (7) resets the title. Other types keep the current step's
     * header.
     */
    public final void showErrorPage(int errorType, String errorMsg) {
        inReadCardStage = false;
        if (errorType == STATE_ERROR_OTHER_DEVICE) {
            showHead(R.string.eid_add_title);
        }
        showFragment(EIDErrorFragment.newInstance(errorType, errorMsg), "IDCard:EIDError");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.infoPlain(TAG, "requestCode = " + requestCode + ",resultCode = " + resultCode);

        // A null data intent is still wrapped, so dataBundle is null rather than throwing, and the
        // else branches handle it.
        SafeIntent safeIntent = new SafeIntent(data);
        Bundle dataBundle = safeIntent.getExtras();
        // Only request and result code 1111 carry the face result. The bundle needs all three keys
        // and a code of 0 to continue. A missing key or a non-zero code finishes the flow.
        if (requestCode == 1111 && resultCode == 1111) {
            inFaceLiveProcess = false;

            if (dataBundle != null && dataBundle.containsKey("cryptImageBase64")
                    && dataBundle.containsKey("desKeyBase64")
                    && dataBundle.containsKey("code")) {
                int resultCode1 = dataBundle.getInt("code");
                LogC.info(TAG, "return code = " + resultCode1, false);
                if (resultCode1 != 0) {
                    finish();
                } else {
                    cryptImageBase64 = dataBundle.getString("cryptImageBase64");
                    desKeyBase64 = dataBundle.getString("desKeyBase64");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (pwdIsChecked) {
                                onStepTwoSuccess();
                            } else {
                                // 校验支付密码
                                checkPayPassThenProceed();
                            }
                        }
                    });
                }
            } else {
                finish();
            }
        } else if (requestCode == 1099) {
            LogC.info(TAG, "PermissionsActivity requestCode is " + requestCode, false);
        } else if (requestCode == 1001) {
            LogC.info(TAG, "PermissionsActivity requestCode is " + requestCode, false);
        } else {
            finish();
        }
    }

    /**
     * While backPressedGuard is set, back is ignored entirely, with no report and no result. If
     * both result setters apply, the clone back result set last replaces RESULT_CODE_HAS_OPEN_EID.
     */
    @Override
    public void onBackPressed() {
        if (backPressedGuard) {
            return;
        }
        reportCancelOnBack();
        setResultHasOpenEid();
        setResultOnBackClickInternal();
        super.onBackPressed();
    }

    /**
     * On a foldable device whose fold state reads 1, the flow is refused with a toast and ended
     * with the back result.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (UiUtil.isFoldable()) {
            if (UiUtil.getFoldState(this) == 1) {
                LogC.infoPlain(TAG, "not support open eID in open status");
                ToastManager.show(this, R.string.eid_fold_tips);
                setResultOnBackClickInternal();
                finish();
            }
        }
    }

    @Override
    @HAInstrumented
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.info(TAG, "onCreate", false);
        setContentView(R.layout.activity_eid_add_detail);
        // Keeps the screen on during the whole flow. The partial wake lock taken in onResume
        // covers the CPU.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Environment check comes first, before any extras are read or the handler exists. A
        // failed check finishes with the back result.
        if (!CtidUtil.checkEnvironment(this)) {
            setResultOnBackClickInternal();
            finish();
            return;
        }

        SafeIntent intent = new SafeIntent(getIntent());
        delayMillis = intent.getIntExtra("eID_delay", 0);
        fromEidSdk = intent.getBooleanExtra("isFromEIDSdk", false);
        fromClone = intent.getBooleanExtra("isFromEIDClone", false);
        fromAddNew = intent.getBooleanExtra("isFromEidAddNew", false);
        isEidInstallActive = intent.getBooleanExtra("isEidInstallActive", false);
        pwdIsChecked = intent.getBooleanExtra("pwd_is_checked", false);

        if (intent.hasExtra(EXTRA_FROM)) {
            fromSource = intent.getStringExtra(EXTRA_FROM);
        }

        if (intent.hasExtra(EXTRA_EXTERNAL_PACKAGE)) {
            externalPackageName = intent.getStringExtra(EXTRA_EXTERNAL_PACKAGE);
        }
        eidAid = EidCache.getInstance().getEncodedTag();
        // Install-active starts skip the NFC check, because they continue directly with download.
        if (!isEidInstallActive) {
            checkNfcSupport();
        }
        initBiData(isEidInstallActive, intent);
        // Single-top pending intent handed to the read-card fragment in onResume, so NFC tag
        // intents come back to this instance.
        Intent broadIntent = new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        NotificationInstrumentation.handleIntentByGetActivity(this, 0, broadIntent, 0);
        PendingIntent pendingIntentTmp = PendingIntent.getActivity(this, 0, broadIntent, 0);
        NotificationInstrumentation.handlePendingIntentByGetActivity(pendingIntentTmp, this, 0, broadIntent, 0);
        pendingIntent = pendingIntentTmp;
        handler = new LocalHandler(this);
        initOpenedBankMap();
        initErrorMessages();
        clearExtraInfoIfNotOpen();
        if (isEidInstallActive) {
            eidReqId = intent.getStringExtra("eidReqId");
            // The message is handled after onCreate returns, because the handler runs on this main
            // looper. The managers assigned below are therefore set before
            // onCloneOrDownloadRequest runs.
            handler.sendEmptyMessage(MSG_START_DOWNLOAD);
        }
        operateManager = ElectronicCardOperateManager
                .getInstance(EIDAddDetailActivity.this);
        cardRepository = EidCardRepository
                .getInstance(EIDAddDetailActivity.this);
        userCenterPrefs = UserCenterPreferences.getInstance(EIDAddDetailActivity.this);
        authManager = WalletCommonCheckAuthManager.getInstance(EIDAddDetailActivity.this);
        ctidPrefs = CtidPreferences.getInstance(getBaseContext());

        preInstallAppendEid();
    }

    /**
     * Requests are cancelled only when truly finishing, not on recreation. Every fragment is
     * removed in its own transaction, queued handler messages are dropped so no step runs on a
     * dead activity, and the wake lock and face API are released.
     */
    @Override
    public void onDestroy() {
        InputMethodManagerUtils.clearStaleViewRefs(this);
        WalletActivityManager.removeActivity(this);
        if (isFinishing()) {
            IdCardServerAccessService.getInstance(this).cancelAll();
            EIdCardServerAccessService.getInstance(this).cancelAll();
            LogC.info(TAG, "onDestroy to cancel", false);
        }
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(fragment).commitAllowingStateLoss();
            }
        }

        LogC.info(TAG, "onDestroy", false);
        if (cardRepository != null) {
            cardRepository.refreshCardInfo(false);
        } else {
            LogC.info(TAG, "mEidCardRepository is null,not refreshCardInfo.", false);
        }
        releaseWakeLock();
        //释放handler防止内存泄露
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        FaceAPICommon.releaseFaceApi();

        readCardFragment = null;
        if (operateManager != null) {
            operateManager = null;
        }
        if (cardRepository != null) {
            cardRepository = null;
        }
        if (userCenterPrefs != null) {
            userCenterPrefs = null;
        }
        if (authManager != null) {
            authManager = null;
        }
        if (ctidPrefs != null) {
            ctidPrefs = null;
        }
        super.onDestroy();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        onBackPressed();
    }

    /**
     * Stops NFC foreground dispatch while paused. onResume turns it back on with the stored
     * pendingIntent.
     */
    @Override
    public void onPause() {
        super.onPause();
        LogC.infoPlain(TAG, "onPause");
        if (readCardFragment != null) {
            readCardFragment.disableNfcDispatch(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.infoPlain(TAG, "onResume");
        if (!isEidInstallActive) {
            checkNfcForDefaultPay();
        }
        // Acquired on every resume with the eight-minute timeout, and released in onDestroy.
        acquireWakeLock(this);
        if (readCardFragment != null) {
            readCardFragment.enableNfcDispatch(this, pendingIntent);
        }
        CHRHianalyticsUtil.reportPollingState(this, 3, Constant.EID_CARD_ID);
    }

    /**
     * For SDK callers, leaving the screen ends the flow: success (0) if onOpenSuccess ran,
     * otherwise cancel (1010) unless the face activity caused the stop. notifyAddEidStatus lets
     * only the first of these through.
     */
    @Override
    public void onStop() {
        super.onStop();
        LogC.info(TAG, "onStop\uff0cisYiDaoProcess=" + inFaceLiveProcess, false);
        CHRHianalyticsUtil.startDumpInfoReport(this, 3, Constant.EID_CARD_ID, null);
        if (fromEidSdk && dealAddSuccess) {
            LogC.info(TAG, "onStop, dealAddEidMessage success", false);
            notifyAddEidStatus(0);
            finish();
        } else if (fromEidSdk && !dealAddSuccess && !inFaceLiveProcess) {
            notifyAddEidStatus(1010);
            LogC.info(TAG, "onStop, dealAddEidMessage caccel", false);
            finish();
        }
        if (!inFaceLiveProcess) {
            //退出认证界面，重置认证信息
            EidAddExtraInfo.getInstance().setPassDataInfo(null);
            EidAddExtraInfo.getInstance().setEnabled(false);
        }
    }

    /**
     * 校验支付密码
     */
    public final void checkPayPassThenProceed() {
        // Picks setup or check from needsPayPasswordSetup for the current account.
        String accountId = AccountManager.getInstance().getUserId2();
        new InitParams().setUserId(accountId);
        if (needsPayPasswordSetup(accountId)) {
            showPayPwdSettingFragment();
        } else {
            showPayPwdCheckFragment();
        }
    }

    /**
     * 支付密码校验界面
     */
    public final void showPayPwdCheckFragment() {
        inReadCardStage = false;
        inDownloadStage = false;
        inVerifyStage = false;

        InitParams params = new InitParams();
        String userId = AccountManager.getInstance().getUserId2();
        params.setUserId(userId);
        // Password check fragment for the current user. The two empty strings and true are passed
        // as they stand.
        PayPwdFragment fragment = EIDAllFingerAuthPayPwdFragment.newInstance(
                userId,
                "",
                "",
                true,
                params);
        showHead(R.string.eid_pay_pwd_check_title);

        showFragment(fragment, PayPwdFragment.TAG);
    }

    public final void showPayPwdSettingFragment() {
        inReadCardStage = false;
        inDownloadStage = false;
        inVerifyStage = false;

        InitParams params = new InitParams();
        params.setUserId(AccountManager.getInstance().getUserId2());
        EIDHwPayPwdSettingFragment fragment = new EIDHwPayPwdSettingFragment(params, null);
        showHead(R.string.eid_pay_pwd_setting_title);
        showFragment(fragment, EIDHwPayPwdSettingFragment.TAG);
    }

    /**
     * Decides what to do when another device already holds an eID. With remote delete supported
     * and a different issuer, it shows the continue dialog. Without it and a bank issuer, it shows
     * the bank dialog. With this product's own issuer, it lets the remote-delete utility call back
     * with a device name. Anything else gets the exit error page.
     */
    public final void handleOtherDeviceEid(ServerAccessReadOtherDevCardResponse response) {
        boolean supportRemoteDelete = PassVersionControl.isControlPassGroup(getBaseContext(), KEY_REMOTE_DELETE_EID);
        if (supportRemoteDelete && isEidHasOpenedInOtherDevice(response.getEidInfo())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    cancelProgress();
                    showContinueOpenEidDialog(response);
                }
            });
        } else if (!supportRemoteDelete && isEidHasOpenedInBank(response.getEidInfo())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    cancelProgress();
                    showContinueOpenGongHangDialog(response);
                }
            });
        } else if (isEidExistOnOtherOwnDevice(response.getEidInfo())) {
            EidTipsRemoteDeleteUtil.checkRemoteDelete(getBaseContext(), response.getDeviceInfo(), new EIDTipsRemoteDeleteCallback() {
                @Override
                public void onTipsShown(Context context, String deviceName) {
                    notifyRemoteDeleteTip(deviceName);
                }
            });
        } else {
            notifyEidExitOnOtherSystem();
        }
    }

    /**
     * Keeps the fragment in readCardFragment so onPause, onResume and stopReadCard can toggle its
     * NFC dispatch.
     */
    public final void showReadCardFragment() {
        inReadCardStage = true;
        inDownloadStage = false;
        inVerifyStage = false;
        readCardFragment = EIDReadCardFragment.newInstance(delayMillis);
        showHead(R.string.eid_read_card_title);
        showStep01();
        showFragment(readCardFragment, "IDCard:EIDReadCard");
    }

    /**
     * Passes through onInfoSaved as TYPE_DOWNLOAD, which shows progress and then the verify
     * fragment.
     */
    public final void onStepTwoSuccess() {
        onInfoSaved(TYPE_DOWNLOAD, 0L);
    }

    public final void showVerifyFragment() {
        inReadCardStage = false;
        inDownloadStage = false;
        inVerifyStage = true;
        EIDVerifyFragment fragment = EIDVerifyFragment.newInstance(eidReqId, desKeyBase64, cryptImageBase64);
        showHead(R.string.eid_verify_title);
        showStep03();
        showFragment(fragment, "IDCard:EIDVerify");
    }

    /**
     * Adds the fragment under the tag if it is not yet added, then replaces the container with it
     * in the same transaction. commitAllowingStateLoss lets steps change even after the state is
     * saved. An empty tag becomes "EidFragment".
     */
    public void showFragment(Fragment fragment, String tag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (TextUtils.isEmpty(tag)) {
            tag = "EidFragment";
        }
        if (!fragment.isAdded()) {
            fragmentTransaction.add(fragment, tag);
        }
        fragmentTransaction.replace(R.id.add_detail_container, fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Both branches read the start time from the intent, defaulting to 0. Install-active starts
     * reuse the parceled record, which carries the earlier step costs, and build a new one only if
     * the extra has the wrong type.
     */
    public final void initBiData(boolean isActive, Intent intent) {
        //直接开卡时，biData从上个页面传入
        if (isActive) {
            startTime = intent.getLongExtra("ctid_extra_start_time", 0L);
            Parcelable biPar = intent.getParcelableExtra("eidBiData");
            if (biPar instanceof CtidBIDataForAdd) {
                biData = (CtidBIDataForAdd) biPar;
            } else {
                LogC.info(TAG, "parcelableExtra is not right", false);
                // Total cost times are measured from the start time passed in the intent.
                biData = new CtidBIDataForAdd(startTime);
            }
        } else {
            startTime = intent.getLongExtra("ctid_extra_start_time", 0L);
            biData = new CtidBIDataForAdd(startTime);
        }
    }

    /**
     * Consent dialog before face capture. Agree calls startFaceLive and cancel finishes without
     * setting a result.
     */
    public final void showFaceLivePermissionDialog(String imgCert) {
        LogC.info(TAG, "showfaceLivePermissionDialog", false);
        HwDialogInterface dialog = WidgetBuilder.createDialog(this);
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.eid_facial_recognition_tips));
        dialog.setPositiveButton(R.string.eid_agree, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialogInterface, int which) {
                startFaceLive(imgCert);
                ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
            }
        }).setNegativeButton(R.string.eid_cancel, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialogInterface, int which) {
                finish();
                ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onVerifyFail(int type) {
        super.onVerifyFail(type);
        setResultOnBackClickInternal();
        finish();
    }

    /**
     * Clone callers who are not yet install-active get RESULT_CODE_CLONE with the flow state and
     * the activity finishes. isEidInstallActive, eidBiData and eidReqId use the same keys that
     * onCreate and initBiData read back. All other callers download here.
     */
    public final void onCloneOrDownloadRequest() {
        LogC.info(TAG, "isFromEIDClone=" + fromClone + ",isEidInstallActive=" + isEidInstallActive, false);
        if (fromClone && !isEidInstallActive) {
            Intent intent = new SafeIntent(getIntent());
            Bundle bundle = new Bundle();
            bundle.putBoolean("isEidInstallActive", true);
            bundle.putParcelable("eidBiData", biData);

            bundle.putString("eidAid", eidAid);
            bundle.putString("eidReqId", eidReqId);
            bundle.putString("eidIssuerId", issuerId);
            bundle.putString("carrierSn", carrierSn);
            bundle.putBoolean("needRemoteDeleteEID", needRemoteDelete);

            intent.putExtras(bundle);
            setResult(RESULT_CODE_CLONE, intent);
            finish();
        } else {
            showDownloadFragment();
        }
    }

    /**
     * Returns null for codes not in the map, which onSaveFailed then passes on as the error text.
     */
    public final String getErrorMessage(String code) {
        if (errorMessageMap.keySet().contains(code)) {
            return errorMessageMap.get(code);
        }
        return null;
    }

    /**
     * After the base class handles the upload result, continues to verification through
     * onStepTwoSuccess.
     */
    @Override
    public void onUploadResult(int requestType, String desKeyBase64, String cryptImageBase64, String eidReqId) {
        super.onUploadResult(requestType, desKeyBase64, cryptImageBase64, eidReqId);
        onStepTwoSuccess();
    }

    public void stopReadCard() {
        if (readCardFragment != null) {
            readCardFragment.disableNfcDispatch(this);
        }
    }

    /**
     * Reloads the eID pass on the thread pool. The callback holds the activity weakly, so a
     * finished activity just skips the time update.
     */
    public final void startUpdateOperationTime() {
        LogC.info(TAG, "updateOperationTime begin", false);
        ThreadPoolManager.getInstance().execute(new MyQueryEIDPassRunnable(new MyQueryEIDPassCallback(this)));
    }

    /**
     * Creates a new wake lock on each call and replaces mWakeLock, then acquires it with the
     * 480000 ms timeout.
     */
    public final void acquireWakeLock(Context context) {
        WakeLockDistinctUtil util = WakeLockDistinctUtil.getInstance();
        mWakeLock = util.createWakeLock(context, WAKELOCK_LOCK, WAKELOCK_TAG);
        WakeLockDistinctUtil.getInstance().acquireWakeLock(WAKELOCK_LOCK, mWakeLock, WAKELOCK_TIMEOUT_MS, WAKELOCK_TAG);
    }

    /**
     * An empty certificate stops here without feedback. The in-process face API is used only when
     * it is available, not downgraded, not on a tablet and reports a non-zero version. Otherwise
     * the permission path and EIDFaceAuthActivity are used.
     */
    public final void startFaceLive(String imgCert) {
        if (TextUtils.isEmpty(imgCert)) {
            LogC.error(TAG, "face key is null", false);
            return;
        }
        WalletActivityManager.addActivity(this);
        biData.setFaceStartTime(System.currentTimeMillis());
        if (FaceAPIUseJar.isFaceApiAvailable() && !FaceAPIUseJar.isDowngraded() && !PhoneDeviceUtil.isTablet()
                && FaceAPIUseJar.getFaceApiVersion() != 0) {
            FaceAPICommon.startFaceDetection(BaseCommonContext.getContext(), imgCert, this);
        } else {
            requestPermissionsThenFaceAuth(imgCert);
        }
    }

    /**
     * Sets issuerId and carrierSn from the first entry as a side effect. The dictionary value maps
     * the issuer to a device name, and a blank name picks the tip without one. A JSON error leaves
     * the fields unchanged and returns an empty tip.
     */
    public final String getContinueOpenEidDialogTip(ServerAccessReadOtherDevCardResponse response) {
        String eidInfo = response.getEidInfo();
        String tip = "";
        try {
            JSONObject jsonObject = new JSONArray(eidInfo).getJSONObject(0);
            String issuer = jsonObject.getString(JSON_KEY_ISSUER_ID);
            String sn = jsonObject.getString(JSON_KEY_CARRIER_SN);
            issuerId = issuer;
            carrierSn = sn;
            String openDeviceStr = GetDicUtil.getDicValue("sysinfor", "eidOpenDevice", "");
            String deviceName;
            if (!StringUtil.isEmpty(openDeviceStr, true)) {
                deviceName = EidParseLanguageUtil.parseDeviceName(openDeviceStr, issuer);
            } else {
                LogC.info(TAG, "eidOpenDeviceStr is null", false);
                deviceName = "";
            }
            tip = StringUtil.isNullOrEmpty(deviceName) ? getString(R.string.eid_continue_open_other_device_dialogTip2)
                    : getString(R.string.eid_continue_open_other_device_dialogTip1, deviceName);
        } catch (JSONException e) {
            LogC.error(TAG, "getContinueOpenEidDialogTip failed\uff0cJSONException.", false);
        }
        return tip;
    }

    @Override
    public void onSetDefault(int result) {
        if (result != 0) {
            LogC.info(TAG, "setEIDdefaultCard not success", false);
        }
    }

    /**
     * Shows the last four characters of the SN when it is longer than four. For example, "ABCDEFG"
     * gives "DEFG", while "123" or an empty SN stays as is. The bank name comes from openedBankMap
     * and may be null.
     */
    public final String getGongHangContinueOpenTip(ServerAccessReadOtherDevCardResponse response) {
        String eidInfo = response.getEidInfo();
        String tip;
        try {
            JSONObject jsonObject = new JSONArray(eidInfo).getJSONObject(0);
            String issuer = jsonObject.getString(JSON_KEY_ISSUER_ID);
            String sn = jsonObject.getString(JSON_KEY_CARRIER_SN);
            issuerId = issuer;
            carrierSn = sn;
            String bankName = openedBankMap.get(issuer);
            String snSuffix = !TextUtils.isEmpty(sn) && sn.length() > 4
                    ? sn.substring(sn.length() - 4, sn.length()) : sn;
            tip = getString(R.string.eid_continue_open_eid_dialogTip, snSuffix, bankName);
        } catch (JSONException e) {
            LogC.errorPlain(TAG, "getContinueOpenEidDialogTip failed\uff0cJSONException");
            tip = "";
        }
        return tip;
    }

    /**
     * Holds the activity weakly so queued messages do not keep it alive. Messages that arrive
     * after collection are dropped.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<EIDAddDetailActivity> activityRef;

        public LocalHandler(EIDAddDetailActivity activityRef) {
            this.activityRef = new WeakReference<>(activityRef);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EIDAddDetailActivity activity = activityRef.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    /**
     * Loads the passes of the "eIDBaseGroup" space and returns the first one whose pass type is
     * the base eID type through the callback.
     */
    public static class MyQueryEIDPassRunnable implements Runnable {
        public WeakReference<QueryEIDPassCallback> callbackRef;

        private final QueryEIDPassCallback callbackHolder;

        public MyQueryEIDPassRunnable(QueryEIDPassCallback queryEIDPassCallback) {
            this.callbackRef = new WeakReference<>(queryEIDPassCallback);
            this.callbackHolder = queryEIDPassCallback;
        }

        /**
         * Returns null for a null list or when no entry matches. Only the first match is
         * converted.
         */
        public final EidPassBean parseEidPassData(List<IPassData> passDataList) {
            EidPassBean eidPassBean = null;
            if (passDataList == null) {
                LogC.info(TAG, "queryEIDPassData passDataList is null", false);
                return null;
            }
            LogC.info(TAG, "getEidPassData begin", false);
            for (IPassData iPassData : passDataList) {
                OCRPassDataInfo ocrPassDataInfo = PassDataExchangeUtil.getOcrPassDataInfo(iPassData);
                if (ocrPassDataInfo != null && "hwpass.eid.cn.base".equals(ocrPassDataInfo.getPassTypeIdentifier())) {
                    eidPassBean = PassDataExchangeUtil.toEidPassBean(ocrPassDataInfo);
                    break;
                }
            }
            return eidPassBean;
        }

        @Override
        public void run() {
            LogC.info(TAG, "queryEIDPassData begin", false);
            List<String> templeSpaceList = new ArrayList<>();
            templeSpaceList.add("eIDBaseGroup");
            new IPassManagerImpl().loadPassDataByIds(templeSpaceList, new IPassDataCallback() {
                @Override
                public void onPassDataLoaded(List<IPassData> passDataList) {
                    QueryEIDPassCallback queryEIDPassCallback = callbackRef.get();
                    if (queryEIDPassCallback != null) {
                        queryEIDPassCallback.onResult(parseEidPassData(passDataList));
                    }
                }
            });
        }
    }

    /**
     * Forwards the found pass's type identifier and organization pass id to the activity's
     * updateOperationTime. A null bean, a collected activity or missing pass data skips the
     * update.
     */
    public static class MyQueryEIDPassCallback implements QueryEIDPassCallback {
        public WeakReference<EIDAddDetailActivity> activityRef;

        public MyQueryEIDPassCallback(EIDAddDetailActivity activityRef) {
            this.activityRef = new WeakReference<>(activityRef);
        }

        @Override
        public void onResult(EidPassBean eidPassBean) {
            EIDAddDetailActivity activity = activityRef.get();
            if (activity != null && eidPassBean != null) {
                OCRPassDataInfo ocrPassDataInfo = eidPassBean.getPassData();
                if (ocrPassDataInfo == null) {
                    LogC.info(TAG, "updateOperationTime ocrPassDataInfo is null", false);
                    return;
                }
                activity.updateOperationTime(ocrPassDataInfo.getPassTypeIdentifier(), ocrPassDataInfo.getOrganizationPassId());
            }
        }
    }
}
