/*
 * Base layout for the card views that filters clicks before handing them to subclasses. A click is
 * dropped on a fast double click. It is also dropped while the hosting CommonBaseActivity reports
 * no network, and then network settings open instead. Otherwise onViewClicked receives it.
 * Subclasses supply getPrefixTag for logs, and setTags stores two labels for them.
 */
package com.huawei.wallet.business.huaweicard.base.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.base.bi.BusinessTrackAnnotation;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;

public abstract class CommonBaseView extends LinearLayout implements View.OnClickListener {

    public String primaryTag;

    public String secondaryTag;

    public CommonBaseView(Context context) {
        super(context);
    }

    public CommonBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract String getPrefixTag();

    /**
     * Unwraps nested ContextWrappers until one is a FragmentActivity, and returns null when the
     * chain ends without one.
     */
    public FragmentActivity getFragmentActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    @HAInstrumented
    @BusinessTrackAnnotation(widgetType = BusinessTrackAnnotation.BiAnnotationType.CLICKABLE_VIEW)
    public void onClick(View v) {
        // Instrumentation runs for every click, including swallowed ones.
        if (!checkClickAllowed()) {
            onViewClicked(v);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    // returns true when the click is swallowed (fast double click or no network)
    public boolean checkClickAllowed() {
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogHuaweiCard.info(getPrefixTag(), "onClick isFastDoubleClick", false);
            return true;
        }
        Context context = getContext();
        // The network gate applies only when the view's own context is a CommonBaseActivity, with
        // no unwrapping. Under any other context the click is allowed.
        if (!(context instanceof CommonBaseActivity) || ((CommonBaseActivity) context).networkConnected) {
            return false;
        }
        BaseLibUtil.openNetworkSettings(context);
        LogHuaweiCard.info(getPrefixTag(), "onClick jumpToSettings", false);
        return true;
    }

    public void onViewClicked(View view) {
    }

    public void setTags(String primaryTag2, String secondaryTag2) {
        this.primaryTag = primaryTag2;
        this.secondaryTag = secondaryTag2;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
}
