package com.huawei.wallet.bankcard.token2onecard.http.model;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * server侧返回扩展字段
 */
@KeepNotProguard
public class ExtensionInfo {

    /**
     * A primitive, so a response without this key reads as false, the same as an explicit false.
     */
    private boolean hasPetalQueryRealName;

    /**
     * 是否有查询用户实名信息的权限
     *
     * @return has Petal Query Real Name
     */
    public boolean isHasPetalQueryRealName() {
        return this.hasPetalQueryRealName;
    }

    /**
     * 设置是否有查询用户实名信息的权限
     *
     * @param hasPetalQueryRealName has petal query real name
     */
    public void setHasPetalQueryRealName(boolean hasPetalQueryRealName) {
        this.hasPetalQueryRealName = hasPetalQueryRealName;
    }
}
