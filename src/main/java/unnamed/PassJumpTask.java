package unnamed;

import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.usercenter.main.home.surroundingdiscounts.SurroundingVipCardView;

/**
 * UI step of SurroundingVipCardView: opens the pass page once the pass type group is known.
 */
public class PassJumpTask implements Runnable {
    private final SurroundingVipCardView view;
    private final MainSubTitleBean bean;
    private final String passType;
    private final String passTypeGroup;

    public PassJumpTask(SurroundingVipCardView view, MainSubTitleBean bean, String passType, String passTypeGroup) {
        this.view = view;
        this.bean = bean;
        this.passType = passType;
        this.passTypeGroup = passTypeGroup;
    }

    @Override
    public void run() {
        SurroundingVipCardView.accessJumpToPassPage(view, bean, passType, passTypeGroup);
    }
}
