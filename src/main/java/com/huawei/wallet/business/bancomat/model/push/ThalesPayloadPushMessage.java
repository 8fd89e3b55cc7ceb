/*
 * Models a push message whose JSON carries a nested "content" string holding the real fields.
 * parseThalesPayloadMsg unwraps that outer object and hands the inner string to
 * parseThalesPayloadMsgContent, which has Gson fill a new instance. Gson matches fields to JSON
 * keys by field name through reflection, so renaming a field changes which key it reads. Callers
 * get either a filled object or null, never an exception from bad input.
 */
package com.huawei.wallet.business.bancomat.model.push;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.wallet.business.bancomat.model.bean.DeviceData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.lite.KeepNotProguard;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@KeepNotProguard
public class ThalesPayloadPushMessage {
    private static final String CONTENT = "content";

    /**
     * push消息type
     */
    public static final String TYPE = "thalesPayloadPush";

    private String cardBrand;

    /**
     * Gson builds the object through the implicit no-argument constructor, so if the JSON has no
     * deviceInformation key this list stays empty rather than null.
     */
    private List<DeviceData> deviceInformation = new ArrayList<DeviceData>();

    private String immediateDelivery;

    private String messageGroup;

    private String payload;

    private String priority;

    private String pushToken;

    private String timeToLive;

    private String walletId;

    private String walletProviderId;

    /**
     * parseThalesPayloadMsg
     *
     * @param data data
     * @return ThalesPayloadPushMessage
     */
    public static ThalesPayloadPushMessage parseThalesPayloadMsg(String data) {
        // A null or empty string returns null at once, before any JSON parsing is attempted.
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        // jsonObject stays null when the text is not valid JSON; the exception is only logged and
        // the method continues with null.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
        } catch (JSONException jsonException) {
            LogC.info("ThalesPayloadPushMessage", "parseThalesPayloadMsg JSONException", false);
        }
        // The input itself is only an envelope: the value of its "content" key is a second JSON
        // text, so data is replaced by that inner string, e.g. {"content":"{\"payload\":\"x\"}"}
        // yields {"payload":"x"}.
        data = JsonUtil.getStringValue(jsonObject, CONTENT);
        return parseThalesPayloadMsgContent(data);
    }

    /**
     * Parses the inner JSON text directly into a new instance; unknown keys are ignored and keys
     * that are absent leave their fields at the defaults.
     */
    public static ThalesPayloadPushMessage parseThalesPayloadMsgContent(String content) {
        // An empty content, which also covers an envelope with no "content" value, yields null.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            return new Gson().fromJson(content, ThalesPayloadPushMessage.class);
        } catch (JsonSyntaxException e) {
            LogC.debug("ThalesPayloadPushMessage", "parseThalesPayloadMsgContent JsonSyntaxException");
            return null;
        }
    }

    /**
     * getCardBrand
     *
     * @return getCardBrand
     */
    public String getCardBrand() {
        return cardBrand;
    }

    /**
     * getDeviceInformation
     *
     * @return getDeviceInformation
     */
    public List<DeviceData> getDeviceInformation() {
        // Returns the stored list reference itself, so callers that change it change this message.
        return deviceInformation;
    }

    /**
     * getImmediateDelivery
     *
     * @return getImmediateDelivery
     */
    public String getImmediateDelivery() {
        return immediateDelivery;
    }

    /**
     * getMessageGroup
     *
     * @return getMessageGroup
     */
    public String getMessageGroup() {
        return messageGroup;
    }

    /**
     * getPayload
     *
     * @return getPayload
     */
    public String getPayload() {
        return payload;
    }

    /**
     * getPriority
     *
     * @return getPriority
     */
    public String getPriority() {
        return priority;
    }

    /**
     * getPushToken
     *
     * @return getPushToken
     */
    public String getPushToken() {
        return pushToken;
    }

    /**
     * getTimeToLive
     *
     * @return getTimeToLive
     */
    public String getTimeToLive() {
        return timeToLive;
    }

    /**
     * getWalletId
     *
     * @return getWalletId
     */
    public String getWalletId() {
        return walletId;
    }

    /**
     * getWalletProviderId
     *
     * @return getWalletProviderId
     */
    public String getWalletProviderId() {
        return walletProviderId;
    }

    /**
     * setCardBrand
     *
     * @param paramCardBrand paramCardBrand
     */
    public void setCardBrand(String paramCardBrand) {
        cardBrand = paramCardBrand;
    }

    /**
     * setDeviceInformation
     *
     * @param paramDeviceInformation paramDeviceInformation
     */
    public void setDeviceInformation(List<DeviceData> paramDeviceInformation) {
        // Stores the given reference as is, so passing null replaces the default empty list with
        // null.
        deviceInformation = paramDeviceInformation;
    }

    /**
     * setImmediateDelivery
     *
     * @param paramImmediateDelivery paramImmediateDelivery
     */
    public void setImmediateDelivery(String paramImmediateDelivery) {
        immediateDelivery = paramImmediateDelivery;
    }

    /**
     * setMessageGroup
     *
     * @param paramMessageGroup paramMessageGroup
     */
    public void setMessageGroup(String paramMessageGroup) {
        messageGroup = paramMessageGroup;
    }

    /**
     * setPayload
     *
     * @param paramPayload paramPayload
     */
    public void setPayload(String paramPayload) {
        payload = paramPayload;
    }

    /**
     * setPriority
     *
     * @param paramPriority paramPriority
     */
    public void setPriority(String paramPriority) {
        priority = paramPriority;
    }

    /**
     * setPushToken
     *
     * @param paramPushToken paramPushToken
     */
    public void setPushToken(String paramPushToken) {
        pushToken = paramPushToken;
    }

    /**
     * setTimeToLive
     *
     * @param paramTimeToLive paramTimeToLive
     */
    public void setTimeToLive(String paramTimeToLive) {
        timeToLive = paramTimeToLive;
    }

    /**
     * setWalletId
     *
     * @param paramWalletId paramWalletId
     */
    public void setWalletId(String paramWalletId) {
        walletId = paramWalletId;
    }

    /**
     * setWalletProviderId
     *
     * @param paramWalletProviderId paramWalletProviderId
     */
    public void setWalletProviderId(String paramWalletProviderId) {
        walletProviderId = paramWalletProviderId;
    }
}
