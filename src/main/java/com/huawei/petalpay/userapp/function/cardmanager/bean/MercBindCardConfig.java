/*
 * Holds a merchant's card-binding settings: a jump URL, an unbind message, and three flags for
 * returning bind status and jumping automatically after binding or unbinding.
 */
package com.huawei.petalpay.userapp.function.cardmanager.bean;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 商户绑卡配置类。
 */
@KeepNotProguard
public class MercBindCardConfig {
    private String jumpUrl;
    private String unbindMsg;
    /**
     * All three flags start false and read false until a setter passes true.
     */
    private boolean returnBindStatus = false;
    private boolean bindAutoJump = false;
    private boolean unbindAutoJump = false;

    /**
     * May be null if never set; nothing here checks that a URL is present when bindAutoJump or
     * unbindAutoJump is true.
     */
    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getUnbindMsg() {
        return unbindMsg;
    }

    public boolean isBindAutoJump() {
        return bindAutoJump;
    }

    public boolean isReturnBindStatus() {
        return returnBindStatus;
    }

    public boolean isUnbindAutoJump() {
        return unbindAutoJump;
    }

    public void setBindAutoJump(boolean bindAutoJump) {
        this.bindAutoJump = bindAutoJump;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setReturnBindStatus(boolean returnBindStatus) {
        this.returnBindStatus = returnBindStatus;
    }

    public void setUnbindAutoJump(boolean unbindAutoJump) {
        this.unbindAutoJump = unbindAutoJump;
    }

    public void setUnbindMsg(String unbindMsg) {
        this.unbindMsg = unbindMsg;
    }
}
