/*
 * Base click listener for the card entries. It supplies the debounce check and the owner-only
 * dialog used by the subclasses. Its own onClick only records the click for analytics, and
 * subclasses that override it call clickOnView themselves.
 */
package com.huawei.wallet.usercenter.walletcard.card.clicklistener;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.wallet.walletmain.R;

public class CardListener implements View.OnClickListener {
    public static final long DOUBLE_CLICK_INTERVAL_MS = 500;

    /**
     * Shows nothing when the activity or its resources are null. The confirm button gets no
     * listener of its own.
     */
    public void showOwnerOnlyDialog(Activity activity) {
        if (activity != null) {
            Resources resources = activity.getResources();
            if (resources != null) {
                HwDialogInterface createDialog = WidgetBuilder.createDialog(activity);
                createDialog.setMessage(resources.getString(R.string.only_owner_use_tips));
                createDialog.setPositiveButton(resources.getString(R.string.alert_dialog_delivery_address_expired_confirm), null);
                createDialog.show();
            }
        }
    }

    /**
     * The debounce key is the runtime class's simple name, so all instances of one subclass share
     * a 500 ms window. For example, two clicks on any CardAddListener views 300 ms apart make the
     * second return false.
     */
    public boolean isClickAllowed() {
        return !WalletDoubleClickUtil.isRepeatStringClickWithin(getClass().getSimpleName(), 500L);
    }

    @Override // android.view.View.OnClickListener
    @HAInstrumented
    public void onClick(View view) {
        ViewClickInstrumentation.clickOnView(view);
    }
}
