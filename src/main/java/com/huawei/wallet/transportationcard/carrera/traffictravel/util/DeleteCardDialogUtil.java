package com.huawei.wallet.transportationcard.carrera.traffictravel.util;

import android.content.Context;
import android.content.DialogInterface;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;

/**
 * The dialogs of deleting a transport card: the confirmation, the deletion-count and balance
 * limits, and failures.
 */
public final class DeleteCardDialogUtil {
    private static final String TAG = "DeleteCardDialogUtil";

    private DeleteCardDialogUtil() {
    }

    /** Closes the dialog (a cancel button). */
    public static class DialogDismiss implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /** The delete confirmation; titleResId 0 shows no title. */
    public static void showDialog(Context context, DialogInterface.OnClickListener listener, int titleResId,
            int positiveResId, int messageResId, int negativeResId) {
        if (context == null) {
            return;
        }
        HwDialogInterface dialog = WidgetBuilder.createDialog(context);
        if (titleResId != 0) {
            dialog.setTitle(titleResId);
        }
        dialog.setMessage(messageResId);
        dialog.setPositiveButton(positiveResId, listener);
        dialog.setNegativeButton(negativeResId, new DialogDismiss());
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /** A message with one confirm button. */
    public static void showMessage(Context context, String message) {
        if (context == null) {
            return;
        }
        HwDialogInterface dialog = WidgetBuilder.createDialog(context);
        dialog.setMessage(message);
        dialog.setPositiveButton(R.string.transportation_confirm, new DialogDismiss());
        dialog.show();
    }

    public static void showFailedDialog(Context context, String message) {
        showMessage(context, message);
    }

    public static void showErrorDialog(Context context, String error, String issuerId) {
        LogC.info(TAG, "delete refused for issuer " + issuerId);
        showMessage(context, error);
    }

    /** The card holds more than may be deleted with it. */
    public static void showAmountLimitDialog(Context context, int limit) {
        LogC.info(TAG, "balance over delete limit " + limit);
        if (context != null) {
            showMessage(context, context.getString(R.string.nfc_balance_reach_limit));
        }
    }

    public static void showBalanceOverLimitDialog(Context context, int limit) {
        showAmountLimitDialog(context, limit);
    }

    /** Warns how often the card was deleted today and in all; confirming goes on with the delete. */
    public static void showDeleteTimesDialog(Context context, DialogInterface.OnClickListener confirm, int todayTimes,
            int totalTimes, int dayLimit, int totalLimit) {
        if (context == null) {
            return;
        }
        HwDialogInterface dialog = WidgetBuilder.createDialog(context);
        dialog.setMessage(context.getString(R.string.transportation_bj_delete_card_limit_tip, todayTimes, dayLimit,
                totalTimes, totalLimit));
        dialog.setPositiveButton(R.string.transportation_confirm, confirm);
        dialog.setNegativeButton(R.string.transportation_cancel_free_card_no, new DialogDismiss());
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void showDeleteLimitDialog(Context context, String cardName, DialogInterface.OnClickListener confirm,
            int dayLimit, int totalLimit, int todayTimes, int totalTimes, String issuerId) {
        LogC.info(TAG, "delete limit of " + cardName + ", issuer " + issuerId);
        showDeleteTimesDialog(context, confirm, todayTimes, totalTimes, dayLimit, totalLimit);
    }

    /** The card may not be deleted again: it reached its total deletions. */
    public static String getTotalTimesExceededMessage(Context context, String cardName, int todayTimes, int totalTimes,
            int dayLimit, int totalLimit) {
        return context.getString(R.string.transportation_bj_delete_card_limit_notice, cardName, totalLimit);
    }

    /** The card may not be deleted again today. */
    public static String getDailyTimesExceededMessage(Context context, String cardName, int todayTimes, int totalTimes,
            int dayLimit, int totalLimit) {
        return context.getString(R.string.transportation_bj_delete_card_limit_notice, cardName, dayLimit);
    }
}
