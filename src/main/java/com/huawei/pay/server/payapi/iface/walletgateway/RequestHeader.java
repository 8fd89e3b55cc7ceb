/*
 * Names the wallet gateway request header keys as string constants; the timestamp key is the short
 * name ts.
 */
package com.huawei.pay.server.payapi.iface.walletgateway;

public class RequestHeader
{
    public static final String COMMANDER = "commander";
    
    public static final String TIMESTAMP = "ts";
    
    public static final String VERSION = "version";
    
    public static final String DES_TRAN_ID = "desTranID";
    
    public static final String SRC_TRAN_ID = "srcTranID";
}
