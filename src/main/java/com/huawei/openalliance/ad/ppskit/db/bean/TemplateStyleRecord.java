package com.huawei.openalliance.ad.ppskit.db.bean;

/**
 * A stored style of an ad template.
 */
public class TemplateStyleRecord extends BaseDbRecord {
}
