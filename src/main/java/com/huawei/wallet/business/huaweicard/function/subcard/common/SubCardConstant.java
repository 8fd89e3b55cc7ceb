package com.huawei.wallet.business.huaweicard.function.subcard.common;

/**
 * 副卡相关的常量值
 */
public class SubCardConstant {
    /**
     * 控制跳转页面使用的key值
     */
    public static final class SubCardBundleConstant {
        /**
         * bank id
         */
        public static final String BANK_ID_KEY = "subcard_bankid";
        /**
         * tips
         */
        public static final String TIPS_KEY = "subcard_tips";
        /**
         * licence url
         */
        public static final String LICENSE_URL_KEY = "subcard_licenseUrl";

        /**
         * 告知书 url
         */
        public static final String INFOMANCE_URL_KEY = "subcard_infomanceUrl";

        /**
         * 个人信息查询授权书 url
         */
        public static final String PERSON_INFO_URL_KEY = "subcard_personinfoUrl";

        /**
         * trans id
         */
        public static final String TRANSACTION_ID_KEY = "subcard_transactionId";

        /**
         * 副卡名称
         */
        public static final String SUBNAME_KEY = "subcard_subname";

        /**
         * 副卡对应的supply face id
         */
        public static final String KEY_SUPPLY_FACE_ID = "key_supplyfaceid";

        /**
         * 副卡列表 key值
         */
        public static final String SUB_CARD_LIST_KEY = "key_sub_card_list";

        /**
         * 副卡在列表中的position
         */
        public static final String SUB_CARD_POSITION_KEY = "key_sub_card_position";

        /**
         * 副卡的相关信息
         */
        public static final String SUB_CARD_INFO_KEY = "key_sub_card_info";

        /**
         * 副卡额度的key
         */
        public static final String SUB_CARD_CREDIT_KEY = "key_sub_card_credit";

        /**
         * 副卡申请时额度的key
         */
        public static final String SUB_CARD_APPLY_LIMIT_KEY = "key_sub_card_apply_limit";

        /**
         * 副卡 annual fee url
         */
        public static final String SUB_CARD_ANNUAL_FEE_URL_KEY = "key_sub_card_annual_fee_url";

        /**
         * channel
         */
        public static final String CHANNEL_KEY = "channel";

        /**
         * industry
         */
        public static final String INDUSTRY_KEY = "industry";

        /**
         * job key
         */
        public static final String JOB_KEY = "job";

        /**
         * trans no key
         */
        public static final String TRANS_NO_KEY = "transNo";

        /**
         * primary face id key
         */
        public static final String PRIMARY_FACE_ID_KEY = "primaryFaceId";

        /**
         * supply face id key
         */
        public static final String SUPPLY_FACE_ID_KEY = "supplyFaceId";
    }

    /**
     * 预加卡无感效果的key
     */
    public static final class SubCardEidConstant {
        /**
         * 预加卡name的key
         */
        public static final String NAME_KEY = "name";

        /**
         * 卡号的key
         */
        public static final String CARD_NUM_KEY = "cardNum";

        /**
         * 卡image no的key
         */
        public static final String IMAGE_NO_KEY = "imageNo";

        /**
         * eid type
         */
        public static final String EID_TYPE = "3";
    }
}
