package unnamed;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.wallet.beacon.BcBarrierManager;

/**
 * BcBarrierManager.addBarrier2: a refused barrier is logged and reported.
 */
public class RegisterFailureListener implements OnFailureListener {
    private final String label;

    public RegisterFailureListener(String label) {
        this.label = label;
    }

    @Override
    public void onFailure(Exception e) {
        BcBarrierManager.logRegisterFailure(label, e);
    }
}
