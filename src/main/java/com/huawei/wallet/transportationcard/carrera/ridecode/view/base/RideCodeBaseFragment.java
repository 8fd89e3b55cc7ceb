/*
 * Base fragment for ride-code screens that use a presenter. onCreate builds a progress dialog that
 * a touch outside cannot dismiss. onCreateView builds the root with createView and then runs
 * initData, initView and initListener in that order. The presenter is created lazily on the first
 * getPresenter call and gets onDetach in onDestroy if it was ever created.
 */
package com.huawei.wallet.transportationcard.carrera.ridecode.view.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.nfc.carrera.ui.bus.BusBaseV4Fragment;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.base.mvp.IBasePresenter;
import com.huawei.wallet.transportationcard.base.mvp.IBaseView;

public abstract class RideCodeBaseFragment<P extends IBasePresenter> extends BusBaseV4Fragment implements IBaseView {
    protected HwProgressDialogInterface progressDialog;
    protected P presenter;

    protected abstract View createView();

    public abstract P createPresenter();

    protected abstract void initData();

    protected abstract void initListener();

    public abstract void initView();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.progressDialog = WidgetBuilder.createProgressDialog(getContext());
        this.progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogC.i(getLogTag(), " onCreateView");
        // The root is built before the init hooks run, so they run after the views from createView
        // exist.
        View rootView = createView();
        initData();
        initView();
        initListener();
        return rootView;
    }

    @Override
    public void onDestroy() {
        LogC.i(getLogTag(), " onDestroy");
        // presenter stays null unless getPresenter was called, so screens that never used one skip
        // onDetach here.
        if (this.presenter != null) {
            this.presenter.onDetach();
        }
        super.onDestroy();
    }

    protected String getLogTag() {
        return getClass().getSimpleName();
    }

    public P getPresenter() {
        if (this.presenter == null) {
            this.presenter = createPresenter();
        }
        return this.presenter;
    }

    /**
     * Returns the host activity, so it is null while the fragment is not attached; the progress
     * dialog in onCreate is built from this value.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }
}
