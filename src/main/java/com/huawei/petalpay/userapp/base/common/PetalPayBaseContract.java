/*
 * Groups MVP view contracts; IMaininfoView adds nothing to IBaseView.
 */
package com.huawei.petalpay.userapp.base.common;

import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

/**
 * 协议类
 */

public interface PetalPayBaseContract {
    interface IMaininfoView extends IBaseView {

    }
}
