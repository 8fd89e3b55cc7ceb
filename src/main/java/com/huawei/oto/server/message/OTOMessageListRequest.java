/*
 * Builds a request for the push message list, sent to the "OTO" base address plus
 * ServerConstant.getGetMessagesUrl(). The body asks either for a single message by messageId, or
 * for a page described by size, an optional timestamp and an optional type. In both cases it adds
 * user, token and device details taken from AbstractServerRequest. Unlike the Hcoin request, send
 * builds and dispatches the wrapper on the calling thread before HttpRequestUtil.sendAsync takes
 * it.
 */
package com.huawei.oto.server.message;

import com.huawei.oto.server.AbstractServerRequest;
import com.huawei.oto.server.ServerConstant;
import com.huawei.oto.system.context.OTOContext;
import com.huawei.oto.util.StringUtil;
import com.huawei.oto.util.protocol.AbstractCallback;
import com.huawei.oto.util.protocol.http.util.HttpRequestUtil;
import com.huawei.oto.util.protocol.parser.Parser;
import com.huawei.oto.util.protocol.wraper.RequestWrapper;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.overseas.OverSeasManager;

import org.json.JSONObject;

/**
 * 类描述 [拉取推送消息列表]
 */

public class OTOMessageListRequest extends AbstractServerRequest<OTOMessageListResponse> {
    private final static String logTag = OTOMessageListRequest.class
            .getSimpleName();

    private String timestamp = null;

    /**
     * With the no-argument constructor, the request asks for size 0 with no timestamp, type or
     * messageId.
     */
    private int size = 0;

    /**
     * -1 means no type; getBody includes the type only when it is above zero.
     */
    private int messageType = -1;

    private String messageId;

    static class OTOMessageListParse extends Parser {
        @Override
        public Object parse(String data) {
            return parseResponse(data);
        }

        public OTOMessageListResponse parseResponse(String data) {
            LogC.i(logTag, "parse result:" + data, true);
            return new OTOMessageListResponse(data);
        }
    }

    /**
     * 类描述：[构造函数]
     */
    public OTOMessageListRequest() {
    }

    /**
     * 类描述：[构造函数]
     *
     * @param messageType
     *            拉取消息列表的消息类型
     * @param timestamp
     *            消息时间戳
     * @param size
     *            消息大小
     */
    public OTOMessageListRequest(int messageType, String timestamp, int size) {
        this.timestamp = timestamp;
        this.size = size;
        this.messageType = messageType;
    }

    /**
     * 类描述：[构造函数]
     *
     * @param messageId
     *            消息ID
     */
    public OTOMessageListRequest(String messageId) {
        // Only messageId is set here, so getBody takes the single-message branch.
        this.messageId = messageId;
    }


    @Override
    public String getUrl() {
        LogC.e(logTag, "OTOMessageListRequest get url from OverSeasManager" + Thread.currentThread().getId(), false);
        return OverSeasManager.getInstance(OTOContext.getInstance().getApplicationContext()).getGrsUrlSync("OTO")
                + ServerConstant.getGetMessagesUrl();
    }

    @Override
    public void send(AbstractCallback<OTOMessageListResponse> callback) {
        LogC.i(logTag, "Start request.");
        // Built and dispatched directly on the calling thread, with no ThreadPoolManager step as
        // in OTOHcoinGetInfoRequest.
        RequestWrapper<OTOMessageListResponse> wrapper = buildRequest();
        wrapper.setConverter(new OTOMessageListParse());
        wrapper.setCallback(callback);
        HttpRequestUtil.getInstance().sendAsync(wrapper);
    }

    @Override
    public String getBody() {
        try {
            JSONObject jsonObj = new JSONObject();

            // A non-blank messageId wins: size, timestamp and messageType are then left out even
            // if they are set.
            if (StringUtil.isEmpty(messageId, true)) {
                jsonObj.put("size", size);
                if (!StringUtil.isEmpty(timestamp, true))// timeStamp may be
                    // null
                {
                    jsonObj.put("timestamp", timestamp);
                }
                // Example: a messageType of 0 or -1 is omitted, while 3 is sent as 3.
                if (messageType > 0) {
                    jsonObj.put("messageType", messageType);
                }
            }
            else {
                jsonObj.put("messageId", messageId);
            }

            jsonObj.put("userId", getUserId4());
            // Uses the inherited getServiceToken, not the splitting version in
            // OTOHcoinGetInfoRequest; with org.json, putting a null value removes the key instead
            // of failing.
            jsonObj.put("serviceToken", getServiceToken());
            jsonObj.put("anonymId", getAccountId());
            jsonObj.put("appVersion", getChannel());
            jsonObj.put("deviceId", getDeviceId());
            jsonObj.put("screen", getResolution());
            jsonObj.put("firmware", getEmuiVersion());
            jsonObj.put("language", getLanguage());
            jsonObj.put("phoneType", getDeviceModel());

            return jsonObj.toString();
        }
        catch (Exception e) {
            // Any exception while building the object yields a null body.
            LogC.e(logTag, "getSendParameters", e, true);
            return null;
        }
    }
}
