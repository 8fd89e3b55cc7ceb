/*
 * Decides whether the HiAI vision engine can be used. It checks the device model prefix and also
 * whether the com.huawei.hiai package is installed at a high enough version code. A missing
 * package triggers a toast. A version that is too low opens an update dialog whose confirm button
 * opens the app market detail page for that package. The two series flags are static state that
 * isSupportedDevice sets as a side effect. The trailing methods are alternate names that delegate
 * to the two checks.
 */
package com.huawei.wallet.idcard.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hiai.vision.common.VisionBase;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.Locale;

public class HiaiUtils
{
    public static final String TAG = "IDCard:HiaiUtils";
    
    /**
     * Written only by isSupportedDevice, and left unchanged when the model string is empty.
     */
    public static boolean isFirstSeriesModel = false;
    
    public static boolean isSecondSeriesModel = false;
    
    public static void launchAppMarket(Context context)
    {
        jumpToAppmarket(context);
    }
    
    public static void destroyVisionBase()
    {
        try
        {
            // Exceptions are caught and logged, so a failed teardown never reaches the caller.
            VisionBase.destroy();
            return;
        }
        catch (Exception exception)
        {
            LogC.e("IDCard:HiaiUtils", "VisionBase.destroy Exception");
        }
    }
    
    public static boolean isSupportedDevice()
    {
        String str = PhoneDeviceUtil.getDefaultPhoneModel();
        if (!TextUtils.isEmpty(str))
        {
            // The prefixes are matched case-sensitively at the start of the model string. For
            // example, a model beginning "VOG-" sets the first-series flag and clears the second.
            isFirstSeriesModel = (str.startsWith("ELE-")) || (str.startsWith("VOG-")) || (str.startsWith("RNY-"));
            boolean isSecond;
            if ((!str.startsWith("YAL-")) && (!str.startsWith("BSA-")) && (!str.startsWith("DZH-"))) {
                isSecond = false;
            } else {
                isSecond = true;
            }
            isSecondSeriesModel = isSecond;
            if ((isFirstSeriesModel) || (isSecond)) {
                return true;
            }
        }
        return false;
    }
    
    public static boolean checkHiaiAvailable(Context context, String versionName)
    {
        if (!PackageUtil.isPackageInstalled(context, "com.huawei.hiai"))
        {
            LogC.info("IDCard:HiaiUtils", "HiAI apk is not installed", false);
            ToastManager.showToastWithDuration(context, R.string.id_electronic_card_no_hiai, 1);
            return false;
        }
        int versionCode = PackageUtil.getVersionCode(context, "com.huawei.hiai");
        // A version code equal to the threshold also passes.
        if (versionCode >= 900103305)
        {
            LogC.info("IDCard:HiaiUtils", "HiAI apk version code is support", false);
            return true;
        }
        LogC.info("IDCard:HiaiUtils", "HiAI apk version code is not support", false);
        // The method returns false at once; it does not wait for the user's choice in the dialog.
        showUpdateDialog(context, versionName);
        return false;
    }
    
    public static void jumpToAppmarket(Context context)
    {
        if (context == null)
        {
            LogC.error("IDCard:HiaiUtils", "jumpToAppmarket context is null", false);
            return;
        }
        // Without the market package installed, a toast is shown and no intent is sent.
        if (!PackageUtil.isPackageInstalled(context, "com.huawei.appmarket"))
        {
            ToastManager.showToast(context, R.string.id_huawei_appmarket_no_tip);
            return;
        }
        Intent intent = new Intent();
        intent.setAction("com.huawei.appmarket.intent.action.AppDetail");
        intent.putExtra("APP_PACKAGENAME", "com.huawei.hiai");
        // Setting the package limits the intent to the market app, and the extra names
        // com.huawei.hiai as the app whose detail page should open.
        intent.setPackage("com.huawei.appmarket");
        try
        {
            SafeStartActivityUtil.startContextActivity(context, intent);
            return;
        }
        catch (ActivityNotFoundException exception)
        {
            LogC.error("IDCard:HiaiUtils", "jumpToAppmarket the activity is not found", false);
        }
    }
    
    public static void showUpdateDialog(Context context, String versionName)
    {
        if (context == null)
        {
            LogC.error("IDCard:HiaiUtils", "showUpdateDialog context is null", false);
            return;
        }
        HwDialogInterface dialog = WidgetBuilder.createDialog(context);
        dialog.setTitle(context.getString(R.string.id_HiAi_update_dialog_tip));
        // Locale.ROOT keeps the formatting locale-neutral while versionName fills the placeholder
        // in the localised message.
        dialog.setMessage(String.format(Locale.ROOT, context.getString(R.string.id_HiAi_update_dialog_title), versionName));
        // Not cancelable, so the dialog can only be left through one of its two buttons.
        dialog.setCancelable(false);
        dialog.setNegativeButton(context.getString(R.string.upsdk_ota_cancel), new DialogInterface.OnClickListener()
        {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialogInterface, int which)
            {
                // Cancel only logs; nothing is launched.
                LogC.info("IDCard:HiaiUtils", "showUpdateDialog cancel up sdk", false);
                ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
            }
        });
        dialog.setPositiveButton(context.getString(R.string.upsdk_ota_notify_updatebtn), new DialogInterface.OnClickListener()
        {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialogInterface, int which)
            {
                HiaiUtils.launchAppMarket(context);
                ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
            }
        });
        dialog.show();
    }

    // Other names callers outside the identity card part use for the members above.

    public static boolean isHiaiSupported() {
        return isSupportedDevice();
    }

    /**
     * Unlike the no-argument overload, which checks only the device model, this one checks the
     * installed package and its version.
     */
    public static boolean isHiaiSupported(Context context, String versionName) {
        return checkHiaiAvailable(context, versionName);
    }

    public static boolean checkHiaiEngine(Context context, String versionName) {
        return checkHiaiAvailable(context, versionName);
    }

    public static boolean checkHiaiVersion(Context context, String versionName) {
        return checkHiaiAvailable(context, versionName);
    }
}
