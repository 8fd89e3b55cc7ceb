package com.huawei.pay.ui.pay;

import android.app.Dialog;
import android.os.Bundle;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.pay.PayLimitIds;
import com.huawei.pay.PayStringIds;
import com.huawei.pay.R;
import com.huawei.pay.bean.InitParams;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportDialogFragment;

/**
 * Offers no-pass pay after a payment (limit shown in yuan). Confirm or cancel goes to the host
 * activity when it is a NoPassDialogListener, as chosen (true) or not (false).
 */
public class NoPassDialog extends BaseLifeCycleReportDialogFragment {
    public static NoPassDialog newInstance(InitParams initParams) {
        NoPassDialog dialog = new NoPassDialog();
        Bundle args = new Bundle();
        args.putSerializable("initParams", initParams);
        dialog.setArguments(args);
        return dialog;
    }

    private void confirm(boolean isChecked) {
        if (getActivity() instanceof NoPassDialogListener) {
            ((NoPassDialogListener) getActivity()).onNoPassDialogConfirm(this, isChecked);
        } else {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        HwDialogInterface dialog = WidgetBuilder.createDialog(getActivity());
        String limit = String.valueOf(getResources().getInteger(PayLimitIds.pay_no_pass_limit_default) / 100);
        dialog.setMessage(getString(R.string.huaweipay_open_pay_no_pass_tip, limit));
        dialog.setPositiveButton(getString(PayStringIds.confirm), (d, which) -> confirm(true));
        dialog.setNegativeButton(getString(android.R.string.cancel), (d, which) -> confirm(false));
        setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return (Dialog) dialog;
    }
}
