package unnamed;

import com.huawei.wallet.bankcard.privatra.model.bean.PrivaTraBarcode;
import com.huawei.wallet.bankcard.privatra.model.bean.PrivaTraCardInfo;
import com.huawei.wallet.bankcard.privatra.preseneter.impl.PrivaTraPayCodePresenter;

/**
 * Shows the pay code layout on the UI thread.
 */
public class PayCodeLayoutTask implements Runnable {
    private final PrivaTraPayCodePresenter presenter;
    private final PrivaTraCardInfo cardInfo;
    private final PrivaTraBarcode barcode;

    public PayCodeLayoutTask(PrivaTraPayCodePresenter presenter, PrivaTraCardInfo cardInfo, PrivaTraBarcode barcode) {
        this.presenter = presenter;
        this.cardInfo = cardInfo;
        this.barcode = barcode;
    }

    @Override
    public void run() {
        PrivaTraPayCodePresenter.dispatchPayCodeLayout(presenter, cardInfo, barcode);
    }
}
