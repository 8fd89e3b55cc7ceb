/*
 * Decides whether the secure element has room for another white card and counts the white cards
 * stored in the wallet TA. isNxpSpaceEnough works out a needed size by type index. For type 14 it
 * takes the issuer's card size from the card database and adds an extra amount when no white card
 * of the same CAP type exists yet. It then asks OpenCardUtil whether that size is allowed. The
 * counting methods read the sorted card list from WalletTaManager and match on card group 6.
 */
package com.huawei.wallet.passcommon.business.accesscard.utils;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.base.utils.OpenCardUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;

import java.util.ArrayList;

/**
 * 开卡空间工具类
 *
 */
public class OpenCardSpaceUtils {

    /**
     * 白卡类型，对应原子服务中的cardType
     */
    public static final int WHITE_CARD_TYPE = 6;
    /**
     * 获取日志Debug的标识
     */
    public static final String TAG = "OpenCardSpaceUtils";

    /**
     * 本地安全单元写入白卡的默认大小
     */
    public static final int DEFAULT_CARD_SIZE = 20;

    /**
     * 同类型第一张白卡需额外计算的大小
     */
    public static final int WHITE_CARD_DEFAULT_SIZE = 45;

    /**
     * 检查是否是空间不足
     * 13: isse
     * 14: nxp
     *
     * @param context 上下文
     * @return 空间是否足够
     */
    public static boolean isNxpSpaceEnough(Context context, String issuerId, int typeIndex){
        // context 为空时直接返回
        if(context == null) {
            LogC.error(TAG, "isNXPSpaceEnough() : context is null", false);
            return false;
        }
        int cardNeedSize = 0;
        if (14 == typeIndex) {
            IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(context).getIssuerInfo(issuerId);
            // Without an issuer row the size can't be worked out, so the card is refused rather
            // than checked.
            if (issuerInfoItem == null) {
                LogC.error(TAG, "IssuerInfoItem is null", false);
                return false;
            }
            // Worked example: if the issuer row's size is -1, it falls back to 20. If no white
            // card of the same CAP type is stored yet, 45 is added, so 65 is checked. With one
            // such card already present, 20 is checked.
            cardNeedSize = issuerInfoItem.getCardSize();
            if (issuerInfoItem.getCardSize() == -1) {
                LogC.error(TAG, "IssuerInfoItem getCardSize fail", false);
                cardNeedSize = DEFAULT_CARD_SIZE;
            }
            LogC.debug(TAG, "cardNeedSize:" + cardNeedSize, false);
            if (0 == getWhiteCardNumByType(context, issuerId)) {
                // 如果是同类型的第一张白卡，则空间计算时加上白卡默认大小
                cardNeedSize += WHITE_CARD_DEFAULT_SIZE;
            }
        } else if ((13 == typeIndex)) {
            // ISSE白卡使用默认大小，不用查表
            cardNeedSize = WHITE_CARD_TYPE;
        } else {
            // Any other type index asks OpenCardUtil with a needed size of 0.
            cardNeedSize = 0;
            LogC.debug(TAG, "cardNeedSize: other " + cardNeedSize, false);
        }
        // The verdict is OpenCardUtil's limit check for the computed size; this method adds no
        // limit of its own.
        OpenCardUtil openCardUtil = OpenCardUtil.newInstance(context, cardNeedSize);
        // 查询卡片超出安全单元的大小限制
        if (!openCardUtil.isCardSizeAllowed()) {
            LogC.debug(TAG, "forbid to add card because of"
                    + " reaching card limit size", false);
            return false;
        } else {
            LogC.debug(TAG, "continue to add card", false);
            return true;
        }
    }

    /**
     * 获取白卡数量，本地安全单元中的卡中，白卡的数量
     * @param context 上下文
     * @return 白卡数量
     */
    public static int getWhiteCardNum(Context context) {
        LogC.debug(TAG, "getWhiteCardNum enter", false);
        WalletTaManager manager = WalletTaManager.getOrInitInstance(context);
        ArrayList<TACardInfo> tacardInfos = manager.getAllCardsSorted();
        int whiteCardNum = 0;

        // A null list from the TA counts as zero white cards.
        if (tacardInfos == null) {
            return whiteCardNum;
        }

        for (int index = 0; index < tacardInfos.size(); index++) {
            if (tacardInfos.get(index).getCardGroup() == WHITE_CARD_TYPE) {
                whiteCardNum++;
            }
        }
        LogC.debug(TAG, "getWhiteCardNum end whiteCardNum=" + whiteCardNum, false);
        return whiteCardNum;
    }

    /**
     * 获取白卡数量，本地安全单元中的卡中，与当前正在添加卡同类型的白卡的数量。
     * @param context 上下文
     * @return 白卡数量
     */
    public static int getWhiteCardNumByType(Context context, String issuerId) {
        LogC.debug(TAG, "[WhiteCard]getWhiteCardNumbyType enter", false);
        WalletTaManager manager = WalletTaManager.getOrInitInstance(context);
        ArrayList<TACardInfo> tacardInfos = manager.getAllCardsSorted();
        int whiteCardNum = 0;

        if (tacardInfos == null || tacardInfos.size() == 0) {
            return whiteCardNum;
        }

        // Cards are matched by the CAP type mapped from their issuer, so cards of different
        // issuers that map to the same CAP type count as the same type.
        String cardType = WhiteCardUtils.getCapTypeByIssuer(context, issuerId);

        for (int index = 0; index < tacardInfos.size(); index++) {
            TACardInfo tacardInfo = tacardInfos.get(index);
            if (tacardInfo.getCardGroup() == WHITE_CARD_TYPE
                    && cardType.equals(WhiteCardUtils.getCapTypeByIssuer(context, tacardInfo.getBankIssuerId()))) {
                whiteCardNum++;
                // The loop stops at the first match, so the result is only 0 or 1, which is all
                // isNxpSpaceEnough tests for.
                break;
            }
        }
        LogC.debug(TAG, "[WhiteCard]getWhiteCardNumbyType end whiteCardNum=" + whiteCardNum, false);
        return whiteCardNum;
    }
}
