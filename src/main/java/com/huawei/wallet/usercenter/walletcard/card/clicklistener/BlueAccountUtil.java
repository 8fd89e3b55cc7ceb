/*
 * Starts adding the blue account service from an activity. It requires a logged-in account and the
 * "DFBusiness" module. If the module is already installed, the add page opens at once; if not, an
 * install is started and the page opens from the install callback.
 */
package com.huawei.wallet.usercenter.walletcard.card.clicklistener;

import android.app.Activity;

import com.huawei.protocol.ApiManager;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.bundle.privatra.PrivaTraManagerApi;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.util.LoginAccountUtil;

public class BlueAccountUtil {
    /**
     * Returns true only when the add page was called synchronously and reported true. A null
     * activity, a user who is not logged in (a tourist login is started first), or a module
     * install in progress all return false.
     */
    public static boolean addBlueAccountCard(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (!AccountManager.getInstance().isAccountLogin(activity)) {
            LoginAccountUtil.touristLogin(activity, "blue_account_add");
            return false;
        }
        if (BundleDFManager.getInstance().isModuleInstalled("DFBusiness")) {
            return ApiManager.getInstance(PrivaTraManagerApi.class).goToAddPrivaTraService(activity);
        }
        // The blue code service is opened once the module install reports its result
        BundleDFManager.getInstance().installModule(activity, "DFBusiness", result -> onModuleInstallResult(activity, result));
        return false;
    }

    /**
     * Success means the result is an Integer equal to 0. Anything else, including null or another
     * type, is only logged and the add page is not opened.
     */
    public static void onModuleInstallResult(Activity activity, Object result) {
        if (result instanceof Integer && ((Integer) result).intValue() == 0) {
            ApiManager.getInstance(PrivaTraManagerApi.class).goToAddPrivaTraService(activity);
        } else {
            BundleDFManager.getInstance().log(BlueAccountUtil.class.getSimpleName(), "The model is not install");
        }
    }
}
