package com.huawei.petalpay.userapp.function.redpacket.ui.inter;

import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

/**
 * Red Packet List Interface
 *
 */
public interface IPetalPayRedPackageView extends IBaseView {


}
