/*
 * Turns push payloads into one of three message objects: bill, MGM event or card opening. Each
 * parse method rejects blank input, reads the text as a JSON object, takes the trimmed "msg" type
 * and the "content" string, and hands both to the matching build method. The build method accepts
 * only its own exact, case-sensitive type, parses content as a second JSON object and copies
 * selected keys into a new message object. Any failure along the way is logged and ends in null,
 * and the class keeps no state between calls.
 */
package com.huawei.wallet.business.huaweicard.base.util;

import android.text.TextUtils;

import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.wallet.business.financialcommon.api.push.PushBillHuaweiCardMessage;
import com.huawei.wallet.business.financialcommon.api.push.PushMGMEventMessage;
import com.huawei.wallet.business.financialcommon.api.push.PushOpenHuaweiCardMessage;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiCardPushMessageUtil {
    public static final String logTag = "HuaweiCardPushMessageUtil";
    public static final String contentKey = "content";
    public static final String msgKey = "msg";

    /**
     * Accepts only type "PUSH-09". Any other value, including null, returns null without an
     * exception, because equals is called on the literal.
     */
    public static PushMGMEventMessage buildMGMEventMessage(String pushMsgType, String content) {
        if (!"PUSH-09".equals(pushMsgType)) {
            LogC.info("HuaweiCardPushMessageUtil", "getMGMPushObject pushMsgType is null");
            return null;
        }
        LogC.info("HuaweiCardPushMessageUtil", "getMGMPushObject content is huaweicard push task");
        JSONObject jsonObject = null;
        try {
            // A JSONException leaves jsonObject null, so the null check below is what returns on
            // bad content; the constructor itself never yields null.
            jsonObject = new JSONObject(content);
        } catch (JSONException e) {
            LogC.infoWithFlag("HuaweiCardPushMessageUtil", "parsepushMsgContent, get json exception.", false);
        }
        if (jsonObject == null) {
            LogC.infoWithFlag("HuaweiCardPushMessageUtil", "parsepushMsgContent, jsonobject is null", false);
            return null;
        }
        PushMGMEventMessage pushMGMEventMessage = new PushMGMEventMessage();
        // Values come from JsonUtil.getString, so what a missing key yields depends on that
        // helper. No field is checked here before it is set.
        pushMGMEventMessage.setUserId(JsonUtil.getString(jsonObject, "userId"));
        pushMGMEventMessage.setBankId(JsonUtil.getString(jsonObject, "bankId"));
        pushMGMEventMessage.setEvent(JsonUtil.getString(jsonObject, "event"));
        pushMGMEventMessage.setContent(JsonUtil.getString(jsonObject, "content"));
        pushMGMEventMessage.setActiveUrl(JsonUtil.getString(jsonObject, "activeUrl"));
        pushMGMEventMessage.setTitle(JsonUtil.getString(jsonObject, "title"));
        return pushMGMEventMessage;
    }

    /**
     * Accepts only "HuaweiCardRepayPush" and copies just event, bankId and userId. A wrong type is
     * logged at error level here, while the other two builders log it at info.
     */
    public static PushBillHuaweiCardMessage buildBillPushMessage(String pushMsgType, String content) {
        if (!"HuaweiCardRepayPush".equals(pushMsgType)) {
            LogC.error("HuaweiCardPushMessageUtil", "getPushObject pushMsgType is null");
            return null;
        }
        LogC.info("HuaweiCardPushMessageUtil", "getPushObject content is huaweicard push task");
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(content);
        } catch (JSONException e) {
            LogC.errorWithFlagRaw("HuaweiCardPushMessageUtil", "parsepushMsgContent, get json exception.", false);
        }
        if (jsonObject == null) {
            LogC.errorWithFlagRaw("HuaweiCardPushMessageUtil", "parsepushMsgContent, jsonobject is null", false);
            return null;
        }
        PushBillHuaweiCardMessage pushBillHuaweiCardMessage = new PushBillHuaweiCardMessage();
        pushBillHuaweiCardMessage.setEvent(JsonUtil.getString(jsonObject, "event"));
        pushBillHuaweiCardMessage.setBankId(JsonUtil.getString(jsonObject, "bankId"));
        pushBillHuaweiCardMessage.setUserId(JsonUtil.getString(jsonObject, "userId"));
        return pushBillHuaweiCardMessage;
    }

    /**
     * Accepts only "HuaweiCardPush" and adds the oldStatus and newStatus strings next to userId,
     * event and bankId.
     */
    public static PushOpenHuaweiCardMessage buildOpenPushMessage(String pushMsgType, String content) {
        if (!"HuaweiCardPush".equals(pushMsgType)) {
            LogC.info("HuaweiCardPushMessageUtil", "getPushObject pushMsgType is null");
            return null;
        }
        LogC.info("HuaweiCardPushMessageUtil", "getPushObject content is huaweicard push task");
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(content);
        } catch (JSONException e) {
            LogC.infoWithFlag("HuaweiCardPushMessageUtil", "parsepushMsgContent, get json exception.", false);
        }
        if (jsonObject == null) {
            LogC.infoWithFlag("HuaweiCardPushMessageUtil", "parsepushMsgContent, jsonobject is null", false);
            return null;
        }
        PushOpenHuaweiCardMessage pushOpenHuaweiCardMessage = new PushOpenHuaweiCardMessage();
        pushOpenHuaweiCardMessage.setUserId(JsonUtil.getString(jsonObject, "userId"));
        pushOpenHuaweiCardMessage.setOldStatus(JsonUtil.getString(jsonObject, "oldStatus"));
        pushOpenHuaweiCardMessage.setNewStatus(JsonUtil.getString(jsonObject, "newStatus"));
        pushOpenHuaweiCardMessage.setEvent(JsonUtil.getString(jsonObject, "event"));
        pushOpenHuaweiCardMessage.setBankId(JsonUtil.getString(jsonObject, "bankId"));
        return pushOpenHuaweiCardMessage;
    }

    /**
     * Expects an outer object whose "msg" names the type and whose "content" holds the inner JSON
     * as text. For example, {"msg":" HuaweiCardRepayPush ","content":"{\"bankId\":\"b1\"}"} has
     * its type trimmed to "HuaweiCardRepayPush" and yields a bill message with bankId "b1".
     */
    public static PushBillHuaweiCardMessage parseBillPushMessage(String str) {
        // The whole raw payload goes into the debug log before any check.
        LogC.debugWithFlag("HuaweiCardPushMessageUtil", "parsePushMessage, content: " + str, true);
        if (StringUtil.isEmpty(str, true)) {
            LogC.error("HuaweiCardPushMessageUtil", "parsePushMessage, msgContent is null");
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(str);
        } catch (JSONException e) {
            LogC.error("HuaweiCardPushMessageUtil", "parsePushMessage, get json exception.");
        }
        if (jsonObject == null) {
            LogC.error("HuaweiCardPushMessageUtil", "parsePushMessage, jsonObject is null");
            return null;
        }
        String msgType = JsonUtil.getString(jsonObject, "msg");
        // msg is checked for emptiness before trimming, so an all-blank msg passes here, becomes
        // "" and then fails the exact type match in the builder.
        if (TextUtils.isEmpty(msgType)) {
            LogC.error("HuaweiCardPushMessageUtil", "parsePushMessage, pushMsgType is null");
            return null;
        }
        String pushMsgType = msgType.trim();
        // Content is read as a string here and parsed as JSON again only in the builder.
        String content = JsonUtil.getString(jsonObject, "content");
        if (StringUtil.isEmpty(content, true)) {
            LogC.error("HuaweiCardPushMessageUtil", "parsePushMessage, content is empty.");
            return null;
        }
        return buildBillPushMessage(pushMsgType, content);
    }

    /**
     * Same steps as parseBillPushMessage but ends in buildMGMEventMessage, so only msg "PUSH-09"
     * produces an object. Empty content is logged at info level.
     */
    public static PushMGMEventMessage parseMGMPushMessage(String str) {
        LogC.debugWithFlag("HuaweiCardPushMessageUtil", "parsePushMGMMessage, content: " + str, true);
        if (StringUtil.isEmpty(str, true)) {
            LogC.error("HuaweiCardPushMessageUtil", "parsePushMGMMessage, msgContent is null");
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(str);
        } catch (JSONException e) {
            LogC.error("HuaweiCardPushMessageUtil", "parsePushMGMMessage, get json exception.");
        }
        if (jsonObject == null) {
            LogC.error("HuaweiCardPushMessageUtil", "parsePushMGMMessage, jsonObject is null");
            return null;
        }
        String msgType = JsonUtil.getString(jsonObject, "msg");
        if (TextUtils.isEmpty(msgType)) {
            LogC.error("HuaweiCardPushMessageUtil", "parsePushMGMMessage, pushMsgType is null");
            return null;
        }
        String pushMsgType = msgType.trim();
        String content = JsonUtil.getString(jsonObject, "content");
        if (StringUtil.isEmpty(content, true)) {
            LogC.info("HuaweiCardPushMessageUtil", "parsePushMGMMessage, content is empty.");
            return null;
        }
        return buildMGMEventMessage(pushMsgType, content);
    }

    /**
     * Same steps again, ending in buildOpenPushMessage, so only msg "HuaweiCardPush" produces an
     * object.
     */
    public static PushOpenHuaweiCardMessage parseOpenPushMessage(String str) {
        LogC.debugWithFlag("HuaweiCardPushMessageUtil", "parsePushMessage, content: " + str, true);
        if (StringUtil.isEmpty(str, true)) {
            LogC.error("HuaweiCardPushMessageUtil", "parsePushMessage, msgContent is null");
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(str);
        } catch (JSONException e) {
            LogC.error("HuaweiCardPushMessageUtil", "parsePushMessage, get json exception.");
        }
        if (jsonObject == null) {
            LogC.error("HuaweiCardPushMessageUtil", "parsePushMessage, jsonObject is null");
            return null;
        }
        String msgType = JsonUtil.getString(jsonObject, "msg");
        if (TextUtils.isEmpty(msgType)) {
            LogC.error("HuaweiCardPushMessageUtil", "parsePushMessage, pushMsgType is null");
            return null;
        }
        String pushMsgType = msgType.trim();
        String content = JsonUtil.getString(jsonObject, "content");
        if (StringUtil.isEmpty(content, true)) {
            LogC.info("HuaweiCardPushMessageUtil", "parsePushMessage, content is empty.");
            return null;
        }
        return buildOpenPushMessage(pushMsgType, content);
    }
}
