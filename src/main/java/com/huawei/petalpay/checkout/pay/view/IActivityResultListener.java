package com.huawei.petalpay.checkout.pay.view;

import android.content.Intent;

/**
 * IActivityResultListener is related to startActivityForResult.
 */
public interface IActivityResultListener {

    /**
     * Listen the result of startActivityForResult
     *
     * @param resultCode The result code of startActivityForResult
     * @param data The intent returned to startActivityForResult
     */
    void onActivityResult(int resultCode, Intent data);
}
