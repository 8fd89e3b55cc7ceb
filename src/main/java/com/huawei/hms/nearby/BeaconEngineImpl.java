/*
 * Implements BeaconEngine by delegating scan registration and unregistration to a BeaconApiImpl
 * built through BeaconApiFactory from the given Activity or Context.
 */
package com.huawei.hms.nearby;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.nearby.beacon.BeaconEngine;
import com.huawei.hms.nearby.beacon.GetBeaconOption;
import com.huawei.hms.nearby.common.internal.Preconditions;

/**
 * BeaconEngineImpl
 */
public class BeaconEngineImpl extends BeaconEngine {
    private BeaconApiImpl beaconApi;

    /**
     * constructor
     *
     * @param activity Activity
     */
    public BeaconEngineImpl(@NonNull Activity activity) {
        beaconApi = BeaconApiFactory.create(activity);
    }

    /**
     * constructor
     *
     * @param context Context
     */
    public BeaconEngineImpl(Context context) {
        beaconApi = BeaconApiFactory.create(context);
    }

    @Override
    public Task<Void> registerScanTask(Intent intent, GetBeaconOption option){
        // BeaconApiFactory returns null for a null context, so this check guards against an engine
        // built without one before the call is delegated.
        Preconditions.checkNotNull(this.beaconApi);
        return beaconApi.registerBeaconScan(intent, option);
    }

    @Override
    public Task<Void> unRegisterScanTask(Intent intent){
        Preconditions.checkNotNull(this.beaconApi);
        return beaconApi.unRegisterBeaconScan(intent);
    }
}
