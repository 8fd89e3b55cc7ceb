package unnamed;

import android.view.View;

import com.huawei.wallet.usercenter.main.home.checkin.EditTodaySloganActivity;

/**
 * The cancel button of EditTodaySloganActivity.
 */
public class SloganCancelClickListener implements View.OnClickListener {
    private final EditTodaySloganActivity activity;

    public SloganCancelClickListener(EditTodaySloganActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EditTodaySloganActivity.performCancelClick(activity, v);
    }
}
