package unnamed;

import com.huawei.wallet.business.paychange.function.account.detail.ui.manager.products.ZeroBuyViewManager$1;
import com.huawei.wallet.business.paychange.function.zero.response.CoinPrechargeAccountQueryResponse;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;

/**
 * Hands the precharge account answer back to the zero-buy account query.
 */
public class AccountQueryCallback implements ResultCall<CoinPrechargeAccountQueryResponse> {
    private final ZeroBuyViewManager$1 task;

    public AccountQueryCallback(ZeroBuyViewManager$1 task) {
        this.task = task;
    }

    @Override
    public void onResult(CoinPrechargeAccountQueryResponse response) {
        ZeroBuyViewManager$1.onAccountResponse(task, response);
    }
}
