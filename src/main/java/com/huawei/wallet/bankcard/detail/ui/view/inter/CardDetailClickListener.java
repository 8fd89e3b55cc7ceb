/*
 * Wraps another click listener behind guards checked in a fixed order: the activity must still
 * exist, the tap must not repeat one on the same view id, and, when requested, the network must be
 * connected. Only when all of them pass is the delegate called, and every path reports the click
 * to ViewClickInstrumentation exactly once.
 */
package com.huawei.wallet.bankcard.detail.ui.view.inter;

import android.app.Activity;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.SecureKeyboardUtil;

import java.lang.ref.WeakReference;

public class CardDetailClickListener implements View.OnClickListener {
    public static final String TAG = "CardDetailClickListener";

    public boolean needNetworkCheck;

    /**
     * Held weakly, so the listener does not keep the activity from being collected; onClick checks
     * for that case before anything else.
     */
    public WeakReference<Activity> activityRef;

    public View.OnClickListener delegateListener;

    public CardDetailClickListener(boolean isNeedNetworkCheck, Activity activity, View.OnClickListener delegateListener) {
        this.needNetworkCheck = isNeedNetworkCheck;
        this.activityRef = new WeakReference<>(activity);
        this.delegateListener = delegateListener;
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        if (activityRef.get() == null) {
            LogC.errorWithFlagRaw(TAG, "activity is null return. v.id is " + view.getId(), false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        // The repeat check is keyed by view id, so distinct views with the same id share one
        // throttle.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogC.infoWithFlag(TAG, "double click return. v.id is " + view.getId(), false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        if (needNetworkCheck && !NetworkUtil.isNetworkConnected(activityRef.get())) {
            LogC.infoWithFlag(TAG, "show no net return. v.id is " + view.getId(), false);
            // The message text comes from the app-wide context, while the activity only hosts the
            // message.
            SecureKeyboardUtil.showMessage(activityRef.get(), BaseCommonContext.getInstance().getString(R.string.no_network));
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        // With a null delegate a tap that passes every guard does nothing but get reported.
        if (delegateListener != null) {
            delegateListener.onClick(view);
        }
        ViewClickInstrumentation.clickOnView(view);
    }
}
