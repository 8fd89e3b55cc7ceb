/*
 * Common view of a promotion entry, implemented here by PromotionInfo and RecMktInfo, giving its
 * number, amount, id, type, display texts and recommendation flag.
 */
package com.huawei.petalpay.checkout.request.createorder.resp;

import android.content.Context;

public interface PromotionInterface {

    String getDetailLink();

    int getNumber();

    long getPromotionAmount();

    String getPromotionNo();

    String getPromotionTitle();

    String getPromotionType();

    String getPromotionTypeString(Context context);

    String getShowMsg();

    boolean isRecommendPromotion();

    void setRecommenPromotion(boolean isRec);
}
