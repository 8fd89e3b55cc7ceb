package unnamed;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OrderHandleResultInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.transportationcard.function.recharge.overseas.BuscardRechargePresenter;

/**
 * BuscardRechargePresenter: hands the result of handling unfinished orders back to the presenter.
 */
public class UnfinishedOrdersCallback implements QueryAndHandleUnfinishedOrderCallback {
    private final BuscardRechargePresenter presenter;

    public UnfinishedOrdersCallback(BuscardRechargePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onUnfinishedOrderHandled(int result, int orderCount, int orderType, OrderHandleResultInfo handleResult,
            ErrorInfo errorInfo) {
        BuscardRechargePresenter.deliverUnfinishedOrders(presenter, result, orderCount, orderType, handleResult, errorInfo);
    }
}
