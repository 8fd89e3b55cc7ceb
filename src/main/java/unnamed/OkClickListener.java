package unnamed;

import android.view.View;

import com.huawei.wallet.usercenter.main.home.checkin.EditTodaySloganActivity;

/**
 * The OK button of EditTodaySloganActivity.
 */
public class OkClickListener implements View.OnClickListener {
    private final EditTodaySloganActivity activity;

    public OkClickListener(EditTodaySloganActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EditTodaySloganActivity.performOkClick(activity, v);
    }
}
