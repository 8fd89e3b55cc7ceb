package com.huawei.petalpayomni;

import androidx.fragment.app.DialogFragment;

import com.huawei.petalpayomni.checkout.bi.LifeCycleReporter;

/**
 * Dialog fragment of the omni checkout whose start and stop are reported. Subclasses fill the
 * report config; the tag defaults to the class name.
 */
public abstract class BaseReportDialogFragment extends DialogFragment {
    private LifeCycleReporter reporter;

    public abstract void fillLifeCycleEvent(LifeCycleReporter.ReportConfig reportConfig);

    @Override
    public void onStart() {
        // Registered once, on the first start, after the subclass has read its arguments; the
        // observer then sees this ON_START and every later start and stop.
        if (reporter == null) {
            LifeCycleReporter.ReportConfig config =
                new LifeCycleReporter.ReportConfig(getClass().getSimpleName(), null, null);
            fillLifeCycleEvent(config);
            reporter = new LifeCycleReporter(config);
            getLifecycle().addObserver(reporter);
        }
        super.onStart();
    }
}
