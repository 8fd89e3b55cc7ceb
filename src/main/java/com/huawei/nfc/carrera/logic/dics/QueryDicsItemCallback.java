/*
 * Names the dictionaries and item keys used when querying the server, and defines how query tasks
 * report back. onResult receives SUCCESS_CODE with the payload string, or FAILURE_CODE.
 */
package com.huawei.nfc.carrera.logic.dics;

public abstract interface QueryDicsItemCallback
{
  public static final int SUCCESS_CODE = 0;
  public static final int FAILURE_CODE = -1;
  public static final String BIND_CARD_DIC = "HUAWEIPAY_BIND_CARD";
  public static final String TRANSFER_CARD_DIC = "HUAWEIPAY_TRANSFER_CARD";
  public static final String TRANSPORT_CARD_FAQ_DIC = "transport_card_faq_config";
  public static final String RIDE_CODE_FAQ_DIC = "ride_code_faq_config";
  public static final String HOT_FAQ_PREFIX = "hot_faq_";
  public static final String PLASTIC_CARD_DIC = "plastic_card";
  public static final String PLASTIC_CARD_READ_RULE_DIC = "plastic_card_read_rule";
  public static final String NOT_SUPPORT_RECHARGE_DIC = "not_support_recharge";
  public static final String NOT_SUPPORT_RECHARGE_URL_DIC = "not_support_recharge_url";
  public static final String APK_SIGNATURE_KEY = "apk.signature";
  public static final String WALLET_PACKAGE_NAME_KEY = "wallet.package.name";
  public static final String WALLET_PACKAGE_NAME_OLD_KEY = "wallet.package.name.old";
  public static final String DES_FIRE_CARD_DIC = "des_fire_card";
  public static final String DES_FIRE_CARD_ISSUER_ID_DIC = "des_fire_card_issuer_id";

  /**
   * In QueryDicsItemTask and QueryDicsTask the string is null whenever the code is FAILURE_CODE.
   */
  public abstract void onResult(int paramInt, String paramString);
}
