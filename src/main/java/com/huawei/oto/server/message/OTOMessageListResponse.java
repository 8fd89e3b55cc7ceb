/*
 * Wraps the message list reply, filling messageList through OTOMessageParse.parseMessages when
 * onSuccess runs.
 */
package com.huawei.oto.server.message;

import com.huawei.oto.model.message.OTOMessage;
import com.huawei.oto.server.Response;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 类描述 [拉取推送消息列表返回结果]
 */

public class OTOMessageListResponse extends Response {

    /**
     * Stays null unless onSuccess runs, so callers must handle a null result from getMessageList.
     */
    private ArrayList<OTOMessage> messageList;

    public OTOMessageListResponse(String data) {
        super(data, "OTOMessageListResponse");
        parseResponse();
    }

    public ArrayList<OTOMessage> getMessageList() {
        return messageList;
    }

    @Override
    public void onSuccess(JSONObject jsonRsp) throws Exception {
        messageList = OTOMessageParse.parseMessages(jsonRsp);
    }

}
