/*
 * Bank card helpers built on NFCPreferences and the local card lists. checkBankNumLimit compares a
 * card count with the stored "sp_bankcard_num_limit". countAndCheckBankCardLimit builds that
 * count, and isBankCardLimitReached asks for a fresh limit when none is stored. The union shield
 * sign comes from prefs, with CfgUrlProperties as fallback. isCurveCardDefault and hasCurveCard
 * look for the issuer id "curvecard", and hasCurveCard is one of the checks in
 * CurvePreBundleUtil.isCurveCardAvailable.
 */
package com.huawei.wallet.business.financialcommon.api.util;

import android.content.Context;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.oversea.model.DBCombinationBankCardInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletbase.util.prop.CfgUrlProperties;

import java.util.List;

public class FinancialBankCardUtil {
    public static final String TAG = FinancialBankCardUtil.class.getSimpleName();

    public static String getUnionShieldSign(Context context) {
        LogC.debug(TAG, "getUnionShieldSign start", false);
        // A stored sign takes priority; only an empty one is replaced by the configured property
        // value.
        String unionShieldSign = NFCPreferences.getInstance(context).getString("sp_union_shield_sign", "");
        if (StringUtil.isEmpty(unionShieldSign, true)) {
            LogC.debug(TAG, "getUnionShieldSign end, form prop", false);
            unionShieldSign = CfgUrlProperties.getUnionShieldSign(context);
        }
        LogC.debug(TAG, "getUnionShieldSign end.", false);
        return unionShieldSign;
    }

    public static boolean isBankCardLimitReached(Context context) {
        // isForce is true only while prefs have no "sp_bankcard_num_limit" key, so the first check
        // requests the limit from the dictionary.
        return countAndCheckBankCardLimit(context, !NFCPreferences.getInstance(context).contains("sp_bankcard_num_limit"));
    }

    public static boolean countAndCheckBankCardLimit(Context context, boolean isForce) {
        boolean isLimitBankcardNum = false;
        List<BaseCardInfo> cardList = WalletCardInfoManagerUtil.getWalletCardList();
        // With no cards the result is false without consulting the limit.
        if (Util.isEmpty(cardList)) {
            LogC.info(TAG, "getCurrentBankcardNum, cardList is empty");
        } else {
            int tempCurrentBankcardNum = 0;
            // Counted cards: TACardInfo with group type 1, DBCombinationBankCardInfo with pay
            // status 2, and DBBankCardInfo with card group 1; any other card is ignored.
            for (BaseCardInfo cardInfo : cardList) {
                if (cardInfo instanceof TACardInfo) {
                    if (((TACardInfo) cardInfo).getCardGroupType() == 1) {
                        tempCurrentBankcardNum++;
                    }
                } else if (cardInfo instanceof DBCombinationBankCardInfo) {
                    if (((DBCombinationBankCardInfo) cardInfo).getHuaweiPayStatus() == 2) {
                        tempCurrentBankcardNum++;
                    }
                } else if ((cardInfo instanceof DBBankCardInfo) && cardInfo.getCardGroup() == 1) {
                    tempCurrentBankcardNum++;
                }
            }
            isLimitBankcardNum = checkBankNumLimit(context, isForce, tempCurrentBankcardNum);
        }
        return isLimitBankcardNum;
    }

    public static boolean checkBankNumLimit(Context context, boolean isForce, int currentBankcardNum) {
        LogC.debug(TAG, "isBankNumLimit start, isForce:" + isForce + "|currentNum:" + currentBankcardNum, false);
        boolean isLimitBankcardNum = false;
        if (isForce) {
            // Requests the dictionary limit before the stored value is read below.
            FinancialGetDicDataUtil.getBankCardNumLimit(context, false);
        }
        int limitBankcardNum = NFCPreferences.getInstance(context).getInt("sp_bankcard_num_limit", -1);
        LogC.debug(TAG, "isBankNumLimit, limitNum:" + limitBankcardNum, false);
        // -1 means no limit has been stored, so the limit never counts as reached.
        if (limitBankcardNum == -1) {
            LogC.debug(TAG, "isBankNumLimit end. false", false);
        } else {
            // Reaching the limit counts: with a limit of 5, five cards gives true and four gives
            // false.
            if (currentBankcardNum >= limitBankcardNum) {
                isLimitBankcardNum = true;
            }
            if (isLimitBankcardNum) {
                LogC.debug(TAG, "isBankNumLimit end, true", false);
            } else {
                LogC.debug(TAG, "isBankNumLimit end. false", false);
            }
        }
        return isLimitBankcardNum;
    }

    public static boolean isCurveCardDefault(Context context) {
        BaseCardInfo baseCardInfo = WalletCardInfoManagerUtil.getDefaultCard(context);
        // No default card means false.
        if (baseCardInfo != null) {
            return "curvecard".equals(baseCardInfo.getIssuerId());
        }
        return false;
    }

    /**
     * True when any local card has the issuer id "curvecard".
     */
    public static boolean hasCurveCard(Context context) {
        List<BaseCardInfo> cards = WalletCardInfoManagerUtil.getCardList(context);
        if (cards == null) {
            return false;
        }
        for (BaseCardInfo card : cards) {
            // Null entries in the list are skipped.
            if (card != null && "curvecard".equals(card.getIssuerId())) {
                return true;
            }
        }
        return false;
    }
}
