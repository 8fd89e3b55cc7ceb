/*
 * Makes a span of text open an in-app web page. A tap passes the stored title and URL to
 * openWebView, which launches the wallet web view activity. Drawing uses the wallet theme color
 * without underline. All three fields are fixed at construction and read only by the click and
 * draw paths.
 */
package com.huawei.nfc.carrera.ui.bus.util;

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
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.StringUtil;

public class ClickableWebSpan extends ClickableSpan {
    public final Context context;
    public final String title;
    public final String url;

    public ClickableWebSpan(Context context, String title, String url) {
        this.context = context;
        this.title = title;
        this.url = url;
    }

    /**
     * Logs and returns when StringUtil.isEmpty with its true flag holds for either the title or
     * the URL, so nothing opens. Otherwise the URL goes through TransportCommonUtil.formatUrl
     * before launch. The page background is set to follow dark theme when the context is in dark
     * mode.
     */
    public void openWebView(String title, String url) {
        if (StringUtil.isEmpty(title, true) || StringUtil.isEmpty(url, true)) {
            LogC.info("ClickableWebSpan", "goIntoWebview, title or url is empty.");
            return;
        }
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setTitle(title);
        intentData.setUrl(TransportCommonUtil.formatUrl(url));
        intentData.setBkgNeedAdapterDarkTheme(BaseActionBarUtil.isDarkMode(context));
        WalletWebViewActivity.launchWalletWebView(context, intentData);
    }

    @HAInstrumented
    @Override
    public void onClick(@NonNull View widget) {
        LogC.info("ClickableWebSpan", "onClick");
        // openWebView takes its title and URL as arguments, so the click passes the fields set at
        // construction.
        openWebView(title, url);
        ViewClickInstrumentation.clickOnView(widget);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        // The color is fixed to the wallet theme color, read through Resources.getColor, instead
        // of a color resource chosen at construction as in ClickTelSpan.
        ds.setColor(context.getResources().getColor(R.color.wallet_theme_color));
        ds.setUnderlineText(false);
    }
}
