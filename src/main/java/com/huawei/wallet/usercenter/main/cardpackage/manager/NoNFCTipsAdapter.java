/*
 * Shows a tip for devices without NFC inside a card page. init starts a worker-thread load of a
 * dictionary config, and loadTipsData parses it into NoNFCTipsInfo, checks its switch and wallet
 * version, prefers a localized title, then posts showTips to the UI thread. initView inflates a
 * ViewStub, sets the title and wires the link text to open the details page in a web view, while
 * reportEvent records exposure and clicks tagged with source. init sets the weak context, root
 * view and source before any later step reads them; in restricted mode init stops and nothing is
 * shown.
 */
package com.huawei.wallet.usercenter.main.cardpackage.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.vmalllogin.CookieSaveManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.usercenter.main.cardpackage.bean.NoNFCTipsInfo;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.HomeServiceCardUtil;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletmain.R;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class NoNFCTipsAdapter
{
    public static final String TAG = NoNFCTipsAdapter.class.getSimpleName();
    
    public static final String EVENT_EXPOSURE_NO_NFC_TIPS = "event_exposure_no_nfc_tips";
    
    public static final String EVENT_CLICK_NO_NFC_TIPS = "event_click_no_nfc_tips";
    
    public static final String PAGE_CARD_LIST = "page_card_list";
    
    public static final String PAGE_ADD_CARD = "page_add_card";
    
    public static final String PAGE_CARD_WALLET = "page_card_wallet";
    
    /**
     * Dictionary name and item key whose value holds the tip config as JSON text.
     */
    public static final String DIC_NO_NFC_TIPS = "dic_no_nfc_tips";
    
    public static final String NO_NFC_TIPS = "no_nfc_tips";
    
    public View rootView;
    
    /**
     * Held weakly so the pending background load does not keep the page's context alive; initView
     * gives up if it has been cleared.
     */
    public WeakReference<Context> contextRef;
    
    /**
     * Copied into every report, both as a parameter and inside the custom log text.
     */
    public String source;
    
    /**
     * Must run before anything else so that initView and reportEvent find these fields set. In
     * restricted mode the fields stay null and no load is started.
     */
    public void init(Context context, View rootView, String source)
    {
        if (CommonUtil.isRestrictedMode())
        {
            LogC.info(TAG, "init stop.");
            return;
        }
        this.contextRef = new WeakReference<>(context);
        this.rootView = rootView;
        this.source = source;
        startLoadTips();
    }

    @UiThread
    public final void initView(@NonNull NoNFCTipsInfo tipsInfo)
    {
        // contextRef is still null when init returned early, and the context may be collected
        // before the UI post runs; both cases fall through to the failure log.
        if (this.contextRef != null)
        {
            Context context = this.contextRef.get();
            if (context != null && this.rootView != null)
            {
                ViewStub ivNoNFCTips = this.rootView.findViewById(R.id.vs_noNFCTips);
                // A stub that cannot be found, for example one already replaced by an earlier
                // inflate, ends the call here before anything is reported.
                if (ivNoNFCTips == null)
                {
                    LogC.e(TAG, "initView init viewStub failed.");
                    return;
                }
                ivNoNFCTips.inflate();
                // Exposure is reported as soon as the stub is inflated, before the title text and
                // click handler are set.
                reportEvent(EVENT_EXPOSURE_NO_NFC_TIPS);
                HwTextView tvTips = this.rootView.findViewById(R.id.tv_tips);
                tvTips.setText(tipsInfo.getTitle());
                HwTextView tvTipsLink = this.rootView.findViewById(R.id.tv_tipsLink);
                // The listener captures the context and tipsInfo of this call, so a click opens
                // the link from this config.
                tvTipsLink.setOnClickListener(view -> onLinkClick(context, tipsInfo, view));
                return;
            }
        }
        LogC.e(TAG, "initView failed.");
    }

    /**
     * Cookies are synced before the web view activity starts, and back navigation inside the
     * opened page is enabled.
     */
    public final void openLink(Context context, String openUrl)
    {
        CookieSaveManager.syncCookie();
        WalletWebViewIntentData cvd = new WalletWebViewIntentData();
        cvd.setUrl(openUrl);
        cvd.setCanGoBack(true);
        WalletWebViewActivity.launch(context, cvd);
    }

    public final void onLinkClick(Context context, NoNFCTipsInfo tipsInfo, View view)
    {
        // A tap judged a double click by the view id only logs; the link opens and the click is
        // reported only when the tap is not a repeat.
        if (WalletDoubleClickUtil.isDoubleClick(view.getId()))
        {
            LogC.info(TAG, "initView onLinkClick isDoubleClick.");
        }
        else
        {
            openLink(context, tipsInfo.getDetailsLink());
            reportEvent(EVENT_CLICK_NO_NFC_TIPS);
        }
    }

    public final void showTips(NoNFCTipsInfo tipsInfo)
    {
        initView(tipsInfo);
    }

    /**
     * Runs off the UI thread. Each failure (empty value, JSON that does not parse, switch off,
     * unsupported wallet version) logs and returns, so the tip simply stays hidden.
     */
    public final void loadTipsData()
    {
        String tipsDataStr = GetDicUtil.getDicItemValue(DIC_NO_NFC_TIPS, NO_NFC_TIPS);
        if (TextUtils.isEmpty(tipsDataStr))
        {
            LogC.e(TAG, "loadTipsData get data error.");
            return;
        }

        NoNFCTipsInfo tipsInfo;
        try
        {
            JSONObject tipsDataJson = new JSONObject(tipsDataStr);
            tipsInfo = new NoNFCTipsInfo(tipsDataJson);
        }
        catch (JSONException e)
        {
            LogC.info(TAG, "loadTipsData parse data error.");
            return;
        }

        if (!tipsInfo.isSwitchValue() || !tipsInfo.isSupportWalletVersion(BaseCommonContext.getAppContext()))
        {
            LogC.info(TAG, "loadTipsData config not support.");
            return;
        }

        // localized title overrides the configured one when present
        String title = HomeServiceCardUtil.getLanguageValue("title",
                HomeServiceCardUtil.parseLanguageConfig(tipsInfo.getLanguage()));
        if (!TextUtils.isEmpty(title))
        {
            tipsInfo.setTitle(title);
        }

        // View work is posted to the UI thread because initView is marked @UiThread.
        UIUtil.runOnUiThread(() -> showTips(tipsInfo));
    }

    public final void startLoadTips()
    {
        // Hands loadTipsData to the shared pool under type 10010, so init returns without waiting
        // for the config.
        ThreadPoolFactory.executeByType(10010, TAG, "loadTipsData", () -> loadTipsData());
    }

    /**
     * Sends two reports for the same event: one with the app context and a source parameter, and
     * one with a custom log. If source is page_card_list, that log reads "source =
     * page_card_list".
     */
    public final void reportEvent(String eventType)
    {
        ReportUtil.newBuilder(eventType).report().setContext(BaseCommonContext.getAppContext())
                .addParam("source", this.source).commit();
        String customLog = "source = " + this.source;
        ReportUtil.newBuilder(eventType).setCustomLog(customLog).commit();
    }
}
