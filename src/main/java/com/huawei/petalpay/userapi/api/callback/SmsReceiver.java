package com.huawei.petalpay.userapi.api.callback;

/**
 * SmsReceiver 方法 定义，便于方法前后注册和反注册
 */
public interface SmsReceiver {

    /**
     * 反注册sms
     */
    void unregister();
    
    /**
     * 注册sms
     */
    void register();

    /**
     * read sms after time
     * @param timeMs time ms
     */
    void readLastSmsAfterTime(long timeMs);

    /**
     *  定义 获取监听内容
     */
    interface SmsListener {


        /**
         * Receiver sms code 只会获得sms code 中间的numbers
         *
         * @param smsCode sms code
         */
        void onReceiverSmsCode(String smsCode);

        /**
         * on Receiver sms with content
         * @param sender sender
         * @param content content
         */
        default void onReceiver(String sender, String content) {

        }
        
    }

}
