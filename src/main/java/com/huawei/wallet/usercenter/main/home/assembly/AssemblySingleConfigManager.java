/*
 * Builds and runs one auto-scrolling pager that shows configured assembly banners first and
 * recommended mall goods after them. The constructor calls initView, which inflates the pager and
 * its dot indicator into the given container. loadData keeps location-0 assembly items in
 * leftItems, records in subsidyMallIndex where goods will start, fills the pager, then fetches
 * fund yields on a worker thread and reads header texts from a dictionary. Goods arrive later
 * through the EventBus subscriber showSubsidyMallData, which appends them behind the banners on
 * the UI thread. Banner taps follow the item's redirect and goods taps open a mall web page, each
 * behind a repeated-tap guard.
 */
package com.huawei.wallet.usercenter.main.home.assembly;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.RoundCornerTransform;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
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
import com.huawei.wallet.customview.util.HwGlideUtil;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.recommendgoods.RecommendGoodsReportUtil;
import com.huawei.wallet.usercenter.main.home.assembly.server.WalletMallRecommendGoodsBean;
import com.huawei.wallet.usercenter.main.wealth.financelist.FinanceListManager;
import com.huawei.wallet.usercenter.main.wealth.financelist.MFundInfo;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The adapter and the listeners read and write the public fields directly. The static fundInfoMap
 * is shared by every instance.
 */
public class AssemblySingleConfigManager {
    /**
     * Height of the pager layout in dp. initView applies the same value as a literal, converted to
     * pixels.
     */
    public static final int ASSEMBLY_VIEW_HEIGHT = 248;

    public static final String MALL_EVENT_ID = "WALLET_MALL_EVENT_ID";

    /**
     * Same value as the literal cap of five that loadData and showSubsidyMallData apply to
     * assembly items.
     */
    public static final int MAX_ITEM_COUNT = 5;

    /**
     * Appended to the formatted annual yield. For example, if formatAmount returns "2.35", the
     * item shows "2.35 %".
     */
    public static final String PERCENT_SUFFIX = " %";

    public static final String TAG = "AssemblySingleConfigManager";

    /**
     * Maps yield product id to fund info. loadYield fills it on a pool thread and bindYield reads
     * it on the UI thread. It is null until the first loadYield, and bindYield returns early in
     * that case.
     */
    public static Map<String, MFundInfo> fundInfoMap;

    public Context context;

    /**
     * Starts as an empty params object and is replaced only when the dictionary JSON is non-empty.
     * bindHead therefore reads whatever this holds when a combined goods page is created.
     */
    public WalletMallRecommendDicParams dicParams = new WalletMallRecommendDicParams();

    /**
     * leftItems in their order, followed by as many goods as fit within six entries in total.
     * setPagerItems copies this list into the adapter.
     */
    public List<Object> displayItems = new ArrayList<>();

    public HwDotsPageIndicator indicator;

    /**
     * Pixel size passed to the image override in loadRoundImage. A value of zero or below leaves
     * sizing to the loader.
     */
    public int imageSize;

    /**
     * Assembly items with location 0, at most five. loadData never clears it, so repeated calls
     * keep adding until the cap is reached.
     */
    public List<AssemblyItem> leftItems = new ArrayList<>();

    public LinearLayout container;

    public SinglePagerAdapter pagerAdapter;

    public ServicecardClickManager clickManager;

    /**
     * Set when the user starts dragging, so that the next idle state knows to resume the
     * indicator.
     */
    public boolean scrollPending;

    /**
     * In milliseconds. The constructor converts the caller's seconds value.
     */
    public int scrollInterval = 3000;

    /**
     * Index in displayItems of the first mall good. It is set only by loadData, to
     * leftItems.size(), and the adapter uses it to find the combined two-goods page.
     */
    public int subsidyMallIndex = 0;

    public HwViewPager viewPager;

    /**
     * An interval of 5 becomes 5000 ms. Zero or a negative value keeps the 3000 ms default.
     */
    public AssemblySingleConfigManager(Context context2, LinearLayout viewGroup, int imageSize2, int scrollIntervalIn) {
        this.context = context2;
        this.container = viewGroup;
        this.imageSize = imageSize2;
        if (scrollIntervalIn > 0) {
            this.scrollInterval = scrollIntervalIn * 1000;
        }
        this.clickManager = new ServicecardClickManager(context2);
        // The adapter must exist before initView, because initView attaches it to the pager.
        this.pagerAdapter = new SinglePagerAdapter(context2);
        initView();
    }

    public final void refreshYield() {
        // Yield is bound only for the first display item. It goes onto the frame of the first
        // page.
        if (this.pagerAdapter != null && this.displayItems != null && this.displayItems.size() > 0 && (this.displayItems.get(0) instanceof AssemblyItem)) {
            // If page 0 has not been instantiated yet, getCurrentFrame returns null and bindYield
            // only logs.
            bindYield(this.pagerAdapter.getCurrentFrame(), (AssemblyItem) this.displayItems.get(0));
        }
    }

