/*
 * Runs on the Looper of the thread that builds it and routes receipt-title events to
 * ReceiptTitleFragment. Load results go to showView, and failures of set-default, delete and
 * auto-default each produce a toast. The fragment is held weakly and checked on every message, so
 * events that arrive after it is gone or detached are dropped.
 */
package com.huawei.wallet.pass.receipt.ui.receipt.receipttitle.main;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.receipt.report.ReceiptReportManager;
import com.huawei.wallet.pass.receipt.ui.customview.bean.ReceiptTitleListItem;

import java.lang.ref.WeakReference;

public class ReceiptTitleFragmentHandler extends Handler {
    /**
     * 抬头获取完成
     */
    public static final int MSG_RECEIPT_TITLE_DATA_END = 10;

    /**
     * 抬头获取失败
     */
    public static final int MSG_RECEIPT_TITLE_DATA_ERROR = 11;

    /**
     * 设置默认失败
     */
    public static final int MSG_RECEIPT_TITLE_SET_DEFAULT_ERROR = 12;

    /**
     * 删除失败
     */
    public static final int MSG_RECEIPT_TITLE_DELETE_ERROR = 13;

    /**
     * 自动设置默认抬头失败
     */
    public static final int MSG_RECEIPT_TITLE_AUTO_DEFAULT_ERROR = 14;

    /**
     * Tag used for every log line written by this handler.
     */
    private String logTag = "WalletCardFragmentHandler";

    /**
     * Weak so that messages still in the queue do not keep a destroyed fragment in memory.
     */
    private final WeakReference<ReceiptTitleFragment> fragmentRef;

    /**
     * Strong reference, used only to look up toast strings and for the reports.
     */
    private Activity activity;

    public ReceiptTitleFragmentHandler(ReceiptTitleFragment fragment, Activity activity) {
        this.fragmentRef = new WeakReference<>(fragment);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        ReceiptTitleFragment fragment = fragmentRef.get();
        // The fragment has been collected. getTarget() is this handler, so every pending message
        // and callback is removed and nothing more is delivered.
        if (fragment == null) {
            LogC.e(logTag, "fragment is null", false);
            Handler handler = msg.getTarget();
            handler.removeCallbacksAndMessages(null);
            return;
        } else if (!fragment.isAdded()) {
            LogC.e(logTag, "fragment.isAdded() is " + fragment.isAdded(), false);
            return;
        }
        if (activity == null) {
            LogC.e(logTag, "context is null", false);
            return;
        }

        handleFragmentMessage(msg, fragment, activity);
    }

    private void handleFragmentMessage(Message msg, ReceiptTitleFragment fragment, Context context) {
        switch (msg.what) {
            // Both the data-end and data-error codes go to showView, which tells them apart by
            // obj: a list for data end, an Integer for an error.
            case MSG_RECEIPT_TITLE_DATA_END:
                LogC.i(logTag, "receipt title data get end.", false);
                fragment.showView(msg);
                break;
            case MSG_RECEIPT_TITLE_DATA_ERROR:
                LogC.i(logTag, "receipt title data error get end.", false);
                fragment.showView(msg);
                break;
            case MSG_RECEIPT_TITLE_SET_DEFAULT_ERROR:
                // arg1 picks the toast and the report event. -1 gives the no-network text, -2
                // gives the connection-failed text, and any other value gives the generic error.
                // obj must be the failed ReceiptTitleListItem, whose type goes into the report.
                int errorCode = msg.arg1;
                ReceiptTitleListItem errorReceiptTitle = (ReceiptTitleListItem) msg.obj;
                if (errorCode == -1) {
                    fragment.showToast(context.getResources()
                        .getString(R.string.error_no_network_failed));
                    ReceiptReportManager.getInstance()
                        .reportReceiptSave("receipt_click_event_save_receipt_fail1_network_error",
                            context, errorReceiptTitle.getType());
                } else if (errorCode == -2) {
                    fragment.showToast(context.getResources()
                        .getString(R.string.error_connection_failed));
                    ReceiptReportManager.getInstance()
                        .reportReceiptSave(
                            "receipt_click_event_save_receipt_fail1_connect_server_fail", context,
                            errorReceiptTitle.getType());
                } else {
                    ReceiptReportManager.getInstance().reportReceiptSave(
                        "receipt_click_event_save_receipt_fail1_unknown_error", context,
                        errorReceiptTitle.getType());
                    fragment.showToast(
                        context.getResources().getString(R.string.error_other_error));
                }
                break;
            // arg1 and obj, which the list manager also fills for delete failures, are not read
            // here.
            case MSG_RECEIPT_TITLE_DELETE_ERROR:
                fragment.showToast(
                    context.getResources().getString(R.string.receipt_delete_failure));
                break;
            case MSG_RECEIPT_TITLE_AUTO_DEFAULT_ERROR:
                fragment.showToast(context.getResources()
                    .getString(R.string.receipt_auto_set_default_failure));
                break;
            default:
                break;
        }
    }
}
