package unnamed;

import com.huawei.wallet.bankcard.privatra.model.bean.PrivaTraCardInfo;
import com.huawei.wallet.bankcard.privatra.preseneter.impl.PrivaTraCardDetailPresenter;

/**
 * Deletes a card off the UI thread.
 */
public class DeleteCardTask implements Runnable {
    private final PrivaTraCardDetailPresenter presenter;
    private final PrivaTraCardInfo cardInfo;

    public DeleteCardTask(PrivaTraCardDetailPresenter presenter, PrivaTraCardInfo cardInfo) {
        this.presenter = presenter;
        this.cardInfo = cardInfo;
    }

    @Override
    public void run() {
        PrivaTraCardDetailPresenter.dispatchDeleteCard(presenter, cardInfo);
    }
}
