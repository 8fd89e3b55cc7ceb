package com.huawei.hms.hatool;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

/**
 * 按标志位(4 = UDID，2 = SN，1 = IMEI，依次优先)选出上报的设备标识
 */
public abstract class RequestBase {
    public abstract String getAppId();

    public abstract String hash(String value);

    public abstract String getAppKey();

    public abstract String getDeviceId();

    public abstract int getFlags();

    /**
     * 第一个已启用且可读取的标识；都不可用时类型为NONE、标识为空字符串
     */
    public ReportInfo buildReportInfo(Context context) {
        int flags = getFlags();
        if ((flags & 4) != 0 && !TextUtils.isEmpty(getDeviceId())) {
            return new ReportInfo(ReportInfo.IdType.UDID, getDeviceId());
        }
        if ((flags & 3) != 0) {
            Pair<String, String> ids = DeviceIdProvider.getImeiAndSn(context);
            if ((flags & 2) != 0 && !TextUtils.isEmpty(ids.second)) {
                return new ReportInfo(ReportInfo.IdType.SN, ids.second);
            }
            if ((flags & 1) != 0 && !TextUtils.isEmpty(ids.first)) {
                return new ReportInfo(ReportInfo.IdType.IMEI, ids.first);
            }
        }
        return new ReportInfo(ReportInfo.IdType.NONE, "");
    }
}
