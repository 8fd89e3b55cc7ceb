/*
 * Dialog fragment version of the presenter wiring. onCreate creates the list, lets the subclass
 * fill it through addPresenters, and attaches each presenter with this fragment as view and the
 * host activity as context. onDestroy detaches them all.
 */
package com.huawei.petalpay.usercommon.base.mvp;

import android.os.Bundle;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.walletapi.PetalPayDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseDialogFragment
 *
 */
public abstract class BaseMvpDialogFragment extends PetalPayDialogFragment
    implements IBaseView {
    /**
     * mPresenters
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
        if (mPresenters != null) {
            mPresenters.add(presenter);
        }
    }

    /**
     * prefixTag
     *
     * @return prefixTag
     */
    public abstract String getPrefixTag();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogPetalPay.info(getPrefixTag(), "onCreate", false);
        super.onCreate(savedInstanceState);
        mPresenters = new ArrayList<>();
        addPresenters();
        for (IBasePresenter presenter : mPresenters) {
            // The host activity is passed as context; BasePresenter.onAttach calls
            // getApplicationContext on it, so it needs a non-null activity.
            presenter.onAttach(this, this.getActivity());
        }
    }

    @Override
    public void onDestroy() {
        LogPetalPay.info(getPrefixTag(), "onDestroy", false);
        super.onDestroy();
        // There is no guard flag here, so onDetach runs for each presenter whenever onDestroy
        // runs, after the superclass call.
        if (mPresenters != null && !mPresenters.isEmpty()) {
            for (IBasePresenter presenter : mPresenters) {
                presenter.onDetach();
            }
        }
    }
}
