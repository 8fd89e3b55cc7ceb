/*
 * Callbacks the face detection screen implements for failure, success with optional data, and
 * opening the timeout page.
 */
package com.huawei.wallet.business.paychange.function.account.rebind.ui;

import androidx.annotation.Nullable;

import com.huawei.wallet.business.paychange.base.view.MultiBaseViewInterface;

public interface FaceDetectViewInterface extends MultiBaseViewInterface {

    void onFaceDetectFailed(String errCode, String cause, String errMsg);

    void onFaceDetectSuccess(@Nullable String extraData);

    void jumpToResultPage();

}
