/*
 * Reports offline bank-card binding events under scene "Wallet_021" and holds the event and scene
 * id strings used with BankCardReportUtil. reportCardInfoError turns a card-info result code into
 * a SUCCESS or FAIL event. reportOfflineBind labels the param with the offline-bind scene name and
 * hands it to BankCardReportUtil.reportEventAsync, which builds and sends the event on the report
 * handler thread.
 */
package com.huawei.wallet.business.financialcommon.api.report.ops;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

public class OpenBankCardReportUtil
{
  /**
   * The scene name set here overwrites any name the caller put on the param. The param is changed
   * in place, so reusing it later carries this name.
   */
  public static void reportOfflineBind(String eventId, BankCardReportUtil.EventResult result, @NonNull ReportParam param)
  {
    param.setSceneName("offline_bind_bank_card");
    BankCardReportUtil.reportEventAsync("Wallet_021", eventId, result, param);
  }
  
  /**
   * Result code 0 reports SUCCESS with an empty param; any other code reports FAIL with
   * fillErrorParam's fields. For example, code 5 with no error info gives both error codes 5, the
   * description "get cardInfo Error" and event_result "wallet_021_get_card_info001".
   */
  public static void reportCardInfoError(int resultCode, ErrorInfo errorInfo)
  {
    BankCardReportUtil.EventResult eventResult = BankCardReportUtil.EventResult.SUCCESS;
    ReportParam reportParam = new ReportParam();
    if (resultCode != 0)
    {
      eventResult = BankCardReportUtil.EventResult.FAIL;
      // fillErrorParam returns the same object it was given, so this assignment keeps the same
      // reference.
      reportParam = BankCardReportUtil.fillErrorParam(reportParam, resultCode, errorInfo, "get cardInfo Error");
    }
    reportOfflineBind("wallet_021_get_card_info", eventResult, reportParam);
  }
  
  /**
   * Event ids sent as the event_id field; on FAIL or CANCEL, BankCardReportUtil appends "001" or
   * "002" to them to form event_result.
   */
  public static class EventID
  {
    /**
     * The same string that reportCardInfoError passes as a literal.
     */
    public static final String EVENT_GET_CARD_INFO = "wallet_021_get_card_info";
    
    public static final String EVENT_SCANPAY_1001 = "ScanPay_1001";
    
    public static final String EVENT_SCANPAY_1002 = "ScanPay_1002";
    
    public static final String EVENT_SCANPAY_1003 = "ScanPay_1003";
    
    public static final String EVENT_SCANPAY_1004 = "ScanPay_1004";
    
    public static final String EVENT_WALLET_023001 = "Wallet_023001";
    
    public static final String EVENT_WALLET_023002 = "Wallet_023002";
    
    public static final String EVENT_WALLET_023003 = "Wallet_023003";
    
    public static final String EVENT_WALLET_024001 = "Wallet_024001";
    
    public static final String EVENT_WALLET_024002 = "Wallet_024002";
    
    public static final String EVENT_WALLET_024003 = "Wallet_024003";
    
    public static final String EVENT_WALLET_025001 = "Wallet_025001";
    
    public static final String EVENT_WALLET_025002 = "Wallet_025002";
    
    public static final String EVENT_WALLET_025003 = "Wallet_025003";
    
    public static final String EVENT_WALLET_025004 = "Wallet_025004";
    
    public static final String EVENT_WALLET_025005 = "Wallet_025005";
    
    public static final String EVENT_WALLET_025006 = "Wallet_025006";
    
    public static final String EVENT_WALLET_025007 = "Wallet_025007";
    
    public static final String EVENT_WALLET_025008 = "Wallet_025008";
    
    public static final String EVENT_WALLET_025009 = "Wallet_025009";
    
    public static final String EVENT_WALLET_025010 = "Wallet_025010";
    
    public static final String EVENT_WALLET_025011 = "Wallet_025011";
    
    public static final String EVENT_WALLET_025012 = "Wallet_025012";
    
    public static final String EVENT_WALLET_025013 = "Wallet_025013";
    
    public static final String EVENT_WALLET_026001 = "Wallet_026001";
    
    public static final String EVENT_WALLET_026002 = "Wallet_026002";
    
    public static final String EVENT_WALLET_026003 = "Wallet_026003";
    
    public static final String EVENT_WALLET_026004 = "Wallet_026004";
    
    public static final String EVENT_WALLET_027001 = "Wallet_027001";
    
    public static final String EVENT_WALLET_027002 = "Wallet_027002";
    
    public static final String EVENT_WALLET_027003 = "Wallet_027003";
    
    public static final String EVENT_WALLET_027004 = "Wallet_027004";
    
    public static final String EVENT_WALLET_028001 = "Wallet_028001";
    
    public static final String EVENT_WALLET_028002 = "Wallet_028002";
    
    public static final String EVENT_WALLET_029001 = "Wallet_029001";
    
    public static final String EVENT_WALLET_029002 = "Wallet_029002";
    
    public static final String EVENT_WALLET_044_01 = "Wallet_044_01";
    
    public static final String EVENT_WALLET_044_02 = "Wallet_044_02";
    
    public static final String EVENT_WALLET_044_03 = "Wallet_044_03";
    
    public static final String EVENT_WALLET_0210010 = "Wallet_0210010";
  }
  
  /**
   * Scene ids given as the sceneId of reportEventAsync; each is written to the scene_id field and
   * also passed to WalletHiAnalytics.reportEvent.
   */
  public static class SceneID
  {
    public static final String SCENE_SCANPAY_10 = "ScanPay_10";
    
    public static final String SCENE_WALLET_021 = "Wallet_021";
    
    public static final String SCENE_WALLET_023 = "Wallet_023";
    
    public static final String SCENE_WALLET_024 = "Wallet_024";
    
    public static final String SCENE_WALLET_025 = "Wallet_025";
    
    public static final String SCENE_WALLET_026 = "Wallet_026";
    
    public static final String SCENE_WALLET_044 = "Wallet_044";
  }
}
