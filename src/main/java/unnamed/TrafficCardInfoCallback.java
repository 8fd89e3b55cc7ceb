package unnamed;

import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.wallet.transportationcard.function.opencard.overseas.present.BaseOpenCardPresent;
import com.huawei.wallet.transportationcard.function.recharge.overseas.BuscardRechargePresenter;

/**
 * BuscardRechargePresenter and BaseOpenCardPresent: hands the queried traffic card info back to
 * the presenter that asked.
 */
public class TrafficCardInfoCallback implements QueryTrafficCardInfoCallback {
    private final BuscardRechargePresenter rechargePresenter;
    private final BaseOpenCardPresent openCardPresent;

    public TrafficCardInfoCallback(BuscardRechargePresenter presenter) {
        this.rechargePresenter = presenter;
        this.openCardPresent = null;
    }

    public TrafficCardInfoCallback(BaseOpenCardPresent present) {
        this.rechargePresenter = null;
        this.openCardPresent = present;
    }

    @Override
    public void onTrafficCardInfo(int resultCode, TrafficCardInfo trafficCardInfo) {
        if (rechargePresenter != null) {
            BuscardRechargePresenter.deliverTrafficCardInfo(rechargePresenter, resultCode, trafficCardInfo);
        } else {
            BaseOpenCardPresent.dispatchTrafficCardInfo(openCardPresent, resultCode, trafficCardInfo);
        }
    }
}
