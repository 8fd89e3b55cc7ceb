package com.huawei.pay.ui.pay;

import androidx.fragment.app.DialogFragment;
import android.text.TextUtils;

import com.huawei.pay.model.PayResponse;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.PayStringIds;
import com.huawei.pay.ui.PayAlertDialogFragment;

/**
 * Builds the note dialog that shows a pay response's message. Its id is 2103, which the result
 * screen answers by handing the result on.
 */
public final class PayDialogFactory {
    public static final int DIALOG_ID = 2103;

    private PayDialogFactory() {
    }

    public static DialogFragment create(PayResponse response) {
        String message = null;
        if (response != null) {
            message = !TextUtils.isEmpty(response.errorMsg) ? response.errorMsg : response.returnDesc;
        }
        android.content.Context context = PayCommonContext.getInstance().getContext();
        return PayAlertDialogFragment.newInstance(DIALOG_ID, context.getString(PayStringIds.huaweipay_note), message,
                context.getString(PayStringIds.confirm), null, false);
    }
}
