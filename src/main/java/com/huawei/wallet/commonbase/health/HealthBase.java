/*
 * Base for health-link helpers. It holds the adapter a subclass talks through, plus empty onInit
 * and onRelease hooks for subclasses to override.
 */
package com.huawei.wallet.commonbase.health;

import android.content.Context;

import com.huawei.wallet.commonbase.utils.ResultUtils;

public class HealthBase
{
    public HealthBaseAdapter adapter;
    
    public HealthBaseAdapter getAdapter() {
        return ResultUtils.cast(this.adapter);
    }
    
    public void onInit(final Context context) {
    }
    
    public void onRelease() {
    }
    
    public void setAdapter(final HealthBaseAdapter healthBaseAdapter) {
        this.adapter = ResultUtils.cast(healthBaseAdapter);
    }
}
