package com.huawei.openalliance.ad.ppskit.beans.metadata;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.huawei.openalliance.ad.ppskit.annotations.DataKeep;

import java.util.Locale;

/**
 * The device as sent with an ad request: maker, model, system version, screen and language, and
 * the package the request is made for. Cell details go along only where they are allowed.
 */
@DataKeep
public class Device {
    private String maker;

    private String model;

    private String os;

    private String version;

    private int width;

    private int height;

    private float density;

    private String language;

    private String script;

    private String pkgName;

    private boolean cellInfoAllowed;

    public Device(Context context, boolean cellInfoAllowed, String packageName) {
        maker = Build.MANUFACTURER;
        model = Build.MODEL;
        os = "android";
        version = Build.VERSION.RELEASE;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        density = metrics.density;
        Locale locale = Locale.getDefault();
        language = locale.getLanguage();
        script = locale.getScript();
        pkgName = packageName;
        this.cellInfoAllowed = cellInfoAllowed;
    }

    public String getPkgName() {
        return pkgName;
    }

    public boolean isCellInfoAllowed() {
        return cellInfoAllowed;
    }
}
