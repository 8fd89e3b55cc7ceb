/*
 * Holds only int constants, implicitly public static final, shared by implementers and callers; it
 * declares no methods. Several names hold the same value, such as CARD_CODE_12001,
 * SECOND_CODE_12001 and THIRD_CODE_12001, so a received int cannot show which group it came from.
 * The card codes 12001–12011 and result codes such as 11, 14, 25, 27 and 99 that
 * SpiResultCodeTranslator produces all appear here.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus;

public interface TrafficCardBaseCallback {
    /**
     * Small codes from 0 to 30, plus 99, which is the fallback SpiResultCodeTranslator returns for
     * unlisted result and card codes.
     */
    int RESULT_CODE_0 = 0;

    int RESULT_CODE_1 = 1;

    int RESULT_CODE_10 = 10;

    int RESULT_CODE_11 = 11;

    int RESULT_CODE_12 = 12;

    int RESULT_CODE_13 = 13;

    int RESULT_CODE_14 = 14;

    int RESULT_CODE_20 = 20;

    int RESULT_CODE_21 = 21;

    int RESULT_CODE_22 = 22;

    int RESULT_CODE_23 = 23;

    int RESULT_CODE_24 = 24;

    int RESULT_CODE_25 = 25;

    int RESULT_CODE_26 = 26;

    int RESULT_CODE_27 = 27;

    int RESULT_CODE_28 = 28;

    int RESULT_CODE_29 = 29;

    int RESULT_CODE_30 = 30;

    int RESULT_CODE_99 = 99;

    int RESULT_CODE_3006 = 3006;

    int RESULT_CODE_3005 = 3005;

    int RESULT_CODE_2005 = 2005;

    int RESULT_CODE_4005 = 4005;

    /**
     * Eleven consecutive values that are exactly the targets of SpiResultCodeTranslator's card
     * code maps.
     */
    int CARD_CODE_12001 = 12001;

    int CARD_CODE_12002 = 12002;

    int CARD_CODE_12003 = 12003;

    int CARD_CODE_12004 = 12004;

    int CARD_CODE_12005 = 12005;

    int CARD_CODE_12006 = 12006;

    int CARD_CODE_12007 = 12007;

    int CARD_CODE_12008 = 12008;

    int CARD_CODE_12009 = 12009;

    int CARD_CODE_12010 = 12010;

    int CARD_CODE_12011 = 12011;

    int CODE_10101 = 10101;

    int CODE_10102 = 10102;

    int CODE_10001 = 10001;

    int CODE_10002 = 10002;

    int CODE_10003 = 10003;

    int CODE_10004 = 10004;

    int CODE_10005 = 10005;

    int CODE_10006 = 10006;

    int CODE_10007 = 10007;

    int CODE_10008 = 10008;

    int CODE_10009 = 10009;

    int CODE_10011 = 10011;

    int CODE_10099 = 10099;

    /**
     * 13002 and 13010 are also targets in RESULT_CODE_MAP, for source codes 2645 and 2646.
     */
    int CODE_13001 = 13001;

    int CODE_13002 = 13002;

    int CODE_13003 = 13003;

    int CODE_13004 = 13004;

    int CODE_13005 = 13005;

    int CODE_13006 = 13006;

    int CODE_13007 = 13007;

    int CODE_13008 = 13008;

    int CODE_13009 = 13009;

    int CODE_13010 = 13010;

    int CODE_13011 = 13011;

    int CODE_13012 = 13012;

    int CODE_13013 = 13013;

    int CODE_13014 = 13014;

    int CODE_13015 = 13015;

    int CODE_13016 = 13016;

    /**
     * The SECOND_, THIRD_, FOURTH_ and FIFTH_ groups reuse values from the CARD_CODE_ and
     * CODE_13xxx ranges, so constants from different groups can compare equal.
     */
    int SECOND_CODE_12001 = 12001;

    int SECOND_CODE_13001 = 13001;

    int SECOND_CODE_13002 = 13002;

    int SECOND_CODE_13003 = 13003;

    int SECOND_CODE_13004 = 13004;

    int SECOND_CODE_13005 = 13005;

    int SECOND_CODE_13006 = 13006;

    int THIRD_CODE_12001 = 12001;

    int THIRD_CODE_12002 = 12002;

    int THIRD_CODE_12003 = 12003;

    int THIRD_CODE_12004 = 12004;

    int THIRD_CODE_12005 = 12005;

    int THIRD_CODE_12009 = 12009;

    int THIRD_CODE_13001 = 13001;

    int THIRD_CODE_13002 = 13002;

    int THIRD_CODE_13003 = 13003;

    int THIRD_CODE_13004 = 13004;

    int FOURTH_CODE_13001 = 13001;

    int FOURTH_CODE_13002 = 13002;

    int FOURTH_CODE_13003 = 13003;

    int FOURTH_CODE_13004 = 13004;

    int FOURTH_CODE_13005 = 13005;

    int FOURTH_CODE_13006 = 13006;

    int FOURTH_CODE_13010 = 13010;

    int FIFTH_CODE_13001 = 13001;

    int FIFTH_CODE_13002 = 13002;

    int FIFTH_CODE_13003 = 13003;

    int FIFTH_CODE_13004 = 13004;

    int FIFTH_CODE_13005 = 13005;

    int FIFTH_CODE_13006 = 13006;

    int FIFTH_CODE_13007 = 13007;

    int FIFTH_CODE_13008 = 13008;

    int FIFTH_CODE_13010 = 13010;

    int FIFTH_CODE_13159 = 13159;

    int FIFTH_CODE_13991 = 13991;

    int FIFTH_CODE_13992 = 13992;

    /**
     * Eight-digit codes, outside every range above.
     */
    int CODE_19114001 = 19114001;

    int CODE_19114002 = 19114002;

    int CODE_19114003 = 19114003;

    int CODE_19114004 = 19114004;

    int CODE_19114005 = 19114005;

    int CODE_19114006 = 19114006;

    int CODE_25113805 = 25113805;

    int CODE_26113003 = 26113003;

    int CODE_26113004 = 26113004;
}
