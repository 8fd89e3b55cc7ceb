/*
 * Handles taps on the security-setting item. On EMUI SDK level 25 or above, READ_PHONE_STATE must
 * be granted first. If it is missing, the permission is requested and the tap stops there. When
 * the grant comes back, the callback rechecks login and runs the same goSecuritySetting path.
 * Below level 25, or when already granted, the tap goes straight to goSecuritySetting.
 */
package com.huawei.wallet.usercenter.main.mine.securitysetting;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.content.PermissionChecker;

import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.wallet.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.usercenter.main.mine.MineWalletFragment;
import com.huawei.wallet.usercenter.main.mine.head.MineInitParamManager;
import com.huawei.wallet.usercenter.setting.MineSecuritySettingsActivity;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.util.WalletMineHiAnalyticsUtil;
import com.huawei.wallet.utils.EMUIBuildUtil;

public class MineSecuritySettingClick extends WalletClickListener{

    public MineSecuritySettingClick(Activity activity) {
        super(activity);
    }

    @Override
    public void onViewClick(View v) {
        // Login is read before the permission check. If a permission request starts, this value is
        // dropped and the callback reads login again.
        boolean bLogin = AccountManager.getInstance().hasLoginHWAccount(context);
        if (!checkReadPhoneStatePermission()) {
            return;
        }
        goSecuritySetting(bLogin);
    }
    /**
     * If logged in, this reports the click, requires network, then opens
     * MineSecuritySettingsActivity with the init params. context must be an Activity for that
     * cast. If not logged in, it reports code 1001 and starts login.
     */
    public void goSecuritySetting(boolean bLogin) {
        LogC.i(getTag(), "goSecuritySetting isLogin"+bLogin, false);
        if(bLogin) {
            WalletMineHiAnalyticsUtil.reportWalletMineItemClickAction(context,
                    MineWalletFragment.class.getName(), 7,
                    "click security setting item", 0,
                    "Wallet Mine, click security setting item",
                    "wallet_mine_item_click");
            // The success report with code 0 has already been sent at this point, so a tap with no
            // network is still counted as a click.
            if(!Util.isNetworkAvailable(context)) {
                ToastManager.show(context, R.string.huaweipay_network_error);
                return;
            }
            Intent mIntent = new Intent(context, MineSecuritySettingsActivity.class);
            ParamsEncryptUtil.setInitParamsToIntent(mIntent, MineInitParamManager.getInstance(context).getInitParams());
            ((Activity)context).startActivity(mIntent);
        } else {
            WalletMineHiAnalyticsUtil.reportWalletMineItemClickAction(context,
                    MineWalletFragment.class.getName(), 7,
                    "click security setting", 1001,
                    "Wallet Mine, click security setting jump failed, not login",
                    "wallet_mine_item_click");
            LoginAccountUtil.loginAccountAndJumpToMainActivity(context, "MineSecuritySettingClick");
        }
    }

    /**
     * Runtime permission checks exist only from API 23 on.
     */
    @TargetApi(23)
    private  boolean checkReadPhoneStatePermission() {
        //sdk is high
        if (EMUIBuildUtil.VERSION.EMUI_SDK_INT >= 25) {
            if (PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                PermissionsManager.getInstance().newRequestPermissions(new PermissionsManager.PermissionsResultsCallback() {
                    @Override
                    public void onRequestPermissionsResult(final int[] paramArrayOfInt) {
                        // A grant means the first result equals 0, the value of
                        // PackageManager.PERMISSION_GRANTED. A null or empty array counts as
                        // denied and is only logged.
                        if (null != paramArrayOfInt && paramArrayOfInt.length > 0 && paramArrayOfInt[0] == 0) {
                            boolean bLogin = AccountManager.getInstance().hasLoginHWAccount(context);
                            goSecuritySetting(bLogin);
                            LogC.i(getTag(), "onRequestPermissionsResult  have read phone state permission", false);
                        } else {
                            LogC.i(getTag(), "onRequestPermissionsResult  have no  read phone state permission ");
                        }
                    }
                }, ((Activity)context), Manifest.permission.READ_PHONE_STATE);
                // Returning false makes onViewClick stop. Navigation then resumes only from the
                // permission callback above.
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    @Override
    public String getTag() {
        return "MineSecuritySettingClick";
    }
}
