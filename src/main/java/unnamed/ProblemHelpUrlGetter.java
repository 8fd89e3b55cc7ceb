package unnamed;

import com.huawei.wallet.base.module.webview.inter.IGetUrlInterface;
import com.huawei.wallet.business.huaweicard.function.detail.fragment.CardPopupMenuClickListener;

/**
 * Address of the card problem help page.
 */
public class ProblemHelpUrlGetter implements IGetUrlInterface {
    public static final ProblemHelpUrlGetter INSTANCE = new ProblemHelpUrlGetter();

    @Override
    public String getUrl() {
        return CardPopupMenuClickListener.getProblemHelpUrl();
    }
}
