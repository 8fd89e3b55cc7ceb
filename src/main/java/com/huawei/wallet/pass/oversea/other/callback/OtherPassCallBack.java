/*
 * Receives the card list produced by a pass load, or an error code.
 */
package com.huawei.wallet.pass.oversea.other.callback;

import com.huawei.wallet.customview.cardpackage.CardViewBean;

import java.util.List;

public interface OtherPassCallBack {
    void success(List<CardViewBean> couponCardList);

    void fail(int errCode);
}
