/*
 * Names and codes for the mielitesdk plugin; MODULE_NAME also prefixes each timed-call report sent
 * by PluginHiMiELiteFactory.
 */
package com.huawei.wallet.base.plugin.mielitesdk;

public class MieLiteConstants {
    public static final String INFERENCE_SERVICE = "rcmService";
    public static final int MIE_EVENT_WRITE_USER_DATA = 1000;
    public static final int MIE_RESULT_SUCCESS = 0;
    public static final String MODULE_NAME = "mielitesdk";
    public static final String SIGN = "94494E37A6B51117BDEC93857CFC1C86182B8CE155024046D563EE1C4FC46197";
    public static final String TRAIN_SERVICE = "trainService";
}
