/*
 * Holds the string ids that the pay change module's reporting code sends for each flow, plus the
 * result codes and result labels those reports use. Most nested groups hold one SCENE id and
 * numbered STEP ids. A step id is the scene id followed by a three-digit step number, so
 * Loan.STEP_12 is SCENE plus 012. The groups only hold constants, and the one method returns the
 * shared result map.
 */
package com.huawei.wallet.business.paychange.base.common;

import java.util.LinkedHashMap;

public class BiReportConstant {

    /**
     * Scene 019 with steps 1 to 15. The constants are declared in text order (1, 10 to 15, 2 to
     * 9), which has no effect on their values.
     */
    public static final class Loan {
        public static final String SCENE = "Wallet_paychange_019";
        public static final String STEP_1 = "Wallet_paychange_019001";
        public static final String STEP_10 = "Wallet_paychange_019010";
        public static final String STEP_11 = "Wallet_paychange_019011";
        public static final String STEP_12 = "Wallet_paychange_019012";
        public static final String STEP_13 = "Wallet_paychange_019013";
        public static final String STEP_14 = "Wallet_paychange_019014";
        public static final String STEP_15 = "Wallet_paychange_019015";
        public static final String STEP_2 = "Wallet_paychange_019002";
        public static final String STEP_3 = "Wallet_paychange_019003";
        public static final String STEP_4 = "Wallet_paychange_019004";
        public static final String STEP_5 = "Wallet_paychange_019005";
        public static final String STEP_6 = "Wallet_paychange_019006";
        public static final String STEP_7 = "Wallet_paychange_019007";
        public static final String STEP_8 = "Wallet_paychange_019008";
        public static final String STEP_9 = "Wallet_paychange_019009";
    }

    /**
     * Scene 020 with steps 1 to 9, built the same way as the loan ids.
     */
    public static final class RepaymentScene {
        public static final String SCENE = "Wallet_paychange_020";
        public static final String STEP_1 = "Wallet_paychange_020001";
        public static final String STEP_2 = "Wallet_paychange_020002";
        public static final String STEP_3 = "Wallet_paychange_020003";
        public static final String STEP_4 = "Wallet_paychange_020004";
        public static final String STEP_5 = "Wallet_paychange_020005";
        public static final String STEP_6 = "Wallet_paychange_020006";
        public static final String STEP_7 = "Wallet_paychange_020007";
        public static final String STEP_8 = "Wallet_paychange_020008";
        public static final String STEP_9 = "Wallet_paychange_020009";
    }

    /**
     * Scene 018 with steps 1 to 3.
     */
    public static final class CloseFinance {
        public static final String SCENE = "Wallet_paychange_018";
        public static final String STEP_1 = "Wallet_paychange_018001";
        public static final String STEP_2 = "Wallet_paychange_018002";
        public static final String STEP_3 = "Wallet_paychange_018003";
    }

    /**
     * Breaks the numbered pattern: the scene uses the "Paychange_" prefix, and its two events are
     * plain words.
     */
    public static final class DataOperator {
        public static final String DELETE_ALL_RECORDS = "DeleteAllRecords";
        public static final String DELETE_DATA = "DeleteData";
        public static final String SCENE = "Paychange_DataOperator";
    }

    /**
     * Also uses word ids under a "Paychange_" prefix. RECEIVE is its only event.
     */
    public static final class AccountRemove {
        public static final String RECEIVE = "Acct_Remove_Receive";
        public static final String SCENE = "Paychange_Acct_Remove";
    }

