package com.huawei.hms.hbm;

import android.content.Intent;

import com.huawei.hms.hbm.api.bean.req.RelationReq;
import com.huawei.hms.hbm.api.bean.rsp.RelationRsp;
import com.huawei.hms.hbm.utils.JsonUtils;

/**
 * Sends a RelationReq and parses the JSON body into a RelationRsp, with Intent as the second result type.
 */
public class RelationTask extends BaseHbmTask<RelationRsp, Intent> {
    public RelationTask(RelationReq request) {
        super(request);
    }

    @Override
    public RelationRsp parseResponse(String body) {
        return JsonUtils.parseObject(body, RelationRsp.class);
    }
}
