/*
 * Keeps the host context while the fragment is attached, and on each pause and resume logs and
 * sends a report tagged with the concrete subclass's simple name. onStart hands the instance's
 * report map to setReportData so a subclass can fill it. Because onStart runs before onResume,
 * entries added there go out with the resume report.
 */
package com.huawei.petalpay.usercommon.walletapi;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.bi.BusinessBiUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class PetalPayBaseFragment extends Fragment {
    protected Context mContext;

    /**
     * The same map object goes to the hook and to both reports, so entries a subclass adds stay in
     * place for every later pause and resume.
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
        // Cleared so the fragment stops referring to the context once it is detached.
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

    /**
     * The base hook leaves the map empty; overriding it is how a subclass adds report fields.
     */
    public void setReportData(Map<String, String> reportData) {

    }


}
