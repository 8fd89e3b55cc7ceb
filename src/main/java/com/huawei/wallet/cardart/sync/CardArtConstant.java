/*
 * Holds the shared keys, codes and lookup data for the card face feature: report event and
 * parameter names, intent extras, stored flag keys, server request paths, layout settings and card
 * type names. Nearly every member is a compile-time constant. The one piece of runtime state is
 * CARD_TYPE_LIST, which the static block fills once when the class loads. encodeCardType reads
 * that list to turn a card type name into its list index. The nested classes and interfaces only
 * group related names and carry no behaviour.
 */
package com.huawei.wallet.cardart.sync;

import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;

public class CardArtConstant {
    /**
     * Every value here is used as written. Editing a string changes the key for every caller that
     * shares this constant, while callers holding their own copy of the literal keep the old one.
     */
    public static final String APPLY_CARDFACE = "apply.cardface";
    /**
     * Same text as the action TrafficCoverUtils.sendCardFaceChangeBroadcast puts on its Intent, so
     * a receiver filtering on this constant matches that broadcast; the two must stay equal.
     */
    public static final String CARD_FACE_CHANGE = "card_face_change";
    /**
     * The category ids come in pairs of string and int forms ("1" with CATEGORY_ONE, "2" with
     * CATEGORY_TWO); keep each pair in step when editing.
     */
    public static final String CATEGORY_DIGITAL_ID = "1";
    public static final int CATEGORY_ONE = 1;
    public static final String CATEGORY_SOLID_ID = "2";
    public static final int CATEGORY_TWO = 2;
    public static final String TRAFFIC_COVER_AUTHOR_INFO = "traffic_cover_author_info";
    public static final String TRAFFIC_COVER_INTRO = "traffic_cover_intro";
    /**
     * The capacity of 5 fits the five names added in the static block. The list is public and
     * mutable, so any add or remove elsewhere shifts the indices encodeCardType returns.
     */
    public static final ArrayList<String> CARD_TYPE_LIST = new ArrayList<>(5);
    public static final String CLEAR_VALID_COVER = "clear_valid_cover";
    public static final String COMMON = "common";
    public static final String DELETE_BINDING_LOGIC_NO = "delete_binding_logic_no";
    public static final String FACECARD_SEARCH_HISTORY = "facecard_search_history";
    public static final String GET_ALBUM_CARDFACE = "get.album.cardface";
    /**
     * Same text as TrafficCoverUtils.GIF_EXTENSION, the lowercase three-letter suffix compared
     * against the end of a face URL.
     */
    public static final String GIF_SUFFIX = "gif";
    public static final String SEARCH_CARDFACE = "search.cardface";
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_SIX = 6;
    public static final int TYPE_THREE = 3;
    /**
     * Holds the same value as TYPE_THREE, so code cannot tell the two apart, and the language
     * forbids using both as case labels in one switch.
     */
    public static final int TYPE_THREE_ALT = 3;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_ELEVEN = 11;
    public static final int CODE_ZERO = 0;
    public static final int CODE_ONE = 1;
    public static final int CODE_TWO = 2;
    public static final int CODE_THREE = 3;
    public static final int CODE_FOUR = 4;
    public static final int CODE_NINETY_NINE = 99;
    public static final int SIZE_ONE = 1;
    public static final int SIZE_TWO = 2;
    public static final int SIZE_THREE = 3;
    public static final int POSITION_ZERO = 0;
    public static final int POSITION_ONE = 1;
    public static final int LEVEL_FIVE = 5;
    public static final int LEVEL_SIX = 6;
    public static final int LEVEL_SEVEN = 7;
    public static final int LEVEL_EIGHT = 8;
    public static final int LEVEL_NINE = 9;
    public static final int LEVEL_TEN = 10;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
    public static final int STEP_TWO = 2;
    public static final int STEP_ONE = 1;
    public static final int STEP_ZERO = 0;
    public static final int STAGE_FOUR = 4;
    public static final int STAGE_FIVE = 5;
    public static final int STAGE_THREE = 3;
    public static final int STAGE_SIX = 6;
    public static final int ORDER_ONE = 1;
    public static final int ORDER_TWO = 2;
    public static final int CARD_ID_ALT = 105100109;
    public static final int CARD_ID_BASE = 105100101;
    public static final int CARD_ID_THIRD = 105100104;
    public static final int PRODUCT_CARD_ID = 105100107;
    /**
     * String form of PRODUCT_CARD_ID; the int and the string must be changed together or
     * comparisons between them stop matching.
     */
    public static final String PRODUCT_CARD_ID_STRING = "105100107";
    public static final int YEAR_CODE = 2099;

