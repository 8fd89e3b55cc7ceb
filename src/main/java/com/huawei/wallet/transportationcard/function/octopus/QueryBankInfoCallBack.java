package com.huawei.wallet.transportationcard.function.octopus;

/**
 * Result and type codes shared with OctopusSupportBankInfoManager. Interface fields are implicitly
 * public static final.
 */
public interface QueryBankInfoCallBack {
    /**
     * Query the result.
     */
    final int RESULT_HAS_SUPPORT_CARD = 100;

    /**
     * Also sent when the card query fails.
     */
    final int RESULT_NO_SUPPORT_CARD = 101;

    final int TYPE_BANK = 200;

    final int TYPE_THIRD_APP = 201;

    /**
     * The value returned by the callback interface is TYPE_THIRD_APP/TYPE_BANK.
     *
     * @param selectedType selecte type
     */
    void onOpenTypeSelected(int selectedType);

    /**
     * The value returned by the callback interface is has card/no card.
     *
     * @param value value.
     */
    void onQueryResult(int value);

}
