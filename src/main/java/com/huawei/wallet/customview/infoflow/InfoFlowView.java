/*
 * Renders one info-flow list row that shows either a plain news item or a native ad. The
 * constructor builds the row through createRootView, which caches the child views every other
 * method uses. setViewValue then stores the bean and display mode and takes either the feed path
 * (bindFeedItem, keyed on the item's display type) or the ad path (bindNativeAds, keyed on the
 * ad's creative type). Both paths inflate a matching content layout into contentContainer and size
 * its images with adjustImageSize. Clicks, dislike feedback and delayed exposure reports go out
 * through listeners that the owner sets together with the row's list position.
 */
package com.huawei.wallet.customview.infoflow;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.infoflow.adapter.InfoFlowAdapter;
import com.huawei.wallet.customview.infoflow.bean.InfoFlowBean;
import com.huawei.wallet.customview.infoflow.util.InfoFlowPopWindow;
import com.huawei.wallet.customview.infoflow.util.InfoFlowTimeUtil;
import com.huawei.wallet.customview.messageview.util.MessageTimeUtil;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 资讯消息的item
 *
 */
public class InfoFlowView extends LinearLayout {
    public static final String TAG = "InfoFlowView";

    public Context context;

    /**
     * The bean last passed to setViewValue; the create methods, the click handler and the feedback
     * menu all read it, so it must be set before binding.
     */
    public InfoFlowBean infoFlowBean;

    /**
     * Holds the per-type content layout; each successful bind clears it before inflating a new
     * one.
     */
    public RelativeLayout contentContainer;

    /**
     * Ad view from the row layout; the ad path registers an ad with it, while the feed path
     * unregisters it and uses it to receive the item's clicks.
     */
    public PPSNativeView nativeAdView;

    public HwTextView sourceText;

    public HwTextView adFlagText;

    public HwTextView refreshTimeText;

    public View dividerView;

    public RelativeLayout feedbackMenu;

    /**
     * List positions reported back with clicks and with feedback; each is set together with its
     * listener.
     */
    public int itemClickPosition;

    public int feedbackPosition;

    /**
     * Owner callbacks for clicks, exposure and feedback; each may be null, and every call site
     * checks before using it.
     */
    public InfoFlowAdapter.ItemClickListener itemClickListener;

    public ExposureCallBack exposureCallBack;

    public InfoFlowFeedbackCallBack infoFlowFeedbackCallBack;

    public static final String EXPOSURE_REPORT_TAG = "report_infoflow_expose";

    /**
     * Timer and task of the pending exposure report; both are null until startExposureTimer runs,
     * and again after cancelExposureTimer.
     */
    public Timer exposureTimer;

    public TimerTask exposureTimerTask;

    /**
     * Delay in milliseconds that a row waits before its exposure is reported.
     */
    public static final int EXPOSURE_DELAY_MS = 2000;

    /**
     * Ad creative types come in pairs: addNativeAdView maps 7/107 to the small-image layout, 3/103
     * and 6/106 to the large-image layout, and 8/108 to the multi-image layout.
     */
    public static final int CREATIVE_TYPE_SMALL_IMAGE = 7;

    public static final int CREATIVE_TYPE_SMALL_IMAGE_ALT = 107;

    public static final int CREATIVE_TYPE_LARGE_IMAGE = 3;

    public static final int CREATIVE_TYPE_LARGE_IMAGE_ALT = 103;

    public static final int CREATIVE_TYPE_VIDEO = 6;

    public static final int CREATIVE_TYPE_VIDEO_ALT = 106;

    public static final int CREATIVE_TYPE_MULTI_IMAGE = 8;

    public static final int CREATIVE_TYPE_MULTI_IMAGE_ALT = 108;

    public INativeAd nativeAd;

    /**
     * Set by setViewValue; true sends dislikes to the ad view and makes the feedback menu offer
     * the ad's close keywords.
     */
    public boolean hasNativeAds = false;

    /**
     * Set by setViewValue; true subtracts two margins instead of four when image widths are
     * computed, so the images come out wider.
     */
    public boolean bigDisplayMode = false;

