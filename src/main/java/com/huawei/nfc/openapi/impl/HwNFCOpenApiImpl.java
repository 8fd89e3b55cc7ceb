/*
 * Serves the NFC open API that outside apps call to manage transit cards, security domains (SSDs)
 * on the secure element, CPLC reads and QR scanning. Most entry points first check a gate, such as
 * agreement acceptance, the default pay service, NFC state or the caller's signature. They then
 * hand the work to an operator built on the shared background handler, parse that operator's JSON
 * reply, and send an analytics event with the elapsed time. SSD create, delete and sync go through
 * checkOperationPreconditions and handleOperations, which run TSM calls one at a time under
 * operationLock and map TSM codes with convertOperatorResult. issueCard and startSetDefault block
 * the calling thread until a callback on another thread stores a result and notifies a lock:
 * issueCard waits at most 120 seconds, startSetDefault with no limit. getInstance creates one
 * instance lazily, and the cplc field keeps the last CPLC read so later analytics events carry it
 * when it is non-blank.
 */
package com.huawei.nfc.openapi.impl;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.impl.CheckCardLimitInfoTask;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.IssueTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.ThirdAppSetDefaultCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.TrafficCardOperateException;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.PayInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitChecker;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.spi.BindUPTService;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ApplyOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.tsm.TSMOperateResponse;
import com.huawei.nfc.carrera.logic.tsm.TSMOperator;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.carrera.util.nfc.DefaultPayServiceUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.openapi.impl.checkNFCSwipeAbility.CheckNFCSwipeAbilityOperator;
import com.huawei.nfc.openapi.impl.hwTransitOpen.CheckCloudTransferInConditionOperator;
import com.huawei.nfc.openapi.impl.hwTransitOpen.CheckCloudTransferOutConditionOperator;
import com.huawei.nfc.openapi.impl.hwTransitOpen.CheckIssueCardConditionsOperator;
import com.huawei.nfc.openapi.impl.hwTransitOpen.CheckServerStatusOperator;
import com.huawei.nfc.openapi.impl.hwTransitOpen.CloudTransferInOperator;
import com.huawei.nfc.openapi.impl.hwTransitOpen.CloudTransferOutOperator;
import com.huawei.nfc.openapi.impl.hwTransitOpen.DeleteCardOperator;
import com.huawei.nfc.openapi.impl.hwTransitOpen.IssueCardOperator;
import com.huawei.nfc.openapi.impl.hwTransitOpen.PreIssueCardOperator;
import com.huawei.nfc.openapi.impl.hwTransitOpen.QueryCplcOperator;
import com.huawei.nfc.openapi.impl.hwTransitOpen.QueryTrafficCardInfoOperator;
import com.huawei.nfc.openapi.impl.hwTransitOpen.RechargeOperator;
import com.huawei.nfc.openapi.impl.hwTransitOpen.TransitOpenBase;
import com.huawei.nfc.openapi.impl.util.CheckApkSignatrueUtil;
import com.huawei.nfc.openapi.impl.util.CheckHwNFCOpenApiUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.protocol.ScanQrCodeCallback;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.bundle.scankit.ScanResultEvent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.transportationcard.function.hwtransitopen.doaction.AcceptAgreementOperator;
import com.huawei.wallet.transportationcard.function.hwtransitopen.doaction.TransitActionBaseOperator;
import com.huawei.wallet.transportationcard.function.hwtransitopen.doaction.TransitActionEntrance;
import com.huawei.wallet.transportationcard.function.hwtransitopen.querytrafficcardinfo.QueryTrafficCardInfoOpFactory;
import com.huawei.wallet.ui.setting.SetDefaultCardActivity;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public final class HwNFCOpenApiImpl implements HwNFCOpenApi {

    public static final String ACTION_NFC_ADD_CARD = "com.huawei.nfc.intent.action.NFC_ADD_CARD";

    public static final String TAG = "HwNFCOpenApiImpl";

    /**
     * Upper bound on how long issueCard blocks for the issue callback: 120000 ms is two minutes,
     * measured from the moment the wait starts.
     */
    public static final int CARD_ISSUE_TIMEOUT_MS = 120000;

    /**
     * Code 0 is put into result JSON and analytics events; buildIssueCardResult and
     * buildGetCplcResult pick the message "operate success" only for this value.
     */
    public static final int RESULT_SUCCESS = 0;

    /**
     * Returned when NFC is closed or cannot be opened. Also used as the fault code when
     * prepareProcess fails to bind its service.
     */
    public static final int RESULT_NFC_CLOSED = 6;

    public static final String KEY_RESULT_CODE = "result_code";

    public static final String KEY_RESULT_MSG = "result_msg";

    public static final String KEY_CPLC = "cplc";

    public static final String KEY_DATA = "data";

    public static final String MSG_OPERATE_SUCCESS = "operate success";

    public static final String MSG_OPERATE_FAIL = "operate fail";

    /**
     * Together with NFC_CHECK_INTERVAL_MS, this bounds the polling after an NFC open request: 10
     * checks, 200 ms apart, so createSSD and prepareProcess wait roughly 2 seconds at most for NFC
     * to report on.
     */
    public static final int MAX_NFC_CHECK_TIMES = 10;

    public static final long NFC_CHECK_INTERVAL_MS = 200L;

    /**
     * Fault identifiers passed to LogC.reportFault. The integer result codes returned to callers
     * are separate small numbers such as 1, 2, 6 and 9.
     */
    public static final int ERROR_NFC_OPEN_FAILED = 907126600;

    public static final int ERROR_READ_PHONE_STATE = 907126601;

    public static final int ERROR_CHECK_CALLER = 907126602;

    public static final int ERROR_PARAM_INVALID = 907126602;

    public static final int ERROR_OPERATOR_RESULT = 907126603;

    public static final int ERROR_INIT_SSD = 907126605;

    public static final int ERROR_INIT_ESE = 907126606;

    /**
     * createSSD compares the aid argument with this exact string. Only on a match does it open and
     * poll NFC, and take the shortcuts for an SSD that already exists or a user who is not logged
     * in.
     */
    public static final String TRAFFIC_CARD_AID = "A0000003330053440121561126241000";

    public static final String PERMISSION_QUERY_TRAFFIC_CARD =
        "com.huawei.wallet.permission.QUERY_TRAFFIC_CARD_INFO";

    public static final String PACKAGE_PREFIX = "pkg|";

    /**
     * Guards the lazy creation in getInstance. It is a zero-length array used only as a monitor.
     */
    public static final byte[] instanceLock = new byte[0];

    /**
     * issueCard waits on this monitor while issueResult is 99, and MyIssueTrafficCardCallback
     * notifies it after storing a result. Both sides must use the same object, or the wakeup is
     * lost.
     */
    public static final byte[] callbackLock = new byte[0];

    /**
     * waitForDefaultPaySet waits on this monitor for at most 2 seconds. No method in this class
     * notifies it, so the wait ends early only if other code calls notify on it or the thread is
     * interrupted.
     */
    public static final Object defaultPayLock = new Object();

    /**
     * Volatile so that the unlocked first check in getInstance sees a fully built instance once
     * another thread has published it.
     */
    public static volatile HwNFCOpenApiImpl instance = null;

    /**
     * The context from the first getInstance call. The singleton keeps it for its whole life and
     * uses it for every operator, preference read and activity start.
     */
    public final Context context;

    /**
     * Bound to the looper of the "open_api_operate_thread" started in the constructor. Every
     * operator gets it, and issueCard posts handleIssueCard to it.
     */
    public final Handler handler;

    /**
     * Serializes the TSM operations in handleOperations and the CPLC read in getCplcForCaller, so
     * two callers never drive the secure element at the same time through this class.
     */
    public final byte[] operationLock = new byte[0];

    /**
     * Passed to every signature check and operator. This class never adds to it itself; it only
     * hands the list on.
     */
    public final ArrayList<String> trustedSignatures = new ArrayList<>();

    /**
     * Created on demand by startUpgradeThread and used only for the "upgradeDESFire" action in
     * doAction. That action then runs on its own looper instead of the shared handler.
     */
    public HandlerThread upgradeThread;

    public Handler upgradeHandler;

    // 99 means the issue result has not arrived yet
    public volatile int issueResult = 99;

    public volatile boolean operating = false;

    /**
     * Last CPLC stored by getCplcForTransit or getCplcForCaller. reportEvent and fillEventMap add
     * it to every analytics map when it is not blank.
     */
    public String cplc = "";

    public boolean initialized = false;

    public IssuerInfoItem issuerInfo;

    public TACardInfo taCardInfo;

    /**
     * A new object is made for each launchSetDefaultCardActivity call and handed to the activity
     * as an intent extra.
     */
    public ThirdAppSetDefaultCardCallback setDefaultCallback;

    /**
     * Set by jumpScanQrCode and cleared by onEvent after one delivery, so each scan request
     * reaches its callback at most once.
     */
    public ScanQrCodeCallback scanQrCodeCallback;

    /**
     * Starts a dedicated HandlerThread that this class never quits. Every operator and the posted
     * issue task run on its looper rather than on the caller's thread.
     */
    public HwNFCOpenApiImpl(Context context) {
        this.context = context;
        HandlerThread opaThread = new HandlerThread("open_api_operate_thread");
        opaThread.start();
        Looper cardLooper = opaThread.getLooper();
        handler = new Handler(cardLooper);
    }

    /**
     * Double-checked locking: the volatile read skips the lock once the instance exists. The
     * context given on later calls is ignored, because only the first call builds the object.
     */
    public static HwNFCOpenApiImpl getInstance(Context context) {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new HwNFCOpenApiImpl(context);
                }
            }
        }
        return instance;
    }


    /**
     * Leaves out any value that StringUtil.isEmpty(value, true) reports as empty, so the analytics
     * maps carry only fields that have content. A null spId, for example, adds no "spid" key.
     */
    public final void putIfNotBlank(LinkedHashMap<String, String> map, String key, String value) {
        if (!StringUtil.isEmpty(value, true)) {
            map.put(key, value);
        }
    }


    /**
     * The inverse of RomVersionUtil.isOldRomVersion. checkOperationPreconditions uses it to let an
     * operation go on while NFC is closed.
     */
    public final boolean isNewRomVersion() {
        return !RomVersionUtil.isOldRomVersion();
    }

    /**
     * Receives the issue result from the card operate logic and wakes the thread blocked in
     * issueCard. It holds the impl through a WeakReference, so it does not keep the impl reachable
     * itself.
     */
    public static class MyIssueTrafficCardCallback implements IssueTrafficCardCallback {
        public final WeakReference<HwNFCOpenApiImpl> implRef;

        public MyIssueTrafficCardCallback(HwNFCOpenApiImpl impl) {
            implRef = new WeakReference<>(impl);
        }

        @Override
        public void onIssueTrafficCardResult(int result, int requestType, ErrorInfo errorInfo) {
            // A result of 29 returns without storing or notifying, so the thread waiting in
            // issueCard keeps waiting for a later callback or for its deadline.
            if (result == 29) {
                return;
            }
            HwNFCOpenApiImpl impl = implRef.get();
            // Storing the result and calling notifyAll under callbackLock pairs with issueCard's
            // check of issueResult under the same lock. The waiter therefore cannot miss the
            // wakeup between reading 99 and calling wait. If the impl has been collected, waiters
            // are still woken but nothing is stored.
            synchronized (callbackLock) {
                if (impl != null) {
                    impl.updateIssueResult(result);
                }
                callbackLock.notifyAll();
            }
        }
    }

    /**
     * Starts the set-default activity by explicit component and passes issueId, aid and a fresh
     * callback as extras. The shared result code is reset to -1000 before the start, so the wait
     * loop in startSetDefault blocks until the activity writes a new code.
     */
    public final void launchSetDefaultCardActivity(String issuerId, String spendCardId) {
        Intent setDefaultInt = new Intent();
        setDefaultInt.setComponent(new ComponentName("com.huawei.wallet",
            "com.huawei.nfc.carrera.ui.bindcard.ThirdAppSetDefaultCardActivity"));
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context. CLEAR_TASK also clears any task already holding that activity.
        if (!(context instanceof Activity)) {
            setDefaultInt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        setDefaultInt.putExtra("issueId", issuerId);
        setDefaultInt.putExtra("aid", spendCardId);
        setDefaultCallback = new ThirdAppSetDefaultCardCallback();
        ThirdAppSetDefaultCardCallback.setResultCode(-1000);
        setDefaultInt.putExtra("setDefaultCardCallback", setDefaultCallback);
        SafeStartActivityUtil.startActivity(context, setDefaultInt);
    }

    /**
     * True only when the license agreement is accepted and the "is_accept_agreement_country"
     * preference is non-empty. Callers OR this with AcceptAgreementOperator.isAccepted to form the
     * agreement gate.
     */
    private boolean isAcceptAgreementCountry() {
        return LicenseCommonUtil.isAcceptAgreement()
            && !TextUtils.isEmpty(UserCenterPreferences.getInstance(context)
            .getString("is_accept_agreement_country", ""));
    }

    /**
     * A card matches when its issuer id equals issuerId and its status is none of 2, 10000 or 101.
     * For example, a card of the same issuer with status 3 matches, while one with status 2 does
     * not. issueCard rejects a blank issuerId before this runs, so equals has a receiver there.
     */
    public final boolean matchesIssuer(String issuerId, BaseCardInfo cardInfo) {
        return issuerId.equals(cardInfo.getIssuerId())
            && (cardInfo.getCardStatus() != 2 && cardInfo.getCardStatus() != 10000
            && cardInfo.getCardStatus() != 101);
    }

    /**
     * Passes when either the platform permission check grants READ_PHONE_STATE or
     * BaseLibUtil.checkPhoneStatePermission reports true.
     */
    public final boolean hasPhoneStatePermission() {
        return context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
            == PackageManager.PERMISSION_GRANTED || BaseLibUtil.checkPhoneStatePermission(context);
    }

    /**
     * Returns the first TA card whose matchIssuerId accepts issuerId. It returns null when the TA
     * list is null or no entry matches, and startSetDefault turns that into 10801.
     */
    public final TACardInfo findTaCardInfo(String issuerId) {
        WalletTaManager taManager = WalletTaManager.getOrInitInstance(context);
        List<TACardInfo> taCardInfos = taManager.getCardList();
        if (taCardInfos == null) {
            return null;
        }
        for (TACardInfo tempTaCardInfo : taCardInfos) {
            if (tempTaCardInfo.matchIssuerId(issuerId)) {
                return tempTaCardInfo;
            }
        }
        return null;
    }

    /**
     * Runs on the handler thread, posted from issueCard after login succeeds. It pre-issues first,
     * then issues with an order built from the serial number. The result comes back through
     * MyIssueTrafficCardCallback, which ends issueCard's wait.
     */
    public final void handleIssueCard(String issuerId, String bizSeriaNo, String spId) {
        LogC.info("HwNFCOpenApiImpl", "HwNFCOpenApiImpl, handleIssueCard start");
        LogicApiFactory.createCardOperateLogicApi(context).preIssueTrafficCard(issuerId, null, null);

        // The order holds exactly one apply order, of type "0", whose order number is the caller's
        // biz_serial_no. The pay info is derived from that same apply order, and spId fills both
        // the sp id and the partner id.
        TrafficOrder trafficOrder = new TrafficOrder();
        ApplyOrder applyOrder = new ApplyOrder();
        applyOrder.setOrderNo(bizSeriaNo);
        applyOrder.setOrderType("0");
        List<ApplyOrder> applyOrders = new ArrayList<>();
        applyOrders.add(applyOrder);
        trafficOrder.setApplyOrders(applyOrders);
        PayInfo payInfo = PayInfo.fromApplyOrder(applyOrder);
        trafficOrder.setPayInfo(payInfo);
        trafficOrder.setSpId(spId);
        trafficOrder.setPartnerId(spId);
        trafficOrder.setIssueMode("2");

        IssueTrafficCardCallback callback = new MyIssueTrafficCardCallback(this);
        LogicApiFactory.createCardOperateLogicApi(context)
            .issueTrafficCard(issuerId, trafficOrder, false, callback);
    }

    /**
     * Installs the "DFBusiness" bundle asynchronously, and continues in jumpScanQrCode with
     * whatever result the install reports. The cdnUrl argument is passed on as a JSON string.
     */
    @Override
    public void startScanQrCode(final Context context, String cdnUrl, boolean isPreFetch,
        boolean hasInputsPermission, final ScanQrCodeCallback callback) {

        final String jsonParam = cdnUrl;
        final boolean isPosMode = isPreFetch;
        BundleDFManager bundleDfManager = BundleDFManager.getInstance();

        bundleDfManager.installBundle("DFBusiness",
            result -> jumpScanQrCode(callback, context, jsonParam, isPosMode, result));
    }

    /**
     * Stores the callback first, so both the success and the failure path end in onEvent
     * delivering to it. Only an Integer result equal to 0 counts as installed.
     */
    public final void jumpScanQrCode(ScanQrCodeCallback callback, Context context, String cdnUrl,
        boolean isPreFetch, Object result) {
        scanQrCodeCallback = callback;
        boolean isSrv = result instanceof Integer && (Integer) result == 0;
        if (isSrv) {
            LogC.infoDetail("HwNFCOpenApiImpl", "jumpScanQrCode", false);
            startScanQrCodeActivity(context, cdnUrl, isPreFetch);
        } else {
            // On a failed install, a ScanResultEvent with code 4006 and an empty result is handed
            // straight to onEvent. Because the code is not 4005, the callback gets
            // onQrCodeError(4006, "", "").
            BundleDFManager.getInstance().reportInstallFailure("HwNFCOpenApiImpl", "jumpScanQrCode");
            ScanResultEvent scanResultEvent = new ScanResultEvent();
            scanResultEvent.setResultCode(4006);
            scanResultEvent.setResult("");
            this.onEvent(scanResultEvent);
        }
    }

    /**
     * The activity is addressed by class name inside the given context's package. The pos amount
     * and channel extras are added only when cdnUrl is valid JSON holding both keys.
     */
    public final void startScanQrCodeActivity(Context context, String cdnUrl, boolean isPreFetch) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.huawei.wallet.df.pass.common.ui.qrcode.ScanCustomizedActivity");
        intent.putExtra("intent_is_from_pos", isPreFetch);
        if (!TextUtils.isEmpty(cdnUrl)) {
            try {
                // getString throws JSONException when a key is missing. Both extras are put only
                // after both reads succeed, so JSON with "amount" but no "channel" adds neither
                // extra, and the activity still starts after the error is logged.
                JSONObject obj = new JSONObject(cdnUrl);
                String amount = obj.getString("amount");
                String channel = obj.getString("channel");
                intent.putExtra("pos_amount", amount);
                intent.putExtra("pos_channel", channel);
            } catch (JSONException e) {
                LogC.error("HwNFCOpenApiImpl", "cloudTransferIn JSON parase error");
            }
        }
        boolean isActivity = context instanceof Activity;
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startActivity(context, intent);
    }

    /**
     * Delivered by EventBus on a background thread when this object is registered, and also called
     * directly by jumpScanQrCode. Code 4005 means a scan result; any other code is passed on as an
     * error with that code.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(ScanResultEvent scanResult) {
        LogC.infoDetail("HwNFCOpenApiImpl", " onEvent go", false);
        if (scanQrCodeCallback != null) {
            if (4005 == scanResult.getResultCode()) {
                scanQrCodeCallback.onQrCodeScanned(scanResult.getResult(), "");
            } else {
                scanQrCodeCallback.onQrCodeError(scanResult.getResultCode(), scanResult.getResult(), "");
            }
            // Clearing the callback makes a second event only log a warning instead of reaching
            // the same callback again.
            scanQrCodeCallback = null;
        } else {
            LogC.warnDetail("HwNFCOpenApiImpl", "handleScanQrCode startScanQrcode mScanCodeListener is null.", false);
        }
    }

    /**
     * Returns true at once when this app is already the default pay service. Otherwise it requests
     * the switch, waits up to 2 seconds in waitForDefaultPaySet, and reports whatever the second
     * check finds.
     */
    public final boolean ensureDefaultPayService() {
        if (DefaultPayServiceUtil.isDefaultPayService()) {
            return true;
        } else {
            DefaultPayServiceUtil.switchDefaultPayService();
            waitForDefaultPaySet();
            return DefaultPayServiceUtil.isDefaultPayService();
        }
    }

    /**
     * The upgrade thread and its handler are created on the first call. Later calls keep the
     * existing handler while the thread is alive.
     */
    public final void startUpgradeThread() {
        if (null == upgradeThread) {
            upgradeThread = new HandlerThread("open_api_upgrade_thread");
            upgradeThread.start();
            Looper upgradeLooper = upgradeThread.getLooper();
            upgradeHandler = new Handler(upgradeLooper);
        } else {
            if (!upgradeThread.isAlive()) {
                upgradeThread.start();
                Looper upgradeLooper = upgradeThread.getLooper();
                upgradeHandler = new Handler(upgradeLooper);
            }
        }
    }

    /**
     * Returns the code of the first failed check, in this order: NFC closed on an old ROM gives 6;
     * missing phone-state permission gives 9; blank callerApp, spId, imsi or extInfo gives 1;
     * blank aid for any operation other than "SynESE" gives 1; a failed caller signature check
     * gives 2; otherwise 0. Each failure also reports a fault. For example, syncESEInfo passes aid
     * as null with "SynESE", so the aid check is skipped.
     */
    public final int checkOperationPreconditions(String callerApp, String spId, String aid,
        String imsi, String extInfo, String operation) {
        int result = 0;
        if (!NfcUtil.isNfcOn(context)) {
            boolean flag = isNewRomVersion();
            String errMsg = "HwNFCOpenApiImpl open NFC failed."
                + "EMUI version above 8.0 is :" + flag + ",operatorType is :" + operation;
            Map<String, String> faultMap = new HashMap<>();
            faultMap.put("fail_reason",errMsg);
            faultMap.put("fail_code",String.valueOf(RESULT_NFC_CLOSED));
            // The fault is reported even on a newer ROM, where the method then goes on to the
            // permission and parameter checks.
            LogC.reportFault(TAG,ERROR_NFC_OPEN_FAILED,faultMap,
                errMsg,false,false);
            // on newer ROM versions a closed NFC does not stop the operation
            if (!flag) {
                return RESULT_NFC_CLOSED;
            }
        }
        if (!hasPhoneStatePermission()) {
            String errMsg = "HwNFCOpenApiImpl checkReadPhoneStatePermission failed,operatorType is :"
                + operation;
            Map<String, String> faultMap = new HashMap<>();
            faultMap.put("fail_reason",errMsg);
            faultMap.put("fail_code",String.valueOf(9));
            LogC.reportFault(TAG, ERROR_READ_PHONE_STATE, faultMap, errMsg, false, false);
            result = 9;
        } else if (StringUtil.isEmpty(callerApp, true)
            || StringUtil.isEmpty(spId, true)
            || StringUtil.isEmpty(imsi, true)
            || StringUtil.isEmpty(extInfo, true)) {
            String reason = "HwNFCOpenApiImpl handleOperations illeal parameter,operatorType is :"
                + operation;
            Map<String, String> faultMap = new HashMap<>();
            faultMap.put("fail_reason",reason);
            faultMap.put("fail_code",String.valueOf(1));
            LogC.reportFault(TAG, ERROR_PARAM_INVALID, faultMap, reason, false, false);
            result = 1;
        } else if (!"SynESE".equals(operation)
            && StringUtil.isEmpty(aid,true)) {
            String reason = "HwNFCOpenApiImpl handleOperations failed."
                + " operatorType is not ese sync but aid is null,operatorType is :"
                + operation;
            Map<String, String> faultMap = new HashMap<>();
            faultMap.put("fail_reason",reason);
            faultMap.put("fail_code",String.valueOf(1));
            LogC.reportFault(TAG,ERROR_CHECK_CALLER,faultMap,reason,false,false);
            result = 1;
        } else if (!CheckApkSignatrueUtil.checkCallerDefault(context, callerApp, trustedSignatures)) {
            String errMsg = "HwNFCOpenApiImpl handleOperations checkCaller "
                + " failed,operatorType is :"
                + operation;
            Map<String, String> faultMap = new HashMap<>();
            faultMap.put("fail_reason",errMsg);
            faultMap.put("fail_code",String.valueOf(2));
            LogC.reportFault(TAG,ERROR_CHECK_CALLER,faultMap,errMsg,false,false);
            result = 2;
        }
        return result;
    }

    /**
     * Runs the precondition check, then, under operationLock, the TSM call named by operation, and
     * reports one analytics event per outcome. deleteSSD and syncESEInfo pass a null startTime, so
     * their duration is measured from here. createSSD passes its own start, so its duration
     * includes the NFC polling.
     */
    public final int handleOperations(Long startTime, String callerApp, String spId, String aid, String imsi,
        String extInfo, String operation) {
        Long operationStartTime = startTime;
        if (null == startTime || 0L == startTime) {
            operationStartTime = System.currentTimeMillis();
        }
        int result = checkOperationPreconditions(callerApp, spId, aid, imsi, extInfo,
            operation);
        int processResult;
        // A failed check is reported with its code and returned without touching the TSM or taking
        // operationLock.
        if (result != 0) {
            LogC.error(TAG,"checkResult is not successfully.");
            reportEvent(operation,callerApp,"checkResult is not successfully",
               String.valueOf(result),spId,aid,null,null,operationStartTime);
            processResult = result;
        } else {
            // Only one create, delete or sync runs at a time. A return inside this block still
            // releases the lock.
            synchronized (operationLock) {
                if ("createSSD".equals(operation)) {
                    CupServiceInitChecker initCup = new CupServiceInitChecker(context);
                    // Before creating an SSD, the ESE initialization must have succeeded.
                    // Otherwise the method returns 10, and the event carries 10 while the fault
                    // map carries 13.
                    if (!initCup.isEseInitSuccessful()) {
                        Map<String, String> faultMap = new HashMap<>();
                        String errMsg = "HwNFCOpenApiImpl initESE failed when create SSD";
                        faultMap.put("fail_reason",errMsg);
                        faultMap.put("fail_code",String.valueOf(13));
                        reportEvent(operation,callerApp,
                            errMsg,String.valueOf(10),spId,aid,null,null,
                            operationStartTime);
                        LogC.reportFault(TAG, ERROR_INIT_ESE, faultMap, errMsg,
                            false, false);
                        return 10;
                    }
                    // The TSM reply code is mapped to the API's codes. Its message goes into both
                    // the fault reason and the event.
                    TSMOperateResponse response = TSMOperator.getInstance(context)
                        .createSSD(aid, spId, imsi, extInfo, false);
                    processResult = convertOperatorResult(response.getResultCode(), operation,
                        response.getResultMsg());
                    reportEvent(operation,callerApp,response.getResultMsg(),
                        String.valueOf(processResult),spId,aid,null,null,
                        operationStartTime);
                } else if ("deleteSSD".equals(operation)) {
                    TSMOperateResponse response = TSMOperator.getInstance(context)
                        .deleteSSD(aid, spId, imsi, extInfo, false);
                    processResult = convertOperatorResult(response.getResultCode(), operation,
                        response.getResultMsg());
                    reportEvent(operation,callerApp,response.getResultMsg(),
                        String.valueOf(processResult),spId,aid,null,null,operationStartTime);

                } else if ("SynESE".equals(operation)) {
                    TSMOperateResponse response = TSMOperator.getInstance(context)
                        .syncESEInfo(spId, imsi, extInfo, false);
                    processResult = convertOperatorResult(response.getResultCode(), operation,
                        response.getResultMsg());
                    reportEvent(operation,callerApp,response.getResultMsg(),
                        String.valueOf(processResult),spId,aid,null,null,operationStartTime);
                } else {
                    // An operation name outside createSSD, deleteSSD and SynESE returns -99 with
                    // no event. The public methods here only ever pass those three names.
                    return -99;
                }

                LogC.debug(TAG, "HwNFCOpenApiImpl handleOperations, result= " + processResult);
            }
        }


        return processResult;
    }

    /**
     * Maps a TSM code onto the API's small codes: 100000 gives 0, 100005 and 100010 give 4, 100006
     * gives 3, 100011 gives -99, and anything else, such as 100001, gives 5. Every code other than
     * 100000 also reports a fault carrying the raw code. The third argument only goes into the
     * fault reason text.
     */
    public final int convertOperatorResult(int result, String operation, String errCode) {
        LogC.info(TAG, "HwNFCOpenApiImpl " + operation + " result : " + result);
        if (result != 100000) {
            String reason = "HwNFCOpenApiImpl msg is " + errCode
                + ",operatorType is :" + operation;
            Map<String, String> faultMap = new HashMap<>();
            faultMap.put("fail_reason",reason);
            faultMap.put("fail_code",String.valueOf(result));
            LogC.reportFault(TAG, ERROR_OPERATOR_RESULT, faultMap,reason,false,false);
        }
        int processResult;
        switch (result) {
            case 100000:
                processResult = RESULT_SUCCESS;
                break;
            case 100005:
            case 100010:
                processResult = 4;
                break;
            case 100006:
                processResult = 3;
                break;
            case 100011:
                processResult = -99;
                break;
            default:
                processResult = 5;
        }
        LogC.debug(TAG, "HwNFCOpenApiImpl handleOperatorResult, result= " + result);
        return processResult;
    }

    /**
     * Builds {"result_code": code as a string, "result_msg": message} and reports an "IssueCard"
     * event with the same code. For example, 8 becomes {"result_code":"8","result_msg":"operate
     * fail"}. If JSON building throws, null is returned and no event is sent.
     */
    public final String buildIssueCardResult(String callerApp, Long startTime, Map<String, String> params,
        int issueResult) {
        LogC.info(TAG, "HwNFCOpenApiImpl, handleResult:" + issueResult);
        String msg =
            issueResult == RESULT_SUCCESS ? MSG_OPERATE_SUCCESS : MSG_OPERATE_FAIL;
        String resultStr = null;
        JSONObject object = new JSONObject();
        try {
            object.put(KEY_RESULT_CODE, String.valueOf(issueResult));
            object.put(KEY_RESULT_MSG, msg);
            resultStr = object.toString();
            reportCardEvent("IssueCard",msg,
                String.valueOf(issueResult),params,callerApp,startTime);
            LogC.debug(TAG, "HwNFCOpenApiImpl handleResult, result= " + issueResult);
            return resultStr;
        } catch (JSONException e) {
            return resultStr;
        }
    }

    /**
     * Same result shape as buildIssueCardResult, plus "data": {"cplc": value}. Result 0 with CPLC
     * "X" gives {"result_code":"0","result_msg":"operate success","data":{"cplc":"X"}}. It sends
     * no event itself; getCplcForTransit reports one after parsing this string back.
     */
    public final String buildGetCplcResult(int result, String cplc) {
        LogC.info(TAG, "parseGetCplcResult, cplc:" + result);
        String msg =
            result == RESULT_SUCCESS ? MSG_OPERATE_SUCCESS : MSG_OPERATE_FAIL;
        String resultStr = null;
        JSONObject object = new JSONObject();
        try {
            object.put(KEY_RESULT_CODE, String.valueOf(result));
            object.put(KEY_RESULT_MSG, msg);
            JSONObject cplcRespond = new JSONObject();
            cplcRespond.put(KEY_CPLC, cplc);
            object.put(KEY_DATA, cplcRespond);
            resultStr = object.toString();
            LogC.debug(TAG, "HwNFCOpenApilmpl parseGetCplcResult, result= " + result);
            return resultStr;
        } catch (JSONException e) {
            return resultStr;
        }
    }

    /**
     * Maps the callback code: 0 stays 0, 11 becomes 3, and every other code becomes -99. None of
     * these equals 99, so any stored callback result ends issueCard's wait loop.
     */
    public final void updateIssueResult(int issueResult) {
        LogC.debug(TAG, "HwNFCOpenApiImpl parseIssueCardResult, result= " + issueResult);
        int result;
        switch (issueResult) {
            case 0:
                result = RESULT_SUCCESS;
                break;
            case 11:
                result = 3;
                break;
            default:
                result = -99;
                break;
        }
        this.issueResult = result;
    }

    /**
     * All third-party error replies here, such as 10010, 10011 and 10801, go through
     * TransitOpenBase.buildResultJson, so they share that class's JSON shape.
     */
    public final String buildThirdPartyResult(int result) {
        TransitOpenBase transitOpenBase = new TransitOpenBase();
        String resultStr = transitOpenBase.buildResultJson(result).toString();
        LogC.debug(TAG, "HwNFCOpenApilmpl Third party callback, resultStr= " + resultStr);
        return resultStr;
    }

    /**
     * Runs the operator's condition check with true, issuerId and the provider, then reads the
     * integer "resultCd" from its JSON. It returns -1 when that key is missing or is not an
     * integer, and in that case sends no event.
     */
    @Override
    public int checkIssueCardConditions(String serviceProvider, String issuerId) {
        Long startTime = System.currentTimeMillis();
        CheckIssueCardConditionsOperator checkIssueCardConditionsOperator =
            new CheckIssueCardConditionsOperator(context, handler);
        JSONObject respond = null;
        int result;
        respond = checkIssueCardConditionsOperator
            .buildResultJson(checkIssueCardConditionsOperator.checkIssueConditions(true, issuerId, serviceProvider));
        try {
            result = respond.getInt("resultCd");
        } catch (JSONException e) {
            return -1;
        }
        reportEvent("checkIssueCardConditions", serviceProvider,
            null,String.valueOf(result),null,null,issuerId,null,
            startTime);
        LogC.debug(TAG, "HwNFCOpenApilmpl checkIssueCardConditions, result= " + result);
        return result;
    }

    @Override
    public String cloudTransferOut(String serviceProvider, Map<String, String> params) {
        String result;
        // The agreement gate: either the country preference path or AcceptAgreementOperator must
        // accept. Otherwise the reply is 10011 and no event is sent.
        if (isAcceptAgreementCountry() || AcceptAgreementOperator.getInstance(context).isAccepted()) {
            Long startTime = System.currentTimeMillis();
            CloudTransferOutOperator cloudTransferOut = new CloudTransferOutOperator(context,
                handler);
            result = cloudTransferOut.cloudTransferOut(serviceProvider, params, trustedSignatures);
            // A reply that is not JSON is only logged. The raw reply is still returned, without an
            // event.
            try {
                JSONObject jsonObject = new JSONObject(result);
                String resultCd = jsonObject.optString("resultCd");
                reportCardEvent("cloudTransferOut",jsonObject.optString("resultMsg"),
                    resultCd,params,serviceProvider,startTime);
            } catch (JSONException e) {
                LogC.error(TAG, "cloudTransferOut JSON parase error");
            }
            LogC.debug(TAG, "HwNFCOpenApilmpl cloudTransferOut, result= " + result);
        } else {
            result = buildThirdPartyResult(10011);
        }
        return result;
    }

    @Override
    public String cloudTransferIn(String serviceProvider, Map<String, String> params) {
        String result;
        // Same gate and flow as cloudTransferOut, but with CloudTransferInOperator.
        if (isAcceptAgreementCountry() || AcceptAgreementOperator.getInstance(context).isAccepted()) {
            Long startTime = System.currentTimeMillis();
            CloudTransferInOperator cloudTransferIn = new CloudTransferInOperator(context, handler);
            result = cloudTransferIn.cloudTransferIn(serviceProvider, params, trustedSignatures);
            try {
                JSONObject jsonObject = new JSONObject(result);
                String resultCd = jsonObject.optString("resultCd");
                reportCardEvent("cloudTransferIn",jsonObject.optString("resultMsg"),
                    resultCd,params,serviceProvider,startTime);
            } catch (JSONException e) {
                LogC.error(TAG, "cloudTransferIn JSON parase error");
            }
            LogC.debug(TAG, "HwNFCOpenApilmpl cloudTransferIn, result= " + result);
        } else {
            result = buildThirdPartyResult(10011);
        }
        return result;
    }

    /**
     * Unlike the transfer calls, this condition check has no agreement gate. It always builds the
     * operator and returns the operator's reply.
     */
    @Override
    public String checkCloudTransferOutCondition(String serviceProvider, Map<String, String> params) {
        String result = null;
        Long startTime = System.currentTimeMillis();
        CheckCloudTransferOutConditionOperator checkCloudTransferOutCondition =
            new CheckCloudTransferOutConditionOperator(context, handler);
        result = checkCloudTransferOutCondition.checkCloudTransferOutCondition(serviceProvider, params,
            trustedSignatures);
        try {
            JSONObject resultObject = new JSONObject(result);
            reportCardEvent("checkCloudTransferOutCondition",resultObject.optString("resultMsg"),
                resultObject.optString("resultCd"),params,serviceProvider,startTime);
        } catch (JSONException e) {
            LogC.error(TAG, "checkCloudTransferOutCondition JSON parase error");
        }
        LogC.debug(TAG, "HwNFCOpenApilmpl checkCloudTransferOutCondition, result= " + result);
        return result;
    }

    /**
     * Source 0 selects queryCplcDefault in queryCplcFromSource.
     */
    @Override
    public String queryCplcFromPrimary(String callerApp) {
        String result = queryCplcFromSource(0,callerApp);
        return result;
    }

    /**
     * Has no gate of its own; the checks are left to IssueCardOperator.issueCard, which receives
     * the signature list.
     */
    @Override
    public String issueCardForTransit(String callerApp, Map<String, String> params) {
        Long startTime = System.currentTimeMillis();

        IssueCardOperator issueCardOperator = new IssueCardOperator(context, handler);
        String result = null;
        result = issueCardOperator.issueCard(callerApp, params, trustedSignatures);
        try {
            JSONObject resultObject = new JSONObject(result);
            String resultCd = resultObject.optString("resultCd");
            reportCardEvent("issueCardForTransit",resultObject.optString("resultMsg"),
                resultCd,params,callerApp,startTime);
        } catch (JSONException e) {
            LogC.error(TAG, "issueCardForTransit JSON parase error");
        }
        LogC.debug(TAG, "HwNFCOpenApilmpl issueCardForTransit, result= " + result);
        return result;
    }

    /**
     * Without the license agreement, this returns the bare string "14" rather than JSON, and
     * reports fault id 7 and an event. Otherwise it returns getCplcForCaller's raw CPLC string, or
     * null.
     */
    @Override
    public String getCplc(String callerApp) {
        if (!LicenseCommonUtil.isAcceptAgreement()) {
            Map<String, String> faultMap = new HashMap<>();
            String errMsg = "HwNFCOpenApiImpl getCplc isAcceptAgreement false.";
            faultMap.put("fail_reason", errMsg);
            faultMap.put("fail_code", String.valueOf(14));
            LogC.reportFault(TAG, 7, faultMap, errMsg, false, false);
            Long startTime = System.currentTimeMillis();
            reportEvent("getCplc", callerApp, errMsg,
                String.valueOf(14), null, null, null, null, startTime);
            return "14";
        }
        return getCplcForCaller(callerApp);
    }

    /**
     * Delegates to PreIssueCardOperator with the whole params map. Its reply's resultCd and
     * resultMsg go into the event.
     */
    @Override
    public String preIssueCard(String callerApp, Map<String, String> params) {
        Long startTime = System.currentTimeMillis();
        PreIssueCardOperator preIssueCardOperator = new PreIssueCardOperator(context,
            handler);
        String result = null;
        result = preIssueCardOperator.preIssueCardWithMap(callerApp,params,trustedSignatures);
        try {
            JSONObject resultObject = new JSONObject(result);
            String resultCd = resultObject.optString("resultCd");
            reportCardEvent("preIssueCard",resultObject.optString("resultMsg"),
                resultCd,params,callerApp,startTime);
        } catch (JSONException e) {
            LogC.error(TAG, "preIssueCard JSON parase error");
        }
        LogC.debug(TAG, "HwNFCOpenApilmpl preIssueCard, result= " + result);
        return result;
    }

    /**
     * Without the agreement this returns 14. For the traffic-card AID, it first opens NFC and
     * polls for it. It returns 0 when the SSD already exists, and 7 when no user id is stored.
     * Every other case goes to handleOperations with this method's startTime.
     */
    @Override
    public int createSSD(String callerApp, String spId, String aid, String imsi, String extInfo) {
        Long startTime = System.currentTimeMillis();
        if (!LicenseCommonUtil.isAcceptAgreement()) {
            Map<String, String> faultMap = new HashMap<>();
            String errMsg = "HwNFCOpenApiImpl createSSD isAcceptAgreement false.";
            faultMap.put("fail_reason", errMsg);
            faultMap.put("fail_code", String.valueOf(14));
            LogC.reportFault(TAG, 14, faultMap, errMsg, false, false);
            reportEvent("createSSD", callerApp, errMsg,
                String.valueOf(14), null, null, null, null, startTime);
            return 14;
        }
        boolean isTrafficCard = !StringUtil.isEmpty(aid,true)
            && aid.equals(TRAFFIC_CARD_AID);
        if (isTrafficCard) {
            openNfcEnvironment();
            boolean nfcState = NfcUtil.isNfcOpened(context);
            int tries = 0;
            // Each loop round sleeps 200 ms and then checks again. If NFC reports on at the third
            // check, tries ends at 3 after about 600 ms.
            while (!nfcState && tries < MAX_NFC_CHECK_TIMES) {
                sleepQuietly(NFC_CHECK_INTERVAL_MS);
                nfcState = NfcUtil.isNfcOpened(context);
                tries++;
            }
            // After the loop, NFC still being off implies tries reached 10. Here that only reports
            // the fault; creation goes on, unlike prepareProcess, which returns 6.
            if (tries >= MAX_NFC_CHECK_TIMES && !nfcState) {
                Map<String, String> faultMap = new HashMap<>();
                String errMsg = "HwNFCOpenApiImpl open NFC failed.After check 10 times";
                faultMap.put("fail_reason",errMsg);
                faultMap.put("fail_code",String.valueOf(ERROR_NFC_OPEN_FAILED));
                reportEvent("createSSD",callerApp,errMsg,
                    String.valueOf(ERROR_NFC_OPEN_FAILED),spId,aid,null,null,startTime);
                LogC.reportFault(TAG, ERROR_NFC_OPEN_FAILED, faultMap, errMsg,
                    false, false);
            }
        }
        // For the traffic card, an SSD already recorded as created returns 0 without calling the
        // TSM.
        if (CupServiceInitChecker.isCupSsdCreated(context) && isTrafficCard) {
            LogC.info(TAG, "createSSD from sp success");
            reportEvent("createSSD", callerApp, "createSSD from sp success",
                String.valueOf(RESULT_SUCCESS), spId, aid, null, null, startTime);
            return RESULT_SUCCESS;
        }
        if (TextUtils.isEmpty(AccountManager.getInstance()
            .getUserId(context)) && isTrafficCard) {
            LogC.info(TAG, "createSSD from sp failed for user is not login");
            reportEvent("createSSD", callerApp, "createSSD from sp failed for user is not login",
                String.valueOf(7), spId, aid, null, null, startTime);
            return 7;
        }
        // Any aid other than the traffic-card AID, or a traffic card with a logged-in user and no
        // SSD yet, reaches the TSM path here.
        return handleOperations(startTime, callerApp, spId, aid, imsi, extInfo, "createSSD");
    }

    @Override
    public int deleteSSD(String callerApp, String spId, String aid, String imsi, String extInfo) {
        int result;
        if (!LicenseCommonUtil.isAcceptAgreement()) {
            Map<String, String> faultMap = new HashMap<>();
            String errMsg = "HwNFCOpenApiImpl deleteSSD isAcceptAgreement false.";
            faultMap.put("fail_reason", errMsg);
            faultMap.put("fail_code", String.valueOf(14));
            LogC.reportFault(TAG, 14, faultMap, errMsg, false, false);
            Long startTime = System.currentTimeMillis();
            reportEvent("deleteSSD", callerApp, errMsg,
                String.valueOf(14), null, null, null, null, startTime);
            return 14;
        } else {
            // deleteSSD passes a null startTime, so handleOperations starts its duration clock
            // itself.
            result = handleOperations(null, callerApp, spId, aid, imsi, extInfo,
                "deleteSSD");
        }
        return result;
    }

    /**
     * Checks run in this order: blank sp_id, issuer_id, biz_serial_no or callerApp gives 1; issuer
     * signature gives 2; NFC off gives 6; phone-state permission gives 9; no matching card gives
     * 8. Then it logs in, and on success the issue is posted to the handler thread. The caller's
     * thread blocks until the callback stores a result or 120 seconds pass.
     */
    @Override
    public String issueCard(String callerApp, Map<String, String> params) {
        Long startTime = System.currentTimeMillis();
        final String spId = params.get("sp_id");
        final String issuerId = params.get("issuer_id");
        final String orderId = params.get("biz_serial_no");
        if (StringUtil.isEmpty(spId, true) || StringUtil.isEmpty(issuerId, true)
            || StringUtil.isEmpty(orderId, true) || StringUtil.isEmpty(callerApp, true)) {
            LogC.error(TAG, "HwNFCOpenApiImpl issueCard, param invalid");
            return buildIssueCardResult(callerApp, startTime, params, 1);
        }

        LogC.info(TAG, "HwNFCOpenApiImpl issueCard, spId=" + spId + ", issuerId=" + issuerId);
        if (!CheckApkSignatrueUtil.checkIssuerSignature(context, callerApp, issuerId, trustedSignatures)) {
            LogC.error(TAG, "HwNFCOpenApiImpl issueCard, checkApkSignatrue failed");
            return buildIssueCardResult(callerApp, startTime, params, 2);
        }

        if (!NfcUtil.isNfcOn(this.context)) {
            LogC.error(TAG, "HwNFCOpenApiImpl issueCard, nfc is close, failed.");
            return buildIssueCardResult(callerApp, startTime, params, RESULT_NFC_CLOSED);
        }

        if (!hasPhoneStatePermission()) {
            LogC.error(TAG, "HwNFCOpenApiImpl issueCard, no read phone state permission failed.");
            return buildIssueCardResult(callerApp, startTime, params, 9);
        }

        // hasMatchingCard also returns false when the card limit check returns 0, so either case
        // ends here with code 8.
        if (!hasMatchingCard(issuerId)) {
            LogC.info(TAG, " CardCntReachLimit   but card state is not OPENED_AVAILABLE ");
            return buildIssueCardResult(callerApp, startTime, params, 8);
        }

        String address = "";
        LogC.info(TAG, "HwNFCOpenApiImpl issueCard, spId="
            + address + ", issuerId=" + address + ", orderId=" + address);
        // Reset before the login is started, so a result left from an earlier issue cannot end
        // this wait early.
        issueResult = 99;
        // A login error does nothing here. The flow then rests on the isAccountLoggedIn check
        // below, or on the timeout.
        AccountLoginCallback loginCallback = new AccountLoginCallback() {
            @Override
            public void onLoginError(int errCode) {
            }

            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleIssueCard(issuerId, orderId, spId);
                    }
                });
            }
        };
        NFCAccountManager.loginHwAccountDefault(context, false, loginCallback);

        // Checked right after the login request. An account that is not logged in at this moment
        // returns 7 at once, without waiting.
        if (!NFCAccountManager.isAccountLoggedIn(context)) {
            LogC.error(TAG, "HwNFCOpenApiImpl issueCard, account not login failed.");
            return buildIssueCardResult(callerApp, startTime, params, 7);
        }

        // wait until the issue callback reports a result or the timeout passes
        try {
            // The deadline is computed once. Wakeups that leave issueResult at 99 only wait out
            // the remaining time: woken with 99 after 30 seconds, the loop waits at most 90 more.
            // After a timeout, issueResult is still 99, so the reply carries "99".
            long deadline = System.currentTimeMillis() + CARD_ISSUE_TIMEOUT_MS;
            synchronized (callbackLock) {
                while (issueResult == 99) {
                    long remaining = deadline - System.currentTimeMillis();
                    if (remaining <= 0) {
                        break;
                    }
                    callbackLock.wait(remaining);
                    LogC.debug(TAG, "HwNFCOpenApiImpl, issueTrafficCard done");
                }
            }
        } catch (InterruptedException e) {
            LogC.error(TAG, "issueTrafficCard, InterruptedException");
        }
        // After an interrupt, the loop is left and whatever issueResult holds at that moment,
        // possibly still 99, is returned.
        return buildIssueCardResult(callerApp, startTime, params, issueResult);
    }

    /**
     * Looks up an operator for the action name and runs it with the params. Unlike the other
     * calls, the reply's code is read from "resultCode". An unknown action returns null with no
     * event.
     */
    @Override
    public String doAction(String callerApp, String action, Map<String, String> params) {
        Long startTime = System.currentTimeMillis();
        LogC.info(TAG, "doAction action: " + action);

        Handler handlerWap = handler;
        // Only "upgradeDESFire" runs on the separate upgrade looper. Every other action shares the
        // main operate handler.
        if (TextUtils.equals("upgradeDESFire", action)) {
            startUpgradeThread();
            handlerWap = upgradeHandler;
        }

        TransitActionBaseOperator transitActionOperator = TransitActionEntrance.
            getActionOperator(action, context, handlerWap);
        if (null == transitActionOperator) {
            return null;
        }
        String result = transitActionOperator.execute(callerApp, params);
        try {
            JSONObject resultObject = new JSONObject(result);
            String resultCd = resultObject.optString("resultCode");
            reportCardEvent(action,resultObject.optString("resultMsg"),
                resultCd,params,callerApp,startTime);
        } catch (JSONException e) {
            LogC.error(TAG, "doAction JSON parase error");
        }
        LogC.debug(TAG, "doAction result is " + result);
        return result;
    }

    /**
     * Source 1 selects queryCplcAlternate in queryCplcFromSource.
     */
    @Override
    public String queryCplcFromSecondary(String callerApp) {
        String result = queryCplcFromSource(1, callerApp);
        return result;
    }

    /**
     * Requires this app to already be the default pay service, and returns 10010 without trying to
     * switch. A null operator from the factory for this issuer gives 10001. The count goes into
     * the event's operation field.
     */
    @Override
    public String queryTrafficCardInfo(String callerApp, String issuerId, int count) {
        if (!DefaultPayServiceUtil.isDefaultPayService()) {
            return buildThirdPartyResult(10010);
        }

        Long startTime = System.currentTimeMillis();
        LogC.info(TAG, "HwNFCOpenApilmpl start queryCardInfo");
        QueryTrafficCardInfoOperator queryTrafficCardInfo =
            QueryTrafficCardInfoOpFactory.createOperator(issuerId, context, handler);
        if (null == queryTrafficCardInfo) {
            return buildThirdPartyResult(10001);
        }
        String resultStr = queryTrafficCardInfo.queryTrafficCardInfo(callerApp, issuerId, count);
        String resultCd;
        try {
            JSONObject resultObject = new JSONObject(resultStr);
            resultCd = resultObject.optString("resultCd");
            reportEvent("queryTrafficCardInfo", callerApp, resultObject.optString("resultMsg"), resultCd,
                null, null, issuerId, String.valueOf(count), startTime);
        } catch (JSONException e) {
            LogC.error(TAG, "queryTrafficCardInfo JSON parase error");
        }
        LogC.debug(TAG, "HwNFCOpenApilmpl queryTrafficCardInfo, result= " + resultStr);
        return resultStr;
    }

    /**
     * Same default-pay gate as queryTrafficCardInfo; the recharge itself is left to
     * RechargeOperator.
     */
    @Override
    public String recharge(String serviceProvider, Map<String, String> params) {
        String result = null;
        if (!DefaultPayServiceUtil.isDefaultPayService()) {
            return buildThirdPartyResult(10010);
        }
        Long startTime = System.currentTimeMillis();
        RechargeOperator rechargeOperator = new RechargeOperator(context,
            handler);
        result = rechargeOperator.rechargeWithParams(serviceProvider, params, trustedSignatures);
        try {
            JSONObject resultObject = new JSONObject(result);
            String resultCd = resultObject.optString("resultCd");
            reportCardEvent("recharge",resultObject.optString("resultMsg"),
                resultCd,params,serviceProvider,startTime);
        } catch (JSONException e) {
            LogC.error(TAG, "recharge JSON parase error");
        }
        LogC.debug(TAG, "HwNFCOpenApilmpl recharge, result= " + result);
        return result;
    }

    /**
     * Reads the CPLC without a caller check, stores it in the field, and returns JSON with code 0,
     * or -99 when the CPLC is blank. The field is set before the event is built, so this call's
     * own event already carries the new CPLC.
     */
    @Override
    public String getCplcForTransit(String callerApp) {
        Long startTime = System.currentTimeMillis();
        String cplc = ESEApiFactory.createESEApi(context).queryCplc();
        int result = 0;
        this.cplc = cplc;
        if (StringUtil.isEmpty(cplc, true)) {
            result = -99;
        }

        String resultStr = buildGetCplcResult(result, cplc);
        try {
            JSONObject resultObject = new JSONObject(resultStr);
            // buildGetCplcResult uses the "result_code" and "result_msg" keys, not "resultCd", so
            // the event reads those.
            String resultCd = resultObject.optString(KEY_RESULT_CODE);
            reportEvent("getCplcForTransit", callerApp, resultObject.optString(KEY_RESULT_MSG), resultCd,
                null, null, null, null, startTime);
        } catch (JSONException e) {
            LogC.error(TAG, "getCplcForTransit JSON parase error");
        }
        LogC.debug(TAG, "HwNFCOpenApilmpl getCplcForTransit, result= " + result);
        return resultStr;
    }

    @Override
    public int syncESEInfo(String callerApp, String spId, String imsi, String extInfo) {
        int result;
        if (!LicenseCommonUtil.isAcceptAgreement()) {
            Map<String, String> faultMap = new HashMap<>();
            String errMsg = "HwNFCOpenApiImpl eSEInfoSync isAcceptAgreement false.";
            faultMap.put("fail_reason", errMsg);
            faultMap.put("fail_code", String.valueOf(14));
            LogC.reportFault(TAG, 14, faultMap, errMsg, false, false);
            Long startTime = System.currentTimeMillis();
            reportEvent("eSEInfoSync", callerApp, errMsg,
                String.valueOf(14), null, null, null, null, startTime);
            return 14;
        }
        // A null aid with "SynESE" is accepted, because checkOperationPreconditions skips the aid
        // check for this operation name.
        result = handleOperations(null, callerApp, spId, null, imsi, extInfo, "SynESE");
        return result;
    }

    @Override
    public int checkNFCSwipeAbility(String callerApp) {
        final int ability;
        Long startTime = System.currentTimeMillis();
        CheckNFCSwipeAbilityOperator checkNFCSwipeAbility =
            new CheckNFCSwipeAbilityOperator(context, handler);
        // The ability value is reported as the event's resultCd.
        ability = checkNFCSwipeAbility.isSupportNFCSwipe();
        reportEvent("checkNFCSwipeAbility", callerApp, null,
            String.valueOf(ability), null, null, null, null, startTime);
        LogC.debug(TAG, "HwNFCOpenApilmpl checkNFCSwipeAbility, result= " + ability);
        return checkNFCSwipeAbility.isSupportNFCSwipe();
    }

    /**
     * Returns the raw CPLC string, not JSON, after a non-blank caller passes the signature check.
     * The read happens under operationLock and also updates the cplc field. A failed check returns
     * null and reports resultCd -1.
     */
    @Override
    public String getCplcForCaller(String callerApp) {
        String cplc = null;
        Long startTime = System.currentTimeMillis();
        if (!StringUtil.isEmpty(callerApp, true)
            && CheckApkSignatrueUtil.checkCallerDefault(context, callerApp,
            trustedSignatures)) {
            synchronized (operationLock) {
                cplc = ESEApiFactory.createESEApi(context).queryCplc();
                this.cplc = cplc;
                return cplc;
            }
        } else {
            LogC.warn(TAG, "getCplc checkCaller failed.");
            reportCardEvent("getCplc",
                "getCplc checkCaller failed", String.valueOf(-1), null, callerApp, startTime);
        }
        return cplc;
    }

    /**
     * Without the agreement this returns 14. It then opens NFC and polls up to 10 times. If NFC
     * never reports on, it returns 6; otherwise the result depends on whether BindUPTService.bind
     * succeeds, with 0 on success and 6 on failure.
     */
    @Override
    public int prepareProcess(String callerApp) {
        int result;
        Long startTime = System.currentTimeMillis();
        if (!LicenseCommonUtil.isAcceptAgreement()) {
            Map<String, String> faultMap = new HashMap<>();
            String errMsg = "HwNFCOpenApiImpl prepareProcess isAcceptAgreement false.";
            faultMap.put("fail_reason", errMsg);
            faultMap.put("fail_code", String.valueOf(14));
            LogC.reportFault(TAG, 14, faultMap, errMsg, false, false);
            reportEvent("prepareProcess", callerApp, errMsg,
                String.valueOf(14), null, null, null, null, startTime);
            return 14;
        }
        openNfcEnvironment();
        boolean nfcState = NfcUtil.isNfcOpened(context);
        int tries = 0;
        while (!nfcState && tries < MAX_NFC_CHECK_TIMES) {
            sleepQuietly(NFC_CHECK_INTERVAL_MS);
            nfcState = NfcUtil.isNfcOpened(context);
            tries++;
        }
        // Unlike createSSD, a failed open stops the method here with code 6.
        if (tries >= MAX_NFC_CHECK_TIMES && !nfcState) {
            Map<String, String> faultMap = new HashMap<>();
            String errMsg = "HwNFCOpenApiImpl prepareProcess open NFC failed."
                + "After check 10 times";
            faultMap.put("fail_reason", errMsg);
            faultMap.put("fail_code", String.valueOf(RESULT_NFC_CLOSED));
            LogC.reportFault(TAG, ERROR_NFC_OPEN_FAILED, faultMap, errMsg, false, false);
            reportEvent("prepareProcess", callerApp, errMsg,
                String.valueOf(RESULT_NFC_CLOSED), null, null, null, null, startTime);
            return RESULT_NFC_CLOSED;
        }

        BindUPTService bindUPTService = new BindUPTService(context);
        if (bindUPTService.bind()) {
            LogC.info(TAG, "HwNFCOpenApiImpl prepareProcess success");
            reportEvent("prepareProcess", callerApp, "HwNFCOpenApiImpl prepareProcess success",
                String.valueOf(RESULT_SUCCESS), null, null, null, null, startTime);
            result = RESULT_SUCCESS;
        } else {
            LogC.info(TAG, "HwNFCOpenApiImpl prepareProcess failed");
            Map<String, String> faultMap = new HashMap<>();
            String errMsg = "HwNFCOpenApiImpl prepareProcess can not init process";
            faultMap.put("fail_reason", errMsg);
            faultMap.put("fail_code", String.valueOf(RESULT_NFC_CLOSED));
            // A failed bind is reported under ERROR_INIT_SSD but returned to the caller as 6, the
            // same code as a closed NFC.
            LogC.reportFault(TAG, ERROR_INIT_SSD, faultMap, errMsg, false, false);
            reportEvent("prepareProcess", callerApp, errMsg,
                String.valueOf(RESULT_NFC_CLOSED), null, null, null, null, startTime);
            return RESULT_NFC_CLOSED;
        }
        return result;
    }

    /**
     * No gate of its own; the checks are left to CheckCloudTransferInConditionOperator.
     */
    @Override
    public String checkCloudTransferInCondition(String callerApp, Map<String, String> params) {
        Long startTime = System.currentTimeMillis();
        CheckCloudTransferInConditionOperator checkCloudTransferInCondition =
            new CheckCloudTransferInConditionOperator(context, handler);
        String result;
        result = checkCloudTransferInCondition.checkCloudTransferInCondition(callerApp, params, trustedSignatures);
        try {
            JSONObject resultObject = new JSONObject(result);
            String resultCd = resultObject.optString("resultCd");
            reportCardEvent("checkCloudTransferInCondition",resultObject.optString("resultMsg"),
                resultCd,params,callerApp,startTime);
        } catch (JSONException e) {
            LogC.error(TAG, "checkCloudTransferInCondition JSON parase error");
        }
        LogC.debug(TAG, "HwNFCOpenApilmpl checkCloudTransferInCondition, result= " + result);
        return result;
    }

    /**
     * Same check as checkIssueCardConditions, but the issuer id comes from params["issuerID"] and
     * the whole JSON reply is returned. When "resultCd" cannot be read as an integer, the reply is
     * still returned, but without an event.
     */
    @Override
    public String checkIssueConditions(String callerApp, Map<String, String> params) {
        int result;
        Long startTime = System.currentTimeMillis();
        CheckIssueCardConditionsOperator checkIssueCardConditionsOperator =
            new CheckIssueCardConditionsOperator(context, handler);
        JSONObject respond = checkIssueCardConditionsOperator
            .buildResultJson(checkIssueCardConditionsOperator.checkIssueConditions(true, params.get("issuerID"),
                callerApp));
        try {
            result = respond.getInt("resultCd");
        } catch (JSONException e) {
            return respond.toString();
        }
        reportEvent("checkIssueConditions", callerApp,
            null,String.valueOf(result),null,null,params.get("issuerID"),null,
            startTime);
        LogC.debug(TAG, "HwNFCOpenApilmpl checkIssueConditions, result= " + result);
        return respond.toString();
    }

    @Override
    public String checkServiceStatus(String callerApp, Map<String, String> params) {
        String result;
        // Needs both the agreement gate and the default pay service: 10011 and 10010 are returned,
        // in that order, when they fail.
        if (isAcceptAgreementCountry() || AcceptAgreementOperator.getInstance(context).isAccepted()) {
            if (!DefaultPayServiceUtil.isDefaultPayService()) {
                return buildThirdPartyResult(10010);
            }
            // Writes "packageName" into the map the caller passed, so the caller sees that entry
            // afterwards and the status operator receives the caller's package.
            params.put("packageName", callerApp);
            Long startTime = System.currentTimeMillis();
            CheckServerStatusOperator checkServerStatusOperator =
                new CheckServerStatusOperator(context,
                handler);
            result = checkServerStatusOperator.checkServerStatusByApp(params);
            LogC.debug(TAG, "checkServiceStatus result =" + result);
            try {
                JSONObject resultObject = new JSONObject(result);
                String resultCd = resultObject.optString("resultCd");
                reportCardEvent("checkServiceStatus",resultObject.optString("resultMsg"),
                    resultCd,params,callerApp,startTime);
            } catch (JSONException e) {
                LogC.error(TAG, "checkServiceStatus JSON parase error");
            }
            LogC.debug(TAG, "HwNFCOpenApilmpl checkServiceStatus, result= " + result);
        } else {
            result = buildThirdPartyResult(10011);
        }
        return result;
    }

    /**
     * Runs its gates in this order: agreement gives 10011, login 10006, a non-zero API rule result
     * is returned as is, no TA card 10801, a different user 10803, card status not 2 gives 10202,
     * already default 10802. Mode blank or "0" opens the wallet's own screen and returns 0 at
     * once. Mode "1" blocks until the third-party activity reports. Any other mode returns null.
     */
    @Override
    public String startSetDefault(String callerApp, Map<String, String> params) {
        LogC.info(TAG, "HwNFCOpenApiImpl startSetDefault begin");
        if (!(isAcceptAgreementCountry() || AcceptAgreementOperator.getInstance(context).isAccepted())) {
            return buildThirdPartyResult(10011);
        }
        if (!NFCAccountManager.isAccountLoggedIn(context)) {
            return buildThirdPartyResult(10006);
        }

        CheckHwNFCOpenApiUtil util = CheckHwNFCOpenApiUtil.getInstance(this.context);
        // checkApiRule gets the caller, params["issuerID"] and 1, and its non-zero code becomes
        // the reply unchanged.
        int parseResult = util.checkApiRule(callerApp, params.get("issuerID"), 1);
        String resultStr;
        if (parseResult != 0) {
            resultStr = buildThirdPartyResult(parseResult);
            return resultStr;
        }

        BaseCardInfo cardInfo = findTaCardInfo(params.get("issuerID"));
        if (cardInfo == null) {
            return buildThirdPartyResult(10801);
        }
        // The TA card must belong to the logged-in account: the user ids are compared exactly.
        if (!AccountManager.getInstance().getAccountInfo().getUserId().equals(cardInfo.getUserId())) {
            return buildThirdPartyResult(10803);
        }
        if (cardInfo.getCardStatus() != 2) {
            return buildThirdPartyResult(10202);
        }
        if (cardInfo.isDefaultCard()) {
            return buildThirdPartyResult(10802);
        }

        // This path does not wait, so the 0 it returns only means the screen was started.
        if (TextUtils.isEmpty(params.get("mode")) || "0".equals(params.get("mode"))) {
            Intent toSetDfInt = new Intent(this.context, SetDefaultCardActivity.class);
            toSetDfInt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startActivity(context, toSetDfInt);
            resultStr = buildThirdPartyResult(0);
            return resultStr;
        } else if ("1".equals(params.get("mode"))) {
            launchSetDefaultCardActivity(params.get("issuerID"),
                cardInfo.getAid());
        } else {
            return null;
        }

        // -1000 means the set-default activity has not reported a result yet
        try {
            // There is no timeout. The thread blocks until the set-default activity changes the
            // static result code from -1000 and notifies ThirdAppSetDefaultCardCallback.lock. That
            // final code becomes the reply.
            synchronized (ThirdAppSetDefaultCardCallback.lock) {
                while (ThirdAppSetDefaultCardCallback.getResultCode() == -1000) {
                    ThirdAppSetDefaultCardCallback.lock.wait();
                    LogC.infoDetail("HwNFCOpenApiImpl", "HwNFCOpenApiImpl, setDefault card done", false);
                }
            }
        } catch (InterruptedException e) {
            LogC.error("HwNFCOpenApiImpl", "setDefault card, InterruptedException");
        }
        LogC.infoDetail("HwNFCOpenApiImpl",
            "startSetDefault parseResult = " + ThirdAppSetDefaultCardCallback.getResultCode(), false);
        return buildThirdPartyResult(ThirdAppSetDefaultCardCallback.getResultCode());
    }

    /**
     * Default-pay gate first, giving 10010. A TrafficCardOperateException from the operator leaves
     * result null, and null is returned with no event.
     */
    @Override
    public String deleteCard(String callerApp, Map<String, String> params) {
        if (!DefaultPayServiceUtil.isDefaultPayService()) {
            return buildThirdPartyResult(10010);
        }
        Long startTime = System.currentTimeMillis();
        DeleteCardOperator deleteCardOperator = new DeleteCardOperator(context,
            handler);
        String result = null;
        try {
            result = deleteCardOperator.deleteCard(callerApp, params, trustedSignatures);
            JSONObject resultObject = new JSONObject(result);
            String resultCd = resultObject.optString("resultCd");
            reportCardEvent("deleteCard",resultObject.optString("resultMsg"),
                resultCd,params,callerApp,startTime);
        } catch (JSONException e1) {
            LogC.error(TAG, "deleteCard JSON parase error");
        } catch (TrafficCardOperateException tcEx) {
            LogC.error(TAG, "deleteCard TrafficCardOperateException");
        }
        LogC.debug(TAG, "HwNFCOpenApilmpl deleteCard, result= " + result);
        return result;
    }


    /**
     * Waits at most 2000 ms on defaultPayLock. An interrupt ends the wait early and is only
     * logged.
     */
    public final void waitForDefaultPaySet() {
        synchronized (defaultPayLock) {
            try {
                defaultPayLock.wait(2000L);
            } catch (InterruptedException e) {
                LogC.info(TAG, "waitForSetDefaultPay InterruptedException");
            }
        }
    }

    /**
     * Only requests NFC when it is not already on. Callers poll isNfcOpened afterwards, because
     * the state may not change right away even after openNfc returns true.
     */
    public final void openNfcEnvironment() {
        LogC.info(TAG, "HwNFCOpenApiImpl openNFCEnvironment");
        if (!NfcUtil.isNfcOpened(context)) {
            if (NfcUtil.openNfc(context)) {
                LogC.info(TAG, "HwNFCOpenApiImpl open nfc success");
            } else {
                Map<String, String> faultMap = new HashMap<>();
                String errMsg = "HwNFCOpenApiImpl open NFC failed.";
                faultMap.put("fail_reason", errMsg);
                faultMap.put("fail_code", String.valueOf(RESULT_NFC_CLOSED));
                LogC.reportFault(TAG, ERROR_NFC_OPEN_FAILED, faultMap, errMsg, false, false);
            }
        } else {
            LogC.info(TAG, "HwNFCOpenApiImpl nfc is already opened");
        }
    }

    /**
     * Swallows InterruptedException. Thread.sleep clears the interrupt status when it throws, so
     * the polling loops simply carry on with their next check.
     */
    public final void sleepQuietly(long timeMillis) {
        try {
            Thread.sleep(timeMillis);
        } catch (InterruptedException e) {
            LogC.error(TAG, "CHECKNFC sleep time");
        }
    }

    /**
     * Needs the agreement, giving 10011 on failure. ensureDefaultPayService may switch the default
     * and wait up to 2 seconds; if this app is still not the default, the reply is 10010.
     * queryType 0 and 1 pick the operator method. Any other type leaves result null, which is
     * returned through the empty branch below.
     */
    public final String queryCplcFromSource(int queryType, String args) {
        String result = null;
        if ((isAcceptAgreementCountry() || AcceptAgreementOperator.getInstance(context).isAccepted())) {
            if (!ensureDefaultPayService()) {
                result = buildThirdPartyResult(10010);
                return result;
            }
            Long startTime = System.currentTimeMillis();
            QueryCplcOperator queryCplcOperator = new QueryCplcOperator(context, handler);
            if (0 == queryType) {
                result = queryCplcOperator.queryCplcDefault(args, trustedSignatures);
            } else if (1 == queryType) {
                result = queryCplcOperator.queryCplcAlternate(args, trustedSignatures);
            }
            // An empty or null reply is returned as is, without an event.
            if (TextUtils.isEmpty(result)) {
                LogC.debug(TAG, "HwNFCOpenApilmpl queryCplcBySource, result empty from source " + queryType);
                return result;
            }
            try {
                JSONObject object = new JSONObject(result);
                // Appends the source number to the message, so "ok" from type 1 is reported as "ok
                // from souce 1".
                String resultMsg = object.optString("resultMsg") + " from souce " + queryType;
                reportEvent("queryCplc", args, resultMsg, object.optString("resultCd"), null, null, null, null,
                    startTime);
            } catch (JSONException e) {
                LogC.error(TAG, "queryCplcBySource JSON parase error");
            }
            LogC.debug(TAG, "HwNFCOpenApilmpl queryCplcBySource from source " + queryType);
        } else {
            result = buildThirdPartyResult(10011);
        }
        return result;
    }

    /**
     * Returns false when the card limit check returns 0 or the wallet has no cards. Otherwise it
     * returns true only if some card passes matchesIssuer. The loop keeps going after a match, but
     * the result is the same as stopping at the first one.
     */
    public final boolean hasMatchingCard(String issuerId) {
        CheckCardLimitInfoTask checkCardLimitInfoTask =
            new CheckCardLimitInfoTask(context, 3, null, null);
        int limitResult = checkCardLimitInfoTask.checkCardLimit();
        if (limitResult == 0) {
            return false;
        }
        ArrayList<BaseCardInfo> cardInfos =
            (ArrayList<BaseCardInfo>) WalletCardInfoManagerUtil.getCardInfoList(context);
        if (null == cardInfos || cardInfos.isEmpty()) {
            return false;
        } else {
            boolean matchCard = false;
            for (BaseCardInfo cardInfo : cardInfos) {
                if (matchesIssuer(issuerId, cardInfo)) {
                    matchCard = true;
                }
            }
            if (!matchCard) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds an ordered analytics map, in which LinkedHashMap keeps the insertion order of the
     * keys, and sends it. The duration is now minus startTime: a call that started 1500 ms earlier
     * reports "1500". The operation argument is stored under "operation", and the last CPLC is
     * stored under "cplc".
     */
    public final void reportEvent(String eventId, String callerApp, String resultMsg,
        String resultCd, String spId, String aid, String issuerId, String operation, Long startTime) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        putIfNotBlank(map,"spid",spId);
        putIfNotBlank(map,"AID",aid);
        putIfNotBlank(map,"issue_id",issuerId);
        putIfNotBlank(map,"event_id",eventId);
        putIfNotBlank(map,"resultMsg",resultMsg);
        putIfNotBlank(map,"resultCd",resultCd);
        if (startTime != null) {
            putIfNotBlank(map,"duration",String.valueOf(System.currentTimeMillis() - startTime));
        }
        putIfNotBlank(map,"caller",callerApp);
        putIfNotBlank(map,"operation",operation);
        putIfNotBlank(map,"cplc",cplc);
        HianalyticsUtil.onEvent(map);
    }

    /**
     * Copies selected params into the event map, then appends the common fields in fillEventMap.
     * These entries use put directly, so a key that is present with a null value is copied as
     * null, unlike putIfNotBlank.
     */
    public final void reportCardEvent(String eventId, String resultMsg, String resultCd,
        Map<String, String> params, String callerApp, Long startTime) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        if (null != params) {
            if (params.containsKey("spID")
                || params.containsKey("appID")) {
                // When both keys exist, "spID" is used and "appID" is ignored.
                String spId = params.containsKey("spID") ? params.get("spID") : params.get("appID");
                map.put("spid",spId);
            }

            if (params.containsKey("issuerID")) {
                String issuerId = params.get("issuerID");
                map.put("issue_id",issuerId);
            }

            if (params.containsKey("serviceID")) {
                String operation = params.get("serviceID");
                map.put("operation",operation);
            }

            // "operation" replaces a "serviceID" value stored just before, but the later
            // "serviceID" step puts it back. With serviceID "A" and operation "B", the event
            // carries operation "A".
            if (params.containsKey("operation")) {
                String operation = params.get("operation");
                map.put("operation",operation);
            }

            if (params.containsKey("cityCode")) {
                String cityCode = params.get("cityCode");
                map.put("cityCode",cityCode);
            }

            if (params.containsKey("retry")) {
                String retry = params.get("retry");
                map.put("retry",retry);
            }

            // "ssdAid" is reported under the same "AID" key that reportEvent uses for its aid
            // argument.
            if (params.containsKey("ssdAid")) {
                String ssdAid = params.get("ssdAid");
                map.put("AID",ssdAid);
            }
            if (params.containsKey("serviceID")) {
                String operation = params.get("serviceID");
                map.put("operation",operation);
            }
        }

        fillEventMap(eventId, resultMsg, resultCd, callerApp, startTime, map);
        HianalyticsUtil.onEvent(map);
    }

    /**
     * Appends event id, message, code, duration, caller and the last CPLC, skipping blank values.
     * None of these keys is written by the param copy in reportCardEvent, so nothing here
     * overwrites a param-derived entry.
     */
    public final void fillEventMap(String eventId, String resultMsg, String resultCd,
        String callerApp, Long startTime, LinkedHashMap<String, String> map) {
        putIfNotBlank(map,"event_id",eventId);
        putIfNotBlank(map,"resultMsg",resultMsg);
        putIfNotBlank(map,"resultCd",resultCd);
        if (startTime != null) {
            putIfNotBlank(map,"duration",String.valueOf(System.currentTimeMillis() - startTime));
        }
        putIfNotBlank(map,"caller",callerApp);
        putIfNotBlank(map,"cplc",cplc);
    }

}
