/*
 * Holds the action string sent after a shortcut bind succeeds, the key asking for the default pay
 * service to be set after binding, and, in a nested class, the keys a quick union pay card bind
 * uses for its token, origin card, selected and deleted lists and QR apply results.
 */
package com.huawei.wallet.bankcard.constant;

public final class IntentDataConstant {
    public static final String NOTIFY_SHORTCUT_BIND_SUCCESS_ACTION = "com.huawei.wallet.nfc.NOTIFY_SHORTCUT_SET_BIND_CARD_SUCCESS";
    public static final String SHOULD_SET_DEFAULT_PAY_SERVICE_KEY = "KEY_SHOULD_SET_DEFAULT_PAY_SERVICE_AFTER_BIND_CARD";

    public static class QuickBindUnionPayCard {
        public static final String DELETE_LIST_KEY = "union_pay_quick_bind_delete_list";
        public static final String ORIGIN_CARD_KEY = "union_pay_quick_bind_origin_card";
        public static final String QR_APPLY_FAIL_KEY = "union_pay_quick_bind_qr_apply_fail";
        public static final String QR_APPLY_SUCCESS_KEY = "union_pay_quick_bind_qr_apply_success";
        /**
         * Unlike the other keys in this class, this one and SELECT_NUM_KEY lack the
         * union_pay_quick_bind_ prefix, so match them by their exact text.
         */
        public static final String RESULT_CARDS_LIST_KEY = "result_cards_list";
        public static final String SELECT_LIST_KEY = "union_pay_quick_bind_select_list";
        public static final String SELECT_NUM_KEY = "select_num";
        public static final String TOKEN_KEY = "union_pay_quick_bind_token";
    }
}
