package com.huawei.petalpay.userapp.function.unionpay.view.presenter;

import android.content.Context;

import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;
import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

/**
 * Assign Union Pay Presenter
 */
public abstract class AssignUnionPayPresenter extends BasePresenter<IBaseView> {
    /**
     * retrieve system error message
     *
     * @return error message content
     */
    public String getSystemErrorMessage() {
        // Returns an empty string rather than throwing when no context is attached, so callers can
        // always hand the result to the view.
        return null == mContext
                ? "" : mContext.getResources().getString(R.string.petalpay_common_system_error);
    }
}
