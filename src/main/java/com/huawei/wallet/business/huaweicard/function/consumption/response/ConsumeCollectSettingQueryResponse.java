/*
 * Response to the settings query. It holds the authorize and notify states as ints next to the
 * base response fields, and its constants name the closed value 0 and the open value 1.
 */
package com.huawei.wallet.business.huaweicard.function.consumption.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ConsumeCollectSettingQueryResponse extends HuaweiCardBaseResponse {
    public static final int NOTICE_CLOSE_STATUS = 0;
    public static final int NOTICE_OPEN_STATUS = 1;
    public static final int SWITCH_CLOSE_STATUS = 0;
    public static final int SWITCH_OPEN_STATUS = 1;
    /**
     * An unset int stays 0, the same value as both CLOSE constants. A response that never fills
     * this field therefore reads as closed.
     */
    private int authorizeStatus;

    private int notifyStatus;

    public int getAuthorizeStatus() {
        return this.authorizeStatus;
    }

    public int getNotifyStatus() {
        return this.notifyStatus;
    }

    public void setAuthorizeStatus(int authorizeStatus) {
        this.authorizeStatus = authorizeStatus;
    }

    public void setNotifyStatus(int notifyStatus) {
        this.notifyStatus = notifyStatus;
    }
}
