/*
 * Starts a refresh of the invoice top list for one pass on a worker thread through
 * InvoiceTopManager, and adds or removes a listener on that same manager. loadData returns at once
 * and delivers nothing itself, so a caller that wants the outcome registers its listener with the
 * manager.
 */
package com.huawei.wallet.pass.ticket.receipt.ui.receipt.receipttitle.main.listview;

import android.content.Context;

import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.pass.common.logic.invoice.logic.InvoiceTopListListener;
import com.huawei.wallet.pass.common.logic.invoice.logic.InvoiceTopManager;
import com.huawei.wallet.pass.common.model.PassInfo;

/**
 * 电子发票配置列表:InvoiceTopListView的manager
 */

public class InvoiceTopListDataManager {
    public Context context;

    public InvoiceTopListListener listener;

    public PassInfo passInfo;

    public InvoiceTopListDataManager(Context context, InvoiceTopListListener listener, PassInfo passinfo) {
        this.context = context;
        this.listener = listener;
        this.passInfo = passinfo;
    }

    /**
     * loadData
     */
    public void loadData() {
        Runnable fetchDataRunnable = new Runnable() {
            @Override
            public void run() {
                // The task reads the passInfo field when it runs, so a change to that public field
                // before then is seen.
                InvoiceTopManager.getInstance(context).refreshPassInfoList(passInfo);
            }
        };
        // The task goes through ThreadPoolFactory, tagged with this class's simple name and
        // "loadData".
        ThreadPoolFactory.executeByType(10010,
                getClass().getSimpleName(), "loadData", fetchDataRunnable);
    }

    /**
     * registerListener
     */
    public void registerListener() {
        InvoiceTopManager.getInstance(context).addListener(listener);
    }

    /**
     * unregisterListener
     */
    public void unregisterListener() {
        InvoiceTopManager.getInstance(context).removeListener(listener);
    }
}
