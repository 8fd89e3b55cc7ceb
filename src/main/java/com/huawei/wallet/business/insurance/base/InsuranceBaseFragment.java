/*
 * Base fragment for insurance screens. It keeps the host context while attached and forwards
 * lifecycle events to HiAnalytics FragmentInstrumentation. Pause and resume are logged under the
 * subclass's name. On every onStart it passes the shared reportData map to a hook that subclasses
 * override to fill it.
 */
package com.huawei.wallet.business.insurance.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.wallet.business.insurance.util.LogInsurance;

import java.util.LinkedHashMap;
import java.util.Map;

//金融保险基类fragment
public class InsuranceBaseFragment extends Fragment {
    /**
     * Non-null only between onAttach and onDetach.
     */
    public Context context;

    //上报数据，onStart时交由setReportData填充
    public LinkedHashMap<String, String> reportData = new LinkedHashMap<>();

    /**
     * Uses the runtime class, so log lines name the concrete subclass rather than this base class.
     */
    private String getClassName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that the fragment no longer holds the host after detaching.
        this.context = null;
    }

    @Override
    @HAInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentInstrumentation.onHiddenChangedByFragment(this, hidden);
    }

    @Override
    @HAInstrumented
    public void onPause() {
        super.onPause();
        LogInsurance.logInfo(getClassName(), " Heart client operation onPause() ", null,false);
        FragmentInstrumentation.onPauseByFragment(this);
    }

    @Override
    @HAInstrumented
    public void onResume() {
        super.onResume();
        LogInsurance.logInfo(getClassName(), " Heart client operation onResume() ", null,false);
        FragmentInstrumentation.onResumeByFragment(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including a return from the background, not only on the first one.
        setReportData(reportData);
    }

    @Override
    @HAInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentInstrumentation.onViewCreatedByFragment(this, view, savedInstanceState);
    }

    @Override
    @HAInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentInstrumentation.setUserVisibleHintByFragment(this, isVisibleToUser);
    }

    //onStart时调用，子类覆写该方法填充上报数据
    public void setReportData(Map<String, String> reportData) {
    }
}
