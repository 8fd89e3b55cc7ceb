// Stand-in for the mobile-services SDK's download manager settings (none are read here).
package com.huawei.hms.framework.network.download;

public class DownloadManagerBean {
}
