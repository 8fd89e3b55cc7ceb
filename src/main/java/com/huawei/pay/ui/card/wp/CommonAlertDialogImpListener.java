/*
 * Parcelable dialog listener whose initDialog leaves the dialog unchanged; WPDialogImpListener
 * extends it and fills that method. Its CREATOR reads nothing from the parcel and just returns a
 * fresh instance.
 */
package com.huawei.pay.ui.card.wp;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.pay.ui.widget.dialog.CommonAlertDialogListener;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;

public class CommonAlertDialogImpListener extends CommonAlertDialogListener {
    /**
     * Builds this exact class on restore, which is why each subclass declares its own CREATOR.
     */
    public static final Parcelable.Creator<CommonAlertDialogImpListener> CREATOR = new Parcelable.Creator<CommonAlertDialogImpListener>() {
        @Override
        public CommonAlertDialogImpListener createFromParcel(Parcel in) {
            return new CommonAlertDialogImpListener();
        }

        @Override
        public CommonAlertDialogImpListener[] newArray(int size) {
            return new CommonAlertDialogImpListener[size];
        }
    };

    @Override
    public void initDialog(HwDialogInterface dialogInterface, CommonBaseDialogFragment dialogFragment) {
    }
}
