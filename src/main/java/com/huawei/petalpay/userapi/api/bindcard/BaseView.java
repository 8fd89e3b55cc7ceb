package com.huawei.petalpay.userapi.api.bindcard;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;

/**
 * PetalPay base view with the common methods of a hosting page.
 */
public interface BaseView {
    /**
     * The loading view of the hosting page.
     *
     * @param tips the tips to show
     */
    void showProgress(String tips);

    /**
     * Hide the loading view of the hosting page
     */
    void cancelProgress();

    /**
     * Get the hosting activity
     *
     * @return activity which hosts this page.
     */
    Activity getActivity();

    /**
     * Show DialogFragment for the hosting page
     *
     * @param dialogFragment fragment to show
     */
    void showDialogFragment(DialogFragment dialogFragment);

    /**
     * Hide DialogFragment for the hosting page
     */
    void hideDialogFragment();

    /**
     * finish the hosting page
     */
    void finishWithOK();
}
