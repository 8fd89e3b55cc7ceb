/*
 * Exposes digital-key operations to other apps through a bound AIDL service. Each binder method
 * reads the caller's package name on the binder thread, then moves to a thread pool. There it runs
 * checkPreCondtion, does the query or launch, answers the caller's DigitalKeyCallback and sends an
 * analytics report. Key creation does not finish in the call: it starts a wallet activity and
 * passes it a Messenger for a main-looper LocalHandler. The activity later reports success or
 * failure to that handler, which answers through the callback saved in the shared
 * digitalKeyCallback field. Key lookups read the wallet's TA card list and filter it by the
 * signed-in user ID.
 */
package com.huawei.wallet.hmspass.service.digitalkey;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.base.CommonCallback;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBeanCon;
import com.huawei.wallet.hmspass.service.PassServiceManager;
import com.huawei.wallet.hmspass.service.WalletPassApiResponse;
import com.huawei.wallet.hmspass.util.HMSUtil;
import com.huawei.wallet.hmspass.util.PassSDKHiAnalyticsUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.CardIdentityAppendInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassResponseInfo;
import com.huawei.wallet.passcommon.business.whitecard.DigitalKeyHianalyticsConstant;
import com.huawei.wallet.passcommon.business.whitecard.DigitalKeyReportManager;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.DigitalKeyOperator;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.passcommon.common.WhiteCardCredentialUtils;
import com.huawei.wallet.util.CallerCheckUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.NotificationManageUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Bound service whose binder is created in onCreate; onStartCommand only promotes and demotes it
 * as a foreground service and asks not to be restarted.
 */
public class DigitalKeyFrameworkService extends Service {
    private static final String TAG = "DigitalKeyFrameworkService";

    /**
     * Notification ID passed to startForeground in adapterForeground.
     */
    private static final int SERVICE_ID = 1;

    private static final String CHANNEL_ID = "NotificationChannelId";

    private static final CharSequence CHANNEL_NAME = "NotificationChannelName";

    /**
     * Status strings sent to callers in DigitalKeyData: assemblingCallBack picks STATUS_ACTIVE
     * only for card status 2, and handleCreatedDigitalKeyData always uses it for a newly created
     * key.
     */
    private static final String STATUS_ACTIVE = "STATUS_ACTIVE";

    private static final String STATUS_UNTRACKED = "STATUS_UNTRACKED";

    /**
     * Support codes returned by handleSupportCode; 90009 joins two of them with a pipe.
     */
    private static final String ADD_DIGITALKEY_SUPPORT = "ADD_DIGITALKEY_SUPPORT";

    private static final String WALLET_VERSION_NOT_SUPPORT = "WALLET_VERSION_NOT_SUPPORT";

    private static final String DEVICE_NOT_SUPPORT = "DEVICE_NOT_SUPPORT";

    private static final String ROM_VERSION_NOT_SUPPORT = "ROM_VERSION_NOT_SUPPORT";

    /**
     * Flattened activity component names that isOpInProgress checks one by one; while any of them
     * is running, a new createDigitalKey is refused.
     */
    private static final String DIGITAL_KEY_CREATE_ACTIVITY = "{com.huawei.wallet/com.huawei.wallet.digitalkey"
        + ".keypairing.CreateDigitalKeyActivity}";

    private static final String DIGITAL_KEY_PROGRESS_ACTIVITY = "{com.huawei.wallet/com.huawei.wallet.accesscard.ui"
        + ".WhiteCardProgressActivity}";

    private static final String DIGITAL_KEY_PAIRING_ACTIVITY = "{com.huawei.wallet/com.huawei.wallet.digitalkey"
        + ".keypairing.DigitalKeyPairingActivity}";

    private static final List<String> OP_ACTIVITY_LIST = Arrays.asList(DIGITAL_KEY_CREATE_ACTIVITY,
        DIGITAL_KEY_PROGRESS_ACTIVITY, DIGITAL_KEY_PAIRING_ACTIVITY);

    /**
     * Sent as a string in the digitalKeySupport analytics report.
     */
    private static final int SDKVERSION = 400053000;

    /**
     * Created once per service instance in onCreate and returned by onBind whatever the intent.
     */
    private IBinder mBinder;

    private Context mContext;

    /**
     * Callback of the most recent createDigitalKey that got past the module load. Written on a
     * pool thread and read on the main thread when the creation activity replies through
     * LocalHandler, so a later create replaces the one that is answered.
     */
    private DigitalKeyCallback digitalKeyCallback;

    /**
     * Runs on the main looper, so replies from the creation activity are handled on the main
     * thread.
     */
    private LocalHandler localHandler;

    /**
     * Returns the same binder to every client, so all callers share one stub and its iPassManager.
     */
    @Override
    public IBinder onBind(Intent intent) {
        LogC.info(TAG, "onBind", false);
        return mBinder;
    }

    /**
     * Builds the stub, caches the application context used by every lookup, and creates the
     * handler whose Messenger is handed to the creation activity.
     */
    @Override
    public void onCreate() {
        LogC.info(TAG, "onCreate", false);
        mBinder = new DigitalKeyFrameworkServiceImpl();
        mContext = getApplicationContext();
        localHandler = new LocalHandler(Looper.getMainLooper(), this);
        super.onCreate();
    }

