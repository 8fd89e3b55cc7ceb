/*
 * Converts service card JSON objects into MainSubTitleBean view beans. For each object it copies
 * the style, pass type and card id, then maps known common-field keys onto the bean. Localized
 * values from the "local_" keys are collected during that pass and applied last, so they override
 * the plain values. Walmart and vipcard passes are dropped when MembershipJumpUtils reports no
 * gift card support.
 */
package com.huawei.wallet.pass.membership.common.model;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.pass.membership.common.util.MembershipJumpUtils;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FeatureMemberCardJsonAdapter extends ServiceCardJsonBaseAdapter {
    public static final String TAG = "FeatureMemberCardJsonAdapter";

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> jsonDataList) {
        List<BaseServiceCardBean> dataList = new ArrayList<>();
        if (jsonDataList == null) {
            LogC.errorWithFlagRaw(TAG, "convertViewData jsonDataList == null ", false);
            return dataList;
        }

        LogC.infoWithFlag(TAG, "convertViewData jsonDataList.size : "
                + jsonDataList.size(), false);
        for (ServiceCardJsonObject json : jsonDataList) {
            MainSubTitleBean bean = new MainSubTitleBean();
            bean.setServiceCardStyle(json.getStyleIdentifier());
            bean.setPassTypeIdentifier(json.getPassTypeIdentifier());
            bean.setServiceCardId(json.getServiceCardId());
            Fields fields = json.getFields();
            if (fields != null && fields.getCommonFields() != null
                    && fields.getCommonFields().size() > 0) {
                parseCommonFields(bean, fields.getCommonFields());
            }
            // The filter checks the JSON pass type, not the bean's, so a cardPassType override
            // from the common fields does not affect it.
            if (("hwpass.huawei.smkt.pass.walmart".equals(json.getPassTypeIdentifier())
                    || "hwpass.fenvetix.wallet.pass.vipcard".equals(json.getPassTypeIdentifier()))
                    && !MembershipJumpUtils.isSupportGiftCard()) {
                continue;
            }
            dataList.add(bean);
        }
        LogC.infoWithFlag(TAG, "convertViewData dataList.size() is " + dataList.size(), false);
        return dataList;
    }

    /**
     * For plain keys a later duplicate overwrites an earlier one. For "local_" keys the last entry
     * wins even when its lookup finds nothing, which resets that value to empty. cardPassType
     * replaces the bean's pass type only when PhoneDeviceUtil.isOtherPhone() is true.
     */
    public final void parseCommonFields(MainSubTitleBean mainSubTitleBean,
                                          List<CommonFields> commonFieldsList) {
        String localRedirectName = "";
        String localCardTitle = "";
        String localCardDesc = "";
        for (CommonFields commonFields : commonFieldsList) {
            if ("text[0]".equals(commonFields.getKey())) {
                mainSubTitleBean.setCardTitle(commonFields.getValue());
            } else if ("text[1]".equals(commonFields.getKey())) {
                mainSubTitleBean.setCardDesc(commonFields.getValue());
            } else if ("picUrl[0]".equals(commonFields.getKey())) {
                mainSubTitleBean.setImageUrl(commonFields.getValue());
            } else if ("redirectUrl[0]".equals(commonFields.getKey())) {
                mainSubTitleBean.setRedirectUrl(commonFields.getValue());
            } else if ("redirectName[0]".equals(commonFields.getKey())) {
                mainSubTitleBean.setRedirectName(commonFields.getValue());
            } else if ("cardBusinessType".equals(commonFields.getKey())) {
                mainSubTitleBean.setActionUrl(commonFields.getValue());
            } else if ("projectId".equals(commonFields.getKey())) {
                mainSubTitleBean.setBadgeText(commonFields.getValue());
            } else if ("local_redirectName[0]".equals(commonFields.getKey())) {
                localRedirectName = getLocalizedValue(commonFields.getValue());
            } else if ("local_text[0]".equals(commonFields.getKey())) {
                localCardTitle = getLocalizedValue(commonFields.getValue());
            } else if ("local_text[1]".equals(commonFields.getKey())) {
                localCardDesc = getLocalizedValue(commonFields.getValue());
            } else if ("cardPassType".equals(commonFields.getKey())
                    && PhoneDeviceUtil.isOtherPhone()) {
                mainSubTitleBean.setPassTypeIdentifier(commonFields.getValue());
            }
        }
        // Runs after the loop, so a localized title, description or redirect name wins whatever
        // its position in the list.
        applyLocalTexts(mainSubTitleBean, localRedirectName, localCardTitle, localCardDesc);
    }

    /**
     * A value replaces the bean's text only when StringUtil.isEmpty(value, true) is false;
     * otherwise the plain value set earlier stays.
     */
    public final void applyLocalTexts(MainSubTitleBean mainSubTitleBean, String localRedirectName,
                                        String localCardTitle, String localCardDesc) {
        if (!StringUtil.isEmpty(localRedirectName, true)) {
            mainSubTitleBean.setRedirectName(localRedirectName);
        }

        if (!StringUtil.isEmpty(localCardTitle, true)) {
            mainSubTitleBean.setCardTitle(localCardTitle);
        }

        if (!StringUtil.isEmpty(localCardDesc, true)) {
            mainSubTitleBean.setCardDesc(localCardDesc);
        }
    }

    /**
     * Reads "lang=value" pairs separated by ";" and returns the first value whose language matches
     * Locale.getDefault().getLanguage(), ignoring case. Example: "en=Gift;fr=Cadeau" under a
     * French locale gives "Cadeau". Returns "" when nothing matches.
     */
    private String getLocalizedValue(String multiLangValue) {
        String localValue = "";
        if (!StringUtil.isEmpty(multiLangValue, true)) {
            for (String singleLang : multiLangValue.split(";")) {
                if (singleLang.contains("=")) {
                    // Only the text between the first and second "=" is used, so "en=a=b" yields
                    // "a"; a pair with nothing after "=" is skipped.
                    String[] keyValue = singleLang.split("=");
                    if (keyValue.length < 2) {
                        continue;
                    }

                    if (Locale.getDefault().getLanguage().equalsIgnoreCase(keyValue[0])) {
                        localValue = keyValue[1];
                        break;
                    }
                }
            }
        }
        if (StringUtil.isEmpty(localValue, true)) {
            LogC.infoWithFlag(TAG, "no local value found", false);
        }
        return localValue;
    }
}
