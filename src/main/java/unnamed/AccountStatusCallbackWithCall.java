package unnamed;

import com.huawei.wallet.business.huaweicard.function.opencard.model.HuaweiCardEntranceServiceModel;
import com.huawei.wallet.business.huaweicard.function.opencard.response.AccountStatusQueryResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

/**
 * The main-page account status query of HuaweiCardEntranceServiceModel: caches the result and
 * tells only its own caller.
 */
public class AccountStatusCallbackWithCall implements ResultCall<AccountStatusQueryResponse> {
    private final HuaweiCardEntranceServiceModel model;

    private final ResultCall call;

    public AccountStatusCallbackWithCall(HuaweiCardEntranceServiceModel model, ResultCall call) {
        this.model = model;
        this.call = call;
    }

    @Override
    public void onResult(AccountStatusQueryResponse response) {
        HuaweiCardEntranceServiceModel.cacheAndNotifyCall(model, call, response);
    }
}
