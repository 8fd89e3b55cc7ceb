/*
 * Stand-in for the ad SDK's download block record.
 */
package com.huawei.openalliance.ad.ppskit.beans.inner;

public class DownloadBlockInfo {
}
