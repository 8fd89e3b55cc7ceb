/*
 * Updates one account field at a time (gender, occupation or address). Each update builds a
 * PetalPayAccountModifiedRequest, sends it through CommonAccountServerImpl, and reports the result
 * code and display message to the matching PetalPayModifiedAccountView callback. Each public
 * modify method only logs and hands the work to ThreadPoolManagerUtils.execute, so the request and
 * the view callback run inside that task, not in the caller's call. An address update with a
 * non-empty address first fetches a transfer key and encrypts the address, and it stops early if
 * the key request fails. A null service reply is replaced by a local failure response, so the
 * update methods always get a non-null result.
 */
package com.huawei.petalpay.userapp.function.detail.ui.modified.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.api.crypto.SmCryptoUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.detail.ui.modified.model.PetalPayAccountModifiedRequest;
import com.huawei.petalpay.userapp.function.detail.ui.modified.model.PetalPayAccountModifiedResponse;
import com.huawei.petalpay.userapp.function.detail.ui.modified.server.CommonAccountServerImpl;
import com.huawei.petalpay.userapp.function.detail.ui.modified.view.PetalPayModifiedAccountView;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.function.security.model.task.GetSecurityRanCodeTask;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.GenTransKeyReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.GenTransKeyResp;
import com.huawei.petalpay.usercommon.ui.passwords.service.CommonPwdServiceImp;

/**
 * 修改信息Presenter
 */
public class PetalPayModifiedAccountPresenter {
    private static final String LOG_TAG_NAME = "PetalPayModifiedAccountHelper";

    /**
     * May be null; every callback is guarded by a null check, so when it is null the updates still
     * run and only skip reporting.
     */
    private PetalPayModifiedAccountView view;

    /**
     * Used to build the service objects, to derive session keys and to read the fallback error
     * string.
     */
    private Context context;

    /**
     * 绑定馆
     *
     * @param context 上下文
     * @param view    界面接口类
     */
    public PetalPayModifiedAccountPresenter(Context context, PetalPayModifiedAccountView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 修改性别信息
     *
     * @param gender 性别
     */
    public void modifyGender(String gender) {
        LogPetalPay.info(LOG_TAG_NAME, "modifiedAccountInfo start");
        ThreadPoolManagerUtils.execute(LOG_TAG_NAME, "modifiedAccountInfo", () -> updateGender(gender));
    }

    /**
     * 修改职业信息
     *
     * @param career 职业
     */
    public void modifyCareer(String career) {
        LogPetalPay.info(LOG_TAG_NAME, "modifiedAccountCareer start");
        ThreadPoolManagerUtils.execute(LOG_TAG_NAME, "modifiedAccountCareer",
                () -> updateOccupation(career));
    }

    /**
     * 修改地址信息
     *
     * @param cityCode 城市code
     * @param address  详细地址
     */
    public void modifyAddress(String cityCode, String address) {
        LogPetalPay.info(LOG_TAG_NAME, "modifiedAccountAddress start");
        ThreadPoolManagerUtils.execute(LOG_TAG_NAME, "modifiedAccountAddress",
                () -> updateAddress(cityCode, address));
    }

    /**
     * Sends an empty auth session key, so CommonAccountServerImpl neither sets a session key nor
     * turns on app signing for this update.
     */
    private void updateGender(String gender) {
        PetalPayAccountModifiedRequest request = new PetalPayAccountModifiedRequest();
        request.setGender(gender);
        BaseResponse accountResp = requestModifiedAccount(request, "");
        if (view != null) {
            view.showGenderResult(accountResp.getResultCode(), accountResp.getDisplayMsg());
        }
        LogPetalPay.info(LOG_TAG_NAME, "modifiedAccountInfo end");
    }

    private void updateOccupation(String occupationCode) {
        PetalPayAccountModifiedRequest request = new PetalPayAccountModifiedRequest();
        request.setOccupationCode(occupationCode);
        BaseResponse accountResp = requestModifiedAccount(request, "");
        if (view != null) {
            view.showCareerResult(accountResp.getResultCode(), accountResp.getDisplayMsg());
        }
        LogPetalPay.info(LOG_TAG_NAME, "modifiedAccountCareer end");
    }

    private void updateAddress(String cityCode, String address) {
        PetalPayAccountModifiedRequest request = new PetalPayAccountModifiedRequest();
        request.setCityCode(cityCode);
        // Stays empty when the address is empty; in that case only the city code is sent, and no
        // key fetch or encryption happens.
        String authSessionKey = "";
        if (!TextUtils.isEmpty(address)) {
            GenTransKeyResp genTransKeyResp = fetchTransKey();
            // Any result code other than "000000" aborts the update: the key response's code and
            // message go to showAddressResult, and no account request is sent.
            if (!TextUtils.equals(genTransKeyResp.getResultCode(), "000000")) {
                LogPetalPay.warn(LOG_TAG_NAME, "modifiedAccountAddress transkey error is "
                        + genTransKeyResp.getResultCode(), false);
                if (view != null) {
                    view.showAddressResult(genTransKeyResp.getResultCode(),
                            genTransKeyResp.getDisplayMsg());
                }
                return;
            }
            // Of the two keys returned, index 0 encrypts the address with SM4, and index 1 is
            // encrypted with SM2 under the server's public key to form the auth session key sent
            // with the request.
            String[] sessionKeys = new GetSecurityRanCodeTask()
                    .getXorSessionKeys(context, SmCryptoUtil.genSessionKeyForSm4());
            String amount = SmCryptoUtil.encryptWithSm4(sessionKeys[0], address);
            authSessionKey = SmCryptoUtil.encryptWithSm2(genTransKeyResp.getPublicKey(),
                    sessionKeys[1]);
            request.setContactAddress(amount);
        }
        BaseResponse accountResp = requestModifiedAccount(request, authSessionKey);
        if (view != null) {
            view.showAddressResult(accountResp.getResultCode(), accountResp.getDisplayMsg());
        }
        LogPetalPay.info(LOG_TAG_NAME, "modifiedAccountAddress end");
    }

    /**
     * 申请授权码
     *
     * @return GenTransKeyResp 授权码
     */
    private GenTransKeyResp fetchTransKey() {
        GenTransKeyReq genTransKeyReq = new GenTransKeyReq();
        // A new service instance is created on each call; the presenter keeps none between
        // updates.
        CommonPwdServiceImp commonPwdService = new CommonPwdServiceImp(context);
        return commonPwdService.genTranskey(genTransKeyReq);
    }

    /**
     * 更新用户信息
     *
     * @param request  需要更新的信息
     * @param authSkey 授权码
     * @return 更新后的返回
     */
    private PetalPayAccountModifiedResponse requestModifiedAccount(
            PetalPayAccountModifiedRequest request, String authSkey) {
        LogPetalPay.info(LOG_TAG_NAME, "modifiedAccount start");
        CommonAccountServerImpl accountService = new CommonAccountServerImpl(context);
        PetalPayAccountModifiedResponse accountResp =
                accountService.requestAccountUpdate(request, authSkey);
        // Replaces a null reply with code "-99" and the common system-error text, so the update
        // methods can read result fields without their own null check.
        if (accountResp == null) {
            accountResp = new PetalPayAccountModifiedResponse();
            accountResp.setResultCode("-99");
            accountResp.setResultDesc(context.getResources().getString(
                    R.string.petalpay_common_system_error));
        }
        LogPetalPay.info(LOG_TAG_NAME, "modifiedAccount end");
        return accountResp;
    }
}
