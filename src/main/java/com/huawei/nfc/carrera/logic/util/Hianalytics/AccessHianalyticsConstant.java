/*
 * Holds the codes and names that access card analytics reports use: Wallet event ids, share result
 * codes, a lookup table from numeric code strings to English descriptions, result codes, card art
 * types, entrance channels, and view and event name strings. CodeDescribe.DESCRIPTIONS is the only
 * part with behaviour: it is filled once when CodeDescribe is first initialized and is then shared
 * by every caller. ResultCode and the entrance value 10 repeat values from
 * AccessCardHianalyticsConstant, and a change to one class is not seen in the other.
 */
package com.huawei.nfc.carrera.logic.util.Hianalytics;

import java.util.HashMap;

public class AccessHianalyticsConstant
{

    /**
     * EventID
     */
    public static class EventID
    {
        /**
         * Each id is the text Wallet_ followed by the digits in the constant's name; EVENT_0439001
         * has seven digits where the others have six.
         */
        public static final String EVENT_041001 = "Wallet_041001";
        public static final String EVENT_041002 = "Wallet_041002";
        public static final String EVENT_041003 = "Wallet_041003";
        public static final String EVENT_041004 = "Wallet_041004";
        public static final String EVENT_041005 = "Wallet_041005";
        public static final String EVENT_042001 = "Wallet_042001";
        public static final String EVENT_043001 = "Wallet_043001";
        public static final String EVENT_043003 = "Wallet_043003";
        public static final String EVENT_044001 = "Wallet_044001";
        public static final String EVENT_045001 = "Wallet_045001";
        public static final String EVENT_046001 = "Wallet_046001";
        public static final String EVENT_047001 = "Wallet_047001";
        public static final String EVENT_048001 = "Wallet_048001";
        public static final String EVENT_048002 = "Wallet_048002";
        public static final String EVENT_048003 = "Wallet_048003";
        public static final String EVENT_048004 = "Wallet_048004";
        public static final String EVENT_048005 = "Wallet_048005";
        public static final String EVENT_048006 = "Wallet_048006";
        public static final String EVENT_048007 = "Wallet_048007";
        public static final String EVENT_048008 = "Wallet_048008";
        public static final String EVENT_048009 = "Wallet_048009";
        public static final String EVENT_0439001 = "Wallet_0439001";
    }
    
    /**
     * SuperAccessCard Share code
     */
    public static class SuperAccessCardShareCode
    {
        /**
         * Each share code is also a key in CodeDescribe.DESCRIPTIONS, covering 3022 to 3031, so
         * the code can be looked up there for its text.
         */
        public static final String SHARE_CODE_3022 = "3022";
        public static final String SHARE_CODE_3023 = "3023";
        public static final String SHARE_CODE_3024 = "3024";
        public static final String SHARE_CODE_3025 = "3025";
        public static final String SHARE_CODE_3026 = "3026";
        public static final String SHARE_CODE_3027 = "3027";
        public static final String SHARE_CODE_3028 = "3028";
        public static final String SHARE_CODE_3029 = "3029";
        public static final String SHARE_CODE_3030 = "3030";
        public static final String SHARE_CODE_3031 = "3031";
    }

