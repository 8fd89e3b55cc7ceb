package unnamed;

import com.huawei.wallet.usercenter.cards.access.AccessCardViewManager;

/**
 * Pool task of AccessCardViewManager, reading the cached access cards.
 */
public class CardLoadTask implements Runnable {
    private final AccessCardViewManager manager;

    public CardLoadTask(AccessCardViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        AccessCardViewManager.readCachedCards(manager);
    }
}