    /**
     * Rebuilds displayItems from leftItems plus the new goods, so a repeated event replaces
     * earlier goods instead of adding to them.
     */
    public final void loadMallGoods(List<WalletMallRecommendGoodsBean> walletMallList) {
        this.displayItems.clear();
        this.displayItems.addAll(this.leftItems);
        for (WalletMallRecommendGoodsBean goods : walletMallList) {
            // The cap counts banners too. For example, 3 left items and 5 goods give 3 + 3 = 6
            // entries, and the last two goods are dropped.
            if (this.displayItems.size() >= 6) {
                break;
            }
            this.displayItems.add(goods);
        }
        setPagerItems(this.displayItems);
        // The show event is reported on every call, including when no goods fit under the cap.
        GoodsRecommendCommonUtil.reportVmallEvent(this.context.getApplicationContext(), MALL_EVENT_ID, "show", "show wallet mall");
    }

    /**
     * Empty input leaves the current pages untouched. Otherwise it refreshes loop and indicator
     * settings before handing the items to the adapter.
     */
    public final void setPagerItems(List<Object> items) {
        if (items == null || items.size() == 0) {
            LogC.i(TAG, "setAssemblyLeftItem is empty");
            return;
        }
        updateViewPager();
        // Tests displayItems rather than items. Every caller in this class passes displayItems, so
        // the two agree.
        if (this.displayItems != null && this.displayItems.size() > 1) {
            this.indicator.u1(this.scrollInterval);
        }
        // The adapter keeps its own copy, so later edits to displayItems show only after the next
        // setPagerItems.
        this.pagerAdapter.setItems(items);
        this.pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Maps pager positions onto pagerItems. Banner entries get one page each. Mall goods are laid
     * out depending on how many follow subsidyMallIndex.
     */
    public class SinglePagerAdapter extends HwPagerAdapter {
        public final Context context;

        /**
         * Frame of page 0, which refreshYield uses. It stays null if page 0 is not a banner.
         */
        public FloatImageFrame currentFrame;

        public List<Object> pagerItems;

        private SinglePagerAdapter(Context context2) {
            this.context = context2;
            this.pagerItems = new ArrayList<>();
        }

        public FloatImageFrame getCurrentFrame() {
            return this.currentFrame;
        }

        public void setItems(List<Object> tmp) {
            this.pagerItems.clear();
            this.pagerItems.addAll(tmp);
        }

        @Override
        public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
            // Each page key is the inflated view itself, because instantiateItem returns the view
            // it adds.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Pages are always views, so the check only guards the cast.
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }

        /**
         * Two or more goods share one page, so the count drops by one. For example, 2 banners and
         * 3 goods give 5 - 2 = 3, so 4 pages: two banners, one combined page for goods 2 and 3,
         * and one page for good 4. With a single good nothing is merged.
         */
        @Override
        public int getCount() {
            if (ListUtils.isEmpty(this.pagerItems)) {
                return 0;
            }
            // the first two mall goods share a single page
            if (this.pagerItems.size() - AssemblySingleConfigManager.this.subsidyMallIndex >= 2) {
                return this.pagerItems.size() - 1;
            }
            return this.pagerItems.size();
        }

        // POSITION_NONE, so every page is recreated on notifyDataSetChanged
        @Override
        public int getItemPosition(@NonNull Object object) {
            return -2;
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int i) {
            // This default view is returned as a blank page when the list is empty or the entry is
            // null. It is still added to the container, as the adapter contract requires.
            View view = LayoutInflater.from(this.context).inflate(R.layout.assembly_image_layout, null);
            if (ListUtils.isEmpty(this.pagerItems)) {
                container.addView(view);
                LogC.i(AssemblySingleConfigManager.TAG, "list is null");
                return view;
            }
            Object obj = this.pagerItems.get(i);
            if (obj == null) {
                container.addView(view);
                LogC.i(AssemblySingleConfigManager.TAG, "obj is null");
                return view;
            }
            if (obj instanceof AssemblyItem) {
                LogC.i(AssemblySingleConfigManager.TAG, "AssemblyItem i = " + i);
                // The banner branch inflates the same layout again, and the earlier instance is
                // discarded.
                view = LayoutInflater.from(this.context).inflate(R.layout.assembly_image_layout, null);
                FloatImageFrame frame = (FloatImageFrame) view.findViewById(R.id.fif_assembly);
                // Holds the frame of the first page, which shows the first display item.
                if (i == 0) {
                    this.currentFrame = frame;
                }
                // loadAssemblyView ignores a null frame, so a layout without fif_assembly gives an
                // empty page instead of a crash.
                AssemblySingleConfigManager.this.loadAssemblyView(frame, (AssemblyItem) obj);
                container.addView(view);
            } else if (obj instanceof WalletMallRecommendGoodsBean) {
                // Exactly one good after the banners: its page uses the single-item layout for
                // that entry.
                if (this.pagerItems.size() - AssemblySingleConfigManager.this.subsidyMallIndex == 1) {
                    LogC.i(AssemblySingleConfigManager.TAG, "subsidyMallIndex == 1");
                    WalletMallRecommendGoodsBean walletMallRecommendGoodsBean = (WalletMallRecommendGoodsBean) obj;
                    view = LayoutInflater.from(this.context).inflate(R.layout.wallet_mall_recommend_item_layout, null);
                    AssemblySingleConfigManager.this.bindMallItem(this.context, walletMallRecommendGoodsBean, container, view);
                } else if (this.pagerItems.size() - AssemblySingleConfigManager.this.subsidyMallIndex == 2) {
                    LogC.i(AssemblySingleConfigManager.TAG, "subsidyMallIndex == 2");
                    List<WalletMallRecommendGoodsBean> vmallRecommendGoodsList = new ArrayList<>();
                    vmallRecommendGoodsList.add((WalletMallRecommendGoodsBean) this.pagerItems.get(AssemblySingleConfigManager.this.subsidyMallIndex));
                    vmallRecommendGoodsList.add((WalletMallRecommendGoodsBean) this.pagerItems.get(AssemblySingleConfigManager.this.subsidyMallIndex + 1));
                    view = LayoutInflater.from(this.context).inflate(R.layout.item_recommend_scene_single_server, null);
                    AssemblySingleConfigManager.this.bindTopAndBottomItems(this.context, vmallRecommendGoodsList, container, view);
                } else if (this.pagerItems.size() - AssemblySingleConfigManager.this.subsidyMallIndex > 2) {
                    LogC.i(AssemblySingleConfigManager.TAG, "subsidyMallIndex > 2, i = " + i + ", subsidyMallIndex = " + AssemblySingleConfigManager.this.subsidyMallIndex);
                    // The page at subsidyMallIndex holds the first two goods. For example, with
                    // index 2 and goods at 2, 3 and 4, page 2 shows goods 2 and 3.
                    if (i == AssemblySingleConfigManager.this.subsidyMallIndex) {
                        List<WalletMallRecommendGoodsBean> vmallRecommendGoodsList2 = new ArrayList<>();
                        vmallRecommendGoodsList2.add((WalletMallRecommendGoodsBean) this.pagerItems.get(AssemblySingleConfigManager.this.subsidyMallIndex));
                        vmallRecommendGoodsList2.add((WalletMallRecommendGoodsBean) this.pagerItems.get(AssemblySingleConfigManager.this.subsidyMallIndex + 1));
                        view = LayoutInflater.from(this.context).inflate(R.layout.item_recommend_scene_single_server, null);
                        AssemblySingleConfigManager.this.bindTopAndBottomItems(this.context, vmallRecommendGoodsList2, container, view);
                    } else {
                        // pages after the combined page are shifted by one item
                        view = LayoutInflater.from(this.context).inflate(R.layout.wallet_mall_recommend_item_layout, null);
                        // The last page has i = size - 2, so i + 1 never passes the end of the
                        // list.
                        AssemblySingleConfigManager.this.bindMallItem(this.context, (WalletMallRecommendGoodsBean) this.pagerItems.get(i + 1), container, view);
                    }
                }
            }
            return view;
        }
    }

