/*
 * Adds the ride code management entries for payment settings and stopping service into a host
 * layout and guards each click with a status check on the user's ride codes. A click opens its
 * screen only when some local code has status 0. Otherwise one dialog explains why, chosen in this
 * order: local codes that all need to go online, codes on another device that need activating, or
 * no codes at all. Confirming any of these dialogs dismisses it and opens RideCodeMainActivity.
 */
package com.huawei.wallet.transportationcard.function.ridecode.view.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.RideQRCodeInfo;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.ridecode.logic.RideCodeOperateLogic;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.mine.MyItemSingleView;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.function.ridecode.view.RideCodeMainActivity;
import com.huawei.wallet.transportationcard.function.ridecode.view.RideCodePaymentActivity;
import com.huawei.wallet.transportationcard.function.ridecode.view.RideCodeStopServiceActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.Iterator;
import java.util.List;

public class RideCodeManagementView {
    private static final String TAG = RideCodeManagementView.class.getSimpleName();

    private Context context;

    private MyItemSingleView selectPaymentLayout;

    /**
     * Set when local codes exist but none has status 0. It is cleared at the start of each status
     * check, so it reflects only the local codes seen by the latest click.
     */
    private boolean needOnline = false;

    private MyItemSingleView stopServicesLayout;

    /**
     * The context is read from the fragment once and used for inflation and every later dialog and
     * launch, so the fragment must be attached to a context at construction.
     */
    public RideCodeManagementView(
            @NonNull Fragment fragment,
            @NonNull LinearLayout layout
    ) {
        context = fragment.getContext();
        inflateContent(layout);
    }

    /**
     * Inflates with attachToRoot true, so the content is added to layout directly; each item gets
     * its own instance of the same listener class.
     */
    private void inflateContent(LinearLayout layout) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.ridecode_management_content, layout, true);
        selectPaymentLayout = view.findViewById(R.id.select_payment_layout);
        selectPaymentLayout.setOnClickListener(new OnClickListener());
        stopServicesLayout = view.findViewById(R.id.stop_allservices_layout);
        stopServicesLayout.setOnClickListener(new OnClickListener());
    }

    /**
     * Returns true only when a click may proceed. hasActiveRideCode must run before
     * showOnlineHint, because it sets the needOnline flag that showOnlineHint reads. Each false
     * path shows exactly one dialog.
     */
    private boolean checkRideCodeStatus() {
        List<RideQRCodeInfo> localQRCodes = RideCodeOperateLogic.getInstance(context).getLocalQRCodes();
        List<RideQRCodeInfo> otherDeviceQRCodes = RideCodeOperateLogic.getInstance(context).getOtherDeviceQRCodes();
        if (hasActiveRideCode(localQRCodes)) {
            return true;
        }
        if (showOnlineHint()) {
            LogC.i(TAG, "has ride code need to online again");
            return false;
        }
        if (showActivateHint(otherDeviceQRCodes)) {
            LogC.i(TAG, "has ride code need to activated");
            return false;
        }
        showDialog(context.getResources().getString(R.string.transportation_ridecode_visit_failed_content_open),
                context.getResources().getString(R.string.transportation_ride_code_go_open));
        LogC.i(TAG, "has no opened ride code");
        return false;
    }

    /**
     * Status 0 is the only value counted as active. A null or empty list returns false with
     * needOnline left false; a non-empty list with no status 0 sets it.
     */
    private boolean hasActiveRideCode(List<RideQRCodeInfo> list) {
        this.needOnline = false;
        if (ListUtils.isEmpty(list)) {
            return false;
        }
        Iterator<RideQRCodeInfo> it = list.iterator();
        while (it.hasNext()) {
            if (it.next().getStatus() == 0) {
                return true;
            }
        }
        this.needOnline = true;
        return false;
    }

    private boolean showOnlineHint() {
        if (this.needOnline) {
            showDialog(context.getResources().getString(R.string.transportation_ridecode_visit_failed_content_online),
                    context.getResources().getString(R.string.transportation_ridecode_dialog_positive_online_text));
            return true;
        }
        return false;
    }

    /**
     * Any code from another device, whatever its status, triggers the activate dialog.
     */
    private boolean showActivateHint(List<RideQRCodeInfo> list) {
        if (ListUtils.isEmpty(list)) {
            return false;
        }
        showDialog(context.getResources().getString(R.string.transportation_ridecode_visit_failed_content_activate),
                context.getResources().getString(R.string.transportation_ridecode_dialog_positive_activate_text));
        return true;
    }

    /**
     * Confirm goes through handleDialogConfirm; cancel uses the shared cancel text.
     */
    private void showDialog(String content, String positiveText) {
        HwDialogUtil.showMessageDialogWithCancel(context, content, positiveText,
                (dialog, which) -> handleDialogConfirm(RideCodeManagementView.this, dialog, which),
                context.getResources().getString(R.string.nfc_cancel));
    }

    private void dismissAndOpenMain(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        openMainActivity();
    }

    /**
     * The intent names the activity class and is limited to this app's package.
     */
    private void openMainActivity() {
        Intent intent = new Intent();
        intent.setClass(context, RideCodeMainActivity.class);
        intent.setPackage(context.getPackageName());
        SafeStartActivityUtil.startActivity(context, intent);
    }


    private void openPaymentSettings() {
        Intent paymentIntent = new SafeIntent(new Intent());
        paymentIntent.setPackage(context.getPackageName());
        paymentIntent.putExtra("set_payment_from_manager", true);
        paymentIntent.setClass(context, RideCodePaymentActivity.class);
        SafeStartActivityUtil.startActivity(context, paymentIntent);
    }

    /**
     * stop_service_flag is stored as the string "2", not an int, so the receiving side has to read
     * it as a string extra.
     */
    private void openStopService() {
        Intent intent = new SafeIntent(new Intent());
        intent.setPackage(context.getPackageName());
        intent.setClass(context, RideCodeStopServiceActivity.class);
        intent.putExtra("stop_service_flag", "2");
        SafeStartActivityUtil.startActivity(context, intent);
    }

    /**
     * Static bridge used by the dialog lambda; every confirm ends on the main ride code screen.
     */
    public static void handleDialogConfirm(RideCodeManagementView rideCodeServiceSettingsView, DialogInterface dialogInterface, int i) {
        rideCodeServiceSettingsView.dismissAndOpenMain(dialogInterface, i);
    }

    class OnClickListener implements View.OnClickListener {

        /**
         * The status check runs before the id is compared, so a failing check blocks both items
         * alike; each analytics event is reported only after its screen is launched.
         */
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (checkRideCodeStatus()) {
                if (id == R.id.select_payment_layout) {
                    openPaymentSettings();
                    NfcHianalyticsUtil.reportTransportationBi(context,
                            "CLICK_EVENT_TRAFFIC_MANAGER_PREFERENTIAL_DEDUCTION", null, null);
                } else if (id == R.id.stop_allservices_layout) {
                    openStopService();
                    NfcHianalyticsUtil.reportTransportationBi(context,
                            "CLICK_EVENT_TRAFFIC_MANAGER_STOP_ALL_SERVICE", null, null);
                }
            }
        }
    }
}
