/*
 * Enables the app's payment card-emulation service that fits the device, turns off the other
 * payment services, and asks the NFC CardEmulation API whether that service is the system default
 * for the payment category. resolveDefaultServiceName picks the service, and setDefaultService or
 * switchDefaultPayService applies the choice through setHostApduServiceEnabled.
 * isDefaultPayService answers from a cached result, which setDefaultService clears.
 * requestDefaultPayService sends the user to the system change-default screen, loading the
 * DFBusiness module first when the choice is the HCE service.
 */
package com.huawei.nfc.carrera.util.nfc;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.cardemulation.CardEmulation;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class DefaultPayServiceUtil {
    public static final String LOG_TAG = "defaultPayService";
    /**
     * Service class names inside this app's package; each is paired with
     * getContext().getPackageName() to build the ComponentName that is enabled, disabled or
     * checked.
     */
    public static final String NFC_OFF_HOST_SERVICE = "com.huawei.nfc.carrera"
            + ".lifecycle.swipeservice.NFCOffHostApduService";
    public static final String HCE_SWIPE_SERVICE = "com.huawei.wallet.df.hce.HceSwipeService";
    public static final String BANCOMAT_SWIPE_SERVICE = "com.huawei.wallet"
            + ".business.bancomat.swipe.BancomatHceSwipeService";
    public static final String DIGITAL_KEY_HOST_SERVICE = "com.huawei.wallet"
            + ".digitalkey.hce.DigitalKeyHostService";
    /**
     * These two name another app's component and are used only by isAudiDefaultPayService.
     */
    public static final String AUDI_PACKAGE = "com.svw.sc.audi";
    public static final String AUDI_HOST_SERVICE = "de.quartettmobile.mobilekeydemo.AudiOffHostApduService";

    /** True while a digital key is being paired (DigitalKeyPairingActivity sets and clears it). */
    public static volatile boolean isPairing = false;

    public static void setPairing(boolean pairing) {
        isPairing = pairing;
    }

    public static boolean isPairing() {
        return isPairing;
    }

    /**
     * disable default services
     */
    public static void disableDefaultServices() {
        // Only the off-host and HCE services are turned off; the Bancomat and digital key services
        // keep their current state.
        setHostApduServiceEnabled(false, NFC_OFF_HOST_SERVICE);
        setHostApduServiceEnabled(false, HCE_SWIPE_SERVICE);
    }

    /**
     * Enable the default pay service that fits the current environment
     */
    public static void switchDefaultPayService() {
        // When the fragment check passes, the switch happens only if DFBusiness is installed;
        // otherwise no component state changes and the call only logs.
        if (CommonUtil.isNfcFragmentSupportedExt()) {
            if (BundleDFManager.getInstance().isModuleInstalled("DFBusiness")) {
                setDefaultService(resolveDefaultServiceName());
            } else {
                LogC.info(LOG_TAG, "hce module not download");
            }
        } else {
            setDefaultService(resolveDefaultServiceName());
        }

    }

    /**
     * Modify Default Payment Service
     *
     * @param activatedService String
     */
    public static void setDefaultService(String activatedService) {
        // Clearing first makes the next isDefaultPayService call ask the system again, since the
        // enabled service is about to change.
        clearCache();
        String serviceName;
        if (NFC_OFF_HOST_SERVICE.equals(activatedService)) {
            setHostApduServiceEnabled(false, HCE_SWIPE_SERVICE);
            setHostApduServiceEnabled(false, BANCOMAT_SWIPE_SERVICE);
            // The digital key service is enabled only together with the off-host service and only
            // on API 23 or above; the other branches leave it as it is.
            if (!RomVersionUtil.isRomBelowApi23()) {
                enableDigitalKeyService(true);
            }
            serviceName = NFC_OFF_HOST_SERVICE;
        } else if (HCE_SWIPE_SERVICE.equals(activatedService)) {
            setHostApduServiceEnabled(false, NFC_OFF_HOST_SERVICE);
            setHostApduServiceEnabled(false, BANCOMAT_SWIPE_SERVICE);
            serviceName = HCE_SWIPE_SERVICE;
        } else if (BANCOMAT_SWIPE_SERVICE.equals(activatedService)) {
            setHostApduServiceEnabled(false, NFC_OFF_HOST_SERVICE);
            setHostApduServiceEnabled(false, HCE_SWIPE_SERVICE);
            serviceName = BANCOMAT_SWIPE_SERVICE;
        } else {
            LogC.info(LOG_TAG, "unreachable branch");
            // Any other name is enabled as given, and none of the three payment services is
            // disabled.
            serviceName = activatedService;
        }
        setHostApduServiceEnabled(true, serviceName);
    }

    /**
     * Interface for enabling HostApduService
     *
     * @param enable  status to be set
     * @param service the service
     */
    public static void setHostApduServiceEnabled(final boolean enable, final String service) {
        ComponentName componentName = new ComponentName(getContext().getPackageName(), service);
        LogC.info(LOG_TAG, "enableHostApduService : " + service + "    enable = " + enable);
        PackageManager packageManager = getContext().getPackageManager();
        try {
            // A component never set explicitly reports COMPONENT_ENABLED_STATE_DEFAULT, which
            // matches neither check, so it is always written; the two early branches only skip
            // rewriting a state already in place.
            int componentStatus = packageManager.getComponentEnabledSetting(componentName);
            if ((componentStatus == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) && enable) {
                LogC.info(LOG_TAG, "has enabled");
            } else if ((componentStatus == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) && (!enable)) {
                LogC.info(LOG_TAG, "has disabled");
            } else {
                // DONT_KILL_APP keeps the app's process running while one of its own components
                // changes state.
                packageManager.setComponentEnabledSetting(componentName,
                        enable ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                                : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            }
        } catch (RuntimeException exception) {
            LogC.error(LOG_TAG, "setComponentEnabledSetting exception : enableService RuntimeException");
            BaseHianalyticsUtil.reportException(LOG_TAG,
                    "setComponentEnabledSetting exception : enableService RuntimeException " + exception);
        } catch (Exception exception) {
            LogC.error(LOG_TAG, "setComponentEnabledSetting exception : enableService Exception");
            BaseHianalyticsUtil.reportException(LOG_TAG, "setComponentEnabledSetting exception : enableService Exception "
                    + exception);
        }
    }

    public static Context getContext() {
        return BaseCommonContext.getContext();
    }

    /**
     * Example: with the fragment check true and Bancomat supported this gives
     * BANCOMAT_SWIPE_SERVICE, or HCE_SWIPE_SERVICE without Bancomat; with the check false it is
     * always NFC_OFF_HOST_SERVICE.
     */
    public static String resolveDefaultServiceName() {
        if (CommonUtil.isNfcFragmentSupportedExt()) {
            return (SupportBusinessManager.getInstance(BaseCommonContext.getContext()).isBancomatSupported()
                    ? BANCOMAT_SWIPE_SERVICE : HCE_SWIPE_SERVICE);
        } else {
            return NFC_OFF_HOST_SERVICE;
        }
    }

    public static void enableDigitalKeyService(final boolean enable) {
        LogC.debug(LOG_TAG, "handleCCCHostApduService enter", false);
        setHostApduServiceEnabled(enable, DIGITAL_KEY_HOST_SERVICE);
    }

    /**
     * isAudiDefaultPayService
     *
     * @return boolean
     */
    public static boolean isAudiDefaultPayService() {
        // The component belongs to another app, so true means that app, not this one, holds the
        // payment default.
        return isServiceDefaultForCategory(AUDI_PACKAGE, AUDI_HOST_SERVICE, CardEmulation.CATEGORY_PAYMENT);
    }

    public static boolean isCurrentDefaultPayService() {
        return isServiceDefaultForCategory(getContext().getPackageName(), resolveDefaultServiceName(),
                CardEmulation.CATEGORY_PAYMENT);
    }

    /**
     * null means not known yet; a Boolean rather than a boolean keeps that state apart from false.
     */
    private static volatile Boolean sIsDefaultPayService;

    /** Whether this app's current service is the default payment service, cached until cleared. */
    public static boolean isDefaultPayService() {
        // Reading into a local keeps the null check and the return on the same value even if
        // clearCache runs in between; two threads may both query the system before one stores its
        // result.
        Boolean isDefault = sIsDefaultPayService;
        if (isDefault == null) {
            isDefault = isCurrentDefaultPayService();
            sIsDefaultPayService = isDefault;
        }
        return isDefault;
    }

    public static boolean isCurDefaultPayService() {
        return isDefaultPayService();
    }

    public static boolean isWalletDefaultPayService() {
        return isDefaultPayService();
    }

    public static void clearCache() {
        sIsDefaultPayService = null;
    }

    public static boolean isServiceDefaultForCategory(String packageName, String serviceName,
                                                      String category) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(getContext());
        // Without an NFC adapter no service can be the default, so the answer is false.
        if (adapter == null) {
            LogC.warn(LOG_TAG, "isDefaultPayService, adapter is null", false);
            return false;
        }
        ComponentName serviceComponent = new ComponentName(packageName, serviceName);
        boolean isCurPayServiceDefault = false;
        try {
            isCurPayServiceDefault =
                    CardEmulation.getInstance(adapter).isDefaultServiceForCategory(serviceComponent, category);
            LogC.info(LOG_TAG, serviceComponent.getClassName() + "   isCurDefaultPayService : "
                    + isCurPayServiceDefault);
        } catch (UnsupportedOperationException e) {
            LogC.warn(LOG_TAG, "isDefaultPayService on unsupportedOperationException", false);
        }
        return isCurPayServiceDefault;
    }


    public static void requestDefaultPayService(Activity activity, int requestCode) {
        // Only the HCE choice waits for the DFBusiness module to load; the off-host and Bancomat
        // choices go straight to the system screen.
        String serviceName = resolveDefaultServiceName();
        if (HCE_SWIPE_SERVICE.equals(serviceName)){
            // The callback gets the load result, and onDefaultPayResult counts only Integer 0 as
            // success.
            BundleDFManager.getInstance().loadModule(activity, "DFBusiness",(res)->{
                onDefaultPayResult(activity, requestCode, serviceName, res);
            });
        }else {
            launchChangeDefaultAction(activity, requestCode, serviceName);
        }
    }

    public static void launchChangeDefaultAction(Activity activity, int requestCode, String serviceName){
        ComponentName componentName = new ComponentName(activity.getApplicationContext().getPackageName(),
                serviceName);
        LogC.info(LOG_TAG, "setCurPayServiceDefault : " + componentName.getClassName());
        // ACTION_CHANGE_DEFAULT opens the system dialog that asks the user to make this component
        // the payment default; the outcome comes back to the activity under requestCode.
        Intent changeDefaultIntent = new Intent(CardEmulation.ACTION_CHANGE_DEFAULT);
        SafeIntent intent = new SafeIntent(changeDefaultIntent);
        intent.putExtra(CardEmulation.EXTRA_CATEGORY, CardEmulation.CATEGORY_PAYMENT);
        intent.putExtra(CardEmulation.EXTRA_SERVICE_COMPONENT, componentName);
        SafeStartActivityUtil.startActivityForResultPlain(activity, intent, requestCode);
    }

    public static void onDefaultPayResult(Activity activity, int requestCode, String serviceName, Object res){
        // Any other result, including null or a non-Integer, counts as a failed load: it is
        // reported and passed to handleLoadFailure with the same requestCode, and the
        // change-default screen is not shown.
        if (res instanceof Integer && (Integer) res == 0) {
            launchChangeDefaultAction(activity, requestCode, serviceName);
        } else {
            BundleDFManager.getInstance().reportLoadFailure(LOG_TAG, "setCurPayServiceDefault");
            BundleDFManager.getInstance().handleLoadFailure(activity, requestCode);
        }
    }
}
