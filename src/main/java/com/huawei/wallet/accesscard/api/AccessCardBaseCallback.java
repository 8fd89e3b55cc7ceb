/*
 * Holds numeric result codes shared by access card callbacks, with names that spell out their
 * values. Several names share one value: CODE_ONE, CODE_ONE_B and CODE_ONE_C are all 1, and the _B
 * names for two, three, four and nine repeat their plain partners. A receiver comparing a code
 * therefore cannot tell those names apart. FOURTEEN lacks the CODE_ prefix but continues the same
 * series.
 */
package com.huawei.wallet.accesscard.api;

public interface AccessCardBaseCallback {
    /**
     * The four-digit codes 2005, 3005, 3006 and 4005 stand apart from the small codes and 99.
     */
    public static final int CODE_2005 = 2005;
    public static final int CODE_3005 = 3005;
    public static final int CODE_3006 = 3006;
    public static final int CODE_4005 = 4005;
    public static final int CODE_EIGHT = 8;
    public static final int CODE_ELEVEN = 11;
    public static final int CODE_FIVE = 5;
    public static final int CODE_FOUR = 4;
    public static final int CODE_FOUR_B = 4;
    public static final int CODE_MINUS_ONE = -1;
    public static final int CODE_NINE = 9;
    public static final int CODE_NINETY_NINE = 99;
    public static final int CODE_NINE_B = 9;
    public static final int CODE_ONE = 1;
    public static final int CODE_ONE_B = 1;
    public static final int CODE_ONE_C = 1;
    public static final int CODE_SEVEN = 7;
    public static final int CODE_SIX = 6;
    public static final int CODE_TEN = 10;
    public static final int CODE_THREE = 3;
    public static final int CODE_THREE_B = 3;
    public static final int CODE_THIRTEEN = 13;
    public static final int CODE_TWELVE = 12;
    public static final int CODE_TWENTY = 20;
    public static final int CODE_TWENTY_FIVE = 25;
    public static final int CODE_TWENTY_FOUR = 24;
    public static final int CODE_TWENTY_ONE = 21;
    public static final int CODE_TWENTY_SEVEN = 27;
    public static final int CODE_TWENTY_SIX = 26;
    public static final int CODE_TWENTY_THREE = 23;
    public static final int CODE_TWENTY_TWO = 22;
    public static final int CODE_TWO = 2;
    public static final int CODE_TWO_B = 2;
    public static final int CODE_ZERO = 0;
    public static final int FOURTEEN = 14;

}
