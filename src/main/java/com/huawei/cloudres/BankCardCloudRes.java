/*
 * Builds the full URLs of the card screens' images by appending fixed relative paths under
 * /BankCard/cloudRes to the base URL from ServerConstant.getCloudResUrl(). Every constant is a
 * static final computed during class initialization. Each URL therefore holds the base URL as it
 * was when the class was first used, and later changes to that base are not picked up.
 */
package com.huawei.cloudres;

import com.huawei.oto.server.ServerConstant;

public class BankCardCloudRes
{
    /**
     * The six numbered add-card images share the common folder and differ only by their two-digit
     * suffix. The _big_04 file below is a separate image, not an alias of 04.
     */
    public static final String BANKCARD_PIC_IMG_BANKCARD_01 = getCloudResBaseUrl() + "/BankCard/cloudRes/common/img_add_bank_card_01_new.webp";
    
    public static final String BANKCARD_PIC_IMG_BANKCARD_02 = getCloudResBaseUrl() + "/BankCard/cloudRes/common/img_add_bank_card_02_new.webp";
    
    public static final String BANKCARD_PIC_IMG_BANKCARD_03 = getCloudResBaseUrl() + "/BankCard/cloudRes/common/img_add_bank_card_03_new.webp";
    
    public static final String BANKCARD_PIC_IMG_BANKCARD_04 = getCloudResBaseUrl() + "/BankCard/cloudRes/common/img_add_bank_card_04_new.webp";
    
    public static final String BANKCARD_PIC_IMG_BANKCARD_05 = getCloudResBaseUrl() + "/BankCard/cloudRes/common/img_add_bank_card_05_new.webp";
    
    public static final String BANKCARD_PIC_IMG_BANKCARD_06 = getCloudResBaseUrl() + "/BankCard/cloudRes/common/img_add_bank_card_06_new.webp";
    
    public static final String BANKCARD_PIC_IMG_BANKCARD_BIG_04 = getCloudResBaseUrl() + "/BankCard/cloudRes/common/img_add_bank_card_big_04.webp";
    
    /**
     * This resolves to the same path as BANKCARD_OPEN_SUCCESS_NOPAY_WHITE_IMG, so both constants
     * load one image; editing one path does not change the other.
     */
    public static final String IMG_ADD_BANK_CARD_SUCCESS_NOPAY = getCloudResBaseUrl() + "/BankCard/cloudRes/common/ic_non_pay_open_card_guide_new.webp";
    
    /**
     * Pay change assets sit under the paychange folder and card detail assets under carddetail,
     * next to the shared common folder.
     */
    public static final String PAY_CHANGE_NOT_OPEN_ICON = getCloudResBaseUrl() + "/BankCard/cloudRes/paychange/ic_pay_change_open_pay_code_new.webp";
    
    public static final String BANKCARD_CARDDETAIL_NOPAY_IMG = getCloudResBaseUrl() + "/BankCard/cloudRes/carddetail/bankcard_carddetail_nopay_img.webp";
    
    public static final String BANKCARD_CARDDETAIL_PAY_IMG = getCloudResBaseUrl() + "/BankCard/cloudRes/carddetail/bankcard_carddetail_pay_img_new.webp";
    
    public static final String BANKCARD_OPEN_SUCCESS_NOPAY_WHITE_IMG = getCloudResBaseUrl() + "/BankCard/cloudRes/common/ic_non_pay_open_card_guide_new.webp";
    
    public static final String BANKCARD_DOUBLE_CLICK_GUIDE_IMG = getCloudResBaseUrl() + "/BankCard/cloudRes/common/img_add_bank_card_double_click_illustrations_new.webp";
    
    // 银行卡开通成功图片
    public static final String BANKCARD_OPEN_SUCCESS_IMG = getCloudResBaseUrl() + "/BankCard/cloudRes/common/img_add_bank_card_success_new.webp";
    
    // 银行卡开通成功，双击提示图片，白色的
    public static final String BANKCARD_OPEN_SUCCESS_WHITE_IMG = getCloudResBaseUrl() + "/BankCard/cloudRes/common/img_add_bank_card_success_double_click_power_white.gif";
    
    // 银行卡开通成功，双击提示图片，黑色的
    public static final String BANKCARD_OPEN_SUCCESS_BLACK_IMG = getCloudResBaseUrl() + "/BankCard/cloudRes/common/img_add_bank_card_success_double_click_power_black.gif";
    
    // 开通成功图片
    public static final String PAYCHANGE_CARD_OPEN_SUCCESS_IMG = getCloudResBaseUrl() + "/BankCard/cloudRes/paychange/img_add_paychange_card_success.webp";
    
    /**
     * This is a sibling of PAYCHANGE_CARD_OPEN_SUCCESS_IMG in the paychange folder, and its file
     * name marks the no double click variant.
     */
    public static final String PAYCHANGE_CARD_OPEN_SUCCESS_NO_DOUBLE_CLICK_IMG = getCloudResBaseUrl() + "/BankCard/cloudRes/paychange/img_add_paychange_card_sucess_no_double_new.webp";
    
    // 华为卡开通成功图片
    public static final String HUAWEICARD_OPEN_SUCCESS_IMG = getCloudResBaseUrl() + "/BankCard/cloudRes/huaweicard/img_add_huaweicard_success.webp";
    
    /**
     * This is the huaweicard folder's no double click counterpart of HUAWEICARD_OPEN_SUCCESS_IMG.
     */
    public static final String HUAWEICARD_OPEN_SUCCESS_NO_DOUBLE_CLICK_IMG = getCloudResBaseUrl() + "/BankCard/cloudRes/huaweicard/img_add_huaweicard_sucess_no_double_new.webp";
    
    /**
     * Each constant above calls this once during static initialization. If it returned null,
     * string concatenation would put the text null at the front of every URL.
     */
    private static String getCloudResBaseUrl() {
        return ServerConstant.getCloudResUrl();
    }    
    
}
