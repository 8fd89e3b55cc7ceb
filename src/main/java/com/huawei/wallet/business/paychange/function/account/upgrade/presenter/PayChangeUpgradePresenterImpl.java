/*
 * Runs the account upgrade flow for a view held only weakly: requesting an SMS code, submitting
 * the upgrade, then polling the transaction until it settles. requestSmsCode and submitUpgrade
 * read the identity bundle from the intent and hand the network work to the thread pool. A
 * successful submit stores transactionId and starts polling: LocalHandler fires on the main looper
 * 2 seconds later, checkQueryCount sends queryTransactionStatus back to the pool, and a "PROCESS"
 * status posts the next tick. Any other status, or running out of polls, ends the loop with a
 * dialog or the timeout page, and outcomes go to BI reporting.
 */
package com.huawei.wallet.business.paychange.function.account.upgrade.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.base.module.AccountInfo;
import com.huawei.wallet.business.paychange.base.module.AddressInfo;
import com.huawei.wallet.business.paychange.base.module.OtpInfo;
import com.huawei.wallet.business.paychange.base.module.PayChangeRiskInfo;
import com.huawei.wallet.business.paychange.base.request.GetCodeRequest;
import com.huawei.wallet.business.paychange.base.request.QueryTransactionRequest;
import com.huawei.wallet.business.paychange.base.response.GetCodeResponse;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.base.response.QueryTransactionResponse;
import com.huawei.wallet.business.paychange.base.service.CommonServiceImp;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeErrorCodeUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.view.MultiBaseViewInterface;
import com.huawei.wallet.business.paychange.function.account.upgrade.request.UpgradeAccountRequest;
import com.huawei.wallet.business.paychange.function.account.upgrade.response.UpgradeAccountResponse;
import com.huawei.wallet.business.paychange.function.account.upgrade.service.UpgradeAccountServiceImpl;
import com.huawei.wallet.business.paychange.function.account.upgrade.ui.IUpgradeView;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

public class PayChangeUpgradePresenterImpl implements IPayChangeUpgradePresenter {
    /**
     * Message code for a polling tick; LocalHandler acts only on this value.
     */
    public static final int QUERY_RESULT_WHAT = 101214;

    public static final String TAG = "PayChangeUpgradePresenterImpl";

    /**
     * Weak references let the activity be released during network calls; each use re-reads them
     * and skips UI work once they are gone.
     */
    public final WeakReference<Context> contextRef;

    /**
     * Polls made since the last submit; reset to 0 by startQueryUpgradeResult and bumped by
     * checkQueryCount, from different threads.
     */
    public final AtomicInteger queryCount = new AtomicInteger();

    /**
     * Set by doUpgrade on a successful submit and read by each status poll; while it is empty no
     * poll is sent.
     */
    public String transactionId = "";

    public final Handler handler = new LocalHandler(this);

    public final WeakReference<IUpgradeView> viewRef;

    public PayChangeUpgradePresenterImpl(IUpgradeView iUpgradeView, Context context) {
        this.viewRef = new WeakReference<>(iUpgradeView);
        this.contextRef = new WeakReference<>(context);
    }

    public static String getTag() {
        return TAG;
    }

    public static void runQueryCheck(PayChangeUpgradePresenterImpl presenter) {
        presenter.checkQueryCount();
    }

    @Override
    public void requestSmsCode(Intent intent, String mobileNo, String bankId) {
        // Without the eID bundle in the intent or a bank id nothing is requested; these cases are
        // only logged and the view gets no callback.
        Bundle bundleExtra = new SafeIntent(intent).getBundleExtra("payChangeBundleNameEid");
        if (bundleExtra == null) {
            LogPayChange.logWarn(TAG, "getUpgradeCode  Extras is null", false);
        } else if (TextUtils.isEmpty(bankId)) {
            LogPayChange.logWarn(TAG, "getSmsCode  bankId is empty", false);
        } else {
            ThreadPoolFactory.executeByType(10010, TAG, "getSmsCode", () -> fetchSmsCode(bankId, mobileNo, bundleExtra));
        }
    }

    @Override
    public void submitUpgrade(Intent intent, String otpValue, String codeId) {
        Bundle bundleExtra = new SafeIntent(intent).getBundleExtra("payChangeBundleNameEid");
        if (bundleExtra == null) {
            LogPayChange.logWarn(TAG, "getUpgradeCode  Extras is null", false);
        } else {
            // Unlike requestSmsCode no bank id is checked here; the request takes it from the view
            // in buildUpgradeRequest.
            ThreadPoolFactory.executeByType(10010, TAG, "onUpgrade", () -> doUpgrade(bundleExtra, otpValue, codeId));
        }
    }

