/*
 * Turns a list of NFC card entities into card-product request beans and asks CardPictureManager
 * for the picture URL under a key. One eagerly created instance is shared through getInstance.
 */
package com.huawei.wallet.bankcard.devicemanager.util;

import com.huawei.wallet.base.cardpic.CardPictureManager;
import com.huawei.wallet.base.cardpic.CardProductInfoRequestBean;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

public class CardProductInfoManager {
    public static final String TAG = "CardProductInfoManager";
    public static CardProductInfoManager INSTANCE = new CardProductInfoManager();

    /**
     * Builds one bean per entity in list order, each with request type 13 and the entity's issuer
     * id, product id and card type. An empty list gives an empty list, and the list must not be
     * null.
     */
    public final List<CardProductInfoRequestBean> buildRequestBeans(List<NFCCardsInfoEntity> list) {
        ArrayList arrayList = new ArrayList();
        for (NFCCardsInfoEntity entity : list) {
            CardProductInfoRequestBean requestBean = new CardProductInfoRequestBean();
            requestBean.setRequestType(13);
            requestBean.setIssuerId(entity.getIssuerId());
            requestBean.setProductId(entity.getProductId());
            requestBean.setCardType(entity.getCardType());
            arrayList.add(requestBean);
        }
        return arrayList;
    }

    public static CardProductInfoManager getInstance() {
        return INSTANCE;
    }

    public String getPicUrl(String key, List<NFCCardsInfoEntity> list) {
        LogC.info(TAG, "getPicUrl start");
        String picUrl = CardPictureManager.getInstance().getPicUrl(key, buildRequestBeans(list));
        LogC.info(TAG, "getPicUrl end");
        return picUrl;
    }
}
