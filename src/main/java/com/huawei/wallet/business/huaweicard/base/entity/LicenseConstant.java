/*
 * Defines the fixed table of known agreements. Each LicenseConfig constant ties an agreement key
 * and a bank id to a card flag and to the UseScene values in which that agreement appears.
 * getLicenseConfig maps a bank id and key pair to its constant. License.BasicComparator uses that
 * lookup to sort agreements by scene. The table is static, so a new agreement only counts once it
 * is added here with its scenes.
 */
package com.huawei.wallet.business.huaweicard.base.entity;

import android.text.TextUtils;

/**
 * 条款常量
 *
 */
public interface LicenseConstant {
    /**
     * 使用场景
     */
    enum UseScene {
        /**
         * Scenes in which an agreement can be shown; a constant may list more than one, and
         * several below list two.
         */
        OPEN_CARD_BANK,

        OPEN_CARD_HUAWEI,

        USE_CARD_SP_BIND_CARD,

        CITIC_SUB_CARD_MANAGE
    }

    /**
     * 协议枚举类
     *
     */
    enum LicenseConfig {
        /**
         * Constructor arguments come in the order key, bank id, card flag, use scenes. The key
         * comes before the bank id here, the reverse of getLicenseConfig's parameters.
         */
        CITIC_PRIVACY_STATEMENT("huaweicard_privacy_statement", "CITIC", null, new UseScene[] {
                UseScene.OPEN_CARD_HUAWEI
        }),
        CITIC_USER_AGREEMENT("huaweicard_terms", "CITIC", null, new UseScene[] {
                UseScene.OPEN_CARD_HUAWEI
        }),
        CITIC_AGREEMENT_LING_YONG("huaweicard_inputinform_bank_agreement_new", "CITIC", "1",
                new UseScene[] {
                        UseScene.OPEN_CARD_BANK, UseScene.CITIC_SUB_CARD_MANAGE
                }),
        CITIC_AGREEMENT_SHOU_QUAN("huaweicard_inputinform_bank_agreement_third_new", "CITIC", "1",
                new UseScene[] {
                        UseScene.OPEN_CARD_BANK, UseScene.CITIC_SUB_CARD_MANAGE
                }),
        CITIC_AGREEMENT_BU_CHONG("citic_inputinform_credit_agreement", "CITIC", "1",
                new UseScene[] {
                        UseScene.OPEN_CARD_BANK, UseScene.CITIC_SUB_CARD_MANAGE
                }),
        /**
         * The pay-channel bind key string is shared by constants under three different bank ids,
         * so a lookup by key alone could return the wrong constant.
         */
        CITIC_AGREEMENT_ZHI_FU("huaweicard_paychannel_bind", "CITIC", "1", new UseScene[] {
                UseScene.USE_CARD_SP_BIND_CARD
        }),
        CITIC_SUB_CARD_AGREEMENT_FANG_FAN("huaweicard_apply_subcard_informance", "CITIC", "1",
                new UseScene[] {
                        UseScene.CITIC_SUB_CARD_MANAGE
                }),
        CITIC_SUB_CARD_AGREEMENT_FENG_XIAN("huaweicard_apply_subcard_tips", "CITIC", "1",
                new UseScene[] {
                        UseScene.CITIC_SUB_CARD_MANAGE
                }),
        CGB_PRIVACY_STATEMENT("huaweicard_privacy_statement", "CGB", null, new UseScene[] {
                UseScene.OPEN_CARD_HUAWEI
        }),
        CGB_USER_AGREEMENT("huaweicard_terms", "CGB", null, new UseScene[] {
                UseScene.OPEN_CARD_HUAWEI
        }),
        CGB_AGREEMENT_AN_QUAN("cgb_completely_know", "CGB", null, new UseScene[] {
                UseScene.OPEN_CARD_BANK
        }),
        CGB_AGREEMENT_ZHANG_CHEN("cgb_bylaws", "CGB", null, new UseScene[] {
                UseScene.OPEN_CARD_BANK
        }),
        CGB_AGREEMENT_KE_HU("cgb_customer_agreement", "CGB", null, new UseScene[] {
                UseScene.OPEN_CARD_BANK
        }),
        CGB_AGREEMENT_SHOU_QUAN("cgb_marketing_agreement", "CGB", null, new UseScene[] {
                UseScene.OPEN_CARD_BANK
        }),
        CGB_AGREEMENT_INFO_AUTH("cgb_info_auth_agreement", "CGB", null, new UseScene[] {
                UseScene.OPEN_CARD_BANK
        }),
        CGB_ZERO_QUOTA_AGREEMENT("cgb_zero_quota_agreement", "CGB", "4", new UseScene[] {
                UseScene.OPEN_CARD_BANK
        }),
        CGB_AGREEMENT_ZHI_FU("huaweicard_paychannel_bind", "CGB", "1", new UseScene[] {
                UseScene.USE_CARD_SP_BIND_CARD
        }),

