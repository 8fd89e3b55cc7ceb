// Stand-in for the mobile-services SDK's marker of service clients.
package com.huawei.hms.common.internal;

public interface AnyClient {
}
