package com.huawei.nfc.carrera.logic.lostmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.lifecycle.push.data.PushLostMessage;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.lostmanager.callback.CheckDeviceStatusCallback;
import com.huawei.nfc.carrera.logic.lostmanager.callback.HandleDeleteLocalCardsCallback;
import com.huawei.nfc.carrera.logic.lostmanager.callback.HandleDeviceRepairCallback;
import com.huawei.nfc.carrera.logic.lostmanager.callback.HandleServerCardLostMsgCallback;
import com.huawei.nfc.carrera.logic.lostmanager.callback.ReportCardTransferEventCallback;
import com.huawei.nfc.carrera.logic.lostmanager.report.ReportCardStatusManager;
import com.huawei.nfc.carrera.logic.lostmanager.report.ReportCardStatusTask;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.server.card.model.ReportTransferEvent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the lost state of the device and of single cards (in shared preferences), reports card
 * status changes to the server through ReportCardStatusTask and removes the local cards.
 */
public class CardLostManager implements CardLostManagerApi {
    private static final String TAG = "CardLostManager";
    private static final String PREFS = "nfc_card_lost_state";
    private static final String KEY_DEVICE_LOST = "device_lost";
    private static final String KEY_LOST_AIDS = "lost_aids";
    /** ReportCardStatusTask status of a card that is usable again. */
    private static final String STATUS_AVAILABLE = ReportCardStatusTask.REPORT_TYPE_0;
    /** ReportCardStatusTask status of a locked (lost) card. */
    private static final String STATUS_LOCKED = ReportCardStatusTask.REPORT_TYPE_3;
    private static final Object LOCK = new Object();
    private static volatile CardLostManager instance;

    private final Context context;
    private final Map<String, String> processPrefixes = new ConcurrentHashMap<>();

