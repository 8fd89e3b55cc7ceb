package com.huawei.hms.framework.netdiag.netdiagtools;

/**
 * network quality query interface.
 */

public interface IQuery {}