    /**
     * Returns null when either value is empty, so the request then carries no OTP info.
     */
    public final OtpInfo buildOtpInfo(String otpValue, String codeId) {
        if (TextUtils.isEmpty(otpValue) || TextUtils.isEmpty(codeId)) {
            return null;
        }
        OtpInfo otpInfo = new OtpInfo();
        otpInfo.setCodeId(codeId);
        otpInfo.setOtpValue(otpValue);
        return otpInfo;
    }

    public final UpgradeAccountRequest buildUpgradeRequest(Bundle bundle, String otpValue, String codeId) {
        UpgradeAccountRequest upgradeAccountRequest = new UpgradeAccountRequest();
        upgradeAccountRequest.setUserInfo(buildAccountInfo(bundle));
        upgradeAccountRequest.setOtpInfo(buildOtpInfo(otpValue, codeId));
        upgradeAccountRequest.setRiskInfo(new PayChangeRiskInfo(this.contextRef.get(), "unknow", PayChangeCommonUtil.getLocationInfo(this.contextRef.get()), "0"));
        // The bank id is set only while the view still exists; otherwise the request goes out
        // without one.
        MultiBaseViewInterface baseView = this.viewRef.get();
        if (baseView != null) {
            upgradeAccountRequest.setBankId(baseView.getBankId6());
        }
        return upgradeAccountRequest;
    }

    public final AccountInfo buildAccountInfo(Bundle bundle) {
        SafeBundle safeBundle = new SafeBundle(bundle);
        // Cert id, name, address and company name are stored encrypted in the bundle and decrypted
        // here; the other fields are copied as read.
        String certId = CommonAegisAESManager.getInstance().decryptAegisPersistentString(safeBundle.i0("payChangeBundleKeyCertId"));
        String eidName = CommonAegisAESManager.getInstance().decryptAegisPersistentString(safeBundle.i0("payChangeBundleKeyEidName"));
        String imageNo = safeBundle.i0("payChangeBundleKeyImageNo");
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setCertifId(certId);
        accountInfo.setName(eidName);
        if (!TextUtils.isEmpty(imageNo)) {
            accountInfo.setImageNo(imageNo);
        }
        // "男" (male) becomes "1", "女" (female) becomes "2", an empty value becomes "", and any
        // other value leaves sex unset.
        if ("男".equals(safeBundle.i0("payChangeBundleKeySex"))) {
            accountInfo.setSex("1");
        } else if ("女".equals(safeBundle.i0("payChangeBundleKeySex"))) {
            accountInfo.setSex("2");
        } else if (TextUtils.isEmpty(safeBundle.i0("payChangeBundleKeySex"))) {
            accountInfo.setSex("");
        }
        accountInfo.setCertValidStartDate(safeBundle.i0("payChangeBundleKeyCertValidStartDate"));
        accountInfo.setCertValidEndDate(safeBundle.i0("payChangeBundleKeyCertValidEndDate"));
        accountInfo.setAddress(CommonAegisAESManager.getInstance().decryptAegisPersistentString(safeBundle.i0("payChangeBundleKeyAddress")));
        accountInfo.setProvince(safeBundle.i0("payChangeBundleKeyProvince"));
        accountInfo.setCity(safeBundle.i0("payChangeBundleKeyCity"));
        accountInfo.setDistrict(safeBundle.i0("payChangeBundleKeyDistrict"));
        accountInfo.setCompanyName(CommonAegisAESManager.getInstance().decryptAegisPersistentString(safeBundle.i0("payChangeBundleKeyCompanyName")));
        String addressInfoJson = safeBundle.j0("payChangeBundleKeyAddressInfo", "");
        try {
            // Address info is parsed only when an image number and the JSON are both present; the
            // JSON is decrypted before Gson reads it, and malformed JSON is logged and leaves it
            // unset.
            if (!TextUtils.isEmpty(imageNo) && !TextUtils.isEmpty(addressInfoJson)) {
                accountInfo.setAddressInfo(new Gson().fromJson(CommonAegisAESManager.getInstance().decryptAegisPersistentString(addressInfoJson), AddressInfo.class));
            }
        } catch (JsonSyntaxException e) {
            LogPayChange.logWarn(TAG, "the address info json error", false);
        }
        return accountInfo;
    }

    public final void startQueryLoop() {
        ThreadPoolFactory.executeByType(10010, TAG, "cycleQueryStatus", () -> queryTransactionStatus());
    }

    public final void checkQueryCount() {
        // getAndIncrement returns the old count, so after a reset values 0 through 10 pass, giving
        // at most 11 queries; the next tick, seeing 11, opens the timeout page instead.
        if (this.queryCount.getAndIncrement() <= 10) {
            startQueryLoop();
            return;
        }
        IUpgradeView iUpgradeView = this.viewRef.get();
        if (iUpgradeView != null) {
            Context context = this.contextRef.get();
            // The timeout page needs both the view's activity and a live context; if either is
            // gone the loop just ends.
            if (context != null) {
                PaychangeJumpPageUtil.getInstance().jumpToTimeOut(iUpgradeView.getActivity(), context.getString(R.string.paychange_upgrade_header), context.getString(R.string.paychange_upgrade_proccess));
            }
        }
    }

