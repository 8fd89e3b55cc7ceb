/*
 * Builds the card list for the card-package view from PrivaTra card records. getPrivaTraCards asks
 * getPrivaTraCardInfoList for the records, which first runs a server sync through
 * PrivaTraCardManager when requested and then reads PrivaTraCardManager.getCardList.
 * toCardViewBeans then wraps each record in a UniCardInfo inside a CardViewBean, keeping the input
 * order.
 */
package com.huawei.wallet.bankcard.privatra.model;

import android.text.TextUtils;

import com.huawei.wallet.bankcard.privatra.model.bean.PrivaTraCardInfo;
import com.huawei.wallet.bankcard.privatra.util.PrivaTraCardFacePreloadUtil;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.model.unicard.UniCardInfo;

import java.util.ArrayList;
import java.util.List;

public class BlueCardDataManager {
    /**
     * Get blue codes.
     *
     * @param isSyncFromServer : is sync from server
     * @return blue code card list
     */
    public static List<CardViewBean> getPrivaTraCards(boolean isSyncFromServer) {
        List<PrivaTraCardInfo> cardList = getPrivaTraCardInfoList(isSyncFromServer);
        return toCardViewBeans(cardList);
    }

    /**
     * Get blue code card list.
     *
     * @param isSyncFromServer is sync from server
     * @return blue code card list
     */
    public static List<PrivaTraCardInfo> getPrivaTraCardInfoList(boolean isSyncFromServer) {
        // The sync call is made before getCardList, so any change it makes is in place before the
        // list is read.
        if (isSyncFromServer) {
            PrivaTraCardManager.synCardListFromServer();
        }
        return PrivaTraCardManager.getCardList();
    }

    private static List<CardViewBean> toCardViewBeans(List<PrivaTraCardInfo> cardList) {
        // Sized to the input, with one bean per record, so an empty record list yields an empty
        // result.
        List<CardViewBean> cardViewBeans = new ArrayList<>(cardList.size());
        for (PrivaTraCardInfo info:cardList) {
            UniCardInfo cardInfo = new UniCardInfo();
            cardInfo.setReferenceId(info.getRefId());
            cardInfo.setName(info.getBcCardDisplayName());
            // The alias, not a card number, fills the card-number slot, and every entry is flagged
            // as a zapper card.
            cardInfo.setCardNum(info.getAliasName());
            cardInfo.setZapperCard(true);
            CardViewBean cardViewBean = new CardViewBean();
            cardViewBean.setOrgData(cardInfo);
            // A null or empty picture URL triggers a product-info sync, and getPictureUrl is
            // called again below rather than reusing this value, so the bean gets whatever URL is
            // stored once the sync call returns.
            if(TextUtils.isEmpty(info.getPictureUrl())){
                PrivaTraCardFacePreloadUtil.syncProductInfo();
            }
            cardInfo.setPictureUrl(info.getPictureUrl());
            cardViewBeans.add(cardViewBean);
        }
        return cardViewBeans;
    }
}
