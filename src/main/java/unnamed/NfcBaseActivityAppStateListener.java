package unnamed;

import com.huawei.wallet.bankcard.privatra.view.base.PrivaTraNFCBaseActivity;
import com.huawei.wallet.logic.lifecycle.MyLifeCycleCallback;

/**
 * Locks the SDK when the app goes to the background while a PrivaTraNFCBaseActivity is open.
 */
public class NfcBaseActivityAppStateListener implements MyLifeCycleCallback.AppStateListener {
    private final PrivaTraNFCBaseActivity activity;

    public NfcBaseActivityAppStateListener(PrivaTraNFCBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackground() {
        PrivaTraNFCBaseActivity.callLockSdkInBackground(activity);
    }
}
