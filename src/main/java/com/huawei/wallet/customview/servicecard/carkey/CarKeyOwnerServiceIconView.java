/*
 * Inflates the car key owner service layout into this RelativeLayout and fills it with service
 * icons, styled by the page name passed in as placeName. initData looks up the title, recycler and
 * two-slot layout into fields, sets the swipe-page background and title, then picks a path by list
 * size. One or two items go through showLessThanTwoIcons, updateIconView and bindIconItem into
 * fixed first/second slots. Three or more go through showIconList and bindIconListView into
 * CarKeyIconRecyclerView, whose adapter also receives a width from getIconListWidth. Every icon
 * click goes through onIconClicked to the caller's listener and to the analytics click hook.
 */
package com.huawei.wallet.customview.servicecard.carkey;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.UiUtil;

import java.util.List;

public class CarKeyOwnerServiceIconView extends RelativeLayout {
    public static final String TAG = "CarKeyOwnerServiceView";

    /**
     * Share of the screen width given to the swipe card when UiUtil.getScreenStatus returns 1; for
     * a 2000 px screen that is 1040 px, before margins are taken off.
     */
    public static final float WIDTH_RATIO = 0.52f;

    /**
     * Kept for resource, colour and image-loader lookups throughout the class.
     */
    public final Context context;

    /**
     * This and the next two view fields are set only in initData, so the show and update methods
     * that use them must run after initData has found all three.
     */
    public HwTextView titleView;

    public CarKeyIconRecyclerView iconListView;

    public LinearLayout lessThanTwoIconLayout;

    public CarKeyOwnerServiceIconView(Context context) {
        this(context, null);
    }

    public CarKeyOwnerServiceIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarKeyOwnerServiceIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Attaches the inflated children to this view itself, so each later findViewById call
        // searches this layout.
        inflate(context, R.layout.carkey_owner_service_view, this);
    }

    public void initData(String placeName, List<BaseServiceCardBean> dataList,
        CarKeyIconListAdapter.ItemClickListener itemClickListener) {
        // Entry point: when the list is empty or a required child view is missing it logs and
        // returns, leaving the view unchanged.
        LogC.info(TAG, "initData, placeName:" + placeName);
        if (ListUtils.isEmpty(dataList)) {
            LogC.e(TAG, "dataList is empty");
            return;
        }
        titleView = findViewById(R.id.carkey_service_title);
        iconListView = findViewById(R.id.carkey_service_icon_list_view);
        lessThanTwoIconLayout = findViewById(R.id.less_than_two_icon_layout);
        if (titleView == null || iconListView == null || lessThanTwoIconLayout == null) {
            LogC.e(TAG, "layout is null");
            return;
        }
        // 设置根布局的背景
        if (TextUtils.equals(placeName, "WALLET_CARKEY_SWIPE_ICON")) {
            HwAdvancedCardView root = findViewById(R.id.carkey_service_root_layout);
            if (root != null) {
                root.setBackground(
                    AppCompatResources.getDrawable(context, R.drawable.bg_epcard_top_view));
            }
        }
        updateTitleView(placeName);
        LogC.info(TAG, "dataList size:" + dataList.size());
        // A size of 1 or 2 uses the fixed slots and 3 or more uses the recycler, so a list of 3
        // icons goes to showIconList.
        if (dataList.size() <= 2) {
            showLessThanTwoIcons(placeName, dataList, itemClickListener);
        }
        else {
            showIconList(placeName, dataList, itemClickListener);
        }
    }

    /**
     * 只有一列或者两列图标，有两列图标的时候需要添加中间的横线
     *
     * @param placeName 图标所在页面
     * @param dataList 图标数据
     * @param itemClickListener 图标点击监听
     */
    public final void showLessThanTwoIcons(String placeName, List<BaseServiceCardBean> dataList,
        CarKeyIconListAdapter.ItemClickListener itemClickListener) {
        // Shows the fixed two-slot layout and hides the recycler, the reverse of showIconList, so
        // the two paths never show at once.
        lessThanTwoIconLayout.setVisibility(VISIBLE);
        iconListView.setVisibility(GONE);
        boolean isOneItem = dataList.size() == 1;
        // Slot and divider visibility is settled first; for two items each slot is then made
        // visible again by updateIconView.
        updateViewVisibility(placeName, isOneItem);
        if (isOneItem) {
            // The cast relies on the parent of lessThanTwoIconLayout being a LinearLayout; the
            // single icon gets a start margin of dim_margin_16 on the swipe page and dim_margin_12
            // elsewhere.
            LinearLayout.LayoutParams iconLayoutParams =
                (LinearLayout.LayoutParams) lessThanTwoIconLayout.getLayoutParams();
            if (TextUtils.equals(placeName, "WALLET_CARKEY_SWIPE_ICON")) {
                iconLayoutParams.leftMargin = context.getResources()
                    .getDimensionPixelOffset(R.dimen.dim_margin_16);
            }
            else {
                iconLayoutParams.leftMargin = context.getResources()
                    .getDimensionPixelOffset(R.dimen.dim_margin_12);
            }
            lessThanTwoIconLayout.setLayoutParams(iconLayoutParams);
            BaseServiceCardBean carKeyServiceBeanData = dataList.get(0);
            // Items that are not CarKeyIconBean are skipped, so their slot keeps whatever it
            // showed before.
            if (carKeyServiceBeanData instanceof CarKeyIconBean) {
                updateIconView((CarKeyIconBean) carKeyServiceBeanData, placeName, itemClickListener,
                    true);
            }
            // Ends here so the hidden second slot is never bound for a one-item list.
            return;
        }
        // 两列
        BaseServiceCardBean carKeyServiceItem1 = dataList.get(0);
        if (carKeyServiceItem1 instanceof CarKeyIconBean) {
            updateIconView((CarKeyIconBean) carKeyServiceItem1, placeName, itemClickListener, true);
        }
        BaseServiceCardBean carKeyServiceItem2 = dataList.get(1);
        if (carKeyServiceItem2 instanceof CarKeyIconBean) {
            updateIconView((CarKeyIconBean) carKeyServiceItem2, placeName, itemClickListener,
                false);
        }
    }

    /**
     * 多于两个图标时，使用IconRecyclerView展示
     *
     * @param placeName 图标所在页面
     * @param dataList 图标数据
     * @param itemClickListener 图标点击监听
     */
    public final void showIconList(String placeName, List<BaseServiceCardBean> dataList,
        CarKeyIconListAdapter.ItemClickListener itemClickListener) {
        // Hides the fixed slots before binding the recycler so only the list is visible.
        lessThanTwoIconLayout.setVisibility(GONE);
        iconListView.setVisibility(VISIBLE);
        bindIconListView(placeName, dataList, itemClickListener);
    }

    public final void bindIconListView(String placeName, List<BaseServiceCardBean> dataList,
        CarKeyIconListAdapter.ItemClickListener itemClickListener) {
        if (iconListView == null) {
            LogC.e(TAG, "iconListView is null");
            return;
        }
        // Visibility is set again here because bindIconListView is public and may be called
        // without showIconList.
        iconListView.setVisibility(View.VISIBLE);
        // Fresh params replace any earlier ones each time; horizontal margins are always
        // dim_margin_12, and a page name matching no branch below leaves the top and bottom
        // margins at zero.
        LinearLayout.LayoutParams layoutParams =
            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int marginStart =
            context.getResources().getDimensionPixelOffset(R.dimen.dim_margin_12);
        layoutParams.leftMargin = marginStart;
        layoutParams.rightMargin = marginStart;
        if (TextUtils.equals(placeName, "WALLET_CARKEY_SWIPE_ICON")) {
            layoutParams.topMargin =
                context.getResources().getDimensionPixelOffset(R.dimen.hiad_7_dp);
            layoutParams.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.dim_margin_14);
        }
        else if (TextUtils.equals(placeName, "WALLET_CARKEY_DETAIL_ICON")) {
            layoutParams.topMargin =
                context.getResources().getDimensionPixelOffset(R.dimen.common_11dp);
            layoutParams.bottomMargin =
                context.getResources().getDimensionPixelOffset(R.dimen.dim_margin_20);
        }
        //滑卡结果  写卡结果
        else if (TextUtils.equals(placeName, "WALLET_CARKEY_SWIPE_RESULT_ICON") ||
            TextUtils.equals(placeName, "WALLET_CARKEY_WRITE_RESULT_ICON")) {
            layoutParams.topMargin =
                context.getResources().getDimensionPixelOffset(R.dimen.dim_margin_10);
            layoutParams.bottomMargin =
                context.getResources().getDimensionPixelOffset(R.dimen.common_17dp);
        }
        iconListView.setLayoutParams(layoutParams);
        // Icons are set after the layout params; the width step below only runs when the adapter
        // is a CarKeyIconListAdapter.
        iconListView.setIcons(context, dataList, placeName, itemClickListener);
        if (iconListView.getAdapter() == null) {
            return;
        }
        if (!(iconListView.getAdapter() instanceof CarKeyIconListAdapter)) {
            return;
        }
        // The adapter gets a width computed here instead of a measured one, so its item sizing
        // does not wait for layout.
        int width = getIconListWidth(placeName);
        ((CarKeyIconListAdapter) iconListView.getAdapter()).setRecyclerViewWidth(width);
    }

    /**
     * Usable list width per page: the full configured screen width less side and inner margins on
     * the swipe result page, the swipe card width less inner margins on the swipe page, and
     * otherwise screen width less inner, card and safe-side margins. For example, on the swipe
     * result page with width 1080, display margin 48, safe distance 0 and margin 36, the result is
     * 1080 - 96 - 72 = 912.
     */
    public final int getIconListWidth(String placeName) {
        int margin = context.getResources().getDimensionPixelOffset(R.dimen.dim_margin_12);
        if (TextUtils.equals(placeName, "WALLET_CARKEY_SWIPE_RESULT_ICON")) {
            int sideMargin = getDisplayMargin(context) + UiUtil.getSafeSideDistance();
            return UiUtil.getScreenWidthByConfig(context, getResources().getConfiguration())
                - sideMargin * 2 - margin * 2;
        }
        else if (TextUtils.equals(placeName, "WALLET_CARKEY_SWIPE_ICON")) {
            return getSwipeCardWidth() - margin * 2;
        }
        else {
            int cardMargin = context.getResources().getDimensionPixelOffset(R.dimen.dim_margin_16);
            return ScreenUtil.getScreenWidth(context) - margin * 2 - cardMargin * 2
                - UiUtil.getSafeSideDistance() * 2;
        }
    }

    /**
     * When the screen status is 1 the card takes WIDTH_RATIO of the screen, otherwise the full
     * width; twice wallet_dimens_max_start is then taken off. For example, 2000 px at status 1
     * gives 1040 - 2 × 32 = 976, with the float product truncated by the int cast.
     */
    private int getSwipeCardWidth() {
        int screenWidth = ScreenUtil.getScreenWidth(context);
        int margin =
            (int) context.getResources().getDimension(R.dimen.wallet_dimens_max_start) * 2;
        int width;
        if (1 == UiUtil.getScreenStatus(context)) {
            width = (int) (screenWidth * WIDTH_RATIO);
        }
        else {
            width = screenWidth;
        }
        return width - margin;
    }

    /**
     * Picks the side margin for the screen status: margin_l when the status is 2, otherwise
     * wallet_master_display_5; the float dimension is truncated to int.
     */
    public final int getDisplayMargin(Context context) {
        int marginWidth;
        if (2 == UiUtil.getScreenStatus(context)) {
            marginWidth = (int) context.getResources().getDimension(R.dimen.margin_l);
        }
        else {
            marginWidth =
                (int) context.getResources().getDimension(R.dimen.wallet_master_display_5);
        }
        return marginWidth;
    }

    /**
     * Fills either the first or second fixed slot; if any of the slot's three views is missing it
     * logs and leaves the slot untouched.
     */
    public final void updateIconView(CarKeyIconBean carKeyIconBeanData, String placeName,
        CarKeyIconListAdapter.ItemClickListener itemClickListener, boolean isFirstIcon) {
        LinearLayout layout;
        HwImageView imageView;
        HwTextView textView;

        if (isFirstIcon) {
            layout = findViewById(R.id.first_icon_layout);
            imageView = findViewById(R.id.first_icon_image);
            textView = findViewById(R.id.first_icon_text);
        }
        else {
            layout = findViewById(R.id.second_icon_layout);
            imageView = findViewById(R.id.second_icon_image);
            textView = findViewById(R.id.second_icon_text);
        }

        if (layout == null || imageView == null || textView == null) {
            LogC.info(TAG, "updateIconView, layout is null, isFirstIcon:" + isFirstIcon);
            return;
        }
        // The slot may have been hidden by updateViewVisibility or an earlier bind, so it is shown
        // again before binding.
        layout.setVisibility(View.VISIBLE);
        bindIconItem(carKeyIconBeanData, imageView, textView, placeName,
            itemClickListener, layout);
    }

    public final void bindIconItem(CarKeyIconBean carKeyIconBeanData, HwImageView imageView,
        HwTextView textView, String placeName,
        CarKeyIconListAdapter.ItemClickListener itemClickListener, LinearLayout layout) {
        // The lambda captures this bean, so each slot reports its own item on click even after
        // later binds.
        layout.setOnClickListener(view -> onIconClicked(itemClickListener, carKeyIconBeanData, view));
        // The label comes from getInternalValue with key "iconName", given getIconName as the
        // second argument.
        textView.setText(
            carKeyIconBeanData.getInternalValue("iconName", carKeyIconBeanData.getIconName()));
        WalletImageLoader.loadImage(new WalletImageRequest(true, "carkey_service_icon", context, imageView)
            .setUrl(carKeyIconBeanData.getIconPicture()));
        // Logs only whether the picture and name are empty, not their values.
        LogC.info(TAG, "updateIconView, iconPic is empty=" + TextUtils.isEmpty(
            carKeyIconBeanData.getIconPicture()) + " && iconName is empty = "
            + TextUtils.isEmpty(carKeyIconBeanData.getIconName()));
        // The swipe page forces white text and icon tint; other pages are recoloured only in dark
        // theme, and in light theme they keep the colours from the layout.
        if (TextUtils.equals(placeName, "WALLET_CARKEY_SWIPE_ICON")) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.white));
            imageView.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.white)));
        }
        else if (ThemeUtil.isDarkTheme(context)) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.wallet_black));
            imageView.setImageTintList(
                ColorStateList.valueOf(ContextCompat.getColor(context, R.color.wallet_text_primary)));
        }
    }

    /**
     * Shows the title only on the detail and swipe pages, with margins and text size differing
     * between them (14 on swipe, 16 on detail); every other page hides it.
     */
    public final void updateTitleView(String placeName) {
        if (titleView == null) {
            LogC.e(TAG, "titleView is null");
            return;
        }
        if (TextUtils.equals(placeName, "WALLET_CARKEY_DETAIL_ICON") ||
            TextUtils.equals(placeName, "WALLET_CARKEY_SWIPE_ICON")) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(R.string.carkey_owner_service);
            // New params each call, so margins from an earlier page do not carry over.
            LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            if (TextUtils.equals(placeName, "WALLET_CARKEY_SWIPE_ICON")) {
                layoutParams.leftMargin =
                    context.getResources().getDimensionPixelOffset(R.dimen.dim_margin_16);
                layoutParams.topMargin =
                    context.getResources().getDimensionPixelOffset(R.dimen.dim_margin_12);
                titleView.setTextSize(14);
                titleView.setTextColor(ContextCompat.getColor(context, R.color.white));
            }
            else {
                layoutParams.leftMargin =
                    context.getResources().getDimensionPixelOffset(R.dimen.dim_margin_12);
                layoutParams.topMargin =
                    context.getResources().getDimensionPixelOffset(R.dimen.dim_margin_16);
                titleView.setTextSize(16);
            }
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            titleView.setLayoutParams(layoutParams);
        }
        else {
            titleView.setVisibility(GONE);
        }
    }

    /**
     * For one item, the first slot is centred vertically and the second slot and divider are
     * hidden. For two items only the divider is shown here, and the slots are shown by
     * updateIconView; the divider is tinted CS_black_5_percent on every page except the swipe
     * page.
     */
    public final void updateViewVisibility(String placeName, boolean isOneItem) {
        LinearLayout layout1 = findViewById(R.id.first_icon_layout);
        LinearLayout layout2 = findViewById(R.id.second_icon_layout);
        View horizontalLine = findViewById(R.id.horizontal_line);
        if (layout1 == null || layout2 == null || horizontalLine == null) {
            LogC.info(TAG, "updateViewVisibility, view is null");
            return;
        }
        boolean isVisible = isOneItem;
        if (isVisible) {
            layout1.setVisibility(View.VISIBLE);
            layout1.setGravity(Gravity.CENTER_VERTICAL);
            layout2.setVisibility(View.GONE);
            horizontalLine.setVisibility(View.GONE);
        }
        else {
            horizontalLine.setVisibility(View.VISIBLE);
            if (!TextUtils.equals(placeName, "WALLET_CARKEY_SWIPE_ICON")) {
                horizontalLine.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.CS_black_5_percent));
            }
        }
    }

    /**
     * Static so that the slot lambdas and adapter clicks share one path; a null listener skips the
     * callback, but the analytics click hook still runs.
     */
    @HAInstrumented
    public static void onIconClicked(CarKeyIconListAdapter.ItemClickListener itemClickListener,
        CarKeyIconBean carKeyIconBeanData, View view) {
        LogC.info(TAG, "updateIconView, view clicked.");
        if (itemClickListener != null) {
            itemClickListener.onItemClick(carKeyIconBeanData);
        }
        ViewClickInstrumentation.clickOnView(view);
    }
}
