/*
 * Template fragment for the swipe result screens. onCreateView inflates one shared layout holding
 * an image and a text view, then hands them to the subclass's bindImage and bindText to fill in
 * before the view is returned. Each lifecycle override calls the framework first and then reports
 * the same event to the HiAnalytics fragment instrumentation.
 */
package com.huawei.nfc.carrera.ui.swipe.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.wallet.swipecard.R;

/**
 * Fragment Parent of a few States in swipe Business.
 */
public abstract class BaseSwipePaymentCodeFragment extends Fragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View inflate = inflater.inflate(R.layout.nfc_swipe_base_pament_code, container, false);
        ImageView swipeImage = (ImageView) inflate.findViewById(R.id.swipe_image);
        TextView swipeResult = (TextView) inflate.findViewById(R.id.swipe_result);
        // Binding runs inside onCreateView, after the fragment is attached and before
        // onViewCreated, so subclasses can use resources and strings here.
        bindImage(swipeImage);
        bindText(swipeResult);
        return inflate;
    }

    @Override
    @HAInstrumented
    public void onHiddenChanged(boolean hidden) {
        // The superclass call comes first, so the analytics hook records the event after the
        // framework has handled it.
        super.onHiddenChanged(hidden);
        FragmentInstrumentation.onHiddenChangedByFragment(this, hidden);
    }

    @Override
    @HAInstrumented
    public void onPause() {
        super.onPause();
        FragmentInstrumentation.onPauseByFragment(this);
    }

    @Override
    @HAInstrumented
    public void onResume() {
        super.onResume();
        FragmentInstrumentation.onResumeByFragment(this);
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

    /**
     * @param imageView ImageView
     */
    public abstract void bindImage(ImageView imageView);

    /**
     * @param textView TextView
     */
    public abstract void bindText(TextView textView);

    /**
     * Adds no behaviour and only forwards to the superclass.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

}
