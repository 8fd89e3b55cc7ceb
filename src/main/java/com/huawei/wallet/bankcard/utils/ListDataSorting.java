/*
 * Prepares wallet cards for a list. applyDisplayName() rewrites a card's name from local data, and
 * compareCards() orders cards by the weight from getCardSortWeight(). For one pay-status
 * combination the name comes from the combination bank-card database; otherwise it comes from
 * issuer info looked up through Router. The card is changed in place and returned.
 */
package com.huawei.wallet.bankcard.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.oversea.manager.DBCombinationBankCardManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBCombinationBankCardInfo;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.unionpay.util.UnionPayUtil;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlUtil;
import com.huawei.wallet.model.unicard.UniCardInfo;

public class ListDataSorting {
    public static final String logTag = "ListDataSorting";

    /**
     * 显示名称适配
     *
     * @param mContext mContext
     * @param uniCardInfo 卡片信息
     * @return 卡片信息
     */
    public static UniCardInfo applyDisplayName(Context mContext, UniCardInfo uniCardInfo) {
        if (uniCardInfo == null) {
            // A null card yields a fresh empty card rather than null.
            return new UniCardInfo();
        }
        // The name comes from the combination record only when getHuaweiPayStatus() is not 2 and
        // getPetalPayStatus() is 2. This path returns even when no record is found, leaving the
        // name unchanged.
        if (2 != uniCardInfo.getHuaweiPayStatus()
                && 2 == uniCardInfo.getPetalPayStatus()) {
            DBCombinationBankCardManager dbManager = DBCombinationBankCardManager
                    .getInstance(mContext);
            DBCombinationBankCardInfo dBCombinationBankCardInfo = dbManager.queryCombinationByCardNo(uniCardInfo
                    .getWalletCardId());
            if (dBCombinationBankCardInfo != null) {
                if (CardGlUtil.isHuaweiCardInfo(uniCardInfo)) {
                    uniCardInfo.setName(mContext.getString(R.string.huaweicard_title)
                            + "-"
                            + dBCombinationBankCardInfo.getDefaultCard());
                } else {
                    uniCardInfo.setName(dBCombinationBankCardInfo.getDefaultCard());
                }
            }
            return uniCardInfo;
        }

        if (TextUtils.isEmpty(uniCardInfo.getBankIssuerID())) {
            return uniCardInfo;
        }
        IssuerInfoItem issuerInfoItem = Router.getInstance(mContext)
                .getIssuerInfo(uniCardInfo.getBankIssuerID());
        if (issuerInfoItem == null || TextUtils.isEmpty(issuerInfoItem.getIssuerName())) {
            return uniCardInfo;
        }
        // Branch order sets priority. A Huawei card gets the title prefix even if its issuer ID is
        // also a primary app ID, and a primary app ID gets the fixed label before the category
        // check.
        if (CardGlUtil.isHuaweiCardInfo(uniCardInfo)) {
            uniCardInfo.setName(mContext.getString(R.string.huaweicard_title)
                    + "-" + issuerInfoItem.getIssuerName());
        } else if (UnionPayUtil.isPrimaryAppId(uniCardInfo.getBankIssuerID())) {
            uniCardInfo.setName("京东闪付");
        } else if (UnionPayUtil.isTrueFlag(uniCardInfo.getCardCategory())) {
            uniCardInfo.setName(UnionPayUtil.getChangeCardName(issuerInfoItem.getIssuerName()));
        } else {
            uniCardInfo.setName(issuerInfoItem.getIssuerName());
        }
        return uniCardInfo;
    }

    /**
     * 比较卡片优先级
     *
     * @param cardInfo1 卡片1
     * @param cardInfo2 卡片2
     * @return 权重差值
     */
    public static int compareCards(UniCardInfo cardInfo1, UniCardInfo cardInfo2) {
        // Subtracting card1's weight from card2's sorts higher weights first. For example, a card
        // with status 1 (weight 2) against a default card (weight 1) gives 1 - 2 = -1, so the
        // first card comes first. Weights lie in 0..2, so the difference cannot overflow.
        return (getCardSortWeight(cardInfo2) - getCardSortWeight(cardInfo1));
    }

    /**
     * 获取卡片权重
     *
     * @param cardInfo 卡片信息
     * @return 权重
     */
    public static int getCardSortWeight(UniCardInfo cardInfo) {
        // 状态为97、1或10020的卡片权重为2
        if (97 == cardInfo.getCardStatus()
                || 1 == cardInfo.getCardStatus()
                || 10020 == cardInfo.getCardStatus()) {
            return 2;
        } else if (cardInfo.isDefault()) {
            return 1;
        } else {
            return 0;
        }
    }
}
