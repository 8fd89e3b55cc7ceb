// Stand-in for the cloud-sync CompareResult: how a local and a cloud record compare.
package com.huawei.android.hicloud.sync.bean;

public class CompareResult {
}
