package unnamed;

import com.huawei.wallet.base.module.webview.inter.IGetUrlInterface;
import com.huawei.wallet.business.huaweicard.function.repay.ui.view.RepaymentTipsManager;

/**
 * Address of the repayment protocol page.
 */
public class RepaymentProtocolWebsiteGetter implements IGetUrlInterface {
    public static final RepaymentProtocolWebsiteGetter INSTANCE = new RepaymentProtocolWebsiteGetter();

    @Override
    public String getUrl() {
        return RepaymentTipsManager.getRepaymentProtocolUrl();
    }
}
