/*
 * Builds a new TrafficCardListItem from a UniCardInfo so unified cards can go through the
 * traffic-card list code. Several display fields receive card values as they are, and the item
 * type is picked from the card status.
 */
package com.huawei.wallet.transportationcard.carrera.cardmanager.adapter;

import android.content.Context;

import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;

/**
 * 统一卡数据转换
 */
public class UniCardToTrafficDataAdapter {
    /**
     * 统一卡数据转换
     *
     * @param uniCardInfo uniCardInfo
     * @return 交通卡片对象
     */
    public static TrafficCardListItem toTrafficCardListItem(UniCardInfo uniCardInfo) {
        // uniCardInfo is dereferenced without a null check, so a null argument throws.
        Context context = BaseCommonContext.getContext();
        boolean isOpenIntelligentCard = IntelligentSwitchCardUtil.isSwitchOn(context);
        TrafficCardListItem trafficCard = new TrafficCardListItem();
        trafficCard.setIssueId(uniCardInfo.getBankIssuerID());
        trafficCard.setAlias(uniCardInfo.getUniBalance());
        trafficCard.setSubDesc(uniCardInfo.getCardNum());
        trafficCard.setTitle(uniCardInfo.getCardNum());
        trafficCard.setStatusText(uniCardInfo.getTrafficLogicNo());

        // 默认卡且未开启智能切卡
        boolean isSelected = uniCardInfo.isDefault() && !isOpenIntelligentCard;
        trafficCard.setEnabled(isSelected);
        // 设置产品id
        trafficCard.setProductId(uniCardInfo.getBankProductID());
        // 通用卡的aid
        trafficCard.setCardAid(uniCardInfo.getAid());
        // Status 38 gives type 6, which the package adapter shifts to 96 (TYPE_ACTIVITY). Any
        // other status gives type 1, which it shifts to 16 (TYPE_CLOUD_CARD).
        if (uniCardInfo.getCardStatus() == 38) {
            trafficCard.setType(6);
        } else {
            trafficCard.setType(1);
        }

        trafficCard.setStatus(uniCardInfo.getCardStatus());
        trafficCard.setImageUrl(uniCardInfo.getCardNum());
        trafficCard.setColor(uniCardInfo.getUserid());
        return trafficCard;
    }
}
