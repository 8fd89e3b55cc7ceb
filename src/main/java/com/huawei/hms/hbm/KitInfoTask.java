package com.huawei.hms.hbm;

import android.content.Intent;

import com.huawei.hms.hbm.api.bean.req.KitInfoReq;
import com.huawei.hms.hbm.api.bean.rsp.KitInfoRsp;
import com.huawei.hms.hbm.utils.JsonUtils;

/**
 * Sends a KitInfoReq and parses the JSON body into a KitInfoRsp, with Intent as the second result type.
 */
public class KitInfoTask extends BaseHbmTask<KitInfoRsp, Intent> {
    public KitInfoTask(KitInfoReq request) {
        super(request);
    }

    @Override
    public KitInfoRsp parseResponse(String body) {
        return JsonUtils.parseObject(body, KitInfoRsp.class);
    }
}
