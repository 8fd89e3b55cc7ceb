package com.huawei.openalliance.ad.ppskit.db.bean;

/**
 * An event record of the click reporter, kept apart from the other event types.
 */
public class ClickEventRecord extends EventRecord {
}
