/*
 * Shows an award prompt as a small bottom-left panel after a card is added. onCreate copies the
 * intent extras into fields and a coin-info object, then loads the award page only when its URL is
 * https and registers a JavaScript bridge. The page reads award fields through the bridge getters.
 * onCancel just closes the panel. onOK stores the entered phone number as JSON in extraInfo,
 * submits reportRunnable to a thread pool and closes. That runnable sends the CPLC, issuer,
 * promotion, extra info and award id to the card server.
 */
package com.huawei.nfc.carrera.ui.webview;

import android.annotation.SuppressLint;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import com.huawei.nfc.carrera.constant.ServiceConfig;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.HuaweiCoinInfo;
import com.huawei.nfc.carrera.server.card.impl.ReportMktExtraInfoTask;
import com.huawei.nfc.carrera.server.card.request.ReportMktExtraInfoRequest;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BindCardSuccessDialogActivity extends NFCBaseActivity implements IBindCardSuccessDialogActivity {

    public static final String TAG = BindCardSuccessDialogActivity.class.getSimpleName();

    public H5ContainerView webContainer;

    public String awardsUrl;

    public HuaweiCoinInfo coinInfo;

    public String issuerId;

    public String promotionId;

    /**
     * Stays null until onOK fills it from buildInfosJson; reportRunnable reads it, so onOK must
     * set it before submitting the runnable.
     */
    public String extraInfo;

    /**
     * Runs on a pool thread and blocks there: it queries the CPLC from the secure element, builds
     * the request, posts it through processTask and logs only the returned code.
     */
    public WalletRunnable reportRunnable = new WalletRunnable() {
        @Override
        public void run() {
            String queryCplc = ESEApiFactory.createESEApi(getApplicationContext()).queryCplc();
            ReportMktExtraInfoRequest reportMktExtraInfoRequest = new ReportMktExtraInfoRequest(queryCplc, issuerId);
            reportMktExtraInfoRequest.setPromotionId(promotionId);
            reportMktExtraInfoRequest.setExtraInfo(extraInfo);
            reportMktExtraInfoRequest.setAwardId(coinInfo.getAwardId());
            PackageUtil.getVersionCode(BindCardSuccessDialogActivity.this);
            // The target is the card-info server base URL joined with the client query path.
            String queryClient = ServiceConfig.getCardInfoManageServerUrl() + AddressNameMgr.getClientQuery();
            ReportMktExtraInfoTask reportMktExtraInfoTask = new ReportMktExtraInfoTask(BindCardSuccessDialogActivity.this, queryClient);
            CardServerBaseResponse processTask = reportMktExtraInfoTask.processTask(reportMktExtraInfoRequest);
            LogC.info(BindCardSuccessDialogActivity.TAG, "BindCardSuccessDialogActivity run, response.returnCode=" + processTask.returnCode);
        }
    };

    /**
     * These static accessors take the activity explicitly because the JavaScript bridge is a
     * static nested class; the bridge calls getActivityCoinInfo, setExtraInfo, getReportRunnable
     * and getTag.
     */
    public static String getIssuerId(BindCardSuccessDialogActivity activity) {
        return activity.issuerId;
    }

    public static String getPromotionId(BindCardSuccessDialogActivity activity) {
        return activity.promotionId;
    }

    public static String getExtraInfo(BindCardSuccessDialogActivity activity) {
        return activity.extraInfo;
    }

    /**
     * Returns the same value it stores, so a caller can chain the call.
     */
    public static String setExtraInfo(BindCardSuccessDialogActivity activity, String extraInfo) {
        activity.extraInfo = extraInfo;
        return extraInfo;
    }

    public static HuaweiCoinInfo getCoinInfo(BindCardSuccessDialogActivity activity) {
        return activity.coinInfo;
    }

    public static String getTag() {
        return TAG;
    }

    public static HuaweiCoinInfo getActivityCoinInfo(BindCardSuccessDialogActivity activity) {
        return activity.currentCoinInfo();
    }

    public static WalletRunnable getReportRunnable(BindCardSuccessDialogActivity activity) {
        return activity.reportRunnable;
    }

    private HuaweiCoinInfo currentCoinInfo() {
        return coinInfo;
    }

    /**
     * Returns false and leaves every field null when there are no extras. Otherwise coinInfo is
     * always created, and each missing key yields null for its field, because Bundle.getString
     * returns null for an absent key.
     */
    private boolean initIntentExtras() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        BaseBundle extras = safeIntent.getExtras();
        if (extras == null) {
            return false;
        }
        awardsUrl = extras.getString(AWARDS_URL_KEY);
        issuerId = extras.getString(ISSUER_ID_KEY);
        promotionId = extras.getString(PROMOTION_ID_KEY);
        coinInfo = new HuaweiCoinInfo();
        coinInfo.setAwardId(extras.getString(AWARD_ID_KEY));
        coinInfo.setAwardName(extras.getString(AWARD_NAME_KEY));
        coinInfo.setAwardType(extras.getString(AWARD_TYPE_KEY));
        coinInfo.setAwardCost(extras.getString(AWARD_COST_KEY));
        coinInfo.setAwardObtainLink(extras.getString(OBTAIN_LINK_KEY));
        coinInfo.setCollectInfoType(extras.getString(COLLECT_INFO_TYPE_KEY));
        return true;
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {
        webContainer = findViewById(R.id.add_card_success_dialog_webview);
        // Anything other than a non-empty https URL only logs. The container then loads nothing
        // and no bridge is added, so the panel shows an empty web view.
        if (StringUtil.isEmpty(awardsUrl) || !awardsUrl.startsWith("https://")) {
            LogC.error(TAG, "url not https");
        } else {
            webContainer.setUrl(awardsUrl);
            webContainer.load();
            WebSettings settings = webContainer.getWebView().getSettings();
            // Only the last setCacheMode call takes effect, and value 2 is
            // WebSettings.LOAD_NO_CACHE.
            settings.setCacheMode(1);
            settings.setJavaScriptEnabled(true);
            settings.setCacheMode(2);
            // The bridge is built here, after initIntentExtras, so it captures the coin info
            // filled from the extras. Page scripts reach it under the name hwAwardsDialogJSApi.
            webContainer.getWebView().addJavascriptInterface(new AwardsDialogInnerJavaScriptInterface(this), "hwAwardsDialogJSApi");
        }
    }

    /**
     * Returns the default display width in physical pixels. onAttachedToWindow uses it to size the
     * panel.
     */
    public final int getScreenWidth() {
        WindowManager windowManager = (WindowManager) getSystemService("window");
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }


    /**
     * Reshapes the window into an inset panel. Height -2 is WRAP_CONTENT and gravity 83 is
     * Gravity.BOTTOM|LEFT (80|3). The offsets are dp converted to px and rounded: at density 3.0,
     * y = 55*3+0.5 → 165 and x = 8*3+0.5 → 24, so on a 1080 px screen the width becomes 1080-48 =
     * 1032.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        View decorView = getWindow().getDecorView();
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) decorView.getLayoutParams();
        layoutParams.height = -2;
        layoutParams.gravity = 83;
        layoutParams.y = (int) ((55.0f * getResources().getDisplayMetrics().density) + 0.5f);
        layoutParams.x = (int) ((8.0f * getResources().getDisplayMetrics().density) + 0.5f);
        int screenWidth = getScreenWidth();
        // The panel width is set only when the screen is wider than both side margins together, so
        // it never becomes zero or negative; otherwise the existing width is kept.
        if (screenWidth > layoutParams.x * 2) {
            layoutParams.width = screenWidth - (layoutParams.x * 2);
        }
        getWindowManager().updateViewLayout(decorView, layoutParams);
    }


    /**
     * Order matters: setContentView must come first so findViewById finds the container, and the
     * extras must be read before initViews so the bridge captures coinInfo and the URL check sees
     * awardsUrl.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.nfc_bind_card_success_dialog_activity);
        initIntentExtras();
        initViews();
    }

    /**
     * 中心支付添加卡片后，提示领取华为币的积分兑换弹窗页面
     *
     */
    public static class AwardsDialogInnerJavaScriptInterface {
        /**
         * The bridge holds the activity to finish it and to hand it reportRunnable. It also keeps
         * the coin-info reference read at construction, so it does not see a later replacement of
         * the activity's field.
         */
        public BindCardSuccessDialogActivity activity;

        public HuaweiCoinInfo coinInfo;

        public AwardsDialogInnerJavaScriptInterface(BindCardSuccessDialogActivity bindCardSuccessDialogActivity) {
            activity = bindCardSuccessDialogActivity;
            coinInfo = BindCardSuccessDialogActivity.getActivityCoinInfo(activity);
        }

        /**
         * Wraps the phone number as {"infos":[{"name":"ShopAssitantTeleNum","value":str}]} and
         * returns it as text, or an empty string if building the JSON throws.
         */
        public final String buildInfosJson(String str) {
            JSONObject jSONObject;
            try {
                JSONObject jSONObject2 = new JSONObject();
                JSONArray jSONArray = new JSONArray();
                JSONObject jSONObject3 = new JSONObject();
                jSONObject3.put("name", "ShopAssitantTeleNum");
                jSONObject3.put("value", str);
                jSONArray.put(jSONObject3);
                jSONObject2.put("infos", jSONArray);
                jSONObject = jSONObject2;
            } catch (JSONException e) {
                LogC.error(BindCardSuccessDialogActivity.getTag(), "QueryPayChannelListTask createDataStr, JSONException");
                jSONObject = null;
            }
            if (jSONObject != null) {
                return jSONObject.toString();
            }
            return "";
        }

        /**
         * Like the getters below, this returns an empty string whenever coinInfo or the field is
         * null, so the page always receives a string.
         */
        @JavascriptInterface
        public String getAwardCost() {
            if (coinInfo == null) {
                return "";
            }
            return coinInfo.getAwardCost() == null ? "" : coinInfo.getAwardCost();
        }

        @JavascriptInterface
        public String getAwardID() {
            if (coinInfo == null) {
                return "";
            }
            return coinInfo.getAwardId() == null ? "" : coinInfo.getAwardId();
        }

        @JavascriptInterface
        public String getAwardName() {
            if (coinInfo == null) {
                return "";
            }
            return coinInfo.getAwardName() == null ? "" : coinInfo.getAwardName();
        }

        @JavascriptInterface
        public String getAwardObtainLink() {
            if (coinInfo == null) {
                return "";
            }
            return coinInfo.getAwardObtainLink() == null ? "" : coinInfo.getAwardObtainLink();
        }

        @JavascriptInterface
        public String getAwardType() {
            if (coinInfo == null) {
                return "";
            }
            return coinInfo.getAwardType() == null ? "" : coinInfo.getAwardType();
        }

        @JavascriptInterface
        public String getCollectInfoType() {
            if (coinInfo == null) {
                return "";
            }
            return coinInfo.getCollectInfoType() == null ? "" : coinInfo.getCollectInfoType();
        }

        /**
         * Closes the panel without reporting anything.
         */
        @JavascriptInterface
        public void onCancel() {
            activity.finish();
        }

        /**
         * Stores extraInfo before submitting, because the runnable reads the field. The runnable
         * keeps its own reference to the activity, so the report still goes out after finish().
         */
        @JavascriptInterface
        public void onOK(String str) {
            BindCardSuccessDialogActivity.setExtraInfo(activity, buildInfosJson(str));
            ThreadPoolFactory.submit(10010, BindCardSuccessDialogActivity.getTag(), "onOK", BindCardSuccessDialogActivity.getReportRunnable(activity));
            activity.finish();
        }
    }
}
