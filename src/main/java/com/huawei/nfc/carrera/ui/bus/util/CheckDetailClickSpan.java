/*
 * Renders a clickable help link in a text view and opens an in-app web page when it is tapped.
 * fetchUrl runs a dictionary query on a thread pool. Its callback stores the memory-notice URL,
 * with a source parameter appended, in the volatile url field. onClick reads that field on the UI
 * thread and falls back to the wallet help URL if the query has not filled it. The page title is
 * the customer-service string, and an optional listener is told after the page is launched.
 */
package com.huawei.nfc.carrera.ui.bus.util;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.R;
import com.huawei.nfc.carrera.logic.dics.QueryDicsItemCallback;
import com.huawei.nfc.carrera.logic.dics.QueryDicsItemTask;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletbase.util.UrlUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckDetailClickSpan extends ClickableSpan
{
  public static final String MEMORY_NOTICE_URL_KEY = "memoryNoticeUrl";
  public static final String PARAM_SUFFIX_AND = "&fromActivity=1005";
  public static final String PARAM_SUFFIX_QUESTION = "?fromActivity=1005";
  public static final String TAG = "CheckDetailClickSpan";
  public Context context;
  public CheckDetailClickSpan.OnPositiveClickListener listener;
  /**
   * Volatile because the query callback writes it on a pool thread while onClick reads it on the
   * UI thread.
   */
  public volatile String url;

  public CheckDetailClickSpan(Context context)
  {
    this.context = context;
  }

  public final void parseSwipeJsonInfo(String json)
  {
    try
    {
      JSONObject jsonObject = new JSONObject(json);
      // A missing key clears the url. A parse error leaves the previous value in place.
      if (jsonObject.has("memoryNoticeUrl"))
      {
        String str = jsonObject.getString("memoryNoticeUrl");
        // append the source marker as first or additional query parameter
        if (str.contains("?"))
        {
          // Example: "page?a=1" becomes "page?a=1&fromActivity=1005", while "page" becomes
          // "page?fromActivity=1005".
          this.url = (str + "&fromActivity=1005");
          return;
        }
        this.url = (str + "?fromActivity=1005");
        return;
      }
      this.url = null;
    }
    catch (JSONException jsonException)
    {
      LogC.e("CheckDetailClickSpan", " parseSwipeJsonInfo JSONException.");
    }
  }

  public void fetchUrl()
  {
    ThreadPoolFactory.executeByType(10010, "CheckDetailClickSpan", "getUrl", new QueryDicsItemTask(this.context, "HuaweiHelp", "TRANSFER_CARD_TRADE_MEMORY_NOTICE", new QueryDicsItemCallback()
    {
      @Override
      public void onResult(int resultCode, String result)
      {
        if (resultCode == 0)
        {
          CheckDetailClickSpan.this.parseSwipeJsonInfo(result);
          return;
        }
        // A failed query clears the URL, so onClick opens the help page.
        CheckDetailClickSpan.this.url = null;
      }
    }));
  }

  @Override
  @HAInstrumented
  public void onClick(View view)
  {
    if (view instanceof TextView)
      ((TextView)view).setHighlightColor(this.context.getResources().getColor(android.R.color.transparent));
    // The fallback is written back into url, so later clicks reuse it until a new query result
    // replaces it.
    if (StringUtil.isEmpty(this.url, true))
      this.url = UrlUtil.getWalletHelpUrl();
    String title = this.context.getResources().getString(R.string.help_customerservice);
    WalletWebViewIntentData intentData = new WalletWebViewIntentData();
    intentData.setUrl(this.url);
    intentData.setTitle(title);
    intentData.setShareEnable(false);
    intentData.setListenHomeKey(true);
    WalletWebViewActivity.launchWalletWebView(this.context, intentData);
    if (this.listener != null)
      this.listener.onPositiveClick();
    ViewClickInstrumentation.clickOnView(view);
  }

  public void setListener(CheckDetailClickSpan.OnPositiveClickListener listener)
  {
    this.listener = listener;
  }

  @Override
  public void updateDrawState(TextPaint textPaint)
  {
    // Without a context the paint is left as it is, and super is not called either.
    if (this.context == null)
      return;
    super.updateDrawState(textPaint);
    textPaint.setColor(this.context.getColor(R.color.wallet_revision_theme_color));
    textPaint.setUnderlineText(false);
    textPaint.clearShadowLayer();
  }

  public interface OnPositiveClickListener
  {
    void onPositiveClick();
  }
}
