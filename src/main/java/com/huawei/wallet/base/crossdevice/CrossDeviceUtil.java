/*
 * Coordinates card operations across a user's devices: it builds remote task requests, sends them
 * to the virtual card server, caches the server's device, card and task lists in static fields,
 * and prepares or claims card passes locally. On the source side, getLocalData fills a
 * RemoteTaskProcInfo from the local TA record and pass data, or from cloud relationship records.
 * On the destination side, claimCard runs pre-checks, space clearing and existence checks, then
 * either claims a matching local pass or downloads the trusteeship pass. The static caches are
 * shared by every caller with no locking. Many methods block the calling thread on latches, sleeps
 * or synchronous server calls.
 */
package com.huawei.wallet.base.crossdevice;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.huawei.health.HealthPackageUtil;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.CrossDeviceHianalyticsContant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.wallet.base.accesscard.logic.operator.ClaimAccessCardOperator;
import com.huawei.wallet.base.accesscard.utils.OpenCardSpaceUtils;
import com.huawei.wallet.base.common.grs.wisecloudvirtualcard.WiseCloudVirtualCardServer;
import com.huawei.wallet.base.crossdevice.entity.AidPassRelationship;
import com.huawei.wallet.base.crossdevice.entity.CardSupportBean;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.ProcDesc;
import com.huawei.wallet.base.crossdevice.entity.ProcDescDetail;
import com.huawei.wallet.base.crossdevice.entity.PushRemoteOperCardMsg;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskProcInfo;
import com.huawei.wallet.base.crossdevice.request.CreateRemoteOperRequest;
import com.huawei.wallet.base.crossdevice.request.DeleteRemoteTaskRequest;
import com.huawei.wallet.base.crossdevice.request.QueryRemoteOperRequest;
import com.huawei.wallet.base.crossdevice.request.SetRemoteStatusRequest;
import com.huawei.wallet.base.crossdevice.response.CreateRemoteOperResponse;
import com.huawei.wallet.base.crossdevice.response.GetNFCCardsResponse;
import com.huawei.wallet.base.crossdevice.response.GetUserDevicesResponse;
import com.huawei.wallet.base.crossdevice.response.QueryRemoteOperResponse;
import com.huawei.wallet.base.hicloud.PassFactoryManager;
import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.PassQueryManager;
import com.huawei.wallet.base.pass.logic.FetchPassTypeIdManager;
import com.huawei.wallet.base.pass.logic.PassDataQueryManager;
import com.huawei.wallet.base.pass.logic.downloadpass.DownLoadPassManager;
import com.huawei.wallet.base.pass.logic.downloadpass.DownLoadPassResponse;
import com.huawei.wallet.base.pass.logic.trusteeship.BackupRecoveryUtil;
import com.huawei.wallet.base.pass.logic.trusteeship.LoadTrusteeshipPassManager;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.PassResponseInfo;
import com.huawei.wallet.base.pass.model.PassTrusteeshipInfo;
import com.huawei.wallet.base.pass.server.PassTaskServer;
import com.huawei.wallet.passcommon.base.passtrusteeship.server.response.QueryPassTrusteeshipResponse;
import com.huawei.wallet.base.pass.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.base.pass.storage.file.PassFileOperation;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.base.utils.OpenCardUtil;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.ClaimWhiteCardOperator;
import com.huawei.wallet.base.whitecard.server.response.CanAddCardResponse;
import com.huawei.wallet.base.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DeviceNameComparator;
import unnamed.DownloadPassTask;
import unnamed.LoadPassLatchCallback;

public class CrossDeviceUtil {

    /**
     * Wear direction codes written under "operDirection" by buildWearDevice: 1 is cloud to wear, 2
     * is wear to cloud, 3 is wear to another device, 4 is another device to wear.
     */
    public static final int CLOUD_TO_WEAR_DIRECTION = 1;

    public static final String CROSS_DEVICE_PUSH_TYPE = "RemoteOperCard";

    public static final String DELETE_TASK_ITEM_NAME = "deleteRemoteTaskUrl";

    public static final String DEVICE_CPLC = "cplc";

    public static final String IS_OPER_WEAR = "isOperWear";

    /**
     * Operation types used with reportLocalCardOper: getTrusteeshipInfo reports 1 before it looks
     * up a record and 0 when no record is found.
     */
    public static final int LOCALE_OPER_TYPE_DELETE = 0;

    public static final int LOCALE_OPER_TYPE_INSERT = 1;

    public static final int LOCAL_TO_WEAR = 4;

    public static final String OPER_DIRECTION = "operDirection";

    public static final String OPER_TYPE_COPY = "CopyCard";

    public static final String OPER_TYPE_DELETE = "DelCard";

    public static final String OPER_TYPE_DOWNLOAD = "DownloadCard";

    public static final String OPER_TYPE_MOVE = "MoveCard";

    public static final String OPER_TYPE_PRETREATMENT = "Pretreatment";

    public static final String OPER_TYPE_UPLOAD = "UploadCard";

    public static final String RELATIONSHIP_TYPE = "hwpass.aid.pass.relationship";

    /**
     * Task status strings compared against RemoteTaskData.getStatus() in checkAndFailTask,
     * isSourceDeviceTask, isDestDeviceTask and checkExistTaskCopyType, and sent back through
     * reportTaskStatus.
     */
    public static final String STATUS_DEST_DEV_PROC_FAILED = "DEST_DEV_PROC_FAILED";

    public static final String STATUS_DEST_DEV_PROC_START = "DEST_DEV_PROC_START";

    public static final String STATUS_DEST_DEV_PROC_SUCCESS = "DEST_DEV_PROC_SUCCESS";

    public static final String STATUS_INIT = "INIT";

    public static final String STATUS_SRC_DEV_PROC_FAILED = "SRC_DEV_PROC_FAILED";

    public static final String STATUS_SRC_DEV_PROC_START = "SRC_DEV_PROC_START";

    public static final String STATUS_SRC_DEV_PROC_SUCCESS = "SRC_DEV_PROC_SUCCESS";

    /**
     * Task type passed to queryTaskStatus: 0 selects the to-do list, and any other value selects
     * the finished list.
     */
    public static final int TASK_TYPE_FINISH = 1;

    public static final int TASK_TYPE_TODO = 0;

    public static final int UNKNOWN_DIRECTION = -1;

    public static final String WEAR_DEVICE_NAME = "wearDeviceName";

    public static final int WEAR_TO_CLOUD_DIRECTION = 2;

    public static final int WEAR_TO_LOCAL = 3;

    /**
     * Holds the last value resolved by getUserId. writeCard reads this field directly after
     * beforeDealTask or its own getUserId call has refreshed it.
     */
    private static String userId;

    /**
     * Replaced wholesale by queryDevices on success and left as it is on failure. The getters hand
     * out this same list object, so callers see later in-place edits.
     */
    private static List<Device> devices = new ArrayList();

    /**
     * nfcCards and cloudCards are replaced together from a single getNfcCards response, so they
     * always come from the same server reply.
     */
    private static List<NFCCardsInfoEntity> nfcCards = new ArrayList();

    private static List<NFCCardsInfoEntity> cloudCards = new ArrayList();

    /**
     * Refreshed by queryTaskStatus with type 0; getAllAccessTaskPush also refreshes it on each
     * call.
     */
    private static List<RemoteTaskData> todoTasks = new ArrayList();

    private static List<RemoteTaskData> finishTasks = new ArrayList();

    /**
     * Maps a relationship record's serial number (built as "<aid>|<serial>") to its encrypted ext
     * info. Lookups that find an entry never refresh it. A miss triggers a full reload of
     * relationship records.
     */
    private static Map<String, String> extInfoBySerial = new HashMap();

    /**
     * Carries the arguments of writeCard so that retryClaim can run the whole claim again.
     * retryCount is changed in place on each retry.
     */
    static class ClaimCardData {
        private NFCCardsInfoEntity entity;

        private RemoteTaskProcInfo info;

        private int retryCount = 0;

        public ClaimCardData(RemoteTaskProcInfo info, NFCCardsInfoEntity entity, int retryCount) {
            this.info = info;
            this.entity = entity;
            this.retryCount = retryCount;
        }
    }

    /**
     * Keeps the generic type Map<String, CardSupportBean> at runtime so that Gson can build the
     * map with typed values. The private constructor is still reachable from the enclosing class.
     */
    static class MapTypeToken extends TypeToken<Map<String, CardSupportBean>> {
        private MapTypeToken() {
        }
    }

    /**
     * Creates a DelCard task that has no source device. It returns true unless the server rejects
     * the request, in which case createRemoteTaskReturnId yields -1.
     */
    public static boolean reportCreateDeleteTask(Context context, String destDevId, String cardInfo, String lastProcInfo) {
        return reportCreateRemoteTask(context, "DelCard", createRemoteTaskRequest(null, destDevId, cardInfo, lastProcInfo));
    }

    /**
     * Same request as reportCreateDeleteTask, but returns the server's task id, or -1 on a
     * non-zero return code.
     */
    public static long createDeleteTaskReturnId(Context context, String destDevId, String cardInfo, String lastProcInfo) {
        return createRemoteTaskReturnId(context, "DelCard", createRemoteTaskRequest(null, destDevId, cardInfo, lastProcInfo));
    }

    /**
     * Builds the base request. Start and end time are both set to the current epoch milliseconds
     * as decimal strings, and operDesc is filled later by createRemoteTaskReturnId, which
     * dereferences getProcDesc().
     */
    public static CreateRemoteOperRequest createRemoteTaskRequest(String srcDevId, String destDevId, String cardInfo, String lastProcInfo) {
        CreateRemoteOperRequest request = new CreateRemoteOperRequest();
        request.setSrcDevId(srcDevId);
        request.setDestDevId(destDevId);
        request.setCardInfo(cardInfo);
        request.setLastProcInfo(lastProcInfo);
        ProcDesc procDesc = new ProcDesc();
        procDesc.setStartTime(new StringBuilder().append("").append(new Date().getTime()).toString());
        procDesc.setEndTime(new StringBuilder().append("").append(new Date().getTime()).toString());
        request.setProcDesc(procDesc);
        return request;
    }

    public static boolean reportCreateRemoteTask(Context context, String operType, CreateRemoteOperRequest request) {
        return createRemoteTaskReturnId(context, operType, request) != -1;
    }

