/*
 * Shows a single marquee notice line for bank service announcements or error states. Construction
 * inflates the layout and binds noticeText. showPageWithError fills the line with a resource
 * message and icon. refreshNotice builds the text from a list of bank server entries and, when it
 * has a link, makes a tap open the announcement in the wallet web view. The url field carries that
 * link from refreshNotice to its click handler.
 */
package com.huawei.wallet.business.paychange.function.merge.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.pay.util.Util;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.module.homepage.BankServerInfo;
import com.huawei.wallet.business.paychange.base.util.DoubleClickListener;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.customview.commonview.MarqueeTextView;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.ArrayList;

/**
 * Stop Service View
 */
public class BankAccounTipsView extends LinearLayout {
    public static final String TAG = "BankAccounTipsView";

    public MarqueeTextView noticeText = null;

    /**
     * Announcement link read by the click handler. It persists across refreshNotice calls, because
     * it is only overwritten when an entry has a non-empty URL.
     */
    public String url = "";

    public BankAccounTipsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BankAccounTipsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        LayoutInflater.from(BaseCommonContext.getInstance().
                getApplicationContext()).inflate(R.layout.layout_bank_account_stop_service, this);
        noticeText = findViewById(R.id.tv_stop_service);
    }

    /**
     * The reason code is only logged. tips and icon are resource ids for the text and the leading
     * drawable.
     */
    public void showPageWithError(int reason, int tips, int icon) {
        LogPayChange.info(TAG, "showPageWithError reason = " + reason, false);
        Drawable drawable = getResources().getDrawable(icon);
        // setCompoundDrawables draws using the drawable's existing bounds, so they are set to its
        // minimum size first, otherwise the icon would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        noticeText.setText(tips);
        noticeText.setCompoundDrawables(drawable, null, null, null);
        setVisibility(View.VISIBLE);
    }

    public void refreshNotice(ArrayList<BankServerInfo> bankServerInfos, final Context context) {
        StringBuilder info = new StringBuilder();
        if (!Util.isEmpty(bankServerInfos)) {
            for (BankServerInfo bankServerInfo : bankServerInfos) {
                // The URL is taken before the on-service check, so an entry that is skipped below
                // can still supply the link. When several entries have URLs, the last one wins.
                if (!TextUtils.isEmpty(bankServerInfo.getAnnouncementUrl())) {
                    url = bankServerInfo.getAnnouncementUrl();
                }
                // Example: bank A is on service with no announcement and is skipped, while bank B
                // with announcement "Maintenance" adds it. Announcements are joined with no
                // separator, and a null one adds nothing.
                if (bankServerInfo.isOnService() && TextUtils.isEmpty(bankServerInfo.getAnnouncement())) {
                    LogPayChange.info(TAG, "refreshStopServiceNotice bank is on Service", false);
                    continue;
                }
                info.append(bankServerInfo.getAnnouncement() == null ? "" : bankServerInfo.getAnnouncement());
            }
        }
        // A null or empty list, or one where every entry was skipped or had no text, hides the
        // whole view.
        if (TextUtils.isEmpty(info.toString())) {
            setVisibility(GONE);
        } else {

            setVisibility(View.VISIBLE);
            noticeText.setText(info.toString());
            // Without a URL, no click listener is set here.
            if (!TextUtils.isEmpty(url)) {
                noticeText.setOnClickListener(new DoubleClickListener() {
                    @Override
                    public void onValidClick() {
                        WalletWebViewIntentData webViewIntent = new WalletWebViewIntentData();
                        webViewIntent.setTitle(context.getString(R.string.paychange_bank_title));
                        webViewIntent.setShareEnable(false);
                        webViewIntent.setCanGoBack(true);
                        webViewIntent.setUrl(url);
                        webViewIntent.setBkgNeedAdapterDarkTheme(true);
                        WalletWebViewActivity.launchWalletWebView(context, webViewIntent);
                    }
                });
            }
        }
    }

}
