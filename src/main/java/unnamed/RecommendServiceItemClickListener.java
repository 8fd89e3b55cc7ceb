package unnamed;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;
import com.huawei.wallet.pass.oversea.loyalty.ShowServiceItemsRunnable;

/**
 * Item click on the recommended-service card group; set by ShowServiceItemsRunnable.run, which
 * tags the card and hands it to the service card.
 */
public class RecommendServiceItemClickListener implements BaseServiceCardAdapter.OnItemClickListener {
    private final ShowServiceItemsRunnable owner;

    public RecommendServiceItemClickListener(ShowServiceItemsRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(BaseServiceCardBean card) {
        ShowServiceItemsRunnable.dispatchServiceCardClick(owner, card);
    }
}
