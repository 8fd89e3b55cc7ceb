/*
 * Builds the error panel from the huawei_query_fail layout and acts as its click listener. The
 * constructor inflates the panel, wires the retry image to onClick and keeps the callback only
 * through a WeakReference, so the panel does not keep it alive. Callers place getRootView in their
 * layout and toggle it with show, hide or dismiss. A click on the retry image calls
 * onLoadingState(false) on the callback if it still exists.
 */
package com.huawei.wallet.base.webview.errorview;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.base.webview.base.Constants;
import com.huawei.wallet.base.webview.callback.AWebViewRootViewCallBack;
import com.huawei.wallet.commonbase.log.LogC;

import java.lang.ref.WeakReference;

/**
 * This View is displayed on a request error. Clicking its retry image
 * notifies the callback.
 *
 */
public class ErrorView extends AWebViewRootViewCallBack implements View.OnClickListener
{
    public static final String TAG = "ErrorView";

    /**
     * Null when no callback was given, and its target may be cleared by garbage collection;
     * onClick checks both.
     */
    public WeakReference<AWebViewRootViewCallBack> callbackRef;

    public RelativeLayout rootLayout;

    public TextView messageView;

    public ImageButton retryButton;

    /**
     * Stays -1 when the constructor returns early on a null activity.
     */
    public int retryButtonId = Constants.INVALID_VALUE;

    public ErrorView(Activity activity, AWebViewRootViewCallBack callback)
    {
        if (activity == null)
        {
            // Returning here leaves every view field null; show, hide, dismiss and the message
            // setters then do nothing, and getRootView returns null.
            LogC.e(TAG, "activity is null", false);
            return;
        }
        if (callback != null)
        {
            callbackRef = new WeakReference<AWebViewRootViewCallBack>(callback);
        }
        // Inflating with a null parent means the root's XML layout parameters are not applied
        // until a caller adds it to a parent.
        rootLayout = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.huawei_query_fail, null);
        int imageViewId = R.id.hwpay_query_fail_image;
        retryButton = (ImageButton) rootLayout.findViewById(imageViewId);
        retryButton.setOnClickListener(this);
        retryButtonId = imageViewId;
        messageView = (TextView) rootLayout.findViewById(R.id.hwpay_query_fail_text);
    }

    public void dismiss()
    {
        if (rootLayout != null)
        {
            rootLayout.setVisibility(View.GONE);
        }
    }

    public View getRootView()
    {
        return rootLayout;
    }

    public int getRetryButtonId()
    {
        return retryButtonId;
    }

    public void setMessage(int msgResId)
    {
        if (messageView != null)
        {
            messageView.setText(msgResId);
        }
    }

    public void setMessageText(String message)
    {
        if (messageView != null)
        {
            messageView.setText(message);
        }
    }

    public void hide()
    {
        if (rootLayout != null)
        {
            rootLayout.setVisibility(View.GONE);
        }
    }

    public void show()
    {
        if (rootLayout != null)
        {
            rootLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @HAInstrumented
    @Override
    public void onClick(View view)
    {
        // Clicks from any other view skip the callback but still reach the instrumentation call
        // below.
        if (view.getId() == R.id.hwpay_query_fail_image)
        {
            if (callbackRef != null)
            {
                AWebViewRootViewCallBack callback = callbackRef.get();
                if (callback != null)
                {
                    callback.onLoadingState(false);
                }
            }
        }
        ViewClickInstrumentation.clickOnView(view);
    }
}
