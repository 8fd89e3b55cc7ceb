package unnamed;

import com.huawei.wallet.bankcard.privatra.model.bean.PrivaTraCardInfo;
import com.huawei.wallet.bankcard.privatra.view.impl.BlueAccountAddResultActivity;

import java.util.List;

/**
 * Shows the queried cards on the UI thread.
 */
public class AddResultUpdateTask implements Runnable {
    private final BlueAccountAddResultActivity activity;
    private final List<PrivaTraCardInfo> cardList;

    public AddResultUpdateTask(BlueAccountAddResultActivity activity, List<PrivaTraCardInfo> cardList) {
        this.activity = activity;
        this.cardList = cardList;
    }

    @Override
    public void run() {
        BlueAccountAddResultActivity.callUpdateResultView(activity, cardList);
    }
}
