package com.huawei.oto.system.context;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

/**
 * The life-service (OTO) module's view of the app and the device. Before init the process-wide
 * application context stands in.
 */
public final class OTOContext {
    private static final OTOContext INSTANCE = new OTOContext();
    private volatile Context context;
    private volatile boolean hasInit;

    private OTOContext() {
    }

    public static OTOContext getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
            hasInit = true;
        }
    }

    public boolean getHasInit() {
        return hasInit;
    }

    public Context getContext() {
        return context != null ? context : BaseCommonContext.getContext();
    }

    public Context getApplicationContext() {
        return getContext();
    }

    public String getPackageName() {
        return getContext().getPackageName();
    }

    private PackageInfo packageInfo() {
        try {
            return getContext().getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public String getAppVersion() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public String getAppVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    public String getDeviceId() {
        return PhoneDeviceUtil.getDeviceIdentifier(getContext());
    }

    /** The kind of id getDeviceId answers (IMEI, UDID or VUDID). */
    public String getDeviceType() {
        return PhoneDeviceUtil.getDeviceIdentifierType(getContext());
    }

    public String getDeviceModel() {
        return PhoneDeviceUtil.getDeviceModel();
    }

    public int getScreenWidth() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public int getScreenHeight() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
