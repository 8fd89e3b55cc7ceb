/*
 * Turns service card JSON objects into LifeServiceCardBean instances, one per object, in input
 * order. Each card's common fields are matched by key through a chain of three methods:
 * parseFields tries the main card keys, passes anything else to parsePriceField for the sub-item
 * prices, images and titles, and that in turn passes the rest to parseRedirectField for the
 * sub-item redirect URLs. Some values are stored raw from the field, while text-like ones go
 * through the bean's getInternalValue. A key that matches nothing in any of the three methods is
 * dropped.
 */
package com.huawei.wallet.customview.servicecard.liferecyclerview.jsonadapter;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;
import com.huawei.wallet.customview.servicecard.liferecyclerview.bean.LifeServiceCardBean;

import java.util.ArrayList;
import java.util.List;

public class LifeJsonAdapter extends ServiceCardJsonBaseAdapter {
    public static final String logTag = "LifeJsonAdapter";

    /**
     * Returns the result of the bean's inherited getInternalValue for this field's key and raw
     * value.
     */
    public final String getFieldValue(LifeServiceCardBean cardBean, CommonFields fields) {
        return cardBean.getInternalValue(fields.getKey(), fields.getValue());
    }

    /**
     * For each field, exactly one setter runs, or none. Keys are compared exactly, so "price[0]"
     * and "price1[0]" never collide, and a repeated key lets the later value win.
     */
    public final void parseFields(LifeServiceCardBean cardBean, List<CommonFields> commonFieldsList) {
        for (CommonFields fields : commonFieldsList) {
            // URLs and prices are stored as the raw field value, while titles, names and
            // descriptions go through getFieldValue.
            if ("picUrl[0]".equals(fields.getKey())) {
                cardBean.setCardImgUrl(fields.getValue());
            } else if ("text[0]".equals(fields.getKey())) {
                cardBean.setCardTitle(getFieldValue(cardBean, fields));
            } else if ("redirectUrl[0]".equals(fields.getKey())) {
                cardBean.setRedirectUrl(fields.getValue());
            } else if ("redirectName[0]".equals(fields.getKey())) {
                cardBean.setRedirectName(getFieldValue(cardBean, fields));
            } else if ("cardName".equals(fields.getKey())) {
                cardBean.setCardName(getFieldValue(cardBean, fields));
            } else if ("cardDes".equals(fields.getKey())) {
                cardBean.setCardDesc(getFieldValue(cardBean, fields));
            } else if ("price[0]".equals(fields.getKey())) {
                cardBean.setPrice(fields.getValue());
            } else if ("price[1]".equals(fields.getKey())) {
                cardBean.setPriceOriginal(fields.getValue());
            } else if ("cardPassType".equals(fields.getKey())) {
                cardBean.setCardPassType(fields.getValue());
            } else if ("backgroupUrl".equals(fields.getKey())) {
                cardBean.setBackgroupUrl(fields.getValue());
            } else {
                parsePriceField(cardBean, fields);
            }
        }
    }

    /**
     * The digit in priceN picks the sub-item and the index picks the slot: [0] is the price, [1]
     * the label via getFieldValue, [2] the original price. For example, price3[1] ends up in
     * priceTabelThree.
     */
    public final void parsePriceField(LifeServiceCardBean cardBean, CommonFields fields) {
        if ("price1[0]".equals(fields.getKey())) {
            cardBean.setPriceOne(fields.getValue());
        } else if ("price1[1]".equals(fields.getKey())) {
            cardBean.setPriceTabelOne(getFieldValue(cardBean, fields));
        } else if ("price1[2]".equals(fields.getKey())) {
            cardBean.setPriceOriginalOne(fields.getValue());
        } else if ("price2[0]".equals(fields.getKey())) {
            cardBean.setPriceTwo(fields.getValue());
        } else if ("price2[1]".equals(fields.getKey())) {
            cardBean.setPriceTabelTwo(getFieldValue(cardBean, fields));
        } else if ("price2[2]".equals(fields.getKey())) {
            cardBean.setPriceOriginalTwo(fields.getValue());
        } else if ("price3[0]".equals(fields.getKey())) {
            cardBean.setPriceThree(fields.getValue());
        } else if ("price3[1]".equals(fields.getKey())) {
            cardBean.setPriceTabelThree(getFieldValue(cardBean, fields));
        } else if ("price3[2]".equals(fields.getKey())) {
            cardBean.setPriceOriginalThree(fields.getValue());
        } else if ("picUrl[1]".equals(fields.getKey())) {
            cardBean.setCardImgTwoUrl(fields.getValue());
        } else if ("text[1]".equals(fields.getKey())) {
            cardBean.setCardTitleTwo(getFieldValue(cardBean, fields));
        } else if ("picUrl[2]".equals(fields.getKey())) {
            cardBean.setCardImgThreeUrl(fields.getValue());
        } else if ("text[2]".equals(fields.getKey())) {
            cardBean.setCardTitleThree(getFieldValue(cardBean, fields));
        } else {
            parseRedirectField(cardBean, fields);
        }
    }

    /**
     * Maps redirectUrl[2], [3] and [4] to sub-items one, two and three; any other key, such as
     * redirectUrl[1], is ignored.
     */
    public final void parseRedirectField(LifeServiceCardBean cardBean, CommonFields fields) {
        if ("redirectUrl[2]".equals(fields.getKey())) {
            cardBean.setSubRedirectOneGoodUrl(fields.getValue());
        } else if ("redirectUrl[3]".equals(fields.getKey())) {
            cardBean.setSubRedirectTwoGoodUrl(fields.getValue());
        } else if ("redirectUrl[4]".equals(fields.getKey())) {
            // This one is stored through getFieldValue, while the other two redirect URLs are
            // stored raw.
            cardBean.setSubRedirectThreeGoodUrl(getFieldValue(cardBean, fields));
        }
    }

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> jsonDataList) {
        List<BaseServiceCardBean> dataList = new ArrayList<>();
        // A null list gives back an empty list rather than null.
        if (jsonDataList == null) {
            LogC.j(logTag, "convertViewData jsonDataList == null ", false);
            return dataList;
        }
        LogC.m(logTag, "convertViewData jsonDataList.size : " + jsonDataList.size(), false);
        for (ServiceCardJsonObject serviceCardJsonObject : jsonDataList) {
            LifeServiceCardBean serviceCardBean = new LifeServiceCardBean();
            serviceCardBean.setServiceCardStyle(serviceCardJsonObject.getStyleIdentifier());
            serviceCardBean.setPassTypeIdentifier(serviceCardJsonObject.getPassTypeIdentifier());
            serviceCardBean.setServiceCardId(serviceCardJsonObject.getServiceCardId());
            serviceCardBean.setLocalized(serviceCardJsonObject.getLocalized());
            // Every life card bean is marked to jump to a third party; the group adapter does not
            // set this flag.
            serviceCardBean.setJumpToThird(true);
            Fields fields = serviceCardJsonObject.getFields();
            // Parsing is skipped when there are no fields, but the bean is still added with just
            // its metadata and the jump flag.
            if (!(fields == null || fields.getCommonFields() == null || fields.getCommonFields().size() <= 0)) {
                parseFields(serviceCardBean, fields.getCommonFields());
            }
            dataList.add(serviceCardBean);
        }
        LogC.m(logTag, "convertViewData dataList.size() is " + dataList.size(), false);
        return dataList;
    }
}
