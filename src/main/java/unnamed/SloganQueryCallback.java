package unnamed;

import com.huawei.wallet.usercenter.main.home.checkin.EditTodaySloganActivity;
import com.huawei.wallet.usercenter.main.home.checkin.utils.CheckInUtils;

/**
 * The stored slogan, read for EditTodaySloganActivity: put in its input field.
 */
public class SloganQueryCallback implements CheckInUtils.ICallCheckSloganUiCallback {
    private final EditTodaySloganActivity activity;

    public SloganQueryCallback(EditTodaySloganActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(String slogan) {
        EditTodaySloganActivity.applySloganValue(activity, slogan);
    }
}
