package com.huawei.oto.ui.mossel;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.oto.R;
import com.huawei.oto.logic.order.InvoiceRequest;
import com.huawei.oto.ui.widget.ToastUtils;

import java.lang.ref.WeakReference;

/** The invoice submit's answer: a saved invoice goes back to the order; a failure is shown. */
class InvoiceHandler extends Handler {
    private final WeakReference<InvoiceEditActivity> activityRef;

    InvoiceHandler(InvoiceEditActivity activity) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<InvoiceEditActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        InvoiceEditActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.cancelProgress();
        if (msg.what == InvoiceRequest.MSG_INVOICE_SAVED) {
            Intent data = new Intent();
            data.putExtra("invoice", activity.invoice);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        } else if (msg.what == InvoiceRequest.MSG_INVOICE_FAILED) {
            ToastUtils.show(activity, activity.getString(R.string.oto_common_other_network_error));
        }
    }
}