    /**
     * Maps a numeric code, held as a string, to the English text describing the step or outcome it
     * marks.
     */
    public static class CodeDescribe
    {
        /**
         * An anonymous HashMap subclass whose instance initializer fills the table when this
         * static field is assigned, that is when CodeDescribe is first initialized. The map stays
         * mutable and getDescriptions returns this same instance, so a put or remove by any caller
         * changes the table for all callers. HashMap is not synchronized, so writes made while
         * other threads read are not guarded.
         */
        public static final HashMap<String, String> DESCRIPTIONS = new HashMap<String, String>()
        {
            {
                // Keys are grouped by thousands: 1xxx reading a card, 2xxx verifying it, 3xxx
                // writing it and the super access steps, 4xxx and 5xxx deleting, 6xxx waking,
                // activating and bike cards, 7xxx help and blank card page clicks, 8xxx entrances,
                // and 9xxx blank cards, swiping and ads. In several groups a code ending in 99 is
                // the success entry, for example 1099, 2099, 3099, 4099 and 5099.
                put("1011", "Cancel when read card");
                put("1012", "Card Type Unsupport.");
                put("1013", "Mifare Encrypt Card.");
                put("1014", "Card Moved, Need Retry.");
                put("1015", "Connection Error, Need Retry.");
                put("1016", "NFC Died, Need Retry.");
                put("1017", "Super access enable reader mode.");
                put("1018", "Super access start mifare card cloning.");
                put("1019", "Super access status report.");
                put("1020", "Super access different key number report.");
                put("1021", "Access card add.");
                put("1022", "Super access all sectors encrypted card.");
                put("1023", "Super access card info is null");
                put("1024", "Super access get mifare reader state error");
                put("1025", "Super access sems load TAI cap failed");
                put("1026", "Super access TAI eSE init failed");
                put("1027", "Super access card info exception");
                put("1028", "Super access is not supported");
                put("1029", "Super access is not encrpted card");
                put("1030", "Super access is child account");
                put("1031", "step into add access card list.");
                put("1032", "step into add keys list.");
                put("1033", "step into read access card key.");
                put("1034", "Super access get config failed");
                put("1035", "Super access network error");
                put("1036", "Super access createagentclass failed");
                put("1037", "Super access request switch TAI failed");
                put("1038", "Super access enable TAI apdu failed");
                put("1039", "Super access code is not exist");
                put("1040", "Super access connect server timeout");
                put("1041", "Super access is not select community");
                put("1042", "Super access nearby reader");
                put("1043", "Super access not nearby reader");
                put("1044", "Super access download and install TAI applet failed");
                put("1045", "Super access ROM not support");
                put("1046", "isoDep excepion");

                // 1047 to 1050 follow the read card confirmation: reading, then continue, create a
                // blank card, or cancel.
                put("1047", "Read card");
                put("1048", "Read card confirm continue");
                put("1049", "Read card confirm create blank card");
                put("1050", "Read card confirm cancel");


                put("1095", "Open Super Access Card.");
                put("1096", "Retry and Read Card Success.");
                put("1097", "Open Mifare Blank Card for Encrypted Card.");
                put("1098", "Open Mifare Blank Card Directly.");
                put("1099", "Read Card Success.");

                // 2001 to 2007 are the reasons a card fails verification before it is added, with
                // 2099 as the success entry of that group.
                put("2001", "Identify Card UID, Card UID is invalid(empty)");
                put("2002", "This card has already been added and you can't add it again");
                put("2003", "Huawei account verify name check fail");
                put("2004", "Huawei account verify name check fail again");
                put("2005", "Cancel when verify login password");
                put("2006", "Mifare 2K or 4K number up to limit");
                put("2007", "access card number up to limit");
                put("2099", "Verify card success");


                put("3001", "Get AID fail");
                put("3002", "AID is empty");
                put("3003", "Create secure zone fail");
                put("3004", "Get install command fail");
                put("3005", "The apduList of install command is empty");
                put("3006", "The transactionId of install command is empty");
                put("3007", "Send and execute APDU fail");
                put("3008", "Get next APDU fail");
                put("3009", "Update TA data fail");

                put("3010", "Cancel when analog card");
                put("3011", "InitEse fail ");
                put("3012", "Get personalize command fail");
                put("3013", "The transactionId of personalize command is empty");
                put("3014", "InitEse timeout");
                put("3015", "InitEse accountInfo is null");
                put("3016", "Get super access encrypted card data failed");
                put("3017", "Super access encryp card info failed ");
                put("3018", "Super access apply card instance from server failed ");
                put("3019", "Super access get jwe data from server failed");
                put("3020", "Super access bind card to user failed");
                put("3021", "Super access download pass failed");

                // 3023 and 3026 end with "errorCode =", shaped as prefixes for an error code
                // written after them; the table itself stores no such value.
                put("3022", "Super access get share token failed from unknown");
                put("3023", "Super access get share token failed , errorCode =");
                put("3024", "Super access get share token success");
                put("3025", "Super access get community public key from shareToken success");
                put("3026", "Super access get community public key from shareToken failed, errorCode =");
                put("3027", "Super access get share token,signed requestBody failed");
                put("3028", "Super access get share token,passDataInfo is null");
                put("3029", "Super access get share token,config is null");
                put("3030", "Super access get share token,passDBInfo list is null");
                put("3031", "Super access get community public key from shareToken success,key is empty");
                put("3032", "Access card UID is exist");
                put("3033", "Set access card swipe location");


                put("3099", "Analog access card success");

                // 4002 to 4006 carry the same texts as the install steps 3005 to 3009, 5001 to
                // 5006 repeat 4001 to 4006 word for word, and 5099 repeats 4099, so a description
                // alone does not identify its code.
                put("4001", "Get uninstall command fail");
                put("4002", "The apduList of install command is empty");
                put("4003", "The transactionId of install command is empty");
                put("4004", "Send and execute APDU fail");
                put("4005", "Get next APDU fail");
                put("4006", "Update TA data fail");

                put("4007", "Delete Pass data fail");
                put("4008", "Delete super access card localHmsCardsOper failed");

                put("4097", "Delete access card failed");

                put("4098", "Open accesscard exectue delete accesscard success");

                put("4099", "Delete access card success");

                put("5001", "Get uninstall command fail");
                put("5002", "The apduList of install command is empty");
                put("5003", "The transactionId of install command is empty");
                put("5004", "Send and execute APDU fail");
                put("5005", "Get next APDU fail");
                put("5006", "Update TA data fail");

                put("5099", "Delete access card success");

                put("6001", "Access card awake fail");

                put("6099", "Access card awake success");

                put("6101", "Activate super access card failed");
                put("6102", "Cancel activate super access card");
                put("6103", "Try to activate super access");
                put("6104", "Activate super access card success");

                // The bike card group uses 6298 and 6299 to tell a repeated successful write from
                // the first one.
                put("6201", "Try to write bike card");
                put("6202", "Write bike updateInstance failed");
                put("6203", "Write bike update TA failed");
                put("6204", "add ADF info failed");
                put("6298", "Write bike card again success");
                put("6299", "Write bike card first time success");

                put("7001", "Click Help Webview when read card");
                put("7002", "Click Help Webview when read card failed");
                put("7003", "Click Help Webview when analog card failed");
                put("7004", "Click Help Webview when activate card");
                put("7005", "Click Help Webview in card detail");
                put("7006", "Click BlankCard Webview when MifareCard encrypted");
                put("7007", "Click BlankCard Webview when create BlankCard now");
                put("7008", "Click BlankCard Webview in Add Card List");
                put("7009", "Click Help Webview in blank card detail");

                put("7012", "Click BlankCard Webview in Share");
                put("8001", "Entrance open access card");


                put("8002", "Create accesscard entrance type scan qrcode");

                // Runs inside the initializer after the entries above, so the 9xxx codes are
                // present before DESCRIPTIONS is assigned. A later put with a key already used
                // would silently replace the earlier text, so each new code needs a key not used
                // anywhere in this table.
                putMoreDescriptions();
            }
            // Declared final so no further subclass can change what the initializer adds; although
            // public, it cannot be called through the field, whose declared type is plain HashMap.
            public final void putMoreDescriptions()
            {
                put("9001", "Activate a Blankcard successfully");
                put("9002", "Activate a Blankcard failed");
                put("9003", "Cancel when write Blankcard");
                put("9004", "Click MiFareBlankCard to Write button");
                put("9005", "Write a Blankcard success");
                put("9006", "Write a Blankcard failed");
                put("9007", "Lose Focus when write Blankcard");
                put("9008", "Get Focus when write Blankcard");
                put("9009", "Access swipe success");
                put("9010", "Access swipe fail");
                put("9011", "Access GaoDe search community");

                put("9012", "Delete usageRecord");
                // 9013 to 9016 end with "= ", shaped as prefixes to which a value such as a banner
                // size, ad tag, pass type id or copy type is appended.
                put("9013", "Get key_ad success and banner size = ");
                put("9014", "Click banner ad , ad_tag = ");
                put("9015", "Click key dialog shopping pic , passTypeId = ");
                put("9016", "Current AccessCard copy type = ");

                put("9017", "Click MiFareBlankCard to Guide button");

                put("9018", "User feedBack swipe fail");

                put("9019", "Click AccessCard art from swipe");
                put("9020", "Click AccessCard other from swipe");
                put("9021", "Click AccessCard banner from swipe");

                // 9022 to 9029 follow the swiping optimization prompt from its click, show and
                // hide through its process, failure and success.
                put("9022", "Click Swiping optimization");
                put("9023", "Click I know Button from swipe");
                put("9024", "Click Retry button from swipe");
                put("9025", "Show Swiping optimization");
                put("9026", "Hide Swiping optimization");
                put("9027", "Swiping Optimization process");
                put("9028", "Swiping Optimization fail");
                put("9029", "Swiping optimization success");
            }
        };

