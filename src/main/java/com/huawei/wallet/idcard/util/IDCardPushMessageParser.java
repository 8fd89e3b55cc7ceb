/*
 * Turns a raw push string into a PushIDCardMessage. parse and parsePushMessage read the outer
 * JSON, take the trimmed "msg" value as the message type and the "content" value as text, then
 * parseByType passes both to one of three type-specific parsers. Each of those parses the content
 * text as JSON again and copies its own fields plus the type into a new message. Blank input,
 * malformed JSON, blank content and unknown types all end in a null return, not an exception, so
 * callers must check for null. The class keeps no state between calls.
 */
package com.huawei.wallet.idcard.util;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.logic.push.PushIDCardMessage;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class IDCardPushMessageParser {
    public static final String CONTENT_KEY = "content";
    public static final String MSG_KEY = "msg";
    public static final String TAG = "IDCardPushMessageParser";

    public Object parse(String pushmsg) {
        return parsePushMessage(pushmsg);
    }

    public Object parsePushMessage(String pushmsg) {
        // Blank or missing input returns null before any JSON parsing is tried.
        if (StringUtil.isEmpty(pushmsg, true)) {
            return null;
        }
        JSONObject jsonobject = null;
        // A JSONException is only logged, which leaves jsonobject null; the check after the catch
        // turns that into a null return.
        try {
            jsonobject = new JSONObject(pushmsg);
        } catch (JSONException e) {
            LogC.info(TAG, "parsePushMessage, get json exception.");
        }
        if (jsonobject == null) {
            return null;
        }
        String msg = com.huawei.nfc.carrera.util.json.JsonUtil.getString(jsonobject, MSG_KEY);
        // Trimming lets a type with surrounding whitespace, such as " eidSignResult ", still match
        // in parseByType. The guard skips the trim when msg is null or empty.
        if (!TextUtils.isEmpty(msg)) {
            msg = msg.trim();
        }
        // The content value is parsed as JSON a second time by the type-specific parser, so a
        // content string that is not valid JSON ends in null there.
        String msgContent = com.huawei.nfc.carrera.util.json.JsonUtil.getString(jsonobject, "content");
        if (StringUtil.isEmpty(msgContent, true)) {
            LogC.info(TAG, "parsePushMessage, content is empty.");
            return null;
        }
        return parseByType(msg, msgContent);
    }

    // Dispatches the push content to the parser matching the message type.
    public Object parseByType(String msgType, String msgContent) {
        Object objectMessage = null;
        // Matching is exact and case-sensitive. A null msgType matches no branch, because the
        // literal's equals returns false for null, so it reaches the unsupported branch and
        // returns null.
        if ("delete idcard".equals(msgType)) {
            objectMessage = parseDeleteCardMessage(msgType, msgContent);
        } else if ("eidSignSerialNumber".equals(msgType)) {
            objectMessage = parseSerialNumberMessage(msgType, msgContent);
        } else if ("eidSignResult".equals(msgType)) {
            objectMessage = parseSignResultMessage(msgType, msgContent);
        } else {
            LogC.info(TAG, "IDCard: the push msg type do not supported, now.");
        }
        return objectMessage;
    }

    /**
     * Fills issuerId, aid and cplc from the content JSON. Keys that are absent still produce a
     * message holding whatever JsonUtil.getString returns for them.
     */
    public final PushIDCardMessage parseDeleteCardMessage(String strPushType, String strPushContent) {
        JSONObject jsonobject = null;
        try {
            jsonobject = new JSONObject(strPushContent);
        } catch (JSONException e) {
            LogC.info(TAG, "parsePushDeleteCardMsg, get json exception.");
        }
        if (jsonobject == null) {
            LogC.info(TAG, "parsePushDeleteCardMsg, jsonobject is null");
            return null;
        }
        PushIDCardMessage deleteIdcardMessage = new PushIDCardMessage();
        deleteIdcardMessage.setIssuerId(com.huawei.nfc.carrera.util.json.JsonUtil.getString(jsonobject, "issuerId"));
        deleteIdcardMessage.setAid(com.huawei.nfc.carrera.util.json.JsonUtil.getString(jsonobject, "aid"));
        deleteIdcardMessage.setCplc(com.huawei.nfc.carrera.util.json.JsonUtil.getString(jsonobject, "cplc"));
        deleteIdcardMessage.setPushType(strPushType);
        return deleteIdcardMessage;
    }

    /**
     * Same shape as the delete parser, but copies only serialNumber.
     */
    public final PushIDCardMessage parseSerialNumberMessage(String strPushType, String strPushContent) {
        JSONObject jsonobject = null;
        try {
            jsonobject = new JSONObject(strPushContent);
        } catch (JSONException e) {
            LogC.error(TAG, "passPushSerialNumber, get json exception.", false);
        }
        if (jsonobject == null) {
            LogC.error(TAG, "passPushSerialNumber, jsonobject is null.", false);
            return null;
        }
        PushIDCardMessage pushIDCardMessage = new PushIDCardMessage();
        pushIDCardMessage.setSerialNumber(com.huawei.nfc.carrera.util.json.JsonUtil.getString(jsonobject, "serialNumber"));
        pushIDCardMessage.setPushType(strPushType);
        return pushIDCardMessage;
    }

    /**
     * Same shape again, copying only signContent.
     */
    public final PushIDCardMessage parseSignResultMessage(String strPushType, String strPushContent) {
        JSONObject jsonobject = null;
        try {
            jsonobject = new JSONObject(strPushContent);
        } catch (JSONException e) {
            LogC.error(TAG, "passPushSignResult, get json exception.", false);
        }
        if (jsonobject == null) {
            LogC.error(TAG, "passPushSignResult, jsonobject is null.", false);
            return null;
        }
        PushIDCardMessage pushIDCardMessage = new PushIDCardMessage();
        pushIDCardMessage.setSignContent(com.huawei.nfc.carrera.util.json.JsonUtil.getString(jsonobject, "signContent"));
        pushIDCardMessage.setPushType(strPushType);
        return pushIDCardMessage;
    }
}
