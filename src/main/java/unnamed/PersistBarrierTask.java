package unnamed;

import com.huawei.wallet.beacon.BcBarrierManager;
import com.huawei.wallet.beacon.entity.BeaconBarrierEntity;

/**
 * BcBarrierManager.onRegisterSuccess: stores the barrier row on the thread pool.
 */
public class PersistBarrierTask implements Runnable {
    private final BcBarrierManager manager;
    private final BeaconBarrierEntity beaconBarrier;

    public PersistBarrierTask(BcBarrierManager manager, BeaconBarrierEntity beaconBarrier) {
        this.manager = manager;
        this.beaconBarrier = beaconBarrier;
    }

    @Override
    public void run() {
        manager.persistBarrier(beaconBarrier);
    }
}
