/*
 * Activity base that builds a data-bound layout and its view model in a fixed order in onCreate,
 * then calls loadData each time the activity resumes.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.nfc.carrera.ui.NFCBaseActivity;

public abstract class BaseMvvmActivity<B extends ViewDataBinding, VM extends BaseMvvmViewModel> extends NFCBaseActivity {

    protected VM mViewModel;

    protected B mBinding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initParams runs before any layout or binding exists. Then come the binding,
        // createViewModel and setBinding, so mBinding and mViewModel are both set by the time
        // initView runs.
        initParams();
        setContentView(getContentLayout());
        mBinding = DataBindingUtil.setContentView(this, getContentLayout());
        mViewModel = createViewModel();
        setBinding(mBinding, mViewModel);
        initView();
    }

    @Override
    public void initParentView() {
        initActionBar();
    }

    @Override
    public void onResume(){
        super.onResume();
        // Also runs on the first resume after onCreate, so data loads on first display and again
        // after each return to this screen.
        loadData();
    }

    /**
     * 设置activity的布局
     *
     * @return 布局id
     */
    public abstract int getContentLayout();

    protected abstract void initParams();

    protected abstract void initView();

    public abstract void loadData();

    /**
     * onCreate中调用，用于DataBinding相关的数据初始化
     * @param binding
     * @param viewModel
     */
    public abstract void setBinding(B binding,VM viewModel);

    protected abstract VM createViewModel();
}
