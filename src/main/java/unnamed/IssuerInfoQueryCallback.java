package unnamed;

import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankIssuerInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.wallet.bankcard.router.paychange.activity.BindPayChangeActivity;

/**
 * Hands the queried issuer to BindPayChangeActivity.
 */
public class IssuerInfoQueryCallback implements QueryBankIssuerInfoCallback {
    private final BindPayChangeActivity activity;

    public IssuerInfoQueryCallback(BindPayChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBankIssuerInfo(int resultCode, BankIssuerInfo bankIssuerInfo) {
        BindPayChangeActivity.dispatchIssuerInfo(activity, resultCode, bankIssuerInfo);
    }
}
