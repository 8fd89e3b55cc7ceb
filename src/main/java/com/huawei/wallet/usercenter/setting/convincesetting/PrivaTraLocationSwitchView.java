/*
 * Shows a card with a hint containing a tappable link and a switch backed by a boolean in
 * NFCPreferences under a fixed key, stored through the application context. The constructors
 * inflate the layout, and bindHintAndSwitch must then be called to fill the hint, load the switch
 * from storage and attach listeners. Every switch change is written to storage. Tapping the
 * container turns the switch off directly, but turns it on only when both location permissions are
 * granted and GPS is on; otherwise it requests permissions first, and after they are granted it
 * either checks the switch or asks to open GPS.
 */
package com.huawei.wallet.usercenter.setting.convincesetting;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.logic.location.GPSSwitchManager;
import com.huawei.pay.logic.location.WalletLocationUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.setting.WebViewActivityUtil;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.walletmain.R;

import java.util.Locale;

public class PrivaTraLocationSwitchView extends HwAdvancedCardView {
    /**
     * Preference key for the stored switch state; read by isLocationSwitchOn and written by
     * setLocationEnable.
     */
    public static final String locationSwitchKey = "blue_code_location_switch";

    public PrivaTraLocationSwitchView(Context context) {
        super(context);
        inflateLayout();
    }

    public PrivaTraLocationSwitchView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        inflateLayout();
    }

    private static Context getApplictaion() {
        return BaseCommonContext.getContext();
    }

    /**
     * Returns false when the key has never been written, so the switch starts off by default.
     */
    public static boolean isLocationSwitchOn() {
        return NFCPreferences.getInstance(getApplictaion()).getBoolean(locationSwitchKey, false);
    }

    private static void setLocationEnable(boolean z) {
        NFCPreferences.getInstance(getApplictaion()).putBoolean(locationSwitchKey, z);
    }

    /**
     * Attaches the layout to this view; the findViewById calls in bindHintAndSwitch rely on it
     * having run.
     */
    private void inflateLayout() {
        inflate(getContext(), R.layout.privatra_location_switch_layout, this);
    }

    public void bindHintAndSwitch(final Activity activity) {
        Context applictaion = getApplictaion();
        // Only makes the card visible; nothing here hides it, so the visibility from the layout
        // stays when business support is absent.
        if (SupportBusinessManager.getInstance(applictaion).isSupported()) {
            setVisibility(View.VISIBLE);
        }
        String string = applictaion.getString(R.string.hw_setting_where_can_use_detail_here_new_global);
        // The link text is inserted into the hint format, and the same string is passed to both
        // span calls below so the click and text styling cover exactly that substring.
        String format = String.format(Locale.ROOT, applictaion.getString(R.string.bankcard_privatra_location_hint_global), string);
        SpannableString spannableString = new SpannableString(format);
        int color = BaseCommonContext.getContext().getResources().getColor(com.huawei.base.R.color.wallet_revision_theme_color);
        SpanUtil.TextClickListener clickListener = new SpanUtil.TextClickListener() {
            public void onClick(String str) {
                WebViewActivityUtil.openWhereCanUsePage(activity);
            }
        };
        String[] strArr = {string};
        SpanUtil.setClickableSpan(spannableString, color, clickListener, strArr);
        SpanUtil.setTextStyleSpan(spannableString, new String[]{string});
        TextView textView = (TextView) findViewById(R.id.privatra_switch_hint_tv);
        textView.setText(spannableString);
        LocalLinkMovementMethod localLinkMovementMethod = new LocalLinkMovementMethod();
        localLinkMovementMethod.setClickColor(getApplictaion().getResources().getColor(com.huawei.base.R.color.wt_license_click_h5));
        // Without a movement method the clickable span would not receive taps.
        textView.setMovementMethod(localLinkMovementMethod);
        Switch switchR = (Switch) findViewById(R.id.privatra_switch);
        // The stored state is applied before the change listener is attached, so this initial
        // setChecked does not write back to storage.
        switchR.setChecked(isLocationSwitchOn());
        switchR.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @HAInstrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                // Fires for programmatic changes too, so container taps and the permission
                // callback also persist the new state.
                PrivaTraLocationSwitchView.setLocationSwitch(z);
                ViewClickInstrumentation.clickOnView(compoundButton);
            }
        });
        // Final copy so the anonymous click listener can capture the switch.
        final Switch switchR2 = switchR;
        findViewById(R.id.privatra_switch_container).setOnClickListener(new OnClickListener() {
            @HAInstrumented
            public void onClick(View view) {
                // Turning off needs no permission or GPS check.
                if (switchR2.isChecked()) {
                    switchR2.setChecked(false);
                } else if (BaseLibUtil.hasPermission(PrivaTraLocationSwitchView.getAppContext(), "android.permission.ACCESS_FINE_LOCATION")
                        && BaseLibUtil.hasPermission(PrivaTraLocationSwitchView.getAppContext(), "android.permission.ACCESS_COARSE_LOCATION")
                        && WalletLocationUtil.isGpsEnabled()) {
                    switchR2.setChecked(true);
                } else {
                    // Permissions or GPS missing: ask for them before turning the switch on
                    PrivaTraLocationSwitchView.requestEnableLocationSwitch(activity, switchR2);
                }
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }

    public static void enableLocationSwitch(final Activity activity, final Switch switchR) {
        PermissionsManager.getInstance().requestLocationPermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
            // On denial nothing happens, so the switch stays off.
            public void onRequestPermissionsFail() {
            }

            public void onRequestPermissionsSucess() {
                // GPS is checked again after the grant because permissions alone do not enable the
                // switch.
                if (WalletLocationUtil.isGpsEnabled()) {
                    switchR.setChecked(true);
                } else {
                    // In this case the callback does not check the switch, so it stays off after
                    // the GPS prompt until it is turned on again.
                    GPSSwitchManager.getInstance(PrivaTraLocationSwitchView.getAppContext()).openGpsSwitch(activity);
                }
            }
        });
    }

    public static void setLocationSwitch(boolean z) {
        setLocationEnable(z);
    }

    public static Context getAppContext() {
        return getApplictaion();
    }

    public static void requestEnableLocationSwitch(Activity activity, Switch switchR) {
        enableLocationSwitch(activity, switchR);
    }
}
