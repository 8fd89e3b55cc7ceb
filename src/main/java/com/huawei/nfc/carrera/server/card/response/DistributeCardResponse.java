/*
 * Carries the result of a card distribution call on top of CardServerBaseResponse: one
 * ActivitiesItem, a list of ActivityCardInfo, and eleven named error codes.
 */
package com.huawei.nfc.carrera.server.card.response;

import com.huawei.nfc.carrera.server.card.model.ActivityCardInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class DistributeCardResponse
  extends CardServerBaseResponse
{
  /**
   * The eleven codes run from 28000000 to 28000010 with no gaps or repeats, so each number maps to
   * exactly one name.
   */
  public static final int ERROR_FOR_ACTIVITY_CARD_EXIST = 28000007;
  public static final int ERROR_FOR_CITY_MISMATCH = 28000003;
  public static final int ERROR_FOR_CRITICAL_VALUE = 28000004;
  public static final int ERROR_FOR_DEVICE_CAN_NOT_OPEN = 28000006;
  public static final int ERROR_FOR_EFFECTIVE = 28000001;
  public static final int ERROR_FOR_HAS_DELET_CARD_NOT_MATCH = 28000009;
  public static final int ERROR_FOR_INCORRECT_CONFIGURATION = 28000002;
  public static final int ERROR_FOR_LOGIN_USER_NOT_MATCH = 28000008;
  public static final int ERROR_FOR_NO_AWARENESS = 28000000;
  public static final int ERROR_FOR_OTHER_DEVICE_EXIST = 28000010;
  public static final int ERROR_FOR_STATUS_NOT_MATCH = 28000005;
  private ActivitiesItem activitiesItem;
  private List<ActivityCardInfo> activityCardInfos;

  public ActivitiesItem getActivitiesItem()
  {
    return this.activitiesItem;
  }

  public List<ActivityCardInfo> getActivityCardInfos()
  {
    return this.activityCardInfos;
  }

  public void setActivitiesItem(ActivitiesItem paramActivitiesItem)
  {
    this.activitiesItem = paramActivitiesItem;
  }

  public void setActivityCardInfos(List<ActivityCardInfo> paramList)
  {
    this.activityCardInfos = paramList;
  }
}
