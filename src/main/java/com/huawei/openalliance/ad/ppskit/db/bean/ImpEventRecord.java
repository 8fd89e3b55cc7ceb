package com.huawei.openalliance.ad.ppskit.db.bean;

/**
 * An event record of the imp reporter, kept apart from the other event types.
 */
public class ImpEventRecord extends EventRecord {
}
