package unnamed;

import com.huawei.dcep.base.aidl.IDcepWalletService;
import com.huawei.dcep.function.account.bankcard.setting.model.request.BindBankCardSendCaptchaRequest;
import com.huawei.dcep.function.account.bankcard.setting.presenter.DcepBindCardPresenter;

/**
 * DcepBindCardPresenter: the wallet service's answer to the SMS code request.
 */
public class CaptchaResponseCallback implements IDcepWalletService.Callback {
    private final DcepBindCardPresenter host;
    private final BindBankCardSendCaptchaRequest request;

    public CaptchaResponseCallback(DcepBindCardPresenter host, BindBankCardSendCaptchaRequest request) {
        this.host = host;
        this.request = request;
    }

    @Override
    public void onResult(String s) {
        DcepBindCardPresenter.dispatchCaptchaResponse(host, request, s);
    }
}
