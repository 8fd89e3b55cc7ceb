package com.huawei.scanall.model;

/**
 * One data source of a card template; no field is read yet.
 */
public class DataSourceDef {
}
