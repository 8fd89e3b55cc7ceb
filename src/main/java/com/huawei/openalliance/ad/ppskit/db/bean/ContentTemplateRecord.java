package com.huawei.openalliance.ad.ppskit.db.bean;

/**
 * The template kept for one content of an app.
 */
public class ContentTemplateRecord {
}
