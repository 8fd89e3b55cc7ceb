/*
 * Makes a span of text clickable so that a tap opens the phone dialer with a fixed number filled
 * in. The text is drawn in a brand colour with no underline.
 */
package com.huawei.nfc.carrera.ui.bus.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class CallServerSpan
  extends ClickableSpan
{
  private final Activity activity;
  private final String phoneNumber;
  
  public CallServerSpan(Activity activity, String phoneNumber)
  {
    this.activity = activity;
    this.phoneNumber = phoneNumber;
  }
  
  /**
   * An empty or null number does nothing; otherwise a tel: URI is built and ACTION_DIAL opens the
   * dialer with the number filled in, without placing the call.
   */
  private void dial(String number)
  {
    if (TextUtils.isEmpty(number)) {
      return;
    }
    Uri uri = Uri.parse("tel:" + number);
    Intent intent = new Intent("android.intent.action.DIAL", uri);
    SafeStartActivityUtil.startActivity(activity, intent, "CallServerSpan: callServiceHotLine");
  }
  
  @Override
  public void onClick(View view)
  {
    dial(phoneNumber);
  }
  
  @Override
  public void updateDrawState(TextPaint paint)
  {
    super.updateDrawState(paint);
    // Context.getColor exists only from API 23; older releases read the colour through Resources.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
    {
      paint.setColor(activity.getColor(R.color.cp3_my_brand_text_click_selector));
      paint.setUnderlineText(false);
      return;
    }
    paint.setColor(activity.getResources().getColor(R.color.cp3_my_brand_text_click_selector));
    paint.setUnderlineText(false);
  }
}
