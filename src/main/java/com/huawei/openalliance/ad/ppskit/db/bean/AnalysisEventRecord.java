package com.huawei.openalliance.ad.ppskit.db.bean;

/**
 * An event record of the analysis reporter, kept apart from the other event types.
 */
public class AnalysisEventRecord extends EventRecord {
}
