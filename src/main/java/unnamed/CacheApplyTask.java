package unnamed;

import com.huawei.wallet.usercenter.cards.access.AccessCardViewManager;

/**
 * UI step of AccessCardViewManager, showing the cached access cards.
 */
public class CacheApplyTask implements Runnable {
    private final AccessCardViewManager manager;

    public CacheApplyTask(AccessCardViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        AccessCardViewManager.applyCachedCards(manager);
    }
}
