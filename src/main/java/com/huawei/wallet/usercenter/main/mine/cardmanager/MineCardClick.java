/*
 * Handles the card-manager entry click. Clicks repeated within 500 ms are dropped. When the
 * product feature is unsupported and the context is an Activity, an owner-only notice is shown.
 * Otherwise a logged-in user gets the device card manager screen, with a BI event reported, and
 * anyone else is sent to tourist login.
 */
package com.huawei.wallet.usercenter.main.mine.cardmanager;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.usercenter.main.card.CardPackageReportUtil;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.utils.ProductConfigUtil;

public class MineCardClick extends WalletClickListener {
    public static final long DOUBLE_CLICK_INTERVAL_MS = 500L;
    public static final String TAG = "MineCardClick";

    public MineCardClick(Activity activity) {
        super(activity);
    }

    @Override
    public void onViewClick(View view) {
        // The repeat check is keyed on TAG, so all instances of this listener share one 500 ms
        // window.
        if (WalletDoubleClickUtil.isRepeatStringClickWithin(TAG, 500L)) {
            LogC.debug(TAG, "onClickItem is too fast");
            return;
        }
        // With the feature unsupported but a non-Activity context, the check falls through to the
        // login branch below.
        if (!ProductConfigUtil.isFeatureSupported() && (this.context instanceof Activity)) {
            LogC.info(TAG, "This is not owner.", false);
            showOwnerOnlyDialog((Activity) this.context);
        } else if (AccountManager.getInstance().isAccountLogin(this.context)) {
            CardPackageReportUtil.reportBiEvent(this.context, "wallet_card_package_top_click_card_manager");
            Intent intent = new Intent(this.context, DeviceCardManagerActivity.class);
            // FLAG_ACTIVITY_SINGLE_TOP reuses the manager screen if it is already on top, rather
            // than stacking a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            this.context.startActivity(intent);
        } else {
            LoginAccountUtil.touristLogin(this.context, TAG);
        }
    }

    @Override
    public String getTag() {
        return TAG;
    }

    /**
     * Returns without showing anything if the activity or its resources are null; the single
     * confirm button has no listener of its own.
     */
    public final void showOwnerOnlyDialog(Activity activity) {
        Resources resources;
        if (activity == null || (resources = activity.getResources()) == null) {
            return;
        }
        HwDialogInterface createDialog = WidgetBuilder.createDialog(activity);
        createDialog.setMessage(resources.getString(R.string.only_owner_use_tips));
        createDialog.setPositiveButton(resources.getString(R.string.alert_dialog_delivery_address_expired_confirm), null);
        createDialog.show();
    }
}
