/*
 * Holds the string and integer constants used when reporting white-card and car-key analytics
 * events, plus a lookup map from four-digit description codes to readable text. The map is filled
 * in two stages during class initialization: the anonymous HashMap subclass's instance initializer
 * adds the first batch when the field is assigned, then the static block adds the rest. Every
 * accessor in CodeDescribe returns that same mutable map, so a put through any of them is seen by
 * all callers. The other nested classes only declare constants: description codes, entrance
 * channels, event IDs, open types, result codes and a scene ID.
 */
package com.huawei.nfc.carrera.logic.util.Hianalytics;

import java.util.HashMap;

/**
 * Only nested classes; the outer class has no fields or methods of its own, so constants are
 * referenced as WhiteCardHianalyticsConstant.EventID.EVENT_141001 and so on.
 */
public class WhiteCardHianalyticsConstant
{
  /**
   * Keys are four-digit codes held as strings, so a lookup must use the exact text, for example
   * "2101" rather than "02101" or an integer; get on a key that is not present, such as "2508",
   * returns null from HashMap.
   */
  public static class CodeDescribe
  {
    // Readable descriptions keyed by report description code
    public static final HashMap<String, String> CODE_DESCRIPTIONS = new HashMap<String, String>()
    {
      {
        // This block is an instance initializer of an anonymous HashMap subclass, so it runs once,
        // while the static field is being assigned, and the map's runtime class is that subclass
        // rather than HashMap itself. No key is repeated within this block or between it and the
        // static block, so no put overwrites an earlier one; adding a key that already exists
        // would silently replace its text.
        put("2101", "Get AID fail");
        put("2102", "AID is empty");
        put("2103", "Get install applet command fail");
        put("2104", "Execute command fail when Download install applet");
        put("2105", "PrePersonalize applet fail");
        put("2106", "Execute command fail when PrePersonalize applet");
        put("2107", "Update TA data fail");
        put("2108", "Call getActivateAuth failed");
        put("2109", "Apply class failed");
        put("2110", "Apply instance failed");
        put("2111", "Bind pass to account failed");
        put("2112", "Get pass data failed");
        put("2113", "Download pass failed");
        put("2114", "Get pass type reserve info failed");
        put("2115", "Add private card failed");
        put("2116", "Update pass failed");
        put("2117", "Write card personalize applet failed");
        put("2118", "Claim access card failed");
        put("2119", "Can't add access card. The number of access card over then 5");
        put("2197", "Temp Add TA failed");
        put("2198", "Temp Add TA success");
        put("2199", "Claim white card success");
        put("3101", "Get token success");
        // Descriptions are not unique: the same text appears under several codes, for example "Get
        // temporary public key fail" under 3102 and 4212, "Write card sign fail" under 3103 and
        // 4220, and "GetActivateAuthRequest is not ready" under 9201 and 9401, so a description
        // cannot be mapped back to one code.
        put("3102", "Get temporary public key fail");
        put("3103", "Write card sign fail");
        put("3104", "Not first time write card,reason cannot be empty");
        put("3105", "write card success");
        put("3106", "Read card sign fail");
        put("4101", "Offline activate card fail");
        put("4102", "Offline write card fail");
        put("4103", "Offline write card timeout");
        put("4104", "Click cancel Offline write card");
        // Most codes ending in 99 in this map carry success texts (2199, 4199, 5199, 6199, 8199,
        // 9199, 9299 and others), but 9099 does not, so the suffix alone does not tell success
        // from failure.
        put("4199", "Offline write card success");
        put("5101", "Get uninstall command fail");
        put("5102", "Execute command fail when delete white card");
        put("5103", "Update TA data fail");
        put("5104", "Delete pass fail");
        // Codes 5191 to 5202 run past 5199, so a range check such as 5100 to 5199 would miss 5200
        // to 5202.
        put("5191", "Create EID Append Failed To Delete card directly success");
        put("5192", "Create EID Append Failed To Delete card directly failed");
        put("5193", "Delete white card directly success");
        put("5194", "PassFile lost when found whitecard");
        put("5195", "Switch account to delete whitecard");
        put("5196", "PassFile lost to delete whitecard");
        put("5197", "Click button to delete whitecard");
        put("5198", "Batch delete white card success");
        put("5199", "Delete white card success");
        put("5200", "Delete white card car key success");
        put("5201", "Delete EID Append card directly success");
        put("5202", "Delete EID Append card directly failed");
        put("6101", "Swipe White card success");
        put("6102", "Swipe White card fail");
        put("6103", "Swipe White card timeout");
        put("6104", "Cancel when Swipe White card");
        put("6199", "White card awake success");
        put("7101", "Cap have update");
        put("7102", "Cap package upgrade interface call failed");
        put("7103", "White card recovery failed");
        put("7104", "White card backup failed");
        put("7105", "HCI report dataStr when write card");
        put("7106", "HCI report dataStr when swipe card");
        put("8101", "key car savecardinfoinTA meet some error");
        put("8199", "key car savecardinfoinTA success");
        put("9099", "Set access card swipe location");
        // 1201 and 1202 are the two opposite outcomes of the same check and share the 12xx range.
        put("1201", "Check Entrance support active oversea white card");
        put("1202", "Check Entrance not support active oversea white card");
        put("2201", "Entrance to claim white card from click active button");
        put("3201", "Get cert from applet fail");
        put("3202", "Get applet sign for request body fail");
        put("3203", "Register to SP Server failed");
        put("3204", "Save SP cert to applet failed");
        put("3299", "Register to sp server suceess");
        put("4202", "Get applet sign for request body fail");
        put("4203", "Get token from sp server fail");
        put("4204", "Get token from sp server success");
        put("4211", "Get applet sign for request body fail");
        put("4212", "Get temporary public key fail");
        put("4213", "Get write card data from sp server fail");
        put("4219", "Get write card data from sp server success");
        put("4220", "Write card sign fail");
        put("4222", "write card failed");
        put("4223", "Duplicate readerMatchValue");
        put("4224", "Invalid readerMatchValue");
        put("4230", "write card success");
        put("9101", "Get OpenID failed");
        put("9102", "Get applet sign for request body failed");
        put("9103", "Apply credential failed");
        put("9104", "Get SP certificate failed");
        put("9105", "LinkDevicePass is empty");
        put("9106", "OCR add credential pass failed");
        put("9107", "Download OCR pass failed");
        put("9199", "Apply credential success");
        put("9201", "GetActivateAuthRequest is not ready");
        put("9299", "Recover data success");
        put("9301", "Synchronize credential failed");
        put("9302", "Appley cancel credential failed");
        put("9303", "Delete credential pass failed");
        put("9399", "Cancel credential success");
        put("9401", "GetActivateAuthRequest is not ready");
        put("9402", "Call getActivateAuth failed");
        put("9499", "GetActivateAuth success.");
      }
    };