    static {
        // Insertion order fixes the indices encodeCardType returns: bankcard 0, transportcard 1,
        // key 2, license 3, huaweiCard 4. The strings are the same as those in MainServiceType.
        CARD_TYPE_LIST.add("bankcard");
        CARD_TYPE_LIST.add("transportcard");
        CARD_TYPE_LIST.add("key");
        CARD_TYPE_LIST.add("license");
        CARD_TYPE_LIST.add("huaweiCard");
    }

    // ORs the card type's index in CARD_TYPE_LIST (0 if absent) into the given flags
    public static int encodeCardType(String str, int i) {
        // The list is read on each call, so the result reflects the list's contents at that moment
        // rather than a copy taken at load time.
        ArrayList<String> l = CARD_TYPE_LIST;
        // Trace: ("key", 8) gives index 2, and 2 | 8 = 10. ("bankcard", 8) and ("unknown", 8) both
        // give 0 | 8 = 8, because index 0 and absence yield the same value. Since OR is used
        // rather than addition, bits already set in i absorb the index: ("transportcard", 1) gives
        // 1 | 1 = 1.
        return (!ListUtils.isEmpty(l) && l.contains(str) ? l.indexOf(str) : 0) | i;
    }

    public static final class SpKey {
        public static final String DISMISS_PROGRESS = "dismissProgress";
        public static final String NEED_INSTALL = "needInstall";
        public static final String SHOW_PROGRESS = "showProgress";
        public static final String USER_ID_INCORRECT = "userIdIncorrect";
    }

