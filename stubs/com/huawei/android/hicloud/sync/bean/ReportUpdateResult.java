// Stand-in for the cloud-sync ReportUpdateResult: an update to report back to the cloud.
package com.huawei.android.hicloud.sync.bean;

public class ReportUpdateResult {
}
