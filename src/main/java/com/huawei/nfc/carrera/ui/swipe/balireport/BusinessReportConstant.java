package com.huawei.nfc.carrera.ui.swipe.balireport;

/**
 * BusinessReportConstant is used for bali business report
 *
 */
public class BusinessReportConstant {
    /**
     * bali bank
     */
    public interface BaliBank {
        /**
         * Click the transaction code button.
         */
        String TRANS_CODE_ACTION = "wallet_bali_trans_code_action";

        /**
         * Brush card to swipe the card successfully.
         */
        String TRANS_SWIPE_SUCCESS_ACTION = "wallet_bali_trans_swipe_success_action";

        /**
         * Brush card to swipe card failed
         */
        String TRANS_SWIPE_FAIL_ACTION = "wallet_bali_trans_swipe_fail_action";
    }

    /**
     * bali common
     */
    public interface BaliCommon {
        /**
         * Access the bali
         */
        String ENTER_ACTION = "wallet_bali_enter_action";

        /**
         * Exit bali
         */
        String LEAVE_ACTION = "wallet_bali_leave_action";

        /**
         * Check
         */
        String CHECK_ACTION = "wallet_bali_check_action";

        /**
         * Switch the card
         */
        String SWITCH_CARD_ACTION = "wallet_bali_switch_card_action";

        /**
         * Verified successfully
         */
        String VERIFY_SUCCESS_ACTION = "wallet_bali_verify_success_action";

        /**
         * Verified fail
         */
        String VERIFY_FAIL_ACTION = "wallet_bali_verify_fail_action";

        /**
         * Click to open the code button
         */
        String CLICK_OPEN_ACTION = "wallet_bali_click_open_action";

        /**
         * Switch to the transaction code
         */
        String SWITCH_CODE_ACTION = "wallet_bali_switch_code_action";

        /**
         * Show the code
         */
        String SHOW_CODE_ACTION = "wallet_bali_show_code_action";

        /**
         * Switch to the main screen
         */
        String SWITCH_MAIN_ACTION = "wallet_bali_switch_main_action";
    }
}
