/*
 * Handles the scroll-to-top broadcast by scrolling its one target view back to the top. It picks
 * the call by the view's concrete type. scrollEnabled gates every message and is switched through
 * setScrollEnabled or its three aliases. Registration is done by RegisterReceiverUtil.
 */
package com.huawei.wallet.customview.receiver;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.huawei.hianalytics.visual.autocollect.instrument.WebViewInstrumentation;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.wallet.customview.constant.ScrollToTopReceiverConstant;
import com.huawei.wallet.customview.widget.ScrollToTopGridView;
import com.huawei.wallet.customview.widget.ScrollToTopListView;
import com.huawei.wallet.customview.widget.ScrollToTopNestedScrollView;
import com.huawei.wallet.customview.widget.ScrollToTopRecyclerView;
import com.huawei.wallet.customview.widget.ScrollToTopScrollView;
import com.huawei.wallet.customview.widget.SlideBackScrollView;

/**
 * 顶部点击回到置顶
 */
public class ScrollToTopReceiver extends SafeBroadcastReceiver {

    // 每个需要支持快速返回顶部动画针对的都不同
    public View scrollTarget;
    /**
     * Public and read on each message, so callers may flip it directly or through the setters.
     */
    public boolean scrollEnabled;

    /**
     * ScrollToTopReceiver constructor
     * @param target 滚动的对象
     * @param enabled 是否使用
     */
    public ScrollToTopReceiver(View target, boolean enabled) {
        this.scrollTarget = target;
        this.scrollEnabled = enabled;
    }

    /**
     * 设置是否有效
     * @param enabled 是否有效
     */
    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    @Override
    public void onReceiveMsg(Context context, Intent intent) {
        // Acts only when enabled, when a target exists, and when the intent carries exactly the
        // scroll-to-top action. Anything else is ignored silently.
        if (scrollEnabled && scrollTarget != null && intent != null && ScrollToTopReceiverConstant.scrollToTopAction.equals(intent.getAction())) {
            // Branches are tested in order and the first matching type wins, so a view matching
            // two branches takes the earlier one.
            if (scrollTarget instanceof ScrollToTopScrollView) {

                ScrollToTopScrollView scrollView = (ScrollToTopScrollView) scrollTarget;
                scrollView.scrollToTop();

            } else if (scrollTarget instanceof ScrollToTopNestedScrollView) {
                ScrollToTopNestedScrollView scrollView = (ScrollToTopNestedScrollView) scrollTarget;
                scrollView.scrollToTop();
            } else if (scrollTarget instanceof ScrollToTopListView) {
                ScrollToTopListView listView = (ScrollToTopListView) scrollTarget;
                listView.scrollToTop();
            } else if (scrollTarget instanceof ScrollToTopGridView) {
                ScrollToTopGridView gridView = (ScrollToTopGridView) scrollTarget;
                gridView.scrollToTop();
            } else if (scrollTarget instanceof ScrollToTopRecyclerView) {
                ScrollToTopRecyclerView recyclerView = (ScrollToTopRecyclerView) scrollTarget;
                recyclerView.scrollToTop();
            } else if (scrollTarget instanceof SlideBackScrollView) {
                SlideBackScrollView scrollView = (SlideBackScrollView) scrollTarget;
                scrollView.scrollToTop();
            } else if (scrollTarget instanceof WebView) {
                WebView webView = (WebView) scrollTarget;
                // without the javascript: scheme loadUrl would navigate away instead of running the script
                String js = "javascript:window.scrollTo({left:0,top:0,behavior:'smooth'})";
                // The script asks the page to scroll smoothly to its top-left corner rather than
                // jumping there.
                webView.loadUrl(js);
                WebViewInstrumentation.loadUrl(webView,js);
            } else {
                // Any other View jumps straight to (0, 0) without animation, using plain View
                // scrolling.
                scrollTarget.scrollTo(0, 0);
            }
        }
    }

    // Fragments enable scrolling while they are shown.
    public void setResume(boolean enabled) {
        setScrollEnabled(enabled);
    }

    /**
     * Delegates to setScrollEnabled.
     */
    public void setActive(boolean enabled) {
        setScrollEnabled(enabled);
    }

    /**
     * Delegates to setScrollEnabled.
     */
    public void a(boolean enabled) {
        setScrollEnabled(enabled);
    }
}
