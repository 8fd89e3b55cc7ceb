/*
 * Fetches marketing awards for the issuer of a newly added pass and shows the result as a
 * clickable banner image. The caller builds the manager with the activity, the banner view and the
 * pass record, then calls fetchMarketingActivities, which registers this instance through the
 * static GetMarketingAwardsManager.setCallBack before it requests awards. The awards callback
 * moves onto the UI thread to load the banner and attach its click listener. Tapping the banner
 * opens the award's configured page in the wallet web view, and pressing back there starts
 * PassAddSuccessActivity again with the same pass record. queryMarketingActivities is a separate
 * request that also needs a non-zero card type and does not register the callback.
 */
package com.huawei.wallet.passcommon.business.passui.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewActivityUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.inter.OnBackPressedFinishListener;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.logic.marketing.common.GetMarketingAwardsManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.business.passui.PassAddSuccessActivity;
import com.huawei.wallet.utils.LogUploadOpenCardSuccAwardsInfo;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class PassAddSuccessMarketingActivitiesManager implements GetMarketingAwardsManager.GetMarketingAwardsCallBack {
    /**
     * showBannerImage compares bannerStyle against this value only; any other value, including
     * NO_LIGHT_STYLE or null, selects the pass default image.
     */
    public static final String LIGHT_STYLE = "light";
    public static final String NO_LIGHT_STYLE = "no_light";
    public static final String TAG = "PassAddSuccessMarketingActivitiesManager";
    public Activity activity;
    public String bannerStyle;
    public PassDBInfo passInfo;
    public GetMarketingAwardsManager marketingAwardsManager;
    public ImageView bannerImageView;
    public int cardType;
    public String issuerId;

    public PassAddSuccessMarketingActivitiesManager(Activity activity, String issuerId, int cardType, ImageView bannerImageView, PassDBInfo passInfo, String bannerStyle) {
        this.activity = activity;
        this.issuerId = issuerId;
        this.cardType = cardType;
        this.bannerImageView = bannerImageView;
        this.passInfo = passInfo;
        this.bannerStyle = bannerStyle;
        this.marketingAwardsManager = new GetMarketingAwardsManager(activity);
    }

    /**
     * Posts to the activity's UI thread because showBannerImage changes the ImageView and its
     * click listener, and Android allows view changes only on the main thread.
     */
    @Override
    public void getMarketingAwards(final LogUploadOpenCardSuccAwardsInfo awardsInfo) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PassAddSuccessMarketingActivitiesManager.this.showBannerImage(awardsInfo);
            }
        });
    }

    /**
     * Needs a non-empty issuerId; with none it only logs, so the banner keeps whatever the layout
     * already shows.
     */
    public void fetchMarketingActivities() {
        if (!TextUtils.isEmpty(this.issuerId)) {
            LogC.info(TAG, "begin to get marketing Activities", false);
            // The callback is registered before the request starts so that the awards result
            // reaches this instance's getMarketingAwards.
            GetMarketingAwardsManager.setCallBack(this);
            this.marketingAwardsManager.getMarketingAwards(this.issuerId);
            return;
        }
        LogC.info(TAG, "issuerId is null", false);
    }

    /**
     * Returns early when issuerId is null or empty or when cardType is 0; unlike
     * fetchMarketingActivities it does not register this instance as the callback.
     */
    public void queryMarketingActivities() {
        if (TextUtils.isEmpty(this.issuerId) || this.cardType == 0) {
            LogC.info(TAG, "issuerId is null or cardType is 0", false);
            return;
        }
        LogC.info(TAG, "begin to query marketing Activities", false);
        this.marketingAwardsManager.queryMarketingAwards(this.issuerId, this.cardType);
    }

    /**
     * info must be non-null because its icon URL is read without a check; the same object is
     * captured by the click listener for later navigation.
     */
    public final void showBannerImage(LogUploadOpenCardSuccAwardsInfo info) {
        RequestOptions options;
        LogC.info(TAG, "show banner image", false);
        // Placeholder, fallback and error all use one drawable per style, so the banner shows that
        // default while loading, when the URL is null and when the load fails.
        if (LIGHT_STYLE.equals(this.bannerStyle)) {
            options = new RequestOptions().placeholder(R.drawable.servicecard_default_image).fallback(R.drawable.servicecard_default_image).error(R.drawable.servicecard_default_image);
        } else {
            options = new RequestOptions().placeholder(com.huawei.base.R.drawable.pass_activities_bg_default_image).fallback(com.huawei.base.R.drawable.pass_activities_bg_default_image).error(com.huawei.base.R.drawable.pass_activities_bg_default_image);
        }
        WalletImageLoader.loadImage(new WalletImageRequest(true, "PassAddSuccessMarketingActivitiesManager_setBannerData_banner_imageview", this.activity, this.bannerImageView).setUrl(info.getIconUrl()).setRequestOptions(options));
        // Replaces any earlier listener, so a click always opens the award from the most recent
        // callback.
        this.bannerImageView.setOnClickListener(new MarkertingViewClickListener(info));
    }

    public class MarkertingViewClickListener implements View.OnClickListener {
        public LogUploadOpenCardSuccAwardsInfo awardsInfo;

        public MarkertingViewClickListener(LogUploadOpenCardSuccAwardsInfo awardsInfo) {
            this.awardsInfo = awardsInfo;
        }

        @Override // android.view.View.OnClickListener
        @HAInstrumented
        public void onClick(View v) {
            // A null award skips navigation, but the click is still reported to analytics on the
            // next line.
            if (this.awardsInfo != null) {
                PassAddSuccessMarketingActivitiesManager.this.openBannerPage(this.awardsInfo);
            }
            ViewClickInstrumentation.clickOnView(v);
        }
    }

    public final void openBannerPage(LogUploadOpenCardSuccAwardsInfo awardsInfo) {
        LogC.info(TAG, "click banner image", false);
        // An award with no config path gets no page to open, so the click only logs.
        if (TextUtils.isEmpty(awardsInfo.getUploadConfigPath())) {
            LogC.info(TAG, "uploadConfigPath is null, enable to click.", false);
            return;
        }
        WalletWebViewIntentData webViewIntentData = new WalletWebViewIntentData();
        webViewIntentData.setUrl(awardsInfo.getUploadConfigPath());
        webViewIntentData.setTitle(awardsInfo.getDisplayText());
        webViewIntentData.setCanGoBack(true);
        webViewIntentData.setDicName("awards");
        // The JavaScript interfaces exposed to the page are chosen from the award name rather than
        // the URL.
        webViewIntentData.setJsObjList(WalletWebViewActivityUtil.createJsInterfacesForUrl(awardsInfo.getAwardName()));
        // Back from the award page restarts PassAddSuccessActivity with the stored pass record
        // under the "passdata" key, which is the same key PassCardAddManager uses, so the success
        // screen can rebuild itself.
        webViewIntentData.setBackPressedFinishListener(new OnBackPressedFinishListener() {
            @Override // com.huawei.wallet.base.module.webview.inter.OnBackPressedFinishListener
            public void onBackPressedFinish(WalletWebViewActivity activity) {
                Intent intent = new Intent();
                intent.setClass(activity, PassAddSuccessActivity.class);
                intent.putExtra("passdata", PassAddSuccessMarketingActivitiesManager.this.passInfo);
                SafeStartActivityUtil.startActivityPlain(activity, intent);
            }
        });
        WalletWebViewActivity.launchWalletWebView(this.activity, webViewIntentData);
    }
}
