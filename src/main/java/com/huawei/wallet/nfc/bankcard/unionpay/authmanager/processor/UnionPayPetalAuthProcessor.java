/*
 * Runs the Petal Pay authorization step of the UnionPay auth chain. startProcess first closes any
 * open account dialog. It then finishes at once when the auth info can already be authorized;
 * otherwise it calls Petal Pay through the router, fetching the encrypted mobile token on a pool
 * thread first if authInfo has none. The token query's callback, onAuthInfoResult, stores the
 * token and continues into callPetalPayBusiness, whose router callback lands in handlePetalResult.
 * Every path here ends in finishWithResult with code 0, so the code passed on does not show
 * whether the Petal step succeeded; outcomes are only logged and reported.
 */
package com.huawei.wallet.nfc.bankcard.unionpay.authmanager.processor;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.response.GetCloudFlashPayOpenInfoResponse;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.oobe.OOBEOpenCardHelper;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.nfc.bankcard.unionpay.OpenUpAccountDialog;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.UnionPayQuickPassAuthUtil;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.model.UnionPayAuthInfo;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.WalletActivityManager;

public class UnionPayPetalAuthProcessor extends UnionPayAuthBaseProcessor {
    public UnionPayPetalAuthProcessor(Activity activity, CommonCallBack<UnionPayAuthInfo, ErrorInfo> callBack) {
        super(activity, callBack);
    }

    public static void closeAccountDialog() {
        OpenUpAccountDialog.getInstance().closeDialog();
    }

    @Override
    public void startProcess(UnionPayAuthInfo unionPayAuthInfo) {
        super.startProcess(unionPayAuthInfo);
        // Closing a dialog is view work, so it is posted to the UI thread; the rest of
        // startProcess goes on without waiting for it.
        UIUtil.runOnUiThread(new Runnable() {
            public void run() {
                UnionPayPetalAuthProcessor.closeAccountDialog();
            }
        });
        if (!UnionPayQuickPassAuthUtil.canAuthorize(this.authInfo)) {
            // The spinner goes on the last activity in WalletActivityManager's list, not on
            // activityRef, and is skipped when that list is empty.
            if (WalletActivityManager.getActivities().size() > 0) {
                ConvergenceUtil.showProgressOnUiThread(WalletActivityManager.getActivities().get(WalletActivityManager.getActivities().size() - 1), ResourceUtil.getString17("bankcard_unionpay_auth_loading_wait"), 500L);
            }
            // With no token yet, auth info is fetched on a pool thread of type 10010 and
            // onAuthInfoResult resumes the flow; with a token, Petal Pay is called directly.
            if (TextUtils.isEmpty(this.authInfo.getEncryptMobileToken())) {
                ThreadPoolFactory.executeByType(10010, getClass().getSimpleName(), "queryAuthInfo", (WalletRunnable) () -> UnionPayPetalAuthProcessor.this.queryAuthInfo());
            } else {
                callPetalPayBusiness();
            }
        } else {
            // Already authorizable: success is reported and the flow finishes without calling
            // Petal Pay.
            UnionPayQuickPassAuthUtil.reportAuthEvent(this.authInfo, "Auth success.", "1010030400", "", 0);
            finishWithResult(0, null);
        }
    }

    public final void callPetalPayBusiness() {
        Bundle bundle = new Bundle();
        // OOBE scenes pin the channel to OOBE; the containsKey check below falls back to the
        // card's third-party invoke channel only when this branch did not set one.
        if (this.authInfo != null && OOBEOpenCardHelper.isOobeAuthScene(this.authInfo.getFromType())) {
            bundle.putString("channel", "OOBE");
            bundle.putString("channelPage", "OOBE_208_14");
        }
        // The phone number is encrypted with the Aegis persistent-string helper before it goes
        // into the bundle; the token is passed as already stored in authInfo.
        bundle.putString("mobileNo", CommonAegisAESManager.getInstance().encryptAegisPersistentString(this.authInfo.getAuthPhoneNo()));
        bundle.putString("mobileNoToken", this.authInfo.getEncryptMobileToken());
        if (!bundle.containsKey("channel")) {
            bundle.putString("channel", this.authInfo.getCardBiInfo().getThirdInvokeChannel());
        }
        // The same activity reference is used for the router lookup and the launch; the operation
        // tag "UnionAssign" and authInfo's alive data go along, and the result comes back through
        // handlePetalResult.
        Router.getRouterPetalPayManager(this.activityRef.get()).startPetalPayBusiness(this.activityRef.get(), bundle, this.authInfo.getAliveData(), "UnionAssign", (resultCode, resultBundle) -> UnionPayPetalAuthProcessor.this.handlePetalResult(resultCode, resultBundle));
    }

    public final void handlePetalResult(int resultCode, Bundle resultBundle) {
        StringBuilder stringBuilder = new StringBuilder("Petal auth, callPetalPayBusiness, resultCode = ").append(resultCode);
        if (resultBundle != null) {
            // The bundle's errorCode and errorMsg only enrich the log and report text; they do not
            // change the outcome.
            int errorCode = StringUtil.stringToInt(resultBundle.getString("errorCode"));
            String errorMsg = resultBundle.getString("errorMsg");
            stringBuilder.append(",errorCode = ").append(errorCode).append(",errorMsg = ").append(errorMsg);
        }
        logAndReport(stringBuilder.toString());
        UnionPayQuickPassAuthUtil.reportAuthEvent(this.authInfo, stringBuilder.toString(), "1010030400", String.valueOf(resultCode), 0);
        // The spinner is left up when authInfo asks to keep progress.
        if (WalletActivityManager.getActivities().size() > 0 && !this.authInfo.isNeedKeepProgress()) {
            ConvergenceUtil.cancelProgressOnUiThread(WalletActivityManager.getActivities().get(WalletActivityManager.getActivities().size() - 1));
        }
        finishWithResult(0, null);
    }

    public final void onAuthInfoResult(Integer resultCode, GetCloudFlashPayOpenInfoResponse response) {
        logInfo("getUnionPayQuickPassAuthInfo result = " + resultCode);
        // On success, the response's encrypted phone data becomes the mobile token that
        // callPetalPayBusiness sends as mobileNoToken.
        if (resultCode.intValue() == 0) {
            this.authInfo.setEncryptMobileToken(response.getEncryptPhoneNoData());
            callPetalPayBusiness();
            return;
        }
        String errorCode = "1010030400";
        if (response != null) {
            // The failure code is "10100304" followed by the response's standard code, e.g.
            // standard code "01" gives "1010030401"; with no response the generic "1010030400"
            // stays.
            errorCode = "10100304" + response.getStandardCode();
        }
        UnionPayQuickPassAuthUtil.reportAuthEvent(this.authInfo, "Get auth info failed, not auth petal.", errorCode, String.valueOf(resultCode), 0);
        finishWithResult(0, null);
    }

    public final void queryAuthInfo() {
        UnionPayQuickPassAuthUtil.queryUnionPayAuthInfo((resultCode, response) -> UnionPayPetalAuthProcessor.this.onAuthInfoResult(resultCode, response));
    }
}
