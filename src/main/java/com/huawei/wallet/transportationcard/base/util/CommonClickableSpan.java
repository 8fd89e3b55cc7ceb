/*
 * A clickable text span drawn in the wallet theme colour without an underline. When tapped, it
 * either runs a caller-supplied listener or opens its URL in the wallet web view. Both click paths
 * report the click to the analytics instrumentation afterwards.
 */
package com.huawei.wallet.transportationcard.base.util;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.StringUtil;

public class CommonClickableSpan extends ClickableSpan {
    public static final String TAG = "CommonClickableSpan";
    public final Context context;

    public final String url;
    public int color;
    public View.OnClickListener clickCallBack;

    /**
     * The colour is read from resources here, so context must not be null. setTextColor can
     * replace the colour later, and the change shows the next time the span is drawn.
     */
    public CommonClickableSpan(Context context, String str) {
        this.context = context;
        this.url = str;
        setTextColor(context.getResources().getColor(R.color.wallet_revision_theme_color));
    }

    /**
     * A blank URL is ignored with a log. The page is titled with the app name, and the URL passes
     * through TransportCommonUtil.normalizeUrl before launch. The page background follows the
     * current dark-theme state.
     */
    public final void openWebview(String url) {
        if (StringUtil.isEmpty(url, true)) {
            LogC.info(TAG, "goIntoWebview, url is empty.");
            return;
        }
        if (context == null) {
            LogC.info(TAG, "mContext is null.");
            return;
        }
        WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
        walletWebViewIntentData.setTitle(context.getString(com.huawei.wallet.transportationcard.R.string.app_name));
        url = TransportCommonUtil.normalizeUrl(url);
        walletWebViewIntentData.setUrl(url);
        walletWebViewIntentData.setBkgNeedAdapterDarkTheme(BaseActionBarUtil.isDarkTheme(context));
        WalletWebViewActivity.launchWalletWebView(context, walletWebViewIntentData);
    }

    public void setTextColor(int color) {
        this.color = color;
    }

    @Override
    @HAInstrumented
    public void onClick(@NonNull View view) {
        // A set listener replaces the default behaviour entirely, so url is not opened. Passing
        // null to setOnClickCallBack restores it.
        if (clickCallBack != null) {
            clickCallBack.onClick(view);
            ViewClickInstrumentation.clickOnView(view);
        } else {
            openWebview(url);
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    public void setOnClickCallBack(View.OnClickListener onClickCallBack) {
        this.clickCallBack = onClickCallBack;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // The superclass applies link styling first; the colour and the underline are then
        // overridden here.
        ds.setColor(color);
        ds.setUnderlineText(false);
    }

}
