package com.huawei.wallet.medicarecard.ui.slice;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.Nullable;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.baseactivity.BaseReportFragmentActivity;
import com.huawei.wallet.logic.down.BaseCommonContext;

/**
 * Base for helpers that act for an activity. The UI helpers do nothing when getActivity() returns
 * null.
 */
public abstract class BaseActivitySlice {

    /**
     * get slice context
     *
     * @return Context
     */
    public abstract Context getContext();

    /**
     * get slice activity
     *
     * @return BaseActivity
     */
    @Nullable
    public abstract BaseActivity getActivity();

    /**
     * Resolves a string resource through the application context.
     *
     * @param resId string resId
     * @return String
     */
    public String getString13(int resId) {
        // Uses the application context, so strings still resolve after the activity has gone.
        return BaseCommonContext.getAppContext().getString(resId);
    }

    /**
     * Shows a toast on the activity if it is still available.
     *
     * @param resId string resId
     */
    public void showToast(int resId) {
        // The activity may already be gone, in which case the toast is silently skipped.
        BaseActivity activity = getActivity();
        if (activity != null) {
            activity.showToast(resId);
        }
    }

    /**
     * Shows a progress dialog on the activity if it is still available.
     *
     * @param text String
     */
    public void showProgress(String text) {
        // Skipped when the activity is gone, so no progress dialog appears.
        BaseReportFragmentActivity activity = getActivity();
        if (activity != null) {
            activity.showProgress(text);
        }
    }

    /**
     * Shows a progress dialog with cancel handling on the activity if it is still available.
     *
     * @param text String
     * @param cancelable boolean
     * @param listener OnCancelListener
     */
    public void showProgress(String text, boolean cancelable, DialogInterface.OnCancelListener listener) {
        BaseReportFragmentActivity activity = getActivity();
        if (activity != null) {
            activity.showProgress(text, cancelable, listener);
        }
    }

    /**
     * Hides the activity's progress dialog.
     */
    public void dismissProgress() {
        BaseReportFragmentActivity activity = getActivity();
        if (activity != null) {
            // Hiding the progress is done through cancelProgress on the activity.
            activity.cancelProgress();
        }
    }
}
