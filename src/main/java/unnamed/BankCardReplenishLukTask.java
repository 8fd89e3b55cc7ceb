package unnamed;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.HceOnlinePayUtil;

/**
 * Tops up the card keys off the UI thread.
 */
public class BankCardReplenishLukTask implements Runnable {
    private final HceOnlinePayUtil util;
    private final BaseCardInfo cardInfo;

    public BankCardReplenishLukTask(HceOnlinePayUtil util, BaseCardInfo cardInfo) {
        this.util = util;
        this.cardInfo = cardInfo;
    }

    @Override
    public void run() {
        HceOnlinePayUtil.replenishLukInBackground(util, cardInfo);
    }
}
