/*
 * A SafeWebView that scrolls itself to the top when the platform's status-bar click broadcast
 * arrives or when the scrollToTop callback is invoked. Attaching to a window registers a
 * SafeBroadcastReceiver for that action, guarded by the matching permission, and detaching
 * unregisters it, so the view listens only while attached. Both entry points end in animateToTop,
 * which animates the native scroll offset and, on devices not classed as other phones, also asks
 * the page script to scroll.
 */
package com.huawei.wallet.base.module.webview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.huawei.hianalytics.visual.autocollect.instrument.WebViewInstrumentation;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.platform.PlatformActionUtil;
import com.huawei.wallet.platform.PlatformPermissionUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import huawei.android.widget.ScrollCallback;

public class ScrollSafeWebView
  extends SafeWebView
  implements ScrollCallback
{
  /**
   * Both values are resolved once, when the class loads. The action filters broadcasts, and the
   * permission limits registration to senders holding it.
   */
  public static final String SCROLL_TOP_ACTION = PlatformActionUtil.getClickStatusbarAction();
  public static final String SCROLL_PERMISSION = PlatformPermissionUtil.getClickStatusbarPermission();
  public static final String TAG = ScrollSafeWebView.class.getSimpleName();
  public ScrollToSafeWebViewReceiver receiver;
  public Context receiverContext;
  
  public ScrollSafeWebView(Context context)
  {
    this(context, null);
  }
  
  public ScrollSafeWebView(Context context, AttributeSet attributeSet)
  {
    super(context, attributeSet);
  }
  
  public static String getScrollTopAction()
  {
    return SCROLL_TOP_ACTION;
  }
  
  public static String getLogTag()
  {
    return TAG;
  }
  
  /**
   * Static hop used by the inner receiver to reach the outer view's animation.
   */
  public static void invokeScrollToTop(ScrollSafeWebView webView)
  {
    webView.animateToTop();
  }
  
  public final void animateToTop()
  {
    // Animates the scrollY property from the current offset down to 0 over 600 ms at constant
    // speed; ObjectAnimator applies it through setScrollY.
    ObjectAnimator animator = ObjectAnimator.ofInt(this, "scrollY", new int[] { getScrollY(), 0 });
    animator.setInterpolator(new LinearInterpolator());
    animator.setDuration(600L).start();
    if (!PhoneDeviceUtil.isOtherPhone()) {
      try
      {
        // Calls the page's scrollToTopHtml function, and passes the same url to the analytics
        // instrumentation hook. Exceptions are logged and swallowed, so the native animation
        // already started is unaffected.
        loadUrl("javascript:scrollToTopHtml()");
        WebViewInstrumentation.loadUrl(this, "javascript:scrollToTopHtml()");
        return;
      }
      catch (RuntimeException runtimeException)
      {
        LogC.error(TAG, "javascript:scrollToTopHtml() RuntimeException");
        return;
      }
      catch (Exception exception)
      {
        LogC.error(TAG, "javascript:scrollToTopHtml() Exception");
        return;
      }
    }
  }
  
  @Override
  public void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    // A new receiver is created on each attach, and the context is kept so that detach unregisters
    // from the same one.
    this.receiver = new ScrollToSafeWebViewReceiver();
    this.receiverContext = getContext();
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(SCROLL_TOP_ACTION);
    this.receiverContext.registerReceiver(this.receiver, intentFilter, SCROLL_PERMISSION, null);
  }
  
  @Override
  public void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    // The guard covers detaching without a prior attach. Nulling the receiver stops a second
    // detach from unregistering twice.
    if ((this.receiverContext != null) && (this.receiver != null))
    {
      this.receiverContext.unregisterReceiver(this.receiver);
      this.receiver = null;
    }
  }
  
  @Override
  public void scrollToTop()
  {
    animateToTop();
  }
  
  public class ScrollToSafeWebViewReceiver
    extends SafeBroadcastReceiver
  {
    private ScrollToSafeWebViewReceiver() {}
    
    @Override
    public void onReceiveMsg(Context context, Intent intent)
    {
      // Checks the action again even though the intent filter already limits it.
      if ((intent != null) && (ScrollSafeWebView.getScrollTopAction().equals(intent.getAction())))
      {
        LogC.infoWithFlag(ScrollSafeWebView.getLogTag(), "onReceiveMsg", false);
        ScrollSafeWebView.invokeScrollToTop(ScrollSafeWebView.this);
      }
    }
  }
}
