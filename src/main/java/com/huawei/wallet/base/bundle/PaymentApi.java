package com.huawei.wallet.base.bundle;

import android.app.Activity;

import com.huawei.server.uniwallet.base.CommonCallback;

/**
 * Readies the pay module before a pay page opens: the module lives in the business dynamic
 * feature, which BundleDFManager loads (at once when installed, else after the download dialog).
 * The callback gets 0 when the module is ready, another code when it is not.
 */
public class PaymentApi {
    public void initPayModule(Activity activity, InitCallback callback) {
        BundleDFManager.getInstance().loadDFModule(activity, BundleDFConstant.dfBusinessKeyA,
            data -> callback.onResult(data instanceof Integer ? (Integer) data : CommonCallback.CODE_FAILURE));
    }

    public interface InitCallback {
        void onResult(int resultCode);
    }
}
