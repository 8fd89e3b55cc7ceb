package unnamed;

import com.huawei.wallet.business.huaweicard.function.cashback.presenter.WithdrawPresneter;
import com.huawei.wallet.business.huaweicard.function.cashback.response.CashBackWithdrawRespose;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

/**
 * WithdrawPresneter.withdraw: hands the server's withdraw response back to the presenter.
 */
public class WithdrawResultCallback implements ResultCall<CashBackWithdrawRespose> {
    private final WithdrawPresneter presneter;

    public WithdrawResultCallback(WithdrawPresneter presneter) {
        this.presneter = presneter;
    }

    @Override
    public void onResult(CashBackWithdrawRespose response) {
        WithdrawPresneter.dispatchWithdrawResponse(presneter, response);
    }
}
