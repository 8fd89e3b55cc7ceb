/*
 * Converts service-card JSON objects into BaseServiceCardGroupBean instances for a swipe-result
 * group. convertViewData returns an empty list for a null input, otherwise makes one group bean
 * per object, copies the card id, pass type and style, and hands a non-empty common-field list to
 * applyCommonFields. That method maps text[0] and text[1] to the group and bottom titles and fills
 * the redirect, group type and pass group values. Input and output sizes are logged and always
 * equal. The adapter also answers false when the base asks whether the sub redirect URL should be
 * set automatically.
 */
package com.huawei.wallet.customview.servicecard.goodsrecyclerview.jsonadapter;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;
import com.huawei.wallet.customview.servicecard.liferecyclerview.bean.BaseServiceCardGroupBean;

import java.util.ArrayList;
import java.util.List;

public class SwipeResultGroupJsonAdapter extends ServiceCardJsonBaseAdapter {
    /**
     * Log tag used for every message from this adapter.
     */
    public static final String TAG = "SwipeResultGroupJsonAdapter";


    /**
     * The caller must pass a non-null list; keys are matched exactly, repeated keys keep the last
     * value, and a null or unknown key only writes a debug log.
     */
    public final void applyCommonFields(BaseServiceCardGroupBean baseServiceCardGroupBean, List<CommonFields> commonFieldsList) {
        for (CommonFields commonFields : commonFieldsList) {
            if ("text[0]".equals(commonFields.getKey())) {
                baseServiceCardGroupBean.setGroupTitle(commonFields.getValue());
            } else if ("text[1]".equals(commonFields.getKey())) {
                baseServiceCardGroupBean.setBottomTitle(commonFields.getValue());
            } else if ("redirectUrl[0]".equals(commonFields.getKey())) {
                // redirectUrl[0] fills the sub redirect URL of the group bean, not a plain
                // redirect URL field.
                baseServiceCardGroupBean.setSubRedirectUrl(commonFields.getValue());
            } else if ("redirectName[0]".equals(commonFields.getKey())) {
                baseServiceCardGroupBean.setRedirectName(commonFields.getValue());
            } else if ("groupType[0]".equals(commonFields.getKey())) {
                baseServiceCardGroupBean.setGroupType(commonFields.getValue());
            } else if ("passGroup[0]".equals(commonFields.getKey())) {
                baseServiceCardGroupBean.setPassGroup(commonFields.getValue());
            } else{
                LogC.debug(TAG,
                        "nothing to do");
            }
        }
    }

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> jsonDataList) {
        List<BaseServiceCardBean> dataList = new ArrayList<>();
        if (null == jsonDataList) {
            // A null input is logged as an error but still returns a new empty list, never null.
            LogC.errorWithFlagRaw(TAG, "swipe result jsonDataList == null ", false);
            return dataList;
        }
        LogC.infoWithFlag(TAG, "swipe result jsonDataList.size : " + jsonDataList.size(), false);

        for (ServiceCardJsonObject jsonObject : jsonDataList) {
            // A fresh group bean per JSON object; id, pass type and style are set before fields,
            // so a card without fields still carries them.
            BaseServiceCardGroupBean discountGoodsServiceCardBean = new BaseServiceCardGroupBean();
            discountGoodsServiceCardBean.setServiceCardId(jsonObject.getServiceCardId());
            discountGoodsServiceCardBean.setPassTypeIdentifier(jsonObject.getPassTypeIdentifier());
            discountGoodsServiceCardBean.setServiceCardStyle(jsonObject.getStyleIdentifier());
            Fields fields = jsonObject.getFields();
            // A missing, null or empty common-field list leaves the titles and redirect values
            // unset, but the bean is still added below.
            if (fields != null && fields.getCommonFields() != null && fields.getCommonFields().size() > 0) {
                applyCommonFields(discountGoodsServiceCardBean, fields.getCommonFields());
            }
            dataList.add(discountGoodsServiceCardBean);
        }
        // This count always equals the input count logged above, since every object adds exactly
        // one bean.
        LogC.infoWithFlag(TAG, "swipe result dataList.size() is " + dataList.size(), false);
        return dataList;
    }

    @Override
    public boolean getIsNeedAutoSetSubRedirectUrl() {
        return false;
    }

}