    /**
     * Runs after the field initializer above because static initializers execute in textual order;
     * the block must stay below the declaration, since a simple-name read of CODE_DESCRIPTIONS
     * before it is a compile-time forward-reference error. It adds entrance, BLE agent, ICCE
     * car-key, preview, SDK and collaborate-control codes, each of which has a matching constant
     * in DescCode.
     */
    static
    {
      CODE_DESCRIPTIONS.put("1101", "Entrance to claim white card from click button");
      CODE_DESCRIPTIONS.put("1102", "Entrance to claim white card from scan Qrcode");
      CODE_DESCRIPTIONS.put("1103", "Entrance to claim white card from NFC field");
      CODE_DESCRIPTIONS.put("1104", "Entrance to start open car key, such as ICCE, BYD, CCC, etc.");
      CODE_DESCRIPTIONS.put("1401", "macAddress is empty");
      CODE_DESCRIPTIONS.put("1402", "macaddress is match");
      CODE_DESCRIPTIONS.put("1403", "ble anent timeout");
      CODE_DESCRIPTIONS.put("1499", "third DK App is Awake success");
      CODE_DESCRIPTIONS.put("1404", "bleTargetActivity and bleTargetPackage is empty");
      CODE_DESCRIPTIONS.put("2401", "ICCE ble car key register bleAgent");
      CODE_DESCRIPTIONS.put("2402", "ICCE ble car key unregister bleAgent");
      CODE_DESCRIPTIONS.put("2403", "ICCE ble car key bond trigger by user click");
      CODE_DESCRIPTIONS.put("2404", "ICCE ble car key connect trigger by user click");
      CODE_DESCRIPTIONS.put("2405", "ICCE ble car key connect trigger by bleagent");
      CODE_DESCRIPTIONS.put("2406", "ICCE ble car key start connect handler");
      CODE_DESCRIPTIONS.put("2407", "ICCE ble car key connect preCheck fail");
      CODE_DESCRIPTIONS.put("2417", "ICCE ble car key bond internal start");
      CODE_DESCRIPTIONS.put("2408", "ICCE ble car key bond internal");
      CODE_DESCRIPTIONS.put("2427", "ICCE ble car key start bond handler");
      CODE_DESCRIPTIONS.put("2409", "ICCE ble car key bond status change");
      CODE_DESCRIPTIONS.put("2410", "ICCE ble car key receive pairing request");
      CODE_DESCRIPTIONS.put("2428", "ICCE ble car key connect internal start");
      CODE_DESCRIPTIONS.put("2411", "ICCE ble car key connect internal");
      CODE_DESCRIPTIONS.put("2412", "ICCE ble car key connect after scan");
      CODE_DESCRIPTIONS.put("2413", "ICCE ble car key get pair code from third app");
      CODE_DESCRIPTIONS.put("2415", "ICCE ble car key get pair code from third server");
      CODE_DESCRIPTIONS.put("2416", "ICCE ble car key auto bond");
      CODE_DESCRIPTIONS.put("2429", "ICCE ble car key bond status before connect");
      CODE_DESCRIPTIONS.put("2414", "ICCE ble car key connect status");
      // Codes 2331 to 2334 are numbered apart from the 24xx codes even though their texts are ICCE
      // BLE ones, so a filter on the prefix "24" misses them.
      CODE_DESCRIPTIONS.put("2331", "ICCE ble car key bond success use time");
      CODE_DESCRIPTIONS.put("2332", "ICCE ble car key connect success use time");
      CODE_DESCRIPTIONS.put("2333", "ICCE ble car key auth finish use time");
      CODE_DESCRIPTIONS.put("2334", "ICCE ble car key unlock report use time");
      CODE_DESCRIPTIONS.put("2418", "ICCE ble car key auth result");
      // Four-digit tokens such as 0208 in this text are part of the description only; they are not
      // keys of this map.
      CODE_DESCRIPTIONS.put("2419", "ICCE ble car key 0208");
      CODE_DESCRIPTIONS.put("2420", "ICCE ble car key 0305");
      CODE_DESCRIPTIONS.put("2421", "ICCE ble car key usage record");
      CODE_DESCRIPTIONS.put("2423", "ICCE ble car key 0206");
      CODE_DESCRIPTIONS.put("2424", "ICCE ble car key 0201");
      CODE_DESCRIPTIONS.put("2425", "ICCE ble car key 0204");
      CODE_DESCRIPTIONS.put("2426", "ICCE ble car key 0203");
      CODE_DESCRIPTIONS.put("2430", "ICCE ble car key carctr trigger by user click");
      CODE_DESCRIPTIONS.put("2501", "ICCE car key preview:exist same card in applet on current device.");
      CODE_DESCRIPTIONS.put("2502", "ICCE car key preview:exist same pass data in current device.");
      CODE_DESCRIPTIONS.put("2503", "ICCE car key preview:delete same pass success.");
      CODE_DESCRIPTIONS.put("2504", "ICCE car key preview:delete same pass fail.");
      CODE_DESCRIPTIONS.put("2505", "ICCE car key preview:start active.");
      CODE_DESCRIPTIONS.put("2506", "ICCE car key preview:user click cancel.");
      CODE_DESCRIPTIONS.put("2507", "ICCE car key preview:user swipe cancel");
      CODE_DESCRIPTIONS.put("2440", "ICCE ble car key upload car log");
      CODE_DESCRIPTIONS.put("2441", "ICCE ble car key upload car maintenance log");
      CODE_DESCRIPTIONS.put("2442", "ICCE ble car key subscribe result");
      CODE_DESCRIPTIONS.put("2443", "ICCE ble car key upload car distance log");
      CODE_DESCRIPTIONS.put("2600", "ICCE car key sdk:asyncGetBlueCarKeyDataInCommand");
      CODE_DESCRIPTIONS.put("2601", "ICCE car key sdk:registerListener");
      CODE_DESCRIPTIONS.put("2602", "ICCE car key sdk:unregisterListener");
      CODE_DESCRIPTIONS.put("2603", "ICCE car key sdk:getProcedureStatus");
      CODE_DESCRIPTIONS.put("2604", "ICCE car key sdk:getBluetoothState");
      CODE_DESCRIPTIONS.put("2605", "ICCE car key sdk:isCanAddPass");
      CODE_DESCRIPTIONS.put("2606", "ICCE car key sdk:getDeviceVersion");
      CODE_DESCRIPTIONS.put("2607", "ICCE car key sdk:connectDevice");
      CODE_DESCRIPTIONS.put("2608", "ICCE car key sdk:createBond");
      CODE_DESCRIPTIONS.put("2609", "ICCE car key sdk:getPassDeviceId");
      CODE_DESCRIPTIONS.put("2610", "ICCE car key sdk:queryPassCardInfo");
      CODE_DESCRIPTIONS.put("2611", "ICCE car key sdk:sendMessage");
      CODE_DESCRIPTIONS.put("2701", "ICCE collaborate ctrl:params check fail");
      CODE_DESCRIPTIONS.put("2702", "ICCE collaborate ctrl:signature check fail");
      CODE_DESCRIPTIONS.put("2703", "ICCE collaborate ctrl:config not support");
      CODE_DESCRIPTIONS.put("2704", "ICCE collaborate ctrl:ble not connect");
      CODE_DESCRIPTIONS.put("2705", "ICCE collaborate ctrl:ble not auth success");
      CODE_DESCRIPTIONS.put("2706", "ICCE collaborate ctrl:not config ctrl menu");
      CODE_DESCRIPTIONS.put("2707", "ICCE collaborate ctrl:index not support");
      CODE_DESCRIPTIONS.put("2708", "ICCE collaborate ctrl:car ctrl result");
    }

