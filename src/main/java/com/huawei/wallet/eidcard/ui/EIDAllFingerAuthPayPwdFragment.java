/*
 * Extends PayPwdFragment so that, once verification succeeds, a wallet-info query runs before
 * success is handed to the parent. onVerifySuccess only posts a message to MainHandler. The
 * handler then runs the query, may refresh biometric data from the reply, and calls
 * completeVerifySuccess to invoke the parent's handling. Success is passed on even if the query
 * fails, and it is held back one second when the init parameters ask for SMS. The init parameters
 * travel in the fragment arguments from newInstance to onCreate, which also creates the handler.
 */
package com.huawei.wallet.eidcard.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.pay.logic.biometric.BiometricSecurityEnhanceManager;
import com.huawei.pay.logic.biometric.securityenhance.SecurityEnhanceRequestResponseBase;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.server.payapi.iface.walletinfo.WalletInfoQueryResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;

import java.lang.ref.WeakReference;

public class EIDAllFingerAuthPayPwdFragment extends PayPwdFragment implements View.OnClickListener {
    public static final String TAG = "EIDAllFingerAuthPayPwdFragment";
    public static final String KEY_INIT_PARAMS = "mInitParams";
    public static final int MSG_VERIFY_SUCCESS = 10000;
    public static final int MSG_QUERY_WALLET_INFO_SUCCESS = 10001;
    public static final int MSG_QUERY_WALLET_INFO_FAIL = 10002;
    public static final int MSG_DELAYED_VERIFY_SUCCESS = 10003;
    public InitParams initParams = null;
    public MainHandler mainHandler = null;

    /**
     * Holds the fragment only through a weak reference, so a queued message does not keep a
     * destroyed fragment alive; messages arriving after it is collected do nothing.
     */
    public static class MainHandler extends Handler {
        public WeakReference<EIDAllFingerAuthPayPwdFragment> fragmentRef = null;

        public MainHandler(EIDAllFingerAuthPayPwdFragment eIDAllFingerAuthPayPwdFragment) {
            this.fragmentRef = new WeakReference<>(eIDAllFingerAuthPayPwdFragment);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            EIDAllFingerAuthPayPwdFragment eIDAllFingerAuthPayPwdFragment = this.fragmentRef.get();
            if (eIDAllFingerAuthPayPwdFragment != null) {
                switch (message.what) {
                    case MSG_VERIFY_SUCCESS:
                        eIDAllFingerAuthPayPwdFragment.queryWalletInfo();
                        LogC.infoWithFlag(TAG, "EIDAllFingerAuthPayPwdFragment handleMessage is success", false);
                        return;
                    case MSG_QUERY_WALLET_INFO_SUCCESS:
                        // A missing or wrongly typed reply, or a detached fragment, only skips the
                        // biometric update; the completion step below still runs.
                        if (!(message.obj instanceof WalletInfoQueryResponse) || eIDAllFingerAuthPayPwdFragment.getActivity() == null) {
                            LogC.errorWithFlagRaw(TAG, "EIDAllFingerAuthPayPwdFragment setFpData default exception", false);
                        } else {
                            SecurityEnhanceRequestResponseBase walletInfoQueryResponse = (WalletInfoQueryResponse) message.obj;
                            // The TA update runs only when isChinaService is true, and uses the
                            // fingerprint id and sign result from the wallet reply.
                            if (WalletCardInfoManagerUtil.isChinaService(eIDAllFingerAuthPayPwdFragment.getActivity())) {
                                BiometricSecurityEnhanceManager.getInstance().enhancedUpdateTa(eIDAllFingerAuthPayPwdFragment.getActivity(), walletInfoQueryResponse.getSignFpId(), walletInfoQueryResponse.getSignResult());
                            }
                        }
                        // When SMS is needed, completion is deferred by 1000 ms through
                        // MSG_DELAYED_VERIFY_SUCCESS.
                        if (eIDAllFingerAuthPayPwdFragment.initParams.isNeedSms()) {
                            eIDAllFingerAuthPayPwdFragment.mainHandler.sendEmptyMessageDelayed(MSG_DELAYED_VERIFY_SUCCESS, 1000);
                        } else {
                            eIDAllFingerAuthPayPwdFragment.completeVerifySuccess(eIDAllFingerAuthPayPwdFragment.initParams.secretData);
                        }
                        LogC.infoWithFlag(TAG, "EIDAllFingerAuthPayPwdFragment QUERY_WALLET_INFO_SUCCESS", false);
                        return;
                    case MSG_QUERY_WALLET_INFO_FAIL:
                        LogC.infoWithFlag(TAG, "EIDAllFingerAuthPayPwdFragment QUERY_WALLET_INFO_FAIL", false);
                        // A failed query still reports verification success, so the query does not
                        // block the flow.
                        eIDAllFingerAuthPayPwdFragment.completeVerifySuccess(eIDAllFingerAuthPayPwdFragment.initParams.secretData);
                        return;
                    case MSG_DELAYED_VERIFY_SUCCESS:
                        eIDAllFingerAuthPayPwdFragment.completeVerifySuccess(eIDAllFingerAuthPayPwdFragment.initParams.secretData);
                        return;
                    default:
                        LogC.infoWithFlag(TAG, "EIDAllFingerAuthPayPwdFragment handleMessage default", false);
                        return;
                }
            }
        }
    }

    /**
     * Packs account id, title, content, secure flag and init parameters into the arguments; the
     * mInitParams key is the one onCreate reads back.
     */
    public static PayPwdFragment newInstance(String str, String str2, String str3, boolean z, InitParams initParams) {
        EIDAllFingerAuthPayPwdFragment eIDAllFingerAuthPayPwdFragment = new EIDAllFingerAuthPayPwdFragment();
        Bundle bundle = new Bundle();
        bundle.putString("accountId", str);
        bundle.putString("title", str2);
        bundle.putString("content", str3);
        bundle.putBoolean("setSecureFlag", z);
        bundle.putSerializable("mInitParams", initParams);
        eIDAllFingerAuthPayPwdFragment.setArguments(bundle);
        return eIDAllFingerAuthPayPwdFragment;
    }

    private void queryWalletInfo() {
        String userId = AccountManager.getInstance().getUserId2();
        // The replies go to mainHandler with message codes 10001 and 10002, which equal
        // MSG_QUERY_WALLET_INFO_SUCCESS and MSG_QUERY_WALLET_INFO_FAIL.
        WalletInfoManager.getInstance().queryWalletInfo(userId, 17408, this.mainHandler, 10001, 10002, true);
    }

    @Override
    public void handleVerifyFail(Message message) {
        super.handleVerifyFail(message);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LogC.infoWithFlag(TAG, "EIDAllFingerAuthPayPwdFragment onCreate is excel", false);
        // initParams stays null when the argument is absent or holds another type.
        if (getArguments() != null && getArguments().getSerializable("mInitParams") != null) {
            try {
                this.initParams = (InitParams) getArguments().getSerializable("mInitParams");
            } catch (ClassCastException e) {
                LogC.infoWithFlag(TAG, "EIDAllFingerAuthPayPwdFragment", false);
            }
        }
        // Created here, so onVerifySuccess relies on onCreate having run first.
        this.mainHandler = new MainHandler(this);
    }

    /**
     * Calls the parent's onVerifySuccess directly. Going through the override would post
     * MSG_VERIFY_SUCCESS again and repeat the query.
     */
    public final void completeVerifySuccess(String str) {
        super.onVerifySuccess(str);
    }

    @Override
    public void onVerifySuccess(String str) {
        this.mainHandler.sendEmptyMessage(MSG_VERIFY_SUCCESS);
    }
}
