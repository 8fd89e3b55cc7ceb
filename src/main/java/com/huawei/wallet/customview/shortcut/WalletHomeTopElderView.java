/*
 * Rounded, flat card that shows home shortcuts in a grid for the elder-friendly home screen, in
 * either a pay layout or a horizontal layout. The constructors only style the card, so initView
 * must run before the other methods; until then adapter is null and they do nothing. setData
 * stores the list and hands it to the adapter, setIconAndTextColor and setBgColor adjust the
 * adapter's look, and refreshShortcuts redraws the grid with notifyDataSetChanged. Clicks go from
 * the GridView to the clicked item's own listener.
 */
package com.huawei.wallet.customview.shortcut;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.cardview.widget.CardView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡包首页快捷方式适老化视图
 */
public class WalletHomeTopElderView extends CardView {
    public static final String TAG = "WalletHomeTopElderView";
    // 16dp的圆角半径，用于卡片视图的边角
    public static final int CORNER_RADIUS_DP = 16;
    public ShortcutAdapter adapter;
    /**
     * Decides in setBgColor whether a background goes to every grid cell or to the single title
     * background.
     */
    public boolean isPayMode = true;
    public HwImageView titleBackground;
    public List<ShortcutItem> items;

    public WalletHomeTopElderView(Context context) {
        this(context, null);
    }

    public WalletHomeTopElderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WalletHomeTopElderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Clipping keeps children inside the 16dp rounded corners.
        setClipChildren(true);
        setClipToPadding(true);
        setRadius(UiUtil.dpToPx(context, (float) CORNER_RADIUS_DP));
        setCardElevation(0f);
    }

    /**
     * 初始化适老化快捷方式视图
     *
     * @param context 上下文
     * @param pay     是否支付模式
     */
    public void initView(Context context, boolean pay) {
        // Each call inflates into this card with attachToRoot true, so calling it again adds a
        // second layout rather than replacing the first.
        this.isPayMode = pay;
        if (pay) {
            LogC.debug(TAG, "initView: is pay");
            View view = LayoutInflater.from(context).inflate(R.layout.home_top_shortcut_elder_view, this, true);
            setCardBackgroundColor(context.getResources().getColor(R.color.transparent));
            GridView gridView = view.findViewById(R.id.grid_view_shortcut);
            // Both modes start with an empty list and elder cells; items arrive through setData.
            adapter = new ShortcutAdapter(new ArrayList<>(), true);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(this::onItemClicked);
        } else {
            LogC.debug(TAG, "initView: no pay");
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.home_top_shortcut_elder_horizonal_view, this, true);
            titleBackground = view.findViewById(R.id.home_title_bg);
            GridView gridView = view.findViewById(R.id.grid_view_shortcut);
            adapter = new ShortcutAdapter(new ArrayList<>(), true);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(this::onItemClicked);
        }
    }

    /**
     * 处理快捷方式项的点击事件
     *
     * @param parent   父级AdapterView
     * @param view     被点击的视图
     * @param position 被点击项的位置
     * @param id       被点击项的ID
     */
    @HAInstrumented
    private void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        // The item's listener runs before the analytics call, and items without a listener still
        // reach that call.
        ShortcutItem item = adapter.getItem(position);
        if (item != null && item.getClickListener() != null) {
            item.getClickListener().onClick(view);
        }
        ViewClickInstrumentation.clickOnListView(parent, view, position);
    }

    /**
     * 刷新快捷方式列表
     */
    public void refreshShortcuts() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新快捷方式项的图标资源
     */
    public final void updateIconResources() {
        // Items are only present after setData; before that there is nothing to remap.
        if (items == null || ListUtils.isEmpty(items)){
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            ShortcutItem item = items.get(i);
            // Each known type gets its fixed drawable; a null type, or one matching none of these,
            // is logged and left unchanged.
            if (ShortcutItem.Type.BANK_CARD.equals(item.getType())) {
                item.setIconRes(R.drawable.ic_shortcut_pay_model);
            } else if (ShortcutItem.Type.TRAFFIC_CARD.equals(item.getType())) {
                item.setIconRes(R.drawable.ic_shortcut_traffic_model);
            } else if (ShortcutItem.Type.SMART_CARD.equals(item.getType())) {
                item.setIconRes(R.drawable.ic_shortcut_open_door_model);
            } else if (ShortcutItem.Type.CARD_PACKAGE.equals(item.getType())) {
                item.setIconRes(R.drawable.ic_shortcut_card_packadge_model);
            } else {
                LogC.info(TAG, "No corresponding type exists ");
            }
        }
        // The changed items are handed back to the adapter, but the grid is not notified here, so
        // refreshShortcuts is needed to redraw.
        adapter.setItems(items);
    }

    /**
     * 设置视图背景
     *
     * @param drawable 背景
     */
    public void setBgColor(Drawable drawable) {
        if (adapter != null) {
            // In pay mode, each cell's title background uses the drawable; otherwise only the
            // single titleBackground of the horizontal layout changes.
            if (isPayMode) {
                adapter.setItemBackground(drawable);
            } else {
                if (titleBackground != null) {
                    titleBackground.setBackgroundDrawable(drawable);
                }
            }
        }
    }

    /**
     * 设置快捷方式项数据
     *
     * @param items 快捷方式项列表
     */
    public void setData(List<ShortcutItem> items) {
        if (adapter != null) {
            // Items are kept only once the adapter exists, so calling this before initView drops
            // the list.
            this.items = items;
            adapter.setItems(items);
        }
    }

    /**
     * 设置图标和文本颜色
     *
     * @param iconColor 图标颜色
     * @param textColor 文本颜色
     */
    public void setIconAndTextColor(String iconColor, String textColor) {
        if (adapter == null) {
            return;
        }
        // A null icon color clears the tint and swaps in type-specific icons. A color string sets
        // display mode 0, which is not the mode that blocks animation, and tints every icon.
        if (iconColor == null) {
            adapter.setIconTint(false, ShortcutAdapter.NO_COLOR);
            updateIconResources();
        } else {
            adapter.setDisplayMode(0);
            adapter.setIconColor(Color.parseColor(iconColor));
        }
        // textColor must be a string Color.parseColor accepts, such as "#FFFFFF", or it throws;
        // the text color is applied in both branches.
        adapter.setTextColor(Color.parseColor(textColor));
    }
}
