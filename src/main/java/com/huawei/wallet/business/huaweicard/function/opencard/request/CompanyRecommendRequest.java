/*
 * Request carrying a search keyword and a result size on top of the base request; the constructors
 * only forward to the base class.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CompanyRecommendRequest extends HuaweiCardBaseRequest {
    private String keyword;
    /**
     * Defaults to 0 when setSize is never called; the setter accepts any int, including zero or
     * negative values, without checking.
     */
    private int size;

    public CompanyRecommendRequest(String cplc) {
        super(cplc);
    }

    public CompanyRecommendRequest(String cplc, String deviceModel) {
        super(cplc, deviceModel);
    }

    public CompanyRecommendRequest(String iDeviceType, int iChannel, String deviceId, String iAppId, String iChannelId) {
        super(iDeviceType, iChannel, deviceId, iAppId, iChannelId);
    }

    public String getKeyword() {
        return this.keyword;
    }

    public int getSize() {
        return this.size;
    }

    public void setKeyword(String keyword2) {
        this.keyword = keyword2;
    }

    public void setSize(int size2) {
        this.size = size2;
    }
}
