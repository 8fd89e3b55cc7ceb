/*
 * Asks the face manager wrapper for the face payment version and calls the view's queryDicSuccess
 * once the lookup succeeds; only a success handler is passed here.
 */
package com.huawei.petalpay.usercommon.function.security.presenter.impl;

import android.content.Context;

import com.huawei.petalpay.userapi.impl.walletwrapper.security.FaceManagerWrapper;
import com.huawei.petalpay.usercommon.function.security.ui.inter.FaceCheckIView;

/**
* 查询dic成功presenter
**/
public class FaceCheckPresenter {
    private static final String TAG = "FaceCheckPresenter";

    private FaceCheckIView mViewCallback;

    public FaceCheckPresenter(FaceCheckIView viewCallback) {
        this.mViewCallback = viewCallback;
    }

    /**
     * get face payment version
     *
     * @param context context
     */
    public void getFacePaymentVersion(Context context) {
        // The lambda reads the view stored by the constructor at the time the callback fires.
        FaceManagerWrapper.queryFaceDicForFacePaymentVersion(context,
            () -> mViewCallback.queryDicSuccess()
        );
    }
}
