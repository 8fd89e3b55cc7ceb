/*
 * Provides one shared entry point for the precharge operations: order operate, unsign reserve and
 * its cancel, pay create, confirm and unsign, and queries for account, detail, record and product.
 * Each public operation takes a Context, a request object and a ResultCall. It wraps them in the
 * matching task object and submits the task to ThreadPoolFactory.executeByType with the same type
 * value, 10010, and this class's TAG, plus a name that differs per operation. The methods return
 * nothing and do not wait for the task, so any outcome has to come back through the callback
 * handed to the task. Callers usually obtain the instance through getInstance, which is backed by
 * a nested holder class.
 */
package com.huawei.wallet.business.paychange.function.zero.model;

import android.content.Context;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.function.zero.request.CoinPrechargeAccountQueryRequest;
import com.huawei.wallet.business.paychange.function.zero.request.CoinPrechargeDetailQueryRequest;
import com.huawei.wallet.business.paychange.function.zero.request.CoinPrechargeOrderOperateRequest;
import com.huawei.wallet.business.paychange.function.zero.request.CoinPrechargePayConfirmRequest;
import com.huawei.wallet.business.paychange.function.zero.request.CoinPrechargePayCreateRequest;
import com.huawei.wallet.business.paychange.function.zero.request.CoinPrechargePayUnsignRequest;
import com.huawei.wallet.business.paychange.function.zero.request.CoinPrechargeRecordQueryRequest;
import com.huawei.wallet.business.paychange.function.zero.request.CoinPrechargeUnsignReserveCancelRequest;
import com.huawei.wallet.business.paychange.function.zero.request.CoinPrechargeUnsignReserveRequest;
import com.huawei.wallet.business.paychange.function.zero.request.CoinVmallProductQueryRequest;
import com.huawei.wallet.business.paychange.function.zero.response.CoinPrechargeAccountQueryResponse;
import com.huawei.wallet.business.paychange.function.zero.response.CoinPrechargeDetailQueryResponse;
import com.huawei.wallet.business.paychange.function.zero.response.CoinPrechargePayConfirmResponse;
import com.huawei.wallet.business.paychange.function.zero.response.CoinPrechargePayCreateResponse;
import com.huawei.wallet.business.paychange.function.zero.response.CoinPrechargePayUnsignResponse;
import com.huawei.wallet.business.paychange.function.zero.response.CoinPrechargeRecordQueryResponse;
import com.huawei.wallet.business.paychange.function.zero.response.CoinVmallProductQueryResponse;
import com.huawei.wallet.business.paychange.function.zero.task.CoinPrechargeOrderOperateTask;
import com.huawei.wallet.business.paychange.function.zero.task.CoinPrechargeUnsignReserveCancelTask;
import com.huawei.wallet.business.paychange.function.zero.task.CoinPrechargeUnsignReserveTask;
import com.huawei.wallet.business.paychange.function.zero.task.ConfirmCoinPreChargePayTask;
import com.huawei.wallet.business.paychange.function.zero.task.CreateCoinPreChargePayTask;
import com.huawei.wallet.business.paychange.function.zero.task.QueryCoinPreChargeAccountTask;
import com.huawei.wallet.business.paychange.function.zero.task.QueryCoinPreChargeDetailTask;
import com.huawei.wallet.business.paychange.function.zero.task.QueryCoinPrechargeRecordTask;
import com.huawei.wallet.business.paychange.function.zero.task.QueryCoinVmallProductTask;
import com.huawei.wallet.business.paychange.function.zero.task.UnSignCoinPreChargePayTask;
import com.huawei.wallet.business.paychange.mvp.base.BasePayChangeService;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

/**
 * Model of Precharge.
 */

public class ZeroModel extends BasePayChangeService {
    /**
     * Passed as the tag argument to every ThreadPoolFactory submission in this class.
     */
    public static final String TAG = "ZeroModel";

    /**
     * Returns the object held in Singleton.INSTANCE, so every caller of this method shares one
     * ZeroModel. ZeroModel declares no constructor, so its implicit public one can still create
     * separate instances.
     */
    public static ZeroModel getInstance() {
        return Singleton.getInstance();
    }

    /**
     * The callback is typed with the base PayChangeResponse instead of an operation-specific
     * response class, as are the two unsign-reserve operations below.
     */
    public void operateOrder(Context context, CoinPrechargeOrderOperateRequest request,
            ResultCall<PayChangeResponse> callBack) {
        ThreadPoolFactory.executeByType(10010, TAG, "coinPrechargeOrderOperate",
                new CoinPrechargeOrderOperateTask(context, request, callBack));
    }

