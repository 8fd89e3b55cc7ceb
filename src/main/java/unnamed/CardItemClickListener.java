package unnamed;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;
import com.huawei.wallet.usercenter.main.home.surroundingdiscounts.SurroundingVipCardView;

/**
 * A tap on a non-membership (silver) card of SurroundingVipCardView.
 */
public class CardItemClickListener implements BaseServiceCardAdapter.OnItemClickListener {
    private final SurroundingVipCardView view;

    public CardItemClickListener(SurroundingVipCardView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(BaseServiceCardBean card) {
        SurroundingVipCardView.accessOnSilverCardClick(view, card);
    }
}
