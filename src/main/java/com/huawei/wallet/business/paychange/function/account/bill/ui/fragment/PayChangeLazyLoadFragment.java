/*
 * Fragment base class that defers data loading until both the view has been created and the user
 * visibility hint is true, and then calls loadData at most once until setDataLoaded(false) clears
 * the flag. Subclasses supply the layout id, initView and loadData. The lifecycle and visibility
 * callbacks also forward to the HiAnalytics fragment instrumentation.
 */
package com.huawei.wallet.business.paychange.function.account.bill.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;

public abstract class PayChangeLazyLoadFragment extends Fragment {
    /**
     * Captured in onCreate and read by subclasses; it stays null if the fragment was not attached
     * then.
     */
    public Activity activity;

    public boolean isViewCreated = false;

    public boolean isUserVisible = false;

    /**
     * Blocks repeat loads; subclasses reset it through setDataLoaded to allow another load.
     */
    public boolean isDataLoaded = false;

    public View rootView;

    public void setDataLoaded(boolean flag) {
        this.isDataLoaded = flag;
    }

    public abstract void initView(View view);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment manager adds the returned view to the
        // container.
        this.rootView = inflater.inflate(getLayoutId(), container, false);
        initView(this.rootView);
        this.isViewCreated = true;
        // Covers the case where the visibility hint arrived before the view existed.
        tryLoadData();
        return this.rootView;
    }

    @HAInstrumented
    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        FragmentInstrumentation.onHiddenChangedByFragment(this, isHidden);
    }

    @HAInstrumented
    @Override
    public void onPause() {
        super.onPause();
        FragmentInstrumentation.onPauseByFragment(this);
    }

    @HAInstrumented
    @Override
    public void onResume() {
        super.onResume();
        FragmentInstrumentation.onResumeByFragment(this);
    }

    @HAInstrumented
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentInstrumentation.onViewCreatedByFragment(this, view, savedInstanceState);
    }

    @HAInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Visibility changes only toggle the flag; becoming visible also retries the deferred
        // load.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            this.isUserVisible = true;
            tryLoadData();
        } else {
            this.isUserVisible = false;
        }
        FragmentInstrumentation.setUserVisibleHintByFragment(this, isVisibleToUser);
    }

    // Loads data only once, after the view exists and the fragment is visible
    public final void tryLoadData() {
        // The flag is set even when loadData returns early, so an early return still counts as
        // loaded.
        if ((this.isViewCreated) && (this.isUserVisible) && !this.isDataLoaded) {
            loadData();
            this.isDataLoaded = true;
        }
    }

    public boolean isDataLoaded() {
        return this.isDataLoaded;
    }

    public abstract void loadData();

    public abstract int getLayoutId();
}
