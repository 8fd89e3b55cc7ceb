/*
 * Collects per-card add results for a batch clone in a map keyed by uid and reconciles them with
 * the cards found in the TA's card list. filterAndFillInMap records or upgrades an entry and
 * reports what it did as one of the KEY_ constants, calling the subclass's constructEntity only
 * for new keys. fillInAiPassResult then rechecks every non-success entry against the TA, turns it
 * into success when a matching active card exists, and hands each valid entry to the presenter.
 * Result 0 means success throughout.
 */
package com.huawei.wallet.card.batch.logic.cardfilter;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.bankcard.cardlist.entity.WalletCloneCardsEntity;
import com.huawei.wallet.card.batch.entity.AiPassResultInfo;
import com.huawei.wallet.clone.presenter.CloneAddCardsResultPresent;
import com.huawei.wallet.clone.utils.WalletCloneAddCardsUtils;
import com.huawei.wallet.clone.utils.WalletCloneDefaultCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class CardFilterTemplate {
    /**
     * Return codes of filterAndFillInMap: 0 already succeeded, 1 upgraded to success from the TA,
     * 2 kept with an unchanged non-success result, 3 new entry added, and 4 or 5 no usable entity
     * for an existing or a new key.
     */
    public static final int KEY_EXIST = 2;
    public static final int KEY_EXIST_AND_ENTITY_NULL = 4;
    public static final int KEY_EXIST_AND_EXTERNAL_RESULT_SUCCESS = 1;
    public static final int KEY_EXIST_AND_INTERNAL_RESULT_SUCCESS = 0;
    public static final int KEY_NOT_EXIST = 3;
    public static final int KEY_NOT_EXIST_AND_ENTITY_NULL = 5;
    private static final String TAG = "CardFilterTemplate";

    /**
     * Overwrites the result, clears the fail reason and rebuilds the result description for the
     * current device; the entity must be non-null.
     */
    private static void changeAiPassResultInfo(AiPassResultInfo aiPassResultInfo, int resultForTa) {
        aiPassResultInfo.setResult(resultForTa);
        String cardName = aiPassResultInfo.getEntity().getCardName();
        String resultCode = WalletCloneDefaultCardUtils.getAddResultDescription(BaseCommonContext.getContext(), resultForTa, cardName, BaseCommonContext.getContext().getString(R.string.wb_card_manager_current_device));
        aiPassResultInfo.getEntity().setCardFailReason("");
        WalletCloneAddCardsUtils.setAddResultCommonInfo(aiPassResultInfo.getEntity(), resultForTa, resultCode);
    }

    /**
     * Entries with a null value, an empty uid or a null entity are logged and never passed to the
     * presenter. Because the map is a HashMap, the presenter receives results in no fixed order.
     */
    public static final void fillInAiPassResult(HashMap<String, AiPassResultInfo> aiPassResultInfoMap, CloneAddCardsResultPresent presenter) {
        if (aiPassResultInfoMap == null || aiPassResultInfoMap.isEmpty() || presenter == null) {
            LogC.error(TAG, "fillInAiPassResult: aiPassResultInfoMap is null");
            return;
        }
        for (Map.Entry<String, AiPassResultInfo> entry : aiPassResultInfoMap.entrySet()) {
            String uid = entry.getKey();
            AiPassResultInfo value = entry.getValue();
            if (value == null || TextUtils.isEmpty(uid) || value.getEntity() == null) {
                LogC.error(TAG, "fillInAiPassResult: AiPassResultInfo is null");
            } else {
                printMap(TAG, value, uid, "fillInAiPassResult one start");
                // Only failed entries are rechecked; a TA answer of 3 means a matching active card
                // exists, so the entry is rewritten as success before it is passed on.
                if (value.getResult() != 0) {
                    int result = isAccessCardExistByTA(uid);
                    if (result == 3) {
                        changeAiPassResultInfo(value, 0);
                        printMap(TAG, value, uid, "fillInAiPassResult update");
                    }
                }
                printMap(TAG, value, uid, "fillInAiPassResult one finish");
                presenter.addAiPassResult(value.getResult(), value.getEntity());
            }
        }
    }

    /**
     * Returns the text before the first '|'; for example "ab12|x|y" gives "ab12". A key without
     * '|' comes back whole, "|x" gives "", and a key made only of '|' characters splits into an
     * empty array, so "" is returned.
     */
    public static final String getUid(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        String[] array = key.split("\\|");
        String digest = "";
        if (array.length >= 1) {
            return array[0];
        }
        return digest;
    }

    /**
     * Returns 3 when the TA list holds a group-4 card whose cardArt uid part equals cardNum
     * ignoring case and whose status is 1 or 2. Returns 0 when no such card exists or the list is
     * null, and 1 for an empty cardNum.
     */
    public static final int isAccessCardExistByTA(String cardNum) {
        LogC.debug(TAG, "isAccessCardExistByTA, beg " + cardNum);
        if (TextUtils.isEmpty(cardNum)) {
            LogC.error(TAG, "isAccessCardExistByTA, cardNum is illegal.");
            return 1;
        }
        ArrayList<TACardInfo> cardInfoList = WalletTaManager.getOrInitInstance(BaseCommonContext.getContext()).getAllCardsSorted();
        if (cardInfoList == null) {
            LogC.error(TAG, "isAccessCardExistByTA, cardInfo is null.");
            return 0;
        }
        Iterator it = cardInfoList.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            BaseCardInfo item = (TACardInfo) it.next();
            String digest = "";
            // Cards outside group 4, or with no cardArt, get an empty digest and so can never
            // match.
            if (item.getCardGroup() == 4 && item.getCardArt() != null) {
                digest = item.getCardArt();
            }
            String cardArt = getUid(digest);
            String logCon = ("isAccessCardExistByTA, cardInfo " + item.getCardGroup() + ", digest " + cardArt + ", uid " + cardNum + ", status " + item.getCardStatus());
            LogC.debug(TAG, logCon);
            BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, logCon);
            if (!TextUtils.isEmpty(cardArt) && cardArt.equalsIgnoreCase(cardNum) && (1 == item.getCardStatus() || 2 == item.getCardStatus())) {
                LogC.info(TAG, "isAccessCardExistByTA, exist");
                return 3;
            }
        }
        LogC.debug(TAG, "isAccessCardExistByTA, end " + cardNum);
        return 0;
    }

    /**
     * Logs and reports one line per map entry; an entry whose entity is null is logged as an error
     * and skipped.
     */
    public static final void printAllMap(String tag, HashMap<String, AiPassResultInfo> aiPassResultInfoMap) {
        if (aiPassResultInfoMap == null || aiPassResultInfoMap.isEmpty()) {
            LogC.error(TAG, "printAllMap: aiPassResultInfoMap is null");
            return;
        }
        for (Map.Entry<String, AiPassResultInfo> ent : aiPassResultInfoMap.entrySet()) {
            String uid = ent.getKey();
            AiPassResultInfo aiPassResultInfo = ent.getValue();
            WalletCloneCardsEntity cardEntity = aiPassResultInfo.getEntity();
            if (cardEntity == null) {
                LogC.error(TAG, "printAllMap: aiPassResultInfo is null");
            } else {
                String logCon = ("printAllMap " + tag + ", uid = " + uid + ", result = " + aiPassResultInfo.getResult() + ", name = " + cardEntity.getCardName() + ", aid = " + cardEntity.getAid() + ", type = " + cardEntity.getCardType());
                LogC.debug(TAG, logCon);
                BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, logCon);
            }
        }
    }

    /**
     * Logs and reports one entry's uid, result and card fields, with bak naming the step; a null
     * info or entity only logs an error.
     */
    public static final void printMap(String tag, AiPassResultInfo aiPassResultInfo, String uid, String bak) {
        if (aiPassResultInfo == null || aiPassResultInfo.getEntity() == null) {
            LogC.error(TAG, "printMap: aiPassResultInfo is null");
            return;
        }
        WalletCloneCardsEntity ent = aiPassResultInfo.getEntity();
        String logCon = ("printMap " + tag + ", reason " + bak + ", uid = " + uid + ", result = " + aiPassResultInfo.getResult() + ", name = " + ent.getCardName() + ", aid = " + ent.getAid() + ", type = " + ent.getCardType());
        LogC.debug(TAG, logCon);
        BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, logCon);
    }

    /**
     * Given the TA result resultForTa for uid, keeps, upgrades or creates the map entry and
     * returns one of the KEY_ codes. For example, an entry with result 7 and resultForTa 0 is
     * rewritten to 0 and returns 1; with resultForTa 7 it stays unchanged and returns 2. A success
     * entry is never changed.
     */
    public final int filterAndFillInMap(String uid, int resultForTa, HashMap<String, AiPassResultInfo> wantSyncCard) {
        if (wantSyncCard.containsKey(uid)) {
            AiPassResultInfo info = wantSyncCard.get(uid);
            if (info == null || info.getEntity() == null) {
                LogC.error(TAG, "filterAndFillInMap: key exist but entity is null");
                printMap(TAG, info, uid, "filterAndFillInMap: key exist but entity is null");
                return 4;
            }
            if (info.getResult() == 0) {
                printMap(TAG, info, uid, "filterAndFillInMap: key success exist in Map");
                return 0;
            } else if (resultForTa == 0) {
                changeAiPassResultInfo(info, resultForTa);
                wantSyncCard.put(uid, info);
                printMap(TAG, info, uid, "filterAndFillInMap: key success exist in TA");
                return 1;
            } else {
                printMap(TAG, info, uid, "filterAndFillInMap: key exist in Map");
                return 2;
            }
        } else {
            // A new key is stored only when constructEntity returns an entity; otherwise nothing
            // is added and 5 is returned.
            AiPassResultInfo newInfo = new AiPassResultInfo();
            WalletCloneCardsEntity ent = constructEntity(resultForTa);
            if (ent == null) {
                printMap(TAG, newInfo, uid, "filterAndFillInMap: key new but entity is null");
                return 5;
            }
            newInfo.setEntity(ent);
            newInfo.setResult(resultForTa);
            wantSyncCard.put(uid, newInfo);
            printMap(TAG, newInfo, uid, "filterAndFillInMap: key new in Map");
            return 3;
        }
    }

    /**
     * Builds the entity for a uid new to the map from the TA result; returning null keeps the uid
     * out of the map.
     */
    public abstract WalletCloneCardsEntity constructEntity(int i);
}
