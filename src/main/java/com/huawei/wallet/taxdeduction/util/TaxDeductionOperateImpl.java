/*
 * Queries tax deduction passes by first finding the pass type group stored for the tax deduction
 * pass type identifier, then subscribing to pass data for that single group. The process-wide
 * instance is created lazily under a lock and keeps only the application context, so the first
 * caller's context is not held.
 */
package com.huawei.wallet.taxdeduction.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.base.pass.IPassDataCallback;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.logic.FetchPassTypeIdManager;
import com.huawei.wallet.base.pass.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.taxdeduction.model.TaxDeductionPassDataInfo;

import java.util.ArrayList;
import java.util.List;

public class TaxDeductionOperateImpl implements ITaxDeductionOperate {
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile TaxDeductionOperateImpl instance = null;
    private static final byte[] lock = new byte[0];
    private Context context;

    private TaxDeductionOperateImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Later calls ignore their context argument and return the instance built from the first one.
     */
    public static TaxDeductionOperateImpl getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new TaxDeductionOperateImpl(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void queryTaxDeduction(IPassDataCallback callback) {
        LogC.i("IDCard:TaxDeductionOperateImpl", "queryElectronicCard ", false);
        String passTypeGroup = fetchPassTypeGroup();
        // When no group is found, the callback is answered at once with null on the calling
        // thread, and no subscription is made.
        if (TextUtils.isEmpty(passTypeGroup)) {
            LogC.e("IDCard:TaxDeductionOperateImpl",  "taxDeduction passTypeGroup is null, callback fail ", false);
            callback.notifyResult(null);
            return;
        }
        List<String> passTypeGroups = new ArrayList<>();
        // The subscription takes a list, and here it always holds exactly the one group found
        // above.
        passTypeGroups.add(passTypeGroup);
        IPassManagerImpl passManager = new IPassManagerImpl();
        passManager.subscribePassData(passTypeGroups, callback);
    }

    // Looks up the pass type group stored for the tax deduction pass type
    private String fetchPassTypeGroup() {
        FetchPassTypeIdManager fetchPassTypeIdManager = new FetchPassTypeIdManager(context);
        TaxDeductionPassDataInfo taxDeductionPassDataInfo = new TaxDeductionPassDataInfo();
        taxDeductionPassDataInfo.setPassTypeIdentifier("hwpass.com.huawei.pass.taxdeduction");
        PassTableExpandDBInfo passTableExpandDBInfo =
                fetchPassTypeIdManager.getPassTypeIdInfo(taxDeductionPassDataInfo.getPassTypeIdentifier());
        if (passTableExpandDBInfo != null)
            return passTableExpandDBInfo.getPassTypeGroup();
        return null;
    }
}
