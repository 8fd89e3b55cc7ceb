/*
 * Carries out this device's side of a cross-device card operation. The inherited deleteCard,
 * copyCard, exportCopyCard, exportMoveCard and moveCard hooks route to deleteCard2, writeCard or
 * getPassInfo, and each of these parses the card JSON and the previous step's RemoteTaskProcInfo
 * JSON from pushMsg with the inherited gson. Deletion picks one of several asynchronous delete
 * paths by issuer id and blocks the calling thread on a one-count latch for up to two minutes,
 * while callbacks report through the shared isDeleteSuccess field. Export and write fill the
 * inherited procInfo for later steps, and a successful move also creates a delete task aimed back
 * at the source device.
 */
package com.huawei.wallet.accesscard.logic.task;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.accesscard.business.access.data.AccessM1CardCallBack;
import com.huawei.wallet.accesscard.logic.AccessCardOperateLogic;
import com.huawei.wallet.accesscard.ui.KitParkCardDetailManager;
import com.huawei.wallet.accesscard.util.HotelCardUtils;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.PushRemoteOperCardMsg;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskProcInfo;
import com.huawei.wallet.base.crossdevice.task.BaseCrossDeviceOperTask;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.logic.WhiteCardOperateLogic;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.DeleteWhiteCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.constants.PassCommonConstants;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Handles a cross-device message for this device's white, access, park and campus cards. Each step
 * stores its outcome code in procDesc and returns true only on success.
 */
public class WhiteCardRemoteTask extends BaseCrossDeviceOperTask {

    public static final String TAG = "[CrossDevice]WhiteCardRemoteTask";

    /**
     * 删除等待超时时间（单位：分钟）
     */
    public static final int DELETE_TIMEOUT_MINUTES = 2;

    /**
     * Card parsed by deleteCard2 and kept so that deleteWhiteCard can prefer its passId for
     * standard car keys. It stays null until a delete has passed checkDeleteParam.
     */
    public NFCCardsInfoEntity originCardEntity;

    /**
     * 接收到监听结果
     */
    public boolean isDeleteSuccess = false;

    /** Set once the card of a move has been written on this device. */
    public boolean isMoveWritten = false;

    public WhiteCardRemoteTask(Context context, PushRemoteOperCardMsg pushRemoteOperCardMsg) {
        super(context, pushRemoteOperCardMsg);
    }

    /**
     * 删除卡片
     */
    public final boolean deleteCard2() {
        LogC.logInfo(TAG, "deleteCard");
        // The current device is recorded first, so it is set even when a later check returns early
        // with an error code.
        procDesc.setCurrentDevice(PhoneDeviceUtil.getDeviceNumberFromApi(context));

        NFCCardsInfoEntity entity = null;

        try {
            // A JSON syntax error is only logged. The entity stays null, and checkDeleteParam then
            // sets result 1.
            entity = gson.fromJson(pushMsg.getCardInfo(), NFCCardsInfoEntity.class);
        } catch (JsonSyntaxException jsonSyntaxException) {
            LogC.logError(TAG, "deleteCard entity JsonSyntaxException");
        }

        if (!checkDeleteParam(entity)) {
            return false;
        }

        // 在删除的时候将对应的原始卡片信息记录下来
        originCardEntity = entity;

        // 查询迁移一代的实际传过来的card passid
        RemoteTaskProcInfo remoteTaskProcInfo = null;

        // A missing or empty lastProcInfo leaves remoteTaskProcInfo null, which makes
        // checkCardExist skip the pass id comparison.
        if (!TextUtils.isEmpty(pushMsg.getLastProcInfo())) {
            try {
                remoteTaskProcInfo = gson.fromJson(pushMsg.getLastProcInfo(), RemoteTaskProcInfo.class);
            } catch (JsonSyntaxException jsonSyntaxException) {
                LogC.logError(TAG, "deleteCard lastProcInfo JsonSyntaxException");
            }
        }

        // 检查卡片在源设备是否存在
        if (!checkCardExist(entity, remoteTaskProcInfo)) {
            LogC.logInfo(TAG, "[deleteCard][checkCardExist is false]");
            return true;
        }

        // Only this path runs afterDeleteCard, so a failed delete that set no code of its own ends
        // with code 11.
        boolean result = deleteCardForIssuer(entity.getIssuerId(), entity.getAid(), entity.getPassId());
        afterDeleteCard(result);
        return result;
    }

