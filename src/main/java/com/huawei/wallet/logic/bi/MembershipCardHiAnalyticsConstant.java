/*
 * Names the analytics events and page views of the membership card flow as string constants.
 * EventId values are passed as the event id to the report methods of
 * MembershipCardHiAnalyticsUtil. Those methods send each id with a parameter map built from
 * MembershipCardHiAnalyticsKeys. ViewName values identify pages. Both nested classes are
 * implicitly public and static because they are declared inside an interface.
 */
package com.huawei.wallet.logic.bi;

public interface MembershipCardHiAnalyticsConstant {

    /**
     * Each value is sent verbatim as the event id, so editing a string changes the id that
     * WalletHiAnalytics.reportEvent receives for that event.
     */
    class EventId {
        public static final String getCard = "membership_card_event_id_get_card";
        public static final String openCard = "membership_card_event_id_open_card";
        public static final String agreementAuth = "membership_card_event_id_agreement_auth";
        /**
         * ViewName has a field with the same name and a different value; callers tell them apart
         * by qualifying with the class name.
         */
        public static final String thirdCallback = "membership_card_event_id_third_callback";
        public static final String entryCardDetail = "membership_card_event_id_entry_card_detail";
        public static final String cardDetailThirdLink = "membership_card_event_id_card_detail_third_link";
        public static final String advertisementRead = "membership_card_event_id_advertisement_read";
        public static final String advertisementPraise = "membership_card_event_id_advertisement_praise";
        public static final String advertisementShare = "membership_card_event_id_advertisement_share";
        public static final String deleteCard = "membership_card_event_id_delete_card";
        /**
         * reportVisitPagePv always sends this id itself, so its callers pass only a view id.
         */
        public static final String pagePv = "membership_card_event_id_page_pv";
    }

    class ViewName {
        public static final String homePage = "membership_card_view_name_home_page";
        public static final String cardStorePage = "membership_card_view_name_cardstore_page";
        public static final String cardStoreMore = "membership_card_view_name_cardstore_more";
        public static final String advertisementWords = "membership_card_view_name_advertisement_words";
        public static final String advertisementWordsShare = "membership_card_view_name_advertisement_words_share";
        public static final String agreementAuth = "membership_card_view_name_agreement_auth";
        public static final String cardPreviewConfirm = "membership_card_view_name_card_preview_confirm";
        public static final String cardholderList = "membership_card_view_name_cardholder_list";
    }

}
