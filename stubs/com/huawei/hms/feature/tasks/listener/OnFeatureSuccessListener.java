// Stand-in for the mobile-services SDK's feature-install task success listener.
package com.huawei.hms.feature.tasks.listener;

public interface OnFeatureSuccessListener<T> {
    void onSuccess(T result);
}
