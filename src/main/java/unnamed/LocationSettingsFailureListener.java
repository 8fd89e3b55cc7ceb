package unnamed;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.wallet.beacon.BeaconPermissionManager;

/**
 * BeaconPermissionManager.GeofenceSwitchCallback.requestLocationSettings: location is off; the
 * user is asked to turn it on.
 */
public class LocationSettingsFailureListener implements OnFailureListener {
    private final BeaconPermissionManager.GeofenceSwitchCallback callback;

    public LocationSettingsFailureListener(BeaconPermissionManager.GeofenceSwitchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Exception e) {
        callback.handleLocationSettingsFailure(e);
    }
}
