/*
 * Builds the card-package view list for Bluecode cards. Card records come from
 * PrivaTraCardManager, optionally after a blocking SDK refresh, and are wrapped into UniCardInfo
 * and CardViewBean objects for display. getCardViewBeans chains getCardInfos and toCardViewBeans,
 * and no method here keeps state of its own.
 */
package com.huawei.wallet.business.privatra.impl.model;

import android.text.TextUtils;

import com.huawei.wallet.business.privatra.impl.model.bean.PrivaTraCardInfo;
import com.huawei.wallet.business.privatra.impl.util.PrivatraSelectedCodeCardFaceLoadManager;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.model.unicard.UniCardInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * BlueCode卡数据管理器
 *
 */
public class BlueCardDataManager {
    /**
     * 获取卡片信息
     *
     * @param forceSync forceSync
     * @return List<PrivaTraCardInfo>
     */
    public static List<PrivaTraCardInfo> getCardInfos(boolean forceSync) {
        // Passing true limits the result to cards that also exist in the wallet database, but only
        // when the SDK is unlocked and the network is up; otherwise the stored list comes back as
        // is.
        return getCardInfosOptionalSync(forceSync, true);
    }

    /**
     * 获取卡片信息（optionalSync控制是否只返回wallet db中也存在的卡）
     *
     * @param forceSync    forSync
     * @param optionalSync 是否只返回wallet db中也存在的卡
     * @return List<PrivaTraCardInfo>
     */
    public static List<PrivaTraCardInfo> getCardInfosOptionalSync(boolean forceSync,
        boolean optionalSync) {
        //强制刷新后台数据
        if (forceSync) {
            // Blocks the calling thread until the SDK answers, and does nothing while the SDK is
            // locked.
            PrivaTraCardManager.refreshCardsIfUnlocked();
        }
        List<PrivaTraCardInfo> cardInfoList = PrivaTraCardManager.getCardInfos(optionalSync);
        return cardInfoList;
    }

    /**
     * 获取CardViewBean
     *
     * @param forceSync forceSync
     * @return List<CardViewBean>
     */
    public static List<CardViewBean> getCardViewBeans(boolean forceSync) {
        List<PrivaTraCardInfo> mibCardInfos = getCardInfos(forceSync);
        List<CardViewBean> viewBeans = toCardViewBeans(mibCardInfos);
        return viewBeans;
    }

    /**
     * 转换CardViewBean
     *
     * @param cardInfoList cardInfoList
     * @return List<CardViewBean>
     */
    public static List<CardViewBean> toCardViewBeans(List<PrivaTraCardInfo> cardInfoList) {
        // cardInfoList must not be null, and onboarding cards are dropped, so the result can be
        // shorter than the input.
        List<CardViewBean> viewBeans = new ArrayList<>(cardInfoList.size());
        for (PrivaTraCardInfo cardInfo : cardInfoList) {
            // onboarding的卡片不在card package上显示
            if (cardInfo.isOnboarding()) {
                continue;
            }
            UniCardInfo uniCard = new UniCardInfo();
            uniCard.setExtendObj(cardInfo);
            // The reference id links the displayed card back to its PrivaTraCardInfo, which is
            // also carried as the extend object.
            uniCard.setReferenceId(cardInfo.getReferenceId4());
            uniCard.setName(cardInfo.getName());
            uniCard.setCardNum(cardInfo.getCardNum());
            uniCard.setPrivaTraCard(true);
            uniCard.setLogoPicUrl(cardInfo.getLogoPicUrl());
            CardViewBean viewBean = new CardViewBean();
            viewBean.setOrgData(uniCard);

            // When no face is stored for the card's face key, a face sync is started first, and
            // the url is read again after that call rather than reusing the empty value.
            if (TextUtils.isEmpty(cardInfo.getPictureUrl())) {
                PrivatraSelectedCodeCardFaceLoadManager.getInstance().syncCardFaces();
            }
            uniCard.setPictureUrl(cardInfo.getPictureUrl());
            viewBeans.add(viewBean);
        }
        return viewBeans;
    }
}
