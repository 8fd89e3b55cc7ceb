/*
 * Base fragment that, in onCreateView, inflates a data-binding layout, creates its view model and
 * has the subclass bind the two. Once the view exists, onViewCreated calls initViews and then
 * initData, so both can use binding and viewModel. The lifecycle and visibility callbacks call
 * super and then forward the event to the analytics FragmentInstrumentation.
 */
package com.huawei.wallet.cardart.mvvm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.wallet.cardart.bean.CardfaceReportBean;

public abstract class BaseMvvmFragment<B extends ViewDataBinding, VM extends BaseMvvmViewModel> extends Fragment {

    public VM viewModel;

    public B binding;

    /**
     * Report data set by the host and kept for subclasses; nothing in this class reads it.
     */
    public CardfaceReportBean reportBean;

    public abstract VM createViewModel();

    public abstract int getLayoutId();

    public abstract void initData();

    public abstract void initViews(View view, Bundle bundle);

    public abstract void bindViewModel(B b, VM vm);

    public void setReportBean(CardfaceReportBean reportBean) {
        this.reportBean = reportBean;
    }

    /**
     * Empty hook that subclasses can override to react to visibility changes.
     */
    public void onVisibilityChange(int visiblity) {
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to container, because the fragment framework adds the
        // returned root view itself.
        this.binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        this.viewModel = createViewModel();
        bindViewModel(this.binding, this.viewModel);
        return this.binding.getRoot();
    }

    @Override
    @HAInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentInstrumentation.onHiddenChangedByFragment(this, hidden);
    }

    @Override
    @HAInstrumented
    public void onPause() {
        super.onPause();
        FragmentInstrumentation.onPauseByFragment(this);
    }

    @Override
    @HAInstrumented
    public void onResume() {
        super.onResume();
        FragmentInstrumentation.onResumeByFragment(this);
    }

    @Override
    @HAInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view, savedInstanceState);
        initData();
        // Instrumentation is notified only after initViews and initData have run.
        FragmentInstrumentation.onViewCreatedByFragment(this, view, savedInstanceState);
    }

    @Override
    @HAInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentInstrumentation.setUserVisibleHintByFragment(this, isVisibleToUser);
    }
}
