/*
 * Models one tile in a row of top items. It holds an icon, main and minor text, a click listener
 * and visibility, and owns the item view inflated from a fixed layout. Both constructors store the
 * values, then call createView to inflate the views, then refreshView to push the stored values
 * into them; refreshView writes to the views createView found, so this order is required. Later
 * setters change stored fields, the views, or both, and refresh reapplies the stored values. A
 * resource id of -1 means "not set" for icon and text.
 */
package com.huawei.wallet.customview.mainpageview.bean;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.logic.account.AccountManager;

public class TopItemInfo {
    public static final String TAG = "WalletHomeSV_TopItem_TAG";

    public int iconRes;

    public int mainTextRes;

    public int minorTextRes;

    public String minorText;

    public View.OnClickListener clickListener;

    public View itemView;

    public TextView mainInfoView;

    public TextView minorInfoView;

    public TextView tipsView;

    public int visibility;

    public Context context;

    public ImageView iconView;

    /**
     * When false, refreshView makes the minor text INVISIBLE, so it keeps its space in the layout
     * but shows nothing.
     */
    public boolean minorEnabled;

    /**
     * Defaults to -1. This class only stores it and returns it through getBackgroundRes; no method
     * here applies it to itemView.
     */
    public int backgroundRes = -1; // 背景资源ID

    /** Caller-chosen tag, so a container can find this item again (see getViewByTag). */
    public int viewTag;

    public int getViewTag() {
        return viewTag;
    }

    public void setViewTag(int viewTag) {
        this.viewTag = viewTag;
    }

    public ImageView getTopImgView() {
        return iconView;
    }

    /**
     * 构造方法
     *
     * @param context      上下文环境
     * @param iconRes      图标
     * @param mainInfoRes  主要信息
     * @param minorInfoRes 次要信息
     * @param visibility   状态
     * @param listener     item点击事件
     */
    public TopItemInfo(Context context, int iconRes, int mainInfoRes, int minorInfoRes, int visibility,
                       View.OnClickListener listener, boolean minorEnabled) {
        /**赋值*/
        this.context = context;
        // minorText stays null in this constructor, so refreshView takes the minorTextRes branch
        // for the minor line.
        this.clickListener = listener;
        this.iconRes = iconRes;
        this.mainTextRes = mainInfoRes;
        this.visibility = visibility;
        this.minorTextRes = minorInfoRes;
        this.minorEnabled = minorEnabled;
        /**初始化*/
        createView();
        /**刷新*/
        refreshView();
    }

    public TopItemInfo(Context context, int iconRes, int mainInfoRes, String minorInfo, int visibility,
                       View.OnClickListener listener, boolean minorEnabled) {
        /**赋值*/
        this.context = context;
        // minorTextRes stays 0 here. If minorInfo is empty, refreshView sees the 0 id and shows no
        // minor text.
        this.clickListener = listener;
        this.iconRes = iconRes;
        this.mainTextRes = mainInfoRes;
        this.visibility = visibility;
        this.minorText = minorInfo;
        this.minorEnabled = minorEnabled;
        /**初始化*/
        createView();
        /**刷新*/
        refreshView();
    }

    public void setIconResource(int resourceId) {
        // -1 is treated as "no icon", so the current image is left in place.
        if (iconView != null && resourceId != -1) {
            iconView.setImageResource(resourceId);
        }
    }

