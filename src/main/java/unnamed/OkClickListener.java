package unnamed;

import android.view.View;

import com.huawei.wallet.bankcard.privatra.view.impl.PrivaTraPayResultActivity;
import com.huawei.wallet.usercenter.main.home.checkin.EditTodaySloganActivity;

/**
 * The OK button of EditTodaySloganActivity or of PrivaTraPayResultActivity.
 */
public class OkClickListener implements View.OnClickListener {
    private final EditTodaySloganActivity activity;

    private final PrivaTraPayResultActivity payResultActivity;

    public OkClickListener(EditTodaySloganActivity activity) {
        this.activity = activity;
        this.payResultActivity = null;
    }

    public OkClickListener(PrivaTraPayResultActivity payResultActivity) {
        this.activity = null;
        this.payResultActivity = payResultActivity;
    }

    @Override
    public void onClick(View v) {
        if (payResultActivity != null) {
            PrivaTraPayResultActivity.invokeOnOkClick(payResultActivity, v);
        } else {
            EditTodaySloganActivity.performOkClick(activity, v);
        }
    }
}
