package unnamed;

import com.huawei.wallet.bankcard.privatra.view.base.PrivaTraBasePayActivity;
import com.huawei.wallet.logic.lifecycle.MyLifeCycleCallback;

/**
 * Locks the SDK when the app goes to the background while a PrivaTraBasePayActivity is open.
 */
public class BasePayActivityAppStateListener implements MyLifeCycleCallback.AppStateListener {
    private final PrivaTraBasePayActivity activity;

    public BasePayActivityAppStateListener(PrivaTraBasePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackground() {
        PrivaTraBasePayActivity.callLockSdkInBackground(activity);
    }
}
