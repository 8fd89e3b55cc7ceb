/*
 * View passed to SmsCodeController.onCreate: inflates custom layouts, starts a countdown, shows
 * error tips.
 */
package com.huawei.petalpay.userapi.api.bindcard;

import android.view.View;

import androidx.annotation.LayoutRes;

public interface SmsCodeView extends BaseView {

    View inflateCustomView(@LayoutRes int layoutId);

    void showCountDown();

    void showErrorTips(String errorCode, String errorTips);
}
