/*
 * Base click listener for card actions. Its onClick only reports the click to the analytics
 * instrumentation; subclasses such as CardAddListener override it and reuse showOwnerOnlyDialog.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.listener;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.transportationcard.R;

public class CardListener implements View.OnClickListener {
    public static final String LOG_TAG = "CardListener";

    @HAInstrumented
    @Override
    public void onClick(View v) {
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Shows a one-button notice that only the owner may use this. It does nothing when the context
     * or its resources are null, and it passes no click listener for the button.
     */
    public void showOwnerOnlyDialog(Context context) {
        if (context != null) {
            Resources resource = context.getResources();
            if (resource != null) {
                HwDialogInterface bankKickOutAlertDialog = WidgetBuilder.createDialog(context);
                bankKickOutAlertDialog.setMessage(resource.getString(R.string.only_owner_use_tips));
                bankKickOutAlertDialog.setPositiveButton(resource.getString(R.string
                        .alert_dialog_delivery_address_expired_confirm), null);
                bankKickOutAlertDialog.show();
            }
        }
    }
}
