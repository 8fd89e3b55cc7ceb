package com.huawei.wallet.business.paychange.function.account.create.presenter;

import java.util.Map;

/**
 * Presenter for entering the bank account when opening the wallet account
 */
public interface InputBankPresenterInterface {

    /**
     * Query the supported bank list
     *
     * @param cardNo String
     * @param bProgress boolean whether to show the query progress
     * @param promotionCode String, set on the request only when not empty
     */
    void queryBankList(String cardNo, boolean bProgress, String promotionCode);

    /**
     * Check the card number, obtain trxNo and the card type
     *
     * @param bankNumber String
     * @param bankId String
     */
    void checkBankNum(String bankNumber, String bankId);

    /**
     * Check the card number and, unless it is a credit card, go on to the personal interface
     *
     * @param dataMap Map<String, String>
     */
    void checkBankNum(Map<String, String> dataMap);

    /**
     * Jump to the personal interface
     *
     * @param dataMap Map<String, String>
     */
    void goToInputPerson(Map<String, String> dataMap);

    /**
     * Get the value of the last cardType obtained request
     *
     * @return String
     */
    String getBankType();
}
