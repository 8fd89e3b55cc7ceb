/*
 * Defines the string names of PayChange scenes, grouped by flow in nested interfaces, plus
 * read-only lists that gather several scene names per flow. The lists are built once, when the
 * class is initialized. Each wraps a fixed-size Arrays.asList view in
 * Collections.unmodifiableList, so add, remove and set throw UnsupportedOperationException. Most
 * list entries are literals that repeat the text of the scene constants rather than referring to
 * them, so editing a scene constant leaves the lists unchanged.
 */
package com.huawei.wallet.business.financialcommon.api.constant;

import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class PayChangeCommonConstant {
    public static final String ADDRESS_UPDATE = "addressUpdate";
    /**
     * Holds cardList, cardAdd and cardOtp, three of the six CardScene values. bindCardInfo,
     * cardSign and filterCardInfo are not in it, so contains returns false for them.
     */
    public static final List<String> CARD_LIST = Collections.unmodifiableList(Arrays.asList(new String[]{"cardList", "cardAdd", "cardOtp"}));
    public static final List<String> CARD_LIST_SCENE_LIST = Collections.unmodifiableList(Arrays.asList(new String[]{"queryCardList", "toBindCard"}));
    /**
     * Holds five of the seven CreateAccountScene values, leaving out eidOcr and supportBankList.
     * "createAccount" is also in UPGRADE_ACCOUNT_LIST, so code that checks the lists in turn finds
     * it in whichever list it checks first.
     */
    public static final List<String> CREATE_ACCOUNT_LIST = Collections.unmodifiableList(Arrays.asList(new String[]{"checkCardNo", "openOtp", "createAccount", "bankInfo", "checkAddress"}));
    public static final List<String> OTP_VERIFY_LIST = Collections.unmodifiableList(Arrays.asList(new String[]{"optApply", "otpVerify"}));
    public static final List<String> RECHARGE_LIST = Collections.unmodifiableList(Arrays.asList(new String[]{"recharge"}));
    public static final List<String> REBIND_MOBILE_LIST = Collections.unmodifiableList(Arrays.asList(new String[]{"rebindMobile", "rebindMobileComfirm"}));
    /**
     * Its first element is the only list entry read from another field. It comes from
     * UpgradeAccountScene.UPGRADE_ACCOUNT, which takes
     * CoinConstants.OtpType.UPGRADE_ACCOUNT.value, so this element follows that source while the
     * other two are fixed literals.
     */
    public static final List<String> UPGRADE_ACCOUNT_LIST = Collections.unmodifiableList(Arrays.asList(new String[]{UpgradeAccountScene.UPGRADE_ACCOUNT, "upgradeOtp", "createAccount"}));

    public interface Account {
        public static final String GET_AVAIL_ACCOUNT = "getAvailAccount";
        public static final String QUERY_ACCOUNT_STATUS = "queryAccountStatus";
    }

    public interface CardListScene {
        public static final String QUERY_CARD_LIST = "queryCardList";
        public static final String TO_BIND_CARD = "toBindCard";
    }

    public interface CardScene {
        public static final String BIND_CARD_INFO = "bindCardInfo";
        public static final String CARD_ADD = "cardAdd";
        public static final String CARD_LIST = "cardList";
        public static final String CARD_OTP = "cardOtp";
        public static final String CARD_SIGN = "cardSign";
        public static final String FILTER_CARD_INFO = "filterCardInfo";
    }

    public interface CreateAccountScene {
        public static final String BANK_INFO = "bankInfo";
        public static final String CHECK_ADDRESS = "checkAddress";
        public static final String CHECK_CARD_NO = "checkCardNo";
        public static final String CREATE_ACCOUNT = "createAccount";
        public static final String EID_OCR = "eidOcr";
        public static final String OPEN_OTP = "openOtp";
        public static final String SUPPORT_BANK_LIST = "supportBankList";
    }

    public interface OtpVerifyScene {
        public static final String OPT_APPLY = "optApply";
        public static final String OTP_VERIFY = "otpVerify";
    }

    public interface RebindMobileScene {
        public static final String REBIND_MOBILE = "rebindMobile";
        public static final String REBIND_MOBILE_COMFIRM = "rebindMobileComfirm";
    }

    public interface RechargeScene {
        public static final String RECHARGE = "recharge";
    }

    public interface Source {
        public static final String FORTUNE_FUND_USE = "fortuneFundUse";
        public static final String FUND_FINANCIAL_SIGN = "Fund_financial_sign";
        public static final String HUAWEI_CARD_ZERO_QUOTA_USE = "HuaweiCard_zero_quota_use";
    }

    public interface SubChannelPayChangeHome {
        public static final String CHANGECARD = "changecard";
        public static final String MYASSETS = "myassets";
        public static final String OTHERS = "others";
        public static final String SERVICES = "services";
    }

    public interface UpgradeAccountScene {
        public static final String UPGRADE_ACCOUNT = CoinConstants.OtpType.UPGRADE_ACCOUNT.value;
        public static final String UPGRADE_OTP = "upgradeOtp";
        /**
         * The address check on the eID OCR confirm page; BankAccountModel reports only the
         * create and upgrade scenes, so this one sends no address report.
         */
        public static final String EID = "eid";
    }
}
