/*
 * Runs the provider-call protocol between a clone app and a next wallet for moving wallet cards.
 * handleProviderCall parses the JSON message from the extras bundle and dispatches on method and
 * messageId to handleCloneWalletCall or handleNextWalletCall. Each handler either writes a reply
 * string into the arg bundle or sends a ContentResolver notify through notifyContentChange, which
 * prompts the other side to call back. Between calls, state such as keys, device info, card
 * results, the choose result and the last base message is kept in UserCenterCommonBasePreferences.
 * A session is expected to start with queryHmosWalletDevice, which clears that state, and the
 * move-out step uses a single-thread scheduler for its timeouts.
 */
package com.huawei.wallet.clone;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.clone.bean.BaseDataCloneHMOSMsg;
import com.huawei.wallet.clone.bean.ChooseResult;
import com.huawei.wallet.clone.bean.CommonMessage;
import com.huawei.wallet.clone.bean.DeviceInfo;
import com.huawei.wallet.clone.bean.TransCardMoveResult;
import com.huawei.wallet.clone.bean.WalletCloneCardsResult;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.analytics.OperateReportSwitchUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.utils.device.WalletPhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Process-wide singleton. All handlers share the preference keys below, so a call's answer depends
 * on what earlier calls in the same session stored.
 */
public class WalletCloneManager {
    public static final int checkedFlag = 1;

    public static final int uncheckedFlag = 0;

    public static final String walletToCloneMethod = "wallet_to_clone";

    public static final String baseMessageKey = "baseMessage";

    public static final String cloneNotifyUri = "content://com.huawei.wallet.provider.AgreementCloneContentProvider/clone_notify";

    public static final String deviceInfoKey = "deviceInfo";

    public static final String syncToHmosActivityScene = "walletCloneSyncToHMOSActivity";

    public static final String hmosSCloneMsgType = "hmosWallet_HmosSClone";

    public static final String nextWalletMsgType = "nextWallet_HmosWallet";

    public static final String selectDataPageScene = "selectDataPage";

    /**
     * Used both bare (default scene) and with a scene suffix such as selectDataPage; both forms
     * are cleared in clearCloneCache.
     */
    public static final String cardsResultDataKeyPrefix = "cardsResultData_";

    public static final String cardsResultKeyPrefix = "cardsResult_";

    /**
     * Stores the card result's move-out network wait in milliseconds; clearCloneCache writes -1
     * under both forms of the key, and startTransMove treats a negative value as unset.
     */
    public static final String moveOutWaitNetworkTimeKeyPrefix = "moveOutWaitNetworkTime_";

    public static final String walletToHmWalletMethod = "wallet_to_hm_wallet";

    public static final String logTag = "[DATA_CLONE_HMOS_CLONE] WalletCloneManager";

    /**
     * Zero-length array used only as the monitor for the lazy creation in getInstance.
     */
    public static final byte[] instanceLock = new byte[0];

    /**
     * volatile so that the unsynchronized first check in getInstance sees a fully constructed
     * instance.
     */
    public static volatile WalletCloneManager instance;

    public Context context;

    /**
     * Single-thread scheduler holding the 3000 ms move-out timeout from fillMoveOutResult; it is
     * shut down when the timeout fires or when the result notify arrives, and recreated on the
     * next fillMoveOutResult.
     */
    public ScheduledExecutorService scheduler;

    /**
     * Set by moveOutTimeoutTask and reset by fillMoveOutResult; when true, a late
     * moveOutTransCardResultNotify sends no second finish notify.
     */
    public boolean isNotifyMigrateTimeout = false;

    // Reports the move-out as finished when no result notify arrived in time
    public Runnable moveOutTimeoutTask = () -> {
        notifyContentChange(moveOutTransCardFinishNotifyAction, hmosSCloneMsgType,
                notifyMoveOutTransCardResultAction);
        // Set before the shutdown so that a result notify arriving afterwards skips its own finish
        // notify.
        isNotifyMigrateTimeout = true;
        LogC.info(logTag, "notifyClone moveOutTransCardFinishNotify, isNotifyMigrateTimeout true");
        // Leaves the scheduler shut down, so fillMoveOutResult must build a new one before it
        // schedules again.
        scheduler.shutdown();
    };

    /**
     * Cached device info; filled by refreshDeviceInfo or loaded lazily from preferences by
     * getDeviceInfo.
     */
    public DeviceInfo deviceInfo;

    public static final String queryHmosWalletDeviceAction = "queryHmosWalletDevice";

    public static final String queryHmosWalletDeviceNotifyAction = "queryHmosWalletDeviceNotify";

    public static final String preloadSecureNotifyAction = "preloadSecureNotify";

    public static final String nextWalletInitResultNotifyAction = "nextWalletInitResultNotify";

    public static final String startMigrateAction = "startMigrate";

    public static final String startMigrateNotifyAction = "startMigrateNotify";

    public static final String notifyMoveOutTransCardAction = "notifyMoveOutTransCard";

    public static final String moveOutTransCardFinishNotifyAction = "moveOutTransCardFinishNotify";

    public static final String notifyCloneCheckBoxStatusAction = "notifyCloneCheckBoxStatus";

    public static final String notifyWaitWalletInitTimeoutAction = "notifyWaitWalletInitTimeout";

    public static final String waitWalletInitTimeoutNotifyAction = "waitWalletInitTimeoutNotify";

    public static final String queryNextWalletInitResultAction = "queryNextWalletInitResult";

    public static final String queryNextWalletInitResultNotifyAction = "queryNextWalletInitResultNotify";

    public static final String queryCardListAction = "queryCardList";

    public static final String queryCardListNotifyAction = "queryCardListNotify";

    public static final String notifyMoveOutTransCardResultAction = "notifyMoveOutTransCardResult";

    public static final String moveOutTransCardResultNotifyAction = "moveOutTransCardResultNotify";

