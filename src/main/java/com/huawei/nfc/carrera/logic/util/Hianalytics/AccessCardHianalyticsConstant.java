/*
 * Groups the codes and strings that access card analytics reports carry into nested holder
 * classes: result codes, an entrance channel, event ids, result descriptions, callback channels
 * and internal codes. In the shown code, AccessCardHianalyticsUtil reads ResultCode,
 * EntranceChannel.ENTRANCE_TYPE_10 and EventResultDes.SUCCESS_DESCRIPTION. The other groups are
 * plain values for callers to pass along into a scene.
 */
package com.huawei.nfc.carrera.logic.util.Hianalytics;

public class AccessCardHianalyticsConstant
{
    //埋点常量类
        
    public static class ResultCode
    {
        //sceneresult字段常用值
        public static final  String SUCCESS = "0";
        /**
         * On failure, reportCardReadResult appends this text to the scene code to form the event
         * result, so a scene code S is sent as S followed by 001.
         */
        public static final  String ERROR_001 = "001";
        public static final  String ERROR_002 = "002";
        public static final  String ERROR_MINUS_2     = "-2";
        /**
         * The scene result reportCardReadResult sends whenever the read is not reported as a
         * success.
         */
        public static final  String ERROR_MINUS_1     = "-1";
    }
    
    /**
     * EntranceType 常用入口枚举
     */
    public static class EntranceChannel
    {
        public static final int ENTRANCE_TYPE_10           = 10;
        public static final int ENTRANCE_TYPE_20           = 20;
    }
    
    public static class EventID
    {
        //保存卡片RF配置信息
        public static final String SET_CURRENT_RF_CONF = "setCurrentRFConf";
        //保存卡片默认RF配置信息
        public static final String SET_ROM_RF_CONF = "setROMRFConf";
        public static final String FROM_KEY_TO_SWIPE_TIME = "fromKeyToSwipeTime";
    }
    
    /**
     * reportCardReadResult compares its desc exactly with SUCCESS_DESCRIPTION; FAIL_DESCRIPTION,
     * any other text and null all take the failure branch.
     */
    public static class EventResultDes
    {
        //检查RF技术模组的RF配置回调结果
        public static final String SUCCESS_DESCRIPTION = "Get accesscard RF success";
        public static final String FAIL_DESCRIPTION = "Get accesscard RF fail";
    }
    
    public static class AccessCardOnEventChannel
    {
        //检查RF技术模组的RF配置回调渠道
        public static final int EVENT_CHANNEL_1 = 1;
        public static final int EVENT_CHANNEL_2 = 2;
        public static final int EVENT_CHANNEL_3 = 3;
        public static final int EVENT_CHANNEL_4 = 4;
        public static final int EVENT_CHANNEL_5 = 5;
        public static final int EVENT_CHANNEL_6 = 6;
        public static final int EVENT_CHANNEL_7 = 7;
    }
    
    public static class InternalCode
    {
        //内部错误码
        public static final int   CODE_3201  =  3201;
        public static final int   CODE_3202  =   3202;
        public static final int   CODE_3203  =   3203;
        public static final int   CODE_3204  =   3204;
        public static final int   CODE_3205  =   3205;
        public static final int   CODE_3206  =   3206;
        public static final int   CODE_3207  =   3207;
    }
    
}