    public final void queryTransactionStatus() {
        // With no transaction id the method returns and no tick is posted, so polling stops.
        if (!TextUtils.isEmpty(this.transactionId)) {
            QueryTransactionRequest queryTransactionRequest = new QueryTransactionRequest();
            queryTransactionRequest.setTransactionId(this.transactionId);
            QueryTransactionResponse response = new CommonServiceImp(this.contextRef.get()).queryTransaction(queryTransactionRequest);
            String transStatus;
            // A missing response becomes one with return code -99 and status FAIL so the ending
            // path below can still report it; an empty status also counts as FAIL.
            if (response == null) {
                LogPayChange.logDebug(TAG, "Transaction  Response is null ", false);
                response = new QueryTransactionResponse();
                response.returnCode = -99;
                transStatus = "FAIL";
            } else {
                transStatus = response.getTransStatus();
            }
            if (TextUtils.isEmpty(transStatus)) {
                transStatus = "FAIL";
            }
            LogPayChange.logWarn(TAG, "transStatus is " + transStatus, false);
            // statusCase is 0 for FAIL, 1 for PROCESS, 2 for SUCCESS and stays 65535 for anything
            // else; the hash checks only narrow the choice and equals confirms it.
            char statusCase = 65535;
            int hashCode = transStatus.hashCode();
            if (hashCode != -1149187101) {
                if (hashCode != 2150174) {
                    if (hashCode == 408463951 && transStatus.equals("PROCESS")) {
                        statusCase = 1;
                    }
                } else if (transStatus.equals("FAIL")) {
                    statusCase = 0;
                }
            } else if (transStatus.equals("SUCCESS")) {
                statusCase = 2;
            }
            // Only PROCESS keeps polling; every other status, known or not, ends the loop here.
            if (statusCase != 1) {
                IUpgradeView iUpgradeView = this.viewRef.get();
                if (iUpgradeView != null) {
                    // The extend text is shown only for SUCCESS with return code 0 and non-empty
                    // extend; e.g. SUCCESS with code 0 but empty extend shows the cause message,
                    // defaulting to empty.
                    if (TextUtils.isEmpty(response.getExtend()) || !"SUCCESS".equals(transStatus) || response.returnCode != 0) {
                        transStatus = response.getCauseCodeMsg("");
                    } else {
                        transStatus = response.getExtend();
                    }
                    iUpgradeView.showErrorDialog(response.returnCode, response.getErrorCode(), response.getErrorCodeMsg(""), transStatus);
                }
                // BI is reported for every ending status, even when the view is gone.
                reportUpgradeBi(response);
                return;
            }
            // Still processing: the next tick reaches checkQueryCount after 2000 ms, which counts
            // it against the limit.
            this.handler.sendEmptyMessageDelayed(QUERY_RESULT_WHAT, 2000);
        }
    }

    public final void fetchSmsCode(String bankId, String mobileNo, Bundle bundle) {
        Context context = this.contextRef.get();
        // A lost context aborts before any request or BI report.
        if (context == null) {
            LogPayChange.logWarn(TAG, "context is null", false);
            return;
        }
        GetCodeRequest getCodeRequest = new GetCodeRequest();
        getCodeRequest.setBankId(bankId);
        getCodeRequest.setDeviceId(PhoneDeviceUtil.getUdid(context));
        getCodeRequest.setMobileNo(mobileNo);
        getCodeRequest.setCodeType(CoinConstants.OtpType.UPGRADE_ACCOUNT);
        getCodeRequest.setUserInfo(buildAccountInfo(bundle));
        GetCodeResponse applyOtpCode = new CommonServiceImp(context).applyOtpCode(getCodeRequest);
        IUpgradeView iUpgradeView = this.viewRef.get();
        // On success the code id goes to the view only if non-empty; on failure the mapped error
        // string is the fallback error message and the generic system error string the fallback
        // cause.
        if (applyOtpCode.getReturnCode() == 0) {
            LogPayChange.logWarn(TAG, "getUpgradeCode success", false);
            if (iUpgradeView != null) {
                String codeId = applyOtpCode.getCodeId();
                if (!TextUtils.isEmpty(codeId)) {
                    iUpgradeView.showMessage(codeId);
                }
            }
        } else {
            LogPayChange.logWarn(TAG, "getUpgradeCode fail", false);
            if (iUpgradeView != null) {
                String string = context.getString(PayChangeErrorCodeUtil.getInstance().mapErrorCode(applyOtpCode.getErrorCode()).intValue());
                iUpgradeView.showErrorTip(applyOtpCode.getResultCode(), applyOtpCode.getErrorCodeMsg(string), applyOtpCode.getCauseCodeMsg(context.getString(R.string.nfc_account_system_error)));
            }
        }
        reportSmsCodeBi(applyOtpCode);
    }