    /**
     * adapterForeground puts the service in the foreground and takes it straight back out.
     * START_NOT_STICKY tells the system not to recreate the service after killing it.
     */
    @HAInstrumented
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationInstrumentation.handleIntentByServiceStartCommand(this, intent, flags, startId);
        adapterForeground();
        return START_NOT_STICKY;
    }

    /**
     * Receives the creation activity's result. What 0 reports a created key and what 1 reports a
     * failure; both are answered through the outer digitalKeyCallback field.
     */
    public class LocalHandler extends Handler {
        private WeakReference<DigitalKeyFrameworkService> mWeakRef;

        /**
         * Keeps only a weak reference to the service, and each message checks it before doing any
         * work.
         */
        private LocalHandler(Looper looper, DigitalKeyFrameworkService service) {
            super(looper);
            mWeakRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the service has been collected, the message is dropped and the caller gets no
            // answer.
            DigitalKeyFrameworkService service = mWeakRef.get();
            if (service == null) {
                LogC.warn(TAG, "DigitalKeyFrameworkService is null", false);
                return;
            }
            int code = msg.what;
            switch (code) {
                // Success: the key fields are read from the message bundle and sent as
                // STATUS_ACTIVE.
                case 0:
                    LogC.info(TAG, "DigitalKey BIND_CARD_SUCCESS", false);
                    handleCreatedDigitalKeyData(msg);
                    break;
                case 1:
                    LogC.info(TAG, "DigitalKey BIND_CARD_FAIL", false);
                    // Failure: the activity's operation type, description and code are passed to
                    // the caller unchanged. A message with no bundle gets no answer.
                    BaseBundle bindCardData = msg.getData();
                    if (bindCardData != null) {
                        LogC.info(TAG, "BIND_CARD_FAIL enter", false);
                        String operationType = bindCardData.getString("OperationType");
                        String operationDescription = bindCardData.getString("OperationDescription");
                        String errorCode = bindCardData.getString("OperationCode");
                        handleErrorCallback(operationType, operationDescription, errorCode, digitalKeyCallback);
                    }
                    break;
                default:
                    LogC.warn(TAG, "DigitalKey UNKNOWN", false);
                    break;
            }
        }
    }

    /**
     * AIDL implementation. Each method captures the caller package before leaving the binder
     * thread, because Binder.getCallingUid only identifies the remote caller while the incoming
     * transaction is being handled.
     */
    public class DigitalKeyFrameworkServiceImpl extends IHwWalletDigitalKeyAidlInterface.Stub {
        /**
         * One pass manager per stub, used by digitalKeySupport for the canAddPass query.
         */
        private IPassManagerImpl iPassManager = new IPassManagerImpl();

        @Override
        public void createDigitalKey(String digitalKeyType, String paringPassword, String friendlyName,
            DigitalKeyCallback callback) {
            LogC.info(TAG, "createDigitalKey enter", false);
            // The caller's UID is resolved to a package name here; checkPreCondtion later checks
            // that package's signature.
            String packageName = getPackageManager().getNameForUid(Binder.getCallingUid());
            ThreadPoolFactory.execute(10010, TAG, "createDigitalKey", new WalletRunnable() {
                @Override
                public void run() {
                    // This overload checks no login but does require the license agreement. Both
                    // the key type and the pairing password must be non-empty.
                    if (!checkPreCondtion(packageName, callback, false, digitalKeyType, paringPassword)) {
                        LogC.info(TAG, "createDigitalKey preCondition not match", false);
                        return;
                    }
                    // On Android Q and later, refuses with F3100002 while a creation, progress or
                    // pairing activity is already running.
                    if (isOpInProgress(callback)) {
                        LogC.info(TAG, "Op Already in progress", false);
                        return;
                    }
                    // The creation pages live in the DFBusiness module, so it is loaded first and
                    // the rest of the work runs in its load callback.
                    BundleDFManager.getInstance().loadModule("DFBusiness", new CommonCallback() {
                        @Override
                        public void callback(Object obj) {
                            LogC.print(TAG, "[digitalkey][createDigitalKey][load resultCode]" + obj);
                            // Only an Integer 0 means the module loaded. On any other result the
                            // caller's callback receives an error.
                            if ((obj instanceof Integer) && ((Integer) obj) == 0) {
                                // The caller package is handed to DigitalKeyOperator before the
                                // page is started.
                                DigitalKeyOperator.getInstance().setThirdAppPkgName(packageName);
                                jumpToOpenCardOrPairingPage(digitalKeyType, paringPassword, friendlyName);
                                // Saved after the page is started. From here the LocalHandler
                                // answers through this callback; createDigitalKey itself sends no
                                // result on success.
                                digitalKeyCallback = callback;
                                LogC.info(TAG, "createDigitalKey end", false);
                                // The report is sent as soon as the page is launched, before the
                                // user finishes creating the key.
                                DigitalKeyReportManager manager = DigitalKeyReportManager.getInstance();
                                manager.reportErrorInfo(manager.buildSceneInfo("Wallet_261004",
                                    digitalKeyType), "0", "9599", "9599",
                                    DigitalKeyHianalyticsConstant.CodeDescribe.getCodeDescriptions().get("9599"), "0",
                                    "A000000809434343444B417631");
                            } else {
                                // Load failure is reported to the caller as
                                // FrameworkUnavailableException with code F3100000.
                                BundleDFManager.getInstance().handleLoadFail(DigitalKeyFrameworkService.TAG,
                                    "CALL_DIGITALKEY");
                                handleErrorCallback("FrameworkUnavailableException",
                                    "load module fail", "F3100000", callback);
                            }
                        }
                    });
                }
            });
        }

        /**
         * Answers whether a digital key of this type can be added, mapping the pass manager's
         * return code to a support string.
         */
        @Override
        public void digitalKeySupport(String digitalKeyType, DigitalKeyCallback callback) {
            LogC.info(TAG, "digitalKeySupport enter", false);
            String packageName = getPackageManager().getNameForUid(Binder.getCallingUid());
            ThreadPoolFactory.execute(10010, TAG, "digitalKeySupport", new WalletRunnable() {
                @Override
                public void run() {
                    try {
                        // Agreement-exempt types and subtypes skip the license check; every other
                        // type requires the agreement. This call also requires login.
                        boolean isNeedAgreementForLicense = true;
                        if (CCCDigitalKeyUtil.isAgreementExemptType(digitalKeyType)
                            || CCCDigitalKeyUtil.isAgreementExemptSubType(digitalKeyType)) {
                            isNeedAgreementForLicense = false;
                        }
                        if (!checkPreCondtion(packageName, callback, true, isNeedAgreementForLicense,
                            digitalKeyType)) {
                            LogC.info(TAG, "digitalKeySupport preCondition not match", false);
                            return;
                        }
                        // startTime is local to each call, and measures from the
                        // passed precondition to just after the callback returns.
                        long startTime = System.currentTimeMillis();
                        // Runs a pre-query for the key_ccccar scene before asking whether the pass
                        // can be added.
                        new PassServiceManager().preQueryCanAddPass(mContext, "key_ccccar");
                        PassResponseInfo passResponseInfo =
                            iPassManager.canAddPass("", digitalKeyType);
                        // For example, a pass return code of 90009 yields
                        // "ROM_VERSION_NOT_SUPPORT|WALLET_VERSION_NOT_SUPPORT", and 90011 yields
                        // ADD_DIGITALKEY_SUPPORT.
                        DigitalKeyResponse digitalKeyResponse = handleSupportCode(passResponseInfo.getPassReturnCode());
                        // Called directly rather than through handleSuccessCallback, so only a
                        // RemoteException is caught here, and it also skips the analytics reports.
                        callback.onResult(digitalKeyResponse);
                        PassSDKHiAnalyticsUtil.reportPassBind("", digitalKeyType, String.valueOf(SDKVERSION),
                            "digitalKeySupport", digitalKeyResponse.getSupportCode(),
                            String.valueOf(System.currentTimeMillis() - startTime));
                        DigitalKeyReportManager manager = DigitalKeyReportManager.getInstance();
                        manager.reportErrorInfo(manager.buildSceneInfo("Wallet_261004", digitalKeyType),
                            "0", "9399", "9399",
                            DigitalKeyHianalyticsConstant.CodeDescribe.getCodeDescriptions().get("9399"), "0",
                            "A000000809434343444B417631");
                    } catch (RemoteException remoteException) {
                        LogC.warn(TAG, "digitalKeySupport meet some exception", false);
                    }
                }
            });
        }

        /**
         * Looks up one key by its key ID and answers with its data, or with an empty response when
         * no card matches.
         */
        @Override
        public void getDigitalKey(String digitalKeyType, String digitalKeyId, DigitalKeyCallback callback) {
            LogC.print(TAG, "getDigitalKey enter");
            String packageName = getPackageManager().getNameForUid(Binder.getCallingUid());
            ThreadPoolFactory.execute(10010, TAG, "getDigitalKey", new WalletRunnable() {
                @Override
                public void run() {
                    // Requires neither login nor the license agreement; both the type and the key
                    // ID must be non-empty.
                    if (!checkPreCondtion(packageName, callback, false, false, digitalKeyType, digitalKeyId)) {
                        LogC.info(TAG, "getDigitalKey preCondition not match", false);
                        return;
                    }
                    // Only the card list is searched here, matching the key ID against each card's
                    // card art.
                    CardIdentityAppendInfo cardIdentityAppendInfo =
                        getCardIdentityAppendInfoByKeyId(digitalKeyId, digitalKeyType);
                    assemblingCallBack(cardIdentityAppendInfo, callback);
                    LogC.print(TAG, "getDigitalKey end");
                    DigitalKeyReportManager manager = DigitalKeyReportManager.getInstance();
                    // Unlike the other reports, this one sends the found card status as its
                    // description.
                    manager.reportErrorInfo(manager.buildSceneInfo("Wallet_261004", digitalKeyType),
                        "0", "9699", "9699",
                        String.valueOf(cardIdentityAppendInfo.getCardStatus()), "0",
                        "A000000809434343444B417631");
                }
            });
        }

        /**
         * Looks up a key by the vehicle reader ID, trying the credential store first and then the
         * card list.
         */
        @Override
        public void getDigitalKeyByReaderID(String digitalKeyType, String vehicleReaderID, DigitalKeyCallback callback) {
            LogC.print(TAG, "getDigitalKeyByReaderID enter");
            String packageName = getPackageManager().getNameForUid(Binder.getCallingUid());
            ThreadPoolFactory.execute(10010, TAG, "getDigitalKeyByReaderID", new WalletRunnable() {
                @Override
                public void run() {
                    // Requires the license agreement but not login.
                    if (!checkPreCondtion(packageName, callback, false, digitalKeyType, vehicleReaderID)) {
                        LogC.info(TAG, "listDigitalKeyIds preCondition not match", false);
                        return;
                    }
                    assemblingCallBack(getCardIdentityAppendInfoByReaderId(vehicleReaderID, digitalKeyType),
                        callback);
                    DigitalKeyReportManager manager = DigitalKeyReportManager.getInstance();
                    manager.reportErrorInfo(manager.buildSceneInfo("Wallet_261004", digitalKeyType),
                        "0", "9899", "9899",
                        DigitalKeyHianalyticsConstant.CodeDescribe.getCodeDescriptions().get("9899"), "0",
                        "A000000809434343444B417631");
                }
            });
        }

        /**
         * Lists the IDs of every key of one type that belongs to the signed-in user.
         */
        @Override
        public void listDigitalKeyIds(String digitalKeyType, DigitalKeyCallback callback) {
            LogC.print(TAG, "listDigitalKeyIds enter");
            String packageName = getPackageManager().getNameForUid(Binder.getCallingUid());
            ThreadPoolFactory.execute(10010, TAG, "listDigitalKeyIds", new WalletRunnable() {
                @Override
                public void run() {
                    // Requires neither login nor the license agreement.
                    if (!checkPreCondtion(packageName, callback, false, false, digitalKeyType)) {
                        LogC.info(TAG, "listDigitalKeyIds preCondition not match", false);
                        return;
                    }
                    // Each ID is a card's card art, collected in card-list order and not
                    // de-duplicated.
                    List<String> keyIdList = new ArrayList<>();
                    // The card list is refreshed for this type before it is read.
                    WhiteCardCredentialUtils.refreshCardList(mContext, digitalKeyType);
                    ArrayList<TACardInfo> cardList = WalletTaManager.getInstance(mContext).getCardList();
                    // With no card list the call ends here with an empty list sent as a success.
                    if (cardList == null) {
                        // A null card list is answered as a success with an empty list, and no
                        // analytics report is sent.
                        DigitalKeyResponse emptyResponse = new DigitalKeyResponse();
                        emptyResponse.setDigitalKeyIdList(keyIdList);
                        handleSuccessCallback(emptyResponse, callback);
                        return;
                    }
                    String userId = AccountManager.getInstance().getUserId(mContext);
                    // A card is kept only if it is non-null, belongs to the current user, has a
                    // non-empty pass type ID equal to digitalKeyType, and has non-empty card art.
                    for (TACardInfo info : cardList) {
                        if (info != null && TextUtils.equals(userId, info.getUserId()) && !TextUtils.isEmpty(
                            info.getPassTypeId()) && !TextUtils.isEmpty(info.getCardArt()) && TextUtils.equals(
                            info.getPassTypeId(), digitalKeyType)) {
                            keyIdList.add(info.getCardArt());
                        }
                    }
                    LogC.print(TAG, " [keyIdList.size]" + keyIdList.size() + "[cardList.size]" + cardList.size());
                    DigitalKeyResponse response = new DigitalKeyResponse();
                    response.setDigitalKeyIdList(keyIdList);
                    handleSuccessCallback(response, callback);
                    LogC.info(TAG, "listDigitalKeyIds end", false);
                    DigitalKeyReportManager manager = DigitalKeyReportManager.getInstance();
                    manager.reportErrorInfo(manager.buildSceneInfo("Wallet_261004", digitalKeyType),
                        "0", "9799", "9799",
                        DigitalKeyHianalyticsConstant.CodeDescribe.getCodeDescriptions().get("9799"), "0",
                        "A000000809434343444B417631");
                }
            });
        }

        /**
         * Opens the wallet's card page for one key. There is no callback, so every early return is
         * silent to the caller.
         */
        @Override
        public void openInWallet(String digitalKeyType, String vehicleReaderID) {
            LogC.info(TAG, "openInWallet enter", false);
            String packageName = getPackageManager().getNameForUid(Binder.getCallingUid());
            ThreadPoolFactory.execute(10010, TAG, "openInWallet", new WalletRunnable() {
                @Override
                public void run() {
                    DigitalKeyReportManager reportManager = DigitalKeyReportManager.getInstance();
                    // Parameters are checked here rather than through checkPreCondtion, because
                    // that method needs a callback.
                    if (TextUtils.isEmpty(digitalKeyType) || TextUtils.isEmpty(vehicleReaderID)) {
                        LogC.info(TAG, "digitalKeyType or vehicleReaderID is empty", false);
                        return;
                    }
                    // The business check must return result code "0"; any other code ends the call
                    // with only a log line.
                    WalletPassApiResponse response =
                        HMSUtil.checkBusinessWithType(mContext, false, "jump_digikey");
                    if (!TextUtils.equals("0", response.getResultCode())) {
                        LogC.info(TAG, "openInWallet checkResponse: " + response.getResultCode(), false);
                        return;
                    }
                    // A caller that fails the signature check gets an analytics report and no
                    // page.
                    if (!CallerCheckUtil.checkCallerSignature(packageName)) {
                        LogC.print(TAG, "checkByPackageName caller signature check fail");
                        reportManager.reportErrorInfo(reportManager.buildSceneInfo(
                            "Wallet_261004", digitalKeyType),
                            "Wallet_261004001", response.getResultCode(),
                            response.getResultCode(),
                            DigitalKeyHianalyticsConstant.CodeDescribe.getCodeDescriptions()
                                .get(response.getResultCode()),
                            "-1", "A000000809434343444B417631");
                        return;
                    }
                    // If the credential store has no pass info for this reader, the pass is
                    // searched through the TA card list instead. That search can still return an
                    // empty pass object, which the page receives as is.
                    IPassData passData = WhiteCardCredentialUtils
                        .getPassData(digitalKeyType, vehicleReaderID, mContext);
                    if (passData == null || passData.getPassDBInfo() == null
                        || passData.getPassDBInfo().getPassInfo() == null) {
                        passData = getPassDataByTa(digitalKeyType, vehicleReaderID);
                    }
                    // An explicit intent for this app's own package and activity class.
                    SafeIntent safeIntent = new SafeIntent(new Intent());
                    safeIntent.setClassName(getPackageName(),
                        "com.huawei.wallet.usercenter.walletcard.accesscard.OneCardPassActivity");
                    safeIntent.setPackage(getPackageName());
                    // The pass is wrapped in a card bean and passed with a flag extra of 2.
                    CardBeanCon cardBean = new CardBean(-1);
                    cardBean.setOrgData(passData);
                    cardBean.setCardType(18);
                    safeIntent.putExtra("cardBean", cardBean);
                    safeIntent.putExtra("flag", 2);
                    // NEW_TASK is needed because the start comes from a service context. CLEAR_TOP
                    // and SINGLE_TOP reuse an open copy of the page.
                    safeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    SafeStartActivityUtil.safeStartActivity(DigitalKeyFrameworkService.this, safeIntent);
                    reportManager.reportErrorInfo(reportManager.buildSceneInfo("Wallet_261004",
                        digitalKeyType), "0", "9499", "9499",
                        DigitalKeyHianalyticsConstant.CodeDescribe.getCodeDescriptions().get("9499"), "0",
                        "A000000809434343444B417631");
                }
            });
        }

        /**
         * Maps canAddPass codes to support strings. 0 and 90011 both mean supported; 90003 means
         * wallet version; 90007 means ROM version; 90009 means both ROM and wallet version. Every
         * other code, including unknown ones, becomes DEVICE_NOT_SUPPORT.
         */
        private DigitalKeyResponse handleSupportCode(int returnCode) {
            DigitalKeyResponse digitalKeyResponse = new DigitalKeyResponse();
            switch (returnCode) {
                case 0:
                    digitalKeyResponse.setSupportCode(ADD_DIGITALKEY_SUPPORT);
                    LogC.info(TAG, "ADD_DIGITALKEY_SUPPORT", false);
                    break;
                case 90003:
                    digitalKeyResponse.setSupportCode(WALLET_VERSION_NOT_SUPPORT);
                    LogC.info(TAG, "WALLET_VERSION_NOT_SUPPORT", false);
                    break;
                case 90007:
                    digitalKeyResponse.setSupportCode(ROM_VERSION_NOT_SUPPORT);
                    LogC.info(TAG, "ROM_VERSION_NOT_SUPPORT", false);
                    break;
                // Both reasons are returned in one string joined by "|", ROM first.
                case 90009:
                    digitalKeyResponse.setSupportCode(ROM_VERSION_NOT_SUPPORT + "|" + WALLET_VERSION_NOT_SUPPORT);
                    LogC.info(TAG, "PHONE_ROM_AND_VERSION_NOT_SUPPORT", false);
                    break;
                // Logged as "not owner", but still reported to the caller as supported.
                case 90011:
                    digitalKeyResponse.setSupportCode(ADD_DIGITALKEY_SUPPORT);
                    LogC.print(TAG, "PHONE_IS_NOT_OWNER set ADD_DIGITALKEY_SUPPORT");
                    break;
                default:
                    digitalKeyResponse.setSupportCode(DEVICE_NOT_SUPPORT);
                    LogC.info(TAG, "DEVICE_NOT_SUPPORT", false);
                    break;
            }
            return digitalKeyResponse;
        }

        /**
         * Chooses between resuming a retry pairing and starting a fresh creation, then starts the
         * activity with shared extras and the reply Messenger.
         */
        private void jumpToOpenCardOrPairingPage(String digitalKeyType, String pairingPassword,
            String friendlyName) {
            Intent intent = new Intent();
            LogC.print(TAG, "jumpToOpenCardOrPairingPage enter");
            // The pairing password is stored on the operator on both paths, as well as being sent
            // as an intent extra on the retry path.
            DigitalKeyOperator.getInstance().setVerifyCode(pairingPassword);
            String friendName = friendlyName;
            // Retry path: the pairing page resumes the pass ID saved by the operator.
            if (DigitalKeyOperator.getInstance().checkRetryOpAndJumpPairing(mContext, digitalKeyType)) {
                LogC.print(TAG, "jumpToOpenCardOrPairingPage isRetry");
                intent.setClassName(mContext, "com.huawei.wallet.digitalkey.keypairing.DigitalKeyPairingActivity");
                intent.putExtra("passId", DigitalKeyOperator.getInstance().getRetryOpPassId());
                intent.putExtra("claimCardScenes", "key_ccccar");
                intent.putExtra("pairing_code", pairingPassword);
                // A non-empty caller name is kept, and flagged for renaming, only when
                // CCCDigitalKeyUtil says this type needs a name reset. Otherwise the name stored
                // for the retried pass replaces it, even if the caller supplied one.
                if (!TextUtils.isEmpty(friendName)
                    && CCCDigitalKeyUtil.isNeedResetName(mContext, digitalKeyType)) {
                    intent.putExtra("needResetName", true);
                } else {
                    friendName = CCCDigitalKeyUtil.getFriendlyName(DigitalKeyOperator.getInstance().getRetryOpPassId());
                }
                LogC.debug(TAG, "jumpToOpenCardOrPairingPage friendName = " + friendName);
                // Cleared after its last use above, so the next call starts a fresh creation
                // unless the operator records a new retry.
                DigitalKeyOperator.getInstance().setRetryOpPassId("");
            } else {
                LogC.print(TAG, "jumpToOpenCardOrPairingPage isOpenCard");
                intent.setClassName(mContext, "com.huawei.wallet.digitalkey.keypairing.CreateDigitalKeyActivity");
                // Fresh-creation path, with add-card type 6 for the key_ccccar scene.
                intent.putExtra("key_nfc_add_card_type", 6);
                intent.putExtra("claimCardScenes", "key_ccccar");
            }

            // CLEAR_TASK starts the page in a new, empty task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("friendly_name_key", friendName);
            // The Messenger lets the started activity send its result back to localHandler, which
            // answers through digitalKeyCallback.
            intent.putExtra("digital_key_handler", new Messenger(localHandler));
            intent.putExtra("jump_source", "app_source");
            intent.putExtra("isWalletOutside", true);
            intent.putExtra("issureId", "key_ccccar");
            intent.putExtra("passTypeId", digitalKeyType);
            SafeStartActivityUtil.safeStartActivity(mContext, intent);
        }
    }

    /**
     * Creates a silent, non-vibrating high-importance channel, posts a foreground notification,
     * then removes it at once. If the service was started as a foreground service, this meets the
     * platform's requirement to call startForeground without leaving a notification shown.
     */
    private void adapterForeground() {
        NotificationChannel notificationChannel = new NotificationChannel("hw_wallet_message_service",
                NotificationManageUtil.getChannelName(BaseCommonContext.getInstance().getContext(),
                    "hw_wallet_message_service"),
                NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.setSound(null, null);
        notificationChannel.enableVibration(false);
        NotificationManager manager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a notification manager the service is never promoted.
        if (manager == null) {
            return;
        }
        manager.createNotificationChannel(notificationChannel);
        Notification notification = new Notification.Builder(
                BaseCommonContext.getInstance().getContext(), "hw_wallet_message_service").build();
        startForeground(SERVICE_ID, notification);
        // true removes the notification as the service leaves the foreground state.
        stopForeground(true);
    }

    /**
     * Sends onResult and swallows any exception with only a log line, so a dead or failing client
     * never disturbs the calling thread. The success log is written even when delivery failed.
     */
    private void handleSuccessCallback(DigitalKeyResponse digitalKeyResponse,
        DigitalKeyCallback digitalCallback) {
        try {
            digitalCallback.onResult(digitalKeyResponse);
        } catch (RemoteException e) {
            LogC.e(TAG, "onResult RemoteException");
        } catch (IllegalArgumentException illegalArgumentException) {
            LogC.e(TAG, "onResult IllegalArgumentException");
        } catch (Exception e) {
            LogC.e(TAG, "handleSuccessCallback onError Exception ");
        }
        LogC.info(TAG, "DigitalKey handle success", false);
    }

    /**
     * Wraps type, description and code in a DigitalKeyFrameworkException and sends it through
     * onError, swallowing any delivery exception the same way as handleSuccessCallback.
     */
    private void handleErrorCallback(String opType, String opDescription, String errorCode,
        DigitalKeyCallback digitalCallback) {
        try {
            DigitalKeyFrameworkException frameworkException = new DigitalKeyFrameworkException();
            frameworkException.setExceptionType(opType);
            frameworkException.setErrorDescription(opDescription);
            frameworkException.setErrorCode(errorCode);
            digitalCallback.onError(frameworkException);
        } catch (RemoteException e) {
            LogC.e(TAG, "onError RemoteException");
        } catch (IllegalArgumentException illegalArgumentException) {
            LogC.e(TAG, "onError IllegalArgumentException");
        } catch (Exception e) {
            LogC.e(TAG, "handleErrorCallback onError Exception ");
        }
        LogC.info(TAG, "DigitalKey onError success", false);
    }

    /**
     * Returns true, after already sending error F3100002 to the callback, when any
     * creation-related activity is running. Below Android Q it always returns false.
     */
    private boolean isOpInProgress(DigitalKeyCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            for (int i = 0; i < OP_ACTIVITY_LIST.size(); i++) {
                // Stops at the first running activity; the log shows its index in
                // OP_ACTIVITY_LIST.
                if (CommonUtil.isActivityRunning(mContext, OP_ACTIVITY_LIST.get(i))) {
                    LogC.info(TAG, "Op Already in progress: " + i, false);
                    handleErrorCallback("NotFoundException",
                        "op already in progress", "F3100002", callback);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * assemblingCallBack
     *
     * @param cardIdentityAppendInfo CardIdentityAppendInfo
     * @param digitalKeyCallback DigitalKeyCallback
     */
    private void assemblingCallBack(CardIdentityAppendInfo cardIdentityAppendInfo,
        DigitalKeyCallback digitalKeyCallback) {
        // Turns lookup info into the callback response. For example, card status 2 becomes
        // STATUS_ACTIVE and status 1 becomes STATUS_UNTRACKED.
        int cardStatus;
        DigitalKeyResponse digitalKeyResponse = new DigitalKeyResponse();
        // With neither a key ID nor a reader ID, nothing was found. The caller then gets a success
        // with no key data, not an error.
        if (TextUtils.isEmpty(cardIdentityAppendInfo.getKeyID())
            && TextUtils.isEmpty(cardIdentityAppendInfo.getReaderId())) {
            LogC.e(TAG, "cardIdentityAppendInfo is null");
            handleSuccessCallback(digitalKeyResponse, digitalKeyCallback);
            return;
        }
        DigitalKeyData keyStatus = new DigitalKeyData();
        keyStatus.setFriendlyName(cardIdentityAppendInfo.getFriendlyName());
        keyStatus.setDigitalKeyId(cardIdentityAppendInfo.getKeyID());
        keyStatus.setVehicleId(cardIdentityAppendInfo.getReaderId());
        keyStatus.setNotAfterTime(cardIdentityAppendInfo.getNotAfterTime());
        keyStatus.setNotBeforeTime(cardIdentityAppendInfo.getNotBeforeTime());
        cardStatus = cardIdentityAppendInfo.getCardStatus();
        if (cardStatus == 2) {
            LogC.info(TAG, "CARD_STATUS_OPENED_AVAILABLE", false);
            keyStatus.setStatus(STATUS_ACTIVE);
        } else {
            LogC.info(TAG, "STATUS_UNTRACKED", false);
            keyStatus.setStatus(STATUS_UNTRACKED);
        }
        digitalKeyResponse.setDigitalKeyData(keyStatus);
        handleSuccessCallback(digitalKeyResponse, digitalKeyCallback);
    }

    /**
     * getCardIdentityAppendInfoByKeyId
     *
     * @param digitalKeyId String
     * @param digitalKeyType String
     * @return CardIdentityAppendInfo
     */
    private CardIdentityAppendInfo getCardIdentityAppendInfoByKeyId(String digitalKeyId,
        String digitalKeyType) {
        // Scans the card list for the first card of the current user whose non-empty card art
        // equals the key ID. It copies card art as the key ID, card alias as the reader ID, and
        // the card status.
        LogC.print(TAG, "[getCardIdentityAppendInfoByKeyId][start]");
        CardIdentityAppendInfo cardIdentityAppendInfo = new CardIdentityAppendInfo();
        ArrayList<TACardInfo> cardList = WalletTaManager.getInstance(mContext).getCardList();
        // A null card list gives an empty info object, which assemblingCallBack answers as a
        // success with no data.
        if (cardList == null) {
            return cardIdentityAppendInfo;
        }
        String userId = AccountManager.getInstance().getUserId(mContext);
        for (TACardInfo info : cardList) {
            if (info != null && !TextUtils.isEmpty(info.getCardArt()) && TextUtils.equals(userId,
                info.getUserId()) && TextUtils.equals(digitalKeyId, info.getCardArt())) {
                cardIdentityAppendInfo.setKeyID(info.getCardArt());
                cardIdentityAppendInfo.setReaderId(info.getCardAlias());
                cardIdentityAppendInfo.setCardStatus(info.getCardStatus());
                break;
            }
        }
        return cardIdentityAppendInfo;
    }

    /**
     * getCardIdentityAppendInfoByReaderId
     *
     * @param readerId String
     * @param digitalKeyType String
     * @return CardIdentityAppendInfo
     */
    private CardIdentityAppendInfo getCardIdentityAppendInfoByReaderId(String readerId,
        String digitalKeyType) {
        // Uses the credential store's answer when it has a reader ID. Otherwise it falls back to
        // the first card of the current user whose card alias equals the reader ID.
        LogC.print(TAG, "[getCardIdentityAppendInfoByReaderId][start]");
        CardIdentityAppendInfo cardIdentityAppendInfo =
            WhiteCardCredentialUtils.getCardIdentityAppendInfo(readerId, digitalKeyType, mContext);
        if (TextUtils.isEmpty(cardIdentityAppendInfo.getReaderId())) {
            // The store's partial result is replaced, so the fallback starts from an empty object.
            cardIdentityAppendInfo = new CardIdentityAppendInfo();
            ArrayList<TACardInfo> cardList = WalletTaManager.getInstance(mContext).getCardList();
            if (cardList == null) {
                return cardIdentityAppendInfo;
            }
            String userId = AccountManager.getInstance().getUserId(mContext);
            for (TACardInfo info : cardList) {
                if (info != null && TextUtils.equals(userId, info.getUserId())
                    && TextUtils.equals(info.getCardAlias(), readerId)) {
                    cardIdentityAppendInfo.setKeyID(info.getCardArt());
                    cardIdentityAppendInfo.setReaderId(info.getCardAlias());
                    cardIdentityAppendInfo.setCardStatus(info.getCardStatus());
                    break;
                }
            }
        }
        LogC.debug(TAG, "[ReaderId][end][cardIdentityAppendInfo]"
            + cardIdentityAppendInfo.getReaderId());
        return cardIdentityAppendInfo;
    }

    /**
     * Shorthand overload that always requires the license agreement. Its first parameter must
     * exist, because the report paths read params[0].
     */
    private boolean checkPreCondtion(String callerPackage, DigitalKeyCallback digitalKeyCallback,
        boolean isNeedCheckLogin, String... params) {
        return checkPreCondtion(callerPackage, digitalKeyCallback, isNeedCheckLogin, true, params);
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure. The order is: callback
     * present, context present, every param non-empty, login and license, then the caller's
     * signature. Apart from a missing callback, every failure first sends an error to the
     * callback, so callers only need to return when this is false.
     */
    private boolean checkPreCondtion(String callerPackage, DigitalKeyCallback digitalKeyCallback,
        boolean isNeedCheckLogin, boolean isNeedAgreementForLicense, String... params) {
        LogC.warn(TAG, "checkPreCondtion enter", false);
        DigitalKeyReportManager reportManager = DigitalKeyReportManager.getInstance();
        // With no callback there is nobody to answer, so the failure only goes to analytics.
        if (digitalKeyCallback == null) {
            LogC.warn(TAG, "checkPreCondtion callback is null", false);
            reportManager.reportErrorInfo(reportManager.buildSceneInfo("Wallet_261004", params[0]),
                "Wallet_261004001", "F3100000", "F3100000",
                DigitalKeyHianalyticsConstant.CodeDescribe.getCodeDescriptions().get("F3100000"), "-1",
                "A000000809434343444B417631");
            return false;
        }
        if (mContext == null) {
            LogC.warn(TAG, "checkPreCondtion mContext is null", false);
            handleErrorCallback("NotFoundException", "params has empty element",
                "F3100000", digitalKeyCallback);
            return false;
        }
        // An empty param ends the call with NotFoundException and F3100000.
        for (String param : params) {
            if (StringUtil.isEmpty(param, false)) {
                LogC.warn(TAG, "params has empty element", false);
                handleErrorCallback("NotFoundException",
                    "params has empty element", "F3100000", digitalKeyCallback);
                return false;
            }
        }
        // isNeedCheckLogin and isNeedAgreementForLicense are passed on, and any result code other
        // than "0" becomes AccessControlException with F1100000.
        WalletPassApiResponse walletPassApiResponse =
            HMSUtil.checkLoginAndLicense(mContext, isNeedCheckLogin, isNeedAgreementForLicense, "jump_digikey");
        if (!TextUtils.equals("0", walletPassApiResponse.getResultCode())) {
            LogC.info(TAG, "digitalKeySupport: " + walletPassApiResponse.getResultCode(), false);
            handleErrorCallback("AccessControlException",
                "not accept AgreementForLicense or not Login HUAWEI ID", "F1100000", digitalKeyCallback);
            return false;
        }
        // Checked last, so a caller that fails the signature check is refused only after the login
        // and license checks have passed.
        if (!CallerCheckUtil.checkCallerSignature(callerPackage)) {
            LogC.print(TAG, "checkPreCondtion caller signature check fail");
            handleErrorCallback("FrameworkUnavailableException",
                "caller signature check fail", "F3100000", digitalKeyCallback);
            reportManager.reportErrorInfo(reportManager.buildSceneInfo("Wallet_261004", params[0]),
                "Wallet_261004001", "F3100000", "F3100000",
                DigitalKeyHianalyticsConstant.CodeDescribe.getCodeDescriptions().get("F3100000"), "-1",
                "A000000809434343444B417631");
            return false;
        }
        LogC.warn(TAG, "checkPreCondtion pass", false);
        return true;
    }

    /**
     * handleCreatedDigitalKeyData
     *
     * @param msg Message
     */
    private void handleCreatedDigitalKeyData(Message msg) {
        // A message with no bundle sends nothing, so the saved callback is left unanswered.
        BaseBundle bindCardData = msg.getData();
        if (bindCardData != null) {
            // Missing keys default to empty strings rather than null.
            String digitalKeyId = bindCardData.getString("digital_keyid_key", "");
            String vehicleId = bindCardData.getString("vehicle_id_key", "");
            String notAfterTime = bindCardData.getString("not_after_time_key", "");
            String notBeforeTime = bindCardData.getString("not_before_time_key", "");
            String friendlyName = bindCardData.getString("friendly_name_key", "");

            DigitalKeyData dataInfo = new DigitalKeyData();
            dataInfo.setDigitalKeyId(digitalKeyId);
            dataInfo.setVehicleId(vehicleId);
            dataInfo.setNotAfterTime(notAfterTime);
            dataInfo.setNotBeforeTime(notBeforeTime);
            dataInfo.setFriendlyName(friendlyName);
            // A key reported by the creation activity is always sent as active, without reading
            // any card status.
            dataInfo.setStatus(STATUS_ACTIVE);

            DigitalKeyResponse digitalKeyResponse = new DigitalKeyResponse();
            digitalKeyResponse.setDigitalKeyData(dataInfo);
            handleSuccessCallback(digitalKeyResponse, digitalKeyCallback);
        }
    }

    /**
     * getPassDataByTa
     *
     * @param digitalKeyType String
     * @param vehicleReaderid String
     * @return IPassData
     */
    public IPassData getPassDataByTa(String digitalKeyType, String vehicleReaderid) {
        // Finds the pass of this type whose card alias equals the reader ID. For each pass with a
        // non-empty ID, it takes the first card of the current user with the same pass type and a
        // bank product ID equal to the pass ID, and compares that card's alias. For example, if
        // the pass with ID P2 has a card with alias "R9", a reader ID of "R9" returns that pass.
        LogC.print(TAG, "[getPassDataByTa][start]");
        IPassData passData = new IPassDataImpl();
        // Empty inputs, no card list or no match all return an empty pass object, never null.
        if (TextUtils.isEmpty(digitalKeyType) || TextUtils.isEmpty(vehicleReaderid)) {
            return passData;
        }
        IPassManagerImpl localPassManager = new IPassManagerImpl();
        List<IPassData> passList = localPassManager.queryPassDataByType(digitalKeyType);
        for (IPassData pass : passList) {
            String passId = pass.getPassId();
            if (TextUtils.isEmpty(passId)) {
                LogC.print(TAG, "[passId=null]");
                continue;
            }
            // The card list is fetched again for every pass that has an ID; if it is null, the
            // search ends with the empty pass object.
            ArrayList<TACardInfo> cardList = WalletTaManager.getInstance(mContext).getCardList();
            if (cardList == null) {
                return passData;
            }
            String userId = AccountManager.getInstance().getUserId(mContext);
            String aliasCardId = "";
            // If no card matches, the alias stays empty. That can never equal the reader ID, which
            // was checked non-empty above.
            for (TACardInfo info : cardList) {
                if (info != null && TextUtils.equals(userId, info.getUserId())
                    && TextUtils.equals(digitalKeyType, info.getPassTypeId())
                    && TextUtils.equals(passId, info.getBankProductId())) {
                    aliasCardId = info.getCardAlias();
                    break;
                }
            }

            // The first pass whose alias matches wins.
            if (vehicleReaderid.equals(aliasCardId)) {
                return pass;
            }
        }
        return passData;
    }
}
