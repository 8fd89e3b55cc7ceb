/*
 * Bound Android service whose AIDL binder lets other apps add, query and delete passes and run NFC
 * and access-card operations, all through one IPassManagerImpl held by the binder. Most binder
 * methods run a gate first (license and login, or HMSUtil.checkBusiness), return 93005 when a
 * required string is empty, call the manager, copy its result fields into a WalletPassApiResponse
 * and report elapsed time measured from the shared lastRequestTime. canAddPass stores the appId
 * and passId that addPass reuses later. addPass and queryPassStatus block the calling binder
 * thread: addPass polls the manager for a final code, and queryPassStatus waits on a latch that
 * permission callbacks release.
 */
package com.huawei.wallet.hmspass.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.permissions.WalletPermissionsUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.activity.SafeService;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.util.CheckOwnerUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.hmspass.util.HMSUtil;
import com.huawei.wallet.hmspass.util.PassSDKHiAnalyticsUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.ModifyNFCCardCallBack;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassStatusInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.IPassManagerCache;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.StandardCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.model.PassAccessResponseInfo;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.util.PassCardInfoUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.NotificationManageUtil;
import com.huawei.wallet.util.WalletPublicEntranceCommonUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class HMSPassService extends SafeService {
    /**
     * Id passed to startForeground in onStartCommand; stopForeground(true) runs right after, so
     * the notification is removed again at once.
     */
    public static final int NOTIFICATION_ID = 14;
    /**
     * Log tag for every log call in the service and its binder.
     */
    public static final String className = HMSPassService.class.getName();
    /**
     * Static and volatile, so it is shared across service instances and visible across threads;
     * addPass sets it true on entry and clears it before each of its return statements.
     */
    private static volatile boolean addPassInProgress = false;
    /**
     * Sent with every analytics report as the service version. onBind replaces it with the binding
     * intent's version extra when that extra is non-empty, and because the field is static the new
     * value applies to later calls from all clients.
     */
    private static String serviceVersion = "4.0.2.300";
    /**
     * Returned to callers in the validTime field of the canAddPass response; nothing in this class
     * changes it.
     */
    private static String version = "1.0.1.100";
    /**
     * Created once in onCreate, so every client that binds gets the same HmsPassServiceImpl and
     * with it the same pass manager and stored appId and passId.
     */
    private IBinder binder;
    /**
     * Application context captured in onCreate; binder methods use it for gates, permission
     * checks, toasts and activity launches.
     */
    private Context context;
    /**
     * Start time of the latest request. Most binder methods write it near their start and subtract
     * it from the current time to get the elapsed milliseconds sent to reportPassBind. It is a
     * single field for the whole service, so each new request overwrites it.
     */
    private long lastRequestTime;
    /**
     * Outcome of the READ_PHONE_STATE step of the permission chain that queryPassStatus waits for;
     * reset to false only when queryPassStatus makes a new latch.
     */
    private boolean phoneStatePermissionGranted = false;
    /**
     * Counted down once per permission chain, and queryPassStatus waits on it for up to 10000 ms.
     * Created in onCreate, and replaced in queryPassStatus only when it is null or already at
     * zero.
     */
    private CountDownLatch permissionLatch;
    /**
     * Outcome of the storage step of the permission chain; queryPassStatus goes on only when this
     * and phoneStatePermissionGranted are both true.
     */
    private boolean storagePermissionGranted = false;

    /**
     * Reports the static flag that addPass keeps true while it runs.
     */
    public static boolean isAddPassInProgress() {
        return addPassInProgress;
    }

    /**
     * Writes the same static field that addPass sets and clears, so a running addPass can
     * overwrite a value set here.
     */
    public static void setAddPassInProgress(boolean inProgress) {
        addPassInProgress = inProgress;
    }

    /**
     * Called from onBind with the client's version extra; the static value is then used by all
     * later analytics reports.
     */
    public static void setServiceVersion(String newVersion) {
        serviceVersion = newVersion;
    }

    /**
     * AIDL stub implementation. Each method runs on the calling binder thread and returns a
     * WalletPassApiResponse whose resultCode is a numeric code as a string, where the gates treat
     * "0" as passing.
     */
    private class HmsPassServiceImpl extends IHwWalletHmsPassAidlInterface.Stub {
        /**
         * Set by canAddPass and read by addPass, which falls back to an empty string when nothing
         * has been stored.
         */
        private String appId;
        /**
         * Single manager used by every binder method; startAddPassFlow also puts this instance
         * into IPassManagerCache and passes the cache id on.
         */
        private IPassManagerImpl passManager = new IPassManagerImpl();
        /**
         * Last pass id stored by canAddPass, queryPassStatus or a delete call; addPass reports
         * this value rather than anything taken from passData.
         */
        private String passId;

        /**
         * Checks whether a pass can be added and prepares the add flow. The gates run in this
         * order: device owner (90011), child account with the hard-coded ecard pass id (toast and
         * 90008), then checkCardPrecondition. Only after those does it reject an empty appId or
         * passId with 93005, store both ids for addPass and ask the manager, through suspendPass,
         * for per-pass statuses.
         */
        @Override
        public WalletPassApiResponse canAddPass(String appId, String passId) throws RemoteException {
            LogC.infoWithFlag(HMSPassService.className, "canAddPass enter", false);
            WalletPassApiResponse walletPassApiResponse = new WalletPassApiResponse();
            if (!CheckOwnerUtil.isOwner()) {
                LogC.infoWithFlag(HMSPassService.className, "canAddPass phone is not owner", false);
                walletPassApiResponse.setResultCode(String.valueOf(90011));
                walletPassApiResponse.setMessage("phone is not owner");
                return walletPassApiResponse;
            } else if (AccountComonUtil.isChildAccount() && TextUtils.equals("hwpass.huawei.welink.pass.ecard", passId)) {
                LogC.infoWithFlag(HMSPassService.className, "canAddPass card is not support childAccount", false);
                ToastManager.showToastText(HMSPassService.this.context, ResourceUtil.getStringByName("wallet_child_account_not_support"));
                walletPassApiResponse.setResultCode(String.valueOf(90008));
                walletPassApiResponse.setMessage("card is not support childAccount");
                return walletPassApiResponse;
            } else {
                // Null means the precondition passed. A non-null result carries either a failing
                // code or, for passes taking the generic branch, a code rewritten to "0".
                WalletPassApiResponse checkCardPrecondition = checkCardPrecondition(passId);
                // Goes on when the result is null, or when it is "0" for any pass other than the
                // ecard id. For example, an ordinary pass id with no login gets a generic-branch
                // response rewritten to "0", so this call goes on; if the ecard id took that
                // branch, the same response would be returned to the caller here instead.
                if (checkCardPrecondition == null || (TextUtils.equals(checkCardPrecondition.getResultCode(), "0") && !TextUtils.equals("hwpass.huawei.welink.pass.ecard", passId))) {
                    // The timer starts only after the gates pass, so the reported time covers the
                    // manager calls below.
                    HMSPassService.this.lastRequestTime = System.currentTimeMillis();
                    if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(passId)) {
                        LogC.infoWithFlag(HMSPassService.className, "canAddPass param is null", false);
                        walletPassApiResponse.setResultCode("93005");
                        walletPassApiResponse.setMessage("canAddPass param is null");
                        return walletPassApiResponse;
                    }
                    // Stored on the binder so that a later addPass reuses the appId and reports
                    // the passId.
                    this.appId = appId;
                    this.passId = passId;
                    PassServiceManager passServiceManager = new PassServiceManager();
                    PassDataManager passDataManager = new PassDataManager(HMSPassService.this.context);
                    // Hands PassServiceManager the pass group that PassDataManager looks up for
                    // this id, ahead of the suspendPass call; nothing is read back from it here.
                    passServiceManager.preQueryCanAddPass(HMSPassService.this.context, passDataManager.getPassGroup(passId, HMSPassService.this.context));
                    PassResponseInfo suspendPass = this.passManager.suspendPass(this.appId, this.passId);
                    walletPassApiResponse.setResultCode(String.valueOf(suspendPass.getPassReturnCode()));
                    walletPassApiResponse.setMessage(suspendPass.getPassDescribe());
                    // Each PassStatusInfo becomes a WalletPassStatus holding the pass id in
                    // statusCode and the status text in statusMessage; when the manager gives no
                    // list, the response carries none.
                    if (suspendPass.getPassIdList() != null) {
                        List arrayList = new ArrayList();
                        for (PassStatusInfo passStatusInfo : suspendPass.getPassIdList()) {
                            WalletPassStatus walletPassStatus = new WalletPassStatus();
                            walletPassStatus.setStatusCode(passStatusInfo.getPassId());
                            walletPassStatus.setStatusMessage(passStatusInfo.getStatus());
                            arrayList.add(walletPassStatus);
                        }
                        walletPassApiResponse.setPassStatusList(arrayList);
                    }
                    // validTime carries the fixed version string, not a time.
                    walletPassApiResponse.setValidTime(HMSPassService.version);
                    long currentTimeMillis = System.currentTimeMillis();
                    PassSDKHiAnalyticsUtil.reportPassBind("", passId, HMSPassService.serviceVersion, "canAddPass", String.valueOf(suspendPass.getPassReturnCode()), String.valueOf(currentTimeMillis - HMSPassService.this.lastRequestTime));
                    LogC.infoWithFlag(HMSPassService.className, "canAddPass passResponse getPassReturnCode : " + suspendPass.getPassReturnCode(), false);
                    return walletPassApiResponse;
                }
                // Reached for a non-null precondition whose code is not "0", and for the ecard id
                // with any non-null precondition; the precondition response goes back unchanged.
                LogC.infoWithFlag(HMSPassService.className, "canAddPass is not login or not agree licence", false);
                return checkCardPrecondition;
            }
        }

        /**
         * Asks the manager for access-card security data through activatePassAccess. Only
         * passTypeId and deviceId are required; cardId may be empty and is passed through as
         * given.
         */
        @Override
        public WalletPassApiResponse requireAccessCardSec(String passTypeId, String cardId, String deviceId) throws RemoteException {
            LogC.infoWithFlag(HMSPassService.className, "requireAccessCardSec enter", false);
            // The timer starts before the business check, so a call that the check rejects still
            // overwrites lastRequestTime but sends no report.
            HMSPassService.this.lastRequestTime = System.currentTimeMillis();
            WalletPassApiResponse checkBusiness = HMSUtil.checkBusiness(HMSPassService.this.context, false);
            // Any code other than "0", an empty one included, is returned to the caller unchanged.
            if (!TextUtils.equals("0", checkBusiness.getResultCode())) {
                return checkBusiness;
            }
            WalletPassApiResponse walletPassApiResponse = new WalletPassApiResponse();
            if (TextUtils.isEmpty(passTypeId) || TextUtils.isEmpty(deviceId)) {
                LogC.infoWithFlag(HMSPassService.className, "requireAccessCardSec param is null", false);
                walletPassApiResponse.setResultCode("93005");
                walletPassApiResponse.setMessage("requireAccessCardSec param is null");
                return walletPassApiResponse;
            }
            PassAccessResponseInfo activatePassAccess = this.passManager.activatePassAccess(passTypeId, cardId, deviceId);
            // Field mapping: the status code goes to resultCode, the info's cardId to message, and
            // its passId to cardId.
            walletPassApiResponse.setResultCode(String.valueOf(activatePassAccess.getStatusCode()));
            walletPassApiResponse.setMessage(activatePassAccess.getCardId());
            walletPassApiResponse.setCardId(activatePassAccess.getPassId());
            // keyData and signature are copied into serviceName and passName only when they are
            // non-empty; otherwise those fields stay unset.
            if (!TextUtils.isEmpty(activatePassAccess.getKeyData())) {
                walletPassApiResponse.setServiceName(activatePassAccess.getKeyData());
            }
            if (!TextUtils.isEmpty(activatePassAccess.getSignature())) {
                walletPassApiResponse.setPassName(activatePassAccess.getSignature());
            }
            long currentTimeMillis = System.currentTimeMillis();
            PassSDKHiAnalyticsUtil.reportPassBind("", passTypeId, HMSPassService.serviceVersion, "requireAccessCardSec", String.valueOf(walletPassApiResponse.getResultCode()), String.valueOf(currentTimeMillis - HMSPassService.this.lastRequestTime));
            return walletPassApiResponse;
        }

        /**
         * Parses a request body and returns pass data in cardInfoList. The response object from
         * checkPassBusiness is reused and filled in as the reply on every path.
         */
        @Override
        public WalletPassApiResponse queryPass(String requestBody) {
            LogC.infoWithFlag(HMSPassService.className, "queryPass enter", false);
            // Checks license and login only; unlike most methods here, this one does not call
            // HMSUtil.checkBusiness.
            WalletPassApiResponse checkPassBusiness = checkPassBusiness();
            if (!TextUtils.equals("0", checkPassBusiness.getResultCode())) {
                LogC.infoWithFlag(HMSPassService.className, "queryPass checkResponse ReturnCode : " + checkPassBusiness.getResultCode(), false);
                return checkPassBusiness;
            } else if (TextUtils.isEmpty(requestBody)) {
                LogC.infoWithFlag(HMSPassService.className, "queryPass param is null", false);
                checkPassBusiness.setMessage("queryPass param is null");
                checkPassBusiness.setResultCode("93005");
                return checkPassBusiness;
            } else {
                // A body that does not parse, or one without a passId, is rejected with 93005, the
                // same code as an empty body.
                QueryPassRequest parseQueryPassRequest = HMSUtil.parseQueryPassRequest(requestBody);
                if (parseQueryPassRequest == null || TextUtils.isEmpty(parseQueryPassRequest.getPassId())) {
                    checkPassBusiness.setResultCode("93005");
                    checkPassBusiness.setMessage("[queryPass] requestBody content is empty");
                    return checkPassBusiness;
                }
                // productId selects the query type, and an empty one means STATUS. For example,
                // productId SWIPE_LOG selects the swipe-log mapping in buildPassListResponse.
                String queryType = TextUtils.isEmpty(parseQueryPassRequest.getProductId()) ? "STATUS" : parseQueryPassRequest.getProductId();
                // createPass serves as the query call here, with the chosen query type as its
                // third argument.
                PassResponseInfo createPass = this.passManager.createPass(parseQueryPassRequest.getPassId(), parseQueryPassRequest.getCardId(), queryType);
                checkPassBusiness.setMessage(createPass.getPassDescribe());
                checkPassBusiness.setResultCode(String.valueOf(createPass.getPassReturnCode()));
                // On this code the manager's describe text is replaced by a fixed network message.
                if ("90010".equals(String.valueOf(createPass.getPassReturnCode()))) {
                    checkPassBusiness.setResultCode("90010");
                    checkPassBusiness.setMessage("Network is not connected");
                    return checkPassBusiness;
                } else if (createPass.getPassIdList() == null || createPass.getPassIdList().size() == 0) {
                    checkPassBusiness.setResultCode("93009");
                    checkPassBusiness.setMessage("there is no pass existed");
                    return checkPassBusiness;
                } else {
                    LogC.info(HMSPassService.className, "queryPass: getPassIdList().size() = " + createPass.getPassIdList().size());
                    // resultCode still holds the manager's return code here; buildPassListResponse
                    // only adds the list.
                    return buildPassListResponse(createPass, queryType, checkPassBusiness);
                }
            }
        }

        /**
         * Turns the manager's status entries into WalletCardInfo items, using a different field
         * mapping for each query type. Any other query type returns the response without a list.
         */
        private WalletPassApiResponse buildPassListResponse(PassResponseInfo info, String queryType, WalletPassApiResponse response) {
            List<WalletCardInfo> cardInfoList = new ArrayList();
            List<PassStatusInfo> passIdList = info.getPassIdList();
            if (passIdList == null || passIdList.size() <= 0) {
                LogC.infoWithFlag(HMSPassService.className, "queryType info is null ", false);
                return response;
            } else if ("STATUS".equals(queryType)) {
                WalletCardInfo walletCardInfo;
                LogC.infoWithFlag(HMSPassService.className, "query pass status", false);
                for (PassStatusInfo passStatusInfo : passIdList) {
                    walletCardInfo = new WalletCardInfo();
                    walletCardInfo.setCardId(passStatusInfo.getPassId());
                    walletCardInfo.setCardName(passStatusInfo.getStatus());
                    cardInfoList.add(walletCardInfo);
                }
                response.setCardInfoList(cardInfoList);
                return response;
            } else if ("SWIPE_LOG".equals(queryType)) {
                LogC.infoWithFlag(HMSPassService.className, "query swipe log", false);
                for (PassStatusInfo passStatusInfo : passIdList) {
                    if (!(passStatusInfo.getLockID() == null || passStatusInfo.getLockID().equals(""))) {
                        WalletCardInfo walletCardInfo = new WalletCardInfo();
                        walletCardInfo.setCardType(passStatusInfo.getLockID());
                        walletCardInfo.setCardNumber(passStatusInfo.getTransactionResult());
                        walletCardInfo.setCardStatus(passStatusInfo.getTransactionTime());
                        cardInfoList.add(walletCardInfo);
                    }
                }
                response.setCardInfoList(cardInfoList);
                return response;
            } else if ("BIND_READER_ID".equals(queryType)) {
                LogC.infoWithFlag(HMSPassService.className, "query bind reader log", false);
                for (PassStatusInfo passStatusInfo : passIdList) {
                    WalletCardInfo walletCardInfo2 = new WalletCardInfo();
                    walletCardInfo2.setCardType(passStatusInfo.getLockID());
                    walletCardInfo2.setCardName(passStatusInfo.getStatus());
                    cardInfoList.add(walletCardInfo2);
                }
                response.setCardInfoList(cardInfoList);
                return response;
            } else {
                LogC.infoWithFlag(HMSPassService.className, "queryType is null", false);
                return response;
            }
        }

        /**
         * Returns one pass's status, but only after storage and READ_PHONE_STATE permission are
         * confirmed. The calling binder thread waits up to 10000 ms for the permission chain to
         * release permissionLatch; a missing permission, a timeout or an interrupt each give
         * 90099.
         */
        @Override
        public WalletPassApiResponse queryPassStatus(String passId, String passType) throws RemoteException {
            LogC.infoWithFlag(HMSPassService.className, "queryPassStatus enter", false);
            WalletPassApiResponse checkBusiness = HMSUtil.checkBusiness(HMSPassService.this.context, false);
            if (!TextUtils.equals("0", checkBusiness.getResultCode())) {
                return checkBusiness;
            }
            // A fresh latch and cleared flags are made only when no wait is pending. If the latch
            // is still at one, the existing latch and the current flag values are kept, and a new
            // permission request still starts below.
            if (HMSPassService.this.permissionLatch == null || HMSPassService.this.permissionLatch.getCount() == 0) {
                HMSPassService.this.storagePermissionGranted = false;
                HMSPassService.this.phoneStatePermissionGranted = false;
                HMSPassService.this.permissionLatch = new CountDownLatch(1);
            }
            try {
                requestStoragePermissions();
                // The boolean returned by await is not checked. After a timeout the decision rests
                // on the flags, which stay false unless a callback has set them.
                HMSPassService.this.permissionLatch.await(10000, TimeUnit.MILLISECONDS);
                // Both flags are needed; for example, storage granted with phone state denied
                // still returns 90099.
                if (!HMSPassService.this.storagePermissionGranted || !HMSPassService.this.phoneStatePermissionGranted) {
                    checkBusiness.setResultCode("90099");
                    return checkBusiness;
                }
                HMSPassService.this.lastRequestTime = System.currentTimeMillis();
                WalletPassApiResponse walletPassApiResponse = new WalletPassApiResponse();
                // The parameters are checked only after the permission wait, so a call with empty
                // input can still raise permission prompts.
                if (TextUtils.isEmpty(passType) || TextUtils.isEmpty(passId)) {
                    LogC.infoWithFlag(HMSPassService.className, "queryPassStatus param is null", false);
                    walletPassApiResponse.setResultCode("93005");
                    walletPassApiResponse.setMessage("queryPassStatus param is null");
                    return walletPassApiResponse;
                }
                this.passId = passId;
                // A null status from the manager maps to 90099. Otherwise resultCode is "0",
                // passType is echoed in statusCode and the status text goes to statusMessage.
                PassStatusInfo queryPassStatus = this.passManager.queryPassStatus(passId, passType);
                if (queryPassStatus != null) {
                    WalletPassStatus walletPassStatus = new WalletPassStatus();
                    walletPassStatus.setStatusCode(passType);
                    walletPassStatus.setStatusMessage(queryPassStatus.getStatus());
                    walletPassApiResponse.setResultCode("0");
                    walletPassApiResponse.setPassStatus(walletPassStatus);
                } else {
                    walletPassApiResponse.setResultCode("90099");
                }
                long currentTimeMillis = System.currentTimeMillis();
                PassSDKHiAnalyticsUtil.reportPassBind("", passId, HMSPassService.serviceVersion, "queryPassStatus", String.valueOf(walletPassApiResponse.getResultCode()), String.valueOf(currentTimeMillis - HMSPassService.this.lastRequestTime));
                LogC.infoWithFlag(HMSPassService.className, "queryPassStatus passResponse getPassReturnCode : " + walletPassApiResponse.getResultCode(), false);
                return walletPassApiResponse;
            } catch (InterruptedException e) {
                LogC.errorWithFlagRaw(HMSPassService.className, "queryPassStatus has meet some exception", false);
                checkBusiness.setResultCode("90099");
                return checkBusiness;
            }
        }

        /**
         * First step of the chain. If storage permission is already held, it moves straight to the
         * phone-state step; otherwise it asks PermissionsManager and continues in
         * onStoragePermissionResult. Each chain counts the latch down exactly once: either on a
         * storage denial or on the phone-state outcome.
         */
        private void requestStoragePermissions() {
            if (WalletPermissionsUtil.hasStoragePermission()) {
                HMSPassService.this.storagePermissionGranted = true;
                requestPhoneStatePermission();
                return;
            }
            String[] storagePermissions = WalletPermissionsUtil.getStoragePermissions();
            PermissionsManager.getInstance().requestPermissions(grantResults -> onStoragePermissionResult(grantResults), storagePermissions);
        }

        /**
         * Only the first grant result is inspected. A null or empty array, or any first value
         * other than 0, counts as denied and ends the chain by releasing the latch without asking
         * for phone state.
         */
        private void onStoragePermissionResult(int[] grantResults) {
            if (grantResults == null || grantResults.length <= 0 || grantResults[0] != 0) {
                LogC.infoWithFlag(HMSPassService.className, " requestStoragePermissions fail", false);
                HMSPassService.this.storagePermissionGranted = false;
                HMSPassService.this.permissionLatch.countDown();
                return;
            }
            LogC.infoWithFlag(HMSPassService.className, " requestStoragePermissions success", false);
            HMSPassService.this.storagePermissionGranted = true;
            requestPhoneStatePermission();
        }

        /**
         * Second step. When READ_PHONE_STATE is already held, it sets the flag and releases the
         * latch at once; otherwise the release happens in onPhoneStatePermissionResult.
         */
        private void requestPhoneStatePermission() {
            if (BaseLibUtil.hasPermission(HMSPassService.this.context, "android.permission.READ_PHONE_STATE")) {
                HMSPassService.this.phoneStatePermissionGranted = true;
                HMSPassService.this.permissionLatch.countDown();
                return;
            }
            PermissionsManager.getInstance().requestPermissions(grantResults -> onPhoneStatePermissionResult(grantResults), "android.permission.READ_PHONE_STATE");
        }

        /**
         * Releases the latch on both outcomes, so the waiting queryPassStatus resumes as soon as
         * the user answers; the flag records which outcome it was, judged by the same
         * first-element rule as the storage step.
         */
        private void onPhoneStatePermissionResult(int[] grantResults) {
            if (grantResults == null || grantResults.length <= 0 || grantResults[0] != 0) {
                LogC.infoWithFlag(HMSPassService.className, " requestPhoneStatePermission fail", false);
                HMSPassService.this.phoneStatePermissionGranted = false;
                HMSPassService.this.permissionLatch.countDown();
                return;
            }
            LogC.infoWithFlag(HMSPassService.className, " requestPhoneStatePermission success", false);
            HMSPassService.this.phoneStatePermissionGranted = true;
            HMSPassService.this.permissionLatch.countDown();
        }

        /**
         * Picks a gate by pass type and returns null when the gate passes or yields an empty code.
         * The first car-key check uses HMSUtil.checkBusiness with true, other standard car keys
         * use HMSUtil.checkLogin, household cards return checkPassBusiness directly including its
         * "0" success, and every other pass returns a failing checkPassBusiness response with its
         * code rewritten to "0".
         */
        private WalletPassApiResponse checkCardPrecondition(String passId) {
            if (StandardCardOperator.isHongqiCarKey(passId)) {
                WalletPassApiResponse checkBusiness = HMSUtil.checkBusiness(HMSPassService.this.context, true);
                // An empty result code is treated like "0" and falls through to the null return.
                if (!(TextUtils.isEmpty(checkBusiness.getResultCode()) || "0".equals(checkBusiness.getResultCode()))) {
                    return checkBusiness;
                }
            } else if (StandardCardOperator.isStdCarKey(passId)) {
                WalletPassApiResponse checkLogin = HMSUtil.checkLogin(HMSPassService.this.context);
                if (!(TextUtils.isEmpty(checkLogin.getResultCode()) || "0".equals(checkLogin.getResultCode()))) {
                    return checkLogin;
                }
            } else if (AccessCardUtil.isHouseholdCard(passId)) {
                // Household cards never get null here: success comes back as a response with code
                // "0".
                return checkPassBusiness();
            } else {
                WalletPassApiResponse checkPassBusiness = checkPassBusiness();
                if (!(TextUtils.isEmpty(checkPassBusiness.getResultCode()) || "0".equals(checkPassBusiness.getResultCode()))) {
                    // The failing check's message is kept but its code becomes "0", so canAddPass
                    // lets such passes continue without login or license, except the ecard id,
                    // which canAddPass answers with this response.
                    checkPassBusiness.setResultCode("0");
                    return checkPassBusiness;
                }
            }
            return null;
        }

        /**
         * Sends the raw request data to resetPassAccess and returns the info's cardId as message
         * and its aid as passId.
         */
        @Override
        public WalletPassApiResponse requireAccessToken(String requestData) throws RemoteException {
            LogC.infoWithFlag(HMSPassService.className, "requireAccessToken enter", false);
            HMSPassService.this.lastRequestTime = System.currentTimeMillis();
            WalletPassApiResponse checkBusiness = HMSUtil.checkBusiness(HMSPassService.this.context, false);
            if (!TextUtils.equals("0", checkBusiness.getResultCode())) {
                return checkBusiness;
            }
            WalletPassApiResponse walletPassApiResponse = new WalletPassApiResponse();
            if (TextUtils.isEmpty(requestData)) {
                LogC.infoWithFlag(HMSPassService.className, "requireAccessToken param is null", false);
                walletPassApiResponse.setResultCode("93005");
                walletPassApiResponse.setMessage("requireAccessToken param is null");
                return walletPassApiResponse;
            }
            PassAccessResponseInfo resetPassAccess = this.passManager.resetPassAccess(requestData);
            walletPassApiResponse.setResultCode(String.valueOf(resetPassAccess.getStatusCode()));
            walletPassApiResponse.setMessage(resetPassAccess.getCardId());
            walletPassApiResponse.setPassId(resetPassAccess.getAid());
            long currentTimeMillis = System.currentTimeMillis();
            // The full request data string is reported in the pass id field of the analytics
            // event.
            PassSDKHiAnalyticsUtil.reportPassBind("", requestData, HMSPassService.serviceVersion, "requireAccessToken", String.valueOf(walletPassApiResponse.getResultCode()), String.valueOf(currentTimeMillis - HMSPassService.this.lastRequestTime));
            return walletPassApiResponse;
        }

        /**
         * Forwards the request data to closePassAccess and returns its status code and
         * responseStr; unlike the access-card calls above, it sends no report and leaves
         * lastRequestTime untouched.
         */
        @Override
        public WalletPassApiResponse requestRegister(String requestData) {
            LogC.infoWithFlag(HMSPassService.className, "requestRegister enter", false);
            WalletPassApiResponse checkBusiness = HMSUtil.checkBusiness(HMSPassService.this.context, false);
            if (!TextUtils.equals("0", checkBusiness.getResultCode())) {
                LogC.infoWithFlag(HMSPassService.className, "requestRegister checkResponse.getReturnCode: " + checkBusiness.getResultCode(), false);
                return checkBusiness;
            }
            WalletPassApiResponse walletPassApiResponse = new WalletPassApiResponse();
            if (TextUtils.isEmpty(requestData)) {
                LogC.infoWithFlag(HMSPassService.className, "requestRegister param is null", false);
                walletPassApiResponse.setResultCode("93005");
                walletPassApiResponse.setMessage("requestRegister param is null");
                return walletPassApiResponse;
            }
            PassAccessResponseInfo closePassAccess = this.passManager.closePassAccess(requestData);
            walletPassApiResponse.setResultCode(String.valueOf(closePassAccess.getStatusCode()));
            walletPassApiResponse.setResponseStr(closePassAccess.getResponseStr());
            LogC.infoWithFlag(HMSPassService.className, "requestRegister passAccessResponseInfo.getPassAccessReturnCode: " + closePassAccess.getStatusCode(), false);
            return walletPassApiResponse;
        }

        /**
         * Returns an empty response with no gate and no manager call; the request data is not
         * read.
         */
        @Override
        public WalletPassApiResponse queryWearDeviceName(String requestData) {
            LogC.info(HMSPassService.className, "queryWearDeviceName enter");
            return new WalletPassApiResponse();
        }

        /**
         * Returns a device id for a pass type through openPassAccess, putting it in cardStatus and
         * the info's cardId in message. The gate is checkLoginAndLicense, which puts license and
         * login checks in front of HMSUtil.checkBusiness.
         */
        @Override
        public WalletPassApiResponse requirePassDeviceId(String passTypeId) throws RemoteException {
            LogC.infoWithFlag(HMSPassService.className, "requirePassDeviceId enteraa", false);
            WalletPassApiResponse checkLoginAndLicense = checkLoginAndLicense();
            if (!TextUtils.equals("0", checkLoginAndLicense.getResultCode())) {
                return checkLoginAndLicense;
            }
            if (TextUtils.isEmpty(passTypeId)) {
                LogC.infoWithFlag(HMSPassService.className, "requirePassDeviceId passTypeId is null", false);
                // The gate's response object is reused for the 93005 reply.
                checkLoginAndLicense.setResultCode("93005");
                checkLoginAndLicense.setMessage("requirePassDeviceId passTypeId is null");
                return checkLoginAndLicense;
            }
            // The timer starts after validation, so only calls that reach openPassAccess are
            // timed.
            HMSPassService.this.lastRequestTime = System.currentTimeMillis();
            WalletPassApiResponse walletPassApiResponse = new WalletPassApiResponse();
            PassAccessResponseInfo openPassAccess = this.passManager.openPassAccess(passTypeId);
            walletPassApiResponse.setResultCode(String.valueOf(openPassAccess.getStatusCode()));
            walletPassApiResponse.setMessage(openPassAccess.getCardId());
            walletPassApiResponse.setCardStatus(openPassAccess.getDeviceId());
            LogC.infoWithFlag(HMSPassService.className, "requirePassDeviceId passResponse getPassReturnCode : " + openPassAccess.getStatusCode(), false);
            long currentTimeMillis = System.currentTimeMillis();
            PassSDKHiAnalyticsUtil.reportPassBind("", passTypeId, HMSPassService.serviceVersion, "requirePassDeviceId", String.valueOf(walletPassApiResponse.getResultCode()), String.valueOf(currentTimeMillis - HMSPassService.this.lastRequestTime));
            return walletPassApiResponse;
        }

        /**
         * Checks the license first (93008), then login (93007). A logged-in user gets whatever
         * HMSUtil.checkBusiness returns, so success still depends on that check's own code.
         */
        private WalletPassApiResponse checkLoginAndLicense() {
            LogC.infoWithFlag(HMSPassService.className, "checkIsLoginAndAcceptLicense enter", false);
            WalletPassApiResponse walletPassApiResponse = new WalletPassApiResponse();
            if (!isLicenseAccepted(HMSPassService.this.context)) {
                LogC.infoWithFlag(HMSPassService.className, "checkIsLoginAndAcceptLicense not AcceptAgreementForLicense", false);
                walletPassApiResponse.setResultCode("93008");
                walletPassApiResponse.setMessage("You has not agree Huawei license");
                return walletPassApiResponse;
            } else if (AccountManager.getInstance().isAccountLogin(HMSPassService.this.context)) {
                return HMSUtil.checkBusiness(HMSPassService.this.context, false);
            } else {
                LogC.infoWithFlag(HMSPassService.className, "checkIsLoginAndAcceptLicense not Login", false);
                walletPassApiResponse.setResultCode("93007");
                walletPassApiResponse.setMessage("You has not login wallet app");
                return walletPassApiResponse;
            }
        }

        /**
         * Same license-then-login order as checkLoginAndLicense, but success is a plain "0"
         * response with no call to HMSUtil.checkBusiness; callers reuse the returned object as
         * their reply.
         */
        private WalletPassApiResponse checkPassBusiness() {
            LogC.infoWithFlag(HMSPassService.className, "canPassCheckBusinish enter", false);
            WalletPassApiResponse walletPassApiResponse = new WalletPassApiResponse();
            if (!isLicenseAccepted(HMSPassService.this.context)) {
                LogC.infoWithFlag(HMSPassService.className, "canPassCheckBusinish not AcceptAgreementForLicense", false);
                walletPassApiResponse.setResultCode("93008");
                walletPassApiResponse.setMessage("You has not agree Huawei license");
                return walletPassApiResponse;
            } else if (AccountManager.getInstance().isAccountLogin(HMSPassService.this.context)) {
                walletPassApiResponse.setResultCode("0");
                return walletPassApiResponse;
            } else {
                LogC.infoWithFlag(HMSPassService.className, "canPassCheckBusinish not Login", false);
                walletPassApiResponse.setResultCode("93007");
                walletPassApiResponse.setMessage("You has not login wallet app");
                return walletPassApiResponse;
            }
        }

        /**
         * Forwards the request data to syncPassAccess and returns its status code and responseStr,
         * with no timing or report.
         */
        @Override
        public WalletPassApiResponse requestPersonalize(String requestData) {
            LogC.infoWithFlag(HMSPassService.className, "requestPersonalize enter", false);
            WalletPassApiResponse checkBusiness = HMSUtil.checkBusiness(HMSPassService.this.context, false);
            if (!TextUtils.equals("0", checkBusiness.getResultCode())) {
                LogC.infoWithFlag(HMSPassService.className, "requestPersonalize checkResponse.getReturnCode: " + checkBusiness.getResultCode(), false);
                return checkBusiness;
            }
            WalletPassApiResponse walletPassApiResponse = new WalletPassApiResponse();
            if (TextUtils.isEmpty(requestData)) {
                LogC.infoWithFlag(HMSPassService.className, "requestPersonalize param is null", false);
                walletPassApiResponse.setResultCode("93005");
                walletPassApiResponse.setMessage("requestPersonalize param is null");
                return walletPassApiResponse;
            }
            PassAccessResponseInfo syncPassAccess = this.passManager.syncPassAccess(requestData);
            walletPassApiResponse.setResultCode(String.valueOf(syncPassAccess.getStatusCode()));
            walletPassApiResponse.setResponseStr(syncPassAccess.getResponseStr());
            LogC.infoWithFlag(HMSPassService.className, "requestPersonalize passAccessResponseInfo.getPassAccessReturnCode: " + syncPassAccess.getStatusCode(), false);
            return walletPassApiResponse;
        }

        /**
         * Forwards the request data to cancelPassAccess and returns its status code, with the
         * info's cardId as message.
         */
        @Override
        public WalletPassApiResponse confirmPersonalize(String requestData) {
            LogC.infoWithFlag(HMSPassService.className, "confirmPersonalize enter", false);
            WalletPassApiResponse checkBusiness = HMSUtil.checkBusiness(HMSPassService.this.context, false);
            if (!TextUtils.equals("0", checkBusiness.getResultCode())) {
                LogC.infoWithFlag(HMSPassService.className, "confirmPersonalize checkResponse.getReturnCode: " + checkBusiness.getResultCode(), false);
                return checkBusiness;
            }
            WalletPassApiResponse walletPassApiResponse = new WalletPassApiResponse();
            if (TextUtils.isEmpty(requestData)) {
                LogC.infoWithFlag(HMSPassService.this.className, "confirmPersonalize param is null", false);
                walletPassApiResponse.setResultCode("93005");
                walletPassApiResponse.setMessage("confirmPersonalize param is null");
                return walletPassApiResponse;
            }
            PassAccessResponseInfo cancelPassAccess = this.passManager.cancelPassAccess(requestData);
            walletPassApiResponse.setResultCode(String.valueOf(cancelPassAccess.getStatusCode()));
            walletPassApiResponse.setMessage(cancelPassAccess.getCardId());
            LogC.infoWithFlag(HMSPassService.this.className, "confirmPersonalize passAccessResponseInfo.getPassAccessReturnCode: " + cancelPassAccess.getStatusCode(), false);
            return walletPassApiResponse;
        }

        /**
         * Forwards the request data to checkPassAccess; the reply holds its status code, with
         * cardId as message.
         */
        @Override
        public WalletPassApiResponse requestTransaction(String requestData) {
            LogC.infoWithFlag(HMSPassService.className, "requestTransaction enter", false);
            WalletPassApiResponse checkBusiness = HMSUtil.checkBusiness(HMSPassService.this.context, false);
            if (!TextUtils.equals("0", checkBusiness.getResultCode())) {
                LogC.infoWithFlag(HMSPassService.className, "requestTransaction checkResponse.getReturnCode: " + checkBusiness.getResultCode(), false);
                return checkBusiness;
            }
            WalletPassApiResponse walletPassApiResponse = new WalletPassApiResponse();
            if (TextUtils.isEmpty(requestData)) {
                LogC.infoWithFlag(HMSPassService.className, "requestTransaction param is null", false);
                walletPassApiResponse.setResultCode("93005");
                walletPassApiResponse.setMessage("requestTransaction param is null");
                return walletPassApiResponse;
            }
            PassAccessResponseInfo checkPassAccess = this.passManager.checkPassAccess(requestData);
            walletPassApiResponse.setResultCode(String.valueOf(checkPassAccess.getStatusCode()));
            walletPassApiResponse.setMessage(checkPassAccess.getCardId());
            LogC.infoWithFlag(HMSPassService.className, "requestTransaction passAccessResponseInfo.getPassAccessReturnCode: " + checkPassAccess.getStatusCode(), false);
            return walletPassApiResponse;
        }

        /**
         * Forwards the request data to checkPassAccessByAid; the reply holds its status code and
         * responseStr.
         */
        @Override
        public WalletPassApiResponse confirmTransaction(String requestData) {
            LogC.infoWithFlag(HMSPassService.className, "confirmTransaction enter", false);
            WalletPassApiResponse checkBusiness = HMSUtil.checkBusiness(HMSPassService.this.context, false);
            if (!TextUtils.equals("0", checkBusiness.getResultCode())) {
                LogC.infoWithFlag(HMSPassService.className, "confirmTransaction checkResponse.getReturnCode: " + checkBusiness.getResultCode(), false);
                return checkBusiness;
            }
            WalletPassApiResponse walletPassApiResponse = new WalletPassApiResponse();
            if (TextUtils.isEmpty(requestData)) {
                LogC.infoWithFlag(HMSPassService.className, "confirmTransaction param is null", false);
                walletPassApiResponse.setResultCode("93005");
                walletPassApiResponse.setMessage("confirmTransaction param is null");
                return walletPassApiResponse;
            }
            PassAccessResponseInfo checkPassAccessByAid = this.passManager.checkPassAccessByAid(requestData);
            walletPassApiResponse.setResultCode(String.valueOf(checkPassAccessByAid.getStatusCode()));
            walletPassApiResponse.setResponseStr(checkPassAccessByAid.getResponseStr());
            LogC.infoWithFlag(HMSPassService.className, "confirmTransaction passAccessResponseInfo.getPassAccessReturnCode: " + checkPassAccessByAid.getStatusCode(), false);
            return walletPassApiResponse;
        }

        /**
         * Adds a pass from passData and blocks until the manager reports a final code. When
         * license, phone-state permission and login are all present, it calls resumePass;
         * otherwise startAddPassFlow opens an activity and this thread polls the manager's close()
         * result. The appId comes from an earlier canAddPass, or is empty.
         */
        @Override
        public WalletPassApiResponse addPass(String passData) throws RemoteException {
            // Set before any work so that isAddPassInProgress reports true for the whole call.
            HMSPassService.addPassInProgress = true;
            LogC.infoWithFlag(HMSPassService.className, "addPass enter", false);
            // The calling package name reaches handEntry before validation, so rejected calls
            // reach it too.
            WalletPublicEntranceCommonUtil.handEntry(HMSPassService.className, "com.huawei.wallet.view.MainActivity", "App", WalletReportUtil.getCallingPackageName());
            HMSPassService.this.lastRequestTime = System.currentTimeMillis();
            WalletPassApiResponse walletPassApiResponse = new WalletPassApiResponse();
            // i holds the last code from close(); the starting -1 keeps the polling loops running
            // until a code of zero or more arrives.
            int i = -1;
            // Runs before the empty check, so it happens even when passData is rejected.
            this.passManager.setPassEnvironment(-1);
            if (TextUtils.isEmpty(passData)) {
                LogC.infoWithFlag(HMSPassService.className, "addPass param is null", false);
                walletPassApiResponse.setResultCode("93005");
                walletPassApiResponse.setMessage("addPass param is null");
                HMSPassService.addPassInProgress = false;
                return walletPassApiResponse;
            }
            // A null appId, which is what is left when canAddPass was not called first, becomes an
            // empty string for resumePass and for the activity extras.
            if (TextUtils.isEmpty(this.appId)) {
                this.appId = "";
            }
            if (startAddPassFlow(this.appId, passData)) {
                LogC.infoWithFlag(HMSPassService.className, "addPassBusinish true", false);
                PassResponseInfo resumePass = this.passManager.resumePass(this.appId, passData, "APP");
                // Any nonzero resumePass code is returned directly, without polling.
                if (resumePass.getPassReturnCode() == 0) {
                    LogC.infoWithFlag(HMSPassService.className, "addPass passResponseInfo.getPassReturnCode() == 0", false);
                    // Poll until the pass manager reports a final result
                    while (i < 0) {
                        // close() may return null; i then stays negative and the loop keeps
                        // polling. For example, the results null, -1 and then 0 end the loop on
                        // the third pass after three 300 ms sleeps, because the sleep runs before
                        // the condition is checked again.
                        PassResponseInfo close = this.passManager.close();
                        if (close != null) {
                            i = close.getPassReturnCode();
                            walletPassApiResponse.setResultCode(String.valueOf(close.getPassReturnCode()));
                            walletPassApiResponse.setMessage(close.getPassDescribe());
                        }
                        LogC.infoWithFlag(HMSPassService.className, "addPassBusinish while closeResult = " + i, false);
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            LogC.errorWithFlagRaw(HMSPassService.className, "addPassBusinish occure InterruptedException ", false);
                        }
                    }
                    long currentTimeMillis = System.currentTimeMillis();
                    // Reports this.passId from an earlier call; it is null if no earlier call
                    // stored one.
                    PassSDKHiAnalyticsUtil.reportPassBind("", this.passId, HMSPassService.serviceVersion, "addPass", String.valueOf(walletPassApiResponse.getResultCode()), String.valueOf(currentTimeMillis - HMSPassService.this.lastRequestTime));
                    HMSPassService.addPassInProgress = false;
                    return walletPassApiResponse;
                }
                LogC.infoWithFlag(HMSPassService.className, "addPass passResponseInfo.getPassReturnCode : " + resumePass.getPassReturnCode(), false);
                walletPassApiResponse.setResultCode(String.valueOf(resumePass.getPassReturnCode()));
                walletPassApiResponse.setMessage(resumePass.getPassDescribe());
                HMSPassService.addPassInProgress = false;
                return walletPassApiResponse;
            }
            // Reached after startAddPassFlow launched PassThirdInvokeActivity with this manager's
            // cache id; the thread then polls this same manager in the same way until close()
            // yields a code of zero or more.
            LogC.infoWithFlag(HMSPassService.className, "addPassBusinish false", false);
            // Poll until the pass manager reports a final result
            while (i < 0) {
                PassResponseInfo close2 = this.passManager.close();
                if (close2 != null) {
                    i = close2.getPassReturnCode();
                    walletPassApiResponse.setResultCode(String.valueOf(close2.getPassReturnCode()));
                    walletPassApiResponse.setMessage(close2.getPassDescribe());
                }
                LogC.infoWithFlag(HMSPassService.className, "addPass not addPassBusinish while closeResult = " + i, false);
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e2) {
                    LogC.errorWithFlagRaw(HMSPassService.className, "addPass occure InterruptedException ", false);
                }
            }
            long currentTimeMillis2 = System.currentTimeMillis();
            PassSDKHiAnalyticsUtil.reportPassBind("", this.passId, HMSPassService.serviceVersion, "addPass", String.valueOf(walletPassApiResponse.getResultCode()), String.valueOf(currentTimeMillis2 - HMSPassService.this.lastRequestTime));
            HMSPassService.addPassInProgress = false;
            return walletPassApiResponse;
        }

        /**
         * Returns true when license, READ_PHONE_STATE and login are all in place, so addPass can
         * call resumePass itself. Otherwise it puts the pass manager into IPassManagerCache,
         * starts PassThirdInvokeActivity with passData, the cache id and the appId as extras, and
         * returns false.
         */
        private boolean startAddPassFlow(String appId, String passData) {
            LogC.infoWithFlag(HMSPassService.className, "addPassBusinish enter", false);
            boolean isLogin = AccountManager.getInstance().isAccountLogin(HMSPassService.this.context);
            if (isLicenseAccepted(HMSPassService.this.context) && HMSUtil.hasPhoneStatePermission(HMSPassService.this.context) && isLogin) {
                return true;
            }
            LogC.infoWithFlag(HMSPassService.className, "addPassBusinish not AcceptAgreementForLicense", false);
            // The cache id placed in the extras refers to this binder's manager, the same instance
            // addPass polls afterwards.
            int addCache = IPassManagerCache.addCache(this.passManager);
            Intent intent = new Intent();
            intent.addFlags(32768);
            intent.addFlags(268435456);
            intent.putExtra("passData", passData);
            intent.putExtra("cacheId", addCache);
            intent.putExtra("appid", appId);
            intent.setClassName("com.huawei.wallet", "com.huawei.wallet.hmspass.ui.PassThirdInvokeActivity");
            SafeStartActivityUtil.startContextActivity(HMSPassService.this.context, intent);
            return false;
        }

        /**
         * Requests NFC card access through requestPassAccess and returns the info's cardId as
         * message and its sessionId as token.
         */
        @Override
        public WalletPassApiResponse readNFCCard(String passTypeId, String cardId, String deviceId, String aid, String signType) throws RemoteException {
            LogC.infoWithFlag(HMSPassService.className, "readNFCCard enter", false);
            WalletPassApiResponse checkBusiness = HMSUtil.checkBusiness(HMSPassService.this.context, false);
            if (!TextUtils.equals("0", checkBusiness.getResultCode())) {
                return checkBusiness;
            }
            WalletPassApiResponse walletPassApiResponse = new WalletPassApiResponse();
            // Resolves the caller's package for the signature check below.
            String callingPackageName = HMSUtil.getCallingPackageName(HMSPassService.this.context, this, "readNFCCard");
            // Only the NoSign type requires the caller's package signature to be valid for
            // passTypeId; other sign types skip this check, and it runs before the empty-parameter
            // check.
            if ("NoSign".equals(signType) && !PassCardInfoUtil.isPackageSignatureValid(HMSPassService.this.context, callingPackageName, passTypeId)) {
                LogC.info(HMSPassService.className, "NoSign for " + passTypeId);
                walletPassApiResponse.setResultCode("90011");
                walletPassApiResponse.setMessage("readNFCCard app signature error");
                return walletPassApiResponse;
            }
            HMSPassService.this.lastRequestTime = System.currentTimeMillis();
            // cardId, deviceId and aid may be empty and are passed to the manager as given.
            if (TextUtils.isEmpty(passTypeId) || TextUtils.isEmpty(signType)) {
                LogC.infoWithFlag(HMSPassService.className, "readNFCCard param is null", false);
                walletPassApiResponse.setResultCode("93005");
                walletPassApiResponse.setMessage("readNFCCard param is null");
                return walletPassApiResponse;
            }
            PassAccessResponseInfo requestPassAccess = this.passManager.requestPassAccess(passTypeId, cardId, deviceId, aid, signType);
            walletPassApiResponse.setResultCode(String.valueOf(requestPassAccess.getStatusCode()));
            walletPassApiResponse.setMessage(requestPassAccess.getCardId());
            walletPassApiResponse.setToken(requestPassAccess.getSessionId());
            long currentTimeMillis = System.currentTimeMillis();
            PassSDKHiAnalyticsUtil.reportPassBind("", passTypeId, HMSPassService.serviceVersion, "readNFCCard", String.valueOf(walletPassApiResponse.getResultCode()), String.valueOf(currentTimeMillis - HMSPassService.this.lastRequestTime));
            return walletPassApiResponse;
        }

        /**
         * Deletes a pass through submitPass and passes messageOption on. All three ids are
         * required, and the analytics event uses the same deletePass name as deletePass.
         */
        @Override
        public WalletPassApiResponse deletePassWithMessageOption(String passId, String passTypeId, String cardId, boolean messageOption) throws RemoteException {
            LogC.infoWithFlag(HMSPassService.className, "deletePassWithMessageOption enter: " + messageOption, false);
            WalletPassApiResponse checkBusiness = HMSUtil.checkBusiness(HMSPassService.this.context, false);
            if (!TextUtils.equals("0", checkBusiness.getResultCode())) {
                return checkBusiness;
            }
            HMSPassService.this.lastRequestTime = System.currentTimeMillis();
            WalletPassApiResponse walletPassApiResponse = new WalletPassApiResponse();
            if (TextUtils.isEmpty(passTypeId) || TextUtils.isEmpty(passId) || TextUtils.isEmpty(cardId)) {
                LogC.infoWithFlag(HMSPassService.className, "deletePassWithMessageOption param is null", false);
                walletPassApiResponse.setResultCode("93005");
                walletPassApiResponse.setMessage("deletePassWithMessageOption param is null");
                return walletPassApiResponse;
            }
            // Stored so that a later addPass report carries this id.
            this.passId = passId;
            PassResponseInfo submitPass = this.passManager.submitPass(passId, passTypeId, cardId, messageOption);
            walletPassApiResponse.setResultCode(String.valueOf(submitPass.getPassReturnCode()));
            walletPassApiResponse.setMessage(submitPass.getPassDescribe());
            long currentTimeMillis = System.currentTimeMillis();
            PassSDKHiAnalyticsUtil.reportPassBind("", passId, HMSPassService.serviceVersion, "deletePass", String.valueOf(walletPassApiResponse.getResultCode()), String.valueOf(currentTimeMillis - HMSPassService.this.lastRequestTime));
            LogC.infoWithFlag(HMSPassService.className, "deletePassWithMessageOption passResponse getPassReturnCode : " + submitPass.getPassReturnCode(), false);
            return walletPassApiResponse;
        }

        /**
         * Forwards the request data to unlockPassAccess; the reply holds its status code, with the
         * info's cardId as message.
         */
        @Override
        public WalletPassApiResponse confirmRegister(String requestData) {
            LogC.infoWithFlag(HMSPassService.this.className, "confirmRegister enter", false);
            WalletPassApiResponse checkBusiness = HMSUtil.checkBusiness(HMSPassService.this.context, false);
            if (!TextUtils.equals("0", checkBusiness.getResultCode())) {
                LogC.infoWithFlag(HMSPassService.this.className, "confirmRegister checkResponse.getReturnCode: " + checkBusiness.getResultCode(), false);
                return checkBusiness;
            }
            WalletPassApiResponse walletPassApiResponse = new WalletPassApiResponse();
            if (TextUtils.isEmpty(requestData)) {
                LogC.infoWithFlag(HMSPassService.this.className, "confirmRegister param is null", false);
                walletPassApiResponse.setResultCode("93005");
                walletPassApiResponse.setMessage("confirmRegister param is null");
                return walletPassApiResponse;
            }
            PassAccessResponseInfo unlockPassAccess = this.passManager.unlockPassAccess(requestData);
            walletPassApiResponse.setResultCode(String.valueOf(unlockPassAccess.getStatusCode()));
            walletPassApiResponse.setMessage(unlockPassAccess.getCardId());
            LogC.infoWithFlag(HMSPassService.this.className, "confirm passAccessResponseInfo.getPassAccessReturnCode: " + unlockPassAccess.getStatusCode(), false);
            return walletPassApiResponse;
        }

        /**
         * Deletes a pass through the manager's installPass call with the three ids, all of which
         * are required; timing starts after the business check.
         */
        @Override
        public WalletPassApiResponse deletePass(String passId, String passTypeId, String cardId) throws RemoteException {
            LogC.infoWithFlag(HMSPassService.className, "deletePass enter", false);
            WalletPassApiResponse checkBusiness = HMSUtil.checkBusiness(HMSPassService.this.context, false);
            if (!TextUtils.equals("0", checkBusiness.getResultCode())) {
                return checkBusiness;
            }
            HMSPassService.this.lastRequestTime = System.currentTimeMillis();
            WalletPassApiResponse walletPassApiResponse = new WalletPassApiResponse();
            if (TextUtils.isEmpty(passTypeId) || TextUtils.isEmpty(passId) || TextUtils.isEmpty(cardId)) {
                LogC.infoWithFlag(HMSPassService.className, "deletePass param is null", false);
                walletPassApiResponse.setResultCode("93005");
                walletPassApiResponse.setMessage("deletePass param is null");
                return walletPassApiResponse;
            }
            this.passId = passId;
            PassResponseInfo installPass = this.passManager.installPass(passId, passTypeId, cardId);
            walletPassApiResponse.setResultCode(String.valueOf(installPass.getPassReturnCode()));
            walletPassApiResponse.setMessage(installPass.getPassDescribe());
            long currentTimeMillis = System.currentTimeMillis();
            PassSDKHiAnalyticsUtil.reportPassBind("", passId, HMSPassService.serviceVersion, "deletePass", String.valueOf(walletPassApiResponse.getResultCode()), String.valueOf(currentTimeMillis - HMSPassService.this.lastRequestTime));
            LogC.infoWithFlag(HMSPassService.className, "deletePass passResponse getPassReturnCode : " + installPass.getPassReturnCode(), false);
            return walletPassApiResponse;
        }

        /**
         * Delegates unchanged to the Stub's own dispatch, which calls the methods above.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Returns LicenseCommonUtil.isAcceptAgreement and logs the value; both gates and
         * startAddPassFlow rely on it.
         */
        public boolean isLicenseAccepted(Context context) {
            LogC.infoWithFlag(HMSPassService.className, "isAcceptAgreementForLicense start", false);
            boolean isAcceptAgreement = LicenseCommonUtil.isAcceptAgreement();
            LogC.infoWithFlag(HMSPassService.className, "isAcceptAgreementForLicense start isSign # hwWalletNoticeVersion : " + isAcceptAgreement, false);
            if (isAcceptAgreement) {
                LogC.infoWithFlag(HMSPassService.className, "isAcceptAgreementForLicense return true", false);
                return true;
            }
            LogC.infoWithFlag(HMSPassService.className, "isAcceptAgreementForLicense return false", false);
            return false;
        }

        /**
         * Asynchronous: instead of returning a response, it delivers every outcome through the
         * caller's IpassModifyNFCCardImpl. Gate failures and an empty passId, cardId, keyData or
         * token are sent back at once, while deviceId may be empty. Otherwise modifyNfcCard runs,
         * and its callback fills the response and forwards it.
         */
        @Override
        public void modifyNFCCard(String passId, String cardId, String token, String deviceId, String keyData, final IpassModifyNFCCardImpl ipassModifyNFCCardImpl) throws RemoteException {
            LogC.infoWithFlag(HMSPassService.className, "modifyNFCCard enter", false);
            HMSPassService.this.lastRequestTime = System.currentTimeMillis();
            WalletPassApiResponse checkBusiness = HMSUtil.checkBusiness(HMSPassService.this.context, false);
            if (!TextUtils.equals("0", checkBusiness.getResultCode())) {
                // The caller's callback may be null; the method then just returns.
                if (ipassModifyNFCCardImpl != null) {
                    ipassModifyNFCCardImpl.modifyNFCCard(checkBusiness);
                }
                return;
            }
            // Final so that the anonymous callback below can fill it when the manager answers.
            final WalletPassApiResponse walletPassApiResponse = new WalletPassApiResponse();
            if (TextUtils.isEmpty(passId) || TextUtils.isEmpty(cardId) || TextUtils.isEmpty(keyData) || TextUtils.isEmpty(token)) {
                LogC.infoWithFlag(HMSPassService.className, "modifyNFCCard param is null", false);
                walletPassApiResponse.setResultCode("93005");
                walletPassApiResponse.setMessage("modifyNFCCard param is null");
                if (ipassModifyNFCCardImpl != null) {
                    ipassModifyNFCCardImpl.modifyNFCCard(walletPassApiResponse);
                    return;
                }
                return;
            }
            this.passManager.modifyNfcCard(passId, cardId, token, deviceId, keyData, new ModifyNFCCardCallBack() {
                @Override
                public void onResult(PassAccessResponseInfo passAccessResponseInfo) {
                    try {
                        walletPassApiResponse.setResultCode(String.valueOf(passAccessResponseInfo.getStatusCode()));
                        walletPassApiResponse.setMessage(passAccessResponseInfo.getCardId());
                        if (ipassModifyNFCCardImpl != null) {
                            ipassModifyNFCCardImpl.modifyNFCCard(walletPassApiResponse);
                        }
                        long currentTimeMillis = System.currentTimeMillis();
                        PassSDKHiAnalyticsUtil.reportPassBind("", passId, HMSPassService.serviceVersion, "modifyNFCCard", String.valueOf(walletPassApiResponse.getResultCode()), String.valueOf(currentTimeMillis - HMSPassService.this.lastRequestTime));
                    } catch (RemoteException e) {
                        LogC.infoWithFlag(HMSPassService.className, "modifyNFCCard callback is fail", false);
                    }
                }
            });
        }
    }

    /**
     * Builds the binder, captures the application context and creates the first latch before
     * calling super; onBind hands out this binder, and its methods read the context and latch.
     */
    @Override
    public void onCreate() {
        LogC.infoWithFlag(className, "onCreate", false);
        this.binder = new HmsPassServiceImpl();
        this.context = getApplicationContext();
        this.permissionLatch = new CountDownLatch(1);
        super.onCreate();
    }

    /**
     * SafeIntent wraps the intent before the extra is read. A non-empty version extra replaces the
     * static service version for all clients, and then the shared binder is returned.
     */
    @Override
    public IBinder onBind(Intent intent) {
        LogC.infoWithFlag(className, "onBind", false);
        SafeIntent safeIntent = new SafeIntent(intent);
        if (!TextUtils.isEmpty(safeIntent.getStringExtra("version"))) {
            setServiceVersion(safeIntent.getStringExtra("version"));
        }
        return this.binder;
    }

    /**
     * Enters the foreground with the notification built below and leaves it at once, which removes
     * the notification. When the application context is null, stopSelf is called but the method
     * still goes on.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (getApplicationContext() == null) {
            stopSelf();
        }
        LogC.info(className, " onStartCommand in ");
        startForeground(NOTIFICATION_ID, createForegroundNotification(getApplicationContext()));
        stopForeground(true);
        return super.onStartCommand(new SafeIntent(intent), flags, startId);
    }

    /**
     * Needs API 26 for NotificationChannel. It registers the channel with lights, vibration and
     * badge turned off, then builds a notification on that channel with no content set.
     */
    @RequiresApi(api = 26)
    public Notification createForegroundNotification(Context context) {
        NotificationChannel notificationChannel = new NotificationChannel("hw_wallet_message_trans", NotificationManageUtil.getChannelName(context, "hw_wallet_message_trans"), 3);
        notificationChannel.enableLights(false);
        notificationChannel.enableVibration(false);
        notificationChannel.setShowBadge(false);
        ((NotificationManager) context.getSystemService("notification")).createNotificationChannel(notificationChannel);
        return new Notification.Builder(context, "hw_wallet_message_trans").build();
    }
}
