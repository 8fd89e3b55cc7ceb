/*
 * Drives a home-screen assembly area made of a paged left carousel of up to five items and two
 * fixed right-side image frames, all filled from service-card beans. attachView binds the views,
 * and setServiceCards and refresh post their work through UIThread, adding a 500 ms delay on ROMs
 * below API 25. The posted work waits another 100 ms while the views are not yet bound.
 * splitAssemblyItems sorts the beans by location, hands the left list to LeftPagerAdapter and
 * loads the right frames. It then fetches fund yields on a thread pool and returns to the UI
 * thread to write yield text into the frames.
 */
package com.huawei.wallet.usercenter.main.home.assembly;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;
import com.huawei.wallet.common.servicecard.common.click.ServicecardClickManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.assembly.AssemblyItem;
import com.huawei.wallet.customview.assembly.FloatImageFrame;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.sortable.ViewManager;
import com.huawei.wallet.customview.util.HwGlideUtil;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.recommendgoods.RecommendGoodsReportUtil;
import com.huawei.wallet.usercenter.main.wealth.financelist.FinanceListManager;
import com.huawei.wallet.usercenter.main.wealth.financelist.MFundInfo;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIThread;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AssemblyViewManager implements ViewManager {
    public static final String TAG = "AssemblyViewManager";

    public static final int MAX_LEFT_ITEM_COUNT = 5;

    public static final int ITEM_MARGIN_DP = 16;

    public static final String PERCENT_SUFFIX = " %";

    public Context context;

    public LeftPagerAdapter leftPagerAdapter;

    public HwViewPager leftViewPager;

    public HwDotsPageIndicator pageIndicator;

    public FloatImageFrame rightBottomView;

    public FloatImageFrame rightTopView;

    public View rootView;

    public ServicecardClickManager clickManager;

    /**
     * Carousel items in display order. setLeftItems hands this same list object to the adapter, so
     * refilling it in place changes the adapter's data too.
     */
    public List<AssemblyItem> leftItems = new ArrayList();

    public AssemblyItem rightTopItem;

    public AssemblyItem rightBottomItem;

    /**
     * Set when the pager reports scroll state 1 and cleared on state 0, so only a user drag that
     * comes back to rest calls u1 again.
     */
    public boolean userScrolling;

    /**
     * Becomes true after the first splitAssemblyItems; setServiceCards adds its old-ROM delay only
     * while this is false.
     */
    public boolean initialized = false;

    /**
     * False from attachView until bindView finishes; while false, loadDataDelayed and
     * refreshDelayed post with an extra 100 ms.
     */
    public boolean viewInitialized = false;

    /**
     * Default of 3000 ms passed to u1; replaced by the first left item's interval when that parses
     * to a positive number.
     */
    public int intervalTime = 3000;

    /**
     * Stamped in splitAssemblyItems so loadAssemblyView can log the elapsed milliseconds.
     */
    public long loadStartTime = 0;

    // 基金收益信息，按产品ID索引
    public static Map<String, MFundInfo> fundInfoMap;

    /**
     * The adapter is created here so that initViews can attach it as soon as the views are found.
     */
    public AssemblyViewManager(Context context) {
        this.context = context;
        clickManager = new ServicecardClickManager(context);
        leftPagerAdapter = new LeftPagerAdapter(context);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
    }

    @Override
    public void attachView(View view) {
        LogC.infoWithFlag(TAG, "initView", false);
        // Reset before the delayed bind so data arriving in the meantime takes the longer 100 ms
        // path.
        viewInitialized = false;
        int delayTime;
        // On ROMs below API 25 the bind is posted 500 ms later; otherwise it is posted with no
        // delay.
        if (!RomVersionUtil.isRomBelowApi25()) {
            delayTime = 0;
        } else {
            delayTime = 500;
        }
        UIThread.postDelayedUnblocked(() -> bindView(view), delayTime, TAG, "initView");
    }

    @Override
    public boolean isInitialized() {
        return this.initialized;
    }

    @Override
    public void setServiceCards(List<BaseServiceCardBean> data) {
        LogC.infoWithFlag(TAG, "loadData", false);
        // A null or empty list is ignored and the items already shown stay as they are.
        if (ListUtils.isEmpty(data)) {
            LogC.errorWithFlagRaw(TAG, "loadData data is null", false);
            return;
        }
        int delayTime = 0;
        // The extra 500 ms applies only to the first load on older ROMs; later loads post
        // immediately.
        if (!initialized && RomVersionUtil.isRomBelowApi25()) {
            delayTime = 500;
        }
        UIThread.postDelayedUnblocked(() -> loadDataDelayed(data), delayTime, TAG, "loadData");
    }

    @Override
    public void refresh() {
        // Uses the same ROM-based delay, then refreshDelayed reapplies the adapter and all three
        // item slots.
        UIThread.postDelayedUnblocked(() -> refreshDelayed(),
            RomVersionUtil.isRomBelowApi25() ? 500 : 0, TAG, "refreshView");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Looping is switched off here; configureLeftPager turns it back on at the next
        // setLeftItems if there is more than one left item.
        if (this.leftViewPager != null) {
            if (this.leftViewPager.isSupportLoop()) {
                this.leftViewPager.setSupportLoop(false);
            }
        }
    }

    @Override
    public void onPause() {
        // Paired with onResume, which calls u1 again only when there are two or more left items,
        // the same guard used in setLeftItems.
        if (this.pageIndicator != null) {
            this.pageIndicator.v1();
        }
    }

    @Override
    public void onResume() {
        if ((this.pageIndicator != null) && (this.leftItems.size() > 1)) {
            this.pageIndicator.u1(this.intervalTime);
        }
    }

    private void bindView(View view) {
        initViews(view);
        viewInitialized = true;
    }

    private void loadDataDelayed(final List<BaseServiceCardBean> data) {
        final Runnable r = () -> processData(data);
        // The 100 ms wait gives a pending bindView time to set the pager and frame fields that
        // processData uses.
        UIThread.postDelayedOnMain(r, viewInitialized ? 0 : 100);
    }

    public final void refreshDelayed() {
        final Runnable r = () -> refreshViews();
        UIThread.postDelayedOnMain(r, viewInitialized ? 0 : 100);
    }

    public final void refreshViews() {
        applyAssemblyViews();
    }

    public final void initViews(View view) {
        rootView = view;
        leftViewPager = ((HwViewPager) view.findViewById(R.id.left_view_pager));
        pageIndicator = ((HwDotsPageIndicator) view.findViewById(R.id.left_indicator));
        rightBottomView = ((FloatImageFrame) view.findViewById(R.id.right_bottom_view));
        rightTopView = ((FloatImageFrame) view.findViewById(R.id.right_top_view));
        // The adapter must be set before the indicator is bound to the pager.
        leftViewPager.setAdapter(leftPagerAdapter);
        leftViewPager.setPageMargin(context.getResources()
            .getDimensionPixelSize(R.dimen.dim_margin_12));
        // A limit of 5 matches the cap of five left items applied in splitAssemblyItems.
        leftViewPager.setOffscreenPageLimit(5);
        pageIndicator.setViewPager(leftViewPager);
        pageIndicator.setOnPageChangeListener(
            new HwViewPager.OnPageChangeListener() {
                public void onPageSelected(int index) {
                }

                public void onPageScrolled(int index, float percent, int movepixel) {
                }

                public void onPageScrollStateChanged(int index) {
                    // State 0 after a drag: u1 is called again only if there are at least two
                    // items to page through.
                    if ((index == 0) && (userScrolling)) {
                        userScrolling = false;
                        if ((leftItems == null) || (leftItems.size() <= 1)) {
                            return;
                        }
                        LogC.info(TAG, "onPageScrollStateChanged sendScrollMessage");
                        pageIndicator.u1(intervalTime);
                    } else if (index == 1) {
                        userScrolling = true;
                        LogC.info(TAG, "onPageScrollStateChanged cancelScrollMessage");
                        pageIndicator.v1();
                    }
                }
            });
    }

    private void loadAssemblyView(FloatImageFrame view, AssemblyItem data) {
        // Either slot can be null, because a right-side item exists only when some bean carried
        // that location.
        if ((data == null) || (view == null)) {
            LogC.info(TAG, "loadAssemblyView is empty");
            return;
        }
        LogC.info(TAG, "loadTime: " + (System.currentTimeMillis() - loadStartTime));
        loadAssemblyViewLater(view, data);
    }

    public final void splitAssemblyItems(List<BaseServiceCardBean> data) {
        List<AssemblyItem> items = new ArrayList();
        AssemblyItem top = null;
        AssemblyItem bottom = null;
        for (BaseServiceCardBean item : data) {
            if (!(item instanceof AssemblyItem)) {
                continue;
            }
            AssemblyItem temp = (AssemblyItem) item;
            // Location 0 goes to the left list, keeping the first five; 1 goes to right top; any
            // other value goes to right bottom. For each right slot the first match wins. For
            // example, locations 0,0,1,2,1 give two left items, the first 1 as top and the 2 as
            // bottom; the second 1 is dropped.
            if (0 == temp.getLocation()) {
                if (items.size() < 5) {
                    items.add(temp);
                }
            } else if (1 == temp.getLocation()) {
                if (top == null) {
                    top = temp;
                }
            } else if (bottom == null) {
                bottom = temp;
            }
        }
        // Clearing and refilling in place keeps the list object the adapter already holds.
        leftItems.clear();
        leftItems.addAll(items);
        rightTopItem = top;
        rightBottomItem = bottom;
        loadStartTime = System.currentTimeMillis();
        setLeftItems(leftItems);
        loadAssemblyView(rightTopView, rightTopItem);
        loadAssemblyView(rightBottomView, rightBottomItem);
        // Yields are fetched after the frames are loaded, so loadYield can write text into frames
        // that already exist.
        loadYieldAsync();
        initialized = true;
    }

    private void processData(List<BaseServiceCardBean> data) {
        this.splitAssemblyItems(data);
    }

    /**
     * Setting the adapter again makes the pager instantiate its pages anew, which reloads every
     * left frame through instantiateItem.
     */
    private void applyAssemblyViews() {
        if (leftViewPager != null) {
            leftViewPager.setAdapter(this.leftPagerAdapter);
        }
        pageIndicator.setViewPager(this.leftViewPager);
        setLeftItems(leftItems);
        loadAssemblyView(rightTopView, rightTopItem);
        loadAssemblyView(rightBottomView, rightBottomItem);
    }

    public final void setLeftItems(List<AssemblyItem> datas) {
        if ((datas == null) || (datas.size() == 0)) {
            LogC.info(TAG, "setAssemblyLeftItem is empty");
            return;
        }
        // configureLeftPager reads this.leftItems rather than datas; the callers shown pass
        // leftItems, so the two agree.
        this.configureLeftPager();
        // Only the first item's interval is used. For example, "5000" gives 5000 ms, while "0"
        // keeps the previous value, which starts at 3000.
        int time = StringUtil.toInt(datas.get(0).getIntervalTime());
        if (time > 0) {
            intervalTime = time;
        }
        if ((pageIndicator != null) && (this.leftItems.size() > 1)) {
            pageIndicator.u1(intervalTime);
        }
        this.leftPagerAdapter.setItems(datas);
    }

    public final void configureLeftPager() {
        if (leftViewPager == null) {
            LogC.infoWithFlag(TAG, "leftViewPager is null", false);
            return;
        }
        // With zero or one item, looping is turned off, v1 is called and the indicator is hidden
        // as INVISIBLE, so it keeps its layout space.
        if ((ListUtils.isEmpty(this.leftItems)) || (this.leftItems.size() <= 1)) {
            leftViewPager.setSupportLoop(false);
            pageIndicator.v1();
            pageIndicator.setVisibility(
                View.INVISIBLE);
        } else {
            leftViewPager.setSupportLoop(true);
            pageIndicator.setVisibility(
                View.VISIBLE);
        }
        // Accessibility services are told the pager's class is ViewPager.
        leftViewPager.setAccessibilityDelegate(
            new View.AccessibilityDelegate()
            {
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setClassName(ViewPager.class.getName());
                }
            });
    }

    public final void loadAssemblyViewLater(final FloatImageFrame view, final AssemblyItem data) {
        // Exposure is reported on every load of a frame, including when pages are rebuilt.
        RecommendGoodsReportUtil.reportExposure(view, data);
        setBackground(view, data);
        // RGB_565 decoding with resource-level disk caching; the same options serve the left and
        // right images.
        RequestOptions options = new RequestOptions().format(
            DecodeFormat.PREFER_RGB_565).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        String url;
        // The dark picture is used only under dark theme and only when it is non-empty; an empty
        // light URL as well means no request is made.
        if ((ThemeUtil.isDarkTheme(context)) &&
            (!TextUtils.isEmpty(data.getLeftDarkPicUrl()))) {
            url = data.getLeftDarkPicUrl();
        } else {
            url = data.getLeftPicUrl();
        }
        if (!TextUtils.isEmpty(url)) {
            WalletImageRequest request = new WalletImageRequest(
                TAG + "_loadAssemblyViewLater_leftImageView", context,
                view.getLeftImageView()).setUrl(url).setRequestOptions(options);

            WalletImageLoader.loadImage(request);
        }

        if ((ThemeUtil.isDarkTheme(context)) &&
            (!TextUtils.isEmpty(data.getRightDarkPicUrl()))) {
            url = data.getRightDarkPicUrl();
        } else {
            url = data.getRightPicUrl();
        }
        if (!TextUtils.isEmpty(url)) {
            WalletImageRequest request = new WalletImageRequest(
                TAG + "_loadAssemblyViewLater_rightBottomView()", context,
                view.getRightBottomView()).setUrl(url).setRequestOptions(options);

            WalletImageLoader.loadImage(request);
        }
        // Content description priority is screenReadTips, then picDesc; if both are empty, the
        // view reports ImageView as its class instead.
        if (!TextUtils.isEmpty(data.getScreenReadTips())) {
            view.setContentDescription(data.getScreenReadTips());
        } else if (!TextUtils.isEmpty(data.getPicDesc())) {
            view.setContentDescription(data.getPicDesc());
        } else {
            view.setAccessibilityDelegate(
                new View.AccessibilityDelegate() {
                    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        info.setClassName(ImageView.class.getName());
                    }
                });
        }
        // The listener captures this item, so reloading the frame with other data replaces it.
        view.setOnClickListener(v -> onItemClick(data, v));
    }

    @HAInstrumented
    public final void onItemClick(AssemblyItem item, View view) {
        // Taps within 1500 ms under the "home_group" key are dropped. Each exit path still calls
        // ViewClickInstrumentation.clickOnView.
        if (WalletDoubleClickUtil.isFastDoubleClick("home_group", 1500L)) {
            LogC.info(TAG, "double click and return");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // An item without a sub redirect URL does nothing on click. When the user is not logged
        // in, the login flow starts and no click is reported.
        if (!TextUtils.isEmpty(item.getSubRedirectUrl())) {
            AccountManager accountManager = AccountManager.getInstance();
            if (!accountManager.isLogin(context)) {
                LoginAccountUtil.startLogin(context, TAG);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            RecommendGoodsReportUtil.reportGoodsAction("RECOM_CLICK", item);
            // A "#h5/" prefix routes to clickServicecardItemWithTitle; any other URL goes to
            // clickSubRedirectUrl.
            if (item.getSubRedirectUrl().startsWith("#h5/")) {
                clickManager.clickServicecardItemWithTitle(item);
            } else {
                clickManager.clickSubRedirectUrl(item);
            }
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    private void setBackground(FloatImageFrame view, AssemblyItem data) {
        // Stays 0, a transparent color, when no color is set or Color.parseColor rejects the
        // string with IllegalArgumentException.
        int color = 0;
        try {
            if (ThemeUtil.isDarkTheme(context) &&
                (!TextUtils.isEmpty(data.getBackgroundDarkColor()))) {
                color = Color.parseColor(data.getBackgroundDarkColor());
            } else if (!TextUtils.isEmpty(data.getBackgroundColor())) {
                color = Color.parseColor(data.getBackgroundColor());
            }
        } catch (IllegalArgumentException e) {
            LogC.info(TAG, "parse background color error");
        }
        String url;
        if ((ThemeUtil.isDarkTheme(context)) &&
            (!TextUtils.isEmpty(data.getBackgroundDarkUrl()))) {
            url = data.getBackgroundDarkUrl();
        } else {
            url = data.getBackgroundUrl();
        }
        ColorDrawable colorDrawable = new ColorDrawable(color);

        // The color drawable acts as placeholder, error and fallback image, so the frame shows the
        // plain color while the image loads or if it fails.
        RequestOptions options = RequestOptions.errorOf(colorDrawable)
            .placeholder(colorDrawable)
            .fallback(colorDrawable);
        if (!TextUtils.isEmpty(url)) {
            WalletImageRequest request = new WalletImageRequest(
                TAG + "_loadBackground_bgImageView", context,
                view.getBgImageView()).setUrl(url).setRequestOptions(options);

            WalletImageLoader.loadImage(request);
        } else {
            // Without a background URL, the color drawable itself is loaded into the background
            // view.
            HwGlideUtil.loadCardDrawable(context, colorDrawable, view.getBgImageView(), options);
        }
    }

    public final void loadYieldAsync() {
        WalletRunnable r = this::fetchYieldData;
        // Hands fetchYieldData to the thread pool so the finance lookup runs off the UI thread.
        ThreadPoolFactory.execute(
            UIThread.getTaskName(TAG, "loadYield"), 10030, TAG, "loadYield", r);
    }

    public final void loadYields() {
        if ((this.leftPagerAdapter != null) &&
            (this.leftItems != null) && (this.leftItems.size() > 0)) {
            // Only the first left page gets a yield. firstFrame is set when the adapter
            // instantiates position 0; before that it is null and loadYield returns early.
            loadYield(this.leftPagerAdapter.firstFrame, this.leftItems.get(0));
        }
        loadYield(this.rightTopView, this.rightTopItem);
        loadYield(this.rightBottomView, this.rightBottomItem);
    }

    public final void fetchYieldData() {
        // The map is static, so every instance shares it, and each fetch replaces it.
        fundInfoMap = FinanceListManager.getInstance(context).getAllFinanceInfo();
        Context ctx = this.context;
        // The UI update is posted only when the context is an Activity; with any other context the
        // map is stored but no frame is updated.
        if ((ctx instanceof Activity)) {
            ((Activity) ctx).runOnUiThread(() -> loadYields());
        }
    }

    public final void loadYield(FloatImageFrame view, AssemblyItem data) {
        // Items without a yield product ID, or a call made before any fetch, leave the frame
        // untouched.
        if ((data == null) || (view == null) || (fundInfoMap == null)
            || TextUtils.isEmpty(data.getYieldProductId())) {
            LogC.info(TAG, "setAssemblyYield is empty");
            return;
        }
        MFundInfo ret = fundInfoMap.get(data.getYieldProductId());
        // A missing fund or an empty yield clears yieldText, so an earlier yield is not left
        // showing.
        if ((ret != null) && (!TextUtils.isEmpty(ret.getAnnualYield()))) {
            String rate = FinanceListManager.getInstance(this.context).formatAmount(ret.getAnnualYield());
            data.setYieldText(rate + PERCENT_SUFFIX);
        } else {
            data.setYieldText(null);
        }
        bindYieldText(view, data);
    }

    public final void bindYieldText(FloatImageFrame view, AssemblyItem data) {
        // Both the yield and its hint are needed; if either is missing, both texts are cleared.
        if ((TextUtils.isEmpty(data.getYieldText())) ||
            (TextUtils.isEmpty(data.getYieldHintText()))) {
            view.setNormalText(null);
            view.setHighLightText(null);
        } else {
            view.setHighLightText(data.getYieldText());
            view.setNormalText(data.getYieldHintText());

            int highLightTextColor = context.getResources().getColor(
                R.color.float_high_light_text_color);
            int normalTextColor = context.getResources().getColor(
                R.color.float_normal_text_color);
            // Item colors override the resource defaults. Both parses share one try, so a valid
            // yield color followed by a bad hint color keeps the parsed highlight color and the
            // default normal color.
            try {
                if (!TextUtils.isEmpty(data.getYieldTextColor())) {
                    highLightTextColor = Color.parseColor(data.getYieldTextColor());
                }
                if (!TextUtils.isEmpty(data.getYieldHintTextColor())) {
                    normalTextColor = Color.parseColor(data.getYieldHintTextColor());
                }
            } catch (IllegalArgumentException e) {
                LogC.info(TAG, "parse text color error");
            }
            view.setHighLightTextColor(highLightTextColor);
            view.setNormalTextColor(normalTextColor);
        }
    }

    /**
     * Builds one inflated FloatImageFrame page per left item and records the frames that
     * loadYields and callers read.
     */
    public class LeftPagerAdapter extends HwPagerAdapter {
        public final Context context;

        public List<AssemblyItem> items;

        public FloatImageFrame currentFrame;

        public FloatImageFrame firstFrame;

        private LeftPagerAdapter(Context context) {
            this.context = context;
            this.items = new ArrayList();
        }

        public FloatImageFrame getCurrentFrame() {
            return currentFrame;
        }

        public void setItems(List<AssemblyItem> items) {
            // Stores the caller's list by reference, which in the manager is leftItems itself.
            this.items = items;
            AssemblyViewManager.this.leftPagerAdapter.notifyDataSetChanged();
        }

        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object
            object) {
            if ((object instanceof View)) {
                container.removeView((View) object);
            }
        }

        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            LogC.infoWithFlag(TAG, "instantiateItem i = " + position, false);
            // Inflated without a parent; the page is attached by container.addView below.
            View inflate = LayoutInflater.from(this.context).inflate(R.layout
                .assembly_image_layout, null);
            // Holds the most recently instantiated page, which can be an offscreen one rather than
            // the page on screen.
            this.currentFrame = ((FloatImageFrame) inflate.findViewById(R.id.fif_assembly));
            if (position == 0) {
                this.firstFrame = this.currentFrame;
            }
            // The position indexes items directly, so getCount and items must stay in step.
            if (!ListUtils.isEmpty(this.items)) {
                AssemblyViewManager.this.loadAssemblyView(
                    this.currentFrame, this.items.get(position));
            }
            container.addView(inflate);
            return inflate;
        }

        public int getCount() {
            return this.items == null ? 0 : this.items.size();
        }

        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key object is its inflated root view, as returned by instantiateItem.
            return view == object;
        }

        // POSITION_NONE：数据刷新时重建所有页面
        public int getItemPosition(@NonNull Object object) {
            return -2;
        }
    }
}
