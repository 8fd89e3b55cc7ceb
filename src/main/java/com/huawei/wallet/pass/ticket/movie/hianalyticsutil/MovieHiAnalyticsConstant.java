/*
 * Groups the movie ticket analytics constants into five nested holder classes: entrance channels
 * and internal codes as ints, and event ids, result descriptions and result codes as strings.
 * Their types match the parameters of MovieHiAnalyticsManager: event ids and entrance channels fit
 * createSceneInfo, and result codes, internal codes and descriptions fit reportEventInfo. Every
 * field is a public static final compile-time constant, so Java inlines the values into callers,
 * and changing one means recompiling those callers.
 */
package com.huawei.wallet.pass.ticket.movie.hianalyticsutil;

public class MovieHiAnalyticsConstant
{
  /**
   * Integer channel values of the type createSceneInfo takes as its entranceChannel argument; each
   * field name ends with its own value.
   */
  public static class EntranceChannel
  {
    public static final int entranceChannel10 = 10;
    public static final int entranceChannel20 = 20;
  }

  /**
   * Event ids of the form Wallet_0720NN, running without gaps from 072002 through 072036,
   * thirty-five in all. Each field name carries the same digits as its value, so searching by
   * either form finds the same id.
   */
  public static class EventID
  {
    public static final String walletEvent072002 = "Wallet_072002";
    public static final String walletEvent072003 = "Wallet_072003";
    public static final String walletEvent072004 = "Wallet_072004";
    public static final String walletEvent072005 = "Wallet_072005";
    public static final String walletEvent072006 = "Wallet_072006";
    public static final String walletEvent072007 = "Wallet_072007";
    public static final String walletEvent072008 = "Wallet_072008";
    public static final String walletEvent072009 = "Wallet_072009";
    public static final String walletEvent072010 = "Wallet_072010";
    public static final String walletEvent072011 = "Wallet_072011";
    public static final String walletEvent072012 = "Wallet_072012";
    public static final String walletEvent072013 = "Wallet_072013";
    public static final String walletEvent072014 = "Wallet_072014";
    public static final String walletEvent072015 = "Wallet_072015";
    public static final String walletEvent072016 = "Wallet_072016";
    public static final String walletEvent072017 = "Wallet_072017";
    public static final String walletEvent072018 = "Wallet_072018";
    public static final String walletEvent072019 = "Wallet_072019";
    public static final String walletEvent072020 = "Wallet_072020";
    public static final String walletEvent072021 = "Wallet_072021";
    public static final String walletEvent072022 = "Wallet_072022";
    public static final String walletEvent072023 = "Wallet_072023";
    public static final String walletEvent072024 = "Wallet_072024";
    public static final String walletEvent072025 = "Wallet_072025";
    public static final String walletEvent072026 = "Wallet_072026";
    public static final String walletEvent072027 = "Wallet_072027";
    public static final String walletEvent072028 = "Wallet_072028";
    public static final String walletEvent072029 = "Wallet_072029";
    public static final String walletEvent072030 = "Wallet_072030";
    public static final String walletEvent072031 = "Wallet_072031";
    public static final String walletEvent072032 = "Wallet_072032";
    public static final String walletEvent072033 = "Wallet_072033";
    public static final String walletEvent072034 = "Wallet_072034";
    public static final String walletEvent072035 = "Wallet_072035";
    public static final String walletEvent072036 = "Wallet_072036";
  }

