/*
 * Loads and shows a marketing banner for a newly added pass. The caller first reports the card
 * opening with queryMarketingActivities. Then getMarketingActivities registers this object through
 * a static setter as the awards callback and asks GetMarketingAwardsManager for awards. The answer
 * arrives in getMarketingAwards, which moves to the UI thread to load the banner image through
 * HwGlideUtil and attach a click listener. A click opens the award page in WalletWebViewActivity,
 * and pressing back there reopens PassAddSuccessActivity with the same pass record.
 */
package com.huawei.wallet.base.pass.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewActivityUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.inter.OnBackPressedFinishListener;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.util.HwGlideUtil;
import com.huawei.wallet.logic.marketing.common.GetMarketingAwardsManager;
import com.huawei.wallet.utils.LogUploadOpenCardSuccAwardsInfo;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class PassAddSuccessMarketingActivitiesManager implements GetMarketingAwardsManager.GetMarketingAwardsCallBack {
    private static final String TAG = "PassAddSuccessMarketingActivitiesManager";
    /**
     * Background types compared in showBannerImage; any value other than TYPE_BG_COLOR_LIGHT,
     * including null, selects the pass activities placeholder image.
     */
    public static final String TYPE_BG_COLOR_LIGHT = "light";
    public static final String TYPE_BG_COLOR_NOT_LIGHT = "no_light";
    private Activity activity;
    private ImageView bannerView;
    private GetMarketingAwardsManager getMarketingAwardsManager;
    private String backgroundType;
    private int cardType;
    /**
     * Used as the issuer id for both requests; PassAddSuccessActivity passes the pass type group
     * here.
     */
    private String issuerId;
    private PassDBInfo passDBInfo;

    /**
     * Binds one awards record to the banner; if the record is null, a click does nothing.
     */
    class MarkertingViewClickListener implements View.OnClickListener {
        private LogUploadOpenCardSuccAwardsInfo awardsInfo;

        public MarkertingViewClickListener(LogUploadOpenCardSuccAwardsInfo logUploadOpenCardSuccAwardsInfo) {
            this.awardsInfo = logUploadOpenCardSuccAwardsInfo;
        }

        @Override
        public void onClick(View view) {
            LogUploadOpenCardSuccAwardsInfo logUploadOpenCardSuccAwardsInfo = this.awardsInfo;
            if (logUploadOpenCardSuccAwardsInfo != null) {
                PassAddSuccessMarketingActivitiesManager.this.onBannerClick(logUploadOpenCardSuccAwardsInfo);
            }
        }
    }

    public PassAddSuccessMarketingActivitiesManager(Activity activity, String str, int i, ImageView imageView, PassDBInfo passDBInfo, String str2) {
        this.activity = activity;
        this.issuerId = str;
        this.cardType = i;
        this.bannerView = imageView;
        this.passDBInfo = passDBInfo;
        this.backgroundType = str2;
        this.getMarketingAwardsManager = new GetMarketingAwardsManager(activity);
    }

    public void queryMarketingActivities() {
        // An empty issuer id or a card type of 0 skips the report; the fetch below checks only the
        // issuer id, so it can still run when this method returns early.
        if (TextUtils.isEmpty(this.issuerId) || this.cardType == 0) {
            LogC.i(TAG, "issuerId is null or cardType is 0", false);
            return;
        }
        LogC.i(TAG, "begin to query marketing Activities", false);
        this.getMarketingAwardsManager.reportOpenCard(this.issuerId, this.cardType);
    }

    public void getMarketingActivities() {
        if (TextUtils.isEmpty(this.issuerId)) {
            LogC.i(TAG, "issuerId is null", false);
            return;
        }
        LogC.i(TAG, "begin to get marketing Activities", false);
        // The callback is registered before getAwardsInfo is called, so it is in place for that
        // request's answer.
        GetMarketingAwardsManager.setGetMarketingCallBack(this);
        this.getMarketingAwardsManager.getAwardsInfo(this.issuerId);
    }

    @Override
    public void getMarketingAwards(final LogUploadOpenCardSuccAwardsInfo logUploadOpenCardSuccAwardsInfo) {
        // Posts to the UI thread because showBannerImage changes the banner view, which the
        // platform allows only from the UI thread.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PassAddSuccessMarketingActivitiesManager.this.showBannerImage(logUploadOpenCardSuccAwardsInfo);
            }
        });
    }

    private void showBannerImage(LogUploadOpenCardSuccAwardsInfo logUploadOpenCardSuccAwardsInfo) {
        LogC.i(TAG, "show banner image", false);
        // A "light" background uses the service card default image and anything else uses the pass
        // activities default; in both cases the same drawable serves as placeholder, fallback and
        // error image.
        if (TYPE_BG_COLOR_LIGHT.equals(this.backgroundType)) {
            RequestOptions options = new RequestOptions().placeholder(R.drawable.servicecard_default_image).fallback(R.drawable.servicecard_default_image).error(R.drawable.servicecard_default_image);
            HwGlideUtil.loadImage(this.activity, logUploadOpenCardSuccAwardsInfo.getUploadObsPath(), this.bannerView, options);
        } else {
            RequestOptions options2 = new RequestOptions().placeholder(com.huawei.base.R.drawable.pass_activities_bg_default_image).fallback(com.huawei.base.R.drawable.pass_activities_bg_default_image).error(com.huawei.base.R.drawable.pass_activities_bg_default_image);
            HwGlideUtil.loadImage(this.activity, logUploadOpenCardSuccAwardsInfo.getUploadObsPath(), this.bannerView, options2);
        }
        // The listener is attached right after the load starts, so the banner is clickable even
        // while the placeholder is still shown.
        this.bannerView.setOnClickListener(new MarkertingViewClickListener(logUploadOpenCardSuccAwardsInfo));
    }

    private void onBannerClick(LogUploadOpenCardSuccAwardsInfo logUploadOpenCardSuccAwardsInfo) {
        LogC.i(TAG, "click banner image", false);
        // Without a config path the click only logs and opens nothing.
        if (TextUtils.isEmpty(logUploadOpenCardSuccAwardsInfo.getUploadConfigPath())) {
            LogC.i(TAG, "uploadConfigPath is null, enable to click.", false);
            return;
        }
        WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
        walletWebViewIntentData.setUrl(logUploadOpenCardSuccAwardsInfo.getUploadConfigPath());
        walletWebViewIntentData.setTitle(logUploadOpenCardSuccAwardsInfo.getMaterialName());
        walletWebViewIntentData.setCanGoBack(true);
        walletWebViewIntentData.setDicName("awards");
        walletWebViewIntentData.setJsObjList(WalletWebViewActivityUtil.getAwardJsObj(logUploadOpenCardSuccAwardsInfo.getPromotionId()));
        // On back press the web view reopens PassAddSuccessActivity with the same record under the
        // "passdata" key that its onCreate reads, so the success screen can be built again.
        walletWebViewIntentData.setBackPressedFinishListener(new OnBackPressedFinishListener() {
            @Override
            public void onBackPressedFinish(WalletWebViewActivity walletWebViewActivity) {
                Intent intent = new Intent();
                intent.setClass(walletWebViewActivity, PassAddSuccessActivity.class);
                intent.putExtra("passdata", PassAddSuccessMarketingActivitiesManager.this.passDBInfo);
                SafeStartActivityUtil.startActivity(walletWebViewActivity, intent);
            }
        });
        WalletWebViewActivity.startWalletWebViewActivity(this.activity, walletWebViewIntentData);
    }
}
