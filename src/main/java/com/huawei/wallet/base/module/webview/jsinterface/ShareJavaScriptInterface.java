/*
 * Exposes sharing actions to page script through @JavascriptInterface methods. Most of them log,
 * return early when shareInterface is null, and then hand their arguments to one IShareInterface
 * method. Several also queue onShareFailed or dismissShareDialog through UIUtil.runOnUiThread,
 * because bridge methods are called on a WebView background thread rather than the main thread.
 * Image paths decode base64 text into a Bitmap with ShareUtil, using the application context from
 * BaseCommonContext. share2WxTimelineOrSession reports back to the page through callBack, which
 * only the constructors that take a WebView create.
 */
package com.huawei.wallet.base.module.webview.jsinterface;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.huawei.base.R;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.ShareUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.callback.CommonJsCallBack;
import com.huawei.wallet.base.module.webview.inter.IShareInterface;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.UIUtil;

import java.util.Locale;

public class ShareJavaScriptInterface
  extends BaseJs
{
  public static final String LOG_TAG = "ShareJavaScriptInterface";
  /**
   * Built only by the constructors that take a WebView, so it stays null after the one-argument
   * constructor.
   */
  public CommonJsCallBack callBack;
  /**
   * Target of most bridge calls. The methods that check it for null return without acting when it
   * is missing.
   */
  public IShareInterface shareInterface;

  /**
   * Leaves callBack null and runs BaseJs's no-argument constructor, so no Activity or WebView
   * reaches the base class.
   */
  public ShareJavaScriptInterface(IShareInterface paramIShareInterface)
  {
    this.shareInterface = paramIShareInterface;
  }

  /**
   * Builds callBack from the WebView, but still uses BaseJs's no-argument constructor.
   */
  public ShareJavaScriptInterface(IShareInterface paramIShareInterface, WebView paramWebView)
  {
    this.shareInterface = paramIShareInterface;
    this.callBack = new CommonJsCallBack(paramWebView);
  }

  /**
   * The only constructor that passes the Activity and WebView to BaseJs and also builds callBack.
   */
  public ShareJavaScriptInterface(IShareInterface paramIShareInterface, WebView paramWebView, Activity paramActivity)
  {
    super(paramActivity, paramWebView);
    this.shareInterface = paramIShareInterface;
    this.callBack = new CommonJsCallBack(paramWebView);
  }

  @JavascriptInterface
  public void doShare()
  {
    LogC.infoWithFlag("ShareJavaScriptInterface", "ShareJavaScriptInterface doShare.", false);
    // The network check comes before the null check. When offline, a toast is shown and the dialog
    // stays open even if shareInterface is set.
    if (!NetworkUtil.isNetworkConnected(BaseCommonContext.getInstance().getContext()))
    {
      ToastManager.showToast(BaseCommonContext.getInstance().getContext(), R.string.huaweipay_network_error);
      return;
    }
    if (this.shareInterface == null)
    {
      LogC.errorWithFlagRaw("ShareJavaScriptInterface", "ShareJavaScriptInterface doShare, mActivity is null.", false);
      return;
    }
    // Queued to the UI thread because this method runs on a bridge thread, and dialog work belongs
    // on the main thread.
    UIUtil.runOnUiThread(new Runnable()
    {
      public void run()
      {
        ShareJavaScriptInterface.this.shareInterface.dismissShareDialog();
      }
    });
  }

  /**
   * Name under which the page reaches this object; it matches LOG_TAG.
   */
  public String getJSInterfaceName()
  {
    return "ShareJavaScriptInterface";
  }

  @JavascriptInterface
  public boolean isShareComplete()
  {
    LogC.infoWithFlag("ShareJavaScriptInterface", "ShareJavaScriptInterface isShareComplete.", false);
    // Answers from ShareUtil's static flag rather than from shareInterface, so a null
    // shareInterface does not affect it.
    return ShareUtil.isOtherShareFlag();
  }

  @JavascriptInterface
  public boolean isShareEnable()
  {
    return this.shareInterface.isShareAvailable();
  }

  @JavascriptInterface
  public void saveBitMap2Local(String paramString)
  {
    LogC.infoWithFlag("ShareJavaScriptInterface", "saveBitMap2Local.", false);
    Object localObject = BaseCommonContext.getInstance().getContext();
    // The whole argument is decoded with the application context. A null Bitmap ends the call with
    // only a log line, and shareBitmap is not reached.
    Bitmap localBitmap = ShareUtil.base64ToBitmap((Context)localObject, paramString, true);
    if (localBitmap == null)
    {
      LogC.errorWithFlagRaw("ShareJavaScriptInterface", "saveBitMap2Local base64Str = null.", false);
      return;
    }
    this.shareInterface.shareBitmap(localBitmap);
  }

  @JavascriptInterface
  public void saveImage2Local()
  {
    // Reports success straight to shareInterface; nothing is saved in this method itself.
    this.shareInterface.onShareSuccess();
  }

  @JavascriptInterface
  public void setShareData(final String paramString1, final String paramString2, final String paramString3)
  {
    LogC.infoWithFlag("ShareJavaScriptInterface", "ShareJavaScriptInterface setShareData.", false);
    if (this.shareInterface == null)
    {
      LogC.errorWithFlagRaw("ShareJavaScriptInterface", "ShareJavaScriptInterface setShareData, mActivity is null.", false);
      return;
    }
    // shareText runs on the calling bridge thread. The following onShareFailed is handed to
    // UIUtil.runOnUiThread, so it may run after this method has returned.
    this.shareInterface.shareText(paramString1, paramString2, paramString3);
    UIUtil.runOnUiThread(new Runnable()
    {
      public void run()
      {
        ShareJavaScriptInterface.this.shareInterface.onShareFailed();
      }
    });
  }

  /**
   * Four-argument form. It passes all four strings to shareImage in the same order and queues
   * nothing on the UI thread.
   */
  @JavascriptInterface
  public void setShareImageData(String paramString1, final String paramString2, String paramString3, final String paramString4)
  {
    LogC.infoWithFlag("ShareJavaScriptInterface", "ShareJavaScriptInterface setShareImageData.", false);
    if (this.shareInterface == null)
    {
      LogC.errorWithFlagRaw("ShareJavaScriptInterface", "ShareJavaScriptInterface setShareImageData, mActivity is null.", false);
      return;
    }
    this.shareInterface.shareImage(paramString1, paramString2, paramString3, paramString4);
  }

  /**
   * Same as the four-argument form, then queues a task that calls onShareFailed only when the
   * fifth argument is true. With false, the queued task does nothing.
   */
  @JavascriptInterface
  public void setShareImageData(String paramString1, final String paramString2, String paramString3, final String paramString4, final boolean paramBoolean)
  {
    LogC.infoWithFlag("ShareJavaScriptInterface", "ShareJavaScriptInterface setShareImageData.", false);
    if (this.shareInterface == null)
    {
      LogC.errorWithFlagRaw("ShareJavaScriptInterface", "ShareJavaScriptInterface setShareImageData, mActivity is null.", false);
      return;
    }
    this.shareInterface.shareImage(paramString1, paramString2, paramString3, paramString4);
    UIUtil.runOnUiThread(new Runnable()
    {
      public void run()
      {
        if (paramBoolean)
          ShareJavaScriptInterface.this.shareInterface.onShareFailed();
      }
    });
  }

  /**
   * Routes through shareContent rather than shareImage and forwards the last flag to it. The fifth
   * flag decides, as in the overload above, whether onShareFailed is queued. A null shareInterface
   * returns without any log.
   */
  @JavascriptInterface
  public void setShareImageData(String paramString1, final String paramString2, String paramString3, final String paramString4, final boolean paramBoolean1, boolean paramBoolean2)
  {
    if (this.shareInterface == null)
      return;
    this.shareInterface.shareContent(paramString1, paramString2, paramString3, paramString4, paramBoolean2);
    UIUtil.runOnUiThread(new Runnable()
    {
      public void run()
      {
        if (paramBoolean1)
          ShareJavaScriptInterface.this.shareInterface.onShareFailed();
      }
    });
  }

  @JavascriptInterface
  public void setShareImgOnly(boolean paramBoolean)
  {
    if (this.shareInterface == null)
    {
      LogC.errorWithFlagRaw("ShareJavaScriptInterface", "ShareJavaScriptInterface setShareWBImageData, mActivity is null.", false);
      return;
    }
    // The page's flag is passed to setShareEnabled unchanged.
    this.shareInterface.setShareEnabled(paramBoolean);
  }

  @JavascriptInterface
  public void setShareWBImageData(String paramString1, String paramString2, String paramString3)
  {
    LogC.infoWithFlag("ShareJavaScriptInterface", "ShareJavaScriptInterface setShareWBImageData.", false);
    if (this.shareInterface == null)
    {
      LogC.errorWithFlagRaw("ShareJavaScriptInterface", "ShareJavaScriptInterface setShareWBImageData, mActivity is null.", false);
      return;
    }
    // The three strings go to shareUrl unchanged and in the same order.
    this.shareInterface.shareUrl(paramString1, paramString2, paramString3);
  }

  @JavascriptInterface
  public void setShareWBInfo(String paramString1, String paramString2, String paramString3, String paramString4)
  {
    LogC.infoWithFlag("ShareJavaScriptInterface", "ShareJavaScriptInterface setShareWBInfo.", false);
    if (this.shareInterface == null)
    {
      LogC.errorWithFlagRaw("ShareJavaScriptInterface", "ShareJavaScriptInterface setShareWBInfo, mActivity is null.", false);
      return;
    }
    // The four strings go to shareLink unchanged and in the same order.
    this.shareInterface.shareLink(paramString1, paramString2, paramString3, paramString4);
  }

  @JavascriptInterface
  public void share2Weibo()
  {
    LogC.infoWithFlag("ShareJavaScriptInterface", "ShareJavaScriptInterface share2Weibo.", false);
    if (this.shareInterface == null)
    {
      LogC.errorWithFlagRaw("ShareJavaScriptInterface", "ShareJavaScriptInterface share2Weibo, mActivity is null.", false);
      return;
    }
    // Only hides the share menu; no content is sent from here.
    this.shareInterface.hideShareMenu();
  }

  @JavascriptInterface
  public void share2WxOnly()
  {
    LogC.infoWithFlag("ShareJavaScriptInterface", "ShareJavaScriptInterface share2WxOnly.", false);
    if (this.shareInterface == null)
    {
      LogC.errorWithFlagRaw("ShareJavaScriptInterface", "ShareJavaScriptInterface startShareImage, mActivity is null.", false);
      return;
    }
    // Only shows the share menu.
    this.shareInterface.showShareMenu();
  }

  @JavascriptInterface
  public void share2WxTimelineOnly()
  {
    LogC.infoWithFlag("ShareJavaScriptInterface", "ShareJavaScriptInterface share2WxTimelineOnly.", false);
    if (this.shareInterface == null)
    {
      LogC.errorWithFlagRaw("ShareJavaScriptInterface", "ShareJavaScriptInterface startShareImage, mActivity is null.", false);
      return;
    }
    // Only signals onShareStart to shareInterface.
    this.shareInterface.onShareStart();
  }

  @JavascriptInterface
  public void share2WxTimelineOrSession(String paramString1, String paramString2)
  {
    LogC.infoWithFlag("ShareJavaScriptInterface", "share2WxTimelineOrSession", false);
    // Does not touch shareInterface. The first argument is a fixed label matching the method name,
    // and results return through callBack, which is null after the one-argument constructor.
    ShareUtil.shareImageToWechatWithCallback("share2WxTimelineOrSession", paramString1, paramString2, this.callBack);
  }

  @JavascriptInterface
  public void sharePicture(String paramString1, String paramString2)
  {
    LogC.infoWithFlag(LOG_TAG, "sharePicture.", false);
    // The second argument is the share type and the first is the base64 image. Only the type is
    // checked for emptiness here; the image is judged by whether it decodes below.
    if (TextUtils.isEmpty(paramString2))
    {
      LogC.errorWithFlagRaw(LOG_TAG, "sharePicture base64Str = null.", false);
      return;
    }
    Context localContext = BaseCommonContext.getInstance().getContext();
    Bitmap localBitmap = ShareUtil.base64ToBitmap(localContext, paramString1, true);
    if (localBitmap == null)
    {
      LogC.errorWithFlagRaw(LOG_TAG, "saveBitMap2Local base64Str = null.", false);
      return;
    }
    // Checked after decoding, so bad image data is logged and returns before the app check
    // happens.
    if (!ShareUtil.isWechatInstalled(localContext))
    {
      // Fills the install message's format argument with the localized app name. Locale.ROOT keeps
      // the formatting the same whatever the device locale is.
      ToastManager.showToastText(localContext,
          String.format(Locale.ROOT, localContext.getResources().getString(R.string.wb_install_dialog_message),
          localContext.getResources().getString(R.string.combination_pay_wechat)));
      return;
    }
    // The type must equal "wechatSession" or "wechatTimeline" exactly, case included. Any other
    // value, such as "WechatSession", only logs an error.
    if (TextUtils.equals("wechatSession", paramString2))
      ShareUtil.shareBitmapToWechatSession(localContext, localBitmap);
    else if (TextUtils.equals("wechatTimeline", paramString2))
      ShareUtil.shareImageToWechatTimeline(localContext, localBitmap);
    else
      LogC.errorWithFlagRaw(LOG_TAG, "sharePicture not support shareType.", false);
  }

  @JavascriptInterface
  public void startShare(final String paramString1, final String paramString2, final String paramString3)
  {
    LogC.infoWithFlag("ShareJavaScriptInterface", "ShareJavaScriptInterface startShare.", false);
    if (this.shareInterface == null)
    {
      LogC.errorWithFlagRaw("ShareJavaScriptInterface", "ShareJavaScriptInterface startShare, mActivity is null.", false);
      return;
    }
    // Same steps as setShareData. After the onShareFailed task is queued, dismissShareDialog is
    // called directly on the calling thread, so it can run before that queued task.
    this.shareInterface.shareText(paramString1, paramString2, paramString3);
    UIUtil.runOnUiThread(new Runnable()
    {
      public void run()
      {
        ShareJavaScriptInterface.this.shareInterface.onShareFailed();
      }
    });
    this.shareInterface.dismissShareDialog();
  }

  @JavascriptInterface
  public void startShareImage(boolean paramBoolean, String paramString)
  {
    LogC.infoWithFlag("ShareJavaScriptInterface", "ShareJavaScriptInterface startShareImage.", false);
    if (this.shareInterface == null)
    {
      LogC.errorWithFlagRaw("ShareJavaScriptInterface", "ShareJavaScriptInterface startShareImage, mActivity is null.", false);
      return;
    }
    // Passes the flag and the string to setShareResult unchanged.
    this.shareInterface.setShareResult(paramBoolean, paramString);
  }
}
