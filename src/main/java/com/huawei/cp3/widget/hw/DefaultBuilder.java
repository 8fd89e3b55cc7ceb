/*
 * Fallback widget factory that adds itself to WidgetBuilder from a static initializer. It hands
 * out plain Android pieces: RawAndroidDlg for most dialog requests, RawProgressDialog for
 * progress, and the do-nothing DefaultActionBarExUtilHw for action bar work. Three dialog
 * overloads, the sub-tab widget and the time axis widget return null, so callers of this builder
 * must check for null. getEmuiTheme picks a theme resource id from an app style, a platform style
 * and a Holo fallback, in an order that depends on the EMUI 3.0 check.
 */
package com.huawei.cp3.widget.hw;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.hw.actionbar.DefaultActionBarExUtilHw;
import com.huawei.cp3.widget.hw.dialog.RawAndroidDlg;
import com.huawei.cp3.widget.hw.dialog.RawProgressDialog;
import com.huawei.cp3.widget.widgetinterfce.actionbar.IActionBarExUtil;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.subtabwidget.ISubTabWidget;
import com.huawei.cp3.widget.widgetinterfce.timeaxiswidget.ITimeAxisWidget;
import com.huawei.platform.PlatFormResourcesUtil;

public class DefaultBuilder implements WidgetBuilder.IBuilder
{
    static {
        // Runs once when the class is initialized, so the builder is registered as soon as
        // anything touches this class, not when a caller constructs one.
        WidgetBuilder.registerBuilder(new DefaultBuilder());
    }
    
    public DefaultBuilder()
    {
        super();
    }
    
    @Override
    public HwDialogInterface createDialog(Context context, boolean emuiLightTheme)
    {
        return null;
    }
    
    @Override
    public HwDialogInterface createHwDialog(Context context, boolean navigationBarIsMin, boolean isRtl)
    {
        return null;
    }
    
    @Override
    public HwDialogInterface createDialog(Context context)
    {
        // Only the context is used: the theme and flag arguments of this and the other
        // RawAndroidDlg overloads are ignored.
        return new RawAndroidDlg(context);
    }
    
    @Override
    public HwDialogInterface createHwDialog(boolean translucentDecor, Context context, boolean navigationBarIsMin)
    {
        return null;
    }
    
    @Override
    public HwDialogInterface createDialog(Context context, int theme)
    {
        return new RawAndroidDlg(context);
    }
    
    @Override
    public HwDialogInterface createHwDialog(Context context, boolean translucentDecor)
    {
        return new RawAndroidDlg(context);
    }
    
    @Override
    public HwDialogInterface createDialog(Context context, int theme, boolean emuiLightTheme)
    {
        return new RawAndroidDlg(context);
    }
    
    @Override
    public HwProgressDialogInterface createProgressDialog(Context context)
    {
        return new RawProgressDialog(context);
    }
    
    @Override
    public HwDialogInterface createSpecialModelsDialog(Context context, Boolean emuiDialogTheme)
    {
        return new RawAndroidDlg(context);
    }

    @Override
    public ISubTabWidget createSubTabWidget(int theme, final Activity activity, final ViewPager viewPager)
    {
        return null;
    }

    @Override
    public ITimeAxisWidget createTimeAxisWidget(View view)
    {
        return null;
    }

    @Override
    public int getEmuiTheme(Context context)
    {
        // getIdentifier returns a resource id, and any result not above zero is treated as not
        // found.
        int emuiTheme = PlatFormResourcesUtil.getIdentifier(context, "androidhwext:style/Theme.Emui");
        if (WidgetBuilder.isEmui30())
        {
            return emuiTheme > 0 ? emuiTheme : android.R.style.Theme_Holo_Light;
        }
        else
        {
            // Off EMUI 3.0, an app-packaged style named cp3_Theme_Emui takes priority over the
            // platform theme: if the app defines it, the platform id found above is never
            // returned.
            int theme = context.getResources().getIdentifier("cp3_Theme_Emui", "style", context.getPackageName());
            if (theme > 0)
            {
                return theme;
            }
            return emuiTheme > 0 ? emuiTheme : android.R.style.Theme_Holo_Light;
        }
    }

    @Override
    public IActionBarExUtil getActionBarUtil()
    {
        return DefaultActionBarExUtilHw.INSTANCE;
    }
}
