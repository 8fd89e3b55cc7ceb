package unnamed;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.location.LocationSettingsResponse;
import com.huawei.wallet.beacon.BeaconPermissionManager;

/**
 * BeaconPermissionManager.GeofenceSwitchCallback.requestLocationSettings: location is on, so the
 * pass's beacon barriers are added.
 */
public class LocationSettingsSuccessListener implements OnSuccessListener<LocationSettingsResponse> {
    private final BeaconPermissionManager.GeofenceSwitchCallback callback;
    private final String passTypeIdentifier;
    private final String organizationPassId;

    public LocationSettingsSuccessListener(BeaconPermissionManager.GeofenceSwitchCallback callback,
            String passTypeIdentifier, String organizationPassId) {
        this.callback = callback;
        this.passTypeIdentifier = passTypeIdentifier;
        this.organizationPassId = organizationPassId;
    }

    @Override
    public void onSuccess(LocationSettingsResponse response) {
        callback.onLocationSettingsOk(passTypeIdentifier, organizationPassId, response);
    }
}
