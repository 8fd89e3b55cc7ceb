/*
 * Delivers receipt query results from a background loader to the receipt fragment on this
 * handler's thread. handleMessage first checks that the fragment is still reachable, that it is
 * added, and that the activity is set. It then passes success and failure messages alike to the
 * fragment's showView through handleResult.
 */
package com.huawei.wallet.pass.receipt.ui.receipt.receiptmine.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.huawei.wallet.commonbase.log.LogC;

import java.lang.ref.WeakReference;

public class ReceiptMineFragmentHandler extends Handler {
    /**
     * 查询发票成功标志
     */
    public static final int MSG_MY_RECEIPT_SUCCESS = 100;

    /**
     * 查询发票失败标志
     */
    public static final int MSG_MY_RECEIPT_FAIL = 101;

    private String logTag = "ReceiptMineFragmentHandler";

    /**
     * Held weakly so that pending messages do not keep a discarded fragment in memory.
     */
    private final WeakReference<ReceiptMineFragment> fragmentRef;

    private final Activity activity;

    public ReceiptMineFragmentHandler(ReceiptMineFragment activityRef, Activity context) {
        this.activity = context;
        fragmentRef = new WeakReference<>(activityRef);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        ReceiptMineFragment fragment = fragmentRef.get();
        if (fragment == null) {
            LogC.e(logTag, "fragment is null", false);
            // The target is this handler, so once the fragment is gone all queued messages and
            // callbacks are dropped instead of being handled one by one.
            msg.getTarget().removeCallbacksAndMessages(null);
            return;
        }

        if (!fragment.isAdded()) {
            LogC.e(logTag, "fragment.isAdded() is " + fragment.isAdded(), false);
            return;
        }

        if (activity == null) {
            LogC.e(logTag, "context is null", false);
            return;
        }
        handleResult(fragment, msg);
    }

    /**
     * Message codes other than the two constants are ignored. showView receives the whole message,
     * so it can read what and, on success, the result list in obj.
     */
    private void handleResult(ReceiptMineFragment fragment, Message msg) {
        if (msg.what == MSG_MY_RECEIPT_SUCCESS) {
            LogC.i(logTag, "receipts data get end.", false);
            fragment.showView(msg);
        } else if (msg.what == MSG_MY_RECEIPT_FAIL) {
            LogC.i(logTag, "receipts data get failed.", false);
            fragment.showView(msg);
        }
    }
}
