/*
 * Checks or requests the two location permissions, then gets a location fix and registers beacon
 * barriers, reporting the outcome on the default EventBus. checkLocationPermission works only with
 * permissions already granted. requestPermissions asks through PermissionsManager and continues in
 * permissionsCallback. Both go on to requestLocation and registerBarriersAsync only when GPS is
 * on, and otherwise post LocationPermissionEvent(false). The two source flags must be set before
 * the location callback fires, because it reads them then; isFromOobe only changes a log line.
 */
package com.huawei.wallet.usercenter.push.function;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.logic.location.WalletLocationCallBack;
import com.huawei.pay.logic.location.WalletLocationUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.beacon.BcBarrierManager;
import com.huawei.wallet.transportationcard.function.activities.event.LocationPermissionEvent;
import com.huawei.wallet.usercenter.guide.ServiceChangeLocationEvent;

import org.greenrobot.eventbus.EventBus;

public class CommunityLocationPermissions {

    public static final String TAG = "CommunityLocationPermissions";

    public Context context;
    public boolean isFromOobe = false;
    public boolean isFromServiceChange = false;

    /**
     * An Activity is replaced with BaseCommonContext's context, so this object, which pool tasks
     * and location callbacks hold, never refers to an Activity. Other contexts are kept as given.
     */
    public CommunityLocationPermissions(Context context) {
        if (context instanceof Activity) {
            this.context = BaseCommonContext.getContext();
        } else {
            this.context = context;
        }
    }


    /**
     * Result handler given to PermissionsManager. Even when permission is granted it still needs
     * GPS before locating, the same rule checkLocationPermission applies.
     */
    public PermissionsManager.PermissionsResultsCallbackEx permissionsCallback =
            new PermissionsManager.PermissionsResultsCallbackEx() {

                @Override
                public void onRequestPermissionsSucess() {
                    LogC.info(TAG, "onRequestPermissionsSucess");
                    if (WalletLocationUtil.isGpsEnabled()) {
                        requestLocation();
                        registerBarriersAsync();
                    } else {
                        LogC.infoWithFlag(TAG, "has location permission,no gps", false);
                        EventBus.getDefault().post(new LocationPermissionEvent(false));
                    }
                }

                @Override
                public void onRequestPermissionsFail() {
                    LogC.errorWithFlagRaw(TAG, "enable to get location", false);
                    EventBus.getDefault().post(new LocationPermissionEvent(false));

                }
            };

    public final void requestLocation() {
        WalletHmsLocationManager.getInstance().requestLocation(context, TAG, true,
                new WalletLocationCallBack() {
                    @Override
                    public void onSuccess() {
                        LogC.info(TAG, "requestLocation success");

                        // The location counts as usable only when both the sub-admin area and the
                        // city code are non-empty; either one empty makes the posted result false.
                        boolean locationNotOK;
                        String cityCode = WalletHmsLocationManager.getInstance().getCityCode2();

                        if (TextUtils.isEmpty(WalletHmsLocationManager.getInstance()
                                .getSubAdminArea2()) || TextUtils
                                .isEmpty(cityCode)) {
                            locationNotOK = true;
                        } else {
                            locationNotOK = false;
                        }

                        // The service-change flow gets its own event type, and every other caller
                        // gets LocationPermissionEvent carrying the same true/false result.
                        if (isFromServiceChange()) {
                            EventBus.getDefault().post(new ServiceChangeLocationEvent(!locationNotOK));
                        } else {
                            EventBus.getDefault().post(new LocationPermissionEvent(!locationNotOK));
                        }

                        if (isFromOobe() || isFromServiceChange()) {
                            LogC.info(TAG,
                                    "doLocation is from oobe or service country change, isFromOobe : "
                                            + isFromOobe() + " isFromServiceChange : "
                                            + isFromServiceChange());
                        } else {
                            LogC.info(TAG, "doLocation is from main.");
                        }
                    }

                    @Override
                    public void onFail(int errorCode) {
                        LogC.error(TAG,
                                "requestLocation fail errorCode = " + errorCode);
                        // Unlike onSuccess, this posts LocationPermissionEvent(false) whatever
                        // isFromServiceChange holds.
                        EventBus.getDefault().post(new LocationPermissionEvent(false));
                    }
                });
    }

    public final void registerAllBarriers() {
        BcBarrierManager.getInstance(context).registerAllBarriers();
    }

    /**
     * Barrier registration runs on pool 10010 so it does not block the caller. It starts at the
     * same time as requestLocation, not after its result.
     */
    public final void registerBarriersAsync() {
        ThreadPoolFactory.execute(10010, TAG, "registerAllBarriers", () -> registerAllBarriers());
    }

    /**
     * The grant or denial arrives later in permissionsCallback.
     */
    public void requestPermissions() {
        PermissionsManager.getInstance().requestPermissions(permissionsCallback, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
    }

    public void checkLocationPermission() {
        LogC.info(TAG, "requestLocationPermission");
        // Returns without posting any event, so listeners get no result in this case.
        if (context == null) {
            LogC.info(TAG, "requestLocationPermission mContext is null");
            return;
        }
        boolean hasFineLocationPermissions = false;
        boolean hasCoarseLocationPermissions = false;
        // 0 is PackageManager.PERMISSION_GRANTED. Fine and coarse must both be granted and GPS
        // must be on; if any one is missing, false is posted without prompting the user.
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0) {
            hasFineLocationPermissions = true;
        }
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
            hasCoarseLocationPermissions = true;
        }

        if (hasFineLocationPermissions && hasCoarseLocationPermissions
                && WalletLocationUtil.isGpsEnabled()) {
            LogC.infoWithFlag(TAG, "already has location permission", false);
            requestLocation();
            registerBarriersAsync();
        } else {
            LogC.infoWithFlag(TAG, "no location permission", false);
            EventBus.getDefault().post(new LocationPermissionEvent(false));
        }
    }

    /**
     * Read only when requestLocation's success callback runs, so it must be set before that point.
     */
    public void setFromOobe(boolean fromOobe) {
        isFromOobe = fromOobe;
    }

    public void setFromServiceChange(boolean fromServiceChange) {
        isFromServiceChange = fromServiceChange;
    }

    private boolean isFromOobe() {
        return this.isFromOobe;
    }

    private boolean isFromServiceChange() {
        return this.isFromServiceChange;
    }
}
