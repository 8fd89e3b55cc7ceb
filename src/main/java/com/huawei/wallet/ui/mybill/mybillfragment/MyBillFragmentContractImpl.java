/*
 * Creates the bill-list view and its presenter from one shared factory instance. createView makes
 * a new fragment and builds a presenter given the view, the factory and the activity; the
 * presenter object returned is not stored here.
 */
package com.huawei.wallet.ui.mybill.mybillfragment;

import android.app.Activity;

import com.huawei.wallet.server.mybill.ISetMyBill;
import com.huawei.wallet.server.mybill.SetMyBillImpl;

public class MyBillFragmentContractImpl implements IMyBillFragmentContract {
    public IMyBillFragmentContract.IMyBillFragmentView fragmentView;

    public static MyBillFragmentContractImpl INSTANCE = null;

    /**
     * The factory is created lazily on the first call and reused afterwards.
     */
    public static MyBillFragmentContractImpl getInstance() {
        if (INSTANCE == null) {
            MyBillFragmentContractImpl buildSinFragment = new MyBillFragmentContractImpl();
            INSTANCE = buildSinFragment;
        }
        return INSTANCE;
    }

    @Override
    public ISetMyBill getSetMyBill() {
        // Each call returns a new instance.
        return new SetMyBillImpl();
    }

    @Override
    public IMyBillFragmentContract.IMyBillFragmentView createView(Activity activity) {
        fragmentView = new MyBillFragement();
        createPresenter(fragmentView, activity);
        return fragmentView;
    }

    public final IMyBillFragmentContract.IMyBillFragmentPresenter createPresenter(
            IMyBillFragmentContract.IMyBillFragmentView view,
            Activity activity) {
        return new MyBillFragmentPresenter(view, this, activity);
    }

}
