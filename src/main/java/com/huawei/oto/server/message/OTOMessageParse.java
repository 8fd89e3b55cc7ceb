/*
 * Turns a JSON object holding a "messages" array into a list of OTOMessage objects, each carrying
 * its own list of OTOMessagePart. parseMessages walks the array and hands each element to
 * parseMessage, which drops entries without an id and fills every other field through JsonUtil
 * lookups. parseMessage then calls parseMessageParts, which builds the parts and tags each one
 * with the parent message id. A JSONException at either array level ends that loop, and the items
 * gathered so far are still returned.
 */
package com.huawei.oto.server.message;

import com.huawei.oto.model.message.OTOMessage;
import com.huawei.oto.model.message.OTOMessagePart;
import com.huawei.oto.util.StringUtil;
import com.huawei.oto.util.json.JsonUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OTOMessageParse {
    private final static String logTag = OTOMessageParse.class.getSimpleName();

    /**
     * If "messages" is absent, getJSONArray throws and the result is an empty list. Elements
     * rejected by parseMessage are skipped, so the list can be shorter than the array.
     */
    public static ArrayList<OTOMessage> parseMessages(JSONObject jsonObject) {
        ArrayList<OTOMessage> messageList = new ArrayList<OTOMessage>();
        try {
            JSONArray msgArray = jsonObject.getJSONArray("messages");
            for (int i = 0; i < msgArray.length(); i++) {
                JSONObject messageObj = msgArray.getJSONObject(i);
                OTOMessage message = parseMessage(messageObj);
                if (null != message) {
                    messageList.add(message);
                }
            }
            // Runs only when the whole array was read without a JSONException.
            LogC.d(logTag, "jsonObject=" + msgArray, true);
        } catch (JSONException e) {
            LogC.e(logTag, "parseMessages:", e, true);
        }
        return messageList;
    }

    /**
     * Returns null when the "id" value is empty by StringUtil.isEmpty, and parseMessages then
     * leaves the entry out.
     */
    private static OTOMessage parseMessage(JSONObject jsonObject) {
        String messageId = JsonUtil.getString(jsonObject, "id");
        if (StringUtil.isEmpty(messageId, true)) {
            LogC.e(logTag, "parseMessage failed, messageId is Empty!");
            return null;
        }

        OTOMessage oTOMessage = new OTOMessage();
        oTOMessage.setMessageId(messageId);
        oTOMessage.setSender(JsonUtil.getString(jsonObject, "accountId"));
        // Numeric fields absent from the JSON get the -1 fallback passed to JsonUtil, and text
        // fields get whatever JsonUtil.getString yields.
        oTOMessage.setMsgType(JsonUtil.getInt(jsonObject, "type", -1));
        oTOMessage.setTitle(JsonUtil.getString(jsonObject, "title"));
        oTOMessage.setContent(JsonUtil.getString(jsonObject, "briefDescription"));
        oTOMessage.setUrl(JsonUtil.getString(jsonObject, "messageClickParam"));
        oTOMessage.setParts(parseMessageParts(jsonObject, messageId));
        oTOMessage.setCreateTime(JsonUtil.getLong(jsonObject, "sendTime", -1L));
        oTOMessage.setExpireTime(JsonUtil.getLong(jsonObject, "expireTime", -1L));
        oTOMessage.setVersion(JsonUtil.getString(jsonObject, "version"));
        // The update time comes from the local clock at parse time, not from the JSON.
        oTOMessage.setUpdateTime(System.currentTimeMillis());
        return oTOMessage;
    }

    /**
     * A missing "messageParts" yields an empty list. An element that is not an object throws,
     * which ends the loop but keeps the parts already added.
     */
    private static ArrayList<OTOMessagePart> parseMessageParts(JSONObject jsonObject, String messageId) {
        ArrayList<OTOMessagePart> messagePartList = new ArrayList<OTOMessagePart>();
        JSONArray partsArray;
        try {
            partsArray = JsonUtil.getJSONArray(jsonObject, "messageParts");
            if (partsArray!=null){
                for (int i = 0; i < partsArray.length(); i++) {
                    JSONObject messagePartObj = partsArray.getJSONObject(i);
                    OTOMessagePart messagePart = parseMessagePart(messagePartObj, messageId);
                    messagePartList.add(messagePart);

                    LogC.d(logTag, "jsonObject=" + partsArray, true);
                }
            }
        } catch (JSONException e) {
            LogC.e(logTag, "parseMessageParts:", e, true);
        }
        return messagePartList;
    }

    private static OTOMessagePart parseMessagePart(JSONObject jsonObject, String messageId) {
        OTOMessagePart oTOMessagePart = new OTOMessagePart();
        oTOMessagePart.setMessageId(messageId);
        String partId = JsonUtil.getString(jsonObject, "partId");
        if (StringUtil.isEmpty(partId, true)) {
            // Without a partId, the decimal string of System.currentTimeMillis() becomes the part
            // id.
            partId = System.currentTimeMillis() + "";
            LogC.i(logTag, "message part has not partId, set currentTimeMillis as partId");
        }
        oTOMessagePart.setPartId(partId);
        oTOMessagePart.setPartType(JsonUtil.getInt(jsonObject, "partType", -1));
        oTOMessagePart.setNameJson(JsonUtil.getString(jsonObject, "name"));
        oTOMessagePart.setImageUrl(JsonUtil.getString(jsonObject, "url"));
        oTOMessagePart.setText(JsonUtil.getString(jsonObject, "content"));
        oTOMessagePart.setShowCopyButton(JsonUtil.getInt(jsonObject, "showCopyButton", -1));
        oTOMessagePart.setClickEnable(JsonUtil.getInt(jsonObject, "clickEnable", -1));
        oTOMessagePart.setState(JsonUtil.getInt(jsonObject, "state", -1));
        oTOMessagePart.setClickConditionJsonStr(JsonUtil.getString(jsonObject, "clickCondition"));
        oTOMessagePart.setLink(JsonUtil.getString(jsonObject, "clickParam"));
        oTOMessagePart.setSortOrder(JsonUtil.getInt(jsonObject, "orderBy", -1));
        return oTOMessagePart;
    }
}
