// Stand-in for the module framework's task library (com.huawei.hmf.tasks): failure callback.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
