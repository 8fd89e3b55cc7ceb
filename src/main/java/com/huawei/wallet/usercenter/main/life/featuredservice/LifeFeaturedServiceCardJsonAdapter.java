/*
 * Turns a list of service-card JSON objects into LifeFeaturedServiceBean items, one per input and
 * in the same order. Each bean starts with the card's style and id, then takes values from the
 * common fields whose keys it recognizes; other keys are ignored. The language field is reduced to
 * the text for the current device language. Every field also passes through parseExtraField for
 * the corner mark and tips.
 */
package com.huawei.wallet.usercenter.main.life.featuredservice;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;
import com.huawei.wallet.usercenter.main.life.model.LifeFeaturedServiceBean;
import com.huawei.wallet.util.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

public class LifeFeaturedServiceCardJsonAdapter extends ServiceCardJsonBaseAdapter {
    private static final String TAG = "LifeFeaturedServiceCardJsonAdapter";

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> serviceCardList) {
        List<BaseServiceCardBean> dataList = new ArrayList<>();
        // A card with no fields or no common fields is still added, carrying only its style and
        // id.
        for (ServiceCardJsonObject serviceCard : serviceCardList) {
            LifeFeaturedServiceBean bean = new LifeFeaturedServiceBean();
            bean.setServiceCardStyle(serviceCard.getStyleIdentifier());
            bean.setServiceCardId(serviceCard.getServiceCardId());
            Fields fields = serviceCard.getFields();
            if (fields == null) {
                LogC.e(TAG, "fields is null", false);
            } else {
                List<CommonFields> commonFieldsList = fields.getCommonFields();
                if (commonFieldsList == null) {
                    LogC.e(TAG, "commonFieldsList is null", false);
                } else {
                    for (CommonFields commonFields : commonFieldsList) {
                        // Keys are matched exactly, including the [0] suffix; when a key repeats,
                        // the later value overwrites the earlier one.
                        if ("text[0]".equals(commonFields.getKey())) {
                            bean.setTitle(commonFields.getValue());
                        } else if ("picUrl[0]".equals(commonFields.getKey())) {
                            bean.setIconUrl(commonFields.getValue());
                        } else if ("redirectUrl[0]".equals(commonFields.getKey())) {
                            bean.setRedirectUrl(commonFields.getValue());
                        } else if ("redirectName[0]".equals(commonFields.getKey())) {
                            bean.setRedirectName(commonFields.getValue());
                        } else if ("language[0]".equals(commonFields.getKey())) {
                            bean.setLanguage(getLocalizedText(commonFields.getValue()));
                        } else if ("group[0]".equals(commonFields.getKey())) {
                            bean.setGroup(commonFields.getValue());
                        } else if ("type[0]".equals(commonFields.getKey())) {
                            bean.setType(commonFields.getValue());
                        } else if ("abilityId[0]".equals(commonFields.getKey())) {
                            bean.setAbilityId(commonFields.getValue());
                        }
                        // 特殊字段处理
                        parseExtraField(bean, commonFields);
                    }
                }
            }

            dataList.add(bean);
        }
        LogC.d(TAG, "dataList.size() is " + dataList.size(), false);
        return dataList;
    }

    // 特殊字段处理
    private void parseExtraField(LifeFeaturedServiceBean bean, CommonFields commonFields) {
        // TextUtils.equals accepts a null key, and a key with neither name leaves the bean
        // unchanged.
        if (TextUtils.equals(commonFields.getKey(), "cornerMark")) {
            bean.setCornerMark(commonFields.getValue());
        } else if (TextUtils.equals(commonFields.getKey(), "tips")) {
            bean.setTips(commonFields.getValue());
        }
    }

    /**
     * Parses a comma-separated list of language:text pairs and returns the text of the pair that
     * contains the current language code, or an empty string when none matches. For example, with
     * "en:Hello,fr:Bonjour" and language "fr", the second pair matches and splitting it on ':'
     * gives "Bonjour". The test is a substring check, and when several pairs match, the last one
     * wins.
     */
    private String getLocalizedText(String valueList) {
        String lifeText = "";
        String language = "";
        String[] multi = valueList.split(",");
        if (multi.length > 0) {
            language = LanguageUtil.getLanguage();
            for (String multiLanguage : multi) {
                if (multiLanguage.contains(language)) {
                    String[] life = multiLanguage.split(":");
                    // A matching pair without ':' is logged and skipped, keeping any text found
                    // earlier; text holding a further ':' keeps only the part before it.
                    if (life.length > 1) {
                        lifeText = life[1];
                    } else {
                        LogC.e(TAG, "getMultiLanguage lifeLanguage is wrong", false);
                    }
                }
            }
        } else {
            LogC.e(TAG, "getMultiLanguage language length is 0", false);
        }

        return lifeText;
    }
}
