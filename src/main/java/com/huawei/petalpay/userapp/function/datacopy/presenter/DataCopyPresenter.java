package com.huawei.petalpay.userapp.function.datacopy.presenter;

import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;
import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

/**
 * Base presenter for data copy
 *
 */
public abstract class DataCopyPresenter extends BasePresenter<IBaseView> {
}
