/*
 * Fragment base that inflates a data-bound layout, creates its view model and hands both to
 * setBinding in onCreateView. onViewCreated then calls initView and loadData, so both run after
 * the binding and the view model exist.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.nfc.carrera.ui.bus.BusBaseV4Fragment;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.CardfaceReportBean;

public abstract class BaseMvvmFragment<B extends ViewDataBinding, VM extends BaseMvvmViewModel>
    extends BusBaseV4Fragment {

    public VM mViewModel;

    public B mBinding;

    public CardfaceReportBean reportBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment framework attaches the returned
        // root view itself.
        mBinding = DataBindingUtil.inflate(inflater, getContentLayout(), container, false);
        mViewModel = createViewModel();
        setBinding(mBinding,mViewModel);

        return mBinding.getRoot();
    }

    /**
     * 用于获取fragment的布局界面
     * @return 布局id
     */
    public abstract int getContentLayout();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Runs once per view creation, so a fragment whose view is recreated loads its data again.
        loadData();
    }

    protected abstract void initView(View view);

    public abstract void loadData();

    protected abstract VM createViewModel();

    public abstract void setBinding(B binding,VM viewModel);

    /*set CardFaceReportBean*/
    public void setReportBean(CardfaceReportBean cardfaceReportBeanTemp) {
        // Only stored here; this class does not pass it on to the view model or to any adapter.
        this.reportBean = cardfaceReportBeanTemp;
    }
}
