/*
 * Base fragment that logs pause and resume under the runtime subclass name and reports them
 * through NfcHianalyticsUtil. It forwards lifecycle and visibility changes to the HiAnalytics
 * fragment instrumentation. Each override calls super first. The context stored in onAttach is the
 * one used for tracking.
 */
package com.huawei.nfc.carrera.ui.bus.basefragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;

public class BusBaseV4Fragment extends Fragment {
    /**
     * Set in onAttach and never cleared here. The fragment lifecycle attaches before resume or
     * pause, so tracking sees it set.
     */
    public Context context;

    /**
     * Uses the runtime class, so each subclass reports its own name; an anonymous subclass would
     * report an empty string.
     */
    private String getClassName() {
        return getClass().getSimpleName();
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
        LogC.info(getClassName(), " onPause, Enter " + getClassName());
        // Posted after super.onPause, under the same name that onResume reports, so the two tracks
        // pair up by class name.
        NfcHianalyticsUtil.postPauseTrack(this.context, getClassName());
        FragmentInstrumentation.onPauseByFragment(this);
    }

    @Override
    @HAInstrumented
    public void onResume() {
        super.onResume();
        LogC.info(getClassName(), " onResume, Enter " + getClassName());
        NfcHianalyticsUtil.postResumeTrack(this.context, getClassName());
        FragmentInstrumentation.onResumeByFragment(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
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
}
