/*
 * Link span for a notice about collecting phone numbers. A tap that is not counted as a double
 * click sends two analytics reports and opens the given URL in the in-app web view, under the user
 * notice title. The text is drawn in functional blue with no underline and no shadow.
 */
package com.huawei.nfc.carrera.ui.bus.util;

import android.content.Context;
import android.os.Build;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;

public class CollectPhoneNumClickSpan
  extends ClickableSpan
{
  private static final String TAG = CollectPhoneNumClickSpan.class.getSimpleName();
  private Context context;
  private String eventParam;
  private String url;
  
  public CollectPhoneNumClickSpan(Context context, String eventParam, String url)
  {
    this.context = context;
    this.eventParam = eventParam;
    this.url = url;
  }
  
  @Override
  public void onClick(View view)
  {
    LogC.i(TAG, "NoticeClickSpan onClick");
    // A tap judged a double click for this view id is dropped before any report or launch, so the
    // page is not opened twice.
    if (WalletDoubleClickUtil.isDoubleClick(view.getId()))
    {
      LogC.i(TAG, "NoticeClickSpan DoubleClick");
      return;
    }
    BaseHianalyticsUtil.reportInfoWithoutLog("Collect_Phone_Num", 2, "read collect phone number notice");
    String title = context.getString(R.string.transportation_user_notice);
    NfcHianalyticsUtil.onReportTrafficEvent(context, "Transportation_Function_Bind_Card_Read_Collect_Phone_Number_Notice", eventParam);
    WalletWebViewIntentData intentData = new WalletWebViewIntentData();
    intentData.setUrl(url);
    intentData.setTitle(title);
    intentData.setShareEnable(false);
    intentData.setListenHomeKey(true);
    WalletWebViewActivity.startWalletWebViewActivity(context, intentData);
  }
  
  @Override
  public void updateDrawState(TextPaint paint)
  {
    // With no context the colour cannot be resolved, so the method returns before even the default
    // link styling from super is applied.
    if (context == null) {
      return;
    }
    super.updateDrawState(paint);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
    {
      paint.setColor(context.getColor(com.huawei.nfc.R.color.emui_functional_blue));
      paint.setUnderlineText(false);
    }
    else
    {
      paint.setColor(context.getResources().getColor(com.huawei.nfc.R.color.emui_functional_blue));
      paint.setUnderlineText(false);
    }
    // Removes any shadow layer so the link text draws flat.
    paint.clearShadowLayer();
  }
}
