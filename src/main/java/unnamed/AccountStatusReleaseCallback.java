package unnamed;

import com.huawei.wallet.business.huaweicard.function.opencard.model.HuaweiCardEntranceServiceModel;
import com.huawei.wallet.business.huaweicard.function.opencard.response.AccountStatusQueryResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

/**
 * The shared account status query of HuaweiCardEntranceServiceModel: releases every waiting caller.
 */
public class AccountStatusReleaseCallback implements ResultCall<AccountStatusQueryResponse> {
    private final HuaweiCardEntranceServiceModel model;

    public AccountStatusReleaseCallback(HuaweiCardEntranceServiceModel model) {
        this.model = model;
    }

    @Override
    public void onResult(AccountStatusQueryResponse response) {
        HuaweiCardEntranceServiceModel.forwardRelease(model, response);
    }
}
