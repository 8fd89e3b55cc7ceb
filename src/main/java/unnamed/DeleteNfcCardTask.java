package unnamed;

import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.pass.oversea.view.detail.OverseaPassDetailBaseActivity;

/**
 * Run on the pool by OverseaPassDetailBaseActivity.deleteNfcCardInBackground: deletes the card's
 * NFC part where one is open, then its trusteeship info.
 */
public class DeleteNfcCardTask implements Runnable {
    private final OverseaPassDetailBaseActivity activity;

    private final String passId;

    private final CardViewBean cardViewBean;

    private final String passType;

    public DeleteNfcCardTask(OverseaPassDetailBaseActivity activity, String passId, CardViewBean cardViewBean,
        String passType) {
        this.activity = activity;
        this.passId = passId;
        this.cardViewBean = cardViewBean;
        this.passType = passType;
    }

    @Override
    public void run() {
        OverseaPassDetailBaseActivity.deleteTrustInfoFrom(activity, passId, cardViewBean, passType);
    }
}
