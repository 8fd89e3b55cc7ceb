/*
 * Base class for card manager operations. It holds the context, the card item and a progress
 * dialog that is created once, and subclasses implement startOperate. Helpers show the loading
 * dialog, dismiss it, or show a one-button message dialog. The constructor posts dialog creation
 * to the UI thread, and every show or dismiss helper also posts its work there, so they can be
 * called from any thread. Because creation is posted, the dialog may still be null just after
 * construction, and the loading and dismiss helpers then do nothing.
 */
package com.huawei.wallet.transportationcard.carrera.cardmanager.operator;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.utils.UIUtil;

public abstract class CardManagerBaseOperator {
    public Context context;
    /**
     * Null until the posted creation runs or setProgressDialog supplies one.
     */
    public HwProgressDialogInterface progressDialog;
    public TrafficCardListItem trafficCardItem;

    public CardManagerBaseOperator(Context context, TrafficCardListItem trafficCardItem) {
        this.context = context;
        this.trafficCardItem = trafficCardItem;
        if (context != null) {
            UIUtil.runOnUiThread(new WalletRunnable() {
                @Override
                public void run() {
                    createProgressDialog(context);
                }
            });
        }
    }

    public abstract void startOperate();

    public void dismissProgressIfShowing() {
        // The showing check runs on the calling thread, and the dismissal itself is posted to the
        // UI thread.
        if (progressDialog != null && progressDialog.isShowing()) {
            UIUtil.runOnUiThread(new WalletRunnable() {
                @Override
                public void run() {
                    dismissProgress();
                }
            });
        }
    }

    /**
     * No null check; callers must make sure progressDialog exists, as dismissProgressIfShowing
     * does.
     */
    public final void dismissProgress() {
        progressDialog.dismiss();
    }

    public final void createProgressDialog(Context context) {
        // Keeps an existing dialog, including one supplied through setProgressDialog.
        if (null == progressDialog) {
            progressDialog = WidgetBuilder.createProgressDialog(context);
            progressDialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Touches views directly, so it must run on the UI thread; showDialog posts it there. An empty
     * title is omitted, and the single button only dismisses the dialog.
     */
    public final void showDialogNow(String title, String message, String confirmText, boolean isCancelSupport) {
        HwDialogInterface hwDialogInterface = WidgetBuilder.createDialog(context);
        hwDialogInterface.setCanceledOnTouchOutside(false);
        if (!TextUtils.isEmpty(title)) {
            hwDialogInterface.setTitle(title);
        }
        hwDialogInterface.setMessage(message);
        hwDialogInterface.setPositiveButton(confirmText, new PositiveButtonOnClickListener());
        hwDialogInterface.setCancelable(isCancelSupport);
        hwDialogInterface.show();
    }

    /**
     * No null check; showLoadingIfNeeded guards the call.
     */
    public final void showLoading() {
        progressDialog.setMessage(context.getString(R.string.nfc_loading));
        progressDialog.show();
    }

    public void setProgressDialog(HwProgressDialogInterface progressDialog) {
        this.progressDialog = progressDialog;
    }

    public void showDialog(final String title, final String message, final String confirmText, final boolean isCancelSupport) {
        UIUtil.runOnUiThread(new WalletRunnable() {
            @Override
            public void run() {
                showDialogNow(title, message, confirmText, isCancelSupport);
            }
        });
    }

    public void showLoadingIfNeeded() {
        // Skips when there is no dialog yet, when it is already showing, or when there is no
        // context.
        if (progressDialog != null && !progressDialog.isShowing() && context != null) {
            UIUtil.runOnUiThread(new WalletRunnable() {
                @Override
                public void run() {
                    showLoading();
                }
            });
        }
    }

    /**
     * Static listener that only closes the dialog it belongs to.
     */
    public static class PositiveButtonOnClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
        }
    }
}
