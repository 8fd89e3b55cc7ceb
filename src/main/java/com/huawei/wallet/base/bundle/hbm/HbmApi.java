/*
 * Asynchronous hbm contract: most operations return nothing and deliver a DFHbmResult through a
 * listener typed to their payload, such as Boolean, Integer or a List of strings. Only
 * isHbmSupport and isInit answer directly, and init and upgrade take no listener at all.
 */
package com.huawei.wallet.base.bundle.hbm;

import android.app.Activity;
import android.content.Context;

import com.huawei.wallet.base.WalletProcessTraceBase;

import java.util.List;

public interface HbmApi extends WalletProcessTraceBase {

    void init(Context context);

    void queryFollowedPubList(int pubAccountType, DFHbmListener<List<String>> hbmListener);

    void enableHbmAgreement(DFHbmListener<Void> hbmListener);

    void enableChannel(boolean enable, DFHbmListener<Void> hbmListener);

    void getChannelStatus(DFHbmListener<Boolean> hbmListener);

    void startHbmActivity(Activity activity, String pubAccId, DFHbmListener<Void> hbmListener);

    void unFollowPub(String pubAccountId, DFHbmListener<Void> hbmListener);

    void followPub(String pubAccountId, DFHbmListener<Void> hbmListener);

    void upgrade(Activity activity);

    void isHbmAvailable(DFHbmListener<Boolean> hbmListener);

    void getHbmAgreementStateV2(DFHbmListener<Integer> hbmListener);

    boolean isHbmSupport();

    boolean isInit();
}
