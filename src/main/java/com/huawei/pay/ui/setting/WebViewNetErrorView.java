/*
 * Custom vertical LinearLayout that shows a network-error screen inside web views, built from
 * webview_neterror_layout. Every constructor calls initView, so the three public child views are
 * bound before any setter runs. The refresh button always opens the system network settings.
 * Callers can attach their own click listener to the error icon and reason text, and can adjust
 * the button margins for the home-screen placement.
 */
package com.huawei.pay.ui.setting;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.BaseLibUtil;

public class WebViewNetErrorView extends LinearLayout
{
    public Button refreshButton = null;

    public ImageButton netUnButton;
    
    public TextView errorReasonText;

    public WebViewNetErrorView(Context context)
    {
        super(context);
        initView();
    }

    public WebViewNetErrorView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    public WebViewNetErrorView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView()
    {
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.webview_neterror_layout, this);
        refreshButton = findViewById(R.id.hwpay_net_refresh);
        refreshButton.setOnClickListener(new OnClickListener()
        {
            @Override
            @HAInstrumented
            public void onClick(View v)
            {
                // Opens network settings and then reports the click to the analytics
                // instrumentation.
                BaseLibUtil.openNetworkSettings(getContext());
                ViewClickInstrumentation.clickOnView(v);
            }
        });

        int screenWidth = ScreenUtil.getScreenWidth(getContext());
        // Example: a 1080 px wide screen gives the button a minimum width of 540 px.
        int halfScreenWidth = screenWidth / 2;
        refreshButton.setMinWidth(halfScreenWidth);

        netUnButton = (ImageButton) findViewById(R.id.hwpay_net_un);
        errorReasonText = (TextView) findViewById(R.id.hwpay_net_error_reason);
    }
    
    public void setFlagComeFrom(String comeFrom){
        // Only "WalletHome" changes the layout: an 80 dp bottom margin and the other three margins
        // set to zero.
        if(TextUtils.equals(comeFrom, "WalletHome")){
            Button button = (Button) findViewById(R.id.hwpay_net_refresh);
            LayoutParams params = (LayoutParams) button.getLayoutParams();
            params.bottomMargin = UiUtil.dpToPx(getContext(), 80.0F);

            params.topMargin = 0;
            params.rightMargin = 0;
            params.leftMargin = 0;
            button.setLayoutParams(params);
        }
    }

    public void setNetRefreshButtonClickListener(OnClickListener listener)
    {
        // The listener goes to the icon and the reason text only; the refresh button keeps its
        // network-settings handler.
        netUnButton.setOnClickListener(listener);
        errorReasonText.setOnClickListener(listener);
    }
}
