/*
 * Declares the steps of the face real-name flow that BaseVerifyFaceRealNameActivity implements:
 * identity check, confirm dialog, face launch, and the success and failure callbacks.
 */
package com.huawei.pay.ui.setting.realname.base;

import android.content.Context;

import com.huawei.pay.ui.setting.realname.callback.OnVerifyIdentifyResultCallback;

public interface IVerifyFaceRealNameHelper {
    void jumpToVerifyIdentify(Context context, String realName, String idCardNum, OnVerifyIdentifyResultCallback callback);

    /**
     * 人脸确认弹出框
     */
    void showFaceInfoConfirmDialog(Context context, String realName);

    void onVerifyFaceSuccess(int resultCode, String realName);

    void onFaceVerifyFailed(int resultCode, String errorMsg);

    /**
     * 跳转到人脸认证
     */
    void jumpToFaceVerify(String idType, String idValue);
}
