package unnamed;

import com.huawei.wallet.usercenter.main.home.surroundingdiscounts.SurroundingVipCardView;

/**
 * Pool task of SurroundingVipCardView.loadFeaturedData, subscribing to the membership pass data.
 */
public class FeaturedDataLoader implements Runnable {
    private final SurroundingVipCardView view;

    public FeaturedDataLoader(SurroundingVipCardView view) {
        this.view = view;
    }

    @Override
    public void run() {
        SurroundingVipCardView.accessSubscribeCardData(view);
    }
}
