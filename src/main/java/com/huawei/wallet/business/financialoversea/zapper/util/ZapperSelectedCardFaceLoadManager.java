/*
 * Supplies the Zapper-specific settings to BaseSelectedCardFaceLoadManager, which drives card-face
 * loading. The settings are a default product-id config string, dictionary name and key, how a
 * config id maps to a picture URL, and whether to preload. There is also how a list of ids is
 * synced from the server. The class is used as the single eagerly created INSTANCE.
 */
package com.huawei.wallet.business.financialoversea.zapper.util;

import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.base.cardpic.CardProductInfoRequestBean;
import com.huawei.wallet.base.cardpic.CardProductInfoUtil;
import com.huawei.wallet.business.financialoversea.common.utils.BaseSelectedCardFaceLoadManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The card face Load Manager
 *
 */
public class ZapperSelectedCardFaceLoadManager extends BaseSelectedCardFaceLoadManager {
    /**
     * Default face config: product ids joined by "|".
     */
    public static final String PRODUCT_IDS = "22222222001|22222222002|22222222003|22222222004";
    public static final String PRODUCT_ID_KEY = "zapper_card_productId";
    public static final String CARD_TYPE = "zapper";
    public static ZapperSelectedCardFaceLoadManager INSTANCE = new ZapperSelectedCardFaceLoadManager();

    /**
     * get instance of this class
     *
     * @return instance of ZapperSelectedCardFaceLoadManager
     */
    public static BaseSelectedCardFaceLoadManager getInstance() {
        return INSTANCE;
    }

    @Override
    public String getDefaultFaceConfig() {
        // Returned as is when no other config is supplied; the base class handles splitting it.
        return PRODUCT_IDS;
    }

    @Override
    public String getDicName() { 
        return CARD_TYPE; 
    }

    @Override
    public String getDicKey() {
        return PRODUCT_ID_KEY;
    }

    @Override
    public String resolveFace(String faceconfig) {
        // The picture URL comes from the card and issuer info cache; an id with no cached product
        // yields "" rather than null.
        CardProductInfoItem item = Router.getCardAndIssuerInfoCache(BaseCommonContext.getContext())
                .getCardProductInfo(faceconfig);
        return item != null ? item.getPictureUrl() : "";
    }

    @Override
    public boolean shouldPreload() {
        // Preloading is tied to whether the Zapper business is supported on this device.
        return SupportBusinessManager.getInstance(BaseCommonContext.getContext()).isZapperSupported();
    }

    @Override
    public boolean applyCardFaces(List<String> configIds){
        List<CardProductInfoRequestBean> requestBeanList = new ArrayList<>();
        // One request bean is built per id with the same fixed extra arguments; an empty list
        // sends an empty request list to syncFromServer, whose result is returned.
        for(String id: configIds){
            requestBeanList.add(
                    new CardProductInfoRequestBean(id,"",15,3)
            );
        }
        return CardProductInfoUtil.syncFromServer(requestBeanList);
    }
}
