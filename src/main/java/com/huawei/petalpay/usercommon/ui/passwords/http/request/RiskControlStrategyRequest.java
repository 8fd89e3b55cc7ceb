package com.huawei.petalpay.usercommon.ui.passwords.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class RiskControlStrategyRequest extends UserBaseRequest {
    private String guardianToken;
    private String channel;

    private Integer hasScreenLock;

    /**
     * 获取此对象属性 {@link #guardianToken}
     *
     * @return guardianToken
     */
    public String getGuardianToken() {
        return guardianToken;
    }

    /**
     * 获取此对象属性 {@link #channel}
     *
     * @return 渠道
     */
    public String getChannel() {
        return channel;
    }

    /**
     * 获取此对象属性 {@link #hasScreenLock}
     *
     * @return 是否设置锁屏，未赋值时为0
     */
    public int getHasScreenLock() {
        // Null maps to 0, so this never returns null even though the field is an Integer. An unset
        // flag and an explicit 0 look the same to callers.
        return hasScreenLock == null ? 0 : hasScreenLock;
    }

    /**
     * 赋值此对象属性 {@link #guardianToken}
     *
     * @param guardianToken guardianToken
     */
    public void setGuardianToken(String guardianToken) {
        this.guardianToken = guardianToken;
    }

    /**
     * 赋值此对象属性 {@link #channel}
     *
     * @param channel 渠道
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * 赋值此对象属性 {@link #hasScreenLock}
     *
     * @param hasScreenLock 是否设置锁屏
     */
    public void setHasScreenLock(Integer hasScreenLock) {
        // Null is accepted here and later read back as 0 through getHasScreenLock.
        this.hasScreenLock = hasScreenLock;
    }
}
