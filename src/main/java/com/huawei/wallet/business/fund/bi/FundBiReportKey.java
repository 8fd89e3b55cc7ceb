/*
 * Action ids for fund BI events. BusinessBiUtil passes each one both as the event id to
 * WalletReportUtil and as the actionId map entry.
 */
package com.huawei.wallet.business.fund.bi;

public class FundBiReportKey {
    public static class ActionId {
        public static final String PRODUCT_OPEN_FROM = "fund_product_open_from";

        public static final String BANK_LIST_POPUP = "fund_bank_list_popup";

        public static final String POPUP_ONE_BANK_CLICK = "fund_popup_one_bank_click";

        public static final String POPUP_CANCEL = "fund_popup_cancel";

        public static final String MAIN_PAGE_BANK_SWITCH = "fund_main_page_bank_switch";

        /**
         * Sent by reportOpenChange, together with the open result code and the current bank id.
         */
        public static final String PAY_CHANGE_OPEN = "fund_pay_change_open";

        public static final String MAIN_PAGE_BANK_EXPOSURE = "fund_main_page_bank_exposure";

        public static final String BANK_SWITCH_POPUP_EXPOSURE = "fund_bank_switch_popup_exposure";

        public static final String PROMOTION_PAGE_FROM = "fund_promotion_page_from";

        /**
         * Sent by reportSignChange, together with the sign result code and the current bank id.
         */
        public static final String PAY_CHANGE_SIGN = "fund_pay_change_sign";
    }
}
