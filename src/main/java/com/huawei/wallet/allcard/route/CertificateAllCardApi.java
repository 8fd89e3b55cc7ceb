/*
 * Contract for starting a query of all certificate cards from an activity, with results going to a
 * callback, plus a release call.
 */
package com.huawei.wallet.allcard.route;

import android.app.Activity;

/**
 * 实体证件对外接口
 */
public interface CertificateAllCardApi {
    void queryAllCards(Activity activity, CertificateAllCardCallback callback);

    void release();
}
