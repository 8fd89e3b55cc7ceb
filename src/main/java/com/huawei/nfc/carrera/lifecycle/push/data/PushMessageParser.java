/*
 * Turns a push payload string into a typed message object. The payload is a JSON envelope with a
 * "msg" type and a "content" string. parsePushMessage reads the envelope. routePushMessage trims
 * and checks the type. dispatchPushMessage, routeNotifyMessage and parseContinueMsg then form one
 * chain of exact, case-sensitive string matches, each handing off to the next when nothing
 * matches. The matching per-type method parses the content string as JSON again and copies the
 * fields it knows into a new message bean. A null result means the input was empty or malformed,
 * the type was not recognised, or the content did not parse.
 */
package com.huawei.nfc.carrera.lifecycle.push.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.wallet.bankcard.receivecode.code.model.bean.CollectionQrCodePushData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.shield.push.PushDeleteShieldMessage;
import com.huawei.wallet.nonpay.push.PushRefreshMessage;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state, so one instance can parse any number of messages, and each call builds its own
 * JSONObject and bean.
 */
public class PushMessageParser {
    /**
     * Same value as the literal that parseAutoRechargeMsg compares entrustType against; only that
     * entrustType leads to minBalance being read.
     */
    public static final String ENTRUST_TYPE_BALANCE_LIMIT = "1";
    /**
     * Envelope key whose value is the per-type payload, read as a string and later parsed a second
     * time as JSON.
     */
    public static final String KEY_CONTENT = "content";
    /**
     * Envelope key holding the message type; parseFreeCardMsg also reads a key of this name from
     * inside the content object.
     */
    public static final String KEY_MSG = "msg";
    public static final String TAG = "PushMessageParser";

    /**
     * Entry point that only delegates; callers must cast the returned Object to the bean type they
     * expect for the message type.
     */
    public Object parse(String content) {
        return parsePushMessage(content);
    }

