/*
 * Builds the domain intent request body from an encoded picture string, a model code and a trigger
 * type. It holds a one-element list of intent requests plus the trigger type and an optional
 * select mode.
 */
package com.huawei.scanall.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 领域意图请求协议
 *
 */
public class IntentRequest {

    /**
     * 原始图片
     */
    public static final String JD_TRIGGERTYPE_IMAGE = "8";
    /**
     * 条形码
     */
    public static final String JD_TRIGGERTYPE_BARCODE = "9";


    public List<InquiryIntentReq> intents;
    public String selectMode;

    public String triggerType;

    public IntentRequest(String picBaseStr, String modelCode, String triggerType) {
        // The single intent request gets a fixed channel of 3 and takes modelCode as its intent
        // serial number; triggerType is passed down to it as well as kept here.
        InquiryIntentReq intent = new InquiryIntentReq(picBaseStr, triggerType);
        intent.setChannel("3");
        intent.setIntentSN(modelCode);
        intents = new ArrayList<>();
        intents.add(intent);
        this.triggerType = triggerType;
        // selectMode is set to SELECT only for JD_TRIGGERTYPE_IMAGE; for example, triggerType 9
        // leaves it null.
        boolean isImageFlag = TextUtils.equals(triggerType, JD_TRIGGERTYPE_IMAGE);
        if (isImageFlag) {
            this.selectMode = "SELECT";
        }
    }

    public List<InquiryIntentReq> getIntents() {
        return intents;
    }

    public String getSelectMode() {
        return selectMode;
    }

    public String getTriggerType() {
        return triggerType;
    }

    public void setIntents(List<InquiryIntentReq> intents) {
        this.intents = intents;
    }

    public void setSelectMode(String selectMode) {
        this.selectMode = selectMode;
    }

    public void setTriggerType(String triggerType) {
        this.triggerType = triggerType;
    }

}
