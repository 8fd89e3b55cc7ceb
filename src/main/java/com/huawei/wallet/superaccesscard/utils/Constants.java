/*
 * Shared constants for the super access card feature: fragment tags for the flow's screens,
 * account permission scopes, real-name state and verify-type codes, server command paths, request
 * codes, and keys for the dictionary and preference storage.
 */
package com.huawei.wallet.superaccesscard.utils;

public class Constants {
    public static final String AID = "A0000003965453000000010180000001";

    /**
     * Tag strings for the flow's fragments; getFragmentTagCacheKey appends such a tag to form a
     * per-account cache key.
     */
    public interface FragmentTag {
        public static final String ACTIVATE = "activate";
        public static final String AGREEMENT = "agreement";
        public static final String CERTIFY = "certify";
        public static final String COPY = "copy";
    }

    public interface OAuthPermissionName {
        public static final String CTF_TYPE_PERMISSION = "https://www.huawei.com/auth/account/realname/ctf.type";
        public static final String IDENTITY_ANONYMOUS_PERMISSION = "https://www.huawei.com/auth/account/realname/identity.anonymous";
        public static final String REALNAME_STATE_PERMISSION = "https://www.huawei.com/auth/account/realname/state";
    }

    public interface RealNameStates {
        public static final String REAL_NAME_STATE_0 = "0";
        public static final String REAL_NAME_STATE_1 = "1";
        public static final String REAL_NAME_STATE_2 = "2";
    }

    public interface RealNameVerifyType {
        public static final String VERIFY_TYPE_BANK = "BANK";
        public static final String VERIFY_TYPE_EID = "EID";
        public static final String VERIFY_TYPE_FACE = "FACE";
        public static final String VERIFY_TYPE_INPUT = "INPUT";
        public static final String VERIFY_TYPE_MANUAL = "MANUAL";
        public static final String VERIFY_TYPE_OCR = "OCR";
    }

    public interface ServiceCommandName {
        public static final String APPLY_CARD_INSTANCE_COMMAND = "/WiseCloudWalletPassSpAgentService/api/v1/client/applycardinstance";
        public static final String CREATE_AGENT_CLASS_COMMAND = "/api/v1/client/createagentclass";
        public static final String GET_REAL_NAME_DETAIL_COMMAND = "/api/v1/client/getRealNameDetail";
        public static final String GET_REAL_NAME_STATES_COMMAND = "/api/v1/client/getRealNameStates";
        public static final String NFC_TRANSPARENT_SWITCH_COMMAND = "/api/v1/client/nfctransparentswitch";
    }

    /**
     * COMMON_DIC_NAME and COPY_CONTENT_KEY together name the dictionary entry that
     * ConditionUtil.getCopyContent reads.
     */
    public static final String COMMON_DIC_NAME = "super_access_common_dic";
    public static final String COPY_CONTENT_KEY = "super_access_copy_content";
    /**
     * Prefix of the per-account key built by ConditionUtil.getFragmentTagCacheKey.
     */
    public static final String FRAGMENT_TAG_CACHE_PREFIX = "super_access_fragment_tag_cache_";
    /**
     * Preference key holding the last step list as JSON, written by the presenter's
     * getCurrentStepIndex and read back by its isSameStepData.
     */
    public static final String STEP_DATA_KEY = "super_access_step_data";
    /**
     * Same value that RealNameUtil.addAuthTypeIfShow writes, as a literal, for each verification
     * type to offer.
     */
    public static final String SHOW_FLAG = "1";
    public static final int PRIMARY_REQUEST_CODE = 3256;
    public static final int SECONDARY_REQUEST_CODE = 12002;
}
