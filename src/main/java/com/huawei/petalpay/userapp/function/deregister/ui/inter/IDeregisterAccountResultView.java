/*
 * Marker view contract for the deregistration result screen, adding nothing to IBaseView.
 */
package com.huawei.petalpay.userapp.function.deregister.ui.inter;

import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

public interface IDeregisterAccountResultView extends IBaseView {
}
