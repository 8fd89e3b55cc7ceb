/*
 * Adapter for a RecyclerView that shows section title rows and service function rows, and can
 * float a one-time bubble hint over a function row. onCreateViewHolder picks the title or function
 * layout by view type and elder mode. onBindViewHolder fills the row, resizes its function area
 * through adjustItemWidth, sets its icon and calls showBubbleReminder. That method checks
 * readiness and a stored flag and measures the bubble text into contentWidth and extraWidth. It
 * then finds the row's offset from a title and posts showBubbleAfterLayout, which stores the shown
 * flag and picks the popup offset from those fields and the row's measured width.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardFuncConfigItem;
import com.huawei.uikit.phone.hwbubblelayout.widget.HwBubbleLayout;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.ServiceFunctionTitleItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficIconBubbleBean;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.BubbleReminderUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CustomPopWindow;
import com.huawei.wallet.transportationcard.function.multilang.MultiLangOperate;
import com.huawei.wallet.transportationcard.function.sp.TransportPreferences;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ServiceListAdapter extends RecyclerView.Adapter {
    public static final String TAG = "ServiceListAdapter";

    /**
     * getItemViewType returns TYPE_TITLE for ServiceFunctionTitleItem entries and TYPE_ITEM for
     * anything else, and onCreateViewHolder builds a TitleHolder or an ItemHolder from that value.
     */
    public static final int TYPE_TITLE = 0;

    public static final int TYPE_ITEM = 1;

    public Context context;

    /**
     * The adapter's own list, filled from the constructor argument. onBindViewHolder casts every
     * non-title entry to TrafficCardFuncConfigItem, so the list may hold only that type and
     * ServiceFunctionTitleItem.
     */
    public List<Object> items;

    /**
     * The "more" view of a title shows only when this is true and the title is highlighted; it is
     * read at bind time.
     */
    public boolean moreVisible;

    /**
     * One listener serves both the title "more" views and the function row roots, and each of
     * those views carries its adapter position as its tag.
     */
    public View.OnClickListener clickListener;

    /**
     * One popup and one content view are reused for every bubble, so at most one bubble can be on
     * screen; both stay null when no activity is given.
     */
    public CustomPopWindow popWindow;

    public View popView;

    public Activity activity;

    /**
     * Set by setContentAndExtraWidth just before a bubble is scheduled and read later by
     * showBubbleAfterLayout, so the values always belong to the most recently scheduled bubble.
     */
    public int contentWidth;

    public int extraWidth;

    /**
     * True from the moment a bubble is posted until its runnable starts, so that rows bound in
     * between cannot schedule a second bubble on the shared popup.
     */
    public boolean isBubblePending;

    public ServiceListAdapter(List<Object> datas, Context context,
                              View.OnClickListener listener, Activity activity) {
        // The entries are copied into a new ArrayList, so later changes to the caller's list do
        // not reach the adapter until it is rebuilt.
        items = new ArrayList<>();
        items.clear();
        items.addAll(datas);
        this.context = context;
        clickListener = listener;
        this.activity = activity;
        // Without an activity, no popup is built and showBubbleReminder returns at its first
        // check.
        if (activity != null) {
            popView = LayoutInflater.from(activity).inflate(R.layout.pop_function_icon_layout, null);
            popWindow = new CustomPopWindow.PopupWindowBuilder(activity).setView(popView).create();
        }
    }

    /**
     * Shows a bubble hint over one function item at most once. It returns without showing anything
     * if the item, holder, layout or pop view is missing, or if a bubble is already on screen or
     * pending.
     */
    public final void showBubbleReminder(final TrafficCardFuncConfigItem item,
                                    final ItemHolder itemHolder, final int position) {
        if (item == null || itemHolder == null || itemHolder.functionLayout == null || popWindow == null
                || popWindow.isShowing() || popView == null || isBubblePending) {
            LogC.info(TAG, "dealBubbleReminder preparing not ready");
            return;
        }
        TrafficIconBubbleBean bubbleBean = BubbleReminderUtil.getBubbleBean(item);
        if (bubbleBean == null) {
            LogC.info(TAG, "dealBubbleReminder bubble is null ");
            return;
        }
        TransportPreferences preferences = TransportPreferences.getInstance(context);
        // The shown flag is keyed by title, position, icon URL and bubble URL joined with no
        // separator. For example, title "Bus" at position 5 with URLs "i" and "u" gives "Bus5iu",
        // so the same item at another position, or with a new bubble URL, can show again.
        if (preferences.getBoolean(
                item.getTitle() + position + bubbleBean.getIconUrl() + bubbleBean.getBubbleUrl(), false)) {
            LogC.info(TAG, "dealBubbleReminder bubble has been showed ");
            return;
        }
        // Widths are measured now, before the post, and are kept in fields for
        // showBubbleAfterLayout.
        setContentAndExtraWidth(bubbleBean);
        boolean isPlusThreeOrSeven = false;
        boolean isPlusFour = false;
        boolean isPlusEight = false;
        // The first title entry whose index sits 3, 7, 4 or 8 rows before position sets one flag
        // and ends the loop. For example, with a title at index 0, position 7 sets
        // isPlusThreeOrSeven and position 8 sets isPlusEight. If no title matches, all three flags
        // stay false.
        for (int i = 0; i < items.size(); i++) {
            if (getItemViewType(i) == TYPE_TITLE) {
                if (position == i + 3 || position == i + 7) {
                    isPlusThreeOrSeven = true;
                    break;
                } else if (position == i + 4) {
                    isPlusFour = true;
                    break;
                } else if (position == i + 8) {
                    isPlusEight = true;
                    break;
                }
            }
        }
        HwTextView popTextView = popView.findViewById(R.id.tv_pop_content);
        HwButton popButton = popView.findViewById(R.id.pop_btn);
        // The popup's text and button are filled now, while the popup is not showing, so only the
        // placement is left for the posted step.
        BubbleReminderUtil.setTextAndButton(context, popTextView, popButton,
                popWindow, bubbleBean);
        final HwBubbleLayout bubbleLayout = popView.findViewById(R.id.hwBubbleLayout);
        final TrafficIconBubbleBean finalBubbleBean = bubbleBean;
        final boolean finalIsPlusThreeOrSeven = isPlusThreeOrSeven;
        final boolean finalIsPlusFour = isPlusFour;
        final boolean finalIsPlusEight = isPlusEight;
        isBubblePending = true;
        // The runnable runs later on the UI thread, after the pending layout, so the
        // getMeasuredWidth calls in showBubbleAfterLayout see real sizes.
        itemHolder.functionLayout.post((WalletRunnable) () -> {
            isBubblePending = false;
            showBubbleAfterLayout(item, position, finalBubbleBean,
                itemHolder, bubbleLayout, finalIsPlusThreeOrSeven, finalIsPlusFour, finalIsPlusEight);
        });
    }

    /**
     * It measures the resolved multi-language content in pixels and caps it at a share of
     * UiUtil.getDefaultWidth: 0.72 when the tip is blank and 0.5 otherwise. It then scales the
     * capped width by 9/8 with integer division and sets extraWidth from a fixed dp value scaled
     * the same way. With a null context or bean, both fields keep their previous values.
     */
    public final void setContentAndExtraWidth(TrafficIconBubbleBean bubbleBean) {
        if (context == null || bubbleBean == null) {
            LogC.info(TAG, "setContentAndExtraWidth context is null " + (context == null));
            return;
        }
        MultiLangOperate multiLangOperate = MultiLangOperate.getInstance(context);
        String newContent = multiLangOperate.resolveMultiLangName(bubbleBean.getContent());
        // A new default Paint is used, so the measurement does not follow the text view's own font
        // settings; the pixel result is then passed through dpToPx.
        Paint paint = new Paint();
        contentWidth = UiUtil.dpToPx(context, paint.measureText(newContent));
        int defaultWidth = UiUtil.getDefaultWidth();
        if (StringUtil.isEmpty(bubbleBean.getTip(), true)) {
            // Blank tip with a default width of 1000: the cap is 720. A measure of 800 becomes 720
            // / 8 * 9 = 810, and a measure of 100 becomes 100 / 8 * 9 = 108, because the division
            // truncates first.
            if (contentWidth > (int) (defaultWidth * 0.72)) {
                contentWidth = ((int) (defaultWidth * 0.72)) / 8 * 9;
            } else {
                contentWidth = contentWidth / 8 * 9;
            }
            extraWidth = UiUtil.dpToPx(context, 32.0f) / 8 * 9;
        } else {
            if (contentWidth > (int) (defaultWidth * 0.5)) {
                // With a tip and a default width of 1000, the cap is 500, which becomes 500 / 8 *
                // 9 = 558. The extra width also grows from 32 dp to 112 dp before scaling.
                contentWidth = ((int) (defaultWidth * 0.5)) / 8 * 9;
            } else {
                contentWidth = contentWidth / 8 * 9;
            }
            extraWidth = UiUtil.dpToPx(context, 112.0f) / 8 * 9;
        }
    }

    /**
     * Known icon names map to bundled drawables by substring. Any other value is loaded as a URL.
     * A null config leaves iconView untouched, and an empty icon clears it.
     */
    public final void loadFunctionIcon(TrafficCardFuncConfigItem configItem, ImageView iconView) {
        if (configItem == null) {
            return;
        }
        String logo = configItem.getIcon();
        if (StringUtil.isEmpty(logo, false)) {
            iconView.setImageDrawable(null);
            return;
        }

        int defaultIconId = 0;
        if (logo.contains("ic_grid_bus")) {
            defaultIconId = R.drawable.ic_grid_bus;
        } else if (logo.contains("ic_grid_invoice")) {
            defaultIconId = R.drawable.ic_grid_invoice;
        } else if (logo.contains("ic_grid_subway_remind")) {
            defaultIconId = R.drawable.ic_grid_subway_remind;
        } else if (logo.contains("ic_grid_subway")) {
            defaultIconId = R.drawable.ic_grid_subway;
        } else if (logo.contains("ic_grid_theme")) {
            defaultIconId = R.drawable.ic_skin;
        } else if (logo.contains("ic_grid_youhui")) {
            defaultIconId = R.drawable.ic_grid_youhui;
        } else if (logo.contains("ic_grid_adivs")) {
            defaultIconId = R.drawable.ic_grid_adivs;
        } else if (logo.contains("ic_read_entity_card")) {
            defaultIconId = R.drawable.ic_read_entity_card;
        }
        // A zero id means no bundled name matched, so the icon string is loaded as a URL through
        // WalletImageLoader.
        if (defaultIconId == 0) {
            WalletImageRequest request = new WalletImageRequest(
                    false, "ServiceListAdapter_initIcon_iv_card_function", context, iconView).setUrl(logo);
            WalletImageLoader.loadImage(request);
        } else {
            iconView.setImageResource(defaultIconId);
        }
    }

    /**
     * Runs from the posted runnable. Nothing is shown or recorded unless the activity is alive and
     * its service fragment is showing. The three flags from showBubbleReminder choose the offset,
     * and contentWidth and extraWidth come from the fields set earlier.
     */
    public final void showBubbleAfterLayout(TrafficCardFuncConfigItem item, int position,
                                       TrafficIconBubbleBean bubbleBean,
                                       ItemHolder itemHolder, HwBubbleLayout bubbleLayout,
                                       boolean isPlusThreeOrSeven,
                                       boolean isPlusFour, boolean isPlusEight) {
        if (activity != null && !activity.isFinishing()
                && ((TrafficMainActivity) activity).isServiceFragmentShow()) {
            TransportPreferences preferences = TransportPreferences.getInstance(context);
            // The shown flag is written before any popup call, so it is set on every path through
            // the branches below.
            preferences.putBoolean10(
                    item.getTitle() + position + bubbleBean.getIconUrl() + bubbleBean.getBubbleUrl(), true);
            int diff;
            // When getScreenStatus returns 1, the bubble is anchored at one sixth of the item
            // width and the position flags are ignored.
            if (1 == com.huawei.pay.ui.util.UiUtil.getScreenStatus(context)) {
                BubbleReminderUtil.showBubbleWithOffset(bubbleLayout, itemHolder.functionLayout.getMeasuredWidth() / 6,
                        itemHolder.functionLayout, 1, popWindow, 0);
                return;
            }
            if (isPlusThreeOrSeven) {
                // Example: contentWidth 558, extraWidth 300, dpToPx(24) of 72 and a measured width
                // of 200 give 558 + 300 - 72 - 400 = 386, which is used as the offset. A zero or
                // negative result falls back to offset 0.
                diff = contentWidth + extraWidth - UiUtil.dpToPx(context, 24.0f)
                    - itemHolder.functionLayout.getMeasuredWidth() * 2;
                if (diff > 0) {
                    BubbleReminderUtil.showBubbleWithOffset(bubbleLayout, diff, itemHolder.functionLayout,
                            1, popWindow, 0);
                } else {
                    BubbleReminderUtil.showBubbleWithOffset(bubbleLayout, 0, itemHolder.functionLayout, 1, popWindow, 0);
                }
            } else if (isPlusFour || isPlusEight) {
                // Rows four or eight after a title use a third of the row's width as the offset,
                // and they pass 2 where every other branch passes 1.
                BubbleReminderUtil.showBubbleWithOffset(bubbleLayout, itemHolder.functionLayout.getMeasuredWidth() / 3,
                        itemHolder.functionLayout, 2, popWindow, 0);
            } else {
                diff = 0;
                BubbleReminderUtil.showBubbleWithOffset(bubbleLayout, diff, itemHolder.functionLayout, 1, popWindow, 0);
            }
        } else {
            // Nothing is stored on this path, so a later bind of the same row can try the bubble
            // again.
            LogC.info(TAG, "dealBubbleReminder not ride code fragment"
                    + ((TrafficMainActivity) activity).isRideCodeFragmentShow());
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0.
        if (items != null && !items.isEmpty()) {
            return items.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof ServiceFunctionTitleItem) {
            return TYPE_TITLE;
        }
        return TYPE_ITEM;
    }

    /**
     * This only stores the value and does not notify, so titles pick it up on their next bind.
     */
    public void setMoreVisible(boolean visible) {
        this.moreVisible = visible;
    }

    /**
     * Sets the function area's width from the display width. getItemCount also counts title rows,
     * so the count used to split the width includes them. An empty adapter leaves the width
     * unchanged.
     */
    public final void adjustItemWidth(ItemHolder itemHolder) {
        int cardFunctionAccountSum = getItemCount();
        if (cardFunctionAccountSum == 0) {
            return;
        }
        boolean isInMultiWindowMode = false;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            isInMultiWindowMode = activity.isInMultiWindowMode();
        }
        // The width comes from the default display's metrics, not from this adapter's parent view.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        // When getScreenStatus returns 1 and not in multi-window, the width is split from the
        // display width minus both side margins.
        if (1 == com.huawei.pay.ui.util.UiUtil.getScreenStatus(context) && !isInMultiWindowMode) {
            if (ElderModeUtil.isElderModeActive()) {
                // Example: a 2000 px display with a 48 px margin gives (2000 - 96) / 2 = 952 per
                // row.
                screenWidth = screenWidth - context
                        .getResources().getDimensionPixelOffset(R.dimen.wallet_dimens_max_start) * 2;
                ViewGroup.LayoutParams layoutParams = itemHolder.functionLayout.getLayoutParams();
                layoutParams.width = screenWidth / 2;
                itemHolder.functionLayout.setLayoutParams(layoutParams);
            } else {
                int widthDp = context
                        .getResources().getDimensionPixelOffset(R.dimen.wallet_dimens_max_start);
                if (getItemCount() <= 8 && getItemCount() > 0) {
                    // Example: a 2000 px display, a 48 px margin and 5 entries give (2000 - 96) /
                    // 5 = 380.
                    screenWidth = (screenWidth - widthDp * 2) / getItemCount();
                    ViewGroup.LayoutParams layoutParams = itemHolder.functionLayout.getLayoutParams();
                    layoutParams.width = screenWidth;
                    itemHolder.functionLayout.setLayoutParams(layoutParams);
                    itemHolder.nameView.setGravity(Gravity.CENTER);
                } else {
                    screenWidth = screenWidth - widthDp * 2;
                    ViewGroup.LayoutParams layoutParams = itemHolder.functionLayout.getLayoutParams();
                    // Example: with more than 8 entries on a 2000 px display and a 48 px margin,
                    // the width is 1904 * 10 / 85 = 224.
                    layoutParams.width = screenWidth * 10 / 85;
                    itemHolder.functionLayout.setLayoutParams(layoutParams);
                    itemHolder.nameView.setGravity(Gravity.CENTER);
                }
            }
        } else {
            if (ElderModeUtil.isElderModeActive()) {
                // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so in elder mode the row fills its
                // parent.
                screenWidth = -1;
            } else {
                screenWidth = screenWidth - context
                        .getResources().getDimensionPixelOffset(R.dimen.wallet_dimens_max_start) * 2
                        - UiUtil.getSafeSideDistance() * 2;
                // Example: a 1080 px display, a 48 px margin and a safe side distance of 0 give
                // 984. With 4 or more entries each row gets 246, and with 2 entries each gets 492.
                if (cardFunctionAccountSum >= 4) {
                    screenWidth = screenWidth / 4;
                } else {
                    screenWidth = screenWidth / cardFunctionAccountSum;
                }
            }
            ViewGroup.LayoutParams layoutParams = itemHolder.functionLayout.getLayoutParams();
            layoutParams.width = screenWidth;
            itemHolder.functionLayout.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleHolder) {
            TitleHolder titleHolder = (TitleHolder) holder;
            ServiceFunctionTitleItem item = (ServiceFunctionTitleItem) items.get(position);
            titleHolder.titleView.setText(item.getTitle());
            boolean showMore = moreVisible && item.isHighlighted();
            // Elder mode uses GONE, so a hidden "more" view frees its space; otherwise INVISIBLE
            // keeps the title row's spacing the same.
            if (ElderModeUtil.isElderModeActive()) {
                titleHolder.moreView.setVisibility(showMore ? View.VISIBLE : View.GONE);
            } else {
                titleHolder.moreView.setVisibility(showMore ? View.VISIBLE : View.INVISIBLE);
            }

            titleHolder.moreView.setOnClickListener(clickListener);
            // The shared click listener can only tell rows apart through this position tag, which
            // is refreshed on every bind because holders are recycled.
            titleHolder.moreView.setTag(position);
        } else {
            ItemHolder itemHolder = (ItemHolder) holder;
            itemHolder.rootView.setOnClickListener(clickListener);
            itemHolder.rootView.setTag(position);
            TrafficCardFuncConfigItem item = (TrafficCardFuncConfigItem) items.get(position);

            String title = MultiLangOperate.getInstance(context).getCardTitle(item);
            itemHolder.nameView.setText(title);
            // The width is set before showBubbleReminder posts its runnable, so the layout pass
            // before it runs already uses the new width.
            adjustItemWidth(itemHolder);
            showBubbleReminder(item, itemHolder, position);

            if (ElderModeUtil.isElderModeActive()) {
                loadFunctionIcon(item, itemHolder.iconView);
            } else {
                // Only the non-elder layout gets the margin_m bottom margin on the name; the icon
                // is loaded the same way in both modes.
                final LinearLayout.LayoutParams itemLayoutParams =
                        (LinearLayout.LayoutParams) itemHolder.nameView.getLayoutParams();
                itemLayoutParams.bottomMargin = (int) context.getResources().getDimension(R.dimen.margin_m);
                itemHolder.nameView.setLayoutParams(itemLayoutParams);
                loadFunctionIcon(item, itemHolder.iconView);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The layout is chosen when the holder is created, so holders made before an elder-mode
        // change keep their old layout until they are created again.
        if (viewType == TYPE_TITLE) {
            View view;
            if (ElderModeUtil.isElderModeActive()) {
                view = LayoutInflater.from(context).inflate(R.layout.item_title_elder, parent, false);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.item_title, parent, false);
            }
            return new TitleHolder(view);
        } else {
            View view;
            if (ElderModeUtil.isElderModeActive()) {
                view = LayoutInflater.from(context)
                        .inflate(R.layout.item_home_function_card_elder, parent, false);
            } else {
                view = LayoutInflater.from(context)
                        .inflate(R.layout.item_home_function_card, parent, false);
            }
            return new ItemHolder(view);
        }
    }

    public class TitleHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public TextView moreView;

        public TitleHolder(@NonNull View itemView) {
            super(itemView);
            // Both views are looked up once per holder and must exist in item_title and
            // item_title_elder, because onBindViewHolder uses them without null checks.
            titleView = itemView.findViewById(R.id.item_title);
            moreView = itemView.findViewById(R.id.item_more);
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public ImageView iconView;

        public TextView nameView;

        public LinearLayout functionLayout;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            // All four views are looked up once; showBubbleReminder treats a missing
            // functionLayout as not ready, but the other binding steps use the views directly.
            iconView = itemView.findViewById(R.id.iv_card_function);
            nameView = itemView.findViewById(R.id.tv_card_function);
            functionLayout = itemView.findViewById(R.id.ll_card_function);
        }
    }
}
