/*
 * Groups the fixed values the movie pass code feeds into analytics reporting: entry channels,
 * event IDs, result descriptions, internal error codes and result codes, each in its own nested
 * class of public static final constants. These are compile-time constants, so Java inlines them
 * into the classes that use them, and changing a value here means rebuilding those callers. Most
 * events appear in three parallel classes under matching names: EventID, EventResultDes with a
 * RESULT_DES_ prefix, and InternalCode with an IC_ prefix. Adding an event therefore means adding
 * an entry to each of the three.
 */
package com.huawei.wallet.pass.movie.HiAnalyticsUtil;

public class MovieHiAnalyticsConstant
{
  public MovieHiAnalyticsConstant() {}
  
  /**
   * Entry channel values are ints, the same type as the channel argument of
   * MovieHiAnalyticsManager.buildEvent, which passes its channel to HianalyticsManage.buildEvent
   * unchanged.
   */
  public static class EntranceChannel
  {
    public static final int FROM_MAIN_ACTIVITY = 10;
    public static final int FROM_OPEN_API = 20;
    
    public EntranceChannel() {}
  }
  
  /**
   * There are 35 event IDs, each distinct, formed from the same "Wallet_0720" prefix plus two
   * digits from 02 to 36. They are declared in alphabetical order by name, not by number. When a
   * scene's getEventId returns an ID such as "Wallet_072009", a failed report makes its event
   * result "Wallet_072009001", because reportEventInfo appends "001".
   */
  public static class EventID
  {
    public static final String APPEND_FILEDS_IS_NULL = "Wallet_072023";
    public static final String APP_NOT_INSTALLED = "Wallet_072033";
    public static final String CALL_SERVICE_PHONE_ACTIVITY_NOT_FOUND_EXCEPTION = "Wallet_072032";
    public static final String CALL_TEL = "Wallet_072026";
    public static final String CARD_LIST_IS_NULL = "Wallet_072006";
    public static final String CARD_LIST_SIZE = "Wallet_072005";
    public static final String CLICK_ACTION_IS_NULL = "Wallet_072019";
    public static final String CLICK_ITEMS_IS_NULL = "Wallet_072025";
    public static final String COMMON_FILEDS_IS_NULL = "Wallet_072022";
    public static final String DELETE_CALL_BACK_IS_NULL = "Wallet_072017";
    public static final String DELETE_MOVIE_CARD_FAILED = "Wallet_072009";
    public static final String DELETE_MOVIE_CARD_SUCCESS = "Wallet_072008";
    public static final String FILE_NOT_EXIST = "Wallet_072018";
    public static final String GET_INTENT_MOVIE_BEAN_IS_NULL = "Wallet_072007";
    public static final String GOTO_APP_OR_H5 = "Wallet_072027";
    public static final String GOTO_APP_OR_H5_EXCEPTION = "Wallet_072030";
    public static final String GOTO_APP_OR_H5_RUNTIME_EXCEPTION = "Wallet_072029";
    public static final String H5_STR_IS_EMPTY = "Wallet_072031";
    public static final String HANDLE_CARD_DATA_CARD_LIST_IS_NULL = "Wallet_072003";
    public static final String HANDLE_CARD_DATA_CARD_LIST_SIZE = "Wallet_072002";
    public static final String IPASS_DATA_IS_NULL = "Wallet_072013";
    public static final String IS_OVER_DUE_NUMBER_FORMAT_EXCEPTION = "Wallet_072012";
    public static final String IS_OVER_DUE_PARSE_EXCEPTION = "Wallet_072011";
    public static final String JUMP_TO_WEB_VIEW_ACTIVITY_CONTEXT_IS_NULL = "Wallet_072036";
    public static final String MOVIE_DELETE_CALLBACK_IS_NULL = "Wallet_072014";
    public static final String MOVIE_TIME_STR_IS_EMPTY = "Wallet_072010";
    public static final String OPEN_OR_DOWN_APP_PAGE = "Wallet_072028";
    public static final String OPEN_OR_DOWN_APP_PAGE_EXCEPTION = "Wallet_072034";
    public static final String PACKAGE_MANAGER_NAME_NOT_FOUND_EXCEPTION = "Wallet_072035";
    public static final String PASS_DATA_INFO_IS_NULL = "Wallet_072024";
    public static final String PASS_TYEP_GROUP_IS_EMPTY = "Wallet_072016";
    public static final String PASS_TYPE_ID_INFO_RESPONSE_IS_NULL = "Wallet_072015";
    public static final String SET_DETAIL_DATA_EXCEPTION = "Wallet_072021";
    public static final String SHOW_CARD_VIEW_SHOW_FLAG_IS_FALSE = "Wallet_072004";
    public static final String UNSUPPORTED_ENCODING_EXCEPTION = "Wallet_072020";
    
