package com.huawei.nfc.carrera.ui.bus.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;

/**
 * The cashier dialog of the transport pages. In the "semi-modality" mode it sits at the bottom of
 * the screen at full width.
 */
public class TransportCashierDialogCustom extends HwDialogCustom {
    public static final String MODE_SEMI_MODALITY = "semi-modality";

    public TransportCashierDialogCustom(Context context, String mode, int theme) {
        super(context, theme);
        Window window = getWindow();
        if (MODE_SEMI_MODALITY.equals(mode) && window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
