/*
 * Registers a JavaScript bridge named "overseasBankCardApi" whose single method tells a page
 * whether a payment channel can be offered on this device. It combines three local device checks,
 * NFC support, CommonUtil.isDeviceUnsupported and the CUP service check, with switches cached by
 * SupportBusinessManager. The transType argument selects which mix of these checks decides the
 * answer.
 */
package com.huawei.wallet.base.module.webview.jsinterface;

import android.webkit.JavascriptInterface;

import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitCheckerBase;
import com.huawei.nfc.util.NFCFragmentUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.util.CommonUtil;

public class OverseasBankCardJsInterface extends BaseJSInterface {
    public static final String apiName = "overseasBankCardApi";
    private static final long serialVersionUID = 8461722058647494308L;
    public static final String logTag = OverseasBankCardJsInterface.class.getSimpleName();

    /**
     * These values match the transType codes handled by supportCapacity: 0, 1 and 2.
     */
    public static class UmpsBusinessConstant {
        public static final int HCE = 1;
        public static final int HUAWEI_PAY = 0;
        public static final int QR_CODE = 2;
    }

    @Override
    public String getJSInterfaceName() {
        return apiName;
    }

    @JavascriptInterface
    public boolean supportCapacity(int transType) {
        boolean isChecked = false;
        boolean isSupport = NFCFragmentUtil.isSupportNfc(BaseCommonContext.getContext());
        // isHuaweiPayPhone takes the value of CommonUtil.isDeviceUnsupported, and the branches
        // below use it under that name.
        boolean isHuaweiPayPhone = CommonUtil.isDeviceUnsupported();
        boolean isHuaweiPay = CupServiceInitCheckerBase.isSupportHuaweiPay(BaseCommonContext.getContext());
        LogC.printInfo(logTag, "supportCapacity isSupportNFC " + isSupport + " isHuaweiPayPhone  " + isHuaweiPayPhone + " isSupportHuaweiPay " + isHuaweiPay, false);
        SupportBusinessManager supportBusinessManager = SupportBusinessManager.getInstance(BaseCommonContext.getContext());
        // Type 0 needs NFC, the device flag, the CUP service check and the cached
        // Offline_Bank_Card switch all to be true.
        if (transType == 0) {
            LogC.printInfo(logTag, "supportCapacity, HUAWEI_PAY is supported in cloud : " + supportBusinessManager.isCachedFlagSupported("Offline_Bank_Card"), false);
            if (isSupport && isHuaweiPayPhone && isHuaweiPay && supportBusinessManager.isCachedFlagSupported("Offline_Bank_Card")) {
                isChecked = true;
            }
            LogC.printInfo(logTag, "supportCapacity, check HUAWEI_PAY business result is " + isChecked, false);
        } else if (transType != 1) {
            if (transType != 2) {
                LogC.printError(logTag, "This business is illegal or not supported", false);
            } else {
                LogC.info(logTag, "supportCapacity, QR_CODE is supported in cloud :" + supportBusinessManager.isOverseaPayCodeSupported());
                // QR code is offered only when both NFC and the device flag are false and the
                // overseas pay code switch is on, so it is for devices that cannot take the other
                // channels.
                isChecked = !isSupport && !isHuaweiPayPhone && supportBusinessManager.isOverseaPayCodeSupported();
                LogC.printInfo(logTag, "supportCapacity, check QR_CODE business result is " + isChecked, false);
            }
        } else {
            LogC.info(logTag, "supportCapacity, HCE is supported in cloud :" + supportBusinessManager.isHcePaySupported());
            // HCE is true only when the HCE switch is on and NFC is supported, and then either the
            // device flag is false, or it is true while both the CUP check and the
            // Offline_Bank_Card switch are false. For example, NFC true, flag true, CUP false,
            // cached false and HCE on gives true; the same values with CUP true give false.
            if (((!isSupport || isHuaweiPayPhone) && (!isSupport || !isHuaweiPayPhone || isHuaweiPay || supportBusinessManager.isCachedFlagSupported("Offline_Bank_Card"))) || !supportBusinessManager.isHcePaySupported()) {
                isChecked = false;
            } else {
                isChecked = true;
            }
            LogC.printInfo(logTag, "supportCapacity, check HCE business result is " + isChecked, false);
        }
        return isChecked;
    }
}
