/*
 * Runs tax deduction refreshes and hands their results to listeners kept in a
 * TaxDeductionRefresher. refreshTaxDeductionList queues a task on the shared thread pool, and the
 * task queries through TaxDeductionOperateImpl. The query's callback then forwards the list, even
 * when it is null, to the refresher for notification. A listener must be registered before a
 * result arrives to receive it.
 */
package com.huawei.wallet.taxdeduction.util;

import android.content.Context;

import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassDataCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;

import java.util.List;

public class TaxDeductionOperateManager {
    private Context context;
    private TaxDeductionRefresher refresher;
    /**
     * Created lazily once per process under lock; volatile keeps the double-checked test correct
     * across threads.
     */
    private static volatile TaxDeductionOperateManager instance = null;
    private static final byte[] lock = new byte[0];

    private TaxDeductionOperateManager(Context context) {
        // The first caller's context is kept as given; it is only passed on to
        // TaxDeductionOperateImpl, which keeps the application context.
        this.context = context;
        refresher = new TaxDeductionRefresher();
    }

    public static TaxDeductionOperateManager getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new TaxDeductionOperateManager(context);
                }
            }
        }
        return instance;
    }

    public void registerTaxDeductionListListener(IPassDataCallback callback) {
        LogC.i("IDCard:TaxDeductionOperateManager", "registerElectronicCardListListener ", false);
        refresher.addTaxDeductionListListener(callback);
    }

    public void unRegisterTaxDeductionListListener(IPassDataCallback callback) {
        LogC.i("IDCard:TaxDeductionOperateManager", "unRegisterElectronicCardListListener ", false);
        refresher.removeTaxDeductionListListener(callback);
    }

    public void refreshTaxDeductionList() {
        LogC.i("IDCard:TaxDeductionOperateManager", "refreshElectronicCardList ", false);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                TaxDeductionOperateImpl.getInstance(context).queryTaxDeduction(new IPassDataCallback() {
                    @Override
                    public void notifyResult(List<IPassData> list) {
                        // A null list is logged as an error but still forwarded, so listeners must
                        // cope with null.
                        if (null != list) {
                            LogC.i("IDCard:TaxDeductionOperateManager",
                                    "refreshTaxDeductionList list.size : " + list.size(), false);
                        } else {
                            LogC.e("IDCard:TaxDeductionOperateManager",
                                    "refreshTaxDeductionList list == null ", false);
                        }
                        refresher.notifyTaxDeductionListListener(list);
                    }
                });
            }
        };
        // The query runs on a pool thread, so the caller does not wait for it.
        ThreadPoolManager.getInstance().execute(task);
    }
}
