package com.huawei.wallet.business.paychange.mvp.base;

import android.content.Context;
import android.os.Bundle;

import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.view.CoinMultiCommonBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that sets its layout, collects its presenters in addPresenters, attaches them before
 * init and detaches them on destroy.
 */
public abstract class BaseMvpActivity extends CoinMultiCommonBaseActivity implements IBaseView {
    public List<IBasePresenter<?>> presenters;

    public abstract int getLayoutId();

    public abstract void addPresenters();

    public abstract void init();

    public abstract String getPrefixTag();

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogPayChange.info(getPrefixTag(), "onCreate", false);
        super.onCreate(savedInstanceState);
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        presenters = new ArrayList<>();
        addPresenters();
        for (IBasePresenter presenter : presenters) {
            presenter.attach(this, this);
        }
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenters != null) {
            for (IBasePresenter<?> presenter : presenters) {
                presenter.onDetach();
            }
        }
    }

    public void addPresenter(IBasePresenter<?> presenter) {
        if (presenters != null) {
            presenters.add(presenter);
        }
    }
}
