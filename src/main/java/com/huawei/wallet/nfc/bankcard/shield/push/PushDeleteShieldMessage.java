package com.huawei.wallet.nfc.bankcard.shield.push;

/**
 * 接触式卡，push下发，删除卡Message实体类
 *
 */
public class PushDeleteShieldMessage {
    /** deleteShield message中的事件串 **/
    public static final String shieldPushType = "ushieldPush";

    /** deleteShield message中的ssid串 **/
    public static final String ssidKey = "ssid";

    /** deleteShield message中的sign串 **/
    public static final String signKey = "sign";

    /** deleteShield message中的event串 **/
    public static final String eventKey = "event";
    /**
     * These field names match the values of ssidKey, signKey and eventKey, so the message keys and
     * the fields share names. shieldPushType is the expected event value.
     */
    public String ssid;
    
    /**签名信息**/
    public String sign;
    
    /**事件**/
    public String event;
    
    /** Gets event.
     * 
     * @return - event */
    public String getEvent() {
        return event;
    }
    
    /** Gets ssid.
     * 
     * @return - ssid */
    public String getSsid() {
        return ssid;
    }
    
    /** Gets sign.
     * 
     * @return - sign */
    public String getSign() {
        return sign;
    }
    
    /** Sets event.
     * 
     * @param event - event */
    public void setEvent(String event) {
        this.event = event;
    }
    
    /** Sets ssid.
     * 
     * @param ssid - ssid */
    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
    
    /** Sets sign.
     * 
     * @param sign - sign */
    public void setSign(String sign) {
        this.sign = sign;
    }

}
