// Stand-in for the mobile-services SDK's feature-install task completion listener.
package com.huawei.hms.feature.tasks.listener;

import com.huawei.hms.feature.tasks.FeatureTask;

public interface OnFeatureCompleteListener<T> {
    void onComplete(FeatureTask<T> task);
}
