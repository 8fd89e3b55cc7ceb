/*
 * Declares a get and a set for one boolean bottom-visibility flag, which
 * ThirdPhoneHuaWeiCardFragment implements.
 */
package com.huawei.wallet.business.huaweicard.function.thirdphone;

public interface IBottomStatusListener {
    boolean isBottomVisible();

    void setBottomVisible(boolean visible);
}
