/*
 * Reports a load result from MembershipDataManager: either a failure status or the loaded card
 * list.
 */
package com.huawei.wallet.pass.membership.common.presenter;

import com.huawei.wallet.customview.cardpackage.CardViewBean;

import java.util.List;

public interface IMembershipDataCallBack {

    void onLoadFailed(int status);

    void onDataLoaded(List<CardViewBean> mineProducts);
}
