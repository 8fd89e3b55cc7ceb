package unnamed;

import com.huawei.wallet.geofence.GeofenceRegister;

/**
 * GeofenceRegister.initializeGeofence: after the old fences are removed, they are added again.
 */
public class GeofenceRestoreCallback implements GeofenceRegister.GeofenceCompleteCallback {
    private final GeofenceRegister register;
    private final boolean clearNotifications;

    public GeofenceRestoreCallback(GeofenceRegister register, boolean clearNotifications) {
        this.register = register;
        this.clearNotifications = clearNotifications;
    }

    @Override
    public void onComplete() {
        register.clearAndAddGeofences(clearNotifications);
    }
}
