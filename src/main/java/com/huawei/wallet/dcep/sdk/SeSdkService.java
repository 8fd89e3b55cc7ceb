/*
 * Exposes a bound Android service whose binder lets an SE SDK client manage a hardware
 * digital-currency wallet. Through it the client adds and removes wallet cards in the wallet TA,
 * creates and deletes security domains through a TSM operator, learns which payment modes the
 * server allows, and reads the chip CPLC and version info. Most binder entry points run a similar
 * chain of gates, such as user agreement accepted, account logged in, caller check, network and
 * signature, and return small integer codes like 5, 8, 4, 3, 9, 1 or 0. Slow work such as TA card
 * changes and server mode queries runs as a thread-pool task. Meanwhile the binder thread blocks
 * on a CountDownLatch and then reads the result from an AtomicReference. After the add, remove,
 * query, mode and SSD operations, the result is logged and sent twice through DcepReportUtil, once
 * as a keyed event and once as an immediate scene/event report.
 */
package com.huawei.wallet.dcep.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import cn.gov.pbc.dcep.semanager.SeSdkOpenService;

import com.google.gson.Gson;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.tsm.TSMOperateResponse;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.WalletPackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.dcep.base.operator.DcepControlInfo;
import com.huawei.wallet.dcep.base.operator.DcepEntranceControlOperator;
import com.huawei.wallet.dcep.base.sign.DcepSignManger;
import com.huawei.wallet.dcep.base.util.DcepBaseUtil;
import com.huawei.wallet.dcep.base.util.DcepHianalyticsUtil;
import com.huawei.wallet.dcep.base.util.DcepReportUtil;
import com.huawei.wallet.dcep.base.util.DcepSpUtil;
import com.huawei.wallet.dcep.sdk.operator.DcepSolveOperator;
import com.huawei.wallet.dcep.sdk.response.AvailableMode;
import com.huawei.wallet.dcep.sdk.response.AvailableModesResponse;
import com.huawei.wallet.dcep.sdk.response.AvailableModesResponseBody;
import com.huawei.wallet.dcep.sdk.response.PaymentSettingsResponse;
import com.huawei.wallet.dcep.sdk.ssd.OpenSeOperator;
import com.huawei.wallet.dcep.sdk.util.CallerCheckUtil;
import com.huawei.wallet.dcep.sdk.util.ControlErrorInfoUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.PowerOffControlUtils;
import com.huawei.wallet.utils.PowerOffSwipeCardsUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bound service whose onBind hands out one shared binder; appContext is assigned only in onCreate,
 * which Android runs before any bind, so binder methods rely on the service having been created.
 */
public class SeSdkService extends Service {
    public static final String LOG_TAG = "SeSdkService";

    /**
     * Identifiers for the short-lived foreground notification in onStartCommand; the channel id
     * links the channel created there to the notification built with it.
     */
    public static final int NOTIFICATION_ID = 1;
    public static final String NOTIFICATION_CHANNEL_ID = "NotificationChannelId";
    public static final CharSequence NOTIFICATION_CHANNEL_NAME = "NotificationChannelName";

    /**
     * A single binder instance is returned for every bind, so all clients share it and its methods
     * can run at the same time on different binder threads.
     */
    public final SeSdkBinder binder = new SeSdkBinder();

