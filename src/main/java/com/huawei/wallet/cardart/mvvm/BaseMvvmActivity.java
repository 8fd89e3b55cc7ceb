/*
 * Base activity that connects a data-binding layout to a view model. onCreate runs preInit, sets
 * the layout and keeps its binding, creates the view model, has the subclass bind the two, and
 * then calls initView. Every onResume, including the first, calls refreshData.
 */
package com.huawei.wallet.cardart.mvvm;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.nfc.carrera.ui.NFCBaseActivity;

public abstract class BaseMvvmActivity<B extends ViewDataBinding, VM extends BaseMvvmViewModel> extends NFCBaseActivity {

    public VM viewModel;

    public B binding;

    public abstract void bindViewModel(B b, VM vm);

    public abstract VM createViewModel();

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void preInit();

    public abstract void refreshData();

    @Override
    public void initParentView() {
        initActionBar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preInit();
        setContentView(getLayoutId());
        this.binding = DataBindingUtil.setContentView(this, getLayoutId());
        this.viewModel = createViewModel();
        bindViewModel(this.binding, this.viewModel);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }
}
