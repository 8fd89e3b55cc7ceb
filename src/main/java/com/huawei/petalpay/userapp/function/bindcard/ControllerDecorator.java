/*
 * Forwards every BindCardController callback to a delegate, adding work around init and the three
 * results. onInit starts a background fetch of the account access token. onSuccess, onFail and
 * onCancel each first send the delegate a fresh user info carrying that token and the bind data's
 * callback flag, then forward the result. The token is shared between the pool thread and result
 * callers under a static lock. A result that arrives before the fetch finishes carries whatever
 * token is stored at that moment, which is null for a new instance.
 */
package com.huawei.petalpay.userapp.function.bindcard;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.api.bean.PetalPayUserInfo;
import com.huawei.petalpay.userapi.api.bindcard.BiEvent;
import com.huawei.petalpay.userapi.api.bindcard.BindCardController;
import com.huawei.petalpay.userapi.api.bindcard.BindCardParam;
import com.huawei.petalpay.userapi.api.bindcard.BindCardView;
import com.huawei.petalpay.userapi.api.bindcard.PetalBankCard;
import com.huawei.petalpay.userapi.api.bindcard.SmsCodeView;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.account.HwAccountManagerWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;

/**
 * Controller decorator, it attaches the HW access token to the user info passed to onUserInfoChanged.
 */
public class ControllerDecorator implements BindCardController {
    /**
     * Static, so token reads and writes in all instances share one lock.
     */
    private static final Object syncLock = new byte[0];
    private final BindCardController delegate;
    private final PetalPayAccountManager accountManager;
    /**
     * Key for looking up BindCardData through BindCardHelper. It is protected so subclasses can
     * read it, and setDataKey can repoint it.
     */
    protected String dataKey;
    /**
     * Written only by syncHwAccessToken on a pool thread and read by makeUserInfo, both while
     * holding syncLock.
     */
    private String hwAccessToken;

    public void setDataKey(@NonNull String dataKey) {
        this.dataKey = dataKey;
    }

    public ControllerDecorator(@NonNull String dataKey, @NonNull BindCardController delegate) {
        this.dataKey = dataKey;
        this.delegate = delegate;
        accountManager = PetalPayAccountManager.getInstance(AppContextWrapper.getApplicationContext());
    }

    /**
     * Starts from the account manager's user info and adds the latest token, read under the lock
     * so the value written by the pool thread is seen.
     */
    private PetalPayUserInfo makeUserInfo() {
        PetalPayUserInfo userInfo = accountManager.makePetalPayUserInfo();
        synchronized (syncLock) {
            userInfo.setHwAccessToken(hwAccessToken);
        }
        return userInfo;
    }

    /**
     * Sensitive fields are logged only as true/false for non-empty, never as values. Card tag,
     * card number hash and channel code are logged as they are.
     */
    private void logBankCardInfo(PetalBankCard bankCardInfo) {
        if (bankCardInfo == null) {
            LogPetalPay.error("ControllerDecorator", "success bankCardInfo is null");
            return;
        }
        LogPetalPay.info("ControllerDecorator", "success bankCardInfo: {bankCode:"
                + !TextUtils.isEmpty(bankCardInfo.getBankCode())
                + ", cardType:" + !TextUtils.isEmpty(bankCardInfo.getCardType()) + ", cardNo:"
                + !TextUtils.isEmpty(bankCardInfo.getCardNo()) + ", tempToken:"
                + !TextUtils.isEmpty(bankCardInfo.getTempToken()) + ", cardTag:" + bankCardInfo.getCardTag()
                + ", cardNoHash:" + bankCardInfo.getCardNoHash() + ", channelCode:" + bankCardInfo.getChannelCode()
                + "}");
    }

    /**
     * False when no bind data is stored under dataKey, so an unknown key never flags the user
     * info.
     */
    private boolean isDataFlagged() {
        BindCardData bindData = BindCardHelper.getBindCardData(dataKey);
        if (bindData != null) {
            return bindData.getCallbackEnabled();
        }
        return false;
    }

    private void syncHwAccessToken() {
        // The account query runs outside the lock, so a slow query does not block makeUserInfo;
        // only the assignment is guarded.
        String token = HwAccountManagerWrapper.syncQueryAccountAT(AppContextWrapper.getApplicationContext());
        synchronized (syncLock) {
            hwAccessToken = token;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        delegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCancel(String code) {
        // The user info is pushed before the result, so the delegate already has it when it
        // handles the cancel.
        delegate.onUserInfoChanged(makeUserInfo(), isDataFlagged());
        LogPetalPay.info("ControllerDecorator", "onCancel, code:" + code);
        delegate.onCancel(code);
    }

    @Override
    public void onCardInfoFinish(PetalBankCard bankCardInfo) {
        delegate.onCardInfoFinish(bankCardInfo);
    }

    @Override
    public void onCreateSmsCodeView(SmsCodeView smsCodeView) {
        delegate.onCreateSmsCodeView(smsCodeView);
    }

    @Override
    public void onFail(String code, String msg) {
        delegate.onUserInfoChanged(makeUserInfo(), isDataFlagged());
        LogPetalPay.info("ControllerDecorator", "onFail, code:" + code);
        delegate.onFail(code, msg);
    }

    @Override
    public void onInit(BindCardView bindCardView, BindCardParam bindCardInfo) {
        delegate.onInit(bindCardView, bindCardInfo);
        // The delegate is initialised first. The token fetch then runs on the thread pool, so
        // onInit returns without waiting for it.
        ThreadPoolManagerUtils.execute("ControllerDecorator", "syncHwAccessToken", this::syncHwAccessToken);
    }

    @Override
    public void onMaintBiEvent(BiEvent event) {
        delegate.onMaintBiEvent(event);
    }

    @Override
    public void onOperBiEvent(BiEvent event) {
        delegate.onOperBiEvent(event);
    }

    @Override
    public void onSuccess(int retCode, PetalBankCard bankCardInfo) {
        delegate.onUserInfoChanged(makeUserInfo(), isDataFlagged());
        // Logged after the user info push and before the delegate sees the success.
        logBankCardInfo(bankCardInfo);
        delegate.onSuccess(retCode, bankCardInfo);
    }

    @Override
    public void onUserInfoChanged(PetalPayUserInfo userInfo, boolean flag) {
        // Passed through as given; unlike the result callbacks, no token or flag is added here.
        delegate.onUserInfoChanged(userInfo, flag);
    }
}
