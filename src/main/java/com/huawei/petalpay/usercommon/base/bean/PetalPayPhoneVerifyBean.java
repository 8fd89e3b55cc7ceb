/*
 * Holds a phone number check pattern and an on/off switch; the static getPhoneReg hands out the
 * pattern only when the switch is on.
 */
package com.huawei.petalpay.usercommon.base.bean;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * petalpay手机号验证
 *
 */
@KeepNotProguard
public class PetalPayPhoneVerifyBean {
    private String verifyReg; //验证正则表达式

    private boolean verifySwitch; //验证开关（true：开，false：关）

    /**
     * 验证开关打开时返回手机号验证正则，否则返回空串
     *
     * @param bean PetalPayPhoneVerifyBean
     * @return String
     */
    public static String getPhoneReg(PetalPayPhoneVerifyBean bean) {
        // A null bean and a switch that is off both give an empty string. With the switch on,
        // verifyReg is returned as stored, which can itself be null.
        if (bean != null && bean.isVerifySwitch()) {
            return bean.getVerifyReg();
        }

        return "";
    }

    public String getVerifyReg() {
        return verifyReg;
    }

    public boolean isVerifySwitch() {
        return verifySwitch;
    }

    public void setVerifyReg(String verify) {
        verifyReg = verify;
    }

    public void setVerifySwitch(boolean isChectPhone) {
        verifySwitch = isChectPhone;
    }
}
