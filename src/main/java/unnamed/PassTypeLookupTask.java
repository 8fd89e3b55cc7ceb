package unnamed;

import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.usercenter.main.home.surroundingdiscounts.SurroundingVipCardView;

/**
 * Pool task of SurroundingVipCardView: looks up the tapped card's pass type group.
 */
public class PassTypeLookupTask implements Runnable {
    private final SurroundingVipCardView view;
    private final String passType;
    private final MainSubTitleBean bean;

    public PassTypeLookupTask(SurroundingVipCardView view, String passType, MainSubTitleBean bean) {
        this.view = view;
        this.passType = passType;
        this.bean = bean;
    }

    @Override
    public void run() {
        SurroundingVipCardView.accessResolvePassTypeGroup(view, passType, bean);
    }
}
