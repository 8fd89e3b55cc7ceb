/*
 * Process-wide singleton that checks whether HMS Core is older than 40002300, the same minimum
 * NearbyClient declares. If it is, the helper starts the user-facing update flow on the current
 * activity. An atomic flag keeps a second flow from starting until the first one's callback has
 * fired.
 */
package com.huawei.hms.nearby;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.adapter.AvailableAdapter;
import com.huawei.hms.support.common.ActivityMgr;

import java.util.concurrent.atomic.AtomicBoolean;

public class HmsUpdateHelper {
    private final AtomicBoolean inProgress = new AtomicBoolean(false);
    private static volatile HmsUpdateHelper instance;

    public static HmsUpdateHelper getInstance() {
        if (instance == null) {
            synchronized (HmsUpdateHelper.class) {
                if (instance == null) {
                    instance = new HmsUpdateHelper();
                }
            }
        }
        return instance;
    }

    private HmsUpdateHelper() {

    }

    private void onResolutionComplete(AvailableAdapter.AvailableCallBack callBack, int rtnStatus) {
        // Cleared before the callback runs, so the callback itself may start a new flow.
        inProgress.set(false);
        callBack.onComplete(rtnStatus);
    }

    public boolean needsUpdate(Context ctx) {
        AvailableAdapter adapter = new AvailableAdapter(40002300);
        int errCode = adapter.checkHuaweiMobileServicesForUpdate(ctx);
        // True only when the check fails with an error the user can resolve.
        return errCode != 0 && adapter.isUserResolvableError(errCode);
    }

    public synchronized boolean downloadHmsIfNeeded(Context context, AvailableAdapter.AvailableCallBack callBack) {
        NearbyLogger.debug("VerUpgradeHelper", "downloadHmsIfNeeded:" + this.needsUpdate(context));
        // needsUpdate runs twice, once for the log above and once here, so the availability check
        // happens twice per call.
        if(!this.needsUpdate(context)) {
            return false;
        }
        Activity activity = ActivityMgr.INST.getCurrentActivity();
        // The resolution needs an activity to show its UI; with none, false is returned just as
        // when no update is needed.
        if(activity == null) {
            return false;
        }
        // only one resolution flow runs at a time
        if(this.inProgress.compareAndSet(false, true)) {
            (new AvailableAdapter(40002300)).startResolution(activity, (rtnStatus) -> {
                this.onResolutionComplete(callBack, rtnStatus);
            });
        }
        // Returns true whenever an update is needed and an activity exists, even when a flow was
        // already running and none was started now.
        return true;
    }
}