    /**
     * ONE through FOUR are the digits as strings; ONE and TWO have the same text as
     * CATEGORY_DIGITAL_ID and CATEGORY_SOLID_ID.
     */
    public static final class Report {
        public static final String ALBUM_ID = "albumId";
        public static final String ALBUM_NAME = "albumName";
        public static final String ALL = "ALL";
        public static final String BEHAVIOR = "behavior";
        public static final String CALL_DELETE_BINDING_RELATION = "CALL_DELETE_BINDING_RELATION";
        public static final String CALL_GET_SOLID_CARDART_INFO = "CALL_GET_SOLID_CARDART_INFO";
        public static final String CALL_QUERY_CARDFACE_RES = "CALL_QUERY_CARDFACE_RES";
        public static final String CALL_SET_SOLID_CARDFACE_APPLY = "CALL_SET_SOLID_CARDFACE_APPLY";
        public static final String CARD_FACE_CATEGORY = "cardFaceCategory";
        public static final String CARD_FACE_ID = "cardFaceId";
        public static final String CARD_FACE_NAME = "cardFaceName";
        public static final String CLICK_EVENT_CARDFACE_DETAIL_APPLY = "CLICK_EVENT_CARDFACE_DETAIL_APPLY";
        public static final String CLICK_EVENT_CARDFACE_DETAIL_CURRENT_APPLY = "CLICK_EVENT_CARDFACE_DETAIL_CURRENT_APPLY";
        public static final String CLICK_EVENT_CARDFACE_DETAIL_DOWN = "CLICK_EVENT_CARDFACE_DETAIL_DOWN";
        public static final String CLICK_EVENT_CARDFACE_DETAIL_LIST = "CLICK_EVENT_CARDFACE_DETAIL_LIST";
        public static final String CLICK_EVENT_CARDFACE_DETAIL_SHARE = "CLICK_EVENT_CARDFACE_DETAIL_SHARE";
        public static final String CLICK_EVENT_CARDFACE_DETAIL_ZONE_MORE = "CLICK_EVENT_CARDFACE_DETAIL_ZONE_MORE";
        public static final String CLICK_EVENT_CHANGE_CARDFACE_DONE = "CLICK_EVENT_CHANGE_CARDFACE_DONE";
        public static final String CLICK_EVENT_CHANGE_CARDFACE_SHARE = "CLICK_EVENT_CHANGE_CARDFACE_SHARE";
        public static final String CLICK_EVENT_CHOOSE_CARDFACE_APPLY = "CLICK_EVENT_CHOOSE_CARDFACE_APPLY";
        public static final String CLICK_EVENT_CHOOSE_CARDFACE_CANCEL = "CLICK_EVENT_CHOOSE_CARDFACE_CANCEL";
        public static final String CLICK_EVENT_CHOOSE_CARDFACE_SELECT = "CLICK_EVENT_CHOOSE_CARDFACE_SELECT";
        public static final String CLICK_EVENT_HOME_BANNER = "CLICK_EVENT_HOME_BANNER";
        public static final String CLICK_EVENT_HOME_RECOMMEND_APPLY = "CLICK_EVENT_HOME_RECOMMEND_APPLY";
        public static final String CLICK_EVENT_HOME_RECOMMEND_CARDFACE = "CLICK_EVENT_HOME_RECOMMEND_CARDFACE";
        public static final String CLICK_EVENT_HOME_RECOMMEND_DOWN = "CLICK_EVENT_HOME_RECOMMEND_DOWN";
        public static final String CLICK_EVENT_HOME_RECOMMEND_MORE = "CLICK_EVENT_HOME_RECOMMEND_MORE";
        public static final String CLICK_EVENT_HOME_ZONE_APPLY = "CLICK_EVENT_HOME_ZONE_APPLY";
        public static final String CLICK_EVENT_HOME_ZONE_CARDFACE = "CLICK_EVENT_HOME_ZONE_CARDFACE";
        public static final String CLICK_EVENT_HOME_ZONE_DOWN = "CLICK_EVENT_HOME_ZONE_DOWN";
        public static final String CLICK_EVENT_HOME_ZONE_MORE = "CLICK_EVENT_HOME_ZONE_MORE";
        public static final String CLICK_EVENT_JUMP_EXTERNAL_PAGE = "CLICK_EVENT_JUMP_EXTERNAL_PAGE";
        public static final String CLICK_EVENT_MATERIAL_ITEM = "CLICK_EVENT_MATERIAL_ITEM";
        public static final String CLICK_EVENT_MINE_RECOMMEND_APPLY = "CLICK_EVENT_MINE_RECOMMEND_APPLY";
        public static final String CLICK_EVENT_MINE_RECOMMEND_DOWN = "CLICK_EVENT_MINE_RECOMMEND_DOWN";
        public static final String CLICK_EVENT_MINE_ZONE_APPLY = "CLICK_EVENT_MINE_ZONE_APPLY";
        public static final String CLICK_EVENT_MINE_ZONE_DOWN = "CLICK_EVENT_MINE_ZONE_DOWN";
        public static final String CLICK_EVENT_RECOMMEND_LIST = "CLICK_EVENT_RECOMMEND_LIST";
        public static final String CLICK_EVENT_RECOMMEND_LIST_APPLY = "CLICK_EVENT_RECOMMEND_LIST_APPLY";
        public static final String CLICK_EVENT_RECOMMEND_LIST_DOWN = "CLICK_EVENT_RECOMMEND_LIST_DOWN";
        public static final String CLICK_EVENT_ZONE_LIST = "CLICK_EVENT_ZONE_LIST";
        public static final String CLICK_EVENT_ZONE_LIST_APPLY = "CLICK_EVENT_ZONE_LIST_APPLY";
        public static final String CLICK_EVENT_ZONE_LIST_DOWN = "CLICK_EVENT_ZONE_LIST_DOWN";
        public static final String ENTRANCE = "entrance";
        public static final String FOUR = "4";
        public static final String HUAWEI_CARD_FACE = "huawei_card_face";
        public static final String ISSUER_ID = "issuerId";
        public static final String MATERIAL = "material";
        public static final String MODULE_NAME = "WalletCardArt";
        public static final String NEW_SOLID_FRAGMENT = "NEW_SOLID_FRAGMENT";
        public static final String ONE = "1";
        public static final String POSITION = "position";
        public static final String THREE = "3";
        public static final String TWO = "2";
        public static final String VIEW_EVENT_CARDFACE_ALBUM_BACK = "VIEW_EVENT_CARDFACE_ALBUM_BACK";
        public static final String VIEW_EVENT_CARDFACE_ALBUM_CLICK_ITEM = "VIEW_EVENT_CARDFACE_ALBUM_CLICK_ITEM";
        public static final String VIEW_EVENT_CARDFACE_ALBUM_LEFT_SLIDE = "VIEW_EVENT_CARDFACE_ALBUM_LEFT_SLIDE";
        public static final String VIEW_EVENT_CARDFACE_ALBUM_LEFT_SLIDE_BANNER = "VIEW_EVENT_CARDFACE_ALBUM_LEFT_SLIDE_BANNER";
        public static final String VIEW_EVENT_CARDFACE_ALBUM_MORE = "VIEW_EVENT_CARDFACE_ALBUM_MORE";
        public static final String VIEW_EVENT_CARDFACE_ALBUM_MY_COVER = "VIEW_EVENT_CARDFACE_ALBUM_MY_COVER";
        public static final String VIEW_EVENT_CARDFACE_ALBUM_SEARCH = "VIEW_EVENT_CARDFACE_ALBUM_SEARCH";
        public static final String VIEW_EVENT_CARDFACE_ALBUM_SELECT_CARD = "VIEW_EVENT_CARDFACE_ALBUM_SELECT_CARD";
        public static final String VIEW_EVENT_CARDFACE_DETAIL_BACK = "VIEW_EVENT_CARDFACE_DETAIL_BACK";
        public static final String VIEW_EVENT_CARDFACE_DETAIL_BEHAVIOR = "VIEW_EVENT_CARDFACE_DETAIL_BEHAVIOR";
        public static final String VIEW_EVENT_CARDFACE_MINE_ALBUM = "VIEW_EVENT_CARDFACE_MINE_ALBUM";
        public static final String VIEW_EVENT_CARDFACE_MINE_BACK = "VIEW_EVENT_CARDFACE_MINE_BACK";
        public static final String VIEW_EVENT_CARDFACE_MINE_BEHAVIOR = "VIEW_EVENT_CARDFACE_MINE_BEHAVIOR";
    }

