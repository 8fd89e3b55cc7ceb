/*
 * Shows a home-screen product card with left and right columns, each holding a title, a subtitle
 * and two images, plus a Vmall block. attachView must run first, because it looks up all views and
 * creates the Vmall manager. setServiceCards then fills the card from the first bean and starts
 * loading Vmall. The Vmall shown callback hides or shows the default content on the UI thread.
 * Image sizes and gravity depend on orientation, tablet and foldable checks. Clicks from logged-in
 * users open the matching URL through ServicecardClickManager and report the click type. Other
 * users are sent to tourist login.
 */
package com.huawei.wallet.usercenter.main.home.productcontent;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.common.servicecard.common.click.ServicecardClickManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.activeset.NewActiveSetBean;
import com.huawei.wallet.customview.sortable.ViewManager;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.idcard.util.CtidUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.util.WalletHomeAnalyticsUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.vmall.view.VmallProductViewManager;
import com.huawei.wallet.walletmain.R;

import java.util.List;

public class NewProductContentViewManager implements ViewManager, View.OnClickListener{
    /**
     * These values double as click-type codes in onClick (0 to 5) and as flags in the image layout
     * helpers, where 0 means the first image of a column.
     */
    public static final int INDEX_0 = 0;
    public static final int INDEX_1 = 1;
    public static final int INDEX_2 = 2;
    public static final int INDEX_3 = 3;
    public static final int INDEX_4 = 4;
    public static final int INDEX_5 = 5;
    public static final String LOG_TAG = "NewProductContentViewMa";
    /**
     * Column width threshold in dp: narrower columns get a small start margin on images, wider
     * ones get larger start and end margins.
     */
    public static final int MIN_WIDTH_DP = 192;
    public static final int MEDIUM_MARGIN_DP = 16;
    public static final int LARGE_MARGIN_DP = 32;
    /**
     * Images in the first layout are sized relative to this base, so a height value of 56 gives an
     * image 56/60 as tall as it is wide.
     */
    public static final int IMAGE_HEIGHT_RATIO_BASE = 60;
    public static final int LARGE_IMAGE_HEIGHT_DP = 72;
    public static final int SMALL_IMAGE_HEIGHT_DP = 56;
    /**
     * Same value as View.GONE, so setDefaultContentVisibility can switch between hidden and
     * visible.
     */
    public static final int VIEW_GONE = 8;

    public Context context;
    public final ServicecardClickManager clickManager;

    public View productContentRoot;
    public LinearLayout leftLayout;
    public HwTextView leftTitleView;
    public HwTextView leftSubtitleView;
    public HwImageView leftImageView1;
    public HwImageView leftImageView2;
    public LinearLayout rightLayout;
    public HwTextView rightTitleView;
    public HwTextView rightSubtitleView;
    public HwImageView rightImageView1;
    public HwImageView rightImageView2;
    public View leftView;
    public View rightView;

    public VmallProductViewManager vmallManager;


    public LinearLayout defaultServiceCardLayout;
    /**
     * Last bean received as NewActiveSetBean; onClick reads URLs and names from it and logs an
     * error while it is still null.
     */
    public NewActiveSetBean activeSet;

    public NewProductContentViewManager(Context context) {
        this.context = context;
        clickManager = new ServicecardClickManager(context);
    }

