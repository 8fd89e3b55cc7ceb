/*
 * Builds the content of the issuer choice dialog: a title, a picker filled with agency names, and
 * the OK and cancel buttons that the fragment wires. Each picker selection is written straight
 * into the fragment's chooseBank field. The OK handler later matches that name against
 * issuerInfoList to find the issuer id.
 */
package com.huawei.dcep.function.account.create.view;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.dcep.R;
import com.huawei.dcep.base.view.DcepChooseBankPickerView;
import com.huawei.pay.ui.widget.dialog.CommonAlertDialogListener;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;

import java.util.List;

public class DcepCreateSmsInputFragment$7 extends CommonAlertDialogListener {
    /**
     * Agency names shown in the picker, built by the fragment from issuerInfoList in the same
     * order.
     */
    final List data;
    final DcepCreateSmsInputFragment outer;
    /**
     * Full issuer records passed to the button handler so that a chosen name can be mapped back to
     * its id.
     */
    final List issuerInfoList;

    DcepCreateSmsInputFragment$7(DcepCreateSmsInputFragment dcepCreateSmsInputFragment, List list, List list2) {
        this.outer = dcepCreateSmsInputFragment;
        this.data = list;
        this.issuerInfoList = list2;
    }


    @Override
    public void initDialog(HwDialogInterface hwDialogInterface, CommonBaseDialogFragment base) {
        hwDialogInterface.setTitle(this.outer.getString(R.string.dcep_choose_operating_organization_tip));
        View inflate = LayoutInflater.from(this.outer.getContext()).inflate(R.layout.dcep_choose_bank, null);
        hwDialogInterface.setCustomContentView(inflate);
        DcepChooseBankPickerView dcepChooseBankPickerView = (DcepChooseBankPickerView) inflate.findViewById(R.id.dcep_bank_pickerview);
        dcepChooseBankPickerView.setData(this.data);
        // Each selection overwrites outer.chooseBank, which the OK button then copies into the
        // issuer label.
        dcepChooseBankPickerView.setOnSelectListener(str -> {
            outer.chooseBank = str;
        });
        this.outer.dialogSetClick(hwDialogInterface, base, this.issuerInfoList);
        // With cancelling and outside touches disabled, the dialog closes only through its buttons
        // or the back key handler below.
        hwDialogInterface.setCancelable(false);
        hwDialogInterface.setCanceledOnTouchOutside(false);
        // A back key release dismisses the dialog and finishes the host activity.
        // Other key events are left unconsumed.
        hwDialogInterface.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                base.dismiss();
                if (outer.getActivity() != null) {
                    outer.getActivity().finish();
                }
                // Returning true consumes the key release, so no default back handling runs in
                // addition.
                return true;
            }
            return false;
        });
    }
}
