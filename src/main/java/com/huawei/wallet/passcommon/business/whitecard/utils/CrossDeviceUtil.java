/*
 * Static helpers that move, copy and delete NFC cards between a user's devices through remote
 * tasks kept on a cloud server. A source device files a task with createRemoteTask. Devices find
 * their tasks through queryTaskStatus, getAllAccessTaskPush or a parsed push message. The
 * destination writes the card through startWriteCard and writeCard: it prechecks, clears space,
 * claims a pass already on the phone or downloads one from the trusteeship records, and status
 * goes back through reportTaskStatus. Most steps return an int code where 0 is success. Device,
 * card and task lists, the AID-to-pass relation map, the failed task ids and the login user id are
 * static fields shared by all callers, and many methods block on network calls or latches.
 */
package com.huawei.wallet.passcommon.business.whitecard.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.CrossDeviceHianalyticsContant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.permissions.WalletPermissionsUtil;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.protocol.WalletCommonManagerApi;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.base.common.grs.wisecloudvirtualcard.WiseCloudVirtualCardServer;
import com.huawei.wallet.base.crossdevice.CrossDeviceTaskQueue;
import com.huawei.wallet.base.crossdevice.entity.AdfInfo;
import com.huawei.wallet.base.crossdevice.entity.AidPassRelationship;
import com.huawei.wallet.base.crossdevice.entity.CardSupportBean;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.ProcDesc;
import com.huawei.wallet.base.crossdevice.entity.ProcDescDetail;
import com.huawei.wallet.base.crossdevice.entity.PushRemoteOperCardMsg;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskProcInfo;
import com.huawei.wallet.base.crossdevice.entity.UserDeviceInfo;
import com.huawei.wallet.base.crossdevice.request.CreateRemoteOperRequest;
import com.huawei.wallet.base.crossdevice.request.DeleteRemoteTaskRequest;
import com.huawei.wallet.base.crossdevice.request.QueryAllDevicesRequest;
import com.huawei.wallet.base.crossdevice.request.QueryRemoteOperRequest;
import com.huawei.wallet.base.crossdevice.request.SetRemoteStatusRequest;
import com.huawei.wallet.base.crossdevice.response.CreateRemoteOperResponse;
import com.huawei.wallet.base.crossdevice.response.GetNFCCardsResponse;
import com.huawei.wallet.base.crossdevice.response.GetUserDevicesResponse;
import com.huawei.wallet.base.crossdevice.response.QueryAllDevicesResponse;
import com.huawei.wallet.base.crossdevice.response.QueryRemoteOperResponse;
import com.huawei.wallet.base.crossdevice.task.QueryAllDevicesTask;
import com.huawei.wallet.base.utils.OpenCardUtil;
import com.huawei.wallet.base.whitecard.server.response.CanAddCardResponse;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.backup.PassFactoryManager;
import com.huawei.wallet.passcommon.base.passcomponent.logic.FetchPassTypeIdManager;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataQueryManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.DownLoadPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.PassQueryManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.DownLoadPassResponse;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassCardInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.PassAllHmsCardsResponse;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.file.PassFileOperation;
import com.huawei.wallet.passcommon.base.passcomponent.util.BydCarKeyUtils;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.LoadTrusteeshipPassManager;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.PassTrusteeshipInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.server.response.QueryPassTrusteeshipResponse;
import com.huawei.wallet.passcommon.business.accesscard.logic.operator.ClaimAccessCardOperator;
import com.huawei.wallet.passcommon.business.accesscard.utils.OpenCardSpaceUtils;
import com.huawei.wallet.passcommon.business.interaction.server.PassCardServer;
import com.huawei.wallet.passcommon.business.interaction.server.response.CheckDeviceIdResponse;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.ClaimWhiteCardOperator;
import com.huawei.wallet.passcommon.route.PassCommonRouter;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.HiAnalysisInitUtils;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state: every member is static, and the caches below are plain lists and maps
 * written without a common lock, except where a method synchronises on the class or on cardLock.
 */
public class CrossDeviceUtil {
    /**
     * One of the issuer ids that isAccessCardGroup, getControl, checkSpaceEnough and
     * nfcSpaceUseByOther treat as an access card issuer.
     */
    public static final String m1CardBlankID = "t_huawei_mjk_blank";
    /**
     * Key under which buildWearExtInfo records that one end of the operation is a wear device; the
     * three keys after it hold that device's name, its cplc and the direction code.
     */
    public static final String OPER_WEAR_KEY = "isOperWear";
    public static final String WEAR_DEVICE_NAME_KEY = "wearDeviceName";
    public static final String CPLC_KEY = "cplc";
    public static final String OPER_DIRECTION_KEY = "operDirection";
    public static final int VALUE_MINUS_ONE = -1;
    public static final int VALUE_ONE = 1;
    public static final int VALUE_TWO = 2;
    public static final int VALUE_THREE = 3;
    public static final int VALUE_FOUR = 4;
    /**
     * Event id that reportManage sends for every manage report, including the texts
     * reportTaskStatus builds for each status report.
     */
    public static final String REPORT_MANAGE_EVENT = "cross_device_manage";
    public static final String REPORT_MANAGE_ENTER_EVENT = "cross_device_manage_enter";
    public static final String REPORT_MANAGE_CLICK_EVENT = "cross_device_manage_click";
    public static final int VALUE_FIVE = 5;
    /**
     * Same value as the claim result that claimSameAccessCard turns into code 15; that method
     * compares against the literal.
     */
    public static final int ERROR_CODE_1101 = 1101;
    public static List<RemoteTaskData> todoTaskCache;
    public static long todoTaskCacheTime;
    /**
     * Last list from queryRemoteTasks for any status other than 0; it carries no timestamp and is
     * only replaced by the next successful query.
     */
    public static List<RemoteTaskData> operTaskCache;

    /**
     * Replaced as a whole by queryUserDevices on success. On failure that method returns this same
     * list object, so callers may share and see one instance.
     */
    public static List<Device> deviceCache = new ArrayList();

    /**
     * Local NFC card list from the last successful getNfcCards call. queryNfcCards filters car
     * keys and one fixed AID out of this list in place.
     */
    public static List<NFCCardsInfoEntity> nfcCardCache = new ArrayList();

    /**
     * Cloud card list from the same response; unlike nfcCardCache it is stored unfiltered.
     */
    public static List<NFCCardsInfoEntity> cloudCardCache = new ArrayList();

    /**
     * 300000 ms is five minutes; isTodoCacheValid uses the same value as a literal.
     */
    public static final long CACHE_VALID_MILLIS = 300000L;

    public static final int VALUE_ONE_DEFAULT = 1;

    public static final String DEVICE_FILTER_TERMINAL_KEY = "device_filter_terminal";

    public static final String TAG = "CrossDeviceUtil";

    /**
     * Monitor for removeTaiCards only; it orders calls to that method, not other writers of the
     * card lists.
     */
    public static final byte[] cardLock = new byte[0];

    /**
     * Ids of tasks whose DEST_SUCCESS report failed with a retryable code. reportTaskStatus adds
     * and removes them, clearFailedTasks empties the list, and isFailedTask reads it.
     */
    public static List<Long> failedTaskIds = new ArrayList();

    /**
     * Written by getLoginUserId and setLoginUserId. writeCard reads the field directly, after one
     * of its branches has called getLoginUserId.
     */
    public static String loginUserId;

    public static final String STATUS_NORMAL = "0";

    /**
     * Operation types sent as operType; isDestTask treats copy and move differently from download
     * and delete.
     */
    public static final String OPER_COPY_CARD = "CopyCard";

    public static final String OPER_DEL_CARD = "DelCard";

    public static final String OPER_MOVE_CARD = "MoveCard";

    public static final String OPER_UPLOAD_CARD = "UploadCard";

    public static final String OPER_DOWNLOAD_CARD = "DownloadCard";

    public static final String OPER_PRETREATMENT = "Pretreatment";

    /**
     * Pass type of the records that map a card AID to its pass. getCloudData queries them and
     * keeps only entries of this type.
     */
    public static final String AID_PASS_RELATION_TYPE = "hwpass.aid.pass.relationship";

    public static final String MJK_ISSUER_ID = "t_huawei_mjk";
    public static final String MJK_M1_ISSUER_ID = "t_huawei_mjk_m1";
    /**
     * Relation key to (encrypted info, second value) pairs for analyzeExtInfo. getCloudData clears
     * and refills the map only after a successful server query, so a failed query leaves the old
     * entries.
     */
    public static Map<String, Pair<String, String>> aidPassRelationCache = new HashMap();

    /**
     * Task status values. isDestTask accepts a move or copy task only at SRC_SUCCESS or
     * DEST_START, and a download or delete task at INIT or DEST_START, so copy and move pass
     * through the source device first.
     */
    public static final String STATUS_INIT = "INIT";
    public static final String SRC_START = "SRC_DEV_PROC_START";
    public static final String SRC_SUCCESS = "SRC_DEV_PROC_SUCCESS";
    public static final String SRC_FAILED = "SRC_DEV_PROC_FAILED";
    public static final String DEST_START = "DEST_DEV_PROC_START";
    public static final String DEST_SUCCESS = "DEST_DEV_PROC_SUCCESS";
    public static final String DEST_FAILED = "DEST_DEV_PROC_FAILED";

    public static final int VALUE_ZERO = 0;

    public static final int VALUE_ONE_CODE = 1;

    /**
     * Push payload: "msg" must hold this type (trimmed), and "content" holds the task JSON that
     * parsePushContent reads.
     */
    public static final String PUSH_OPER_CARD_TYPE = "RemoteOperCard";
    public static final String PUSH_MSG_KEY = "msg";
    public static final String PUSH_CONTENT_KEY = "content";

    public static final int VALUE_ONE_FLAG = 1;

    public static final int VALUE_ZERO_FLAG = 0;

    /**
     * Dictionary and item names that queryCardSupportMap reads the per-issuer support rules from.
     */
    public static final String DELETE_TASK_URL_KEY = "deleteRemoteTaskUrl";
    public static final String CROSS_DEVICE_DIC_NAME = "crossDevice";
    public static final String ISSUER_CONTROL_ITEM = "issuer_control";

    /**
     * Refreshes with the same-country terminal filter and with devices whose isHmosDevice is true
     * removed. The result is dropped here, but queryUserDevices stores it in deviceCache.
     */
    public static void loadDeviceList(Context context) {
        refreshDevices(context);
    }

    public static void clearFailedTasks() {
        failedTaskIds.clear();
    }

    /**
     * Works in place on the caller's list: drops terminals on the configured filter list
     * (same-country mode only) and keeps one entry per equal Device, choosing the one with the
     * larger lastmodified string. Empty or null input is left alone.
     */
    public static void deduplicateDevices(List<Device> ceDevices, boolean isSameCountryDevice) {
        if ((ceDevices == null) || (ceDevices.isEmpty())) {
            return;
        }
        LogC.info(TAG, "before deduplicate device size is " + ceDevices.size());

        // The list is copied before it is cleared, because the result is rebuilt in the same list
        // object the caller holds.
        List<Device> tempDevices = new ArrayList(ceDevices);
        ceDevices.clear();

        // With an empty array isFilteredDevice returns false, so outside same-country mode nothing
        // is filtered.
        String[] filterTerminals = new String[0];
        if (isSameCountryDevice) {
            filterTerminals = getFilterTerminals();
        }
        for (int i = 0; i < tempDevices.size(); i++) {
            if (isFilteredDevice(tempDevices.get(i), filterTerminals)) {
                continue;
            }

            // Linear search through the entries already kept, using Device.equals, so the pass is
            // quadratic in list size.
            Device ceDevice = null;
            for (int j = 0; j < ceDevices.size(); j++) {
                if (tempDevices.get(i).equals(ceDevices.get(j))) {
                    ceDevice = ceDevices.get(j);
                    break;
                }
            }

            if (ceDevice == null) {
                ceDevices.add(tempDevices.get(i));
            } else if (tempDevices.get(i).getLastmodified().compareToIgnoreCase(ceDevice.getLastmodified()) > 0) {
                // keep the most recently modified copy of a duplicated device
                ceDevices.remove(ceDevice);
                // The newer copy is appended rather than put in the old slot, so the output order
                // can differ from the input order; renameDevices sorts afterwards anyway.
                ceDevices.add(tempDevices.get(i));
            }
        }
        LogC.info(TAG, "after deduplicate device size is " + ceDevices.size());
    }

