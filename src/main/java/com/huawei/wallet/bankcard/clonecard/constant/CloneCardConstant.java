/*
 * Collects the string keys, action names, activity names and integer values used across the
 * clone-card and OOBE flows; the class holds only constants.
 */
package com.huawei.wallet.bankcard.clonecard.constant;

public final class CloneCardConstant {

    public static final String CLONE_TYPE = "clone";

    public static final String OOBE_ADDWALLET_SETUP_OK = "oobe_addwallet_setup_ok";

    public static final String OOBE_HWCLOUD_SETUP_OK = "oobe_hwcloud_setup_ok";

    public static final String OOBE_ENTRANCE_ACTIVITY = "com.huawei.wallet.oobe.ui.OOBEEntranceActivity";

    public static final String CLONE_OPEN_CARD_ACTION = "CLONE_OPEN_CARD";

    /**
     * Flag for walletProcess tag prefix.
     */
    public static final String PROCESS_TAG_PREFIX = "WalletProcess|CloneBindCard|";

    public static final String ACTION_ADD_LATER = "action_add_later";

    public static final String ADD_NEWS_CARDS_FLAG = "add_news_cards_flag";

    public static final String FLAG_NEED_CLEAR_OTHER_BANK_SPACE = "flag_is_need_clear_other_bank_space";

    public static final String OOBE_ENTRANCE_PAGE = "OOBEEntranceActivity_Page";

    /** Suffixed with the time at class load, so the value differs per process start. */
    public static final String OOBE_ENTRANCE_LICENSE = "OOBEEntranceActivity_License" + System.currentTimeMillis();

    /**
     * The four card-list keys differ only in their middle word, so a typo here would silently
     * point at another list.
     */
    public static final String BANK_SUC_CARDS_LIST = "bank_suc_cards_list";

    public static final String BANK_ACT_CARDS_LIST = "bank_act_cards_list";

    public static final String BANK_FAI_CARDS_LIST = "bank_fai_cards_list";

    public static final String BANK_WAIT_BIND_CARDS_LIST = "bank_wait_bind_cards_list";

    public static final String PWD_CHECKED_FLAG = "pwd_is_checked";

    public static final String ALL_CARDS_SIZE = "all_cards_size";

    public static final String ALL_TOKEN2_CARDS_SIZE = "all_token2_cards_size";

    public static final String FROM_CARD_PAGES_FLAG = "from_card_pages_flag";

    public static final String BANK_CARDS = "bank_Cards";

    public static final String FROM_AFTER_TOKEN2_CARDS = "from_after_token2_cards";

    public static final String FROM_CLONE_RETRY = "from_clone_retry";
    
    public static final String WAIT_BIND_CARD_LIST_EXTRA = "waitBindCardList";

    /**
     * 1010 and 1011 are distinct, so results for the two requests can be told apart.
     */
    public static final int REQUEST_CODE_FIRST = 1010;

    public static final int REQUEST_CODE_SECOND = 1011;

    public static final int VALUE_HUNDRED = 100;

    /**
     * TYPE_ONE and VALUE_ONE are both 1, and VALUE_ZERO is 0; the names keep their uses apart, not
     * the values.
     */
    public static final int TYPE_ONE = 1;

    public static final int TYPE_TWO = 2;

    public static final int VALUE_ZERO = 0;

    public static final int VALUE_ONE = 1;

    public static final String SOURCE_PASS_TYPE = "sourcePassType";

    public static final String SOURCE_PASS_WD = "sourcePassWd";

    public static final String PWD_IS_CHECKED_EXTRA = "pwdIsChecked";

    public static final String PAY_CHANGE_CARD_CLONE = "PayChangeCardclone";
}
