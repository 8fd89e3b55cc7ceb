// Stand-in for the mobile-services SDK's stored download slice record (the project's download
// database passes it on unread).
package com.huawei.hms.framework.network.download.internal.core;

public class DownloadSlice {
}
