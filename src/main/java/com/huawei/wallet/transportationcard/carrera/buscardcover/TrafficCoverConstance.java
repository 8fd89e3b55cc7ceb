/*
 * Holds the shared constants of the transit card-face feature: card statuses, query and post
 * flags, group types, preference and dictionary keys, block layout settings, message ids, page
 * types, report event names with their parameter keys, and intent extra keys. None of it has
 * behaviour, but several groups reuse the same small numbers, so a bare value only has meaning
 * next to the constant group it came from.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover;

public class TrafficCoverConstance
{
    public static final String CARD_FACE_CHANGE_ACTION = "card_face_change";

    /**
     * CARD_STATUS_APPLIED and CARD_STATUS_ONLINE further down share the value 2, so a status of 2
     * matches both names.
     */
    public static final int CARD_STATUS_APPLIED = 2;

    public static final int CARD_STATUS_DELETE = 3;

    /**
     * Status numbers do not follow the order of the names' progress: DOWNLOADING is 4 while
     * DOWNLOADED is 1, so compare statuses by equality, never by range.
     */
    public static final int CARD_STATUS_DOWNLOADED = 1;

    public static final int CARD_STATUS_DOWNLOADING = 4;

    public static final int CARD_STATUS_INIT = 0;

    /**
     * 99 sits well apart from the 0 to 4 statuses, so adding new statuses in that low range does
     * not collide with it.
     */
    public static final int CARD_STATUS_INVALID = 99;

    /**
     * Same value as CARD_STATUS_APPLIED, so code that checks for 2 cannot tell the two names
     * apart.
     */
    public static final int CARD_STATUS_ONLINE = 2;

    public static final int CARD_TYPE_FREE = 1;

    public static final String COMMON_GROUP_ID = "common";

    public static final String COVER_AUTHOR_INFO_DICS_NAME = "traffic_cover_author_info";

    /**
     * These two error codes differ only in their last two digits, 01 and 09, and both fit in a
     * Java int.
     */
    public static final int ERROR_CODE_REAPPLY = 105100101;

    public static final int ERROR_CODE_USER_NO_CARD = 105100109;

    /**
     * Kept as a plain int year, not a timestamp, so it must be compared with year fields only.
     */
    public static final int FOREVER_CARD_YEAR_NUM = 2099;

    public static final String GET_ALBUM_CARDFACE = "get.album.cardface";

    /**
     * Album flags 1 and 2 use the same numbers as the search flags SEARCH_COVER_QUERY_FLAG_COMMON
     * and SEARCH_COVER_QUERY_FLAG_ALBUM.
     */
    public static final int GET_ALBUM_DETAIL_FLAG = 2;

    public static final int GET_ALBUM_QUERY_FLAG = 1;

    /**
     * The card-face resource query flags run without a gap from 5 (RES) to 10 (MY_MORE). A new
     * flag in this group would take 11 to keep them distinct.
     */
    public static final int GET_CARD_FACE_RES_QUERY_FLAG_BINDING = 6;

    public static final int GET_CARD_FACE_RES_QUERY_FLAG_BINDING_APPLY_INVALID = 7;

    public static final int GET_CARD_FACE_RES_QUERY_FLAG_COMMENT = 8;

    public static final int GET_CARD_FACE_RES_QUERY_FLAG_DETAIL = 9;

    public static final int GET_CARD_FACE_RES_QUERY_FLAG_MY_MORE = 10;

    public static final int GET_CARD_FACE_RES_QUERY_FLAG_RES = 5;

    /**
     * The group type exists both as a string and as an int with the same digit: "2" with 2 for
     * city and "1" with 1 for common. Each string and int pair must be changed together to stay
     * equal.
     */
    public static final String GROUP_TYPE_CITY = "2";

    public static final int GROUP_TYPE_CITY_INT = 2;

    public static final String GROUP_TYPE_COMMON = "1";

    public static final int GROUP_TYPE_COMMON_INT = 1;

    public static final String HISTORY_KEYWORD_SP_KEY = "facecard_search_history";

    public static final String INTRO_SERVICECARD_KEY = "traffic_cover_intro";

    public static final int MAX_HISTORY_KEY_WORDS = 6;

    public static final int NULL_LOGO = 3;

    /**
     * The resource post flags for remove, apply and unapply equal POST_FLAG_DELETE 3,
     * POST_FLAG_APPLY 4 and POST_FLAG_UNAPPLY 5. The update flags 0 to 2 form a separate scale.
     */
    public static final int POST_CARDFACE_RES_FLAG_APPLY = 4;

    public static final int POST_CARDFACE_RES_FLAG_REMOVE = 3;

    public static final int POST_CARDFACE_RES_FLAG_UNAPPLY = 5;

    /**
     * Update flags go 0 for null, 1 for apply and 2 for unapply. They overlap the status and album
     * flag numbers, so keep them within their own field.
     */
    public static final int POST_CARDFACE_RES_UPDATE_FLAG_APPLY = 1;

    public static final int POST_CARDFACE_RES_UPDATE_FLAG_NULL = 0;

    public static final int POST_CARDFACE_RES_UPDATE_FLAG_UNAPPLY = 2;

    /**
     * The post flags cover 1 to 6 with no gaps: download 1, check 2, delete 3, apply 4, unapply 5
     * and clear invalids 6.
     */
    public static final int POST_FLAG_APPLY = 4;

    public static final int POST_FLAG_CHECK = 2;

    public static final int POST_FLAG_CLEAR_INVALIDS = 6;

    public static final int POST_FLAG_DELETE = 3;

    public static final int POST_FLAG_DOWNLOAD = 1;

    public static final int POST_FLAG_UNAPPLY = 5;

    public static final String SEARCH_CARDFACE = "search.cardface";

    public static final int SEARCH_COVER_QUERY_FLAG_ALBUM = 2;

    public static final int SEARCH_COVER_QUERY_FLAG_COMMON = 1;

    public static final String SP_KEY_CLEAR_INVALID_COVER = "clear_valid_cover";

    /**
     * Each count here sits beside a JSON key name: COMMENTCOUNT 3 with "cnt1", MYCOUNT 3 with
     * "cnt2", MORECOUNT 2 with "moreCount" and SCREENCNT 3 with "screens". The layout kinds are
     * the strings "1", "2" and "3", not ints.
     */
    public static final class BlockLayout
    {
        public static final int COMMENTCOUNT = 3;

        public static final String COMMENTCOUNT_JSON_KEY = "cnt1";

        public static final String GRID = "3";

        public static final String HORIZONTAL = "1";

        public static final int MORECOUNT = 2;

        public static final String MORECOUNT_JSON_KEY = "moreCount";

        public static final int MYCOUNT = 3;

        public static final String MYCOUNT_JSON_KEY = "cnt2";

        public static final int SCREENCNT = 3;

        public static final String SCREENCNT_JSON_KEY = "screens";

        /**
         * 7200000 milliseconds is 2 × 60 × 60 × 1000, which is two hours.
         */
        public static final long UPDATETIMEINTERVAL = 7200000L;

        public static final String UPDATE_TIME_KEY = "updateTimeInterval";

        public static final String VERTICAL = "2";
    }

    /**
     * Four distinct ids from 0 to 3. A new message id must avoid these values so that it stays
     * distinguishable.
     */
    public static final class CoverMessageId
    {
        public static final int DISMISS_PROGRESS = 2;

        public static final int QUERY_COMMON_BANNER = 3;

        public static final int QUERY_GROUP_BANNER = 0;

        public static final int SHOW_DIALOG = 1;
    }

    public static final class DICS
    {
        public static final String COVER_DICS = "trans_cardFace";

        public static final String COVER_DICS_HINT_KEY = "trans_cardFace_search_hint";

        public static final String COVER_DICS_SEARCH_HOT_KEY = "trans_cardFace_search_hotkey";
    }

    /**
     * The ordinal() values run from Album 0 to ServiceFragment 8. Inserting or reordering
     * constants shifts every later ordinal, along with anything that compares or stores them.
     */
    public static enum PageType
    {
        Album ,
        AlbumMore ,
        MyCover ,
        MyCoverMore ,
        CoverDetail ,
        SearchResult ,
        H5Jump ,
        CardDetail ,
        ServiceFragment;
    }

    /**
     * The string values, not the Java names, are the event names. They do not always echo the
     * names: CARDFACE_ALBUM_VIEW_CLICK holds "VIEW_EVENT_CARDFACE_ALBUM_CLICK_ITEM", and view
     * events start with VIEW_EVENT_ while click events start with CLICK_EVENT_.
     */
    public static final class Report
    {
        //卡面相关视图事件

        //卡面：进入广场
        public static final String CARDFACE_ALBUM_VIEW_BACK = "VIEW_EVENT_CARDFACE_ALBUM_BACK";

        //卡面广场：选卡
        public static final String CARDFACE_ALBUM_VIEW_SELECT_CARD = "VIEW_EVENT_CARDFACE_ALBUM_SELECT_CARD";

        //卡面广场：搜索
        public static final String CARDFACE_ALBUM_VIEW_SEARCH = "VIEW_EVENT_CARDFACE_ALBUM_SEARCH";

        //卡面广场：更多
        public static final String CARDFACE_ALBUM_VIEW_ALBUM_MORE = "VIEW_EVENT_CARDFACE_ALBUM_MORE";

        //卡面广场：Banner左滑查看其它Banner
        public static final String CARDFACE_ALBUM_VIEW_LEFT_SLIDE_BANNER = "VIEW_EVENT_CARDFACE_ALBUM_LEFT_SLIDE_BANNER";

        //卡面广场：横向左滑查看其些相册
        public static final String CARDFACE_ALBUM_VIEW_ALBUM_LEFT_SLIDE = "VIEW_EVENT_CARDFACE_ALBUM_LEFT_SLIDE";

        //卡面广场：点具体一个相册进入相册
        public static final String CARDFACE_ALBUM_VIEW_CLICK = "VIEW_EVENT_CARDFACE_ALBUM_CLICK_ITEM";

        //卡面广场：我的卡面
        public static final String CARDFACE_ALBUM_VIEW_MY_COVER = "VIEW_EVENT_CARDFACE_ALBUM_MY_COVER";

        //卡面：进入我的卡面
        public static final String CARDFACE_MINE_VIEW_ALBUM = "VIEW_EVENT_CARDFACE_MINE_ALBUM";

        //卡面我的卡面：操作
        public static final String CARDFACE_MINE_VIEW_BEHAVIOR = "VIEW_EVENT_CARDFACE_MINE_BEHAVIOR";

        //卡面我的卡面：返回
        public static final String CARDFACE_MINE_VIEW_BACK = "VIEW_EVENT_CARDFACE_MINE_BACK";

        //卡面：进入详情页
        public static final String CARDFACE_DETAIL_VIEW_BACK = "VIEW_EVENT_CARDFACE_DETAIL_BACK";

        //卡面：详情页卡面操作
        public static final String CARDFACE_DETAIL_VIEW_BEHAVIOR = "VIEW_EVENT_CARDFACE_DETAIL_BEHAVIOR";

        //卡面相关点击事件

        //卡面配置：点推荐项
        public static final String HOME_RECOMMEND_CARDFACE = "CLICK_EVENT_HOME_RECOMMEND_CARDFACE";

        //卡面推荐：点推荐项更多
        public static final String HOME_RECOMMEND_MORE = "CLICK_EVENT_HOME_RECOMMEND_MORE";

        //卡面推荐：点推荐项下载
        public static final String HOME_RECOMMEND_DOWN = "CLICK_EVENT_HOME_RECOMMEND_DOWN";

        //卡面推荐：点推荐项应用
        public static final String HOME_RECOMMEND_APPLY = "CLICK_EVENT_HOME_RECOMMEND_APPLY";

        //卡面配置:点专区项
        public static final String HOME_ZONE_CARDFACE = "CLICK_EVENT_HOME_ZONE_CARDFACE";

        //卡面专区：点专区更多
        public static final String HOME_ZONE_MORE = "CLICK_EVENT_HOME_ZONE_MORE";

        //卡面专区：点专区项下载
        public static final String HOME_ZONE_DOWN = "CLICK_EVENT_HOME_ZONE_DOWN";

        //卡面专区：点专区项应用
        public static final String HOME_ZONE_APPLY = "CLICK_EVENT_HOME_ZONE_APPLY";

        //卡面配置：点Banner项
        public static final String HOME_BANNER = "CLICK_EVENT_HOME_BANNER";

        //卡面Banner：点列表项
        public static final String ZONE_LIST = "CLICK_EVENT_ZONE_LIST";

        //卡面专区：点下载按钮
        public static final String ZONE_LIST_DOWN = "CLICK_EVENT_ZONE_LIST_DOWN";

        //卡面专区：点应用按钮
        public static final String ZONE_LIST_APPLY = "CLICK_EVENT_ZONE_LIST_APPLY";

        //卡面推荐：点推荐列表项
        public static final String RECOMMEND_LIST = "CLICK_EVENT_RECOMMEND_LIST";

        //卡面推荐：点下载按钮
        public static final String RECOMMEND_LIST_DOWN = "CLICK_EVENT_RECOMMEND_LIST_DOWN";

        //卡面推荐：点应用按钮
        public static final String RECOMMEND_LIST_APPLY = "CLICK_EVENT_RECOMMEND_LIST_APPLY";

        //卡面广场：选卡弹框：选卡
        public static final String CHOOSE_CARDFACE_SELECT = "CLICK_EVENT_CHOOSE_CARDFACE_SELECT";

        //卡面广场：选卡弹框：取消
        public static final String CHOOSE_CARDFACE_CANCEL = "CLICK_EVENT_CHOOSE_CARDFACE_CANCEL";

        //卡面广场：选卡弹框：应用
        public static final String CHOOSE_CARDFACE_APPLY = "CLICK_EVENT_CHOOSE_CARDFACE_APPLY";

        //卡面详情页：右上角分享
        public static final String CARDFACE_DETAIL_SHARE = "CLICK_EVENT_CARDFACE_DETAIL_SHARE";

        //卡面详情页：底部应用按钮：区别是不是我当前使用的卡面（应用/已应用）
        public static final String CARDFACE_DETAIL_APPLY = "CLICK_EVENT_CARDFACE_DETAIL_APPLY";

        //卡面详情页：底部应用按钮：区别是不是我当前使用的卡面（应用/已应用）
        public static final String CARDFACE_DETAIL_CURRENT_APPLY = "CLICK_EVENT_CARDFACE_DETAIL_CURRENT_APPLY";

        //卡面详情页：底部下载按钮
        public static final String CARDFACE_DETAIL_DOWN = "CLICK_EVENT_CARDFACE_DETAIL_DOWN";

        //卡面详情页：更多评论
        public static final String CARDFACE_DETAIL_ZONE_MORE = "CLICK_EVENT_CARDFACE_DETAIL_ZONE_MORE";

        //卡面详情页：卡面都点了谁
        public static final String CARDFACE_DETAIL_LIST = "CLICK_EVENT_CARDFACE_DETAIL_LIST";

        //我的卡面：点专区项下载
        public static final String MINE_ZONE_DOWN = "CLICK_EVENT_MINE_ZONE_DOWN";

        //我的卡面：点专区项应用
        public static final String MINE_ZONE_APPLY = "CLICK_EVENT_MINE_ZONE_APPLY";

        //我的卡面：点推荐项下载
        public static final String MINE_RECOMMEND_DOWN = "CLICK_EVENT_MINE_RECOMMEND_DOWN";
        //我的卡面：点推荐项应用
        public static final String MINE_RECOMMEND_APPLY = "CLICK_EVENT_MINE_RECOMMEND_APPLY";

        //上报参数相关
        public static final String ENTRANCE = "entrance";

        public static final String POSITION = "position";

        public static final String BEHAVIOR = "behavior";

        /**
         * Holds the same text as IntentKey.INTENT_KEY_ALBUM_ID, as ISSUER_ID below does with
         * INTENT_KEY_ISSUERID, but these are separate constants and do not change together.
         */
        public static final String ALBUM_ID = "albumId";

        public static final String ISSUER_ID = "issuerId";

        public static final String CARDFACE_NAME = "cardFaceName";

        public static final String CARDFACE_ID = "cardFaceId";

        /**
         * Behavior codes are strings and do not follow the POST_FLAG numbering: apply is "2" here
         * while POST_FLAG_APPLY is 4, and clear is "4" while POST_FLAG_CLEAR_INVALIDS is 6.
         * Convert between the two by name, not by value.
         */
        public static final String BEHAVIOR_DOWNLOAD = "1";

        public static final String BEHAVIOR_APPLY = "2";

        public static final String BEHAVIOR_DELETE = "3";

        public static final String BEHAVIOR_CLEAR = "4";

        //更换卡面：操作
        public static final String CHANGE_CARDFACE_SHARE = "CLICK_EVENT_CHANGE_CARDFACE_SHARE";

        //更换卡面：完成
        public static final String CHANGE_CARDFACE_DONE = "CLICK_EVENT_CHANGE_CARDFACE_DONE";
    }

    /**
     * Fields in an interface are implicitly public, static and final, so these keys act like the
     * class constants above.
     */
    public static abstract interface IntentKey
    {
        public static final String INTENT_FROM_TYPE = "from";

        public static final String INTENT_KEY_ALBUM_ID = "albumId";

        public static final String INTENT_KEY_FLAG = "flag";

        public static final String INTENT_KEY_GROUPPRODUCTID = "groupProductId";

        public static final String INTENT_KEY_GROUPPRODUCTITEM = "groupProductItem";

        public static final String INTENT_KEY_ISSUERID = "issuerId";

        public static final String INTENT_KEY_PRODUCTID = "productId";

        public static final String INTENT_KEY_TITLE = "title";
    }
}
