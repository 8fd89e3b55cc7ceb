package unnamed;

import com.huawei.wallet.bankcard.privatra.preseneter.impl.PrivaTraCardDetailPresenter;
import com.huawei.wallet.base.module.webview.inter.IGetUrlInterface;

/**
 * Address of the merchant list page.
 */
public class MerchantListUrlProvider implements IGetUrlInterface {
    public static final MerchantListUrlProvider INSTANCE = new MerchantListUrlProvider();

    @Override
    public String getUrl() {
        return PrivaTraCardDetailPresenter.fetchMerchantListUrl();
    }
}
