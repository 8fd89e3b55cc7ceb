/*
 * Turns parsed service-card JSON objects into banner beans. convertViewData makes one
 * CardBannerBean per object and copies the object's style, id, pass type and localized data into
 * it. It then walks the object's common fields as key/value pairs. Picture, redirect and name keys
 * are matched here, and any other key falls through to convertField, which handles issuer, scene
 * and quick-app keys and logs the rest. Keys are matched exactly, index suffix included, so a key
 * such as picUrl[1] is ignored.
 */
package com.huawei.wallet.customview.servicecard.cardbanner;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;
import com.huawei.wallet.customview.util.ViewJsonCommonUtil;

import java.util.ArrayList;
import java.util.List;

public class CardBannerMultiJsonAdapter extends ServiceCardJsonBaseAdapter {
    public static final String TAG = "CardBannerMultiJsonAdapter";

    /**
     * Second half of the key dispatch, reached only for keys convertViewData did not match. An
     * unknown key only writes a debug log, so the bean keeps its default for that property.
     */
    private void convertField(CardBannerBean data, CommonFields fields) {
        if ("issueId[0]".equals(fields.getKey())) {
            data.setIssueId(fields.getValue());
        } else if ("isBaseData[0]".equals(fields.getKey())) {
            data.setIsBaseData(fields.getValue());
        } else if ("issuerIds[0]".equals(fields.getKey())) {
            data.setIssuerIds(fields.getValue());
        } else if ("quickAppPackageName".equals(fields.getKey())) {
            data.setQuickAppPackageName(fields.getValue());
        } else if ("quickAppJumpUrl".equals(fields.getKey())) {
            data.setQuickAppJumpUrl(fields.getValue());
        } else if ("showScene[0]".equals(fields.getKey())) {
            data.setShowScene(fields.getValue());
        } else if ("isJumpToThird".equals(fields.getKey())) {
            // isJumpToThird goes to a shared helper rather than a plain setter, so how its string
            // value is read is decided in ViewJsonCommonUtil.
            ViewJsonCommonUtil.applyJumpToThird(data, fields.getValue());
        } else {
            LogC.debug(TAG, "convertData other key");
        }
    }

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> serviceCardJsonObjects) {
        // The result holds one bean per input object, in input order, even for objects with no
        // fields; an empty input list gives an empty result.
        List<BaseServiceCardBean> dataList = new ArrayList<>();
        for (ServiceCardJsonObject object : serviceCardJsonObjects) {
            CardBannerBean cardBannerBean = new CardBannerBean();
            cardBannerBean.setServiceCardStyle(object.getStyleIdentifier());
            cardBannerBean.setServiceCardId(object.getServiceCardId());
            cardBannerBean.setPassTypeIdentifier(object.getPassTypeIdentifier());
            cardBannerBean.setLocalized(object.getLocalized());
            Fields fields = object.getFields();
            // An object without fields, or with a null common-field list, still produces a bean
            // carrying only the header values set above.
            if (fields != null && fields.getCommonFields() != null) {
                for (CommonFields commonFields : fields.getCommonFields()) {
                    // Fields are applied in list order, so when a key repeats, the last value
                    // wins.
                    if ("picUrl[0]".equals(commonFields.getKey())) {
                        cardBannerBean.setPicUrl(commonFields.getValue());
                    } else if ("picDarkUrl[0]".equals(commonFields.getKey())) {
                        cardBannerBean.setPicDarkUrl(commonFields.getValue());
                    } else if ("phoneOpenPicUrl[0]".equals(commonFields.getKey())) {
                        cardBannerBean.setPhoneOpenPicUrl(commonFields.getValue());
                    } else if ("padOpenPicUrl[0]".equals(commonFields.getKey())) {
                        cardBannerBean.setPadOpenPicUrl(commonFields.getValue());
                    } else if ("redirectUrl[0]".equals(commonFields.getKey())) {
                        // Both redirectUrl[0] and redirectUrl[1] write the same property, so
                        // whichever of the two comes later in the field list is the one kept.
                        cardBannerBean.setRedirectUrl(commonFields.getValue());
                    } else if ("redirectUrl[1]".equals(commonFields.getKey())) {
                        cardBannerBean.setRedirectUrl(commonFields.getValue());
                    } else if ("redirectName[0]".equals(commonFields.getKey())) {
                        cardBannerBean.setRedirectName(commonFields.getValue());
                    } else {
                        convertField(cardBannerBean, commonFields);
                    }
                }
            }
            dataList.add(cardBannerBean);
        }
        LogC.debugWithFlag(TAG, "dataList.size() is " + dataList.size(), false);
        return dataList;
    }
}
