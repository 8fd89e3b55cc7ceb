/*
 * Shows at most one ad banner, picked by tag from banner data that a KeyAdBannerPresenter loads,
 * inside an inflated ad_key_banner layout. The constructor builds the views, the lists, the
 * presenter and a one-task MultiCondition, in that order. refreshAdBanner hides the layout for an
 * empty tag, starts a load while no data has arrived, or filters the cached list at once. When the
 * presenter calls onCardBannersLoaded, the stored list completes the MultiCondition. Its callback
 * then filters by the saved adTag and shows the banner on the UI thread. Clicks report analytics
 * and open the banner through the shared IServiceCard.
 */
package com.huawei.wallet.accesscard.adbanner;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessNfcHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerBean;
import com.huawei.wallet.customview.servicecard.homebanner.HomeBannerView;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.MultiCondition;

import java.util.ArrayList;
import java.util.List;

public class KeyAdBannerManager implements KeyAdBannerContract.View {
    public static final int BANNER_TOP_MARGIN_DEFAULT_DP = 12;
    public static final int BANNER_TOP_MARGIN_MODE_ONE_DP = 17;
    public static final int DESC_PADDING_HORIZONTAL_DP = 16;
    public static final int DESC_PADDING_VERTICAL_DP = 8;
    public static final int MAX_LAYOUT_WIDTH_DP = 360;
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 1;
    public static final String TAG = "KeyAdBannerManager";
    /**
     * Replaced wholesale by onCardBannersLoaded; filterBanners rebuilds mMatchedBanners from it.
     */
    public List<CardBannerBean> allBanners;
    /**
     * Tag saved by refreshAdBanner while data is still loading; onConditionsMet filters with it
     * once the data arrives.
     */
    public String adTag = "";
    public Activity mActivity;
    public int mBannerStyle;
    public HomeBannerView mBannerView;
    public View mBannerViewLayout;
    /**
     * Turns true on the first delivery, even an empty one, and from then on refreshAdBanner never
     * starts another load.
     */
    public boolean mDataReceived;
    public LinearLayout mDescLayout;
    public HianalyticsSceneInfo mHianalyticsSceneInfo;
    public List<CardBannerBean> mMatchedBanners;
    public MultiCondition mMultiCondition;
    public KeyAdBannerPresenter mPresenter;
    public IServiceCard mServiceCard;
    public HwTextView mTagText;
    public HwTextView mTitleText;

    public KeyAdBannerManager(Activity activity, View view, int style) {
        this.mActivity = activity;
        this.mBannerStyle = style;
        // bindItemClick needs the mBannerView found by initView, so initView must run first.
        initView(view);
        initLists();
        initPresenter();
        bindItemClick();
        if (this.mPresenter != null) {
            initMultiCondition();
        }
    }

    public final void updateDescPadding(Configuration configuration) {
        // Any screen type other than 1 gets fixed padding of 16dp on the sides and 8dp top and
        // bottom.
        if (UiUtil.getScreenType(this.mActivity, configuration) != 1) {
            int horizontalPadding = UiUtil.dp2px(this.mActivity, 16.0f);
            int verticalPadding = UiUtil.dp2px(this.mActivity, 8.0f);
            this.mDescLayout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            return;
        }
        // Centers the description within the maximum layout width.
        int maxWidth = UiUtil.dp2px(this.mActivity, 360.0f);
        int screenWidth = UiUtil.getScreenWidth(this.mActivity, configuration);
        int verticalPadding = UiUtil.dp2px(this.mActivity, 8.0f);
        // Each side takes half the width beyond the maximum; for example, a 1080px screen with
        // maxWidth of 720px gives 180px per side, leaving 720px for the content.
        int horizontalPadding = (screenWidth - maxWidth) / 2;
        this.mDescLayout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }

    public final void filterBanners(String tag) {
        // Clearing first means an empty tag, an empty list or no match all leave mMatchedBanners
        // empty, which updateBannerVisibility turns into a hidden layout.
        this.mMatchedBanners.clear();
        if (!TextUtils.isEmpty(tag) && !this.allBanners.isEmpty()) {
            // Keeps only the first banner whose tag matches.
            for (CardBannerBean cardBannerBean : this.allBanners) {
                if (tag.equals(cardBannerBean.getAdTag())) {
                    this.mMatchedBanners.add(cardBannerBean);
                    // Returning here caps the result at one banner: with banners tagged a, b, a
                    // and tag a, only the first a banner is kept.
                    return;
                }
            }
        }
    }

