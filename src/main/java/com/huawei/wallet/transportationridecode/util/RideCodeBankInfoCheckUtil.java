/*
 * Static checks on a BaseCardInfo that decide whether a bank card can be offered for tap-to-ride,
 * plus a two-line display label for the card. The checks read only the card's status, group or
 * nickname, and the label combines RideCodeUtil's display name with a status mark string.
 */
package com.huawei.wallet.transportationridecode.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.base.R;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.wallet.util.CommonUtil;

/**
 * 卡信息验证类
 */
public class RideCodeBankInfoCheckUtil {
    /**
     * 银行卡正常状态
     */
    public static final int DEFAULT_STATUS = 0;

    /**
     * 卡是否可用
     *
     * @param bankCard 卡信息
     * @return 是否满足条件
     */
    public static boolean isAvailable(final BaseCardInfo bankCard) {
        // On unsupported devices the check short-circuits: the card status is not read and the
        // result is true.
        return CommonUtil.isDeviceUnsupported() || bankCard.getCardStatus() == DEFAULT_STATUS;
    }

    /**
     * 是否为特殊卡
     *
     * @param bankCard 卡信息
     * @return true 是特殊卡, false 不是特殊卡
     */
    public static boolean isSpecialCard(final BaseCardInfo bankCard) {
        // The nickname is compared with TextUtils.equals, so a null nickname is not "1" and any
        // group-1 card with a null nickname counts as special.
        return 1 == bankCard.getCardGroup() && !TextUtils.equals(bankCard.getCardNickname(), "1");
    }

    /**
     * 判断卡状态是否支持办理碰码乘车
     *
     * @param bankCard 卡信息
     * @return 是否满足条件
     */
    public static boolean hasSupportedType(final BaseCardInfo bankCard) {
        // Accepts status 0 (DEFAULT_STATUS) or 2, while isAvailable accepts only 0 unless the
        // device is unsupported.
        return bankCard.getCardStatus() == 2
                || bankCard.getCardStatus() == 0;
    }

    /**
     * 根据卡信息组装卡描述信息
     *
     * @param context context
     * @param bankCard 卡信息
     * @param bankInfos bankInfos
     * @return 描述信息
     */
    public static String buildCardDescription(Context context, final BaseCardInfo bankCard,
            final BankIssuerInfo bankInfos) {
        final String cardName = RideCodeUtil.getBankCardDisplayName(context, bankCard, bankInfos);
        final StringBuilder builder = new StringBuilder(cardName);
        final String cardStatus = context.getResources().getString(R.string.bankcard_writing_card_status_mark);
        // Puts the status mark on a second line under the card name, using the platform line
        // separator.
        builder.append(System.getProperty("line.separator")).append(cardStatus);
        return builder.toString();
    }

}
