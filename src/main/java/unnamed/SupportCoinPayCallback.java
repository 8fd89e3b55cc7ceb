package unnamed;

import com.huawei.nfc.carrera.server.card.model.PayTypeInfo;
import com.huawei.protocol.PaychangeCoinPayInfoCallback;
import com.huawei.wallet.transportationcard.function.opencard.overseas.present.OverSeaOpenCardPresent;

import java.util.ArrayList;
import java.util.Map;

/**
 * OverSeaOpenCardPresent: drops coin pay from the pay types when the account cannot use it.
 */
public class SupportCoinPayCallback implements PaychangeCoinPayInfoCallback {
    private final ArrayList<PayTypeInfo> payTypeInfos;

    public SupportCoinPayCallback(ArrayList<PayTypeInfo> payTypeInfos) {
        this.payTypeInfos = payTypeInfos;
    }

    @Override
    public void onResult(Map<String, String> map) {
        OverSeaOpenCardPresent.checkSupportCoinPay(payTypeInfos, map);
    }
}
