// Stand-in for the mobile-services SDK's trusted-service device id request.
package com.huawei.hms.support.api.entity.tss;

public class GetDeviceIdRequ {
}
