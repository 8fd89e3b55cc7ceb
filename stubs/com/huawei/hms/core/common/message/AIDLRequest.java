// Stand-in for the mobile-services SDK's kit request carried over AIDL.
package com.huawei.hms.core.common.message;

public class AIDLRequest<T> {
}
