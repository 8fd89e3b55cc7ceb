/*
 * Builds the location-services guide dialog and connects its three exits to listener objects.
 * Those listeners share this instance's manager, activity and openAppSettings flag. initDialog
 * receives the dialog and its fragment, sets the title, inflates a custom view whose explanation
 * text depends on openAppSettings, blocks dismissal by touching outside, and attaches the cancel,
 * confirm and key listeners. Each listener later reads the public fields back through its
 * dialogListener reference.
 */
package com.huawei.nfc.carrera.ui.swipe.aicontrol;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.huawei.base.R;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.widget.dialog.CommonAlertDialogListener;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;

class LocationGuideDialogListener extends CommonAlertDialogListener {
    /**
     * True when foreground or background location can no longer be prompted (state 2 in
     * SwipeCardEventManager). It makes the confirm button open the app's settings page instead of
     * requesting permissions, and it selects the deny explanation text.
     */
    public final boolean openAppSettings;
    public final BaseActivity activity;
    public final SwipeCardEventManager manager;

    public LocationGuideDialogListener(SwipeCardEventManager swipeCardEventManager, boolean openAppSettings, BaseActivity baseActivity) {
        this.manager = swipeCardEventManager;
        this.openAppSettings = openAppSettings;
        this.activity = baseActivity;
    }

    @Override
    @SuppressLint({"InflateParams"})
    public void initDialog(HwDialogInterface hwDialogInterface, CommonBaseDialogFragment commonBaseDialogFragment) {
        hwDialogInterface.setTitle(R.string.hi_wallet_open_location_services);
        // Inflated with a null parent; the view is handed to the dialog as its custom content
        // below.
        View inflate = LayoutInflater.from(SwipeCardEventManager.getAppContext(this.manager)).inflate(R.layout.location_guide_diolag, null);
        ((TextView) inflate.findViewById(com.huawei.wallet.swipecard.R.id.gps_guide_explain)).setText(this.openAppSettings ? SwipeCardEventManager.getAppContext(this.manager).getString(R.string.hi_wallet_open_backgroud_location_services_deny_explain, new Object[]{SwipeCardEventManager.getAppContext(this.manager).getString(R.string.hwpay_wallet)}) : SwipeCardEventManager.getAppContext(this.manager).getString(R.string.hi_wallet_open_backgroud_location_services_explain2, new Object[]{SwipeCardEventManager.getAppContext(this.manager).getString(R.string.hwpay_wallet)}));
        hwDialogInterface.setCustomContentView(inflate);
        // Touching outside cannot close the dialog, so it ends only through the two buttons or the
        // back key. Each of these records the preference flag and continues the permission flow.
        hwDialogInterface.setCanceledOnTouchOutside(false);
        hwDialogInterface.setNegativeButton(R.string.cancel, new LocationGuideNegativeListener(this, commonBaseDialogFragment));
        hwDialogInterface.setPositiveButton(R.string.hi_wallet_to_open_location_service, new LocationGuidePositiveListener(this, commonBaseDialogFragment));
        hwDialogInterface.setOnKeyListener(new LocationGuideKeyListener(this, commonBaseDialogFragment));
    }
}
