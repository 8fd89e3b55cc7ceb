package com.huawei.pay.ui.pay;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import android.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.huawei.pay.bean.InitParams;
import com.huawei.pay.logic.common.MerchantManager;
import com.huawei.pay.model.BillItem;
import com.huawei.pay.model.PayChannel;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay channel dialog: one row per channel the merchant accepts (named as in the bills).
 * The pick, or leaving the dialog, goes to the host activity when it is a PayCancelListener.
 */
public final class PayDialogHelper {
    private PayDialogHelper() {
    }

    public static DialogFragment createDialog(InitParams initParams) {
        ChannelDialog dialog = new ChannelDialog();
        Bundle args = new Bundle();
        args.putString("merchantId", initParams == null ? null : initParams.merchantId);
        dialog.setArguments(args);
        return dialog;
    }

    /** The dialog itself; a public class so the fragment manager can rebuild it. */
    public static class ChannelDialog extends BaseLifeCycleReportDialogFragment {
        private PayCancelListener listener() {
            return getActivity() instanceof PayCancelListener ? (PayCancelListener) getActivity() : null;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            String merchantId = requireArguments().getString("merchantId");
            List<Integer> types = merchantId == null ? null
                    : MerchantManager.getInstance().channelMap.get(merchantId);
            final List<Integer> shown = new ArrayList<>();
            List<String> labels = new ArrayList<>();
            if (types != null) {
                for (Integer type : types) {
                    int resId = type == null ? -1 : BillItem.getPayTypeResId(type);
                    if (resId > 0) {
                        shown.add(type);
                        labels.add(getString(resId));
                    }
                }
            }
            return new AlertDialog.Builder(requireActivity())
                    .setItems(labels.toArray(new String[0]), (d, which) -> {
                        PayChannel channel = new PayChannel();
                        channel.type = shown.get(which);
                        if (listener() != null) {
                            listener().onChannelSelected(channel);
                        }
                    })
                    .create();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            if (listener() != null) {
                listener().onPayCancelled();
            }
        }
    }
}