    /**
     * Width comes from getImageWidth and height scales it by height/60. For example, where one dp
     * is one pixel, a 360 px screen and zero safe side distance give a column of 160, an image
     * width of 60 and, for 56, a height of 56. A non-zero start adds an 8 dp start margin, which
     * separates the second image from the first.
     */
    public final void applyPadImageParams(HwImageView view, int height, int start) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.width = getImageWidth();
        params.height = getImageWidth() * height / IMAGE_HEIGHT_RATIO_BASE;
        if (start != 0) {
            params.setMarginStart(UiUtil.dpToPx(context, MEDIUM_MARGIN_DP / 2));
        }
        view.setLayoutParams(params);
    }

    /**
     * Fixed width of 60 dp, with a height of 72 dp when line is non-zero and 56 dp otherwise. The
     * margins depend on whether the computed column is narrower than 192 dp.
     */
    public final void applyImageLayoutParams(HwImageView view, int line) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.width = UiUtil.dpToPx(context, IMAGE_HEIGHT_RATIO_BASE);
        if (line != 0) {
            params.height = UiUtil.dpToPx(context, LARGE_IMAGE_HEIGHT_DP);
        } else {
            params.height = UiUtil.dpToPx(context, SMALL_IMAGE_HEIGHT_DP);
        }
        if (getColumnWidth() < UiUtil.dpToPx(context, MIN_WIDTH_DP)) {
            params.setMarginStart(UiUtil.dpToPx(context, MEDIUM_MARGIN_DP / 2));
        } else {
            params.setMarginStart(UiUtil.dpToPx(context, LARGE_MARGIN_DP));
            params.setMarginEnd(UiUtil.dpToPx(context, MEDIUM_MARGIN_DP / 2));
        }
        view.setLayoutParams(params);
    }

    public final void applyDeviceLayout() {
        boolean isHorizontal = UiUtil.getScreenStatusByConfig2(context, null) == 1;
        boolean isPad = UiUtil.isPad(context);
        boolean isScreenFoldable = UiUtil.isScreenFoldable();
        LogC.info(LOG_TAG, "getScreenIsFoldable: fold " + isScreenFoldable);
        // Only the case that is not horizontal, not a tablet and not foldable sizes all four
        // images from the column width and aligns them to start and bottom. Every other case
        // aligns to end and bottom and resizes only the second image of each column.
        if (!isHorizontal && !isPad && !isScreenFoldable) {
            LogC.infoWithFlag(LOG_TAG, "Pad begin", false);
            leftLayout.setGravity(Gravity.START | Gravity.BOTTOM);
            rightLayout.setGravity(Gravity.START | Gravity.BOTTOM);
            applyPadImageParams(leftImageView1, SMALL_IMAGE_HEIGHT_DP, INDEX_0);
            applyPadImageParams(leftImageView2, SMALL_IMAGE_HEIGHT_DP, INDEX_1);
            applyPadImageParams(rightImageView1, SMALL_IMAGE_HEIGHT_DP, INDEX_0);
            applyPadImageParams(rightImageView2, LARGE_IMAGE_HEIGHT_DP, INDEX_1);
        } else {
            LogC.infoWithFlag(LOG_TAG, "Phone begin", false);
            leftLayout.setGravity(Gravity.END | Gravity.BOTTOM);
            rightLayout.setGravity(Gravity.END | Gravity.BOTTOM);
            applyImageLayoutParams(leftImageView2, INDEX_0);
            applyImageLayoutParams(rightImageView2, INDEX_1);
        }
    }

    public final void bindClickListeners() {
        leftImageView1.setOnClickListener(this);
        leftImageView2.setOnClickListener(this);
        rightImageView1.setOnClickListener(this);
        rightImageView2.setOnClickListener(this);
        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);
    }

    /**
     * Removes two 16 dp gaps, one 8 dp gap and both safe side distances from the screen width,
     * then halves the rest for the two columns. Integer division drops any odd pixel.
     */
    private int getColumnWidth() {
        int spaceWidth = UiUtil.dpToPx(context, MEDIUM_MARGIN_DP) * 2 + UiUtil.dpToPx(context, MEDIUM_MARGIN_DP / 2);
        int marginTotal = UiUtil.getSafeSideDistance() * 2;
        int columnWidth = (UiUtil.getScreenWidthByConfig(context, null) - spaceWidth - marginTotal) / 2;
        return columnWidth;
    }

    /**
     * Takes the same 40 dp of gaps off a single column and splits the rest between the column's
     * two images.
     */
    public final int getImageWidth() {
        int spaceWidth = UiUtil.dpToPx(context, MEDIUM_MARGIN_DP) * 2 + UiUtil.dpToPx(context, MEDIUM_MARGIN_DP / 2);
        int columnWidth = getColumnWidth();
        int imageWidth = (columnWidth - spaceWidth) / 2;
        return imageWidth;
    }

    private void openServiceCardDetail(String url, String title, String cardId, int clickType) {
        BaseServiceCardBean serviceCardBean = new BaseServiceCardBean();
        serviceCardBean.setSubRedirectUrl(url);
        serviceCardBean.setRedirectName(title);
        serviceCardBean.setServiceCardId(cardId);
        // URLs with the "#h5/" prefix go through the titled service-card click; empty, null or
        // other URLs go through the sub-redirect click. The analytics report is sent in both
        // cases.
        if (!TextUtils.isEmpty(url) && url.startsWith("#h5/")) {
            clickManager.clickServicecardItemWithTitle(serviceCardBean);
        } else {
            clickManager.clickSubRedirectUrl(serviceCardBean);
        }
        WalletHomeAnalyticsUtil.reportActiveSetClick(clickType, cardId, title, url);
    }

    public void releaseVmall() {
        if (vmallManager != null) {
            vmallManager.pauseBlockViews();
        }
    }

    /**
     * When the Vmall block is shown, the default service-card layout and both column click areas
     * are hidden; otherwise all three are shown.
     */
    public final void setDefaultContentVisibility(boolean isShowVmallSitView) {
        int visible = isShowVmallSitView ? VIEW_GONE : View.VISIBLE;
        defaultServiceCardLayout.setVisibility(visible);
        leftView.setVisibility(visible);
        rightView.setVisibility(visible);
    }

    /**
     * The texts are set before the layout pass and before the image loads. All four loads share
     * one option set that shows the same gray shape while loading, on a null URL and on error.
     */
    public final void showAllView(NewActiveSetBean activeSet) {
        LogC.infoWithFlag(LOG_TAG, "showAllView begin", false);
        leftTitleView.setText(activeSet.getProductName1());
        leftSubtitleView.setText(activeSet.getProductName2());
        rightTitleView.setText(activeSet.getProductName3());
        rightSubtitleView.setText(activeSet.getProductName4());
        applyDeviceLayout();
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.shape_default_gray_bg).fallback(R.drawable.shape_default_gray_bg)
                .error(R.drawable.shape_default_gray_bg);
        WalletImageRequest leftImage1Request = new WalletImageRequest("NewProductContentViewManager_showAllView_iv_left_image1", context, leftImageView1)
                .setUrl(activeSet.getProductImage1())
                .setRequestOptions(requestOptions);
        WalletImageLoader.loadImage(leftImage1Request);
        WalletImageRequest leftImage2Request = new WalletImageRequest("NewProductContentViewManager_showAllView_iv_left_image2", context, leftImageView2)
                .setUrl(activeSet.getProductImage2())
                .setRequestOptions(requestOptions);
        WalletImageLoader.loadImage(leftImage2Request);
        WalletImageRequest rightImage1Request = new WalletImageRequest("NewProductContentViewManager_showAllView_iv_right_image1", context, rightImageView1)
                .setUrl(activeSet.getProductImage3())
                .setRequestOptions(requestOptions);
        WalletImageLoader.loadImage(rightImage1Request);
        WalletImageRequest rightImage2Request = new WalletImageRequest("NewProductContentViewManager_showAllView_iv_right_image2", context, rightImageView2)
                .setUrl(activeSet.getProductImage4())
                .setRequestOptions(requestOptions);
        WalletImageLoader.loadImage(rightImage2Request);
    }

    @Override
    public void refresh() {

    }

    /**
     * Every view field stays null until this runs, so the other methods depend on it. The context
     * is cast to Activity here and again when posting to the UI thread, so it must be an Activity.
     */
    @Override
    public void attachView(View view) {
        leftLayout = view.findViewById(R.id.layout_left);
        leftTitleView = view.findViewById(R.id.tv_left_title);
        leftSubtitleView = view.findViewById(R.id.tv_left_subtitle);
        leftImageView1 = view.findViewById(R.id.iv_left_image1);
        leftImageView2 = view.findViewById(R.id.iv_left_image2);
        rightLayout = view.findViewById(R.id.layout_right);
        rightTitleView = view.findViewById(R.id.tv_right_title);
        rightSubtitleView = view.findViewById(R.id.tv_right_subtitle);
        rightImageView1 = view.findViewById(R.id.iv_right_image1);
        rightImageView2 = view.findViewById(R.id.iv_right_image2);
        leftView = view.findViewById(R.id.left_view);
        rightView = view.findViewById(R.id.right_view);
        productContentRoot = view.findViewById(R.id.product_content_view_root);
        vmallManager = new VmallProductViewManager((Activity) context, view, 1);

        // Listeners are bound only after all six clickable views have been found, because
        // bindClickListeners uses them directly.
        bindClickListeners();
        defaultServiceCardLayout = view.findViewById(R.id.new_product_default_servicecard);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onVisibilityChanged(boolean visibility) {

    }

    @Override
    public boolean isInitialized() {
        return false;
    }

    @Override
    public void setServiceCards(List<BaseServiceCardBean> data) {
        if (ListUtils.isEmpty(data)) {
            LogC.errorWithFlagRaw(LOG_TAG, "loadData data is null", false);
            return;
        }
        // Only the first bean is used. A bean of another type leaves the texts and images
        // unchanged, but Vmall loading still goes ahead.
        BaseServiceCardBean serviceCardBean = data.get(0);
        if (serviceCardBean == null) {
            LogC.errorWithFlagRaw(LOG_TAG, "loadData serviceCardBean is null", false);
            return;
        }
        if (serviceCardBean instanceof NewActiveSetBean) {
            activeSet = (NewActiveSetBean) serviceCardBean;
            showAllView(activeSet);
        }
        // On these phones the Vmall area is hidden and no Vmall data is loaded, so the default
        // content keeps its current visibility.
        if (PhoneDeviceUtil.isOtherPhone()) {
            View rootView = productContentRoot.findViewById(R.id.vmall_content);
            rootView.setVisibility(View.GONE);
            return;
        }
        // The callback is registered before loadData so that a result reported during loading
        // still reaches the visibility switch.
        vmallManager.setShownCallback(visible -> {
            updateVisibilityOnUiThread(visible);
        });
        vmallManager.loadData();
    }

    /**
     * The Vmall callback may arrive off the main thread, so the view update is posted to the
     * Activity's UI thread.
     */
    public final void updateVisibilityOnUiThread(boolean visible) {
        ((Activity)context).runOnUiThread(() -> {
            setDefaultContentVisibility(visible);
        });
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // A click that fails the rapid-click check only records the instrumented click and does
        // nothing else.
        if (!CtidUtil.isNotRapidClick()) {
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        if (AccountManager.getInstance().isAccountLogin(context)) {
            int cardId = v.getId();
            // The view id picks the URL. Both left images use product name 1 as the title and both
            // right images use product name 3, with click types 0 to 5 running from the left area
            // to the right area.
            if (activeSet == null) {
                LogC.errorWithFlagRaw(LOG_TAG, "onClick activeSet is null", false);
            } else if (cardId == R.id.left_view) {
                openServiceCardDetail(activeSet.getLeftUrl(), activeSet.getProductName1(), activeSet.getServiceCardId(), INDEX_0);
            } else if (cardId == R.id.iv_left_image1) {
                openServiceCardDetail(activeSet.getProductUrl1(), activeSet.getProductName1(), activeSet.getServiceCardId(), INDEX_1);
            } else if (cardId == R.id.iv_left_image2) {
                openServiceCardDetail(activeSet.getProductUrl2(), activeSet.getProductName1(), activeSet.getServiceCardId(), INDEX_2);
            } else if (cardId == R.id.iv_right_image1) {
                openServiceCardDetail(activeSet.getProductUrl3(), activeSet.getProductName3(), activeSet.getServiceCardId(), INDEX_3);
            } else if (cardId == R.id.iv_right_image2) {
                openServiceCardDetail(activeSet.getProductUrl4(), activeSet.getProductName3(), activeSet.getServiceCardId(), INDEX_4);
            } else if (cardId == R.id.right_view) {
                openServiceCardDetail(activeSet.getRightUrl(), activeSet.getProductName3(), activeSet.getServiceCardId(), INDEX_5);
            }
        } else {
            // Users who are not logged in are sent to tourist login and no detail page is opened.
            LoginAccountUtil.touristLogin(context, LOG_TAG);
        }
        // Records the instrumented click for every click that passed the rapid-click check,
        // whatever the login state.
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onResume() {
        LogC.infoWithFlag(LOG_TAG, "onResume", false);
        if (vmallManager != null) {
            vmallManager.refreshBlockViews();
        }
    }

    @Override
    public void onPause() {
        if (vmallManager != null) {
            vmallManager.resumeBlockViews();
        }
    }
}
