/*
 * Loads the stored tax deduction passes of the group that the given pass's type belongs to and
 * passes them, converted, to TaxDeductionPassCallBack. run() resolves the type's group through
 * FetchPassTypeIdManager and fails at once if none is found. Otherwise it subscribes to pass data
 * for that single group. The subscription's notifyResult converts each IPassData with
 * TaxDeductionPassDataAdapter and reports the list, so the callback may fire after run() has
 * returned, depending on when notifyResult is called.
 */
package com.huawei.wallet.taxdeduction.logic;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassDataCallback;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.logic.FetchPassTypeIdManager;
import com.huawei.wallet.base.pass.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.taxdeduction.model.TaxDeductionPassDataInfo;

import java.util.ArrayList;
import java.util.List;

public class TaxDeductionPassQueryRunnable implements Runnable {
    private static final String TAG = "TaxDeductionPassQueryRunnable";

    private TaxDeductionPassDataInfo passDataInfo;

    private TaxDeductionPassCallBack callBack;

    private Context context;

    public TaxDeductionPassQueryRunnable(@NonNull Context context, @NonNull TaxDeductionPassDataInfo passDataInfo,
                                         @NonNull TaxDeductionPassCallBack callBack) {
        this.context = context;
        this.passDataInfo = passDataInfo;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        queryPass();
    }

    private void queryPass() {
        LogC.i(TAG, "queryTaxDeductionPass start ", false);
        String passTypeGroup = getPassTypeGroup();
        if (TextUtils.isEmpty(passTypeGroup)) {
            LogC.e(TAG, "queryTaxDeductionPass : passTypeGroup is null, callback fail", false);
            callBack.fail("queryTaxDeductionPass : passTypeGroup is null, callback fail");
            return;
        }
        List<String> group = new ArrayList<>();
        group.add(passTypeGroup);
        subscribePass(group);
    }

    /**
     * Returns null when passDataInfo is null or its type id has no stored table row. The caller's
     * isEmpty check also treats an empty group string as missing.
     */
    private String getPassTypeGroup() {
        FetchPassTypeIdManager fetchPassTypeIdManager = new FetchPassTypeIdManager(context);
        if (passDataInfo != null) {
            PassTableExpandDBInfo passTable = fetchPassTypeIdManager.getPassTypeIdInfo(passDataInfo.getPassTypeIdentifier());
            if (passTable != null) {
                return passTable.getPassTypeGroup();
            }
        }
        return null;
    }

    private void subscribePass(List<String> group) {
        IPassManagerImpl iPassManager = new IPassManagerImpl();
        iPassManager.subscribePassData(group, new IPassDataCallback() {
            @Override
            public void notifyResult(List<IPassData> list) {
                if (list != null) {
                    LogC.i(TAG, " getTaxDeductionPassFromPassSDK : getPassData success ", false);
                    List<TaxDeductionPassDataInfo> taxDeductionPassList = new ArrayList<>();
                    // Entries whose JSON parses to null are skipped, so two passes with one blank
                    // yield a list of one. A fully skipped result still goes to querySuccess as an
                    // empty list.
                    for (int i = 0; i < list.size(); i++) {

                        TaxDeductionPassDataInfo taxDeductionPassDataInfo = TaxDeductionPassDataAdapter.getTaxDeductionDataInfoFromPass(list.get(i));
                        if (taxDeductionPassDataInfo == null) {
                            continue;
                        }
                        taxDeductionPassList.add(taxDeductionPassDataInfo);
                    }
                    callBack.querySuccess(taxDeductionPassList);
                } else {
                    // Only a null list is a failure; an empty list succeeds with no passes.
                    LogC.e(TAG, "getTaxDeductionPassFromPassSDK : passList is empty, no data from passSDK", false);
                    callBack.fail("queryTaxDeductionPass : passList is empty");
                }
            }
        });
    }
}
