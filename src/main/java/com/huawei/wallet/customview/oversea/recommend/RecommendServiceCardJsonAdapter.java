/*
 * Turns service card JSON objects into RecommendServiceCardBean items for the recommend card list.
 * convertViewData makes one bean per object and copies its style and id. It then passes each
 * common field to applyCommonField, which routes it by exact key to a bean setter. Keys beginning
 * with local_ carry text for several languages, and getLocalValue narrows that text to the device
 * language.
 */
package com.huawei.wallet.customview.oversea.recommend;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.oversea.recommend.model.RecommendServiceCardBean;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class RecommendServiceCardJsonAdapter extends ServiceCardJsonBaseAdapter {
    /**
     * TAG
     */
    public static final String TAG = "RecommendServiceCardJsonAdapter";

    /**
     * Unknown keys are ignored, and a later field with the same key overwrites the earlier value.
     */
    public final void applyCommonField(CommonFields fields, RecommendServiceCardBean bean) {
        if ("picUrl[0]".equals(fields.getKey())) {
            bean.setIconUrl(fields.getValue());
        } else if ("picTitle".equals(fields.getKey())) {
            bean.setTitle(fields.getValue());
        } else if ("redirectUrl[1]".equals(fields.getKey())) {
            bean.setRedirectUrl(fields.getValue());
        } else if ("redirectName[0]".equals(fields.getKey())) {
            bean.setRedirectName(fields.getValue());
        } else if ("picSubtitle".equals(fields.getKey())) {
            bean.setSubTitle(fields.getValue());
        } else if ("activityLabel".equals(fields.getKey())) {
            bean.setTip(fields.getValue());
        } else if ("activity".equals(fields.getKey())) {
            bean.setInfo(fields.getValue());
        } else if ("activityLabelcol".equals(fields.getKey())) {
            // A colour value that is not a number, such as "red", sets colour type 0 instead of
            // throwing.
            try {
                bean.setColorType(Integer.parseInt(fields.getValue()));
            } catch (NumberFormatException e) {
                bean.setColorType(0);
            }
        } else if ("local_redirectName[0]".equals(fields.getKey())) {
            String value = fields.getValue();
            LogC.infoWithFlag(TAG, fields.getKey() + " now check local value", false);
            // The localized redirect name is stored as extra text; convertViewData later copies it
            // over redirectName.
            bean.setExtraText(getLocalValue(value));
        } else if ("local_picTitle".equals(fields.getKey())) {
            String value = fields.getValue();
            LogC.infoWithFlag(TAG, fields.getKey() + " now check local value", false);
            bean.setLocalTitle(getLocalValue(value));
        } else if ("local_picSubtitle".equals(fields.getKey())) {
            String value = fields.getValue();
            LogC.infoWithFlag(TAG, fields.getKey() + " now check local value", false);
            bean.setSecTitle(getLocalValue(value));
        } else if ("local_activity".equals(fields.getKey())) {
            String value = fields.getValue();
            LogC.infoWithFlag(TAG, fields.getKey() + " now check local value", false);
            bean.setInfoPrimary(getLocalValue(value));
        } else if ("local_activityLabel".equals(fields.getKey())) {
            String value = fields.getValue();
            LogC.infoWithFlag(TAG, fields.getKey() + " now check local value", false);
            bean.setTipSecondary(getLocalValue(value));
        }
    }

    /**
     * Picks the value for the current language from a "lang=value;lang=value" string.
     */
    public final String getLocalValue(String str) {
        // Splits on ';' and then on '='. The first entry whose language code matches the default
        // locale's language, ignoring case, wins. For example, with language fr, "en=Pay;fr=Payer"
        // gives "Payer". Entries without '=' are skipped, and "fr=a=b" yields only "a". When
        // nothing matches or the input is empty, it returns an empty string, never null.
        String strSubstring = "";
        if (!StringUtil.isEmpty(str, true)) {
            String[] strArrSplit = str.split(";");
            for (String str2 : strArrSplit) {
                String[] strArrSplit2 = str2.split("=");
                if (strArrSplit2.length >= 2 && Locale.getDefault().getLanguage().equalsIgnoreCase(strArrSplit2[0])) {
                    strSubstring = strArrSplit2[1];
                    break;
                }
            }
        }
        if (StringUtil.isEmpty(strSubstring, true)) {
            LogC.infoWithFlag(TAG, "no local value found", false);
        } else {
            LogC.infoWithFlag(TAG, "local value found: " + strSubstring, false);
        }
        return strSubstring;
    }

    /**
     * convert view data
     *
     * @param jsonList jsonList
     * @return BaseServiceCardBean
     */
    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> jsonList) {
        // Returns one bean per input object, in input order; an object with no fields or no common
        // fields still yields a bean that holds only its style and id.
        List<BaseServiceCardBean> dataList = new ArrayList<>();
        for (ServiceCardJsonObject serviceCardJsonObject : jsonList) {
            RecommendServiceCardBean recommendServiceCardBean = new RecommendServiceCardBean();
            recommendServiceCardBean.setServiceCardStyle(serviceCardJsonObject.getStyleIdentifier());
            recommendServiceCardBean.setServiceCardId(serviceCardJsonObject.getServiceCardId());
            Fields fields = serviceCardJsonObject.getFields();
            if (fields != null) {
                List<CommonFields> commonFieldsList = fields.getCommonFields();
                if (commonFieldsList != null) {
                    Iterator<CommonFields> it = commonFieldsList.iterator();
                    while (it.hasNext()) {
                        applyCommonField(it.next(), recommendServiceCardBean);
                    }
                    // Runs after all fields are applied, so a non-empty localized redirect name
                    // replaces redirectName whatever order the fields came in. If no local value
                    // matched, the plain redirectName[0] value stays.
                    if (!StringUtil.isEmpty(recommendServiceCardBean.getExtraText(), true)) {
                        recommendServiceCardBean.setRedirectName(recommendServiceCardBean.getExtraText());
                    }
                } else {
                    LogC.errorWithFlagRaw(TAG, "commonFieldsList is null", false);
                }
            } else {
                LogC.errorWithFlagRaw(TAG, "fields is null", false);
            }
            dataList.add(recommendServiceCardBean);
        }
        LogC.debugWithFlag(TAG, "dataList.size() is " + dataList.size(), false);
        return dataList;
    }
}
