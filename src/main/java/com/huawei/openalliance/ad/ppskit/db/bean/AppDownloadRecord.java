package com.huawei.openalliance.ad.ppskit.db.bean;

/**
 * The download kept for one app package.
 */
public class AppDownloadRecord {
}
