package unnamed;

import java.util.List;

import com.huawei.dcep.function.account.bankcard.setting.model.request.BindBankCardRequest;
import com.huawei.dcep.function.account.bankcard.setting.presenter.DcepBindCardPresenter;

/**
 * DcepBindCardPresenter: signs and sends the bind request off the caller's thread.
 */
public class BindCardSignTask implements Runnable {
    private final DcepBindCardPresenter host;
    private final List<String> params;
    private final BindBankCardRequest request;
    private final String cardBankCdName;

    public BindCardSignTask(DcepBindCardPresenter host, List<String> params, BindBankCardRequest request, String cardBankCdName) {
        this.host = host;
        this.params = params;
        this.request = request;
        this.cardBankCdName = cardBankCdName;
    }

    @Override
    public void run() {
        DcepBindCardPresenter.dispatchBindCardSign(host, params, request, cardBankCdName);
    }
}
