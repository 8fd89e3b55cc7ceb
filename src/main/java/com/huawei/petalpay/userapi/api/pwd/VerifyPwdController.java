package com.huawei.petalpay.userapi.api.pwd;

import com.huawei.petalpay.userapi.api.eventbus.VerifyPassEvent;

/**
 * Caller side of password verification: gets the page once it is created, then the result.
 */
public interface VerifyPwdController {
    void onCreate(VerifyPwdView view);

    void onResult(VerifyPassEvent event);
}
