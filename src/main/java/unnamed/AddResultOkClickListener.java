package unnamed;

import android.view.View;

import com.huawei.wallet.bankcard.privatra.view.impl.BlueAccountAddResultActivity;

/**
 * The OK button of the add result screen.
 */
public class AddResultOkClickListener implements View.OnClickListener {
    private final BlueAccountAddResultActivity activity;

    public AddResultOkClickListener(BlueAccountAddResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        BlueAccountAddResultActivity.callFinishOnClick(activity, view);
    }
}
