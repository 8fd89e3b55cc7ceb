/*
 * Defines integer event codes in two nested groups, each counting up from its own base. Smart-card
 * codes are base 1000000 plus a step, so SMART_CARD_CODE_1000002 is 1000000 + 2. Transport codes
 * count up from 2000000 in the same way, from +1 to +9. TRANSPORT_CODE_1000 lies outside that
 * range.
 */
package com.huawei.wallet.smartswipe;

public class SmartSwipeEvent {
    public static class SmartSwipeCard {
        /**
         * Has the same value as the outer BASE_CODE.
         */
        public static final int SMART_CARD_BASE_CODE = 1000000;
        public static final int SMART_CARD_CODE_1000001 =SMART_CARD_BASE_CODE + 1 ;
        public static final int SMART_CARD_CODE_1000002 =SMART_CARD_BASE_CODE + 2 ;
    }
    public static class TransportationCard {
        public static final int TRANSPORT_CODE_1000 = 1000;
        /**
         * Starting at 2000000 keeps transport codes above every smart-card code.
         */
        public static final int TRANSPORT_BASE_CODE = 2000000 ;
        public static final int TRANSPORT_CODE_2000001 = TRANSPORT_BASE_CODE + 1 ;
        public static final int TRANSPORT_CODE_2000002 = TRANSPORT_BASE_CODE + 2 ;
        public static final int TRANSPORT_CODE_2000003 = TRANSPORT_BASE_CODE + 3 ;
        public static final int TRANSPORT_CODE_2000004 = TRANSPORT_BASE_CODE + 4 ;
        public static final int TRANSPORT_CODE_2000005 = TRANSPORT_BASE_CODE + 5 ;
        public static final int TRANSPORT_CODE_2000006 = TRANSPORT_BASE_CODE + 6 ;
        public static final int TRANSPORT_CODE_2000007 = TRANSPORT_BASE_CODE + 7 ;
        public static final int TRANSPORT_CODE_2000008 = TRANSPORT_BASE_CODE + 8 ;
        public static final int TRANSPORT_CODE_2000009 = TRANSPORT_BASE_CODE + 9 ;

    }

    /**
     * Equals SmartSwipeCard.SMART_CARD_BASE_CODE, 1000000.
     */
    public static final int BASE_CODE = 1000000;
}
