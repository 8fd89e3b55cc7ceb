package com.huawei.wallet.transportationcard.base.util.hianalytics;

/**
 * Holds the analytics event ids. The string value is the id that gets recorded, so a Java name can
 * be renamed freely, but changing a value changes the event.
 */
public class TransportationHianalyticsConstant {

    /**
     * Unlike TrafficManager, this id does not use the TRANSPORTATION_CLICK_EVENT_ prefix.
     */
    public static class MyTrafficCardListManager {
        public static final String itemClickEvent = "TRAFFIC_MANAGER_ITEM_CLICK_EVENT";

    }

    /**
     * Every derived id is trafficManagerPrefix plus a suffix, so returnEvent is
     * "TRANSPORTATION_CLICK_EVENT_TRAFFIC_MANAGER_RETURN". trafficManagerClickEvent is the prefix
     * without its trailing underscore, so it is a separate id, yet a plain startsWith check on it
     * would also match all of these.
     */
    public static class TrafficManager {

        /**
         * the prefix of event
         */
        public static final String trafficManagerPrefix = "TRANSPORTATION_CLICK_EVENT_TRAFFIC_MANAGER_";

        /**
         * event of clicking on traffic manager
         */
        public static final String trafficManagerClickEvent = "TRANSPORTATION_CLICK_EVENT_TRAFFIC_MANAGER";

        /**
         * event of return
         */
        public static final String returnEvent = trafficManagerPrefix + "RETURN";

        /**
         * event of transport card
         */
        public static final String transportEvent = trafficManagerPrefix +  "TRANSPORT";

        /**
         * event of ride codes
         */
        public static final String rideCodesEvent = trafficManagerPrefix +  "RIDECODES";

        /**
         * event of prioritizing payment
         */
        public static final String prioritizingPaymentEvent = trafficManagerPrefix +  "PRIORITIZING_PAYMENT";

        /**
         * event of stop of ride codes
         */
        public static final String stopRideCodesEvent = trafficManagerPrefix +  "STOP_RIDECODES";

        /**
         * event of refund records
         */
        public static final String refundRecordsEvent = trafficManagerPrefix +  "REFUND_RECORDS";

        /**
         * event of manager payment password
         */
        public static final String paymentPasswordManagerEvent = trafficManagerPrefix +  "PAYMENT_PASSWORD_MANAGER";

    }
    /**
     * These ids share no prefix, so each value stands alone.
     */
    public static class TrafficRealNameManager{
        /**
         * event of click open
         */
        public static final String clickOpenEvent = "TRAFFIC_REAL_NAME_CLICK_OPEN";

        /**
         * event of know
         */
        public static final String clickKnowEvent = "TRAFFIC_REAL_NAME_CLICK_KNOW";

        /**
         * event of verify real name
         */
        public static final String verifyRealNameEvent = "TRAFFIC_VERIFY_REAL_NAME";
    }

    /**
     * statusOn and statusOff are the strings "1" and "2", not booleans, so compare them with
     * equals. swipeRechargeSwitchStopKey is a key rather than an event and does not carry the
     * TRANSPORTATION_CLICK_EVENT_ prefix.
     */
    public static class EntrustRecharge{
        /**
         * the status is on.
         */
        public static final String statusOn = "1";

        /**
         * the status is off.
         */
        public static final String statusOff = "2";

        /**
         * event of manger enter
         */
        public static final String mangerEnterEvent = "TRANSPORTATION_CLICK_EVENT_RECHARGE_MANGER_ENTER";

        /**
         * event of recharge enter
         */
        public static final String rechargeEnterEvent = "TRANSPORTATION_CLICK_EVENT_RECHARGE_RECHAGE_ENTER";

        /**
         * event of entrust swipe recharge close
         */
        public static final String swipeRechargeCloseEvent = "TRANSPORTATION_CLICK_EVENT_SWIPE_RECHARGE_CLOSE";

        /**
         * event of open success ensurebtn
         */
        public static final String openSuccessEnterEvent = "TRANSPORTATION_CLICK_EVENT_RECHARGE_OPEN_SUCCESS_ENTER";

