// Stand-in for the mobile-services SDK's kit response channel over AIDL.
package com.huawei.hms.core.common.message;

public class AIDLResponse {
}
