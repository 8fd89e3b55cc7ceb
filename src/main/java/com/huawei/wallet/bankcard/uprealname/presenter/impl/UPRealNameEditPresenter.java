/*
 * Backs a real-name edit screen: loadEditData prefills the form from the account's user info, and
 * submitRealName sends the entered name and ID number to the server. Both post work to
 * ThreadPoolFactory, and the worker methods then block on network calls and report back through
 * showRealNameInfo or showEditError. Before sending, the name and ID number are packed as JSON and
 * passed through AesCbc.u with two values from EncryptUtil.e. Those two values travel alongside,
 * wrapped by EncryptionUtil. A successful apply also records status "1" through UPRealNameManager.
 */
package com.huawei.wallet.bankcard.uprealname.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.pay.util.account.RealNameManager;
import com.huawei.pay.util.account.request.QueryUserInfoRequest;
import com.huawei.pay.util.account.response.QueryUserInfoResponse;
import com.huawei.pay.util.account.task.QueryUserInfoService;
import com.huawei.secure.android.common.encrypt.aes.AesCbc;
import com.huawei.secure.android.common.encrypt.utils.EncryptUtil;
import com.huawei.wallet.bankcard.server.BankCardServerUtil;
import com.huawei.wallet.bankcard.uprealname.UPRealNameManager;
import com.huawei.wallet.bankcard.uprealname.model.UPRealNameServer;
import com.huawei.wallet.bankcard.uprealname.model.request.UPRealNameApplyRequest;
import com.huawei.wallet.bankcard.uprealname.presenter.inter.IPresenterUPRealNameEdit;
import com.huawei.wallet.bankcard.uprealname.ui.inter.IViewUPRealNameEdit;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.security.EncryptionUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UPRealNameEditPresenter implements IPresenterUPRealNameEdit {
    public static final String TAG = "UPRealNameEditPresenter";
    public Context context;
    public IViewUPRealNameEdit view;

    public UPRealNameEditPresenter(Context context, IViewUPRealNameEdit view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void loadEditData() {
        ThreadPoolFactory.executeByType(10010, TAG, "queryAccountInfo", new Runnable() {
            public void run() {
                UPRealNameEditPresenter.this.loadAccountInfo();
            }
        });
    }

    @Override
    public void submitRealName(final String name, final String certNumber) {
        ThreadPoolFactory.executeByType(10010, TAG, "upRealNameApply", new Runnable() {
            public void run() {
                // The argument order flips here to match the (certNumber, name) order of
                // submitRealNameApply.
                UPRealNameEditPresenter.this.submitRealNameApply(certNumber, name);
            }
        });
    }

    public final void loadAccountInfo() {
        LogC.infoWithFlag(TAG, "queryAccountInfo start", false);
        QueryUserInfoResponse response = new QueryUserInfoService(this.context).queryUserInfo(new QueryUserInfoRequest());
        // A null reply is replaced so the getters below run on an object, and the checks that
        // follow decide from its return code and fields.
        if (response == null) {
            response = BankCardServerUtil.fillDefaultResponse(new QueryUserInfoResponse());
        }
        LogC.infoWithFlag(TAG, "queryAccountInfo realNameInfo msgCode is " + response.getReturnCode(), false);
        // True when either the name or the false name is non-empty; for example, an empty name
        // with a non-empty false name still counts.
        boolean hasName = !(TextUtils.isEmpty(response.getName()) && TextUtils.isEmpty(response.getFalseName()));
        String name;
        String idNo;
        String falseName;
        // Only prefill when the account is real-named with an ID card
        if (response.getReturnCode() == 0 && hasName && RealNameManager.isRealNameIdCardType(response.getIdType())) {
            name = response.getName();
            idNo = response.getIdNo();
            falseName = response.getFalseName();
        } else {
            // Any other case sets all three values to empty strings, and the view is still called
            // with them.
            name = "";
            falseName = "";
            idNo = "";
        }
        if (this.view != null) {
            this.view.showRealNameInfo(name, idNo, falseName);
        }
        LogC.infoWithFlag(TAG, "queryAccountInfo end", false);
    }

    public final void submitRealNameApply(String certNumber, String name) {
        int errorCode;
        LogC.infoWithFlag(TAG, "upRealNameApply start", false);
        JSONObject json = new JSONObject();
        try {
            json.put("idNo", certNumber);
            json.put("name", name);
        } catch (JSONException e) {
            LogC.infoWithFlag(TAG, "upRealNameApply JSONException", false);
        }
        String plainKey = EncryptUtil.e(16);
        String ivKey = EncryptUtil.e(16);
        // The JSON text, plainKey and ivKey go to AesCbc.u, and its result is what the request
        // sends as realNameInfo.
        String cipherText = AesCbc.u(json.toString(), plainKey, ivKey);
        UPRealNameApplyRequest request = new UPRealNameApplyRequest();
        // Device identity is sent one of two ways: the CPLC read from the eSE API when
        // isDeviceUnsupported is true, otherwise the device id and device type name.
        if (CommonUtil.isDeviceUnsupported()) {
            request.setCplc(ESEApiFactory.createEseApi(this.context).queryCplc());
        } else {
            request.setDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(this.context));
            request.setDeviceType(PhoneDeviceUtil.getDeviceTypeName(this.context));
        }
        // The two values are joined as "0-AES-" + plainKey + ":" + ivKey before wrapping, and the
        // RSA index is set to "0" alongside.
        request.setAesKey(EncryptionUtil.encryptWithFinancialKey("0-AES-" + plainKey + ":" + ivKey));
        request.setHuaweiRsaIndex("0");
        request.setRealNameInfo(cipherText);
        UPRealNameServer realNameServer = new UPRealNameServer(this.context);
        CardServerBaseResponse response = realNameServer.realNameApply(request);
        if (response != null) {
            errorCode = response.returnCode;
        } else {
            // A null reply maps to -99, so it is never taken as success but still reaches the
            // view.
            errorCode = -99;
        }
        if (errorCode == 0) {
            UPRealNameManager.getInstance(this.context).saveUpRealNameStatus("1");
        }
        LogC.infoWithFlag(TAG, "upRealNameApply resultCode is " + errorCode, false);
        if (this.view != null) {
            // showEditError is called on success too, with code 0, so the view must tell success
            // from failure by the code. A null reply falls back to an empty ErrorInfo for the
            // message.
            this.view.showEditError(errorCode, ErrorInfoUtil.getDefaultErrorMessage(response != null ? response.getErrorInfo() : new ErrorInfo()));
        }
        LogC.infoWithFlag(TAG, "upRealNameApply end", false);
    }
}
