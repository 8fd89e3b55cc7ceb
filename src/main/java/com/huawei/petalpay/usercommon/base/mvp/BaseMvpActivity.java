/*
 * Base activity that ties presenters to the screen. onCreate sets the layout, creates a fresh
 * presenter list, lets the subclass fill it in addPresenters, attaches each presenter with this
 * activity as both view and context, then calls init. Presenters are detached once, in onPause
 * when finishing or else in onDestroy, guarded by isDestroyed. showFragment puts a fragment into a
 * container and commits at once.
 */
package com.huawei.petalpay.usercommon.base.mvp;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.util.KeyguardUtil;
import com.huawei.petalpay.usercommon.walletapi.PetalPayBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseActivity
 *
 */
public abstract class BaseMvpActivity extends PetalPayBaseActivity implements IBaseView {
    /**
     * Ensures presenters are detached only once, whether onPause (when finishing) or onDestroy
     * reaches destroyMvp() first.
     */
    private volatile boolean isDestroyed = false;

    /**
     * Presenter
     */
    protected List<IBasePresenter> mPresenters;

    /**
     * addPresenters
     */
    public abstract void addPresenters();

    /**
     * addToPresenters
     *
     * @param presenter presenter
     */
    public void addToPresenters(IBasePresenter presenter) {
        // Before onCreate creates the list this call does nothing, so presenters register only
        // from addPresenters onward.
        if (mPresenters != null) {
            mPresenters.add(presenter);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * LayoutId
     *
     * @return R.layout.xxxxx
     */
    public abstract int getLayoutId();

    /**
     * prefixTag
     *
     * @return prefixTag
     */
    public abstract String getPrefixTag();

    /**
     * init View
     */
    public abstract void init();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogPetalPay.info(getPrefixTag(), "onCreate", false);
        super.onCreate(savedInstanceState);
        // The layout is set before presenters and init run, so init can find its views.
        setSelfContentView();

        mPresenters = new ArrayList<>();
        addPresenters();
        // Only presenters in the list at this point get onAttach; ones added later through
        // addToPresenters are never attached.
        for (IBasePresenter presenter : mPresenters) {
            presenter.onAttach(this, this);
        }

        init();
        KeyguardUtil.unlock(this);
    }


    @Override
    public void onDestroy() {
        LogPetalPay.info(getPrefixTag(), "onDestroy", false);
        destroyMvp();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        LogPetalPay.info(getPrefixTag(), "onPause", false);
        super.onPause();
        // A finishing activity detaches its presenters at pause, earlier than onDestroy; the flag
        // then makes the later onDestroy call return at once.
        if (isFinishing()) {
            destroyMvp();
        }
    }

    @Override
    public void onResume() {
        LogPetalPay.info(getPrefixTag(), "onResume", false);
        super.onResume();
    }

    private void destroyMvp() {
        LogPetalPay.info(getPrefixTag(), "destroy start. isDestroyed=" + isDestroyed, false);
        // Second and later calls stop here, so each presenter gets onDetach at most once.
        if (isDestroyed) {
            return;
        }
        isDestroyed = true;
        if (mPresenters != null && !mPresenters.isEmpty()) {
            for (IBasePresenter presenter : mPresenters) {
                presenter.onDetach();
            }
        }
        LogPetalPay.info(getPrefixTag(), "destroy end.", false);
    }

    /**
     * showFragment
     *
     * @param holder   container view id
     * @param fragment fragment
     * @param tag      fragment tag
     */
    public void showFragment(int holder, Fragment fragment, String tag) {
        // A zero container id, null fragment or empty tag is logged and ignored.
        if (holder == 0 || fragment == null || TextUtils.isEmpty(tag)) {
            LogPetalPay.error(getClassName(), "showFragment, params error");
            return;
        }

        if (isFinishing()) {
            LogPetalPay.error(getClassName(), "showFragment, activity is finishing");
            return;
        }
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The tag is registered through add only for a fragment not yet added.
            if (!fragment.isAdded()) {
                transaction.add(fragment, tag);
            }
            transaction.replace(holder, fragment);
            // commitAllowingStateLoss avoids the exception a plain commit throws after state is
            // saved; executePendingTransactions applies it before returning. An
            // IllegalStateException is logged and swallowed.
            transaction.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        } catch (IllegalStateException e) {
            LogPetalPay.error(getClassName(), "IllegalStateException", false);
        }
    }

    private void setSelfContentView() {
        int id = getLayoutId();
        // A zero or negative id skips setContentView, so the subclass can set its content itself.
        if (id > 0) {
            setContentView(id);
        }
    }
}
