/*
 * Uploads the device's enrolled fingerprint IDs to the server once the user supplies a pay
 * password, then passes the server-signed fingerprint data to BiometricSecurityEnhanceManager. The
 * password arrives through callBackPasswd, which fills the shared InitParams and calls
 * updateFingers2Server. ConsumerInfoManager reports the upload result back on the fragment's
 * handler as message 44 or 45. A successful upload starts an asynchronous wallet-info query, whose
 * result comes back on the same handler as 10001 or 10002. Upload failures end with
 * callback.cancel(); both wallet-query outcomes end with callback.call(), and the success path
 * first applies the signed data and removes the tagged fragment.
 */
package com.huawei.nfc.carrera.ui.verifypassword.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.oversea.model.QueryOverseaFingerListResponse;
import com.huawei.nfc.carrera.ui.verifypassword.listener.SetVerificationMethodCallBack;
import com.huawei.nfc.carrera.ui.verifypassword.listener.UserPayPasswordListener;
import com.huawei.pay.logic.biometric.BiometricSecurityEnhanceManager;
import com.huawei.pay.logic.biometric.securityenhance.SecurityEnhanceRequestResponseBase;
import com.huawei.pay.logic.common.ConsumerInfoManager;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.server.impl.fingerprint.FingerPrintManager;
import com.huawei.pay.server.payapi.iface.consumerinfo.ConsumerInfoResponse;
import com.huawei.pay.server.payapi.iface.walletinfo.WalletInfoQueryResponse;
import com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.utils.AccountComonUtil;

import java.io.Serializable;

public class OfflineUpdateFragment extends UsePayPasswordFragment implements UserPayPasswordListener, SetVerificationMethodCallBack {
    /**
     * Message codes that the wallet-info query posts to handler; the upload step uses 44 and 45
     * instead.
     */
    public static final int QUERY_WALLET_INFO_FAIL = 10002;
    public static final int QUERY_WALLET_INFO_SUCCESS = 10001;
    public static final String TAG = "OfflineUpdateFragment";
    /**
     * Name handed to ConsumerInfoManager.updateFpList together with the fingerprint IDs.
     */
    public static final String UPD_ID_LIST = "updIdList";
    /**
     * Completion hook of the outer flow: cancel() when the upload fails or there is no context,
     * and call() once the wallet query finishes, whatever its outcome.
     */
    public OriginalMethodCallback callback;
    public Handler handler;
    /**
     * Built on the first password attempt and then reused, so only payPassword changes between
     * retries.
     */
    public InitParams initParams;

