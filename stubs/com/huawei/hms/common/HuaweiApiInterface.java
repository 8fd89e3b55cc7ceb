// Stand-in for the mobile-services SDK's marker of kit client interfaces.
package com.huawei.hms.common;

public interface HuaweiApiInterface {
}
