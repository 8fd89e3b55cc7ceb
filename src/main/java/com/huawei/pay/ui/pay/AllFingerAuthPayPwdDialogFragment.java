/*
 * Password dialog that, once the password is verified, sends the device's supported fingerprint
 * ids before finishing verification. handleVerifySuccess stores the secret data on the InitParams
 * read in onCreate, and updateFingers2Server sends the ids with mainHandler and codes 44/45. On 44
 * the wallet info is queried, answering 10001/10002. For China service, a successful query feeds
 * its sign data to BiometricSecurityEnhanceManager, then success is reported at once or, if SMS is
 * needed, after a 1000 ms retry message. Failed update or query steps also end in
 * notifyVerifySuccess; only a missing activity or params reports failure.
 */
package com.huawei.pay.ui.pay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.pay.R;
import com.huawei.pay.logic.biometric.BiometricSecurityEnhanceManager;
import com.huawei.pay.logic.biometric.securityenhance.SecurityEnhanceRequestResponseBase;
import com.huawei.pay.logic.common.ConsumerInfoManager;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.server.impl.fingerprint.FingerPrintManager;
import com.huawei.pay.server.payapi.iface.walletinfo.WalletInfoQueryResponse;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;

import java.lang.ref.WeakReference;

public class AllFingerAuthPayPwdDialogFragment extends PayPwdDialogFragment implements View.OnClickListener {
    public static final String KEY_UPD_ID_LIST = "updIdList";
    public static final String KEY_INIT_PARAMS = "mInitParams";
    /**
     * Codes 10001 and 10002 are the success and fail codes given to the wallet query, and 10003 is
     * posted only by the handler itself.
     */
    public static final int MSG_QUERY_WALLET_INFO_SUCCESS = 10001;
    public static final int MSG_QUERY_WALLET_INFO_FAIL = 10002;
    public static final int MSG_FINGER_UPDATE_RETRY = 10003;
    public InitParams initParams = null;
    public static final String TAG = "AllFingerAuthPayPwdDialogFragment";

    public MainHandler mainHandler = null;

    /**
     * Holds the fragment weakly, so pending messages, including the delayed retry, do not keep a
     * destroyed fragment alive; once the reference is cleared, messages are dropped.
     */
    public static class MainHandler extends Handler {
        public WeakReference<AllFingerAuthPayPwdDialogFragment> fragmentRef = null;

        public MainHandler(AllFingerAuthPayPwdDialogFragment dialogFragment) {
            this.fragmentRef = new WeakReference<>(dialogFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AllFingerAuthPayPwdDialogFragment dialogFragment = this.fragmentRef.get();
            if (dialogFragment != null) {
                SecurityEnhanceRequestResponseBase response;
                switch (msg.what) {
                    // 44 and 45 are the success and fail codes given to updateFpList in
                    // updateFingers2Server.
                    case 44:
                        dialogFragment.onFingerUpdateSuccess();
                        LogC.infoWithFlag(AllFingerAuthPayPwdDialogFragment.TAG, "AllFingerAuthPayPwdDialogFragment handleMessage is success", false);
                        break;
                    case 45:
                        LogC.infoWithFlag(AllFingerAuthPayPwdDialogFragment.TAG, "AllFingerAuthPayPwdDialogFragment handleMessage is fail", false);
                        // A failed fingerprint update still completes password verification, using
                        // the stored secret data.
                        dialogFragment.notifyVerifySuccess(msg, dialogFragment.getInitParams().secretData);
                        break;
                    case 10001:
                        // Sign data is applied only when the result is a WalletInfoQueryResponse
                        // and the fragment is still attached. Otherwise an error is logged, but
                        // the branch below runs in both cases.
                        boolean queryWalletInfoStatus = msg.obj instanceof WalletInfoQueryResponse && dialogFragment.getActivity() != null;
                        if (queryWalletInfoStatus) {
                            // Held as the base response type, which is enough to call getSignFpId
                            // and getSignResult.
                            response = (WalletInfoQueryResponse) msg.obj;
                            if (WalletCardInfoManagerUtil.isChinaService(dialogFragment.getActivity())) {
                                BiometricSecurityEnhanceManager.getInstance().enhancedUpdateTa(dialogFragment.getActivity(),response.getSignFpId(), response.getSignResult());
                            }
                        }else{
                            LogC.errorWithFlagRaw(AllFingerAuthPayPwdDialogFragment.TAG, "AllFingerAuthPayPwdDialogFragment setFpData default exception", false);
                        }

                        // When SMS is needed, success is deferred by 1000 ms through
                        // MSG_FINGER_UPDATE_RETRY instead of being reported now.
                        if (dialogFragment.getInitParams().isNeedSms()) {
                            dialogFragment.getMainHandler().sendEmptyMessageDelayed(MSG_FINGER_UPDATE_RETRY, 1000);
                        } else {
                            dialogFragment.notifyVerifySuccess(msg, dialogFragment.getInitParams().secretData);
                        }
                        LogC.infoWithFlag(AllFingerAuthPayPwdDialogFragment.TAG, "AllFingerAuthPayPwdDialogFragment QUERY_WALLET_INFO_SUCCESS" + "", false);
                        break;
                        case MSG_QUERY_WALLET_INFO_FAIL:
                        LogC.infoWithFlag(AllFingerAuthPayPwdDialogFragment.TAG, "AllFingerAuthPayPwdDialogFragment QUERY_WALLET_INFO_FAIL", false);
                        dialogFragment.notifyVerifySuccess(msg, dialogFragment.getInitParams().secretData);
                        break;
                        case MSG_FINGER_UPDATE_RETRY:
                        dialogFragment.notifyVerifySuccess(msg, dialogFragment.getInitParams().secretData);
                        break;
                    default:
                        LogC.infoWithFlag(AllFingerAuthPayPwdDialogFragment.TAG, "AllFingerAuthPayPwdDialogFragment handleMessage default", false);
                }
            }
        }
    }