    public final void bindItemClick() {
        this.mBannerView.setOnItemClickListener(cardBannerBean -> onBannerClick(cardBannerBean));
    }

    public final void initLists() {
        this.allBanners = new ArrayList();
        this.mMatchedBanners = new ArrayList();
        // One scene info serves both the load report in onCardBannersLoaded and the click report
        // in onBannerClick, and each resets its start time before reporting.
        this.mHianalyticsSceneInfo = AccessHianalyticsUtil.getSceneInfo("Wallet_048002", "t_huawei_mjk_m1", 40);
    }

    public final void initView(View view) {
        LogC.infoWithFlag(TAG, "initView", false);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ad_key_banner);
        // The container is made visible and emptied before inflating, so a second initView on the
        // same view replaces its content instead of adding a copy.
        linearLayout.setVisibility(View.VISIBLE);
        linearLayout.removeAllViews();
        LayoutInflater.from(this.mActivity).inflate(R.layout.ad_key_banner, linearLayout);
        // Child views are looked up on the outer view, which finds them because the layout was
        // just inflated into its container.
        this.mBannerView = (HomeBannerView) view.findViewById(R.id.ad_banner_view);
        this.mBannerViewLayout = view.findViewById(R.id.ad_banner_layout);
        this.mDescLayout = (LinearLayout) view.findViewById(R.id.ad_banner_des);
        this.mTagText = (HwTextView) view.findViewById(R.id.ad_tag_text);
        this.mTitleText = (HwTextView) view.findViewById(R.id.ad_title);
        // Padding is set once at creation without a configuration; onConfigurationChanged
        // recomputes it with the new one.
        updateDescPadding((Configuration) null);
    }

    public final void onBannerClick(CardBannerBean cardBannerBean) {
        LogC.infoWithFlag(TAG, "click item", false);
        // Without a network the user only sees a toast: nothing is reported and the card is not
        // opened.
        if (!NetworkUtil.isNetworkAvailable(this.mActivity)) {
            Toast.makeText(this.mActivity, R.string.no_network, Toast.LENGTH_LONG).show();
            return;
        }
        AccessHianalyticsUtil.setStartTime(this.mHianalyticsSceneInfo);
        // Event 9014 appends the banner's ad tag to the looked-up description text, and the user
        // event below records the tag and title joined by a pipe.
        AccessHianalyticsUtil.reportEventWithDetail(this.mHianalyticsSceneInfo, "Wallet_048002", 9014, "9014", AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("9014") + cardBannerBean.getAdTag(), "0", "");
        Activity activity = this.mActivity;
        AccessNfcHianalyticsUtil.reportUserEvent(activity, activity.getClass().getName(), 0, "adTag|adTitle:" + cardBannerBean.getAdTag() + "|" + cardBannerBean.getAdTitle(), "key_ad_click");
        // Opening goes through the same IServiceCard instance that the presenter uses to load
        // data.
        this.mServiceCard.openServiceCard(this.mActivity, cardBannerBean);
    }

    public final void onConditionsMet() {
        LogC.infoWithFlag(TAG, "multiCondition end", false);
        // The condition callback can fire on the presenter's worker thread, so filtering and view
        // updates are posted to the UI thread.
        this.mActivity.runOnUiThread(() -> filterBanners(this.adTag));
        // Both actions go to the UI thread in this order, so filtering finishes before
        // showBannerView reads mMatchedBanners. On the UI thread, runOnUiThread runs each one at
        // once, which keeps the same order.
        showBannerOnUiThread();
    }

    public final void showBannerView() {
        LogC.infoWithFlag(TAG, "showBannerView count：" + this.mMatchedBanners.size(), false);
        // Only this path sets the style-based top margin; refreshAdBanner with cached data
        // reapplies visibility and the data list alone.
        updateBannerParams();
        updateBannerVisibility();
        this.mBannerView.setServiceCardDataList(this.mMatchedBanners, false);
    }

    public final void initMultiCondition() {
        // Shows the banner once the banner data has arrived.
        this.mMultiCondition = new MultiCondition(1, new MultiCondition.Callback() {
            public void onComplete() {
                KeyAdBannerManager.this.onConditionsMet();
            }
        }, true);
    }

    public void onConfigurationChanged(Configuration configuration) {
        // Both the banner view and the description padding must follow the new configuration,
        // since the padding depends on screen type and width.
        this.mBannerView.setConfigurationChanged(configuration);
        updateDescPadding(configuration);
    }

    public void onPause() {
        LogC.info(TAG, "onPause");
        HomeBannerView homeBannerView = this.mBannerView;
        // Skips the call when no banner view was found, so these lifecycle calls do nothing in
        // that case.
        if (homeBannerView != null) {
            homeBannerView.pauseAutoScroll();
        }
    }

    public void onResume() {
        LogC.info(TAG, "onResume");
        HomeBannerView homeBannerView = this.mBannerView;
        if (homeBannerView != null) {
            homeBannerView.resumeAutoScroll();
        }
    }

    public void refreshAdBanner(String tag) {
        LogC.info(TAG, "refreshAdBanner adTag:" + tag);
        // TextUtils.isEmpty also treats null as empty, so a null tag hides the whole banner layout
        // as well.
        if (TextUtils.isEmpty(tag)) {
            this.mBannerViewLayout.setVisibility(View.GONE);
        } else if (this.allBanners.isEmpty()) {
            // If data has arrived but is empty, nothing happens and the layout keeps its current
            // visibility. Otherwise the tag is saved for onConditionsMet and a load starts; each
            // call made before the data arrives starts another load.
            if (!this.mDataReceived) {
                this.adTag = tag;
                this.mPresenter.start();
            }
        } else {
            // With data cached, filtering and display happen at once on the caller's thread.
            filterBanners(tag);
            updateBannerVisibility();
            this.mBannerView.setServiceCardDataList(this.mMatchedBanners, false);
        }
    }

    public final void updateBannerParams() {
        // Only LinearLayout params carry the top margin adjusted here; other params are left
        // unchanged.
        if (this.mBannerView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LogC.infoWithFlag(TAG, "setBannerParams begin", false);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.mBannerView.getLayoutParams();
            // Style 1 gets a 17dp top margin, and any other style gets 12dp.
            if (this.mBannerStyle == 1) {
                layoutParams.topMargin = UiUtil.dp2px(this.mActivity, 17.0f);
            } else {
                layoutParams.topMargin = UiUtil.dp2px(this.mActivity, 12.0f);
            }
            // setLayoutParams applies the changed margin to the view.
            this.mBannerView.setLayoutParams(layoutParams);
        }
    }

    public final void updateBannerVisibility() {
        LogC.infoWithFlag(TAG, "setBannerVisibility", false);
        if (this.mMatchedBanners.size() != 0) {
            this.mBannerViewLayout.setVisibility(View.VISIBLE);
            // The title and tag text come from the first match, the only one filterBanners keeps.
            this.mTitleText.setText(this.mMatchedBanners.get(0).getAdTitle());
            this.mTagText.setText(this.mMatchedBanners.get(0).getAdTagText());
            return;
        }
        this.mBannerViewLayout.setVisibility(View.GONE);
    }

    public final void initPresenter() {
        LogC.infoWithFlag(TAG, "setPresenter", false);
        // The ServiceCard component is looked up once and shared by the presenter for loading and
        // by onBannerClick for opening cards.
        this.mServiceCard = ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class);
        this.mPresenter = new KeyAdBannerPresenter(this.mActivity, this, this.mServiceCard);
    }

    public final void showBannerOnUiThread() {
        this.mActivity.runOnUiThread(new Runnable() {
            public void run() {
                KeyAdBannerManager.this.showBannerView();
            }
        });
    }

    @Override
    public void onCardBannersLoaded(List<CardBannerBean> list) {
        // Runs on the presenter's worker thread. The flag is set even for an empty list, which
        // stops refreshAdBanner from starting new loads.
        this.mDataReceived = true;
        this.allBanners = list;
        MultiCondition multiCondition = this.mMultiCondition;
        if (multiCondition != null) {
            // Completing the single task leads to filtering and display through onConditionsMet.
            multiCondition.completeTask(1);
        }
        AccessHianalyticsUtil.setStartTime(this.mHianalyticsSceneInfo);
        // Event 9013 appends the number of loaded banners to its description text.
        AccessHianalyticsUtil.reportEventWithDetail(this.mHianalyticsSceneInfo, "Wallet_0480020", 9013, "9013", AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("9013") + this.allBanners.size(), "0", "");
    }
}
