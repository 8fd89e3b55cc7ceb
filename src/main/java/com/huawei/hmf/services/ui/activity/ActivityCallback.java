package com.huawei.hmf.services.ui.activity;

import android.app.Activity;

/**
 * Callback interface about the result.
 */
public abstract class ActivityCallback<T> {
    public Activity activity;

    /**
     * Stores the activity before calling onResult, so getActivity() returns it from inside the
     * callback.
     */
    public void dispatchResult(Activity activity, int result, T res) {
        this.activity = activity;
        this.onResult(result, res);
    }

    /**
     * This method will be called when the activity finishes.
     *
     * @param code  result code
     * @param value result live data
     */
    public abstract void onResult(final int code, final T value);

    /**
     * Get the activity instance.
     *
     * @param <R> The acitity's type
     * @return The activity instance.
     */
    @SuppressWarnings("unchecked")
    public <R extends Activity> R getActivity() {
        // Unchecked cast. If the caller asks for the wrong subtype, a ClassCastException is thrown
        // where the result is assigned.
        return (R) activity;
    }
}