    public EventID() {}
  }
  
  /**
   * Holds one description per EventID, under the same name with a RESULT_DES_ prefix.
   * reportEventInfo stores whatever string it receives as the result description, so the
   * description only matches its event if the caller passes the matching constants.
   */
  public static class EventResultDes
  {
    public static final String RESULT_DES_APPEND_FILEDS_IS_NULL = "appendFields is null";
    public static final String RESULT_DES_APP_NOT_INSTALLED = "app not installed";
    public static final String RESULT_DES_CALL_SERVICE_PHONE_ACTIVITY_NOT_FOUND_EXCEPTION = "call service phone activityNotFoundException";
    public static final String RESULT_DES_CALL_TEL = "call tel";
    public static final String RESULT_DES_CARD_LIST_IS_NULL = "cardList is null";
    public static final String RESULT_DES_CARD_LIST_SIZE = "cardList size";
    public static final String RESULT_DES_CLICK_ACTION_IS_NULL = "clickAction is null";
    public static final String RESULT_DES_CLICK_ITEMS_IS_NULL = "clickItems is null";
    public static final String RESULT_DES_COMMON_FILEDS_IS_NULL = "commonFields is null";
    public static final String RESULT_DES_DELETE_CALL_BACK_IS_NULL = "deleteCallBack is null";
    public static final String RESULT_DES_DELETE_MOVIE_CARD_FAILED = "delete movieCard failed";
    public static final String RESULT_DES_DELETE_MOVIE_CARD_SUCCESS = "delete movieCard success";
    public static final String RESULT_DES_FILE_NOT_EXIST = "file not exist";
    public static final String RESULT_DES_GET_INTENT_MOVIE_BEAN_IS_NULL = "get intent movieBean is null";
    public static final String RESULT_DES_GOTO_APP_OR_H5 = "goto app or h5";
    public static final String RESULT_DES_GOTO_APP_OR_H5_EXCEPTION = "goto app or h5 exception";
    public static final String RESULT_DES_GOTO_APP_OR_H5_RUNTIME_EXCEPTION = "goto app or h5 runtimeException";
    public static final String RESULT_DES_H5_STR_IS_EMPTY = "h5 str is empty";
    public static final String RESULT_DES_HANDLE_CARD_DATA_CARD_LIST_IS_NULL = "handleCardData cardList is null";
    public static final String RESULT_DES_HANDLE_CARD_DATA_CARD_LIST_SIZE = "handleCardData cardList size";
    public static final String RESULT_DES_IPASS_DATA_IS_NULL = "iPassData is null";
    public static final String RESULT_DES_IS_OVER_DUE_NUMBER_FORMAT_EXCEPTION = "is overDue numberFormatException";
    public static final String RESULT_DES_IS_OVER_DUE_PARSE_EXCEPTION = "is overDue parseException";
    public static final String RESULT_DES_JUMP_TO_WEB_VIEW_ACTIVITY_CONTEXT_IS_NULL = "jump to WebViewActivity context is null";
    public static final String RESULT_DES_MOVIE_DELETE_CALLBACK_IS_NULL = "movieDeleteCallBack is null";
    public static final String RESULT_DES_MOVIE_TIME_STR_IS_EMPTY = "movieTimeStr is empty";
    public static final String RESULT_DES_OPEN_OR_DOWN_APP_PAGE = "openo or down app page";
    public static final String RESULT_DES_OPEN_OR_DOWN_APP_PAGE_EXCEPTION = "open or down app page exception";
    public static final String RESULT_DES_PACKAGE_MANAGER_NAME_NOT_FOUND_EXCEPTION = "packageManager nameNotFoundException";
    public static final String RESULT_DES_PASS_DATA_INFO_IS_NULL = "passDataInfo is null";
    public static final String RESULT_DES_PASS_TYEP_GROUP_IS_EMPTY = "passTypeGroup is empty";
    public static final String RESULT_DES_PASS_TYPE_ID_INFO_RESPONSE_IS_NULL = "passTypeIdInfoResponse is null";
    public static final String RESULT_DES_SET_DETAIL_DATA_EXCEPTION = "setDetailData Exception";
    public static final String RESULT_DES_SHOW_CARD_VIEW_SHOW_FLAG_IS_FALSE = "showCardView show flag is false";
    public static final String RESULT_DES_UNSUPPORTED_ENCODING_EXCEPTION = "unsupportedEncodingException";
    
