/*
 * Checks the wallet's TA card list for usable bank cards, and combines that result with an
 * account-match preference and two caller flags into a two-character mode string for the NFC tag
 * guide. getUnionPayH5Mode relies on hasTaAvailableBankCard, which reads the card list from
 * WalletTaManager.
 */
package com.huawei.wallet.nfc.bankcard.tag;

import android.app.Activity;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;

import java.util.List;

/**
 * NFC标签引导公共方法
 *
 */
public abstract class NFCTagCommonUtil {
    public static final String TAG = "NFCTagCommonUtil";

    /**
     * 判断是否有可用的银行卡 TA
     */
    public static boolean hasTaAvailableBankCard(Activity activity) {
        boolean hasCard = false;
        LogC.infoWithFlag(TAG, "NFCTagGuideActivity getTaAvailableBankCard start", false);
        List<TACardInfo> cardList = WalletTaManager.getOrInitInstance(activity).getCardList();
        int cardNum = 0;
        // A card counts only when its group is 1 and its status is 2; a null or empty list yields
        // false.
        if ((cardList != null) && (!cardList.isEmpty())) {
            for (TACardInfo card : cardList) {
                if (card.getCardGroup() == 1 && card.getCardStatus() == 2) {
                    cardNum++;
                }
            }
        }
        LogC.infoWithFlag(TAG, "NFCTagGuideActivity getTaAvailableBankCard cardNum:"
            + cardNum, false);
        if (cardNum > 0) {
            hasCard = true;
        }
        return hasCard;
    }

    public static String getUnionPayH5Mode(Activity activity, boolean localSwitch, boolean localCard) {
            NFCPreferences preferences = NFCPreferences.getInstance(activity);
            // The match-account preference defaults to true when unset. Because && short-circuits,
            // the card check in the condition runs only when both it and localSwitch are true.
            boolean matchAccount = preferences
                .getBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.MATCH_ACCOUNT", true);
            boolean isHaveAvailableBankCard = false;
            if (matchAccount && localSwitch && hasTaAvailableBankCard(activity)) {
                isHaveAvailableBankCard = true;
            }
            // The log line calls hasTaAvailableBankCard again, so the card list is read a second
            // time whatever the flags are.
            LogC.infoWithFlag(TAG, "NFCTagGuideActivity isOpenToUnionPayH5 "
                + "localspaccountmatch:" + matchAccount
                + ",getAvailableBankCard:" + hasTaAvailableBankCard(activity)
                + ",isHaveAvailableBankCard:" + isHaveAvailableBankCard, false);
            // The first character is "1" when a usable card passed the conditions above, and the
            // second is "1" when localCard is true. For example, matchAccount true, localSwitch
            // false and localCard true gives "01".
            if (isHaveAvailableBankCard) {
                if (localCard) {
                    return "11";
                }
                return "10";
            } else {
                if (localCard) {
                    return "01";
                }
                return "00";
            }
    }
}
