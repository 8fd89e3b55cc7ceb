package unnamed;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.wallet.beacon.BcBarrierManager;

import java.util.List;

/**
 * BcBarrierManager.unregisterBarrier: once the barriers are removed, their rows are handled.
 */
public class UnregisterSuccessListener implements OnSuccessListener<Void> {
    private final BcBarrierManager manager;
    private final boolean isFromCloseSwitch;
    private final List lableList;

    public UnregisterSuccessListener(BcBarrierManager manager, boolean isFromCloseSwitch, List lableList) {
        this.manager = manager;
        this.isFromCloseSwitch = isFromCloseSwitch;
        this.lableList = lableList;
    }

    @Override
    public void onSuccess(Void aVoid) {
        manager.onUnregisterSuccess(isFromCloseSwitch, lableList, aVoid);
    }
}
