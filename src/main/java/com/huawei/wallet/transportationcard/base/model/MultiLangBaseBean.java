/*
 * Holds one text in five language variants, each mapped from a JSON key named by a locale tag. It
 * picks the variant that matches the current locale tag from LanguageUtil.
 */
package com.huawei.wallet.transportationcard.base.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.util.LanguageUtil;

public class MultiLangBaseBean {
    @SerializedName("zh-CN")
    String zhCnText;
    @SerializedName("en-US")
    String enUsText;
    @SerializedName("ar-AE")
    String arAeText;
    @SerializedName("zh-HK")
    String zhHkText;
    @SerializedName("zh-TW")
    String zhTwText;

    /**
     * Only zh-CN, zh-HK and zh-TW match exactly. Any tag starting with "ar" picks the Arabic text,
     * and every other tag, including an empty or null one, picks en-US. Example: "ar-SA" returns
     * arAeText, while "zh-SG" and "fr-FR" return enUsText. A null bean gives an empty string, but
     * the chosen field itself may be null.
     */
    public static String getLocalizedText(MultiLangBaseBean mlbb) {
        if (mlbb == null) {
            return "";
        }
        String localeTag = LanguageUtil.getLocaleTag(true);
        if ("zh-CN".equals(localeTag)) {
            return mlbb.getZhCnText();
        } else if ("zh-HK".equals(localeTag)) {
            return mlbb.getZhHkText();
        } else if ("zh-TW".equals(localeTag)) {
            return mlbb.getZhTwText();
        } else if (!TextUtils.isEmpty(localeTag) && localeTag.startsWith("ar")) {
            return mlbb.getArAeText();
        } else {
            return mlbb.getEnUsText();
        }
    }

    /**
     * mlbb 为空或无法取到当前语言内容时返回默认文案
     *
     * @param mlbb       目标文案
     * @param defaultStr 默认文案
     * @return 当前语言文案或默认文案
     */
    public static String getLocalizedTextOrDefault(MultiLangBaseBean mlbb, String defaultStr) {
        if (mlbb == null) {
            return defaultStr;
        }
        // There is no second lookup: if the locale picks zhHkText and it is empty, defaultStr is
        // returned even when enUsText is set.
        String localizedText = getLocalizedText(mlbb);
        return TextUtils.isEmpty(localizedText) ? defaultStr : localizedText;
    }

    public String getArAeText() {
        return arAeText;
    }

    public void setArAeText(String arAeText) {
        this.arAeText = arAeText;
    }

    public String getEnUsText() {
        return enUsText;
    }

    public void setEnUsText(String enUsText) {
        this.enUsText = enUsText;
    }

    public String getZhCnText() {
        return zhCnText;
    }

    public void setZhCnText(String zhCnText) {
        this.zhCnText = zhCnText;
    }

    public String getZhHkText() {
        return zhHkText;
    }

    public void setZhHkText(String zhHkText) {
        this.zhHkText = zhHkText;
    }

    public String getZhTwText() {
        return zhTwText;
    }

    public void setZhTwText(String zhTwText) {
        this.zhTwText = zhTwText;
    }
}
