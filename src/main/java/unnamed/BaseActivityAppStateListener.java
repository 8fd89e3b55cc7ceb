package unnamed;

import com.huawei.wallet.bankcard.privatra.view.base.PrivaTraBaseActivity;
import com.huawei.wallet.logic.lifecycle.MyLifeCycleCallback;

/**
 * Locks the SDK when the app goes to the background while a PrivaTraBaseActivity is open.
 */
public class BaseActivityAppStateListener implements MyLifeCycleCallback.AppStateListener {
    private final PrivaTraBaseActivity activity;

    public BaseActivityAppStateListener(PrivaTraBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackground() {
        PrivaTraBaseActivity.callLockSdkInBackground(activity);
    }
}
