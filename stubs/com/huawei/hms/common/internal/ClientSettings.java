// Stand-in for the mobile-services SDK's client settings. With no HMS Core to connect to, a client
// needs none.
package com.huawei.hms.common.internal;

public class ClientSettings {
}
