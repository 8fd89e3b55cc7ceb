/*
 * Base activity that owns a list of presenters and drives them through the activity lifecycle.
 * onCreate sets the layout, builds the list, has the subclass register presenters through
 * addPresenters, attaches each one with this activity as both view and context, and then calls
 * init. onDestroy detaches every presenter. The other lifecycle callbacks only log under the
 * subclass's prefix tag.
 */
package com.huawei.wallet.cardart.mvp;

import android.content.Context;
import android.os.Bundle;

import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

public abstract class TransportBaseMvpActivity extends NFCBaseActivity implements IBaseView {

    public List<IBasePresenter> presenters;

    public abstract int getLayoutId();

    public abstract String getPrefixTag();

    public abstract void init();

    public abstract void addPresenters();

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * A layout id of zero or below skips setContentView, so no layout is set here.
     */
    private void setSelfContentView() {
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
    }

    /**
     * Works only after onCreate has created the list; calls made before that are silently dropped.
     */
    public void addPresenter(IBasePresenter iBasePresenter) {
        if (this.presenters != null) {
            this.presenters.add(iBasePresenter);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        LogC.infoWithFlag(getPrefixTag(), "onCreate", false);
        super.onCreate(bundle);
        setSelfContentView();
        this.presenters = new ArrayList();
        addPresenters();
        for (IBasePresenter presenter : this.presenters) {
            presenter.attachView(this, this);
        }
        init();
    }

    @Override
    public void onPause() {
        LogC.infoWithFlag(getPrefixTag(), "onPause", false);
        super.onPause();
    }

    @Override
    public void onResume() {
        LogC.infoWithFlag(getPrefixTag(), "onResume", false);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        LogC.infoWithFlag(getPrefixTag(), "onDestroy", false);
        super.onDestroy();
        // Presenters are detached after super.onDestroy, and the list is kept rather than cleared.
        if (this.presenters != null && !this.presenters.isEmpty()) {
            for (IBasePresenter presenter : this.presenters) {
                presenter.onDetach();
            }
        }
    }

    @Override
    public void onStart() {
        LogC.infoWithFlag(getPrefixTag(), "onStart", false);
        super.onStart();
    }

    @Override
    public void onStop() {
        LogC.infoWithFlag(getPrefixTag(), "onStop", false);
        super.onStop();
    }
}
