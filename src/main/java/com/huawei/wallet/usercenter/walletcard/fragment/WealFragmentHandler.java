/*
 * Handles messages for a WealthFragment and acts only on MSG_PROGRESS. It holds the fragment
 * weakly and drops any message once the fragment has been collected or its activity is null or
 * finishing. For MSG_PROGRESS it hides the progress view when the fragment has data. With no data,
 * it shows the error view when there is no network, and the progress view otherwise.
 */
package com.huawei.wallet.usercenter.walletcard.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.usercenter.main.wealth.ui.WealthFragment;

import java.lang.ref.WeakReference;

public class WealFragmentHandler extends Handler {

    public static final long TIMEOUT_MILLIS = 30;

    public static final int MSG_PROGRESS = 10011;

    public static final String TAG = "WEALTH_" + WealthFragment.class.getSimpleName() + "_Handler";

    /**
     * Weak, so a pending message does not keep a destroyed fragment in memory.
     */
    public final WeakReference<WealthFragment> fragmentRef;

    public WealFragmentHandler(WealthFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        WealthFragment fragment = fragmentRef.get();
        if (fragment == null) {
            LogC.error(TAG, "handleMessage fragment == null, return");
            return;

        }

        Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing()) {
            LogC.error(TAG,"handleMessage fragment activity is invalid, return");
            return;
        }

        // Any other what value is logged and ignored.
        int flag = msg.what;
        LogC.info(TAG, "handleMessage flag, what=" + flag);
        if (flag == MSG_PROGRESS) {
            View progressBar = fragment.getProgressBar();
            if (progressBar == null) {
                LogC.error(TAG, "handleMessage progressBar == null, return");
                return;
            }

            if (fragment.hasData()) {
                LogC.info(TAG, "handleMessage containsData progress - gone");
                progressBar.setVisibility(View.GONE);
            } else {
                // The network is checked only when there is no data, so a fragment that has data
                // hides the progress view even offline.
                if (!Util.isNetworkAvailable(activity)) {
                    LogC.info(TAG, "handleMessage no containsData  no network - showErrorView");
                    fragment.showErrorView();
                } else {
                    LogC.info(TAG, "handleMessage no containsData  has network - progress show");
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
