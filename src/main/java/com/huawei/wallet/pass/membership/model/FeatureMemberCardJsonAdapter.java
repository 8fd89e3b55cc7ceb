/*
 * Turns service card JSON objects into MainSubTitleBean display beans, dropping two specific pass
 * types unless MembershipJumpUtils.isSupportWalMart returns true. convertViewData copies the
 * style, pass type and card id onto each kept bean, then hands the common fields to
 * applyCommonFields. That method maps known keys onto bean setters and collects the localized
 * variants along the way. It applies them at the end through applyLocalValues, so they win over
 * the plain text and redirect name. getLocalValue picks the entry whose language matches the
 * default locale.
 */
package com.huawei.wallet.pass.membership.model;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.pass.membership.common.util.MembershipJumpUtils;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class FeatureMemberCardJsonAdapter extends ServiceCardJsonBaseAdapter {
    private static final String CARD_BUSINESS_TYPE = "cardBusinessType";

    private static final String LOCAL_REDIRECT_NAME_0 = "local_redirectName[0]";

    private static final String LOCAL_TEXT_0 = "local_text[0]";

    private static final String LOCAL_TEXT_1 = "local_text[1]";

    private static final String PIC_URL_0_KEY = "picUrl[0]";

    private static final String PROJECT_ID = "projectId";

    private static final String REDIRECT_NAME_0_KEY = "redirectName[0]";

    private static final String REDIRECT_URL_0_KEY = "redirectUrl[0]";

    private static final String TAG = FeatureMemberCardJsonAdapter.class.getSimpleName();

    private static final String TEXT_0_KEY = "text[0]";

    private static final String TEXT_1_KEY = "text[1]";

    /**
     * Dispatches each field by exact key match and ignores unknown keys. When a key repeats, the
     * last occurrence wins. For a localized key that includes a later duplicate with no matching
     * language: getLocalValue returns "" for it, which erases an earlier match.
     */
    private void applyCommonFields(MainSubTitleBean mBean, List<CommonFields> cmFields) {
        Iterator it = cmFields.iterator();
        String localText0Value = "";
        String localText1Value = "";
        String localRedirectName0Value = "";
        while (it.hasNext()) {
            CommonFields commonField = (CommonFields) it.next();
            if (TEXT_0_KEY.equals(commonField.getKey())) {
                mBean.setCardTitle(commonField.getValue());
            } else if (TEXT_1_KEY.equals(commonField.getKey())) {
                mBean.setCardDesc(commonField.getValue());
            } else if (PIC_URL_0_KEY.equals(commonField.getKey())) {
                mBean.setCardImgdUrl(commonField.getValue());
            } else if (REDIRECT_URL_0_KEY.equals(commonField.getKey())) {
                mBean.setRedirectUrl(commonField.getValue());
            } else if (REDIRECT_NAME_0_KEY.equals(commonField.getKey())) {
                mBean.setRedirectName(commonField.getValue());
            } else if (CARD_BUSINESS_TYPE.equals(commonField.getKey())) {
                mBean.setCardBusinessType(commonField.getValue());
            } else if (PROJECT_ID.equals(commonField.getKey())) {
                mBean.setProjectId(commonField.getValue());
            } else if (LOCAL_REDIRECT_NAME_0.equals(commonField.getKey())) {
                localRedirectName0Value = getLocalValue(commonField.getValue());
            } else if (LOCAL_TEXT_0.equals(commonField.getKey())) {
                localText0Value = getLocalValue(commonField.getValue());
            } else if (LOCAL_TEXT_1.equals(commonField.getKey())) {
                localText1Value = getLocalValue(commonField.getValue());
            }
        }
        // Runs after the loop so that localized values override the plain ones whatever order the
        // fields arrived in; an empty localized value leaves the plain value in place.
        applyLocalValues(mBean, localRedirectName0Value, localText0Value, localText1Value);
    }

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> jsonDataList) {
        Fields mFields;
        ArrayList<BaseServiceCardBean> dataList = new ArrayList();
        if (jsonDataList == null) {
            LogC.e(TAG, "convertViewData jsonDataList == null ", false);
            return dataList;
        }
        LogC.i(TAG, "convertViewData jsonDataList.size : " + jsonDataList.size(), false);
        for (ServiceCardJsonObject jsonData : jsonDataList) {
            MainSubTitleBean bean = new MainSubTitleBean();
            // These two pass types are only shown when the device supports them
            if (!("hwpass.huawei.smkt.pass.walmart".equals(jsonData.getPassTypeIdentifier()) || "hwpass.fenvetix.wallet.pass.vipcard".equals(jsonData.getPassTypeIdentifier())) || MembershipJumpUtils.isSupportWalMart()) {
                bean.setServiceCardStyle(jsonData.getStyleIdentifier());
                bean.setPassTypeIdentifier(jsonData.getPassTypeIdentifier());
                bean.setServiceCardId(jsonData.getServiceCardId());
                mFields = jsonData.getFields();
                // Beans with no common fields are still added, carrying only style, pass type and
                // card id.
                if (!(mFields == null || mFields.getCommonFields() == null || mFields.getCommonFields().size() <= 0)) {
                    applyCommonFields(bean, mFields.getCommonFields());
                }
                dataList.add(bean);
            }
        }
        LogC.i(TAG, "convertViewData dataList.size() is " + dataList.size(), false);
        return dataList;
    }

    /**
     * Each non-empty localized value replaces the matching bean field: redirect name, title or
     * description.
     */
    private void applyLocalValues(MainSubTitleBean mBean, String localRedirectName0Value, String localText0Value, String localText1Value) {
        if (!StringUtil.isEmpty(localRedirectName0Value, true)) {
            mBean.setRedirectName(localRedirectName0Value);
        }
        if (!StringUtil.isEmpty(localText0Value, true)) {
            mBean.setCardTitle(localText0Value);
        }
        if (!StringUtil.isEmpty(localText1Value, true)) {
            mBean.setCardDesc(localText1Value);
        }
    }

    // value has the form "lang=text;lang=text"; returns the text for the default locale's language
    private String getLocalValue(String value) {
        String result = "";
        if (!StringUtil.isEmpty(value, true)) {
            // Example: with default language "en" and value "zh=A;en=B", the entries are "zh=A"
            // and "en=B"; the first fails the comparison, the second returns "B".
            String[] languages = value.split(";");
            int length = languages.length;
            int i = 0;
            while (i < length) {
                String language = languages[i];
                String[] lang = language.split("=");
                // Entries without "=" are skipped and the first matching entry wins.
                // Locale.getLanguage gives a bare code such as "en", so an entry keyed "en_US"
                // never matches. With text that itself contains "=", only the part between the
                // first and second "=" is returned.
                if (lang.length < 2 || !Locale.getDefault().getLanguage().equalsIgnoreCase(lang[0])) {
                    i++;
                } else {
                    result = lang[1];
                    break;
                }
            }
        }
        // Both outcomes are logged, including the found text itself.
        if (StringUtil.isEmpty(result, true)) {
            LogC.i(TAG, "no local value found", false);
        } else {
            LogC.i(TAG, "local value found: " + result, false);
        }
        return result;
    }
}