        /**
         * event of entering recharge
         */
        public static final String toRechargeEnterEvent = "TRANSPORTATION_CLICK_EVENT_RECHARGE_TO_RECHARGE_ENTER";

        /**
         * event of cancel in auto recharge detail
         */
        public static final String autoRechargeDetailCancelEvent = "TRANSPORTATION_CLICK_EVENT_AUTO_RECHARGE_DETAIL_CANCEL";

        /**
         * event of return swipe recharge manager
         */
        public static final String swipeRechargeMangerReturnEvent = "TRANSPORTATION_CLICK_EVENT_SWIPE_RECHARGE_MANGER_RETURN";

        /**
         * event of return auto recharge manager
         */
        public static final String autoRechargeManagerReturnEvent = "TRANSPORTATION_CLICK_EVENT_AUTO_RECHARGE_MANAGER_RETURN";

        /**
         * event of ok in swipe recharge
         */
        public static final String swipeRechargeOkEvent = "TRANSPORTATION_CLICK_EVENT_SWIPE_RECHARGE_OK";

        /**
         * event of recharge success ensure btn
         */
        public static final String autoRechargeOpenSuccessEnsureEvent = "TRANSPORTATION_CLICK_EVENT_AUTO_RECHARGE_OPEN_SUCCESS_ENSURE";

        /**
         * event of return in swipe recharge
         */
        public static final String swipeRechargeReturnEvent = "TRANSPORTATION_CLICK_EVENT_SWIPE_RECHARGE_RETURN";

        /**
         * identify of disable switch
         */
        public static final String swipeRechargeSwitchStopKey = "SWIPE_RECHARGE_SWITCH_SP_STOP_BTN";

        /**
         * event of return when recharge success
         */
        public static final String autoRechargeOpenSuccessReturnEvent = "TRANSPORTATION_CLICK_EVENT_AUTO_RECHARGE_OPEN_SUCCESS_RETURN";

        /**
         * event of return in auto recharge detail
         */
        public static final String autoRechargeDetailReturnEvent = "TRANSPORTATION_CLICK_EVENT_AUTO_RECHARGE_DETAIL_RETURN";

    }

    /**
     * some biz events
     */
    public static class TrafficEvent {
        /**
         * The ids are compile-time concatenations with eventPrefix, so "CARD_ITEM_CLICK" becomes
         * "TRANS_AMOUNT_PICK_UP_CARD_ITEM_CLICK".
         */
        public static class TransAmountPickUp {
            /**
             * Changing this prefix renames every id in TransAmountPickUp at once.
             */
            public static final String eventPrefix = "TRANS_AMOUNT_PICK_UP_";

            // event of click on cardItem
            public static final String cardItemClickEvent = eventPrefix + "CARD_ITEM_CLICK";

            // event of clicking on cancel button of CardListDialog
            public static final String cardListDialogCancelEvent = eventPrefix + "CARD_LIST_DIALOG_CANCEL";

            // event of clicking on close button of NoCardDialog
            public static final String noCardDialogCloseEvent = eventPrefix + "NO_CARD_DIALOG_CLOSE";

            // event of clicking on back button of ConfirmPickUpDialog
            public static final String confirmPickUpDialogBackEvent = eventPrefix + "CONFIRM_PICK_UP_DIALOG_BACK";

            // event of clicking on ok button of ConfirmPickUpDialog
            public static final String confirmPickUpDialogOkEvent = eventPrefix + "CONFIRM_PICK_UP_DIALOG_OK";

            // event of clicking on ok button of PickUpErrorDialog
            public static final String pickUpErrorDialogOkEvent = eventPrefix + "PICK_UP_ERROR_DIALOG_OK";

            // event of clicking on ok button of PickUpSuccessDialog
            public static final String pickUpSuccessDialogOkEvent = eventPrefix + "PICK_UP_SUCCESS_DIALOG_OK";

            // event of clicking on goToView button of PickUpSuccessDialog
            public static final String pickUpSuccessGoToViewEvent = eventPrefix + "PICK_UP_SUCCESS_DIALOG_GO_TO_VIEW";
        }
    }
}
