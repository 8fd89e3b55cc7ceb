package unnamed;

import com.huawei.wallet.business.paychange.base.module.homepage.Category;
import com.huawei.wallet.business.paychange.function.account.detail.ui.manager.products.ZeroBuyViewManager$3;

import java.util.List;

/**
 * Hands the loaded ad list to the zero-buy ad callback on the UI thread.
 */
public class AdListRunnable implements Runnable {
    private final ZeroBuyViewManager$3 callBack;

    private final List<Category> adList;

    public AdListRunnable(ZeroBuyViewManager$3 callBack, List<Category> adList) {
        this.callBack = callBack;
        this.adList = adList;
    }

    @Override
    public void run() {
        callBack.handleAdList(adList);
    }
}