        /**
         * Returns the shared map itself, not a copy, so changes made through the result reach
         * DESCRIPTIONS.
         */
        public static HashMap<String, String> getDescriptions()
        {
            return DESCRIPTIONS;
        }
    }

    /**
     * Mirrors AccessCardHianalyticsConstant.ResultCode value for value; each class keeps its own
     * copy.
     */
    public static class ResultCode
    {
        public static final String SUCCESS = "0";
        public static final String ERROR_001 = "001";
        public static final String ERROR_002 = "002";
        public static final String ERROR_MINUS_2 = "-2";
        public static final String ERROR_MINUS_1 = "-1";
    }
    /**
     * Card art type codes, held as the strings 1 and 2 rather than as ints.
     */
    public static class CardArtType
    {
        public static final String CARD_ART_TYPE_1 = "1";
        public static final String CARD_ART_TYPE_2 = "2";
    }

    /**
     * EntranceType 常用入口枚举
     */
    public static class EntranceChannel
    {
        /**
         * ENTRANCE_TYPE_10 has the same value as in AccessCardHianalyticsConstant.EntranceChannel;
         * 30, 40 and 50 appear only here.
         */
        public static final int ENTRANCE_TYPE_10 = 10;
        public static final int ENTRANCE_TYPE_30 = 30;
        public static final int ENTRANCE_TYPE_40 = 40;
        public static final int ENTRANCE_TYPE_50 = 50;
    }

