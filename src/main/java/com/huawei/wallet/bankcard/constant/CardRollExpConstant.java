/*
 * Groups integer codes for where a block list entry came from, and the two string values that mark
 * the enhance flag as true or false.
 */
package com.huawei.wallet.bankcard.constant;

public class CardRollExpConstant {

    /**
     * The codes are not contiguous: 0 to 3, plus 99 for the OBA or switch case, so compare against
     * the constants rather than a range.
     */
    public interface BlockListSource {
        public static final int SOURCE_CONCURRENT_PULL = 1;
        public static final int SOURCE_MANUAL = 0;
        public static final int SOURCE_OBA_OR_SWITCH = 99;
        public static final int SOURCE_OPEN_CARD = 3;
        public static final int SOURCE_POWER_CHANGED = 2;
    }

    public interface EnhanceAvail {
        public static final String FALSE = "FALSE";
        public static final String TRUE = "TRUE";
    }
}
