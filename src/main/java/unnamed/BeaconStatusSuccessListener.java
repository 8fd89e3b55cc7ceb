package unnamed;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.kit.awareness.capture.BeaconStatusResponse;
import com.huawei.wallet.beacon.entity.BeaconBarrierEntity;
import com.huawei.wallet.beacon.notification.BcBarrierNotification;

/**
 * BcBarrierNotification: the beacons seen near the barrier go on to the notification.
 */
public class BeaconStatusSuccessListener implements OnSuccessListener<BeaconStatusResponse> {
    private final BcBarrierNotification notification;
    private final String label;
    private final BeaconBarrierEntity entity;

    public BeaconStatusSuccessListener(BcBarrierNotification notification, String label, BeaconBarrierEntity entity) {
        this.notification = notification;
        this.label = label;
        this.entity = entity;
    }

    @Override
    public void onSuccess(BeaconStatusResponse response) {
        notification.handleBeaconResponse(label, entity, response);
    }
}
