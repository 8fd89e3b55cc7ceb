package com.huawei.wallet.passcommon.business.whitecard.utils;

import android.app.Activity;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.wallet.passcommon.R;

/**
 * Tells the user that the card's service has stopped; the confirm button closes it and runs the
 * confirm callback, if one is set.
 */
public class StopServiceDialog {
    private Runnable confirmCallback;

    public void setConfirmCallback(Runnable confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    public void show(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        HwDialogInterface dialog = WidgetBuilder.createDialog(activity);
        dialog.setMessage(R.string.huaweicard_detail_stop_service);
        dialog.setCancelable(false);
        dialog.setPositiveButton(R.string.wb_pass_card_know, (d, which) -> {
            d.dismiss();
            if (confirmCallback != null) {
                confirmCallback.run();
            }
        });
        dialog.show();
    }

    public void showDialog(Activity activity) {
        show(activity);
    }

    public void showStopDialog(Activity activity) {
        show(activity);
    }
}
