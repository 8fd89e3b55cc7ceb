/*
 * Hosts a bank's web page inside an H5ContainerView and reports the outcome to the activity that
 * started it. onCreate reads the invoke url, redirect url, title, load method and a nested bundle
 * of post fields from the intent extras, and closes at once when the extras or the invoke url are
 * missing. With the get method the joined fields are appended to the url; with any other method
 * they are handed to the container as post data. The page counts as successful once the web view
 * starts loading an address that begins with the redirect url. The header's left button, or Back
 * when the web history is empty, cancels.
 */
package com.huawei.pay.ui.card;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.adapter.SafeWebViewListenerAdapter;
import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.iap.R;

import java.util.Iterator;
import java.util.Set;

import org.apache.http.util.EncodingUtils;

public class BankPackWebViewActivity extends BaseActivity
{
  public static final   String TAG             = "BankPackWebViewActivity";
  /**
   * Extra keys. CardBaseActivity.jumpToBankWebView writes the same strings as literals, so
   * changing a value here breaks the hand-off between the two screens.
   */
  public final static   String KEY_INVOKE_URL  = "intent_bundle_invoke_url";
  public final static   String KEY_REDIRECT_URL  = "intent_bundle_redict_url";
  public final static   String KEY_TITLE  = "intent_bundle_title";
  public final static    String KEY_LOAD_URL_METHOD  = "intent_bundle_load_url_method";
  public final static    String KEY_POST_DATA  = "intent_bundle_post_data";
  /**
   * Prefix that marks success in onPageStarted. When it is null the page can never finish with
   * success and can only be cancelled.
   */
  public String redirectUrl;
  /**
   * The comparison is exact, so any other value, including "GET", sends the fields as post data
   * instead of in the url.
   */
  public final static   String METHOD_GET  = "get";
  public H5ContainerView webContainer;


  /**
   * Joins the entries as key=value pairs separated by '&', in whatever order keySet yields them.
   * Values are not URL-encoded, and a missing string value is appended as the text "null". For
   * example, a=1 and b=2 give "a=1&b=2", while a null or empty bundle gives "".
   */
  private static String buildPostDataString(Bundle reservedInforBundle){
    StringBuilder sb = new StringBuilder();
    if (reservedInforBundle != null){
      Set keys = reservedInforBundle.keySet();
      for (Iterator iter = keys.iterator(); iter.hasNext(); ) {
        String key = (String) iter.next();
        sb.append(key).append('=').append(reservedInforBundle.getString(key));
        if (iter.hasNext()) {
          sb.append('&');
        }
      }
    }
    return sb.toString();
  }

  /**
   * RESULT_OK is what CardBaseActivity.onActivityResult waits for before it refreshes the cards or
   * finishes the bind.
   */
  public final void finishWithSuccess(){
    setResult(RESULT_OK);
    finish();
  }

  /**
   * Used by the header's left button and by Back once the web history is empty.
   */
  private void finishWithCancel(){
    setResult(RESULT_CANCELED);
    finish();
  }

  private void initView(){
    webContainer=(H5ContainerView)findViewById(R.id.h5_container_view);
    // Success is detected when a page starts, before the redirect page renders, and by prefix.
    // With redirect url R, both R and R followed by a query string finish the screen.
    webContainer.setSafeWebViewListener(new SafeWebViewListenerAdapter()
    {
      @Override
      public void onPageStarted(String paramString, Bitmap paramBitmap)
      {
        // reaching the redirect url means the bank page has finished
        if (paramString != null &&
            redirectUrl != null && paramString.startsWith(redirectUrl))
        {
           finishWithSuccess();
        }
      }
    });
  }

  private void setupHeader(String title) {
    showHead(title);
    setHeadImgViewLeft(0, 0, new View.OnClickListener() {
      @Override
      @HAInstrumented
      public void onClick(View v) {
        finishWithCancel();
        ViewClickInstrumentation.clickOnView(v);
      }
    });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    SafeIntent safeIntent = new SafeIntent(getIntent());
    Bundle bundle = safeIntent.getExtras();
    if(bundle!=null){

      String invokeUrl=bundle.getString(KEY_INVOKE_URL);
      redirectUrl=bundle.getString(KEY_REDIRECT_URL);
      String title=bundle.getString(KEY_TITLE);
      // Bundle.getString with a default returns "get" both when the key is absent and when it
      // holds null, so a caller that passes null gets the url-append path.
      String loadMethod = bundle.getString(KEY_LOAD_URL_METHOD,METHOD_GET);
      String postData = buildPostDataString(bundle.getBundle(KEY_POST_DATA));

      // The activity finishes without setResult, so the caller receives RESULT_CANCELED.
      if (TextUtils.isEmpty(invokeUrl)) {
        LogC.info(TAG, "webview activity load url is null, action is null either", false);
        finish();
        return;
      }
      // initView has to follow setContentView, because it looks up the container in the inflated
      // layout.
      UiUtil.setThemeByGray(this, false);
      setContentView(R.layout.activity_bank_pack_layout);
      initView();
      setupHeader(title);
      String loadUrl=invokeUrl;
      // No separator is inserted between the url and the fields. Invoke url X with post data "a=1"
      // loads "Xa=1", so X itself supplies any '?' or '&'.
      if(METHOD_GET.equals(loadMethod)){
        if(!TextUtils.isEmpty(postData)){
          loadUrl = invokeUrl+postData;
        }
      }else {
        byte[] data= EncodingUtils.getBytes(postData, "BASE64");
        webContainer.setPostData(data);
      }
      // The white-list dictionary name, post data and url are all set on the container before load
      // starts the page.
      webContainer.setUrlWhiteListDicName("IAP_webviewUrlWhiteListDicName");
      webContainer.setUrl(loadUrl);
      webContainer.load();
    }else {
      LogC.info(TAG, "webview activity bundle is null", false);
      finish();
    }
  }



  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Back first walks the web view's history. Only on the first page does it cancel, and even
    // then the key still goes on to the base handling.
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      if (webContainer.getWebView().canGoBack()) {
        webContainer.getWebView().goBack();
        return true;
      } else {
        finishWithCancel();
      }
    }
    return super.onKeyDown(keyCode, event);
  }
}
