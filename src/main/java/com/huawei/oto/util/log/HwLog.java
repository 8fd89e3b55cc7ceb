package com.huawei.oto.util.log;

/**
 * The life-service log under its other package name; see the common log.
 */
public class HwLog extends com.huawei.oto.common.log.HwLog {
}