    public static final class Common {
        /**
         * CODE_CANCEL, CODE_FAIL and CODE_SUCCESS have the same values as the RESULT_ constants,
         * so either set can be used to look up RESULT_MAP. CODE_PENDING "1" has no key there, so a
         * lookup with it returns null.
         */
        public static final String CODE_CANCEL = "-2";
        public static final String CODE_FAIL = "-1";
        public static final String CODE_PENDING = "1";
        public static final String CODE_SUCCESS = "0";
        public static final String PASSED_IN_SOURCE_MISSING = "PassedInSourceMissing";
        /**
         * Declared before the RESULT_ keys it uses. This works only because those keys are
         * compile-time constant strings that the compiler inlines. If they became computed values,
         * they would still be null when this block runs and the map would get null keys.
         */
        public static final LinkedHashMap<String, String> RESULT_MAP = new LinkedHashMap<String, String>() {
            // The braces create an anonymous subclass of the serializable LinkedHashMap, which is
            // why this subclass declares its own serialVersionUID.
            private static final long serialVersionUID = 803512241528679005L;

            {
                // The LinkedHashMap keeps insertion order, so iteration always yields success "0",
                // fail "-1", cancel "-2", then no result "-3".
                put(BiReportConstant.Common.RESULT_SUCCESS, BiReportConstant.Common.STATUS_SUCCESS);
                put(BiReportConstant.Common.RESULT_FAIL, "fail");
                put(BiReportConstant.Common.RESULT_CANCEL, "cancel");
                put(BiReportConstant.Common.RESULT_NO_RESULT, "no result");
            }
        };
        public static final String RESULT_CANCEL = "-2";
        public static final String RESULT_FAIL = "-1";
        public static final String RESULT_NO_RESULT = "-3";
        public static final String RESULT_SUCCESS = "0";
        public static final String STATUS_SUCCESS = "success";

        /**
         * Returns the shared static instance, not a copy. Any put or remove through it changes the
         * map for every other caller.
         */
        public static LinkedHashMap<String, String> getResultMap() {
            return RESULT_MAP;
        }
    }

    /**
     * Scene 010 with steps 1 to 5.
     */
    public static final class Deposit {
        public static final String SCENE = "Wallet_paychange_010";
        public static final String STEP_1 = "Wallet_paychange_010001";
        public static final String STEP_2 = "Wallet_paychange_010002";
        public static final String STEP_3 = "Wallet_paychange_010003";
        public static final String STEP_4 = "Wallet_paychange_010004";
        public static final String STEP_5 = "Wallet_paychange_010005";
    }

    /**
     * Scene 011 with a single step.
     */
    public static final class Bill {
        public static final String SCENE = "Wallet_paychange_011";
        public static final String STEP_1 = "Wallet_paychange_011001";
    }

    /**
     * Groups the finance flows, scenes 012 to 017. The members are interfaces, so their fields are
     * implicitly public static final, and the explicit modifiers change nothing.
     */
    public static final class Finance {

        /**
         * Scene 014 with one step.
         */
        public interface FinanceBillDetail {
            public static final String SCENE = "Wallet_paychange_014";
            public static final String STEP_1 = "Wallet_paychange_014001";
        }

        /**
         * Scene 012 with steps 1 to 5.
         */
        public interface FinanceOpen {
            public static final String SCENE = "Wallet_paychange_012";
            public static final String STEP_1 = "Wallet_paychange_012001";
            public static final String STEP_2 = "Wallet_paychange_012002";
            public static final String STEP_3 = "Wallet_paychange_012003";
            public static final String STEP_4 = "Wallet_paychange_012004";
            public static final String STEP_5 = "Wallet_paychange_012005";
        }

        /**
         * Scene 017 with steps 1 to 3.
         */
        public interface FinanceRiskAssess {
            public static final String SCENE = "Wallet_paychange_017";
            public static final String STEP_1 = "Wallet_paychange_017001";
            public static final String STEP_2 = "Wallet_paychange_017002";
            public static final String STEP_3 = "Wallet_paychange_017003";
        }

        /**
         * Scene 016 with steps 1 and 2.
         */
        public interface FinanceSubs {
            public static final String SCENE = "Wallet_paychange_016";
            public static final String STEP_1 = "Wallet_paychange_016001";
            public static final String STEP_2 = "Wallet_paychange_016002";
        }

        /**
         * Scene 013 with steps 1 and 2.
         */
        public interface FinanceSwitch {
            public static final String SCENE = "Wallet_paychange_013";
            public static final String STEP_1 = "Wallet_paychange_013001";
            public static final String STEP_2 = "Wallet_paychange_013002";
        }

