/*
 * Static helpers for the ID card certificate code: parse a time string into a long, map a
 * support-state code to a boolean, report a pass action to the server, and format a timestamp as
 * yyyyMMdd. Reporting runs in two steps: passReportInfoByPass schedules a WalletRunnable through
 * ThreadPoolFactory, and that runnable builds a list with passReportInfos and sends it with
 * PassTaskServer.reportPass. The server's answer is only logged and is not returned to the caller.
 */
package com.huawei.wallet.df.idcard.certificate.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassReportExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.report.model.PassReportInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CertificateCommonUtils {
  private static final String IS_FIRST_REQUEST = "is_first_request";
  
  private static final String TAG = "CertificateComonUtils";
  
  // Strips "/" separators before parsing; returns 0 when the value is not a number
  public static long getLongTimeData(String time) {
    long result = 0L;
    // Null or empty input returns 0 before any parsing.
    if (TextUtils.isEmpty(time)) {
      Log.i("CertificateComonUtils", "getLongData: time is null");
      return 0L;
    } 
    // Every slash is removed before parsing; for example "1/23/4" becomes "1234" and returns 1234.
    if (time.contains("/")) {
      String plainTime = time.replace("/", "");
      try {
        result = Long.parseLong(plainTime);
      } catch (NumberFormatException numberFormatException) {
        LogC.info("CertificateComonUtils", "getLongTimeData: NumberFormatException");
      } 
      return result;
    } 
    try {
      result = Long.parseLong(time);
    } catch (NumberFormatException numberFormatException) {
      LogC.info("CertificateComonUtils", "getLongTimeData: NumberFormatException");
    } 
    return result;
  }
  
  /**
   * Only state 0 yields true; states 1, 2 and -1 differ only in their debug message, and any other
   * value, such as 3, returns false without logging.
   */
  public static boolean judgeIDCardIsSupport(int supportState) {
    boolean isSupport = false;
    if (supportState == 0) {
      isSupport = true;
      LogC.debug("CertificateComonUtils", "Support idcard", false);
    } 
    if (supportState == 1) {
      isSupport = false;
      LogC.debug("CertificateComonUtils", "not support idcard，Phone Rom is not support", false);
    } 
    if (supportState == 2) {
      isSupport = false;
      LogC.debug("CertificateComonUtils", "not support idcard，Phone Rom and HiWallet apk version is not support", false);
    } 
    if (supportState == -1) {
      isSupport = false;
      LogC.debug("CertificateComonUtils", "not support idcard", false);
    } 
    return isSupport;
  }
  
  public static void passReportInfoByPass(final Context context, final String passId, final int action, final int result) {
    LogC.debug("CertificateComonUtils", "[pass]passReportInfoByPass enter action=" + action, false);
    // Scheduled through ThreadPoolFactory, so this method returns before anything is sent; the
    // parameters are final so the runnable can capture them.
    ThreadPoolFactory.execute(10010, "CertificateComonUtils", "passReportInfoByPass", new WalletRunnable() {
      @Override
      public void run() {
        PassTaskServer server = new PassTaskServer(context);
        List<PassReportInfo> reportInfos = CertificateCommonUtils.passReportInfos(passId, action, result);
        // A report is sent only for a non-empty list; otherwise a local event is recorded instead.
        if (reportInfos.size() > 0) {
          CardServerBaseResponse response = server.reportPass(new PassReportExtraParams(reportInfos));
          // Success needs both a non-null response and return code 0; a failure is only logged and
          // is not retried.
          if (response != null && response.getReturnCode() == 0) {
            LogC.debug("CertificateComonUtils", "[pass]passReportInfoByPass is success", false);
          } else {
            LogC.debug("CertificateComonUtils", "[pass]passReportInfoByPass is fail", false);
          }
        } else {
          PassUtil.reportEvent("Wallet_071072", "pass report is fail", "");
        }
      }
    });
  }
  
  /**
   * Builds a single PassReportInfo with fixed card and pass type values, empty extra info and
   * description, and the current time.
   */
  private static List<PassReportInfo> passReportInfos(String passId, int action, int result) {
    LogC.debug("CertificateComonUtils", "[pass]passReportInfos enter =" + action, false);
    ArrayList<PassReportInfo> arrayList = new ArrayList<>();
    PassReportInfo passReportInfo = new PassReportInfo();
    passReportInfo.setCardType("license_idcard");
    passReportInfo.setPassId(passId);
    passReportInfo.setPassTypeId("hwpass.license.idcard");
    passReportInfo.setAction(action);
    passReportInfo.setResult(result);
    Date date = new Date(System.currentTimeMillis());
    // SimpleDateFormat uses the device's default time zone and locale, so the report time is local
    // time.
    String reportTime = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(date);
    passReportInfo.setTime(reportTime);
    passReportInfo.setExtraInfo("");
    passReportInfo.setDescription("");
    arrayList.add(passReportInfo);
    return arrayList;
  }
  
  /**
   * Takes milliseconds since the epoch and returns eight digits for year, month and day in the
   * device's default time zone, so one timestamp can map to different days in different zones.
   */
  public static String stampToDate(long timeStamp) {
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
    return simpleDateFormat.format(new Date(timeStamp));
  }
}
