/*
 * Builds the no-network panel from the no_net_view layout and handles its two buttons. The
 * constructor inflates the panel, then initViews finds the close image, the refresh button and the
 * footer. A close click calls canGoBack on the weakly held callback; a refresh click passes the
 * activity to BaseLibUtil.jumpToNetworkSetting. Callers add getRootView to their layout, toggle it
 * with show and hide, and size the footer with setBottomPadding.
 */
package com.huawei.wallet.base.webview.nonetview;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.base.webview.base.Constants;
import com.huawei.wallet.base.webview.callback.AWebViewRootViewCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.BaseLibUtil;

import java.lang.ref.WeakReference;

/**
 * No Net View for base common webview, offering to close or to open the network settings.
 *
 */
public class NoNetView extends AWebViewRootViewCallBack implements View.OnClickListener
{
    public static final String TAG = "NoNetView";

    public WeakReference<AWebViewRootViewCallBack> callbackRef;

    public View rootView;

    public View footerView;

    public Activity activity;

    public ImageButton closeButton;

    public Button refreshButton;

    public int refreshButtonId = Constants.INVALID_VALUE;

    public NoNetView(Activity activity, AWebViewRootViewCallBack callback)
    {
        if (activity == null)
        {
            // Returning here leaves rootView null and skips initViews, so show, hide and
            // setBottomPadding do nothing and getRootView returns null.
            LogC.e(TAG, "activity is null", false);
            return;
        }
        this.activity = activity;
        if (callback != null)
        {
            callbackRef = new WeakReference<AWebViewRootViewCallBack>(callback);
        }
        rootView = activity.getLayoutInflater().inflate(R.layout.no_net_view, null);
        initViews(activity);
    }

    /**
     * Needs rootView already inflated; the constructor calls it right after inflation.
     */
    public final void initViews(Activity activity)
    {
        closeButton = (ImageButton) rootView.findViewById(R.id.hwpay_net_un);
        closeButton.setOnClickListener(this);
        int refreshButtonId = R.id.hwpay_net_refresh;
        refreshButton = (Button) rootView.findViewById(refreshButtonId);
        refreshButton.setOnClickListener(this);
        // The layout width comes from the shorter screen side, while the minimum width below is
        // half of what UiUtil.getScreenWidth returns.
        adjustButtonWidth(activity, refreshButton);
        refreshButton.setMinWidth(UiUtil.getScreenWidth(activity) / 2);
        footerView = rootView.findViewById(R.id.view_footer_main_net_error);
        // The local variable shadows the field, so the field only receives the id here.
        this.refreshButtonId = refreshButtonId;
    }

    @Override
    @HAInstrumented
    public void onClick(View view)
    {
        if (view.getId() == R.id.hwpay_net_un)
        {
            if (callbackRef != null)
            {
                AWebViewRootViewCallBack callback = callbackRef.get();
                if (callback != null)
                {
                    // The returned value is ignored; what happens depends wholly on the callback's
                    // override, and the base class default does nothing.
                    callback.canGoBack();
                }
            }
        }
        else if (view.getId() == R.id.hwpay_net_refresh)
        {
            LogC.i(TAG, "begin to jump to setting network", false);
            BaseLibUtil.jumpToNetworkSetting(activity);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    public View getRootView()
    {
        return rootView;
    }

    public int getRefreshButtonId()
    {
        return refreshButtonId;
    }

    public void hide()
    {
        if (rootView != null)
        {
            rootView.setVisibility(View.GONE);
        }
    }

    public void show()
    {
        if (rootView != null)
        {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Despite the name, this sets the footer's height in pixels, so 120 gives a 120 px footer; the
     * special values -1 and -2 act as MATCH_PARENT and WRAP_CONTENT.
     */
    public void setBottomPadding(int bottomHeight)
    {
        if (footerView != null)
        {
            ViewGroup.LayoutParams layoutParams = footerView.getLayoutParams();
            if (layoutParams == null)
            {
                LogC.i(TAG, "commonWebView NoNetView setBottomPadding layoutParams == null", false);
                return;
            }
            layoutParams.height = bottomHeight;
            footerView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Sets the button width to half of the shorter screen side.
     */
    public final void adjustButtonWidth(Context context, Button refreshButton)
    {
        if (refreshButton == null || context == null)
        {
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // For 1080x2340 the width 1080 is kept and the button gets 540; in landscape 2340x1080 the
        // height 1080 is used, giving 540 again; an odd 1081 truncates to 540.
        if (screenWidth >= screenHeight)
        {
            screenWidth = screenHeight;
        }
        refreshButton.getLayoutParams().width = screenWidth / 2;
        refreshButton.requestLayout();
    }
}
