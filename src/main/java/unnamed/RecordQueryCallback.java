package unnamed;

import com.huawei.wallet.business.paychange.function.account.detail.ui.manager.products.ZeroBuyViewManager$2;
import com.huawei.wallet.business.paychange.function.zero.response.CoinPrechargeRecordQueryResponse;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;

/**
 * Hands the precharge record answer back to the pending-order query.
 */
public class RecordQueryCallback implements ResultCall<CoinPrechargeRecordQueryResponse> {
    private final ZeroBuyViewManager$2 task;

    public RecordQueryCallback(ZeroBuyViewManager$2 task) {
        this.task = task;
    }

    @Override
    public void onResult(CoinPrechargeRecordQueryResponse response) {
        ZeroBuyViewManager$2.onRecordResponse(task, response);
    }
}
