/*
 * Starts the two ladder-marketing queries, config and status, by handing a task to
 * ThreadPoolFactory.executeByType with type 10010 and a distinct task name. Each method wraps its
 * context, request and ResultCall into LadderMktgConfigQueryTask or LadderMktgStatusQueryTask. The
 * methods return nothing, so any result reaches the caller only through the callback carried by
 * the task. getInstance returns the one instance held by the nested Singleton class.
 */
package com.huawei.wallet.business.huaweicard.function.equity.model;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.function.equity.request.LadderMktgConfigQueryRequest;
import com.huawei.wallet.business.huaweicard.function.equity.request.LadderMktgStatusQueryRequest;
import com.huawei.wallet.business.huaweicard.function.equity.response.LadderMktgConfigQueryResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.LadderMktgStatusQueryResponse;
import com.huawei.wallet.business.huaweicard.function.equity.task.LadderMktgConfigQueryTask;
import com.huawei.wallet.business.huaweicard.function.equity.task.LadderMktgStatusQueryTask;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

/**
 * 权益页面状态
 *
 */
public class EquityStatusModel extends BaseHuaweiCardServiceModel {
    public static final String logTag = EquityStatusModel.class.getSimpleName();
    
    public static EquityStatusModel getInstance() {
        return Singleton.getInstance();
    }
    
    public void queryLadderMktgConfig(Context context, LadderMktgConfigQueryRequest request,
                ResultCall<LadderMktgConfigQueryResponse> call) {
        ThreadPoolFactory.executeByType(10010, logTag, "query_ladder_mktg_config",
                new LadderMktgConfigQueryTask(context, request, call));
    }
    
    public void queryLadderMktgStatus(Context context, LadderMktgStatusQueryRequest request,
                ResultCall<LadderMktgStatusQueryResponse> call) {
        ThreadPoolFactory.executeByType(10010, logTag, "query_ladder_mktg_status",
                new LadderMktgStatusQueryTask(context, request, call));
    }
    
    /**
     * INSTANCE is created when Singleton is first initialised, which Java does on the first
     * getInstance call, not when EquityStatusModel itself loads.
     */
    public static class Singleton {
        public static final EquityStatusModel INSTANCE = new EquityStatusModel();
        
        public static EquityStatusModel getInstance() {
            return INSTANCE;
        }
    }
}
