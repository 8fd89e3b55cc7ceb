package com.huawei.wallet.business.huaweicard.impl.activity;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * One recorded entrance step result: its code and when it happened; reported as JSON.
 */
@KeepNotProguard
public class EntranceReportBean {
    private final int code;

    private final long time;

    public EntranceReportBean(int code, long time) {
        this.code = code;
        this.time = time;
    }
}
