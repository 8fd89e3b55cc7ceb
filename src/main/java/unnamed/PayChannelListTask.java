package unnamed;

import com.huawei.wallet.bankcard.privatra.model.bean.PrivaTraCardInfo;
import com.huawei.wallet.bankcard.privatra.preseneter.impl.PrivaTraPayCodePresenter;

import java.util.List;

/**
 * Shows the pay channel list on the UI thread.
 */
public class PayChannelListTask implements Runnable {
    private final PrivaTraPayCodePresenter presenter;
    private final List<PrivaTraCardInfo> cards;

    public PayChannelListTask(PrivaTraPayCodePresenter presenter, List<PrivaTraCardInfo> cards) {
        this.presenter = presenter;
        this.cards = cards;
    }

    @Override
    public void run() {
        PrivaTraPayCodePresenter.dispatchPayChannelList(presenter, cards);
    }
}
