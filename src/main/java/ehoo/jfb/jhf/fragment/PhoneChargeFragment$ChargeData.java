/*
 * Holds the details of the charge being entered as static string fields with static getters and
 * setters, so every caller reads and writes one shared, process-wide copy rather than per-object
 * data. Each field starts as an empty string and keeps whatever a setter last stored, including
 * null, until it is set again. phone and phoneName are public, and paySum and actualPaySum are
 * package-visible, so code can also assign those four directly without going through the
 * accessors.
 */
package ehoo.jfb.jhf.fragment;

import java.io.Serializable;

public class PhoneChargeFragment$ChargeData implements
        Serializable {
    private static final long serialVersionUID = 1L;

    // 手机号码
    public static String phone = "";

    
    /**
     * Display name shown next to the phone number. Like phone, it is public and static, so any
     * class can overwrite it directly.
     */
    public static String phoneName ="";

    // 支付方式
    private static String payTypes = "";

    // 支付金额
    static String paySum = "";

    // 实收金额
    static String actualPaySum = "";

    // 运营商
    private static String operator = "";

    // 归属地
    private static String belongTo = "";

    // 废号提示信息
    private static String uselessInfo = "";

    // 提示Message
    private static String notice = "";

    // 状态
    private static String status = "";

    private static String uselessSubmit = "";

    public static String getActualPaySum() {
        return actualPaySum;
    }

    public static String getBelongTo() {
        return belongTo;
    }

    public static String getNotice() {
        return notice;
    }

    public static String getOperator() {
        return operator;
    }

    public static String getPaySum() {
        return paySum;
    }

    public static String getPayTypes() {
        return payTypes;
    }

    public static String getPhone() {
        return phone;
    }
    
   
    public static String getPhoneName() {
        return phoneName;
    }

    public static String getStatus() {
        return status;
    }

    public static String getUselessInfo() {
        return uselessInfo;
    }

    public static String getUselessSubmit() {
        return uselessSubmit;
    }

    /**
     * MoneyGridButtonClickListener acts on a tap only while this value is non-null, so storing
     * null here stops the money buttons from responding to clicks.
     */
    public static void setActualPaySum(final String actualPaySum) {
        PhoneChargeFragment$ChargeData.actualPaySum = actualPaySum;
    }

    public static void setBelongTo(final String belongTo) {
        PhoneChargeFragment$ChargeData.belongTo = belongTo;
    }

    public static void setNotice(final String notice) {
        PhoneChargeFragment$ChargeData.notice = notice;
    }

    public static void setOperator(final String operator) {
        PhoneChargeFragment$ChargeData.operator = operator;
    }

    public static void setPaySum(final String paySum) {
        PhoneChargeFragment$ChargeData.paySum = paySum;
    }

    public static void setPayTypes(final String payTypes) {
        PhoneChargeFragment$ChargeData.payTypes = payTypes;
    }

    public static void setPhone(final String phone) {
        PhoneChargeFragment$ChargeData.phone = phone;
    }

    
    public static void setPhoneName(final String phoneName) {
        PhoneChargeFragment$ChargeData.phoneName = phoneName;
    }
    
    public static void setStatus(final String status) {
        PhoneChargeFragment$ChargeData.status = status;
    }

    /**
     * The text stored here is what both money grid listeners show as the money reminder while a
     * button is pressed or dragged, or when a tapped amount is unavailable.
     */
    public static void setUselessInfo(final String uselessInfo) {
        PhoneChargeFragment$ChargeData.uselessInfo = uselessInfo;
    }

    public static void setUselessSubmit(final String uselessSubmit) {
        PhoneChargeFragment$ChargeData.uselessSubmit = uselessSubmit;
    }
}
