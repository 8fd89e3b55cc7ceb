/*
 * Positive-button handler for a system update dialog: on click it logs, starts the ROM update
 * through BaseLibUtil with the context given at construction, then reports the click to
 * ViewClickInstrumentation.
 */
package com.huawei.nfc.carrera.ui.bus.listener;

import android.content.Context;
import android.content.DialogInterface;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.BaseLibUtil;

public class RomUpdateDialogInterfacePositiveListener implements DialogInterface.OnClickListener {
    public static final String TAG = (RomUpdateDialogInterfacePositiveListener.class.getSimpleName());
    /**
     * The context is kept from construction and used only on click, so the listener holds it for
     * as long as the dialog holds the listener.
     */
    public Context context;

    public RomUpdateDialogInterfacePositiveListener(Context context) {
        this.context = context;
    }

    @Override
    @HAInstrumented
    public void onClick(DialogInterface dialog, int which) {
        LogC.info(TAG, TAG + ": Click on RomUpdate");
        BaseLibUtil.startRomUpdate(this.context);
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }
}
