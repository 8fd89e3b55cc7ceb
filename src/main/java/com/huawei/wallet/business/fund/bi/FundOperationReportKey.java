/*
 * Ids for operation event reporting: the scene ids Fund_001 to Fund_008, and event ids within each
 * scene. Each event id is its scene id followed by a three-digit step; for example, scene Fund_003
 * step 2 is Fund_003002. Result codes, result descriptions and a scene result flag complete the
 * set.
 */
package com.huawei.wallet.business.fund.bi;

public class FundOperationReportKey {
    public static class SceneId {
        public static final String FUND_SCENE_001 = "Fund_001";

        public static final String FUND_SCENE_002 = "Fund_002";

        public static final String FUND_SCENE_003 = "Fund_003";

        public static final String FUND_SCENE_004 = "Fund_004";

        public static final String FUND_SCENE_005 = "Fund_005";

        public static final String FUND_SCENE_006 = "Fund_006";

        public static final String FUND_SCENE_007 = "Fund_007";

        public static final String FUND_SCENE_008 = "Fund_008";
    }

    /**
     * Scene Fund_001 has six steps, numbered 001 to 006.
     */
    public static class EnterMainPageEventId {
        public static final String ENTER_MAIN_PAGE_STEP1 = "Fund_001001";

        public static final String ENTER_MAIN_PAGE_STEP2 = "Fund_001002";

        public static final String ENTER_MAIN_PAGE_STEP3 = "Fund_001003";

        public static final String ENTER_MAIN_PAGE_STEP4 = "Fund_001004";

        public static final String ENTER_MAIN_PAGE_STEP5 = "Fund_001005";

        public static final String ENTER_MAIN_PAGE_STEP6 = "Fund_001006";
    }

    /**
     * Steps of scene Fund_002.
     */
    public static class MainPageEventId {
        public static final String MAIN_PAGE_STEP1 = "Fund_002001";

        public static final String MAIN_PAGE_STEP2 = "Fund_002002";

        public static final String MAIN_PAGE_STEP3 = "Fund_002003";

        public static final String MAIN_PAGE_STEP4 = "Fund_002004";
    }

    /**
     * These steps belong to scene Fund_006, although this class is declared before the Fund_003
     * steps.
     */
    public static class PromotionPageEventId {
        public static final String PROMOTION_PAGE_STEP1 = "Fund_006001";

        public static final String PROMOTION_PAGE_STEP2 = "Fund_006002";

        public static final String PROMOTION_PAGE_STEP3 = "Fund_006003";
    }

    /**
     * Steps of scene Fund_003.
     */
    public static class OpenAccountEventId {
        public static final String OPEN_ACCOUNT_STEP1 = "Fund_003001";

        public static final String OPEN_ACCOUNT_STEP2 = "Fund_003002";

        public static final String OPEN_ACCOUNT_STEP3 = "Fund_003003";
    }

    /**
     * Steps of scene Fund_004.
     */
    public static class RefreshTokenEventId {
        public static final String REFRESH_TOKEN_STEP1 = "Fund_004001";

        public static final String REFRESH_TOKEN_STEP2 = "Fund_004002";
    }

    /**
     * Scenes Fund_005 and Fund_007 each have a single event id.
     */
    public static class RecreateViewEventId {
        public static final String RECREATE_VIEW = "Fund_005001";
    }

    public static class JSOpenMainPageEventId {
        public static final String JS_OPEN_MAIN_PAGE = "Fund_007001";
    }

    /**
     * Steps of scene Fund_008.
     */
    public static class JSJumpToCoinSignEventId {
        public static final String JS_COIN_SIGN_STEP1 = "Fund_008001";

        public static final String JS_COIN_SIGN_STEP2 = "Fund_008002";

        public static final String JS_COIN_SIGN_STEP3 = "Fund_008003";
    }

    /**
     * There are two distinct success strings, "0" and "00"; a comparison against only one of them
     * treats the other as a non-success.
     */
    public static class EventResult {
        public static final String RESULT_SUCCESS = "0";

        public static final String RESULT_SUCCESS_DOUBLE_ZERO = "00";

        public static final String RESULT_FAIL = "1";

        public static final String RESULT_UNKNOWN_ERROR = "-2";
    }

    /**
     * Descriptions reported with results, in lowercase.
     */
    public static class EventResultDesc {
        public static final String SUCCESS = "success";

        public static final String FAIL = "fail";

        public static final String RESP_NULL = "resp null";

        public static final String TOKEN_EMPTY = "token is empty";
    }

    /**
     * The flag values are the strings "1" for true and "0" for false. This is the same text as
     * RESULT_FAIL and RESULT_SUCCESS, with the opposite meaning.
     */
    public static class SceneResultFlag {
        public static final String FLAG_TRUE = "1";

        public static final String FLAG_FALSE = "0";
    }
}
