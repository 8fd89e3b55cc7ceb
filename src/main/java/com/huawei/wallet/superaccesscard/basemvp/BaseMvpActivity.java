/*
 * Serves as the base activity for screens that own presenters. onCreate sets the layout, lets the
 * subclass register presenters, attaches each one with the activity as both view and context, and
 * then calls init. Lifecycle callbacks are logged under the subclass's tag, and onDestroy detaches
 * every presenter.
 */
package com.huawei.wallet.superaccesscard.basemvp;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

/**
 * MVP Activity 基类
 */
public abstract class BaseMvpActivity extends BaseActivity implements IBaseView {

    public Bundle savedInstanceState;

    public List<IBasePresenter> presenters;

    /**
     * A value of 0 or less skips setContentView, leaving the subclass to set its own content.
     */
    public abstract int getLayoutId();

    public abstract void init();

    public abstract String getPrefixTag();

    public abstract void addPresenters();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.infoWithFlag(getPrefixTag()
                ,null == savedInstanceState ? "onCreate" : "onCreate savedInstanceState",false);
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        setSelfContentView();
        // The list must exist before addPresenters runs, because addPresenter ignores calls while
        // the list is null, so presenters added before onCreate are dropped.
        presenters = new ArrayList<>();
        addPresenters();
        for (IBasePresenter presenter : presenters) {
            presenter.attach(this, this);
        }
        // init runs last, when the layout is set and all registered presenters are attached.
        init();
    }

    private void setSelfContentView() {
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
    }

    @Override
    public void onStart() {
        LogC.infoWithFlag(getPrefixTag(),"onStart",false);
        super.onStart();
    }

    @Override
    public void onResume() {
        LogC.infoWithFlag(getPrefixTag(),"onResume",false);
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogC.info(getPrefixTag(), "onSaveInstanceState");
    }

    @Override
    public void onPause() {
        LogC.infoWithFlag(getPrefixTag(),"onPause",false);
        super.onPause();
    }

    @Override
    public void onStop() {
        LogC.infoWithFlag(getPrefixTag(),"onStop",false);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        LogC.infoWithFlag(getPrefixTag(),"onDestroy",false);
        super.onDestroy();
        // Presenters are detached only after the superclass's onDestroy has run.
        if (presenters != null && !presenters.isEmpty()) {
            for (IBasePresenter presenter : presenters) {
                presenter.onDetach();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogC.info(getPrefixTag(),"onConfigurationChanged");
    }

    @Override
    public Context getContext() {
        return this;
    }


    /**
     * Meant for use inside addPresenters. A presenter added after onCreate is not attached, though
     * onDestroy still detaches it.
     */
    public void addPresenter(IBasePresenter presenter) {
        if (presenters != null) {
            presenters.add(presenter);
        }
    }
}
