/*
 * Common base for the copy-flow fragments. It keeps a reference to the host activity when that
 * activity is the copy progress screen. It forwards configuration changes and state saving to two
 * hooks that each subclass must implement.
 */
package com.huawei.wallet.superaccesscard.ui.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.pay.ui.basefragment.BaseLifeCycleReportV4Fragment;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.superaccesscard.ui.activity.CopyEncryptionCardProgressActivity;

public abstract class BaseSuperAccessFragment extends BaseLifeCycleReportV4Fragment {
    public static final String TAG = "BaseSuperAccessFragment";

    /**
     * Stays null when the fragment is attached to any other activity, so subclasses check it
     * before use.
     */
    public CopyEncryptionCardProgressActivity hostActivity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof CopyEncryptionCardProgressActivity) {
            this.hostActivity = (CopyEncryptionCardProgressActivity)activity;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogC.info(TAG, "onConfigurationChanged");
        onFragmentConfigChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.logInfo(TAG, savedInstanceState == null ? "onCreate" : "onCreate savedInstanceState", false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogC.info(TAG, "onSaveInstanceState");
        // Runs after the superclass has saved its state, so subclasses add their own keys to the
        // same bundle.
        saveFragmentState(outState);
    }

    public abstract void onFragmentConfigChanged(Configuration paramConfiguration);

    public abstract void saveFragmentState(Bundle paramBundle);
}
