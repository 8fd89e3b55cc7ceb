/*
 * Makes a span of text clickable so that a tap opens a web page in the wallet's web view screen,
 * using the title and URL fixed at construction. Each click first goes through a repeat-click
 * check keyed on the view id. A repeat is only reported to click instrumentation. A first click
 * builds the intent data, launches the web view and then reports the click. The span is drawn in
 * the theme colour with no underline.
 */
package com.huawei.nfc.carrera.ui.bus.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;

public class OpenWebViewClickableSpan extends ClickableSpan {
    public final Context context;
    /**
     * Copied into the intent data on each click; the field is not final, so changing it affects
     * later clicks.
     */
    public boolean mBkgNeedAdapterDarkTheme;
    public final String title;

    public final String url;

    /**
     * Defaults the dark-theme background flag to false.
     */
    public OpenWebViewClickableSpan(Context context, String title, String url) {
        this(context, title, url, false);
    }

    public OpenWebViewClickableSpan(Context context, String title, String url, boolean bkgNeedAdapterDarkTheme) {
        this.context = context;
        this.title = title;
        this.url = url;
        this.mBkgNeedAdapterDarkTheme = bkgNeedAdapterDarkTheme;
    }

    /**
     * Takes the title and URL as arguments instead of reading the fields, so any page can be
     * opened. Back navigation is always allowed, and the dark-theme flag is read when the method
     * is called.
     */
    public final void openWebPage(String title2, String url2) {
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setUrl(url2);
        intentData.setTitle(title2);
        intentData.setCanGoBack(true);
        intentData.setBkgNeedAdapterDarkTheme(this.mBkgNeedAdapterDarkTheme);
        WalletWebViewActivity.launchWalletWebView(this.context, intentData);
    }

    @Override
    @HAInstrumented
    public void onClick(@NonNull View v) {
        // A repeated click on the same view id skips the page launch but is still passed to the
        // instrumentation before returning, so both paths report the click.
        if (WalletDoubleClickUtil.isRepeatIntClick(v.getId())) {
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        LogC.debugWithFlag("OpenWebViewClickableSpan", " OpenWebViewClickableSpan clicked.", false);
        openWebPage(this.title, this.url);
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Replaces the link colour and turns off the underline that ClickableSpan draws by
        // default.
        ds.setColor(this.context.getResources().getColor(R.color.wallet_revision_theme_color));
        ds.setUnderlineText(false);
    }
}
