/*
 * A product card that shows one block of products at a time: a title row, an optional flash-sale
 * count-down, a themed rounded background and a horizontal RecyclerView of product tiles.
 * setDataAndShow stores the block as currentBlock, sets up the count-down and builds the list. The
 * background image is loaded only after the first layout pass gives the view a positive height.
 * When a block has more products than fit, a ProductRefreshTimer swaps the visible tiles one per
 * second after a pause, cycling through the list via itemIndex. pause, resume and release let the
 * host stop or resume that cycling and cancel all pending work.
 */
package com.huawei.wallet.vmall.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.platform.MultiWindowModeUtil;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.activeset.HourCountDownTimeBean;
import com.huawei.wallet.customview.servicecard.activeset.HourCountDownView;
import com.huawei.wallet.customview.util.HwGlideUtil;
import com.huawei.wallet.customview.util.SpaceItemDecoration;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.usercenter.push.function.TimeTool;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.vmall.bean.ui.VmallProductBlockInfo;
import com.huawei.wallet.vmall.bean.ui.VmallProductInfo;
import com.huawei.wallet.vmall.view.VmallProductItemClickListener;
import com.huawei.wallet.walletmain.R;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class VmallProductsView extends ConstraintLayout {
    public static final String TAG = "VmallProductsView";

    public static final String SAVE_CALENDAR_FLAG_KEY = "wallet_vmall_save_calender_flag";

    public static final String COUNT_DOWN_BG_COLOR = "#1AF34D4F";

    public static final String COUNT_DOWN_TEXT_COLOR = "#F34D4F";

    /**
     * Value of layoutType for a card with the full item width; TYPE_DOUBLE is for a card that gets
     * half of the computed width in onConfigurationChanged.
     */
    public static final int TYPE_SINGLE = 1;

    public static final int TYPE_DOUBLE = 2;

    public static final String TRUE_VALUE = "true";
    public VmallProductItemClickListener itemClickListener;

    /**
     * Blocks the count-down walks through in order: when a block's time has run out, the next
     * entry after currentBlock is shown.
     */
    public List<VmallProductBlockInfo> blockList = new ArrayList<>();

    /**
     * Card width in pixels; it is passed to the adapter as the container width and used to size
     * the title in the double layout.
     */
    public int itemWidth;

    public int layoutType;

    public String defaultBgImg;

    public String darkBgImg;

    public VmallProductBlockInfo currentBlock;

    public HwTextView titleView;

    public HwTextView subtitleView;

    public HwTextView countDownNameView;

    public HwTextView moreView;

    public LinearLayout countDownLayout;

    public LinearLayout contentLayout;

    public HourCountDownView countDownView;

    public ProductRefreshTimer refreshTimer;

    public RoundCornersImageView bgImage;

    public Context context;

    /**
     * Running index of the next product to show in a tile; it is taken modulo the list size, so it
     * keeps growing across cycles. Zero makes the refresh timer stop at its next finish.
     */
    public int itemIndex;

    /**
     * Set only through setTag with a String. setCountDown calls equals on it, so a String tag must
     * be set before setCountDown or setDataAndShow runs.
     */
    public String pageTag;

    /**
     * Passed to updateCountDownVisibility on sec-kill pages: true hides the count-down row and
     * shows the "more" view instead.
     */
    public boolean countDownVisible;

    /**
     * Set by pause. The running refresh cycle is not cut short: it stops at its own finish and
     * saves its state in pausedBundle.
     */
    public boolean isPaused = false;
    // milliseconds
    public int refreshInterval = 6 * 1000;

    /**
     * Holds the product list and tile count of the cycle that stopped while paused, so resume can
     * restart it; null when nothing is waiting.
     */
    public Bundle pausedBundle = null;

    /**
     * Only assigned when a cycle stops while paused. setProductList builds its own local adapter,
     * so this field is not the adapter shown in normal use.
     */
    public VmallProductsRecyclerAdapter recyclerAdapter = null;

    public Handler handler = new Handler();

    public boolean isPriceShowHorizontal = false;
    // support nvod or not
    public String supportNvod = TRUE_VALUE;

    /**
     * Left padding in raw pixels applied to the content row in the compact (pad in landscape)
     * layout.
     */
    public static final int PADDING_LEFT_PX = 80;

    public int orientation;

    /**
     * initViews has already run inside the chained constructor when these fields are set, so the
     * inflated views do not depend on them.
     */
    public VmallProductsView(Context context, int layoutType, int itemWidth) {
        this(context, null);
        this.layoutType = layoutType;
        this.itemWidth = itemWidth;
    }

    public VmallProductsView(Context context, int layoutType, int itemWidth, boolean countDownVisible,
                             String supportNvod, int interval) {
        this(context, null);
        this.layoutType = layoutType;
        this.itemWidth = itemWidth;
        this.countDownVisible = countDownVisible;
        // The interval is in seconds; zero or negative keeps the 6000 ms default.
        if (interval > 0) {
            // For example, an interval of 8 becomes 8000 ms of idle time before each round of tile
            // swaps.
            this.refreshInterval = interval * 1000;
        }
        if (!TextUtils.isEmpty(supportNvod)) {
            this.supportNvod = supportNvod;
        }
        LogC.info(TAG, "interval = " + refreshInterval + ", supportNvod = " + supportNvod);
    }

    public VmallProductsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VmallProductsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);

    }

    public void setDataList(List<VmallProductBlockInfo> dataList) {
        blockList = dataList;
    }

    /**
     * Unlike the constructor, this takes the value as it stands in milliseconds, with no seconds
     * conversion and no check for zero.
     */
    public void setInterval(int interval) {
        refreshInterval = interval;
    }

    public void setDataAndShow(final VmallProductBlockInfo blockInfo) {
        // The listener ignores layout passes with no height and removes itself after the first one
        // with a positive height. That way setBgImage can copy a real height into the background
        // image.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                double height = getHeight();
                if (height <= 0) {
                    return;
                }
                LogC.info(TAG, "getHeight=" + height);
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                post(() -> setBgImage(blockInfo));
            }
        });
        // currentBlock must be set before the count-down finish callback or setViewTite can read
        // it.
        currentBlock = blockInfo;
        setCountDown(blockInfo);
        setProductList(blockInfo.getProductList());
    }

    public void setBgImg(String defaultImg, String darkImg) {
        defaultBgImg = defaultImg;
        darkBgImg = darkImg;
    }

    /**
     * Sizes the background to the card's measured height and picks a colour and URL by theme. A
     * non-empty type code on the block replaces the theme URL. With no URL only the colour is
     * drawn; otherwise the colour is the placeholder, error and fallback image. Both paths clip to
     * 16dp rounded corners.
     */
    private void setBgImage(final VmallProductBlockInfo blockInfo) {
        final ViewGroup.LayoutParams layoutParams = bgImage.getLayoutParams();
        layoutParams.height = getHeight();
        bgImage.setLayoutParams(layoutParams);
        RoundedCorners roundedCorners =
                new RoundedCorners(context.getResources().getDimensionPixelSize(R.dimen.common_16dp));
        ColorDrawable color;
        String url;
        if (BaseActionBarUtil.isDarkTheme(context)) {
            color =
                    new ColorDrawable(context.getResources().getColor(R.color.emui_card_panel_bg_dark));
            url = darkBgImg;
        } else {
            color = new ColorDrawable(Color.WHITE);
            url = defaultBgImg;
        }
        if (!TextUtils.isEmpty(blockInfo.getTypeCode())) {
            url = blockInfo.getTypeCode();
        }
        if (TextUtils.isEmpty(url)) {
            RequestOptions requestOptions = RequestOptions.bitmapTransform(roundedCorners);
            HwGlideUtil.loadCardDrawable(context, color, bgImage, requestOptions);
        } else {
            RequestOptions requestOptions =
                    RequestOptions.bitmapTransform(roundedCorners).placeholder(color)
                            .error(color).fallback(color);
            WalletImageLoader.loadImage(
                    new WalletImageRequest("VmallProductsView_setBgImage_active_round_image", context, bgImage)
                            .setUrl(url)
                            .setRequestOptions(requestOptions));
        }
    }

    public void setCountDown(VmallProductBlockInfo blockInfo) {
        // Any running count-down is cancelled first, so calling this again for a new block does
        // not leave the old timer ticking.
        countDownView.cancelTimer();
        long watchServerTime = TimeTool.getServerTime(context);
        long startTime = blockInfo.getStartTime();
        long endTime = blockInfo.getEndTime();
        HourCountDownTimeBean timeBean = new HourCountDownTimeBean();
        timeBean.setStartTime(startTime);
        timeBean.setFinishTime(endTime);
        timeBean.setServerTime(watchServerTime);
        if (pageTag.equals("tag_secKill")) {
            countDownLayout.setVisibility(VISIBLE);
            countDownView.setVisibility(VISIBLE);
            LogC.info(TAG, "setCountDown setTimeInfo start");
            // Only the single layout asks the count-down view to show a local date.
            boolean isShowLocalDate = layoutType == TYPE_SINGLE;
            countDownView.setTimeBgColor(COUNT_DOWN_BG_COLOR);
            countDownView.setTimeTextColor(COUNT_DOWN_TEXT_COLOR);
            countDownView.setCountDownInfo(timeBean, isShowLocalDate);
            countDownView.addOnFinishListener(new HourCountDownView.OnFinishTimeListener() {
                @Override
                public void onFinish2() {
                    // The 500 ms delay lets server time move past the end before the check. If the
                    // captured block has not ended yet, currentBlock is shown again. Otherwise the
                    // next block in blockList is shown, or nothing changes if currentBlock was the
                    // last one or is not in the list.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (blockInfo.getEndTime() > TimeTool.getServerTime(context)) {
                                setCountDown(currentBlock);
                                setProductList(currentBlock.getProductList());
                            } else {
                                int nextPosition = blockList.indexOf(currentBlock) + 1;
                                if (nextPosition <= blockList.size() - 1) {
                                    currentBlock = blockList.get(nextPosition);
                                    setCountDown(currentBlock);
                                    setProductList(currentBlock.getProductList());
                                }
                            }
                        }
                    }, 500L);
                }
            });
            updateCountDownVisibility(countDownVisible);
        } else {
            LogC.info(TAG, "setCountDown layoutCountDown GONE");
            // Passing true hides the count-down row on every page that is not a sec-kill page.
            updateCountDownVisibility(true);
        }
    }

    public void setOnItemClickListener(VmallProductItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setPriceShowHorizontal(boolean priceShowHorizontal) {
        isPriceShowHorizontal = priceShowHorizontal;
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        // Tags of other types are stored by the superclass but leave pageTag unchanged.
        if (tag instanceof String) {
            pageTag = (String) tag;
        }
    }

    /**
     * An empty name falls back to the block id of currentBlock, which is read only in that case.
     * The second argument is shown as the subtitle, and only in the single layout.
     */
    public void setViewTite(String name, String price) {
        if (TextUtils.isEmpty(name) && !TextUtils.isEmpty(currentBlock.getBlockId())) {
            name = currentBlock.getBlockId();
        }
        titleView.setText(name);
        if (layoutType == TYPE_SINGLE) {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(price);
        } else {
            subtitleView.setVisibility(View.GONE);
        }
    }

    /**
     * In the double layout the title shrinks to 14dip and the subtitle is hidden. Sec-kill pages
     * rearrange the count-down margins; other pages turn a non-empty time text into a red badge on
     * the "more" view. The single layout hands both values to setViewTite.
     */
    public void setvieTitleWithType(String name, String timeText) {
        if (layoutType == TYPE_DOUBLE) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            subtitleView.setVisibility(View.GONE);
            titleView.setText(name);
            if (pageTag.equals("tag_secKill")) {
                View countDownView = countDownLayout;
                ViewGroup.MarginLayoutParams layoutParams =
                        (ViewGroup.MarginLayoutParams) countDownView.getLayoutParams();
                layoutParams.setMarginEnd(UiUtil.dp2px(context, 0.0F));
                countDownView.setLayoutParams(layoutParams);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.rightMargin = this.context.getResources().getDimensionPixelSize(R.dimen.margin_l);
                params.setMarginEnd(this.context.getResources().getDimensionPixelSize(R.dimen.margin_l));
                this.countDownView.setLayoutParams(params);
                // Title width is half of the card width less three large margins. For example,
                // itemWidth 500 and margin_l 24 give (500 - 72) / 2 = 214 pixels.
                int primaryWidth = (itemWidth - this.context.getResources().getDimensionPixelSize(R.dimen.margin_l) * 3) / 2;
                titleView.setWidth(primaryWidth);
                moreView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            } else {
                if (timeText != null && !TextUtils.isEmpty(timeText)) {
                    moreView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                    moreView.setTextColor(Color.parseColor("#F34D4F"));
                    moreView.setBackgroundResource(R.drawable.count_down_skill_bg);
                    moreView.setText(timeText);
                }
            }
        } else {
            setViewTite(name, timeText);
        }
    }

    private void setProductList(ArrayList<VmallProductInfo> productList) {
        // An empty or null list returns before anything is removed, so the products already on
        // screen stay as they are.
        if (ListUtils.isEmpty(productList)) {
            return;
        }
        if (contentLayout.getChildCount() > 0) {
            contentLayout.removeAllViews();
        }
        // Resetting itemIndex to zero and then calling the timer's finish makes the listener
        // cancel and drop the timer rather than start a new round. If paused at that moment, its
        // state is still saved in pausedBundle.
        if (refreshTimer != null) {
            itemIndex = 0;
            refreshTimer.onFinish();
        }
        // A fresh RecyclerView and adapter are built on each call, so a rebuild after a
        // configuration change uses the current width and compact flag.
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new VmallAnimator());
        recyclerView.setLayoutManager((new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false)));
        int nextSpace = context.getResources().getDimensionPixelSize(R.dimen.margin_s);
        recyclerView.addItemDecoration(new SpaceItemDecoration(nextSpace, 0, 0, 3));
        VmallProductsRecyclerAdapter recyclerAdapter = new VmallProductsRecyclerAdapter();
        recyclerAdapter.setHorizontal(isPriceShowHorizontal);
        recyclerAdapter.setContainerWidth(itemWidth);
        boolean isLandPad = context.getResources()
                .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Compact mode means a pad-style screen (pad, or foldable in display mode 1) in landscape;
        // it left-aligns the row and indents it by PADDING_LEFT_PX.
        boolean isCompact = isPadLayout() && isLandPad;
        recyclerAdapter.setCompact(isCompact);
        recyclerAdapter.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(recyclerAdapter);
        dispatchProducts(recyclerAdapter, productList);
        if (isCompact) {
            contentLayout.setGravity(Gravity.START);
            contentLayout.setPadding(PADDING_LEFT_PX, 0, 0, 0);
        } else {
            contentLayout.setPadding(0, 0, 0, 0);
        }
        contentLayout.addView(recyclerView);
    }

    /**
     * Chooses how many tiles fit from layout type, device and multi-window state. If the list
     * fits, it is shown as is; otherwise the first N are shown and cycling starts from index N.
     */
    public final void dispatchProducts(VmallProductsRecyclerAdapter recyclerAdapter,
                                       ArrayList<VmallProductInfo> productList) {
        if (ListUtils.isEmpty(productList)) {
            return;
        }
        boolean splitModeFlag = MultiWindowModeUtil.isActivityInMultiWindowMode();
        LogC.info(TAG, "dealDatasCycle multiWindowMode =" + splitModeFlag);
        // Tile counts: 4 single or 2 double by default; 6 or 3 on an unfolded foldable or a pad in
        // landscape; 4 on that foldable in multi-window mode. A pad in portrait gets 9 single
        // outside multi-window mode and 4 otherwise.
        int defaultSplice = 4;
        if (layoutType == TYPE_DOUBLE) {
            defaultSplice = 2;
        }
        boolean isFoldPortrait = WalletPhoneStateUtil.isFoldable()
                && UiUtil.getDisplayMode(context, null) == 1;
        // pad landscape
        boolean isPlateLandscape = UiUtil.isPad(context)
                && UiUtil.getScreenOrientation(context) == Configuration.ORIENTATION_LANDSCAPE;
        // pad portrait
        boolean isPlatePortrait = UiUtil.isPad(context)
                && UiUtil.getScreenOrientation(context) == Configuration.ORIENTATION_PORTRAIT;
        if (isFoldPortrait || isPlateLandscape) {
            defaultSplice = layoutType == TYPE_DOUBLE ? 3 : 6;

            // fold portrait in multi-window mode shows fewer items
            if (isFoldPortrait && splitModeFlag) {
                defaultSplice = 4;
            }
        }
        // pad portrait shows nine items in a single-column list outside multi-window mode, otherwise four
        if (isPlatePortrait) {
            defaultSplice = layoutType == TYPE_DOUBLE || splitModeFlag ? 4 : 9;
        }

        // For example, seven products with a limit of four show products 0 to 3 and set itemIndex
        // to 4, so the first swap brings in product 4.
        if (productList.size() <= defaultSplice) {
            recyclerAdapter.setProducts(productList);
        } else {
            recyclerAdapter.setProducts(productList.subList(0, defaultSplice));
            itemIndex = defaultSplice;
            final int showNums = defaultSplice;
            // The pageTag check runs only for vertical prices in the double layout. That case
            // waits 2000 ms before the posted start; every other case only posts it to run after
            // the current layout work.
            if (!isPriceShowHorizontal && layoutType == TYPE_DOUBLE && pageTag.equals("tag_prod")) {
                // the double-column product list starts rolling after a 2000 ms delay
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        post(() -> startRefreshTimer(recyclerAdapter, productList, showNums));
                    }
                }, 2000);
            } else {
                post(() -> startRefreshTimer(recyclerAdapter, productList, showNums));
            }
        }
    }


    /**
     * Removing every handler callback drops pending count-down follow-ups and delayed timer
     * starts, so none of them run after release.
     */
    public void release() {
        LogC.info(TAG, "onDestroy");
        handler.removeCallbacksAndMessages(null);
        if (countDownView != null) {
            countDownView.cancelTimer();
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    public void pause() {
        isPaused = true;
    }

    /**
     * Restarts cycling only if a cycle has already stopped while paused. If resume comes before
     * that, pausedBundle is still null, nothing happens and isPaused stays set.
     */
    public void resume() {
        LogC.debug(TAG, "reStartAnimator: isPause = " + isPaused);
        if (isPaused && pausedBundle != null) {
            isPaused = false;
            Serializable ssl = pausedBundle.getSerializable("productInfoList");
            if (ssl instanceof ArrayList<?>) {
                ArrayList<VmallProductInfo> infoList = (ArrayList<VmallProductInfo>) ssl;
                int showNums = pausedBundle.getInt("showNums");
                startRefreshTimer(recyclerAdapter, infoList, showNums);
            }
            pausedBundle = null;
        }
    }

    /**
     * The layout is inflated into this view, so the found children belong to it. On pad-style
     * screens the count-down's right margin is mall_pad_width in landscape and zero in portrait.
     */
    public final void initViews(Context context, AttributeSet attrs) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_vmall_products_view, this, true);
        bgImage = view.findViewById(R.id.active_round_image);
        titleView = view.findViewById(R.id.tv_left_title);
        subtitleView = view.findViewById(R.id.tv_left_subtitle);
        countDownLayout = view.findViewById(R.id.layout_count_down);
        countDownNameView = view.findViewById(R.id.tv_count_down_name);
        moreView = view.findViewById(R.id.more);
        countDownView = view.findViewById(R.id.residue_down_date);
        contentLayout = view.findViewById(R.id.layout_content);
        if (isPadLayout()) {
            orientation = context.getResources().getConfiguration().orientation;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                params.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.mall_pad_width);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                params.rightMargin = 0;
            }
            countDownView.setLayoutParams(params);
        }
    }

    public final boolean isPadLayout() {
        // Display mode 1 on a foldable is treated as pad-sized, like a real pad.
        boolean isFold = WalletPhoneStateUtil.isFoldable() && UiUtil.getDisplayMode(context, null) == 1;
        boolean isPad = UiUtil.isPad(context);
        return isFold || isPad;
    }

    /**
     * Replaces any running timer with a new one. Its length is the idle interval plus one second
     * per visible tile, so the tiles change one per second near the end of each round.
     */
    public final void startRefreshTimer(VmallProductsRecyclerAdapter recyclerAdapter,
                                        ArrayList<VmallProductInfo> infoList, int showNums) {
        if (!TRUE_VALUE.equals(supportNvod)) {
            LogC.info(TAG, "this component is not support nvod");
            return;
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        refreshTimer = new ProductRefreshTimer(refreshInterval, showNums, new WeakReference<>(
                new ProductRefreshTimer.OnCountDownFinish() {
                    @Override
                    public void onTickMillis(long millisUntilFinished) {
                        // Tiles are updated only while the remaining whole seconds are at most
                        // showNums. With interval 6000 and four tiles (10000 ms total), remaining
                        // 4, 3, 2, 1 map to tiles 0, 1, 2, 3, and earlier ticks fall outside the
                        // range.
                        int indexPosition = showNums - (int) (millisUntilFinished / 1000);
                        if (indexPosition >= 0 && indexPosition < showNums) {
                            // Products wrap around the list: with six products and four tiles,
                            // itemIndex 4, 5, 6, 7 gives products 4, 5, 0, 1.
                            int indexInfo = (itemIndex++) % infoList.size();
                            recyclerAdapter.updateItem(infoList.get(indexInfo), indexPosition);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // A round ends by starting the next one unless itemIndex was reset to zero
                        // or the view is paused. In the paused case the list and tile count are
                        // saved for resume before the timer is dropped.
                        if (itemIndex <= 0 || isPaused) {
                            if (isPaused) {
                                LogC.debug(TAG, "onFinish: isPause " +
                                        isPaused);
                                pausedBundle = new Bundle();
                                VmallProductsView.this.recyclerAdapter = recyclerAdapter;
                                pausedBundle.putSerializable("productInfoList", infoList);
                                pausedBundle.putInt("showNums", showNums);
                            }
                            refreshTimer.cancel();
                            refreshTimer = null;
                        } else {
                            startRefreshTimer(recyclerAdapter, infoList, showNums);
                        }
                    }
                }));
        refreshTimer.start();
    }

    /**
     * True shows the "more" view and hides the count-down row. False hides "more" and sets the
     * save-calendar button from the stored flag; the count-down row's visibility is left as it
     * was.
     */
    public final void updateCountDownVisibility(boolean isAddReminder) {
        if (isAddReminder) {
            countDownLayout.setVisibility(GONE);
            moreView.setVisibility(VISIBLE);
        } else {
            updateSaveCalendarButton();
            moreView.setVisibility(GONE);
        }
    }

    public final void updateSaveCalendarButton() {
        // The saved flag defaults to false, so the button shows as normal until an event has been
        // recorded.
        boolean existCalendarEvent = UserCenterPreferences.getInstance(context)
                .getBoolean(SAVE_CALENDAR_FLAG_KEY, false);
        LogC.info(TAG, "checkAndChangeBtnStatus[actives] isSaveCalendar="
                + existCalendarEvent);
        if (existCalendarEvent) {
            countDownView.setSaveBtnSaved();
        } else {
            countDownView.setSaveBtnNormal();
        }
    }

    /**
     * Recomputes the card width and rebuilds the list. The context must be an Activity and the
     * parent must give LinearLayout params, and currentBlock must be set. For example, a computed
     * width of 1000 pixels gives itemWidth 1000 in the single layout and 500 in the double.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int width;
        boolean multiWindowMode = MultiWindowModeUtil.isActivityInMultiWindowMode();
        WindowManager wm = ((Activity) context).getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        // In multi-window mode the width is the display width less 16dp on each side; otherwise
        // the screen width less two large margins and two extra horizontal margins is used.
        width = metrics.widthPixels - 2 * UiUtil.dp2px(context, 16.0F);
        if (!multiWindowMode) {
            width = UiUtil.getScreenWidth(context, null) - 2 *
                    context.getResources().getDimensionPixelSize(R.dimen.margin_l) - 2 * UiUtil.getExtraHorizontalMargin();
        }
        if (layoutType == TYPE_SINGLE) {
            itemWidth = width;
        } else {
            itemWidth = width / 2;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        layoutParams.width = itemWidth;
        setLayoutParams(layoutParams);
        if (currentBlock.getProductList().size() > 0) {
            setProductList(currentBlock.getProductList());
        }
    }

    /**
     * A CountDownTimer with one-second ticks that passes ticks and the finish to a listener.
     */
    public static class ProductRefreshTimer extends CountDownTimer {
        public OnCountDownFinish listener;

        public ProductRefreshTimer(int interval, int showNums,
                                   WeakReference<OnCountDownFinish> onCountDownFinishWeakReference) {
            super(interval + showNums * 1000, 1000);
            // The listener is taken from the reference once here and then held directly in the
            // field.
            listener = onCountDownFinishWeakReference.get();
        }

        @Override
        public void onFinish() {
            if (listener != null) {
                listener.onFinish();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (listener != null) {
                listener.onTickMillis(millisUntilFinished);
            }
        }

        /**
         * Callback used by ProductRefreshTimer: one call per tick with the time left, and one call
         * when the round ends.
         */
        public interface OnCountDownFinish {
            void onTickMillis(long millisUntilFinished);

            void onFinish();
        }
    }
}
