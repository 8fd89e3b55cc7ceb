/*
 * Ride-code management page with two rows, one for prioritized payment and one for stopping ride
 * codes. The payment row reads local and other QR codes plus an unfinished-business flag from NFC
 * preferences. It opens the payment screen only when local codes exist, nothing is unfinished and
 * not all local codes are offline. In every other case it shows a two-button dialog whose confirm
 * opens the choose screen or the traffic main page. The stop row always opens
 * RideCodeStopActivity.
 */
package com.huawei.wallet.transportationridecode.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.RideQRCodeInfo;
import com.huawei.nfc.carrera.ui.bus.BusBaseV4Fragment;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.view.ManagerItemView;
import com.huawei.wallet.transportationridecode.logic.RideCodeOperateLogic;
import com.huawei.wallet.transportationridecode.logic.RideCommonUtil;
import com.huawei.wallet.transportationridecode.util.RideCodeUtil;
import com.huawei.wallet.transportationridecode.util.SafeStartRideActivityUtil;

import java.util.List;

public class RideCodeManagerFragment extends BusBaseV4Fragment {
    public ManagerItemView prioritizingPaymentItem;

    public ManagerItemView stopItem;

    public static final String LOG_TAG = "RideCodeManagerFragment";

    /**
     * Status passed to both rows when they are built; nothing in this class changes it.
     */
    public int itemStatus = -1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.huawei.wallet.transportationridecode.R.layout.fragment_ridecode_manager, container,
                false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * Builds both rows in code and appends them in order, payment above stop; the third setItem
     * argument is false for the payment row and true for the stop row.
     */
    private void initView(@NonNull View view) {
        LinearLayout layout = (LinearLayout) view.findViewById(
                com.huawei.wallet.transportationridecode.R.id.linearLayoutView);
        prioritizingPaymentItem = new ManagerItemView(getContext());
        prioritizingPaymentItem.setItem(itemStatus, R.string.transportation_ridecode_prioritizing_payment, false);
        layout.addView(prioritizingPaymentItem);
        prioritizingPaymentItem.setOnClickListener(v -> onPrioritizingPaymentClick(v));
        stopItem = new ManagerItemView(getContext());
        stopItem.setItem(itemStatus, R.string.transportation_ride_code_stop, true);
        layout.addView(stopItem);
        stopItem.setOnClickListener(v -> onStopClick(v));
    }

    @HAInstrumented
    private void onPrioritizingPaymentClick(View v) {
        goPaymentActivity();
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    private void onStopClick(View v) {
        startStopActivity();
        ViewClickInstrumentation.clickOnView(v);
    }

    private void goPaymentActivity() {
        // Reads false when the flag was never stored.
        boolean hasUnfinishedBusiness = NFCPreferences.getInstance(context).getBoolean("unfinish_business", false);
        List<?> otherQrCodes = RideCodeOperateLogic.getInstance(getActivity()).getOtherQrCodes();
        List<RideQRCodeInfo> localQrCodes = RideCodeOperateLogic.getInstance(getActivity()).getLocalQrCodes();
        LogC.info(LOG_TAG, "goPaymentActivity local: " + localQrCodes.size() + ", other: " + otherQrCodes.size());
        String dialogMessage = "";
        String dialogConfirm = "";
        // The branches are checked in order: no codes at all, then unfinished business, then only
        // other-device codes or all local codes offline. For example, one offline local code with
        // nothing unfinished lands in the third branch. Only the final branch opens the payment
        // screen, with the first local code's reference ids.
        if (ListUtils.isEmpty(localQrCodes) && ListUtils.isEmpty(otherQrCodes)) {
            dialogMessage = getString(R.string.transportation_ridecode_visit_failed_content_open);
            dialogConfirm = getString(R.string.transportation_open_account);
        } else if (hasUnfinishedBusiness) {
            dialogMessage = getString(R.string.transportation_ridecode_has_unfinished_order_tip);
            dialogConfirm = getString(
                    com.huawei.base.R.string.transportation_ridecode_has_unfinished_order_dialog_positive_text);
        } else if ((ListUtils.isEmpty(localQrCodes) && !ListUtils.isEmpty(otherQrCodes))
                || RideCommonUtil.isAllOffline(localQrCodes)) {
            dialogMessage = getString(R.string.transportation_ridecode_visit_failed_content_activate);
            dialogConfirm = getString(com.huawei.base.R.string.transportation_ridecode_home_activate_btn);
        } else {
            SafeIntent intent = new SafeIntent(new android.content.Intent());
            intent.setClassName("com.huawei.wallet", "com.huawei.wallet.transportationridecode.view.RideCodePaymentActivity");
            intent.putExtra("set_payment_from_manager", true);
            // The final branch is reached only with at least one local code, so index 0 exists.
            intent.putExtra("refId", localQrCodes.get(0).getReferenceIds());
            SafeStartRideActivityUtil.startActivity(getActivity(), intent);
            NfcHianalyticsUtil.reportEventWithCommonFields(getActivity(),
                    "TRANSPORTATION_CLICK_EVENT_TRAFFIC_MANAGER_PRIORITIZING_PAYMENT", null, null);
        }
        // An empty message means the payment screen has already opened, so no dialog is shown.
        String finalDialogMessage = dialogMessage;
        if (!TextUtils.isEmpty(finalDialogMessage)) {
            HwDialogUtil.showTwoButtonDialog(getActivity(), finalDialogMessage,
                    getString(com.huawei.nfc.R.string.nfc_cancel), (dialog, which) -> dismissDialog(dialog, which),
                    dialogConfirm, (dialog, which) -> onChooseDialogConfirm(localQrCodes, otherQrCodes, dialog, which));
        }
    }

    /**
     * Checks the lists again as they were when the dialog opened. With no codes at all it opens
     * RideCodeChooseActivity; in the unfinished-business and activation cases it opens the traffic
     * main page with an empty argument. The click is recorded afterwards.
     */
    @HAInstrumented
    public final void onChooseDialogConfirm(List<RideQRCodeInfo> localQrCodes, List<?> otherQrCodes,
                                       DialogInterface dialog, int which) {
        if (ListUtils.isEmpty(localQrCodes) && ListUtils.isEmpty(otherQrCodes)) {
            SafeIntent intent = new SafeIntent(new android.content.Intent());
            intent.setClassName("com.huawei.wallet", "com.huawei.wallet.transportationridecode.view.RideCodeChooseActivity");
            SafeStartRideActivityUtil.startActivity(getActivity(), intent);
        } else {
            RideCodeUtil.openTrafficMain(getActivity(), "");
        }
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Opens RideCodeStopActivity in the app package without any checks, then reports the click.
     */
    public final void startStopActivity() {
        SafeIntent intent = new SafeIntent(new android.content.Intent());
        intent.setClassName("com.huawei.wallet", RideCodeStopActivity.class.getName());
        SafeStartRideActivityUtil.startActivity(getActivity(), intent);
        NfcHianalyticsUtil.reportEventWithCommonFields(getActivity(), "TRANSPORTATION_CLICK_EVENT_TRAFFIC_MANAGER_STOP_RIDECODES",
                null, null);
    }

    @HAInstrumented
    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }
}
