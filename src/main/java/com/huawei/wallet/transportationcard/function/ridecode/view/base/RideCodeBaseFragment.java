/*
 * Base fragment for MVP screens. onCreate builds a progress dialog that ignores outside touches,
 * and onCreateView gets the view from getLayout, attaches the presenter to this fragment, then
 * calls initParams, initView and loadData in that order before returning the view. getPresenter
 * creates the presenter lazily through onBindPresenter; onDestroy dismisses the dialog and
 * detaches the presenter. getContext is overridden to return the host activity.
 */
package com.huawei.wallet.transportationcard.function.ridecode.view.base;

import android.content.Context;
import android.content.DialogInterface;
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

    protected P presenter;

    protected HwProgressDialogInterface progressDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = WidgetBuilder.createProgressDialog(getContext());
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogC.i(getPrefixTag(), " onCreateView");
         // The inflater and container are not passed on, so getLayout must build its view itself;
         // it runs before the presenter is attached.
         View layout = getLayout();
         getPresenter().attach(this, getContext());
         initParams();
         initView();
         loadData();
         return layout;
    }

    @Override
    public void onDestroy() {
        LogC.i(getPrefixTag(), " onDestroy");
        dismissProgress(progressDialog);
        // The presenter stays null if getPresenter was never called, so the check avoids detaching
        // nothing.
        if (presenter != null) {
            presenter.onDetach();
        }
        super.onDestroy();
    }

    public String getPrefixTag() {
        return getClass().getSimpleName();
    }

    /**
     * 绑定presenter
     * @return p
     */
    public abstract P onBindPresenter();

    /**
     * 返回xml布局
     * @return layout
     */
    protected abstract View getLayout();

    /**
     * 初始化参数
     */
    protected abstract void initParams();

    /**
     * 初始化view
     */
    public abstract void initView();

    /**
     * 加载数据
     */
    protected abstract void loadData();

    /**
     * Creates the presenter on first call and reuses it afterwards; onCreateView's attach call is
     * usually the first call.
     */
    public P getPresenter() {
        if (presenter == null) {
            presenter = onBindPresenter();
        }
        return presenter;
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    public void dismissProgress(HwProgressDialogInterface progressDialog) {
        // Works on any dialog passed in; it does nothing for a null dialog or one that is not
        // showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showProgress(HwProgressDialogInterface progressDialog, String message, boolean isCancelable, DialogInterface.OnCancelListener cancelListener) {
        // Nothing is shown while the host activity is finishing.
        if (getActivity().isFinishing()) {
            return;
        }
        // A dialog that is already showing is left as it is, so its message, cancel flag and
        // listener are not updated.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setMessage(message);
            progressDialog.setCancelable(isCancelable);
            progressDialog.setOnCancelListener(cancelListener);
            progressDialog.show();
        }

    }
}