    /**
     * Same five strings as CARD_TYPE_LIST. TrafficCoverUtils.mapCardTypeToCategory translates
     * these names, and the two-argument refreshCardCover passes TRANSPORTCARD.
     */
    public interface MainServiceType {
        public static final String BANKCARD = "bankcard";
        public static final String HUAWEI_CARD = "huaweiCard";
        public static final String KEY = "key";
        public static final String LICENSE = "license";
        public static final String TRANSPORTCARD = "transportcard";
    }

    /**
     * DIGITAL_SOLID joins the other two names with a pipe, the same separator TrafficCoverUtils
     * splits device model and excluded product lists on.
     */
    public static final class Category {
        public static final String DIGITAL = "digital";
        public static final String DIGITAL_SOLID = "digital|solid";
        public static final String SOLID = "solid";
    }

    public static final class CoverMessageId {
        public static final int MSG_0 = 0;
        public static final int MSG_1 = 1;
        public static final int MSG_2 = 2;
        public static final int MSG_3 = 3;
    }

    /**
     * Enum order defines each constant's ordinal(), so inserting a constant in the middle shifts
     * the ordinals of all those after it.
     */
    @KeepNotProguard
    public enum PageType {
        ALBUM,
        ALBUM_MORE,
        MY_COVER,
        MY_COVER_MORE,
        COVER_DETAIL,
        SEARCH_ACTIVITY,
        SEARCH_RESULT,
        H5_JUMP,
        CARD_DETAIL,
        SERVICE_FRAGMENT
    }

    public static final class DICS {
        public static final String TRANS_CARD_FACE = "trans_cardFace";
        public static final String TRANS_CARD_FACE_SEARCH_HINT = "trans_cardFace_search_hint";
        public static final String TRANS_CARD_FACE_SEARCH_HOTKEY = "trans_cardFace_search_hotkey";
    }

    public interface JumpRequestCode {
        public static final int JUMP_REQUEST_DEFAULT = 0;
    }

