package com.huawei.nfc.openapi.impl;

import android.content.Context;

import com.huawei.protocol.ScanQrCodeCallback;

import java.util.Map;

public interface HwNFCOpenApi
{
  int ERROR_CODE_DEFAULT = -99;
  String READ_CARD_ENROLL = "readCardEnroll";
  String GET_CARD_LIST = "getCardList";
  String CARD_SESSION = "cardSession";
  String CREATE_SSD = "createSSD";
  String DELETE_SSD = "deleteSSD";
  String SYN_ESE = "SynESE";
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
  String RESULT_CODE_0020 = "0020";
  String RESULT_CODE_0021 = "0021";
  String RESULT_CODE_0022 = "0022";
  String RESULT_CODE_0023 = "0023";
  String RESULT_CODE_0024 = "0024";
  String RESULT_CODE_0025 = "0025";
  String RESULT_CODE_0026 = "0026";
  String RESULT_CODE_0027 = "0027";
  
  void scanQrCode(Context context, String data, boolean firstFlag, boolean secondFlag, ScanQrCodeCallback callback);
  
  int verify(String id, String value);
  
  String invokeWithParams(String id, Map<String, String> params);
  
  String executeWithParams(String id, Map<String, String> params);
  
  String processWithParams(String id, Map<String, String> params);
  
  String invoke(String id);
  
  String handleWithParams(String id, Map<String, String> params);
  
  String execute(String id);
  
  String requestWithParams(String id, Map<String, String> params);
  
  int submit(String first, String second, String third, String fourth, String fifth);
  
  int commit(String first, String second, String third, String fourth, String fifth);
  
  String queryWithParams(String id, Map<String, String> params);
  
  String invokeWithTarget(String id, String target, Map<String, String> params);
  
  String query(String id);
  
  String request(String id, String value, int type);
  
  String sendWithParams(String id, Map<String, String> params);
  
  String process(String id);
  
  int perform(String first, String second, String third, String fourth);
  
  int check(String id);
  
  String fetch(String id);
  
  int getStatus(String id);
  
  String runWithParams(String id, Map<String, String> params);
  
  String callWithParams(String id, Map<String, String> params);
  
  String applyWithParams(String id, Map<String, String> params);
  
  String fetchWithParams(String id, Map<String, String> params);
  
  String loadWithParams(String id, Map<String, String> params);
}
