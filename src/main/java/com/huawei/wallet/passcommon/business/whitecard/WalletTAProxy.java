/*
 * Looks up the TACardInfo that WalletTaManager holds for a pass, choosing the lookup key from the
 * pass type. getTaInfo tests the pass type against an ordered chain of rules. The first match
 * decides whether the card is fetched by a derived card name, a fixed shared pass type, the pass
 * type itself or the supplied cardName. getCardInfo, queryCardInfo, getTaCardInfo and getCard all
 * forward to it unchanged.
 */
package com.huawei.wallet.passcommon.business.whitecard;

import android.content.Context;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.util.BydCarKeyUtils;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.StandardCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.utils.StringUtil;

/**
 * The wallet tee agent transparent transmission agent
 *
 */
public class WalletTAProxy {
    public static final String TAG = "WalletTAProxy";

    /**
     * Get TACardInfo
     *
     * @param context  context
     * @param passType passType
     * @param cardName cardName
     * @return taCardInfo
     */
    public static TACardInfo getTaInfo(Context context, String passType, String cardName) {
        LogC.infoWithFlag(TAG, "getTAInfo begin with passType:" + passType, false);
        TACardInfo taCardInfo;
        // Rules are tested in order and the first match wins; BYD car keys and standard cards look
        // up the card named passType plus ".main.id", so p becomes p.main.id.
        if (!StringUtil.isEmpty(passType, true)
            && (BydCarKeyUtils.isBydCarKey(passType) || StandardCardOperator.isStandardCard(passType))) {
            taCardInfo = WalletTaManager.getInstance(context).getCardInfo(passType + ".main.id");
        } else if (!StringUtil.isEmpty(passType, true) && passType.startsWith("hwpass.stdcarkey")) {
            // Every pass type with the hwpass.stdcarkey prefix shares the one entry stored under
            // hwpass.stdcarkey.std, just as every CCC car key shares hwpass.ccccarkey.ccc below.
            taCardInfo = WalletTaManager.getInstance(context).getCardInfoByPassType("hwpass.stdcarkey.std");
        } else if (CCCDigitalKeyUtil.isCccCarKey(passType)) {
            taCardInfo = WalletTaManager.getInstance(context).getCardInfoByPassType("hwpass.ccccarkey.ccc");
        } else if (!StringUtil.isEmpty(passType, true) && passType.startsWith("hwpass.campuscard")) {
            taCardInfo = WalletTaManager.getInstance(context).getCardInfoByPassType(passType);
        } else {
            // When no rule matches, the caller's cardName becomes the lookup key.
            taCardInfo = WalletTaManager.getInstance(context).getCardInfo(cardName);
        }
        // Only whether a card was found is logged, not its contents.
        LogC.infoWithFlag(TAG, "getTAInfo end with result:" + (taCardInfo == null ? false : true), false);
        return taCardInfo;
    }

    public static TACardInfo getCardInfo(Context context, String passType, String cardName) {
        return getTaInfo(context, passType, cardName);
    }

    public static TACardInfo queryCardInfo(Context context, String passType, String cardName) {
        return getTaInfo(context, passType, cardName);
    }

    public static TACardInfo getTaCardInfo(Context context, String passType, String cardName) {
        return getTaInfo(context, passType, cardName);
    }

    public static TACardInfo getCard(Context context, String passType, String cardName) {
        return getTaInfo(context, passType, cardName);
    }
}
