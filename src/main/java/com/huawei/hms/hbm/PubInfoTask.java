package com.huawei.hms.hbm;

import android.content.Intent;

import com.huawei.hms.hbm.api.bean.req.PubInfoReq;
import com.huawei.hms.hbm.api.bean.rsp.PubInfoRsp;
import com.huawei.hms.hbm.utils.JsonUtils;

/**
 * Sends a PubInfoReq and parses the JSON body into a PubInfoRsp, with Intent as the second result type.
 */
public class PubInfoTask extends BaseHbmTask<PubInfoRsp, Intent> {
    public PubInfoTask(PubInfoReq request) {
        super(request);
    }

    @Override
    public PubInfoRsp parseResponse(String body) {
        return JsonUtils.parseObject(body, PubInfoRsp.class);
    }
}
