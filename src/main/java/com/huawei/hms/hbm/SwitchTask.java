/*
 * A BaseHbmTask that carries a SwitchReq and parses the reply body as JSON into a SwitchRsp, with
 * Intent as its second result type.
 */
package com.huawei.hms.hbm;

import android.content.Intent;

import com.huawei.hms.hbm.api.bean.req.SwitchReq;
import com.huawei.hms.hbm.api.bean.rsp.SwitchRsp;
import com.huawei.hms.hbm.utils.JsonUtils;

public class SwitchTask extends BaseHbmTask<SwitchRsp, Intent> {
    public SwitchTask(SwitchReq switchReq) {
        super(switchReq);
    }

    @Override // com.huawei.hms.hbm.BaseHbmTask
    public SwitchRsp parseResponse(String body) {
        return JsonUtils.parseObject(body, SwitchRsp.class);
    }
}
