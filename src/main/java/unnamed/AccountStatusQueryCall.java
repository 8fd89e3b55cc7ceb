package unnamed;

import com.huawei.wallet.business.huaweicard.function.card.service.ThirdOpenCardTask;
import com.huawei.wallet.business.huaweicard.function.opencard.response.AccountStatusQueryResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

/**
 * Hands the account status that ThirdOpenCardTask asked for back to the task.
 */
public class AccountStatusQueryCall implements ResultCall<AccountStatusQueryResponse> {
    private final ThirdOpenCardTask task;

    public AccountStatusQueryCall(ThirdOpenCardTask task) {
        this.task = task;
    }

    @Override
    public void onResult(AccountStatusQueryResponse response) {
        ThirdOpenCardTask.onAccountStatusQueried(task, response);
    }
}
