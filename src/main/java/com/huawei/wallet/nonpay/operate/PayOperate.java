/*
 * Opens the payment-code screen from a card detail page after two gates. A device without the
 * feature gets the owner-only dialog and nothing else. Otherwise the chosen tab is saved, and the
 * page opens only when the stored union-open version is below the installed app's version code.
 */
package com.huawei.wallet.nonpay.operate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.wallet.base.dialog.CommonDialogManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.PaymentCodeActivity;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.PayCodeStateByVersionCodeUtil;
import com.huawei.wallet.storage.sp.PaymentCodePreferences;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class PayOperate {
    public static final String TAG = "PayOperate";

    // 跳转到扫码页面前的一些判断
    public static void openPaymentCodePage(Activity activity, String aid,
        boolean isPaymentTabByChoose) {
        if (!ProductConfigUtil.isFeatureSupported()) {
            var commonDialog = new CommonDialogManager();
            // 扫码功能，仅机主可用。
            commonDialog.showOnlyOwnerDialog(activity, null);
            LogC.logInfo(TAG, "!ProductConfigUtil.isOwner()", false);
            return;
        }
        // The zero start value is always replaced by the installed version code before use.
        int versionCode = 0;
        // The tab choice is written before the version check, so it is stored even when no page
        // opens.
        if (isPaymentTabByChoose) {
            PaymentCodePreferences.getInstance(activity).putInt("sp_key_last_select_tab", 1);
        } else {
            PaymentCodePreferences.getInstance(activity).putInt("sp_key_last_select_tab", 0);
        }
        versionCode = PackageUtil.getVersionCode(activity);
        String isOpenUnion = "qrcode_paymentcode_closed";
        // For example, a stored value of 100 with version code 120 opens the page; a stored value
        // equal to or above the version code leaves it closed, and the method returns after
        // logging.
        if (PayCodeStateByVersionCodeUtil.getUnionIsOpen() < versionCode) {
            isOpenUnion = "qrcode_paymentcode_opened"; // 走到这里开启了支付Tab
        }
        if (TextUtils.equals("qrcode_paymentcode_closed", isOpenUnion)) {
            LogC.logInfo(TAG, "isOpenAli and isOpenUnion are close", false);
            return;
        }
        // Reaching here means isOpenUnion holds the opened value, which is what the page receives
        // along with the jump source, aid and wallet flag.
        Intent payIntent = new Intent();
        payIntent.setClass(activity, PaymentCodeActivity.class);
        Bundle bundle = new Bundle();
        LogC.logInfo(TAG, "jumpSrc: CardDetailSwipeActivity isOpenUnion: "
            + isOpenUnion, false);
        bundle.putString("qrcode_jump_source", "CardDetailSwipeActivity");
        bundle.putString("qrcode_union_isopen", isOpenUnion);
        bundle.putString("aid", aid);
        bundle.putBoolean("is_from_wallet", true);
        payIntent.putExtras(bundle);
        payIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startActivityPlain(activity, payIntent);
    }
}