        /**
         * Scene 015 with steps 1 to 4.
         */
        public interface FinanceUnsubs {
            public static final String SCENE = "Wallet_paychange_015";
            public static final String STEP_1 = "Wallet_paychange_015001";
            public static final String STEP_2 = "Wallet_paychange_015002";
            public static final String STEP_3 = "Wallet_paychange_015003";
            public static final String STEP_4 = "Wallet_paychange_015004";
        }
    }

    /**
     * Scene 009 with one step.
     */
    public static final class FinanceAccountInfo {
        public static final String SCENE = "Wallet_paychange_009";
        public static final String STEP_1 = "Wallet_paychange_009001";
    }

    /**
     * Scene 008 with steps 1 to 4.
     */
    public static final class AccountInfo {
        public static final String SCENE = "Wallet_paychange_008";
        public static final String STEP_1 = "Wallet_paychange_008001";
        public static final String STEP_2 = "Wallet_paychange_008002";
        public static final String STEP_3 = "Wallet_paychange_008003";
        public static final String STEP_4 = "Wallet_paychange_008004";
    }

    /**
     * Shares scene 007 with ConfirmCoin and Transfer. The three groups split its step numbers
     * between them: Transfer has 1 to 3, ConfirmCoin has 4, 5 and 7, and this group has 6.
     */
    public static final class RefundCoin {
        public static final String SCENE = "Wallet_paychange_007";
        public static final String STEP_6 = "Wallet_paychange_007006";
    }

    /**
     * Its steps 4, 5 and 7 sit around RefundCoin's step 6, all inside scene 007.
     */
    public static final class ConfirmCoin {
        public static final String SCENE = "Wallet_paychange_007";
        public static final String STEP_4 = "Wallet_paychange_007004";
        public static final String STEP_5 = "Wallet_paychange_007005";
        public static final String STEP_7 = "Wallet_paychange_007007";
    }

    /**
     * Uses the "PayChange_" prefix instead of "Wallet_paychange_", though it keeps the scene plus
     * three-digit step form.
     */
    public static final class Qrcode {
        public static final String SCENE = "PayChange_027";
        public static final String STEP_1 = "PayChange_027001";
    }

    /**
     * Not numbered. PAY_CREATE, PAY_CONFIRM and CHOOSE_METHOD are BASE with a suffix added. The
     * other values are lowercase labels with no prefix.
     */
    public static final class OpenPayScene {
        public static final String BASE = "Wallet_paychange_openpay";
        public static final String CANCEL_METHODS_DIALOG = "cancel_methods_dialog";
        public static final String CHOOSE_METHOD = "Wallet_paychange_openpay_choose_method";
        public static final String CONFIRM_FAIL = "openpay_confirm_fail";
        public static final String CONFIRM_SUCCESS = "openpay_confirm_success";
        public static final String CREATE_FAIL = "openpay_create_fail";
        public static final String CREATE_SUCCESS = "openpay_create_success";
        public static final String MULTI_METHOD = "multi_method";
        public static final String NO_VALID_METHOD = "no_valid_method";
        public static final String ONE_METHOD = "one_method";
        public static final String PAY_CONFIRM = "Wallet_paychange_openpay_pay_confirm";
        public static final String PAY_CREATE = "Wallet_paychange_openpay_pay_create";
    }

    /**
     * Scene 021 with steps 1 to 3.
     */
    public static final class ReBindMobile {
        public static final String SCENE = "Wallet_paychange_021";
        public static final String STEP_1 = "Wallet_paychange_021001";
        public static final String STEP_2 = "Wallet_paychange_021002";
        public static final String STEP_3 = "Wallet_paychange_021003";
    }

