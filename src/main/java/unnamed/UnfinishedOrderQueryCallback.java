package unnamed;

import com.huawei.wallet.transportationcard.base.mvp.ResultCall;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryOrderResponse;
import com.huawei.wallet.transportationcard.function.opencard.overseas.present.OverSeaOpenCardPresent;

/**
 * OverSeaOpenCardPresent: hands the unfinished orders back to the presenter, with whether an
 * order is to be created afterwards.
 */
public class UnfinishedOrderQueryCallback implements ResultCall<QueryOrderResponse> {
    private final OverSeaOpenCardPresent present;
    private final boolean isNeedHandleCreateOrderTask;

    public UnfinishedOrderQueryCallback(OverSeaOpenCardPresent present, boolean isNeedHandleCreateOrderTask) {
        this.present = present;
        this.isNeedHandleCreateOrderTask = isNeedHandleCreateOrderTask;
    }

    @Override
    public void onResult(QueryOrderResponse response) {
        OverSeaOpenCardPresent.dispatchUnfinishedOrders(present, isNeedHandleCreateOrderTask, response);
    }
}
