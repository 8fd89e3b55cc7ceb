/*
 * Reports page pause and resume of an AndroidX fragment to analytics, and forwards lifecycle and
 * visibility events to the HiAnalytics fragment instrumentation. mContext is held only between
 * onAttach and onDetach. reportData is passed to the empty setReportData hook in onStart, so a
 * subclass can fill it before onResume sends it. Pages are reported under the runtime class's
 * simple name.
 */
package com.huawei.pay.ui.basefragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BaseLifeCycleReportV4Fragment extends Fragment {
    /**
     * current context
     */
    public Context mContext;

    /**
     * report data
     */
    public Map<String, String> reportData = Collections
            .synchronizedMap(new HashMap<String, String>());

    /**
     * Uses the runtime class, so each subclass is logged and reported under its own name rather
     * than this base's.
     */
    private String getClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    @HAInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentInstrumentation.setUserVisibleHintByFragment(this, isVisibleToUser);
    }

    @Override
    @HAInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentInstrumentation.onHiddenChangedByFragment(this, hidden);
    }

    @Override
    @HAInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentInstrumentation.onViewCreatedByFragment(this, view, savedInstanceState);
    }

    /**
     * Empty hook called from onStart with the shared synchronized map; subclasses put their report
     * fields into it.
     */
    public void setReportData(Map<String, String> reportData) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cleared again in onDetach, so the analytics calls in onPause and onResume receive the
        // attached context.
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs before onResume, so entries added here are included in the resume report.
        setReportData(reportData);
    }

    @Override
    @HAInstrumented
    public void onPause() {
        super.onPause();
        LogC.info(getClassName(), " Heart client operation onPause() ", false);
        // Sends the current contents of reportData with the pause event.
        NfcHianalyticsUtil.reportPagePause(mContext, getClassName(), reportData);
        FragmentInstrumentation.onPauseByFragment(this);
    }

    @Override
    @HAInstrumented
    public void onResume() {
        super.onResume();
        LogC.info(getClassName(), " Heart client operation onResume() ", false);
        NfcHianalyticsUtil.reportPageResume(mContext, getClassName(), reportData);
        FragmentInstrumentation.onResumeByFragment(this);
    }

}