    /**
     * Holds the service itself once onCreate runs, and is passed to the ESE, network, account,
     * package and TSM helpers used by the binder.
     */
    public Context appContext;

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.appContext = this;
    }

    @Override
    @HAInstrumented
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationInstrumentation.handleIntentByServiceStartCommand(this, intent, flags, startId);
        // Creating the channel on every start is allowed by Android: creating a channel whose id
        // already exists does not add a second one.
        NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
            NOTIFICATION_CHANNEL_NAME,
            NotificationManager.IMPORTANCE_HIGH);
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.createNotificationChannel(channel);
        // Calling startForeground and then stopForeground(true) at once meets Android's rule that
        // a service launched with startForegroundService must enter the foreground soon after, and
        // it removes the notification right away.
        startForeground(NOTIFICATION_ID,
            new Notification.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID).build());
        stopForeground(true);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Binder.getCallingUid reflects the remote client only while running on the binder thread of
     * an incoming call; on a pool thread it would give this app's own uid, so the shown callers
     * resolve the package before handing work off.
     */
    public final String getCallingPackageName() {
        return getPackageManager().getNameForUid(Binder.getCallingUid());
    }

    /**
     * Case-insensitive match against one fixed AID; addCard skips wallet type and last digits for
     * it, and removeCard clears a guide preference only for it.
     */
    public final boolean isSeAid(String aid) {
        return "A000000044434550".equalsIgnoreCase(aid);
    }

    /**
     * AIDL stub implementation; the interface methods keep their short names and delegate to the
     * longer-named helpers below, which compute the integer codes.
     */
    public class SeSdkBinder extends SeSdkOpenService.Stub {
        private SeSdkBinder() {
            super();
        }

        /**
         * Static helper run on a pool thread after a successful addCard, passing the issuer id on
         * to DcepBaseUtil.preLoadData.
         */
        public static void preLoadData(String issuerId) {
            DcepBaseUtil.preLoadData(issuerId);
        }

        @Override
        public String g3() {
            LogC.info(LOG_TAG, "getSeid");
            return "";
        }

        @Override
        public String getCplc() {
            LogC.info(LOG_TAG, "getCplc");
            if (!LicenseCommonUtil.isAcceptAgreement()) {
                return null;
            }
            // check caller
            int callerCheckResult = CallerCheckUtil.checkCaller(getCallingPackageName());
            if (callerCheckResult != 0) {
                return null;
            }

            return ESEApiFactory.createESEApi(appContext).getCplc();
        }

        @Override
        public int m2(String organization, String aid, String createTicket,
            String deviceId, String nonce, String signatureAlgorithm, String ssdParam) {
            LogC.info(LOG_TAG, "addHardwareWallet");
            int resultCode = addHardWallet(organization, aid, createTicket, deviceId,
                nonce, signatureAlgorithm, ssdParam);
            String resultInfo = LOG_TAG + ", addHardwareWallet, resultCode is: " + resultCode;
            if (resultCode == 0) {
                boolean isSwiping = PowerOffControlUtils.isSupportPowerOff();
                PowerOffSwipeCardsUtils.updateLaunchWalletWhenShutdown(isSwiping);
                resultInfo += ", flag: " + isSwiping;
            }
            LogC.info(LOG_TAG, resultInfo);
            DcepHianalyticsUtil.logInfo("SE_SDK", resultInfo);
            // The first map goes to reportEventWithParams under a keyed event name; a fresh map is
            // then built for reportParamsImmediately, so the two reports carry different entries.
            LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
            reportMap.put("issuerId", createTicket);
            reportMap.put("returnCode", resultCode + "");
            DcepReportUtil.reportEventWithParams("DCEP_KEY_FUNCTION_ADD_HARD_WALLET", reportMap);
            reportMap = new LinkedHashMap<>();
            reportMap.put("scene_id", "Wallet_DCEP_001");
            reportMap.put("event_id", "Wallet_DCEP_001003");
            reportMap.put("internal_errcode", resultCode + "");
            reportMap.put("event_result_des", resultInfo);
            reportMap.put("issue_id", createTicket);
            DcepReportUtil.reportParamsImmediately("Wallet_DCEP_001", reportMap);
            return resultCode;
        }

        @Override
        public int Q3(String organization, String aid, String removeTicket,
            String deviceId, String nonce, String signatureAlgorithm, String ssdParam) {
            LogC.info(LOG_TAG, "removeHardwareWallet");
            int resultCode = removeHardWallet(organization, aid, removeTicket, deviceId, nonce, signatureAlgorithm,
                ssdParam);
            String resultInfo = LOG_TAG + ", removeHardwareWallet, resultCode is: " + resultCode;
            if (resultCode == 0) {
                boolean isSwiping = PowerOffControlUtils.isSupportPowerOff();
                PowerOffSwipeCardsUtils.updateLaunchWalletWhenShutdown(isSwiping);
                resultInfo += ", flag: " + isSwiping;
            }
            LogC.info(LOG_TAG, resultInfo);
            DcepHianalyticsUtil.logInfo("SE_SDK", resultInfo);
            LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
            reportMap.put("issuerId", removeTicket);
            reportMap.put("returnCode", resultCode + "");
            DcepReportUtil.reportEventWithParams("DCEP_KEY_FUNCTION_REMOVE_HARD_WALLET", reportMap);
            reportMap = new LinkedHashMap<>();
            reportMap.put("scene_id", "Wallet_DCEP_002");
            reportMap.put("event_id", "Wallet_DCEP_002003");
            reportMap.put("internal_errcode", resultCode + "");
            reportMap.put("event_result_des", resultInfo);
            reportMap.put("issue_id", removeTicket);
            DcepReportUtil.reportParamsImmediately("Wallet_DCEP_002", reportMap);
            return resultCode;
        }

        @Override
        public String getVersion() {
            LogC.info(LOG_TAG, "getVersion");
            JSONObject jsonArray = new JSONObject();
            try {
                jsonArray.put("payVersion",
                    WalletPackageUtil.getInstance().getAppVersion(appContext));
                jsonArray.put("sesdkVersion", "1.1");
            } catch (JSONException e) {
                LogC.error(LOG_TAG, "getVersion, JSONException");
            }
            String resultStr = "getVersion, result is: " + jsonArray.toString();
            LogC.info(LOG_TAG, resultStr);
            DcepHianalyticsUtil.logInfo("SE_SDK", resultStr);
            return jsonArray.toString();
        }

        @Override
        public int o3() {
            LogC.info(LOG_TAG, "doesSupportHardwareWallet");
            if (!LicenseCommonUtil.isAcceptAgreement()) {
                return 5;
            }
            if (!AccountManager.getInstance().isAccountLogin(appContext)) {
                return 8;
            }
            return 0;
        }

        @Override
        public int z2(String ticket) {
            LogC.info(LOG_TAG, "queryHardwareWallet");
            int resultCode = queryHardWallet(ticket);
            String resultInfo = LOG_TAG + ", queryHardwareWallet, result is: " + resultCode;
            LogC.info(LOG_TAG, resultInfo);
            DcepHianalyticsUtil.logInfo("SE_SDK", resultInfo);
            LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
            reportMap.put("returnCode", resultCode + "");
            DcepReportUtil.reportEventWithParams("DCEP_KEY_FUNCTION_QUERY_HARD_WALLET", reportMap);
            reportMap = new LinkedHashMap<>();
            reportMap.put("scene_id", "Wallet_DCEP_003");
            reportMap.put("event_id", "Wallet_DCEP_003001");
            reportMap.put("internal_errcode", resultCode + "");
            reportMap.put("event_result_des", resultInfo);
            DcepReportUtil.reportParamsImmediately("Wallet_DCEP_003", reportMap);
            return resultCode;
        }

        @Override
        public String A4(String apduList, String firstApdu, String lastApdu,
            String apduListSignature, String organization, String aid) {
            LogC.info(LOG_TAG, "operatePaymentSettings");
            PaymentSettingsResponse response = new PaymentSettingsResponse();
            response.setResultCode(9);
            return new Gson().toJson(response);
        }

        @Override
        public int h3() {
            LogC.info(LOG_TAG, "resolveHardwareWalletConstraints");
            int returnCode = DcepSolveOperator.getInstance().solve();
            String resultInfo = "resolveHardwareWalletConstraints, returnCode is: " + returnCode;
            LogC.info(LOG_TAG, resultInfo);
            DcepHianalyticsUtil.logInfo("SE_SDK", resultInfo);
            return returnCode;
        }

        @Override
        public int j4() {
            LogC.info(LOG_TAG, "supportEsimOrEse");
            if (!LicenseCommonUtil.isAcceptAgreement()) {
                return 5;
            }
            if (!AccountManager.getInstance().isAccountLogin(appContext)) {
                return 8;
            }

            return 0;
        }

        @Override
        public String s5() {
            LogC.info(LOG_TAG, "getAvailableModes");
            String resultStr = getModes();
            LogC.info(LOG_TAG, resultStr);
            DcepHianalyticsUtil.logInfo("SE_SDK", resultStr);
            LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
            reportMap.put("getAvailableModes", resultStr);
            DcepReportUtil.reportEventWithParams("DCEP_KEY_FUNCTION_GET_AVAILABLE_MODES", reportMap);
            reportMap = new LinkedHashMap<>();
            reportMap.put("scene_id", "Wallet_DCEP_005");
            reportMap.put("event_id", "Wallet_DCEP_005001");
            reportMap.put("event_result_des", resultStr);
            DcepReportUtil.reportParamsImmediately("Wallet_DCEP_005", reportMap);
            return resultStr;
        }

        @Override
        public int T4(String organization, String aid, long timestamp) {
            LogC.info(LOG_TAG, "notifyBalanceChange");
            if (!LicenseCommonUtil.isAcceptAgreement()) {
                return 5;
            }
            if (!AccountManager.getInstance().isAccountLogin(appContext)) {
                return 8;
            }

            return 0;
        }

        @Override
        public int j(String organization, String aid, String signInfo,
            String targetOrganization, String ese_manage_aid) {
            LogC.info(LOG_TAG, "createSSD");
            int resultCode = createSSDOperate(organization, aid, signInfo, targetOrganization, ese_manage_aid);
            String resultInfo = "createSSD, returnCode is: " + resultCode;
            LogC.info(LOG_TAG, resultInfo);
            DcepHianalyticsUtil.logInfo("SE_SDK", resultInfo);
            LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
            reportMap.put("organization", organization);
            reportMap.put("aid", aid);
            reportMap.put("returnCode", resultCode + "");
            DcepReportUtil.reportEventWithParams("DCEP_KEY_FUNCTION_CREATE_SSD", reportMap);
            reportMap = new LinkedHashMap<>();
            reportMap.put("scene_id", "Wallet_DCEP_001");
            reportMap.put("event_id", "Wallet_DCEP_001002");
            reportMap.put("internal_errcode", resultCode + "");
            reportMap.put("event_result_des", resultInfo);
            DcepReportUtil.reportParamsImmediately("Wallet_DCEP_001", reportMap);
            return resultCode;
        }

        @Override
        public int k(String organization, String aid, String signInfo,
            String targetOrganization, String ese_manage_aid) {
            LogC.info(LOG_TAG, "deleteSSD");
            int resultCode = deleteSSDOperate(organization, aid, signInfo, targetOrganization, ese_manage_aid);
            String resultInfo = "deleteSSD, returnCode is: " + resultCode;
            LogC.info(LOG_TAG, resultInfo);
            DcepHianalyticsUtil.logInfo("SE_SDK", resultInfo);
            LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
            reportMap.put("organization", organization);
            reportMap.put("aid", aid);
            reportMap.put("returnCode", resultCode + "");
            DcepReportUtil.reportEventWithParams("DCEP_KEY_FUNCTION_DELETE_SSD", reportMap);
            reportMap = new LinkedHashMap<>();
            reportMap.put("scene_id", "Wallet_DCEP_002");
            reportMap.put("event_id", "Wallet_DCEP_002002");
            reportMap.put("internal_errcode", resultCode + "");
            reportMap.put("event_result_des", resultInfo);
            DcepReportUtil.reportParamsImmediately("Wallet_DCEP_002", reportMap);
            return resultCode;
        }

        /**
         * The order of the gates decides the code when several fail: 5 for agreement, 8 for login,
         * then the caller-check code passed through unchanged. After that it gives 1 when no TA
         * card has this AID and 9 when the card belongs to another account. A result of 0 means a
         * card exists for the current account.
         */
        public final int queryHardWallet(String aid) {
            LogC.info(LOG_TAG, "queryHardWallet");
            if (!LicenseCommonUtil.isAcceptAgreement()) {
                return 5;
            }

            if (!AccountManager.getInstance().isAccountLogin(appContext)) {
                return 8;
            }

            // check caller
            int callerCheckResult = CallerCheckUtil.checkCaller(getCallingPackageName());
            if (callerCheckResult != 0) {
                return callerCheckResult;
            }
            // check account
            TACardInfo dcepCard = DcepBaseUtil.getTaCardInfoByAid(aid);
            if (dcepCard == null) {
                return 1;
            }
            if (!DcepBaseUtil.isTaCardInfoAccountConsistent(dcepCard)) {
                return 9;
            }
            return 0;
        }

        /**
         * Runs its gates in order, giving 5 for agreement, 8 for login, 1 for a child account, 4
         * for no network and 3 for a bad signature. It then chooses add, update or no change from
         * the TA card stored under ticket. Example: the logged-in account already has a card with
         * organization "B" and the call passes "A", so updateCard removes and re-adds it.
         */
        public final int addHardWallet(String organization, String ticket, String createTicket,
            String deviceId, String nonce, String signatureAlgorithm, String ssdParam) {
            LogC.info(LOG_TAG, "addHardWallet");
            if (!LicenseCommonUtil.isAcceptAgreement()) {
                return 5;
            }

            if (!AccountManager.getInstance().isAccountLogin(appContext)) {
                return 8;
            }

            if (AccountComonUtil.isChildAccount()) {
                return 1;
            }

            if (!NetworkUtil.isNetworkConnected(appContext)) {
                return 4;
            }

            // The signed fields are the literal ADD_DC followed by deviceId, organization, ticket
            // and signatureAlgorithm, in this order. createTicket and ssdParam are not in the
            // list, and nonce goes to verifySign separately. Any nonzero verifySign result becomes
            // 3.
            List<String> paramList = new ArrayList<>();
            paramList.add("ADD_DC");
            paramList.add(deviceId);
            paramList.add(organization);
            paramList.add(ticket);
            paramList.add(signatureAlgorithm);
            int signResult = DcepSignManger.getInstance().verifySign(deviceId, paramList, nonce);
            LogC.info(LOG_TAG, "addHardWallet, verifySign, result is: " + signResult);
            if (signResult != 0) {
                return 3;
            }
            TACardInfo dcepCard = DcepBaseUtil.getTaCardInfoByAid(ticket);
            if (dcepCard == null) {
                // Arguments are passed in a different order than addCardNewThread declares them.
                // Its ticket receives ssdParam, its createTicket receives this ticket (the AID),
                // and its ssdParam receives createTicket; updateCard below gets the same ordering.
                return addCardNewThread(organization, ssdParam, ticket, createTicket);
            } else {
                // With the same account and the same organization it returns 0 without touching
                // the TA. With the same account and another organization, or another account and
                // another organization, it replaces the card. With another account and the same
                // organization it refuses with 9.
                if (DcepBaseUtil.isTaCardInfoAccountConsistent(dcepCard)) {
                    if (TextUtils.equals(dcepCard.getOrganization(), organization)) {
                        return 0;
                    } else {
                        return updateCard(organization, ssdParam, ticket, createTicket);
                    }
                } else {
                    if (TextUtils.equals(dcepCard.getOrganization(), organization)) {
                        return 9;
                    }
                    return updateCard(organization, ssdParam, ticket, createTicket);
                }
            }
        }

        /**
         * Unlike addHardWallet, there is no child-account gate, and an absent card counts as
         * success (0). The card is removed whether or not it belongs to the current account; the
         * other-account, same-organization case is only logged before removal.
         */
        public int removeHardWallet(String organization, String ticket,
            String createTicket, String deviceId, String nonce, String signatureAlgorithm,
            String ssdParam) {
            LogC.info(LOG_TAG, "removeHardWallet");
            if (!LicenseCommonUtil.isAcceptAgreement()) {
                return 5;
            }

            if (!AccountManager.getInstance().isAccountLogin(appContext)) {
                return 8;
            }

            if (!NetworkUtil.isNetworkConnected(appContext)) {
                return 4;
            }
            // The signed list puts the literal REMOVE_DC in front of the same four fields, in the
            // same order, as the add flow.
            List<String> paramList = new ArrayList<>();
            paramList.add("REMOVE_DC");
            paramList.add(deviceId);
            paramList.add(organization);
            paramList.add(ticket);
            paramList.add(signatureAlgorithm);
            int signResult = DcepSignManger.getInstance().verifySign(deviceId, paramList, nonce);
            LogC.info(LOG_TAG, "removeHardWallet, verifySign, result is: " + signResult);
            if (signResult != 0) {
                return 3;
            }
            TACardInfo dcepCard = DcepBaseUtil.getTaCardInfoByAid(ticket);
            if (dcepCard == null) {
                return 0;
            }
            if (DcepBaseUtil.isTaCardInfoAccountConsistent(dcepCard)) {
                return removeCardIfExists(ticket);
            }
            if (TextUtils.equals(dcepCard.getOrganization(), organization)) {
                LogC.info(LOG_TAG, "removeHardWallet, account inconsistent");
                DcepHianalyticsUtil.logInfo("SE_SDK",
                    "removeHardWallet, account inconsistent");
            }
            return removeCardIfExists(ticket);
        }

        /**
         * Runs addCard as a pool task of type 10010 and blocks the calling thread on a one-count
         * latch until that task stores its code. The reference starts at 1, and an interrupt while
         * waiting returns 1 at once; otherwise the stored code is returned.
         */
        public final int addCardNewThread(String organization, String ticket,
            String createTicket, String ssdParam) {
            LogC.info(LOG_TAG, "addCardNewThread");
            CountDownLatch latch = new CountDownLatch(1);
            AtomicReference<Integer> atomicReference = new AtomicReference<>();
            atomicReference.set(1);
            ThreadPoolFactory.executeByType(10010, LOG_TAG, "addHardwareWallet", () -> {
                runAddCard(atomicReference, organization, ticket, createTicket, ssdParam, latch);
            });
            try {
                latch.await();
            } catch (InterruptedException e) {
                return 1;
            }
            return atomicReference.get();
        }

        /**
         * The code is stored before countDown, so the thread released from await reads the value
         * this task set.
         */
        public final void runAddCard(AtomicReference<Integer> atomicReference, String organization,
            String ticket, String createTicket, String ssdParam, CountDownLatch latch) {
            atomicReference.set(addCard(organization, ticket, createTicket, ssdParam));
            latch.countDown();
        }

        /**
         * Builds a new TA card record: hardWalletId from ticket, aid from createTicket and
         * issuerId from ssdParam, with type code "02", status 20 and group type 2. It returns 1
         * when no user id is available or when the TA reports an existing card, a full card list,
         * a bad parameter or a system error. It returns 0 after a successful add.
         */
        public final int addCard(String organization, String ticket, String createTicket, String ssdParam) {
            LogC.info(LOG_TAG, "addCard, aid is: " + createTicket);
            TACardInfo addCard = new TACardInfo();
            addCard.setOrganization(organization);
            addCard.setHardWalletId(ticket);
            addCard.setAid(createTicket);
            addCard.setIssuerId(ssdParam);
            addCard.setCardTypeCode("02");
            addCard.setCardStatus(20);
            addCard.setCardGroupType(2);
            int errorCode = 0;
            LogC.info(LOG_TAG, "addCard, hardWalletId: " + ticket);
            // Any AID other than the fixed SE AID gets wallet type 1 and last digits. Example:
            // ticket "1234567890" becomes "7890", while an empty ticket or one of four characters
            // or fewer is stored unchanged.
            if (!isSeAid(createTicket)) {
                addCard.setWalletType(1);
                // only the last four characters of the wallet id are stored
                if (!TextUtils.isEmpty(ticket) && ticket.length() > 4) {
                    // The reassignment comes after setHardWalletId, so the record keeps the full
                    // id and only lastDigits gets the shortened form.
                    ticket = ticket.substring(ticket.length() - 4);
                }
                addCard.setLastDigits(ticket);
            }
            // The user id is checked after the record is built; an empty id stops before any TA
            // write.
            String userId = DcepBaseUtil.getUserId();
            if (TextUtils.isEmpty(userId)) {
                LogC.error(LOG_TAG, "userId is empty");
                errorCode = 1;
                return errorCode;
            }
            addCard.setUserId(userId);
            try {
                WalletTaManager walletTaManager = WalletTaManager.getOrInitInstance(BaseCommonContext.getContext());
                walletTaManager.addCard(addCard);
                LogC.info(LOG_TAG, "addCard success");
                // After a successful add, the DCEP entrance is opened and issuer data preloading
                // is queued as a separate pool task, so the code returns without waiting for the
                // preload.
                DcepBaseUtil.openDcepEntrance();
                ThreadPoolFactory.executeByType(10010, LOG_TAG, "preLoadData", () -> {
                    preLoadData(ssdParam);
                });
            } catch (WalletTaException.WalletTaCardAlreadyExistException e) {
                LogC.error(LOG_TAG, "addCard, WalletTaCardAlreadyExistException");
                return 1;
            } catch (WalletTaException.WalletTaCardNumReachMaxException e) {
                LogC.error(LOG_TAG, "addCard, WalletTaCardNumReachMaxException");
                return 1;
            } catch (WalletTaException.WalletTaBadParammeterException e) {
                LogC.error(LOG_TAG, "addCard, WalletTaBadParammeterException");
                return 1;
            } catch (WalletTaException.WalletTaSystemErrorException e) {
                LogC.error(LOG_TAG, "addCard, WalletTaSystemErrorException");
                return 1;
            }
            return errorCode;
        }

        /**
         * Replaces a card by removing and then adding, keyed by createTicket as the AID. If
         * removal returns a nonzero code, that code is returned and no add is attempted.
         */
        public final int updateCard(String organization, String ticket, String createTicket, String ssdParam) {
            LogC.info(LOG_TAG, "updateCard");
            int resultCode = removeCardIfExists(createTicket);
            if (resultCode != 0) {
                LogC.error(LOG_TAG, "updateCard, removeHardWalletInfo result is: " + resultCode);
                return resultCode;
            }
            return addCardNewThread(organization, ticket, createTicket, ssdParam);
        }

        /**
         * Returns 0 without starting a task when no TA card matches the AID; otherwise it waits
         * for removeCardNewThread.
         */
        public final int removeCardIfExists(String createTicket) {
            TACardInfo dcepCard1 = DcepBaseUtil.getTaCardInfoByAid(createTicket);
            if (dcepCard1 == null) {
                return 0;
            }
            return removeCardNewThread(createTicket);
        }

        /**
         * Uses the same latch-and-reference handoff as addCardNewThread, and its pool task is also
         * tagged addHardwareWallet. The reference starts at 1, and an interrupt returns 1.
         */
        public final int removeCardNewThread(String createTicket) {
            LogC.info(LOG_TAG, "removeCardNewThread");
            CountDownLatch latch = new CountDownLatch(1);
            AtomicReference<Integer> atomicReference = new AtomicReference<>();
            atomicReference.set(1);
            ThreadPoolFactory.executeByType(10010, LOG_TAG, "addHardwareWallet", () -> {
                runRemoveCard(atomicReference, createTicket, latch);
            });
            try {
                latch.await();
            } catch (InterruptedException e) {
                return 1;
            }
            return atomicReference.get();
        }

        public final void runRemoveCard(AtomicReference<Integer> atomicReference, String createTicket,
            CountDownLatch latch) {
            atomicReference.set(removeCard(createTicket));
            latch.countDown();
        }

        /**
         * A card that no longer exists is logged but still gives 0, so a repeated removal counts
         * as success; only a TA system error gives 1. After a removal, the entrance refresh runs
         * as a pool task, and for the fixed SE AID the eye-swipe guide preference is cleared.
         */
        public final int removeCard(String createTicket) {
            LogC.info(LOG_TAG, "removeCard");
            int errorCode = 0;
            try {
                WalletTaManager walletTaManager = WalletTaManager.getOrInitInstance(BaseCommonContext.getContext());
                walletTaManager.removeCard(createTicket);
                LogC.info(LOG_TAG, "removeDcepCard success");
                ThreadPoolFactory.executeByType(10010, LOG_TAG, "updateDcepEntrance", () -> {
                    runRefreshDcepEntrance();
                });
                if (isSeAid(createTicket)) {
                    DcepSpUtil.getInstance().remove("sp_is_show_eye_swipe_guide");
                }
            } catch (WalletTaException.WalletTaCardNotExistException e1) {
                LogC.error(LOG_TAG, "removeDcepCard, WalletTaCardNotExistException");
            } catch (WalletTaException.WalletTaSystemErrorException e1) {
                LogC.error(LOG_TAG, "removeDcepCard, WalletTaSystemErrorException");
                return 1;
            }
            return errorCode;
        }

        public final void runRefreshDcepEntrance() {
            refreshDcepEntrance();
        }

        /**
         * Keeps the entrance open while any usable TA card remains; when none is left, the server
         * control query decides instead of the entrance being closed here.
         */
        public final void refreshDcepEntrance() {
            LogC.info(LOG_TAG, "refreshDcepEntrance");
            if (DcepBaseUtil.hasAvailableTaCardInfo()) {
                LogC.info(LOG_TAG, "refreshDcepEntrance, exsist available taCardInfo, openDcepEntrance");
                DcepBaseUtil.openDcepEntrance();
            } else {
                DcepBaseUtil.queryDcepEntranceControlFromServer();
            }
        }

        // maps a TSM response to the SDK return code
        public final int toResultCode(TSMOperateResponse tsmResponse) {
            // A null response and TSM codes 100005, 100006 and 100010 give 4, the same code the
            // gates use for no network, and 100000 gives 0. Any other code gives 3 when errorType
            // is 2 and 1 otherwise. Example: code 100003 with errorType 2 returns 3.
            if (tsmResponse == null) {
                return 4;
            }
            if (tsmResponse.getResultCode() == 100005
                || tsmResponse.getResultCode() == 100006
                || tsmResponse.getResultCode() == 100010) {
                return 4;
            } else if (tsmResponse.getResultCode() == 100000) {
                return 0;
            } else {
                if (tsmResponse.getErrorType() == 2) {
                    return 3;
                }
                return 1;
            }
        }

        /**
         * Gates 5, 8 and 4 come first, then initEse must return 0 before the TSM delete runs. The
         * initEse code is reported as event Wallet_DCEP_002001 whether it succeeded or not. The op
         * parameter joins EX_DELETESSDACTION, organization and deviceId with "|": organization "A"
         * and deviceId "D" give "EX_DELETESSDACTION|A|D". The signing algorithm is fixed to
         * Sm3WithSm2.
         */
        public final int deleteSSDOperate(String organization, String ticket, String createTicket,
            String ssdParam, String deviceId) {
            LogC.info(LOG_TAG, "deleteSSDOperate");
            if (!LicenseCommonUtil.isAcceptAgreement()) {
                return 5;
            }

            if (!AccountManager.getInstance().isAccountLogin(appContext)) {
                return 8;
            }

            if (!NetworkUtil.isNetworkConnected(appContext)) {
                return 4;
            }
            int returnCode = initEse();
            String resultInfo = "deleteSSDOperate, initEse resultCode is: " + returnCode;
            LogC.info(LOG_TAG, resultInfo);
            DcepHianalyticsUtil.logInfo("SE_SDK", resultInfo);
            LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
            reportMap.put("scene_id", "Wallet_DCEP_002");
            reportMap.put("event_id", "Wallet_DCEP_002001");
            reportMap.put("internal_errcode", returnCode + "");
            reportMap.put("event_result_des", resultInfo);
            DcepReportUtil.reportParamsImmediately("Wallet_DCEP_002", reportMap);
            reportMap = new LinkedHashMap<>();
            reportMap.put("returnCode", returnCode + "");
            DcepReportUtil.reportEventWithParams("DCEP_KEY_FUNCTION_CANCEL_SYNC_ESE", reportMap);
            if (returnCode != 0) {
                return returnCode;
            }

            String opParam = "EX_DELETESSDACTION|" + organization + "|" + deviceId;
            TSMOperateResponse tsmResponse = OpenSeOperator.getInstance(appContext).deleteSSD(opParam,
                createTicket, "Sm3WithSm2", organization, ticket);
            resultInfo = "deleteSSDOperate, resultCode is: " + tsmResponse.getResultCode();
            LogC.info(LOG_TAG, resultInfo);
            DcepHianalyticsUtil.logInfo("SE_SDK", resultInfo);
            return toResultCode(tsmResponse);
        }

        /**
         * Follows the same sequence as deleteSSDOperate with create actions. After the gates,
         * initEse is reported as Wallet_DCEP_001001 and DCEP_KEY_FUNCTION_CREATE_SYNC_ESE. Then
         * createSSD runs with an op parameter shaped EX_CREATESSDACTION|organization|deviceId, and
         * its response is mapped through toResultCode.
         */
        public final int createSSDOperate(String organization, String ticket, String createTicket,
            String ssdParam, String deviceId) {
            LogC.info(LOG_TAG, "createSSDOperate");
            if (!LicenseCommonUtil.isAcceptAgreement()) {
                return 5;
            }

            if (!AccountManager.getInstance().isAccountLogin(appContext)) {
                return 8;
            }

            if (!NetworkUtil.isNetworkConnected(appContext)) {
                return 4;
            }
            int returnCode = initEse();
            String resultInfo = "createSSDOperate, initEse resultCode is: " + returnCode;
            LogC.info(LOG_TAG, resultInfo);
            DcepHianalyticsUtil.logInfo("SE_SDK", resultInfo);
            LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
            reportMap.put("scene_id", "Wallet_DCEP_001");
            reportMap.put("event_id", "Wallet_DCEP_001001");
            reportMap.put("internal_errcode", returnCode + "");
            reportMap.put("event_result_des", resultInfo);
            DcepReportUtil.reportParamsImmediately("Wallet_DCEP_001", reportMap);
            reportMap = new LinkedHashMap<>();
            reportMap.put("returnCode", returnCode + "");
            DcepReportUtil.reportEventWithParams("DCEP_KEY_FUNCTION_CREATE_SYNC_ESE", reportMap);
            if (returnCode != 0) {
                return returnCode;
            }

            String opParam = "EX_CREATESSDACTION|" + organization + "|" + deviceId;
            TSMOperateResponse tsmResponse = OpenSeOperator.getInstance(appContext).createSSD(opParam,
                createTicket, "Sm3WithSm2", organization, ticket);
            resultInfo = "createSSDOperate, resultCode is: " + tsmResponse.getResultCode();
            LogC.info(LOG_TAG, resultInfo);
            DcepHianalyticsUtil.logInfo("SE_SDK", resultInfo);
            return toResultCode(tsmResponse);
        }

        /**
         * Calls the TSM eSE init with argument 0 and maps the response through toResultCode, so
         * both SSD operations stop on any mapped code other than 0.
         */
        public final int initEse() {
            LogC.info(LOG_TAG, "initEse");
            TSMOperateResponse tsmOperateResponse = OpenSeOperator.getInstance(appContext).initEse(0);
            String result = "initEse, TSMOperateResponse resultCode is: " + tsmOperateResponse.getResultCode();
            LogC.info(LOG_TAG, result);
            DcepHianalyticsUtil.logInfo("SE_SDK", result);
            return toResultCode(tsmOperateResponse);
        }

        /**
         * Gate failures return a JSON response carrying only the code: 5, 8, the caller-check
         * code, or 4. The caller check runs here on the binder thread because the server queries
         * that follow run on a pool thread.
         */
        public final String getModes() {
            LogC.info(LOG_TAG, "getModes");
            AvailableModesResponse response = new AvailableModesResponse();
            if (!LicenseCommonUtil.isAcceptAgreement()) {
                response.setResultCode(5);
                return new Gson().toJson(response);
            }

            if (!AccountManager.getInstance().isAccountLogin(appContext)) {
                response.setResultCode(8);
                return new Gson().toJson(response);
            }

            // check caller
            int callerCheckResult = CallerCheckUtil.checkCaller(getCallingPackageName());
            if (callerCheckResult != 0) {
                response.setResultCode(callerCheckResult);
                return new Gson().toJson(response);
            }
            if (!NetworkUtil.isNetworkConnected(appContext)) {
                response.setResultCode(4);
                return new Gson().toJson(response);
            }

            return queryAvailableModesThread();
        }

        /**
         * Blocks on a one-count latch while a pool task fills the reference with the JSON; an
         * interrupt returns a new response with code 1 instead.
         */
        public final String queryAvailableModesThread() {
            LogC.info(LOG_TAG, "queryAvailableModesThread");
            CountDownLatch latch = new CountDownLatch(1);
            AtomicReference<String> atomicReference = new AtomicReference<>();
            ThreadPoolFactory.executeByType(10010, LOG_TAG, "queryAvailableModes", () -> {
                runQueryModes(atomicReference, latch);
            });
            try {
                latch.await();
            } catch (InterruptedException e) {
                AvailableModesResponse response = new AvailableModesResponse();
                response.setResultCode(1);
                return new Gson().toJson(response);
            }
            return atomicReference.get();
        }

        public final void runQueryModes(AtomicReference<String> atomicReference, CountDownLatch latch) {
            atomicReference.set(queryAvailableModes());
            latch.countDown();
        }

        /**
         * Queries the server control twice, once for value-based modes (cn.gov.pbc.dcep) and once
         * for account-based modes (cn.gov.pbc.dcep.account). A response code of -1 from either
         * gives result 1, 0 means supported, and any other value means not supported.
         */
        public final String queryAvailableModes() {
            AvailableModesResponse response = new AvailableModesResponse();
            DcepControlInfo valueBasedInfo = DcepEntranceControlOperator.getInstance()
                .querySupportedModesFromServer("cn.gov.pbc.dcep");
            int rspCodeServerValueBase = valueBasedInfo.getResponseCode();
            if (rspCodeServerValueBase == -1) {
                response.setResultCode(1);
                return new Gson().toJson(response);
            }
            boolean serverControlValueBase = rspCodeServerValueBase == 0;

            DcepControlInfo accountBaseInfo = DcepEntranceControlOperator.getInstance()
                .querySupportedModesFromServer("cn.gov.pbc.dcep.account");
            int rspCodeServerAccountBase = accountBaseInfo.getResponseCode();
            if (rspCodeServerAccountBase == -1) {
                response.setResultCode(1);
                return new Gson().toJson(response);
            }
            boolean serverControlAccountBase = rspCodeServerAccountBase == 0;

            // The attributes text comes only from the account-based query's error code. When that
            // error code is 0 and at least one account-type DCEP card is available, the
            // launch-wallet-when-shutdown flag is set to true.
            String errMsg = ControlErrorInfoUtil.getMessage(accountBaseInfo.getErrorCode());
            if (accountBaseInfo.getErrorCode() == 0
                && !ListUtils.isEmpty(DcepBaseUtil.getAvailableAccountTypeDcepCards())) {
                PowerOffSwipeCardsUtils.updateLaunchWalletWhenShutdown(true);
            }

            LogC.info(LOG_TAG, "queryAvailableModes, supportValueBased: " + serverControlValueBase
                + ", supportAccountMode: "
                + serverControlAccountBase
                + ", attributes: "
                + errMsg);

            // The mode type is "2" when both are supported, "0" for value-based only and "1" for
            // account-based only; example: response codes 0 and 3 give "0". When neither is
            // supported, the modes list stays empty but the result code is still 0.
            String availableMode = "";
            if (serverControlValueBase && serverControlAccountBase) {
                availableMode = "2";
            } else if (serverControlValueBase) {
                availableMode = "0";
            } else if (serverControlAccountBase) {
                availableMode = "1";
            }

            AvailableModesResponseBody body = new AvailableModesResponseBody();
            List<AvailableMode> modes = new ArrayList<>();
            if (!TextUtils.isEmpty(availableMode)) {
                AvailableMode mode = new AvailableMode();
                mode.setType(availableMode);
                mode.setAttributes(errMsg);
                modes.add(mode);
            }
            body.setModes(modes);
            response.setBody(body);
            response.setResultCode(0);
            String respJsonStr = new Gson().toJson(response);
            LogC.debug(LOG_TAG, "queryAvailableModes, respJsonStr: " + respJsonStr);
            return respJsonStr;
        }
    }
}
