/*
 * Shared constants for the nol card code: numeric codes and status values, fixed strings, retry
 * and count limits, two ticket keys, a card-number pattern, and two nested interfaces that group
 * string keys for card records and bean modules. Every member is a compile-time constant, so
 * classes that use one get the value inlined and must be rebuilt when it changes.
 */
package com.huawei.wallet.transportationcard.function.nol.constant;

public class NolConstants {
    public static final String defaultDate = "01/01/1997";

    public static final String dayStartTime = "00:00:00";

    public static final String dayEndTime = "23:59:59";

    public static final int codeOne = 0x00000001;

    public static final int codeTwo = 0x00000002;

    public static final int codeThree = 0x00000003;

    public static final int codeZero = 0x00000000;

    /**
     * In a Java int, 0xFFFFFFFF is -1, so this compares equal to -1 wherever an int code is
     * checked.
     */
    public static final int codeMinusOne = 0xFFFFFFFF;

    public static final String emptyString = "";

    public static final String appIdFirst = "47905A54";

    public static final String appIdSecond = "4790A62D";

    public static final String appIdThird = "47909E7D";

    public static final int retryLimit = 3;

    public static final int maxCount = 20;

    public static final String nolCardName = "nol Card";

    public static final String eprDeductionName = "EPR(e-purse Deduction)";

    /**
     * Same value as codeOne, and statusZero below has the same value as codeZero; these are
     * separate names for equal ints, so changing one pair leaves the other unchanged.
     */
    public static final int statusOne = 0x00000001;

    public static final String nolCardStatusKey = "nol_card_status";

    public static final int statusZero = 0x00000000;

    public static final int valueFive = 0x00000005;

    /**
     * 0x1b58 is 7000, the key of TICKET_180_DAY_PASS in EnumNolTicketName. ticketKey7010 is 7010,
     * which no constant there uses, so EnumNolTicketName.getTicketDatNum(7010) falls through to
     * its default of 7.
     */
    public static final int ticketKey180Day = 0x00001b58;

    public static final int ticketKey7010 = 0x00001b62;

    /**
     * Anchored at both ends, so only a whole nine-character string matches: the digit 5, one
     * character from the bracket class, then exactly seven digits. A nine-digit number starting
     * with 52 matches; a ten-digit one does not.
     */
    public static final String cardNumberPattern = "^5[0|2|4|5|6|8]\\d{7}$";

    /**
     * Name keys for individual card records; interface fields are implicitly public static final.
     */
    public interface InfoNames {
        public static final String cardHeaderName = "cardHeader";

        public static final String balanceName = "balance";

        public static final String fatName = "fat";

        public static final String envName = "env";

        public static final String eventLog1Name = "eventLog1";

        public static final String eventLog2Name = "eventLog2";

        public static final String eventLog3Name = "eventLog3";

        public static final String tPurseLogName = "tPurseLog";

        public static final String contextAndSnName = "contextAndSn";

        public static final String contractListName = "contractList";

        public static final String contract1Name = "contract1";

        public static final String contract2Name = "contract2";

        public static final String contract3Name = "contract3";

        public static final String contract4Name = "contract4";

        public static final String counterName = "counter";

        public static final String loyaltyName = "loyalty";

        public static final String specialEventListName = "specialEventList";

        public static final String specialEvent1Name = "specialEvent1";

        public static final String specialEvent2Name = "specialEvent2";

        public static final String specialEvent3Name = "specialEvent3";
    }

    /**
     * Name keys for bean modules, kept separate from the record names in InfoNames.
     */
    public interface BeanModuleName {
        public static final String environmentBeanName = "environment";

        public static final String holderBeanName = "holder";

        public static final String loyaltyListBeanName = "loyaltyList";

        public static final String tpurseAutoReloadBeanName = "tpurseAutoReloadData";

        public static final String applicationContextBeanName = "applicationContext";

        public static final String tpurseContextBeanName = "tpurseContext";
    }
}
