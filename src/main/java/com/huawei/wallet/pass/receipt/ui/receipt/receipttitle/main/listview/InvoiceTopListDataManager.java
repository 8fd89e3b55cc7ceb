/*
 * Asks the InvoiceTopManager singleton to refresh pass data for a fixed query PassInfo on the
 * shared thread pool. It also adds and removes the listener on that same manager. Results reach
 * the caller only through the listener's callbacks, never from loadData.
 */
package com.huawei.wallet.pass.receipt.ui.receipt.receipttitle.main.listview;

import android.content.Context;

import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.pass.common.logic.invoice.logic.InvoiceTopListListener;
import com.huawei.wallet.pass.common.logic.invoice.logic.InvoiceTopManager;
import com.huawei.wallet.pass.common.model.PassInfo;

public class InvoiceTopListDataManager {
    private InvoiceTopListListener listener;

    private PassInfo passInfo;

    private Context context;

    public InvoiceTopListDataManager(Context context, InvoiceTopListListener listener,
                                       PassInfo passInfo) {
        this.context = context;
        this.listener = listener;
        this.passInfo = passInfo;
    }

    /**
     * Load data.
     */
    public void loadData() {
        // The refresh runs off the calling thread, so loadData returns before any result; the
        // outcome arrives through the listener.
        final Runnable loadData = new Runnable() {
            @Override
            public void run() {
                InvoiceTopManager.getInstance(InvoiceTopListDataManager.this.context)
                    .refreshPassInfoList(InvoiceTopListDataManager.this.passInfo);
            }
        };

        ThreadPoolManager.getInstance().execute(loadData);
    }

    /**
     * ReceiptTitleListViewManager calls this in its constructor, before the fragment calls
     * loadData.
     */
    public void registerPassListener() {
        InvoiceTopManager.getInstance(context).addListener(listener);
    }

    /**
     * Removes the same listener instance given at construction; the fragment calls it through the
     * list manager in onDestroy.
     */
    public void unregisterPassListener() {
        InvoiceTopManager.getInstance(context).removeListener(listener);
    }
}