    /**
     * Returns the live map, not a copy, so a caller that modifies the result changes what every
     * other lookup sees.
     */
    public static HashMap<String, String> getCodeDescriptions()
    {
      return CODE_DESCRIPTIONS;
    }

    // Callers reach the same map under these names too.
    public static HashMap<String, String> getCodeDescribeMap() { return CODE_DESCRIPTIONS; }
    /**
     * Each of these accessors returns the same CODE_DESCRIPTIONS instance as getCodeDescriptions;
     * getInstance hands back the map itself, not an object of this class.
     */
    public static HashMap<String, String> getDescribeMap() { return CODE_DESCRIPTIONS; }
    public static HashMap<String, String> getDescriptionMap() { return CODE_DESCRIPTIONS; }
    public static HashMap<String, String> getDescriptions() { return CODE_DESCRIPTIONS; }
    public static HashMap<String, String> getCodeMap() { return CODE_DESCRIPTIONS; }
    public static HashMap<String, String> getMap() { return CODE_DESCRIPTIONS; }
    public static HashMap<String, String> getInstance() { return CODE_DESCRIPTIONS; }
  }

  /**
   * Named constants for the description codes; every value except DESC_CODE_2508, DESC_CODE_2509
   * and DESC_CODE_2510 is also a key of CODE_DESCRIPTIONS, so looking those three up returns null.
   * Declaration order is interleaved rather than sorted by value, so search by value, not by
   * position, when checking whether a code is already taken.
   */
  public static class DescCode
  {
    public static final String BLE_UNLOCK_REPORT_TIME = "2334";
    public static final String BLE_CONNECT_INTERNAL = "2411";
    public static final String BLE_CONNECT_AFTER_SCAN = "2412";
    public static final String BLE_PAIR_CODE_FROM_THIRD_APP = "2413";
    public static final String BLE_CONNECT_STATUS = "2414";
    public static final String BLE_PAIR_CODE_FROM_THIRD_SERVER = "2415";
    public static final String BLE_AUTO_BOND = "2416";
    public static final String BLE_AUTH_RESULT = "2418";
    /**
     * BLE_0208 holds "2419", not "0208"; the suffix in the name comes from the description text,
     * and the same holds for BLE_0305, BLE_0206, BLE_0201, BLE_0204 and BLE_0203.
     */
    public static final String BLE_0208 = "2419";
    public static final String BLE_0305 = "2420";
    public static final String BLE_USAGE_RECORD = "2421";
    public static final String BLE_0206 = "2423";
    public static final String BLE_0201 = "2424";
    public static final String BLE_0204 = "2425";
    public static final String BLE_0203 = "2426";
    public static final String BLE_CAR_CTRL_BY_USER_CLICK = "2430";
    public static final String BLE_UPLOAD_CAR_LOG = "2440";
    public static final String BLE_UPLOAD_MAINTENANCE_LOG = "2441";
    public static final String BLE_SUBSCRIBE_RESULT = "2442";
    public static final String BLE_UPLOAD_DISTANCE_LOG = "2443";
    public static final String PREVIEW_SAME_CARD_IN_APPLET = "2501";
    public static final String PREVIEW_SAME_PASS_DATA = "2502";
    public static final String PREVIEW_DELETE_SAME_PASS_SUCCESS = "2503";
    public static final String PREVIEW_DELETE_SAME_PASS_FAIL = "2504";
    public static final String PREVIEW_START_ACTIVE = "2505";
    public static final String PREVIEW_USER_CLICK_CANCEL = "2506";
    public static final String ENTRANCE_CLICK_BUTTON = "1101";
    public static final String PREVIEW_USER_SWIPE_CANCEL = "2507";
    public static final String ENTRANCE_SCAN_QRCODE = "1102";
    /**
     * This constant and the two like it below are named after their values only and have no
     * description entry.
     */
    public static final String DESC_CODE_2508 = "2508";
    public static final String ENTRANCE_NFC_FIELD = "1103";
    public static final String DESC_CODE_2509 = "2509";
    public static final String ENTRANCE_OPEN_CAR_KEY = "1104";
    public static final String DESC_CODE_2510 = "2510";
    public static final String MAC_ADDRESS_EMPTY = "1401";
    public static final String SDK_ASYNC_GET_BLUE_CAR_KEY_DATA = "2600";
    public static final String MAC_ADDRESS_MATCH = "1402";
    public static final String SDK_REGISTER_LISTENER = "2601";
    public static final String BLE_AGENT_TIMEOUT = "1403";
    public static final String SDK_UNREGISTER_LISTENER = "2602";
    public static final String THIRD_DK_APP_AWAKE_SUCCESS = "1499";
    public static final String SDK_GET_PROCEDURE_STATUS = "2603";
    public static final String BLE_TARGET_EMPTY = "1404";
    public static final String SDK_GET_BLUETOOTH_STATE = "2604";
    public static final String BLE_REGISTER_AGENT = "2401";
    public static final String SDK_IS_CAN_ADD_PASS = "2605";
    public static final String BLE_UNREGISTER_AGENT = "2402";
    public static final String SDK_GET_DEVICE_VERSION = "2606";
    public static final String BLE_BOND_BY_USER_CLICK = "2403";
    public static final String SDK_CONNECT_DEVICE = "2607";
    public static final String BLE_CONNECT_BY_USER_CLICK = "2404";
    public static final String SDK_CREATE_BOND = "2608";
    public static final String BLE_CONNECT_BY_AGENT = "2405";
    public static final String SDK_GET_PASS_DEVICE_ID = "2609";
    public static final String BLE_START_CONNECT_HANDLER = "2406";
    public static final String SDK_QUERY_PASS_CARD_INFO = "2610";
    public static final String BLE_CONNECT_PRECHECK_FAIL = "2407";
    public static final String SDK_SEND_MESSAGE = "2611";
    public static final String BLE_BOND_INTERNAL_START = "2417";
    public static final String CTRL_PARAMS_CHECK_FAIL = "2701";
    public static final String BLE_BOND_INTERNAL = "2408";
    public static final String CTRL_SIGNATURE_CHECK_FAIL = "2702";
    public static final String BLE_START_BOND_HANDLER = "2427";
    public static final String CTRL_CONFIG_NOT_SUPPORT = "2703";
    public static final String BLE_BOND_STATUS_CHANGE = "2409";
    public static final String CTRL_BLE_NOT_CONNECT = "2704";
    public static final String BLE_RECEIVE_PAIRING_REQUEST = "2410";
    public static final String CTRL_BLE_NOT_AUTH = "2705";
    public static final String BLE_CONNECT_INTERNAL_START = "2428";
    public static final String CTRL_MENU_NOT_CONFIG = "2706";
    public static final String BLE_BOND_STATUS_BEFORE_CONNECT = "2429";
    public static final String CTRL_INDEX_NOT_SUPPORT = "2707";
    public static final String BLE_BOND_SUCCESS_TIME = "2331";
    public static final String CTRL_CAR_CTRL_RESULT = "2708";
    public static final String BLE_CONNECT_SUCCESS_TIME = "2332";
    public static final String BLE_AUTH_FINISH_TIME = "2333";
  }

