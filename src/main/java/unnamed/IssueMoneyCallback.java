package unnamed;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryTrafficCardIssueMoneyCallback;
import com.huawei.wallet.transportationcard.base.model.GetRechargeBean;
import com.huawei.wallet.transportationcard.function.opencard.overseas.present.OverSeaOpenCardPresent;

/**
 * OverSeaOpenCardPresent: hands the card's issue amounts and rates back to the presenter.
 */
public class IssueMoneyCallback implements QueryTrafficCardIssueMoneyCallback {
    private final OverSeaOpenCardPresent present;

    public IssueMoneyCallback(OverSeaOpenCardPresent present) {
        this.present = present;
    }

    @Override
    public void onIssueMoneyResult(int result, GetRechargeBean bean) {
        OverSeaOpenCardPresent.dispatchIssueMoney(present, result, bean == null ? null : bean.getIssueMoneyList(),
                bean == null ? null : bean.getRateDataList());
    }
}
