// Stand-in for the mobile-services SDK's feature-install task failure listener.
package com.huawei.hms.feature.tasks.listener;

public interface OnFeatureFailureListener<T> {
    void onFailure(Exception e);
}
