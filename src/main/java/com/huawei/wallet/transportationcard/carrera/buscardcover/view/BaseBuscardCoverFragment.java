/*
 * Narrows the generic MVVM fragment base so that its view model must extend the bus card cover
 * view model; it adds no behaviour beyond a tag constant.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.view;

import androidx.databinding.ViewDataBinding;

import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmFragment;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.BaseBuscardCoverViewModel;

/**
 * UI fragment 基类
 */
public abstract class BaseBuscardCoverFragment<B extends ViewDataBinding, VM extends BaseBuscardCoverViewModel>
    extends BaseMvvmFragment<B, VM> {

    private static final String TAG = BaseBuscardCoverFragment.class.getSimpleName();
}
