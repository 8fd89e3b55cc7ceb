package com.huawei.wallet.usercenter.main.home.head;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.wallet.base.dialog.CommonDialogManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.transportationcard.function.ridecode.view.RideCodeMainActivity;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class RideCodeClickListener extends WalletClickListener {
    public RideCodeClickListener(Context context) {
        super(context);
    }

    /**
     * A user who is not logged in is sent to login and the main activity, not to ride code. A
     * non-owner gets a dialog and returns early, so no BI event is reported. The cast requires
     * context to be an Activity.
     */
    @Override
    public void onViewClick(View v) {
        if (!AccountManager.getInstance().hasLoginHWAccount(context)) {
            LoginAccountUtil.loginAccountAndJumpToMainActivity(context, "RideCodeClickListener");
        } else {
            if (!ProductConfigUtil.isOwner()) {
                CommonDialogManager commonDialogManager = new CommonDialogManager();
                commonDialogManager.showOnlyOwnerUseDialog(context, null);
                LogC.i("RideCodeClickListener", "onClickItem isOwner false", false);
                return;
            }
            Intent intent = new Intent(context, RideCodeMainActivity.class);
            SafeStartActivityUtil.startActivity((Activity) context, intent);
        }
        NfcHianalyticsUtil.reportTransportationBi(context, "CLICK_EVENT_NPAY_HOME_PASSENGERCODE", null, null);
    }

    @Override
    public String getTag() {
        return "RideCodeClickListener";
    }
}
