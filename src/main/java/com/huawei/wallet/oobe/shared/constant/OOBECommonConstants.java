/*
 * Shared keys and integer codes for the setup flow: cache and flag keys, page-existence and
 * interrupt markers, a message prefix, and a three-value sync status.
 */
package com.huawei.wallet.oobe.shared.constant;

public class OOBECommonConstants {
    public static final String CACHE_DATA_KEY = "oobe_cache_data";

    public static final String FLAG_SYN_CARD_NUM = "flag_syn_card_num";

    /**
     * Sync status codes, ordered by name as none, running and done; RESULT_OK below also uses 0,
     * so the two sets must not be compared with each other.
     */
    public static final int SYNC_STATUS_NONE = 0;
    public static final int SYNC_STATUS_RUNNING = 1;
    public static final int SYNC_STATUS_DONE = 2;

    public static final int RESULT_OK = 0;
    public static final String IS_SYNC_IN_BACKGROUND = "isSyncInBackground";

    public static final String CLONE_PAGE_EID_EXISTS = "clone_page_eid_is_exist";

    public static final String COME_FROM_OOBE = "come_from_oobe";

    public static final String OOBE_PAGE_EID_EXISTS = "oobe_page_eid_is_exist";

    public static final String OOBE_BACKUP_INTERRUPT_USER = "oobe_backup_interrupt_user";

    public static final String OOBE_PREFIX = "OOBE_";

    public static final String OOBE_ALREADY_PUSH_DELAY_MESSAGE = "oobe_is_already_push_delay_message";
}
