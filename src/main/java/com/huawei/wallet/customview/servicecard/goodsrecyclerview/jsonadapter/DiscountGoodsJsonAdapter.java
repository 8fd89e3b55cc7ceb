/*
 * Converts service-card JSON objects into DiscountGoodsServiceCardBean instances for a goods list.
 * convertViewData returns an empty list for a null input, otherwise builds one bean per object,
 * copies the pass type, style and card id, and hands a non-empty common-field list to
 * applyCommonFields. That method matches indexed keys to the picture, name, redirect and price
 * setters and ignores the rest. Output order and size follow the input list.
 */
package com.huawei.wallet.customview.servicecard.goodsrecyclerview.jsonadapter;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;
import com.huawei.wallet.customview.servicecard.goodsrecyclerview.bean.DiscountGoodsServiceCardBean;

import java.util.ArrayList;
import java.util.List;

public class DiscountGoodsJsonAdapter extends ServiceCardJsonBaseAdapter {
    /**
     * Log tag used for every message from this adapter.
     */
    public static final String TAG = "DiscountGoodsJsonJsonAdapter";

    public DiscountGoodsJsonAdapter() {
    }

    /**
     * The caller must pass a non-null list; only the first index is read for picture and redirect,
     * and price uses index 0 for the current price and index 1 for the original, so picUrl[1] or
     * price[2] fall through to the debug log.
     */
    public final void applyCommonFields(DiscountGoodsServiceCardBean discountGoodsServiceCardBean, List<CommonFields> commonFieldsList) {
        for (CommonFields commonFields : commonFieldsList) {
            if ("picUrl[0]".equals(commonFields.getKey())) {
                discountGoodsServiceCardBean.setPicUrl(commonFields.getValue());
            } else if ("cardName".equals(commonFields.getKey())) {
                discountGoodsServiceCardBean.setCardName(commonFields.getValue());
            } else if ("redirectUrl[0]".equals(commonFields.getKey())) {
                // Redirect name and URL are stored through setters the bean inherits from the base
                // card type.
                discountGoodsServiceCardBean.setRedirectUrl(commonFields.getValue());
            } else if ("redirectName[0]".equals(commonFields.getKey())) {
                discountGoodsServiceCardBean.setRedirectName(commonFields.getValue());
            } else if ("price[0]".equals(commonFields.getKey())) {
                discountGoodsServiceCardBean.setPrice(commonFields.getValue());
            } else if ("price[1]".equals(commonFields.getKey())) {
                discountGoodsServiceCardBean.setPriceOriginal(commonFields.getValue());
            } else{
                // Unknown or null keys are skipped with a debug log, and later repeats of a known
                // key overwrite earlier ones.
                LogC.debug(TAG,
                        "nothing to do");
            }
        }
    }

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> jsonDataList) {
        List<BaseServiceCardBean> dataList = new ArrayList<>();
        // A null input yields a new empty list rather than null, so callers can iterate the result
        // without a check.
        if (null == jsonDataList) {
            LogC.infoWithFlag(TAG, "convertViewData jsonDataList == null ", false);
            return dataList;
        }
        LogC.infoWithFlag(TAG, "convertViewData jsonDataList.size : " + jsonDataList.size(), false);

        for (ServiceCardJsonObject jsonObject : jsonDataList) {
            DiscountGoodsServiceCardBean discountGoodsServiceCardBean = new DiscountGoodsServiceCardBean();
            discountGoodsServiceCardBean.setPassTypeIdentifier(jsonObject.getPassTypeIdentifier());
            discountGoodsServiceCardBean.setServiceCardStyle(jsonObject.getStyleIdentifier());
            discountGoodsServiceCardBean.setServiceCardId(jsonObject.getServiceCardId());
            Fields fields = jsonObject.getFields();
            // A missing, null or empty common-field list skips mapping; the bean is still added
            // with only its pass type, style and id.
            if (fields != null && fields.getCommonFields() != null && fields.getCommonFields().size() > 0) {
                applyCommonFields(discountGoodsServiceCardBean, fields.getCommonFields());
            }
            // One bean per JSON object, so a card with no fields still takes its place in the
            // list.
            dataList.add(discountGoodsServiceCardBean);
        }
        return dataList;
    }
}
