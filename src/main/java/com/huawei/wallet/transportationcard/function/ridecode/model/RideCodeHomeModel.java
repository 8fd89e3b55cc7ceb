/*
 * Starts the queries behind the ride code home screen: the ride code list, unfinished business,
 * bank cards, function entries per issuer, the banner, the first page of consumption records and
 * the hot FAQ list for one issuer. Some queries are delegated to RideCodeOperateLogic, fetched per
 * call with the given context. Others are wrapped in tasks on the shared thread pool, and the
 * banner goes through ServiceCardUtil. Every result is delivered through the caller's callback
 * rather than a return value. The model holds no mutable state, and one lazily created instance is
 * reached through the nested holder.
 */
package com.huawei.wallet.transportationcard.function.ridecode.model;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dics.QueryDicsItemCallback;
import com.huawei.nfc.carrera.logic.dics.QueryDicsTask;
import com.huawei.wallet.base.ridecode.callback.QueryBankCardCallback;
import com.huawei.wallet.base.ridecode.callback.QueryRideCodeOrderCallback;
import com.huawei.wallet.base.ridecode.callback.QueryRideCodeUnfinishedBusinessCallback;
import com.huawei.wallet.base.ridecode.callback.QueryRideQRCodeCallback;
import com.huawei.wallet.base.ridecode.logic.RideCodeOperateLogic;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.ServiceCardUtil;
import com.huawei.wallet.transportationcard.function.ridecode.bean.RideCodeCardItem;
import com.huawei.wallet.transportationcard.function.ridecode.callback.QueryFunctionListCallback;
import com.huawei.wallet.transportationcard.function.ridecode.presenter.RideCodeHomeContract;
import com.huawei.wallet.transportationcard.function.ridecode.task.QueryFunctionListTask;
import com.huawei.wallet.transportationcard.function.ridecode.task.QueryRideCodeOrderTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RideCodeHomeModel implements RideCodeHomeContract.RideCodeHomeModel {
    private static final String TAG = RideCodeHomeModel.class.getSimpleName();

    private RideCodeHomeModel() {
    }

    /**
     * 获取实例
     *
     * @return RideCodeHomeModel
     */
    public static RideCodeHomeModel getInstance() {
        return RideCodeHomeModel.Singleton.INSTANCE;
    }

    @Override
    public void queryRideCodeList(Context context, QueryRideQRCodeCallback callBack) {
        // The operate logic is looked up again on each call using the supplied context, so no
        // logic instance is cached here.
        RideCodeOperateLogic.getInstance(context).getRideQRCodeInfos(callBack);
    }

    @Override
    public void queryRideCodeUnfinishedBusiness(Context context, QueryRideCodeUnfinishedBusinessCallback callback) {
        RideCodeOperateLogic.getInstance(context).queryRideCodeUnfinishedBusiness(callback);
    }

    @Override
    public void queryAllFunctionData(Context context, List<String> issuerIdList,
        QueryFunctionListCallback callback) {
        // The issuer id list is handed to the task unchanged; the task runs on the shared pool and
        // reports through the callback.
        QueryFunctionListTask task = new QueryFunctionListTask(context, issuerIdList, callback);
        ThreadPoolManager.getInstance().execute(task);
    }

    @Override
    public void queryHomeBannerData(Context context, IServiceCardCallBack callback) {
        // The banner data is loaded under the fixed key "ride_code_home_banner".
        ServiceCardUtil.loadData(context, "ride_code_home_banner", callback);
    }

    @Override
    public void queryConsumeRecordList(Context context, RideCodeCardItem cardItem,
        QueryRideCodeOrderCallback callback) {
        // Empty-string defaults mean a null card item still produces a query with both the opId
        // and serviceId keys present.
        String opId = "";
        String serviceId = "";
        if (cardItem != null) {
            opId = cardItem.getOpId();
            serviceId = cardItem.getServiceId();
        }

        // Paging is fixed to page 1 with 10 records here, unlike RideCodeConsumeRecordModel, where
        // the caller chooses the page and size.
        QueryRideCodeOrderTask task = new QueryRideCodeOrderTask(context, callback, 1, 10);
        Map<String, String> params = new HashMap<>();
        params.put("opId", opId);
        params.put("serviceId", serviceId);
        task.setParams(params);
        ThreadPoolManager.getInstance().execute(task);
    }

    @Override
    public void queryCurrentFaqList(Context context, String issuerId, QueryDicsItemCallback callback) {
        LogC.i(TAG, "getCurrentFaqList start, issuerId = " + issuerId, false);
        // The dictionary key is built per issuer; for example, issuerId "t1" gives "hot_faq_t1",
        // and a null issuerId gives "hot_faq_null" through string concatenation.
        String key = "hot_faq_" + issuerId;
        // The key is looked up in the "ride_code_faq_config" dictionary, and the task runs on the
        // shared pool.
        QueryDicsTask task = new QueryDicsTask(context, "ride_code_faq_config", key,
            callback);
        ThreadPoolManager.getInstance().execute(task);
    }

    @Override
    public void queryBankCardList(Context context, QueryBankCardCallback callback) {
        RideCodeOperateLogic.getInstance(context).getBankCards(callback);
    }

    /**
     * Holder class whose static initialization creates the single instance on first use.
     */
    static class Singleton {
        private static final RideCodeHomeModel INSTANCE = new RideCodeHomeModel();

        private Singleton() {
        }
    }
}
