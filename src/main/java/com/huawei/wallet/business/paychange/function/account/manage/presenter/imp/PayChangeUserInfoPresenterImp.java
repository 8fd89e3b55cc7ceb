/*
 * Queries a bank's account user info through BankAccountModel and handles the answer in
 * handleUserInfoResponse. On success it joins province, city, district and street address into one
 * string and stores it under the bank id with the contact-address key, where
 * PayChangeManagePresenterImp.getCodeId reads it. It then shows the info. Otherwise the view gets
 * the response as a failure.
 */
package com.huawei.wallet.business.paychange.function.account.manage.presenter.imp;

import android.text.TextUtils;

import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.function.account.create.response.CoinAccountUserInfoQueryResponse;
import com.huawei.wallet.business.paychange.function.account.manage.presenter.PayChangeUserInfoPresenter;
import com.huawei.wallet.business.paychange.function.account.manage.ui.PayChangeUserInfoViewInterface;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.model.BankAccountModel;

public class PayChangeUserInfoPresenterImp implements PayChangeUserInfoPresenter {
    public static final String TAG = "PayChangeUserInfoPresenterImp";

    public PayChangeUserInfoViewInterface viewInterface;

    public PayChangeUserInfoPresenterImp(PayChangeUserInfoViewInterface userInfoViewInterface) {
        this.viewInterface = userInfoViewInterface;
    }

    @Override
    public void queryUserInfo(String bankId) {
        // Without a view or context no request is sent and the view gets no callback.
        if (this.viewInterface == null || this.viewInterface.getContext() == null) {
            LogPayChange.warn(TAG, "UserInfoView or getContext is null", false);
            return;
        }
        PayChangeRequest request = new PayChangeRequest();
        request.setBankId(bankId);
        // The callback carries bankId, so the stored address is keyed to the bank that was
        // queried.
        BankAccountModel.getInstance().queryAccountUserInfo(this.viewInterface.getContext().getApplicationContext(), request, response -> handleUserInfoResponse(bankId, response));
    }

    /**
     * A null response, a non-zero return code or missing user info all count as failure. The view
     * receives the response, which may be null, and -99 is logged when there is none.
     */
    public final void handleUserInfoResponse(String bankId, CoinAccountUserInfoQueryResponse response) {
        if (this.viewInterface == null) {
            LogPayChange.error(TAG, "view is null ", false);
        } else if (response == null || response.returnCode != 0 || response.getUserInfo() == null) {
            this.viewInterface.onUserInfoResult(response);
            StringBuilder sb = new StringBuilder();
            sb.append("queryUserInfo fail returncode ");
            sb.append(response != null ? response.returnCode : -99);
            LogPayChange.error(TAG, sb.toString(), false);
        } else {
            // Parts are joined with no separator and empty ones skipped: province "A", empty city,
            // district "C" and address "D" give "ACD".
            StringBuilder address = new StringBuilder();
            if (!TextUtils.isEmpty(response.getUserInfo().getProvince())) {
                address.append(response.getUserInfo().getProvince());
            }
            if (!TextUtils.isEmpty(response.getUserInfo().getCity())) {
                address.append(response.getUserInfo().getCity());
            }
            if (!TextUtils.isEmpty(response.getUserInfo().getDistrict())) {
                address.append(response.getUserInfo().getDistrict());
            }
            if (!TextUtils.isEmpty(response.getUserInfo().getAddress())) {
                address.append(response.getUserInfo().getAddress());
            }
            // Stored before showAccountInfo, so the masked address is already available once the
            // view reacts.
            MutilPayChangeSPUtil.getInstance(this.viewInterface.getContext()).putString(bankId, "paychange_cgb_contact_address", address.toString());
            this.viewInterface.showAccountInfo(response.getUserInfo());
        }
    }
}
