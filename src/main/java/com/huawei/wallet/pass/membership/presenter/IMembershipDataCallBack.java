/*
 * Reports a membership data load either as a list of card view beans or as an integer error code.
 */
package com.huawei.wallet.pass.membership.presenter;

import com.huawei.wallet.customview.cardpackage.CardViewBean;

import java.util.List;

public interface IMembershipDataCallBack {
    void fail(int errorCode);

    void success(List<CardViewBean> cards);
}