    /**
     * Scene 022 with steps 1 to 17. It is an interface, so its fields are implicitly public static
     * final, just like the class groups.
     */
    public interface CoinPayScene {
        public static final String SCENE = "Wallet_paychange_022";
        public static final String STEP_1 = "Wallet_paychange_022001";
        public static final String STEP_10 = "Wallet_paychange_022010";
        public static final String STEP_11 = "Wallet_paychange_022011";
        public static final String STEP_12 = "Wallet_paychange_022012";
        public static final String STEP_13 = "Wallet_paychange_022013";
        public static final String STEP_14 = "Wallet_paychange_022014";
        public static final String STEP_15 = "Wallet_paychange_022015";
        public static final String STEP_16 = "Wallet_paychange_022016";
        public static final String STEP_17 = "Wallet_paychange_022017";
        public static final String STEP_2 = "Wallet_paychange_022002";
        public static final String STEP_3 = "Wallet_paychange_022003";
        public static final String STEP_4 = "Wallet_paychange_022004";
        public static final String STEP_5 = "Wallet_paychange_022005";
        public static final String STEP_6 = "Wallet_paychange_022006";
        public static final String STEP_7 = "Wallet_paychange_022007";
        public static final String STEP_8 = "Wallet_paychange_022008";
        public static final String STEP_9 = "Wallet_paychange_022009";
    }

    /**
     * Scene 023 with steps 1 to 19 and one more id, STEP_111, which follows the same pattern with
     * step number 111.
     */
    public interface MergeOpenScene {
        public static final String SCENE = "Wallet_paychange_023";
        public static final String STEP_1 = "Wallet_paychange_023001";
        public static final String STEP_10 = "Wallet_paychange_023010";
        public static final String STEP_11 = "Wallet_paychange_023011";
        public static final String STEP_111 = "Wallet_paychange_023111";
        public static final String STEP_12 = "Wallet_paychange_023012";
        public static final String STEP_13 = "Wallet_paychange_023013";
        public static final String STEP_14 = "Wallet_paychange_023014";
        public static final String STEP_15 = "Wallet_paychange_023015";
        public static final String STEP_16 = "Wallet_paychange_023016";
        public static final String STEP_17 = "Wallet_paychange_023017";
        public static final String STEP_18 = "Wallet_paychange_023018";
        public static final String STEP_19 = "Wallet_paychange_023019";
        public static final String STEP_2 = "Wallet_paychange_023002";
        public static final String STEP_3 = "Wallet_paychange_023003";
        public static final String STEP_4 = "Wallet_paychange_023004";
        public static final String STEP_5 = "Wallet_paychange_023005";
        public static final String STEP_6 = "Wallet_paychange_023006";
        public static final String STEP_7 = "Wallet_paychange_023007";
        public static final String STEP_8 = "Wallet_paychange_023008";
        public static final String STEP_9 = "Wallet_paychange_023009";
    }

    /**
     * Scene 024 with steps 1 to 5.
     */
    public interface MergeUpgradeScene {
        public static final String SCENE = "Wallet_paychange_024";
        public static final String STEP_1 = "Wallet_paychange_024001";
        public static final String STEP_2 = "Wallet_paychange_024002";
        public static final String STEP_3 = "Wallet_paychange_024003";
        public static final String STEP_4 = "Wallet_paychange_024004";
        public static final String STEP_5 = "Wallet_paychange_024005";
    }

    /**
     * Scene 025 with steps 1 to 3.
     */
    public static final class RedPackage {
        public static final String SCENE = "Wallet_paychange_025";
        public static final String STEP_1 = "Wallet_paychange_025001";
        public static final String STEP_2 = "Wallet_paychange_025002";
        public static final String STEP_3 = "Wallet_paychange_025003";
    }

    /**
     * Scene 026 with steps 1 to 6.
     */
    public static final class SignProtocol {
        public static final String SCENE = "Wallet_paychange_026";
        public static final String STEP_1 = "Wallet_paychange_026001";
        public static final String STEP_2 = "Wallet_paychange_026002";
        public static final String STEP_3 = "Wallet_paychange_026003";
        public static final String STEP_4 = "Wallet_paychange_026004";
        public static final String STEP_5 = "Wallet_paychange_026005";
        public static final String STEP_6 = "Wallet_paychange_026006";
    }

