/*
 * Process-wide entry point for adding, updating, deleting and querying passes; it delegates to
 * PassOperateImpl and broadcasts results through its PassInfoRefresher. Add, update and delete
 * wrap the caller's callback in OperatePassCallBack. After a success, that wrapper re-queries the
 * pass's type so registered listeners receive the fresh list. Two bulk helpers clear stored pass
 * data. Two read-only helpers check for or count receipt-head, membership and invoice passes
 * across the local pass table and the pass-data store. A listener must be registered through
 * addPassInfoListener before a refresh in order to receive it.
 */
package com.huawei.wallet.pass.common.logic;

import android.app.Activity;
import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.pass.common.logic.callback.AddPassCallBack;
import com.huawei.wallet.pass.common.logic.callback.GetPassJwtDataCallBack;
import com.huawei.wallet.pass.common.logic.callback.PassCallBack;
import com.huawei.wallet.pass.common.logic.callback.PassInfoListListener;
import com.huawei.wallet.pass.common.logic.impl.PassOperateImpl;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.storage.db.PassTableOperator;
import com.huawei.wallet.pass.common.util.PassOperateUtil;
import com.huawei.wallet.pass.common.util.PassUtils;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.DeletePassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataQueryManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;

import java.util.ArrayList;
import java.util.List;

public class PassOperateManager {
    public static final byte[] LOCK = new byte[0];
    public static final String TAG = "PassOperateManager";
    public static volatile PassOperateManager instance = null;
    /**
     * Never an Activity: the constructor stores either an application context or the base context.
     */
    public Context context;
    /**
     * Fan-out for refresh results; it lives as long as the singleton, so listeners stay registered
     * until they are removed.
     */
    public final PassInfoRefresher refresher;


    public PassOperateManager(Context context) {
        // Null falls back to BaseCommonContext.a(), and an Activity is swapped for its application
        // context, so the singleton holds no screen.
        if (context == null) {
            this.context = BaseCommonContext.a();
        } else if (context instanceof Activity) {
            this.context = context.getApplicationContext();
        } else {
            this.context = context;
        }
        this.refresher = new PassInfoRefresher();
    }

