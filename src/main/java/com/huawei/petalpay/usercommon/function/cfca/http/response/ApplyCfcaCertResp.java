package com.huawei.petalpay.usercommon.function.cfca.http.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;
import com.huawei.petalpay.usercommon.function.cfca.bean.PubCertInfo;

/**
 * get cfca cert resp
 *
 */
@KeepNotProguard
public class ApplyCfcaCertResp extends BaseResponse {
    /**
     * On a success response with a certificate, this becomes the account access token and the
     * refresh time is reset.
     */
    private String accessToken;

    /**
     * A null value is treated as a failure even when the result code is 000000.
     */
    private PubCertInfo pubCertInfo;

    /**
     * get accessToken
     *
     * @return accessToken as String
     */
    public String getAccessToken() {
        return accessToken;
    }

    /**
     * get PubCertInfo
     *
     * @return pubCertInfo as PubCertInfo
     */
    public PubCertInfo getPubCertInfo() {
        return pubCertInfo;
    }

    /**
     * set accessToken
     *
     * @param accessToken as String
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * set PubCertInfo
     *
     * @param pubCertInfo as PubCertInfo
     */
    public void setPubCertInfo(PubCertInfo pubCertInfo) {
        this.pubCertInfo = pubCertInfo;
    }
}
