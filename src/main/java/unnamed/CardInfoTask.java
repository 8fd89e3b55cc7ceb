package unnamed;

import com.huawei.wallet.business.huaweicard.function.opencard.ui.OldUesrOpenCardAcyivity;

/**
 * Run off the UI thread by OldUesrOpenCardAcyivity: loads the annual fee tips from the dictionary.
 */
public class CardInfoTask implements Runnable {
    private final OldUesrOpenCardAcyivity activity;

    public CardInfoTask(OldUesrOpenCardAcyivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        OldUesrOpenCardAcyivity.dispatchLoadAnnualFeeTips(activity);
    }
}
