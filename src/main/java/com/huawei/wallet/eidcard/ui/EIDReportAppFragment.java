/*
 * Provides a base fragment that reports page pause and resume to NfcHianalyticsUtil under its
 * runtime class's simple name, and forwards lifecycle and visibility callbacks to
 * FragmentInstrumentation.
 */
package com.huawei.wallet.eidcard.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.HashMap;
import java.util.Map;

public class EIDReportAppFragment extends Fragment {
    /**
     * Whatever entries this map holds are sent with every pause and resume report.
     */
    public Map<String,String> analyticsParams = new HashMap<>();
    public Context context;

    private String getClassName() {
        return this.getClass().getSimpleName();
    }

    @HAInstrumented
    @Override
    public void onPause() {
        super.onPause();
        LogC.infoWithFlag(getClassName(), "onPause() ", false);
        // Uses the context saved in onAttach, which onDetach clears to null.
        NfcHianalyticsUtil.reportPagePause(context, getClassName(), analyticsParams);
        FragmentInstrumentation.onPauseByFragment(this);
    }
    @HAInstrumented
    @Override
    public void onResume() {
        super.onResume();
        LogC.infoWithFlag(getClassName(), "onResume() ", false);
        NfcHianalyticsUtil.reportPageResume(context, getClassName(), analyticsParams);
        FragmentInstrumentation.onResumeByFragment(this);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so the page reports can be sent from onPause and onResume.
        this.context = context;
    }
    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that the fragment no longer holds on to its host after detaching.
        context = null;
    }
    @HAInstrumented
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Each instrumented callback calls super first and then passes the same arguments to
        // FragmentInstrumentation.
        FragmentInstrumentation.onViewCreatedByFragment(this, view,
                savedInstanceState);
    }
    @HAInstrumented
    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        FragmentInstrumentation.onHiddenChangedByFragment(this, hidden);
    }

    @HAInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentInstrumentation
                .setUserVisibleHintByFragment(this, isVisibleToUser);
    }
}
