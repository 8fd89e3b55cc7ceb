package com.huawei.hms.hbm;

import android.content.Intent;

import com.huawei.hms.hbm.api.bean.req.AgreementReq;
import com.huawei.hms.hbm.api.bean.rsp.AgreementRsp;
import com.huawei.hms.hbm.utils.JsonUtils;

/**
 * Sends a AgreementReq and parses the JSON body into a AgreementRsp, with Intent as the second result type.
 */
public class AgreementTask2 extends BaseHbmTask<AgreementRsp, Intent> {
    public AgreementTask2(AgreementReq request) {
        super(request);
    }

    @Override
    public AgreementRsp parseResponse(String body) {
        return JsonUtils.parseObject(body, AgreementRsp.class);
    }
}