    public static final class Transfer {
        public static final String SCENE = "Wallet_paychange_007";
        public static final String STEP_1 = "Wallet_paychange_007001";
        public static final String STEP_2 = "Wallet_paychange_007002";
        public static final String STEP_3 = "Wallet_paychange_007003";
    }

    /**
     * Shares scene 006 with Recharge and starts at step 5. Its STEP_5 and STEP_6 therefore hold
     * the same strings as Recharge.STEP_5 and Recharge.STEP_6.
     */
    public static final class Withdraw {
        public static final String SCENE = "Wallet_paychange_006";
        public static final String STEP_5 = "Wallet_paychange_006005";
        public static final String STEP_6 = "Wallet_paychange_006006";
        public static final String STEP_7 = "Wallet_paychange_006007";
        public static final String STEP_8 = "Wallet_paychange_006008";
    }

    /**
     * Scene 006 with steps 1 to 6. Its last two steps have the same values as Withdraw's first
     * two.
     */
    public static final class Recharge {
        public static final String SCENE = "Wallet_paychange_006";
        public static final String STEP_1 = "Wallet_paychange_006001";
        public static final String STEP_2 = "Wallet_paychange_006002";
        public static final String STEP_3 = "Wallet_paychange_006003";
        public static final String STEP_4 = "Wallet_paychange_006004";
        public static final String STEP_5 = "Wallet_paychange_006005";
        public static final String STEP_6 = "Wallet_paychange_006006";
    }

    /**
     * Scene 005 with steps 1 to 4.
     */
    public static final class CancelAccount {
        public static final String SCENE = "Wallet_paychange_005";
        public static final String STEP_1 = "Wallet_paychange_005001";
        public static final String STEP_2 = "Wallet_paychange_005002";
        public static final String STEP_3 = "Wallet_paychange_005003";
        public static final String STEP_4 = "Wallet_paychange_005004";
    }

    /**
     * Scene 004 with steps 1 to 3.
     */
    public static final class Unfreeze {
        public static final String SCENE = "Wallet_paychange_004";
        public static final String STEP_1 = "Wallet_paychange_004001";
        public static final String STEP_2 = "Wallet_paychange_004002";
        public static final String STEP_3 = "Wallet_paychange_004003";
    }

    /**
     * Shares scene 003 with Add. Delete holds steps 4 and 5, and Add holds 1 to 3 and 6, so the
     * two groups never use the same id.
     */
    public static final class Delete {
        public static final String SCENE = "Wallet_paychange_003";
        public static final String STEP_4 = "Wallet_paychange_003004";
        public static final String STEP_5 = "Wallet_paychange_003005";
    }

    public static final class Add {
        public static final String SCENE = "Wallet_paychange_003";
        public static final String STEP_1 = "Wallet_paychange_003001";
        public static final String STEP_2 = "Wallet_paychange_003002";
        public static final String STEP_3 = "Wallet_paychange_003003";
        public static final String STEP_6 = "Wallet_paychange_003006";
    }

    /**
     * Scene 002 with steps 1 to 4.
     */
    public static final class Upgrade {
        public static final String SCENE = "Wallet_paychange_002";
        public static final String STEP_1 = "Wallet_paychange_002001";
        public static final String STEP_2 = "Wallet_paychange_002002";
        public static final String STEP_3 = "Wallet_paychange_002003";
        public static final String STEP_4 = "Wallet_paychange_002004";
    }

    /**
     * Scene 001 with steps 1 to 8.
     */
    public static final class Account {
        public static final String SCENE = "Wallet_paychange_001";
        public static final String STEP_1 = "Wallet_paychange_001001";
        public static final String STEP_2 = "Wallet_paychange_001002";
        public static final String STEP_3 = "Wallet_paychange_001003";
        public static final String STEP_4 = "Wallet_paychange_001004";
        public static final String STEP_5 = "Wallet_paychange_001005";
        public static final String STEP_6 = "Wallet_paychange_001006";
        public static final String STEP_7 = "Wallet_paychange_001007";
        public static final String STEP_8 = "Wallet_paychange_001008";
    }
}
