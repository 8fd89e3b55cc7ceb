/*
 * Groups the constants that the analytics helpers in this package pass as event ids, entrance
 * channels and result codes. An event id names a scene when EidHiAnalyticsUtil creates one.
 * ResultCode values are written into scenes and are also what reportEventInfo compares against to
 * classify them: a failure result is an event id with "001" appended, such as "IDCard_092001001",
 * and a result ending in "002" maps to scene result "-2". The nested classes serve only as
 * namespaces for these fixed values.
 */
package com.huawei.nfc.carrera.logic.util.Hianalytics;

public class EidHianalyticsConstant {

    /**
     * Event ids in two families, prefixed Wallet_ and IDCard_. The interleaved declaration order
     * has no effect, so ids are looked up by name. Failure results are built by appending a suffix
     * to these strings, so an id's text also shows up inside reported failure results, and
     * changing a value changes those results as well.
     */
    public static class EventID {

        public static final String walletEvent034002 = "Wallet_034002";

        public static final String idCardEvent053001 = "IDCard_053001";

        public static final String walletEvent038001 = "Wallet_038001";

        public static final String idCardEvent054001 = "IDCard_054001";

        public static final String walletEvent038002 = "Wallet_038002";

        public static final String idCardEvent055001 = "IDCard_055001";

        public static final String walletEvent038003 = "Wallet_038003";

        public static final String idCardEvent056001 = "IDCard_056001";

        public static final String walletEvent038004 = "Wallet_038004";

        public static final String idCardEvent057001 = "IDCard_057001";

        public static final String idCardEvent001001 = "IDCard_001001";

        public static final String idCardEvent058001 = "IDCard_058001";

        public static final String idCardEvent001002 = "IDCard_001002";

        public static final String idCardEvent061001 = "IDCard_061001";

        public static final String idCardEvent002001 = "IDCard_002001";

        /**
         * Chosen by reportIdCardWithTalkBack when isContent is true; IDCard_065001 is its
         * counterpart for false.
         */
        public static final String idCardEvent062001 = "IDCard_062001";

        public static final String idCardEvent003001 = "IDCard_003001";

        /**
         * Chosen by reportIdCardLicense when isContent is true; IDCard_082001 is used for false.
         */
        public static final String idCardEvent081001 = "IDCard_081001";

        public static final String idCardEvent004001 = "IDCard_004001";

        public static final String idCardEvent082001 = "IDCard_082001";

        public static final String idCardEvent005001 = "IDCard_005001";

        /**
         * Chosen by reportIdCardEvent092 when isContent is true; the method uses IDCard_092001
         * only for false.
         */
        public static final String idCardEvent091001 = "IDCard_091001";

        public static final String idCardEvent006001 = "IDCard_006001";

        public static final String idCardEvent092001 = "IDCard_092001";

        public static final String idCardEvent007001 = "IDCard_007001";

        public static final String idCardEvent063001 = "IDCard_063001";

        public static final String idCardEvent008001 = "IDCard_008001";

        public static final String idCardEvent064001 = "IDCard_064001";

        public static final String idCardEvent011001 = "IDCard_011001";

        public static final String idCardEvent065001 = "IDCard_065001";

        public static final String idCardEvent011002 = "IDCard_011002";

        public static final String idCardEvent066001 = "IDCard_066001";

        public static final String idCardEvent011003 = "IDCard_011003";

        public static final String idCardEvent067001 = "IDCard_067001";

        public static final String idCardEvent012001 = "IDCard_012001";

        public static final String idCardEvent068001 = "IDCard_068001";

        public static final String idCardEvent013001 = "IDCard_013001";

        public static final String idCardEvent069001 = "IDCard_069001";

        public static final String idCardEvent014001 = "IDCard_014001";

        public static final String idCardEvent071001 = "IDCard_071001";

        public static final String idCardEvent015001 = "IDCard_015001";

        public static final String idCardEvent072001 = "IDCard_072001";

        public static final String idCardEvent016001 = "IDCard_016001";

        public static final String idCardEvent073001 = "IDCard_073001";

        public static final String idCardEvent017001 = "IDCard_017001";

        public static final String walletEvent03A001 = "Wallet_03A001";

        public static final String idCardEvent018001 = "IDCard_018001";

        public static final String walletEvent03A002 = "Wallet_03A002";

        public static final String idCardEvent021001 = "IDCard_021001";

        public static final String walletEvent03A003 = "Wallet_03A003";

        public static final String idCardEvent021002 = "IDCard_021002";

        public static final String walletEvent03B001 = "Wallet_03B001";

        public static final String walletEvent031001 = "Wallet_031001";

        public static final String idCardEvent021003 = "IDCard_021003";

        public static final String walletEvent03D001 = "Wallet_03D001";

        public static final String walletEvent031002 = "Wallet_031002";

        public static final String idCardEvent022001 = "IDCard_022001";

        public static final String walletEvent03D002 = "Wallet_03D002";

