/*
 * View contract that FaceSettingController relies on: it supplies the InitParams, FaceManager and
 * Handler the controller reads, and receives the loading, error, guide, refresh and
 * locked-password calls from the face on/off flows.
 */
package com.huawei.wallet.usercenter.setting.controller;

import android.os.Handler;

import com.huawei.pay.FaceManager;
import com.huawei.pay.logic.biometric.securityenhance.SecurityEnhanceRequestResponseBase;
import com.huawei.pay.logic.common.InitParams;

public interface IFaceViewCallback {

    InitParams getInitParams();

    FaceManager getFaceManager();

    Handler getHandler();

    void showPaymentGuide();

    void showLoading();

    void hideLoading();

    void showErrorString(int i);

    void queryWalletInfo5(boolean isShowLoading);

    void refreshCardList();

    boolean isFaceAvailable();

    void showLockedPassError(SecurityEnhanceRequestResponseBase response);
}
