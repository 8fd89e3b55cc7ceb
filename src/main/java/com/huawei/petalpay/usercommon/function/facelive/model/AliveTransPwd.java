package com.huawei.petalpay.usercommon.function.facelive.model;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * The compressed face image, sent as JSON in the password field of a liveness check.
 */
@KeepNotProguard
public class AliveTransPwd {
    private String image;

    public void setImage(String image) {
        this.image = image;
    }
}
