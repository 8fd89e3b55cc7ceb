/*
 * Supplies one set of widget implementations behind WidgetBuilder.IBuilder: sub tabs, a time axis,
 * plain and progress dialogs, an action bar helper and a theme id. A static initializer hands an
 * instance to WidgetBuilder.registerBuilder, so these factory methods are reachable through
 * WidgetBuilder only once this class has been initialized.
 */
package com.huawei.cp3.widget.hw;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.custom.timeaxiswidget.TimeAxisWidgetCustom;
import com.huawei.cp3.widget.hw.actionbar.ActionBarExUtilHw;
import com.huawei.cp3.widget.hw.dialog.RawAndroidDlg;
import com.huawei.cp3.widget.hw.dialog.RawProgressDialog;
import com.huawei.cp3.widget.hw.subtabwidget.SubTabWidgetHw;
import com.huawei.cp3.widget.widgetinterfce.actionbar.IActionBarExUtil;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.subtabwidget.ISubTabWidget;
import com.huawei.cp3.widget.widgetinterfce.timeaxiswidget.ITimeAxisWidget;

public class BuilderHw implements WidgetBuilder.IBuilder
{
    /**
     * This runs once, at the class's first initialization. Nothing is registered until something
     * causes BuilderHw to be loaded and initialized.
     */
    static
    {
        WidgetBuilder.registerBuilder(new BuilderHw());
    }

    @Override
    public ISubTabWidget createSubTabWidget(int subTabLayoutId, Activity activity, ViewPager viewPager)
    {
        return new SubTabWidgetHw(subTabLayoutId, activity, viewPager);
    }
    
    @Override
    public ITimeAxisWidget createTimeAxisWidget(View view)
    {
        return new TimeAxisWidgetCustom(view);
    }

    @Override
    public HwDialogInterface createDialog(Context context)
    {
        return new RawAndroidDlg(context);
    }

    @Override
    public HwProgressDialogInterface createProgressDialog(Context context)
    {
        return new RawProgressDialog(context);
    }

    @Override
    public IActionBarExUtil getActionBarUtil()
    {
        // This returns the shared ActionBarExUtilHw.INSTANCE instead of creating a new object, so
        // every caller gets the same helper.
        return ActionBarExUtilHw.INSTANCE;
    }
    
    @Override
    public int getEmuiTheme(Context context)
    {
		// getIdentifier returns 0 when no such style resource exists. In that case theme stays 0,
		// the positive check below fails, and the framework theme is used.
		int theme = context.getResources().getIdentifier("androidhwext:style/Theme.Emui", null, null);
        if (theme > 0)
        {
            return theme;
        }
        else
        {
            // This framework theme is the fallback when the Emui style cannot be resolved.
            return android.R.style.Theme_Holo_Light;
        }
    }
}
