/*
 * Shared values for the signing flow: asterisk mask strings, phone and ID lengths, and the
 * dictionary names and preference key that SignContractDicUtil uses.
 */
package com.huawei.wallet.bankcard.signcontract.util;

/**
 * 签约常量信息
 */

public class SignContractConstant {
    /**
     * The digit in each mask name is its asterisk count; for example, MASK_11 holds 11 asterisks,
     * matching PHONE_LENGTH.
     */
    public static final String MASK_2 = "**";
    public static final String MASK_4 = "****";
    public static final String MASK_1 = "*";
    public static final String MASK_11 = "***********";
    public static final String MASK_16 = "****************";

    public static final int CARD_NUMBER_VISIBLE_DIGITS = 2;
    public static final int PHONE_LENGTH = 11;
    public static final int ID_CARD_LENGTH = 18;
    public static final String DIC_SIGN_CONTRACT = "sign_contract";
    public static final String ITEM_TRANSACTION_TIPS_SWITCH = "transaction_tips_switch";
    public static final String KEY_TRANSACTION_TIPS_SWITCH = "sign_contract_transaction_tips_switch";

    public interface SignContractResult {
        /**
         * Sent as Message.what by SignContractCallBackUtil.notifySuccessResult.
         */
        int SUCCESS = 0;
    }


    /**
     * 签约流程中传递的参数键
     */
    public interface SignContractIntentKey {
        String NAME = "name";
        String PHONE = "phone";
        String PRODUCT_NAME = "productName";
        String CONTRACT_INFO = "contractInfo";
    }

}
