package com.huawei.hms.hbm;

import android.content.Intent;

import com.huawei.hms.hbm.api.bean.req.ChannelReq;
import com.huawei.hms.hbm.api.bean.rsp.ChannelRsp;
import com.huawei.hms.hbm.utils.JsonUtils;

/**
 * Sends a ChannelReq and parses the JSON body into a ChannelRsp, with Intent as the second result type.
 */
public class ChannelTask extends BaseHbmTask<ChannelRsp, Intent> {
    public ChannelTask(ChannelReq request) {
        super(request);
    }

    @Override
    public ChannelRsp parseResponse(String body) {
        return JsonUtils.parseObject(body, ChannelRsp.class);
    }
}
