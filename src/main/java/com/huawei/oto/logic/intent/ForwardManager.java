package com.huawei.oto.logic.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.oto.util.StringUtil;
import com.huawei.wallet.commonbase.log.LogUtil;
import com.huawei.wallet.logic.install.PackageInstallHelper;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.crypto.SHA_256;

import java.io.File;

/**
 * ForwardManager, converts a json string to ForwardInfo and forwards to
 * the target application
 */
public final class ForwardManager {
    public static final String HOME_DATA_ENTITY = "forwardInfo";

    public static final String HOME_JUMP = "homesupportapp";

    public static final String JUMP_TYPE = "jumpType";

    public static final int INSTALL_SILENT = 1;
    public static final int INSTALL_NORMAL = 2;
    public static final int INSTALL_FAILED = 3;

    private static volatile ForwardManager instance = null;

    private static final byte[] lock = new byte[0];

    /**
     * getInstance, to avoid creating the ForwardManager instance more
     * than once
     * 
     * @return instance to double check
     */
    public static ForwardManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ForwardManager();
                }
            }
        }
        return instance;
    }

    private ForwardManager() {
    }

    /**
     * forward, to migrate to other application
     * 
     * @param context
     *            to start the component
     * @param jsonInfo
     *            data
     * @return when migrating successfully, return true,other return false
     */
    public boolean forward(Context context, String jsonInfo) {
        if (StringUtil.isEmpty(jsonInfo, true)) {
            return false;
        }

        ForwardInfo forwardInfo = new ForwardInfo(jsonInfo);
        if (StringUtil.isEmpty(forwardInfo.getDownloadUrl(), true)
                || StringUtil.isEmpty(forwardInfo.getPackageName(), true)) {
            return false;
        }
        // 1. If app installed
        if (isThirdAppInstalled(context, forwardInfo.getPackageName())) {
            startThirdApp(context, forwardInfo);
        } else {
            // 2. Need install, to start forwardActivity and migrate to other
            // application
            startForwardActivity(context, forwardInfo);
        }
        return true;
    }

    /**
     * startThirdApp, to start item of third party app
     * 
     * @param applicationContext
     *            the context of component to start
     * @param info
     *            to parse json data
     */
    public void startThirdApp(Context applicationContext, ForwardInfo info) {
        Context context = applicationContext;
        if (null != applicationContext && applicationContext instanceof Activity) {
            context = applicationContext.getApplicationContext();
        }
        OTOIntentManager.getInstance().startComponent(context, info);
    }

    /**
     * startForwardActivity, start activity, to download the APK
     * 
     * @param context
     *            the application context
     * @param info
     *            the forward info
     */
    private void startForwardActivity(Context context, ForwardInfo info) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.huawei.oto.ui.OTOForwardActivity");
        intent.putExtra(HOME_DATA_ENTITY, info);
        intent.putExtra(JUMP_TYPE, HOME_JUMP);

        // if is not activity, add flag FLAG_ACTIVITY_NEW_TASK
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        SafeStartActivityUtil.startActivity(context, intent);
    }

    /**
     * isThirdAppInstalled, if it is installed, to return true
     * 
     * @param context
     *            activity context
     * @param packageName
     *            name of package
     * @return whether the package is installed
     */
    private boolean isThirdAppInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            if (LogUtil.isDebugLogEnable()) {
                LogUtil.d(ForwardManager.class.getSimpleName(), "isThirdAppInstalled NameNotFoundException " , false);
            }
        } catch (Exception e) {
            if (LogUtil.isDebugLogEnable()) {
                LogUtil.d(ForwardManager.class.getSimpleName(), "isThirdAppInstalled Exception ",  false);
            }
        }

        boolean status = false;
        if (null != packageInfo) {
            status = true;
        }
        return status;
    }

    /**
     * install, to install the APK
     * 
     * @param context
     *            application context
     * @param apkPath
     *            the path of APK
     * @param packageName
     *            package name
     * @param handler
     *            Handler
     * @return the install result
     */
    public int install(Context context, String apkPath, String packageName, Handler handler) {
        if (context == null || StringUtil.isEmpty(apkPath, true) || StringUtil.isEmpty(packageName, true)) {
            return INSTALL_FAILED;
        }
        PackageInstallHelper helper = new PackageInstallHelper();
        if (helper.isAppHasInstallPermission(context)) {
            LogUtil.i(ForwardManager.class.getSimpleName(), "install slient." , false);
            if (helper.installSilent(context, handler, apkPath, packageName)) {
                return INSTALL_SILENT;
            } else {
                return INSTALL_FAILED;
            }
        } else {
            LogUtil.i(ForwardManager.class.getSimpleName(), "install apk manager" , false);
            if (helper.installNormal(context, apkPath)) {
                return INSTALL_NORMAL;
            } else {
                return INSTALL_FAILED;
            }
        }
    }

    /**
     * validateApk, checks the signature of the APK
     * 
     * @param context
     *            application context
     * @param path
     *            to find the APK
     * @return if validate the APK, return true, other false
     */
    public boolean validateApk(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return false;
        }
        boolean result = false;
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path,
                PackageManager.GET_SIGNATURES | PackageManager.GET_META_DATA);
        if (info != null && info.signatures != null && info.signatures.length > 0) {
            String sig = info.signatures[0].toCharsString();
            if (sig != null && "bbaac0aa51ee634b3a9115fc6eb0182d76bc06501eb112c136f4555d7aac384a"
                    .equals(SHA_256.encrypt(sig, null))) {
                result = true;
            }
        }

        LogUtil.i(ForwardManager.class.getSimpleName(), "validateApk result: " + result + "; exist:" + new File(path).exists() , false);
        return result;
    }

}