    /**
     * 每一个item构造函数
     *
     */
    public InfoFlowView(Context context) {
        this(context, null);
    }

    /**
     * 每一个item构造函数
     *
     */
    public InfoFlowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 每一个item构造函数
     *
     */
    public InfoFlowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // createRootView must run first, since it assigns all the child-view fields that the other
        // methods use.
        View view = createRootView();
        this.addView(view);
    }

    /**
     * 开始曝光上报的倒计时
     *
     * @param item item
     * @param time time
     */
    public void startExposureTimer(final InfoFlowBean item, final long time) {
        // Each call makes a fresh Timer whose task fires once, after EXPOSURE_DELAY_MS, on the
        // Timer's own background thread rather than the UI thread.
        exposureTimer = new Timer();
        exposureTimerTask = new TimerTask() {
            @Override
            public void run() {
                // The item and time are captured when the timer starts, but the callback field is
                // read only when the task fires, so a callback set or cleared during the delay is
                // the one that applies.
                if (exposureCallBack != null) {
                    exposureCallBack.onExposure(item, time);
                }
            }
        };
        exposureTimer.schedule(exposureTimerTask, EXPOSURE_DELAY_MS);
    }

    /**
     * 取消曝光上报的倒计时
     *
     */
    public void cancelExposureTimer() {
        // Cancelling the Timer drops its scheduled task, so a report not yet sent is never sent;
        // the fields are nulled, so a repeat call does nothing.
        if (exposureTimer != null) {
            exposureTimer.cancel();
            exposureTimer = null;
        }

        if (exposureTimerTask != null) {
            exposureTimerTask.cancel();
            exposureTimerTask = null;
        }
    }

    /**
     * 绑定资讯广告
     *
     */
    public void bindNativeAds(List<INativeAd> nativeAds) {
        // A null or empty list is logged and skipped, leaving the row's earlier content and labels
        // in place.
        if (ListUtils.isEmpty(nativeAds)) {
            LogC.error(TAG, "nativeAds is null ");
            return;
        }
        // Only the first ad is used. An ad that is null, has no image infos, is expired or is not
        // valid makes the method return before the container is cleared, so the old content stays.
        nativeAd = nativeAds.get(0);
        if (nativeAd == null || nativeAd.getImageInfos() == null
                || nativeAd.getImageInfos().isEmpty()
                || nativeAd.isExpired()
                || !nativeAd.isValid()) {
            return;
        }
        // The ad is registered before its content is rebuilt; the ad label then replaces the
        // source text, and the ad flag replaces the refresh time.
        nativeAdView.register(nativeAd);
        contentContainer.removeAllViews();
        addNativeAdView();
        sourceText.setText(nativeAd.getLabel());
        adFlagText.setVisibility(View.VISIBLE);
        refreshTimeText.setVisibility(View.GONE);
    }

    /**
     * 添加广告的内容
     */
    public final void addNativeAdView() {
        // Reads nativeAd, so bindNativeAds must set it first; an unknown creative type is only
        // logged, which leaves the already-cleared container empty.
        if (nativeAd.getCreativeType() == CREATIVE_TYPE_SMALL_IMAGE
                || nativeAd.getCreativeType() == CREATIVE_TYPE_SMALL_IMAGE_ALT) {
            createSmallImageAdView();
        } else if (nativeAd.getCreativeType() == CREATIVE_TYPE_LARGE_IMAGE
                || nativeAd.getCreativeType() == CREATIVE_TYPE_LARGE_IMAGE_ALT
                || nativeAd.getCreativeType() == CREATIVE_TYPE_VIDEO
                || nativeAd.getCreativeType() == CREATIVE_TYPE_VIDEO_ALT) {
            createSingleLargeImageAdView();
        } else if (nativeAd.getCreativeType() == CREATIVE_TYPE_MULTI_IMAGE
                || nativeAd.getCreativeType() == CREATIVE_TYPE_MULTI_IMAGE_ALT) {
            createMultiImageAdView();
        } else {
            LogC.info(TAG, "createAdView other type");
        }
    }

    /**
     * 添加大图(广告)的布局
     */
    public final void createSingleLargeImageAdView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.info_flow_single_large_image_view, null);
        HwTextView title = (HwTextView) itemView.findViewById(R.id.infor_title);
        HwImageView image = (HwImageView) itemView.findViewById(R.id.single_large_image);
        HwImageView playIcon = (HwImageView) itemView.findViewById(R.id.video_play_btn);
        // The large-image layout is shared with video ads; only the two video types show the play
        // icon over the first image.
        if (nativeAd.getCreativeType() == CREATIVE_TYPE_VIDEO
                || nativeAd.getCreativeType() == CREATIVE_TYPE_VIDEO_ALT) {
            playIcon.setVisibility(View.VISIBLE);
        } else {
            playIcon.setVisibility(View.GONE);
        }
        title.setText(nativeAd.getTitle());
        loadImage(image, nativeAd.getImageInfos().get(0).getUrl());
        contentContainer.addView(itemView);
        // Sizing runs after the view is added; type 2 resizes the single_large_image view to 16:9.
        adjustImageSize(2, itemView);
    }

    /**
     * 添加多图(广告)的布局
     */
    public final void createMultiImageAdView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.info_flow_multi_image_view, null);
        HwTextView title = (HwTextView) itemView.findViewById(R.id.infor_title);
        title.setText(nativeAd.getTitle());
        // Images load only when there are at least three image infos; with fewer, the three image
        // views are still added and sized but left unloaded.
        if (nativeAd.getImageInfos().size() >= 3) {
            HwImageView image1 = (HwImageView) itemView.findViewById(R.id.multi_image_view_1);
            HwImageView image2 = (HwImageView) itemView.findViewById(R.id.multi_image_view_2);
            HwImageView image3 = (HwImageView) itemView.findViewById(R.id.multi_image_view_3);
            loadImage(image1, nativeAd.getImageInfos().get(0).getUrl());
            loadImage(image2, nativeAd.getImageInfos().get(1).getUrl());
            loadImage(image3, nativeAd.getImageInfos().get(2).getUrl());
        }
        contentContainer.addView(itemView);

        adjustImageSize(3, itemView);
    }

    /**
     * 添加小图(广告)的布局
     */
    public final void createSmallImageAdView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.info_flow_single_small_image_view, null);
        HwTextView title = (HwTextView) itemView.findViewById(R.id.infor_title);
        HwImageView image = (HwImageView) itemView.findViewById(R.id.single_small_image);
        title.setText(nativeAd.getTitle());
        // Uses the first image info; bindNativeAds has already checked that the list is not empty.
        loadImage(image, nativeAd.getImageInfos().get(0).getUrl());
        contentContainer.addView(itemView);
    }

    /**
     * 绑定自定义的资讯
     *
     * @param dataBean dataBean
     */
    public final void bindFeedItem(final InfoFlowBean dataBean) {
        contentContainer.removeAllViews();
        // The display type picks the layout: 1 small image, 2 or 21 large image, 3 three images,
        // anything else title-only. The create methods read the infoFlowBean field rather than
        // dataBean, so the field must already hold this bean, as setViewValue ensures.
        if (dataBean.getdType() == 1) {
            createSingleSmallImageView();
        } else if (dataBean.getdType() == 2 || dataBean.getdType() == 21) {
            createSingleLargeImageView();
        } else if (dataBean.getdType() == 3) {
            createMultiImageView();
        } else {
            createOtherView();
        }
        // Drops any ad registration left from an earlier ad bind of this view, then makes the ad
        // view handle the plain item's click.
        nativeAdView.unregister();
        nativeAdView.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                // A repeat tap within the debounce window is ignored but still reported to the
                // click instrumentation, just like a normal tap.
                if (NoDoubleClickUtils.isDoubleClick()) {
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(infoFlowBean, itemClickPosition);
                    // The bean's click flag is read after the listener runs; only a value of 1
                    // dims the row, and nothing on this path restores full opacity.
                    if (dataBean.getIsClicked() == 1) {
                        setClicked(true);
                    }
                }
                ViewClickInstrumentation.clickOnView(view);
            }
        });

        // Plain items show the source and the relative refresh time and hide the ad flag, the
        // reverse of the ad path.
        sourceText.setText(infoFlowBean.getSource());
        adFlagText.setVisibility(View.GONE);
        refreshTimeText.setVisibility(View.VISIBLE);
        setRefreshTime(infoFlowBean.getDate());
    }

    /**
     * 添加其它类型的布局
     */
    public final void createOtherView() {
        LogC.info(TAG, "createOtherView");
        LayoutInflater inflater = LayoutInflater.from(context);
        // Text-only fallback with no image, so no sizing step follows.
        View itemView = inflater.inflate(R.layout.info_flow_other_view, null);
        HwTextView title = (HwTextView) itemView.findViewById(R.id.infor_title);
        title.setText(infoFlowBean.getTitle());
        contentContainer.addView(itemView);
    }

    /**
     * 添加大图的布局
     */
    public final void createSingleLargeImageView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.info_flow_single_large_image_view, null);
        HwTextView title = (HwTextView) itemView.findViewById(R.id.infor_title);
        HwImageView image = (HwImageView) itemView.findViewById(R.id.single_large_image);
        HwImageView playIcon = (HwImageView) itemView.findViewById(R.id.video_play_btn);
        // Type 21 is the large-image variant that shows the play icon; type 2 hides it.
        if (infoFlowBean.getdType() == 21) {
            playIcon.setVisibility(View.VISIBLE);
        } else {
            playIcon.setVisibility(View.GONE);
        }
        title.setText(infoFlowBean.getTitle());
        loadImage(image, infoFlowBean.getImage());
        contentContainer.addView(itemView);

        adjustImageSize(2, itemView);
    }

    /**
     * 添加多图的布局
     */
    public final void createMultiImageView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.info_flow_multi_image_view, null);
        HwTextView title = (HwTextView) itemView.findViewById(R.id.infor_title);
        title.setText(infoFlowBean.getTitle());
        // A null list or one with fewer than three URLs leaves the image views empty; URLs beyond
        // the third are ignored.
        if (infoFlowBean.getImagesUrl() != null && infoFlowBean.getImagesUrl().size() >= 3) {
            HwImageView image1 = (HwImageView) itemView.findViewById(R.id.multi_image_view_1);
            HwImageView image2 = (HwImageView) itemView.findViewById(R.id.multi_image_view_2);
            HwImageView image3 = (HwImageView) itemView.findViewById(R.id.multi_image_view_3);
            loadImage(image1, infoFlowBean.getImagesUrl().get(0));
            loadImage(image2, infoFlowBean.getImagesUrl().get(1));
            loadImage(image3, infoFlowBean.getImagesUrl().get(2));
        }
        contentContainer.addView(itemView);

        adjustImageSize(3, itemView);
    }

    /**
     * 添加小图的布局
     */
    public final void createSingleSmallImageView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.info_flow_single_small_image_view, null);
        HwTextView title = (HwTextView) itemView.findViewById(R.id.infor_title);
        HwImageView image = (HwImageView) itemView.findViewById(R.id.single_small_image);
        title.setText(infoFlowBean.getTitle());
        loadImage(image, infoFlowBean.getImage());
        contentContainer.addView(itemView);
    }

    /**
     * 设置其点击效果
     *
     */
    public void setClicked(boolean isClicked) {
        // Every content layout names its title infor_title; if no content has been bound yet, the
        // lookup fails and the method does nothing.
        View view = contentContainer.findViewById(R.id.infor_title);
        if (view == null) {
            return;
        }
        TextView title = (TextView) view;
        if (isClicked) {
            title.setAlpha(0.6f);
            sourceText.setAlpha(0.6f);
            refreshTimeText.setAlpha(0.6f);
        } else {
            title.setAlpha(1f);
            sourceText.setAlpha(1f);
            refreshTimeText.setAlpha(1f);
        }
    }

    /**
     * 曝光上报
     *
     * @param exposureCallBack exposureCallBack
     */
    public void setExposureCallBack(ExposureCallBack exposureCallBack) {
        this.exposureCallBack = exposureCallBack;
    }

    /**
     * Feedback之后刷新列表的回调
     *
     * @param infoFlowFeedbackCallBack infoFlowFeedbackCallBack
     * @param position                 position
     */
    public void setInfoFlowFeedbacCallBack(InfoFlowFeedbackCallBack infoFlowFeedbackCallBack,
             int position) {
        // The position is stored with the callback and returned unchanged with every dislike from
        // this row.
        this.infoFlowFeedbackCallBack = infoFlowFeedbackCallBack;
        this.feedbackPosition = position;
    }

    /**
     * Item的点击事件
     *
     * @param listener listener
     */
    public void setItemClickListener(InfoFlowAdapter.ItemClickListener listener, int position) {
        this.itemClickListener = listener;
        this.itemClickPosition = position;
    }

    /**
     * 设置刷新时间
     *
     */
    public void setRefreshTime(String dateTime) {
        // Parses the bean's date string, then turns the resulting date into relative refresh-time
        // text.
        refreshTimeText.setText(InfoFlowTimeUtil.getRefreshTime(context,
                MessageTimeUtil.getDateByString(dateTime)));
    }

    /**
     * 绑定数据
     *
     * @param data        data
     * @param displayMode displayMode
     */
    public void setViewValue(InfoFlowBean data, boolean displayMode) {
        // A null bean is logged and ignored, so the previous binding stays on screen.
        if (data == null) {
            LogC.error(TAG, "setViewValue infoFlowBean is null");
            return;
        }
        infoFlowBean = data;
        // Both fields are set before binding, because the bind methods read infoFlowBean and
        // adjustImageSize reads bigDisplayMode.
        bigDisplayMode = displayMode;
        // Only a null ad list selects the plain path. An empty list sets hasNativeAds to true and
        // reaches bindNativeAds, which returns without changing the content.
        if (data.getNativeAds() == null) {
            hasNativeAds = false;
            bindFeedItem(data);
        } else {
            hasNativeAds = true;
            bindNativeAds(data.getNativeAds());
        }
    }

    /**
     * Handed to the feedback popup. For ads it first closes the ad view, then tells the owner
     * which bean and position were dismissed.
     */
    public FeedbackCallBack feedbackListener = new FeedbackCallBack() {
        @Override
        public void onDislike() {
            if (hasNativeAds) {
                nativeAdView.onClose();
            }
            if (infoFlowFeedbackCallBack != null) {
                infoFlowFeedbackCallBack.onFeedback(infoFlowBean, hasNativeAds, feedbackPosition);
            }
        }

        @Override
        public void onDislikeWithReason(String reason) {
            if (hasNativeAds) {
                // The single chosen reason is wrapped in a one-element list for the ad view's
                // close call.
                List<String> reasons = new ArrayList<>();
                reasons.add(reason);
                nativeAdView.onClose(reasons);
            }
            if (infoFlowFeedbackCallBack != null) {
                infoFlowFeedbackCallBack
                        .onFeedbackWithReason(reason, infoFlowBean, hasNativeAds, feedbackPosition);
            }
        }
    };

    /**
     * 生成view
     *
     * @return View
     */
    public final View createRootView() {
        LogC.info(TAG, "InfoFlowView createView");
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent, so the row root's layout_ attributes are not applied; the
        // lookups below fill the fields the rest of the class depends on.
        View rowView = inflater.inflate(R.layout.info_flow_item_layout, null);
        contentContainer = (RelativeLayout) rowView.findViewById(R.id.information_container);
        nativeAdView = (PPSNativeView) rowView.findViewById(R.id.pps_news_view);
        sourceText = (HwTextView) rowView.findViewById(R.id.information_source);
        adFlagText = (HwTextView) rowView.findViewById(R.id.ad_flag);
        refreshTimeText = (HwTextView) rowView.findViewById(R.id.refresh_time);
        dividerView = rowView.findViewById(R.id.divider);
        feedbackMenu = (RelativeLayout) rowView.findViewById(R.id.item_feed_back_menu);
        feedbackMenu.setOnClickListener(new OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                // The popup opens only once a bean is bound and its dislike reasons are non-empty.
                // This check also applies to ads, where the options shown are the first ad's close
                // keywords instead.
                if (infoFlowBean != null && !infoFlowBean.getDislikeReasons().isEmpty()) {
                    List<String> reasons;
                    if (hasNativeAds) {
                        reasons = infoFlowBean.getNativeAds().get(0).getAdCloseKeyWords();
                    } else {
                        reasons = infoFlowBean.getDislikeReasons();
                    }
                    InfoFlowPopWindow
                            .showFeedbackPopup(context, view, reasons, feedbackListener);
                }
                // The click is reported to instrumentation whether or not the popup opened.
                ViewClickInstrumentation.clickOnView(view);
            }
        });

        return rowView;
    }

    /**
     * 根据横竖屏幅度自适应调整图片比例
     *
     */
    public void adjustImageSize(int type, View view) {
        Resources res = context.getResources();
        // Type 2 uses the screen width minus four margins (two in big display mode) and both safe
        // side distances, then sets a 16:9 height with integer division. For example, a 1080 px
        // screen, 48 px margin and zero safe distance give width 888 and height (888/16)*9 = 55*9
        // = 495.
        if (type == 2) {
            HwImageView imageView = (HwImageView) view.findViewById(R.id.single_large_image);
            int margin = res.getDimensionPixelSize(R.dimen.dim_margin_16);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            int multiple = bigDisplayMode ? 2 : 4;
            layoutParams.width = ScreenUtil.getScreenWidth(context)
                    - margin * multiple - 2 * UiUtil.getSafeSideDistance();
            layoutParams.height = (layoutParams.width / 16) * 9;
            imageView.setLayoutParams(layoutParams);
        } else if (type == 3) {
            // Type 3 also subtracts two inner paddings and splits what remains into three images
            // at 3:2. With 1080 px, a 48 px margin, 24 px padding and zero safe distance, the
            // width is (1080-192-48)/3 = 280 and the height is 2*(280/3) = 186.
            int margin = res.getDimensionPixelSize(R.dimen.dim_margin_16);
            int padding = res.getDimensionPixelSize(R.dimen.dim_margin_8);
            HwImageView imageView1 = (HwImageView) view.findViewById(R.id.multi_image_view_1);
            ViewGroup.LayoutParams layoutParams = imageView1.getLayoutParams();
            int multiple = bigDisplayMode ? 2 : 4;
            layoutParams.width = (ScreenUtil.getScreenWidth(context)
                    - margin * multiple - padding * 2 - 2 * UiUtil.getSafeSideDistance()) / 3;
            layoutParams.height = 2 * (layoutParams.width / 3);
            // The same params object is applied to all three image views, so they share one size.
            imageView1.setLayoutParams(layoutParams);
            HwImageView imageView2 = (HwImageView) view.findViewById(R.id.multi_image_view_2);
            HwImageView imageView3 = (HwImageView) view.findViewById(R.id.multi_image_view_3);
            imageView2.setLayoutParams(layoutParams);
            imageView3.setLayoutParams(layoutParams);
        } else {
            LogC.info(TAG, "onScreenChange other");
        }
    }

    /**
     * 加载单图
     *
     * @param view view
     * @param url  url
     */
    public final void loadImage(HwImageView view, String url) {
        // Builds a request tied to this context and target view, then hands it to the shared image
        // loader.
        WalletImageRequest imageRequest = new WalletImageRequest(false, "InfoFlowView_setImage_imageView",
                context, view).setUrl(url);
        WalletImageLoader.loadImage(imageRequest);
    }

    /**
     * 分割线的显隐
     *
     */
    public void setDividerVisible(boolean visible) {
        dividerView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 更多按钮的显隐
     *
     */
    public void setFeedbackMenuVisible(boolean visible) {
        feedbackMenu.setVisibility(visible ? GONE : VISIBLE);
    }

    /**
     * 刷新时间的显隐
     *
     */
    public void setRefreshTimeVisible(boolean visible) {
        refreshTimeText.setVisibility(visible ? VISIBLE : GONE);
    }
}
