/*
 * Holds a mobile change flag, mobileStrKey and paychangebindcard in a mutable bean. Setters store
 * values unchanged and getters return them.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.request.coin;

import com.huawei.wallet.business.huaweicard.base.request.AbsInnerCoinSvcParams;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class RebindMobileOtpParams extends AbsInnerCoinSvcParams {
    /**
     * Same flag name as in AddCardApplyParams, and it defaults to false until setMobileChangeFlag
     * is called.
     */
    private boolean mobileChangeFlag;
    private String mobileStrKey;
    /**
     * Stored as a free string through getPaychangebindcard and setPaychangebindcard, and no set of
     * values is enforced.
     */
    private String paychangebindcard;

    public String getMobileStrKey() {
        return this.mobileStrKey;
    }

    public String getPaychangebindcard() {
        return this.paychangebindcard;
    }

    public boolean isMobileChangeFlag() {
        return this.mobileChangeFlag;
    }

    public void setMobileChangeFlag(boolean mobileChangeFlag) {
        this.mobileChangeFlag = mobileChangeFlag;
    }

    public void setMobileStrKey(String mobileStrKey) {
        this.mobileStrKey = mobileStrKey;
    }

    public void setPaychangebindcard(String paychangebindcard) {
        this.paychangebindcard = paychangebindcard;
    }
}