    /**
     * Two-level parse: the envelope is parsed here and the inner content is parsed by the per-type
     * method, so the content value must itself be JSON text.
     */
    public Object parsePushMessage(String content) {
        LogC.debugWithFlag(TAG, "parsePushMessage, content: " + content, true);
        // Empty input stops before any JSON work and returns null rather than throwing.
        if (StringUtil.isEmpty(content, true)) {
            return null;
        }
        // Starts null so that a JSONException, which is caught and only logged, falls through to
        // the null check below and becomes a null result.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(content);
        } catch (JSONException e) {
            LogC.infoWithFlag(TAG, "parsePushMessage, get json exception.", false);
        }
        if (jsonObject == null) {
            return null;
        }
        // Both values come from JsonUtil; a missing or empty field is caught by the checks in
        // routePushMessage, which return null.
        return routePushMessage(JsonUtil.getString(jsonObject, KEY_MSG), JsonUtil.getString(jsonObject, KEY_CONTENT));
    }

    /**
     * Validates the envelope fields and works out the retry flag before dispatching; content is
     * passed on untrimmed, only the type is trimmed.
     */
    public Object routePushMessage(String msgType, String content) {
        // Checked before trim(), which would otherwise throw a NullPointerException on a null
        // type.
        if (msgType == null) {
            return null;
        }
        // Trimming lets a type such as " reportloss " still match the exact equals checks further
        // down.
        String trimmedType = msgType.trim();
        // A type that is only whitespace, or empty content, yields null before any dispatch.
        if (TextUtils.isEmpty(trimmedType) || TextUtils.isEmpty(content)) {
            return null;
        }
        // The flag is true only for the two retry type strings, spelled exactly as they stand; for
        // example "retry.issuecard" gives isRetry true, while "Retry.issuecard" gives false and
        // ends as unsupported.
        return dispatchPushMessage(trimmedType, content,
                "retry.issuecard".equals(trimmedType) || "retry.rechagre".equals(trimmedType));
    }

    /**
     * First stage of the type chain. Checks run top to bottom and the first match wins; unmatched
     * types fall through to routeNotifyMessage.
     */
    public final Object dispatchPushMessage(String msgType, String content, boolean isRetry) {
        // reportloss and removeCardNotice are parsed by static methods on their own bean classes
        // rather than by a method of this class.
        if ("reportloss".equals(msgType)) {
            return PushLostMessage.parse(content);
        }
        if ("removeCardNotice".equals(msgType)) {
            return PushTempLostMessage.parse(content);
        }
        if ("UnionPayPush".equals(msgType)) {
            return parseConsumeMsg(content);
        }
        if ("personizedPush".equals(msgType)) {
            return parseCUPPersonalizedMsg(content);
        }
        if ("UPIpersonizedPush".equals(msgType)) {
            return parseUPIPersonalizedMsg(content);
        }
        if ("delaccount".equals(msgType)) {
            return parseNullifyAccountMsg(content);
        }
        if ("clearese".equals(msgType)) {
            return parseDevicesLostMsg(content);
        }
        if ("cardmove".equals(msgType)) {
            return parseTransferCardMsg(content);
        }
        if ("cutover".equals(msgType)) {
            return parseTransferCardVirtualMsg(content);
        }
        if ("NotifyInfoInit".equals(msgType)) {
            return parseInitEseMsg(content);
        }
        if ("UnipayTransNotify".equals(msgType)) {
            return parseTransactionMsg(content);
        }
        // The flag is checked after the eleven fixed types and before the three free-card types.
        // Because the method is public, a caller that passes true sends every type not matched
        // above to the retry parser, which stores that type string in the bean.
        if (isRetry) {
            return parseRetryIssueCardMsg(msgType, content);
        }
        // The three free-card types below are reached only when isRetry is false.
        if ("noticeFreecard".equals(msgType)) {
            return parseFreeCardMsg(content);
        }
        if ("noticeQuiescentCard".equals(msgType)) {
            return parseFreeCardOpenCardMsg(content);
        }
        if ("noticeAmountActivity".equals(msgType)) {
            return parseFreeCardTransAmountMsg(content);
        }
        // Anything not matched by now, including the free-card types when isRetry is true,
        // continues to the second stage.
        return routeNotifyMessage(msgType, content);
    }

    /**
     * Second stage of the chain, with the same first-match rule; unmatched types go on to
     * parseContinueMsg.
     */
    public final Object routeNotifyMessage(String msgType, String content) {
        if ("notifystatus".equals(msgType)) {
            // The only branch whose parser declares a concrete return type,
            // PushRePersonalizedMessage, instead of Object.
            return parseRePersonalizedMsg(content);
        }
        if ("order_status_change".equals(msgType)) {
            return parseOrderChangeMsg(content);
        }
        if ("ushieldPush".equals(msgType)) {
            return parseDeleteShieldMsg(content);
        }
        if ("asyncApduPush".equals(msgType)) {
            return parseAsyncApduMsg(content);
        }
        if ("refund_update".equals(msgType)) {
            return parseRefundUpdateMsg(content);
        }
        if ("notifyqrtokenstate".equals(msgType)) {
            return parseTokenStateMsg(content);
        }
        if ("cardFacePush".equals(msgType)) {
            return parseCardFaceMsg(content);
        }
        if ("notifyCardTokenStatus".equals(msgType)) {
            return parseCardTokenStatusMsg(content);
        }
        // TextUtils.equals gives the same result as String.equals for these non-null strings, so
        // the matching rule does not change.
        if (TextUtils.equals(msgType, "notifyRefreshNonPayCardInfo")) {
            return parseRefreshMsg(content);
        }
        // Last hand-off; the final stage returns null for any type it also does not know.
        return parseContinueMsg(msgType, content);
    }

    /**
     * Final stage. The two entrust types share one parser and differ only in the sign flag, and
     * the collection type is mapped by Gson instead of by JsonUtil.
     */
    public final Object parseContinueMsg(String msgType, String content) {
        if (TextUtils.equals("entrustSignPush", msgType)) {
            // true marks a sign push; the cancel branch below passes false into the same bean
            // field.
            return parseAutoRechargeMsg(content, true);
        }
        if (TextUtils.equals("entrustCancelPush", msgType)) {
            return parseAutoRechargeMsg(content, false);
        }
        if (TextUtils.equals("notifyCollectionTransaction", msgType)) {
            try {
                // Gson maps the content fields onto CollectionQrCodePushData by its declared
                // fields, so no keys are copied by hand for this type.
                return new Gson().fromJson(content, CollectionQrCodePushData.class);
            } catch (JsonSyntaxException e) {
                // A syntax error is turned into a null result, matching what the JSONObject-based
                // parsers return on bad content.
                LogC.errorWithFlagRaw(TAG, "parsePushContinue JsonSyntaxException", false);
                return null;
            }
        } else if ("FusionEnrollScript".equals(msgType)) {
            // Unlike the other parsers, this one never returns null; see parseCUPInstallMsg.
            return parseCUPInstallMsg(content);
        } else {
            // The end of the chain: an unknown type is logged and gives null, the same result as
            // malformed input.
            LogC.infoWithFlag(TAG, "the push msg type do not supported, now.", false);
            return null;
        }
    }

    /**
     * Builds one bean for both retry types; msgType is stored so the receiver can tell an
     * issue-card retry from a recharge retry.
     */
    public final Object parseRetryIssueCardMsg(String msgType, String content) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(content);
        } catch (JSONException e) {
            LogC.infoWithFlag(TAG, "parseRetryIssueCardMsg, get json exception.", false);
        }
        if (jsonObject == null) {
            LogC.infoWithFlag(TAG, "parseRetryIssueCardMsg, jsonobject is null", false);
            return null;
        }
        // Only aid, cplc and issueId are copied; any other keys in the content are ignored.
        PushRetryIssueCardOrRetryRechargeMessage pushRetryIssueCardOrRetryRechargeMessage =
                new PushRetryIssueCardOrRetryRechargeMessage();
        pushRetryIssueCardOrRetryRechargeMessage.setAid(JsonUtil.getString(jsonObject, "aid"));
        pushRetryIssueCardOrRetryRechargeMessage.setCplc(JsonUtil.getString(jsonObject, "cplc"));
        pushRetryIssueCardOrRetryRechargeMessage.setIssueId(JsonUtil.getString(jsonObject, "issueId"));
        pushRetryIssueCardOrRetryRechargeMessage.setMsgType(msgType);
        return pushRetryIssueCardOrRetryRechargeMessage;
    }

    /**
     * Shared by the sign and cancel pushes; isSignPush records which of the two arrived.
     */
    public final Object parseAutoRechargeMsg(String content, boolean isSignPush) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(content);
        } catch (JSONException e) {
            LogC.infoWithFlag(TAG, "parseAutoRechargeMsg, get json exception.", false);
        }
        if (jsonObject == null) {
            LogC.infoWithFlag(TAG, "AutoRechargeMsg, jsonobject is null", false);
            return null;
        }
        PushAutoRechargeMessage pushAutoRechargeMessage = new PushAutoRechargeMessage();
        // Kept in a local because it is stored and also used to decide whether minBalance is read.
        String entrustType = JsonUtil.getString(jsonObject, "entrustType");
        pushAutoRechargeMessage.setEntrustType(entrustType);
        pushAutoRechargeMessage.setLogicCardNo(JsonUtil.getString(jsonObject, "logicCardNo"));
        pushAutoRechargeMessage.setIssuerId(JsonUtil.getString(jsonObject, "issuerId"));
        pushAutoRechargeMessage.setSignPush(isSignPush);
        // Only entrustType "1" reads minBalance, with 0 as the default passed to getInt. For
        // example {"entrustType":"1","minBalance":500} sets 500, while entrustType "2" leaves the
        // bean's minBalance field as it was constructed.
        if (TextUtils.equals("1", entrustType)) {
            pushAutoRechargeMessage.setMinBalance(JsonUtil.getInt(jsonObject, "minBalance", 0));
        }
        return pushAutoRechargeMessage;
    }

    /**
     * Handles UnipayTransNotify by copying a flat set of string fields and then the nested message
     * list. The log text names parseTransferCardMsg, but the lines are logged from here.
     */
    public final Object parseTransactionMsg(String content) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(content);
        } catch (JSONException e) {
            LogC.infoWithFlag(TAG, "parseTransferCardMsg, get json exception.", false);
        }
        if (jsonObject == null) {
            LogC.infoWithFlag(TAG, "parseTransferCardMsg, jsonobject is null", false);
            return null;
        }
        PushTransactionMessage pushTransactionMessage = new PushTransactionMessage();
        pushTransactionMessage.setNotifyType(JsonUtil.getString(jsonObject, "notifyType"));
        pushTransactionMessage.setTokenId(JsonUtil.getString(jsonObject, "tokenId"));
        // The JSON key "tokenType" feeds setTokenTypeCode; the key and the setter name differ.
        pushTransactionMessage.setTokenTypeCode(JsonUtil.getString(jsonObject, "tokenType"));
        pushTransactionMessage.setPushTime(JsonUtil.getString(jsonObject, "pushTime"));
        pushTransactionMessage.setAid(JsonUtil.getString(jsonObject, "aid"));
        pushTransactionMessage.setCardRefId(JsonUtil.getString(jsonObject, "cardRefId"));
        pushTransactionMessage.setTransStatus(JsonUtil.getString(jsonObject, "transStatus"));
        pushTransactionMessage.setTransactionIdentifier(JsonUtil.getString(jsonObject, "transactionIdentifier"));
        pushTransactionMessage.setTransResultDesc(JsonUtil.getString(jsonObject, "transResultDesc"));
        pushTransactionMessage.setDetail(JsonUtil.getString(jsonObject, "detail"));
        pushTransactionMessage.setPushChannel(JsonUtil.getString(jsonObject, "pushChannel"));
        pushTransactionMessage.setMessageTime(JsonUtil.getString(jsonObject, "messageTime"));
        pushTransactionMessage.setAmount(JsonUtil.getString(jsonObject, "amount"));
        pushTransactionMessage.setCurrency(JsonUtil.getString(jsonObject, "currency"));
        pushTransactionMessage.setPreferentialMessage(JsonUtil.getString(jsonObject, "preferentialMessage"));
        pushTransactionMessage.setMemberUrl(JsonUtil.getString(jsonObject, "memberUrl"));
        // The JSON key "convRt" feeds setCdhdConvRt; renaming either side breaks the mapping.
        pushTransactionMessage.setCdhdConvRt(JsonUtil.getString(jsonObject, "convRt"));
        pushTransactionMessage.setNotifyTime(JsonUtil.getString(jsonObject, "notifyTime"));
        pushTransactionMessage.setSourceType(JsonUtil.getString(jsonObject, "sourceType"));
        // Always sets a list, possibly empty, never null, because parseMessageList always returns
        // a new list.
        pushTransactionMessage.setMessages(parseMessageList(jsonObject));
        return pushTransactionMessage;
    }

    /**
     * The "messages" value is read as a string and then parsed as a JSON array, so it must be
     * array text; each element contributes only its "content" field.
     */
    public final ArrayList<Message> parseMessageList(JSONObject jsonObject) {
        String messages = JsonUtil.getString(jsonObject, "messages");
        ArrayList<Message> messageList = new ArrayList<>();
        // A missing or empty messages value skips parsing and returns an empty list.
        if (!TextUtils.isEmpty(messages)) {
            try {
                // A malformed array string makes this constructor throw before any element is
                // added, so the catch returns an empty list.
                JSONArray jsonArray = new JSONArray(messages);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Message message = new Message();
                        // optJSONObject gives null, not an exception, for an element that is not
                        // an object; the loop still adds a Message for that index.
                        message.setContent(JsonUtil.getString(jsonArray.optJSONObject(i), "content"));
                        messageList.add(message);
                    }
                }
            } catch (JSONException e) {
                LogC.errorWithFlagRaw(TAG, "parse2MessageList error", false);
            }
        }
        // One Message per array element in array order; for example
        // [{"content":"a"},{"content":"b"}] yields two messages, "a" then "b".
        return messageList;
    }

    /**
     * Copies eight string fields of an order status change; aid, cplc and issueId use the same
     * keys as the retry message.
     */
    public final Object parseOrderChangeMsg(String content) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(content);
        } catch (JSONException e) {
            LogC.infoWithFlag(TAG, "parseOrderChangeMsg, get json exception.", false);
        }
        if (jsonObject == null) {
            LogC.infoWithFlag(TAG, "parseOrderChangeMsg, jsonobject is null", false);
            return null;
        }
        OrderStatusChangeMessage orderStatusChangeMessage = new OrderStatusChangeMessage();
        orderStatusChangeMessage.setAid(JsonUtil.getString(jsonObject, "aid"));
        orderStatusChangeMessage.setCplc(JsonUtil.getString(jsonObject, "cplc"));
        orderStatusChangeMessage.setIssueId(JsonUtil.getString(jsonObject, "issueId"));
        orderStatusChangeMessage.setOrderType(JsonUtil.getString(jsonObject, "orderType"));
        orderStatusChangeMessage.setOrderNo(JsonUtil.getString(jsonObject, "orderNo"));
        orderStatusChangeMessage.setStatus(JsonUtil.getString(jsonObject, "status"));
        orderStatusChangeMessage.setRefundType(JsonUtil.getString(jsonObject, "refundType"));
        orderStatusChangeMessage.setUserId(JsonUtil.getString(jsonObject, "userId"));
        LogC.infoWithFlag(TAG, "OrderStatuschange parseOrderChangeMsg end", false);
        return orderStatusChangeMessage;
    }

    /**
     * Handles cardFacePush; the log texts name parseRefundUpdateMsg but are logged from this
     * method.
     */
    public final Object parseCardFaceMsg(String content) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(content);
        } catch (JSONException e) {
            LogC.infoWithFlag(TAG, "parseRefundUpdateMsg, get json exception.", false);
        }
        if (jsonObject == null) {
            LogC.infoWithFlag(TAG, "parseRefundUpdateMsg, jsonobject is null", false);
            return null;
        }
        PushCardFaceMessage pushCardFaceMessage = new PushCardFaceMessage();
        pushCardFaceMessage.setEvent(JsonUtil.getString(jsonObject, "event"));
        pushCardFaceMessage.setProductId(JsonUtil.getString(jsonObject, "productId"));
        pushCardFaceMessage.setCardFaceId(JsonUtil.getString(jsonObject, "cardFaceId"));
        return pushCardFaceMessage;
    }

    /**
     * Copies virtualCards as a plain string here, unlike parseConsumeMsg, which reads its
     * virtualCards as a JSON array.
     */
    public final Object parseCardTokenStatusMsg(String content) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(content);
        } catch (JSONException e) {
            LogC.infoWithFlag(TAG, "parseCardTokenStatusMsg, get json exception.", false);
        }
        if (jsonObject == null) {
            LogC.infoWithFlag(TAG, "parseCardTokenStatusMsg, jsonobject is null", false);
            return null;
        }
        PushCardTokenStatusMessage pushCardTokenStatusMessage = new PushCardTokenStatusMessage();
        pushCardTokenStatusMessage.setVirtualCards(JsonUtil.getString(jsonObject, "virtualCards"));
        pushCardTokenStatusMessage.setTokenStatus(JsonUtil.getString(jsonObject, "tokenStatus"));
        pushCardTokenStatusMessage.setProductId(JsonUtil.getString(jsonObject, "productId"));
        return pushCardTokenStatusMessage;
    }

    /**
     * Fields are read from the top level of the content, while parseConsumeMsg reads the same
     * three names from a nested tsmLibData object.
     */
    public final Object parseDeleteShieldMsg(String content) {
        LogC.infoWithFlag(TAG, "PushMessageParser parseDeleteShieldMsg begin", false);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(content);
        } catch (JSONException e) {
            LogC.infoWithFlag(TAG, "parseDeleteShieldMsg, get json exception.", false);
        }
        if (jsonObject == null) {
            LogC.infoWithFlag(TAG, "parseDeleteShieldMsg, jsonobject is null", false);
            return null;
        }
        PushDeleteShieldMessage pushDeleteShieldMessage = new PushDeleteShieldMessage();
        pushDeleteShieldMessage.setSsid(JsonUtil.getString(jsonObject, "ssid"));
        pushDeleteShieldMessage.setSign(JsonUtil.getString(jsonObject, "sign"));
        pushDeleteShieldMessage.setEvent(JsonUtil.getString(jsonObject, "event"));
        LogC.infoWithFlag(TAG, "PushMessageParser parseDeleteShieldMsg end", false);
        return pushDeleteShieldMessage;
    }

    /**
     * Handles personizedPush with three fields; the log texts are shared with the UPI parser
     * below, so the log alone does not show which one failed.
     */
    public final Object parseCUPPersonalizedMsg(String content) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(content);
        } catch (JSONException e) {
            LogC.infoWithFlag(TAG, "parseCUPPMsg, get json exception.", false);
        }
        if (jsonObject == null) {
            LogC.infoWithFlag(TAG, "parseCUPPMsg, jsonobject is null", false);
            return null;
        }
        PushCUPPersonalizedMessage pushCUPPersonalizedMessage = new PushCUPPersonalizedMessage();
        pushCUPPersonalizedMessage.setCplc(JsonUtil.getString(jsonObject, "cplc"));
        pushCUPPersonalizedMessage.setAid(JsonUtil.getString(jsonObject, "aid"));
        pushCUPPersonalizedMessage.setCardRefId(JsonUtil.getString(jsonObject, "cardRefId"));
        return pushCUPPersonalizedMessage;
    }

    /**
     * Handles UPIpersonizedPush into a different bean from the CUP parser, with enrollment and
     * token fields instead of aid and cardRefId.
     */
    public final Object parseUPIPersonalizedMsg(String content) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(content);
        } catch (JSONException e) {
            LogC.infoWithFlag(TAG, "parseCUPPMsg, get json exception.", false);
        }
        if (jsonObject == null) {
            LogC.infoWithFlag(TAG, "parseCUPPMsg, jsonobject is null", false);
            return null;
        }
        PushUMPSPersonalizedMessage pushUMPSPersonalizedMessage = new PushUMPSPersonalizedMessage();
        pushUMPSPersonalizedMessage.setCplc(JsonUtil.getString(jsonObject, "cplc"));
        pushUMPSPersonalizedMessage.setEnrollmentId(JsonUtil.getString(jsonObject, "enrollmentId"));
        pushUMPSPersonalizedMessage.setToken(JsonUtil.getString(jsonObject, "token"));
        pushUMPSPersonalizedMessage.setTokenRefId(JsonUtil.getString(jsonObject, "tokenRefId"));
        return pushUMPSPersonalizedMessage;
    }

    /**
     * Handles UnionPayPush. cplc and virtualCards come from the top level, and ssid, sign and
     * event come from a nested tsmLibData object.
     */
    public final Object parseConsumeMsg(String content) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(content);
        } catch (JSONException e) {
            LogC.infoWithFlag(TAG, "parsPushConsumeMsg, get json exception.", false);
        }
        if (jsonObject == null) {
            LogC.infoWithFlag(TAG, "parsPushConsumeMsg, jsonobject is null", false);
            return null;
        }
        PushCUPOperateMessage pushCUPOperateMessage = new PushCUPOperateMessage();
        pushCUPOperateMessage.setCplc(JsonUtil.getString(jsonObject, "cplc"));
        // Read as a JSON array through JsonUtil rather than as a string.
        pushCUPOperateMessage.setVirtualCards(JsonUtil.getJsonArray(jsonObject, "virtualCards"));
        JSONObject tsmLibData = JsonUtil.getJsonObject(jsonObject, "tsmLibData");
        // When tsmLibData is absent, the bean is still returned, with ssid, sign and event left
        // unset.
        if (tsmLibData != null) {
            pushCUPOperateMessage.setSsid(JsonUtil.getString(tsmLibData, "ssid"));
            pushCUPOperateMessage.setSign(JsonUtil.getString(tsmLibData, "sign"));
            pushCUPOperateMessage.setEvent(JsonUtil.getString(tsmLibData, "event"));
        }
        return pushCUPOperateMessage;
    }

    /**
     * Expects the content to be a top-level JSON array of install-card objects, which Gson maps
     * through a parameterized ArrayList type.
     */
    public Object parseCUPInstallMsg(String content) {
        PushCUPInstallMessage pushCUPInstallMessage = new PushCUPInstallMessage();
        try {
            // The raw ArrayList cast is needed because fromJson with a Type returns an
            // unparameterized result; the element type comes from the TypeToken.
            pushCUPInstallMessage.setPushCUPInstallCardList(
                    (ArrayList) new Gson().fromJson(content, TypeToken.getParameterized(ArrayList.class, PushCUPInstallMessage.PushCUPInstallCard.class)
                            .getType()));
        } catch (JsonSyntaxException e) {
            // On a syntax error the list is never set, yet the bean is still returned, so callers
            // get a non-null message with no card list.
            LogC.e(TAG, "parsePushCUPInstallMsg, jsonException");
        }
        return pushCUPInstallMessage;
    }

    /**
     * Handles cardmove. Keys are case-sensitive and lowercase here ("eventid", "issuerid",
     * "userid"), so a camel-case key would leave that field unset.
     */
    public final Object parseTransferCardMsg(String content) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(content);
        } catch (JSONException e) {
            LogC.infoWithFlag(TAG, "parseTransferCardMsg, get json exception.", false);
        }
        if (jsonObject == null) {
            LogC.infoWithFlag(TAG, "parseTransferCardMsg, jsonobject is null", false);
            return null;
        }
        PushTransferCardMessage pushTransferCardMessage = new PushTransferCardMessage();
        pushTransferCardMessage.setEventId(JsonUtil.getString(jsonObject, "eventid"));
        pushTransferCardMessage.setIssuerId(JsonUtil.getString(jsonObject, "issuerid"));
        pushTransferCardMessage.setUserId(JsonUtil.getString(jsonObject, "userid"));
        pushTransferCardMessage.setCplc(JsonUtil.getString(jsonObject, "cplc"));
        pushTransferCardMessage.setOldCplc(JsonUtil.getString(jsonObject, "oldCplc"));
        pushTransferCardMessage.setNewTerminal(JsonUtil.getString(jsonObject, "newTerminal"));
        pushTransferCardMessage.setStatus(JsonUtil.getString(jsonObject, "status"));
        pushTransferCardMessage.setSign(JsonUtil.getString(jsonObject, "sign"));
        return pushTransferCardMessage;
    }

    /**
     * Handles cutover with a smaller field set than the full card-move message, including sign1 in
     * place of sign.
     */
    public final Object parseTransferCardVirtualMsg(String content) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(content);
        } catch (JSONException e) {
            LogC.infoWithFlag(TAG, "PushTransferCardVirtualMessage, get json exception.", false);
        }
        if (jsonObject == null) {
            LogC.infoWithFlag(TAG, "PushTransferCardVirtualMessage, jsonobject is null", false);
            return null;
        }
        PushTransferCardVirtualMessage pushTransferCardVirtualMessage = new PushTransferCardVirtualMessage();
        pushTransferCardVirtualMessage.setEvent(JsonUtil.getString(jsonObject, "event"));
        pushTransferCardVirtualMessage.setIssuerId(JsonUtil.getString(jsonObject, "issuerid"));
        pushTransferCardVirtualMessage.setAid(JsonUtil.getString(jsonObject, "aid"));
        pushTransferCardVirtualMessage.setCplc(JsonUtil.getString(jsonObject, "cplc"));
        pushTransferCardVirtualMessage.setSign1(JsonUtil.getString(jsonObject, "sign1"));
        return pushTransferCardVirtualMessage;
    }

    /**
     * Handles clearese by copying cplc, sign and source, which are then logged before returning.
     */
    public final Object parseDevicesLostMsg(String content) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(content);
        } catch (JSONException e) {
            LogC.infoWithFlag(TAG, "parseDevicesLostMsg, get json exception.", false);
        }
        if (jsonObject == null) {
            LogC.infoWithFlag(TAG, "parseDevicesLostMsg, jsonobject is null", false);
            return null;
        }
        PushDevicesLostMessage pushDevicesLostMessage = new PushDevicesLostMessage();
        pushDevicesLostMessage.setCplc(JsonUtil.getString(jsonObject, "cplc"));
        pushDevicesLostMessage.setSign(JsonUtil.getString(jsonObject, "sign"));
        pushDevicesLostMessage.setSource(JsonUtil.getString(jsonObject, "source"));
        LogC.debugWithFlag(TAG, "parseDevicesLostMsg cplc : " + pushDevicesLostMessage.getCplc(), false);
        LogC.debugWithFlag(TAG, "parseDevicesLostMsg sign : " + pushDevicesLostMessage.getSign(), false);
        LogC.infoWithFlag(TAG, "parseDevicesLostMsg source : " + pushDevicesLostMessage.getSource(), false);
        return pushDevicesLostMessage;
    }

    /**
     * Handles notifystatus. The key "vNotificationID" ends in a capital ID, while the setter is
     * named setVNotificationId.
     */
    public final PushRePersonalizedMessage parseRePersonalizedMsg(String content) {
        LogC.infoWithFlag(TAG, "parsePushRePersoMsg, re-perso.", false);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(content);
        } catch (JSONException e) {
            LogC.infoWithFlag(TAG, "parsePushRePersoMsg, get json exception.", false);
        }
        if (jsonObject == null) {
            LogC.infoWithFlag(TAG, "parsePushRePersoMsg, jsonobject is null", false);
            return null;
        }
        PushRePersonalizedMessage pushRePersonalizedMessage = new PushRePersonalizedMessage();
        pushRePersonalizedMessage.setAid(JsonUtil.getString(jsonObject, "aid"));
        pushRePersonalizedMessage.setStatus(JsonUtil.getString(jsonObject, "status"));
        pushRePersonalizedMessage.setSeid(JsonUtil.getString(jsonObject, "seid"));
        pushRePersonalizedMessage.setVNotificationId(JsonUtil.getString(jsonObject, "vNotificationID"));
        return pushRePersonalizedMessage;
    }

    /**
     * Handles delaccount with uid, cplc, sign and source; the log texts are spelled as they stand.
     */
    public final Object parseNullifyAccountMsg(String content) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(content);
        } catch (JSONException e) {
            LogC.infoWithFlag(TAG, "parseullifyAccountMsg, get json exception.", false);
        }
        if (jsonObject == null) {
            LogC.infoWithFlag(TAG, "parseullifyAccountMsg, jsonobject is null", false);
            return null;
        }
        PushNullifyAccountMessage pushNullifyAccountMessage = new PushNullifyAccountMessage();
        pushNullifyAccountMessage.setUid(JsonUtil.getString(jsonObject, "uid"));
        pushNullifyAccountMessage.setCplc(JsonUtil.getString(jsonObject, "cplc"));
        pushNullifyAccountMessage.setSign(JsonUtil.getString(jsonObject, "sign"));
        pushNullifyAccountMessage.setSource(JsonUtil.getString(jsonObject, "source"));
        return pushNullifyAccountMessage;
    }

    /**
     * Handles notifyRefreshNonPayCardInfo. userId is read from the lowercase key "userid", unlike
     * the camel-case "userId" used by the order and refund parsers.
     */
    public final Object parseRefreshMsg(String content) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(content);
        } catch (JSONException e) {
            LogC.infoWithFlag(TAG, "parseRefresh, get json exception.", false);
        }
        if (jsonObject == null) {
            LogC.infoWithFlag(TAG, "parseRefresh, jsonObject is null", false);
            return null;
        }
        PushRefreshMessage pushRefreshMessage = new PushRefreshMessage();
        pushRefreshMessage.setEvent(JsonUtil.getString(jsonObject, "event"));
        pushRefreshMessage.setCardRefId(JsonUtil.getString(jsonObject, "cardRefId"));
        pushRefreshMessage.setUserId(JsonUtil.getString(jsonObject, "userid"));
        pushRefreshMessage.setStatus(JsonUtil.getString(jsonObject, "status"));
        pushRefreshMessage.setSource(JsonUtil.getString(jsonObject, "source"));
        return pushRefreshMessage;
    }

    /**
     * Handles refund_update with userId, orderId and cplc.
     */
    public final Object parseRefundUpdateMsg(String content) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(content);
        } catch (JSONException e) {
            LogC.infoWithFlag(TAG, "parseRefundUpdateMsg, get json exception.", false);
        }
        if (jsonObject == null) {
            LogC.infoWithFlag(TAG, "parseRefundUpdateMsg, jsonobject is null", false);
            return null;
        }
        RefundUpdateMessage refundUpdateMessage = new RefundUpdateMessage();
        refundUpdateMessage.setUserId(JsonUtil.getString(jsonObject, "userId"));
        refundUpdateMessage.setOrderId(JsonUtil.getString(jsonObject, "orderId"));
        refundUpdateMessage.setCplc(JsonUtil.getString(jsonObject, "cplc"));
        return refundUpdateMessage;
    }

    /**
     * Handles NotifyInfoInit; the value of the "cplc" key is what gets stored as the init info.
     */
    public final Object parseInitEseMsg(String content) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(content);
        } catch (JSONException e) {
            LogC.infoWithFlag(TAG, "parseInitEseMsg, get json exception.", false);
        }
        if (jsonObject == null) {
            LogC.infoWithFlag(TAG, "parseInitEseMsg, jsonobject is null", false);
            return null;
        }
        PushInitEseMessage pushInitEseMessage = new PushInitEseMessage();
        pushInitEseMessage.setInitInfo(JsonUtil.getString(jsonObject, "cplc"));
        return pushInitEseMessage;
    }

    public final Object parseAsyncApduMsg(String content) {
        // Uses the shared parsePushMsg helper instead of the inline parse block the other parsers
        // repeat, with the same null-on-failure result.
        JSONObject jsonObject = parsePushMsg(content);
        if (jsonObject == null) {
            return null;
        }
        PushPollingApduMessage pushPollingApduMessage = new PushPollingApduMessage();
        pushPollingApduMessage.setAid(JsonUtil.getString(jsonObject, "aid"));
        pushPollingApduMessage.setCplc(JsonUtil.getString(jsonObject, "cplc"));
        pushPollingApduMessage.setIssuerId(JsonUtil.getString(jsonObject, "issuerid"));
        pushPollingApduMessage.setEvent(JsonUtil.getString(jsonObject, "event"));
        pushPollingApduMessage.setBusinessId(JsonUtil.getString(jsonObject, "businessId"));
        pushPollingApduMessage.setBusinessType(JsonUtil.getString(jsonObject, "businessType"));
        return pushPollingApduMessage;
    }

    /**
     * Returns the parsed content, or null after logging when the content is not valid JSON.
     */
    public final JSONObject parsePushMsg(String content) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(content);
        } catch (JSONException e) {
            LogC.infoWithFlag(TAG, "parsePushMsg, get json exception.", false);
        }
        if (jsonObject == null) {
            LogC.infoWithFlag(TAG, "parsePushMsg, jsonobject is null", false);
            return null;
        }
        return jsonObject;
    }

    /**
     * Handles notifyqrtokenstate with the card reference, the QR token state and the virtual card
     * reference.
     */
    public final Object parseTokenStateMsg(String content) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(content);
        } catch (JSONException e) {
            LogC.infoWithFlag(TAG, "parseTokenStateMsg, get json exception.", false);
        }
        if (jsonObject == null) {
            LogC.infoWithFlag(TAG, "parseTokenStateMsg, jsonobject is null", false);
            return null;
        }
        PushTokenStateMessage pushTokenStateMessage = new PushTokenStateMessage();
        pushTokenStateMessage.setCardRefId(JsonUtil.getString(jsonObject, "cardRefId"));
        pushTokenStateMessage.setQrTokenState(JsonUtil.getString(jsonObject, "qrTokenState"));
        pushTokenStateMessage.setVirtualCardRefId(JsonUtil.getString(jsonObject, "virtualCardRefId"));
        return pushTokenStateMessage;
    }

    /**
     * First of three free-card parsers, all read with camel-case keys.
     */
    public final Object parseFreeCardMsg(String content) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(content);
        } catch (JSONException e) {
            LogC.infoWithFlag(TAG, "parsePushFreeCardMsg, get json exception.", false);
        }
        if (jsonObject == null) {
            LogC.infoWithFlag(TAG, "parsePushFreeCardMsg, jsonobject is null", false);
            return null;
        }
        PushFreeCardMessage pushFreeCardMessage = new PushFreeCardMessage();
        pushFreeCardMessage.setActivityCode(JsonUtil.getString(jsonObject, "activityCode"));
        // Reads a "msg" key from inside the content object; this is separate from the envelope's
        // msg type read by parsePushMessage.
        pushFreeCardMessage.setMsg(JsonUtil.getString(jsonObject, KEY_MSG));
        pushFreeCardMessage.setIssuerId(JsonUtil.getString(jsonObject, "issuerId"));
        pushFreeCardMessage.setStatus(JsonUtil.getString(jsonObject, "status"));
        pushFreeCardMessage.setUserId(JsonUtil.getString(jsonObject, "userId"));
        return pushFreeCardMessage;
    }

    /**
     * Like parseFreeCardMsg, but carries freeCardId and cplc instead of the msg text.
     */
    public final Object parseFreeCardOpenCardMsg(String content) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(content);
        } catch (JSONException e) {
            LogC.infoWithFlag(TAG, "parsePushFreeCardOpenCardMsg, get json exception.", false);
        }
        if (jsonObject == null) {
            LogC.infoWithFlag(TAG, "parsePushFreeCardOpenCardMsg, jsonobject is null", false);
            return null;
        }
        PushFreeCardOpenCardMessage pushFreeCardOpenCardMessage = new PushFreeCardOpenCardMessage();
        pushFreeCardOpenCardMessage.setActivityCode(JsonUtil.getString(jsonObject, "activityCode"));
        pushFreeCardOpenCardMessage.setFreeCardId(JsonUtil.getString(jsonObject, "freeCardId"));
        pushFreeCardOpenCardMessage.setIssuerId(JsonUtil.getString(jsonObject, "issuerId"));
        pushFreeCardOpenCardMessage.setStatus(JsonUtil.getString(jsonObject, "status"));
        pushFreeCardOpenCardMessage.setUserId(JsonUtil.getString(jsonObject, "userId"));
        pushFreeCardOpenCardMessage.setCplc(JsonUtil.getString(jsonObject, "cplc"));
        return pushFreeCardOpenCardMessage;
    }

    /**
     * Adds transAmountActivity to the open-card field set; reached only for noticeAmountActivity
     * when isRetry is false.
     */
    public final Object parseFreeCardTransAmountMsg(String content) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(content);
        } catch (JSONException e) {
            LogC.infoWithFlag(TAG, "parsePushFreeCardTransAmountMsg, get json exception.", false);
        }
        if (jsonObject == null) {
            LogC.infoWithFlag(TAG, "parsePushFreeCardTransAmountMsg, jsonobject is null", false);
            return null;
        }
        PushFreeCardTransAmountActivityMessage pushFreeCardTransAmountActivityMessage = new PushFreeCardTransAmountActivityMessage();
        pushFreeCardTransAmountActivityMessage.setActivityCode(JsonUtil.getString(jsonObject, "activityCode"));
        pushFreeCardTransAmountActivityMessage.setTransAmountActivity(JsonUtil.getString(jsonObject, "transAmountActivity"));
        pushFreeCardTransAmountActivityMessage.setFreeCardId(JsonUtil.getString(jsonObject, "freeCardId"));
        pushFreeCardTransAmountActivityMessage.setIssuerId(JsonUtil.getString(jsonObject, "issuerId"));
        pushFreeCardTransAmountActivityMessage.setStatus(JsonUtil.getString(jsonObject, "status"));
        pushFreeCardTransAmountActivityMessage.setUserId(JsonUtil.getString(jsonObject, "userId"));
        pushFreeCardTransAmountActivityMessage.setCplc(JsonUtil.getString(jsonObject, "cplc"));
        return pushFreeCardTransAmountActivityMessage;
    }

    /**
     * Static check on an event value; it does not use the parser's routing.
     */
    public static boolean isUpDownloadPushType(String event) {
        LogC.info(TAG, "isUpDownloadPushType, event=" + event);
        // Calling equals on the literal makes a null event return false instead of throwing. For
        // example "01" and "DOWNLOAD" return true, while "download" returns false because the
        // match is case-sensitive.
        return "DOWNLOAD".equals(event) || "01".equals(event);
    }
}
