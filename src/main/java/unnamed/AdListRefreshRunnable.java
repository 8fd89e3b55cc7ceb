package unnamed;

import com.huawei.wallet.business.paychange.base.module.homepage.Category;
import com.huawei.wallet.business.paychange.function.account.detail.ui.PayChangeDetailActivity;

import java.util.List;

/**
 * Refreshes the detail page's ads on the UI thread.
 */
public class AdListRefreshRunnable implements Runnable {
    private final PayChangeDetailActivity activity;

    private final List<Category> adList;

    public AdListRefreshRunnable(PayChangeDetailActivity activity, List<Category> adList) {
        this.activity = activity;
        this.adList = adList;
    }

    @Override
    public void run() {
        PayChangeDetailActivity.refreshAdDataFor(activity, adList);
    }
}
