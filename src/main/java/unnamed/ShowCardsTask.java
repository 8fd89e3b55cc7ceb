package unnamed;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.usercenter.main.home.surroundingdiscounts.SurroundingVipCardView;

import java.util.List;

/**
 * UI step of SurroundingVipCardView: shows the cards built on the pool thread.
 */
public class ShowCardsTask implements Runnable {
    private final SurroundingVipCardView view;
    private final List<BaseServiceCardBean> cards;

    public ShowCardsTask(SurroundingVipCardView view, List<BaseServiceCardBean> cards) {
        this.view = view;
        this.cards = cards;
    }

    @Override
    public void run() {
        SurroundingVipCardView.accessShowServiceCards(view, cards);
    }
}
