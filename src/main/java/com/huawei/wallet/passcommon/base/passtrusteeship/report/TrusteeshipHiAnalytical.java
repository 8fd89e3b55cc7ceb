/*
 * Thin analytics reporter that sends trusteeship pass events under one service tag through the
 * inherited BaseHianalyticsUtil reporting methods.
 */
package com.huawei.wallet.passcommon.base.passtrusteeship.report;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;

public final class TrusteeshipHiAnalytical
        extends BaseHianalyticsUtil {
  public static final String SERVICE_TAG = "trusteeship_pass";

  public static void reportInfo(String description) {
    // The literal equals SERVICE_TAG, so info and failure events share one tag.
    reportDescriptionWithLog("trusteeship_pass", 2, description);
  }

  public static void reportFailure(String description) {
    // Resolves to the inherited two-argument overload, not to this method, so there is no
    // recursion.
    reportFailure(SERVICE_TAG, description);
  }
}
