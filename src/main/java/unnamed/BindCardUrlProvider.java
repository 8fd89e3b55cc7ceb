package unnamed;

import com.huawei.wallet.bankcard.privatra.view.impl.BlueAccountVerifyActivity;
import com.huawei.wallet.base.module.webview.inter.IGetUrlInterface;

/**
 * Address of the bind card portal.
 */
public class BindCardUrlProvider implements IGetUrlInterface {
    public static final BindCardUrlProvider INSTANCE = new BindCardUrlProvider();

    @Override
    public String getUrl() {
        return BlueAccountVerifyActivity.callQueryBindCardUrl();
    }
}
