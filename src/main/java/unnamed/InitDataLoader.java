package unnamed;

import com.huawei.wallet.usercenter.main.home.surroundingdiscounts.SurroundingVipCardView;

/**
 * Pool task of SurroundingVipCardView.initData, querying the featured membership cards.
 */
public class InitDataLoader implements Runnable {
    private final SurroundingVipCardView view;

    public InitDataLoader(SurroundingVipCardView view) {
        this.view = view;
    }

    @Override
    public void run() {
        SurroundingVipCardView.accessQueryMembershipCards(view);
    }
}
