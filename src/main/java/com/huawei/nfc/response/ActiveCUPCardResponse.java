/*
 * Declares numeric result codes for a UnionPay card activation response and adds no parsing of its
 * own, so reading the body is left to CardServerBaseResponse. Several values, such as 3102, 3104,
 * 3605, 3608, 3609 and 3115, also appear in ApplyBankCardResponse, and 1613, 3613, 1342 and 1343
 * appear in ApplyVerificationResponse.
 */
package com.huawei.nfc.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;

/**
 * Server result codes for activating a UnionPay card.
 */
public class ActiveCUPCardResponse extends CardServerBaseResponse
{
    public static final int RESULT_CODE_1613 = 1613;

    public static final int RESULT_CODE_3613 = 3613;

    public static final int RESULT_CODE_3612 = 3612;

    public static final int RESULT_CODE_3614 = 3614;

    public static final int RESULT_CODE_3343 = 3343;

    public static final int RESULT_CODE_1343 = 1343;

    public static final int RESULT_CODE_1342 = 1342;

    public static final int RESULT_CODE_3102 = 3102;

    public static final int RESULT_CODE_3104 = 3104;

    public static final int RESULT_CODE_3605 = 3605;

    public static final int RESULT_CODE_3608 = 3608;

    public static final int RESULT_CODE_3609 = 3609;

    public static final int RESULT_CODE_3115 = 3115;

}
