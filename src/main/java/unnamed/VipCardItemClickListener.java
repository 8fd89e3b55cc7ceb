package unnamed;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;
import com.huawei.wallet.usercenter.main.home.surroundingdiscounts.SurroundingVipCardView;

/**
 * A tap on a membership card of SurroundingVipCardView.
 */
public class VipCardItemClickListener implements BaseServiceCardAdapter.OnItemClickListener {
    private final SurroundingVipCardView view;

    public VipCardItemClickListener(SurroundingVipCardView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(BaseServiceCardBean card) {
        SurroundingVipCardView.accessOnCardClick(view, card);
    }
}
