/*
 * Card-server response type that adds four public integer codes and no fields or parsing beyond
 * what CardServerBaseResponse provides.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;

public class DoShareTrafficCardResponse extends CardServerBaseResponse {

    public static final int SHARE_CODE_27113001 = 27113001;

    public static final int SHARE_CODE_27113002 = 27113002;

    public static final int SHARE_CODE_27513001 = 27513001;

    public static final int SHARE_CODE_27513002 = 27513002;

}