    private void onFingerUpdateSuccess() {
        queryWalletInfo4();
    }

    public final void updateFingers2Server(Activity activity, InitParams initParams) {
        LogC.infoWithFlag(TAG, "AllFingerAuthPayPwdDialogFragment updateFingers2Server is excel", false);
        if (null != activity) {
            int[] fpIdArray = FingerPrintManager.getInstance().getSupportedFpIds();
            // The result comes back to mainHandler as 44 on success or 45 on failure.
            ConsumerInfoManager.getInstance().updateFpList(activity, KEY_UPD_ID_LIST, initParams, fpIdArray, this.mainHandler, 44, 45);
        } else {
            LogC.infoWithFlag(TAG, "AllFingerAuthPayPwdDialogFragment updateFingers2Server is excel null == mBasePayActivity", false);
            // Reports failure with an empty message instead of the one that triggered
            // verification.
            notifyVerifyFail(Message.obtain());
        }
    }

    /**
     * Arguments go into a Bundle so they survive fragment recreation; onCreate reads initParams
     * back under KEY_INIT_PARAMS.
     */
    public static PayPwdDialogFragment newInstance(String accountId, String pwdTitle, String forgotPwdText, boolean setSecureFlag, InitParams initParams) {
        AllFingerAuthPayPwdDialogFragment instance = new AllFingerAuthPayPwdDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("accountId", accountId);
        bundle.putString("title", pwdTitle);
        bundle.putString("content", forgotPwdText);
        bundle.putBoolean("setSecureFlag", setSecureFlag);
        bundle.putSerializable(KEY_INIT_PARAMS, initParams);
        instance.setArguments(bundle);
        instance.setStyle(0, R.style.DialogFullScreenStyle);
        return instance;
    }

    public final void queryWalletInfo4() {
        String userId = AccountManager.getInstance().getUserId2();
        // Uses the current account's user id; the answer arrives on mainHandler as 10001 or
        // MSG_QUERY_WALLET_INFO_FAIL.
        WalletInfoManager.getInstance().queryWalletInfo(userId, 17408, this.mainHandler, 10001, MSG_QUERY_WALLET_INFO_FAIL, true);
    }


    /**
     * Calls the superclass handlers directly, skipping the overrides below, so the base success or
     * fail handling runs only when the fingerprint steps end.
     */
    public final void notifyVerifySuccess(Message msg, String secretData) {
        super.handleVerifySuccess(msg, secretData);
    }

    public final void notifyVerifyFail(Message msg) {
        super.handleVerifyFail(msg);
    }


    @Override
    public void handleVerifySuccess(Message msg, String secretData) {
        // Instead of finishing now, stores secretData into initParams and starts the fingerprint
        // update; the base success handler runs later through notifyVerifySuccess.
        FragmentActivity activity = getActivity();
        // Both activity and initParams are required; initParams stays null when the arguments
        // lacked it or held another type.
        if (!(activity == null || this.initParams == null)) {
            this.initParams.secretData = secretData;
            updateFingers2Server(activity, this.initParams);
        }else{
            notifyVerifyFail(Message.obtain());
            LogC.infoWithFlag(TAG, "AllFingerAuthPayPwdDialogFragment updateAllFinger is excel null = mActivity && null = mInitParams", false);
        }
        LogC.infoWithFlag(TAG, "AllFingerAuthPayPwdDialogFragment updateAllFinger is excel", false);
    }

    @Override
    public void handleVerifyFail(Message message) {
        notifyVerifyFail(message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.infoWithFlag(TAG, "AllFingerAuthPayPwdDialogFragment onCreate is excel", false);
        Bundle bundle = getArguments();
        SafeBundle safeBundle = new SafeBundle(bundle);
        // initParams is set only when the arguments exist and safeBundle.Z(KEY_INIT_PARAMS) is
        // non-null; a ClassCastException is logged and leaves it null.
        if (!(bundle == null || safeBundle.Z(KEY_INIT_PARAMS) == null)) {
            try {
                this.initParams = (InitParams) safeBundle.Z(KEY_INIT_PARAMS);
            } catch (ClassCastException e) {
                LogC.infoWithThrowable(TAG, "AllFingerAuthPayPwdDialogFragment", e, false);
            }
        }
        // Created after the arguments are read; it must exist before updateFingers2Server or
        // queryWalletInfo4 pass it on.
        this.mainHandler = new MainHandler(this);
    }

    private InitParams getInitParams() {
        return this.initParams;
    }

    private Handler getMainHandler() {
        return this.mainHandler;
    }

}