    /**
     * Context comes from BaseCommonContext, so that context must be set up before the first
     * getInstance call.
     */
    public WalletCloneManager() {
        context = BaseCommonContext.getInstance().getContext();
        scheduler = new ScheduledThreadPoolExecutor(1);
    }

    /**
     * getInstance
     *
     * @return WalletCloneManager
     */
    public static WalletCloneManager getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new WalletCloneManager();
                }
            }
        }

        return instance;
    }

    /**
     * 通用的providerCall入口. 比如：Method, walletToCloneMethod, Action queryHmosWalletDevice
     *
     * @param method 方法
     * @param arg  用于回传结果
     * @param extras 存储一些键值对
     */
    public void handleProviderCall(String method, Bundle arg, Bundle extras) {
        BaseDataCloneHMOSMsg baseDataCloneHMOSMsg = getBaseDataFromBundle(extras);
        LogC.info(logTag, "baseDataCloneHMOSMsg is null ? " + (baseDataCloneHMOSMsg == null));
        if (baseDataCloneHMOSMsg == null) {
            WalletCloneReportUtil.logErrorAndReport(logTag, "getBaseDataFromBundle return null.");
            return;
        }

        // 功能入口
        if (TextUtils.equals(walletToCloneMethod, method)) {
            handleCloneWalletCall(arg, baseDataCloneHMOSMsg);
        } else if (TextUtils.equals(walletToHmWalletMethod, method)) {
            handleNextWalletCall(arg, baseDataCloneHMOSMsg);
        } else {
            LogC.info(logTag, "Unexpected method " + method);
        }
    }

    /**
     * Handles calls made by the next wallet. Query actions fill arg with an encrypted device-info
     * request, notify actions carry card results to decrypt and cache, and the move-out actions
     * drive the 3000 ms result timeout.
     */
    public final void handleNextWalletCall(Bundle arg, BaseDataCloneHMOSMsg baseDataCloneHMOSMsg) {
        String messageId = baseDataCloneHMOSMsg.getMessageId();
        WalletCloneReportUtil.logWarnAndReport(logTag, messageId + " | [wallet - nextWallet] provider call in.");
        switch (messageId) {
            case queryNextWalletInitResultAction:
                queryNextWalletCards(arg, baseDataCloneHMOSMsg, "");
                break;
            case queryCardListNotifyAction:
                // The card-list reply is stored under the selectDataPage scene, while the
                // init-result reply below uses the empty scene and the bare keys.
                String selectDataPage = selectDataPageScene;
                handleCardsResult(baseDataCloneHMOSMsg, queryCardListNotifyAction, selectDataPage);
                break;
            case queryNextWalletInitResultNotifyAction:
                String emptyKey = "";
                handleCardsResult(baseDataCloneHMOSMsg, queryNextWalletInitResultNotifyAction, emptyKey);
                break;
            case queryCardListAction:
                queryNextWalletCards(arg, baseDataCloneHMOSMsg, baseDataCloneHMOSMsg.getScene());
                break;
            case moveOutTransCardResultNotifyAction:
                WalletCloneReportUtil.logWarnAndReport(logTag,
                        messageId + "| isNotifyMigrateTimeout " + isNotifyMigrateTimeout);
                // shutdownNow cancels the pending moveOutTimeoutTask, so the finish notify goes
                // out once, either here or from the timeout.
                if (!isNotifyMigrateTimeout) {
                    scheduler.shutdownNow();
                    notifyContentChange(
                            moveOutTransCardFinishNotifyAction, hmosSCloneMsgType, baseDataCloneHMOSMsg.getMessageId());
                    LogC.info(logTag, messageId
                            + "|notifyClone moveOutTransCardFinishNotify, handler removeCallbacks.");
                }
                break;
            case notifyMoveOutTransCardResultAction:
                fillMoveOutResult(arg);
                break;
            default:
                WalletCloneReportUtil.logErrorAndReport(logTag, "Unexpected messageId" + messageId);
                break;
        }
    }

    /**
     * Parses commonMessage as JSON, decrypts its encryptData with the locally stored AES key and
     * parses the result as WalletCloneCardsResult. If any step yields null the outcome is a stored
     * failure message, and if the outer JSON does not parse at all, it returns without storing or
     * notifying.
     */
    public final void handleCardsResult(BaseDataCloneHMOSMsg baseDataCloneHMOSMsg, String action, String scene) {
        String commonMessage = baseDataCloneHMOSMsg.getCommonMessage();
        WalletCloneReportUtil.logInfoAndReport(logTag, action + "|handleCardsResult commonMessage " + commonMessage);
        CommonMessage message = WalletCloneUtil.parseObjectFromJson(commonMessage, CommonMessage.class);
        if (message == null) {
            return;
        }
        String decryptData = WalletCloneUtil.decryptData(message.getEncryptData(), WalletCloneUtil.getAesKey(context));
        WalletCloneReportUtil.logInfoAndReport(logTag,
                action + "|handleCardsResult decryptData empty " + TextUtils.isEmpty(decryptData));
        WalletCloneCardsResult cardsResult = WalletCloneUtil.parseObjectFromJson(decryptData, WalletCloneCardsResult.class);
        if (cardsResult != null) {
            WalletCloneReportUtil.logErrorAndReport(logTag, action + "|initResult " + cardsResult.getInitResult());
            // The message ID is rewritten from the incoming query-notify action to the outgoing
            // notify that the clone side will read back.
            mapMessageId(action, baseDataCloneHMOSMsg);
            baseDataCloneHMOSMsg.setMsgType(hmosSCloneMsgType);
            baseDataCloneHMOSMsg.setInitResult(cardsResult.getInitResult());
            baseDataCloneHMOSMsg.setSelectCardNum(cardsResult.getSelectCardNum());
            baseDataCloneHMOSMsg.setNoSelectCardNum(cardsResult.getNoSelectCardNum());
            baseDataCloneHMOSMsg.setNotAddCardNum(cardsResult.getNotAddCardNum());
            baseDataCloneHMOSMsg.setTotalNum(cardsResult.getTotalNum());
            // Sets the default check state before the result is serialized, so the stored card
            // data already carries it.
            WalletCloneUtil.initDefaultCheckStatus(cardsResult);
            // Clearing the ciphertext keeps only the copied counts in the stored message that the
            // clone side later receives.
            baseDataCloneHMOSMsg.setCommonMessage("");
            saveCardsResultAndNotify(scene, baseDataCloneHMOSMsg, cardsResult);
        } else {
            saveFailedCardsResult(action, scene);
        }
    }

    /**
     * Maps queryNextWalletInitResultNotify to nextWalletInitResultNotify and queryCardListNotify
     * to waitWalletInitTimeoutNotify; any other action keeps its message ID.
     */
    public final void mapMessageId(String action, BaseDataCloneHMOSMsg baseDataCloneHMOSMsg) {
        if (TextUtils.equals(action, queryNextWalletInitResultNotifyAction)) {
            baseDataCloneHMOSMsg.setMessageId(nextWalletInitResultNotifyAction);
        } else if (TextUtils.equals(action, queryCardListNotifyAction)) {
            baseDataCloneHMOSMsg.setMessageId(waitWalletInitTimeoutNotifyAction);
        }
    }

    /**
     * Stores the parsed cards result and the message, then notifies the clone side. A null scene
     * is treated as empty, and the empty scene goes through cacheCardsResult to the bare keys.
     * selectDataPage always overwrites its suffixed keys. Any other scene is cached under the bare
     * keys but sends no notify.
     */
    public final void saveCardsResultAndNotify(String scene,
        BaseDataCloneHMOSMsg baseDataCloneHMOSMsg, WalletCloneCardsResult cardsResult) {
        final String emptyKey = "";
        if (scene == null) {
            scene = emptyKey;
        }
        if (!TextUtils.equals(selectDataPageScene, scene)) {
            cacheCardsResult(baseDataCloneHMOSMsg, cardsResult);
        } else {
            UserCenterCommonBasePreferences.getInstance(context).putString(cardsResultKeyPrefix + scene,
                    new Gson().toJson(baseDataCloneHMOSMsg));
            UserCenterCommonBasePreferences.getInstance(context).putLong(moveOutWaitNetworkTimeKeyPrefix + scene,
                    cardsResult.getMoveOutWaitNetworkTime());
            UserCenterCommonBasePreferences.getInstance(context).putString(cardsResultDataKeyPrefix + scene,
                    new Gson().toJson(cardsResult));
        }

        if (TextUtils.isEmpty(scene)) {
            notifyContentChange(nextWalletInitResultNotifyAction, hmosSCloneMsgType,
                    baseDataCloneHMOSMsg.getMessageId());
        } else if (TextUtils.equals(scene, selectDataPageScene)) {
            notifyContentChange(waitWalletInitTimeoutNotifyAction, hmosSCloneMsgType,
                    baseDataCloneHMOSMsg.getMessageId());
        }
    }

    /**
     * Writes the bare keys only while no cards data is stored yet, so within a session the first
     * successful default-scene result is kept and later ones are dropped, until clearCloneCache
     * empties it.
     */
    public final void cacheCardsResult(BaseDataCloneHMOSMsg baseDataCloneHMOSMsg,
        WalletCloneCardsResult cardsResult) {
        final String emptyKey = "";
        if (TextUtils.isEmpty(UserCenterCommonBasePreferences
                .getInstance(context).getString(cardsResultDataKeyPrefix, emptyKey))) {
            UserCenterCommonBasePreferences.getInstance(context).putString(
                    cardsResultKeyPrefix, new Gson().toJson(baseDataCloneHMOSMsg));
            UserCenterCommonBasePreferences.getInstance(context).putLong(
                    moveOutWaitNetworkTimeKeyPrefix, cardsResult.getMoveOutWaitNetworkTime());
            UserCenterCommonBasePreferences.getInstance(context)
                    .putString(cardsResultDataKeyPrefix, new Gson().toJson(cardsResult));
        }
    }

    /**
     * Answers notifyMoveOutTransCardResult with the base message that callTransMove stored, passed
     * through encryptMessageField. It then starts the 3000 ms window in which
     * moveOutTransCardResultNotify must arrive.
     */
    public final void fillMoveOutResult(Bundle arg) {
        final String emptyKey = "";
        String messageFromCache = UserCenterCommonBasePreferences
                .getInstance(context).getString(baseMessageKey, emptyKey);
        WalletCloneReportUtil.logInfoAndReport(logTag,
                WalletCloneManager.notifyMoveOutTransCardResultAction + ", out  message " + messageFromCache);
        String messageAfterEncryption = WalletCloneUtil.encryptMessageField(
                WalletCloneManager.notifyMoveOutTransCardResultAction,
                messageFromCache, context);
        arg.putString(baseMessageKey, messageAfterEncryption);
        if (scheduler.isShutdown()) {
            scheduler = new ScheduledThreadPoolExecutor(1);
        }
        // Reset before scheduling so that a timeout left over from an earlier round does not
        // suppress this round's result handling.
        isNotifyMigrateTimeout = false;
        scheduler.schedule(moveOutTimeoutTask, 3000L, TimeUnit.MILLISECONDS);
    }

    /**
     * Builds the next-wallet request in arg. The stored AES key is encrypted with the stored
     * public key, and the device-info JSON is encrypted with that AES key using AES-GCM. Both are
     * packed as aesKey and encryptData into commonMessage. The keys come from storeCardListKeys,
     * which handlePreloadSecure runs before it asks for this query.
     */
    public final void queryNextWalletCards(Bundle arg, BaseDataCloneHMOSMsg baseDataCloneHMOSMsg, String scene) {
        final String emptyKey = "";
        String aesKey = UserCenterCommonBasePreferences
                .getInstance(context).getString("aesKey", emptyKey);
        String publicKey = UserCenterCommonBasePreferences
                .getInstance(context).getString("publicKey", emptyKey);
        JsonObject joAeNewsKey = new JsonObject();
        String encryptedAesKey = WalletCloneUtil.encryptAesIv(aesKey, publicKey);
        joAeNewsKey.addProperty("aesKey", encryptedAesKey);
        DeviceInfo deviceInfo = getDeviceInfo();
        if (!TextUtils.isEmpty(scene)) {
            // This changes the cached deviceInfo object, so the scene set here stays on later
            // requests that pass an empty scene.
            deviceInfo.setScene(scene);
        }
        String deviceInfoToJson = new Gson().toJson(deviceInfo);
        String encryptData = WalletCloneUtil.encryptDataByAesGcm(deviceInfoToJson, aesKey);
        joAeNewsKey.addProperty("encryptData", encryptData);
        baseDataCloneHMOSMsg.setCommonMessage(joAeNewsKey.toString());
        baseDataCloneHMOSMsg.setMsgType(nextWalletMsgType);
        String messageToJson = new Gson().toJson(baseDataCloneHMOSMsg);
        arg.putString(baseMessageKey, messageToJson);
        WalletCloneReportUtil.logInfoAndReport(logTag,
                baseDataCloneHMOSMsg.getMessageId() + "|" + scene
                        + "|queryNextWalletCards " + messageToJson);
    }

    /**
     * Resets all session state: both keys, the device info, the base message, both forms of the
     * card result keys, and the choose result. cardListWaitTime goes back to 30000 ms, and both
     * move-out wait times become -1.
     */
    public final void clearCloneCache() {
        final String emptyKey = "";
        UserCenterCommonBasePreferences.getInstance(context).putString("publicKey", emptyKey);
        UserCenterCommonBasePreferences.getInstance(context).putString("aesKey", emptyKey);
        final long defaultWaitTime = 30000L;
        UserCenterCommonBasePreferences.getInstance(context).putLong("cardListWaitTime",
                defaultWaitTime);
        UserCenterCommonBasePreferences.getInstance(context).putString(deviceInfoKey, emptyKey);

        UserCenterCommonBasePreferences.getInstance(context).putString(baseMessageKey, emptyKey);
        UserCenterCommonBasePreferences.getInstance(context).putString(cardsResultKeyPrefix, emptyKey);
        UserCenterCommonBasePreferences.getInstance(context).putString(cardsResultKeyPrefix + selectDataPageScene, emptyKey);
        UserCenterCommonBasePreferences.getInstance(context).putString("chooseResult", emptyKey);
        UserCenterCommonBasePreferences.getInstance(context).putString(cardsResultDataKeyPrefix, emptyKey);
        UserCenterCommonBasePreferences.getInstance(context)
                .putString(cardsResultDataKeyPrefix + selectDataPageScene, emptyKey);
        UserCenterCommonBasePreferences.getInstance(context)
                .putLong(moveOutWaitNetworkTimeKeyPrefix, -1L);
        UserCenterCommonBasePreferences.getInstance(context)
                .putLong(moveOutWaitNetworkTimeKeyPrefix + selectDataPageScene, -1L);
    }

    /**
     * Stores needDisplayWallet (1 if the agreement is not accepted, otherwise 0) in the saved base
     * message, where fillNeedDisplayWallet reads it back. After the notify, device info is rebuilt
     * on a pool thread, so a getDeviceInfo call made before that finishes can still find nothing
     * stored.
     */
    public final void replyQueryHmosWalletDevice(BaseDataCloneHMOSMsg baseDataCloneHMOSMsg) {
        boolean isAcceptAccord = OperateReportSwitchUtil.isAcceptAgreement();
        if (!isAcceptAccord) {
            baseDataCloneHMOSMsg.setNeedDisplayWallet(1);
        } else {
            baseDataCloneHMOSMsg.setNeedDisplayWallet(0);
        }

        String messageToJson = new Gson().toJson(baseDataCloneHMOSMsg);
        UserCenterCommonBasePreferences.getInstance(context).putString(baseMessageKey, messageToJson);
        WalletCloneReportUtil.logInfoAndReport(logTag,
                baseDataCloneHMOSMsg.getMessageId() + " | " + queryHmosWalletDeviceNotifyAction + " out baseMessage "
                        + messageToJson);
        notifyContentChange(queryHmosWalletDeviceNotifyAction, baseDataCloneHMOSMsg.getMsgType(),
                baseDataCloneHMOSMsg.getMessageId());
        ThreadPoolFactory.executeByType(10010, logTag,
                "queryDeviceInfo", this::refreshDeviceInfo);
    }

    public final void refreshDeviceInfo() {
        deviceInfo = buildDeviceInfo();
        UserCenterCommonBasePreferences.getInstance(context).putString(
                deviceInfoKey, new Gson().toJson(deviceInfo));
    }

    /**
     * Handles calls made by the clone app. queryHmosWalletDevice starts a session by clearing the
     * cache. Notify actions read answers back from preferences into arg. The remaining actions
     * forward work to the next wallet, or start the card choice and the move-out.
     */
    public final void handleCloneWalletCall(Bundle arg, BaseDataCloneHMOSMsg baseDataCloneHMOSMsg) {
        String messageId = baseDataCloneHMOSMsg.getMessageId();
        WalletCloneReportUtil.logWarnAndReport(logTag, messageId + " | [clone - wallet] provider call in.");
        switch (messageId) {
            case queryHmosWalletDeviceAction:
                clearCloneCache();
                replyQueryHmosWalletDevice(baseDataCloneHMOSMsg);
                break;
            case queryHmosWalletDeviceNotifyAction:
                fillNeedDisplayWallet(arg, baseDataCloneHMOSMsg);
                break;
            case preloadSecureNotifyAction:
                handlePreloadSecure(baseDataCloneHMOSMsg);
                break;
            case notifyWaitWalletInitTimeoutAction:
                // Passing notifyWaitWalletInitTimeout as the message ID makes notifyContentChange
                // append scene=selectDataPage to the queryCardList notify.
                notifyContentChange(queryCardListAction, nextWalletMsgType, notifyWaitWalletInitTimeoutAction);
                break;
            case nextWalletInitResultNotifyAction:
                bundleSetInitResult(arg);
                break;
            case waitWalletInitTimeoutNotifyAction:
                WalletCloneReportUtil.logWarnAndReport(logTag, waitWalletInitTimeoutNotifyAction
                        + "|scene = " + baseDataCloneHMOSMsg.getScene());
                final String emptyKey = "";
                // Reads the result stored for the message's scene; for example, scene
                // selectDataPage reads cardsResult_ followed by selectDataPage. If nothing was
                // stored, the reply is an empty string.
                String query1 = UserCenterCommonBasePreferences
                        .getInstance(context).getString(cardsResultKeyPrefix + baseDataCloneHMOSMsg.getScene(), emptyKey);
                arg.putString(baseMessageKey, query1);
                break;
            case notifyCloneCheckBoxStatusAction:
            // Both a checkbox change and the migrate start go through doWithMigrateCard, which
            // tells them apart by messageId.
            case startMigrateAction:
                doWithMigrateCard(baseDataCloneHMOSMsg);
                break;
            case startMigrateNotifyAction:
                doWithMigrateCardResult(arg, baseDataCloneHMOSMsg);
                break;
            case notifyMoveOutTransCardAction:
                startTransMoveAsync();
                break;
            case moveOutTransCardFinishNotifyAction:
                bundleSetMoveOutFinish(arg, baseDataCloneHMOSMsg);
                break;
            default:
                WalletCloneReportUtil.logErrorAndReport(logTag, messageId + " | Unexpected messageId" + messageId);
                break;
        }
    }

    /**
     * Runs the move-out on a ThreadPoolFactory worker, because startTransMove may wait for the
     * network.
     */
    public final void startTransMoveAsync() {
        ThreadPoolFactory.executeByType(10010, logTag,
                "startTransMove", this::startTransMove);
    }

    /**
     * Gets the wait limit from the bare key and falls back to the selectDataPage key when the
     * value is negative. The limit is divided by 100 to count 100 ms polls. For example, the 10000
     * ms default becomes 100 polls, about 10 seconds. With -1 in both keys, -1 / 100 truncates to
     * 0, so the first poll already reaches the limit. When the network is already up, it moves the
     * cards at once.
     */
    public final void startTransMove() {
        long timeForMoveOut =
                UserCenterCommonBasePreferences.getInstance(context).getLong(moveOutWaitNetworkTimeKeyPrefix, 10000L);
        if (timeForMoveOut < 0) {
            timeForMoveOut = UserCenterCommonBasePreferences.getInstance(context)
                    .getLong(moveOutWaitNetworkTimeKeyPrefix + selectDataPageScene, 10000L);
        }
        final long uint100 = 100L;
        timeForMoveOut /= uint100;
        if (!NetworkUtil.isNetworkConnected(context)) {
            // A separate scheduler per attempt; pollNetworkForMove shuts it down once it either
            // connects or runs out of polls.
            ScheduledExecutorService singleScheduler = new ScheduledThreadPoolExecutor(1);
            final AtomicLong atomicLong = new AtomicLong();
            final long finalTime = timeForMoveOut;
            singleScheduler.scheduleAtFixedRate(() -> pollNetworkForMove(atomicLong, singleScheduler, finalTime),
                    uint100, uint100, TimeUnit.MILLISECONDS);
        } else {
            WalletCloneReportUtil.logWarnAndReport(logTag, "notifyMoveOutTransCard|callTransMove");
            callTransMove();
        }
    }

    /**
     * Called every 100 ms. atomicLong counts the polls, and finalTime is the limit worked out in
     * startTransMove. The network check and the limit check run one after the other on the same
     * tick. Reaching the limit sends moveOutTransCardFinishNotify with messageId
     * notifyMoveOutTransCard.
     */
    public final void pollNetworkForMove(AtomicLong atomicLong, ScheduledExecutorService singleScheduler, long finalTime) {
        atomicLong.getAndIncrement();
        if (NetworkUtil.isNetworkConnected(context)) {
            singleScheduler.shutdown();
            WalletCloneReportUtil.logWarnAndReport(logTag,
                    "notifyMoveOutTransCard|isNetworkConnected true, callTransMove");
            callTransMove();
        }

        if (atomicLong.get() >= finalTime) {
            singleScheduler.shutdown();
            WalletCloneReportUtil.logErrorAndReport(logTag,
                    "moveOutTransCardFinishNotify| isNetworkConnected false, timeout of 5 seconds, startTransMove failed.");
            notifyContentChange(moveOutTransCardFinishNotifyAction, hmosSCloneMsgType,
                    notifyMoveOutTransCardAction);
        }
    }

    /**
     * Moves the cards whose reference IDs are in the stored choose result. If routing fails or no
     * IDs are chosen, it returns without any notify. Otherwise the callback stores the outcome as
     * the base message and notifies the next wallet with notifyMoveOutTransCardResult.
     */
    public final void callTransMove() {
        WalletCloneToHMApi walletCloneToHMApi = WalletCloneRoute.createWalletCloneApi(context);
        if (walletCloneToHMApi == null) {
            WalletCloneReportUtil.logErrorAndReport(logTag,
                    "notifyMoveOutTransCard|[walletClone] route failed, walletCloneToHMApi return null.");
            return;
        }

        List<String> cardRefIds = getRefIdsFromCache();
        if (cardRefIds.isEmpty()) {
            WalletCloneReportUtil.logWarnAndReport(logTag,
                    "notifyMoveOutTransCard|[walletClone] startMoveCard cardRefIds is null.");
            return;
        }

        walletCloneToHMApi.moveCards(cardRefIds, new TransCardMoveCallback() {
            @Override
            public void onCardMoveResult(TransCardMoveResult transCardMoveResult) {
                if (transCardMoveResult == null) {
                    WalletCloneReportUtil.logWarnAndReport(logTag,
                            "notifyMoveOutTransCard|[walletClone] startMoveCard return null.");
                    notifyContentChange(moveOutTransCardFinishNotifyAction, hmosSCloneMsgType,
                            notifyMoveOutTransCardAction);
                    return;
                }

                // Counts go on the message fields so that bundleSetMoveOutFinish can copy them;
                // the card lists only go into commonMessage.
                BaseDataCloneHMOSMsg baseMessage = new BaseDataCloneHMOSMsg();
                baseMessage.setTotalMigrateTime(transCardMoveResult.getTotalMigrateTime());
                baseMessage.setSuccessNum(transCardMoveResult.getSuccessNum());
                baseMessage.setFailNum(transCardMoveResult.getFailNum());
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("totalMigrateTime", transCardMoveResult.getTotalMigrateTime());
                jsonObject.addProperty("migrateSuccessCards",
                        new Gson().toJson(transCardMoveResult.getMigrateSuccessCards()));
                jsonObject.addProperty("migrateFailCards",
                        new Gson().toJson(transCardMoveResult.getMigrateFailCards()));

                JsonObject finalObject = new JsonObject();
                // aesKey is masked and encryptData holds plain JSON here; fillMoveOutResult runs
                // this stored message through encryptMessageField before returning it.
                finalObject.addProperty("aesKey", "*****");
                finalObject.addProperty("encryptData", jsonObject.toString());
                baseMessage.setCommonMessage(finalObject.toString());
                baseMessage.setMsgType(nextWalletMsgType);
                baseMessage.setMessageId(notifyMoveOutTransCardResultAction);

                String messageToJson = new Gson().toJson(baseMessage);
                UserCenterCommonBasePreferences.getInstance(context).putString(baseMessageKey, messageToJson);
                notifyContentChange(notifyMoveOutTransCardResultAction, nextWalletMsgType,
                        notifyMoveOutTransCardAction);
                WalletCloneReportUtil.logErrorAndReport(logTag,
                        "notifyMoveOutTransCard|startTransMove failed list " + transCardMoveResult.getMigrateFailCards() +
                                " -------- success list " + transCardMoveResult.getMigrateSuccessCards());
            }
        });
        WalletCloneReportUtil.logWarnAndReport(logTag, "notifyMoveOutTransCard|[walletClone] startMoveCard");
    }

    /**
     * Fills the clone side's finish reply with the migrate time and the success and fail counts
     * from the stored base message. If no move result was stored or parsed, the incoming message
     * is returned with its own values.
     */
    public final void bundleSetMoveOutFinish(Bundle arg, BaseDataCloneHMOSMsg baseDataCloneHMOSMsg) {
        final String emptyKey = "";
        String queryResult2 = UserCenterCommonBasePreferences
                .getInstance(context).getString(baseMessageKey, emptyKey);
        BaseDataCloneHMOSMsg baseMessage =
                WalletCloneUtil.parseObjectFromJson(queryResult2, BaseDataCloneHMOSMsg.class);
        if (baseMessage != null) {
            baseDataCloneHMOSMsg.setTotalMigrateTime(baseMessage.getTotalMigrateTime());
            baseDataCloneHMOSMsg.setSuccessNum(baseMessage.getSuccessNum());
            baseDataCloneHMOSMsg.setFailNum(baseMessage.getFailNum());
        }
        arg.putString(baseMessageKey, new Gson().toJson(baseDataCloneHMOSMsg));
    }

    /**
     * Returns the default-scene cards result stored by cacheCardsResult or saveFailedCardsResult,
     * or an empty string before either has run.
     */
    public final void bundleSetInitResult(Bundle arg) {
        final String emptyKey = "";
        String query3 = UserCenterCommonBasePreferences
                .getInstance(context).getString(cardsResultKeyPrefix, emptyKey);
        arg.putString(baseMessageKey, query3);
    }

    /**
     * Returns the stored choose result, retyped as startMigrateNotify and encrypted. If nothing
     * parses, sendData stays null, and Gson serializes it as the text null.
     */
    public final void doWithMigrateCardResult(Bundle arg, BaseDataCloneHMOSMsg baseDataCloneHMOSMsg) {
        final String emptyKey = "";
        String query2 = UserCenterCommonBasePreferences
                .getInstance(context).getString("chooseResult", emptyKey);
        BaseDataCloneHMOSMsg sendData = WalletCloneUtil.parseObjectFromJson(query2, BaseDataCloneHMOSMsg.class);
        if (sendData != null) {
            sendData.setMsgType(hmosSCloneMsgType);
            sendData.setMessageId(startMigrateNotifyAction);
            WalletCloneUtil.encryptCommonMessage(sendData, context);
        }

        arg.putString(baseMessageKey, new Gson().toJson(sendData));
        WalletCloneReportUtil.logInfoAndReport(logTag,
                baseDataCloneHMOSMsg.getMessageId() + " | " + startMigrateNotifyAction + " out message "
                        + new Gson().toJson(sendData));
    }

    /**
     * For startMigrate with a choice already stored, it only notifies again. Otherwise it loads
     * the cards data from the bare key, or from the selectDataPage key when the bare key is empty.
     * It then applies the default choice or clears it, depending on the checkbox, before notifying
     * startMigrateNotify.
     */
    public final void doWithMigrateCard(BaseDataCloneHMOSMsg baseDataCloneHMOSMsg) {
        WalletCloneReportUtil.logWarnAndReport(logTag, baseDataCloneHMOSMsg.getMessageId()
                + "|doWithMigrateCard : clone checkbox status " + baseDataCloneHMOSMsg.isChecked());
        final String emptyKey = "";
        String queryResult2 = UserCenterCommonBasePreferences
                .getInstance(context).getString("chooseResult", emptyKey);
        if (TextUtils.equals(baseDataCloneHMOSMsg.getMessageId(),
                startMigrateAction) && !TextUtils.isEmpty(queryResult2)) {
            notifyContentChange(startMigrateNotifyAction, hmosSCloneMsgType, baseDataCloneHMOSMsg.getMessageId());
            return;
        }

        String queryResult3 = UserCenterCommonBasePreferences
                .getInstance(context).getString(cardsResultDataKeyPrefix, emptyKey);
        String cardResultMessageId = queryResult3;
        if (TextUtils.isEmpty(queryResult3)) {
            cardResultMessageId = UserCenterCommonBasePreferences.getInstance(context)
                    .getString(cardsResultDataKeyPrefix + selectDataPageScene, emptyKey);
        }

        WalletCloneCardsResult cardsResult =
                WalletCloneUtil.parseObjectFromJson(cardResultMessageId, WalletCloneCardsResult.class);
        if (baseDataCloneHMOSMsg.isChecked()) {
            WalletCloneUtil.getUserDefaultChooseResult(baseDataCloneHMOSMsg, cardsResult, context);
        } else {
            WalletCloneUtil.unChooseCard(baseDataCloneHMOSMsg, cardsResult, context);
        }
        notifyContentChange(startMigrateNotifyAction, hmosSCloneMsgType, baseDataCloneHMOSMsg.getMessageId());
    }

    /**
     * Keeps the peer's public key and wait time from the message, together with a locally sourced
     * AES key; queryNextWalletCards later reads both keys. Nothing is stored when commonMessage
     * does not parse.
     */
    public final void storeCardListKeys(BaseDataCloneHMOSMsg baseDataCloneHMOSMsg) {
        CommonMessage commonMessage = parseCommonMessage(baseDataCloneHMOSMsg);
        if (commonMessage != null) {
            UserCenterCommonBasePreferences.getInstance(context).putString(
                    "publicKey", commonMessage.getPublicKey());
            String aesKey = CommonAegisAESManager.getInstance().getAegisKey();
            WalletCloneReportUtil.logInfoAndReport(logTag,
                    baseDataCloneHMOSMsg.getMessageId() + "|publicKey|cardListWaitTime: "
                            + commonMessage.getPublicKey() + "|" + commonMessage.getCardListWaitTime());
            UserCenterCommonBasePreferences.getInstance(context).putString("aesKey", aesKey);
            UserCenterCommonBasePreferences.getInstance(context).putLong(
                    "cardListWaitTime", commonMessage.getCardListWaitTime());
        }
    }

    /**
     * Keys must be stored before the notify, because it prompts the queryNextWalletInitResult call
     * that queryNextWalletCards answers using them.
     */
    public final void handlePreloadSecure(BaseDataCloneHMOSMsg baseDataCloneHMOSMsg) {
        storeCardListKeys(baseDataCloneHMOSMsg);
        notifyContentChange(queryNextWalletInitResultAction, nextWalletMsgType, baseDataCloneHMOSMsg.getMessageId());
    }

    public final CommonMessage parseCommonMessage(BaseDataCloneHMOSMsg baseDataCloneHMOSMsg) {
        if (baseDataCloneHMOSMsg == null) {
            return null;
        }
        return WalletCloneUtil.parseObjectFromJson(baseDataCloneHMOSMsg.getCommonMessage(), CommonMessage.class);
    }

    /**
     * Returns null for null extras, for a missing baseMessage entry (the empty string gives null
     * from Gson) and for malformed JSON. A parsed message with an empty messageId is still
     * returned.
     */
    public final BaseDataCloneHMOSMsg getBaseDataFromBundle(Bundle extras) {
        BaseDataCloneHMOSMsg hmosMsg = null;
        if (extras == null) {
            LogC.e(logTag, "getBaseDataFromBundle extras null.");
            return null;
        }

        final String emptyKey = "";
        String baseMessageInString = extras.getString(baseMessageKey, emptyKey);

        try {
            Gson gson = new Gson();
            hmosMsg = gson.fromJson(baseMessageInString, BaseDataCloneHMOSMsg.class);
        } catch (JsonSyntaxException jsonSyntaxException) {
            LogC.e(logTag, "parseBadgeFromJson failed, throws JsonSyntaxException.");
        }

        if (hmosMsg == null || TextUtils.isEmpty(hmosMsg.getMessageId())) {
            WalletCloneReportUtil.logInfoAndReport(logTag, "|" + "baseMessage" + " in : " + baseMessageInString);
        } else {
            WalletCloneReportUtil.logInfoAndReport(logTag, hmosMsg.getMessageId()
                    + " | " + "baseMessage" + " in : " + baseMessageInString);
        }

        return hmosMsg;
    }

    /**
     * notifyWaitWalletInitTimeout maps to selectDataPage, and every other action maps to
     * walletCloneSyncToHMOSActivity.
     */
    public final String getSceneFor(String action) {
        if (TextUtils.equals(action, notifyWaitWalletInitTimeoutAction)) {
            return selectDataPageScene;
        }
        return syncToHmosActivityScene;
    }

    /**
     * 内容数据变化时，发送通知给到自己的provider
     *
     * @param action 比如queryHmosWalletDeviceNotify
     * @param msgType 比如hmosWallet_HmosSClone
     * @param messageId 比如queryHmosWalletDevice
     */
    public void notifyContentChange(String action, String msgType, String messageId) {
        // The action and message type go in as query parameters, for example
        // messageId=startMigrateNotify&msgType=hmosWallet_HmosSClone. A scene is added only for
        // the two message IDs checked next.
        String uriStr = cloneNotifyUri + "?messageId=" + action + "&msgType=" + msgType;
        if (TextUtils.equals(messageId, notifyWaitWalletInitTimeoutAction)
                || TextUtils.equals(messageId, syncToHmosActivityScene)) {
            uriStr = uriStr + "&scene=" + getSceneFor(messageId);
        }
        Uri uri = Uri.parse(uriStr);
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver != null) {
            contentResolver.notifyChange(uri, null);
            WalletCloneReportUtil.logWarnAndReport(logTag, messageId
                    + " | [wallet - " + msgType + "] notifyChange: " + action);
        } else {
            LogC.info(logTag, messageId + " | notifyClone getContentResolver return null.");
        }
    }

    /**
     * Copies needDisplayWallet from the base message saved by replyQueryHmosWalletDevice into the
     * reply. If nothing was saved, arg gets no reply.
     */
    public final void fillNeedDisplayWallet(Bundle arg, BaseDataCloneHMOSMsg baseDataCloneHMOSMsg) {
        final String emptyKey = "";
        String queryResult = UserCenterCommonBasePreferences
                .getInstance(context).getString(baseMessageKey, emptyKey);
        BaseDataCloneHMOSMsg message = WalletCloneUtil.parseObjectFromJson(queryResult, BaseDataCloneHMOSMsg.class);
        if (message == null) {
            WalletCloneReportUtil.logErrorAndReport(logTag,
                    baseDataCloneHMOSMsg.getMessageId() + "|queryDeviceInfo, saved baseMessage is null");
            return;
        }
        baseDataCloneHMOSMsg.setNeedDisplayWallet(message.getNeedDisplayWallet());
        arg.putString(baseMessageKey, new Gson().toJson(baseDataCloneHMOSMsg));
        WalletCloneReportUtil.logWarnAndReport(logTag, baseDataCloneHMOSMsg.getMessageId()
                + "|getMessageFromSp  needDisplayWallet : " + message.getNeedDisplayWallet());
    }

    /**
     * The first call loads from preferences. If refreshDeviceInfo has not stored anything yet, the
     * result is null and the next call tries again.
     */
    public final DeviceInfo getDeviceInfo() {
        if (deviceInfo == null) {
            final String emptyKey = "";
            String queryResult = UserCenterCommonBasePreferences
                    .getInstance(context).getString(deviceInfoKey, emptyKey);
            deviceInfo = WalletCloneUtil.parseObjectFromJson(queryResult, DeviceInfo.class);
        }
        return deviceInfo;
    }

    public final DeviceInfo buildDeviceInfo() {
        DeviceInfo dataModel = new DeviceInfo();
        WalletCloneToHMApi walletCloneToHMApi = WalletCloneRoute.createWalletCloneApi(context);
        // The CPLC is left empty when no wallet API can be routed; the other fields are still
        // filled.
        dataModel.setCplc(walletCloneToHMApi == null ? "" : walletCloneToHMApi.queryCplc());
        dataModel.setUdid(WalletPhoneDeviceUtil.getInstance().getUdid(context));
        dataModel.setDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(context));
        dataModel.setDeviceType(PhoneDeviceUtil.getDeviceTypeName(context));
        return dataModel;
    }

    /**
     * Unwraps the choose result in three steps: the stored message, its commonMessage, then
     * encryptData parsed as ChooseResult. If any step yields null, or there is no card list, the
     * result is an empty list.
     */
    public final List<String> getRefIdsFromCache() {
        List<String> cardRefIds = new ArrayList<>(0);
        final String emptyKey = "";
        String queryResult = UserCenterCommonBasePreferences
                .getInstance(context).getString("chooseResult", emptyKey);
        WalletCloneReportUtil.logInfoAndReport(logTag, "notifyMoveOutTransCard|getRefIdsFromCache chooseResult " + queryResult);
        BaseDataCloneHMOSMsg chooseResultMessage =
                WalletCloneUtil.parseObjectFromJson(queryResult, BaseDataCloneHMOSMsg.class);
        if (chooseResultMessage != null) {
            CommonMessage commonMessage =
                    WalletCloneUtil.parseObjectFromJson(chooseResultMessage.getCommonMessage(), CommonMessage.class);
            if (commonMessage != null) {
                ChooseResult chooseResult =
                        WalletCloneUtil.parseObjectFromJson(commonMessage.getEncryptData(), ChooseResult.class);
                if (chooseResult != null && chooseResult.getMigrateAddCards() != null) {
                    cardRefIds.addAll(chooseResult.getMigrateAddCards());
                }
            }
        }
        return cardRefIds;
    }

    /**
     * Stores a message with only msgType and messageId set, so the clone side reads back a reply
     * with no card counts. The default scene uses the bare key, and selectDataPage uses its
     * suffixed key. Any other scene stores nothing and sends no notify.
     */
    public final void saveFailedCardsResult(String action, String scene) {
        BaseDataCloneHMOSMsg baseDataCloneHMOSMsg = new BaseDataCloneHMOSMsg();
        baseDataCloneHMOSMsg.setMsgType(hmosSCloneMsgType);
        if (TextUtils.isEmpty(scene)) {
            baseDataCloneHMOSMsg.setMessageId(nextWalletInitResultNotifyAction);
            UserCenterCommonBasePreferences.getInstance(context)
                    .putString(cardsResultKeyPrefix, new Gson().toJson(baseDataCloneHMOSMsg));
            notifyContentChange(nextWalletInitResultNotifyAction, hmosSCloneMsgType, action);
        } else if (TextUtils.equals(scene, selectDataPageScene)) {
            baseDataCloneHMOSMsg.setMessageId(waitWalletInitTimeoutNotifyAction);
            UserCenterCommonBasePreferences.getInstance(context).putString(cardsResultKeyPrefix
                            + scene,
                    new Gson().toJson(baseDataCloneHMOSMsg));
            notifyContentChange(waitWalletInitTimeoutNotifyAction, hmosSCloneMsgType, action);
        }
    }

}
