package unnamed;

import com.huawei.nfc.carrera.server.card.model.PayTypeInfo;
import com.huawei.protocol.listener.PayChangeCoinPayInfoCallback;
import com.huawei.wallet.transportationcard.function.opencard.overseas.present.OverSeaOpenCardPresent;

import java.util.ArrayList;
import java.util.Map;

/**
 * OverSeaOpenCardPresent: drops coin pay from the pay types when the account cannot use it.
 */
public class SupportCoinPayCallback implements PayChangeCoinPayInfoCallback {
    private final ArrayList<PayTypeInfo> payTypeInfos;

    public SupportCoinPayCallback(ArrayList<PayTypeInfo> payTypeInfos) {
        this.payTypeInfos = payTypeInfos;
    }

    @Override
    public void onResult(Map<String, String> map) {
        OverSeaOpenCardPresent.checkSupportCoinPay(payTypeInfos, map);
    }
}
