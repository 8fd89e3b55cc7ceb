package com.huawei.hms.hbm;

import android.content.Intent;

import com.huawei.hms.hbm.api.bean.req.BaseKitRequest;
import com.huawei.hms.hbm.api.bean.rsp.BaseKitResponse;
import com.huawei.hms.hbm.utils.JsonUtils;

/**
 * Sends a BaseKitRequest and parses the JSON body into a BaseKitResponse, with Intent as the second result type.
 */
public class BaseKitTask extends BaseHbmTask<BaseKitResponse, Intent> {
    public BaseKitTask(BaseKitRequest request) {
        super(request);
    }

    @Override
    public BaseKitResponse parseResponse(String body) {
        return JsonUtils.parseObject(body, BaseKitResponse.class);
    }
}
