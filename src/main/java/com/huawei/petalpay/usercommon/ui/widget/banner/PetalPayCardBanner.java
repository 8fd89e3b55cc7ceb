/*
 * Shows a list of CardBannerBean pages in a paged view with a dots indicator, and sizes the pager
 * from the screen width and an image width:height ratio for four device states: phone, unfolded
 * foldable, pad in portrait and pad in landscape. The constructor converts the dp sizes, inflates
 * the layout and reads the device state. setServiceCardDataList replaces the shared list, then
 * runs initViewPagerScroll, initIndicator, adapterViewPager and getAdapter in that order.
 * setConfigurationChanged re-reads the device flags first and then repeats that sequence. Page
 * clicks reach OnItemClickListener with the page position.
 */
package com.huawei.petalpay.usercommon.ui.widget.banner;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.ui.banner.adapter.CardBannerAdapter;
import com.huawei.petalpay.usercommon.ui.banner.bean.CardBannerBean;
import com.huawei.petalpay.usercommon.walletapi.util.EMUIBuildUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包业务主卡 banner
 */
public class PetalPayCardBanner extends LinearLayout {
    private static final String TAG = "CardBanner";

    private static final int PHONE_PAGE_MARGIN = 8; // 手机端分页间距 单位:dp

    private static final int SCREEN_OPEN_PAGE_MARGIN = 8; // 折叠屏展开页面 page间距 单位:dp

    private static final int BANNER_BOTH_SIDES_SPACE = 0; // banner两侧默认间距 单位:dp
    private static final int PARENT_BOTH_SIDES_SPACE = 16; // 父布局两侧间距 单位:dp
    private static final int CORNER_SIZE = 16; // 图片圆角大小

    private static final int IMAGE_PRELOAD_NUM = 15; // viewPager缓存数量 单位:张

    /**
     * banner图的宽高转换百分比
     */
    private static final int IMAGE_WIDTH_PERCENT = 1248;

    private static final int IMAGE_HEIGHT_PERCENT = 500;
    private Context mContext;

    /**
     * 运营配置的banner列表数据
     */
    private List<CardBannerBean> allCardBannerBeanList = new ArrayList<>();

    private PetalPayCardBannerViewPager bannerViewPager;

    private CardBannerAdapter bannerAdapter;

    private HwDotsPageIndicator hwDotsPageIndicator;

    private RelativeLayout layoutBanner;

    private View viewContent;

    private int mImgCornerSize;

    private int mPhonePageMargin;

    private int mScreenOpenPageMargin;

    private int mBannerPaddingSize;

    /**
     * These defaults are replaced by the constants in initTypedArray during construction, so only
     * setWidthAndHeightPercent changes the ratio afterwards.
     */
    private int mImageWidthPercent = 1080;

    private int mImageHeightPercent = 432;

    private boolean mIsPad = false;

    // 折叠屏展开
    private boolean mScreenOpenStatus = false;

    // pad折叠
    private boolean mPadCloseStatus = false;

    // pad展开
    private boolean mPadOpenStatus = false;

    private OnItemClickListener mItemClickListener;

    /**
     * Set while the user drags a page, so that the idle state that follows knows a drag happened.
     */
    private boolean isStopAutoBanner;

    /**
     * Set by initViewPagerScroll and onPause, and cleared by onResume after it calls u1.
     */
    private boolean isAllowScroll;

    private int mTimeInterval = 5 * 1000;

    public PetalPayCardBanner(@NonNull Context context) {
        this(context, null);
    }

    public PetalPayCardBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PetalPayCardBanner(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initTypedArray();
        initView();
        initDeviceConfig();
    }

