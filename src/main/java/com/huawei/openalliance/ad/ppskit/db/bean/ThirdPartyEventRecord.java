package com.huawei.openalliance.ad.ppskit.db.bean;

/**
 * An event for a third-party monitor, kept until it is sent.
 */
public class ThirdPartyEventRecord extends EventRecord {
}
