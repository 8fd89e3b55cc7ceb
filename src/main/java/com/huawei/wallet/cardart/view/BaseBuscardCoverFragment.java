/*
 * Abstract base for bus card cover fragments that limits the MVVM fragment's view model to
 * BaseBuscardCoverViewModel subclasses and adds only a log tag.
 */
package com.huawei.wallet.cardart.view;

import androidx.databinding.ViewDataBinding;

import com.huawei.wallet.cardart.mvvm.BaseMvvmFragment;
import com.huawei.wallet.cardart.viewmodel.BaseBuscardCoverViewModel;

public abstract class BaseBuscardCoverFragment<B extends ViewDataBinding, VM extends BaseBuscardCoverViewModel> extends BaseMvvmFragment<B, VM> {
    public static final String TAG = BaseBuscardCoverFragment.class.getSimpleName();

}
