/*
 * Declares the pay service's setup in two steps, one before and one after the license is agreed,
 * plus cleanup on logout. It also covers opening pages by scene, type or bundle, querying bills
 * and balance visibility, checking support and open status through listeners, and handling deep
 * links.
 */
package com.huawei.wallet.business.financialapi.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.protocol.listener.PetalPayBillQueryListener;
import com.huawei.protocol.listener.PetalPayOpenStatusListener;
import com.huawei.protocol.listener.PetalPaySupportAndBalanceListener;
import com.huawei.protocol.listener.PetalPaySupportListener;

import java.util.LinkedHashMap;

/**
 * PetalPay Service接口
 */
public interface IPetalPayService {

    void initPetalPayBeforeAgreeLicense(Context context);

    void initPetalPayAfterAgreeLicense(Context context);

    void removeInfoByLoginOut(Context context);

    void jumpWithholdQueryActivity(Context context);

    void openPetalPayPage(Activity activity, String scene);

    /**
     * This overload takes a LinkedHashMap, so its params keep their insertion order, which a plain
     * Map would not promise.
     */
    void openPetalPayPage(Activity activity, String scene, LinkedHashMap<String, String> params);

    void queryBillList(Context context, String cardId, PetalPayBillQueryListener petalPayBillQueryListener);

    String getBalanceHideStatus(Context context);

    /**
     * supportAndChange is a boxed Boolean and may be null, whereas querySupportAndBalance takes a
     * primitive boolean flag.
     */
    void querySupport(Context context, Boolean supportAndChange, PetalPaySupportListener petalPaySupportListener);

    void querySupportAndBalance(Context context, boolean setOperationRedDot,
        PetalPaySupportAndBalanceListener petalPaySupportAndBalanceListener);

    boolean checkAndJumpPetalDeepLink(Activity activity, Intent intent, int from);

    void queryOpenStatus2(Context context, PetalPayOpenStatusListener queryOpenStatusListener);

    void openPetalPayWithBundle(Activity activity, Bundle params);

    void openPetalPayByType(Activity activity, String type, int identification);
}