    /**
     * Drives the two-stage chain; every branch except default either ends the flow through
     * callback or starts the wallet query.
     */
    public class MainHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case QUERY_WALLET_INFO_SUCCESS /*10001*/:
                    LogC.infoWithFlag(OfflineUpdateFragment.TAG, "OfflineUpdateFragment QUERY_WALLET_INFO_SUCCESS", false);
                    // Order matters here: the signed data is applied and the fragment is removed
                    // before the outer flow resumes.
                    OfflineUpdateFragment.this.setFpData(message);
                    OfflineUpdateFragment.this.removeFinFragment();
                    OfflineUpdateFragment.this.callback.call();
                    return;
                case QUERY_WALLET_INFO_FAIL /*10002*/:
                    LogC.infoWithFlag(OfflineUpdateFragment.TAG, "OfflineUpdateFragment QUERY_WALLET_INFO_FAIL", false);
                    OfflineUpdateFragment.this.callback.call();
                    return;
                // 44 and 45 report the result of uploading the fingerprint list
                case 44:
                    ConsumerInfoResponse consumerInfoResponse = (ConsumerInfoResponse) message.obj;
                    // A return code containing "0" counts as an accepted upload, and the wallet
                    // query then fetches the signed fingerprint data that setFpData applies.
                    if (consumerInfoResponse.getReturnCode().contains("0")) {
                        OfflineUpdateFragment.this.queryWalletInfo();
                        LogC.infoWithFlag(OfflineUpdateFragment.TAG, "OfflineUpdateFragment handleMessage is success", false);
                        return;
                    }
                    LogC.infoWithFlag(OfflineUpdateFragment.TAG, "OfflineUpdateFragment handleMessage is fail" + consumerInfoResponse.getReturnDesc(), false);
                    OfflineUpdateFragment.this.callback.cancel();
                    return;
                case 45:
                    LogC.infoWithFlag(OfflineUpdateFragment.TAG, "OfflineUpdateFragment handleMessage is fail", false);
                    OfflineUpdateFragment.this.callback.cancel();
                    return;
                default:
                    LogC.infoWithFlag(OfflineUpdateFragment.TAG, "OfflineUpdateFragment handleMessage default", false);
                    return;
            }
        }

        private MainHandler() {
        }
    }

    /**
     * Of these interfaces, only callBackPasswd does any work here; the password, click, display
     * and hidden hooks are no-ops.
     */
    @Override
    public void getPayPassword(String str) {
    }

    @Override
    public void onClick() {
    }

    @Override
    public void onDisplay() {
    }

    @Override
    public void onHidden() {
    }

    /**
     * Registers itself as both password listener and verification callback, so an entered password
     * reaches callBackPasswd; the handler is bound to the looper of the thread that constructs the
     * fragment.
     */
    public OfflineUpdateFragment(UserPayPasswordListener userPayPasswordListener, OriginalMethodCallback originalMethodCallback) {
        setPayPasswordListener(this);
        setVerificationMethodCallBack(this);
        this.handler = new MainHandler();
        this.callback = originalMethodCallback;
    }

    private void queryWalletInfo() {
        // setFpData expects the success message to carry a WalletInfoQueryResponse in obj and,
        // outside China service, a bundle entry named "overSeaFpsResponse".
        WalletInfoManager.getInstance().queryWalletInfoAsync(AccountManager.getInstance().getUserId(), 17408, this.handler, QUERY_WALLET_INFO_SUCCESS, QUERY_WALLET_INFO_FAIL, true);
    }

    public void updateFingersWithPassword(String str) {
        // Account name and the fingerprint-update flag are set only once; a retry with a new
        // password overwrites only payPassword.
        if (this.initParams == null) {
            this.initParams = new InitParams();
            this.initParams.setAccountName(NFCAccountManager.getInstance().getAccountName());
            this.initParams.setFingerprintUpdate(true);
        }
        this.initParams.payPassword = str;
        updateFingers2Server(getActivity().getApplication(), this.initParams);
    }

    @Override
    public void callBackPasswd(String str) {
        updateFingersWithPassword(str);
    }

    public final void removeFinFragment() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Removes the fragment registered under OFFLINE_UPDATE_FIN_TAG; nothing happens when
            // this fragment is no longer attached to an activity.
            Fragment findFragmentByTag = activity.getSupportFragmentManager().findFragmentByTag(VerifpasswordConstants.OFFLINE_UPDATE_FIN_TAG);
            activity.getSupportFragmentManager().beginTransaction().remove(findFragmentByTag).commit();
        }
    }

    /**
     * Chooses where the signed fingerprint ID and result come from, by region: under China service
     * they are read from the WalletInfoQueryResponse itself, otherwise from a serialized oversea
     * list in the message bundle.
     */
    public void setFpData(Message message) {
        LogC.infoWithFlag(TAG, "OfflineUpdateFragment setFpData", false);
        FragmentActivity activity = getActivity();
        if (message != null) {
            Object obj = message.obj;
            if (obj instanceof WalletInfoQueryResponse && activity != null) {
                SecurityEnhanceRequestResponseBase walletInfoQueryResponse = (WalletInfoQueryResponse) obj;
                if (!WalletCardInfoManagerUtil.isChinaService(activity)) {
                    if (message.getData() != null) {
                        QueryOverseaFingerListResponse queryOverseaFingerListResponse = null;
                        // A missing or wrongly typed bundle entry leaves the oversea response
                        // null, so nothing reaches BiometricSecurityEnhanceManager, and the method
                        // returns without the error log.
                        try {
                            Serializable serializable = message.getData().getSerializable("overSeaFpsResponse");
                            if (serializable instanceof QueryOverseaFingerListResponse) {
                                queryOverseaFingerListResponse = (QueryOverseaFingerListResponse) serializable;
                            }
                        } catch (ClassCastException e) {
                            LogC.infoWithFlag(TAG, "setFpData ClassCastException", false);
                        }
                        if (queryOverseaFingerListResponse != null) {
                            String str = queryOverseaFingerListResponse.resolveFingerprintId();
                            String str2 = queryOverseaFingerListResponse.buildSignResult();
                            LogC.infoWithFlag(TAG, "OfflineUpdateFragment use oversea fps list to update TA", false);
                            BiometricSecurityEnhanceManager.getInstance().updateTaFingerprints(activity, str, str2);
                        }
                        return;
                    }
                    LogC.errorWithFlagRaw(TAG, "OfflineUpdateFragment setFpData overSeaFpsResponse == null", false);
                    return;
                }
                String str = walletInfoQueryResponse.getSignFpId();
                String str3 = walletInfoQueryResponse.getSignResult();
                BiometricSecurityEnhanceManager.getInstance().updateTaFingerprints(activity, str, str3);
                return;
            }
        }
        // Reached when the message is null, when obj is not a WalletInfoQueryResponse, or when the
        // fragment is detached.
        LogC.errorWithFlagRaw(TAG, "OfflineUpdateFragment setFpData default exception", false);
    }

    public final void updateFingers2Server(Context context, InitParams initParams) {
        LogC.infoWithFlag(TAG, "OfflineUpdateFragment updateFingers2Server is excel", false);
        // Without a context the upload cannot start, so the outer flow is cancelled rather than
        // left waiting.
        if (context == null) {
            LogC.infoWithFlag(TAG, "OfflineUpdateFragment updateFingers2Server is excel null == context", false);
            this.callback.cancel();
            return;
        }
        // Fingerprint IDs are read fresh for each upload, so they match the enrollments that exist
        // when the password is entered.
        int[] fingerIds = FingerPrintManager.getInstance().getFingerIds(1);
        // Outside China, as AccountComonUtil decides, the request parameters are marked as oversea
        // before the upload.
        if (!AccountComonUtil.isChina()) {
            initParams.markOverseaRequest();
        }
        // The outcome returns on handler as message 44, carrying a ConsumerInfoResponse in obj, or
        // as message 45 on failure.
        ConsumerInfoManager.getInstance().updateFpList(context, UPD_ID_LIST, initParams, fingerIds, this.handler, 44, 45);
    }
}
