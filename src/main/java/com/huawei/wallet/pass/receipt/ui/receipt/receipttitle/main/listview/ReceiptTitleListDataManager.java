/*
 * Asks the PassOperateManager singleton to refresh the pass list for a query PassInfo on the
 * shared thread pool. It adds and removes a PassInfoListListener on that same manager. Results
 * reach the listener asynchronously, not through any return value of loadData.
 */
package com.huawei.wallet.pass.receipt.ui.receipt.receipttitle.main.listview;

import android.content.Context;

import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.pass.common.logic.PassOperateManager;
import com.huawei.wallet.pass.common.logic.callback.PassInfoListListener;
import com.huawei.wallet.pass.common.model.PassInfo;

/**
 * Class function description : 电子发票抬头数据加载管理类。
 */
public class ReceiptTitleListDataManager {
    private PassInfoListListener listener;

    private PassInfo passInfo;

    private Context context;

    public ReceiptTitleListDataManager(Context context, PassInfoListListener listener,
                                       PassInfo passInfo) {
        this.context = context;
        this.listener = listener;
        this.passInfo = passInfo;
    }

    /**
     * Load data.
     */
    public void loadData() {
        // Wrapped in a Runnable so the refresh runs on a pool thread and loadData returns at once.
        final Runnable loadData = new Runnable() {
            @Override
            public void run() {
                PassOperateManager.getInstance(ReceiptTitleListDataManager.this.context)
                    .refreshPassInfoList(ReceiptTitleListDataManager.this.passInfo);
            }
        };

        ThreadPoolManager.getInstance().execute(loadData);
    }

    /**
     * Register before calling loadData so that the listener is attached to the manager that will
     * report the refresh.
     */
    public void registerPassListener() {
        PassOperateManager.getInstance(context).addPassInfoListener(listener);
    }

    /**
     * Must receive the same listener instance that was registered, so it uses the stored field.
     */
    public void unregisterPassListener() {
        PassOperateManager.getInstance(context).removePassInfoListener(listener);
    }
}
