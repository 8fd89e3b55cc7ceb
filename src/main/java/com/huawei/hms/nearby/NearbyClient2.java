package com.huawei.hms.nearby;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.nearby.common.AppAuthInfo;
import com.huawei.hms.nearby.common.internal.PermissionResult;

import java.util.List;

/**
 * Connection-level client of the nearby kit: permission checks, service binding and the app's
 * authentication details.
 */
public interface NearbyClient2 {
    Task<PermissionResult> checkPermissions(List<String> permissions);

    Task<ResolutionResult> bindService(String event);

    AppAuthInfo getAppAuthInfo();
}