    /**
     * pad及折叠屏展开状态的适配：
     * 数量不足以铺满时居中展示，否则按两列宽度计算banner高度
     */
    private void adapterPadCloseStatus() {
        LogPetalPay.info(TAG, "adapterPadCloseStatus allCardBannerBeanList.size : " + allCardBannerBeanList.size());
        // Picks the centred fixed-width layout when there are too few items to fill a row: at most
        // two on a landscape pad, or at most one on a portrait pad or an unfolded screen.
        boolean padOpenFew = mPadOpenStatus && (allCardBannerBeanList.size() <= 2);
        boolean padCloseSingle = mPadCloseStatus && (allCardBannerBeanList.size() <= 1);
        boolean screenOpenSingle = mScreenOpenStatus && (allCardBannerBeanList.size() <= 1);

        if (padOpenFew || padCloseSingle || screenOpenSingle) {
            showUnderFilled(allCardBannerBeanList.size());
        }
        else {
            // With two items, both sides get padding; with more, only the start side is padded and
            // clipping is turned off, so the next page can show in the padding.
            if (allCardBannerBeanList.size() <= 2) {
                layoutBanner.setPaddingRelative(mBannerPaddingSize, BANNER_BOTH_SIDES_SPACE, mBannerPaddingSize,
                    BANNER_BOTH_SIDES_SPACE);
            }
            else {
                setViewPagerPadding(mBannerPaddingSize, BANNER_BOTH_SIDES_SPACE, BANNER_BOTH_SIDES_SPACE,
                    BANNER_BOTH_SIDES_SPACE);
            }
            // Two columns share the width. Example: a layout width of 1504 px with a 24 px margin
            // and 0 padding gives (1504 - 24) / 2 = 740, and 740 * 500 / 1248 = 296 px.
            setViewPagerHeight(
                ((getLayoutWidth() - mBannerPaddingSize * 2 - mScreenOpenPageMargin) / 2 * mImageHeightPercent)
                        / mImageWidthPercent);
        }
    }

    private void adapterPadOpenStatus() {
        // Each page is sized to half the layout width minus the page margin, then scaled by the
        // image ratio.
        setViewPagerHeight((((getLayoutWidth() / 2) - mPhonePageMargin) * mImageHeightPercent) / mImageWidthPercent);
        setViewPagerPadding(mBannerPaddingSize, BANNER_BOTH_SIDES_SPACE, BANNER_BOTH_SIDES_SPACE,
            BANNER_BOTH_SIDES_SPACE);
    }

    private void adapterViewPager() {
        // Unfolded screens and portrait pads use the foldable margin; all other cases use the
        // phone margin. Both constants are currently 8 dp.
        int pageMargin = (mScreenOpenStatus || mPadCloseStatus) ? mScreenOpenPageMargin : mPhonePageMargin;
        bannerViewPager.setPageMargin(pageMargin);
        // Keeps up to 15 pages on each side of the current one attached, so a page's image is not
        // reloaded when the user swipes back to it.
        bannerViewPager.setOffscreenPageLimit(IMAGE_PRELOAD_NUM);

        // A phone that is not unfolded uses the full-width layout. A landscape pad with more than
        // two items uses the half-width layout. Every other case goes to adapterPadCloseStatus.
        if (!mIsPad && !mScreenOpenStatus) {
            adapterPhone();
        }
        else {
            if (mPadOpenStatus && allCardBannerBeanList.size() > 2) {
                // pad展开 并且数量大于2
                adapterPadOpenStatus();
            }
            else {
                adapterPadCloseStatus();
            }
        }
    }

