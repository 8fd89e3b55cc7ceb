/*
 * Holds the reply to querying a one-click bind-card registration, as returned by
 * RegisterServiceImp.queryOneClickBindRegisterResult. It carries the access token, open ID and
 * refresh token plus the nested bind-card notice. When that method's public-key lookup fails, it
 * returns a new instance with only the error code and description set, leaving all four fields
 * null.
 */
package com.huawei.petalpay.userapp.function.register.http.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 用户中心一键绑卡注册 查询一键绑卡注册结果 返回值
 *
 */
@KeepNotProguard
public class QueryOneClickBindRegisterResultResponse extends BaseResponse {
    /**
     * accessToken
     */
    private String accessToken;
    /**
     * openId
     */
    private String openId;

    /**
     * Like the other tokens, this has no fallback and stays null unless set.
     */
    private String refreshToken;
    /**
     * 绑卡返回参数
     */
    private BindUnionCardNotifyResponse bindUnionCardNotifyRsp;


    /**
     * getAccessToken
     *
     * @return accessToken
     */
    public String getAccessToken() {
        return this.accessToken;
    }


    /**
     * getBindUnionCardNotifyRsp
     *
     * @return bindUnionCardNotifyRsp
     */
    public BindUnionCardNotifyResponse getBindUnionCardNotifyRsp() {
        // May be null even on a reply that has tokens; check it before reading its result codes.
        return this.bindUnionCardNotifyRsp;
    }

    public String getOpenId() {
        return openId;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setBindUnionCardNotifyRsp(BindUnionCardNotifyResponse bindUnionCardNotifyRsp) {
        this.bindUnionCardNotifyRsp = bindUnionCardNotifyRsp;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
