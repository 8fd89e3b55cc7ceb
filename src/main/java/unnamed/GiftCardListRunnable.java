package unnamed;

import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.oversea.manager.OverSeaGiftCardViewManager$1;

import java.util.List;

/**
 * Hands the loaded gift card list to the oversea gift card load callback on the UI thread.
 */
public class GiftCardListRunnable implements Runnable {
    private final OverSeaGiftCardViewManager$1 callBack;

    private final List<CardViewBean> cardList;

    public GiftCardListRunnable(OverSeaGiftCardViewManager$1 callBack, List<CardViewBean> cardList) {
        this.callBack = callBack;
        this.cardList = cardList;
    }

    @Override
    public void run() {
        OverSeaGiftCardViewManager$1.dispatchCardList(callBack, cardList);
    }
}
