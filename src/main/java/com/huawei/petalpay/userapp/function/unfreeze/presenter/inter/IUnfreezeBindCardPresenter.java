package com.huawei.petalpay.userapp.function.unfreeze.presenter.inter;

import com.huawei.petalpay.userapp.function.unfreeze.ui.inter.IUnfreezeBindCardView;
import com.huawei.petalpay.usercommon.base.mvp.IBasePresenter;

/**
 * 解冻绑卡IUnfreezeBindCardPresenter
 *
 */
public interface IUnfreezeBindCardPresenter extends IBasePresenter<IUnfreezeBindCardView> {
}