    /**
     * Only the first caller's context is used; later arguments are ignored.
     */
    public static PassOperateManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new PassOperateManager(context);
                }
            }
        }
        return instance;
    }

    public void addPass(int passSource, String passJwt, AddPassCallBack operatePassCallBack) {
        // PassOperateImpl is fetched on each call with the normalized context; JWT adds are not
        // wrapped, so no list refresh follows them.
        PassOperateImpl.getInstance(this.context).addPassByJwt(passSource, passJwt, operatePassCallBack);
    }

    public void getPassJwtData(String passId, GetPassJwtDataCallBack callBack) {
        PassOperateImpl.getInstance(this.context).getPassJwtData(passId, callBack);
    }

    public void deletePassInfo(PassInfo passInfo, PassCallBack callback) {
        // Wrapping in OperatePassCallBack makes a successful delete trigger refreshPassInfoList
        // for this pass's type.
        PassOperateImpl.getInstance(this.context).deletePass(passInfo, new OperatePassCallBack(passInfo, callback));
    }

    public void addPassInfo(PassInfo passInfo, PassCallBack callback) {
        PassOperateImpl.getInstance(this.context).addPass(passInfo, new OperatePassCallBack(passInfo, callback));
    }

    public void updatePassInfo(PassInfo passInfo, PassCallBack callback) {
        PassOperateImpl.getInstance(this.context).updatePass(passInfo, new OperatePassCallBack(passInfo, callback));
    }

    public void clearPassData(DeletePassDataCallback callback) {
        LogC.i(TAG, "clearPassData begin", false);
        // Null type lists are handed straight to deletePassDataBatch, which decides how to treat
        // them.
        new IPassManagerImpl().deletePassDataBatch(null, null, callback);
    }

    public void deletePassData(DeletePassDataCallback callback) {
        LogC.i(TAG, "deletePassData begin", false);
        // Local pass state is reset before the batch delete starts.
        PassOperateUtil.resetPassData(this.context);
        IPassManagerImpl operateImpl = new IPassManagerImpl();
        // The same three pass type ids are passed as both list arguments of deletePassDataBatch.
        List<String> arrayList = new ArrayList();
        arrayList.add("hwpass.com.huawei.wallet.pass.invoiceheader");
        arrayList.add("hwpass.com.huawei.wallet.pass.invoice");
        arrayList.add("hwpass.com.huawei.wallet.pass.invoice1");
        operateImpl.deletePassDataBatch(arrayList, arrayList, callback);
    }

    public boolean isHadPassData() {
        LogC.i(TAG, "isHadPassData begin", false);
        PassTableOperator passTableOperator = new PassTableOperator();
        // Both table queries filter on status "1" and sort by revision, and all five queries run
        // before any result is checked.
        String strPass = Integer.toString(1);
        List<PassInfo> passInfoListReceiptHead = passTableOperator.getAllItems(new String[]{"passType", "status"}, new String[]{"1201", strPass}, "revision", false);
        List<PassInfo> passInfoListMembership = passTableOperator.getAllItems(new String[]{"passType", "status"}, new String[]{"1100", strPass}, "revision", false);
        PassDataQueryManager passDataQueryManager = new PassDataQueryManager(this.context);
        List<IPassData> passDataListReceiptHead = passDataQueryManager.queryPassData("InvoiceHead");
        List<IPassData> passDataListReceipt = passDataQueryManager.queryPassData("Invoice");
        List<IPassData> passDataListReceiptNuoNuo = passDataQueryManager.queryPassData("ticket_nuonuoeinvoice");
        // Returns true at the first non-empty source, in this order: receipt heads, membership,
        // invoice heads, invoices, nuonuo invoices; null and empty lists count as no data.
        if (passInfoListReceiptHead != null && passInfoListReceiptHead.size() > 0) {
            LogC.i(TAG, "passInfoListReceiptHead has data", false);
            return true;
        } else if (passInfoListMembership != null && passInfoListMembership.size() > 0) {
            LogC.i(TAG, "passInfoListMembership has data", false);
            return true;
        } else if (passDataListReceiptHead != null && passDataListReceiptHead.size() > 0) {
            LogC.i(TAG, "passDataListReceiptHead has data", false);
            return true;
        } else if (passDataListReceipt != null && passDataListReceipt.size() > 0) {
            LogC.i(TAG, "passDataListReceipt has data", false);
            return true;
        } else if (passDataListReceiptNuoNuo == null || passDataListReceiptNuoNuo.size() <= 0) {
            return false;
        } else {
            LogC.i(TAG, "passDataListReceiptNuoNuo has data", false);
            return true;
        }
    }

    public int queryPassDataSize() {
        LogC.i(TAG, "queryPassDataSize begin", false);
        PassTableOperator passTableOperator = new PassTableOperator();
        String strPass = Integer.toString(1);
        List<PassInfo> passInfoListReceiptHead = passTableOperator.getAllItems(new String[]{"passType", "status"}, new String[]{"1201", strPass}, "revision", false);
        List<PassInfo> passInfoListMembership = passTableOperator.getAllItems(new String[]{"passType", "status"}, new String[]{"1100", strPass}, "revision", false);
        PassDataQueryManager passDataQueryManager = new PassDataQueryManager(this.context);
        List<IPassData> passDataListReceiptHead = passDataQueryManager.queryPassData("InvoiceHead");
        List<IPassData> passDataListReceipt = passDataQueryManager.queryPassData("Invoice");
        List<IPassData> passDataListReceiptNuoNuo = passDataQueryManager.queryPassData("ticket_nuonuoeinvoice");
        // Example: 2 receipt-head rows, no membership rows, 1 invoice head, 3 invoices and no
        // nuonuo entries give a size of 6; null lists add nothing.
        int size = 0;
        if (passInfoListReceiptHead != null && passInfoListReceiptHead.size() > 0) {
            LogC.i(TAG, "passInfoListReceiptHead has data,size is " + passInfoListReceiptHead.size(), false);
            size = passInfoListReceiptHead.size() + 0;
        }
        if (passInfoListMembership != null && passInfoListMembership.size() > 0) {
            LogC.i(TAG, "passInfoListMembership has data,size is " + passInfoListMembership.size(), false);
            size += passInfoListMembership.size();
        }
        if (passDataListReceiptHead != null && passDataListReceiptHead.size() > 0) {
            LogC.i(TAG, "passDataListReceiptHead has data,size is " + passDataListReceiptHead.size(), false);
            size += passDataListReceiptHead.size();
        }
        if (passDataListReceipt != null && passDataListReceipt.size() > 0) {
            LogC.i(TAG, "passDataListReceipt has data,size is " + passDataListReceipt.size(), false);
            size += passDataListReceipt.size();
        }
        if (passDataListReceiptNuoNuo != null && passDataListReceiptNuoNuo.size() > 0) {
            LogC.i(TAG, "passDataListReceiptNuoNuo has data,size is " + passDataListReceiptNuoNuo.size(), false);
            size += passDataListReceiptNuoNuo.size();
        }
        LogC.i(TAG, "queryPassDataSize end , size is " + size, false);
        return size;
    }

    public void refreshPassInfoList(PassInfo passInfo) {
        LogC.d(TAG, "refreshPassInfoList begin");
        // The broadcast is tagged with the pass type of the argument, whatever types the returned
        // list holds.
        PassOperateImpl.getInstance(this.context).queryPass(passInfo, new PassCallBack<PassInfo>() {
            @Override
            public void onSuccess(List<PassInfo> passInfoList) {
                PassOperateManager.this.refresher.notifyRefreshSucceeded(passInfoList, passInfo.getPassType());
                LogC.d(PassOperateManager.TAG, "refreshPassInfoList success type : " + passInfo.getPassType());
            }

            @Override
            public void onError(int errorCode) {
                PassOperateManager.this.refresher.notifyRefreshFailed(errorCode, passInfo.getPassType());
                LogC.d(PassOperateManager.TAG, "refreshPassInfoList fail type : " + passInfo.getPassType());
            }
        });
    }

    public void refreshPassInfoFromServer(PassInfo passInfo) {

        LogC.d(TAG, "refreshPassInfoList begin");
        PassOperateImpl.getInstance(this.context).queryPassFromServer(passInfo, new PassCallBack<PassInfo>() {
            @Override
            public void onSuccess(List<PassInfo> passInfoList) {
                // A null or empty server result notifies no listener, so success listeners hear
                // nothing in that case.
                if (passInfoList != null && !passInfoList.isEmpty()) {
                    PassInfo mInfo = passInfoList.get(0);
                    if (mInfo != null) {
                        LogC.d(PassOperateManager.TAG, "queryPassFormServer success type : " + passInfo.getPassType());
                        // The operation time is recorded under the fixed airplane membership type,
                        // using the first entry's source system id; a null first entry skips only
                        // this step, and the broadcast still happens.
                        PassUtils.updateOperationTime("pass.type.membership.airplane", mInfo.getSrcSystemPassId());
                    }
                    PassOperateManager.this.refresher.notifyRefreshSucceeded(passInfoList, passInfo.getPassType());
                }
            }

            @Override
            public void onError(int errorCode) {
                PassOperateManager.this.refresher.notifyRefreshFailed(errorCode, passInfo.getPassType());
                LogC.d(PassOperateManager.TAG, "refreshPassInfoList fail type : " + passInfo.getPassType());
            }
        });
    }

    public void addPassInfoListener(PassInfoListListener listener) {
        this.refresher.addListener(listener);
    }

    public void removePassInfoListener(PassInfoListListener listener) {
        this.refresher.removeListener(listener);
    }

    /**
     * Adapter that forwards results to the caller's callback and then triggers a list refresh for
     * the same pass.
     */
    public class OperatePassCallBack implements PassCallBack<PassInfo> {
        public PassCallBack callback;
        public PassInfo passInfo;

        public OperatePassCallBack(PassInfo passInfo, PassCallBack callback) {
            this.passInfo = passInfo;
            this.callback = callback;
        }

        @Override
        public void onSuccess(List<PassInfo> passInfoList) {
            // The caller hears of the success before the refresh starts.
            this.callback.onSuccess(passInfoList);
            // Clears srcSystemPassId on the caller's own PassInfo before it is reused as the query
            // for refreshPassInfoList; the caller sees the cleared field afterwards.
            this.passInfo.setSrcSystemPassId(null);
            PassOperateManager.this.refreshPassInfoList(this.passInfo);
        }

        @Override
        public void onError(int errorCode) {
            // Errors are only forwarded, and no refresh is started.
            this.callback.onError(errorCode);
        }
    }


}
