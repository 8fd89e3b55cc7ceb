package com.huawei.hms.hbm;

import android.content.Intent;

import com.huawei.hms.hbm.api.bean.req.MessageReq;
import com.huawei.hms.hbm.api.bean.rsp.MessageRsp;
import com.huawei.hms.hbm.utils.JsonUtils;

/**
 * Sends a MessageReq and parses the JSON body into a MessageRsp, with Intent as the second result type.
 */
public class MessageTask extends BaseHbmTask<MessageRsp, Intent> {
    public MessageTask(MessageReq request) {
        super(request);
    }

    @Override
    public MessageRsp parseResponse(String body) {
        return JsonUtils.parseObject(body, MessageRsp.class);
    }
}
