/*
 * Builds CommonBaseDialogFragment instances whose only argument is a ProgressState parcelled under
 * the key "commonDialogParam". Each factory method creates a fresh fragment, Bundle and state,
 * fills a different subset of the state's fields, and attaches the Bundle with setArguments before
 * returning. All five methods set enabled and selected to false. Fields a method does not set keep
 * whatever defaults ProgressState gives them.
 */
package com.huawei.petalpay;

import android.os.Bundle;

import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.checkout.pay.dialog.common.CommonBaseDialogFragment;

public final class CommonDialogFactory {
    /**
     * The only variant that also sets count and mode explicitly to 0; index, total and status come
     * straight from the caller.
     */
    public static CommonBaseDialogFragment createDialog(int code, int index, int total, int status) {
        CommonBaseDialogFragment commonBaseDialogFragment = new CommonBaseDialogFragment();
        Bundle parameter = new Bundle();
        ProgressState progressState = new ProgressState();
        progressState.code = code;
        progressState.count = 0;
        progressState.index = index;
        progressState.total = total;
        progressState.status = status;
        progressState.mode = 0;
        progressState.enabled = false;
        progressState.selected = false;
        parameter.putParcelable("commonDialogParam", progressState);
        commonBaseDialogFragment.setArguments(parameter);
        return commonBaseDialogFragment;
    }

    /**
     * Text variant: title and message are stored as given, and index is left at its default rather
     * than taken from the caller.
     */
    public static CommonBaseDialogFragment createDialogWithTexts(int code, String title, String message, int total, int status) {
        CommonBaseDialogFragment commonBaseDialogFragment = new CommonBaseDialogFragment();
        Bundle parameter = new Bundle();
        ProgressState progressState = new ProgressState();
        progressState.code = code;
        progressState.title = title;
        progressState.message = message;
        progressState.total = total;
        progressState.status = status;
        progressState.enabled = false;
        progressState.selected = false;
        parameter.putParcelable("commonDialogParam", progressState);
        commonBaseDialogFragment.setArguments(parameter);
        return commonBaseDialogFragment;
    }

    /**
     * Like createDialog, but status is forced to 0 instead of coming from the caller, and count
     * and mode are not touched.
     */
    public static CommonBaseDialogFragment createDialogWithResId(int code, int index, int total) {
        CommonBaseDialogFragment commonBaseDialogFragment = new CommonBaseDialogFragment();
        Bundle parameter = new Bundle();
        ProgressState progressState = new ProgressState();
        progressState.code = code;
        progressState.index = index;
        progressState.total = total;
        progressState.status = 0;
        progressState.enabled = false;
        progressState.selected = false;
        parameter.putParcelable("commonDialogParam", progressState);
        commonBaseDialogFragment.setArguments(parameter);
        return commonBaseDialogFragment;
    }

    /**
     * Single-text variant: only message is set, title and index keep their defaults, and status is
     * fixed at 0.
     */
    public static CommonBaseDialogFragment createDialogWithText(int code, String message, int total) {
        CommonBaseDialogFragment commonBaseDialogFragment = new CommonBaseDialogFragment();
        Bundle parameter = new Bundle();
        ProgressState progressState = new ProgressState();
        progressState.code = code;
        progressState.message = message;
        progressState.total = total;
        progressState.status = 0;
        progressState.enabled = false;
        progressState.selected = false;
        parameter.putParcelable("commonDialogParam", progressState);
        commonBaseDialogFragment.setArguments(parameter);
        return commonBaseDialogFragment;
    }

    /**
     * Uses a fixed code of 2, and status receives the string resource id R.string.petalpay_cancel
     * rather than a caller value, so whatever reads status gets a resource id here.
     */
    public static CommonBaseDialogFragment createDialogWithCancel(int index, int total) {
        CommonBaseDialogFragment commonBaseDialogFragment = new CommonBaseDialogFragment();
        Bundle parameter = new Bundle();
        ProgressState progressState = new ProgressState();
        progressState.code = 2;
        progressState.index = index;
        progressState.total = total;
        progressState.status = R.string.petalpay_cancel;
        progressState.enabled = false;
        progressState.selected = false;
        parameter.putParcelable("commonDialogParam", progressState);
        commonBaseDialogFragment.setArguments(parameter);
        return commonBaseDialogFragment;
    }
}
