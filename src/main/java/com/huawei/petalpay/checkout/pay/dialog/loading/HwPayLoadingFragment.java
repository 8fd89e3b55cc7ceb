/*
 * Hosts a PayLoadingDialog as a dialog fragment: onCreateDialog builds it for the current activity
 * and keeps a reference, which onConfigurationChanged uses to refresh the content and
 * onDestroyView clears.
 */
package com.huawei.petalpay.checkout.pay.dialog.loading;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.petalpay.BaseDialogFragment2;
import com.huawei.petalpay.PayLoadingDialog;
import com.huawei.petalpay.PetalPayLogger;

/**
 * PayLoading载体
 */
public class HwPayLoadingFragment extends BaseDialogFragment2 {
    private static final String TAG = "HwPayLoadingFragment";
    /**
     * Set only between onCreateDialog and onDestroyView; null outside that window.
     */
    public PayLoadingDialog dialog;

    @Override
    @NonNull
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        PetalPayLogger.logWithTag(TAG, "onCreateDialog", false);
        PayLoadingDialog hwDialog = new PayLoadingDialog(getActivity());
        this.dialog = hwDialog;
        return this.dialog;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.dialog = null;
    }

    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        PetalPayLogger.logWithTag(TAG, "onConfigurationChanged", false);
        // Skips the refresh once the view is destroyed and the dialog reference is gone.
        if (dialog != null) {
            dialog.onContentChanged();
        }
    }
}