    /**
     * ALBUM_ID_INTENT, CARD_FACE_CATEGORY_INTENT and ISSUER_ID_INTENT carry the same text as
     * Report.ALBUM_ID, CARD_FACE_CATEGORY and ISSUER_ID, so a key built from either class reaches
     * the same entry.
     */
    public interface IntentKey {
        public static final String ALBUM_ID_INTENT = "albumId";
        public static final String ASSOCIATION_ID = "associationId";
        public static final String CARD_FACE_CATEGORY_INTENT = "cardFaceCategory";
        public static final String FLAG = "flag";
        public static final String FROM = "from";
        public static final String GROUP_PRODUCT_ID = "groupProductId";
        public static final String GROUP_PRODUCT_ITEM = "groupProductItem";
        public static final String ISSUER_ID_INTENT = "issuerId";
        public static final String LOCAL_CARD_LIST = "localCardList";
        public static final String MAIN_SERVICE = "mainService";
        public static final String PRODUCT_ID = "productId";
        public static final String QUICK_APP_KEY = "quickAppKey";
        public static final String SELECT_MATERIAL = "selectMaterial";
        public static final String TARGET_CARD = "targetCard";
        public static final String TITLE_INTENT = "title";
    }

    public interface SortType {
        public static final int SORT_DEFAULT = 1;
    }

    public interface UpdateType {
        public static final int UPDATE_FORCE = 1;
        public static final int UPDATE_NONE = 0;
    }

    public interface RefreshType {
        public static final String BANK_CARD = "bankCard";
    }

    public interface UserTypes {
        public static final int USER_TYPE_NORMAL = 1;
        public static final int USER_TYPE_VIP = 2;
    }

    /**
     * These are the keys TrafficCoverUtils.applyInvokeParams looks up: IS_VIP sets the invoke mode
     * and SORT_TYPE sets the list mode, each read as an Integer.
     */
    public interface OpenFuncParamsKey {
        public static final String IS_VIP = "isVip";
        public static final String SORT_TYPE = "sortType";
    }

    public static final class BlockLayout {
        public static final String LAYOUT_ONE = "1";
        public static final String LAYOUT_THREE = "3";
        public static final String LAYOUT_TWO = "2";
        public static final String LAYOUT_FOUR = "4";
        public static final int CNT1_COLUMNS = 3;
        public static final String CNT1 = "cnt1";
        public static final int CNT2_COLUMNS = 3;
        public static final String CNT2 = "cnt2";
        public static final int MAX_ROWS = 2;
        public static final String MORE_COUNT = "moreCount";
        public static final String SCREENS = "screens";
        public static final int SCREEN_COLUMNS = 3;
        /**
         * 7,200,000 ms is 7,200 s, which is two hours.
         */
        public static final long UPDATE_INTERVAL_MS = 7200000;
        public static final String UPDATE_TIME_INTERVAL = "updateTimeInterval";
    }

    /**
     * MSG_FLAG_32 and MSG_FLAG_32_B are both 32. The values 16 and 32 are separate single bits, so
     * OR-ing 16 with either 32 constant gives 48.
     */
    public interface MessageId {
        public static final int MSG_FLAG_16 = 16;
        public static final int MSG_FLAG_32 = 32;
        public static final int MSG_FLAG_32_B = 32;
    }

    public static final class ServiceCard {
        public static final String APP_URL = "app_url";
        public static final String ISSUER_ID_KEY = "issuer_id";
        public static final String PACKAGE_NAME = "package_name";
        public static final String PLASTIC_CARD_READ_RESULT_BANNER = "plastic_card_read_result_banner";
        public static final String TITLE = "title";
        public static final String URL = "url";
    }

    public interface DisplayRule {
        public static final String DISPLAY_PRICE = "display_price";
        public static final String FLAG_N = "N";
        public static final String FLAG_Y = "Y";
        public static final String GREY_OUT = "grey_out";
        public static final int INVALID_VALUE = -999999;
        public static final String INVISIBLE = "invisible";
    }

    /**
     * All six paths share the /api/v1/client/ prefix, so moving the service root means editing
     * every entry.
     */
    public interface MethonName {
        public static final String DELETE_BINDING_RELATION_PATH = "/api/v1/client/deleteBindingRelation";
        public static final String GET_ALBUM_CARD_FACE_PATH = "/api/v1/client/getAlbumCardFace";
        public static final String GET_CARD_FACE_RESOURCE_PATH = "/api/v1/client/getCardFaceResource";
        public static final String POST_CARD_FACE_RESOURCE_PATH = "/api/v1/client/postCardFaceResource";
        public static final String QUERY_CARD_FACE_RESOURCE_PATH = "/api/v1/client/queryCardFaceResource";
        public static final String SEARCH_CARD_FACE_PATH = "/api/v1/client/searchCardFace";
    }
}