    public final void doUpgrade(Bundle bundle, String otpValue, String codeId) {
        UpgradeAccountResponse upgradeAccount = new UpgradeAccountServiceImpl(this.contextRef.get()).upgradeAccount(buildUpgradeRequest(bundle, otpValue, codeId));
        // A null response becomes return code -99 so it takes the failure path.
        if (upgradeAccount == null) {
            LogPayChange.logDebug(TAG, "UpgradeAccountResponse is null.", false);
            upgradeAccount = new UpgradeAccountResponse();
            upgradeAccount.returnCode = -99;
        }
        // If the view has gone nothing further happens: no polling and no BI report.
        if (this.viewRef.get() == null) {
            LogPayChange.logDebugPair(TAG, "upgradeView is null.", false);
            return;
        }
        IUpgradeView iUpgradeView = this.viewRef.get();
        // Success only starts polling; the final dialog and BI report come from
        // queryTransactionStatus once the status settles.
        if (upgradeAccount.getReturnCode() == 0) {
            this.transactionId = upgradeAccount.getTransactionId();
            startQueryUpgradeResult();
            return;
        }
        if (iUpgradeView != null) {
            iUpgradeView.showErrorDialog(upgradeAccount.returnCode, upgradeAccount.getErrorCode(), upgradeAccount.getErrorCodeMsg(""), upgradeAccount.getCauseCodeMsg(""));
        }
        reportUpgradeBi(upgradeAccount);
    }

    public final void reportUpgradeBi(PayChangeResponse payChangeResponse) {
        if (payChangeResponse != null) {
            PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_002", "Wallet_paychange_002003");
            if (this.viewRef.get() != null) {
                IUpgradeView iUpgradeView = this.viewRef.get();
                if (iUpgradeView != null) {
                    sceneInfo.setBankId(iUpgradeView.getBankId6());
                    sceneInfo.setEntrance(iUpgradeView.getInputPhone());
                }
            }
            // The result flag is "0" for return code 0 and "-1" otherwise.
            PayChangeBiReportUtil.updateSceneInfo(sceneInfo, String.valueOf(payChangeResponse.getReturnCode()), payChangeResponse.getResultDesc(), payChangeResponse.getErrorCode(), payChangeResponse.getReturnCode() == 0 ? "0" : "-1");
        }
    }

    public final void reportSmsCodeBi(GetCodeResponse getCodeResponse) {
        if (getCodeResponse != null) {
            PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_002", "Wallet_paychange_002002");
            if (this.viewRef.get() != null) {
                IUpgradeView iUpgradeView = this.viewRef.get();
                if (iUpgradeView != null) {
                    sceneInfo.setBankId(iUpgradeView.getBankId6());
                    sceneInfo.setEntrance(iUpgradeView.getInputPhone());
                }
            }
            // Unlike reportUpgradeBi, success here sends an empty flag, failure "-1".
            PayChangeBiReportUtil.updateSceneInfo(sceneInfo, String.valueOf(getCodeResponse.getReturnCode()), getCodeResponse.getResultDesc(), getCodeResponse.getErrorCode(), getCodeResponse.getReturnCode() == 0 ? "" : "-1");
        }
    }

    public final void startQueryUpgradeResult() {
        LogPayChange.logWarn(TAG, "startQueryUpgradeResult", false);
        // Resetting the count gives each submit a fresh budget of polls; the first tick comes 2000
        // ms after the submit succeeds.
        this.queryCount.set(0);
        this.handler.sendEmptyMessageDelayed(QUERY_RESULT_WHAT, 2000);
    }

    /**
     * Delivers poll ticks on the main looper; it holds the presenter strongly, so the presenter
     * stays reachable while a tick is pending.
     */
    public static class LocalHandler extends Handler {
        public final PayChangeUpgradePresenterImpl presenter;

        public LocalHandler(PayChangeUpgradePresenterImpl presenter) {
            super(Looper.getMainLooper());
            this.presenter = presenter;
        }

        @Override
        public void handleMessage(@NonNull Message message) {
            LogPayChange.logWarn(PayChangeUpgradePresenterImpl.getTag(), "msg.what: " + message.what, false);
            if (message.what == PayChangeUpgradePresenterImpl.QUERY_RESULT_WHAT) {
                PayChangeUpgradePresenterImpl.runQueryCheck(this.presenter);
            }
        }
    }
}
