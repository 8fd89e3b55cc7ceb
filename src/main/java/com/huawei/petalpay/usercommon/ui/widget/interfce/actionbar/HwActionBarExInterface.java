package com.huawei.petalpay.usercommon.ui.widget.interfce.actionbar;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * ActionBar接口
 *
 */
public interface HwActionBarExInterface {
    /**
     * 获取ActionBar
     *
     * @param actionBar ActionBar, may be null
     * @param activity 上下文activity,用来获取其titlebar.
     * @return ActionBar
     */
    public abstract ActionBar getActionBar(ActionBar actionBar, Activity activity);

    /**
     * 为ActionBar设置自定义的标题
     *
     * @param actionBar 需设置自定义标题的ActionBar
     * @param customTitleView 用于ActionBar自定义标题的布局
     */
    public abstract void setCustomTitle(ActionBar actionBar, View customTitleView);

    /**
     * 为ActionBar设置搜索视图
     *
     * @param customSearchBoxView ActionBar的自定义搜索布局
     */
    public abstract void setSearchView(ActionBar actionBar, View customSearchBoxView);

    /**
     * 设置ActionBar左侧区域内容
     *
     * @param actionBar ActionBar
     * @param isVisible 是否显示左侧区域
     * @param frontView 待显示的设置插入到左侧的视图
     * @param onClickListener 点击左侧区域则会调用此监听器的{@code onClick(View v)}方法
     */
    public abstract void setStartIcon(ActionBar actionBar, boolean isVisible, Drawable frontView,
                                      View.OnClickListener onClickListener);

    /**
     * 设置ActionBar右侧区域内容
     *
     * @param actionBar ActionBar
     * @param isVisible 是否显示右侧区域
     * @param frontView 待显示的设置插入到右侧的视图
     * @param onClickListener 点击右侧区域则会调用此监听器的{@code onClick(View v)}方法
     */
    public abstract void setEndIcon(ActionBar actionBar, boolean isVisible, Drawable frontView,
                                    View.OnClickListener onClickListener);

    /**
     * 设置进度条不确定状态的可见性
     *
     * @param activity 目标activity
     * @param isVisible 是否显示
     */
    public abstract void setProgressBarIndeterminateVisibility(Activity activity, boolean isVisible);
}
