package unnamed;

import com.huawei.wallet.base.module.webview.inter.IGetUrlInterface;
import com.huawei.wallet.business.huaweicard.function.repay.ui.view.HelpActivityManager;

/**
 * Address of a help page, looked up by its key in the business URL dictionary.
 */
public class HelpUrlGetter implements IGetUrlInterface {
    private final String help;

    public HelpUrlGetter(String help) {
        this.help = help;
    }

    @Override
    public String getUrl() {
        return HelpActivityManager.getBusinessUrl(help);
    }
}
