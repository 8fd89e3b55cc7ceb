/*
 * Base fragment for MVP screens. It creates and attaches presenters in onCreate and detaches them
 * in onDestroy. It keeps one inflated root view across onCreateView calls until onDestroyView
 * clears it. It also turns lifecycle and visibility events into onLazyShow and onLazyHide
 * callbacks. The mode read from getLazyMode in onCreateView picks the trigger: in
 * LAZY_MODE_VISIBLE the user-visible hint drives it, along with onResume and onPause while
 * visible, and in LAZY_MODE_RESUME onResume and onPause drive it. updateLazyState drops repeated
 * states, so a callback fires only on a real change.
 */
package com.huawei.wallet.business.insurance.base.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.wallet.business.insurance.base.InsuranceBaseFragment;
import com.huawei.wallet.business.insurance.util.LogInsurance;

import java.util.ArrayList;
import java.util.List;

/**
 * MVP基础Fragment，管理Presenter并支持懒加载
 *
 */
public abstract class BaseMvpFragment extends InsuranceBaseFragment implements IBaseView {
    //不需要懒加载
    public static final int LAZY_MODE_NONE = 0;
    //需要懒加载，并且使用的FragmentPagerAdapter
    public static final int LAZY_MODE_VISIBLE = 1;

    //需要懒加载，并且使用的FragmentStatePagerAdapter
    public static final int LAZY_MODE_RESUME = 2;

    public static final String LAZY_MODE_TYPE_KEY = "lazy_mode_type";

    //当前懒加载模式
    public int lazyMode;

    //当前页面是否进入懒加载
    public boolean lazyActive = false;

    //懒加载情况下,当前页面视图是否已经OK了,OK了才响应ViewPager的visible事件
    public boolean lazyViewReady = false;

    /**
     * Filled through addPresenter while addPresenters runs in onCreate. Every entry is attached in
     * onCreate and detached in onDestroy.
     */
    public List<IBasePresenter> presenters;

    /**
     * Kept between onCreateView calls so a re-created view reuses the inflated layout.
     * onDestroyView sets it back to null.
     */
    public View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogInsurance.logVerbose(getPrefixTag(), "onCreate", false);
        super.onCreate(savedInstanceState);
        // The list must exist before addPresenters runs, since addPresenter silently drops
        // presenters while it is null.
        presenters = new ArrayList<>();

        //添加Presenter
        addPresenters();
        for (IBasePresenter presenter : presenters) {
            // Each presenter gets this fragment as its view and the host activity as its context.
            // BasePresenter.attach calls getApplicationContext on that context, so a null activity
            // would throw there.
            presenter.attach(this, getActivity());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflates only when no root view is kept. initView below still runs on every call,
            // including for a reused view.
            rootView = getLayoutInflater().inflate(getLayoutId(), container, false);
        }
        //初始化视图
        initView(rootView);

        //设置懒加载模式
        LogInsurance.logVerbose(getPrefixTag(), "onCreateView,start setLazyMode : " + getLazyMode(), false);
        // The mode is fixed here. Before this it is 0 (LAZY_MODE_NONE), so no lazy callback can
        // fire earlier.
        lazyMode = getLazyMode();
        getPrefixTag();
        if (LAZY_MODE_VISIBLE == lazyMode) {
            lazyViewReady = true;
            // A pager may set the visible hint before the view exists, while lazyViewReady was
            // still false and the hint was ignored. Replaying it here lets onLazyShow fire now.
            if (getUserVisibleHint()) {
                setUserVisibleHint(true);
            }
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        LogInsurance.logVerbose(getPrefixTag(), "onDestroy", false);
        super.onDestroy();
        if (presenters != null && !presenters.isEmpty()) {
            for (IBasePresenter presenter : presenters) {
                presenter.onDetach();
            }
        }
    }

    @Override
    public void onDestroyView() {
        LogInsurance.logVerbose(getPrefixTag(), "onDestroyView", false);
        super.onDestroyView();
        // Clearing rootView makes the next onCreateView inflate a fresh layout. Clearing
        // lazyViewReady stops visibility hints from triggering callbacks until the view is
        // rebuilt.
        this.rootView = null;
        this.lazyViewReady = false;
    }

