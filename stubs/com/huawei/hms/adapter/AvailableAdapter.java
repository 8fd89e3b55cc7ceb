// Stand-in for the mobile-services SDK's HMS Core availability check: HMS Core is not present
// here and cannot be installed, so the answer is SERVICE_MISSING with no resolution.
package com.huawei.hms.adapter;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;

public class AvailableAdapter {
    private final int minVersion;

    public AvailableAdapter(int minVersion) {
        this.minVersion = minVersion;
    }

    public int isHuaweiMobileServicesAvailable(Context context) {
        return HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context, minVersion);
    }

    public int checkHuaweiMobileServicesForUpdate(Context context) {
        return isHuaweiMobileServicesAvailable(context);
    }

    public boolean isUserResolvableError(int errorCode) {
        return false;
    }

    public void startResolution(Activity activity, AvailableCallBack callBack) {
        callBack.onComplete(ConnectionResult.SERVICE_MISSING);
    }

    public interface AvailableCallBack {
        void onComplete(int result);
    }
}
