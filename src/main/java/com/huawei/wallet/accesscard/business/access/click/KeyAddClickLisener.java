/*
 * Handles a tap on the add-access-card entry by running two checks in order and choosing one of
 * three outcomes. If the feature check fails, it shows an owner-only dialog and reports a failure.
 * If there is no network, it shows a toast and reports nothing. Otherwise it reports success and
 * opens the card-type selection screen. Dialogs and toasts are posted through UIUtil.execute, and
 * every report goes through reportAddCardClick.
 */
package com.huawei.wallet.accesscard.business.access.click;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.huawei.nfc.carrera.logic.util.Hianalytics.WalletHeartReportBean;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.pay.R;
import com.huawei.pay.util.Util;
import com.huawei.wallet.accesscard.ui.AccessCardAddTypeActivity;
import com.huawei.wallet.base.dialog.CommonDialogManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

public class KeyAddClickLisener extends WalletClickListener {
    public static final String TAG = "KeyAddClickLisener";

    public KeyAddClickLisener(Activity activeActivity) {
        super(activeActivity);
    }

    @Override // com.huawei.wallet.customview.click.WalletClickListener
    public void onViewClick(View v) {
        LogC.info(TAG, "onClickItem", false);
        // The feature check comes before the network check, so a device that fails it gets the
        // owner dialog even when offline, and its attempt is still reported.
        if (!ProductConfigUtil.isFeatureSupported()) {
            LogC.info(TAG, "This is not owner.", false);
            UIUtil.execute(() -> showNotOwnerDialog());
            // Result "1001" and result "0" on the success path are written into report value 9 and
            // let the two reported outcomes be told apart.
            reportAddCardClick("1001", "can not goto add accessCard，phone is not owner");
        } else if (!Util.isNetworkAvailable(this.context)) {
            LogC.info(TAG, "no network ", false);
            // The no-network case sends no analytics event, unlike the other two branches.
            UIUtil.execute(() -> showNoNetworkToast());
        } else {
            reportAddCardClick("0", "goto add accessCard");
            Intent intent = new Intent(this.context, AccessCardAddTypeActivity.class);
            // The target screen receives popupCardDoorFlag set to true as an extra.
            intent.putExtra("popupCardDoorFlag", true);
            // NEW_TASK lets the start work whether or not this.context is an Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startContextActivity(this.context, intent);
        }
    }

    private void showNotOwnerDialog() {
        new CommonDialogManager().showOnlyOwnerDialog(this.context, null);
    }

    private void showNoNetworkToast() {
        Toast.makeText(this.context, R.string.no_network, Toast.LENGTH_LONG).show();
    }

    @Override // com.huawei.wallet.customview.click.WalletClickListener
    public String getTag() {
        return TAG;
    }

    /**
     * Sends one heart event under "wallet_card_package". Only the result and the description vary
     * between calls; every other report field is a fixed value.
     */
    public final void reportAddCardClick(String result, String description) {
        WalletHeartReportBean bean = new WalletHeartReportBean();
        bean.setReportValue11("com.huawei.wallet.usercenter.main.card.CardWalletFragment");
        bean.setReportValue2("t_huawei_mjk");
        bean.setReportValue1(String.valueOf(13));
        bean.setReportValue13("3");
        bean.setReportValue14("Wallet_CardPackage user click add accessCard");
        bean.setReportValue9(result);
        bean.setReportValue8(description);
        NfcHianalyticsUtil.reportHeartEvent(this.context, bean, "wallet_card_package");
    }
}
