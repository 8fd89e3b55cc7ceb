package com.huawei.wallet.ui.petal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.pay.logic.service.auth.AuthTask;
import com.huawei.pay.ui.utils.ToastUtils;
import com.huawei.wallet.R;

import java.lang.ref.WeakReference;

/**
 * The petal screen's replies. The balance load waits for two answers (the balance call and the
 * gateway auth, counted by the NetworkTask): 5/6 record the balance call's outcome, 3 says both
 * are in, 4 that they timed out. An exchange answers 7 (done: the balance is loaded again) or 8.
 */
public class PetalHandler extends Handler {
    private static final int MSG_ALL_REPLIED = 3;

    private static final int MSG_TIMEOUT = 4;

    private static final int MSG_BALANCE_SUCCESS = 5;

    private static final int MSG_BALANCE_FAILED = 6;

    private final WeakReference<MyPetalActivity> activityRef;

    /** Whether the last balance call answered; read when all replies are in. */
    private boolean balanceLoaded = false;

    public PetalHandler(MyPetalActivity activity) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        MyPetalActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case MSG_BALANCE_SUCCESS:
                balanceLoaded = true;
                break;
            case MSG_BALANCE_FAILED:
                balanceLoaded = false;
                break;
            case MSG_ALL_REPLIED:
                finishLoading(activity, balanceLoaded);
                break;
            case MSG_TIMEOUT:
                finishLoading(activity, false);
                break;
            case AuthTask.MSG_EXCHANGE_SUCCESS:
                activity.cancelProgress();
                activity.exchangeDone = true;
                activity.loadBalance(true);
                break;
            case AuthTask.MSG_EXCHANGE_FAILED:
                activity.cancelProgress();
                ToastUtils.showToast(activity, R.string.unconnect_server, 0);
                break;
            default:
                break;
        }
    }

    /**
     * A silent reload that failed keeps what is on screen; a shown load that failed offers the
     * retry view.
     */
    private void finishLoading(MyPetalActivity activity, boolean loaded) {
        activity.isLoading = false;
        activity.cancelProgress();
        if (loaded) {
            activity.setupPetalView();
        } else if (activity.showLoadingProgress) {
            activity.showNetErrorView();
        }
    }
}
