package unnamed;

import java.util.List;

import com.huawei.dcep.function.account.bankcard.setting.model.request.BindBankCardSendCaptchaRequest;
import com.huawei.dcep.function.account.bankcard.setting.presenter.DcepBindCardPresenter;

/**
 * DcepBindCardPresenter: signs and sends the SMS code request off the caller's thread.
 */
public class BindCardCaptchaSignTask implements Runnable {
    private final DcepBindCardPresenter host;
    private final List<String> params;
    private final BindBankCardSendCaptchaRequest request;

    public BindCardCaptchaSignTask(DcepBindCardPresenter host, List<String> params, BindBankCardSendCaptchaRequest request) {
        this.host = host;
        this.params = params;
        this.request = request;
    }

    @Override
    public void run() {
        DcepBindCardPresenter.dispatchCaptchaSign(host, params, request);
    }
}
