/*
 * Groups three BaseSwitch values, for ID card validity, address and occupation checks, so that
 * each check can be turned on and version-blocked separately through BaseSwitch.isEnable.
 */
package com.huawei.petalpay.usercommon.base.bean;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 该类实现了基本信息相关验证的开关
 *
 */
@KeepNotProguard
public class CustomerInfoValidateSwitch {

    /**
     * Each field is null until set and the getters return it unchanged, so a switch that was never
     * set reaches callers as null.
     */
    private BaseSwitch idCardValiditySwitch; //证件过期开关

    private BaseSwitch addressSwitch; //地址开关

    private BaseSwitch occupationSwitch; //职业开关

    public BaseSwitch getAddressSwitch() {
        return addressSwitch;
    }

    public BaseSwitch getIdCardValiditySwitch() {
        return idCardValiditySwitch;
    }

    public BaseSwitch getOccupationSwitch() {
        return occupationSwitch;
    }

    public void setAddressSwitch(BaseSwitch swi) {
        addressSwitch = swi;
    }

    public void setIdCardValiditySwitch(BaseSwitch swi) {
        idCardValiditySwitch = swi;
    }

    public void setOccupationSwitch(BaseSwitch swi) {
        occupationSwitch = swi;
    }
}