    public EventResultDes() {}
  }
  
  /**
   * Internal codes go into reportEventInfo's int internalCode. The 29 error codes cover 4002 to
   * 4030 with each value used once. Six events have no code here: CALL_TEL, CARD_LIST_SIZE,
   * DELETE_MOVIE_CARD_SUCCESS, GOTO_APP_OR_H5, HANDLE_CARD_DATA_CARD_LIST_SIZE and
   * OPEN_OR_DOWN_APP_PAGE. The numbers have no fixed offset from the EventID digits
   * ("Wallet_072023" pairs with 4020 but "Wallet_072033" with 4027), so look each one up by name.
   */
  public static class InternalCode
  {
    public static final int IC_APPEND_FILEDS_IS_NULL = 4020;
    public static final int IC_APP_NOT_INSTALLED = 4027;
    public static final int IC_CALL_SERVICE_PHONE_ACTIVITY_NOT_FOUND_EXCEPTION = 4026;
    public static final int IC_CARD_LIST_IS_NULL = 4004;
    public static final int IC_CLICK_ACTION_IS_NULL = 4016;
    public static final int IC_CLICK_ITEMS_IS_NULL = 4022;
    public static final int IC_COMMON_FILEDS_IS_NULL = 4019;
    public static final int IC_DELETE_CALL_BACK_IS_NULL = 4014;
    public static final int IC_DELETE_MOVIE_CARD_FAILED = 4006;
    public static final int IC_FILE_NOT_EXIST = 4015;
    public static final int IC_GET_INTENT_MOVIE_BEAN_IS_NULL = 4005;
    public static final int IC_GOTO_APP_OR_H5_EXCEPTION = 4024;
    public static final int IC_GOTO_APP_OR_H5_RUNTIME_EXCEPTION = 4023;
    public static final int IC_H5_STR_IS_EMPTY = 4025;
    public static final int IC_HANDLE_CARD_DATA_CARD_LIST_IS_NULL = 4002;
    public static final int IC_IPASS_DATA_IS_NULL = 4010;
    public static final int IC_IS_OVER_DUE_NUMBER_FORMAT_EXCEPTION = 4009;
    public static final int IC_IS_OVER_DUE_PARSE_EXCEPTION = 4008;
    public static final int IC_JUMP_TO_WEB_VIEW_ACTIVITY_CONTEXT_IS_NULL = 4030;
    public static final int IC_MOVIE_DELETE_CALLBACK_IS_NULL = 4011;
    public static final int IC_MOVIE_TIME_STR_IS_EMPTY = 4007;
    public static final int IC_OPEN_OR_DOWN_APP_PAGE_EXCEPTION = 4028;
    public static final int IC_PACKAGE_MANAGER_NAME_NOT_FOUND_EXCEPTION = 4029;
    public static final int IC_PASS_DATA_INFO_IS_NULL = 4021;
    public static final int IC_PASS_TYEP_GROUP_IS_EMPTY = 4013;
    public static final int IC_PASS_TYPE_ID_INFO_RESPONSE_IS_NULL = 4012;
    public static final int IC_SET_DETAIL_DATA_EXCEPTION = 4018;
    public static final int IC_SHOW_CARD_VIEW_SHOW_FLAG_IS_FALSE = 4003;
    /**
     * This is the only code outside the 4002 to 4030 error range, so a new error code must not
     * reuse 2000 or any 40xx value already taken.
     */
    public static final int IC_SUCCESS = 2000;
    public static final int IC_UNSUPPORTED_ENCODING_EXCEPTION = 4017;
    
    public InternalCode() {}
  }
  
  /**
   * SUCCESS and SCENE_FAIL equal the "0" and "-1" that reportEventInfo tests as literals, and FAIL
   * equals the "001" it appends to the event ID. Editing a value here therefore does not change
   * that method. Scene codes are signed numbers, while event codes are three-digit strings.
   */
  public static class ResultCode
  {
    public static final String CANCEL = "002";
    public static final String FAIL = "001";
    /**
     * reportEventInfo passes "-2" through as the scene result only when the event result is
     * exactly "0". With any other event result, the scene result is forced to "-1".
     */
    public static final String SCENE_CANCEL = "-2";
    public static final String SCENE_FAIL = "-1";
    public static final String SUCCESS = "0";
    
    public ResultCode() {}
  }
}
