/*
 * Underlined, brand-coloured link span whose tap opens the app market detail page for one fixed
 * app id through AppDownManager.
 */
package com.huawei.nfc.carrera.ui.bus.util;

import android.content.Context;
import android.os.Build;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.huawei.nfc.R;
import com.huawei.wallet.logic.down.AppDownManager;

public class GoDownLoadClickSpan
  extends ClickableSpan
{
  private Context context;
  
  public GoDownLoadClickSpan(Context context)
  {
    this.context = context;
  }
  
  @Override
  public void onClick(View view)
  {
    goToDownApp();
  }
  
  @Override
  public void updateDrawState(TextPaint paint)
  {
    super.updateDrawState(paint);
    // Context.getColor needs API 23 or later; earlier releases fall back to Resources.getColor.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
    {
      paint.setColor(context.getColor(R.color.cp3_my_brand_text_click_selector));
      paint.setUnderlineText(true);
      return;
    }
    paint.setColor(context.getResources().getColor(R.color.cp3_my_brand_text_click_selector));
    paint.setUnderlineText(true);
  }
  
  public void goToDownApp()
  {
    AppDownManager.getInstance(context).openHwMarketDetail("C10402283");
  }
}
