/*
 * Holds constants for the SDK: key fragments read by AccountInfo.getDES, hex strings, server and
 * statistics endpoints, version strings, string error codes, integer payment result codes and the
 * selectable recharge amounts.
 */
package ehoo.jfb.jhf.constant;

/**
 * 参数配置
 * 
 */
public final class Config {
    
    /**
     * The first two fragments of AccountInfo.getDES, in this order; editing them changes the
     * derived key and breaks decryption of stored data.
     */
    public final static String ENC_F = "2cac0";
    public final static String ENC_S = "22a40";
    
    public final static String RNC_F = "4d4677774451594a4b6f5a496876634e";
    public final static String RNC_S = "41514542425141445377417753414a42414b4d4e777274394937";
    public final static String RNC_T = "787458546157686d6c474532736c56346f4b45";

    public final static String HOST = "http://api.sdk.example:8088";

    public final static String SDK_VER_HW = "3.0.5";
    
    public final static String SDK_VER ="3.0.5_201505291223";
    
    public final static String PAY_VER = "1.0";
    
    public final static String ACCESS_TYPE = "sdk";
    
    public final static String ENTER_TYPE = "hw_wallet";

    /**
     * Error codes are strings from "500" to "503", with PARSE_EXCEPTION being "503".
     */
    public final static String NET_EXCEPTION = "500";
    
    public final static String NET_TIMEOUT = "501";
    
    public final static String ENCRYP_EXCEPTION="502";
    
    public final static String JFB_VER = "4.0.0";
    
    public final static String STAT_URL_FOR_START = "http://stats.sdk.example:8881/feepay4/enRun";
    
    public final static String STAT_URL_FOR_PAGE = "http://stats.sdk.example:8881/feepay4/enPlay";
    
    /**
     * Payment outcomes are the integers 1 to 4: success, fail, cancel, processing.
     */
    public final static int PAY_SUCCESS = 1;
    
    public final static int PAY_FAIL = 2;
    
    public final static int PAY_CANCLE = 3;
    
    public final static int PAY_PROCESSING = 4;
    
    /**
     * Amounts are kept as strings in ascending order.
     */
    public final static String[] ARR_MONEY = {"30", "50", "100", "200", "300", "500"};
    
    public final static String PAY_QOA_RUL = "http://api.sdk.example:8088/appfile/imagefile/adv/150423/index.html";
    
    public final static String REMINDER_URL = "http://api.sdk.example:8088/appfile/imagefile/adv/150423/index.html";
    
    public final static String PARSE_EXCEPTION = "503";
    
}
