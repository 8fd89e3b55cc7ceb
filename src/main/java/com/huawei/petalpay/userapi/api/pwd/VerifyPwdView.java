package com.huawei.petalpay.userapi.api.pwd;

import android.view.View;

/**
 * The password verify page as seen by its caller: it takes the caller's custom view and is closed
 * by the caller once verification ends.
 */
public interface VerifyPwdView {
    void fillCustomView(View customView);

    void finishVerify();

    void finishOnSuccess();
}
