/*
 * Reads the cards stored in the TA and handles those whose issuer record is found, whose issuer
 * mode is 15 and whose card group type is 1. Cards with a status other than 10000 or 2 are
 * nullified and then removed, and the rest are sent with the CPLC to the bank card server; on a
 * return code of 0 the sent cards are removed from the TA and the card list is synced. getInstance
 * hands out one shared instance and registers callbacks in a static list. run holds the same
 * static lock used for creation, and each return path in run ends by notifying all registered
 * callbacks.
 */
package com.huawei.nfc.carrera.logic.cardoperate.oversea.tauptodb;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.oversea.util.callback.PostCardInfoCallBack;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.lostmanager.lost.oversea.HandleUMPSCardNullifiedTask;
import com.huawei.nfc.carrera.logic.lostmanager.lost.oversea.OverSeaCardSysTask;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.server.card.model.PostCardInfo;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.request.TACardInfoPostRequest;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.Util;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class OverSeaTaCardPostTask implements Runnable {

    public static final String logTag = "OverSeaTaCardPostTask";

    /**
     * Shared by lazy creation and the body of run, so a getInstance call that must create the
     * instance waits while a run is in progress.
     */
    public static final Object lock = new Object();

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile OverSeaTaCardPostTask instance = null;

    /**
     * Copy-on-write, so notifyCallbacks can iterate while other threads add callbacks through
     * getInstance. Callbacks stay registered after they are notified.
     */
    public static final List<PostCardInfoCallBack> callbacks = new CopyOnWriteArrayList<>();

    public Context context = null;

    public OverSeaTaCardPostTask(Context context) {
        // The application context is kept because this object lives in a static field for the rest
        // of the process.
        this.context = context.getApplicationContext();
    }

    /**
     * 初始化.
     */
    public static OverSeaTaCardPostTask getInstance(Context context, PostCardInfoCallBack callback) {
        // Once the instance exists, the context passed by later callers is ignored; only their
        // callback is used.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new OverSeaTaCardPostTask(context);
                }
            }
        }
        // Duplicates are detected with equals, so a callback registered twice is notified once per
        // run.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
        return instance;
    }

    @Override
    public void run() {
        LogC.infoWithFlag(logTag, " waiting", false);
        // Serializes whole runs, so two posts never read and remove the same TA cards at the same
        // time.
        synchronized (lock) {
            LogC.infoWithFlag(logTag, " has lock", false);
            List<TACardInfo> tACardInfos = WalletTaManager.getOrInitInstance(context).getCardList();
            if (Util.isListEmpty(tACardInfos)) {
                LogC.infoWithFlag(logTag, " no data need to post", false);
                notifyCallbacks(false);
                return;
            }
            LogC.infoWithFlag(logTag, "  TA has card ", false);
            List<PostCardInfo> postCardInfos = new ArrayList<>();
            List<TACardInfo> paToReomve = new ArrayList<>();
            for (TACardInfo item : tACardInfos) {

                IssuerInfoItem issuerInfoItem =
                        Router.getIssuerInfoManager(context).queryIssuerInfo(item.getIssuerId());
                // Cards whose issuer cannot be found, whose group type is not 1, or whose issuer
                // mode is not 15 are neither posted nor removed and stay in the TA.
                if (null != issuerInfoItem && item.getCardGroupType() == 1) {
                    if (issuerInfoItem.getMode() == 15) {
                        LogC.infoWithFlag(logTag, "  TA has card and is UMPS", false);
                        // Status 10000 or 2 counts as available. Any other status is nullified
                        // with "HandSet"; the TA copy is removed only if that returns true, and
                        // continue keeps the card out of the post either way.
                        if (item.getCardStatus() != 10000 && item.getCardStatus() != 2) {
                            LogC.infoWithFlag(logTag, " TA has card and is UMPS,but not available card. do delete card", false);
                            Map<String, String> params = new HashMap<>();
                            params.put("issuerId", item.getIssuerId());
                            params.put("refId", item.getRefId());
                            params.put("aid", item.getAid());
                            HandleUMPSCardNullifiedTask umpsCardNullifiedTask = new HandleUMPSCardNullifiedTask(params);
                            boolean result = umpsCardNullifiedTask.modifyUMPSCard("HandSet");
                            if (result) {
                                LogC.infoWithFlag(logTag, " not available card delete success ,delete in TA", false);
                                removeCard2(item);
                            } else {
                                LogC.infoWithFlag(logTag, " not available card delete fail ", false);
                            }
                            continue;
                        }
                        LogC.infoWithFlag(logTag, "  TA has card and is UMPS and is available", false);
                        // The AID is sent as the card id and the refId as the card description.
                        PostCardInfo postCardInfo = new PostCardInfo();
                        postCardInfo.setCardId(item.getAid());
                        postCardInfo.setCardTitle(item.getCardTitle());
                        postCardInfo.setCardType(String.valueOf(item.getCardType()));
                        postCardInfo.setCardDesc(item.getRefId());
                        postCardInfos.add(postCardInfo);
                        // The TA copy is not removed yet, so a card whose post fails remains for a
                        // later run.
                        paToReomve.add(item);
                    }
                }
            }
            // Example: a TA holding only unavailable UMPS cards yields an empty list here, so
            // nothing is sent and callbacks get false.
            if (Util.isListEmpty(postCardInfos)) {
                LogC.infoWithFlag(logTag, " no bank data need to post", false);
                notifyCallbacks(false);
                return;
            }
            String cplc = ESEApiFactory.createEseApi(context).queryCplc();
            TACardInfoPostRequest request = new TACardInfoPostRequest();
            request.setCplc(cplc);
            request.setPostCardInfoList(postCardInfos);
            BankCardServer server = new BankCardServer(context);
            CardServerBaseResponse response = server.postTaCardInfo(request);

            // -99 stays only when the response is null or its return code is not 0; it is used for
            // logging only.
            int resultCode = -99;
            // On failure the collected cards stay in the TA and the sync is skipped.
            if (null != response && response.returnCode == 0) {
                resultCode = response.returnCode;
                LogC.infoWithFlag(logTag, " start to remove ", false);
                for (TACardInfo item : paToReomve) {
                    removeCard2(item);
                }
                LogC.infoWithFlag(logTag, " end to remove,success ", false);
                OverSeaCardSysTask cardSysTask = new OverSeaCardSysTask(context);
                cardSysTask.sysCardList(cplc);
            }
            LogC.infoWithFlag(logTag, " post.card.info.result = " + resultCode, false);
            // true means a post was attempted, not that the server accepted it.
            notifyCallbacks(true);
        }
        LogC.infoWithFlag(logTag, " release lock", false);
    }

    /**
     * Not-exist and TA system errors are logged and swallowed, so a failed removal never stops the
     * loop over the remaining cards.
     */
    public final void removeCard2(TACardInfo taCardInfo) {
        try {
            WalletTaManager taServerManager = WalletTaManager.getOrInitInstance(context);
            taServerManager.removeCard(taCardInfo.getRefId());
        } catch (WalletTaException.WalletTaCardNotExistException cardNotExist) {
            LogC.errorWithFlag(logTag, " removeCard card fail card not exist", false);
        } catch (WalletTaException.WalletTaSystemErrorException taException) {
            LogC.errorWithFlagRaw(logTag, " removeCard card fail WalletTaSystemErrorException", false);
        }
    }

    /**
     * Null entries are skipped; each non-null callback gets the same result on the calling thread.
     */
    public final void notifyCallbacks(Boolean result) {
        if (Util.isListEmpty(callbacks)) {
            return;
        }
        for (PostCardInfoCallBack item : callbacks) {
            if (null != item) {
                item.onResult(result);
            }
        }
    }
}
