/*
 * Holds the fixed values used across the wallet clone flow: configuration URL keys, product codes
 * and ids, request and result codes, flow states, remote image URLs and intent extra keys. The
 * image URLs are built once, when the class is initialized, by appending fixed paths to the base
 * URL from ServerConstant. Nothing here holds mutable state.
 */
package com.huawei.wallet.clone.utils;

import com.huawei.oto.server.ServerConstant;

public class WalletCloneConstants {
    /**
     * This transit value differs from the 11 that WalletCloneCommonUtils.isTrafficCardType tests,
     * so the two are not interchangeable.
     */
    public static final int CARD_TYPE_TRANSIT = 7;

    public static final String CARDS_HELP_URL_KEY = "wallet.cards.url.help";

    public static final String CFG_URL_KEY = "wallet.cfg.url";

    public static final String CHILD_ACCOUNT_CLONE_ADD_KEY = "child_account_clone_add";

    public static final int CLONE_ERROR_CODE = 900998;

    public static final int CODE_LIMIT = 10;

    public static final int CODE_MAX_ITEMS = 10;

    public static final int CODE_NONE = 0;

    public static final int CODE_SINGLE = 1;

    /**
     * Same key that WalletCloneCommonUtils.isWalletCloneControlOpen passes to getPassStatusLegacy.
     */
    public static final String CONTROL_FLAG_KEY = "wallet_clone_control_flag";

    public static final int MAX_RETRY_COUNT = 5;

    public static final String OOBE_HELP_URL_KEY = "wallet.clone.oobe.url.help";

    public static final int PAGE_TYPE_CARDS = 3;

    public static final int PAGE_TYPE_PASSES = 1;

    public static final String PRODUCT_CODE_ACCESS = "P9303";

    public static final String PRODUCT_CODE_BANK = "P9301";

    public static final String PRODUCT_CODE_CAR_KEY = "P93327";

    public static final String PRODUCT_CODE_EID = "P93318";

    public static final String PRODUCT_CODE_ID_CARD = "P93307";

    public static final String PRODUCT_CODE_TRANSIT = "P9302";

    public static final String PRODUCT_CODE_WHITE_CARD = "P93306";

    public static final String PRODUCT_ID_BANK_FLOW = "00100419";

    public static final String PRODUCT_ID_CLONE_FLOW = "200003";

    public static final String PRODUCT_ID_TRANSIT_FLOW = "P93103";

    public static final int REQUEST_CODE_ADD_CARD = 1010;

    public static final int REQUEST_CODE_CLONE = 1001;

    /**
     * The RESULT_* codes are distinct values, so a result can be matched against them with plain
     * equality.
     */
    public static final int RESULT_CANCEL = 2;

    public static final int RESULT_OK = 0;

    public static final int RESULT_REJECTED = -2;

    public static final int RESULT_UNKNOWN = -1;

    /**
     * Evaluated once at class initialization, so a base URL that changes later is not reflected in
     * this or any other resource URL.
     */
    public static final String RESULT_COMPLETE_PNG_URL = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/wallet_clone_result_complete.png";

    /**
     * The STATE_* values run 0 to 2 in the order idle, active, done.
     */
    public static final int STATE_ACTIVE = 1;

    public static final int STATE_DONE = 2;

    public static final int STATE_IDLE = 0;

    public static final String TIPS_DARK_GIF_URL = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/wallet_clone_tips_dark.gif";

    public static final String TIPS_NORMAL_GIF_URL = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/wallet_clone_tips_normal.gif";

    public static final int TYPE_0 = 0;

    public static final int TYPE_1 = 1;

    public static final int TYPE_2 = 2;

    public static final int TYPE_3 = 3;

    public static final int TYPE_4 = 4;

    public static final int TYPE_5 = 5;

    public static final int TYPE_6 = 6;

    public static final int TYPE_7 = 7;

    public static final String PROCESS_01_WEBP_URL = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/wallet_clone_process_01.webp";
    public static final String PROCESS_02_WEBP_URL = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/wallet_clone_process_02.webp";
    public static final String PROCESS_03_WEBP_URL = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/wallet_clone_process_03.webp";
    public static final String PROCESS_04_WEBP_URL = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/wallet_clone_process_04.webp";
    public static final String PROCESS_05_WEBP_URL = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/wallet_clone_process_05.webp";

    /**
     * Fields of an interface are implicitly public static final, so these keys are compile-time
     * constants shared by the senders and readers of the clone intents.
     */
    public interface IntentKey {
        /**
         * The four EXTRA_CLEAR_* flags are kept separate for access, bank, eID and white-card
         * space.
         */
        public static final String EXTRA_CLEAR_ACCESS_SPACE = "flag_is_need_clear_other_access_space";

        public static final String EXTRA_CLEAR_BANK_SPACE = "flag_is_need_clear_other_bank_space";

        public static final String EXTRA_CLEAR_EID_SPACE = "flag_is_need_clear_other_eid_space";

        public static final String EXTRA_CLEAR_WHITE_SPACE = "flag_is_need_clear_other_white_space";

        public static final String EXTRA_CUR_DEVICE = "cur_device";

        public static final String EXTRA_FAILED_RETRY = "frag_failed_retry";

        public static final String EXTRA_FROM_CARD_PAGES_FLAG = "from_card_pages_flag";

        public static final String EXTRA_FROM_FLAG = "from_flag";

        public static final String EXTRA_RESULT_CARD = "frag_result_card";

        public static final String EXTRA_RESULT_CARD_LIST = "frag_result_card_list";

        public static final String EXTRA_SKIP_TOKEN2_CARDS_FLAG = "flag_is_need_skip_token2_cards";
    }

}
