/*
 * String command keys that WalletPassServer hands to AddressNameMgr.getAddress, together with a
 * module name, to look up the server address for each wallet pass request. Each value is a key,
 * not a full address.
 */
package com.huawei.wallet.base.common.grs.walletpass;

public class WalletPassCmdConstant
{
  public static final String ALLOW_OPEN_CARD = "allow.open.card";
  public static final String APPLET_PUBLIC_KEY_SIGN = "get.applet.publickey.sign";
  public static final String CUSTOM_QUERY_PASS_TYPE = "customer.query.pass.type";
  public static final String DELETE_APP = "delete.app";
  public static final String DELETE_PASS_PUSH = "delete.pass.push";
  public static final String DOWNLOAD_INSTALL_APP = "download.install.app";
  public static final String GET_ACCESSCARD_AID = "get.accesscard.aid";
  public static final String GET_APDU = "get.apdu";
  public static final String GET_CARDSTORE_MODULE = "get.cardstore.module";
  /**
   * The key text "get.pass.sequence" does not match the constant name; getPassNumber looks up this
   * value.
   */
  public static final String GET_PASS_NUMBER = "get.pass.sequence";
  public static final String GET_PASS_SIGN = "get.pass.sign";
  public static final String GET_PASS_TOKEN = "get.pass.token";
  public static final String GET_POS_INFO = "get.pos.info";
  public static final String LOAD_PASS_TRUSTEESHIP_COMMANDER = "load.sp.pass.info";
  public static final String PASS_COMMON_SECRET = "pass.common.secret";
  public static final String PASS_MOD_PARAM = "pass.mod.param";
  public static final String PERSONALIZED = "personalized";
  public static final String POST_NEW_PASS = "post.new.pass";
  public static final String QUERY_ALL_HMS_CARDS = "query.all.hms.cards";
  public static final String QUERY_COMMON_CONDITION_MATCH = "common.condition.match";
  public static final String QUERY_PASS_PUSH = "query.pass.push";
  /**
   * This key and LOAD_PASS_TRUSTEESHIP_COMMANDER are not used by the shown WalletPassServer
   * methods.
   */
  public static final String QUERY_PASS_TRUSTEESHIP_COMMANDER = "get.sp.pass.info";
  public static final String QUERY_PASS_TYPE = "query.pass.type";
  public static final String REPORT_PASS_OPER = "report.pass.oper.rst";
  public static final String REPORT_WALLETKIT_EVENTS = "report.walletkit.events";
  public static final String VERITY_PASS_SIGN = "verify.pass.sign";
  /**
   * whiteCardStore looks up this value under the "WalletTrusteeship" module; the key text differs
   * from the constant name.
   */
  public static final String WHITECARD_CARDSTORE_COMMANDER = "get.ranking.list";
  /**
   * whiteCardPassMonitor looks up this value under the instance's module name.
   */
  public static final String WHITECARD_PASSMONITOR_COMMANDER = "sign.client.content";
}
