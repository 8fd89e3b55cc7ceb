/*
 * Runs on the destination device of a cross-device card operation, pre-checks whether a pass card
 * can be handled there and reports the outcome through CrossDeviceUtil.updateTaskStatus. run()
 * posts a DEST_DEV_PROC_START status on a pool thread, parses the card entity and lastProcInfo,
 * then calls preCheckPassCard. preCheckPassCard either sends the check to a wearable with command
 * 4107 or checks locally through preDealDestPassCard or findPassCard. The latch makes run() wait
 * until the start report has returned before it reports DEST_DEV_PROC_SUCCESS or
 * DEST_DEV_PROC_FAILED. isWearToLocal is set by parseWearDirection and read afterwards by
 * preCheckPassCard and preCheckPassCardWear, so parsing must come first.
 */
package com.huawei.wallet.usercenter.main.mine.cardmanager;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.permissions.WalletPermissionsUtil;
import com.huawei.wallet.base.crossdevice.HandleResult;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.ProcDescDetail;
import com.huawei.wallet.base.crossdevice.entity.PushRemoteOperCardMsg;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.usercenter.main.mine.cardmanager.crossdevice.WearWalletBusinessApi;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wear.wallet.ISendCrossDeviceCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class PreDealRemoteTask implements Runnable {

    public static final String logTag = "[crossDevice]PreDealRemoteTask";

    /**
     * Upper bound, in seconds, on how long preCheckPassCardWear waits for the wearable's reply.
     */
    public static final long timeoutSeconds = 5L;

    public Context context;

    public Gson gson;

    public PushRemoteOperCardMsg remoteMsg;

    /**
     * Counted down once, by reportStart. run() waits on it before reporting the final status.
     */
    public CountDownLatch latch;

    public boolean isProcessing = false;

    /**
     * Set only by parseWearDirection and false until then. It decides which local branch
     * preCheckPassCard takes and is sent to the wearable.
     */
    public boolean isWearToLocal;

    public PreDealRemoteTask(Context context, PushRemoteOperCardMsg remoteMsg) {
        this.context = context;
        this.remoteMsg = remoteMsg;
        // Only fields of NFCCardsInfoEntity marked with @Expose are filled from the card info
        // JSON.
        gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        latch = new CountDownLatch(1);
    }

    /**
     * Returns true when NFC is already on, or when it is off but the NFC open API reports
     * card-open enabled. It returns false only when both fail.
     */
    public final boolean checkNfcAutoOpen() {
        LogC.k(logTag, " checkNFCAutoOpen start");
        if (!NfcUtil.isNfcOpened(context)) {
            LogC.e(logTag, "failed. nfc is disable");
            if (!Router.getNFCOpenApi(context).isCardOpenEnabled(context)) {
                LogC.e("CrossDeviceOperTask", "NFC isclosed and cant auto open nfc");
                return false;
            }
        }
        return true;
    }

    /**
     * Returns 0 when the card is found by isCardExist and 23 otherwise. It is used for deletes and
     * on the source device, where only presence matters.
     */
    public final int findPassCard(String aId) {
        LogC.k(logTag, "findPassCard start");
        if (isCardExist(aId)) {
            return 0;
        }
        return 23;
    }

    /**
     * The four fixed access-card issuers are always allowed, and any other issuer only when its
     * pass group support version is 0. A switch on a null String throws, so callers must pass a
     * non-null issuerId, as preDealDestPassCard checks first.
     */
    public final boolean getControl(String issuerId) {
        LogC.k(logTag, "getControl start");
        boolean control = false;
        switch (issuerId) {
            case "key_accesscard":
            case "t_huawei_mjk":
            case "t_huawei_mjk_m1":
            case "t_huawei_mjk_blank":
                control = true;
                break;
            default:
                // Example: "super_accesscard" has no support-version entry of its own here, so it
                // is looked up as "t_huawei_mjk_m1".
                if (TextUtils.equals(issuerId, "super_accesscard")) {
                    issuerId = "t_huawei_mjk_m1";
                }
                IPassManagerImpl passManager = new IPassManagerImpl();
                int supportVersion = passManager.passGroupSupportVersion(context, issuerId);
                control = (supportVersion == 0);
        }

        return control;
    }

    /**
     * Wider than getControl's fixed list: it also counts bike cards through AccessCardUtil and
     * super_accesscard. preDealDestPassCard uses it to choose between the exist check and the
     * count limit.
     */
    public final boolean isAccessCard(String issuerId) {
        if ("t_huawei_mjk".equals(issuerId)
                || "t_huawei_mjk_m1".equals(issuerId)
                || "t_huawei_mjk_blank".equals(issuerId)
                || AccessCardUtil.isBikeCard(issuerId)
                || "key_accesscard".equals(issuerId)
                || "super_accesscard".equals(issuerId)) {
            return true;
        }
        return false;
    }

    /**
     * True only when the TA holds a card for the AID and pass data exists for that card's pass
     * type and issuer.
     */
    public final boolean isCardExist(String aId) {
        LogC.k(logTag, "isCardExist start");
        TACardInfo taCardInfo = WalletTaManager.getInstance(context).getCardByAid(aId);
        if (taCardInfo == null) {
            return false;
        }
        IPassManagerImpl passManager = new IPassManagerImpl();
        IPassData passData = passManager.getPassData(taCardInfo.getPassTypeId(),
                taCardInfo.getBankIssuerId());

        if (passData == null) {
            return false;
        }
        return true;
    }

    /**
     * Cases: isOperWear with direction 4 and toSrcDevice false sets isWearToLocal false and
     * returns true (wear path). isOperWear with direction 3 and toSrcDevice true sets it true and
     * returns true. Direction 3 with toSrcDevice false sets it true but returns false, so the
     * check runs locally. A missing key or bad JSON makes a getter throw, and the method returns
     * false with isWearToLocal unchanged.
     */
    public final boolean parseWearDirection(String lastProcInfo) {
        if (TextUtils.isEmpty(lastProcInfo)) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(lastProcInfo);
            JSONObject wearDevice = json.getJSONObject("wearDevice");
            boolean toSrcDevice = json.getBoolean("toSrcDevice");
            if (wearDevice != null) {
                boolean isOperWear = wearDevice.getBoolean("isOperWear");
                int operDirection = wearDevice.getInt("operDirection");
                if (isOperWear && 4 == operDirection
                        && !toSrcDevice) {
                    isWearToLocal = false;
                    return true;
                } else if (isOperWear && 3 == operDirection) {
                    isWearToLocal = true;
                    if (toSrcDevice) {
                        return true;
                    }
                }
            }
        } catch (org.json.JSONException e) {
        }
        return false;
    }

    public final void reportStart(ProcDescDetail pdd) {
        CrossDeviceUtil.updateTaskStatus(context,
                remoteMsg.getDestDevId(), remoteMsg.getTaskId(), "DEST_DEV_PROC_START",
                remoteMsg.getLastProcInfo(), pdd);
        // Counted down only after updateTaskStatus returns, which is what guarantees the start
        // status goes out before the result.
        latch.countDown();
    }

    /**
     * Only the listed access-card and white-card types are checked, and any other type returns
     * false. It is true when the TA holds cards of that group belonging to a user other than
     * userId.
     */
    public final boolean isNfcSpaceUsedByOther(String cardType, String userId) {
        LogC.k(logTag, "nfcSpaceUseByOther start");
        ArrayList<TACardInfo> useNfcCards;
        switch (cardType) {
            case "t_huawei_mjk":
            case "t_huawei_mjk_m1":
            case "t_huawei_bike":
            case "key_accesscard":
            case "t_huawei_mjk_blank":
            case "super_accesscard":
                LogC.k(logTag, "check nfcSpaceUseByOther is AccessCard");
                useNfcCards = WalletTaManager.getInstance(context).getAccessCardsOfOtherUser(userId);
                break;
            case "key_car":
            case "key_device":
            case "key_household":
            case "key_community":
            case "key_hwhousehold":
            case "key_organization":
                LogC.k(logTag, "check nfcSpaceUseByOther is whiteCard");
                useNfcCards = WalletTaManager.getInstance(context).getWhiteCardListExceptUserid(userId);
                break;
            default:
                return false;
        }
        if (useNfcCards == null || useNfcCards.isEmpty()) {
            return false;
        }
        return true;
    }

    public final HandleResult preCheckPassCard(String operType, final String srcDevId, final String destDevId, final NFCCardsInfoEntity entity, boolean clearSpace) {
        LogC.k(logTag, "preCheckPassCard start");
        final HandleResult result = new HandleResult();
        if (parseWearDirection(remoteMsg.getLastProcInfo())) {
            LogC.k(logTag, "preCheckPassCard start for wear device");
            // Preset to 1. preCheckPassCardWear only overwrites it with a timely answer, so a
            // timeout or exception reports 1.
            result.s(1);
            return preCheckPassCardWear(result, entity, clearSpace);
        } else {
            LogC.k(logTag, "preCheckPassCard start not wear device");
            String localUdid = PhoneDeviceUtil.getDeviceIdentifier(context);
            String localDeviceId = PhoneDeviceUtil.getDeviceIdentifier(context);
            // Reached when no wear operation applies (false) or on direction 3 to a non-source
            // device (true). In the true case the destination checks run unconditionally.
            if (!isWearToLocal) {
                LogC.k(logTag, "preCheckPassCard start not wear device isWearToLocal false");
                // Without storage permission the result is 21, whatever the operation or device
                // role.
                if (!WalletPermissionsUtil.hasStoragePermission()) {
                    result.s(21);
                } else {
                    // DelCard and the source device only check that the card exists. The
                    // destination device runs the full preDealDestPassCard checks. If the local
                    // identifier matches neither id, result.s is not called.
                    if ("DelCard".equals(operType)) {
                        result.s(findPassCard(entity.getAid()));
                    } else if (TextUtils.equals(localUdid, srcDevId) || TextUtils.equals(localDeviceId, srcDevId)) {
                        result.s(findPassCard(entity.getAid()));
                    } else if (TextUtils.equals(localUdid, destDevId) || TextUtils.equals(localDeviceId, destDevId)) {
                        result.s(preDealDestPassCard(entity.getAid(), entity.getIssuerId(), clearSpace));
                    }
                }
            } else {
                LogC.k(logTag, "preCheckPassCard start not wear device isWearToLocal true");
                result.s(preDealDestPassCard(entity.getAid(), entity.getIssuerId(), clearSpace));
            }
        }
        LogC.k(logTag, "preCheckPassCard end");
        return result;
    }

    /**
     * Sends command 4107 with issuerid, aid, clearSpace and isWearToLocal, then waits up to
     * timeoutSeconds. The callback passes -1 when the payload is empty or has no resultCode. It
     * can still arrive after this method returns, but then no longer changes result.
     */
    public final HandleResult preCheckPassCardWear(final HandleResult result, final NFCCardsInfoEntity entity, boolean clearSpace) {
        CrossDeviceUtil.writeLog("preCheckPassCardWear start with card " + entity.getIssuerId());
        LogC.a(logTag, "preCheckPassCardWear start with card " + entity.getIssuerId());
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        // A one-element array lets the callback thread hand the code back. It is read only after
        // await returns true.
        final int[] answer = new int[1];
        ISendCrossDeviceCallBack.Stub checkCallback = new ISendCrossDeviceCallBack.Stub() {
            @Override
            public void o0(String mTransData) throws RemoteException {
                CrossDeviceUtil.writeLog("preCheckPassCardWear onCommandResult with card " + entity.getIssuerId() + " result = " + mTransData);
                LogC.a(logTag, "preCheckPassCardWear onCommandResult with card " + entity.getIssuerId() + " result = " + mTransData);
                // Stays -1 when the payload is empty or lacks a valid integer resultCode.
                int resultCode = -1;
                try {
                    if (!TextUtils.isEmpty(mTransData)) {
                        JSONObject resultJObj = new JSONObject(mTransData);
                        resultCode = resultJObj.getInt("resultCode");
                    }
                } catch (org.json.JSONException e) {
                    LogC.j(logTag, "preCheckPassCardWear onCommandResult JSONException", false);
                }
                answer[0] = resultCode;
                countDownLatch.countDown();
            }
        };

        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("issuerid", entity.getIssuerId());
            jsObj.put("aid", entity.getAid());
            jsObj.put("clearSpace", clearSpace);
            jsObj.put("isWearToLocal", isWearToLocal);
            String data = jsObj.toString();
            WearWalletBusinessApi.getInstance(context).sendCommondToRemoteService(4107, data, checkCallback);

            // Only an answer that arrives within timeoutSeconds is copied into result.
            if (countDownLatch.await(timeoutSeconds, TimeUnit.SECONDS)) {
                result.s(answer[0]);
            }
        } catch (InterruptedException e) {
            LogC.j(logTag, "InterruptedException = onCommandResult InterruptedException", false);
        } catch (org.json.JSONException e) {
            LogC.j(logTag, "JSONException = onCommandResult JSONException", false);
        }
        return result;
    }

    /**
     * Checks run in a fixed order and the first failure returns its code. 8 means not a pay phone,
     * 14 means no login user, and 8 also means a null or uncontrolled issuer. With clearSpace the
     * result depends only on NFC: 0 or 6. Otherwise it returns 7 when space is used by another
     * user, 3 when a non-access card already exists, 15 when access cards are at the limit, 6 when
     * NFC cannot open, and 0 on success.
     */
    public final int preDealDestPassCard(String aId, String issuerId, boolean clearSpace) {
        LogC.k(logTag, "preDealDestPassCard start");

        if (!CommonUtil.isHuaweiPayPhone()) {
            LogC.k(logTag, "preDealDestPassCard this device is not support huaweipay");
            return 8;
        }

        String userId = CrossDeviceUtil.getLoginUserId(context);
        if (TextUtils.isEmpty(userId)) {
            LogC.k(logTag, "preDealDestPassCard userid empty TIMEOUT");
            return 14;
        }

        if (issuerId == null || !getControl(issuerId)) {
            LogC.k(logTag, "preDealDestPassCard getControl NOT_SUPPORT");
            return 8;
        }

        // clearSpace comes from the "retry" flag. It skips the space, existence and count checks
        // and keeps only the NFC check.
        if (clearSpace == true) {
            int result = 6;
            if (checkNfcAutoOpen()) {
                result = 0;
            }
            LogC.k(logTag, "preDealDestPassCard checkNFCAutoOpen result = " + result);
            return result;
        }

        if (isNfcSpaceUsedByOther(issuerId, userId)) {
            LogC.k(logTag, "preDealDestPassCard nfcSpaceUseByOther SAPCE_USE_BY_OTHER");
            return 7;
        }

        if (!isAccessCard(issuerId) && isCardExist(aId)) {
            LogC.k(logTag, "preDealDestPassCard EXIST_DEST_CARD");
            return 3;
        }

        if (isAccessCard(issuerId)) {
            List<TACardInfo> alCardInfos = WalletTaManager.getInstance(context).getAccessCardList();
            // Example: with 5 stored access cards the result is 15, and with 4 the checks continue
            // to NFC.
            if (alCardInfos != null && alCardInfos.size() >= 5) {
                LogC.m("preDealDestPassCard", "preDealDestPassCardfailed access is max num", false);
                return 15;
            }
        }

        if (!checkNfcAutoOpen()) {
            LogC.k(logTag, "preDealDestPassCard checkNFCAutoOpen NOT_OPEN_NFC");
            return 6;
        }

        LogC.k(logTag, "preDealDestPassCard end SUCCESS");
        return 0;
    }

    public final void reportFailed(int errCode) {
        LogC.k(logTag, "pre deal task failed" + errCode);
        ProcDescDetail desLowerDetail = new ProcDescDetail();
        desLowerDetail.setResult(errCode);
        desLowerDetail.setOperStatus("DEST_DEV_PROC_FAILED");
        // The destination device is recorded as the current device, the same as in reportSuccess.
        desLowerDetail.setCurrentDevice(remoteMsg.getDestDevId());

        CrossDeviceUtil.updateTaskStatus(context,
                remoteMsg.getDestDevId(), remoteMsg.getTaskId(), "DEST_DEV_PROC_FAILED",
                remoteMsg.getLastProcInfo(), desLowerDetail);
    }

    public final void reportSuccess() {
        LogC.k(logTag, "pre deal task success");
        ProcDescDetail desLowerDetail = new ProcDescDetail();
        desLowerDetail.setResult(0);
        desLowerDetail.setOperStatus("DEST_DEV_PROC_SUCCESS");
        desLowerDetail.setCurrentDevice(remoteMsg.getDestDevId());

        CrossDeviceUtil.updateTaskStatus(context,
                remoteMsg.getDestDevId(), remoteMsg.getTaskId(), "DEST_DEV_PROC_SUCCESS",
                remoteMsg.getLastProcInfo(), desLowerDetail);
    }

    @Override
    public void run() {
        LogC.k(logTag, "pre deal task start");
        ProcDescDetail desLowerDetail = new ProcDescDetail();
        desLowerDetail.setResult(0);
        desLowerDetail.setOperStatus("DEST_DEV_PROC_START");
        desLowerDetail.setCurrentDevice(remoteMsg.getDestDevId());
        // The start status is sent in parallel while this thread parses and checks. The latch
        // later orders the two reports.
        ThreadPoolFactory.executeByType(10010, logTag, "reportTaskStatus",
                () -> reportStart(desLowerDetail));

        NFCCardsInfoEntity entity = null;
        boolean clearSpace;
        String operType;
        String srcDevId;
        String destDevId;

        try {
            // Malformed card JSON leaves entity null, which leads to reportFailed(1) below.
            entity = gson.fromJson(remoteMsg.getCardInfo(), NFCCardsInfoEntity.class);
        } catch (JsonSyntaxException e) {
            LogC.k(logTag, "parse json get JsonSyntaxException");
            entity = null;
        }

        try {
            JSONObject paserJson = new JSONObject(remoteMsg.getLastProcInfo());
            operType = JSONHelper.optString(paserJson, "operType");
            srcDevId = JSONHelper.optString(paserJson, "srcDevId");
            destDevId = JSONHelper.optString(paserJson, "destDevId");
            clearSpace = JSONHelper.optBoolean(paserJson, "retry");
        } catch (org.json.JSONException e) {
            reportFailed(1);
            LogC.e(logTag, "parse json get JSONException");
            return;
        }

        // srcDevId may be empty here. Only the entity, operType and destDevId are required.
        if (entity == null || TextUtils.isEmpty(operType) || TextUtils.isEmpty(destDevId)) {
            reportFailed(1);
            LogC.k(logTag, "param error");
            return;
        }

        HandleResult result = preCheckPassCard(operType, srcDevId, destDevId, entity, clearSpace);

        // Wait until the start status has been reported before reporting the result.
        try {
            // Even if interrupted, the result is still reported.
            latch.await();
        } catch (InterruptedException e) {
            LogC.k(logTag, "countDownLatch await get exception");
        }
        // Any non-zero code, including the preset 1 from the wear path, is reported as a failure
        // with that code.
        if (result.f() != 0) {
            reportFailed(result.f());
        } else {
            reportSuccess();
        }
    }
}
