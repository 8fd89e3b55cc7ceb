package com.huawei.qrcode.decode;

import android.app.Activity;
import android.content.DialogInterface;

import com.huawei.qrcode.logic.INotifyListener;

/** Closing the scanner's error dialog (button or cancel) answers the caller and ends the screen. */
public final class FinishListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    private final Activity activityToFinish;

    private final INotifyListener notifyListener;

    public FinishListener(Activity activityToFinish, INotifyListener notifyListener) {
        this.activityToFinish = activityToFinish;
        this.notifyListener = notifyListener;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        run();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        run();
    }

    private void run() {
        if (notifyListener != null) {
            notifyListener.onNotifyCallBack();
        }
        activityToFinish.finish();
    }
}
