/*
 * Holds a promotion's keyword and name on top of the fields inherited from ParamBaseBean, and
 * builds an instance from a JSON string with Gson. fromJson returns null when Gson reports
 * malformed JSON or a read failure, so callers must null-check the result.
 */
package com.huawei.petalpay.usercommon.base.bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 营销推广产品配置表
 */
@KeepNotProguard
public class PromotionBean extends ParamBaseBean {
    /**
     * 推广关键字
     */
    private String keyWord;

    /**
     * 推广名称
     */
    private String rightName;

    /**
     * fromJson
     *
     * @param json json
     * @return PromotionBean
     */
    public static PromotionBean fromJson(String json) {
        PromotionBean result;
        // A fresh default Gson is built on each call, so no parser state is shared between calls.
        Gson gson = new GsonBuilder().create();
        try {
            // The anonymous TypeToken captures PromotionBean as the target type; JSON keys with no
            // matching field are ignored, and missing keys leave fields null.
            result = gson.fromJson(json, new TypeToken<PromotionBean>() {
            }.getType());
        } catch (JsonSyntaxException | JsonIOException e) {
            result = null;
            // Only a fixed message is logged; neither the input nor the exception is written out.
            LogPetalPay.info("PromotionBean", "fromJson Exception", false);
        }
        return result;
    }

    /**
     * Get method
     *
     * @return keyWord
     */
    public String getKeyWord() {
        return keyWord;
    }

    /**
     * Get method
     *
     * @return rightName
     */
    public String getRightName() {
        return rightName;
    }

    /**
     * Set method
     *
     * @param keyWord keyWord
     */
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    /**
     * Set method
     *
     * @param rightName rightName
     */
    public void setRightName(String rightName) {
        this.rightName = rightName;
    }
}
