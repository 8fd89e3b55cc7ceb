/*
 * The dialog-fragment counterpart of the plain fragment base keeps the attached context and lets a
 * subclass fill a report map through setReportData in onStart. On each pause and resume it logs
 * and sends a report tagged with the subclass's simple name. On resume it also registers itself
 * with CustomReport under that name before the resume report.
 */
package com.huawei.petalpay.usercommon.walletapi;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.huawei.petalpay.userapi.api.bi.CustomReport;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.bi.BusinessBiUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class PetalPayDialogFragment extends DialogFragment {
    protected Context mContext;

    /**
     * There is one map per dialog instance, shared by the hook and both reports, so fields added
     * in onStart are part of every later report.
     */
    private LinkedHashMap<String, String> reportData = new LinkedHashMap<>();

    private String getClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogPetalPay.info(getClassName(), " Heart client operation onPause() ", false);
        BusinessBiUtil.reportPause(mContext, getClassName(), reportData);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not once, so the registration repeats each time the dialog
        // returns to the foreground.
        CustomReport.observeLifeCycle(this, this.getClass().getSimpleName());
        LogPetalPay.info(getClassName(), " Heart client operation onResume() ", false);
        BusinessBiUtil.reportResume(mContext, getClassName(), reportData);
    }

    @Override
    public void onStart() {
        super.onStart();
        setReportData(reportData);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void setReportData(Map<String, String> reportData) {

    }
}
