package com.huawei.wallet.idcard.util;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Handler;
import android.provider.Settings;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.nfc.carrera.logic.util.Hianalytics.EidHiAnalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.model.CtidBIDataForAdd;
import com.huawei.wallet.logic.down.BaseCommonContext;

/**
 * Shared steps of the identity card reading pages: NFC reader mode for the ID card (type B),
 * NFC settings, dialogs and the read-card report.
 */
public final class CtidBaseUtil {
    private static final String TAG = "IDCard:CtidBaseUtil";
    private static final int READER_FLAGS = NfcAdapter.FLAG_READER_NFC_B | NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK;

    private CtidBaseUtil() {
    }

    public static void enableNfcReaderMode(Activity activity, NfcAdapter adapter, NfcAdapter.ReaderCallback callback) {
        if (activity != null && adapter != null && callback != null) {
            adapter.enableReaderMode(activity, callback, READER_FLAGS, null);
        }
    }

    public static void disableNfcReaderMode(Activity activity, NfcAdapter adapter) {
        if (activity != null && adapter != null) {
            adapter.disableReaderMode(activity);
        }
    }

    public static void openNfcSetting(Activity activity) {
        try {
            activity.startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
        } catch (RuntimeException e) {
            LogC.error(TAG, "openNfcSetting fail", false);
        }
    }

    public static HwProgressDialogInterface showProgressDialog(Activity activity, String message) {
        HwProgressDialogInterface dialog = WidgetBuilder.createProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    public static void dismissProgressDialog(HwProgressDialogInterface dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void dismissDialog(HwDialogInterface dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void removeHandlerMessages(Handler handler) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public static void setErrorInfo(CtidBIDataForAdd data, int errorCode, String description) {
        if (data != null) {
            data.setErrorCode(errorCode);
            data.setResult(description);
        }
    }

    public static void reportReadIdCard(CtidBIDataForAdd data, int errorCode, String description) {
        if (data == null) {
            return;
        }
        setErrorInfo(data, errorCode, description);
        EidHiAnalyticsUtil.reportReadIdCard(BaseCommonContext.getInstance().getContext(), data);
    }
}
