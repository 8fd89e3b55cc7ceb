package unnamed;

import com.huawei.wallet.base.module.webview.inter.IGetUrlInterface;
import com.huawei.wallet.business.huaweicard.function.repay.ui.view.InstalmentTipsManager;

/**
 * Address of the instalment protocol page.
 */
public class RepaymentProtocolUrlGetter implements IGetUrlInterface {
    public static final RepaymentProtocolUrlGetter INSTANCE = new RepaymentProtocolUrlGetter();

    @Override
    public String getUrl() {
        return InstalmentTipsManager.getInstalmentProtocolUrlValue();
    }
}
