/*
 * Keeps a most-recent-first list of up to three card identifiers, stored as a JSON string array
 * through IntelligentSwitchTaUtil. saveLastThreeCard reads the list through getLastThreeCard,
 * which parses it and then prunes it with removeNotExistCards. It then moves the new id to the
 * front, trims the list to three and writes it back. During pruning, a card owned by a different
 * user wipes the whole stored list. clearLastThreeCard stores an empty string, which
 * getLastThreeCard reads back as an empty list.
 */
package com.huawei.wallet.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 刷卡相关工具类
 */
public class SwipCardUtils {
    public static final String TAG = "SwipCardUtils";

    /**
     * 清除三张刷卡卡片到TA中
     *
     * @param context context
     */
    public static void clearLastThreeCard(Context context) {
        LogC.info(TAG, " clearLastThreeCard begin :", false);
        // An empty string, not an empty JSON array, is written; getLastThreeCard treats an empty
        // value as no cards, so both read back the same.
        IntelligentSwitchTaUtil.saveLastThreeCardToTaSysInfo(context, "");
        LogC.info(TAG, " clearLastThreeCard end  :", false);
    }

    /**
     * getUserId
     *
     * @param context context
     * @return userId
     */
    public static String getCurrentUserID(Context context) {
        LogC.info(TAG, " getCurrentUserID begin :", false);
        // The NFC account name takes priority; the id saved in preferences is used only when that
        // name is empty, and the result can still be empty if both sources are.
        String userId = NFCAccountManager.getAccountName2();
        if (StringUtil.isEmpty(userId, true)) {
            userId = AccountManager.getInstance().getUserIdFromPreferences(context);
        }
        // Only whether an id was found is logged, never the id itself.
        LogC.info(TAG, "getCurrentUserID end : userId" + (StringUtil.isEmpty(userId, true) ? null : "notnull"), false);
        return userId;
    }

    /**
     * 从TA侧获取之前刷过的卡
     *
     * @param context context
     * @return lastThreeCardInfoList
     */
    public static List<String> getLastThreeCard(Context context) {
        LogC.info(TAG, " getLastThreeCard begin :", false);
        String lastThreeCardFromTaSysInfo = IntelligentSwitchTaUtil.getLastThreeCard(context);
        // Starting with an empty mutable list means an empty stored value returns a list that
        // callers can add to, not null.
        List<String> lastThreeCardInfoList = new ArrayList<>();
        if (!StringUtil.isEmpty(lastThreeCardFromTaSysInfo, true)) {
            try {
                // The stored value must be a JSON array of strings, such as ["a","b"]; anything
                // else makes Gson throw.
                lastThreeCardInfoList =
                        new Gson().fromJson(lastThreeCardFromTaSysInfo, new TypeToken<List<String>>() { }.getType());
                LogC.info(TAG, " getLastThreeCard lastThreeCardFromTaSysInfo is size == "
                        + lastThreeCardInfoList.size(), false);
                // Pruning runs on every read, so saveLastThreeCard always writes back an already
                // pruned list.
                lastThreeCardInfoList = removeNotExistCards(context, lastThreeCardInfoList);
            } catch (JsonSyntaxException e) {
                LogC.error(TAG, "getLastThreeCard: JsonSyntaxException when convert lastThreeCardFromTaSysInfo", false);
            } catch (Exception e) {
                LogC.error(TAG, "getLastThreeCard: Exception when convert lastThreeCardFromTaSysInfo", false);
            }
        } else {
            LogC.warn(TAG, " getLastThreeCard lastThreeCardFromTaSysInfo is null== ");
        }
        LogC.info(TAG, " getLastThreeCard end == lastThreeCardInfoList.size == :"
                + lastThreeCardInfoList.size(), false);
        return lastThreeCardInfoList;
    }

    /**
     * Mutates and returns the same list. After each removal the index is stepped back so the
     * element shifted into slot i is checked next. For example, with ["A","B","C"] and B missing,
     * B is removed at i=1, i drops to 0 and then rises to 1, which now holds C.
     */
    public static List<String> removeNotExistCards(Context context, List<String> lastThreeCardInfoList) {
        LogC.info(TAG, " notExistCardRemoved begin == :", false);
        for (int i = 0; i < lastThreeCardInfoList.size(); i++) {
            BaseCardInfo baseCardInfo =
                    WalletTaManager.getInstance(context).queryCardByWalletId(lastThreeCardInfoList.get(i));
            if (null != baseCardInfo) {
                // One card owned by another user invalidates the whole history: the stored value
                // is cleared and an empty list is returned at once, skipping the remaining
                // entries.
                if (!getCurrentUserID(context).equals(baseCardInfo.getUserId())) {
                    LogC.info(TAG, " notExistCardRemoved  notCurrentUserID:", false);
                    clearLastThreeCard(context);
                    lastThreeCardInfoList.clear();
                    return lastThreeCardInfoList;
                }
                // Only entries whose card status is 2 are kept; any other status removes the
                // entry.
                if (baseCardInfo.getCardStatus() != 2) {
                    removeNotExistCardAtIndex(lastThreeCardInfoList, i);
                    i--;
                }
            } else {
                // The wallet TA has no card for this id, so the entry is dropped.
                removeNotExistCardAtIndex(lastThreeCardInfoList, i);
                i--;
            }
        }
        return lastThreeCardInfoList;
    }

    /**
     * Uses the int overload of List.remove, so the entry is removed by position, not by value.
     */
    private static void removeNotExistCardAtIndex(List<String> lastThreeCardInfoList, int i) {
        LogC.info(TAG, " getLastThreeCard card not exist == :" + lastThreeCardInfoList.get(i), false);
        lastThreeCardInfoList.remove(i);
    }

    /**
     * 保存刷过的三张卡到TA侧
     *
     * @param context context
     * @param aid     卡Aid
     */
    public static void saveLastThreeCard(Context context, @NonNull String aid) {
        LogC.info(TAG, " saveLastThreeCard begin aid == :" + aid, false);
        List<String> lastThreeCard = getLastThreeCard(context);
        LogC.info(TAG, " saveLastThreeCard lastThreeCard size ==  :" + lastThreeCard.size(), false);
        // Removing an existing copy first means re-saving an id moves it to the front instead of
        // duplicating it. For example, saving C into [B,C,D] gives [C,B,D].
        removeExistingAid(aid, lastThreeCard);
        lastThreeCard.add(0, aid);
        // A list saved by this method holds at most three entries, so after the insert it holds at
        // most four and dropping index 3 restores three. For example, saving A into [B,C,D] gives
        // [A,B,C,D] and then [A,B,C].
        if (lastThreeCard.size() > 3) {
            LogC.info(TAG, " saveLastThreeCard size > 3 :", false);
            lastThreeCard.remove(3);
        }
        String lastThreeCardInfoList = new Gson().toJson(lastThreeCard, new TypeToken<List<String>>() { }.getType());
        LogC.info(TAG, " saveLastThreeCard lastThreeCardInfoList == " + lastThreeCardInfoList.length(), false);
        IntelligentSwitchTaUtil.saveLastThreeCardToTaSysInfo(context, lastThreeCardInfoList);
    }

    /**
     * List.remove(Object) removes only the first equal entry.
     */
    public static void removeExistingAid(@NonNull String aid, List<String> lastThreeCard) {
        if (lastThreeCard.contains(aid)) {
            LogC.info(TAG, " saveLastThreeCard lastThreeCard is one == cardItemNew.aid :", false);
            lastThreeCard.remove(aid);
        }
    }
}
