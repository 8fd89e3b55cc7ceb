/*
 * Holds one app entry: its IDs, localized names, icon, summary and package name. Helpers derive an
 * icon file name, choose the name for the device language and check whether the package is
 * installed. launchApp starts the app in a fresh task.
 */
package com.huawei.oto.logic.intent;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogUtil;
import com.huawei.wallet.model.unicard.BaseInfo;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class HcoinAppInfo
        extends BaseInfo
{
    public static final String APP_MARKET_PACKAGE = "com.huawei.appmarket";
    public static final String MORE_PACKAGE = "com.huawei.more";
    public static final String TAG = "HcoinAppInfo";
    private static final long serialVersionUID = -1659014583138411664L;
    public String appId;
    public String appName;
    public int appType;
    public String iconUrl;
    public String nameEn;
    public String nameZh;
    public String packageName;
    public String summary;

    public String getNameZh()
    {
        return this.nameZh;
    }

    public String getNameEn()
    {
        return this.nameEn;
    }

    public String getIconFileName()
    {
        if (this.iconUrl == null) {
            return null;
        }
        if (this.iconUrl.startsWith("http"))
        {
            int i = this.iconUrl.lastIndexOf("/");
            return this.iconUrl.substring(i + 1, this.iconUrl.length());
        }
        return this.iconUrl;
    }

    public int getAppType()
    {
        return this.appType;
    }

    public String getAppName()
    {
        return this.appName;
    }

    public String getSummary()
    {
        return this.summary;
    }

    public String getIconUrl()
    {
        return this.iconUrl;
    }

    /**
     * Only the language code "zh" selects nameZh, whatever the region, so zh_CN and zh_TW both get
     * it. Every other language gets nameEn. The result is null when that name was never set, and
     * context must not be null.
     */
    public String getLocalizedName(Context context)
    {
        if ("zh".equals(context.getResources().getConfiguration().locale.getLanguage())) {
            return this.nameZh;
        }
        return this.nameEn;
    }

    public String getAppId()
    {
        return this.appId;
    }

    /** The server's appOrder, which the query tasks store in appType. */
    public int getAppOrder()
    {
        return this.appType;
    }

    public String getItemNameForLocale(Context context)
    {
        return getLocalizedName(context);
    }

    public String getPackageName()
    {
        return this.packageName;
    }

    public boolean isMorePackage()
    {
        // A null packageName gives false.
        return "com.huawei.more".equals(this.packageName);
    }

    /**
     * Looks the package up with flags 0. Any exception, not only NameNotFoundException, counts as
     * missing, so this never throws and returns true on failure.
     */
    public boolean isPackageMissing(Context context)
    {
        PackageInfo packageInfo;
        try
        {
            packageInfo = context.getPackageManager().getPackageInfo(this.packageName, 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            if (LogUtil.isLoggable()) {
                LogUtil.error("HcoinAppInfo", "isThirdAppInstalled NameNotFoundException ", false);
            }
            packageInfo = null;
        }
        catch (Exception e)
        {
            if (LogUtil.isLoggable()) {
                LogUtil.error("HcoinAppInfo", "isThirdAppInstalled Exception ", false);
            }
            packageInfo = null;
        }
        return packageInfo == null;
    }

    /**
     * A null context or package manager gives false instead of throwing. With requireLaunchIntent
     * set, an installed package that has no launcher entry also gives false.
     */
    public boolean isThirdAppInstalled(Context context, boolean requireLaunchIntent)
    {
        if ((context == null) || (context.getPackageManager() == null))
        {
            LogUtil.error("HcoinAppInfo", "isThirdAppInstalled Exception ", false);
            return false;
        }
        if ((requireLaunchIntent) && (context.getPackageManager().getLaunchIntentForPackage(this.packageName) == null)) {
            return false;
        }
        return !isPackageMissing(context);
    }

    /** Whether the package is installed, launcher entry or not. */
    public boolean isThirdAppInstalled(Context context)
    {
        return isThirdAppInstalled(context, false);
    }

    public boolean isIconUrlEmpty()
    {
        return TextUtils.isEmpty(this.iconUrl);
    }

    public void setNameZh(String nameZh)
    {
        this.nameZh = nameZh;
    }

    public void setNameEn(String nameEn)
    {
        this.nameEn = nameEn;
    }

    public void setAppType(int appType)
    {
        this.appType = appType;
    }

    public void setAppName(String appName)
    {
        this.appName = appName;
    }

    public void setSummary(String summary)
    {
        this.summary = summary;
    }

    public void setIconUrl(String iconUrl)
    {
        this.iconUrl = iconUrl;
    }

    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }

    /**
     * Expects a package with a launcher entry, as checked by isThirdAppInstalled(context, true),
     * because the launch intent is used directly. NEW_TASK lets a non-Activity context start it,
     * and CLEAR_TASK, which needs NEW_TASK, clears the target's existing task first.
     */
    public void launchApp(Context context)
    {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(this.packageName);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        SafeStartActivityUtil.startActivity(context, launchIntent);
    }
}
