/*
 * Shared constants for the standard card flow: string keys for Intent extras, integer result codes
 * for card opening, and one further string key.
 */
package com.huawei.wallet.standardcard;

public class StandcardConstants {

    /**
     * Extra keys are case-sensitive and mix styles, e.g. "ManagerKey", "UID" and "token_data", so
     * each must be matched exactly when reading an intent.
     */
    public interface IntentExtra {

        public static final String EXTRA_JWT = "jwt";

        public static final String EXTRA_PASS = "pass";

        public static final String EXTRA_SRC_PASS_TYPE = "srcPassType";

        public static final String EXTRA_TOKEN_DATA = "token_data";

        public static final String EXTRA_PREVIEW = "preview";

        public static final String EXTRA_IS_INSIDE_APP = "isInsideApp";

        public static final String EXTRA_MANAGER_KEY = "ManagerKey";

        public static final String EXTRA_AID = "aid";

        public static final String EXTRA_UID = "UID";

        public static final String EXTRA_TOKEN = "token";

    }

    /**
     * Result codes whose value equals the number in their name, grouped by thousands: 1000 to
     * 1011, 2001 to 2009 and 3001 to 3014, plus 0 and 9000.
     */
    public interface OpencardResultCode {

        public static final int RESULT_0 = 0;

        public static final int RESULT_1000 = 1000;

        /**
         * 9000 is declared between 1000 and 1001, so the source order does not follow numeric
         * order.
         */
        public static final int RESULT_9000 = 9000;

        public static final int RESULT_1001 = 1001;

        public static final int RESULT_1002 = 1002;

        public static final int RESULT_1003 = 1003;

        public static final int RESULT_1004 = 1004;

        public static final int RESULT_1005 = 1005;

        public static final int RESULT_1006 = 1006;

        public static final int RESULT_1007 = 1007;

        public static final int RESULT_1008 = 1008;

        public static final int RESULT_1009 = 1009;

        public static final int RESULT_1010 = 1010;

        public static final int RESULT_1011 = 1011;

        public static final int RESULT_2001 = 2001;

        public static final int RESULT_2002 = 2002;

        public static final int RESULT_2003 = 2003;

        public static final int RESULT_2004 = 2004;

        public static final int RESULT_2005 = 2005;

        public static final int RESULT_2006 = 2006;

        public static final int RESULT_2007 = 2007;

        public static final int RESULT_2008 = 2008;

        public static final int RESULT_2009 = 2009;

        /**
         * The 3000 group is the largest, running without gaps from 3001 to 3014.
         */
        public static final int RESULT_3001 = 3001;

        public static final int RESULT_3002 = 3002;

        public static final int RESULT_3003 = 3003;

        public static final int RESULT_3004 = 3004;

        public static final int RESULT_3005 = 3005;

        public static final int RESULT_3006 = 3006;

        public static final int RESULT_3007 = 3007;

        public static final int RESULT_3008 = 3008;

        public static final int RESULT_3009 = 3009;

        public static final int RESULT_3010 = 3010;

        public static final int RESULT_3011 = 3011;

        public static final int RESULT_3012 = 3012;

        public static final int RESULT_3013 = 3013;

        public static final int RESULT_3014 = 3014;

    }

    /**
     * Declared outside both interfaces, so it is referenced as
     * StandcardConstants.PASS_PROGRESS_GUIDE.
     */
    public static final String PASS_PROGRESS_GUIDE = "pass_progress_guide";
}
