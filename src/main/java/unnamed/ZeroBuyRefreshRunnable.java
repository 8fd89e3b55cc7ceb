package unnamed;

import com.huawei.wallet.business.paychange.function.account.detail.ui.manager.products.ZeroBuyViewManager;

/**
 * Rebuilds the zero-buy product card on the UI thread.
 */
public class ZeroBuyRefreshRunnable implements Runnable {
    private final ZeroBuyViewManager manager;

    public ZeroBuyRefreshRunnable(ZeroBuyViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.refreshProduct();
    }
}
