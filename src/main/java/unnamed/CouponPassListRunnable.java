package unnamed;

import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.oversea.manager.OverSeaCouponPassViewManager$1;

import java.util.List;

/**
 * Hands the loaded coupon pass list to the oversea coupon pass load callback on the UI thread.
 */
public class CouponPassListRunnable implements Runnable {
    private final OverSeaCouponPassViewManager$1 callBack;

    private final List<CardViewBean> cardList;

    public CouponPassListRunnable(OverSeaCouponPassViewManager$1 callBack, List<CardViewBean> cardList) {
        this.callBack = callBack;
        this.cardList = cardList;
    }

    @Override
    public void run() {
        OverSeaCouponPassViewManager$1.dispatchCardList(callBack, cardList);
    }
}