    private CardLostManager(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static CardLostManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new CardLostManager(context);
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private Handler handler() {
        return ReportCardStatusManager.getInstance(this.context).handler;
    }

    private void setCardLost(String aid, boolean isLost) {
        if (StringUtil.isEmpty(aid, true)) {
            return;
        }
        synchronized (LOCK) {
            Set<String> aids = new HashSet<>(prefs().getStringSet(KEY_LOST_AIDS, new HashSet<>()));
            if (isLost ? aids.add(aid) : aids.remove(aid)) {
                prefs().edit().putStringSet(KEY_LOST_AIDS, aids).apply();
            }
        }
    }

    public boolean isCardLost(String aid) {
        return aid != null && prefs().getStringSet(KEY_LOST_AIDS, new HashSet<>()).contains(aid);
    }

    private void report(String aid, String status, String requestId, String cardName, String cardNum, String issuerId, int cardType) {
        if (StringUtil.isEmpty(aid, true)) {
            LogC.error(TAG, "report card status, but card id is illegal.");
            return;
        }
        handler().post(new ReportCardStatusTask(this.context, aid, status, requestId, cardName, cardNum, issuerId, cardType, null));
    }

    /** Reports a card that is usable again (status 0) and drops its lost mark. */
    @Override
    public void reportCardOpenedAvailableStatus(String aid, String requestId, String cardName, String cardNum, String issuerId, int cardType) {
        setCardLost(aid, false);
        report(aid, STATUS_AVAILABLE, requestId, cardName, cardNum, issuerId, cardType);
    }

    /** Reports a locked card (status 3); the third value travels as the card name. */
    @Override
    public void reportCardLockedStatus(String aid, String requestId, String cardName) {
        if (StringUtil.isEmpty(aid, true)) {
            return;
        }
        setCardLost(aid, true);
        handler().post(new ReportCardStatusTask(this.context, aid, STATUS_LOCKED, requestId, cardName, null, null));
    }

    /** Removes the card from the TA, then reports it deleted. */
    @Override
    public void removeTaCard(TACardInfo cardInfo, String source) {
        if (cardInfo == null) {
            return;
        }
        try {
            WalletTaManager.getInstance(this.context).removeCard(cardInfo.getAid());
        } catch (WalletTaException.WalletTaCardNotExistException e) {
            LogC.info(TAG, "removeTaCard, card not in the TA, source: " + source, false);
        } catch (Exception e) {
            LogC.error(TAG, "removeTaCard failed, source: " + source + ", " + e.getMessage(), false);
            return;
        }
        notifyTaCardDeleted(cardInfo.getAid(), source);
    }

    /**
     * The TA record of the card is removed and its deletion reported (removeTaCard); a card the TA
     * does not hold has nothing local to clear. passType and extra only go to the log.
     */
    @Override
    public void clearNullifiedCardLocalInfo(String aid, String passType, String extra, String source) {
        LogC.info(TAG, "clearNullifiedCardLocalInfo, passType: " + passType + ", extra: " + extra + ", source: " + source, false);
        if (aid == null) {
            return;
        }
        removeTaCard(WalletTaManager.getInstance(this.context).getCardInfoByAid(aid), source);
    }

    @Override
    public void notifyTaCardDeleted(String aid, String source) {
        LogC.info(TAG, "notifyTaCardDeleted, source: " + source, false);
        setCardLost(aid, false);
        ReportCardStatusManager.getInstance(this.context).reportCardDeleted(aid, null);
    }

    @Override
    public void checkDeviceStatus(CheckDeviceStatusCallback callback, HandleDeviceRepairCallback repairCallback, String source) {
        boolean isLost = prefs().getBoolean(KEY_DEVICE_LOST, false);
        LogC.info(TAG, "checkDeviceStatus, lost: " + isLost + ", source: " + source, false);
        if (callback != null) {
            callback.onCheckResult(isLost ? "1" : "0");
        }
        if (!isLost && repairCallback != null) {
            repairCallback.handleDeviceRepair(true);
        }
    }

    @Override
    public void clearLostState() {
        prefs().edit().clear().apply();
    }

    @Override
    public void deleteLocalCards(HandleDeleteLocalCardsCallback callback, String source) {
        LogC.info(TAG, "deleteLocalCards, source: " + source, false);
        new Thread(() -> {
            boolean isSuccess = true;
            List<TACardInfo> cards = WalletTaManager.getInstance(this.context).getCardList();
            for (TACardInfo card : cards == null ? new ArrayList<TACardInfo>() : cards) {
                try {
                    WalletTaManager.getInstance(this.context).removeCard(card.getAid());
                } catch (Exception e) {
                    isSuccess = false;
                    LogC.error(TAG, "deleteLocalCards, remove failed: " + e.getMessage(), false);
                }
            }
            clearLostState();
            if (callback != null) {
                callback.onDeleteLocalCardsResult(isSuccess);
            }
        }, TAG).start();
    }

    @Override
    public void handleDeviceRepair(int status, HandleDeviceRepairCallback callback, String source) {
        boolean isRepaired = status == 0;
        if (isRepaired) {
            prefs().edit().putBoolean(KEY_DEVICE_LOST, false).apply();
        }
        LogC.info(TAG, "handleDeviceRepair, status: " + status + ", source: " + source, false);
        if (callback != null) {
            callback.handleDeviceRepair(isRepaired);
        }
    }

    @Override
    public void handlePushLostMessage(@NonNull PushLostMessage message, HandleServerCardLostMsgCallback callback) {
        notifyLostChange(message.aid, message.issuerId, !"0".equals(message.status), "push");
    }

    @Override
    public void handleServerLostMessage(Map<String, String> message, HandleServerCardLostMsgCallback callback) {
        if (message != null) {
            notifyLostChange(message.get("aid"), message.get("issuerId"), !"0".equals(message.get("status")), "server");
        }
    }

    @Override
    public void markCardLost(BaseCardInfo cardInfo, boolean isLost, String source) {
        if (cardInfo == null) {
            return;
        }
        setCardLost(cardInfo.getAid(), isLost);
        report(cardInfo.getAid(), isLost ? STATUS_LOCKED : STATUS_AVAILABLE, null, null, null, null, 0);
    }

    @Override
    public void notifyLostChange(String aid, String issuerId, boolean isLost, String source) {
        LogC.info(TAG, "notifyLostChange, lost: " + isLost + ", issuer: " + issuerId + ", source: " + source, false);
        setCardLost(aid, isLost);
    }

    @Override
    public void queryLostStatus(String aid) {
        LogC.info(TAG, "queryLostStatus, lost: " + isCardLost(aid), false);
    }

    @Override
    public void recordCardLostEvent(String aid, String requestId, String cardName, String cardNum, String issuerId, int cardType) {
        setCardLost(aid, true);
        report(aid, STATUS_LOCKED, requestId, cardName, cardNum, issuerId, cardType);
    }

    /** Drops the lost marks of cards that are no longer in the TA. */
    @Override
    public void refreshLostState() {
        Set<String> present = new HashSet<>();
        List<TACardInfo> cards = WalletTaManager.getInstance(this.context).getCardList();
        if (cards != null) {
            for (TACardInfo card : cards) {
                present.add(card.getAid());
            }
        }
        synchronized (LOCK) {
            Set<String> aids = new HashSet<>(prefs().getStringSet(KEY_LOST_AIDS, new HashSet<>()));
            if (aids.retainAll(present)) {
                prefs().edit().putStringSet(KEY_LOST_AIDS, aids).apply();
            }
        }
    }

    @Override
    public void reportCardTransfer(ReportTransferEvent event, ReportCardTransferEventCallback callback) {
        LogC.info(TAG, "reportCardTransfer: no transfer report service in this client", false);
    }

    @Override
    public void reportDeviceLost(String cplc, String requestId, boolean isLost, String source, int reason) {
        LogC.info(TAG, "reportDeviceLost, lost: " + isLost + ", reason: " + reason + ", source: " + source, false);
        prefs().edit().putBoolean(KEY_DEVICE_LOST, isLost).apply();
    }

    @Override
    public void reportLostCard(String aid, String requestId, String cardName, String cardNum) {
        setCardLost(aid, true);
        report(aid, STATUS_LOCKED, requestId, cardName, cardNum, null, 0);
    }

    @Override
    public void resumeCard(String aid, String requestId, String cardName) {
        setCardLost(aid, false);
        report(aid, STATUS_AVAILABLE, requestId, cardName, null, null, 0);
    }

    @Override
    public void suspendCard(String aid, String requestId, boolean isReport, String cardName, String cardNum) {
        setCardLost(aid, true);
        if (isReport) {
            report(aid, STATUS_LOCKED, requestId, cardName, cardNum, null, 0);
        }
    }

    @Override
    public void syncLostCards(String requestId, String source, String userId) {
        refreshLostState();
    }

    @Override
    public void syncTaCard(TACardInfo cardInfo, String source) {
        if (cardInfo != null && isCardLost(cardInfo.getAid())) {
            LogC.info(TAG, "syncTaCard, card is marked lost, source: " + source, false);
        }
    }

    @Override
    public void unlockCard(String aid, String requestId) {
        resumeCard(aid, requestId, null);
    }

    @Override
    public void updateCardLostState(BaseCardInfo cardInfo, boolean isLost) {
        markCardLost(cardInfo, isLost, null);
    }

    @Override
    public void updateLostCardStatus(String aid, String requestId, String cardName, int status) {
        report(aid, String.valueOf(status), requestId, cardName, null, null, 0);
    }

    @Override
    public void setProcessPrefix(String processKey, String prefix) {
        if (processKey != null) {
            if (prefix == null) {
                this.processPrefixes.remove(processKey);
            } else {
                this.processPrefixes.put(processKey, prefix);
            }
        }
    }

    @Override
    public void resetProcessPrefix() {
        this.processPrefixes.clear();
    }
}
