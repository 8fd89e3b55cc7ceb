package unnamed;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.wallet.beacon.BcBarrierManager;
import com.huawei.wallet.beacon.entity.BeaconBarrierEntity;

/**
 * BcBarrierManager.addBarrier2: a barrier the client accepted is stored.
 */
public class RegisterSuccessListener implements OnSuccessListener<Void> {
    private final BcBarrierManager manager;
    private final BeaconBarrierEntity beaconBarrier;
    private final String label;

    public RegisterSuccessListener(BcBarrierManager manager, BeaconBarrierEntity beaconBarrier, String label) {
        this.manager = manager;
        this.beaconBarrier = beaconBarrier;
        this.label = label;
    }

    @Override
    public void onSuccess(Void aVoid) {
        manager.onRegisterSuccess(beaconBarrier, label, aVoid);
    }
}
