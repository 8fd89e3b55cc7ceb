/*
 * Binds a title text and an error layout found in a given root view, and forwards a click on
 * either to a registered listener as an error code. setErrorText stores the code together with its
 * message, while setTitle resets it to DEFAULT_ERROR_CODE, so a click after a plain title reports
 * 0.
 */
package com.huawei.wallet.business.paychange.base.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.business.paychange.R;

public class HeadErrorView implements View.OnClickListener {
    public static final int DEFAULT_ERROR_CODE = 0;

    public TextView titleView;

    public LinearLayout errorLayout;

    public int errorCode = DEFAULT_ERROR_CODE;

    public HeadErrorClickListener clickListener;

    public TextView getTitleView() {
        return titleView;
    }

    public interface HeadErrorClickListener {
        void onErrorClick(int errorCode);
    }

    /**
     * bindViews sets listeners on both views with no null check, so rootView must contain both
     * ids.
     */
    public HeadErrorView(View rootView) {
        bindViews(rootView);
    }

    public HeadErrorView(View rootView, String title) {
        bindViews(rootView);
        setTitle(title);
    }

    public final void bindViews(View rootView) {
        titleView = rootView.findViewById(R.id.paychange_layout_item_title);
        errorLayout = rootView.findViewById(R.id.layout_head_error);
        setClickListeners();
    }

    public void setClickListener(HeadErrorClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setLayoutVisibility(int visibility) {
        // Null check keeps this a no-op when the layout id was absent.
        if(errorLayout != null) {
            errorLayout.setVisibility(visibility);
        }
    }

    public final void setClickListeners() {
        titleView.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
    }

    public final void setTitle(String title) {
        if(titleView != null) {
            // Resetting the code lets the listener tell a plain title from an error message.
            errorCode = DEFAULT_ERROR_CODE;
            titleView.setText(title);
        }
    }

    public void setErrorText(String errorTip, int errorCode) {
        if(titleView != null) {
            this.errorCode = errorCode;
            titleView.setText(errorTip);
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // With no listener registered, a click is only recorded.
        if(clickListener != null) {
            clickListener.onErrorClick(errorCode);
        }
        ViewClickInstrumentation.clickOnView(v);
    }
}