    public int getIconRes() {
        return iconRes;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public int getMainTextRes() {
        return mainTextRes;
    }

    public View getMainInfoView() {
        return mainInfoView;
    }

    public int getMinorTextRes() {
        return minorTextRes;
    }

    public String getMinorText() {
        return minorText;
    }

    public View getMinorInfoView() {
        return minorInfoView;
    }

    /**
     * 获取提示文字的内容
     */
    public String getTipsText() {
        // tipsView is null only when createView returned early because context was null; callers
        // then get an empty string.
        if (tipsView != null) {
            return tipsView.getText().toString();
        } else {
            return "";
        }
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * This class only stores and returns it; nothing here applies it to the item's layout params.
     */
    public int sideMargin;

    /**
     * 获取侧边间距
     */
    public int getSideMargin() {
        return sideMargin;
    }

    /**
     * 获取Item显示状态
     */
    public int getVisibility() {
        return visibility;
    }

    /**
     * 获取Item背景
     */
    @DrawableRes
    public int getBackgroundRes() {
        return backgroundRes;
    }

    /**
     * 刷新控件，并不刷新布局
     */
    public final void refreshView() {
        LogC.infoWithFlag(TAG, "initView", false);
        // A -1 icon id skips the call and keeps whatever image the view already shows.
        if (iconRes != -1) {
            iconView.setImageResource(iconRes);
        }

        if (mainTextRes != -1) {
            mainInfoView.setText(context.getString(mainTextRes));
            // The main text doubles as the icon's content description, so accessibility services
            // announce the same label.
            iconView.setContentDescription(context.getString(mainTextRes));
        }

        if (!minorEnabled) {
            minorInfoView.setVisibility(View.INVISIBLE);
        } else {
            // A non-empty string takes priority over minorTextRes. The string "-1" counts as "no
            // text", so with minorText "-1" the minor view keeps its current text and visibility.
            if (!TextUtils.isEmpty(minorText)) {
                if (!minorText.equals("-1")) {
                    minorInfoView.setVisibility(View.VISIBLE);
                    minorInfoView.setText(minorText);
                }
            } else {
                // Ids 0 and -1 both mean no minor text. Only a log line is written, and the view's
                // visibility is not changed.
                if (-1 == minorTextRes || 0 == minorTextRes) {
                    LogC.infoWithFlag(TAG, "else body", false);
                } else {
                    minorInfoView.setVisibility(View.VISIBLE);
                    minorInfoView.setText(context.getString(minorTextRes));
                }
            }
        }

        // Reapplies the stored visibility to itemView. Unknown values are stored but not applied.
        setVisibility(visibility);
    }

    /**
     * 初始化控件
     */
    public final void createView() {
        LogC.infoWithFlag(TAG, "initView", false);
        // Without a context nothing is inflated, and every view field stays null.
        if (context == null) {
            return;
        }
        // Inflating with a null root ignores the layout's own root params, so the params set below
        // are the ones that take effect.
        itemView = LayoutInflater.from(context).inflate(R.layout.top_item_info_view, null);
        iconView = itemView.findViewById(R.id.iv_top_item);
        mainInfoView = itemView.findViewById(R.id.tv_top_item_main_info);
        minorInfoView = itemView.findViewById(R.id.tv_top_item_minor_info);
        tipsView = itemView.findViewById(R.id.tv_top_tips);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The width is overwritten to 0 with weight 1, so in a horizontal LinearLayout the items
        // split the width equally. For example, three items each get one third.
        layoutParams.width = 0;
        layoutParams.weight = 1;
        itemView.setLayoutParams(layoutParams);
        // The listener covers the whole item. A null listener leaves the item without a click
        // handler.
        if (clickListener != null) {
            itemView.setOnClickListener(clickListener);
        }
    }

    /**
     * 刷新控件
     */
    public void refresh() {
        refreshView();
    }

    public void setMinorText(String minorText) {
        if (minorInfoView != null) {
            // When logged out, the minor text is hidden and the new value is not stored. When
            // logged in, the value is stored so a later refresh shows it again.
            if (!AccountManager.getInstance().isLoggedIn(context)) {
                minorInfoView.setVisibility(View.INVISIBLE);
            } else {
                this.minorText = minorText;
                minorInfoView.setVisibility(View.VISIBLE);
                minorInfoView.setText(minorText);
            }
        }
    }

    /**
     * 设置文字的颜色
     *
     * @param mainTextColorRes  主文字颜色
     * @param minorTextColorRes 次文字颜色
     */
    public void setTextColors(@ColorInt int mainTextColorRes, int minorTextColorRes) {
        // Both arguments are applied directly as color ints, not looked up as color resources.
        mainInfoView.setTextColor(mainTextColorRes);
        minorInfoView.setTextColor(minorTextColorRes);
    }

    /**
     * 设置文字透明度
     *
     * @param alpha 透明度
     */
    public void setAlpha(float alpha) {
        mainInfoView.setAlpha(alpha);
        minorInfoView.setAlpha(alpha);
    }

    /**
     * 设置间距
     */
    public void setSideMargin(int sideMargin) {
        this.sideMargin = sideMargin;
    }

    /**
     * 设置Item显示状态
     */
    public void setVisibility(int visibility) {
        this.visibility = visibility;
        // Only the three View visibility constants reach itemView. Any other value is still stored
        // and returned by getVisibility.
        if (View.INVISIBLE == visibility || View.VISIBLE == visibility || View.GONE == visibility) {
            itemView.setVisibility(visibility);
        }
    }

    /**
     * 设置item背景
     */
    public void setBackgroundRes(@DrawableRes int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    /**
     * Item中添加提示语
     */
    public void setTipsText(String tipsText) {
        // Null or empty text is ignored and does not hide the tips. Once shown, the tips view
        // stays visible.
        if (tipsView != null && !TextUtils.isEmpty(tipsText)) {
            tipsView.setText(tipsText);
            tipsView.setVisibility(View.VISIBLE);
        }
    }
}
