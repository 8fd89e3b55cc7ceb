/*
 * Base activity that ties presenters to the screen lifecycle. onCreate sets the layout and builds
 * a fresh presenter list. It then lets the subclass fill the list in addPresenters, attaches each
 * presenter with this activity as both view and context, calls initView and starts a wake lock.
 * onDestroy detaches every presenter. The other lifecycle overrides only log under the subclass's
 * tag.
 */
package com.huawei.wallet.business.fund.base.mvp;

import android.content.Context;
import android.os.Bundle;

import com.huawei.wallet.business.fund.util.LogFund;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.util.KeyguardUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class FundMvpBaseActivity extends BaseWalletActivity implements IBaseView {
    public List<IBasePresenter> presenters;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogFund.debug(getPrefixTag(), "onCreate", false);
        super.onCreate(savedInstanceState);
        setSelfContentView();
        // The list must exist before addPresenters runs, because addPresenter silently drops
        // presenters while the list is null.
        presenters = new ArrayList<>();
        addPresenters();
        for (IBasePresenter presenter : presenters) {
            // Presenters attach before initView, so their onViewAttached hooks run before the
            // subclass has set up its views.
            presenter.attach(this, this);
        }
        initView(savedInstanceState);
        KeyguardUtil.beginWakeLock(this);
    }

    public abstract String getPrefixTag();

    public abstract void addPresenters();

    public abstract int getLayoutId();

    private void setSelfContentView() {
        // Returning 0 from getLayoutId leaves setting the content view to the subclass.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
    }

    public abstract void initView(Bundle savedInstanceState);

    public void addPresenter(IBasePresenter presenter) {
        if (presenters != null) {
            presenters.add(presenter);
        }
    }

    @Override
    public void onDestroy() {
        LogFund.debug(getPrefixTag(), "onDestroy", false);
        super.onDestroy();
        if (presenters == null || presenters.isEmpty()) {
            return;
        }

        // Detach runs after super.onDestroy, so presenters drop their references only once the
        // activity has finished its own teardown.
        for (IBasePresenter presenter : presenters) {
            presenter.onDetach();
        }
    }

    @Override
    public void onPause() {
        LogFund.debug(getPrefixTag(), "onPause", false);
        super.onPause();
    }

    @Override
    public void onResume() {
        LogFund.debug(getPrefixTag(), "onResume", false);
        super.onResume();
    }

    @Override
    public void onStart() {
        LogFund.debug(getPrefixTag(), "onStart", false);
        super.onStart();
    }

    @Override
    public void onStop() {
        LogFund.debug(getPrefixTag(), "onStop", false);
        super.onStop();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
