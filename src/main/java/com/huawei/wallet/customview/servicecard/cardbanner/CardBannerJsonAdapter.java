/*
 * Turns server service-card JSON objects into CardBannerBean instances for the banner.
 * convertViewData copies each object's style, card id and pass type, then walks its common
 * key/value fields. It handles picture, redirect and jump keys itself and passes every other key
 * to bindCommonField, which sets issuer, quick app, scene and ad properties. Keys that neither
 * method recognises are ignored, and the output keeps the input order.
 */
package com.huawei.wallet.customview.servicecard.cardbanner;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;

import java.util.ArrayList;
import java.util.List;

public class CardBannerJsonAdapter extends ServiceCardJsonBaseAdapter {
    public static final String TAG = "StoryCardJsonAdapter";

    /**
     * Compares the key against a fixed list of names. The first match stores the value unchanged
     * in one property and stops, and an unknown key changes nothing.
     */
    public final void bindCommonField(CardBannerBean cardBannerBean, CommonFields commonFields) {
        if ("issueId[0]".equals(commonFields.getKey())) {
            cardBannerBean.setIssueId(commonFields.getValue());
            return;
        }
        if ("isBaseData[0]".equals(commonFields.getKey())) {
            cardBannerBean.setIsBaseData(commonFields.getValue());
            return;
        }
        if ("issuerIds[0]".equals(commonFields.getKey())) {
            cardBannerBean.setIssuerIds(commonFields.getValue());
            return;
        }
        if ("quickAppPackageName".equals(commonFields.getKey())) {
            cardBannerBean.setQuickAppPackageName(commonFields.getValue());
            return;
        }
        if ("quickAppJumpUrl".equals(commonFields.getKey())) {
            cardBannerBean.setQuickAppJumpUrl(commonFields.getValue());
            return;
        }
        // showScene, like the quick app fields above, is set through setters that CardBannerBean
        // inherits.
        if ("showScene[0]".equals(commonFields.getKey())) {
            cardBannerBean.setShowScene(commonFields.getValue());
            return;
        }
        if ("adTag".equals(commonFields.getKey())) {
            cardBannerBean.setAdTag(commonFields.getValue());
            return;
        }
        if ("adTitle".equals(commonFields.getKey())) {
            cardBannerBean.setAdTitle(commonFields.getValue());
            return;
        }
        if ("adTagText".equals(commonFields.getKey())) {
            cardBannerBean.setAdTagText(commonFields.getValue());
        } else if ("isShowAd".equals(commonFields.getKey())) {
            cardBannerBean.setIsShowAd(commonFields.getValue());
        } else if ("adSource".equals(commonFields.getKey())) {
            cardBannerBean.setAdSource(commonFields.getValue());
        }
    }

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> list) {
        ArrayList arrayList = new ArrayList();
        for (ServiceCardJsonObject serviceCardJsonObject : list) {
            CardBannerBean cardBannerBean = new CardBannerBean();
            cardBannerBean.setServiceCardStyle(serviceCardJsonObject.getStyleIdentifier());
            cardBannerBean.setServiceCardId(serviceCardJsonObject.getServiceCardId());
            cardBannerBean.setPassTypeIdentifier(serviceCardJsonObject.getPassTypeIdentifier());
            Fields fields = serviceCardJsonObject.getFields();
            // With no fields object, the bean is still added, carrying only style, id and pass
            // type.
            if (fields != null) {
                List<CommonFields> commonFields = fields.getCommonFields();
                // A fields object without common fields skips the whole entry, so no bean is added
                // for it.
                if (commonFields == null) {
                    continue;
                } else {
                    for (CommonFields commonField : commonFields) {
                        if ("picUrl[0]".equals(commonField.getKey())) {
                            cardBannerBean.setPicUrl(commonField.getValue());
                        } else if ("picUrl[1]".equals(commonField.getKey())) {
                            cardBannerBean.setPicLeftUrl(commonField.getValue());
                        } else if ("picUrl[2]".equals(commonField.getKey())) {
                            cardBannerBean.setPicCenterUrl(commonField.getValue());
                        } else if ("picUrl[3]".equals(commonField.getKey())) {
                            cardBannerBean.setPicRightUrl(commonField.getValue());
                        } else if ("redirectUrl[0]".equals(commonField.getKey())) {
                            cardBannerBean.setRedirectUrl(commonField.getValue());
                        } else if ("redirectUrl[1]".equals(commonField.getKey())) {
                            cardBannerBean.setRedirectUrl(commonField.getValue());
                        } else if ("redirectName[0]".equals(commonField.getKey())) {
                            cardBannerBean.setRedirectName(commonField.getValue());
                        } else if ("isJumpToThird".equals(commonField.getKey())) {
                            // Only the exact string "1" turns the flag on; "true", "0" or null
                            // leave it false.
                            cardBannerBean.setJumpToThird(TextUtils.equals(commonField.getValue(), "1"));
                        } else {
                            bindCommonField(cardBannerBean, commonField);
                        }
                    }
                }
            }
            arrayList.add(cardBannerBean);
        }
        // Logs the number of beans built, which can be smaller than the input when entries were
        // skipped.
        LogC.debugWithFlag(TAG, "dataList.size() is " + arrayList.size(), false);
        return arrayList;
    }
}
