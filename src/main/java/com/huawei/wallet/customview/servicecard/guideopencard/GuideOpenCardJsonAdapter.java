/*
 * Turns parsed service card JSON objects into GuideOpenCardBean instances for display.
 * convertViewData copies each object's style, id and pass type into a new bean, then hands every
 * non-null key/value entry of its common fields to parseField, which routes the value to the
 * matching setter. Title, subtitle and button text may arrive as a JSON object and are then
 * localized before they are stored; the card aid and both URLs are stored unchanged.
 */
package com.huawei.wallet.customview.servicecard.guideopencard;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;
import com.huawei.wallet.customview.util.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

public class GuideOpenCardJsonAdapter extends ServiceCardJsonBaseAdapter {
    public static final String TAG = "GuideOpenCardJsonAdapter";

    /**
     * Keys are matched exactly and case-sensitively; a key repeated in the list overwrites the
     * earlier value, since the last setter call wins.
     */
    public final void parseField(GuideOpenCardBean guideOpenCardBean, CommonFields commonFields) {
        String str;
        if ("cardAid".equals(commonFields.getKey())) {
            guideOpenCardBean.setCardAid(commonFields.getValue());
        } else if ("title".equals(commonFields.getKey())) {
            String value = commonFields.getValue();
            // A value that is a JSON object is replaced by the result of
            // LanguageUtil.getLocalizedValue; a plain string such as "Open card" is stored as
            // given.
            if (LanguageUtil.isJsonObject(value)) {
                str = LanguageUtil.getLocalizedValue(value);
            } else {
                str = value;
            }
            guideOpenCardBean.setTitle(str);
        } else if ("subTitle".equals(commonFields.getKey())) {
            String value2 = commonFields.getValue();
            if (LanguageUtil.isJsonObject(value2)) {
                str = LanguageUtil.getLocalizedValue(value2);
            } else {
                str = value2;
            }
            guideOpenCardBean.setSubTitle(str);
        } else if ("cardUrl".equals(commonFields.getKey())) {
            guideOpenCardBean.setCardUrl(commonFields.getValue());
        } else if ("okBtn".equals(commonFields.getKey())) {
            String value3 = commonFields.getValue();
            if (LanguageUtil.isJsonObject(value3)) {
                str = LanguageUtil.getLocalizedValue(value3);
            } else {
                str = value3;
            }
            guideOpenCardBean.setOkBtn(str);
        } else if ("jumpToUrl".equals(commonFields.getKey())) {
            guideOpenCardBean.setJumpToUrl(commonFields.getValue());
        } else {
            // Unknown keys are only logged, so extra fields in the JSON do not stop parsing of the
            // remaining entries.
            LogC.infoWithFlag(TAG, "loadCommonFiles not getkey", false);
        }
    }

    /**
     * Returns one bean per input object in input order, even when fields or the common field list
     * is null; such a bean carries only the base identifiers copied above.
     */
    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> list) {
        List<BaseServiceCardBean> arrayList = new ArrayList<>();
        for (ServiceCardJsonObject next : list) {
            GuideOpenCardBean guideOpenCardBean = new GuideOpenCardBean();
            guideOpenCardBean.setServiceCardStyle(next.getStyleIdentifier());
            guideOpenCardBean.setServiceCardId(next.getServiceCardId());
            guideOpenCardBean.setPassTypeIdentifier(next.getPassTypeIdentifier());
            Fields fields = next.getFields();
            if (fields != null) {
                List<CommonFields> commonFields = fields.getCommonFields();
                if (commonFields != null) {
                    for (CommonFields commonFields2 : commonFields) {
                        if (commonFields2 != null) {
                            parseField(guideOpenCardBean, commonFields2);
                        }
                    }
                } else {
                    LogC.errorWithFlagRaw(TAG, "commonFieldsList is null", false);
                }
            } else {
                LogC.errorWithFlagRaw(TAG, "fields is null", false);
            }
            arrayList.add(guideOpenCardBean);
        }
        return arrayList;
    }
}
