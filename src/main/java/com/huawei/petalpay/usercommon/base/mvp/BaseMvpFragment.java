/*
 * Base fragment that links presenters to its lifecycle. onCreate builds and attaches presenters
 * with this fragment as view and the host activity as context. onCreateView inflates getLayoutId
 * and hands the root to initView, and onDestroy detaches every presenter. The other lifecycle
 * callbacks only log under the subclass prefix tag. showChildFragment swaps a child fragment into
 * a container.
 */
package com.huawei.petalpay.usercommon.base.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.walletapi.PetalPayBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseFragment
 *
 */
public abstract class BaseMvpFragment extends PetalPayBaseFragment implements IBaseView {
    /**
     * MIN_CLICK_TIME_INTERVAL
     */
    protected static final long MIN_CLICK_TIME_INTERVAL = 800;

    /**
     * mPresenters
     */
    protected List<IBasePresenter> mPresenters;

    /**
     * addPresenters
     */
    public abstract void addPresenters();

    /**
     * addPresenter
     *
     * @param presenter presenter
     */
    public void addToPresenters(IBasePresenter presenter) {
        // Does nothing before onCreate creates the list.
        if (mPresenters != null) {
            mPresenters.add(presenter);
        }
    }

    /**
     * getLayoutId
     *
     * @return R.layout.xxxxx
     */
    public abstract int getLayoutId();

    /**
     * getPrefixTag
     *
     * @return prefixTag
     */
    public abstract String getPrefixTag();

    /**
     * initview
     *
     * @param rootView View
     */
    public abstract void initView(View rootView);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogPetalPay.info(getPrefixTag(), "onCreate", false);
        super.onCreate(savedInstanceState);
        mPresenters = new ArrayList<>();
        addPresenters();
        for (IBasePresenter presenter : mPresenters) {
            // Attaching here runs each presenter's init before onCreateView, so init cannot rely
            // on the fragment's views.
            presenter.onAttach(this, this.getActivity());
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        // With attachToRoot false the container supplies only layout parameters and the fragment
        // manager adds the view. The layout id is not checked, unlike in the activity.
        View view = inflater.inflate(layoutId, container, false);
        // initView gets the root before it is returned, so subclasses can look up child views
        // there.
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        LogPetalPay.info(getPrefixTag(), "onDestroy", false);
        super.onDestroy();
        // Detaching follows super.onDestroy and has no repeat guard.
        if (mPresenters != null && !mPresenters.isEmpty()) {
            for (IBasePresenter presenter : mPresenters) {
                presenter.onDetach();
            }
        }
    }

    @Override
    public void onPause() {
        LogPetalPay.info(getPrefixTag(), "onPause", false);
        super.onPause();
    }

    @Override
    public void onResume() {
        LogPetalPay.info(getPrefixTag(), "onResume", false);
        super.onResume();
    }

    @Override
    public void onStart() {
        LogPetalPay.info(getPrefixTag(), "onStart", false);
        super.onStart();
    }

    @Override
    public void onStop() {
        LogPetalPay.info(getPrefixTag(), "onStop", false);
        super.onStop();
    }

    /**
     * showChildFragment
     *
     * @param holder   container view id
     * @param fragment fragment
     */
    public void showChildFragment(int holder, Fragment fragment) {
        try {
            FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
            // replace removes any fragment currently in the container; holder and fragment are not
            // checked.
            transaction.replace(holder, fragment);
            transaction.commitAllowingStateLoss();
            // Runs the transaction before returning. An IllegalStateException from the child
            // fragment manager is only logged.
            getChildFragmentManager().executePendingTransactions();
        } catch (IllegalStateException e) {
            LogPetalPay.error(getPrefixTag(), "IllegalStateException", false);
        }
    }
}
