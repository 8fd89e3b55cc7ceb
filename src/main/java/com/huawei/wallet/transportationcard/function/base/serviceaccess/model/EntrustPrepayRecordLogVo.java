package com.huawei.wallet.transportationcard.function.base.serviceaccess.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A status change record of a no-prepay (entrust) card, as the refund order query returns it.
 */
public class EntrustPrepayRecordLogVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String statusChangeReason;
    private String createTime;
    private String deviceName;
    private String result;

    public static EntrustPrepayRecordLogVo fromJson(JSONObject obj) {
        EntrustPrepayRecordLogVo vo = new EntrustPrepayRecordLogVo();
        vo.statusChangeReason = obj.optString("statusChangeReason", null);
        vo.createTime = obj.optString("createTime", null);
        vo.deviceName = obj.optString("deviceName", null);
        vo.result = obj.optString("result", null);
        return vo;
    }

    public String getStatusChangeReason() {
        return statusChangeReason;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getResult() {
        return result;
    }
}
