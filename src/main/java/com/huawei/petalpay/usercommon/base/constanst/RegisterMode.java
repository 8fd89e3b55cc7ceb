/*
 * String codes for the registration mode: HOTA, OOBE, upgrade to real name, or registration with a
 * special name.
 */
package com.huawei.petalpay.usercommon.base.constanst;

public interface RegisterMode {
    /**
     * HOTA注册
     */
    String HOTA = "HOTA";

    /**
     * OOBE注册
     */
    String OOBE = "OOBE";

    /**
     * 升级实名注册
     */
    String UP_REALNAME = "UP_REALNAME";

    /**
     * 特殊姓名注册
     */
    String SPECIAL_NAME = "SPECIAL_NAME";
}
