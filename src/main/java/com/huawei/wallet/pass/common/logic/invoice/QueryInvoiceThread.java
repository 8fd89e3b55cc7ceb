/*
 * Syncs the locally stored invoice headers with the pass SDK and reports the result through a
 * PassCallBack. run snapshots the local status-1 rows of the request's pass type into
 * cachedPassInfos, then schedules runQueryTask on the thread pool. queryPassSdk looks up the
 * invoice-header pass type group, fetches its pass data and converts each entry with
 * InvoiceDataAdapter.toPassInfo. It rewrites the table through saveInvoices when the lists differ
 * and hands back a fresh local query. The snapshot must be taken before the query task runs, since
 * the comparison uses it.
 */
package com.huawei.wallet.pass.common.logic.invoice;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.pass.common.logic.callback.PassCallBack;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.storage.db.PassTableOperator;
import com.huawei.wallet.passcommon.base.passcomponent.logic.FetchPassTypeIdManager;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataQueryManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo;

import java.util.ArrayList;
import java.util.List;

public class QueryInvoiceThread implements Runnable {

    public static final String LOG_TAG = "QueryInvoiceThread";
    /**
     * The request pass: its pass type selects the local rows, and its user id is copied onto each
     * synced pass.
     */
    public PassInfo passInfo;
    public PassCallBack callBack;
    public Context context;
    public PassTableOperator passTableOperator;
    /**
     * Set by run before the query task is scheduled; while it is null, isSamePassInfoList returns
     * false, which forces a save.
     */
    public List<PassInfo> cachedPassInfos;

    public QueryInvoiceThread(PassInfo passInfo, PassCallBack callBack, Context context, PassTableOperator passTableOperator) {
        this.passInfo = passInfo;
        this.callBack = callBack;
        this.context = context;
        this.passTableOperator = passTableOperator;
    }

    public final String queryPassTypeGroup(PassInfo orgPassInfo) {
        // Looks up the record by the fixed invoice-header pass type identifier and returns null
        // when none exists.
        PassTableExpandDBInfo tableExpandDBInfo = new FetchPassTypeIdManager(context).getPassTypeIdInfo("hwpass.com.huawei.wallet.pass.invoiceheader");
        String passTypeGroup = null;
        if (tableExpandDBInfo != null) {
            passTypeGroup = tableExpandDBInfo.getPassTypeGroup();
        }
        return passTypeGroup;
    }

    public final List<IPassData> queryPassDataList(String passTyeGroup) {
        return new PassDataQueryManager(context).queryPassData(passTyeGroup);
    }

    public final void runQueryTask() {
        queryPassSdk();
    }

    public final List<PassInfo> queryLocalInvoices()
    {
        // Rows are selected by the request's pass type and status "1", ordered by revision.
        return passTableOperator.getAllItems(new String[]{"passType", "status"},
                new String[]{passInfo.getPassType(), Integer.toString(1)}, "revision", false);
    }

    public final void queryPassSdk() {
        LogC.infoWithFlag(LOG_TAG, "queryPassSdk start ", false);
        final String passTypeGroup = queryPassTypeGroup(passInfo);
        LogC.infoWithFlag(LOG_TAG, "queryPassSdk passTypeGroup : " + passTypeGroup, false);
        // Without a group no SDK data can be queried, so the callback gets -2, which is kept apart
        // from the -1 used when SDK data or the local reread is missing.
        if (TextUtils.isEmpty(passTypeGroup)) {
            LogC.infoWithFlag(LOG_TAG, "queryPassSdk : passTypeGroup is null, callback fail ", false);
            if (callBack != null) {
                callBack.onError(-2);
            }
            return;
        }
        final List<IPassData> iPassDataList = queryPassDataList(passTypeGroup);
        // after querySuccess, replace the local invoices when they differ from the pass SDK data
        if (iPassDataList != null && iPassDataList.size() > 0) {
            LogC.infoWithFlag(LOG_TAG, "getInvoiceFromPassSDK : getPassData success size : "
                    + iPassDataList.size(), false);

            List<PassInfo> passInfoList = new ArrayList<>();
            for (IPassData invoiceDatas : iPassDataList) {
                PassInfo passInfo = InvoiceDataAdapter.toPassInfo(invoiceDatas);
                // The local passInfo shadows the field, so this.passInfo is needed to reach the
                // request's user id.
                passInfo.setUserId(this.passInfo.getUserId());

                passInfoList.add(passInfo);
            }
            // update the local db only when the lists are not the same
            if (!InvoiceDataAdapter.isSamePassInfoList(cachedPassInfos, passInfoList)) {
                LogC.infoWithFlag(LOG_TAG, " queryPassSdks data same & update ", false);
                saveInvoices(passInfoList);
            }
            if (callBack != null) {
                // The callback gets rows reread from the table, not the converted SDK list, so the
                // result reflects whatever saveInvoices wrote.
                List<PassInfo> passInfoListResult = queryLocalInvoices();
                if (null != passInfoListResult) {
                    LogC.infoWithFlag(LOG_TAG, " queryPassSdks passInfoListResult size : " + passInfoListResult.size(), false);
                    callBack.onSuccess(passInfoListResult);
                } else {
                    LogC.errorWithFlagRaw(LOG_TAG, " queryPassSdks passInfoListResult == null", false);
                    callBack.onError(-1);
                }
            }
        } else {
            LogC.infoWithFlag(LOG_TAG, "queryPassSdk : passList is empty, no data from passSDK ", false);
            if (callBack != null) {
                // A null or empty SDK result leaves the table untouched and reports -1.
                callBack.onError(-1);
            }
        }
    }

    public final void saveInvoices(List<PassInfo> passInfoList)
    {
        // All rows of pass type "1201" are deleted first, so that type ends up holding only the
        // SDK's current set.
        passTableOperator.delete(new String[]{"passType"}, new String[]{"1201"}, null, false);
        for (PassInfo passInfo : passInfoList) {
            // Rows still found by transaction id are updated in place, and the rest are inserted.
            PassInfo tempPassInfo = passTableOperator.getDataByKey("transactionId", passInfo.getTransactionId());
            if (tempPassInfo != null) {

                LogC.infoWithFlag(LOG_TAG, "setPassDB : update old passInfo , passType = "
                    + passInfo.getPassType(), false);
                passTableOperator.update(passInfo, new String[]{"transactionId"},
                    new String[]{passInfo.getTransactionId()});
            } else {
                LogC.infoWithFlag(LOG_TAG, "setPassDB : insert new passInfo , passType = "
                    + passInfo.getPassType(), false);
                passTableOperator.insert(passInfo);
            }

        }
        LogC.infoWithFlag(LOG_TAG, "   " + context.getPackageName(), false);
    }

    @Override
    public void run() {
        // This read happens on the thread that calls run, and the SDK query and table writes
        // follow later on the pool thread.
        cachedPassInfos = queryLocalInvoices();
        // remember the local invoices, then query the pass SDK on the thread pool
        ThreadPoolFactory.executeByType(10010,
                "QueryInvoiceThread", "run", this::runQueryTask);
    }

}
