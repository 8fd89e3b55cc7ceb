package unnamed;

import android.content.Context;

import com.huawei.pay.logic.location.LocationRecodeCallback;
import com.huawei.pay.logic.location.WalletLocationRecoder;
import com.huawei.pay.logic.permissions.PermissionsManager;

/**
 * WalletLocationRecoder's answer to the location permission request: it goes on to reverse
 * geocode the point, or fails, by the grant results.
 */
public class LocationPermissionCallback implements PermissionsManager.PermissionsResultsCallback {
    private final WalletLocationRecoder recoder;
    private final Context context;
    private final LocationRecodeCallback callback;
    private final String longitude;
    private final String latitude;

    public LocationPermissionCallback(WalletLocationRecoder recoder, Context context, LocationRecodeCallback callback,
            String longitude, String latitude) {
        this.recoder = recoder;
        this.context = context;
        this.callback = callback;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    public void onRequestPermissionsResult(int[] grantResults) {
        WalletLocationRecoder.onLocationPermissionResult(recoder, context, callback, longitude, latitude, grantResults);
    }
}
