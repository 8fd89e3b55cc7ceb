package unnamed;

import com.huawei.wallet.bankcard.privatra.view.impl.BlueAccountAddResultActivity;

/**
 * Queries the cards off the UI thread and reports them.
 */
public class AddResultQueryTask implements Runnable {
    private final BlueAccountAddResultActivity activity;

    public AddResultQueryTask(BlueAccountAddResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BlueAccountAddResultActivity.callQueryCardListAndReport(activity);
    }
}
