package unnamed;

import com.huawei.dcep.base.aidl.IDcepWalletService;
import com.huawei.dcep.function.account.bankcard.setting.model.request.BindBankCardRequest;
import com.huawei.dcep.function.account.bankcard.setting.presenter.DcepBindCardPresenter;

/**
 * DcepBindCardPresenter: the wallet service's answer to binding.
 */
public class BindCardResponseCallback implements IDcepWalletService.Callback {
    private final DcepBindCardPresenter host;
    private final BindBankCardRequest request;
    private final String cardBankCdName;

    public BindCardResponseCallback(DcepBindCardPresenter host, BindBankCardRequest request, String cardBankCdName) {
        this.host = host;
        this.request = request;
        this.cardBankCdName = cardBankCdName;
    }

    @Override
    public void onResult(String s) {
        DcepBindCardPresenter.dispatchBindCardResponse(host, request, cardBankCdName, s);
    }
}
