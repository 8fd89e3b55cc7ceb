/*
 * Declares an abstract coupon presenter type bound to IBaseView that adds no members.
 */
package com.huawei.petalpay.userapp.function.redpacket.presenter;

import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;
import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

public abstract class PetalPayCardCouponPresenter extends BasePresenter<IBaseView> {
}
