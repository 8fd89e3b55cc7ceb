/*
 * Base activity that creates and wires presenters for its view. onCreate sets the layout and
 * creates the presenter list. It then calls addPresenters, attaches each presenter to this
 * activity as both context and view, runs init and starts a wake lock. onDestroy detaches every
 * presenter. Subclasses supply the layout, the presenters, the init logic and a log tag.
 */
package com.huawei.wallet.business.insurance.base;

import android.content.Context;
import android.os.Bundle;

import com.huawei.wallet.business.insurance.base.mvp.IBasePresenter;
import com.huawei.wallet.business.insurance.base.mvp.IBaseView;
import com.huawei.wallet.business.insurance.util.LogInsurance;
import com.huawei.wallet.util.KeyguardUtil;

import java.util.ArrayList;
import java.util.List;

//使用mvp模式activity
public abstract class InsuranceMvpBaseActivity extends InsuranceBaseActivity implements IBaseView {

    // 要绑定的Presenters
    public List<IBasePresenter> presenters;

    /**
     * Returning 0 leaves the content view unset.
     */
    public abstract int getLayoutId();

    public abstract void addPresenters();

    public abstract void init();

    /**
     * Tag under which the lifecycle steps are logged.
     */
    public abstract String getPrefixTag();

    @Override
    public Context getContext() {
        return this;
    }

    // 设置布局，布局id为0时不设置
    private void setSelfContentView() {
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogInsurance.logInfo(getPrefixTag(), "onCreate", null, false);
        super.onCreate(savedInstanceState);
        setSelfContentView();
        // The list exists only from this point, so an addPresenter call made before onCreate is
        // dropped.
        presenters = new ArrayList<>();
        addPresenters();
        for (IBasePresenter ibp : presenters) {
            // Each presenter gets this activity both as its context and as its IBaseView.
            ibp.attach(this, this);
        }
        // init runs after every presenter is attached, so it can use them.
        init();
        KeyguardUtil.beginWakeLock(this);
    }

    @Override
    public void onDestroy() {
        LogInsurance.logInfo(getPrefixTag(), "onDestroy", null, false);
        super.onDestroy();
        // Skipped if onCreate never created the list.
        if (null != presenters && !presenters.isEmpty()) {
            for (IBasePresenter ibp : presenters) {
                ibp.onDetach();
            }
        }
    }

    @Override
    public void onPause() {
        LogInsurance.logInfo(getPrefixTag(), "onPause", null, false);
        super.onPause();
    }

    @Override
    public void onResume() {
        LogInsurance.logInfo(getPrefixTag(), "onResume", null, false);
        super.onResume();
    }

    /**
     * Ignored while the list is null. A presenter added after onCreate's attach loop is stored but
     * not attached, though onDestroy still detaches it.
     */
    public void addPresenter(IBasePresenter ibp) {
        if (null != presenters) {
            presenters.add(ibp);
        }
    }
}
