/*
 * Base for trade record fragments: onCreateView inflates the subclass layout, then calls initView,
 * showProgressDialog and initData in that order, so views exist before any data loading starts.
 * The two dialog helpers act on whichever dialog they are given and ignore null.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.nfc.carrera.ui.bus.BusBaseV4Fragment;

public abstract class BaseTradeRecordFragment extends BusBaseV4Fragment {
    public HwProgressDialogInterface progressDialog;

    public abstract int getLayoutId();

    public abstract void initData();

    public abstract void initView(View view);

    @Override
    public abstract void showProgressDialog();

    @Override
    public void showProgressDialog(HwProgressDialogInterface hwProgressDialogInterface, String str, boolean z, DialogInterface.OnCancelListener onCancelListener) {
        // Only a dialog that is not already showing is configured and shown, so a repeated call
        // does not replace its message, cancelable setting or listener.
        if (hwProgressDialogInterface != null && !hwProgressDialogInterface.isShowing()) {
            hwProgressDialogInterface.setMessage(str);
            hwProgressDialogInterface.setCancelable(z);
            hwProgressDialogInterface.setOnCancelListener(onCancelListener);
            hwProgressDialogInterface.show();
        }
    }

    @Override
    public void dismissProgressDialog(HwProgressDialogInterface hwProgressDialogInterface) {
        // A null or already hidden dialog is left alone.
        if (hwProgressDialogInterface != null && hwProgressDialogInterface.isShowing()) {
            hwProgressDialogInterface.dismiss();
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View inflate = layoutInflater.inflate(getLayoutId(), viewGroup, false);
        initView(inflate);
        showProgressDialog();
        initData();
        return inflate;
    }
}
