package unnamed;

import com.huawei.wallet.transportationcard.base.mvp.ResultCall;
import com.huawei.wallet.transportationcard.function.opencard.overseas.present.OverSeaOpenCardPresent;

import com.huawei.nfc.carrera.server.card.response.QueryPayChannelListModelResponse;

/**
 * OverSeaOpenCardPresent: hands the pay channel list back to the presenter.
 */
public class PayTypeQueryCallback implements ResultCall<QueryPayChannelListModelResponse> {
    private final OverSeaOpenCardPresent present;

    public PayTypeQueryCallback(OverSeaOpenCardPresent present) {
        this.present = present;
    }

    @Override
    public void onResult(QueryPayChannelListModelResponse result) {
        OverSeaOpenCardPresent.dispatchPayType(present, result);
    }
}
