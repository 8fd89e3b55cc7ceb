package com.huawei.wallet.commonbase.constant;

/**
 * Constant
 *
 */
public class Constant
{
    /**
     *  BUILD_CONFIG_KEY = "wallet_build_config"
     */
    public static final String BUILD_CONFIG_KEY = "wallet_" + "build_config";
    
    /**
     *  BUILD_TIME_KEY = "wallet_build_time";
     */
    public static final String BUILD_TIME_KEY = "wallet_" + "build_time";
    
    /**
     *  DEFAULT_CODE = "6A5B3F"
     */
    public static final String DEFAULT_CODE = "6A5B3F";
}
