/*
 * Holds the reply to a zero-limit base check: a link for querying details and a face-verification
 * flag, added to the fields of the shared base response, with plain getters and setters.
 */
package com.huawei.wallet.business.huaweicard.function.zeroquota.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HCardZeroLimitBaseCheckRsp extends HuaweiCardBaseResponse {
    /**
     * Value of needFaceVerify that means face verification is required.
     */
    public static final String NEED_FACE_VERIFY = "1";

    private String detailCheckUrl; // 详情查询链接
    /**
     * Starts as "-1", so if it is never set it does not equal NEED_FACE_VERIFY.
     */
    private String needFaceVerify = "-1"; // 是否需要进行人脸验证

    public String getDetailCheckUrl() {
        return detailCheckUrl;
    }

    public String getNeedFaceVerify() {
        return needFaceVerify;
    }

    public void setDetailCheckUrl(String detailCheckUrl) {
        this.detailCheckUrl = detailCheckUrl;
    }

    public void setNeedFaceVerify(String needFaceVerify) {
        this.needFaceVerify = needFaceVerify;
    }
}
