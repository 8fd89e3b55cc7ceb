/*
 * Holds two string keys: one dictionary item name and one shared-preference key.
 */
package com.huawei.wallet.accesscard.constant;

public class AccessCardDicConstant
{
  public static final String DIC_ITEM_ACCESS_CARD_AWARD_WHITE_URL = "accesscard_awardWhiteUrl";
  public static final String SHARE_PREFERENCE_KEY_LAST_CHECK_TIME = "last_check_access_card_rf_time";
}
