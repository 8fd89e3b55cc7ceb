package unnamed;

import android.view.View;

import com.huawei.wallet.usercenter.setting.convincesetting.MarketingNotificationSettingActivity;

/**
 * The main switch of MarketingNotificationSettingActivity.
 */
public class MainSwitchClickListener implements View.OnClickListener {
    private final MarketingNotificationSettingActivity activity;

    public MainSwitchClickListener(MarketingNotificationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MarketingNotificationSettingActivity.forwardMainSwitchClick(activity, v);
    }
}
