package com.huawei.petalpay.userapp.function.cardmanager.view.presenter;

import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;
import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

/**
 * 银行卡详情Presenter
 *
 */
public abstract class CardDetailPresenter extends BasePresenter<IBaseView> {
}
