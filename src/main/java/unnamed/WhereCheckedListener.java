package unnamed;

import android.widget.CompoundButton;

import com.huawei.wallet.usercenter.setting.convincesetting.MarketingNotificationSettingActivity;

/**
 * Check changes on MarketingNotificationSettingActivity's switches.
 */
public class WhereCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final MarketingNotificationSettingActivity activity;

    public WhereCheckedListener(MarketingNotificationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        MarketingNotificationSettingActivity.forwardWhereChecked(activity, button, isChecked);
    }
}
