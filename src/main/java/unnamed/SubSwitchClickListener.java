package unnamed;

import android.view.View;

import com.huawei.wallet.usercenter.setting.convincesetting.MarketingNotificationSettingActivity;

/**
 * The push, e-mail and SMS switches of MarketingNotificationSettingActivity.
 */
public class SubSwitchClickListener implements View.OnClickListener {
    private final MarketingNotificationSettingActivity activity;

    public SubSwitchClickListener(MarketingNotificationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MarketingNotificationSettingActivity.forwardSubSwitchClick(activity, v);
    }
}