    public static long createRemoteTaskReturnId(Context context, String operType, CreateRemoteOperRequest request) {
        // The operator device id is set only when the caller left it empty. It falls back from
        // UDID to the real device id and then to the plain device id, stopping at the first
        // non-empty value.
        if (TextUtils.isEmpty(request.getOperDevId())) {
            String deviceId = PhoneDeviceUtil.getUDID(context);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = PhoneDeviceUtil.getRealDeviceId(context);
            }
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = PhoneDeviceUtil.getDeviceID(context);
            }
            request.setOperDevId(deviceId);
        }
        request.setOperType(operType);
        // Every new task starts with result 0, status INIT and this phone's real device id. The
        // Gson instance serializes only @Expose fields of ProcDescDetail.
        ProcDescDetail detail = new ProcDescDetail();
        detail.setResult(0);
        detail.setCurrentDevice(PhoneDeviceUtil.getRealDeviceId(context));
        detail.setOperStatus(STATUS_INIT);
        Gson procDesGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        request.getProcDesc().setOperDesc(procDesGson.toJson(detail));
        // This is a synchronous network call. Any non-zero returnCode collapses to -1 for the
        // caller, and the code itself is only logged.
        CreateRemoteOperResponse response = new WiseCloudVirtualCardServer(context, "").createRemoteOper(request);
        if (response.returnCode != 0) {
            LogC.d("CrossDeviceUtil", new StringBuilder().append("Create Remote Task failed ,errorCode is ").append(response.returnCode).toString());
            return -1;
        }
        return response.getTaskId();
    }

    /**
     * Reports a local insert or delete for one pass to the server and returns true only when
     * returnCode is 0. getTrusteeshipInfo ignores the returned value.
     */
    public static boolean reportLocalCardOper(Context context, String passTypeId, String passId, int opertype) {
        CardServerBaseResponse response = new WiseCloudVirtualCardServer(context, "").queryCardOperation(passTypeId, passId, opertype);
        if (response.returnCode != 0) {
            LogC.d("CrossDeviceUtil", new StringBuilder().append("report Local Card Oper failed , errorCode is ").append(response.returnCode).toString());
            return false;
        }
        return true;
    }

    public static boolean reportTaskStatus(Context context, String deviceId, long taskId, String status, String lastProcInfo, ProcDescDetail procDetail) {
        SetRemoteStatusRequest req = new SetRemoteStatusRequest();
        req.setDeviceId(deviceId);
        req.setTaskId(taskId);
        req.setStatus(status);
        req.setLastProcInfo(lastProcInfo);
        ProcDesc procDesc = new ProcDesc();
        procDesc.setStartTime(new StringBuilder().append("").append(new Date().getTime()).toString());
        procDesc.setEndTime(new StringBuilder().append("").append(new Date().getTime()).toString());
        Gson procDesGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        procDesc.setOperDesc(procDesGson.toJson(procDetail));
        req.setProcDesc(procDesc);
        CardServerBaseResponse response = new WiseCloudVirtualCardServer(context, "").setRemoteStatus(req);
        if (response.returnCode != 0) {
            LogC.d("CrossDeviceUtil", new StringBuilder().append("report task status failed , errorCode is ").append(response.returnCode).toString());
            return false;
        }
        return true;
    }

    /**
     * Removes a task on the server. The response type here comes from the uniwallet package rather
     * than the card server package, but success is still returnCode 0.
     */
    public static boolean deleteRemoteTask(Context context, long taskId) {
        DeleteRemoteTaskRequest req = new DeleteRemoteTaskRequest();
        req.setTaskId(taskId);
        com.huawei.server.uniwallet.response.CardServerBaseResponse response = new WiseCloudVirtualCardServer(context, "").deleteRemoteTask(req);
        if (response.returnCode != 0) {
            LogC.d("CrossDeviceUtil", new StringBuilder().append("report task status failed , errorCode is ").append(response.returnCode).toString());
            return false;
        }
        return true;
    }

    public static List<Device> getDevices() {
        return devices;
    }

    /**
     * On failure it returns the previous cache unchanged. On success the server list is
     * deduplicated and renamed in place, then becomes the cache. A null list is stored as is;
     * deduplicateDevices, renameDuplicateDevices and getDeviceById all tolerate null.
     */
    public static List<Device> queryDevices(Context context) {
        GetUserDevicesResponse response = new WiseCloudVirtualCardServer(context, "").getUserDevices();
        if (response.returnCode != 0) {
            LogC.d("CrossDeviceUtil", new StringBuilder().append("report Local Card Oper failed , errorCode is ").append(response.returnCode).toString());
            return devices;
        }
        List<Device> resultDevice = response.getDevices();
        deduplicateDevices(resultDevice);
        renameDuplicateDevices(resultDevice);
        devices = resultDevice;
        return devices;
    }

    public static List<NFCCardsInfoEntity> getNfcCards() {
        return nfcCards;
    }

    /**
     * On a non-zero returnCode both card caches keep their old contents and the old nfcCards list
     * is returned.
     */
    public static List<NFCCardsInfoEntity> queryNFCCards(Context context) {
        GetNFCCardsResponse response = new WiseCloudVirtualCardServer(context, "").getNfcCards();
        if (response.returnCode != 0) {
            LogC.d("CrossDeviceUtil", new StringBuilder().append("report Local Card Oper failed , errorCode is ").append(response.returnCode).toString());
            return nfcCards;
        }
        nfcCards = response.getData();
        cloudCards = response.getCards();
        return nfcCards;
    }

    public static List<RemoteTaskData> getTodoTasks() {
        return todoTasks;
    }

    public static List<RemoteTaskData> getFinishTasks() {
        return finishTasks;
    }

    public static List<RemoteTaskData> queryTaskStatus(Context context, int type) {
        WiseCloudVirtualCardServer server = new WiseCloudVirtualCardServer(context, "");
        QueryRemoteOperRequest req = new QueryRemoteOperRequest();
        req.setTaskType(type);
        QueryRemoteOperResponse response = server.queryRemoteOper(type);
        if (response.returnCode != 0) {
            LogC.d("CrossDeviceUtil", new StringBuilder().append("query task status failed , errorCode is ").append(response.returnCode).toString());
            return type == 0 ? todoTasks : finishTasks;
        }
        if (type == 0) {
            todoTasks = response.getTaskList();
            return todoTasks;
        }
        finishTasks = response.getOperList();
        return finishTasks;
    }

    public static List<NFCCardsInfoEntity> getCloudCards() {
        return cloudCards;
    }

    public static RemoteTaskData checkExistTaskCopyType(String dstDeviceID, NFCCardsInfoEntity cardInfo, List<RemoteTaskData> taskList) {
        // The loop walks a copy of the list, so the caller's list is not iterated directly.
        List<RemoteTaskData> news = new ArrayList(taskList);
        for (RemoteTaskData task : news) {
            // A task is considered only if it is not a Pretreatment, is in DEST_DEV_PROC_START,
            // and targets dstDeviceID.
            if (!(OPER_TYPE_PRETREATMENT.equals(task.getOperType()) || !STATUS_DEST_DEV_PROC_START.equals(task.getStatus()) || !TextUtils.equals(dstDeviceID, task.getDestDevId()))) {
                String destCard = task.getCardInfo();
                NFCCardsInfoEntity destCardEntity = new Gson().fromJson(destCard, NFCCardsInfoEntity.class);
                if (destCardEntity != null && destCardEntity.isAIPass()) {
                    // For card type 14 the match is by AID; otherwise it is by card number. For
                    // example, a type 14 card with the same AID as a started AI-pass task returns
                    // that task even if the card numbers differ.
                    if (cardInfo.getCardType() == 14) {
                        if (TextUtils.equals(cardInfo.getAid(), destCardEntity.getAid())) {
                            return task;
                        }
                    } else if (TextUtils.equals(cardInfo.getCardNumber(), destCardEntity.getCardNumber())) {
                        return task;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Expects a JSON object with "msg" and "content" string fields. It returns null on blank
     * input, invalid JSON, a missing msg or empty content, and otherwise defers to
     * parsePushContent.
     */
    public static PushRemoteOperCardMsg parsePushMessage(String msgContent) {
        // The raw push content is logged at debug level, with the extra flag passed to LogC.d.
        LogC.d("CrossDeviceUtil", new StringBuilder().append("parsePushMessage, content: ").append(msgContent).toString(), true);
        if (StringUtil.isEmpty(msgContent, true)) {
            return null;
        }
        JSONObject body = null;
        try {
            body = new JSONObject(msgContent);
        } catch (JSONException e) {
            LogC.d("CrossDeviceUtil", "parsePushMessage, get json exception.");
        }
        if (body == null) {
            return null;
        }
        String msg = JsonUtil.getStringValue(body, "msg");
        if (TextUtils.isEmpty(msg)) {
            return null;
        }
        msg = msg.trim();
        String content = JsonUtil.getStringValue(body, "content");
        if (!StringUtil.isEmpty(content, true)) {
            return parsePushContent(msg, content);
        }
        LogC.i("CrossDeviceUtil", "parsePushMessage, content is empty.");
        return null;
    }

    /**
     * Returns "" rather than null when the pass type is unknown or has no group, so callers can
     * compare the result without a null check.
     */
    public static String getPassGroup(Context context, String passTypeId) {
        PassTableExpandDBInfo info = new FetchPassTypeIdManager(context).getPassTypeIdInfo(passTypeId);
        if (info == null || TextUtils.isEmpty(info.getPassTypeGroup())) {
            return "";
        }
        return info.getPassTypeGroup();
    }

    /**
     * Reads the crossDevice/issuer_control dictionary entry, a JSON object whose values are
     * CardSupportBean. Each bean's support flags are then adjusted to this app's version. The
     * result is never null: an empty or unparseable-to-empty result gives a new empty map.
     */
    public static Map<String, CardSupportBean> queryIssuerControl(Context context) {
        DefaultQueryDicsRequest request = new DefaultQueryDicsRequest();
        request.setDicName("crossDevice");
        request.setItemName("issuer_control");
        String result = PortDicsManager.getInstance(context).syncQueryDics(request);
        if (TextUtils.isEmpty(result)) {
            LogC.i("CrossDeviceUtil", "result is empty");
            return new HashMap();
        }
        Gson controlGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        Type typeMap = new MapTypeToken().getType();
        Map<String, CardSupportBean> map = (Map) controlGson.fromJson(result, typeMap);
        if (map == null || map.isEmpty()) {
            LogC.i("CrossDeviceUtil", "result map is empty");
            return new HashMap();
        }
        for (Map.Entry<String, CardSupportBean> entry : map.entrySet()) {
            applyVersionSupport(context, entry.getValue());
        }
        return map;
    }

    /**
     * Each non-empty version string becomes a minimum version code. With app version code 120, a
     * move version of "100" sets supportMove true and "130" sets it false.
     */
    private static void applyVersionSupport(Context context, CardSupportBean supportBean) {
        int versionCode = PackageUtil.getVersionCode(context);
        // One try block covers all three parses. A non-numeric move version therefore leaves the
        // copy and delete flags as they were parsed from JSON.
        try {
            if (!TextUtils.isEmpty(supportBean.getSupportMoveVersion())) {
                supportBean.setSupportMove(versionCode >= Integer.parseInt(supportBean.getSupportMoveVersion()));
            }
            if (!TextUtils.isEmpty(supportBean.getSupportCopyVersion())) {
                supportBean.setSupportCopy(versionCode >= Integer.parseInt(supportBean.getSupportCopyVersion()));
            }
            if (!TextUtils.isEmpty(supportBean.getSupportDeleteVersion())) {
                supportBean.setSupportDelete(versionCode >= Integer.parseInt(supportBean.getSupportDeleteVersion()));
            }
        } catch (NumberFormatException exception) {
            LogC.i("CrossDeviceUtil", "parse int exception");
        }
    }

    /**
     * Returns "" only when both devices are null, and "{}" when neither is a wear device. When the
     * source is a wear device it takes precedence, even if the destination is also one.
     */
    public static String buildWearDevice(Device sourceDevice, Device destinationDevice) {
        if (sourceDevice == null && destinationDevice == null) {
            return "";
        }
        JSONObject wearObj = new JSONObject();
        try {
            if (sourceDevice != null && sourceDevice.isWearDevice()) {
                wearObj.put(IS_OPER_WEAR, true);
                wearObj.put(WEAR_DEVICE_NAME, sourceDevice.getDeviceName());
                wearObj.put(DEVICE_CPLC, sourceDevice.getCplc());
                // Wear to null or cloud gives direction 2, and wear to any other device gives 3.
                if (isNullOrCloudDevice(destinationDevice)) {
                    wearObj.put(OPER_DIRECTION, 2);
                } else {
                    wearObj.put(OPER_DIRECTION, 3);
                }
            } else if (destinationDevice != null && destinationDevice.isWearDevice()) {
                wearObj.put(IS_OPER_WEAR, true);
                wearObj.put(WEAR_DEVICE_NAME, destinationDevice.getDeviceName());
                wearObj.put(DEVICE_CPLC, destinationDevice.getCplc());
                // Null or cloud to wear gives direction 1, and any other device to wear gives 4.
                if (isNullOrCloudDevice(sourceDevice)) {
                    wearObj.put(OPER_DIRECTION, 1);
                } else {
                    wearObj.put(OPER_DIRECTION, 4);
                }
            }
        } catch (JSONException e) {
            LogC.e("CrossDeviceUtil", "json error");
        }
        return wearObj.toString();
    }

    /**
     * Fills the device cache on first use with a blocking server query, then does a linear search
     * by device id. It returns null when nothing matches or the cache stays empty.
     */
    public static Device getDeviceById(Context context, String deviceId) {
        if (devices == null || devices.isEmpty()) {
            queryDevices(context);
        }
        if (devices == null || devices.isEmpty()) {
            return null;
        }
        for (int i = 0; i < devices.size(); i++) {
            if (TextUtils.equals(deviceId, devices.get(i).getDeviceId())) {
                return devices.get(i);
            }
        }
        return null;
    }

    /**
     * Entry point for claiming a card on this device. It starts writeCard with retryCount 0 and
     * returns 0 on success, or the first non-zero code from the checks or the claim.
     */
    public static int claimCard(Context context, RemoteTaskProcInfo info, NFCCardsInfoEntity nfcCard) {
        return writeCard(context, info, nfcCard, 0);
    }

    /**
     * The claim runs in this order: pre-check or user check, then checkClaimParams. After that it
     * claims an existing local pass (access cards matched by UID, white cards by pass type).
     * Failing that, it downloads the cloud trusteeship pass with claiming enabled. It returns 12
     * when none of these applies. retryClaim re-enters this method, so every step repeats on each
     * retry.
     */
    private static int writeCard(Context context, RemoteTaskProcInfo info, NFCCardsInfoEntity nfcCard, int retryCount) {
        LogC.i("CrossDeviceUtil", "writeCard");
        int result;
        if (info.isNeedPreCheck()) {
            result = beforeDealTask(context, nfcCard, info.isAllowClearSpace());
            if (result != 0) {
                LogC.i("CrossDeviceUtil", "before deal task result is " + result);
                return result;
            }
        } else if (TextUtils.isEmpty(getUserId(context))) {
            return 14;
        }
        result = checkClaimParams(context, info, nfcCard, userId);
        // on a retry an already existing card means the earlier attempt succeeded
        if (retryCount > 0 && 3 == result) {
            return 0;
        }
        if (result != 0) {
            LogC.i("CrossDeviceUtil", "param error");
            return result;
        }
        String passGroup = info.getPassGroup();
        ClaimCardData claimCardData = new ClaimCardData(info, nfcCard, retryCount);
        PassDataInfo passData;
        if (isAccessCard(passGroup)) {
            passData = findAccessCardPass(info);
            if (passData != null) {
                LogC.i("CrossDeviceUtil", "claim accessCard have the same pass");
                return claimAccessCardPass(context, passData, claimCardData);
            }
        } else {
            passData = findWhiteCardPass(info);
            if (passData != null) {
                LogC.i("CrossDeviceUtil", "claim whiteCard have the same pass");
                return claimWhiteCard(context, passData, claimCardData);
            }
        }
        // getTrusteeshipInfo also reports local card operations to the server while it looks up
        // the record.
        PassTrusteeshipInfo trusteeshipInfo = getTrusteeshipInfo(context, info.getPassId(), info.getPassTypeId(), info.getPassGroup());
        if (trusteeshipInfo != null) {
            return downloadAndClaimPass(context, trusteeshipInfo, claimCardData);
        }
        LogC.i("CrossDeviceUtil", "queryTrusteeshipPass failed data is empty", false);
        return 12;
    }

    /**
     * Only AI passes have cloud relationship records. The AID and the source device serial number
     * must be non-null because both are trimmed.
     */
    public static RemoteTaskProcInfo getAccessCloudData(@NonNull Context context, @NonNull NFCCardsInfoEntity srcCardInfo, @NonNull Device srcDevice) {
        if (!srcCardInfo.isAIPass()) {
            return null;
        }
        LogC.i("CrossDeviceUtil", "getAccessCloudData start");
        // key of the relationship record: "<aid>|<device serial number>"
        StringBuilder extBuilder = new StringBuilder();
        extBuilder.append(srcCardInfo.getAid().trim());
        extBuilder.append("|");
        extBuilder.append(srcDevice.getSn().trim());
        return queryAccessProcInfo(context, srcCardInfo, extBuilder.toString());
    }

    /**
     * For non-access cards it builds the info from the AID-to-pass-type mapping instead. For
     * access cards it uses the cached ext info when the key is present. Otherwise it reloads every
     * relationship record, rebuilds the cache, and looks up again; a key still missing then yields
     * null from analyzeExtInfo.
     */
    private static RemoteTaskProcInfo queryAccessProcInfo(@NonNull Context context, NFCCardsInfoEntity srcCardInfo, String extInfoKey) {
        if (!isAccessCard(srcCardInfo.getIssuerId())) {
            return getWhiteProcInfo(context, srcCardInfo);
        }
        String extInfo = extInfoBySerial.get(extInfoKey);
        if (extInfo != null) {
            return analyzeExtInfo(context, extInfo);
        }
        QueryPassTrusteeshipResponse serversResponse = new PassTaskServer(context).queryPassTrusteeship(RELATIONSHIP_TYPE, "all");
        if (serversResponse == null || serversResponse.getReturnCode() != 0) {
            LogC.i("CrossDeviceUtil", "queryTrusteeshipPass connect failed", false);
            return null;
        }
        // The cache is cleared before the server list is checked, so an empty server list leaves
        // it empty.
        extInfoBySerial.clear();
        List<PassTrusteeshipInfo> serverList = PassUtil.convertAll(serversResponse.getPassTrusteeshipInfos(), PassTrusteeshipInfo.class);
        if (serverList == null || serverList.size() == 0) {
            LogC.i("CrossDeviceUtil", "queryTrusteeshipPass passServerList is null", false);
            return null;
        }
        for (PassTrusteeshipInfo serverTrusteeshipInfo : serverList) {
            // Only valid records of the relationship pass type are cached, keyed by their serial
            // number.
            if (!BackupRecoveryUtil.isInvalidTrusteeship(serverTrusteeshipInfo) && RELATIONSHIP_TYPE.equals(serverTrusteeshipInfo.getPassTypeIdentifier())) {
                extInfoBySerial.put(serverTrusteeshipInfo.getSerialNumber(), serverTrusteeshipInfo.getExtInfo());
            }
        }
        return analyzeExtInfo(context, extInfoBySerial.get(extInfoKey));
    }

    /**
     * Source-side preparation. It fills remoteTaskInfo from this phone's TA record for the card's
     * AID and from the local pass, or from the cloud relationship record when no local pass is
     * found. It returns 0 when the task can go ahead, or a code: 14 with no user, 23 with no TA
     * record, 16 for an incomplete m1 card, 8 when a pass cannot be supplemented, or a
     * no-local-pass code.
     */
    public static int getLocalData(@NonNull Context context, @NonNull NFCCardsInfoEntity srcCardInfo, @NonNull RemoteTaskProcInfo remoteTaskInfo) {
        int result = 0;
        LogC.i("CrossDeviceUtil", "getLocalData start");
        String curUserId = getUserId(context);
        if (TextUtils.isEmpty(curUserId)) {
            return 14;
        }
        // The AID is copied before any check, so even a failing result leaves it set on the task
        // info.
        remoteTaskInfo.setAid(srcCardInfo.getAid());
        PassDataInfo localData;
        TACardInfo taCardInfo = WalletTaManager.getInstance(context).getCardInfoByAid(srcCardInfo.getAid());
        if (taCardInfo == null) {
            LogC.i("CrossDeviceUtil", "get taCardInfo is null , can't find ta");
            return 23;
        } else if ("t_huawei_mjk".equals(srcCardInfo.getIssuerId()) && TextUtils.isEmpty(taCardInfo.getProductId())) {
            boolean isSupplementPass = WhiteCardUtils.supplementAccessCardPass(context, srcCardInfo.getAid());
            if (isSupplementPass) {
                taCardInfo = WalletTaManager.getInstance(context).getCardInfoByAid(srcCardInfo.getAid());
                if (taCardInfo == null) {
                    LogC.i("CrossDeviceUtil", "get new ta is null , can't find pass");
                    result = 8;
                } else {
                    localData = WhiteCardUtils.getPassData(taCardInfo.getPassTypeId(), taCardInfo.getProductId());
                    if (localData == null) {
                        LogC.i("CrossDeviceUtil", "get pass is null , can't find pass");
                        result = 8;
                    } else {
                        fillRemoteTaskInfo(context, localData, taCardInfo, remoteTaskInfo);
                        result = 0;
                    }
                }
            } else {
                result = 8;
            }
            LogC.i("CrossDeviceUtil", "getLocalData result = " + result);
            return result;
        } else if ("t_huawei_mjk_m1".equals(srcCardInfo.getIssuerId()) && TextUtils.isEmpty(taCardInfo.getProductId())) {
            LogC.i("CrossDeviceUtil", "get m1 card incomplete pass");
            return 16;
        } else {
            String productId = taCardInfo.getProductId();
            String passTypeId = taCardInfo.getPassTypeId();
            // An existing pass type id on the task is kept; only an empty one is filled from the
            // TA record.
            if (TextUtils.isEmpty(remoteTaskInfo.getPassTypeId())) {
                remoteTaskInfo.setPassTypeId(passTypeId);
            }
            // This may block while the whole pass list is reloaded once.
            localData = getPassDataOrLoad(context, passTypeId, productId);
            if (localData != null) {
                fillRemoteTaskInfo(context, localData, taCardInfo, remoteTaskInfo);
                // The result is 0 when the cloud already holds a trusteeship record for the pass;
                // otherwise it comes from uploading the local pass file.
                result = reDownloadIfNoTrusteeship(context, localData, remoteTaskInfo, curUserId);
                LogC.i("CrossDeviceUtil", "getLocalData result = " + result);
                return result;
            }
            LogC.i("CrossDeviceUtil", "getLocalData is null, get data from cloud");
            // This key uses this phone's own serial number, whereas getAccessCloudData builds it
            // from the source device's serial number.
            String serialNumber = PhoneDeviceUtil.getSerialNumber();
            StringBuilder extBuilder = new StringBuilder();
            extBuilder.append(taCardInfo.getAid().trim());
            extBuilder.append("|");
            extBuilder.append(serialNumber.trim());
            RemoteTaskProcInfo cloudData = queryAccessProcInfo(context, srcCardInfo, extBuilder.toString());
            if (cloudData == null) {
                LogC.i("CrossDeviceUtil", "cloudData is null");
                return getNoLocalPassCode(srcCardInfo);
            }
            // The trusteeship record is checked before any field is copied, so remoteTaskInfo
            // keeps its local values when the cloud has no downloadable pass.
            if (getTrusteeshipInfo(context, cloudData.getPassId(), cloudData.getPassTypeId(), cloudData.getPassGroup()) == null) {
                LogC.i("CrossDeviceUtil", "get trusteeshipInfo by cloudData is null");
                return getNoLocalPassCode(srcCardInfo);
            }
            LogC.i("CrossDeviceUtil", "get data from cloud");
            remoteTaskInfo.setPassTypeId(cloudData.getPassTypeId());
            remoteTaskInfo.setPassGroup(cloudData.getPassGroup());
            remoteTaskInfo.setUid(cloudData.getUid());
            remoteTaskInfo.setPassId(cloudData.getPassId());
            remoteTaskInfo.setRealPassId(cloudData.getRealPassId());
            // The download runs on the thread pool, and 0 is returned before it finishes.
            ThreadPoolManager.getInstance().execute(new DownloadPassTask(context, cloudData));
            return 0;
        }
    }

    private static void downloadPassForTask(Context context, RemoteTaskProcInfo info) {
        downloadPassWithTa(context, info);
    }

    /**
     * Card type 14 gives 23 and every other type gives 10, the codes getLocalData returns when no
     * pass can be found locally or in the cloud.
     */
    private static int getNoLocalPassCode(@NonNull NFCCardsInfoEntity srcCardInfo) {
        if (14 == srcCardInfo.getCardType()) {
            return 23;
        }
        return 10;
    }

    /**
     * Downloads the cloud pass without claiming it (mustClaimCard false). It returns silently when
     * no record is found, when the URL or token is empty, or when the same serial number is
     * already downloading, and it ignores the download response.
     */
    private static void downloadPassWithTa(Context context, RemoteTaskProcInfo info) {
        LogC.i("CrossDeviceUtil", "downloadPassHaveTa enter");
        PassTrusteeshipInfo trusteeshipInfo = getTrusteeshipInfo(context, info.getPassId(), info.getPassTypeId(), info.getPassGroup());
        if (trusteeshipInfo == null) {
            LogC.i("CrossDeviceUtil", "queryTrusteeshipPass failed data is empty", false);
            return;
        }
        String url = BackupRecoveryUtil.getWalletRegisterUrl(context);
        DownLoadPassManager manager = new DownLoadPassManager(context);
        manager.setMustClaimCard(false);
        String fileKey = trusteeshipInfo.getAuthorizationToken();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fileKey)) {
            LogC.i("CrossDeviceUtil", "downloadPassData url is null", false);
        } else if (DownLoadPassManager.isExistSerialNumber(trusteeshipInfo.getSerialNumber())) {
            LogC.i("CrossDeviceUtil", "the card is downloading");
        } else {
            manager.downLoadPassDataReturnResponse("", "", url, trusteeshipInfo.getPassTypeIdentifier(), trusteeshipInfo.getSerialNumber(), fileKey, true);
        }
    }

    /**
     * Tries the local pass first. On a miss it clears the shared loading flag, starts one pass
     * reload and waits for LoadPassLatchCallback before looking again. The second lookup can still
     * return null.
     */
    private static PassDataInfo getPassDataOrLoad(Context context, String passTypeId, String productId) {
        PassDataInfo localData = WhiteCardUtils.getPassData(passTypeId, productId);
        if (localData != null) {
            return localData;
        }
        LogC.i("CrossDeviceUtil", "get pass is null , load pass once");
        PassDataQueryManager queryManager = new PassDataQueryManager(context);
        PassDataQueryManager.setLoading(false);
        // blocks until the pass list has been reloaded
        CountDownLatch countDownLatch = new CountDownLatch(1);
        queryManager.loadPassData(new LoadPassLatchCallback(countDownLatch));
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            LogC.i("CrossDeviceUtil", "countDown is interrupt");
        }
        return WhiteCardUtils.getPassData(passTypeId, productId);
    }

    /**
     * Reports operation type 1, fetches all trusteeship records, and picks one with
     * selectTrusteeshipInfo. Only when the server answered and no record matched does it also
     * report type 0. Server or empty-list failures return null without the second report.
     */
    public static PassTrusteeshipInfo getTrusteeshipInfo(Context context, String passId, String passTypeId, String passGroup) {
        LogC.i("CrossDeviceUtil", "getTrusteeshipInfo start");
        reportLocalCardOper(context, passTypeId, passId, 1);
        QueryPassTrusteeshipResponse serversResponse = new PassTaskServer(context).queryPassTrusteeship("", "all");
        if (serversResponse == null || serversResponse.getReturnCode() != 0) {
            LogC.i("CrossDeviceUtil", "queryTrusteeshipPass connect failed", false);
            return null;
        }
        List<PassTrusteeshipInfo> serverList = PassUtil.convertAll(serversResponse.getPassTrusteeshipInfos(), PassTrusteeshipInfo.class);
        if (serverList == null || serverList.size() == 0) {
            LogC.i("CrossDeviceUtil", "queryTrusteeshipPass passServerList is null", false);
            return null;
        }
        PassTrusteeshipInfo trusteeshipInfo = selectTrusteeshipInfo(serverList, passGroup, passTypeId, passId);
        if (trusteeshipInfo == null) {
            reportLocalCardOper(context, passTypeId, passId, 0);
        }
        LogC.i("CrossDeviceUtil", "getTrusteeshipInfo end");
        return trusteeshipInfo;
    }

    /**
     * Refreshes the to-do task list and runs checkAndFailTask on every task. That call reports
     * stale started tasks as failed even when storage permission is missing. Push messages are
     * built only for tasks that checkAndFailTask marks pending, and only when both storage
     * permissions are granted.
     */
    public static List<PushRemoteOperCardMsg> getAllAccessTaskPush(Context context) {
        LogC.i("CrossDeviceUtil", "getAllAccessTaskPush");
        boolean hasStorageRight;
        List<PushRemoteOperCardMsg> pushList = new ArrayList();
        List<RemoteTaskData> taskDataList = queryTaskStatus(context, 0);
        if (taskDataList == null || taskDataList.isEmpty()) {
            LogC.i("CrossDeviceUtil", "getAllPush is empty");
            return pushList;
        }
        Gson procDesGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        if (BaseLibUtil.isGrantedPermission(context, "android.permission.READ_EXTERNAL_STORAGE") && BaseLibUtil.isGrantedPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            hasStorageRight = true;
        } else {
            hasStorageRight = false;
        }
        for (RemoteTaskData task : taskDataList) {
            boolean hasExceptionTask = checkAndFailTask(context, task, procDesGson);
            if (hasExceptionTask && hasStorageRight) {
                PushRemoteOperCardMsg pushObj = new PushRemoteOperCardMsg();
                pushObj.setTaskId(task.getTaskId());
                pushObj.setOperDevId(task.getOperDevId());
                pushObj.setSrcDevId(task.getSrcDevId());
                pushObj.setDestDevId(task.getDestDevId());
                pushObj.setCardInfo(task.getCardInfo());
                pushObj.setStatus(task.getStatus());
                pushObj.setLastProcInfo(task.getLastProcInfo());
                pushObj.setOperType(task.getOperType());
                pushList.add(pushObj);
            }
        }
        LogC.i("CrossDeviceUtil", "getAllAccessTaskPush pushList.size() = " + pushList.size());
        return pushList;
    }

    /**
     * Checks the destination device's copied card list before a task is created. For access cards
     * it returns 15 once five access cards are counted; for example, four give 0 and a fifth gives
     * 15. For other cards it returns 3 if a card with the same AID is already there. An empty list
     * gives 0.
     */
    public static int beforeCreateTask(Device device, String destAid, String issuerId) {
        LogC.i("CrossDeviceUtil", "beforeCreateTask enter");
        List<NFCCardsInfoEntity> cardInfos = device.getCopyedCardList();
        if (cardInfos.isEmpty()) {
            return 0;
        }
        int accessCardCount = 0;
        if (isAccessCard(issuerId)) {
            for (NFCCardsInfoEntity cardInfo : cardInfos) {
                if (isAccessCard(cardInfo.getIssuerId())) {
                    accessCardCount++;
                }
                if (accessCardCount >= 5) {
                    LogC.i("CrossDeviceUtil", "beforeCreateTask access card more than 5");
                    return 15;
                }
            }
        } else {
            for (NFCCardsInfoEntity cardInfo2 : cardInfos) {
                if (TextUtils.equals(destAid, cardInfo2.getAid())) {
                    LogC.i("CrossDeviceUtil", "beforeCreateTask white card exist");
                    return 3;
                }
            }
        }
        return 0;
    }

    /**
     * Destination pre-check, run in this order: payment-capable phone (8), user id (14), pass
     * group allowed (8), then either NFC only or the other-user space (7), existing white card by
     * AID (3), five-access-card limit (15) and NFC (6) checks. writeCard passes
     * info.isAllowClearSpace() here, so when clearing is allowed the other-user check is left to
     * clearSpace in checkClaimParams.
     */
    public static int beforeDealTask(Context context, @NonNull NFCCardsInfoEntity nfcCard, boolean isOnlyNFCOpen) {
        LogC.i("CrossDeviceUtil", "preDealDestPassCard start");
        if (!CommonUtil.isHuaweiPayPhone()) {
            LogC.i("CrossDeviceUtil", "this device is not support huaweipay");
            return 8;
        }
        // This local variable shadows the static field, but getUserId has already written the
        // static field as well.
        String userId = getUserId(context);
        if (TextUtils.isEmpty(userId)) {
            return 14;
        }
        String passGroup = nfcCard.getIssuerId();
        if (!isPassGroupAllowed(context, passGroup)) {
            return 8;
        }
        if (isOnlyNFCOpen) {
            if (!isNfcReady(context)) {
                return 6;
            }
            return 0;
        } else if (isSpaceUsedByOther(context, passGroup, userId)) {
            return 7;
        } else {
            if (!isAccessCard(passGroup) && isCardExistByAid(context, nfcCard.getAid())) {
                return 3;
            }
            if (isAccessCard(passGroup)) {
                // The access card list is taken after a refresh, so cards just installed or
                // removed are counted.
                List<TACardInfo> accessCardList = WalletTaManager.getInstance(context).getResetAccessCardListAfterRefresh();
                if (accessCardList != null && accessCardList.size() >= 5) {
                    LogC.i("preDealDestPassCard", "[WhiteCard]canOpenAccessCard failed access is max num", false);
                    return 15;
                }
            }
            if (!isNfcReady(context)) {
                return 6;
            }
            return 0;
        }
    }

    /**
     * Resolves the user id by trying the cached account id, then the NFC account manager's uid,
     * and only then an interactive account login. It overwrites the static field at each step.
     * After a login error it returns whatever the field held, which is the empty result from the
     * previous step.
     */
    public static String getUserId(Context context) {
        userId = NFCAccountManager.getAccountUserId();
        if (!TextUtils.isEmpty(userId)) {
            return userId;
        }
        userId = NFCAccountManager.getInstance().getUid(context);
        if (!TextUtils.isEmpty(userId)) {
            return userId;
        }
        final CountDownLatch latch = new CountDownLatch(1);
        AccountManager.getInstance().loginHWAccount(context, new AccountLoginCallback() {
            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                userId = accountInfo.getUserId();
                latch.countDown();
            }

            @Override
            public void onLoginError(int error) {
                latch.countDown();
            }
        });
        try {
            // This waits with no timeout until one of the login callbacks counts down.
            latch.await();
        } catch (InterruptedException e) {
            LogC.i("CrossDeviceUtil", "countDown wait get error");
        }
        return userId;
    }

    /**
     * If the pass's serial number is still downloading, it retries through retryClaim. A
     * successful claim refreshes pass notifications for that pass type; a failed claim returns 4.
     */
    private static int claimAccessCardPass(Context context, PassDataInfo accessPass, ClaimCardData claimCardData) {
        if (DownLoadPassManager.isExistSerialNumber(accessPass.getSerialNumber())) {
            LogC.i("CrossDeviceUtil", "the serialNumber is downloading");
            return retryClaim(context, claimCardData);
        } else if (ClaimAccessCardOperator.getInstance().claimAccessCard(context, accessPass, false) == 0) {
            LogC.i("CrossDeviceUtil", "claim accessCard success");
            PassQueryManager.getInstance().updateNotifyData(context, accessPass.getPassTypeIdentifier());
            return 0;
        } else {
            LogC.i("CrossDeviceUtil", "claim accessCard failed");
            return 4;
        }
    }

    // waits while the pass is still downloading and retries the claim, at most five times
    private static int retryClaim(Context context, ClaimCardData claimCardData) {
        if (claimCardData.retryCount >= 5) {
            return 20;
        }
        claimCardData.retryCount = claimCardData.retryCount + 1;
        try {
            Thread.sleep(5000L);
        } catch (InterruptedException e) {
            LogC.i("CrossDeviceUtil", "thread.sleep interrupt");
        }
        return writeCard(context, claimCardData.info, claimCardData.entity, claimCardData.retryCount);
    }

    /**
     * Like claimAccessCardPass, but it claims by adding the pass on the server with its
     * organization pass id and "false". A non-zero pass return code gives 4.
     */
    private static int claimWhiteCard(Context context, PassDataInfo whitePass, ClaimCardData claimCardData) {
        if (DownLoadPassManager.isExistSerialNumber(whitePass.getSerialNumber())) {
            LogC.i("CrossDeviceUtil", "the serialNumber is downloading");
            return retryClaim(context, claimCardData);
        } else if (new ClaimWhiteCardOperator(context, null).addPassServer(whitePass.getPassTypeIdentifier(), whitePass.getOrganizationPassId(), "false", null, null).getPassReturnCode() == 0) {
            LogC.i("CrossDeviceUtil", "claim whiteCard success");
            PassQueryManager.getInstance().updateNotifyData(context, whitePass.getPassTypeIdentifier());
            return 0;
        } else {
            LogC.i("CrossDeviceUtil", "claim whiteCard failed");
            return 4;
        }
    }

    /**
     * True when the pass group's space holds any card of another user. Unknown groups give null
     * from getSpaceCardsExceptUser and therefore false.
     */
    private static boolean isSpaceUsedByOther(Context context, String passGroup, String userId) {
        ArrayList<TACardInfo> taCardList = getSpaceCardsExceptUser(context, passGroup, userId);
        return taCardList != null && !taCardList.isEmpty();
    }

    /**
     * White card groups list white cards of other users, and access card groups list any cards of
     * other users. passGroup must be non-null because switching on a null String throws
     * NullPointerException.
     */
    private static ArrayList<TACardInfo> getSpaceCardsExceptUser(Context context, String passGroup, String userId) {
        LogC.i("CrossDeviceUtil", "nfcSpaceUseByOther start");
        ArrayList<TACardInfo> taCardList;
        switch (passGroup) {
            case "key_household":
            case "key_device":
            case "key_organization":
            case "key_community":
            case "key_car":
                LogC.i("CrossDeviceUtil", "check nfcSpaceUseByOther is whiteCard");
                taCardList = WalletTaManager.getInstance(context).getWhiteCardListExceptUserid(userId);
                break;
            case "key_accesscard":
            case "t_huawei_mjk":
            case "t_huawei_mjk_blank":
            case "t_huawei_mjk_m1":
                LogC.i("CrossDeviceUtil", "check nfcSpaceUseByOther is AccessCard");
                taCardList = WalletTaManager.getInstance(context).getCardListExceptUserid(userId);
                break;
            default:
                taCardList = null;
                break;
        }
        return taCardList;
    }

    private static boolean isCardExistByAid(Context context, String aid) {
        LogC.i("CrossDeviceUtil", "isCardExist start");
        if (WalletTaManager.getInstance(context).getCardInfoByAid(aid) != null) {
            return true;
        }
        return false;
    }

    /**
     * Returns true if NFC is on, or if it can be switched on automatically; false means the caller
     * returns 6.
     */
    private static boolean isNfcReady(Context context) {
        LogC.i("CrossDeviceUtil", " checkNFCAutoOpen start");
        if (NfcUtil.isEnabledNFC(context)) {
            return true;
        }
        LogC.e("CrossDeviceUtil", "failed. nfc is disable");
        if (Router.getNFCOpenApi(context).isAutoEnableNfc(context)) {
            return true;
        }
        LogC.e("CrossDeviceOperTask", "NFC isclosed and cant auto open nfc");
        return false;
    }

    /**
     * Uses the OpenCardSpaceUtils check when OpenCardUtil asks for it. Otherwise it asks the
     * server through canOpenCard, where a null response or non-zero return code counts as enough
     * space, and only a refusal or a warning flag counts as not enough.
     */
    private static boolean isSpaceAvailable(Context context, String passGroup, int cardType) {
        LogC.i("CrossDeviceUtil", "checkAccessSpace start");
        boolean useNxpSpace = OpenCardUtil.isNeedCheckNxpSpace(context);
        if (useNxpSpace) {
            return OpenCardSpaceUtils.isNXPSpaceEnough(context, passGroup, cardType);
        }
        boolean isSpaceEnough = true;
        CanAddCardResponse response = WhiteCardUtils.canOpenCard(context, passGroup, cardType);
        if (response != null && response.getReturnCode() == 0 && (!response.isAllowOpenCard() || response.isWarnFlag())) {
            isSpaceEnough = false;
        }
        return isSpaceEnough;
    }

    /**
     * Exactly four group strings count as access cards; a null group gives false.
     */
    public static boolean isAccessCard(String passGroup) {
        return "key_accesscard".equals(passGroup) || "t_huawei_mjk".equals(passGroup) || "t_huawei_mjk_blank".equals(passGroup) || "t_huawei_mjk_m1".equals(passGroup);
    }

    /**
     * Takes the first "|" segment of the task UID and compares it, case-sensitively, with the
     * first segment of each access pass's "UID|ATQA" common field. The first match wins: a task
     * UID of "X|Y|Z" matches a pass whose field starts with "X|".
     */
    private static PassDataInfo findAccessCardPass(RemoteTaskProcInfo remoteTaskInfo) {
        String uid = getFirstSegment(remoteTaskInfo.getUid());
        List<IPassData> acPassList = new IPassManagerImpl().getPassDataList("key_accesscard");
        LogC.i("CrossDeviceUtil", "[WhiteCard]AddAccessCardPass acPassList size: " + acPassList.size(), false);
        if (acPassList.isEmpty()) {
            return null;
        }
        for (IPassData passData : acPassList) {
            String passType = passData.getPassType();
            String passId = passData.getPassId();
            if (!(TextUtils.isEmpty(passType) || TextUtils.isEmpty(passId))) {
                String cardInfoEntity = WhiteCardUtils.getValueFromPassCommonFields(passType, passId, "UID|ATQA");
                String uidString = getFirstSegment(cardInfoEntity);
                if (!(TextUtils.isEmpty(cardInfoEntity) || TextUtils.isEmpty(uidString) || !TextUtils.equals(uidString, uid))) {
                    LogC.i("CrossDeviceUtil", "[WhiteCard]AddAccessCardPass uidString.equals(acCardInfo.getUidAtqa())) ", false);
                    return WhiteCardUtils.getPassData(passType, passId);
                }
            }
        }
        return null;
    }

    /**
     * For the household and device groups, expand passes are removed first. The first remaining
     * pass of the task's pass type is returned, or null if none is left.
     */
    private static PassDataInfo findWhiteCardPass(RemoteTaskProcInfo remoteTaskInfo) {
        List<IPassData> whiteCard = new IPassManagerImpl().getPassData(remoteTaskInfo.getPassTypeId());
        if (whiteCard.isEmpty()) {
            return null;
        }
        List<IPassData> removeList = new ArrayList();
        for (IPassData passData : whiteCard) {
            if (("key_household".equals(remoteTaskInfo.getPassGroup()) || "key_device".equals(remoteTaskInfo.getPassGroup())) && WhiteCardUtils.isExpandPass(passData)) {
                removeList.add(passData);
            }
        }
        whiteCard.removeAll(removeList);
        if (whiteCard.size() > 0) {
            IPassData passData2 = whiteCard.get(0);
            return WhiteCardUtils.getPassData(passData2.getPassType(), passData2.getPassId());
        }
        return null;
    }

    /**
     * Unlike downloadPassWithTa, this claims the card as part of the download (mustClaimCard true)
     * and waits for the result. A missing URL or token gives 12, an ongoing download of the same
     * serial number goes to retryClaim, and a non-zero download result code is returned as is.
     */
    private static int downloadAndClaimPass(Context context, PassTrusteeshipInfo trusteeshipInfo, ClaimCardData claimCardData) {
        LogC.i("CrossDeviceUtil", "downloadPass");
        String url = BackupRecoveryUtil.getWalletRegisterUrl(context);
        DownLoadPassManager manager = new DownLoadPassManager(context);
        manager.setMustClaimCard(true);
        String fileKey = trusteeshipInfo.getAuthorizationToken();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fileKey)) {
            LogC.i("CrossDeviceUtil", "downloadPassData url is null", false);
            return 12;
        } else if (DownLoadPassManager.isExistSerialNumber(trusteeshipInfo.getSerialNumber())) {
            return retryClaim(context, claimCardData);
        } else {
            DownLoadPassResponse downLoadPassResponse = manager.downLoadPassDataReturnResponse("", "", url, trusteeshipInfo.getPassTypeIdentifier(), trusteeshipInfo.getSerialNumber(), fileKey, true);
            if (downLoadPassResponse.getResultCode() != 0) {
                LogC.i("CrossDeviceUtil", "down load pass error " + downLoadPassResponse.getResultCode());
                return downLoadPassResponse.getResultCode();
            }
            return 0;
        }
    }

    /**
     * Returns the part before the first "|": "a|b|c" gives "a", "abc" gives "abc", "|b" gives "".
     * "||" gives "" because split drops trailing empty strings and leaves no elements.
     */
    private static String getFirstSegment(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return "";
        }
        String[] uidAry = uid.split("\\|");
        if (uidAry.length < 1) {
            return "";
        }
        return uidAry[0];
    }

    /**
     * Returns the third "|" part: "a|b|c|d" gives "c", and "a|b" gives "".
     */
    private static String getThirdSegment(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return "";
        }
        String[] uidAry = uid.split("\\|");
        if (uidAry.length < 3) {
            return "";
        }
        return uidAry[2];
    }

    /**
     * Runs in this order: clear other users' cards from the space, check the card does not already
     * exist, check the pass group and service card controls (8), then check space (2). Space is
     * judged by the card's issuer id, not the task's pass group.
     */
    private static int checkClaimParams(Context context, RemoteTaskProcInfo info, NFCCardsInfoEntity nfcCardInfo, String userId) {
        LogC.i("CrossDeviceUtil", "checkPamras");
        int result = clearSpace(context, info, userId);
        if (result != 0) {
            LogC.i("CrossDeviceUtil", "clear sapce failed");
            return result;
        }
        result = checkCardExist(context, info);
        if (result != 0) {
            return result;
        }
        if (isPassGroupAllowed(context, info.getPassGroup())) {
            if (!isServiceCardAllowed(context, nfcCardInfo, info.getPassGroup(), info.getPassTypeId())) {
                LogC.i("CrossDeviceUtil", "control ServiceCard is false", false);
                return 8;
            }
            return !isSpaceEnough(context, nfcCardInfo.getIssuerId()) ? 2 : 0;
        } else {
            LogC.i("CrossDeviceUtil", "controlPassGroup is false", false);
            return 8;
        }
    }

    /**
     * All four access groups collapse to "key_accesscard" with space mode 13. Any other group is
     * passed unchanged with mode 14.
     */
    private static boolean isSpaceEnough(Context context, String passGroup) {
        LogC.i("CrossDeviceUtil", "checkSpaceEnough start");
        int spaceMode;
        if ("t_huawei_mjk".equals(passGroup) || "t_huawei_mjk_m1".equals(passGroup) || "t_huawei_mjk_blank".equals(passGroup) || "key_accesscard".equals(passGroup)) {
            spaceMode = 13;
            passGroup = "key_accesscard";
        } else {
            spaceMode = 14;
        }
        return isSpaceAvailable(context, passGroup, spaceMode);
    }

    private static boolean isServiceCardAllowed(Context context, NFCCardsInfoEntity nfcCardInfo, String passGroup, String passTypeId) {
        LogC.i("CrossDeviceUtil", "getServiceCardControl");
        // An m1 access card is refused outright when the device does not support M1, before the
        // service card control is asked.
        if (nfcCardInfo != null && "t_huawei_mjk_m1".equals(nfcCardInfo.getIssuerId()) && !Router.getAccessCardHandleApi(context).isSupportM1(context)) {
            return false;
        }
        return Router.getAccessCardHandleApi(context).getServiceCardControl(context, passGroup, passTypeId);
    }

    /**
     * The four access card groups are always allowed. Any other group is allowed only when
     * passGroupSupportVersion returns 0. A null group throws at the String switch.
     */
    private static boolean isPassGroupAllowed(Context context, String passGroup) {
        boolean z = true;
        LogC.i("CrossDeviceUtil", "getControl");
        int controlType = -1;
        switch (passGroup) {
            case "key_accesscard":
                controlType = 0;
                break;
            case "t_huawei_mjk":
                controlType = 1;
                break;
            case "t_huawei_mjk_blank":
                controlType = 2;
                break;
            case "t_huawei_mjk_m1":
                controlType = 3;
                break;
        }
        switch (controlType) {
            case 0:
            case 1:
            case 2:
            case 3:
                return true;
            default:
                if (new IPassManagerImpl().passGroupSupportVersion(context, passGroup) != 0) {
                    z = false;
                }
                return z;
        }
    }

    /**
     * Access groups go to checkAccessCardAllowed. For other cards it returns 3 only when a TA
     * record exists for the AID and pass data is found for it; a TA record without a pass gives 0.
     */
    private static int checkCardExist(Context context, RemoteTaskProcInfo info) {
        LogC.i("CrossDeviceUtil", "isCardExist");
        String aid = info.getAid();
        if (isAccessCard(info.getPassGroup())) {
            return checkAccessCardAllowed(context, info);
        }
        TACardInfo taCardInfo = WalletTaManager.getInstance(context).getCardInfoByAid(aid);
        if (taCardInfo == null) {
            return 0;
        }
        if (new IPassManagerImpl().getPassData(taCardInfo.getPassTypeId(), taCardInfo.getProductId()).getPassData() != null) {
            return 3;
        }
        return 0;
    }

    /**
     * Returns 1 when the task has no UID and 0 when there is no access card list. Inside the loop
     * it returns 3 for the same active card. It returns 2 once three 2K/4K cards have been
     * counted, if the incoming card is also 2K/4K. For example, with existing cards A(2K), B(4K),
     * C(2K) and an incoming 4K card, 2 is returned at C.
     */
    private static int checkAccessCardAllowed(Context context, RemoteTaskProcInfo info) {
        LogC.i("CrossDeviceUtil", "checkAccessCardAllowed start.");
        if (StringUtil.isEmpty(info.getUid(), true)) {
            LogC.e("CrossDeviceUtil", "checkAccessCardExsit, cardNum is illegal.");
            return 1;
        }
        ArrayList<TACardInfo> cardInfos = WalletTaManager.getInstance(context).getAccessCardList();
        if (cardInfos == null) {
            return 0;
        }
        int mifareCount = 0;
        for (TACardInfo ta : cardInfos) {
            String taUid = getUidFromCard(ta);
            if (isSameActiveAccessCard(info, getFirstSegment(taUid), ta)) {
                return 3;
            }
            if (WhiteCardUtils.isMifare2K4KCard(getThirdSegment(taUid))) {
                mifareCount++;
            }
            if (WhiteCardUtils.isMifare2K4KCard(getThirdSegment(info.getUid())) && mifareCount >= 3) {
                return 2;
            }
        }
        return 0;
    }

    /**
     * UIDs are compared on their first segment without regard to case, and only card status 1 or 2
     * counts as present.
     */
    private static boolean isSameActiveAccessCard(RemoteTaskProcInfo info, String taUid, TACardInfo ta) {
        return !TextUtils.isEmpty(taUid) && taUid.equalsIgnoreCase(getFirstSegment(info.getUid())) && (1 == ta.getCardStatus() || 2 == ta.getCardStatus());
    }

    /**
     * Returns 1 when info is null or has no pass group. Otherwise the cards of other users in that
     * group's space go to doClearSpace, with the task's permission to clear.
     */
    private static int clearSpace(Context context, RemoteTaskProcInfo info, String userId) {
        LogC.i("CrossDeviceUtil", "clearSpace");
        if (info == null || TextUtils.isEmpty(info.getPassGroup())) {
            return 1;
        }
        return doClearSpace(context, getSpaceCardsExceptUser(context, info.getPassGroup(), userId), info.isAllowClearSpace());
    }

    /**
     * With no foreign cards it returns 0. If cards exist but clearing is not allowed it returns 7.
     * Otherwise it returns 0 when uninstalling all of them succeeds and 13 when it does not.
     */
    private static int doClearSpace(Context context, ArrayList<TACardInfo> taCardList, boolean isNeedClearSpace) {
        LogC.i("CrossDeviceUtil", "doClearSpace");
        if (taCardList == null || taCardList.size() <= 0) {
            return 0;
        }
        if (!isNeedClearSpace) {
            return 7;
        }
        if (Router.getAccessCardHandleApi(context).uninstallAllAccessCard(taCardList, context)) {
            return 0;
        }
        return 13;
    }

    /**
     * Returns true when a task for this device still waits to be handled, and reports tasks stuck
     * in a started state as failed. For example, a destination MoveCard task in
     * SRC_DEV_PROC_SUCCESS returns true, and a source task in INIT returns true. Tasks for other
     * devices and non-AI-pass cards return false.
     */
    private static boolean checkAndFailTask(Context context, @NonNull RemoteTaskData remoteTaskData, @NonNull Gson toNfcCardGson) {
        boolean needCheck = false;
        boolean isSrcTask;
        // The source check comes first, so a task naming this device as both source and
        // destination is treated as a source task.
        if (isSourceDeviceTask(context, remoteTaskData)) {
            isSrcTask = true;
        } else if (isDestDeviceTask(context, remoteTaskData)) {
            isSrcTask = false;
        } else {
            return false;
        }
        NFCCardsInfoEntity nfcCard = toNfcCardGson.fromJson(remoteTaskData.getCardInfo(), NFCCardsInfoEntity.class);
        if (nfcCard == null || !nfcCard.isAIPass()) {
            return false;
        }
        // a task left in a "started" state that is not running right now is reported as failed
        if (isSrcTask && STATUS_SRC_DEV_PROC_START.equals(remoteTaskData.getStatus())) {
            reportTaskFailed(context, remoteTaskData.getSrcDevId(), remoteTaskData.getTaskId(), remoteTaskData.getOperType(), STATUS_SRC_DEV_PROC_FAILED, remoteTaskData.getLastProcInfo(), nfcCard);
            return false;
        } else if (isSrcTask || !STATUS_DEST_DEV_PROC_START.equals(remoteTaskData.getStatus())) {
            if (STATUS_INIT.equals(remoteTaskData.getStatus()) || STATUS_SRC_DEV_PROC_SUCCESS.equals(remoteTaskData.getStatus())) {
                needCheck = true;
            }
            return needCheck;
        } else {
            reportTaskFailed(context, remoteTaskData.getDestDevId(), remoteTaskData.getTaskId(), remoteTaskData.getOperType(), STATUS_DEST_DEV_PROC_FAILED, remoteTaskData.getLastProcInfo(), nfcCard);
            return false;
        }
    }

    /**
     * A source task for this device must be in SRC_DEV_PROC_START or INIT, and its source id must
     * equal this phone's UDID812 or real device id.
     */
    private static boolean isSourceDeviceTask(Context context, RemoteTaskData remoteTaskData) {
        String srcDeviceId = remoteTaskData.getSrcDevId();
        if (srcDeviceId == null) {
            return false;
        }
        if (STATUS_SRC_DEV_PROC_START.equals(remoteTaskData.getStatus()) || STATUS_INIT.equals(remoteTaskData.getStatus())) {
            if (TextUtils.equals(srcDeviceId, PhoneDeviceUtil.getUDID812(context)) || TextUtils.equals(srcDeviceId, PhoneDeviceUtil.getRealDeviceId(context))) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * DownloadCard and DelCard tasks must be in INIT or DEST_DEV_PROC_START. MoveCard and CopyCard
     * tasks must be in SRC_DEV_PROC_SUCCESS or DEST_DEV_PROC_START. Other operation types pass the
     * status step, and then the destination id must match this phone's UDID812 or real device id.
     */
    private static boolean isDestDeviceTask(Context context, RemoteTaskData remoteTaskData) {
        String destDeviceId = remoteTaskData.getDestDevId();
        if (destDeviceId == null) {
            return false;
        }
        if (!OPER_TYPE_DOWNLOAD.equals(remoteTaskData.getOperType()) && !OPER_TYPE_DELETE.equals(remoteTaskData.getOperType())) {
            if ((OPER_TYPE_MOVE.equals(remoteTaskData.getOperType()) || OPER_TYPE_COPY.equals(remoteTaskData.getOperType())) && !STATUS_SRC_DEV_PROC_SUCCESS.equals(remoteTaskData.getStatus()) && !STATUS_DEST_DEV_PROC_START.equals(remoteTaskData.getStatus())) {
                return false;
            }
        } else if (!STATUS_INIT.equals(remoteTaskData.getStatus()) && !STATUS_DEST_DEV_PROC_START.equals(remoteTaskData.getStatus())) {
            return false;
        }
        if (TextUtils.equals(destDeviceId, PhoneDeviceUtil.getUDID812(context))) {
            return true;
        }
        if (TextUtils.equals(destDeviceId, PhoneDeviceUtil.getRealDeviceId(context))) {
            return true;
        }
        return false;
    }

    private static void reportTaskFailed(Context context, String deviceId, long taskId, String operType, String status, String lastProcInfo, NFCCardsInfoEntity nfcCardInfo) {
        long currentRunTaskId = CrossDeviceTaskQueue.getInstance().getCurrentTaskId();
        // A task that the queue has scheduled and is running right now is left alone. Any other
        // task is marked failed with result 19.
        if (!CrossDeviceTaskQueue.getInstance().isScheduled() || taskId != currentRunTaskId) {
            ProcDescDetail descDetail = new ProcDescDetail();
            descDetail.setResult(19);
            descDetail.setOperStatus(status);
            reportTaskStatus(context, deviceId, taskId, status, lastProcInfo, descDetail);
            String issuerId = "";
            if (nfcCardInfo != null) {
                issuerId = nfcCardInfo.getIssuerId();
            }
            // The analytics event name is "Cross_device_report_" followed by the operation type,
            // and the same result 19 is sent through the cross-device result report.
            HianalyticsSceneInfo builder = WhiteCardHianalyticsUtil.buildEvent(new StringBuilder().append("Cross_device_report_").append(operType).toString(), issuerId, 10);
            WhiteCardHianalyticsUtil.startStamp(builder);
            WhiteCardHianalyticsUtil.reportEventInfo(builder, "001", 8203, "8202", new StringBuilder().append(operType + CrossDeviceHianalyticsContant.CodeDescribe.getDescriptions().get("8203")).toString(), "-1");
            NfcHianalyticsUtil.reportCrossDeviceResult(context, issuerId, operType, 19, "", "");
        }
    }

    /**
     * Copies pass identity from the TA record and the local pass: realPassId is the TA product id
     * and passId is the pass serial number. The group comes from the pass type table. The health
     * package build also sets the wear move-out flag.
     */
    private static void fillRemoteTaskInfo(Context context, PassDataInfo localPassData, TACardInfo ta, @NonNull RemoteTaskProcInfo remoteTaskInfo) {
        String passGroup = getPassGroup(context, ta.getPassTypeId());
        remoteTaskInfo.setRealPassId(ta.getProductId());
        remoteTaskInfo.setPassId(localPassData.getSerialNumber());
        remoteTaskInfo.setPassGroup(passGroup);
        remoteTaskInfo.setPassTypeId(ta.getPassTypeId());
        remoteTaskInfo.setUid(getUidFromCard(ta));
        if (HealthPackageUtil.isHealthPackage()) {
            remoteTaskInfo.setWearMoveOut(true);
        }
    }

    /**
     * Only cards of group type 4 carry a UID, read from the FPAN digest. All other cards give "".
     */
    private static String getUidFromCard(TACardInfo ta) {
        if (ta.getCardGroupType() != 4 || ta.getFpanDigest() == null) {
            return "";
        }
        return ta.getFpanDigest();
    }

    /**
     * Takes the pass type from the card's AID mapping and falls back to getHotelPassType. It
     * returns info with only pass type and group set, and null when getTrusteeshipInfo finds no
     * cloud record for that type and group.
     */
    private static RemoteTaskProcInfo getWhiteProcInfo(Context context, NFCCardsInfoEntity srcCardInfo) {
        LogC.i("CrossDeviceUtil", "getWhiteProcInfo start");
        String passTypeId = srcCardInfo.getAid();
        String prePassTypeId = WhiteCardUtils.getPassTypeIdByAid(context, passTypeId);
        if (TextUtils.isEmpty(prePassTypeId)) {
            prePassTypeId = getHotelPassType(passTypeId);
        }
        RemoteTaskProcInfo remoteTaskInfo = new RemoteTaskProcInfo();
        remoteTaskInfo.setPassTypeId(prePassTypeId);
        remoteTaskInfo.setPassGroup(srcCardInfo.getIssuerId());
        if (getTrusteeshipInfo(context, "", prePassTypeId, srcCardInfo.getIssuerId()) == null) {
            return null;
        }
        return remoteTaskInfo;
    }

    /**
     * Returns null for any AID other than the single one listed.
     */
    private static String getHotelPassType(String aid) {
        String passTypeId = null;
        if ("A0000003330101020063485750415014".equals(aid)) {
            LogC.i("CrossDeviceUtil", "card is hotel");
            passTypeId = "hwpass.dijier.dijier.pass.hotel";
        }
        return passTypeId;
    }

    /**
     * Decrypts the record's ext info, parses it as an AidPassRelationship, and maps its fields
     * onto a new RemoteTaskProcInfo. The group is looked up from the pass type table. An empty
     * input or an empty decryption gives null.
     */
    private static RemoteTaskProcInfo analyzeExtInfo(Context context, String extInfo) {
        LogC.i("CrossDeviceUtil", "analyzeExtInfo start");
        if (TextUtils.isEmpty(extInfo)) {
            return null;
        }
        String relationshipString = BackupRecoveryUtil.dncryptString(extInfo);
        if (TextUtils.isEmpty(relationshipString)) {
            return null;
        }
        Gson extGson = new GsonBuilder().create();
        AidPassRelationship relationship = extGson.fromJson(relationshipString, AidPassRelationship.class);
        RemoteTaskProcInfo remoteTaskInfo = new RemoteTaskProcInfo();
        remoteTaskInfo.setUid(relationship.getCardUidAtqaCopyCardType());
        remoteTaskInfo.setPassTypeId(relationship.getCardPassTypeIdentifier());
        remoteTaskInfo.setPassId(relationship.getCardSerialNumber());
        remoteTaskInfo.setPassGroup(getPassGroup(context, relationship.getCardPassTypeIdentifier()));
        remoteTaskInfo.setRealPassId(relationship.getCardPassId());
        return remoteTaskInfo;
    }

    /**
     * Only records of the same pass type with a non-empty authorization token are considered. An
     * exact serial number match is returned at once. For the household, device and organization
     * groups, the last considered record is kept as a fallback when no serial matches; other
     * groups get null.
     */
    private static PassTrusteeshipInfo selectTrusteeshipInfo(List<PassTrusteeshipInfo> passServerList, String passGroup, String passTypeId, String serialNumber) {
        PassTrusteeshipInfo infoTemp = null;
        LogC.i("CrossDeviceUtil", "CrossDevice need dowmload is passType" + passTypeId);
        LogC.d("CrossDeviceUtil", "CrossDevice need download serialNumber is " + serialNumber);
        for (PassTrusteeshipInfo info : passServerList) {
            LogC.i("CrossDeviceUtil", "passType is " + info.getPassTypeIdentifier());
            LogC.d("CrossDeviceUtil", "serialNumber is " + info.getSerialNumber());
            if (TextUtils.equals(info.getPassTypeIdentifier(), passTypeId)) {
                if (TextUtils.isEmpty(info.getAuthorizationToken())) {
                    LogC.i("CrossDeviceUtil", "authorizationToken is empty");
                } else {
                    if ("key_household".equals(passGroup) || "key_device".equals(passGroup) || "key_organization".equals(passGroup)) {
                        infoTemp = info;
                    }
                    if (TextUtils.equals(serialNumber, info.getSerialNumber())) {
                        return info;
                    }
                }
            }
        }
        return infoTemp;
    }

    /**
     * If the cloud already holds a trusteeship record it returns 0 without uploading. Otherwise it
     * uploads the local pass file so the destination can download it.
     */
    private static int reDownloadIfNoTrusteeship(Context context, @NonNull PassDataInfo localPassData, RemoteTaskProcInfo remoteTaskProcInfo, String userId) {
        if (getTrusteeshipInfo(context, remoteTaskProcInfo.getPassId(), remoteTaskProcInfo.getPassTypeId(), remoteTaskProcInfo.getPassGroup()) != null) {
            return 0;
        }
        LogC.i("CrossDeviceUtil", "get passTrusteeshipInfo is null , report it again");
        WhiteCardHianalyticsUtil.reportLog("CrossDeviceUtil", "get passTrusteeshipInfo is null , report it again");
        return loadPassFromFile(context, localPassData, userId);
    }

    private static int loadPassFromFile(@NonNull Context context, @NonNull PassDataInfo localPassData, String userId) {
        if (BackupRecoveryUtil.inWalletRegisterWhiteList(localPassData.getPassTypeIdentifier(), context)) {
            String dirPath = PassUtil.getEncryptDirByUserId(userId, new PassFactoryManager().getMode());
            String filePath = PassUtil.getFileName(localPassData.getPassTypeIdentifier(), localPassData.getOrganizationPassId()) + ".hwpass";
            String file = Base64.encodeToString(PassFileOperation.readFileData(dirPath + "/" + filePath), Base64.NO_WRAP);
            PassResponseInfo passResponseInfo = new LoadTrusteeshipPassManager().loadTrusteeshipPass(context, localPassData.getPassTypeIdentifier(), localPassData.getSerialNumber(), localPassData.getAuthorizationToken(), file);
            BackupRecoveryUtil.registPassListener(passResponseInfo, localPassData, context);
            if (!(passResponseInfo.getPassReturnCode() == 0)) {
                return 12;
            }
            return 0;
        }
        return 8;
    }

    /**
     * Public entry to the name-then-time device order.
     */
    public static int compareDevices(Device item1, Device item2) {
        return compareDevicesByNameAndTime(item1, item2);
    }

    /**
     * Rebuilds the list in place. Devices equal by Device.equals keep the one whose lastmodified
     * string compares larger, ignoring case. A replacing device moves to the end of the list, and
     * on a tie the earlier entry stays.
     */
    private static void deduplicateDevices(List<Device> devices) {
        if (devices != null && !devices.isEmpty()) {
            LogC.i("CrossDeviceUtil", "before deduplicate device size is " + devices.size());
            List<Device> temp = new ArrayList(devices);
            devices.clear();
            for (int i = 0; i < temp.size(); i++) {
                Device sameDevice = null;
                for (int j = 0; j < devices.size(); j++) {
                    if (temp.get(i).equals(devices.get(j))) {
                        sameDevice = devices.get(j);
                        break;
                    }
                }
                if (sameDevice == null) {
                    devices.add(temp.get(i));
                } else if (temp.get(i).getLastmodified().compareToIgnoreCase(sameDevice.getLastmodified()) > 0) {
                    devices.remove(sameDevice);
                    devices.add(temp.get(i));
                }
            }
            LogC.i("CrossDeviceUtil", "after deduplicate device size is " + devices.size());
        }
    }

    /**
     * Sorts the list, then gives each run of identical names a display suffix. For names A, A, A:
     * j=1 renames index 0 "A(1)" and index 1 "A(2)"; j=2 skips index 1, already renamed, and names
     * index 2 "A(3)". The suffix goes into termiCommuName, so getDeviceName keeps the original for
     * later comparisons.
     */
    private static void renameDuplicateDevices(List<Device> devices) {
        if (devices != null && !devices.isEmpty()) {
            LogC.i("CrossDeviceUtil", "renameDevice start");
            sortDevices(devices);
            String tempDeviceName = devices.get(0).getDeviceName();
            int i = 1;
            for (int j = 1; j < devices.size(); j++) {
                if (TextUtils.equals(tempDeviceName, devices.get(j).getDeviceName())) {
                    renameDevice(devices.get(j - 1), i);
                    i++;
                    renameDevice(devices.get(j), i);
                } else {
                    i = 1;
                    tempDeviceName = devices.get(j).getDeviceName();
                }
            }
            LogC.i("CrossDeviceUtil", "renameDevice end");
        }
    }

    /**
     * Sorts in place with the shared DeviceNameComparator, so the runs of equal names that
     * renameDuplicateDevices walks are adjacent.
     */
    private static void sortDevices(List<Device> devices) {
        Collections.sort(devices, DeviceNameComparator.INSTANCE);
    }

    /**
     * Empty names sort first and other names ascend. Equal names are ordered by lastmodified
     * descending, with an empty time last. For example ("A", "2") comes before ("A", "1"), and
     * ("", "1") comes before ("B", "9").
     */
    private static int compareDevicesByNameAndTime(Device item1, Device item2) {
        int deviceNameResult = 0;
        int timeResult = 0;
        if (TextUtils.isEmpty(item1.getDeviceName()) || TextUtils.isEmpty(item2.getDeviceName())) {
            if (TextUtils.isEmpty(item1.getDeviceName()) && TextUtils.isEmpty(item2.getDeviceName())) {
                deviceNameResult = 0;
            } else if (TextUtils.isEmpty(item1.getDeviceName())) {
                deviceNameResult = -1;
            } else {
                deviceNameResult = 1;
            }
        } else {
            deviceNameResult = item1.getDeviceName().compareTo(item2.getDeviceName());
        }
        if (!TextUtils.isEmpty(item1.getLastmodified()) && !TextUtils.isEmpty(item2.getLastmodified())) {
            timeResult = item2.getLastmodified().compareTo(item1.getLastmodified());
        } else if (!TextUtils.isEmpty(item1.getLastmodified()) || !TextUtils.isEmpty(item2.getLastmodified())) {
            if (TextUtils.isEmpty(item1.getLastmodified())) {
                timeResult = 1;
            } else {
                timeResult = -1;
            }
        }
        if (deviceNameResult == 0) {
            return timeResult;
        }
        return deviceNameResult;
    }

    /**
     * A device is renamed at most once, and only if it has a name, because the renamed flag stays
     * set on the Device object.
     */
    private static void renameDevice(@NonNull Device device, int number) {
        if (!device.isRenamed()) {
            String deviceName = device.getDeviceName();
            if (!TextUtils.isEmpty(deviceName)) {
                device.setTermiCommuName(deviceName + "(" + number + ")");
                device.setRenamed(true);
            }
        }
    }

    private static PushRemoteOperCardMsg parsePushContent(String msg, String content) {
        if (!CROSS_DEVICE_PUSH_TYPE.equals(msg)) {
            return null;
        }
        LogC.i("CrossDeviceUtil", "content is cross device remote push task");
        Gson gsonPush = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        return gsonPush.fromJson(content, PushRemoteOperCardMsg.class);
    }

    private static boolean isNullOrCloudDevice(Device device) {
        return device == null || device.isCloudDevice();
    }

    /**
     * Public entry that downloads the task's pass without claiming it. The download and server
     * calls run on the calling thread.
     */
    public static void startDownloadPass(Context context, RemoteTaskProcInfo info) {
        downloadPassForTask(context, info);
    }
}
