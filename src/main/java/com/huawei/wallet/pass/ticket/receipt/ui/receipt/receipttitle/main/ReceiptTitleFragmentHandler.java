/*
 * Turns messages posted for the receipt title list into UI reactions on that fragment.
 * handleMessage first resolves the weakly held fragment and checks that it is added and that an
 * activity is known, and only then passes the message to handleReceiptMessage. Data results go to
 * the fragment's loader, and save and delete failures become toasts. Save failures are also
 * reported with the item's key, and a failed automatic default is logged and reported.
 */
package com.huawei.wallet.pass.ticket.receipt.ui.receipt.receipttitle.main;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.ticket.receipt.report.ReceiptReportManager;
import com.huawei.wallet.pass.ticket.receipt.ui.customview.bean.ReceiptTitleListItem;
import com.huawei.wallet.util.report.ReportUtil;

import java.lang.ref.WeakReference;

/**
 * 电子发票列表页的消息处理
 */
public class ReceiptTitleFragmentHandler extends Handler {

    public static final String TAG = "WalletCardFragmentHandler";
    /**
     * 电子发票title数据获取成功
     */
    public static final int MSG_DATA_LOADED = 10;

    /**
     * 电子发票title数据获取失败
     */
    public static final int MSG_DATA_ERROR = 11;

    /**
     * 电子发票保存失败
     */
    public static final int MSG_SAVE_RECEIPT_FAILED = 12;

    /**
     * 电子发票删除失败
     */
    public static final int MSG_DELETE_FAILED = 13;

    /**
     * 电子发票title自动设置默认失败
     */
    public static final int MSG_AUTO_DEFAULT_ERROR = 14;

    /**
     * The weak reference lets a destroyed fragment be collected even while messages for it are
     * still queued.
     */
    public final WeakReference<ReceiptTitleFragment> fragmentRef;

    /**
     * The activity is held strongly. It supplies the resources for toast strings and the context
     * for reports.
     */
    public Activity activity;

    public ReceiptTitleFragmentHandler(ReceiptTitleFragment fragment, Activity activity) {
        this.fragmentRef = new WeakReference<>(fragment);
        this.activity = activity;
    }

    /**
     * handleReceiptMessage
     *
     * @param msg      msg
     * @param fragment fragment
     * @param context  context
     */
    public final void handleReceiptMessage(Message msg, ReceiptTitleFragment fragment, Context context) {
        switch (msg.what) {
            // Success and error both call the same method. It decides by whether msg.obj is a
            // List, so an error message without a list shows the empty panel.
            case MSG_DATA_ERROR:
                LogC.infoWithFlag(TAG, "receipt title data error get end.", false);
                fragment.onReceiptTitleDataLoaded(msg);
                break;

            case MSG_DATA_LOADED:
                LogC.infoWithFlag(TAG, "receipt title data get end.", false);
                fragment.onReceiptTitleDataLoaded(msg);
                break;

            case MSG_SAVE_RECEIPT_FAILED:
                // For this message, obj must be a ReceiptTitleListItem. arg1 picks the toast and
                // report: -1 gives the no-network text, -2 the connection-failed text, and any
                // other value the generic error.
                ReceiptTitleListItem listItem = (ReceiptTitleListItem) msg.obj;
                if (msg.arg1 == -1) {
                    fragment.showToast(context.getResources().getString(R.string.error_no_network_failed));
                    ReceiptReportManager.getInstance().reportReceiptSave("receipt_click_event_save_receipt_fail1_network_error",
                            context, listItem.getKey());
                } else if (msg.arg1 == -2) {
                    fragment.showToast(context.getResources().getString(R.string.error_connection_failed));
                    ReceiptReportManager.getInstance().reportReceiptSave("receipt_click_event_save_receipt_fail1_connect_server_fail",
                            context, listItem.getKey());
                } else {
                    ReceiptReportManager.getInstance().reportReceiptSave("receipt_click_event_save_receipt_fail1_unknown_error", context, listItem.getKey());
                    fragment.showToast(context.getResources().getString(R.string.error_other_error));
                }
                break;

            case MSG_DELETE_FAILED:
                fragment.showToast(context.getResources().getString(R.string.receipt_delete_failure));
                break;

            case MSG_AUTO_DEFAULT_ERROR:
                LogC.errorWithFlagRaw(TAG, "receipt has error: MSG_RECEIPT_TITLE_AUTO_DEFAULT_ERROR", false);
                ReportUtil
                        .newBuilder(TAG)
                        .setDescription("receipt has error: MSG_RECEIPT_TITLE_AUTO_DEFAULT_ERROR")
                        .report();
                break;

            default:
                break;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        ReceiptTitleFragment fragment = fragmentRef.get();
        if (fragment == null) {
            LogC.errorWithFlagRaw(TAG, "fragment is null", false);
            // Once the fragment is gone, every pending callback and message on this handler is
            // removed, so later queued results are dropped as well.
            msg.getTarget().removeCallbacksAndMessages(null);
            return;
        }
        if (!fragment.isAdded()) {
            // 判断fragment是否添加到activity里面
            LogC.errorWithFlagRaw(TAG, "fragment.isAdded() is " + fragment.isAdded(), false);
            // A fragment that is not added only loses this message; the queue is left alone, so
            // later messages may still be handled.
            return;
        }
        if (activity == null) {
            LogC.errorWithFlagRaw(TAG, "context is null", false);
            return;
        }
        handleReceiptMessage(msg, fragment, activity);
    }
}
