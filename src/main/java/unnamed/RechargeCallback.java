package unnamed;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.transportationcard.function.recharge.overseas.BuscardRechargePresenter;

/**
 * BuscardRechargePresenter: hands the recharge result back to the presenter.
 */
public class RechargeCallback implements com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RechargeCallback {
    private final BuscardRechargePresenter presenter;

    public RechargeCallback(BuscardRechargePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRechargeResult(int result, int orderType, String deviceCardId, ErrorInfo errorInfo) {
        BuscardRechargePresenter.deliverRechargeFinished(presenter, result, orderType, deviceCardId, errorInfo);
    }
}
