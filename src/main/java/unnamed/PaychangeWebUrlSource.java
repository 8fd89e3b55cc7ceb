package unnamed;

import com.huawei.wallet.base.module.webview.inter.IGetUrlInterface;
import com.huawei.wallet.business.paychange.function.account.detail.ui.PayChangeDetailActivity;

/**
 * Supplies the pay-change help page's FAQ address to the web view.
 */
public enum PaychangeWebUrlSource implements IGetUrlInterface {
    INSTANCE;

    @Override
    public String getUrl() {
        return PayChangeDetailActivity.getFaqUrl();
    }
}