    private void getAdapter() {
        // A new adapter is built on every data or configuration change and the indicator is bound
        // to the pager again. The click lambda reads mItemClickListener when the click happens, so
        // a listener set later is still used.
        bannerAdapter = new CardBannerAdapter(mContext, allCardBannerBeanList, mImgCornerSize);
        bannerViewPager.setAdapter(bannerAdapter);
        hwDotsPageIndicator.setViewPager(bannerViewPager);
        bannerAdapter.setOnClickListener(position -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(position);
            }
        });
    }

    private int getLayoutWidth() {
        // This is the screen width minus 16 dp on each side for the parent's margins. Example:
        // 1080 px at density 3 gives 1080 - 2 * 48 = 984 px.
        return UIUtil.getScreenWith(mContext) - UIUtil.dip2px(mContext, PARENT_BOTH_SIDES_SPACE) * 2;
    }

    private void initDeviceConfig() {
        // All later sizing and scrolling steps read these flags, so they must be set before those
        // steps run.
        mScreenOpenStatus = UIUtil.getScreenStatus(mContext) == UIUtil.OPEN_STATUS;
        mPadCloseStatus = EMUIBuildUtil.isPadDevice(mContext) && UIUtil.isVerticalScreen(mContext);
        mPadOpenStatus = EMUIBuildUtil.isPadDevice(mContext) && !UIUtil.isVerticalScreen(mContext);
        mIsPad = EMUIBuildUtil.isPadDevice(mContext);
        LogPetalPay.info(TAG,
                "mScreenOpenStatus = " + mScreenOpenStatus + "  mPadCloseStatus = " + mPadCloseStatus
                        + "  mPadOpenStatus = " + mPadOpenStatus, false);
    }

    private void initIndicator() {
        LogPetalPay.info(TAG, "allCardBannerBeanList size = " + allCardBannerBeanList.size(), false);
        // The dots are shown only on a phone with more than one item. INVISIBLE, not GONE, keeps
        // the indicator's space in the layout, so the layout does not shift.
        if (allCardBannerBeanList.size() > 1 && !mScreenOpenStatus && !mIsPad) {
            hwDotsPageIndicator.setVisibility(View.VISIBLE);
        }
        else {
            hwDotsPageIndicator.setVisibility(View.INVISIBLE);
        }
    }

    private void initTypedArray() {
        // The corner size is passed to the adapter without the dp conversion applied to the
        // margins.
        mImgCornerSize = CORNER_SIZE;
        mPhonePageMargin = UIUtil.dip2px(mContext, PHONE_PAGE_MARGIN);
        mScreenOpenPageMargin = UIUtil.dip2px(mContext, SCREEN_OPEN_PAGE_MARGIN);
        mBannerPaddingSize = UIUtil.dip2px(mContext, BANNER_BOTH_SIDES_SPACE);
        LogPetalPay.info(TAG, "mImgCornerSize = " + mImgCornerSize + "  mPhonePageMargin = " + mPhonePageMargin
                        + "  mScreenOpenPageMargin = " + mScreenOpenPageMargin + "  mBannerPaddingSize = "
                        + mBannerPaddingSize,
                    false);
        mImageWidthPercent = IMAGE_WIDTH_PERCENT;
        mImageHeightPercent = IMAGE_HEIGHT_PERCENT;
        LogPetalPay.info(TAG,
            "mImageWidthPercent = " + mImageWidthPercent + "  mImageHeightPercent = " + mImageHeightPercent, false);
    }

    private void initView() {
        // With attachToRoot set, the inflated views become children of this banner, and the
        // lookups below search inside it.
        viewContent = LayoutInflater.from(mContext).inflate(R.layout.petalpay_banner, this,
            true);
        layoutBanner = viewContent.findViewById(R.id.bind_card_layout);
        bannerViewPager = viewContent.findViewById(R.id.banner_viewpager);
        hwDotsPageIndicator = viewContent.findViewById(R.id.dots_indicator);
        hwDotsPageIndicator.setSpringAnimationDamping(0.5f);
        hwDotsPageIndicator.setOnPageChangeListener(new HwViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // state=0,表示当前banner滚动结束。
                // state=1,表示当前banner发起滚动。
                if (state == 0 && isStopAutoBanner) {
                    isStopAutoBanner = false;
                    if (allCardBannerBeanList != null && allCardBannerBeanList.size() > 1) {
                        Log.i(TAG, "onPageScrollStateChanged sendScrollMessage");
                        hwDotsPageIndicator.u1(mTimeInterval);
                    }
                }
                else if (state == 1) {
                    isStopAutoBanner = true;
                    Log.i(TAG, "onPageScrollStateChanged cancelScrollMessage");
                    hwDotsPageIndicator.v1();
                }
            }

            @Override
            public void onPageSelected(int position) {
            }
        });
    }

    private void initViewPagerScroll() {
        // The && binds tighter than ||. Scrolling is allowed for a landscape pad with more than
        // two items, a portrait pad or unfolded screen with more than two items, or a phone with
        // more than one item.
        if ((mPadOpenStatus && allCardBannerBeanList.size() > 2) || (mPadCloseStatus || mScreenOpenStatus)
                && allCardBannerBeanList.size() > 2 || (!mIsPad && !mScreenOpenStatus && allCardBannerBeanList.size() > 1)) {
            // 该布局是否允许手指滑动
            bannerViewPager.setAllowScroll(true);
            hwDotsPageIndicator.u1(mTimeInterval);
            isAllowScroll = true;
        }
        else {
            bannerViewPager.setAllowScroll(false);
            hwDotsPageIndicator.v1();
            isAllowScroll = false;
        }

        // Reports the pager to accessibility services under the standard ViewPager class name. A
        // new delegate replaces the old one on every call.
        bannerViewPager.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(ViewPager.class.getName());
            }
        });
    }

    private void setViewPagerHeight(int height) {
        // New params with MATCH_PARENT width replace any fixed width and CENTER_HORIZONTAL rule
        // that showUnderFilled set before, so a configuration change can switch layouts.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.height = height;
        bannerViewPager.setLayoutParams(lp);
    }

    private void setViewPagerPadding(int start, int top, int end, int bottom) {
        // Turning off clipping lets neighbouring pages draw inside the container's padding.
        layoutBanner.setClipChildren(false);
        layoutBanner.setClipToPadding(false);
        layoutBanner.setPaddingRelative(start, top, end, bottom);
    }

    private void showUnderFilled(int size) {
        int itemWidth = UIUtil.dip2px(mContext, 360);
        // Each item is 360 dp wide, with one margin between items. Example: at density 2 with two
        // items, 720 * 2 + 16 = 1456 px wide and 720 * 500 / 1248 = 288 px high.
        int width = (itemWidth * size) + mScreenOpenPageMargin * (size - 1);
        int height = (itemWidth * mImageHeightPercent) / mImageWidthPercent;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bannerViewPager.setLayoutParams(lp);
    }

    public void adapterPhone() {
        setViewPagerPadding(mBannerPaddingSize, BANNER_BOTH_SIDES_SPACE, mBannerPaddingSize,
            BANNER_BOTH_SIDES_SPACE);
        // Subtracts the safe side distance on both sides, as well as the parent margins and the
        // banner padding, before applying the ratio. Example: 984 px of content gives 984 * 500 /
        // 1248 = 394 px.
        int contentWidth = getLayoutWidth() - UIUtil.getSafeSideDistance() * 2 - mBannerPaddingSize * 2;
        int height = (contentWidth * mImageHeightPercent) / mImageWidthPercent;
        setViewPagerHeight(height);
    }

    public void onPause() {
        // Setting the flag here makes the next onResume call u1, whatever the item count.
        isAllowScroll = true;
        hwDotsPageIndicator.v1();
    }

    public void onResume() {
        if (this.isAllowScroll) {
            this.isAllowScroll = false;
            hwDotsPageIndicator.u1(mTimeInterval);
        }
    }

    public void setBannerTime(int time) {
        // The new value is used only by later u1 calls; the default is 5 * 1000.
        this.mTimeInterval = time;
    }

    public void setConfigurationChanged(Configuration configuration) {
        // Device flags are read again from the context before the scroll, indicator and size
        // steps, because all of them depend on the flags.
        initDeviceConfig();
        initViewPagerScroll();
        initIndicator();
        adapterViewPager();
        getAdapter();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * 展示服务卡配置数据
     *
     * @param cardBannerBeans 卡片列表
     */
    public void setServiceCardDataList(List<CardBannerBean> cardBannerBeans) {
        setServiceCardDataList(cardBannerBeans, false);
    }
    /**
     * 展示服务卡配置数据
     *
     * @param cardBannerBeans 卡片列表
     * @param isEmptyGone     isEmptyGone
     */
    public void setServiceCardDataList(List<CardBannerBean> cardBannerBeans, boolean isEmptyGone) {
        LogPetalPay.info(TAG, "cardBannerBeans size：" + (cardBannerBeans == null ? 0 : cardBannerBeans.size()));
        // A null or empty list clears the banner, and the pager is still rebuilt with zero items.
        allCardBannerBeanList.clear();
        if (!CollectionUtil.isEmpty(cardBannerBeans)) {
            allCardBannerBeanList.addAll(cardBannerBeans);
        }

        initViewPagerScroll();
        initIndicator();
        adapterViewPager();
        getAdapter();
    }

    public void setWidthAndHeightPercent(int widthPercent, int heightPercent) {
        // Takes effect only at the next sizing pass, so call it before setting data. A zero width
        // makes the sizing division throw ArithmeticException.
        this.mImageWidthPercent = widthPercent;
        this.mImageHeightPercent = heightPercent;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