  /**
   * Short readable texts of the kind reportEventInfo takes as resultDesc. Many name a null or
   * empty input, an exception type, or the outcome of deleting a movie card, so each failure path
   * can be told apart in reports.
   */
  public static class EventResultDes
  {
    public static final String appNotInstalled = "app not installed";
    public static final String callServiceActivityNotFound = "call service phone activityNotFoundException";
    public static final String callTel = "call tel";
    public static final String cardListNull = "cardList is null";
    public static final String cardListSize = "cardList size";
    public static final String clickActionNull = "clickAction is null";
    public static final String clickItemsNull = "clickItems is null";
    public static final String commonFieldsNull = "commonFields is null";
    public static final String appendFieldsNull = "appendFields is null";
    public static final String passDataInfoNull = "passDataInfo is null";
    public static final String deleteCallBackNull = "deleteCallBack is null";
    public static final String deleteMovieCardFailed = "delete movieCard failed";
    public static final String deleteMovieCardSuccess = "delete movieCard success";
    public static final String fileNotExist = "file not exist";
    public static final String goToAppOrH5 = "goto app or h5";
    public static final String goToAppOrH5Exception = "goto app or h5 exception";
    public static final String goToAppOrH5RuntimeException = "goto app or h5 runtimeException";
    public static final String h5StrEmpty = "h5 str is empty";
    /**
     * These two differ from cardListNull and cardListSize only by the handleCardData prefix, which
     * lets a report show which step saw the list.
     */
    public static final String handleCardDataListNull = "handleCardData cardList is null";
    public static final String handleCardDataListSize = "handleCardData cardList size";
    public static final String iPassDataNull = "iPassData is null";
    public static final String intentMovieBeanNull = "get intent movieBean is null";
    public static final String isOverDueNumberFormatException = "is overDue numberFormatException";
    public static final String isOverDueParseException = "is overDue parseException";
    public static final String jumpToWebViewContextNull = "jump to WebViewActivity context is null";
    public static final String movieDeleteCallBackNull = "movieDeleteCallBack is null";
    public static final String movieTimeStrEmpty = "movieTimeStr is empty";
    public static final String openOrDownAppPage = "openo or down app page";
    public static final String openOrDownAppPageException = "open or down app page exception";
    public static final String packageManagerNameNotFound = "packageManager nameNotFoundException";
    public static final String passTypeGroupEmpty = "passTypeGroup is empty";
    public static final String passTypeIdInfoResponseNull = "passTypeIdInfoResponse is null";
    public static final String setDetailDataException = "setDetailData Exception";
    public static final String showCardViewFlagFalse = "showCardView show flag is false";
    public static final String unsupportedEncodingException = "unsupportedEncodingException";
  }

  /**
   * Internal codes for reportEventInfo's int internalCode: one at 2000 and twenty-nine running
   * without gaps from 4002 to 4030. Every field name ends with its value, so the name alone shows
   * the number reported.
   */
  public static class InternalCode
  {
    public static final int internalCode2000 = 2000;
    public static final int internalCode4002 = 4002;
    public static final int internalCode4003 = 4003;
    public static final int internalCode4004 = 4004;
    public static final int internalCode4005 = 4005;
    public static final int internalCode4006 = 4006;
    public static final int internalCode4007 = 4007;
    public static final int internalCode4008 = 4008;
    public static final int internalCode4009 = 4009;
    public static final int internalCode4010 = 4010;
    public static final int internalCode4011 = 4011;
    public static final int internalCode4012 = 4012;
    public static final int internalCode4013 = 4013;
    public static final int internalCode4014 = 4014;
    public static final int internalCode4015 = 4015;
    public static final int internalCode4016 = 4016;
    public static final int internalCode4017 = 4017;
    public static final int internalCode4018 = 4018;
    public static final int internalCode4019 = 4019;
    public static final int internalCode4020 = 4020;
    public static final int internalCode4021 = 4021;
    public static final int internalCode4022 = 4022;
    public static final int internalCode4023 = 4023;
    public static final int internalCode4024 = 4024;
    public static final int internalCode4025 = 4025;
    public static final int internalCode4026 = 4026;
    public static final int internalCode4027 = 4027;
    public static final int internalCode4028 = 4028;
    public static final int internalCode4029 = 4029;
    public static final int internalCode4030 = 4030;
  }

  /**
   * String result codes for reportEventInfo. That method compares against the same literals rather
   * than these fields: a result code of "0" keeps the caller's status, and any other code forces
   * status "-1".
   */
  public static class ResultCode
  {
    /**
     * Has the same digits as the "001" suffix that reportEventInfo appends to the scene code when
     * it falls back.
     */
    public static final String resultCode001 = "001";
    public static final String resultCode002 = "002";
    /**
     * Passed as a status, "-1" makes reportEventInfo ignore the given result code and use the
     * scene code plus "001" instead.
     */
    public static final String resultCodeMinus1 = "-1";
    public static final String resultCodeMinus2 = "-2";
    /**
     * The only code for which reportEventInfo keeps the caller's result status; with code "0" and
     * status "0", both are reported unchanged.
     */
    public static final String resultSuccess = "0";
  }
}
