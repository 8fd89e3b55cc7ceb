package unnamed;

import com.huawei.wallet.transportationcard.base.mvp.ResultCall;
import com.huawei.wallet.transportationcard.function.opencard.overseas.present.OverSeaOpenCardPresent;

import java.util.Map;

/**
 * OverSeaOpenCardPresent: hands the issuer's extra settings back to the presenter.
 */
public class IssuerExtraQueryCallback implements ResultCall<Map<String, String>> {
    private final OverSeaOpenCardPresent present;

    public IssuerExtraQueryCallback(OverSeaOpenCardPresent present) {
        this.present = present;
    }

    @Override
    public void onResult(Map<String, String> result) {
        OverSeaOpenCardPresent.dispatchIssuerExtra(present, result);
    }
}