    /**
     * 按发卡方删除卡片并等待结果
     */
    public boolean deleteCardForIssuer(String issuerId, String aid, String passId) {
        LogC.logInfo(TAG, "deleteCardResult for " + issuerId);
        // Reset on each call so that a true left by an earlier delete on this task does not carry
        // over.
        isDeleteSuccess = false;
        // Every delete path below counts the latch down once when its result arrives, and the
        // await after the switch ends then or at the timeout.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        switch (issuerId) {
            case "key_parkcard":
                deleteParkOrCampusCard("hwpass.type.parkcard.hmspublic", aid, countDownLatch);
                break;
            case "key_amber_house":
            case "key_car":
                isDeleteSuccess = deleteWhiteCard(aid, countDownLatch);
                break;
            case "key_ccccar":
                // The CCC delete runs synchronously, so the latch is released right away and the
                // await returns at once.
                isDeleteSuccess = deleteCccCard(passId);
                countDownLatch.countDown();
                break;
            case "key_hwhousehold":
            case "key_device":
            case "key_stdcar":
            case "card_allpowerful":
            case "key_household":
            case "key_organization":
            case "key_community":
                // 家居 门锁 设备 超级门禁卡 小区 楼道卡 智能车钥匙通用
                isDeleteSuccess = deleteWhiteCard(aid, countDownLatch);
                break;
            case "super_accesscard":
            case "t_huawei_mjk_blank":
            case "t_huawei_bike":
            case "key_accesscard":
            case "t_huawei_mjk":
            case "t_huawei_mjk_m1": {
                // Access cards report an integer code through onDeleteResult, which sets
                // isDeleteSuccess before releasing the latch.
                AccessCardOperateLogic.getInstance(context.getApplicationContext()).deleteAccessCard(issuerId, aid,
                        resultCode -> onDeleteResult(countDownLatch, resultCode));
                break;
            }
            case "Campus_Newcapec":
            case "Campus_Synjones":
                // 校园卡
                deleteParkOrCampusCard(issuerId, aid, countDownLatch);
                break;
            // Unknown issuers return at once with result 1 and never wait on the latch.
            default:
                LogC.logInfo(TAG, "get issuerid is not whiteCard or accessCard");
                procDesc.setResult(1);
                return false;
        }
        try {
            // A timeout or an interrupt is only logged. The method returns whatever the callbacks
            // have written to isDeleteSuccess by then, which is false if none fired.
            boolean isDeleteResult = countDownLatch.await(DELETE_TIMEOUT_MINUTES, TimeUnit.MINUTES);
            LogC.logInfo(TAG, "delete task count down zero is " + isDeleteResult);
        } catch (InterruptedException interruptedException) {
            LogC.logInfo(TAG, "deleteCard await get error");
        }
        return isDeleteSuccess;
    }

    /**
     * Deletes a park or campus card through KitParkCardDetailManager, or as a white card when its
     * pass data shows an unlinked amber card. The outcome reaches the caller only through
     * isDeleteSuccess and the latch.
     */
    public final void deleteParkOrCampusCard(String issuerId, String aid, final CountDownLatch countDownLatch) {
        TACardInfo tacardInfo = WalletTaManager.getOrInitInstance(context).queryCardByAid(aid);
        // Without a TA record this returns without counting down, so deleteCardForIssuer waits out
        // the full timeout and reports false.
        if (tacardInfo == null) {
            return;
        }
        if (HotelCardUtils.isAmberCardUnlinked(WhiteCardUtils.queryPassDataInfo(tacardInfo.getPassTypeId(),
                tacardInfo.getBankProductId()))) {
            deleteWhiteCard(aid, countDownLatch);
            return;
        }
        String cardId = issuerId;
        // Campus issuers are replaced by the pass type identifier derived from the TA record's
        // pass type id. Park cards keep the id passed in, which is the park pass type for
        // key_parkcard.
        if (CampusPassTypeUtil.isCampusPackage(issuerId)) {
            cardId = new IPassManagerImpl().getPassTypeIdentifier2(tacardInfo.getPassTypeId());
        }
        KitParkCardDetailManager.removeRemoteKitParkCard(context, tacardInfo.getBankProductId(), cardId,
                new KitParkCardDetailManager.KitCallBack() {
                    @Override
                    public void onResult(boolean isSuccess) {
                        // The result is written before the countdown, so the waiting thread reads
                        // it once await returns.
                        isDeleteSuccess = isSuccess;
                        countDownLatch.countDown();
                    }
                });
    }


    /**
     * 删除白卡
     */
    public final boolean deleteWhiteCard(String aid, final CountDownLatch countDownLatch) {
        WalletTaManager tacardInfo = WalletTaManager.getOrInitInstance(context);
        TACardInfo cardInfo = tacardInfo.queryCardByAid(aid);
        // Without a TA record the applet is removed directly and the latch is released, so the
        // value returned is the operator's own result.
        if (null == cardInfo) {
            boolean isModified = deleteCardWithOperator(aid);
            countDownLatch.countDown();
            return isModified;
        }
        String passId = cardInfo.getBankProductId();

        // 如果是标准车钥匙卡且源端存在卡档案id，则取源端卡档案的id，否则取TA里的bankProductId
        if (originCardEntity != null && "hwpass.stdcarkey.std".equals(cardInfo.getPassTypeId())
                && !TextUtils.isEmpty(originCardEntity.getPassId())) {
            passId = originCardEntity.getPassId();
        }
        WhiteCardOperateLogic.getInstance(context)
                .deleteCardWithCallback(cardInfo.getPassTypeId(), passId, aid,
                        new DeleteWhiteCardExtraParams("REMOTE_DELETE_CARD")
                                .deleteSource(PassCommonConstants.ReportSource.REMOTE_CLOUD),
                        new BaseCallback() {
                            @Override
                            public void onError(int errorCode, ErrorInfo errorInfo) {
                                isDeleteSuccess = false;
                                countDownLatch.countDown();
                            }

                            @Override
                            public void onStateChanged(int state) {
                                isDeleteSuccess = true;
                                countDownLatch.countDown();
                            }
                        });
        // deleteCardForIssuer returns the field again after its latch wait, and by then it holds
        // what a fired callback set.
        return isDeleteSuccess;
    }

    /**
     * TA中无卡时通过操作类删除白卡
     */
    public final boolean deleteCardWithOperator(String aid) {
        // The pass type id comes from a lookup by aid, because no TA record exists for this card.
        String passTypeId = WhiteCardUtils.getPassTypeIdByAid(context, aid);
        DeleteWhiteCardOperator deleteOperator = new DeleteWhiteCardOperator(context, null);
        return deleteOperator.deleteApplet(passTypeId, aid, "REMOTE_DELETE_CARD");
    }

    public final boolean deleteCccCard(String passId) {
        LogC.logInfo(TAG, "deleteCCCCard start passId = " + PassUtil.anonymize(passId));
        int result = new DeleteWhiteCardOperator(context, null)
                .deleteAppletAndTa("hwpass.ccccarkey.ccc", passId, "NO_REPORT_TYPE");
        LogC.logInfo(TAG, "deleteCCCCard passId = " + PassUtil.anonymize(passId) + " result = " + result);
        // Only result code 0 from deleteAppletAndTa counts as success.
        return (result == 0);
    }

    /**
     * Export step on the source device: fills procInfo with the last step's pre-check and
     * clear-space flags plus this card's aid, then lets CrossDeviceUtil.getLocalData add local
     * data. Its return code becomes the step result.
     */
    public final boolean getPassInfo(String srcDevId) {
        LogC.logInfo(TAG, "getPassInfo");
        procDesc.setCurrentDevice(srcDevId);
        NFCCardsInfoEntity cardInfo = null;

        try {
            cardInfo = gson.fromJson(pushMsg.getCardInfo(), NFCCardsInfoEntity.class);
        } catch (JsonSyntaxException jsonSyntaxException) {
            LogC.logError(TAG, "getPassInfo entity JsonSyntaxException");
        }

        String lastProcInfoString = pushMsg.getLastProcInfo();
        // lastProcInfo is checked before the card, so when both are missing the result is 9, not
        // 1.
        if (null == lastProcInfoString) {
            LogC.info(TAG, "lastProcInfoString is null", false);
            procDesc.setResult(9);
            return false;
        }

        if (cardInfo == null) {
            procDesc.setResult(1);
            return false;
        }

        // An empty or malformed lastProcInfo leaves procInfo unchanged, and getLocalData still
        // runs with it.
        try {
            RemoteTaskProcInfo remoteTaskProcInfo = gson.fromJson(lastProcInfoString, RemoteTaskProcInfo.class);
            if (remoteTaskProcInfo != null) {
                procInfo.setAllowClearSpace(remoteTaskProcInfo.isAllowClearSpace());
                procInfo.setNeedPreCheck(remoteTaskProcInfo.isNeedPreCheck());
                procInfo.setAid(cardInfo.getAid());
            }
        } catch (JsonSyntaxException jsonSyntaxException) {
            LogC.logError(TAG, "getPassInfo lastProcInfo JsonSyntaxException");
        }

        int resultCode = CrossDeviceUtil.getLocalData(context, cardInfo, procInfo);

        procDesc.setResult(resultCode);
        return (resultCode == 0);
    }

    /**
     * 写卡
     */
    public final boolean writeCard(String devId) {
        // Write step on the destination: copies the aid, pass ids, pass type, group, uid and flags
        // of the last step into procInfo, then passes procInfo and the card to
        // CrossDeviceUtil.startWriteCard.
        LogC.logInfo(TAG, "writeCard");
        procDesc.setCurrentDevice(devId);

        String lastProcInfoString = pushMsg.getLastProcInfo();
        if (null == lastProcInfoString) {
            LogC.info(TAG, "lastProcInfoString is null", false);
            procDesc.setResult(9);
            return false;
        }

        NFCCardsInfoEntity nfcCardInfo = null;
        try {
            nfcCardInfo = gson.fromJson(pushMsg.getCardInfo(), NFCCardsInfoEntity.class);
        } catch (JsonSyntaxException jsonSyntaxException) {
            LogC.logError(TAG, "writeCard cardInfo JsonSyntaxException");
        }
        // Unlike in getPassInfo, a card that fails to parse here gives 9 rather than 1.
        if (nfcCardInfo == null) {
            procDesc.setResult(9);
            return false;
        }

        RemoteTaskProcInfo remoteTaskProcInfo;
        try {
            // If this parse fails, procInfo keeps its earlier values, and startWriteCard still
            // runs.
            remoteTaskProcInfo = gson.fromJson(lastProcInfoString, RemoteTaskProcInfo.class);
            if (remoteTaskProcInfo != null) {
                procInfo.setAid(remoteTaskProcInfo.getAid());
                procInfo.setPassId(remoteTaskProcInfo.getPassId());
                procInfo.setRealPassId(remoteTaskProcInfo.getRealPassId());
                procInfo.setPassTypeId(remoteTaskProcInfo.getPassTypeId());
                procInfo.setPassGroup(remoteTaskProcInfo.getPassGroup());
                procInfo.setAllowClearSpace(remoteTaskProcInfo.isAllowClearSpace());
                procInfo.setUid(remoteTaskProcInfo.getUid());
                procInfo.setNeedPreCheck(remoteTaskProcInfo.isNeedPreCheck());
            }
        } catch (JsonSyntaxException jsonSyntaxException) {
            LogC.logError(TAG, "writeCard lastProcInfo JsonSyntaxException");
        }

        int resultCode = CrossDeviceUtil.startWriteCard(context, procInfo, nfcCardInfo);

        procDesc.setResult(resultCode);
        return (resultCode == 0);
    }

    /**
     * Returns false only when the TA holds a card under this aid whose bankProductId differs from
     * the last step's real pass id. For example, TA "P1" against real "P2" gives false, so
     * deleteCard2 skips the delete.
     */
    public final boolean checkCardExist(@NonNull NFCCardsInfoEntity cardInfo, RemoteTaskProcInfo remoteTaskProcInfo) {
        // 老卡已删除则直接返回true
        String aid = cardInfo.getAid();
        BaseCardInfo baseCardInfo = WalletTaManager.getOrInitInstance(context).queryCardByAid(aid);
        if (baseCardInfo == null) {
            return true;
        }
        if (remoteTaskProcInfo == null) {
            return true;
        }
        return TextUtils.equals(baseCardInfo.getBankProductId(), remoteTaskProcInfo.getRealPassId());
    }

    @Override
    public boolean deleteCard() {
        return deleteCard2();
    }

    @Override
    public boolean copyCard() {
        return writeCard(pushMsg.getDestDevId());
    }

    @Override
    public boolean exportCopyCard() {
        return getPassInfo(pushMsg.getSrcDevId());
    }

    /**
     * Export for a move is the same as export for a copy. The source card is removed later by the
     * delete task that moveCard creates on the destination.
     */
    @Override
    public boolean exportMoveCard() {
        return getPassInfo(pushMsg.getSrcDevId());
    }

    @Override
    public boolean moveCard() {
        LogC.logInfo(TAG, "doDesMove");

        // When the write fails nothing below runs, so no delete task is created and the source
        // keeps its card.
        boolean isWriteCard = writeCard(pushMsg.getDestDevId());
        if (isWriteCard) {
            this.isMoveWritten = true;
            // The incoming task id is recorded first and then replaced by the id returned from
            // createDeleteTask.
            procInfo.setRelateTask(String.valueOf(pushMsg.getTaskId()));

            // 记录是否从穿戴设备迁出
            try {
                RemoteTaskProcInfo remoteTaskProcInfo = gson.fromJson(pushMsg.getLastProcInfo(),
                        RemoteTaskProcInfo.class);
                // A null or malformed lastProcInfo only leaves wearMoveOut unset, and the delete
                // task is still created.
                if ((remoteTaskProcInfo != null) && remoteTaskProcInfo.isWearMoveOut()) {
                    procInfo.setWearMoveOut(true);
                }
            } catch (JsonSyntaxException jsonSyntaxException) {
                LogC.logError(TAG, "doDesMove JsonSyntaxException");
            }

            // A delete task with the card info and the updated procInfo goes back to the source device.
            long realTaskId = CrossDeviceUtil.createDeleteTask(context, pushMsg.getSrcDevId(),
                    pushMsg.getCardInfo(), gson.toJson(procInfo));
            procInfo.setRelateTask(String.valueOf(realTaskId));
        }
        return isWriteCard;
    }

    /**
     * 删除失败且未设置错误码时置为未知错误
     */
    public final void afterDeleteCard(boolean result) {
        LogC.logInfo(TAG, "afterDeleteCard");
        // A failure that already carries code 1 keeps it. Only a failure still at 0 becomes 11.
        if (!result && (procDesc.getResult() == 0)) {
            procDesc.setResult(11);
        }
    }

    /**
     * Guards deleteCard2: every rejection sets result 1 and returns false before any card lookup.
     */
    public final boolean checkDeleteParam(NFCCardsInfoEntity cardInfo) {
        LogC.logInfo(TAG, "checkDeleteParam");
        if (cardInfo == null) {
            LogC.logInfo(TAG, "delete card but cardInfo is null");
            procDesc.setResult(1);
            return false;
        }

        // Only null values are rejected here; an empty issuer id or aid passes on to the later
        // steps.
        if ((cardInfo.getIssuerId() == null) || (cardInfo.getAid() == null)) {
            LogC.logInfo(TAG, "delete card but issuerid or aid is null");
            procDesc.setResult(1);
            return false;
        }

        return true;
    }

    public final void onDeleteResult(CountDownLatch countDownLatch, int resultCode) {
        // Any nonzero code, for example 5, counts as a failure.
        isDeleteSuccess = (resultCode == 0) ? true : false;
        countDownLatch.countDown();
    }

    /**
     * Callback for the Mifare blank-card support query that releases its latch once on either
     * answer. A waiter therefore resumes without learning which answer came.
     */
    public static class RemoteAccessCallBack implements AccessM1CardCallBack {

        public final CountDownLatch latch;

        public RemoteAccessCallBack(CountDownLatch latch) {
            this.latch = latch;
        }

        @Override
        public void onSupported() {
            LogC.info(TAG, "This device support Mifare Blank Card. ", false);
            latch.countDown();
        }

        @Override
        public void onUnsupported() {
            LogC.info(TAG, "This device does not support Mifare Blank Card. ", false);
            latch.countDown();
        }
    }
}
