/*
 * Compile-time string constants, so code using them has the literal values inlined when it is
 * compiled.
 */
package com.huawei.wallet.usercenter.hivoice;

public class HiVoiceConstant {
    public static final String addCardActivity = "add_card_activity";
    /**
     * Lookups compare against the literal value, whose spelling differs from the field name.
     */
    public static final String keyIsHivoiceThirdInvoke = "key_is_hivocice_third_invoke";
    /**
     * Same package string as the component named in ZhouJiPassManager's setClassName call.
     */
    public static final String packageName = "com.huawei.wallet";
    public static final String swipeActivity = "swipe_activity";
    public static final String swipeActivityAccess = "swipe_activity_access";
    public static final String swipeActivityBank = "swipe_activity_bank";
    public static final String swipeActivityTransportation = "swipe_activity_transportation";
    public static final String swipeBankCompany = "swipe_bank_company";
    public static final String swipeBankType = "swipe_bank_type";
    public static final String swipeDetailId = "swipe_detail_id";
}
