/*
 * Declares a contract for NFC card operations and the constants that go with it. The operations
 * cover QR scanning through a callback, condition checks, card issuing, pre-issuing, recharge and
 * deletion, cloud transfer in and out, CPLC queries, and SSD creation and removal. Most methods
 * take a caller or service-provider string, often with a string-to-string parameter map. Each
 * returns either a String or an int, and the fields below supply the shared codes and operation
 * names.
 */
package com.huawei.nfc.openapi.impl;

import android.content.Context;

import com.huawei.protocol.ScanQrCodeCallback;

import java.util.Map;

public interface HwNFCOpenApi
{
  /**
   * Interface fields are implicitly public static final compile-time constants visible to every
   * implementer; -99 lies outside the 0 to 14 range covered by the CODE_ constants.
   */
  int ERROR_CODE_DEFAULT = -99;
  /**
   * Operation names as string values; SYN_ESE's value starts with an upper-case letter unlike the
   * other five, which matters for any case-sensitive comparison.
   */
  String READ_CARD_ENROLL = "readCardEnroll";
  String GET_CARD_LIST = "getCardList";
  String CARD_SESSION = "cardSession";
  String CREATE_SSD = "createSSD";
  String DELETE_SSD = "deleteSSD";
  String SYN_ESE = "SynESE";
  /**
   * Each CODE_n equals n, giving fifteen consecutive values from 0 through 14.
   */
  int CODE_0 = 0;
  int CODE_1 = 1;
  int CODE_2 = 2;
  int CODE_3 = 3;
  int CODE_4 = 4;
  int CODE_5 = 5;
  int CODE_6 = 6;
  int CODE_7 = 7;
  int CODE_8 = 8;
  int CODE_9 = 9;
  int CODE_10 = 10;
  int CODE_11 = 11;
  int CODE_12 = 12;
  int CODE_13 = 13;
  int CODE_14 = 14;
  /**
   * These result codes are four-character zero-padded strings from "0020" to "0027", not ints, so
   * "0020" is a different value from the int 20.
   */
  String RESULT_CODE_0020 = "0020";
  String RESULT_CODE_0021 = "0021";
  String RESULT_CODE_0022 = "0022";
  String RESULT_CODE_0023 = "0023";
  String RESULT_CODE_0024 = "0024";
  String RESULT_CODE_0025 = "0025";
  String RESULT_CODE_0026 = "0026";
  String RESULT_CODE_0027 = "0027";
  
  /**
   * Returns nothing, so the scan outcome can reach the caller only through the supplied callback.
   */
  void startScanQrCode(Context context, String cdnUrl, boolean isPreFetch, boolean hasInputsPermission, ScanQrCodeCallback callback);
  
  int checkIssueCardConditions(String serviceProvider, String issuerId);
  
  String cloudTransferOut(String serviceProvider, Map<String, String> params);
  
  String cloudTransferIn(String serviceProvider, Map<String, String> params);
  
  String checkCloudTransferOutCondition(String serviceProvider, Map<String, String> params);
  
  String queryCplcFromPrimary(String callerApp);
  
  String issueCardForTransit(String callerApp, Map<String, String> params);
  
  String getCplc(String callerApp);
  
  String preIssueCard(String callerApp, Map<String, String> params);
  
  /**
   * createSSD and deleteSSD share the same five-string shape and int result, while syncESEInfo
   * takes the same arguments minus aid.
   */
  int createSSD(String callerApp, String spId, String aid, String imsi, String extInfo);
  
  int deleteSSD(String callerApp, String spId, String aid, String imsi, String extInfo);
  
  String issueCard(String callerApp, Map<String, String> params);
  
  String doAction(String callerApp, String action, Map<String, String> params);
  
  String queryCplcFromSecondary(String callerApp);
  
  String queryTrafficCardInfo(String callerApp, String issuerId, int count);
  
  String recharge(String serviceProvider, Map<String, String> params);
  
  String getCplcForTransit(String callerApp);
  
  int syncESEInfo(String callerApp, String spId, String imsi, String extInfo);
  
  int checkNFCSwipeAbility(String callerApp);
  
  String getCplcForCaller(String callerApp);
  
  int prepareProcess(String callerApp);
  
  String checkCloudTransferInCondition(String callerApp, Map<String, String> params);
  
  String checkIssueConditions(String callerApp, Map<String, String> params);
  
  String checkServiceStatus(String callerApp, Map<String, String> params);
  
  String startSetDefault(String callerApp, Map<String, String> params);
  
  String deleteCard(String callerApp, Map<String, String> params);
}
