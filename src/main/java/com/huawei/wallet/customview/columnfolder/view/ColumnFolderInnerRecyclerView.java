/*
 * Horizontal inner list for one card group. Every constructor turns off over-scroll edge effects,
 * setGallerySnap attaches a GravitySnapHelper, and onMeasure lets the height wrap all of its
 * content.
 */
package com.huawei.wallet.customview.columnfolder.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.SnapHelper;

import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.customview.recyclerview.GravitySnapHelper;

import java.util.Locale;

/**
 * 组件-嵌套卡片列表 二级卡片内部
 */
public class ColumnFolderInnerRecyclerView extends HwRecyclerView {
    public SnapHelper snapHelper;

    public ColumnFolderInnerRecyclerView(Context context) {
        super(context);
        //设置内容滑动到边界时边界阴影消失
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    public ColumnFolderInnerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    public ColumnFolderInnerRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * 添加横向滑动支持：【仅适用于横向，且非循环滑动】
     *
     * @param marginStart 限制在屏幕中间的滑动，需要与Recycler item间距设计成相等
     */
    public void setGallerySnap(int marginStart) {
        // Passes the default locale's RTL flag as the first argument of the two-argument overload.
        setGallerySnap(isRtlLayout(), marginStart);
    }

    public static boolean isRtlLayout() {
        Locale locale = Locale.getDefault();
        return TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL;
    }

    public void setGallerySnap(boolean isStartLeft, int marginStart) {
        // The helper is built only once, so a later call keeps the first call's direction and
        // margin but attaches the helper again.
        if (snapHelper == null) {
            // Gravity：百分比滑动距离对齐
            snapHelper = new GravitySnapHelper(isStartLeft, marginStart);
        }
        snapHelper.attachToRecyclerView(this);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling(velocityX, velocityY);
    }

    /**
     * 需要修改 RecyclerView的wrap_content样式，需要重写父类onMeasure方法
     *
     * @param widthSpec  width
     * @param heightSpec height
     */
    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // MeasureSpec keeps the mode in the top two bits, so MAX_VALUE shifted right by two is the
        // largest size it can hold. With AT_MOST, this lets the height grow to fit the children,
        // while the width spec passes through unchanged.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }

}
