/*
 * Runs the cancel-authorization request for a view. requestCancelAuth shows loading, calls
 * UnionAccountInfoUtil.cancelAuth and routes the callback to onCancelAuthResult, which reports
 * either success or an error dialog and then hides loading in both cases. The presenter holds no
 * state beyond the context and view passed in.
 */
package com.huawei.wallet.nfc.bankcard.unionpay.authmanager;

import android.content.Context;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.unionpay.UnionAccountInfoUtil;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;

public class UpCloudFlashPayAuthManagerPresenter {
    public static final String TAG = "UpCloudFlashPayAuthManagerPresenter";

    public Context context;

    public UpCloudFlashPayAuthManagerView view;

    public UpCloudFlashPayAuthManagerPresenter(Context context, UpCloudFlashPayAuthManagerView view) {
        this.context = context;
        this.view = view;
    }

    public void requestCancelAuth(String phoneNum, int requestNum) {
        this.view.showLoading();
        UnionAccountInfoUtil.cancelAuth(this.context, phoneNum, requestNum,
                (resultCode, response, errData) -> onCancelAuthResult(resultCode, response, errData));
    }

    public final void onCancelAuthResult(int resultCode, Object response, Object errData) {
        LogC.print(TAG, "cancelAuth invoke success", false);
        if (resultCode == 0) {
            this.view.onCancelAuthSuccess();
        } else {
            // A non-ErrorInfo errData gives getErrorMessage a null argument. The resulting message
            // becomes the dialog title, the policy string its content, and the cancel button text
            // is empty.
            this.view.showErrorDialog(2, ErrorInfoUtil.getErrorMessage(errData instanceof ErrorInfo ? (ErrorInfo) errData : null), this.context.getResources().getString(R.string.know_the_policy), "", true);
        }
        this.view.hideLoading();
    }
}
