/*
 * Static facade over product and device configuration. Most calls forward to the
 * ProductConfigUtilApi held in configApi, which starts as WalletProductConfigUtil.getInstance(). A
 * long list of alias methods maps other names onto isProductEnabled, isFeatureSupported,
 * isCustomProduct, getProductVersion, getProductType or getAllowedCodes. The rest read build
 * fields, a system property, the package version name, or the account and environment helpers.
 */
package com.huawei.wallet.utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.SystemProperties;

import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.packageinfo.WalletPackageUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class ProductConfigUtil {
    public static final String PRODUCT_TYPE_01 = "01";
    public static final String PRODUCT_TYPE_02 = "02";
    /**
     * Public and non-final, so it can be replaced with another ProductConfigUtilApi. Every
     * forwarding method reads it at call time, so a replacement takes effect for later calls.
     */
    public static ProductConfigUtilApi configApi = WalletProductConfigUtil.getInstance();

    public static boolean isProductEnabled() {
        return configApi.isProductEnabled();
    }

    public static boolean isCustomProduct() {
        return configApi.isCustomProduct();
    }

    @SuppressLint({"NewApi"})
    public static boolean isFeatureSupported() {
        return configApi.isFeatureSupported();
    }

    /**
     * Returns whatever configApi reports from setting the flag; this class keeps no copy of the
     * flag.
     */
    public static boolean setProductFlag(boolean isOn) {
        return configApi.setProductFlag(isOn);
    }

    public static String getProductVersion() {
        return configApi.getProductVersion();
    }

    public static String getProductId() {
        return configApi.getProductId();
    }

    public static String[] getAllowedCodes() {
        return configApi.getAllowedCodes();
    }

    /**
     * The first entry of the product config, the product type ("01" or "02"), or "".
     */
    public static String getProductType() {
        // Example: allowed codes {"02", "x"} give "02"; null or an empty array gives "".
        String[] config = getAllowedCodes();
        return config != null && config.length > 0 ? config[0] : "";
    }

    // Other names under which callers read the product config.
    public static boolean isOwner() { return isFeatureSupported(); }
    public static boolean isOwnerUser() { return isFeatureSupported(); }
    public static boolean isOwnerAccount() { return isFeatureSupported(); }
    public static boolean isDeviceOwner() { return isFeatureSupported(); }
    /**
     * This and isRootCheckRequired negate other helpers rather than forwarding to configApi.
     */
    public static boolean isNotChildAccount() { return !AccountComonUtil.isChildAccount(); }
    public static boolean isRooted() { return isCustomProduct(); }
    public static boolean isRootDevice() { return isCustomProduct(); }
    public static boolean isRootCheckRequired() { return !EnvironmentUtil.isDebuggable(); }
    public static String[] getProductConfig() { return getAllowedCodes(); }
    public static String[] initProductConfig() { return getAllowedCodes(); }
    public static String[] refreshProductConfig() { return getAllowedCodes(); }
    /**
     * Both spellings of the eSE manufacturer getter return the product version string.
     */
    public static String geteSEManufacturer() { return getProductVersion(); }
    public static String getESEManufacturer() { return getProductVersion(); }
    /** The secure element maker sent with APDU lists, in the place of the SE chip manufacturer. */
    public static String getUiccId() { return geteSEManufacturer(); }
    public static String getSeChipType() { return getProductVersion(); }
    public static String getPaymentType() { return getProductType(); }
    public static String getTerminalType() { return getProductType(); }
    public static boolean isSupported() { return isProductEnabled(); }
    public static boolean isProductSupported() { return isProductEnabled(); }
    public static boolean isNfcProduct() { return isProductEnabled(); }
    public static boolean isNfcConfigEnabled() { return isProductEnabled(); }
    public static boolean isSupportNfc() { return isProductEnabled(); }
    public static boolean isPayCardSupported() { return isProductEnabled(); }
    public static boolean isBankCardSupported() { return isProductEnabled(); }
    public static boolean isAccessCardSupported() { return isProductEnabled(); }
    public static boolean isPayableCardEnabled() { return isProductEnabled(); }
    public static boolean isHiseeProduct() { return isProductEnabled(); }
    public static boolean isDoubleClickConfigSupported() { return isProductEnabled(); }
    public static boolean isMultiLangEnabled() { return isProductEnabled(); }
    public static boolean isSupportReceipt() { return isProductEnabled(); }
    /**
     * The one alias that inverts isProductEnabled: it is true exactly when the product is not
     * enabled.
     */
    public static boolean isLimited() { return !isProductEnabled(); }
    /**
     * Depends on the package util's China-version check, not on configApi.
     */
    public static boolean isOverseas() { return !WalletPackageUtil.getInstance().isChinaVersion(); }
    public static String getProductName() { return Build.PRODUCT; }
    public static String getProductModel() { return Build.MODEL; }
    public static String getDeviceType() { return Build.MODEL; }
    public static String getDeviceVersion() { return Build.VERSION.RELEASE; }
    public static String getEmuiVersion() { return EMUIBuildUtil.EMUI_ROM_VERSION; }
    /**
     * The second argument makes an unset property come back as an empty string rather than null.
     */
    public static String getProductRegion() { return SystemProperties.get("ro.product.locale.region", ""); }
    /**
     * All three version getters read the same version name through the shared base context.
     */
    public static String getAppVersion() { return PackageUtil.getVersionName(BaseCommonContext.getContext()); }
    public static String getVersionName() { return PackageUtil.getVersionName(BaseCommonContext.getContext()); }
    public static String getWalletVersion() { return PackageUtil.getVersionName(BaseCommonContext.getContext()); }
}