    @Override
    public void onPause() {
        LogInsurance.logVerbose(getPrefixTag(), "onPause", false);
        super.onPause();
        // In visible mode only the page currently marked visible reports a hide on pause. Pages
        // without the hint are not reported here.
        if (LAZY_MODE_VISIBLE == lazyMode && getUserVisibleHint()) {
            updateLazyState(false);
        }
        if (LAZY_MODE_RESUME == lazyMode) {
            if (lazyActive && !isResumed()) {
                updateLazyState(false);
            }
            // Forced to false even if the hide above did not run, so the next onResume starts from
            // an inactive state.
            this.lazyActive = false;
        }
    }

    @Override
    public void onResume() {
        LogInsurance.logVerbose(getPrefixTag(), "onResume", false);
        super.onResume();
        if (LAZY_MODE_VISIBLE == lazyMode && getUserVisibleHint()) {
            updateLazyState(true);
        }
        if (LAZY_MODE_RESUME == lazyMode) {
            if (!lazyActive && isResumed()) {
                updateLazyState(true);
            }
            // Set to true whether or not onLazyShow ran, pairing with the reset in onPause.
            this.lazyActive = true;
        }
    }

    @Override
    public void onStart() {
        LogInsurance.logVerbose(getPrefixTag(), "onStart", false);
        super.onStart();
    }

    @Override
    public void onStop() {
        LogInsurance.logVerbose(getPrefixTag(), "onStop", false);
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints are ignored outside visible mode or before onCreateView marked the view ready.
        // Only false-to-true and true-to-false transitions reach updateLazyState.
        if (LAZY_MODE_VISIBLE == lazyMode && lazyViewReady) {
            if (!lazyActive && isVisibleToUser) {
                this.updateLazyState(true);
            }
            if (lazyActive && !isVisibleToUser) {
                this.updateLazyState(false);
            }
        }
    }

    /**
     * 懒加载模式下有效
     * 在以下情况下会触发
     * 1、fragment onResume时 && 当前fragment为userVisibleHint=true
     * 2、 fragment的userVisibleHint从false变为true
     */
    public void onLazyShow() {
        //子类按需实现，默认无操作
    }

    /**
     * 懒加载模式下有效
     * 在以下情况下会触发
     * 1、fragment onPause时 && 当前fragment为userVisibleHint=true
     * 2、 fragment的userVisibleHint从true变为false
     */
    public void onLazyHide() {
        //子类按需实现，默认无操作
    }

    /**
     * Works only once onCreate has created the list; presenters added earlier are lost. Duplicates
     * are not checked, so a presenter added twice is attached and detached twice.
     */
    public void addPresenter(IBasePresenter presenter) {
        if (presenters != null) {
            presenters.add(presenter);
        }
    }

    /**
     * Fragment的切换懒加载机制
     * 若fragment是使用FragmentPagerAdapter包裹的，返回LAZY_MODE_VISIBLE
     * 若fragment是使用FragmentStatePagerAdapter包裹的，返回LAZY_MODE_RESUME
     * 其他情况，返回LAZY_MODE_NONE
     *
     * @return LAZY_MODE常量
     */
    public abstract int getLazyMode();

    /**
     * tag
     *
     * @return tag
     */
    public abstract String getPrefixTag();

    /**
     * 获取布局id
     *
     * @return 布局id
     */
    public abstract int getLayoutId();

    /**
     * 初始化视图
     *
     * @param rootView 根视图
     */
    public abstract void initView(View rootView);

    /**
     * 添加presenter
     */
    public abstract void addPresenters();

    /**
     * 更新懒加载状态
     *
     * @param lazyActive 是否进入懒加载状态
     */
    public final void updateLazyState(boolean lazyActive) {

        // Repeats are dropped. For example, in visible mode setUserVisibleHint(true) sets
        // lazyActive and calls onLazyShow. A later onResume with the hint still true calls
        // updateLazyState(true), which returns here, so onLazyShow runs once.
        if (this.lazyActive == lazyActive) {
            return;
        }

        this.lazyActive = lazyActive;

        if (lazyActive) {
            onLazyShow();
        } else {
            onLazyHide();
        }
    }
}
