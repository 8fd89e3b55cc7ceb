package com.huawei.wallet.business.financialcommon.api.util;

/**
 * 银行卡日期常量
 */
public class BankCardDateUtil {
    // ==================== 日期格式常量 ====================
    
    /** yyyy-MM-dd hh:mm:ss 格式 */
    public static final String DATE_FORMAT_DATETIME = "yyyy-MM-dd hh:mm:ss";
    
    /** yyyy-MM-dd 格式 */
    public static final String DATE_FORMAT_DASH = "yyyy-MM-dd";
    
    /** yyyy.MM.dd 格式 */
    public static final String DATE_FORMAT_DOT = "yyyy.MM.dd";
    
    /** MM-dd 格式 */
    public static final String DATE_FORMAT_MONTH_DAY = "MM-dd";
    
    /** MM月dd日 格式（带中文汉字） */
    public static final String DATE_FORMAT_CHINESE = "MM月dd日";
    
    /** yyyy/M/d HH:mm 格式 */
    public static final String DATE_FORMAT_SLASH_MINUTE = "yyyy/M/d HH:mm";
    
    /** yyyyMMdd 格式 */
    public static final String DATE_FORMAT_YMD = "yyyyMMdd";
    
    /** yyyyMM 格式 */
    public static final String DATE_FORMAT_YM = "yyyyMM";
    
    /** 时区 */
    public static final String TIME_ZONE_SHANGHAI = "Asia/Shanghai";
    
    /** 一天的毫秒数 */
    public static final long MILLIS_PER_DAY = 86_400_000L;
}
