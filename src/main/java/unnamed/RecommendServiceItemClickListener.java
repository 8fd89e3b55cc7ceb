package unnamed;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;
import com.huawei.wallet.pass.oversea.loyalty.RecommendServiceManager$2;

/**
 * Item click on the recommended-service card group; set by RecommendServiceManager$2.run, which
 * tags the card and hands it to the service card.
 */
public class RecommendServiceItemClickListener implements BaseServiceCardAdapter.OnItemClickListener {
    private final RecommendServiceManager$2 owner;

    public RecommendServiceItemClickListener(RecommendServiceManager$2 owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(BaseServiceCardBean card) {
        RecommendServiceManager$2.dispatchServiceCardClick(owner, card);
    }
}
