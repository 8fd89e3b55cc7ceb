package com.huawei.petalpay.usercommon.base.bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 开通入口页面的配置信息
 */
@KeepNotProguard
public class RegisterIllustrationInfo {
    /**
     * 第一个插图logo URL
     */
    private String reglogoUrl1;
    /**
     * 第二个插图logo URL
     */
    private String reglogoUrl2;
    /**
     * 第三个插图logo URL
     */
    private String reglogoUrl3;
    /**
     * 主logo URL
     */
    private String mainLogoUrl;
    /**
     * 第一个插图标题
     */
    private String regTitle1;
    /**
     * 第二个插图标题
     */
    private String regTitle2;
    /**
     * 第三个插图标题
     */
    private String regTitle3;

    /**
     * fromJson
     *
     * @param json json
     * @return RegisterIllustrationInfo
     */
    public static RegisterIllustrationInfo fromJson(String json) {
        // Null comes back both for malformed JSON and, under Gson's rules, for null or empty
        // input. The return value alone cannot tell these cases apart.
        RegisterIllustrationInfo result;
        Gson gson = new GsonBuilder().create();
        try {
            // JSON keys must match field names exactly, including the lowercase "l" in reglogoUrl1
            // to reglogoUrl3. A key spelled differently is ignored and the field stays null.
            result = gson.fromJson(json, new TypeToken<RegisterIllustrationInfo>() {
            }.getType());
        } catch (JsonSyntaxException | JsonIOException e) {
            result = null;

            // Only a fixed message is logged, never the input text or the exception detail.
            LogPetalPay.error("RegisterIllustrationInfo", "fromJson Exception", false);

        }
        return result;
    }

    /**
     * Get method
     *
     * @return mainLogoUrl
     */
    public String getMainLogoUrl() {
        return mainLogoUrl;
    }

    /**
     * Get method
     *
     * @return regTitle1
     */
    public String getRegTitle1() {
        return regTitle1;
    }

    /**
     * Get method
     *
     * @return regTitle2
     */
    public String getRegTitle2() {
        return regTitle2;
    }

    /**
     * Get method
     *
     * @return regTitle3
     */
    public String getRegTitle3() {
        return regTitle3;
    }

    /**
     * Get method
     *
     * @return reglogoUrl1
     */
    public String getReglogoUrl1() {
        // The three illustration slots are independent fields. Any URL or title may be null when
        // the JSON omits it, so each one needs its own check.
        return reglogoUrl1;
    }

    /**
     * Get method
     *
     * @return reglogoUrl2
     */
    public String getReglogoUrl2() {
        return reglogoUrl2;
    }

    /**
     * Get method
     *
     * @return reglogoUrl3
     */
    public String getReglogoUrl3() {
        return reglogoUrl3;
    }

    /**
     * Set method
     *
     * @param mainLogoUrl mainLogoUrl
     */
    public void setMainLogoUrl(String mainLogoUrl) {
        this.mainLogoUrl = mainLogoUrl;
    }

    /**
     * Set method
     *
     * @param regTitle1 regTitle1
     */
    public void setRegTitle1(String regTitle1) {
        this.regTitle1 = regTitle1;
    }

    /**
     * Set method
     *
     * @param regTitle2 regTitle2
     */
    public void setRegTitle2(String regTitle2) {
        this.regTitle2 = regTitle2;
    }

    /**
     * Set method
     *
     * @param regTitle3 regTitle3
     */
    public void setRegTitle3(String regTitle3) {
        this.regTitle3 = regTitle3;
    }

    /**
     * Set method
     *
     * @param reglogoUrl1 reglogoUrl1
     */
    public void setReglogoUrl1(String reglogoUrl1) {
        this.reglogoUrl1 = reglogoUrl1;
    }

    /**
     * Set method
     *
     * @param reglogoUrl2 reglogoUrl2
     */
    public void setReglogoUrl2(String reglogoUrl2) {
        this.reglogoUrl2 = reglogoUrl2;
    }

    /**
     * Set method
     *
     * @param reglogoUrl3 reglogoUrl3
     */
    public void setReglogoUrl3(String reglogoUrl3) {
        this.reglogoUrl3 = reglogoUrl3;
    }
}
