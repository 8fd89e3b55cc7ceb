/*
 * Starts a refresh of the receipt title pass list on a worker thread through PassOperateManager,
 * and adds or removes a pass info listener on that same manager. loadData returns at once and
 * delivers nothing itself, so whoever needs the results registers its listener with the manager.
 */
package com.huawei.wallet.pass.ticket.receipt.ui.receipt.receipttitle.main.listview;

import android.content.Context;

import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.pass.common.logic.PassOperateManager;
import com.huawei.wallet.pass.common.logic.callback.PassInfoListListener;
import com.huawei.wallet.pass.common.model.PassInfo;

/**
 * 电子发票抬头列表数据的manager
 */
public class ReceiptTitleListDataManager {
    public Context context;

    public PassInfoListListener listener;

    public PassInfo passInfo;

    public ReceiptTitleListDataManager(Context context, PassInfoListListener listener, PassInfo passinfo) {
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
                // The task reads the passInfo field when it runs, not when loadData was called.
                PassOperateManager.getInstance(context).refreshPassInfoList(passInfo);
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
        PassOperateManager.getInstance(context).addPassInfoListener(listener);
    }

    /**
     * unregisterListener
     */
    public void unregisterListener() {
        PassOperateManager.getInstance(context).removePassInfoListener(listener);
    }
}