    /**
     * Null item or frame only logs. The page keeps its freshly inflated, unbound layout.
     */
    public final void loadAssemblyView(FloatImageFrame frame, AssemblyItem item) {
        if (item == null || frame == null) {
            LogC.i(TAG, "loadAssemblyView is empty");
            return;
        }
        bindAssemblyItem(frame, item);
    }

    /**
     * Wires exposure reporting, background, both foreground images, accessibility text and the
     * click handler onto one frame.
     */
    public final void bindAssemblyItem(FloatImageFrame frame, AssemblyItem item) {
        String resourceUrl;
        RecommendGoodsReportUtil.bindExposure(frame, item);
        bindBackground(frame, item);
        // Integer.MIN_VALUE is Glide's original-size marker, so images are not scaled to the view.
        // RGB_565 decodes without alpha to save memory.
        RequestOptions options = new RequestOptions().format(DecodeFormat.PREFER_RGB_565).override(Integer.MIN_VALUE, Integer.MIN_VALUE).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // The dark image is used only when dark mode is on and a dark URL exists. Otherwise the
        // light URL is used.
        if (!ThemeUtil.isDarkMode(this.context) || TextUtils.isEmpty(item.getLeftDarkPicUrl())) {
            resourceUrl = item.getLeftPicUrl();
        } else {
            resourceUrl = item.getLeftDarkPicUrl();
        }
        // An empty URL skips loading, so that image view keeps its layout default.
        if (!TextUtils.isEmpty(resourceUrl)) {
            WalletImageLoader.load(new WalletImageRequest(false, "AssemblySingleConfigManagerloadAssemblyViewLater_leftImageView", this.context, frame.getLeftImageView()).setUrl(resourceUrl).setOptions(options));
        }
        // Same choice as above, for the right-bottom image.
        if (!ThemeUtil.isDarkMode(this.context) || TextUtils.isEmpty(item.getRightDarkPicUrl())) {
            resourceUrl = item.getRightPicUrl();
        } else {
            resourceUrl = item.getRightDarkPicUrl();
        }
        if (!TextUtils.isEmpty(resourceUrl)) {
            WalletImageLoader.load(new WalletImageRequest(false, "AssemblySingleConfigManagerloadAssemblyViewLater_rightBottomView", this.context, frame.getRightBottomView()).setUrl(resourceUrl).setOptions(options));
        }
        // Screen-read tips win over the picture description. With neither, the frame is announced
        // as an image instead of carrying text.
        if (!TextUtils.isEmpty(item.getScreenReadTips())) {
            frame.setContentDescription(item.getScreenReadTips());
        } else if (!TextUtils.isEmpty(item.getPicDesc())) {
            frame.setContentDescription(item.getPicDesc());
        } else {
            frame.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setClassName(ImageView.class.getName());
                }
            });
        }
        // The lambda captures this item, so each rebuilt page binds its own entry.
        frame.setOnClickListener(view -> onFrameClick(item, view));
    }

    /**
     * The background color serves as placeholder, error and fallback, so the frame shows that
     * color while the URL loads or if it fails.
     */
    public final void bindBackground(FloatImageFrame frame, AssemblyItem item) {
        String backgroundUrl;
        // 0 is Color.TRANSPARENT, which is used when no color is configured or parsing fails.
        int colorInt = 0;
        try {
            // In dark mode with a dark color set, only the dark color is parsed. If that parse
            // throws, the light color is not tried and the color stays transparent.
            if (!ThemeUtil.isDarkMode(this.context) || TextUtils.isEmpty(item.getBackgroundDarkColor())) {
                if (!TextUtils.isEmpty(item.getBackgroundColor())) {
                    colorInt = Color.parseColor(item.getBackgroundColor());
                }
            } else {
                colorInt = Color.parseColor(item.getBackgroundDarkColor());
            }
        } catch (IllegalArgumentException e) {
            LogC.i(TAG, "parse background color error");
        }
        if (ThemeUtil.isDarkMode(this.context) && !TextUtils.isEmpty(item.getBackgroundDarkUrl())) {
            backgroundUrl = item.getBackgroundDarkUrl();
        } else {
            backgroundUrl = item.getBackgroundUrl();
        }
        ColorDrawable colorDrawable = new ColorDrawable(colorInt);
        RequestOptions options = RequestOptions.errorOf(colorDrawable).placeholder(colorDrawable).fallback(colorDrawable);
        if (!TextUtils.isEmpty(backgroundUrl)) {
            WalletImageLoader.load(new WalletImageRequest(false, "AssemblySingleConfigManagerloadBackground_bgImageView", this.context, frame.getBgImageView()).setUrl(backgroundUrl).setOptions(options));
        } else {
            // Without a URL, the plain color drawable is loaded into the background view through
            // the same options.
            HwGlideUtil.loadDrawable(this.context, colorDrawable, frame.getBgImageView(), options);
        }
    }

    /**
     * An empty list leaves the current pages, yield data and dictionary params untouched.
     */
    public void loadData(List<BaseServiceCardBean> dataList) {
        if (ListUtils.isEmpty(dataList)) {
            LogC.w(TAG, "loadData data is null", false);
        } else {
            for (BaseServiceCardBean model : dataList) {
                if (model instanceof AssemblyItem) {
                    AssemblyItem assemblyItem = (AssemblyItem) model;
                    // Only location-0 items are kept, and only until five are held. A sixth
                    // matching item is skipped.
                    if (assemblyItem.getLocation() == 0 && this.leftItems.size() < 5) {
                        this.leftItems.add(assemblyItem);
                    }
                }
            }
            LogC.i(TAG, "leftItemNew.size() = " + this.leftItems.size());
            // displayItems is rebuilt from banners only, so goods shown earlier drop out until the
            // next mall event.
            this.displayItems.clear();
            this.displayItems.addAll(this.leftItems);
            // Goods appended later by loadMallGoods start right after the banners.
            this.subsidyMallIndex = this.leftItems.size();
            setPagerItems(this.displayItems);
            // The yield lookup runs on a pool thread. The dictionary read below runs on the
            // calling thread before this method returns.
            loadYieldAsync();
            loadDicParams();
        }
    }

    /**
     * Both the yield text and its hint must be present, or both labels are cleared. This keeps a
     * stale value from an earlier bind off the page.
     */
    public final void bindYieldText(FloatImageFrame frame, AssemblyItem item) {
        if (TextUtils.isEmpty(item.getYieldText()) || TextUtils.isEmpty(item.getYieldHintText())) {
            frame.setNormalText(null);
            frame.setHighLightText(null);
            return;
        }
        frame.setHighLightText(item.getYieldText());
        frame.setNormalText(item.getYieldHintText());
        // Resource colors are the defaults when the item gives no color.
        int yieldTextColor = this.context.getResources().getColor(R.color.float_high_light_text_color);
        int moreTextColor = this.context.getResources().getColor(R.color.float_normal_text_color);
        // One try covers both parses. If the yield color is invalid, the hint color is never
        // parsed and keeps its resource default.
        try {
            if (!TextUtils.isEmpty(item.getYieldTextColor())) {
                yieldTextColor = Color.parseColor(item.getYieldTextColor());
            }
            if (!TextUtils.isEmpty(item.getYieldHintTextColor())) {
                moreTextColor = Color.parseColor(item.getYieldHintTextColor());
            }
        } catch (IllegalArgumentException e) {
            LogC.i(TAG, "parse text color error");
        }
        // Colors are applied after the parsing, so a parse error still leaves valid default colors
        // on both labels.
        frame.setHighLightTextColor(yieldTextColor);
        frame.setNormalTextColor(moreTextColor);
    }

    public final void loadYieldAsync() {
        // Moves the fund lookup off the calling thread. loadYield posts back to the UI thread
        // itself.
        ThreadPoolFactory.execute(10030, TAG, "loadYield", (WalletRunnable) () -> loadYield());
    }

    /**
     * Does nothing when the indicator is absent.
     */
    public void stopAutoScroll() {
        HwDotsPageIndicator hwDotsPageIndicator = this.indicator;
        if (hwDotsPageIndicator != null) {
            hwDotsPageIndicator.v1();
        }
    }

    /**
     * Restarts only when there is more than one item, matching the rule in setPagerItems.
     */
    public void startAutoScroll() {
        HwDotsPageIndicator hwDotsPageIndicator = this.indicator;
        if (hwDotsPageIndicator != null && this.displayItems != null && this.displayItems.size() > 1) {
            hwDotsPageIndicator.u1(this.scrollInterval);
        }
    }

    /**
     * Turns off looping only if it is on. updateViewPager turns it back on for more than one item.
     */
    public void disableLoop() {
        HwViewPager hwViewPager = this.viewPager;
        if (hwViewPager != null && hwViewPager.isSupportLoop()) {
            this.viewPager.setSupportLoop(false);
        }
    }

    /**
     * Reattaches the adapter and indicator, then replays the current displayItems.
     */
    public void bindViewPager() {
        HwViewPager hwViewPager = this.viewPager;
        if (hwViewPager != null) {
            hwViewPager.setAdapter(this.pagerAdapter);
        }
        this.indicator.setViewPager(this.viewPager);
        setPagerItems(this.displayItems);
    }

    public void unregister() {
        EventBus.getDefault().register(this);
    }

    /**
     * loadYield runs on a pool thread, so the view update is posted to the UI thread.
     */
    public final void refreshYieldOnUiThread(Activity activity) {
        activity.runOnUiThread(() -> refreshYield());
    }

    /**
     * Reads the yield from fundInfoMap into the item, then binds both yield labels onto the frame.
     */
    public final void bindYield(FloatImageFrame frame, AssemblyItem item) {
        MFundInfo mFundInfo;
        // Items without a yield product id, or a call before fundInfoMap is loaded, leave the
        // frame unchanged.
        if (item == null || frame == null || fundInfoMap == null || TextUtils.isEmpty(item.getYieldProductId())) {
            LogC.i(TAG, "setAssemblyYield is empty");
            return;
        }
        MFundInfo fundInfo = fundInfoMap.get(item.getYieldProductId());
        // A fund without an annual yield counts as missing, which clears the yield text below.
        if (fundInfo == null || TextUtils.isEmpty(fundInfo.getAnnualYield())) {
            mFundInfo = null;
        } else {
            mFundInfo = fundInfo;
        }
        if (mFundInfo != null) {
            // For example, if formatAmount returns "3.10", the text is set to "3.10 %".
            item.setYieldText(FinanceListManager.getInstance(this.context).formatAmount(fundInfo.getAnnualYield()) + PERCENT_SUFFIX);
        } else {
            item.setYieldText(null);
        }
        bindYieldText(frame, item);
    }

    /**
     * Replaces the shared map for all instances. The refresh is posted only when the context is an
     * Activity, so with any other context the labels update only on a later bind.
     */
    public final void loadYield() {
        fundInfoMap = FinanceListManager.getInstance(this.context).getAllFinanceInfo();
        Context context2 = this.context;
        if (context2 instanceof Activity) {
            refreshYieldOnUiThread((Activity) context2);
        }
    }

    /**
     * Fills the single-good layout and adds it to the container. instantiateItem then returns the
     * same view as the page key.
     */
    public void bindMallItem(Context context2, WalletMallRecommendGoodsBean item, ViewGroup container2, View view) {
        View rlContent = view.findViewById(R.id.subsidy_mall_item_root);
        TextView titleTv = (TextView) view.findViewById(R.id.subsidy_mall_title);
        TextView tag1Tv = (TextView) view.findViewById(R.id.tag1);
        TextView tag2Tv = (TextView) view.findViewById(R.id.tag2);
        TextView priceTv = (TextView) view.findViewById(R.id.subsidy_mall_price);
        TextView priceOldTv = (TextView) view.findViewById(R.id.subsidy_mall_regular_price);
        ImageView imageView = (ImageView) view.findViewById(R.id.subsidy_mall_pic);
        titleTv.setText(item.getSkuName());
        String currentPrice = item.getPrice();
        String oldPrice = item.getRegularPrice();
        priceTv.setText(currentPrice);
        // The old price shows only if it is non-empty, at most five characters and differs from
        // the current price. For example, "129" against "99" shows "¥129", while "1299.0" is
        // hidden for length.
        if (!TextUtils.isEmpty(oldPrice) && oldPrice.length() <= 5 && !TextUtils.equals(currentPrice, oldPrice)) {
            priceOldTv.setVisibility(View.VISIBLE);
            priceOldTv.setText("¥" + oldPrice);
            priceOldTv.getPaint().setFlags(17);
        } else {
            priceOldTv.setVisibility(View.GONE);
        }
        String tag = item.getTag();
        // With two or more comma-separated tags, the first two are shown. With one, only tag1 is
        // set. Without tags, both keep their layout visibility.
        if (!TextUtils.isEmpty(tag)) {
            String[] tagArr = tag.split(",");
            if (tagArr.length > 1) {
                tag1Tv.setText(tagArr[0]);
                tag2Tv.setText(tagArr[1]);
                tag1Tv.setVisibility(View.VISIBLE);
                tag2Tv.setVisibility(View.VISIBLE);
            } else {
                tag1Tv.setText(tagArr[0]);
                tag1Tv.setVisibility(View.VISIBLE);
            }
        }
        // isLeftUp false sets only the first two corner flags of the 16dp rounding.
        loadRoundImage(context2, imageView, item, (float) context2.getResources().getDimensionPixelSize(R.dimen.commen_margin_16dp), false);
        rlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View clickedView) {
                // Shares the one-second repeated-tap guard in jumpToMallH5 with every other mall
                // click.
                AssemblySingleConfigManager.this.jumpToMallH5(context2, item.getSkuName(), item.getLink(), "click", "click hold item");
                ViewClickInstrumentation.clickOnView(clickedView);
            }
        });
        container2.addView(view);
    }

    /**
     * The list must hold at least two goods: index 0 fills the top row and index 1 the bottom row,
     * under the dictionary-driven header.
     */
    public void bindTopAndBottomItems(Context context2, List<WalletMallRecommendGoodsBean> walletMallList, ViewGroup container2, View view) {
        bindHead(view);
        bindTopItem(context2, view, walletMallList.get(0));
        bindBottomItem(context2, view, walletMallList.get(1));
        container2.addView(view);
    }

    /**
     * isLeftUp true sets all four corner flags, and false sets the first two. A positive imageSize
     * fixes the decoded size.
     */
    public final void loadRoundImage(Context context2, ImageView imageView, WalletMallRecommendGoodsBean item, float radius, boolean isLeftUp) {
        RoundCornerTransform transform = new RoundCornerTransform(context2, radius);
        if (isLeftUp) {
            transform.setCornerFlags(true, true, true, true);
        } else {
            transform.setCornerFlags(true, true, false, false);
        }
        RequestOptions options = new RequestOptions().transform(transform);
        int i = this.imageSize;
        if (i > 0) {
            options.override(i, i);
        }
        WalletImageLoader.load(new WalletImageRequest(false, "AssemblySingleConfigManagerloadBackground_bgImageView", context2, imageView).setUrl(item.getImage()).setOptions(options));
    }

    /**
     * Binds the second good of a combined page. The rules match bindTopItem except for the view
     * ids and the click report text.
     */
    public void bindBottomItem(final Context context2, View view, final WalletMallRecommendGoodsBean item) {
        final RelativeLayout bottomLayout = (RelativeLayout) view.findViewById(R.id.rl_single_view_bottom);
        HwImageView ivProduct = (HwImageView) view.findViewById(R.id.iv_product2);
        HwTextView tvName = (HwTextView) view.findViewById(R.id.tv_name2);
        HwTextView tvDesc = (HwTextView) view.findViewById(R.id.tv_description2);
        HwTextView tvUnit = (HwTextView) view.findViewById(R.id.tv_unit2);
        HwTextView tvPrice = (HwTextView) view.findViewById(R.id.tv_price2);
        HwTextView tvOldPrice = (HwTextView) view.findViewById(R.id.tv_price2_old);
        loadRoundImage(context2, ivProduct, item, (float) context2.getResources().getDimensionPixelSize(R.dimen.margin_spacing_10dp), true);
        String skuName = item.getSkuName();
        tvName.setText(skuName);
        String tag = item.getTag();
        if (!TextUtils.isEmpty(tag)) {
            // Only the first comma-separated tag is shown as the description.
            tvDesc.setText(tag.split(",")[0]);
        }
        String price = item.getPrice();
        String oldPrice = item.getRegularPrice();
        tvUnit.setText("¥");
        // An empty price, or one written as "0", "0.0" or "0.00", is replaced by a fixed text
        // literal.
        if (TextUtils.isEmpty(price) || "0".equals(price) || "0.00".equals(price) || "0.0".equals(price)) {
            price = "\u6682\u65e0\u62a5\u4ef7";
        }
        tvPrice.setText(price);
        // The comparison uses the price after that replacement. For example, price "59" with old
        // price "79" shows "¥79", and an old price equal to the price is hidden.
        if (TextUtils.isEmpty(oldPrice) || oldPrice.length() > 5 || TextUtils.equals(price, oldPrice)) {
            tvOldPrice.setVisibility(View.GONE);
        } else {
            tvOldPrice.setVisibility(View.VISIBLE);
            tvOldPrice.setText("¥" + oldPrice);
            // Screen readers hear the localized original-price label followed by the bare number,
            // without the currency sign.
            tvOldPrice.setContentDescription(context2.getResources().getString(R.string.wc_life_original_price) + oldPrice);
            tvOldPrice.getPaint().setFlags(17);
        }
        bottomLayout.setOnClickListener(v -> onBottomItemClick(context2, item, v));
    }

    /**
     * Header texts come from dicParams as loaded at bind time. A later loadDicParams shows only
     * after pages are rebuilt.
     */
    public void bindHead(View view) {
        RelativeLayout headLayout = (RelativeLayout) view.findViewById(R.id.rl_single_head);
        HwTextView tvSingleTitle = (HwTextView) view.findViewById(R.id.tv_single_title);
        HwTextView tvSingleSubtitle = (HwTextView) view.findViewById(R.id.tv_single_sub_title);
        HwTextView tvSingleDesc = (HwTextView) view.findViewById(R.id.tv_single_desc);
        headLayout.setVisibility(View.VISIBLE);
        tvSingleTitle.setText(this.dicParams.getTitle());
        tvSingleSubtitle.setText(this.dicParams.getSubtitle());
        // The description is only ever made visible here. With an empty tag it keeps its layout
        // visibility.
        if (!TextUtils.isEmpty(this.dicParams.getTag())) {
            tvSingleDesc.setText(this.dicParams.getTag());
            tvSingleDesc.setVisibility(View.VISIBLE);
        }
        headLayout.setOnClickListener(v -> onHeadClick(v));
    }

    /**
     * Binds the first good of a combined page, with the same price, tag and old-price rules as
     * bindBottomItem.
     */
    public void bindTopItem(final Context context2, View view, final WalletMallRecommendGoodsBean item) {
        final RelativeLayout topLayout = (RelativeLayout) view.findViewById(R.id.rl_single_view_top);
        HwImageView ivProduct = (HwImageView) view.findViewById(R.id.iv_product1);
        HwTextView tvName = (HwTextView) view.findViewById(R.id.tv_name1);
        HwTextView tvDesc = (HwTextView) view.findViewById(R.id.tv_description1);
        HwTextView tvUnit = (HwTextView) view.findViewById(R.id.tv_unit1);
        HwTextView tvPrice = (HwTextView) view.findViewById(R.id.tv_price1);
        HwTextView tvOldPrice = (HwTextView) view.findViewById(R.id.tv_price1_old);
        loadRoundImage(context2, ivProduct, item, (float) context2.getResources().getDimensionPixelSize(R.dimen.margin_spacing_10dp), true);
        String skuName = item.getSkuName();
        tvName.setText(skuName);
        String tag = item.getTag();
        if (!TextUtils.isEmpty(tag)) {
            tvDesc.setText(tag.split(",")[0]);
        }
        String price = item.getPrice();
        String oldPrice = item.getRegularPrice();
        tvUnit.setText("¥");
        if (TextUtils.isEmpty(price) || "0".equals(price) || "0.00".equals(price) || "0.0".equals(price)) {
            price = "\u6682\u65e0\u62a5\u4ef7";
        }
        tvPrice.setText(price);
        if (TextUtils.isEmpty(oldPrice) || oldPrice.length() > 5 || TextUtils.equals(price, oldPrice)) {
            tvOldPrice.setVisibility(View.GONE);
        } else {
            tvOldPrice.setVisibility(View.VISIBLE);
            tvOldPrice.setText("¥" + oldPrice);
            tvOldPrice.setContentDescription(context2.getResources().getString(R.string.wc_life_original_price) + oldPrice);
            tvOldPrice.getPaint().setFlags(17);
        }
        topLayout.setOnClickListener(v -> onTopItemClick(context2, item, v));
    }

    /**
     * Loads header title, subtitle, tag and jump URI for the combined goods page from the system
     * dictionary.
     */
    public void loadDicParams() {
        String json = GetDicUtil.getDicValue("sysinfor", "subsidy_mall_dict_params", "");
        // An empty value keeps the current params, so earlier parsed values stay in use.
        if (StringUtil.isEmpty(json, true)) {
            LogC.e(TAG, "getSubsidyMallDicData dict is empty");
            return;
        }
        try {
            this.dicParams = new GsonBuilder().create().fromJson(json, WalletMallRecommendDicParams.class);
            // Gson returns null for a JSON null literal. An empty params object is used instead,
            // so later getters have an object to call.
            if (this.dicParams == null) {
                this.dicParams = new WalletMallRecommendDicParams();
                LogC.e(TAG, "vmall recommend json parse is empty");
            }
        } catch (JsonSyntaxException e) {
            // Malformed JSON resets to empty params rather than keeping older values.
            this.dicParams = new WalletMallRecommendDicParams();
            LogC.e(TAG, "vmallRecommendDicParseError");
        }
    }

    /**
     * Looping and the indicator are enabled only when more than one item is shown. Without a pager
     * this only logs.
     */
    public final void updateViewPager() {
        boolean hasMore;
        HwViewPager hwViewPager = this.viewPager;
        if (hwViewPager == null) {
            LogC.d(TAG, "singleViewPager is null", false);
            return;
        }
        if (ListUtils.isEmpty(this.displayItems) || this.displayItems.size() <= 1) {
            hasMore = false;
        } else {
            hasMore = true;
        }
        hwViewPager.setSupportLoop(hasMore);
        if (hasMore) {
            this.indicator.setVisibility(View.VISIBLE);
        } else {
            // With one item, the indicator is stopped and made INVISIBLE, so it keeps its space in
            // the layout.
            this.indicator.v1();
            this.indicator.setVisibility(View.INVISIBLE);
        }
        // Screen readers are told the standard ViewPager class name. Each call replaces the
        // previous delegate.
        this.viewPager.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(ViewPager.class.getName());
            }
        });
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN. It needs an EventBus registration for
     * this instance to receive events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showSubsidyMallData(WalletMallRecommendEvent event) {
        if (event == null) {
            LogC.i(TAG, "showSubsidyMallData() event is null");
            return;
        }
        int i = this.displayItems.size();
        // Goods are added only while fewer than five entries are shown and fewer than five banners
        // exist. Five banners already fill the pager.
        if (i < 5 && this.leftItems.size() < 5) {
            List<WalletMallRecommendGoodsBean> walletMallList = event.getGoodsList();
            if (!ListUtils.isEmpty(walletMallList)) {
                LogC.i(TAG, "showSubsidyMallData() walletMallList size = " + walletMallList.size());
                // Posted with a tag so the work runs as a tagged UI task. loadMallGoods then
                // rebuilds the list from leftItems.
                UIUtil.runOnUiThreadWithTag(() -> loadMallGoods(walletMallList), TAG, "AssemblySingleConfigManager_showWalletMallData");
                return;
            }
            return;
        }
        LogC.i(TAG, "showSubsidyMallData() assemblyItemList.size() = 5");
    }

    /**
     * Clears the container, so one manager owns the whole container. It then adds a pager sized to
     * the item width and 248dp high.
     */
    public void initView() {
        this.container.removeAllViews();
        View layout = LayoutInflater.from(this.context).inflate(R.layout.item_recommend_scene_single, (ViewGroup) null);
        this.viewPager = (HwViewPager) layout.findViewById(R.id.left_view_pager);
        this.indicator = (HwDotsPageIndicator) layout.findViewById(R.id.left_indicator);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.width = GoodsRecommendCommonUtil.getItemWidth(this.context);
        params.height = UiUtil.dpToPx(this.context, 248.0f);
        layout.setLayoutParams(params);
        this.container.addView(layout);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setPageMargin(this.context.getResources().getDimensionPixelSize(R.dimen.dim_margin_12));
        // Keeps up to five pages on each side alive. With at most six entries in displayItems, no
        // page, including page 0 and its yield frame, needs recreating while swiping.
        this.viewPager.setOffscreenPageLimit(5);
        this.indicator.setViewPager(this.viewPager);
        this.indicator.setOnPageChangeListener(new com.huawei.uikit.hwviewpager.widget.HwViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // pause auto scroll while the user drags and resume once idle
                if (state == 0 && AssemblySingleConfigManager.this.scrollPending) {
                    AssemblySingleConfigManager.this.scrollPending = false;
                    if (AssemblySingleConfigManager.this.displayItems != null && AssemblySingleConfigManager.this.displayItems.size() > 1) {
                        LogC.i(AssemblySingleConfigManager.TAG, "onPageScrollStateChanged sendScrollMessage");
                        AssemblySingleConfigManager.this.indicator.u1(AssemblySingleConfigManager.this.scrollInterval);
                    }
                } else if (state == 1) {
                    // State 1 is dragging. The flag lets the next idle state resume the indicator.
                    // Settling (state 2) is ignored.
                    AssemblySingleConfigManager.this.scrollPending = true;
                    LogC.i(AssemblySingleConfigManager.TAG, "onPageScrollStateChanged cancelScrollMessage");
                    AssemblySingleConfigManager.this.indicator.v1();
                }
            }

            @Override
            public void onPageScrolled(int positionPx, float position, int size) {
            }

            @Override
            public void onPageSelected(int position) {
            }
        });
    }

    /**
     * Opens the link in the wallet web view with a back arrow and sharing off, then reports the
     * click action.
     */
    public void jumpToMallH5(Context context2, String itemName, String itemUrl, String clickAction, String actionDescribution) {
        LogC.d(TAG, "jumpSubsidyMallH5", false);
        // The guard is keyed by TAG. A second mall click within one second, on any item, is
        // ignored and not reported.
        if (!WalletDoubleClickUtil.isDoubleClick(TAG, 1000L)) {
            WalletWebViewIntentData intentData = new WalletWebViewIntentData();
            intentData.setShowBackArrow(true);
            intentData.setUrl(itemUrl);
            intentData.setTitle(itemName);
            intentData.setShareEnable(false);
            intentData.setCanGoBack(true);
            intentData.setBkgNeedAdapterDarkTheme(true);
            WalletWebViewActivity.launchWalletWebView(context2, intentData);
            GoodsRecommendCommonUtil.reportVmallEvent(context2.getApplicationContext(), MALL_EVENT_ID, clickAction, actionDescribution);
        }
    }

    /**
     * Opens the second good of a combined page. A missing link is passed on as it is.
     */
    @HAInstrumented
    public final void onBottomItemClick(Context context2, WalletMallRecommendGoodsBean item, View v) {
        LogC.i(TAG, "bottomLayout onClick...");
        jumpToMallH5(context2, item.getSkuName(), item.getLink(), "click", "click bottom item");
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * The header opens the dictionary jump URI with an empty title.
     */
    @HAInstrumented
    public final void onHeadClick(View v) {
        jumpToMallH5(this.context, "", this.dicParams.getJumpWebUri(), "click", "click head area");
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Opens the first good of a combined page.
     */
    @HAInstrumented
    public final void onTopItemClick(Context context2, WalletMallRecommendGoodsBean item, View v) {
        LogC.i(TAG, "topLayout onClick...");
        jumpToMallH5(context2, item.getSkuName(), item.getLink(), "click", "click above item");
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Every return path still records the click with the analytics instrumentation.
     */
    @HAInstrumented
    public final void onFrameClick(AssemblyItem item, View view) {
        // Uses its own 1.5-second guard, keyed separately from the mall clicks.
        if (WalletDoubleClickUtil.isDoubleClick("home_group", 1500L)) {
            LogC.i(TAG, "double click and return");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // An item without a redirect URL only records the click.
        if (!TextUtils.isEmpty(item.getSubRedirectUrl())) {
            // A user who is not logged in is sent to login. The click is not reported and not
            // followed.
            if (!AccountManager.getInstance().isLogin(this.context)) {
                LoginAccountUtil.login(this.context, TAG);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            RecommendGoodsReportUtil.reportEvent("RECOM_CLICK", item);
            // Redirects starting with "#h5/" go through the title-aware service card handler. All
            // others use the plain redirect handler.
            if (item.getSubRedirectUrl().startsWith("#h5/")) {
                this.clickManager.clickServicecardItemWithTitle(item);
            } else {
                this.clickManager.clickSubRedirectUrl(item);
            }
        }
        ViewClickInstrumentation.clickOnView(view);
    }
}