    /**
     * risk_event and risk_result are not read here. They are handed unchanged to
     * CoinPrechargeUnsignReserveTask, along with the request and callback.
     */
    public void reserveUnsign(Context context, CoinPrechargeUnsignReserveRequest request, String risk_event,
            String risk_result, ResultCall<PayChangeResponse> callBack) {
        ThreadPoolFactory.executeByType(10010, TAG, "coinPrechargeUnsignReserve",
                new CoinPrechargeUnsignReserveTask(context, request, risk_event, risk_result, callBack));
    }

    /**
     * Submits CoinPrechargeUnsignReserveCancelTask under the name
     * "coinPrechargeUnsignReserveCancel" and returns at once, so the caller learns the outcome
     * only through callBack.
     */
    public void cancelUnsignReserve(Context context, CoinPrechargeUnsignReserveCancelRequest request,
            ResultCall<PayChangeResponse> callBack) {
        ThreadPoolFactory.executeByType(10010, TAG, "coinPrechargeUnsignReserveCancel",
                new CoinPrechargeUnsignReserveCancelTask(context, request, callBack));
    }

    /**
     * The callback is typed with CoinPrechargePayConfirmResponse, which the task is constructed to
     * deliver.
     */
    public void confirmPay(Context context, CoinPrechargePayConfirmRequest request,
            ResultCall<CoinPrechargePayConfirmResponse> callBack) {
        ThreadPoolFactory.executeByType(10010, TAG, "confirmCoinPreChargePay",
                new ConfirmCoinPreChargePayTask(context, request, callBack));
    }

    /**
     * Like the other operations, this returns before the task runs, so the request object should
     * not be changed after the call while the task may still use it.
     */
    public void createPay(Context context, CoinPrechargePayCreateRequest request,
            ResultCall<CoinPrechargePayCreateResponse> callBack) {
        ThreadPoolFactory.executeByType(10010, TAG, "createCoinPreChargePay",
                new CreateCoinPreChargePayTask(context, request, callBack));
    }

    /**
     * Submits QueryCoinPreChargeAccountTask, and its callback expects
     * CoinPrechargeAccountQueryResponse.
     */
    public void queryAccount(Context context, CoinPrechargeAccountQueryRequest request,
            ResultCall<CoinPrechargeAccountQueryResponse> callBack) {
        ThreadPoolFactory.executeByType(10010, TAG, "queryCoinPreChargeAccount",
                new QueryCoinPreChargeAccountTask(context, request, callBack));
    }

    /**
     * The name passed to the thread pool is "queryCoinPrechargeDetail", while the task class is
     * QueryCoinPreChargeDetailTask, so the two spellings differ when searching logs and code.
     */
    public void queryDetail(Context context, CoinPrechargeDetailQueryRequest request,
            ResultCall<CoinPrechargeDetailQueryResponse> callBack) {
        ThreadPoolFactory.executeByType(10010, TAG, "queryCoinPrechargeDetail",
                new QueryCoinPreChargeDetailTask(context, request, callBack));
    }

    /**
     * Submits QueryCoinPrechargeRecordTask under the name "queryCoinPrechargeRecord", with a
     * callback typed for CoinPrechargeRecordQueryResponse.
     */
    public void queryRecord(Context context, CoinPrechargeRecordQueryRequest request,
            ResultCall<CoinPrechargeRecordQueryResponse> callBack) {
        ThreadPoolFactory.executeByType(10010, TAG, "queryCoinPrechargeRecord",
                new QueryCoinPrechargeRecordTask(context, request, callBack));
    }

    /**
     * The name passed to the thread pool is "queryCoinVmallProductDetail", which differs from the
     * method and task names.
     */
    public void queryVmallProduct(Context context, CoinVmallProductQueryRequest request,
            ResultCall<CoinVmallProductQueryResponse> callBack) {
        ThreadPoolFactory.executeByType(10010, TAG, "queryCoinVmallProductDetail",
                new QueryCoinVmallProductTask(context, request, callBack));
    }

    /**
     * Like reserveUnsign, this hands risk_event and risk_result unchanged to its task. Here the
     * callback is typed with CoinPrechargePayUnsignResponse.
     */
    public void unsignPay(Context context, CoinPrechargePayUnsignRequest request, String risk_event,
            String risk_result, ResultCall<CoinPrechargePayUnsignResponse> callBack) {
        ThreadPoolFactory.executeByType(10010, TAG, "unSignCoinPreChargePay",
                new UnSignCoinPreChargePayTask(context, request, risk_event, risk_result, callBack));
    }

    /**
     * The holder's static INSTANCE is created when Singleton is first initialized, which the JVM
     * does once. This makes getInstance both lazy and thread-safe without locking. Singleton is
     * public, so ZeroModel.Singleton.INSTANCE gives the same object.
     */
    public static class Singleton {
        public static final ZeroModel INSTANCE = new ZeroModel();

        public static ZeroModel getInstance() {
            return INSTANCE;
        }
    }
}
