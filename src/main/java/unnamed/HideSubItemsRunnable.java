package unnamed;

import com.huawei.wallet.usercenter.setting.convincesetting.MarketingNotificationSettingActivity$2;

/**
 * UI step when the marketing consent query failed: hides the sub items.
 */
public class HideSubItemsRunnable implements Runnable {
    private final MarketingNotificationSettingActivity$2 callback;

    public HideSubItemsRunnable(MarketingNotificationSettingActivity$2 callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        MarketingNotificationSettingActivity$2.forwardHideSubItems(callback);
    }
}