  /**
   * Integer values for the int channel parameter of the scene-info factory methods in
   * WhiteCardHianalyticsUtil; unlike the other constants here these are ints, not strings.
   */
  public static class EntranceChannel
  {
    public static final int CHANNEL_10 = 10;
    public static final int CHANNEL_20 = 20;
  }

  /**
   * Event IDs are strings formed as "Wallet_" plus a digit string and fit the eventId argument of
   * the scene-info factories and of the BI and log reports. The digit part varies in length, and
   * EVENT_0439001 keeps a leading zero, so compare these as text rather than parsing them as
   * numbers.
   */
  public static class EventID
  {
    public static final String EVENT_253001 = "Wallet_253001";
    public static final String EVENT_253002 = "Wallet_253002";
    public static final String EVENT_254001 = "Wallet_254001";
    public static final String EVENT_254002 = "Wallet_254002";
    public static final String EVENT_254003 = "Wallet_254003";
    public static final String EVENT_254004 = "Wallet_254004";
    public static final String EVENT_254005 = "Wallet_254005";
    /**
     * EVENT_301001 to EVENT_301003 share the 301 digits with SceneId.SCENE_301.
     */
    public static final String EVENT_301001 = "Wallet_301001";
    public static final String EVENT_301002 = "Wallet_301002";
    public static final String EVENT_301003 = "Wallet_301003";
    public static final String EVENT_0439001 = "Wallet_0439001";
    public static final String EVENT_141001 = "Wallet_141001";
    public static final String EVENT_141002 = "Wallet_141002";
    public static final String EVENT_141003 = "Wallet_141003";
    public static final String EVENT_141004 = "Wallet_141004";
    public static final String EVENT_141005 = "Wallet_141005";
    public static final String EVENT_141006 = "Wallet_141006";
    public static final String EVENT_141007 = "Wallet_141007";
    public static final String EVENT_141008 = "Wallet_141008";
    public static final String EVENT_142003 = "Wallet_142003";
    public static final String EVENT_143001 = "Wallet_143001";
    public static final String EVENT_143002 = "Wallet_143002";
    public static final String EVENT_144001 = "Wallet_144001";
    public static final String EVENT_145001 = "Wallet_145001";
    public static final String EVENT_146001 = "Wallet_146001";
    public static final String EVENT_147001 = "Wallet_147001";
    public static final String EVENT_148001 = "Wallet_148001";
    public static final String EVENT_148002 = "Wallet_148002";
    public static final String EVENT_148003 = "Wallet_148003";
    public static final String EVENT_148004 = "Wallet_148004";
    public static final String EVENT_241001 = "Wallet_241001";
    public static final String EVENT_241002 = "Wallet_241002";
    public static final String EVENT_242001 = "Wallet_242001";
    public static final String EVENT_242002 = "Wallet_242002";
    public static final String EVENT_242003 = "Wallet_242003";
    public static final String EVENT_242004 = "Wallet_242004";
    public static final String EVENT_252001 = "Wallet_252001";
  }

  /**
   * Single-digit codes held as strings; compare them with equals, since "1" and the integer 1 are
   * not interchangeable.
   */
  public static class OpenType
  {
    public static final String TYPE_1 = "1";
    public static final String TYPE_2 = "2";
    public static final String TYPE_3 = "3";
  }

  /**
   * Result values are strings, so "0", "001" and "-1" compare only as text: "001" does not equal
   * "1", and the negative values keep their sign as part of the string.
   */
  public static class ResultCode
  {
    public static final String RESULT_0 = "0";
    public static final String RESULT_001 = "001";
    public static final String RESULT_002 = "002";
    public static final String RESULT_003 = "003";
    public static final String RESULT_004 = "004";
    public static final String RESULT_005 = "005";
    public static final String RESULT_MINUS_2 = "-2";
    public static final String RESULT_MINUS_1 = "-1";
  }

  /**
   * Its value fits the sceneId argument of the factory methods in WhiteCardHianalyticsUtil.
   */
  public static class SceneId
  {
    public static final String SCENE_301 = "Wallet_301";
  }
}