    /**
     * True only when the device has a non-empty terminal that equals one of the terms exactly. A
     * null device, an empty terminal or an empty term list gives false.
     */
    public static boolean isFilteredDevice(Device device, String[] terminals) {
        if ((device != null) && (!TextUtils.isEmpty(device.getTerminal()))
                && ((terminals != null) && (terminals.length > 0))) {
            for (String terminal : terminals) {
                if (TextUtils.equals(device.getTerminal(), terminal)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns 1 when there is no task data or pass group. Otherwise it looks up cards of other
     * users in the same space and hands them to doClearSpace with the task's allowClearSpace flag,
     * returning 0, 7 or 13.
     */
    public static int clearSpace(Context context, RemoteTaskProcInfo cloudData, String accountId) {
        LogC.info(TAG, "clearSpace");
        if ((cloudData == null) || (TextUtils.isEmpty(cloudData.getPassGroup()))) {
            return 1;
        }

        ArrayList<TACardInfo> cardInfos = nfcSpaceUseByOther(context, cloudData.getPassGroup(), accountId);
        return doClearSpace(context, cardInfos, cloudData.isAllowClearSpace());
    }

    /**
     * Delete tasks carry no source device. The result is the server's task id, or -1 when creation
     * fails.
     */
    public static long createDeleteTask(Context context, String destDevId, String cardInfo, String extInfo) {
        return createRemoteTask(context, OPER_DEL_CARD, buildCreateRemoteOperRequest(null, destDevId, cardInfo, extInfo));
    }

    /**
     * Start and end time are both set to the current time in milliseconds, as decimal strings.
     * createRemoteTask later fills in the operation description of this same ProcDesc.
     */
    public static CreateRemoteOperRequest buildCreateRemoteOperRequest(String srcDevId, String destDevId,
                                                                       String cardInfo, String extInfo) {
        CreateRemoteOperRequest request = new CreateRemoteOperRequest();
        request.setSrcDevId(srcDevId);
        request.setDestDevId(destDevId);
        request.setCardInfo(cardInfo);
        request.setExtInfo(extInfo);
        ProcDesc procDesc = new ProcDesc();
        procDesc.setStartTime("" + new Date().getTime());
        procDesc.setEndTime("" + new Date().getTime());
        request.setProcDesc(procDesc);
        return request;
    }

    /**
     * Fills the operating device id only when the caller left it empty, trying the registered id,
     * then the device id, then the fallback id. It stamps the type and an INIT description and
     * sends the request; -1 on any non-zero server code, else the new task id.
     */
    public static long createRemoteTask(Context context, String operType, CreateRemoteOperRequest request) {
        if (TextUtils.isEmpty(request.getOperDevId())) {
            String deviceId = PhoneDeviceUtil.getRegisteredDeviceId(context);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = PhoneDeviceUtil.getDeviceId(context);
            }
            request.setOperDevId(TextUtils.isEmpty(deviceId) ? PhoneDeviceUtil.getFallbackDeviceId(context) : deviceId);
        }
        request.setOperType(operType);
        ProcDescDetail procDescDetail = new ProcDescDetail();
        procDescDetail.setResult(0);
        procDescDetail.setCurrentDevice(PhoneDeviceUtil.getDeviceId(context));
        procDescDetail.setOperStatus(STATUS_INIT);
        // excludeFieldsWithoutExposeAnnotation means only @Expose fields of ProcDescDetail end up
        // in the operation description JSON.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        // Relies on the request already carrying a ProcDesc, as buildCreateRemoteOperRequest
        // builds it.
        request.getProcDesc().setOperDesc(gson.toJson(procDescDetail));
        CreateRemoteOperResponse response = new WiseCloudVirtualCardServer(context, "").createRemoteOper(request);
        if (response.returnCode != 0) {
            LogC.warn(TAG, "Create Remote Task failed ,errorCode is " + response.returnCode);
            return -1L;
        }
        return response.getTaskId();
    }

    /**
     * Checks the target device's list of copied cards before a task is created. For an access card
     * it returns 15 once five access cards are counted; for other cards it returns 3 when one with
     * the same AID is already there; otherwise 0.
     */
    public static int beforeCreateTask(Device device, String cardAid, String issuerId) {
        LogC.info(TAG, "beforeCreateTask enter");
        List<NFCCardsInfoEntity> copyedCardList = device.getCopyedCardList();
        if (copyedCardList.isEmpty()) {
            return 0;
        }
        if (isAccessCardGroup(issuerId)) {
            int accessCardCount = 0;
            for (NFCCardsInfoEntity info : copyedCardList) {
                if (isAccessCardGroup(info.getIssuerId())) {
                    accessCardCount++;
                }

                // The check sits inside the loop right after the count, so the fifth access card
                // found ends the scan; with four access cards the loop runs out and 0 is returned.
                if (accessCardCount >= 5) {
                    LogC.info(TAG, "beforeCreateTask access card more than 5");
                    return 15;
                }
            }
        } else {
            for (NFCCardsInfoEntity info : copyedCardList) {
                if (TextUtils.equals(cardAid, info.getAid())) {
                    LogC.info(TAG, "beforeCreateTask white card exist");
                    return 3;
                }
            }
        }
        return 0;
    }

    /**
     * Destination-side precheck, run in order: wallet payment support (8), logged-in account (14),
     * issuer control (8), then either the NFC check alone when clearing is allowed, or occupied
     * space (7), same white card (3), the access card limit (15) and NFC (6).
     */
    public static int preDealDestPassCard(Context context, @NonNull NFCCardsInfoEntity cardsInfoEntity,
                                          boolean allowClearSpace) {
        LogC.info(TAG, "preDealDestPassCard start");

        if (!CommonUtil.isSupportHuaweiPay()) {
            LogC.info(TAG, "this device is not support huaweipay");
            return 8;
        }

        String accountId = getLoginUserId(context);
        if (TextUtils.isEmpty(accountId)) {
            return 14;
        }
        String issuerId = cardsInfoEntity.getIssuerId();
        // One fixed AID has its control checked under the organization group rather than under its
        // own issuer id.
        if ("A0000003330101020063485750415014".equals(cardsInfoEntity.getAid())) {
            issuerId = "key_organization";
        }
        if (!getControl(context, issuerId)) {
            return 8;
        }

        // With clearing allowed, the occupied-space, existence and count checks are skipped here;
        // writeCard's checkParams later runs clearSpace with the same flag.
        if (allowClearSpace) {
            if (checkNFCAutoOpen(context)) {
                return 0;
            }
            return 6;
        }

        // Cards of another user in the same space yield 7, the same code doClearSpace returns when
        // clearing is not allowed.
        if (hasCardInSpace(context, cardsInfoEntity.getIssuerId(), accountId)) {
            return 7;
        }

        if ((!isAccessCardGroup(cardsInfoEntity.getIssuerId())) && (isCardExist(context, cardsInfoEntity.getAid()))) {
            return 3;
        }
        if (isAccessCardGroup(cardsInfoEntity.getIssuerId())) {
            // Five or more access cards already in the TA list block the write, the same limit
            // beforeCreateTask applies on the source side.
            List<TACardInfo> cardInfos = WalletTaManager.getInstance(context).getAccessCardList();
            if ((cardInfos != null) && (cardInfos.size() >= 5)) {
                LogC.printInfo("preDealDestPassCard", "[WhiteCard]canOpenAccessCard failed access is max num", false);
                return 15;
            }
        }

        // checkNFCAutoOpen only tests whether NFC is on or may be opened automatically; it does
        // not switch it on.
        if (!checkNFCAutoOpen(context)) {
            return 6;
        }

        return 0;
    }

    /**
     * Writes one card on this device. It prechecks, resolves the cloud data, checks parameters,
     * then takes the first route that applies: claim a matching local access or white card pass,
     * download a kit pass, or download the pass from its trusteeship record. retryTimes counts the
     * retries done by retryClaimCard.
     */
    public static int writeCard(Context context, RemoteTaskProcInfo cloudData, NFCCardsInfoEntity cardsInfoEntity,
                                int retryTimes) {
        LogC.info(TAG, "writeCard");

        if (cloudData.isNeedPreCheck()) {
            int retCode = preDealDestPassCard(context, cardsInfoEntity, cloudData.isAllowClearSpace());
            if (retCode != 0) {
                LogC.info(TAG, "before deal task result is " + retCode);
                return retCode;
            }
        } else {
            // Without the precheck the account is still needed, and this call also fills the
            // static loginUserId that checkParams reads below.
            String accountId = getLoginUserId(context);
            if (TextUtils.isEmpty(accountId)) {
                return 14;
            }
        }

        // Data without a pass group is looked up again from the card's AID and this phone's
        // serial; if that lookup finds nothing the original data stays and clearSpace returns 1.
        if (TextUtils.isEmpty(cloudData.getPassGroup())) {
            cloudData = getCloudDataForClaim(context, cloudData, cardsInfoEntity);
        }

        // loginUserId here is the static field set by getLoginUserId in whichever branch ran
        // above.
        int ret = checkParams(context, cloudData, cardsInfoEntity, loginUserId);
        // on a retry the card may already have been written by the previous attempt
        if ((retryTimes > 0) && (3 == ret)) {
            return 0;
        }
        if (ret != 0) {
            LogC.info(TAG, "param error");
            return ret;
        }

        String passGroup = cloudData.getPassGroup();
        ClaimCardData claimCardData = new ClaimCardData(cloudData, cardsInfoEntity, retryTimes);
        ret = 0;

        // A pass already stored on the phone is claimed into the card rather than downloaded
        // again; these routes return right away with the claim result.
        if (isAccessCardGroup(passGroup)) {
            PassDataInfo passData = getSameAccessCardPass(cloudData);
            if (passData != null) {
                LogC.info(TAG, "claim accessCard have the same pass");
                return claimSameAccessCard(context, passData, claimCardData);
            }
        } else {
            PassDataInfo passData = getSameWhiteCardPass(cloudData);
            if (passData != null) {
                LogC.info(TAG, "claim whiteCard have the same pass");
                return claimSameWhiteCard(context, passData, claimCardData);
            }
        }

        // Kit passes are fetched by serial number from the server's card list; ret is still 0
        // here, so success returns 0 and failure 12.
        if (isKitPass(cloudData.getPassTypeId())) {
            if (!downloadAllKitPassBySerialNumber(context, cloudData.getPassTypeId(), cloudData.getPassId())) {
                return 12;
            }
            return ret;
        }

        PassTrusteeshipInfo passTrusteeshipInfo =
                getTrusteeshipInfo(context, cloudData.getPassId(), cloudData.getPassTypeId(), cloudData.getPassGroup());

        if (passTrusteeshipInfo == null) {
            LogC.printInfo(TAG, "queryTrusteeshipPass failed data is empty", false);
            return 12;
        }

        WalletCommonManagerApi walletCommonManagerApi = Router.getWalletCommonManagerApi(context);
        // When the feature is enabled and the trusteeship record has delete flag "1", the write
        // stops with 25.
        if ((null != walletCommonManagerApi) && (walletCommonManagerApi.isFeatureEnabled()) &&
                (TextUtils.equals("1", passTrusteeshipInfo.getDeleteFlag()))) {
            LogC.printInfo(TAG, "card is deleted in account, but exist in device", false);
            return 25;
        }

        ret = downloadPass(context, passTrusteeshipInfo, claimCardData);

        return ret;
    }

    /**
     * Claims an existing access card pass with the card flag raised around the call. A pass still
     * downloading makes it wait and rerun writeCard. On success the pass is refreshed and the
     * trusteeship upload is checked, whose result is ignored; 1101 from the claim maps to 15 and
     * other failures to 4.
     */
    public static int claimSameAccessCard(Context context, PassDataInfo passDataInfo, ClaimCardData claimCardData) {
        if (DownLoadPassManager.isDownloading(passDataInfo.getSerialNumber())) {
            LogC.info(TAG, "the serialNumber is downloading");
            return retryClaimCard(context, claimCardData);
        }

        ClaimAccessCardOperator.getInstance().setCardFlag(true);
        int claimResult = ClaimAccessCardOperator.getInstance().claimAccessCard(context, passDataInfo, false);
        ClaimAccessCardOperator.getInstance().setCardFlag(false);
        if (claimResult == 0) {
            LogC.info(TAG, "claim accessCard success");
            PassQueryManager.getInstance().refreshPass(context, passDataInfo.getPassTypeIdentifier());
            checkTrusteeship(context, passDataInfo, ClaimCardData.getProcInfo(claimCardData), getLoginUserId(context));
        } else {
            LogC.printInfo(TAG, "claim accessCard failed，claimResult = " + claimResult, false);

            int errorCode = 4;
            if (claimResult == 1101) {
                errorCode = 15;
            }
            return errorCode;
        }
        return 0;
    }

    /**
     * Same shape as claimSameAccessCard for white cards: wait and retry while the serial is
     * downloading, claim by pass type and organization pass id, refresh and check trusteeship on
     * success, 4 on any failure.
     */
    public static int claimSameWhiteCard(Context context, PassDataInfo passDataInfo, ClaimCardData claimCardData) {
        if (DownLoadPassManager.isDownloading(passDataInfo.getSerialNumber())) {
            LogC.info(TAG, "the serialNumber is downloading");
            return retryClaimCard(context, claimCardData);
        }

        int claimResult = new ClaimWhiteCardOperator(context, null)
                .claimWhiteCard(passDataInfo.getPassTypeIdentifier(), passDataInfo.getOrganizationPassId(),
                        Boolean.toString(false), null, null)
                .getPassReturnCode();
        if (claimResult == 0) {
            LogC.info(TAG, "claim whiteCard success");
            PassQueryManager.getInstance().refreshPass(context, passDataInfo.getPassTypeIdentifier());
            checkTrusteeship(context, passDataInfo, ClaimCardData.getProcInfo(claimCardData), getLoginUserId(context));
        } else {
            LogC.info(TAG, "claim whiteCard failed");
            return 4;
        }
        return 0;
    }

    /**
     * Looks up cloud data under the key AID trimmed + "|" + this phone's serial trimmed, for
     * example " A1" and "S9 " give "A1|S9". When found, the task's flags are copied onto it so the
     * found data keeps the task's behaviour; otherwise the original data is returned.
     */
    public static RemoteTaskProcInfo getCloudDataForClaim(Context context, RemoteTaskProcInfo cloudData,
                                                          NFCCardsInfoEntity cardsInfoEntity) {
        String deviceSerial = PhoneDeviceUtil.getSerialNumber();
        RemoteTaskProcInfo cloudDataInfo =
                getCloudData(context, cardsInfoEntity, cardsInfoEntity.getAid().trim() + "|" + deviceSerial.trim());
        if (cloudDataInfo != null) {
            LogC.info(TAG, "claimCard.cloudData is not null");
            copyFlags(cloudData, cloudDataInfo);
            return cloudDataInfo;
        }

        LogC.info(TAG, "claimCard.cloudData is null");

        return cloudData;
    }

    /**
     * Checks run in order and the first failure wins: NFC (6), clear space (its code), card
     * existence (3, 1 or 24), issuer control (8), service card control (8), free space (2); 0 when
     * all pass.
     */
    public static int checkParams(Context context, RemoteTaskProcInfo cloudData, NFCCardsInfoEntity cardsInfoEntity,
                                  String accountId) {
        LogC.info(TAG, "checkPamras");

        if (!checkNfcOpen(context)) {
            return 6;
        }

        int clearSpaceResult = clearSpace(context, cloudData, accountId);
        if (clearSpaceResult != 0) {
            LogC.info(TAG, "clear sapce failed");
            return clearSpaceResult;
        }

        int existResult = checkCardExist(context, cloudData);
        if (existResult != 0) {
            return existResult;
        }
        String issuerId = cloudData.getPassGroup();
        // The amber pass type has its control checked under the organization group, like the fixed
        // AID in preDealDestPassCard.
        if ("hwpass.organization.amber".equals(cloudData.getPassTypeId())) {
            issuerId = "key_organization";
        }

        if (!getControl(context, issuerId)) {
            LogC.printInfo(TAG, "controlPassGroup is false", false);
            return 8;
        }
        if (!getServiceCardControl(context, cardsInfoEntity, issuerId, cloudData.getPassTypeId())) {
            LogC.printInfo(TAG, "control ServiceCard is false", false);
            return 8;
        }
        // Space is checked with the card entity's issuer id, not the pass group used for the
        // control checks above.
        if (!checkSpaceEnough(context, cardsInfoEntity.getIssuerId())) {
            return 2;
        }
        return 0;
    }

    /**
     * Entry point for a fresh write: retry count 0.
     */
    public static int startWriteCard(Context context, RemoteTaskProcInfo cloudData, NFCCardsInfoEntity cardsInfoEntity) {
        return writeCard(context, cloudData, cardsInfoEntity, 0);
    }

    /**
     * Gives up with 20 once five retries are done. Otherwise it bumps the count, sleeps five
     * seconds and reruns the whole writeCard. Starting at 0, retries run with counts 1 to 5 and
     * the sixth call returns 20. An interrupt only cuts the sleep short.
     */
    public static int retryClaimCard(Context context, ClaimCardData claimCardData) {
        if (ClaimCardData.getRetryTimes(claimCardData) >= 5) {
            return 20;
        }
        ClaimCardData.increaseRetryTimes(claimCardData);
        try {
            Thread.sleep(5000L);
        } catch (InterruptedException ex) {
            LogC.info(TAG, "thread.sleep interrupt");
        }
        return writeCard(context, ClaimCardData.getProcInfo(claimCardData), ClaimCardData.getCardInfo(claimCardData),
                ClaimCardData.getRetryTimes(claimCardData));
    }

    /**
     * Unlike checkNFCAutoOpen, this asks NfcUtil to open NFC when auto-enable is allowed and
     * returns true straight after that call.
     */
    public static boolean checkNfcOpen(Context context) {
        if (!NfcUtil.isNfcEnabled(context)) {
            LogC.info(TAG, "nfc is disable");
            if (Router.getNfcController(context).isAutoEnableNfc(context)) {
                NfcUtil.openNfc(context);
                return true;
            }
            LogC.info(TAG, "NFC isclosed and cant auto open nfc");
            return false;
        }
        return true;
    }

    /**
     * Access card issuer ids are checked against the shared access card group with code 13; any
     * other id is checked as its own group with 14. For example "key_car" checks group "key_car"
     * with 14.
     */
    public static boolean checkSpaceEnough(Context context, String realIssuerId) {
        LogC.info(TAG, "checkSpaceEnough start");

        int errorCode = 14;
        String groupName = "key_accesscard";
        if (("t_huawei_mjk".equals(realIssuerId)) || ("t_huawei_mjk_m1".equals(realIssuerId)) ||
                ("t_huawei_mjk_blank".equals(realIssuerId)) || ("key_accesscard".equals(realIssuerId))) {
            errorCode = 13;
        } else {
            groupName = realIssuerId;
        }
        return checkAccessSpace(context, groupName, errorCode);
    }

    /**
     * Uses the open card space check when that is supported, else the server's can-add answer. In
     * the server case a missing response or a non-zero return code counts as enough space; only a
     * valid answer can say no, when adding is unsupported or the space is full.
     */
    public static boolean checkAccessSpace(Context context, String groupName, int errorCode) {
        LogC.info(TAG, "checkAccessSpace start");
        boolean isEnought;
        if (OpenCardUtil.isOpenCardSpaceSupported(context)) {
            isEnought = OpenCardSpaceUtils.isNxpSpaceEnough(context, groupName, errorCode);
        } else {
            CanAddCardResponse canAddCardResponse = WhiteCardUtils.queryCanAddCard(context, groupName, errorCode);
            isEnought = (canAddCardResponse == null) || (canAddCardResponse.getReturnCode() != 0) ||
                    ((canAddCardResponse.isSupportAdd()) && (!canAddCardResponse.isSpaceFull()));
        }
        return isEnought;
    }

    /**
     * Only cards with status "0" qualify. The pass type comes from the AID, or from
     * getHotelPassType as a fallback. The trusteeship lookup only confirms that a record exists:
     * the result carries pass type and group but no pass id.
     */
    public static RemoteTaskProcInfo getWhiteProcInfo(Context context, NFCCardsInfoEntity cardsInfoEntity) {
        LogC.info(TAG, "getWhiteProcInfo start");
        if (!TextUtils.equals("0", cardsInfoEntity.getStatus())) {
            LogC.debug(TAG, "getWhiteProcInfo cardInfo status " + cardsInfoEntity.getStatus());
            return null;
        }
        String aid = cardsInfoEntity.getAid();
        String passTypeId = WhiteCardUtils.getPassTypeIdByAid(context, aid);
        if (TextUtils.isEmpty(passTypeId)) {
            passTypeId = getHotelPassType(aid);
        }

        RemoteTaskProcInfo procInfo = new RemoteTaskProcInfo();
        procInfo.setPassTypeId(passTypeId);

        String issuerId = cardsInfoEntity.getIssuerId();
        procInfo.setPassGroup(issuerId);
        // This lookup also sends the local-card report done inside getTrusteeshipInfo, so it costs
        // network calls even though its record is not kept.
        PassTrusteeshipInfo passTrusteeshipInfo = getTrusteeshipInfo(context, "", passTypeId, cardsInfoEntity.getIssuerId());
        if (passTrusteeshipInfo == null) {
            return null;
        }
        return procInfo;
    }

    /**
     * Returns a fixed pass type for the one AID it recognises and null for any other.
     */
    public static String getHotelPassType(String aid) {
        String passTypeId = null;
        if ("A0000003330101020063485750415014".equals(aid)) {
            LogC.info("CrossDeviceUtil", "card is hotel");

            passTypeId = "hwpass.dijier.dijier.pass.hotel";
        }
        return passTypeId;
    }

    /**
     * Fetches every trusteeship record from the server on each call, with no cache, and picks one
     * with findTrusteeshipInfo. Before the query it reports the card with flag 1, and again with
     * flag 0 when no record matches. Null on connection failure, non-zero code or an empty list.
     */
    public static PassTrusteeshipInfo getTrusteeshipInfo(Context context, String passId, String passTypeId,
                                                         String whiteIssuerId) {
        LogC.info(TAG, "getTrusteeshipInfo start");
        reportLocalCardOper(context, passTypeId, passId, 1);

        PassTaskServer server = new PassTaskServer(context);
        QueryPassTrusteeshipResponse queryPassTrusteeshipResponse = server.queryPassTrusteeship("", "all");
        if (queryPassTrusteeshipResponse == null) {
            LogC.printInfo(TAG, "queryTrusteeshipPass connect failed", false);
            return null;
        }
        if (queryPassTrusteeshipResponse.getReturnCode() == 0) {
            List<PassTrusteeshipInfo> passServerList = queryPassTrusteeshipResponse.getPassTrusteeshipInfos();
            if ((passServerList == null) || (passServerList.size() == 0)) {
                LogC.printInfo(TAG, "queryTrusteeshipPass passServerList is null", false);
                return null;
            }
            PassTrusteeshipInfo passTrusteeshipInfo = findTrusteeshipInfo(passServerList, whiteIssuerId, passTypeId, passId);
            if (passTrusteeshipInfo == null) {
                reportLocalCardOper(context, passTypeId, passId, 0);
            }
            LogC.info(TAG, "getTrusteeshipInfo end");
            return passTrusteeshipInfo;
        }
        LogC.printInfo(TAG, "queryTrusteeshipPass connect failed", false);
        return null;
    }

    /**
     * White cards go to getWhiteProcInfo and kit passes to getKitPassProcInfo. Other access cards
     * look up the relation map by constKey, refilling the map from the server on a miss, and
     * decrypt the matching pair.
     */
    public static RemoteTaskProcInfo getCloudData(@NonNull Context context, NFCCardsInfoEntity cardsInfoEntity,
                                                  String constKey) {
        if (!isAccessCardGroup(cardsInfoEntity.getIssuerId())) {
            return getWhiteProcInfo(context, cardsInfoEntity);
        }

        if (isKitPass(cardsInfoEntity.getPassType())) {
            return getKitPassProcInfo(context, cardsInfoEntity);
        }

        Pair<String, String> pair = aidPassRelationCache.get(constKey);
        if (pair != null) {
            // A cache hit skips the server, even when the decrypt then returns null.
            return analyzeExtInfo(context, pair.first, pair.second);
        }

        PassTaskServer server = new PassTaskServer(context);
        QueryPassTrusteeshipResponse queryPassTrusteeshipResponse =
                server.queryPassTrusteeship("hwpass.aid.pass.relationship", "all");
        if ((queryPassTrusteeshipResponse == null) || (queryPassTrusteeshipResponse.getReturnCode() != 0)) {
            LogC.printInfo(TAG, "queryTrusteeshipPass connect failed", false);
            return null;
        }
        // The map is cleared only after a successful query, so a failed query keeps serving the
        // old entries above.
        aidPassRelationCache.clear();
        List<PassTrusteeshipInfo> passServerList = queryPassTrusteeshipResponse.getPassTrusteeshipInfos();
        if ((passServerList == null) || (passServerList.size() == 0)) {
            LogC.printInfo(TAG, "queryTrusteeshipPass passServerList is null", false);
            return null;
        }
        for (PassTrusteeshipInfo passTrusteeshipInfo : passServerList) {
            if (BackupRecoveryUtil.isInvalid(passTrusteeshipInfo)) {
                continue;
            }

            if (!"hwpass.aid.pass.relationship".equals(passTrusteeshipInfo.getPassTypeIdentifier())) {
                continue;
            }

            // entries without their own params fall back to the key info and the current key version
            if (StringUtil.isAnyEmpty(true, passTrusteeshipInfo.getFirstParam(), passTrusteeshipInfo.getSecondParam())) {
                aidPassRelationCache.put(BackupRecoveryUtil.getRelationKey(passTrusteeshipInfo.getSerialNumber()),
                        new Pair(passTrusteeshipInfo.getKeyInfo(), WalletTaManager.getWalletKey()));
            } else {
                aidPassRelationCache.put(BackupRecoveryUtil.getRelationKey(passTrusteeshipInfo.getSerialNumber()),
                        new Pair(passTrusteeshipInfo.getFirstParam(), passTrusteeshipInfo.getSecondParam()));
            }
        }

        // A missing key or an empty first value falls back to scanning keys by AID prefix; if that
        // scan finds nothing, the pair is still decrypted when it exists.
        pair = aidPassRelationCache.get(constKey);
        RemoteTaskProcInfo procInfo = null;
        if ((pair == null) || (TextUtils.isEmpty((CharSequence) pair.first))) {
            procInfo = getRemoteTaskProcInfo(context, cardsInfoEntity);
        }
        if ((procInfo == null) && (pair != null)) {
            procInfo = analyzeExtInfo(context, pair.first, pair.second);
        }

        return procInfo;
    }

    /**
     * Scans relation keys that start with the card's AID and decrypts each one. It returns the
     * first whose trusteeship record exists and whose real pass id equals the card's product id,
     * so each candidate costs a full trusteeship query.
     */
    public static RemoteTaskProcInfo getRemoteTaskProcInfo(Context context, NFCCardsInfoEntity cardsInfoEntity) {
        LogC.info(TAG, "getRemoteTaskProcInfo " + aidPassRelationCache.size());

        String productId = cardsInfoEntity.getProductId();
        for (String s : aidPassRelationCache.keySet()) {

            if ((TextUtils.isEmpty(s)) || (!s.startsWith(cardsInfoEntity.getAid()))) {
                continue;
            }
            Pair<String, String> pair = aidPassRelationCache.get(s);
            RemoteTaskProcInfo procInfo = analyzeExtInfo(context, pair.first, pair.second);
            if (procInfo == null) {
                LogC.info(TAG, "getRemoteTaskProcInfo.procInfo is null");
                continue;
            }
            PassTrusteeshipInfo passTrusteeshipInfo = getTrusteeshipInfo(context, procInfo.getPassId(),
                    procInfo.getPassTypeId(), procInfo.getPassGroup());

            if ((passTrusteeshipInfo != null) && (TextUtils.equals(productId, procInfo.getRealPassId()))) {
                LogC.info(TAG, "getRemoteTaskProcInfo.passTrusteeshipInfo is found");
                return procInfo;
            }
        }
        LogC.info(TAG, "getRemoteTaskProcInfo will return null");

        return null;
    }

    /**
     * Among records of the wanted pass type with a token, one whose serial equals passId is
     * returned at once. Failing that, the last such record is returned, but only when the group is
     * household, device or organization or the type is amber. Example: group "key_device", passId
     * "S9", records S1 and S2 of that type give S2.
     */
    public static PassTrusteeshipInfo findTrusteeshipInfo(List<PassTrusteeshipInfo> passServerList, String whiteIssuerId,
                                                          String passTypeId, String passId) {
        PassTrusteeshipInfo indexInfo = null;
        LogC.info(TAG, "CrossDevice need dowmload is passType" + passTypeId);
        for (PassTrusteeshipInfo passTrusteeshipInfo : passServerList) {
            LogC.info(TAG, "passType is " + passTrusteeshipInfo.getPassTypeIdentifier());
            if (!TextUtils.equals(passTrusteeshipInfo.getPassTypeIdentifier(), passTypeId)) {
                continue;
            }
            if (TextUtils.isEmpty(passTrusteeshipInfo.getAuthorizationToken())) {
                LogC.info(TAG, "authorizationToken is empty");
                continue;
            }
            if (!("key_household".equals(whiteIssuerId)) && (!
                    "key_device".equals(whiteIssuerId)) &&
                    (!"key_organization".equals(whiteIssuerId)) && (!"hwpass.organization.amber".equals(passTypeId))) {

                LogC.error(TAG, "passGroup is not match ,passType = " + passTypeId + " ,passGroup = " + whiteIssuerId);
            } else {

                indexInfo = passTrusteeshipInfo;
            }

            // The exact-serial match is tested after the group check, so it returns even for a
            // group the check rejected.
            if (TextUtils.equals(passId, passTrusteeshipInfo.getSerialNumber())) {
                return passTrusteeshipInfo;
            }
        }
        return indexInfo;
    }

    /**
     * Part before the first "|": "04A1|0044|3" gives "04A1", a string without "|" gives itself,
     * empty gives "".
     */
    public static String getUidSegment(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        String[] split = s.split("\\|");
        if (split.length >= 1) {
            return split[0];
        }
        return "";
    }

    /**
     * Third "|"-separated part, "" when there are fewer than three: "04A1|0044|3" gives "3",
     * "04A1|0044" gives "".
     */
    public static String getCopyCardType(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        String[] split = s.split("\\|");
        if (split.length >= 3) {
            return split[2];
        }
        return "";
    }

    /**
     * Cards of the M1 access issuer are refused before the API is asked when this device lacks M1
     * support; a null entity skips that check.
     */
    public static boolean getServiceCardControl(Context context, NFCCardsInfoEntity cardsInfoEntity,
                                                String controlPassGroupId, String realPassType) {

        LogC.info(TAG, "getServiceCardControl");
        if ((cardsInfoEntity != null) && ("t_huawei_mjk_m1".equals(cardsInfoEntity.getIssuerId())) &&
                (!PassCommonRouter.getInstance(context).isM1Supported(context))) {
            return false;
        }
        boolean isServiceCardAllow = PassCommonRouter.getAccessCardHandleApi(context)
                .getServiceCardControl(context, controlPassGroupId, realPassType);
        return isServiceCardAllow;
    }

    /**
     * Copies only the six task flags; pass identity fields are copied by copyPassFields.
     */
    public static void copyFlags(RemoteTaskProcInfo fromData, RemoteTaskProcInfo toData) {
        toData.setAllowClearSpace(fromData.isAllowClearSpace());
        toData.setDownloadForMove(fromData.isDownloadForMove());
        toData.setSupportAutoRefundCheck(fromData.isSupportAutoRefundCheck());
        toData.setWearMoveOut(fromData.isWearMoveOut());
        toData.setNeedPreCheck(fromData.isNeedPreCheck());
        toData.setRetry(fromData.isRetry());
    }

    /**
     * Each support flag is set when the app's version code is at least the configured one: with
     * code 1200, move "1100" gives true and copy "1300" false. A non-numeric value ends the block
     * there, so flags after it keep their old values.
     */
    public static void initSupportVersion(Context context, CardSupportBean cardSupportBean) {
        int apkVersion = PackageUtil.getVersionCode(context);
        try {
            if (!TextUtils.isEmpty(cardSupportBean.getSupportMoveVersion())) {
                cardSupportBean.setSupportMove(apkVersion >= Integer.parseInt(cardSupportBean.getSupportMoveVersion()));
            }
            if (!TextUtils.isEmpty(cardSupportBean.getSupportCopyVersion())) {
                cardSupportBean.setSupportCopy(apkVersion >= Integer.parseInt(cardSupportBean.getSupportCopyVersion()));
            }
            if (!TextUtils.isEmpty(cardSupportBean.getSupportDeleteVersion())) {
                cardSupportBean.setSupportDelete(apkVersion >= Integer.parseInt(cardSupportBean.getSupportDeleteVersion()));
            }
        } catch (NumberFormatException e) {
            LogC.info(TAG, "parse int exception");
        }
    }

    /**
     * The five fixed ids, plus any issuer AccessCardUtil.isAccessCardIssuer accepts.
     */
    public static boolean isAccessCardGroup(String issuerId) {
        return "key_accesscard".equals(issuerId) || "t_huawei_mjk".equals(issuerId)
                || "t_huawei_mjk_blank".equals(issuerId) || "t_huawei_mjk_m1".equals(issuerId)
                || AccessCardUtil.isAccessCardIssuer(issuerId) || TextUtils.equals("super_accesscard", issuerId);
    }

    public static List<PushRemoteOperCardMsg> getAllAccessTaskPush(Context context) {
        LogC.info(TAG, "getAllAccessTaskPush");
        List<PushRemoteOperCardMsg> pushList = new ArrayList();
        List<RemoteTaskData> remoteTaskList = queryTaskStatus(context, true, "getAllAccessTaskPush");
        if ((remoteTaskList == null) || (remoteTaskList.isEmpty())) {
            LogC.info(TAG, "getAllPush is empty");
            return pushList;
        }
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        // Read once for the whole loop. Without the permission no message is built, but
        // isPushTaskValid still runs and may report stale tasks as failed.
        boolean flagStoragePermission = WalletPermissionsUtil.hasStoragePermission();
        for (RemoteTaskData remoteTaskData : remoteTaskList) {
            if (!isPushTaskValid(context, remoteTaskData, gson)) {
                continue;
            }

            if (flagStoragePermission) {
                PushRemoteOperCardMsg pushMsg = new PushRemoteOperCardMsg();
                pushMsg.setTaskId(remoteTaskData.getTaskId());
                pushMsg.setOperDevId(remoteTaskData.getOperDevId());
                pushMsg.setSrcDevId(remoteTaskData.getSrcDevId());
                pushMsg.setDestDevId(remoteTaskData.getDestDevId());
                pushMsg.setCardInfo(remoteTaskData.getCardInfo());

                pushMsg.setStatus(remoteTaskData.getStatus());
                pushMsg.setLastProcInfo(remoteTaskData.getLastProcInfo());
                pushMsg.setOperType(remoteTaskData.getOperType());

                pushList.add(pushMsg);
            }
        }
        LogC.info(TAG, "getAllAccessTaskPush pushList.size() = " + pushList.size());
        return pushList;
    }

    /**
     * Takes tasks where this device is the source, or else the destination, and whose card entity
     * isAIPass. It reports tasks left in a START state on this device as failed and rejects them.
     * It then accepts only INIT and SRC_SUCCESS.
     */
    public static boolean isPushTaskValid(Context context, @NonNull RemoteTaskData remoteTaskData, @NonNull Gson gson) {
        boolean flagSource = false;

        boolean flagSrc = isSrcTask(context, remoteTaskData);
        if (flagSrc) {
            flagSource = true;
        } else {

            boolean flagDest = isDestTask(context, remoteTaskData);
            if (!flagDest) {
                return false;
            }
        }
        String cardInfo = remoteTaskData.getCardInfo();
        // Parsed with the caller's expose-only Gson, so only @Expose fields of the card entity are
        // filled.
        NFCCardsInfoEntity cardsInfoEntity = gson.fromJson(cardInfo, NFCCardsInfoEntity.class);
        if ((cardsInfoEntity == null) || (!cardsInfoEntity.isAIPass())) {
            return false;
        }

        // a task still marked as started on this device was interrupted, so it is reported as failed
        if ((flagSource) && (SRC_START.equals(remoteTaskData.getStatus()))) {
            reportTaskFailed(context, remoteTaskData.getSrcDevId(), remoteTaskData.getTaskId(),
                    remoteTaskData.getOperType(), SRC_FAILED,
                    remoteTaskData.getLastProcInfo(), cardsInfoEntity);

            return false;
        }
        if ((!flagSource) && (DEST_START.equals(remoteTaskData.getStatus()))) {
            reportTaskFailed(context, remoteTaskData.getDestDevId(), remoteTaskData.getTaskId(),
                    remoteTaskData.getOperType(), DEST_FAILED,
                    remoteTaskData.getLastProcInfo(), cardsInfoEntity);

            return false;
        }
        // A destination task at DEST_START was handled above, so only INIT and SRC_SUCCESS reach
        // true here.
        if ((STATUS_INIT.equals(remoteTaskData.getStatus())) || (SRC_SUCCESS.equals(remoteTaskData.getStatus()))) {
            return true;
        }
        return false;
    }

    /**
     * Failure code for a card whose cloud data or trusteeship record cannot be found: 23 for card
     * type 14, else 10.
     */
    public static int getErrorCodeByCardType(@NonNull NFCCardsInfoEntity cardsInfoEntity) {
        if (cardsInfoEntity.getCardType() == 14) {
            return 23;
        }
        return 10;
    }

    /**
     * Finds a task at DEST_START for destDevId whose card is an AI pass and matches the given
     * card: by AID for card type 14, else by card number. Pretreatment tasks are skipped.
     */
    public static RemoteTaskData findDestTask(String destDevId, NFCCardsInfoEntity destCardInfo,
                                              List<RemoteTaskData> taskList) {
        // Iterates over a copy, so changes to the caller's list during the scan do not affect it;
        // a null list yields null.
        for (RemoteTaskData remoteTaskData : taskList == null ? new ArrayList<RemoteTaskData>()
                : new ArrayList<RemoteTaskData>(taskList)) {
            if ((OPER_PRETREATMENT.equals(remoteTaskData.getOperType())) ||
                    (!DEST_START.equals(remoteTaskData.getStatus())) ||
                    (!TextUtils.equals(destDevId, remoteTaskData.getDestDevId()))) {
                continue;
            }
            String cardInfo = remoteTaskData.getCardInfo();
            try {
                // A plain Gson here, so all fields are read, unlike the expose-only parsing in
                // isPushTaskValid.
                Gson gson = new Gson();
                NFCCardsInfoEntity nfcCardsInfoEntity = gson.fromJson(cardInfo, NFCCardsInfoEntity.class);
                if ((nfcCardsInfoEntity != null) && (nfcCardsInfoEntity.isAIPass())) {
                    if (destCardInfo.getCardType() == 14) {
                        if (TextUtils.equals(destCardInfo.getAid(), nfcCardsInfoEntity.getAid())) {
                            return remoteTaskData;
                        }
                        continue;
                    }
                    if (TextUtils.equals(destCardInfo.getCardNumber(), nfcCardsInfoEntity.getCardNumber())) {
                        return remoteTaskData;
                    }
                }
            } catch (JsonSyntaxException ex) {
                // tasks with unparsable card info are skipped
            }
        }
        return null;
    }

    /**
     * Return codes -1, -2 and -11 count as retryable; reportTaskStatus uses this to keep failed
     * success reports.
     */
    public static boolean isRetryableCode(int returnCode) {
        return Arrays.asList(new Integer[]{-1, -2, -11}).contains(returnCode);
    }

    public static List<RemoteTaskData> queryRemoteTasks(Context context, int status) {

        WiseCloudVirtualCardServer wiseCloudVirtualCardServer = new WiseCloudVirtualCardServer(context, "");
        QueryRemoteOperRequest queryRemoteOperRequest = new QueryRemoteOperRequest();
        queryRemoteOperRequest.setQueryType(status);
        QueryRemoteOperResponse queryRemoteOperResponse = wiseCloudVirtualCardServer.queryRemoteOper(status);
        if (queryRemoteOperResponse.returnCode != 0) {
            LogC.warn(TAG, "query task status failed , errorCode is " + queryRemoteOperResponse.returnCode);
            return (status == 0 ? todoTaskCache : operTaskCache);
        }

        if (status == 0) {
            todoTaskCache = queryRemoteOperResponse.getTodoTasks();
            todoTaskCacheTime = System.currentTimeMillis();
            return todoTaskCache;
        }
        operTaskCache = queryRemoteOperResponse.getOperTasks();
        return operTaskCache;
    }

    /**
     * needCache false always queries the server and refreshes the cache. Otherwise a fresh cache
     * is returned without locking; a stale one is refilled by one caller under the class lock,
     * while others wait and then read the field.
     */
    public static List<RemoteTaskData> queryTaskStatus(Context context, boolean needCache, String from) {
        LogC.info(TAG, "queryTaskStatus useCache is " + needCache + " for source " + from);
        if (!needCache) {
            return queryRemoteTasks(context, 0);
        }

        if (isTodoCacheValid()) {
            LogC.info(TAG, "todoTaskCache is valid");
            return todoTaskCache;
        }

        synchronized (CrossDeviceUtil.class) {
            // Checked again under the lock so that callers who queued while another refilled the
            // cache do not query again.
            if (!isTodoCacheValid()) {
                queryRemoteTasks(context, 0);
            }
        }
        // The field is read after the lock, so a failed first query leaves null here.
        return todoTaskCache;
    }

    /**
     * Fresh when set and filled within five minutes: filled at time t, it is valid until t +
     * 300000 ms. The absolute value also limits a clock set backwards to five minutes.
     */
    public static boolean isTodoCacheValid() {
        return (todoTaskCache != null) &&
                (Math.abs(System.currentTimeMillis() - todoTaskCacheTime) <= 300000L);
    }

    /**
     * Downloads every kit pass from the server's card list that has no local record under its
     * serial number. Each result is only logged, and a failed list query just returns.
     */
    public static void downloadAllKitPass(Context context) {
        LogC.printInfo(TAG, "[CrossDevice] downloadAllKitPass enter", false);
        PassAllHmsCardsResponse passAllHmsCardsResponse = new PassTaskServer(context).queryAllHmsCards();

        if ((passAllHmsCardsResponse == null) || (passAllHmsCardsResponse.returnCode != 0) ||
                (passAllHmsCardsResponse.getPassCardInfos() == null)) {
            LogC.printInfo(TAG, "[CrossDevice] downloadAllKitPass failed", false);
            return;
        }

        List<PassCardInfo> passCardInfos = passAllHmsCardsResponse.getPassCardInfos();
        LogC.printInfo(TAG, "[CrossDevice] downloadAllKitPass passCardInfos size = " + passCardInfos.size(), false);
        for (int i = 0; i < passCardInfos.size(); i++) {
            PassCardInfo passCardInfo = passCardInfos.get(i);
            if ((!isKitPass(passCardInfo.getPassType())) ||
                    (new IPassManagerImpl().queryPassBySerialNumber(passCardInfo.getPassType(),
                            passCardInfo.getPassNumber()).getPassDBInfo() != null)) {
                continue;
            }

            DownLoadPassManager downLoadPassManager = new DownLoadPassManager(context);
            // Recover status -1, as in downloadKitPassByPassId; downloadAllKitPassBySerialNumber
            // uses 0.
            downLoadPassManager.setRecoverStatus(-1);
            boolean result = downLoadPassManager.downloadPass("", "",
                    passCardInfo.getPassDownLoadURL(), passCardInfo.getPassType(), passCardInfo.getPassNumber(),
                    passCardInfo.getPassToken());

            LogC.printInfo(TAG, "[CrossDevice] downloadAllKitPass, passType is " + passCardInfo.getPassType() +
                    ", download result is " + result, false);
        }
    }

    /**
     * Same as downloadPassHaveTa; getLocalData runs it on a pool thread.
     */
    public static void downloadPassForTa(Context context, RemoteTaskProcInfo procInfo) {
        downloadPassHaveTa(context, procInfo);
    }

    /**
     * Background download that does not claim the card. It returns quietly when no trusteeship
     * record, download URL or token is found, or when the serial is already downloading.
     */
    public static void downloadPassHaveTa(Context context, RemoteTaskProcInfo procInfo) {
        LogC.info(TAG, "downloadPassHaveTa enter");

        PassTrusteeshipInfo passTrusteeshipInfo = getTrusteeshipInfo(context, procInfo.getPassId(),
                procInfo.getPassTypeId(), procInfo.getPassGroup());
        if (passTrusteeshipInfo == null) {
            LogC.printInfo(TAG, "queryTrusteeshipPass failed data is empty", false);
            return;
        }
        String url = BackupRecoveryUtil.getDownloadUrl(context);
        DownLoadPassManager downLoadPassManager = new DownLoadPassManager(context);
        downLoadPassManager.setMustClaimCard(false);

        String authorizationToken = passTrusteeshipInfo.getAuthorizationToken();

        if ((TextUtils.isEmpty(url)) || (TextUtils.isEmpty(authorizationToken))) {
            LogC.printInfo(TAG, "downloadPassData url is null", false);
            return;
        }

        if (DownLoadPassManager.isDownloading(passTrusteeshipInfo.getSerialNumber())) {
            LogC.info(TAG, "the card is downloading");
            return;
        }
        downLoadPassManager.downLoadPassDataResponse("", "", url,
                passTrusteeshipInfo.getPassTypeIdentifier(), passTrusteeshipInfo.getSerialNumber(),
                authorizationToken, true);
    }

    /**
     * Downloads the pass with a card claim required, flagged as coming from move or copy for the
     * access card group. It returns 12 for a missing URL or token, retries while the serial is
     * downloading, and otherwise returns the download's result code.
     */
    public static int downloadPass(Context context, PassTrusteeshipInfo passTrusteeshipInfo,
                                   ClaimCardData claimCardData) {
        LogC.info(TAG, "downloadPass");
        String url = BackupRecoveryUtil.getDownloadUrl(context);
        DownLoadPassManager downLoadPassManager = new DownLoadPassManager(context);
        downLoadPassManager.setMustClaimCard(true);
        if (TextUtils.equals("key_accesscard",
                BackupRecoveryUtil.getPassTypeGroup(passTrusteeshipInfo.getPassTypeIdentifier(), context))) {
            downLoadPassManager.setFromMoveOrCopy(true);
            LogC.printInfo(TAG, "downloadPass FromMoveOrCopy", false);
        }
        String authorizationToken = passTrusteeshipInfo.getAuthorizationToken();
        if ((TextUtils.isEmpty(url)) || (TextUtils.isEmpty(authorizationToken))) {
            LogC.printInfo(TAG, "downloadPassData url is null", false);
            return 12;
        }
        if (DownLoadPassManager.isDownloading(passTrusteeshipInfo.getSerialNumber())) {
            return retryClaimCard(context, claimCardData);
        }
        DownLoadPassResponse downLoadPassResponse = downLoadPassManager.downLoadPassDataResponse("", "", url,
                passTrusteeshipInfo.getPassTypeIdentifier(), passTrusteeshipInfo.getSerialNumber(),
                authorizationToken, true);
        if (downLoadPassResponse.getResultCode() != 0) {
            LogC.info(TAG, "down load pass error " + downLoadPassResponse.getResultCode());
            return downLoadPassResponse.getResultCode();
        }
        // A record without key info is uploaded again from the fresh local pass; the upload result
        // does not change the 0 returned.
        if (TextUtils.isEmpty(passTrusteeshipInfo.getKeyInfo())) {
            PassDataInfo passDataInfo = BackupRecoveryUtil.queryPassDataInfo(
                    passTrusteeshipInfo.getPassTypeIdentifier(), passTrusteeshipInfo.getSerialNumber());
            if (passDataInfo != null) {
                uploadTrusteeshipPass(context, passDataInfo, getLoginUserId(context),
                        ClaimCardData.getProcInfo(claimCardData).getPassGroup());
            }
        }
        return 0;
    }

    /**
     * Fetches local and cloud card lists. On failure it returns a copy of the last local list, or
     * an empty list. On success both caches are replaced, car keys and one fixed AID are removed
     * from the local list in place, and a copy is returned so callers cannot change the cache.
     */
    public static List<NFCCardsInfoEntity> queryNfcCards(Context context) {
        WiseCloudVirtualCardServer wiseCloudVirtualCardServer = new WiseCloudVirtualCardServer(context, "");
        GetNFCCardsResponse getNFCCardsResponse = wiseCloudVirtualCardServer.getNfcCards();
        if (getNFCCardsResponse.returnCode != 0) {
            LogC.warn(TAG, "report Local Card Oper failed , errorCode is " + getNFCCardsResponse.returnCode);
            return (ListUtils.isEmpty(nfcCardCache) ? new ArrayList() :
                    new ArrayList(nfcCardCache));
        }
        // Both caches are replaced even when the response lists are null; the null checks below
        // cover that.
        nfcCardCache = getNFCCardsResponse.getData();
        cloudCardCache = getNFCCardsResponse.getCards();
        int size = (nfcCardCache == null ? 0 : nfcCardCache.size());
        int sizeCloud = (cloudCardCache == null ? 0 : cloudCardCache.size());
        LogC.info(TAG, "queryNFCCards before nfcCards size = " + size + " cloudCards size = " + sizeCloud);

        BydCarKeyUtils.filterCarKeys(nfcCardCache);

        removeTaiCards(nfcCardCache);

        size = (nfcCardCache == null ? 0 : nfcCardCache.size());
        sizeCloud = (cloudCardCache == null ? 0 : cloudCardCache.size());
        LogC.info(TAG, "queryNFCCards after nfcCards size = " + size + " cloudCards size = " + sizeCloud);

        return (ListUtils.isEmpty(nfcCardCache) ? new ArrayList() :
                new ArrayList(nfcCardCache));
    }

    /**
     * Removes entries with one fixed AID from the given list in place; null entries are kept.
     */
    public static void removeTaiCards(List<NFCCardsInfoEntity> cardList) {
        if (ListUtils.isEmpty(cardList)) {
            return;
        }
        synchronized (cardLock) {
            Iterator<NFCCardsInfoEntity> iterator = cardList.iterator();
            while (iterator.hasNext()) {
                NFCCardsInfoEntity cardsInfoEntity = iterator.next();
                if ((cardsInfoEntity != null)
                        && (TextUtils.equals(cardsInfoEntity.getAid(), "A0000003965453000000010180000001"))) {
                    LogC.info(TAG, "removeTAI for " + cardsInfoEntity.getIssuerId());
                    iterator.remove();
                }
            }
        }
    }

    /**
     * These getters return the live cached lists, not copies, and may return null for the task
     * caches.
     */
    public static List<NFCCardsInfoEntity> getNfcCardCache() {
        return nfcCardCache;
    }

    public static List<NFCCardsInfoEntity> getCloudCardCache() {
        return cloudCardCache;
    }

    public static List<RemoteTaskData> getOperTaskCache() {
        return operTaskCache;
    }

    public static List<RemoteTaskData> getTodoTaskCache() {
        return todoTaskCache;
    }

    /**
     * On failure returns the previous deviceCache object. On success it deduplicates, optionally
     * removes devices whose isHmosDevice is true, numbers duplicate names, and stores the list as
     * the new cache.
     */
    public static List<Device> queryUserDevices(Context context, boolean isSameCountryDevice, boolean isRemoveDevice) {
        String appName = "";
        WiseCloudVirtualCardServer wiseCloudVirtualCardServer = new WiseCloudVirtualCardServer(context, appName);
        GetUserDevicesResponse getUserDevicesResponse = wiseCloudVirtualCardServer.getUserDevices();
        if ((getUserDevicesResponse == null) || (getUserDevicesResponse.returnCode != 0)) {
            return deviceCache;
        }
        List<Device> ceDevices = getUserDevicesResponse.getDevices();

        deduplicateDevices(ceDevices, isSameCountryDevice);

        if (isRemoveDevice) {
            removeHmosDevices(ceDevices);
        }
        renameDevices(ceDevices);
        deviceCache = ceDevices;
        return ceDevices;
    }

    /**
     * Builds Device objects from the server's device list without touching deviceCache. Entries
     * equal by Device.equals to an earlier one are skipped, so the first of each wins.
     */
    public static List<Device> queryAllDevices(Context context) {
        BaseLibCardServerBaseRequest request = new QueryAllDevicesRequest();
        String url = AddressNameMgr.getInstance().getAddress("api/v1/client/queryAllDevices", "VirtualCard", null,
                context);
        HttpConnTask task = new QueryAllDevicesTask(context, url);
        request.setIsNeedServiceTokenAuth(true);
        List<UserDeviceInfo> userDeviceInfos = ((QueryAllDevicesResponse) task.processTask(request)).getDeviceList();
        List<Device> devices = new ArrayList<>();
        if ((userDeviceInfos != null) && (!ListUtils.isEmpty(userDeviceInfos))) {
            for (UserDeviceInfo userDeviceInfo : userDeviceInfos) {
                Device device = new Device();
                device.setCplc1(userDeviceInfo.getCplc1());
                device.setDeviceType(userDeviceInfo.getDeviceCategory());
                device.setSn(userDeviceInfo.getSn());
                device.setTermiCommuName(userDeviceInfo.getDeviceName());
                device.setTerminal(userDeviceInfo.getDeviceModel());
                if (devices.contains(device)) {
                    continue;
                }
                devices.add(device);
            }
        }
        return devices;
    }

    /**
     * Removes in place through the iterator; null entries stay.
     */
    public static void removeHmosDevices(List<Device> ceDevices) {
        if (ListUtils.isEmpty(ceDevices)) {
            return;
        }
        Iterator<Device> iterator = ceDevices.listIterator();
        while (iterator.hasNext()) {
            Device device = iterator.next();
            if ((device != null) && (device.isHmosDevice())) {
                iterator.remove();
            }
        }
    }

    /**
     * Sorts the list, then appends (n) to names shared by neighbours. Names A,A,A,B become A(1),
     * A(2), A(3), B: at i=1 both get 1 and 2, at i=2 the first is already renamed and the third
     * gets 3, and at B the count resets to 1.
     */
    public static void renameDevices(List<Device> ceDevices) {
        if ((ceDevices == null) || (ceDevices.isEmpty())) {
            return;
        }
        LogC.info(TAG, "renameDevice start");

        sortDevices(ceDevices);

        int sameNameCount = 1;
        // The compared name is captured as a string before any rename, so a later rename does not
        // change what neighbours are compared with.
        String lastDeviceName = ceDevices.get(0).getDeviceName();
        for (int i = 1; i < ceDevices.size(); i++) {
            if (TextUtils.equals(lastDeviceName, ceDevices.get(i).getDeviceName())) {
                renameDevice(ceDevices.get(i - 1), sameNameCount);
                sameNameCount++;
                renameDevice(ceDevices.get(i), sameNameCount);
            } else {
                lastDeviceName = ceDevices.get(i).getDeviceName();
                sameNameCount = 1;
            }
        }
        LogC.info(TAG, "renameDevice end");
    }

    /**
     * Sorts in place with compareDevices, so equal names end up next to each other.
     */
    public static void sortDevices(List<Device> ceDevices) {
        Collections.sort(ceDevices, (o1, o2) -> {
            int compareDeviceName = compareDevices(o1, o2);
            return compareDeviceName;
        });
    }

    /**
     * Orders by device name ascending with empty names first, and within the same name by
     * lastmodified descending as strings with empty values last. Example: ("A","0002") sorts
     * before ("A","0001").
     */
    public static int compareDevices(Device o1, Device o2) {
        int compareDeviceName = 0;
        int compareLastModified = 0;

        if ((!TextUtils.isEmpty(o1.getDeviceName())) && (!TextUtils.isEmpty(o2.getDeviceName()))) {
            compareDeviceName = o1.getDeviceName().compareTo(o2.getDeviceName());
        } else if ((TextUtils.isEmpty(o1.getDeviceName())) && (TextUtils.isEmpty(o2.getDeviceName()))) {
            compareDeviceName = 0;
        } else if (TextUtils.isEmpty(o1.getDeviceName())) {
            compareDeviceName = -1;
        } else {
            compareDeviceName = 1;
        }

        if ((!TextUtils.isEmpty(o1.getLastmodified())) && (!TextUtils.isEmpty(o2.getLastmodified()))) {
            compareLastModified = o2.getLastmodified().compareTo(o1.getLastmodified());
        } else if ((TextUtils.isEmpty(o1.getLastmodified())) && (TextUtils.isEmpty(o2.getLastmodified()))) {
            compareLastModified = 0;
        } else if (!TextUtils.isEmpty(o1.getLastmodified())) {
            compareLastModified = -1;
        } else {
            compareLastModified = 1;
        }
        if (compareDeviceName == 0) {
            return compareLastModified;
        }
        return compareDeviceName;
    }

    /**
     * Appends "(index)" once: the renamed flag stops a second pass in renameDevices from making
     * "Phone(1)(2)". Empty names are left as they are.
     */
    public static void renameDevice(@NonNull Device device, int index) {
        if (device.isRenamed()) {
            return;
        }
        String deviceName = device.getDeviceName();
        if (TextUtils.isEmpty(deviceName)) {
            return;
        }
        device.setTermiCommuName(deviceName + "(" + index + ")");
        device.setRenamed(true);
    }

    public static List<Device> getDeviceCache() {
        return deviceCache;
    }

    /**
     * Sends two events: a click event with the type as key and the name as value, then a manage
     * event with the name.
     */
    public static void reportClickEvent(String type, String name) {
        reportManageClick(type, name);
        reportManage(name);
    }

    public static void reportEventWithKey(String eventId, String key, String value) {
        reportBi(eventId, key, value);
        reportManage(value);
    }

    public static void reportManageClick(String type, String value) {
        reportBi(REPORT_MANAGE_CLICK_EVENT, type, value);
    }

    public static void reportManage(String value) {
        HiAnalysisInitUtils.onEvent(REPORT_MANAGE_EVENT, value);
    }

    /**
     * Uses the context from BaseCommonContext, not a caller's; only event id and key are logged,
     * not the value.
     */
    public static void reportBi(String eventId, String key, String value) {
        LogC.info(TAG, "reportForBi eventId = " + eventId + " key = " + key);
        ReportUtil.create(eventId).addCommonParams().setContext(BaseCommonContext.getContext()).
                put(key, value).
                report();
    }

    /**
     * Stops when the pass exists locally by pass id or in backup. Otherwise it downloads every kit
     * pass in the server list that is missing locally by serial, not only the requested one.
     */
    public static void downloadKitPassByPassId(Context context, String passType, String serialNumber) {
        LogC.info(TAG, "[CrossDevice] downloadKitPassByPassId enter, passType = " + passType);

        IPassManagerImpl passManager = new IPassManagerImpl();
        IPassData iPassData = passManager.queryPassByPassId(passType, serialNumber);
        if (iPassData.getPassDBInfo() == null) {
            iPassData = new IPassManagerImpl().queryBackupPass(passType, serialNumber);
        }
        if ((iPassData != null) && (iPassData.getPassDBInfo() != null)) {
            LogC.info(TAG, "[CrossDevice] downloadKitPassByPassId, pass is exist");
            return;
        }

        PassTaskServer server = new PassTaskServer(context);
        PassAllHmsCardsResponse passAllHmsCardsResponse = server.queryAllHmsCards();

        if ((passAllHmsCardsResponse == null) || (passAllHmsCardsResponse.returnCode != 0) ||
                (passAllHmsCardsResponse.getPassCardInfos() == null)) {
            LogC.printInfo(TAG, "[CrossDevice] downloadKitPassByPassId failed", false);
            return;
        }
        List<PassCardInfo> passCardInfos = passAllHmsCardsResponse.getPassCardInfos();
        LogC.printInfo(TAG, "[CrossDevice] downloadKitPassByPassId passCardInfos size = " + passCardInfos.size(), false);
        for (int i = 0; i < passCardInfos.size(); i++) {
            PassCardInfo passCardInfo = passCardInfos.get(i);

            if ((isKitPass(passCardInfo.getPassType())) &&
                    (passManager.queryPassBySerialNumber(passCardInfo.getPassType(),
                            passCardInfo.getPassNumber()).getPassDBInfo() == null)) {
                DownLoadPassManager downLoadPassManager = new DownLoadPassManager(context);
                downLoadPassManager.setRecoverStatus(-1);
                boolean result = downLoadPassManager.downloadPass("",
                        "", passCardInfo.getPassDownLoadURL(),
                        passCardInfo.getPassType(), passCardInfo.getPassNumber(),
                        passCardInfo.getPassToken());
                LogC.printInfo(TAG, "[CrossDevice] downloadKitPassByPassId, passType is " + passCardInfo.getPassType() +
                        ", download result is " + result, false);
            }
        }
    }

    /**
     * Returns true at once when the pass is stored under this serial. Otherwise it downloads only
     * the server entry whose pass number equals serialNumber and returns that download's result;
     * false when the list query fails or no entry matches.
     */
    public static boolean downloadAllKitPassBySerialNumber(Context context, String passType, String serialNumber) {
        LogC.info(TAG, "[CrossDevice] downloadKitPassBySerialNumber passType = " + passType);

        IPassManagerImpl passManager = new IPassManagerImpl();
        IPassData iPassData = passManager.queryPassBySerialNumber(passType, serialNumber);
        if (iPassData.getPassDBInfo() != null) {
            LogC.info(TAG, "[CrossDevice] downloadKitPassBySerialNumber, pass is exist");
            return true;
        }

        PassTaskServer server = new PassTaskServer(context);
        PassAllHmsCardsResponse passAllHmsCardsResponse = server.queryAllHmsCards();

        if ((passAllHmsCardsResponse == null) || (passAllHmsCardsResponse.returnCode != 0) ||
                (passAllHmsCardsResponse.getPassCardInfos() == null)) {
            LogC.printInfo(TAG, "[CrossDevice] downloadKitPassBySerialNumber failed", false);
            return false;
        }
        List<PassCardInfo> passCardInfos = passAllHmsCardsResponse.getPassCardInfos();
        LogC.printInfo(TAG, "[CrossDevice] downloadKitPassBySerialNumber passCardInfos size = " + passCardInfos.size(),
                false);

        for (int i = 0; i < passCardInfos.size(); i++) {
            PassCardInfo passCardInfo = passCardInfos.get(i);

            if (TextUtils.equals(passCardInfo.getPassNumber(), serialNumber)) {
                DownLoadPassManager downLoadPassManager = new DownLoadPassManager(context);
                downLoadPassManager.setRecoverStatus(0);
                boolean result = downLoadPassManager.downloadPass("", "", passCardInfo.getPassDownLoadURL(),
                        passCardInfo.getPassType(), passCardInfo.getPassNumber(), passCardInfo.getPassToken());
                LogC.printInfo(TAG, "[CrossDevice] downloadKitPassBySerialNumber, passType is "
                        + passCardInfo.getPassType() + ", download result is " + result, false);
                return result;
            }
        }
        LogC.printInfo(TAG, "[CrossDevice] downloadKitPassBySerialNumber failed, serialNumber is not in hms cards",
                false);
        return false;
    }

    /**
     * A source task for this device is at SRC_START or INIT and names this device, by either the
     * alternate or the plain device id, as source.
     */
    public static boolean isSrcTask(Context context, RemoteTaskData remoteTaskData) {
        if (remoteTaskData.getSrcDevId() == null) {
            return false;
        }
        if ((!SRC_START.equals(remoteTaskData.getStatus())) &&
                (!STATUS_INIT.equals(remoteTaskData.getStatus()))) {
            return false;
        }
        return (TextUtils.equals(remoteTaskData.getSrcDevId(), PhoneDeviceUtil.getAlternateDeviceId(context)))
                || (TextUtils.equals(remoteTaskData.getSrcDevId(), PhoneDeviceUtil.getDeviceId(context)));
    }

    /**
     * Download and delete tasks qualify at INIT or DEST_START; move and copy tasks at SRC_SUCCESS
     * or DEST_START; other types are not status-checked. The destination must be this device by
     * either id.
     */
    public static boolean isDestTask(Context context, RemoteTaskData remoteTaskData) {
        if (remoteTaskData.getDestDevId() == null) {
            return false;
        }
        if (("DownloadCard".equals(remoteTaskData.getOperType())) ||
                ("DelCard".equals(remoteTaskData.getOperType()))) {
            if ((!STATUS_INIT.equals(remoteTaskData.getStatus()))
                    && (!DEST_START.equals(remoteTaskData.getStatus()))) {
                return false;
            }
        } else if ((("MoveCard".equals(remoteTaskData.getOperType())) ||
                ("CopyCard".equals(remoteTaskData.getOperType()))) &&
                (!SRC_SUCCESS.equals(remoteTaskData.getStatus()))
                && (!DEST_START.equals(remoteTaskData.getStatus()))) {
            return false;
        }

        return (TextUtils.equals(remoteTaskData.getDestDevId(), PhoneDeviceUtil.getAlternateDeviceId(context)))
                || (TextUtils.equals(remoteTaskData.getDestDevId(), PhoneDeviceUtil.getDeviceId(context)));
    }

    /**
     * Needs a JSON object with a non-empty "msg" and "content"; the type is trimmed, so "
     * RemoteOperCard " still matches. Unparsable JSON or missing keys give null.
     */
    public static PushRemoteOperCardMsg parsePushMessage(String message) {
        if (StringUtil.isEmpty(message, true)) {
            return null;
        }
        JSONObject ceJsonObject = null;
        try {
            ceJsonObject = new JSONObject(message);
        } catch (JSONException jsonException) {
            LogC.warn(TAG, "parsePushMessage, get json exception.");
        }

        if (ceJsonObject == null) {
            return null;
        }

        String pushType = JsonUtil.getString(ceJsonObject, PUSH_MSG_KEY);
        if (TextUtils.isEmpty(pushType)) {
            return null;
        }
        String strippedPushType = pushType.trim();

        String content = JsonUtil.getString(ceJsonObject, PUSH_CONTENT_KEY);
        if (StringUtil.isEmpty(content, true)) {
            LogC.info(TAG, "parsePushMessage, content is empty.");
            return null;
        }

        return parsePushContent(strippedPushType, content);
    }

    /**
     * Only the remote card operation type is parsed, with an expose-only Gson into a push message;
     * other types give null.
     */
    public static PushRemoteOperCardMsg parsePushContent(String pushType, String content) {
        if (!PUSH_OPER_CARD_TYPE.equals(pushType)) {
            return null;
        }

        LogC.info(TAG, "content is cross device remote push task");

        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
                .fromJson(content, PushRemoteOperCardMsg.class);
    }

    /**
     * Returns "" when both devices are null and "{}" when neither is a wear device. A wear source
     * wins: direction 2 toward a cloud or null target, else 3. A wear target gives 1 from a cloud
     * or null source, else 4.
     */
    public static String buildWearExtInfo(Device srcDevice, Device destDevice) {
        if ((srcDevice == null) && (destDevice == null)) {
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            if ((srcDevice != null) && (srcDevice.isWearDevice())) {
                jsonObject.put("isOperWear", true);
                jsonObject.put("wearDeviceName", srcDevice.getDeviceName());
                jsonObject.put("cplc", srcDevice.getCplc());
                if (isCloudOrNull(destDevice)) {
                    jsonObject.put("operDirection", 2);
                } else {
                    jsonObject.put("operDirection", 3);
                }
            } else if ((destDevice != null) && (destDevice.isWearDevice())) {
                jsonObject.put("isOperWear", true);
                jsonObject.put("wearDeviceName", destDevice.getDeviceName());
                jsonObject.put("cplc", destDevice.getCplc());
                if (isCloudOrNull(srcDevice)) {
                    jsonObject.put("operDirection", 1);
                } else {
                    jsonObject.put("operDirection", 4);
                }
            }
        } catch (JSONException jsonException) {
            LogC.error(TAG, "json error");
        }
        return jsonObject.toString();
    }

    /**
     * A missing device counts like a cloud device for the direction codes in buildWearExtInfo.
     */
    public static boolean isCloudOrNull(Device device) {
        if ((device == null) || (device.isCloudDevice())) {
            return true;
        }
        return false;
    }

    /**
     * Callback for the config query in getFilterTerminals; the value is ignored, because the
     * caller reads the config again after the wait.
     */
    public static void countDownLatch(CountDownLatch cding, String value) {
        cding.countDown();
    }

    /**
     * True when at least one card of another user occupies the space of the given control id; ids
     * outside the known groups give false.
     */
    public static boolean hasCardInSpace(Context context, String controlID, String userId) {
        ArrayList<TACardInfo> taCardInfos = nfcSpaceUseByOther(context, controlID, userId);
        return (taCardInfos != null) && (!taCardInfos.isEmpty());
    }

    /**
     * White card groups ask the TA for white cards of other users, and access card issuer ids for
     * access cards of other users. Any other id gives null.
     */
    public static ArrayList<TACardInfo> nfcSpaceUseByOther(Context context, String controlID, String userId) {
        LogC.info(TAG, "nfcSpaceUseByOther start");
        ArrayList<TACardInfo> cardInfos = null;
        switch (controlID) {
            case "key_car":
            case "key_device":
            case "key_household":
            case "key_organization":
            case "key_community":
                LogC.info(TAG, "check nfcSpaceUseByOther is whiteCard");
                cardInfos = WalletTaManager.getInstance(context).getWhiteCardListExceptUserid(userId);
                break;
            case "super_accesscard":
            case "key_accesscard":
            case "t_huawei_mjk":
            case "t_huawei_mjk_m1":
            case "t_huawei_mjk_blank":
                LogC.info(TAG, "check nfcSpaceUseByOther is AccessCard");
                cardInfos = WalletTaManager.getInstance(context).getAccessCardsOfOtherUser(userId);
                break;
        }
        return cardInfos;
    }

    /**
     * No occupying cards gives 0. Occupying cards give 7 when clearing is not allowed and 13 when
     * removing them fails; 0 after a successful removal.
     */
    public static int doClearSpace(Context context, ArrayList<TACardInfo> cardInfos, boolean isTriggered) {
        LogC.info(TAG, "doClearSpace");

        if ((cardInfos != null) && (cardInfos.size() > 0)) {
            if (!isTriggered) {
                return 7;
            }

            // isAccessCardInSe uninstalls the given cards through the server; false means it failed.
            if (!PassCommonRouter.getAccessCardHandleApi(context).isAccessCardInSe(cardInfos, context)) {
                return 13;
            }
        }
        return 0;
    }

    /**
     * The four access card issuer ids pass without a check. super_accesscard is checked under the
     * M1 issuer id, and any other id under itself; 0 from checkControl means allowed.
     */
    public static boolean getControl(Context context, String controlIssuerId) {
        LogC.info(TAG, "getControl");
        String issuerId = controlIssuerId;
        switch (issuerId) {
            case MJK_ISSUER_ID:
            case "key_accesscard":
            case MJK_M1_ISSUER_ID:
            case m1CardBlankID:
                return true;

            case "super_accesscard":
                controlIssuerId = MJK_M1_ISSUER_ID;
                break;
        }

        int result = new IPassManagerImpl().checkControl(context, controlIssuerId);
        if (result == 0) {
            return true;
        }
        return false;
    }

    /**
     * Skips the task the queue is running right now. Otherwise it reports the status with result
     * 19 to the server and sends analytics events tagged with the card's issuer id, or "" without
     * a card.
     */
    public static void reportTaskFailed(Context context, String destDevId, long taskId,
                                        String operType, String status, String procInfo, NFCCardsInfoEntity cardInfo) {
        long processTaskId = CrossDeviceTaskQueue.getInstance().getCurrentTaskId();

        // the task currently running on this device is not reported as failed
        if ((CrossDeviceTaskQueue.getInstance().isScheduled()) && (taskId == processTaskId)) {
            return;
        }

        ProcDescDetail procDescDetail = new ProcDescDetail();
        procDescDetail.setResult(19);
        procDescDetail.setOperStatus(status);

        reportTaskStatus(context, destDevId, taskId, status, procInfo, procDescDetail);

        String issuerId = "";
        if (cardInfo != null) {
            issuerId = cardInfo.getIssuerId();
        }
        HianalyticsSceneInfo sceneInfo = WhiteCardHianalyticsUtil.createSceneInfo("Cross_device_report_" + operType,
                issuerId, 10);

        WhiteCardHianalyticsUtil.startScene(sceneInfo);

        String operDesc = operType + CrossDeviceHianalyticsContant.CodeDescribe.getDescriptions().get("8203");

        WhiteCardHianalyticsUtil.reportResult(sceneInfo, "001", 8203, "8202", operDesc, "-1");
        NfcHianalyticsUtil.reportCrossDevice(context, issuerId, operType, 19, "", "");
    }

    /**
     * Sets the shared field and returns the given value; used by the login callback in
     * getLoginUserId.
     */
    public static String setLoginUserId(String loginUserId) {
        CrossDeviceUtil.loginUserId = loginUserId;

        return loginUserId;
    }

    /**
     * Tries the NFC account id, then the cached account id, and only then starts a login and
     * blocks up to one minute for its callback. An error or timeout returns whatever the field
     * holds then, possibly empty.
     */
    public static String getLoginUserId(Context context) {
        loginUserId = NFCAccountManager.getInstance(context).getUserId();
        if (!TextUtils.isEmpty(loginUserId)) {
            return loginUserId;
        }

        loginUserId = AccountManager.getInstance().getCachedUserId(context);
        if (!TextUtils.isEmpty(loginUserId)) {
            return loginUserId;
        }

        // no cached account, wait up to one minute for a login result
        CountDownLatch cdl = new CountDownLatch(1);
        AccountManager.getInstance().login(context, new AccountLoginCallback() {
            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                CrossDeviceUtil.setLoginUserId(accountInfo.getUserId());
                cdl.countDown();
            }

            @Override
            public void onLoginError(int errorCode) {
                cdl.countDown();
            }
        });
        try {
            boolean await = cdl.await(1L, TimeUnit.MINUTES);
            LogC.info(TAG, "countDown finish = " + await);
        } catch (InterruptedException ex) {
            LogC.info(TAG, "countDown wait get error");
        }
        return loginUserId;
    }

    /**
     * Copies the five pass identity fields; the task flags stay as they are.
     */
    public static void copyPassFields(@NonNull RemoteTaskProcInfo destCloudData, RemoteTaskProcInfo sourceCloudData) {
        destCloudData.setPassTypeId(sourceCloudData.getPassTypeId());
        destCloudData.setPassGroup(sourceCloudData.getPassGroup());
        destCloudData.setUid(sourceCloudData.getUid());
        destCloudData.setPassId(sourceCloudData.getPassId());
        destCloudData.setRealPassId(sourceCloudData.getRealPassId());
    }

    public static List<Long> getFailedTaskIds() {
        return failedTaskIds;
    }

    /**
     * Checks whether reportTaskStatus kept this id after a failed success report.
     */
    public static boolean isFailedTask(long taskId) {
        if (getFailedTaskIds().isEmpty()) {
            return false;
        }
        return getFailedTaskIds().contains(Long.valueOf(taskId));
    }

    /**
     * An empty cache starts a device refresh on a pool thread, but this call does not wait for it
     * and returns null. Later calls search the refreshed list by device id.
     */
    public static Device getDeviceById(Context context, String deviceId) {
        if ((deviceCache == null) || (deviceCache.isEmpty())) {
            ThreadPoolFactory.execute(10010, "CrossDeviceUtil", "getDeviceById", () -> loadDeviceList(context));
        }

        if ((deviceCache == null) || (deviceCache.isEmpty())) {
            return null;
        }

        for (int i = 0; i < deviceCache.size(); i++) {
            if (TextUtils.equals(deviceId, deviceCache.get(i).getDeviceId())) {
                return deviceCache.get(i);
            }
        }

        return null;
    }

    /**
     * Tells the open card pages in this process that the card list changed: the local
     * "card_face_change" broadcast, on which they redraw their card faces. No receiver reloads the
     * access card data, so a data load may send it.
     */
    public static void sendRefreshCardBroadcast(Context context) {
        Intent intent = new Intent("card_face_change");
        // LocalBroadcastManager delivers within this process only; the package is set on the
        // intent as well.
        intent.setPackage(context.getPackageName());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Hands the reloaded state of the access card passes ("hwpass.ac.common" group) to every
     * subscriber of that pass group, as the card pages do on a card face change.
     */
    public static void sendCardStateBroadcast(Context context) {
        PassQueryManager.getInstance().updateNotifyData(context, "hwpass.ac.common");
    }

    /**
     * Same-country filtering and removal of devices whose isHmosDevice is true are always on here.
     */
    public static List<Device> refreshDevices(Context context) {
        return refreshDevicesByCountry(context, true);
    }

    public static List<Device> refreshDevicesByCountry(Context context, boolean isSameCountryDevice) {
        return queryUserDevices(context, isSameCountryDevice, true);
    }

    /**
     * Sends the status, last process info and a JSON description of procDescDetail for taskId.
     * VUDID devices send their VUDID and id type instead of deviceID. A failed DEST_SUCCESS report
     * with a retryable code adds the id to failedTaskIds once, and a later successful one removes
     * it.
     */
    public static boolean reportTaskStatus(Context context, String deviceID, long taskId,
                                           String status, String lastProcInfo, ProcDescDetail procDescDetail) {
        String reportId = "";

        reportManage("reportTaskStatus for task = " + taskId + " status = " + status);

        SetRemoteStatusRequest setRemoteStatusRequest = new SetRemoteStatusRequest();

        String deviceType = PhoneDeviceUtil.getDeviceIdType(context);
        if (TextUtils.equals("VUDID", deviceType)) {
            setRemoteStatusRequest.setDeviceId(PhoneDeviceUtil.getVudid(context));
            setRemoteStatusRequest.setDeviceType(deviceType);
        } else {
            setRemoteStatusRequest.setDeviceId(deviceID);
        }
        setRemoteStatusRequest.setTaskId(taskId);
        setRemoteStatusRequest.setStatus(status);
        setRemoteStatusRequest.setLastProcInfo(lastProcInfo);

        ProcDesc procDesc = new ProcDesc();
        procDesc.setStartTime("" + new Date().getTime());
        procDesc.setEndTime("" + new Date().getTime());
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        String operDesc = gson.toJson(procDescDetail);
        procDesc.setOperDesc(operDesc);

        setRemoteStatusRequest.setProcDesc(procDesc);
        com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse cardServerBaseResponse =
                new WiseCloudVirtualCardServer(context, reportId).setRemoteStatus(setRemoteStatusRequest);
        if (cardServerBaseResponse.returnCode != 0) {
            // remember successful destination tasks whose report failed, so they can be reported again
            if ((DEST_SUCCESS.equals(status)) && (isRetryableCode(cardServerBaseResponse.returnCode)) &&
                    ((failedTaskIds.isEmpty()) || (!failedTaskIds.contains(Long.valueOf(taskId))))) {
                failedTaskIds.add(Long.valueOf(taskId));
            }
            reportManage("reportTaskStatus fail as returnCode = " + cardServerBaseResponse.returnCode);
            LogC.error(TAG, "report task status failed , errorCode is " + cardServerBaseResponse.returnCode);
            return false;
        }
        if ((DEST_SUCCESS.equals(status)) && (!failedTaskIds.isEmpty()) &&
                (failedTaskIds.contains(Long.valueOf(taskId)))) {
            failedTaskIds.remove(Long.valueOf(taskId));
        }
        return true;
    }

    /**
     * Asks the server to delete the task; false on any non-zero return code.
     */
    public static boolean deleteRemoteTask(Context context, long taskId) {
        String reportId = "";
        DeleteRemoteTaskRequest deleteRemoteTaskRequest = new DeleteRemoteTaskRequest();
        deleteRemoteTaskRequest.setTaskId(taskId);
        WiseCloudVirtualCardServer wiseCloudVirtualCardServer = new WiseCloudVirtualCardServer(context, reportId);
        CardServerBaseResponse cardServerBaseResponse = wiseCloudVirtualCardServer.deleteRemoteTask(deleteRemoteTaskRequest);
        if (cardServerBaseResponse.returnCode != 0) {
            LogC.warn(TAG, "deleteRemoteTask failed , errorCode is " + cardServerBaseResponse.returnCode);
            return false;
        }
        return true;
    }

    /**
     * Gets this device's id from the pass server, then reports the card operation with the given
     * flag; false on any non-zero return code.
     */
    public static boolean reportLocalCardOper(Context context, String serialNumber, String passId, int serviceFlag) {
        PassCardServer passCardServer = new PassCardServer(context, "WALLETPASSCOMMON");
        CheckDeviceIdResponse checkDeviceIdResponse = passCardServer.checkDeviceId();
        WiseCloudVirtualCardServer wiseCloudVirtualCardServer = new WiseCloudVirtualCardServer(context, "");
        com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse cardServerBaseResponse =
                wiseCloudVirtualCardServer.reportLocalCardOper(serialNumber, passId, serviceFlag,
                        checkDeviceIdResponse.getDeviceId());
        if (cardServerBaseResponse.returnCode != 0) {
            LogC.warn(TAG, "report Local Card Oper failed , errorCode is " + cardServerBaseResponse.returnCode);
            return false;
        }
        return true;
    }

    /**
     * Decrypts the relation info with the pair's second value, then maps the JSON to process info:
     * uid, pass type, serial as pass id, real pass id and the local pass group. Empty input, empty
     * plaintext or bad JSON give null.
     */
    public static RemoteTaskProcInfo analyzeExtInfo(Context context, String aidAndUid, String deviceSerial) {
        LogC.info(TAG, "analyzeExtInfo start");

        if (TextUtils.isEmpty(aidAndUid)) {
            return null;
        }

        String json = BackupRecoveryUtil.decryptExtInfo(aidAndUid, deviceSerial);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new GsonBuilder().create();
        try {
            AidPassRelationship aidPassRelationship = gson.fromJson(json, AidPassRelationship.class);

            RemoteTaskProcInfo procInfo = new RemoteTaskProcInfo();
            procInfo.setUid(aidPassRelationship.getCardUidAtqaCopyCardType());
            procInfo.setPassTypeId(aidPassRelationship.getCardPassTypeIdentifier());
            procInfo.setPassId(aidPassRelationship.getCardSerialNumber());
            procInfo.setPassGroup(getPassGroup(context, aidPassRelationship.getCardPassTypeIdentifier()));

            procInfo.setRealPassId(aidPassRelationship.getCardPassId());

            return procInfo;
        } catch (IllegalStateException ex) {
            LogC.error(TAG, "RemoteTaskProcInfo fromJson has IllegalStateException");
        } catch (JsonSyntaxException ex) {
            LogC.error(TAG, "RemoteTaskProcInfo fromJson has JsonSyntaxException");
        }
        return null;
    }

    /**
     * Group from the local pass type record; "" when the type is unknown here.
     */
    public static String getPassGroup(Context context, String passTypeId) {
        FetchPassTypeIdManager fetchPassTypeIdManager = new FetchPassTypeIdManager(context);
        PassTableExpandDBInfo passTableExpandDBInfo = fetchPassTypeIdManager.queryPassTypeInfo(passTypeId);
        if ((passTableExpandDBInfo != null) && (!TextUtils.isEmpty(passTableExpandDBInfo.getPassTypeGroup()))) {
            return passTableExpandDBInfo.getPassTypeGroup();
        }
        return "";
    }

    /**
     * True when NFC is on, or when it is off but may be opened automatically; it opens nothing
     * itself.
     */
    public static boolean checkNFCAutoOpen(Context context) {
        LogC.info(TAG, " checkNFCAutoOpen start");
        if (!NfcUtil.isNfcEnabled(context)) {
            LogC.error(TAG, "failed. nfc is disable");

            if (!Router.getNfcController(context).isAutoEnableNfc(context)) {
                LogC.error("CrossDeviceOperTask", "NFC isclosed and cant auto open nfc");
                return false;
            }
        }
        return true;
    }

    public static boolean isCardExist(Context context, String aid) {
        LogC.info(TAG, "isCardExist start");
        return WalletTaManager.getInstance(context).getCardByAid(aid) != null;
    }

    /**
     * Access card groups go to checkAccessCardAllowed. For white cards 3 means the AID is in the
     * TA and its pass data is stored locally; a TA entry without local pass data gives 0.
     */
    public static int checkCardExist(Context context, RemoteTaskProcInfo procInfo) {
        LogC.info(TAG, "isCardExist");
        String aid = procInfo.getAid();
        if (isAccessCardGroup(procInfo.getPassGroup())) {
            return checkAccessCardAllowed(context, procInfo);
        }
        TACardInfo taCardInfo = WalletTaManager.getInstance(context).getCardByAid(aid);
        if (taCardInfo == null) {
            return 0;
        }
        if (new IPassManagerImpl().queryPassByPassId(taCardInfo.getPassTypeId(), taCardInfo.getPassId())
                .getPassData() != null) {
            return 3;
        }
        return 0;
    }

    /**
     * Returns 1 without a uid and 3 when a TA card with the same uid is active. It returns 24 when
     * the incoming card is of the restricted copy type and three restricted cards have been
     * counted. Example: three restricted TA cards before any uid match give 24 on the third.
     */
    public static int checkAccessCardAllowed(Context context, RemoteTaskProcInfo procInfo) {
        LogC.info(TAG, "checkAccessCardAllowed start.");
        if (StringUtil.isEmpty(procInfo.getUid(), true)) {
            LogC.error(TAG, "checkAccessCardExsit, cardNum is illegal.");
            return 1;
        }
        ArrayList<TACardInfo> taCardInfos = WalletTaManager.getInstance(context).getAllCards();
        if (taCardInfos != null) {
            int restrictedCount = 0;
            for (TACardInfo taCardInfo : taCardInfos) {
                String cardUid = getCardUid(taCardInfo);
                if (isSameAccessCard(procInfo, getUidSegment(cardUid), taCardInfo)) {
                    return 3;
                }
                if (com.huawei.wallet.base.whitecard.utils.WhiteCardUtils.isMifare2K4KCard(getCopyCardType(cardUid))) {
                    restrictedCount++;
                }
                // Tested inside the loop, so a duplicate later in the list is not reached once the
                // limit triggers.
                if (com.huawei.wallet.base.whitecard.utils.WhiteCardUtils.isMifare2K4KCard(getCopyCardType(procInfo.getUid())) && restrictedCount >= 3) {
                    return 24;
                }
            }
        }
        return 0;
    }

    /**
     * Uids compare case-insensitively by their first segment, and only TA cards with status 1 or 2
     * count.
     */
    public static boolean isSameAccessCard(RemoteTaskProcInfo procInfo, String uid, TACardInfo taCardInfo) {
        return !TextUtils.isEmpty(uid) && uid.equalsIgnoreCase(getUidSegment(procInfo.getUid()))
                && (1 == taCardInfo.getCardStatus() || 2 == taCardInfo.getCardStatus());
    }

    /**
     * Only card type 4 carries uid info; every other card gives "".
     */
    public static String getCardUid(TACardInfo taCardInfo) {
        if (taCardInfo.getCardType() == 4 && taCardInfo.getUidInfo() != null) {
            return taCardInfo.getUidInfo();
        }
        return "";
    }

    public static boolean isKitPass(String passType) {
        boolean isKit = AccessCardUtil.isKitPassType(passType);
        LogC.info(TAG, "[CrossDevice] passType = " + passType + ", is Kit pass: " + isKit);
        return isKit;
    }

    /**
     * Uses the card number as uid and the first ADF entry's pass number as real pass id. It
     * downloads the kit pass when needed, then reads the serial from the local pass, which stays
     * unset when the pass still is not there.
     */
    public static RemoteTaskProcInfo getKitPassProcInfo(Context context, NFCCardsInfoEntity cardsInfoEntity) {
        RemoteTaskProcInfo procInfo = new RemoteTaskProcInfo();
        procInfo.setUid(cardsInfoEntity.getCardNumber());
        procInfo.setPassTypeId(cardsInfoEntity.getPassType());
        procInfo.setPassGroup(cardsInfoEntity.getIssuerId());
        if (!ListUtils.isEmpty(cardsInfoEntity.getAdfInfo())) {
            procInfo.setRealPassId(cardsInfoEntity.getAdfInfo().get(0).getPassNumber());
        }
        downloadKitPassByPassId(context, procInfo.getPassTypeId(), procInfo.getRealPassId());
        IPassData iPassData = new IPassManagerImpl().queryPassByPassId(procInfo.getPassTypeId(), procInfo.getRealPassId());
        if (iPassData.getPassDBInfo() != null && iPassData.getPassDBInfo().getPassInfo() != null) {
            procInfo.setPassId(iPassData.getPassDBInfo().getPassInfo().getSerialNumber());
        }
        return procInfo;
    }

    /**
     * Keyed by the card's AID and the given device's serial, so the relation stored for that
     * device is found, not the one for this phone.
     */
    public static RemoteTaskProcInfo getAccessCloudData(@NonNull Context context,
                                                        @NonNull NFCCardsInfoEntity cardsInfoEntity,
                                                        @NonNull Device device) {
        if (!cardsInfoEntity.isAIPass()) {
            return null;
        }
        LogC.info(TAG, "getAccessCloudData start");
        if (!TextUtils.isEmpty(cardsInfoEntity.getAid()) && !TextUtils.isEmpty(device.getSn())) {
            return getCloudData(context, cardsInfoEntity,
                    cardsInfoEntity.getAid().trim() + "|" + device.getSn().trim());
        }
        return null;
    }

    /**
     * Fills procInfo from the local card and pass, or else from cloud data. Codes: 14 without an
     * account, 23 when the TA lacks the AID, 8 or 16 for incomplete access card passes, and the
     * card-type code when cloud data or trusteeship is missing.
     */
    public static int getLocalData(@NonNull Context context, @NonNull NFCCardsInfoEntity cardsInfoEntity,
                                   @NonNull RemoteTaskProcInfo procInfo) {
        LogC.info(TAG, "getLocalData start");
        String userId = getLoginUserId(context);
        if (TextUtils.isEmpty(userId)) {
            return 14;
        }
        // Set before any return, so the AID is in procInfo even on failure.
        procInfo.setAid(cardsInfoEntity.getAid());
        TACardInfo taCardInfo = WalletTaManager.getInstance(context).getCardByAid(cardsInfoEntity.getAid());
        if (taCardInfo == null) {
            LogC.info(TAG, "get taCardInfo is null , can't find ta");
            return 23;
        }
        int result = 0;
        // A plain access card without a pass id gets its pass supplemented first and is then read
        // again from the TA.
        if ("t_huawei_mjk".equals(cardsInfoEntity.getIssuerId()) && TextUtils.isEmpty(taCardInfo.getPassId())) {
            if (!WhiteCardUtils.supplementAccessCardPass(context, cardsInfoEntity.getAid())) {
                result = 8;
            } else {
                TACardInfo newTaCardInfo = WalletTaManager.getInstance(context).getCardByAid(cardsInfoEntity.getAid());
                if (newTaCardInfo == null) {
                    LogC.info(TAG, "get new ta is null , can't find pass");
                    return 8;
                }
                PassDataInfo passDataInfo = WhiteCardUtils.getPassDataInfo(newTaCardInfo.getPassTypeId(),
                        newTaCardInfo.getPassId());
                if (passDataInfo == null) {
                    LogC.info(TAG, "get pass is null , can't find pass");
                    return 8;
                }
                fillProcInfo(context, passDataInfo, newTaCardInfo, procInfo);
            }
            LogC.info(TAG, "getLocalData result = " + result);
            return result;
        }
        if ("t_huawei_mjk_m1".equals(cardsInfoEntity.getIssuerId()) && TextUtils.isEmpty(taCardInfo.getPassId())) {
            LogC.info(TAG, "get m1 card incomplete pass");
            return 16;
        }
        String passId = taCardInfo.getPassId();
        String passTypeId = taCardInfo.getPassTypeId();
        // fillProcInfo and copyPassFields overwrite this later, so a preset type survives only the
        // error returns below.
        if (TextUtils.isEmpty(procInfo.getPassTypeId())) {
            procInfo.setPassTypeId(passTypeId);
        }
        PassDataInfo localPass = getPassDataWithReload(context, passTypeId, passId);
        if (localPass != null) {
            fillProcInfo(context, localPass, taCardInfo, procInfo);
            if (!isKitPass(passTypeId)) {
                // Non-kit passes also have their trusteeship record checked, which may upload the
                // pass again; that code is returned.
                result = checkTrusteeship(context, localPass, procInfo, userId);
            }
            LogC.info(TAG, "getLocalData result = " + result);
            return result;
        }
        LogC.info(TAG, "getLocalData is null, get data from cloud");
        String deviceSerial = PhoneDeviceUtil.getSerialNumber();
        RemoteTaskProcInfo cloudData = getCloudData(context, cardsInfoEntity,
                taCardInfo.getAid().trim() + "|" + deviceSerial.trim());
        if (cloudData == null) {
            LogC.info(TAG, "cloudData is null");
            return getErrorCodeByCardType(cardsInfoEntity);
        }
        if (isKitPass(passTypeId)) {
            copyPassFields(procInfo, cloudData);
            return 0;
        }
        if (getTrusteeshipInfo(context, cloudData.getPassId(), cloudData.getPassTypeId(), cloudData.getPassGroup())
                == null) {
            LogC.info(TAG, "get trusteeshipInfo by cloudData is null");
            return getErrorCodeByCardType(cardsInfoEntity);
        }
        LogC.info(TAG, "get data from cloud");
        copyPassFields(procInfo, cloudData);
        // The download runs on a pool thread and 0 is returned before it finishes.
        ThreadPoolFactory.execute(10010, "CrossDeviceUtil", "getLocalData", () -> downloadPassForTa(context, cloudData));
        return 0;
    }

    /**
     * A first miss resets the loading flag, reloads all pass data and waits up to one minute for
     * the callback, then reads again; the result may still be null.
     */
    public static PassDataInfo getPassDataWithReload(Context context, String passTypeId, String passId) {
        PassDataInfo passDataInfo = WhiteCardUtils.getPassDataInfo(passTypeId, passId);
        if (passDataInfo != null) {
            return passDataInfo;
        }
        LogC.info(TAG, "get pass is null , load pass once");
        PassDataQueryManager passDataQueryManager = new PassDataQueryManager(context);
        PassDataQueryManager.setLoading(false);
        CountDownLatch cdl = new CountDownLatch(1);
        passDataQueryManager.loadPassData(cdl::countDown);
        try {
            LogC.info(TAG, "countDown finish = " + cdl.await(1L, TimeUnit.MINUTES));
        } catch (InterruptedException ex) {
            LogC.info(TAG, "countDown is interrupt");
        }
        return WhiteCardUtils.getPassDataInfo(passTypeId, passId);
    }

    /**
     * Real pass id is the TA's pass id and pass id is the pass serial. Group and type come from
     * the TA's pass type, and the uid is set only for card type 4.
     */
    public static void fillProcInfo(Context context, PassDataInfo passDataInfo, TACardInfo taCardInfo,
                                    @NonNull RemoteTaskProcInfo procInfo) {
        String passGroup = getPassGroup(context, taCardInfo.getPassTypeId());
        procInfo.setRealPassId(taCardInfo.getPassId());
        procInfo.setPassId(passDataInfo.getSerialNumber());
        procInfo.setPassGroup(passGroup);
        procInfo.setPassTypeId(taCardInfo.getPassTypeId());
        procInfo.setUid(getCardUid(taCardInfo));
    }

    /**
     * For a pass type that supports trusteeship, it reads the pass file as Base64 and encrypts the
     * pass info twice, under the current and a random key version. It uploads both and returns 0
     * or 12 by the upload's code; 8 when trusteeship is not supported.
     */
    public static int uploadTrusteeshipPass(@NonNull Context context, @NonNull PassDataInfo passDataInfo,
                                            String userId, String passGroup) {
        if (BackupRecoveryUtil.isSupportTrusteeship(passDataInfo.getPassTypeIdentifier(), context)) {
            String passDir = PassUtil.getEncryptDirByUserId(userId, new PassFactoryManager().getMode());
            String fileName = PassUtil.getPassFileName(passDataInfo.getPassTypeIdentifier(),
                    passDataInfo.getOrganizationPassId()) + ".hwpass";
            String passFile = Base64.encodeToString(PassFileOperation.readFile(passDir + "/" + fileName), Base64.NO_WRAP);
            String keyVersion = WalletTaManager.getWalletKey();
            String newKeyVersion = WalletTaManager.getWalletRandomKey();
            String encryptedInfo = BackupRecoveryUtil.encryptPassInfo(context, passDataInfo, passGroup, keyVersion);
            String newEncryptedInfo = BackupRecoveryUtil.encryptPassInfo(context, passDataInfo, passGroup, newKeyVersion);
            PassResponseInfo passResponseInfo = new LoadTrusteeshipPassManager()
                    .loadCustomerTrusteeshipPass(context, passDataInfo.getPassTypeIdentifier(),
                            passDataInfo.getSerialNumber(), passDataInfo.getAuthorizationToken(), encryptedInfo,
                            passFile, newKeyVersion, "AES/CBC/PKCS5Padding", newEncryptedInfo, passFile);
            BackupRecoveryUtil.handleUploadResult(passResponseInfo, passDataInfo, context);
            return passResponseInfo.getPassReturnCode() == 0 ? 0 : 12;
        }
        return 8;
    }

    /**
     * Returns 0 when a record with key info exists; otherwise it logs and uploads the pass again,
     * returning the upload code.
     */
    public static int checkTrusteeship(Context context, @NonNull PassDataInfo passDataInfo,
                                       RemoteTaskProcInfo procInfo, String userId) {
        PassTrusteeshipInfo passTrusteeshipInfo = getTrusteeshipInfo(context, procInfo.getPassId(),
                procInfo.getPassTypeId(), procInfo.getPassGroup());
        if (passTrusteeshipInfo != null && !TextUtils.isEmpty(passTrusteeshipInfo.getKeyInfo())) {
            return 0;
        }
        LogC.info(TAG, "get passTrusteeshipInfo is null , report it again");
        WhiteCardHianalyticsUtil.reportLog(TAG, "get passTrusteeshipInfo is null , report it again");
        return uploadTrusteeshipPass(context, passDataInfo, userId, procInfo.getPassGroup());
    }

    /**
     * Searches passes of three groups for one whose "UID|ATQA" field has the same first segment as
     * the task uid. The match is exact and case-sensitive, unlike isSameAccessCard.
     */
    public static PassDataInfo getSameAccessCardPass(RemoteTaskProcInfo procInfo) {
        String uid = getUidSegment(procInfo.getUid());
        List<IPassData> passList = new ArrayList<>();
        IPassManagerImpl passManager = new IPassManagerImpl();
        passList.addAll(passManager.queryPassesByGroup("super_accesscard"));
        passList.addAll(passManager.queryPassesByGroup("key_accesscard"));
        passList.addAll(passManager.queryPassesByGroup("key_bike"));
        LogC.printInfo(TAG, "[WhiteCard]AddAccessCardPass acPassList size: " + passList.size(), false);
        if (passList.isEmpty()) {
            return null;
        }
        for (IPassData iPassData : passList) {
            String passType = iPassData.getPassType();
            String passId = iPassData.getPassId();
            if (!TextUtils.isEmpty(passType) && !TextUtils.isEmpty(passId)) {
                String passUid = getUidSegment(WhiteCardUtils.getPassField(passType, passId, "UID|ATQA"));
                if (!TextUtils.isEmpty(passUid) && TextUtils.equals(passUid, uid)) {
                    LogC.printInfo(TAG,
                            "[WhiteCard]AddAccessCardPass uidString.equals(acCardInfo.getUidAtqa())) ", false);
                    return WhiteCardUtils.getPassDataInfo(passType, passId);
                }
            }
        }
        return null;
    }

    /**
     * Takes the first pass of the task's type. For household and device groups, passes
     * WhiteCardUtils marks as expand passes are left out.
     */
    public static PassDataInfo getSameWhiteCardPass(RemoteTaskProcInfo procInfo) {
        List<IPassData> passList = new IPassManagerImpl().queryPassesByType(procInfo.getPassTypeId());
        if (passList.isEmpty()) {
            return null;
        }
        List<IPassData> excludedList = new ArrayList<>();
        for (IPassData iPassData : passList) {
            if (("key_household".equals(procInfo.getPassGroup()) || "key_device".equals(procInfo.getPassGroup()))
                    && WhiteCardUtils.isExpandPass(iPassData)) {
                excludedList.add(iPassData);
            }
        }
        passList.removeAll(excludedList);
        if (passList.size() > 0) {
            IPassData iPassData = passList.get(0);
            return WhiteCardUtils.getPassDataInfo(iPassData.getPassType(), iPassData.getPassId());
        }
        return null;
    }

    public static Map<String, CardSupportBean> queryCardSupportMap(Context context) {
        String itemName = ISSUER_CONTROL_ITEM;
        // The request object only carries the two names that are read back right after.
        QueryDicsRequset dicsRequest = new DefaultQueryDicsRequest();
        dicsRequest.setDicName(CROSS_DEVICE_DIC_NAME);
        dicsRequest.setItemName(itemName);
        String result = GetDicUtil.getDicValue(dicsRequest.getDicName(), dicsRequest.getItemName());
        if (TextUtils.isEmpty(result)) {
            LogC.info(TAG, "result is empty");
            return new HashMap();
        }

        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

        // The TypeToken supplies the generic map type, so values come out as CardSupportBean.
        Map<String, CardSupportBean> ceCardSupportBeanMap = (Map) gson.fromJson(result, new MapTypeToken().getType());
        if ((ceCardSupportBeanMap == null) || (ceCardSupportBeanMap.isEmpty())) {
            LogC.info(TAG, "result map is empty");
            return new HashMap();
        }
        // Each bean's support flags are derived from this app's version code before the map is
        // returned.
        for (Map.Entry<String, CardSupportBean> entry : ceCardSupportBeanMap.entrySet()) {
            CardSupportBean cardSupportBean = entry.getValue();
            initSupportVersion(context, cardSupportBean);
        }
        return ceCardSupportBeanMap;
    }

    /**
     * Captures Map<String, CardSupportBean> for Gson; the private constructor limits instances to
     * this class.
     */
    public static class MapTypeToken extends TypeToken<Map<String, CardSupportBean>> {
        private MapTypeToken() {
        }
    }

    /**
     * Reads the terminal filter config, for example "ModelA|ModelB" gives two entries. When it is
     * empty, a query is started and the method waits at most 10 ms before reading again; still
     * empty gives an empty array.
     */
    public static String[] getFilterTerminals() {
        String text = CfgUrlManager.getInstance(PayCommonContext.getInstance().getContext())
                .getConfig("device_filter_terminal");
        if (TextUtils.isEmpty(text)) {
            final CountDownLatch cdl = new CountDownLatch(1);
            CfgUrlManager.getInstance(PayCommonContext.getInstance().getContext())
                    .queryConfig("device_filter_terminal", value -> countDownLatch(cdl, value));
            try {
                boolean await = cdl.await(10L, TimeUnit.MILLISECONDS);
                LogC.info(TAG, "await = " + await);
            } catch (InterruptedException ex) {
                LogC.info(TAG, "countDownLatch Interrupt");
            }

            text = CfgUrlManager.getInstance(PayCommonContext.getInstance().getContext())
                    .getConfig("device_filter_terminal");
        }
        if (TextUtils.isEmpty(text)) {
            return new String[0];
        }
        return text.split("\\|");
    }

    /**
     * Carries one write attempt through retryClaimCard and writeCard; the same object is updated
     * between retries.
     */
    public static class ClaimCardData {
        public RemoteTaskProcInfo procInfo;
        public NFCCardsInfoEntity cardInfo;
        public int retryTimes;

        public ClaimCardData(RemoteTaskProcInfo procInfo, NFCCardsInfoEntity cardInfo, int retryTimes) {
            this.procInfo = procInfo;
            this.cardInfo = cardInfo;
            this.retryTimes = retryTimes;
        }

        public static RemoteTaskProcInfo getProcInfo(ClaimCardData data) {
            return data.procInfo;
        }

        public static int getRetryTimes(ClaimCardData data) {
            return data.retryTimes;
        }

        /**
         * Post-increment: returns the count before the bump, so retryClaimCard reads the new value
         * with getRetryTimes.
         */
        public static int increaseRetryTimes(ClaimCardData data) {
            return data.retryTimes++;
        }

        public static NFCCardsInfoEntity getCardInfo(ClaimCardData data) {
            return data.cardInfo;
        }
    }

    // Other names callers use for the lookups above.
    public static List<Device> getDeviceList() {
        return getDeviceCache();
    }

    /**
     * Unlike the no-argument form, this queries the server each time and does not touch
     * deviceCache.
     */
    public static List<Device> getDeviceList(Context context) {
        return queryAllDevices(context);
    }

    public static List<RemoteTaskData> getRemoteTasks(Context context, int status) {
        return queryRemoteTasks(context, status);
    }

    public static List<NFCCardsInfoEntity> getNfcCardsInfoList() {
        return getNfcCardCache();
    }

    public static List<NFCCardsInfoEntity> getNfcCardsInfoList(Context context) {
        return queryNfcCards(context);
    }

    public static List<RemoteTaskData> queryTasks(Context context, int status) {
        return queryRemoteTasks(context, status);
    }

    public static List<Device> getDevices() {
        return getDeviceCache();
    }

    public static void writeLog(String message) {
        LogC.info(TAG, message);
    }

    public static Map<String, CardSupportBean> getCardSupportMap(Context context) { return queryCardSupportMap(context); }
    public static Map<String, CardSupportBean> queryIssuerControl(Context context) { return queryCardSupportMap(context); }
    public static List<Device> queryDevices(Context context) { return queryAllDevices(context); }
    public static List<Device> queryUserAllDevices(Context context) { return queryAllDevices(context); }
    /**
     * Same path as refreshDevices with a chosen country filter, so it also replaces deviceCache.
     */
    public static List<Device> getAllDevices(Context context, boolean isSameCountryDevice) { return refreshDevicesByCountry(context, isSameCountryDevice); }
    public static List<NFCCardsInfoEntity> getLocalCardInfos(Context context) { return queryNfcCards(context); }
    public static List<NFCCardsInfoEntity> getCardsInfo(Context context) { return queryNfcCards(context); }
    public static List<NFCCardsInfoEntity> getCloudCardInfos() { return getCloudCardCache(); }
    public static List<NFCCardsInfoEntity> getNfcCards() { return getNfcCardCache(); }
    public static List<RemoteTaskData> queryRemoteTaskList(Context context, int status) { return queryRemoteTasks(context, status); }
    public static List<RemoteTaskData> getRemoteTaskList(Context context, int status) { return queryRemoteTasks(context, status); }
    public static List<RemoteTaskData> queryRemoteTaskData(Context context, boolean needCache, String from) { return queryTaskStatus(context, needCache, from); }
    public static RemoteTaskData findRemoteTask(String destDevId, NFCCardsInfoEntity cardInfo, List<RemoteTaskData> taskList) { return findDestTask(destDevId, cardInfo, taskList); }
    public static RemoteTaskData findTask(String destDevId, NFCCardsInfoEntity cardInfo, List<RemoteTaskData> taskList) { return findDestTask(destDevId, cardInfo, taskList); }
    public static boolean isLimitedAccessCard(String issuerId) { return isAccessCardGroup(issuerId); }
    public static void recordLog(String message) { writeLog(message); }
    public static void reportEvent(String eventId, String key, String value) { reportEventWithKey(eventId, key, value); }
    /**
     * Deletes the task on the server; true only when the server returns 0.
     */
    public static boolean dealFailedTask(Context context, long taskId) { return deleteRemoteTask(context, taskId); }
    public static RemoteTaskProcInfo getCloudProcInfo(Context context, NFCCardsInfoEntity cardInfo, Device srcDevice) { return getRemoteTaskProcInfo(context, cardInfo); }
    public static RemoteTaskProcInfo buildRemoteTaskProcInfo(Context context, NFCCardsInfoEntity cardInfo, Device srcDevice) { return getRemoteTaskProcInfo(context, cardInfo); }
    public static RemoteTaskProcInfo buildRemoteTaskInfo(Context context, NFCCardsInfoEntity cardInfo, Device srcDevice) { return getRemoteTaskProcInfo(context, cardInfo); }
    /**
     * Starts a write with retry count 0, as startWriteCard does.
     */
    public static int executeAiTask(Context context, RemoteTaskProcInfo procInfo, NFCCardsInfoEntity cardInfo) { return startWriteCard(context, procInfo, cardInfo); }
    public static int executeRemoteTask(Context context, RemoteTaskProcInfo procInfo, NFCCardsInfoEntity cardInfo) { return startWriteCard(context, procInfo, cardInfo); }
    public static boolean updateTaskStatus(Context context, String deviceId, long taskId, String status, String lastProcInfo, ProcDescDetail procDescDetail) { return reportTaskStatus(context, deviceId, taskId, status, lastProcInfo, procDescDetail); }
    public static List<NFCCardsInfoEntity> getCrossDeviceCards() { return getCloudCardCache(); }
    // The destination-side pre-check before a card is written here (see preDealDestPassCard).
    public static int beforeDealTask(Context context, NFCCardsInfoEntity cardInfo, boolean allowClearSpace) { return preDealDestPassCard(context, cardInfo, allowClearSpace); }
    public static int checkCardOperation(Context context, NFCCardsInfoEntity cardInfo, boolean allowClearSpace) { return preDealDestPassCard(context, cardInfo, allowClearSpace); }

    /**
     * Entering a card screen starts from fresh remote tasks: the cached todo list is dropped, so
     * the next queryTaskStatus with cache reloads it.
     */
    public static void initCrossDevice(String from) {
        LogC.info(TAG, "initCrossDevice for source " + from);
        // Same class lock as the refill in queryTaskStatus, so a reset cannot interleave with a
        // refill in progress.
        synchronized (CrossDeviceUtil.class) {
            todoTaskCache = null;
            todoTaskCacheTime = 0L;
        }
    }

    /**
     * The wear devices among the user's devices (the cached list, loaded once when empty).
     */
    public static List<Device> getWearDeviceList(Context context) {
        // refreshDevices also stores its result in deviceCache, so only the first call on an empty
        // cache pays for the query.
        List<Device> devices = ((deviceCache == null) || deviceCache.isEmpty()) ? refreshDevices(context) : deviceCache;
        List<Device> wearDevices = new ArrayList<>();
        if (devices == null) {
            return wearDevices;
        }
        for (Device device : devices) {
            if ((device != null) && device.isWearDevice()) {
                wearDevices.add(device);
            }
        }
        return wearDevices;
    }
}