        public static final String walletEvent031003 = "Wallet_031003";

        public static final String idCardEvent023001 = "IDCard_023001";

        public static final String walletEvent031004 = "Wallet_031004";

        public static final String idCardEvent024001 = "IDCard_024001";

        public static final String walletEvent031005 = "Wallet_031005";

        public static final String idCardEvent025001 = "IDCard_025001";

        public static final String walletEvent031006 = "Wallet_031006";

        public static final String idCardEvent026001 = "IDCard_026001";

        public static final String walletEvent031007 = "Wallet_031007";

        public static final String idCardEvent027001 = "IDCard_027001";

        public static final String walletEvent031008 = "Wallet_031008";

        public static final String idCardEvent028001 = "IDCard_028001";

        public static final String walletEvent031009 = "Wallet_031009";

        public static final String walletEvent039001 = "Wallet_039001";

        public static final String walletEvent031010 = "Wallet_031010";

        public static final String walletEvent039002 = "Wallet_039002";

        public static final String walletEvent031011 = "Wallet_031011";

        public static final String walletEvent039003 = "Wallet_039003";

        public static final String walletEvent031012 = "Wallet_031012";

        public static final String walletEvent039004 = "Wallet_039004";

        public static final String walletEvent031014 = "Wallet_031014";

        public static final String walletEvent039005 = "Wallet_039005";

        public static final String walletEvent031016 = "Wallet_031016";

        public static final String idCardEvent041002 = "IDCard_041002";

        public static final String walletEvent032001 = "Wallet_032001";

        public static final String idCardEvent042001 = "IDCard_042001";

        public static final String walletEvent033001 = "Wallet_033001";

        public static final String idCardEvent043001 = "IDCard_043001";

        public static final String walletEvent033002 = "Wallet_033002";

        public static final String idCardEvent044001 = "IDCard_044001";

        public static final String walletEvent033003 = "Wallet_033003";

        public static final String idCardEvent045001 = "IDCard_045001";

        public static final String walletEvent033004 = "Wallet_033004";

        public static final String idCardEvent046001 = "IDCard_046001";

        public static final String walletEvent033005 = "Wallet_033005";

        public static final String idCardEvent047001 = "IDCard_047001";

        public static final String walletEvent033006 = "Wallet_033006";

        public static final String idCardEvent048001 = "IDCard_048001";

        public static final String walletEvent033007 = "Wallet_033007";

        public static final String idCardEvent049001 = "IDCard_049001";

        public static final String walletEvent033008 = "Wallet_033008";

        public static final String idCardEvent051001 = "IDCard_051001";

        public static final String walletEvent033010 = "Wallet_033010";

        public static final String idCardEvent051002 = "IDCard_051002";

        public static final String walletEvent033011 = "Wallet_033011";

        public static final String idCardEvent051003 = "IDCard_051003";

        public static final String walletEvent034001 = "Wallet_034001";

        public static final String idCardEvent052001 = "IDCard_052001";

    }

    /**
     * Integer values passed as entranceChannel to createSceneInfo. Every scene that
     * EidHiAnalyticsUtil creates itself uses channelNormal; any other channel has to come from a
     * caller of createSceneInfo, buildEvent or buildSceneInfo.
     */
    public static class EntranceChannel {

        public static final int channelNormal = 10;

        public static final int channelAlternate = 20;

    }

    /**
     * Result strings. reportEventInfo first tests the event result for equality with resultOk,
     * then tests whether it ends with resultSeqTwo. So "IDCard_011001002" becomes scene result
     * "-2", and any other result that is not "0", such as "IDCard_011001001", becomes "-1".
     */
    public static class ResultCode {

        /**
         * A result equal to exactly "0" counts as success. It is also written as the external
         * error code of successful scenes and is the result the event-id helpers use when they
         * succeed.
         */
        public static final String resultOk = "0";

        /**
         * Appended to an event id for each failure result this package builds, including the case
         * where reportEventInfo receives a null result.
         */
        public static final String resultSeqOne = "001";

        /**
         * Only ever tested as a suffix. The helpers in EidHiAnalyticsUtil never append it, so it
         * reaches a scene only through an event result supplied by a caller.
         */
        public static final String resultSeqTwo = "002";

        /**
         * Scene result stored when the event result ends with resultSeqTwo.
         */
        public static final String resultCodeMinusTwo = "-2";

        /**
         * Scene result stored for every other result that is not a success, including those ending
         * with resultSeqOne.
         */
        public static final String resultCodeMinusOne = "-1";

    }

    /**
     * Outcome codes 0, -1 and -2 kept as ints, unlike the strings in ResultCode, so an equals
     * comparison with resultOk or resultCodeMinusOne never matches them.
     */
    public static class OCRResultCode {

        public static final int ocrResultSuccess = 0;

        public static final int ocrResultFailed = -1;

        public static final int ocrResultInvalid = -2;

    }
}
