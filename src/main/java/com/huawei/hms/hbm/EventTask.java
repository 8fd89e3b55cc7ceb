/*
 * A BaseHbmTask that carries an EventReq and parses the reply body as JSON into a BaseKitResponse,
 * with Intent as its second result type.
 */
package com.huawei.hms.hbm;

import android.content.Intent;

import com.huawei.hms.hbm.api.bean.req.EventReq;
import com.huawei.hms.hbm.api.bean.rsp.BaseKitResponse;
import com.huawei.hms.hbm.utils.JsonUtils;

public class EventTask extends BaseHbmTask<BaseKitResponse, Intent> {
    public EventTask(EventReq eventReq) {
        super(eventReq);
    }

    @Override // com.huawei.hms.hbm.BaseHbmTask
    public BaseKitResponse parseResponse(String body) {
        return JsonUtils.parseObject(body, BaseKitResponse.class);
    }
}
