/*
 * A DialogFragment base that gives every subclass dialog string lookups, lifecycle page reports
 * and night-mode tracking. onCreate records the night-mode bits of uiMode, and
 * onConfigurationChanged compares the new bits against them, so resetContentViewOnUiModeChange
 * runs only when night mode actually flips. onActivityCreated wires the dialog itself while the
 * superclass showing flag is off. It then registers a LifeCycleReporter built from an entity
 * derived from the class name, which subclasses may adjust through specifyReportEntity. The
 * instrumented overrides call the superclass first and then forward the same event to
 * FragmentInstrumentation.
 */
package com.huawei.petalpay;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.petalpay.checkout.bi.LifeCycleReporter;
import com.huawei.petalpay.userapi.api.bi.CustomReport;

import java.util.Locale;

public class BaseDialogFragment2 extends DialogFragment {
    /**
     * Night-mode bits of uiMode (masked with UI_MODE_NIGHT_MASK) as last seen; set in onCreate and
     * compared on each configuration change.
     */
    public int mUiMode;

    /**
     * Formats a string resource with args from the activity's resources, else from the context;
     * returns an empty string when neither is attached or when args is null.
     */
    public String getLocalString(int rId, Object... args) {
        if (getActivity() != null && args != null) {
            return getActivity().getResources().getString(rId, args);
        } else if (getContext() != null && args != null) {
            return getContext().getString(rId, args);
        } else {
            return "";
        }
    }

    /**
     * Same lookup without format arguments; it returns an empty string when the fragment is
     * detached.
     */
    public String getLocalString(int rId) {
        if (getActivity() != null) {
            return getActivity().getResources().getString(rId);
        } else if (getContext() != null) {
            return getContext().getString(rId);
        } else {
            return "";
        }
    }

    private LifeCycleReporter.ReportEntity2 getLifeCycleReporterEntity() {
        String clazzName = this.getClass().getSimpleName();
        // Strips Dialog and Fragment from the simple class name, puts an underscore before each
        // capital and lowercases with an English locale, so PayResultDialog becomes PayResult,
        // then _Pay_Result, then page_pay_result.
        String pageId = "page" + clazzName.replace("Dialog", "")
                .replace("Fragment", "").replaceAll("[A-Z]", "_$0").toLowerCase(Locale.ENGLISH);
        String brand = "PetalPay_" + clazzName;
        // Same derivation with an event prefix, so PayResultDialog gives event_pay_result.
        String apiName = "event" + clazzName.replace("Dialog", "")
                .replace("Fragment", "").replaceAll("[A-Z]", "_$0").toLowerCase(Locale.ENGLISH);
        LifeCycleReporter.ReportEntity2 entity = new LifeCycleReporter.ReportEntity2(brand, pageId, apiName);
        // Applied before the entity is returned, so a subclass's changes are in place before the
        // observer is built from it.
        specifyReportEntity(entity);
        return entity;
    }

    /**
     * Does nothing by default; subclasses override it to change the brand, page or event values
     * before reporting starts.
     */
    public void specifyReportEntity(LifeCycleReporter.ReportEntity2 entity) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        boolean shownState = getShowsDialog();
        // Showing is switched off around the superclass call so that the superclass does not set
        // up the dialog content itself, which the lines below do instead; the flag is restored
        // straight after.
        setShowsDialog(false);
        super.onActivityCreated(savedInstanceState);
        setShowsDialog(shownState);

        PetalPayLogger.logDebug("BaseDialogFragment onActivityCreated");

        View view = getView();
        if (view != null) {
            if (view.getParent() != null) {
                // A view that already sits inside a parent cannot become the dialog content, so
                // this fails at once.
                throw new IllegalStateException("DialogFragment can not be attached to a container view");
            }
            getDialog().setContentView(view);
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            getDialog().setOwnerActivity(activity);
        }
        getDialog().setCancelable(isCancelable());

        Bundle savedDialogState;
        if (savedInstanceState != null && (savedDialogState
                = savedInstanceState.getBundle("android:savedDialogState")) != null) {
            getDialog().onRestoreInstanceState(savedDialogState);
        }

        LifeCycleReporter.ReportEntity2 entity = getLifeCycleReporterEntity();
        // Ties page reporting to this fragment's lifecycle, using the entity derived from the
        // class name.
        getLifecycle().addObserver(new LifeCycleReporter(entity));

        CustomReport.observeLifeCycle(getDialog(), getClass().getSimpleName());
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the current configuration and keeps only the night bits, so other uiMode changes
        // never trigger a content reset.
        int newUiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (mUiMode != newUiMode) {
            mUiMode = newUiMode;
            resetContentViewOnUiModeChange();
        }
    }

    public void resetContentViewOnUiModeChange() {
        // subclasses override this to refresh their content when the night mode changes
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        Dialog dialog = getDialog();
        // Only a PayDialog gets its buttons toggled, and their visibility follows the multi-window
        // flag.
        if (dialog instanceof PayDialog) {
            ((PayDialog) dialog).setButtonsVisible(isInMultiWindowMode);
        }
    }

    @Override
    @HAInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The analytics call comes after the superclass call, as in each of the instrumented
        // overrides below.
        FragmentInstrumentation.onHiddenChangedByFragment(this, hidden);
    }

    @Override
    @HAInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentInstrumentation.setUserVisibleHintByFragment(this, isVisibleToUser);
    }

    @Override
    @HAInstrumented
    public void onResume() {
        super.onResume();
        FragmentInstrumentation.onResumeByFragment(this);
    }

    @Override
    @HAInstrumented
    public void onPause() {
        super.onPause();
        FragmentInstrumentation.onPauseByFragment(this);
    }

    @Override
    @HAInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentInstrumentation.onViewCreatedByFragment(this, view, savedInstanceState);
    }
}
