/*
 * Drives an address change in two phases. updateAddress runs requestAddressUpdate on a pool
 * thread, which sends a CoinAccountAddressUpdateRequest carrying the address, bank id, pass
 * credential and risk info. An accepted submission returns ids and a mobile number, which go to
 * the view in a bundle tagged with the one-time password type addressUpdate. A rejected one goes
 * to the view as a response. queryUpdateResult then polls a transaction through TimeOutUtil, and
 * onQueryUpdateResult turns each polled result code into a success, in-progress or error callback
 * on the view.
 */
package com.huawei.wallet.business.paychange.function.account.manage.presenter.imp;

import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.wallet.business.financialcommon.api.token.common.ClientPassInfo;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.module.AddressInfo;
import com.huawei.wallet.business.paychange.base.module.PayChangeRiskInfo;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.TimeOutUtil;
import com.huawei.wallet.business.paychange.function.account.create.service.OpenAccountServiceImp;
import com.huawei.wallet.business.paychange.function.account.manage.presenter.PayChangeEditAddressPresenter;
import com.huawei.wallet.business.paychange.function.account.manage.request.CoinAccountAddressUpdateRequest;
import com.huawei.wallet.business.paychange.function.account.manage.response.UpdateAddressResponse;
import com.huawei.wallet.business.paychange.function.account.manage.ui.PayChangeEditAddressViewInterface;
import com.huawei.wallet.business.paychange.mvp.base.BasePresenter;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.utils.StringUtil;

public class PayChangeAddressEditPresenterImp extends BasePresenter<PayChangeEditAddressViewInterface> implements PayChangeEditAddressPresenter {
    public static final String TAG = "PayChangeAddressEditPresenterImp";

    /**
     * Value stored under the OneTimePasswordType key of the bundle built after an accepted
     * submission.
     */
    public static final String oneTimePasswordType = "addressUpdate";

    /**
     * Compares result codes ignoring case, so "success" and "SUCCESS" both count. Any code other
     * than SUCCESS or PROCESS, null included, is treated as an error, and errorCode, errorMessage
     * and requestBody are passed to showAddress.
     */
    public static void onQueryUpdateResult(PayChangeEditAddressViewInterface viewInterface, String resultCode,
        String errorCode, String requestBody, String errorMessage) {
        if ("SUCCESS".equalsIgnoreCase(resultCode)) {
            viewInterface.onEditAddressSuccess();
        } else if ("PROCESS".equalsIgnoreCase(resultCode)) {
            LogPayChange.logWarn(TAG, "queryUpdateResult result process", false);
            // A transaction that is still processing moves the view to its started state rather
            // than to a final result.
            viewInterface.onEditAddressStart();
        } else {
            LogPayChange.logDebug(TAG, "queryUpdateResult errorCode = " + errorCode, false);
            viewInterface.showAddress(errorCode, errorMessage, requestBody);
        }
    }

    @Override
    public void queryUpdateResult(String transactionId) {
        PayChangeEditAddressViewInterface updateViewInterface = getView();
        // Without a view or context there is no context to poll with and no one to notify, so the
        // query is skipped.
        if (updateViewInterface == null || updateViewInterface.getContext() == null) {
            LogPayChange.logWarn(TAG, "queryUpdateResult can not get context", false);
            return;
        }
        TimeOutUtil timeOutUtil = new TimeOutUtil();
        // The view's bank id is set as the scene id before polling starts.
        timeOutUtil.setSceneId(updateViewInterface.getBankId6());
        // Unlike updateAddress, this starts on the caller's thread. The callback captures the view
        // fetched above, so every result goes to that instance.
        timeOutUtil.startWithNewCallBackKeepPolling(true, updateViewInterface.getContext(), transactionId,
            (resultCode, errorCode, requestBody, errorMessage) -> onQueryUpdateResult(updateViewInterface, resultCode,
                errorCode, requestBody, errorMessage));
    }

    @Override
    public void updateAddress(AddressInfo addressInfo, String passInfo, int passType) {
        // Same pool pattern as the account info update. The lambda reorders the arguments to match
        // requestAddressUpdate's (info, type, pass) order.
        ThreadPoolFactory.executeByType(10010, TAG, "updateAddress",
            () -> requestAddressUpdate(addressInfo, passType, passInfo));
    }

    public final void requestAddressUpdate(AddressInfo addressInfo, int fingerType, String passInfo) {
        PayChangeEditAddressViewInterface updateViewInterface = getView();
        if (updateViewInterface == null || updateViewInterface.getContext() == null) {
            LogPayChange.logWarn(TAG, "can not get context", false);
            return;
        }
        CoinAccountAddressUpdateRequest request = new CoinAccountAddressUpdateRequest();
        request.setAddressInfo(addressInfo);
        request.setBankId(updateViewInterface.getBankId6());

        // Maps the numeric pass type to the client id string paired with the pass value in
        // ClientPassInfo.
        String clientIdStr = PayChangeConstant.FINGER_TYPE_MAP_READONLY.get(fingerType);
        ClientPassInfo clientPassInfo = ClientPassInfo.generateClientPassInfo(clientIdStr, passInfo);
        request.setClientPassInfo(clientPassInfo);

        // Risk info is built from the application context and the location that
        // PayChangeCommonUtil reports. The two fixed string arguments are passed exactly as
        // written.
        PayChangeRiskInfo riskInfo = new PayChangeRiskInfo(updateViewInterface.getContext().getApplicationContext(),
            "unknow", PayChangeCommonUtil.getLocationInfo(updateViewInterface.getContext().getApplicationContext()), "0");
        request.setRiskInfo(riskInfo);

        OpenAccountServiceImp openAccountServiceImp =
            new OpenAccountServiceImp(updateViewInterface.getContext().getApplicationContext());
        UpdateAddressResponse response = openAccountServiceImp.updateAddress(request);
        // A null service result is replaced by a response with return code -99. The checks below
        // and onEditAddressResult then always get an object, and that object takes the failure
        // branch.
        if (response == null) {
            response = new UpdateAddressResponse();
            response.setReturnCode(-99);
        }

        // Acceptance needs return code 0 plus a codeId, transactionId and mobileNo that are all
        // non-empty by StringUtil.isEmpty with its true flag. For example, code 0 with an empty
        // mobileNo still goes to onEditAddressResult, because the bundle needs all three values.
        if (response.getReturnCode() == 0 && !StringUtil.isEmpty(response.getCodeId(), true)
            && !StringUtil.isEmpty(response.getTransactionId(), true) && !StringUtil.isEmpty(response.getMobileNo(), true)) {
            LogPayChange.logWarn(TAG, "update address commit success", false);
            // The bundle hands the next step the bank id, transaction id, code id, one-time
            // password type and mobile number under fixed keys, set one by one through the
            // bundle's W0 method.
            SafeBundle bundle = new SafeBundle();
            bundle.W0("BankIdentity", updateViewInterface.getBankId6());
            bundle.W0("TransactionIdentity", response.getTransactionId());
            bundle.W0("codeIdentity", response.getCodeId());
            bundle.W0("OneTimePasswordType", oneTimePasswordType);
            bundle.W0("MobileNumber", response.getMobileNo());
            updateViewInterface.onBundleReceived(bundle);
        } else {
            updateViewInterface.onEditAddressResult(response);
            LogPayChange.logWarn(TAG, "update address fail code " + response.getReturnCode(), false);
        }

    }
}
