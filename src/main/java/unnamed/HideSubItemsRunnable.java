package unnamed;

import com.huawei.wallet.usercenter.setting.convincesetting.MarketingConsentQueryCallback;

/**
 * UI step when the marketing consent query failed: hides the sub items.
 */
public class HideSubItemsRunnable implements Runnable {
    private final MarketingConsentQueryCallback callback;

    public HideSubItemsRunnable(MarketingConsentQueryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        MarketingConsentQueryCallback.forwardHideSubItems(callback);
    }
}
