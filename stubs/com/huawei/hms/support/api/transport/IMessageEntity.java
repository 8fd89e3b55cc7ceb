// Stand-in for the mobile-services SDK's marker of kit message bodies.
package com.huawei.hms.support.api.transport;

public interface IMessageEntity {
}
