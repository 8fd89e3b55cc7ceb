/*
 * Holds shared constants for ticket service cards: intent and bundle keys, a card type and two
 * type codes, banner scale bounds, and integer request, result and dialog codes.
 */
package com.huawei.wallet.pass.ticket.common.constants;

public class ThirdTicketServiceCardConstants {
  public static final String SERVICE_CARD_ID_KEY = "serviceCardId";

  public static final String SERVICE_ID_KEY = "service_id";

  // 门票ID
  public static final String TICKET_ID_KEY = "ticket_id";

  public static final String TICKET_PASS_CONTENT_KEY = "ticketPassContent";

  // 点击卡片的位置
  public static final String CLICK_POSITION_KEY = "click_position";

  public static final String M1_CARD_TYPE = "t_huawei_mjk_m1";

  public static final String TYPE_CODE_PRIMARY = "1000";

  public static final String TYPE_CODE_SECONDARY = "2000";

  /**
   * Upper and lower banner scale bounds, 2.0 and 0.5, are reciprocals, so growing and shrinking
   * span the same factor of two.
   */
  public static final float MAX_BANNER_SCALE = 2.0f;

  public static final float MIN_BANNER_SCALE = 0.5f;

  /**
   * Request codes run consecutively from 4097 to 4104, and the result codes below use other
   * values, so any one code is either a request or a result, never both.
   */
  public static final int REQUEST_CODE_LOAD = 4097;

  public static final int REQUEST_CODE_REFRESH = 4098;

  public static final int REQUEST_CODE_UPDATE = 4099;

  public static final int REQUEST_CODE_DELETE = 4100;

  public static final int REQUEST_CODE_ADD = 4101;

  public static final int REQUEST_CODE_QUERY = 4102;

  public static final int REQUEST_CODE_SYNC = 4103;

  public static final int REQUEST_CODE_CANCEL = 4104;

  public static final int RESULT_CODE_OK = 4105;

  public static final int RESULT_CODE_FAIL = 4112;

  public static final int RESULT_CODE_TIMEOUT = 4113;

  public static final int RESULT_CODE_CANCELLED = 4114;

  public static final int RESULT_CODE_PENDING = 4115;

  public static final int DIALOG_REQUEST_CODE = 8193;

  public static final int REQUEST_CODE_DETAIL = 1004;
}
