/*
 * Resizes a placeholder view with id status_bar inside a layout to the height SystemBarUtils
 * reports for the activity's status bar, once, from the constructor.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.fragment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.util.SystemBarUtils;

/**
 * 状态栏管理，调整状态栏占位view的高度
 *
 */
public class StatusBarManager
{
    private Activity activity;

    /**
     * 状态栏管理
     *
     * @param activity 上下文
     * @param outerView 最外层的view
     * @param adjustHeight 是否调整状态栏高度，true调整，false不调整
     */
    public StatusBarManager(Activity activity, View outerView, boolean adjustHeight)
    {
        // With a null activity or view, nothing is stored or resized.
        if(activity == null || outerView == null)
        {
            return;
        }
        this.activity = activity;
        if(adjustHeight)
        {
            adjustStatusBarHeight(outerView);
        }
    }

    private void adjustStatusBarHeight(View outerView)
    {
        // outerView must contain R.id.status_bar; the same view is looked up again to apply the
        // new height.
        ViewGroup.LayoutParams statusParams =
            outerView.findViewById(R.id.status_bar).getLayoutParams();
        statusParams.height = SystemBarUtils.getStatusBarHeight(activity);
        outerView.findViewById(R.id.status_bar).setLayoutParams(statusParams);
    }
}
