/*
 * Binds one context and one callback to the shared TaxDeductionOperateManager. The callback is
 * registered and unregistered as a listener, and a load starts an asynchronous refresh whose
 * result goes to the registered listeners. Registering before loading lets this callback receive
 * that result.
 */
package com.huawei.wallet.taxdeduction.util;

import android.content.Context;

import com.huawei.wallet.base.pass.IPassDataCallback;
import com.huawei.wallet.commonbase.log.LogC;

public class TaxDeductionListDataManager {
    private IPassDataCallback callback;
    private Context context;

    public TaxDeductionListDataManager(Context context, IPassDataCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void loadTaxDeductionData() {
        LogC.i("IDCard:ElectronicCardListDataManager", "loadElectronicCardData run ", false);
        TaxDeductionOperateManager.getInstance(context).refreshTaxDeductionList();
    }

    public void registerTaxDeductionListener() {
        LogC.i("IDCard:ElectronicCardListDataManager", "registerElectronicCardListener ", false);
        TaxDeductionOperateManager.getInstance(context).registerTaxDeductionListListener(callback);
    }

    /**
     * Passes the same callback that was registered, so only this instance's listener is removed.
     */
    public void unRegisterTaxDeductionListener() {
        LogC.i("IDCard:ElectronicCardListDataManager", "unRegisterElectronicCardListener ", false);
        TaxDeductionOperateManager.getInstance(context).unRegisterTaxDeductionListListener(callback);
    }
}