        LITE_AGREEMENT_ZHI_FU("huaweicard_paychannel_bind", "LITE", "1", new UseScene[]{
            UseScene.USE_CARD_SP_BIND_CARD
    }),

        PAY_CHANGE_USER("licensePaychangeUser", "LITE", null, new UseScene[] {
                UseScene.OPEN_CARD_HUAWEI
        }),

        /**
         * 绑户 隐私政策
         */
        PAY_CHANGE_PRIVACY("licensePaychangePrivacy", "LITE", null, new UseScene[] {
                UseScene.OPEN_CARD_HUAWEI
        }),

        /**
         * 绑户 银联协议
         */
        PAY_CHANGE_UNION_PAY("licenseUnionPay", "LITE", null, new UseScene[] {
                UseScene.OPEN_CARD_BANK
        }),

        PAY_CHANGE_CGB_ZHANG_HU("licenseBank", "LITE", null, new UseScene[]{
            UseScene.OPEN_CARD_BANK
    }),

        PAY_CHANGE_CGB_AUTH("licenseBankAuth", "LITE", null, new UseScene[]{
            UseScene.OPEN_CARD_BANK
    }),

        PAY_CHANGE_CGB_YONG_HU("hwLicenseBank", "LITE", null, new UseScene[]{
            UseScene.OPEN_CARD_BANK
    }),
        CGB_LITE_RETAIL_CREDIT_AUTHORIZATION("huaweicardlite_bank_retail_credit_authorization", "LITE", null
                , new UseScene[] {
                UseScene.OPEN_CARD_BANK
        });

        private final String bankId;

        private final String cardFlag;

        private final String key;

        private final UseScene[] useScenes;

        /**
         * Stores the scene array as given; getUseScenes hands out copies of it.
         */
        LicenseConfig(String key, String bankId, String cardFlag, UseScene[] useScenes) {
            this.key = key;
            this.bankId = bankId;
            this.cardFlag = cardFlag;
            this.useScenes = useScenes;
        }

        /**
         * licenseConfig
         *
         * @param bankId bankId
         * @param key key
         * @return LicenseConfig
         */
        public static LicenseConfig getLicenseConfig(String bankId, String key) {
            // Scans all constants in declaration order and returns the first whose key and bank id
            // both match, or null when none does. TextUtils.equals treats two nulls as equal, so a
            // null argument matches only a constant that also holds null there, and no constant
            // shown does.
            LicenseConfig[] licenseEnums = LicenseConfig.values();
            for (LicenseConfig licenseEnum : licenseEnums) {
                if (TextUtils.equals(licenseEnum.getKey(), key) && TextUtils.equals(
                        licenseEnum.getBankId(), bankId)) {
                    return licenseEnum;
                }
            }
            return null;
        }

        public String getBankId() {
            return bankId;
        }

        public String getCardFlag() {
            return cardFlag;
        }

        public String getKey() {
            return key;
        }

        public UseScene[] getUseScenes() {
            // Returns a copy, so a caller that changes the array cannot alter the enum's shared
            // one; a null array stays null.
            return useScenes == null ? null : useScenes.clone();
        }
    }
}