    /**
     * View id strings for the stages of reading a card to check it as virtual, for the check's
     * success and failure, and for the add/edit and old edit access card views.
     */
    public static final String PREPARE_READ_CARD_CHECK_VIRTUAL_VIEW = "view_id_prepare_read_card_for_check_virtual";
    public static final String READING_CARD_CHECK_VIRTUAL_VIEW = "view_id_reading_card_for_check_virtual";
    public static final String CHECK_VIRTUAL_SUCCESS_VIEW = "view_id_check_virtual_success";
    public static final String CHECK_VIRTUAL_FAIL_VIEW = "view_id_check_virtual_fail";
    public static final String ADD_EDIT_ACCESS_CARD_VIEW = "view_id_add_edit_access_card";
    public static final String OLD_EDIT_ACCESS_CARD_VIEW = "view_id_old_edit_access_card";
    /**
     * Event name strings for card activation, renaming and art change, ad and shopping link
     * clicks, swipe failure feedback, guide writing, card art, wish list actions, car key info and
     * service card clicks.
     */
    public static final String SUPER_ACCESS_CARD_ACTIVE = "super_access_card_active";
    public static final String ACCESS_CARD_NAME_CHANGE = "access_card_name_change";
    public static final String ACCESS_CARD_ART_CHANGE = "access_card_art_change";
    public static final String KEY_AD_CLICK = "key_ad_click";
    public static final String KEY_SHOPPING_LINK_CLICK = "key_shopping_link_click";
    public static final String ACCESS_CARD_FEEDBACK_SWIPE_FAIL = "access_card_feedback_swipe_fail";
    public static final String ACCESS_CARD_OTHER = "access_card_other";
    public static final String ACCESS_CARD_GUIDE_WRITE = "access_card_guide_write";
    public static final String ACCESS_CARD_ART = "access_card_art";
    public static final String KEY_ADD_WISHLIST = "key_add_wishlist";
    public static final String KEY_JUMP_TO_WISHLIST = "key_jump_to_wishlist";
    public static final String CAR_KEY_INFO_CLICK = "car_key_info_click";
    public static final String SERVICE_CARD_CLICK_UV = "servicecard_click_uv";
    /**
     * A type code held as the string 4, not as an int.
     */
    public static final String TYPE_CODE_4 = "4";



}
