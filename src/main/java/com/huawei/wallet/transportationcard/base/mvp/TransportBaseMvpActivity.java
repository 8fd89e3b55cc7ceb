/*
 * Base activity that ties a list of presenters to its own lifecycle. onCreate runs
 * configBeforeSetContentView before super.onCreate and sets the layout when getLayoutId is
 * positive. It then builds a fresh presenter list, lets the subclass fill it in addPresenters,
 * attaches each presenter with this activity as both view and context, and calls init last.
 * onDestroy detaches every presenter after the superclass teardown. The other lifecycle callbacks
 * only log with the subclass tag.
 */
package com.huawei.wallet.transportationcard.base.mvp;

import android.content.Context;
import android.os.Bundle;

import com.huawei.nfc.carrera.ui.bus.BusPayBaseActivity;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

public abstract class TransportBaseMvpActivity extends BusPayBaseActivity implements IBaseView {

    /**
     * This list is null until onCreate, so addPresenter calls made before then are dropped.
     * Presenters added after the attach loop are never attached but are still detached in
     * onDestroy.
     */
    public List<IBasePresenter> presenters;

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.infoWithFlag(getPrefixTag(), "onCreate", false);
        configBeforeSetContentView();
        super.onCreate(savedInstanceState);
        setSelfContentView();
        presenters = new ArrayList<>();
        addPresenters();
        for (IBasePresenter presenter : presenters) {
            presenter.attach(this, this);
        }
        init();
    }

    public void configBeforeSetContentView() {
        LogC.infoWithFlag(getPrefixTag(), "doConfigBeforeSetContentView", false);
    }

    private void setSelfContentView() {
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
    }

    public abstract int getLayoutId();

    public abstract String getPrefixTag();

    @Override
    public abstract void init();

    public abstract void addPresenters();

    public void addPresenter(IBasePresenter presenter) {
        if (null != presenters) {
            presenters.add(presenter);
        }
    }

    @Override
    public void onStart() {
        LogC.infoWithFlag(getPrefixTag(), "onStart", false);
        super.onStart();
    }

    @Override
    public void onResume() {
        LogC.infoWithFlag(getPrefixTag(), "onResume", false);
        super.onResume();
    }

    @Override
    public void onPause() {
        LogC.infoWithFlag(getPrefixTag(), "onPause", false);
        super.onPause();
    }

    @Override
    public void onStop() {
        LogC.infoWithFlag(getPrefixTag(), "onStop", false);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        LogC.infoWithFlag(getPrefixTag(), "onDestroy", false);
        super.onDestroy();
        if (null != presenters && !presenters.isEmpty()) {
            for (IBasePresenter presenter : presenters) {
                presenter.onDetach();
            }
        }
    }
}
