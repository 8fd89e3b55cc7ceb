/*
 * Card-face loader bound to the privatra dictionary. Product ids come from the
 * privatra_card_productId entry or from the four built-in ids. Syncing runs only when
 * SupportBusinessManager reports the service as supported, and the faces are cached encrypted
 * through PrivaTraCardFaceSpUtil.
 */
package com.huawei.wallet.business.privatra.impl.util;

import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;

import java.util.List;

public class PrivatraSelectedCodeCardFaceLoadManager extends BaseSelectedCardFaceLoadManager {
    public static final String DEFAULT_PRODUCT_IDS = "33333333001|33333333002|33333333003|33333333004";
    public static final String DIC_CARD_FACE_KEY = "privatra_cardface";
    public static final String DIC_NAME = "privatra";
    public static final String DIC_PRODUCT_ID_KEY = "privatra_card_productId";
    /**
     * Created eagerly when the class loads; getInstance returns this one object, typed as the base
     * class.
     */
    public static PrivatraSelectedCodeCardFaceLoadManager mInstance = new PrivatraSelectedCodeCardFaceLoadManager();

    public static BaseSelectedCardFaceLoadManager getInstance() {
        return mInstance;
    }

    @Override
    public String getDicName() {
        return DIC_NAME;
    }

    @Override
    public String getDicProductIdKey() {
        return DIC_PRODUCT_ID_KEY;
    }

    @Override
    public boolean isServiceSupported() {
        return SupportBusinessManager.getInstance(BaseCommonContext.getContext()).isPrivaTraSupported();
    }

    @Override
    public String getDefaultProductIds() {
        return DEFAULT_PRODUCT_IDS;
    }

    @Override
    public boolean saveCardFaces(List<String> list) {
        return PrivaTraCardFaceSpUtil.saveCardFaces(GetDicUtil.queryDicMap(DIC_CARD_FACE_KEY));
    }

    @Override
    public String getCachedCardFace(String cardFaceType) {
        return PrivaTraCardFaceSpUtil.getCardFace(cardFaceType);
    }
}
